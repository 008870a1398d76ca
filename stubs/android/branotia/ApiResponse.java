package branotia;

/**
 * Stand-in for the two-factor payment SDK's server answer (the SDK is not served by Maven
 * Central): status 0 with data, or 1 with an error.
 */
public class ApiResponse {
    private final int status;
    private final Object data;
    private final ApiError error;

    public ApiResponse(int status, Object data, ApiError error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }

    public int getStatus() {
        return status;
    }

    public Object getData() {
        return data;
    }

    public ApiError getError() {
        return error;
    }
}

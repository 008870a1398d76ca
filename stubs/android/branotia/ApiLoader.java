package branotia;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

/**
 * Stand-in for the two-factor payment SDK's loader (the SDK is not served by Maven Central): runs
 * its screen's request off the main thread and hands the answer to the loader's callbacks.
 */
public class ApiLoader<T> extends AsyncTaskLoader<T> {

    public interface RequestHandler<T> {
        T handleRequest(Context context, int id, Bundle args);
    }

    private final int id;
    private final Bundle args;
    private final RequestHandler<T> handler;

    public ApiLoader(Context context, int id, Bundle args, RequestHandler<T> handler) {
        super(context);
        this.id = id;
        this.args = args;
        this.handler = handler;
    }

    @Override
    public T loadInBackground() {
        return handler.handleRequest(getContext(), id, args);
    }
}

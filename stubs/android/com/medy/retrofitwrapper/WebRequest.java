package com.medy.retrofitwrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the HTTP wrapper library's request (the library is not served by any registry):
 * one call to the backend. It sends its parameters as a form or its request model as JSON over
 * HTTP with the JDK's client on a background thread, hands the answer to the listener's
 * onWebRequestPreResponse there, then to onWebRequestResponse on the main thread. A request
 * that could not reach the server answers with response code 0.
 */
public class WebRequest {

    public enum RequestMethod {
        GET, POST
    }

    public interface WebServiceResponseListener {
        void onWebRequestPreResponse(WebRequest webRequest);

        void onWebRequestResponse(WebRequest webRequest);
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final int webRequestId;
    private final String url;
    private final RequestMethod method;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, Object> extraData = new HashMap<>();
    private Object requestModel;
    private int responseCode;
    private String responseString;
    private Object responsePojo;

    public WebRequest(int webRequestId, String url, RequestMethod method) {
        this.webRequestId = webRequestId;
        this.url = url;
        this.method = method;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value == null ? "" : value);
    }

    public void addParam(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    public void setRequestModel(Object requestModel) {
        this.requestModel = requestModel;
    }

    public void addExtra(String key, Object value) {
        extraData.put(key, value);
    }

    public Object getExtraData(String key) {
        return extraData.get(key);
    }

    public int getWebRequestId() {
        return webRequestId;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseString() {
        return responseString;
    }

    /**
     * The answer as the given type: the one that setResponsePojo stored, else parsed once and
     * kept.
     */
    public <T> T getResponsePojo(Class<T> type) {
        if (type.isInstance(responsePojo)) {
            return type.cast(responsePojo);
        }
        responsePojo = getResponsePojoSimple(type);
        return type.cast(responsePojo);
    }

    /**
     * The answer parsed afresh as the given type, null when there is none or it is not JSON.
     */
    public <T> T getResponsePojoSimple(Class<T> type) {
        if (responseString == null || responseString.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(responseString, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The answer that the listener parsed and stored with setResponsePojo, null when none.
     */
    public Object getResponsePojo() {
        return responsePojo;
    }

    public void setResponsePojo(Object responsePojo) {
        this.responsePojo = responsePojo;
    }

    public void send(Context context, final WebServiceResponseListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute();
                if (listener == null) {
                    return;
                }
                listener.onWebRequestPreResponse(WebRequest.this);
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onWebRequestResponse(WebRequest.this);
                    }
                });
            }
        });
    }

    private void execute() {
        HttpURLConnection connection = null;
        try {
            String form = encodeParams();
            String target = url;
            if (method == RequestMethod.GET && !form.isEmpty()) {
                target += (url.contains("?") ? "&" : "?") + form;
            }
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(method.name());
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (method == RequestMethod.POST) {
                byte[] body;
                if (requestModel != null) {
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    body = new Gson().toJson(requestModel).getBytes(StandardCharsets.UTF_8);
                } else {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    body = form.getBytes(StandardCharsets.UTF_8);
                }
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            responseCode = connection.getResponseCode();
            InputStream in = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            responseString = in == null ? "" : read(in);
        } catch (IOException e) {
            responseCode = 0;
            responseString = null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String encodeParams() throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return form.toString();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        }
    }
}

package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend, which cannot be had: a small HTTP server on 127.0.0.1 that
 * answers each endpoint that com.rest.WebRequestHelper calls. Its answers are computed from the
 * data file that it ships (backend/data.json) and from what the app sent it in this run; each
 * answer is {"error", "code", "message", "data"} with the JSON names that the app's models read.
 */
public class BackendServer {

    interface Endpoint {
        Object answer(Call call) throws Failure;
    }

    /**
     * An answer with error set, or an HTTP status other than 200 (401 for an unknown user, 412 for
     * an app version the backend no longer takes).
     */
    static class Failure extends Exception {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }

        Failure(String message) {
            this(200, message);
        }
    }

    /**
     * One request: its headers, its form or query parameters, its JSON body, and the signed-in
     * user that its token names (null when none does).
     */
    static class Call {
        final Map<String, String> headers = new HashMap<>();
        final Map<String, String> params = new HashMap<>();
        JsonObject body = new JsonObject();
        JsonObject user;
        String message = "Success";
        /**
         * Fields of the answer beside data that some answers carry.
         */
        final JsonObject extra = new JsonObject();

        String param(String name) {
            if (params.containsKey(name)) {
                return params.get(name);
            }
            JsonElement value = body.get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        String required(String name) throws Failure {
            String value = param(name);
            if (value == null || value.trim().isEmpty()) {
                throw new Failure("Missing " + name + ".");
            }
            return value.trim();
        }

        JsonObject user() throws Failure {
            if (user == null) {
                throw new Failure(401, "Your session has expired, please sign in again.");
            }
            return user;
        }
    }

    final Store store;
    /** The sports' part, which Social asks for the sports' shared teams. */
    final Matches matches;
    /** The wallet, which serves PhonePe's pay page beside the endpoints. */
    final Wallet wallet;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer server;

    public BackendServer() {
        store = new Store(Store.load("data.json"));
        new Customers(this).register();
        new Verification(this).register();
        matches = new Matches(this);
        matches.register();
        wallet = new Wallet(this);
        wallet.register();
        new Social(this).register();
    }

    void endpoint(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public static BackendServer start() throws IOException {
        BackendServer backend = new BackendServer();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.server.createContext("/", backend::handle);
        backend.server.createContext("/storage/", new Storage());
        backend.server.createContext("/wallet/phonepe_page", backend.wallet::phonepePage);
        backend.server.start();
        return backend;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject answer = new JsonObject();
        try {
            Call call = read(exchange);
            Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath().substring(1));
            if (endpoint == null) {
                throw new Failure(404, "No such endpoint.");
            }
            checkAppVersion(call);
            call.user = store.userByToken(call.headers.get("authorization"));
            Object data;
            synchronized (store) {
                data = endpoint.answer(call);
            }
            answer.addProperty("error", false);
            answer.addProperty("code", 0);
            answer.addProperty("message", call.message);
            answer.add("data", new Gson().toJsonTree(data));
            call.extra.entrySet().forEach(field -> answer.add(field.getKey(), field.getValue()));
            answer.addProperty("server_date", System.currentTimeMillis() / 1000);
        } catch (Failure failure) {
            status = failure.status;
            answer.addProperty("error", true);
            answer.addProperty("code", failure.status);
            answer.addProperty("message", failure.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            answer.addProperty("error", true);
            answer.addProperty("code", 500);
            answer.addProperty("message", String.valueOf(e));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The app sends its version code last in the APPINFO header; the data file names the oldest
     * one taken.
     */
    private void checkAppVersion(Call call) throws Failure {
        String appInfo = call.headers.get("appinfo");
        if (appInfo == null) {
            return;
        }
        String code = appInfo.replaceAll(".*\\((\\d+)\\)\\s*$", "$1");
        if (code.matches("\\d+") && Integer.parseInt(code) < store.data.get("min_app_version_code").getAsInt()) {
            throw new Failure(412, "This version of the app is no longer supported, please update it.");
        }
    }

    private static Call read(HttpExchange exchange) throws IOException {
        Call call = new Call();
        exchange.getRequestHeaders().forEach((name, values) -> call.headers.put(name.toLowerCase(), values.get(0)));
        parseForm(exchange.getRequestURI().getRawQuery(), call.params);
        String body = readAll(exchange.getRequestBody());
        String type = call.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/json") && !body.isEmpty()) {
            call.body = JsonParser.parseString(body).getAsJsonObject();
        } else {
            parseForm(body, call.params);
        }
        return call;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}

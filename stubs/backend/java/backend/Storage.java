package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the storage server (S3) that the app uploads pictures to, which cannot be had: at
 * /storage/ beside the backend, a PUT keeps the file at its path (bucket/key) and a GET gives it
 * back, so the address that the upload went to is the file's address.
 */
class Storage implements HttpHandler {

    private final Map<String, byte[]> files = new HashMap<>();

    /**
     * The sliders' picture (a plain placeholder that the stand-in ships) is there from the start.
     */
    Storage() throws IOException {
        try (InputStream picture = Storage.class.getResourceAsStream("slider.png")) {
            files.put("/storage/sliders/slider.png", picture.readAllBytes());
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = new byte[0];
        int status = 200;
        synchronized (files) {
            // Every method but PUT is read as a GET here; S3 deletes on DELETE.
            if (exchange.getRequestMethod().equals("PUT")) {
                ByteArrayOutputStream in = new ByteArrayOutputStream();
                exchange.getRequestBody().transferTo(in);
                files.put(path, in.toByteArray());
            } else if (files.containsKey(path)) {
                body = files.get(path);
            } else {
                status = 404;
            }
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

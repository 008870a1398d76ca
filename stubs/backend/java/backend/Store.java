package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's state: the shipped data and what the app sent in this run.
 */
class Store {

    final JsonObject data;
    final Map<String, String> pendingOtps = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    /**
     * The users' teams of the sports (Matches keeps them; a team can be shared as a post).
     */
    final List<JsonObject> sportTeams = new ArrayList<>();

    Store(JsonObject data) {
        this.data = data;
    }

    /**
     * A data file that the stand-in ships beside data.json (one for each part of the app).
     */
    static JsonObject load(String name) {
        return JsonParser.parseReader(new InputStreamReader(
                Store.class.getResourceAsStream(name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    JsonObject userByPhone(String phone) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (phone.equals(user.getAsJsonObject().get("phone").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject userById(long id) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("id").getAsLong() == id) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject userByToken(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        String token = authorization.substring("Bearer ".length());
        for (JsonElement user : data.getAsJsonArray("users")) {
            JsonElement jwt = user.getAsJsonObject().get("jwtToken");
            if (jwt != null && token.equals(jwt.getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A user as the app reads it: the stored user with the app settings that apply to everyone.
     */
    JsonObject userView(JsonObject user) {
        JsonObject view = user.deepCopy();
        view.add("settings", data.get("settings"));
        return view;
    }

    long nextId(String counter) {
        JsonObject counters = data.getAsJsonObject("counters");
        long next = counters.has(counter) ? counters.get(counter).getAsLong() + 1 : 1;
        counters.addProperty(counter, next);
        return next;
    }

    String newCode(int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }
}

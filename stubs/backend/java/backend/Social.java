package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Profile and social: who follows whom, posts (a shared team with its text) and their reactions,
 * the series and investment leaderboards and the playing history. Everything is computed from
 * social.json (more players, their follows, teams, posts, reactions, series points and
 * investments) and from what the app sent in this run.
 */
class Social {

    private static final int PAGE_SIZE = 10;
    private static final int SERIES_PAGE_SIZE = 20;

    private final BackendServer backend;
    private final Store store;
    private final JsonObject data = Store.load("social.json");

    Social(BackendServer backend) {
        this.backend = backend;
        this.store = backend.store;
        JsonArray users = store.data.getAsJsonArray("users");
        for (JsonElement user : data.getAsJsonArray("users")) {
            users.add(user);
            long id = user.getAsJsonObject().get("id").getAsLong();
            JsonObject counters = store.data.getAsJsonObject("counters");
            counters.addProperty("users", Math.max(id, counters.get("users").getAsLong()));
        }
    }

    void register() {
        backend.endpoint("social/profile", this::profile);
        backend.endpoint("social/playing_history", call -> playingHistory(call.user().get("id").getAsLong()));
        backend.endpoint("social/customers", this::customers);
        backend.endpoint("social/follow_unfollow", this::followUnfollow);
        backend.endpoint("social/feeds", this::feeds);
        backend.endpoint("social/posts", this::posts);
        backend.endpoint("social/create_post", this::createPost);
        backend.endpoint("social/reacts", call -> data.get("reacts"));
        backend.endpoint("social/react_post", this::reactPost);
        backend.endpoint("social/post_reactions", this::postReactions);
        backend.endpoint("leaderboard/series", this::seriesList);
        backend.endpoint("leaderboard/series_leaderboard", this::seriesLeaderboard);
        backend.endpoint("leaderboard/customer_matches", this::customerMatches);
        backend.endpoint("leaderboard/investment_available", call -> data.get("investment_leaderboards"));
        backend.endpoint("leaderboard/investment", this::investmentLeaderboard);
    }

    // ===================================== people =====================================

    private JsonObject user(long id) throws BackendServer.Failure {
        JsonObject user = store.userById(id);
        if (user == null) {
            throw new BackendServer.Failure("Customer not found.");
        }
        return user;
    }

    private long id(BackendServer.Call call, String name) throws BackendServer.Failure {
        try {
            return Long.parseLong(call.required(name));
        } catch (NumberFormatException e) {
            throw new BackendServer.Failure("Invalid " + name + ".");
        }
    }

    private boolean follows(long follower, long following) {
        for (JsonElement pair : data.getAsJsonArray("follows")) {
            JsonArray p = pair.getAsJsonArray();
            if (p.get(0).getAsLong() == follower && p.get(1).getAsLong() == following) {
                return true;
            }
        }
        return false;
    }

    /**
     * Followers (the first of each pair naming this one) or followings, newest first.
     */
    private List<Long> follows(long id, boolean followers) {
        List<Long> ids = new ArrayList<>();
        for (JsonElement pair : data.getAsJsonArray("follows")) {
            JsonArray p = pair.getAsJsonArray();
            if (p.get(followers ? 1 : 0).getAsLong() == id) {
                ids.add(0, p.get(followers ? 0 : 1).getAsLong());
            }
        }
        return ids;
    }

    /**
     * A player as another sees them: names, picture and whether the viewer follows them.
     */
    private JsonObject person(long id, long viewer) throws BackendServer.Failure {
        JsonObject user = user(id);
        JsonObject view = new JsonObject();
        view.addProperty("id", id);
        for (String field : new String[]{"firstname", "lastname", "team_name", "image"}) {
            view.add(field, user.has(field) ? user.get(field) : JsonNull.INSTANCE);
        }
        view.addProperty("is_follow", follows(viewer, id) ? "Y" : "N");
        return view;
    }

    private Object profile(BackendServer.Call call) throws BackendServer.Failure {
        long viewer = call.user().get("id").getAsLong();
        return profile(id(call, "customer_id"), viewer);
    }

    private JsonObject profile(long id, long viewer) throws BackendServer.Failure {
        JsonObject user = user(id);
        JsonObject view = person(id, viewer);
        view.add("country_mobile_code", user.has("country_mobile_code") ? user.get("country_mobile_code") : JsonNull.INSTANCE);
        view.add("phone", user.get("phone"));
        view.add("state", user.has("state") ? user.get("state") : JsonNull.INSTANCE);
        view.addProperty("follower_count", String.valueOf(follows(id, true).size()));
        view.addProperty("following_count", String.valueOf(follows(id, false).size()));
        view.addProperty("post_count", String.valueOf(postsOf(id).size()));
        view.add("playing_history", playingHistory(id));
        JsonArray ranks = new JsonArray();
        for (JsonElement series : data.getAsJsonArray("series")) {
            JsonObject entry = seriesEntry(series.getAsJsonObject().get("id").getAsLong(), id);
            if (entry != null) {
                JsonObject rank = new JsonObject();
                rank.add("name", series.getAsJsonObject().get("name"));
                rank.add("new_rank", entry.get("new_rank"));
                ranks.add(rank);
            }
        }
        view.add("series_leaderboard", ranks);
        return view;
    }

    private JsonObject playingHistory(long id) {
        JsonObject history = data.getAsJsonObject("playing_history").getAsJsonObject(String.valueOf(id));
        return history == null ? new JsonObject() : history;
    }

    /**
     * A page of a player's followers ("FL") or followings ("FI").
     */
    private Object customers(BackendServer.Call call) throws BackendServer.Failure {
        long viewer = call.user().get("id").getAsLong();
        long id = id(call, "customer_id");
        user(id);
        String type = call.required("type");
        if (!type.equals("FL") && !type.equals("FI")) {
            throw new BackendServer.Failure("Invalid type.");
        }
        JsonArray list = new JsonArray();
        for (long other : page(follows(id, type.equals("FL")), call, PAGE_SIZE)) {
            list.add(person(other, viewer));
        }
        return list;
    }

    private Object followUnfollow(BackendServer.Call call) throws BackendServer.Failure {
        long viewer = call.user().get("id").getAsLong();
        long id = id(call, "following_id");
        JsonObject user = user(id);
        if (id == viewer) {
            throw new BackendServer.Failure("You can not follow yourself.");
        }
        String type = call.required("type");
        JsonArray pairs = data.getAsJsonArray("follows");
        String name = (user.get("firstname").getAsString() + " " + user.get("lastname").getAsString()).trim();
        if (type.equals("FOLLOW")) {
            if (!follows(viewer, id)) {
                JsonArray pair = new JsonArray();
                pair.add(viewer);
                pair.add(id);
                pairs.add(pair);
            }
            call.message = "You are now following " + name + ".";
        } else if (type.equals("UNFOLLOW")) {
            for (int i = pairs.size() - 1; i >= 0; i--) {
                JsonArray p = pairs.get(i).getAsJsonArray();
                if (p.get(0).getAsLong() == viewer && p.get(1).getAsLong() == id) {
                    pairs.remove(i);
                }
            }
            call.message = "You no longer follow " + name + ".";
        } else {
            throw new BackendServer.Failure("Invalid type.");
        }
        return profile(id, viewer);
    }

    private static <T> List<T> page(List<T> all, BackendServer.Call call, int size) throws BackendServer.Failure {
        int page;
        try {
            page = Integer.parseInt(call.required("page_no"));
        } catch (NumberFormatException e) {
            throw new BackendServer.Failure("Invalid page_no.");
        }
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    // ===================================== posts =====================================

    private List<JsonObject> postsOf(long customer) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement post : data.getAsJsonArray("posts")) {
            if (post.getAsJsonObject().get("customer_id").getAsLong() == customer) {
                posts.add(post.getAsJsonObject());
            }
        }
        posts.sort(NEWEST_FIRST);
        return posts;
    }

    private static final Comparator<JsonObject> NEWEST_FIRST =
            Comparator.comparingLong((JsonObject post) -> post.get("created").getAsLong()).reversed();

    private JsonObject post(String id) throws BackendServer.Failure {
        for (JsonElement post : data.getAsJsonArray("posts")) {
            if (post.getAsJsonObject().get("id").getAsString().equals(id)) {
                return post.getAsJsonObject();
            }
        }
        throw new BackendServer.Failure("Post not found.");
    }

    /**
     * The viewer's feed: their own posts and those of the players they follow, newest first.
     */
    private Object feeds(BackendServer.Call call) throws BackendServer.Failure {
        long viewer = call.user().get("id").getAsLong();
        List<Long> authors = follows(viewer, false);
        authors.add(viewer);
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement post : data.getAsJsonArray("posts")) {
            if (authors.contains(post.getAsJsonObject().get("customer_id").getAsLong())) {
                posts.add(post.getAsJsonObject());
            }
        }
        posts.sort(NEWEST_FIRST);
        JsonArray list = new JsonArray();
        for (JsonObject post : page(posts, call, PAGE_SIZE)) {
            list.add(postView(post, viewer));
        }
        return list;
    }

    /**
     * One post (post_id) or all of a player's posts (customer_id).
     */
    private Object posts(BackendServer.Call call) throws BackendServer.Failure {
        long viewer = call.user().get("id").getAsLong();
        String postId = call.param("post_id");
        JsonArray list = new JsonArray();
        if (postId != null && !postId.trim().isEmpty()) {
            list.add(postView(post(postId.trim()), viewer));
            return list;
        }
        long customer = id(call, "customer_id");
        user(customer);
        for (JsonObject post : postsOf(customer)) {
            list.add(postView(post, viewer));
        }
        return list;
    }

    /**
     * Shares one of the signed-in player's teams, with the text they wrote.
     */
    private Object createPost(BackendServer.Call call) throws BackendServer.Failure {
        long viewer = call.user().get("id").getAsLong();
        JsonObject team = team(id(call, "team_id"));
        if (team == null || team.get("customer_id").getAsLong() != viewer) {
            throw new BackendServer.Failure("Team not found.");
        }
        if (!"POST_TEAM".equals(call.required("post_type"))) {
            throw new BackendServer.Failure("Invalid post_type.");
        }
        JsonObject post = new JsonObject();
        post.addProperty("id", "p" + (data.getAsJsonArray("posts").size() + 1));
        post.addProperty("customer_id", viewer);
        post.add("team_id", team.get("id"));
        post.addProperty("description", call.required("description"));
        post.addProperty("created", System.currentTimeMillis() / 1000);
        data.getAsJsonArray("posts").add(post);
        call.message = "Your team is posted.";
        return new JsonArray();
    }

    private JsonObject team(long id) {
        for (JsonElement team : data.getAsJsonArray("teams")) {
            if (team.getAsJsonObject().get("id").getAsLong() == id) {
                return team.getAsJsonObject();
            }
        }
        // A team that the user made in this run.
        for (JsonObject team : store.sportTeams) {
            if (team.get("id").getAsLong() == id) {
                return team;
            }
        }
        return null;
    }

    /**
     * A team as the app reads it (CustomerTeamModel): the players of each role by name.
     */
    private static JsonObject teamView(JsonObject team) {
        JsonObject view = new JsonObject();
        view.add("id", team.get("id"));
        view.add("name", team.get("name"));
        view.add("customer_id", team.get("customer_id"));
        Map<String, JsonObject> players = new HashMap<>();
        for (Map.Entry<String, JsonElement> role : team.getAsJsonObject("roles").entrySet()) {
            JsonArray list = new JsonArray();
            for (JsonElement name : role.getValue().getAsJsonArray()) {
                JsonObject player = new JsonObject();
                player.addProperty("player_id", team.get("id").getAsString() + "-" + name.getAsString());
                player.add("name", name);
                players.put(name.getAsString(), player);
                list.add(player);
            }
            view.add(role.getKey(), list);
        }
        view.add("captain", players.get(team.get("captain").getAsString()));
        view.add("vise_captain", players.get(team.get("vice_captain").getAsString()));
        return view;
    }

    /**
     * A post as the viewer sees it: its author, team, match and sport, how many gave each reaction
     * ("All" first) and the viewer's own.
     */
    private JsonObject postView(JsonObject post, long viewer) throws BackendServer.Failure {
        JsonObject view = new JsonObject();
        view.add("id", post.get("id"));
        view.add("created", post.get("created"));
        view.add("description", post.get("description"));
        view.addProperty("post_type", "POST_TEAM");
        view.addProperty("team_id", post.get("team_id").getAsString());
        JsonObject team = team(post.get("team_id").getAsLong());
        if (team.has("match_id")) {
            // A team that the user made in a sport: its match, sport and players are Matches' own.
            backend.matches.postTeam(team, view);
        } else {
            JsonObject match = data.getAsJsonObject("matches").getAsJsonObject(team.get("match").getAsString());
            view.add("match_name", match.get("name"));
            view.add("match_unique_id", team.get("match"));
            view.add("sport", match.get("sport"));
            view.add("json", teamView(team));
        }
        JsonObject author = person(post.get("customer_id").getAsLong(), viewer);
        author.remove("is_follow");
        view.add("user_detail", author);

        Map<String, Integer> counts = new LinkedHashMap<>();
        String mine = null;
        int total = 0;
        for (JsonElement reaction : data.getAsJsonArray("reactions")) {
            JsonObject r = reaction.getAsJsonObject();
            if (r.get("post_id").getAsString().equals(post.get("id").getAsString())) {
                counts.merge(r.get("reaction_id").getAsString(), 1, Integer::sum);
                total++;
                if (r.get("customer_id").getAsLong() == viewer) {
                    mine = r.get("reaction_id").getAsString();
                }
            }
        }
        JsonArray reactions = new JsonArray();
        reactions.add(reactionCount("All", "", total));
        JsonElement detail = JsonNull.INSTANCE;
        for (JsonElement kind : data.getAsJsonArray("reacts")) {
            JsonObject k = kind.getAsJsonObject();
            reactions.add(reactionCount(k.get("name").getAsString(), k.get("image").getAsString(),
                    counts.getOrDefault(k.get("id").getAsString(), 0)));
            if (k.get("id").getAsString().equals(mine)) {
                detail = reactionCount(k.get("name").getAsString(), k.get("image").getAsString(), 1);
            }
        }
        view.add("reactions", reactions);
        view.add("reaction_detail", detail);
        String message = "";
        if (mine != null) {
            message = total == 1 ? "You reacted" : "You and " + (total - 1) + " more reacted";
        } else if (total > 0) {
            message = total + (total == 1 ? " reaction" : " reactions");
        }
        view.addProperty("reaction_detail_message", message);
        return view;
    }

    private static JsonObject reactionCount(String name, String image, int count) {
        JsonObject reaction = new JsonObject();
        reaction.addProperty("name", name);
        reaction.addProperty("image", image);
        reaction.addProperty("reaction_counts", count);
        return reaction;
    }

    private JsonObject reactKind(String id) throws BackendServer.Failure {
        for (JsonElement kind : data.getAsJsonArray("reacts")) {
            if (kind.getAsJsonObject().get("id").getAsString().equals(id)) {
                return kind.getAsJsonObject();
            }
        }
        throw new BackendServer.Failure("Invalid reaction.");
    }

    /**
     * Gives the viewer's reaction to a post, replacing an earlier one; the same reaction again
     * takes it back.
     */
    private Object reactPost(BackendServer.Call call) throws BackendServer.Failure {
        long viewer = call.user().get("id").getAsLong();
        JsonObject post = post(call.required("post_id"));
        String kind = reactKind(call.required("reaction_id")).get("id").getAsString();
        JsonArray reactions = data.getAsJsonArray("reactions");
        boolean same = false;
        for (int i = reactions.size() - 1; i >= 0; i--) {
            JsonObject r = reactions.get(i).getAsJsonObject();
            if (r.get("post_id").equals(post.get("id")) && r.get("customer_id").getAsLong() == viewer) {
                same = r.get("reaction_id").getAsString().equals(kind);
                reactions.remove(i);
            }
        }
        if (!same) {
            JsonObject reaction = new JsonObject();
            reaction.add("post_id", post.get("id"));
            reaction.addProperty("customer_id", viewer);
            reaction.addProperty("reaction_id", kind);
            reactions.add(reaction);
        }
        JsonArray list = new JsonArray();
        list.add(postView(post, viewer));
        return list;
    }

    /**
     * Who reacted to a post, all of them (reaction_id "-1") or those of one reaction; the kinds
     * ("All" first) go beside them as "reactions".
     */
    private Object postReactions(BackendServer.Call call) throws BackendServer.Failure {
        long viewer = call.user().get("id").getAsLong();
        JsonObject post = post(call.required("post_id"));
        String kind = call.required("reaction_id");
        if (!kind.equals("-1")) {
            reactKind(kind);
        }
        JsonArray list = new JsonArray();
        for (JsonElement reaction : data.getAsJsonArray("reactions")) {
            JsonObject r = reaction.getAsJsonObject();
            if (r.get("post_id").equals(post.get("id")) && (kind.equals("-1") || r.get("reaction_id").getAsString().equals(kind))) {
                JsonObject row = new JsonObject();
                row.add("user_detail", person(r.get("customer_id").getAsLong(), viewer));
                list.add(row);
            }
        }
        JsonArray kinds = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("id", "-1");
        all.addProperty("name", "All");
        all.addProperty("image", "");
        kinds.add(all);
        kinds.addAll(data.getAsJsonArray("reacts"));
        call.extra.add("reactions", kinds);
        return list;
    }

    // ===================================== leaderboards =====================================

    /**
     * The series of the current game (game_id), each with its terms and prizes.
     */
    private Object seriesList(BackendServer.Call call) throws BackendServer.Failure {
        call.user();
        String game = call.param("game_id");
        JsonArray list = new JsonArray();
        for (JsonElement series : data.getAsJsonArray("series")) {
            if (game == null || series.getAsJsonObject().get("game_id").getAsString().equals(game)) {
                list.add(series);
            }
        }
        return list;
    }

    /**
     * Each player's entry in a series: points summed over their teams in the series' matches, and
     * the rank by them; the old rank and points leave out the series' latest match.
     */
    private List<JsonObject> seriesEntries(long seriesId) throws BackendServer.Failure {
        long latest = 0;
        for (JsonElement e : data.getAsJsonArray("series_points")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("series_id").getAsLong() == seriesId) {
                latest = Math.max(latest, p.getAsJsonObject("match").get("created").getAsLong());
            }
        }
        Map<Long, double[]> points = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray("series_points")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("series_id").getAsLong() != seriesId) {
                continue;
            }
            double[] sums = points.computeIfAbsent(p.get("customer_id").getAsLong(), id -> new double[2]);
            sums[0] += p.get("points").getAsDouble();
            if (p.getAsJsonObject("match").get("created").getAsLong() < latest) {
                sums[1] += p.get("points").getAsDouble();
            }
        }
        List<Long> byNew = new ArrayList<>(points.keySet());
        byNew.sort(Comparator.comparingDouble((Long id) -> -points.get(id)[0]));
        List<Long> byOld = new ArrayList<>(points.keySet());
        byOld.sort(Comparator.comparingDouble((Long id) -> -points.get(id)[1]));
        List<JsonObject> entries = new ArrayList<>();
        for (long customer : byNew) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", seriesId + "-" + customer);
            entry.addProperty("new_rank", byNew.indexOf(customer) + 1);
            entry.addProperty("old_rank", byOld.indexOf(customer) + 1);
            entry.addProperty("new_point", number(points.get(customer)[0]));
            entry.addProperty("old_point", number(points.get(customer)[1]));
            entry.add("user_detail", person(customer, customer));
            entries.add(entry);
        }
        return entries;
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private JsonObject seriesEntry(long seriesId, long customer) throws BackendServer.Failure {
        for (JsonObject entry : seriesEntries(seriesId)) {
            if (entry.getAsJsonObject("user_detail").get("id").getAsLong() == customer) {
                return entry;
            }
        }
        return null;
    }

    private Object seriesLeaderboard(BackendServer.Call call) throws BackendServer.Failure {
        long viewer = call.user().get("id").getAsLong();
        long seriesId = id(call, "series_id");
        List<JsonObject> entries = seriesEntries(seriesId);
        JsonObject self = seriesEntry(seriesId, viewer);
        call.extra.add("data_self", self == null ? JsonNull.INSTANCE : self);
        // the viewer's own entry goes apart (data_self), not in the list
        entries.removeIf(entry -> entry.getAsJsonObject("user_detail").get("id").getAsLong() == viewer);
        JsonArray list = new JsonArray();
        page(entries, call, SERIES_PAGE_SIZE).forEach(list::add);
        return list;
    }

    /**
     * A player's matches in a series: the match, the team's points and its rank among that match's
     * teams.
     */
    private Object customerMatches(BackendServer.Call call) throws BackendServer.Failure {
        long viewer = call.user().get("id").getAsLong();
        long seriesId = id(call, "series_id");
        long customer = id(call, "customer_id");
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("series_points")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("series_id").getAsLong() != seriesId || p.get("customer_id").getAsLong() != customer) {
                continue;
            }
            int rank = 1;
            for (JsonElement o : data.getAsJsonArray("series_points")) {
                JsonObject other = o.getAsJsonObject();
                if (other.get("series_id").getAsLong() == seriesId && other.get("match").equals(p.get("match"))
                        && other.get("points").getAsDouble() > p.get("points").getAsDouble()) {
                    rank++;
                }
            }
            JsonObject entry = new JsonObject();
            entry.add("customer_team_id", p.get("customer_team_id"));
            entry.addProperty("new_point", p.get("points").getAsString());
            entry.addProperty("new_rank", rank);
            entry.add("match_detail", p.get("match"));
            entry.add("user_detail", person(customer, viewer));
            list.add(entry);
        }
        return list;
    }

    /**
     * A page of an investment leaderboard: each player's entry fees paid between its start and
     * end, ranked; the viewer's own row goes beside as "data_self".
     */
    private Object investmentLeaderboard(BackendServer.Call call) throws BackendServer.Failure {
        long viewer = call.user().get("id").getAsLong();
        long boardId = id(call, "leaderboard_id");
        JsonObject board = null;
        for (JsonElement b : data.getAsJsonArray("investment_leaderboards")) {
            if (b.getAsJsonObject().get("id").getAsLong() == boardId) {
                board = b.getAsJsonObject();
            }
        }
        if (board == null) {
            throw new BackendServer.Failure("Leaderboard not found.");
        }
        long start = board.get("start_date").getAsLong();
        long end = board.get("end_date").getAsLong();
        Map<Long, Double> invested = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray("investments")) {
            JsonObject i = e.getAsJsonObject();
            long date = i.get("date").getAsLong();
            if (date >= start && date <= end) {
                invested.merge(i.get("customer_id").getAsLong(), i.get("amount").getAsDouble(), Double::sum);
            }
        }
        List<Long> ranked = new ArrayList<>(invested.keySet());
        ranked.sort(Comparator.comparingDouble((Long id) -> -invested.get(id)));
        JsonArray list = new JsonArray();
        JsonElement self = JsonNull.INSTANCE;
        int from = (int) Math.max(0, id(call, "start_count"));
        int size = (int) id(call, "page_size");
        for (int i = 0; i < ranked.size(); i++) {
            long customer = ranked.get(i);
            JsonObject user = user(customer);
            JsonObject row = new JsonObject();
            row.addProperty("customerId", customer);
            row.add("customerTeamName", user.get("team_name"));
            row.add("image", user.get("image"));
            row.addProperty("newRank", String.valueOf(i + 1));
            row.addProperty("totalPoints", number(invested.get(customer)));
            if (customer == viewer) {
                self = row;
            } else if (i >= from && i < from + size) {
                list.add(row);
            }
        }
        call.extra.add("data_self", self);
        return list;
    }
}

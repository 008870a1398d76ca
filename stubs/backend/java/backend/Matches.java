package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sports' matches, contests, teams and joins, from matches.json (one entry per game id, which
 * the app sends as game_id) and from what the app sent in this run: the users' teams, their joins
 * (each one debiting the user's wallet) and the private contests they made. Upcoming matches
 * start in the future of the server's clock.
 */
class Matches {

    /** How many teams a user may make for one match. */
    private static final int TEAMS_PER_MATCH = 6;
    private static final String[] ROLE_LISTS = {"wicketkeapers", "batsmans", "allrounders", "bowlers", "centers"};

    private final BackendServer backend;
    private final Store store;
    private final JsonObject data = Store.load("matches.json");
    /** Teams: id, customer_id, game, match_id, name (its number for the match), players (ids), captain, vice_captain. */
    private final List<JsonObject> teams;
    /** Joins: match_contest_id, customer_id, team_id (a player id for duo contests). */
    private final List<JsonObject> joins = new ArrayList<>();
    /** Private contests: match_contest_id, game, match_id and the contest itself. */
    private final List<JsonObject> privateContests = new ArrayList<>();
    private final long now = System.currentTimeMillis() / 1000;
    /** The duo combination of each contest listed as a duo contest in this run. */
    private final Map<Long, JsonElement> duoCombOf = new HashMap<>();

    Matches(BackendServer backend) {
        this.backend = backend;
        this.store = backend.store;
        this.teams = store.sportTeams;
        // Each sport may ship its data in a file of its own, matches_<game id>.json.
        for (int id = 0; id <= 6; id++) {
            if (Matches.class.getResource("matches_" + id + ".json") != null) {
                data.add(String.valueOf(id), Store.load("matches_" + id + ".json"));
            }
        }
        for (String game : data.keySet()) {
            if (!game.matches("\\d+")) {
                continue;
            }
            JsonObject sport = data.getAsJsonObject(game);
            // A join's "team" counts the teams of its own sport.
            int first = teams.size();
            for (JsonElement seed : sport.getAsJsonArray("my_teams")) {
                JsonObject team = seed.getAsJsonObject().deepCopy();
                team.addProperty("id", store.nextId("customer_teams"));
                team.addProperty("game", game);
                teams.add(team);
            }
            for (JsonElement seed : sport.getAsJsonArray("my_joins")) {
                JsonObject join = seed.getAsJsonObject();
                JsonObject team = teams.get(first + join.get("team").getAsInt());
                joins.add(join(contestId(join.get("match_id").getAsString(), join.get("template").getAsInt()),
                        join.get("customer_id").getAsLong(), team.get("id").getAsLong()));
            }
        }
    }

    void register() {
        backend.endpoint("master/sliders", this::sliders);
        backend.endpoint("matches/list", call -> matches(call, null));
        backend.endpoint("customer/matches", call -> matches(call, call.user()));
        backend.endpoint("matches/players", call -> matchWithPlayers(call, match(call)));
        backend.endpoint("contests/list", this::contests);
        backend.endpoint("contests/category", this::categoryContests);
        backend.endpoint("contests/detail", this::contestDetail);
        backend.endpoint("contests/winner_breakup", this::winnerBreakup);
        backend.endpoint("contests/teams", this::contestTeams);
        backend.endpoint("customer/contests", call -> customerContests(call, false));
        backend.endpoint("contests/pre_join", call -> payment(call, false));
        backend.endpoint("contests/join", call -> payment(call, true));
        backend.endpoint("contests/switch_team", this::switchTeam);
        backend.endpoint("teams/create", call -> saveTeam(call, null));
        backend.endpoint("teams/update", call -> saveTeam(call, team(call.user(), call.required("customer_team_id"))));
        backend.endpoint("teams/list", this::customerTeams);
        backend.endpoint("teams/detail", call -> teamView(team(call.user(), call.required("customer_team_id"))));
        backend.endpoint("teams/count", call -> userTeams(call.user(), call.required("match_id")).size());
        backend.endpoint("teams/stats", this::teamStats);
        backend.endpoint("matches/players_stats", call -> playerStats(call, match(call), null));
        backend.endpoint("matches/score", call -> score(call, match(call)));
        backend.endpoint("matches/full_score", call -> fullScore(call, match(call)));
        backend.endpoint("customer/update_team_name", this::updateTeamName);
        backend.endpoint("private_contests/settings", call -> data.get("private_contest_settings"));
        backend.endpoint("private_contests/entry_fee", this::privateEntryFee);
        backend.endpoint("private_contests/winning_breakup", this::privateBreakups);
        backend.endpoint("private_contests/create", this::createPrivateContest);
        backend.endpoint("private_contests/detail", this::privateContestDetail);
        // A sport's own duo combinations when its data has them.
        backend.endpoint("duo/combinations", call -> sport(call).has("duo_combinations")
                ? sport(call).get("duo_combinations") : data.get("duo_combinations"));
        backend.endpoint("duo/contests", this::contests);
        backend.endpoint("duo/category", this::categoryContests);
        backend.endpoint("duo/players", this::duoPlayers);
        backend.endpoint("duo/pre_join", call -> payment(call, false));
        backend.endpoint("duo/join", call -> payment(call, true));
        backend.endpoint("duo/customer_contests", call -> customerContests(call, true));
        backend.endpoint("duo/teams", this::contestTeams);
        backend.endpoint("duo/players_stats", call -> playerStats(call, match(call), null));
    }

    // ===================================== matches =====================================

    private JsonObject sport(BackendServer.Call call) throws BackendServer.Failure {
        String game = call.param("game_id");
        if (game == null || !data.has(game) || !game.matches("\\d+")) {
            throw new BackendServer.Failure("This sport has no matches yet.");
        }
        return data.getAsJsonObject(game);
    }

    /**
     * The sport's sliders; each picture's address in the data is relative to the stand-in's own.
     */
    private Object sliders(BackendServer.Call call) throws BackendServer.Failure {
        JsonArray sliders = sport(call).getAsJsonArray("sliders").deepCopy();
        for (JsonElement slider : sliders) {
            JsonObject s = slider.getAsJsonObject();
            s.addProperty("image_large", backend.getBaseUrl() + s.get("image_large").getAsString());
        }
        return sliders;
    }

    private JsonObject match(BackendServer.Call call) throws BackendServer.Failure {
        return matchById(sport(call), call.required("match_id"));
    }

    private JsonObject matchById(JsonObject sport, String matchId) throws BackendServer.Failure {
        for (JsonElement match : sport.getAsJsonArray("matches")) {
            if (match.getAsJsonObject().get("match_id").getAsString().equals(matchId)) {
                return match.getAsJsonObject();
            }
        }
        throw new BackendServer.Failure("No such match.");
    }

    private JsonObject sportOfMatch(String matchId) {
        for (String game : data.keySet()) {
            if (game.matches("\\d+")) {
                for (JsonElement match : data.getAsJsonObject(game).getAsJsonArray("matches")) {
                    if (match.getAsJsonObject().get("match_id").getAsString().equals(matchId)) {
                        return data.getAsJsonObject(game);
                    }
                }
            }
        }
        return null;
    }

    private JsonObject teamOf(JsonObject sport, JsonObject match, String side) {
        long id = match.get(side).getAsLong();
        for (JsonElement team : sport.getAsJsonArray("teams")) {
            if (team.getAsJsonObject().get("id").getAsLong() == id) {
                JsonObject view = team.getAsJsonObject().deepCopy();
                if (match.has("score") && match.getAsJsonObject("score").has(String.valueOf(id))) {
                    view.add("score", match.getAsJsonObject("score").get(String.valueOf(id)));
                }
                return view;
            }
        }
        return new JsonObject();
    }

    private JsonObject matchView(JsonObject sport, JsonObject match, JsonObject user) {
        JsonObject view = new JsonObject();
        for (String key : new String[]{"id", "match_id", "name", "match_progress", "series", "mega_price", "match_limit"}) {
            if (match.has(key)) {
                view.add(key, match.get(key));
            }
        }
        view.addProperty("match_date", now + match.get("starts_in").getAsLong());
        view.addProperty("match_limit", TEAMS_PER_MATCH);
        view.add("team1", teamOf(sport, match, "team1"));
        view.add("team2", teamOf(sport, match, "team2"));
        int duo = 0;
        List<Object[]> contests = contestsOf(match.get("match_id").getAsString());
        for (Object[] contest : contests) {
            duo += duoOf(contest) > 0 ? 1 : 0;
        }
        view.addProperty("contest_count", contests.size() - duo);
        view.addProperty("contest_count_duo", duo);
        if (user != null) {
            String matchId = match.get("match_id").getAsString();
            view.addProperty("total_team", userTeams(user, matchId).size());
            view.addProperty("total_joined_contest", userContestIds(user, matchId).size());
        }
        return view;
    }

    /**
     * The sport's matches in one state; for a user, only those the user made a team for.
     */
    private Object matches(BackendServer.Call call, JsonObject user) throws BackendServer.Failure {
        JsonObject sport = sport(call);
        String progress = call.required("match_progress");
        JsonArray list = new JsonArray();
        for (JsonElement element : sport.getAsJsonArray("matches")) {
            JsonObject match = element.getAsJsonObject();
            if (!match.get("match_progress").getAsString().equals(progress)) {
                continue;
            }
            if (user != null && userTeams(user, match.get("match_id").getAsString()).isEmpty()) {
                continue;
            }
            list.add(matchView(sport, match, call.user));
        }
        return list;
    }

    private List<JsonObject> playersOf(JsonObject sport, JsonObject match) {
        List<JsonObject> players = new ArrayList<>();
        for (JsonElement player : sport.getAsJsonArray("players")) {
            long team = player.getAsJsonObject().get("team_id").getAsLong();
            if (team == match.get("team1").getAsLong() || team == match.get("team2").getAsLong()) {
                players.add(player.getAsJsonObject());
            }
        }
        return players;
    }

    private JsonObject player(JsonObject sport, String playerId) throws BackendServer.Failure {
        for (JsonElement player : sport.getAsJsonArray("players")) {
            if (player.getAsJsonObject().get("player_id").getAsString().equals(playerId)) {
                return player.getAsJsonObject();
            }
        }
        throw new BackendServer.Failure("No such player.");
    }

    /**
     * A match with its team rules and its players by role.
     */
    private JsonObject matchWithPlayers(BackendServer.Call call, JsonObject match) throws BackendServer.Failure {
        JsonObject sport = sport(call);
        JsonObject view = matchView(sport, match, call.user);
        view.add("team_settings", sport.get("team_settings"));
        for (String list : ROLE_LISTS) {
            view.add(list, new JsonArray());
        }
        for (JsonObject player : playersOf(sport, match)) {
            view.getAsJsonArray(ROLE_LISTS[player.get("playerType").getAsInt() - 1]).add(player);
        }
        return view;
    }

    /**
     * A duo contest's players: those of the combination's roles, listed first (the app reads them
     * there).
     */
    private Object duoPlayers(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject view = matchWithPlayers(call, match(call));
        JsonArray roles = new JsonArray();
        JsonObject sport = sport(call);
        JsonArray combinations = (sport.has("duo_combinations") ? sport : data).getAsJsonArray("duo_combinations");
        for (JsonElement combination : combinations) {
            if (combination.getAsJsonObject().get("id").getAsString().equals(call.param("duo_comb_id"))) {
                roles = combination.getAsJsonObject().getAsJsonArray("roles");
            }
        }
        JsonArray players = new JsonArray();
        for (JsonElement role : roles) {
            players.addAll(view.getAsJsonArray(ROLE_LISTS[role.getAsInt() - 1]));
        }
        view.add(ROLE_LISTS[0], players);
        return view;
    }

    private Object score(BackendServer.Call call, JsonObject match) throws BackendServer.Failure {
        JsonObject sport = sport(call);
        JsonObject score = new JsonObject();
        score.add("team1", teamOf(sport, match, "team1"));
        score.add("team2", teamOf(sport, match, "team2"));
        score.add("score_board_notes", match.get("score_board_notes"));
        score.add("short_score", match.get("short_score"));
        return score;
    }

    /**
     * A match's innings in the shape the app reads: a cricket match's own (batting, bowling), each
     * with the side that batted in it; for the other sports one block per side once the match
     * has started, with each side's score and its players with their points as runs.
     */
    private Object fullScore(BackendServer.Call call, JsonObject match) throws BackendServer.Failure {
        JsonObject sport = sport(call);
        JsonArray innings = new JsonArray();
        if (match.has("full_score")) {
            for (JsonElement element : match.getAsJsonArray("full_score")) {
                JsonObject inning = element.getAsJsonObject().deepCopy();
                // Kabaddi's innings name their side; cricket's the team that batted.
                String side = inning.has("team") ? inning.remove("team").getAsString()
                        : inning.get("batting_team_id").getAsLong() == match.get("team1").getAsLong() ? "team1" : "team2";
                inning.add("app_team_data", teamOf(sport, match, side));
                innings.add(inning);
            }
        } else {
            for (String side : match.has("score") ? new String[]{"team1", "team2"} : new String[0]) {
                JsonObject team = teamOf(sport, match, side);
                JsonObject inning = new JsonObject();
                inning.add("name", team.get("name"));
                inning.add("scores_full", team.get("score"));
                inning.add("scores", team.get("score"));
                inning.add("app_team_data", team);
                JsonArray players = new JsonArray();
                for (JsonObject player : playersOf(sport, match)) {
                    if (player.get("team_id").getAsLong() == match.get(side).getAsLong()) {
                        JsonObject row = new JsonObject();
                        row.add("name", player.get("name"));
                        row.add("batsman_id", player.get("player_id"));
                        row.add("role", player.get("position"));
                        row.addProperty("runs", player.get("total_points").getAsString());
                        players.add(row);
                    }
                }
                inning.add("batsmen", players);
                inning.add("bowlers", new JsonArray());
                inning.add("did_not_bat", new JsonArray());
                innings.add(inning);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("full_score", innings);
        return answer;
    }

    /**
     * Each player's points in the match; for a team, its players only, the asked one first.
     */
    private Object playerStats(BackendServer.Call call, JsonObject match, JsonObject team) throws BackendServer.Failure {
        JsonObject sport = sport(call);
        JsonArray list = new JsonArray();
        List<String> mine = new ArrayList<>();
        if (call.user != null) {
            for (JsonObject own : userTeams(call.user, match.get("match_id").getAsString())) {
                own.getAsJsonArray("players").forEach(p -> mine.add(p.getAsString()));
            }
        }
        for (JsonObject player : playersOf(sport, match)) {
            String id = player.get("player_id").getAsString();
            if (team != null && !team.getAsJsonArray("players").contains(new JsonPrimitive(id))) {
                continue;
            }
            JsonObject stats = new JsonObject();
            stats.add("name", player.get("name"));
            stats.add("image", player.get("image"));
            stats.add("team_name", teamOf(sport, match, player.get("team_id").getAsLong() == match.get("team1").getAsLong()
                    ? "team1" : "team2").get("sort_name"));
            stats.add("position", player.get("position"));
            stats.addProperty("points", match.get("match_progress").getAsString().equals("F") ? 0 : player.get("total_points").getAsFloat());
            stats.add("selected_by", player.get("selected_by"));
            stats.addProperty("is_my_player", mine.contains(id) ? "Y" : "N");
            stats.addProperty("dream_team_player", player.get("total_points").getAsFloat() >= 34 ? "Y" : "N");
            if (id.equals(call.param("player_id"))) {
                JsonArray first = new JsonArray();
                first.add(stats);
                first.addAll(list);
                list = first;
                continue;
            }
            list.add(stats);
        }
        return list;
    }

    // ===================================== contests =====================================

    private static String contestId(String matchId, int template) {
        return matchId + String.format("%02d", template);
    }

    private static JsonObject join(String contestId, long customerId, long teamId) {
        JsonObject join = new JsonObject();
        join.addProperty("match_contest_id", Long.parseLong(contestId));
        join.addProperty("customer_id", customerId);
        join.addProperty("team_id", teamId);
        return join;
    }

    /**
     * Each contest of a match (public from the categories, then the private ones), with the
     * category it is in: [category, contest template, match contest id].
     */
    private List<Object[]> contestsOf(String matchId) {
        List<Object[]> list = new ArrayList<>();
        int template = 0;
        for (JsonElement category : data.getAsJsonArray("contest_categories")) {
            for (JsonElement contest : category.getAsJsonObject().getAsJsonArray("contests")) {
                list.add(new Object[]{category.getAsJsonObject(), contest.getAsJsonObject(), Long.parseLong(contestId(matchId, template++))});
            }
        }
        for (JsonObject contest : privateContests) {
            if (contest.get("match_id").getAsString().equals(matchId)) {
                list.add(new Object[]{contest.getAsJsonObject("category"), contest, contest.get("match_contest_id").getAsLong()});
            }
        }
        return list;
    }

    /** A duo contest's player combination; 0 for a contest of teams. */
    private static int duoOf(Object[] contest) {
        JsonObject template = (JsonObject) contest[1];
        return template.has("duo_comb_id") ? template.get("duo_comb_id").getAsInt() : 0;
    }

    /**
     * The contests a list shows: those of teams, or with a duo combination (duo_comb_id) the duo
     * contests of that combination.
     */
    private List<Object[]> listed(String matchId, String duoCombId) {
        int duo = duoCombId == null || duoCombId.isEmpty() ? 0 : Integer.parseInt(duoCombId);
        List<Object[]> list = new ArrayList<>();
        for (Object[] contest : contestsOf(matchId)) {
            if (duoOf(contest) == duo) {
                list.add(contest);
            }
        }
        return list;
    }

    private Object[] contest(String matchId, long matchContestId) throws BackendServer.Failure {
        for (Object[] contest : contestsOf(matchId)) {
            if ((long) contest[2] == matchContestId) {
                return contest;
            }
        }
        throw new BackendServer.Failure("No such contest.");
    }

    private List<JsonObject> joinsOf(long matchContestId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject join : joins) {
            if (join.get("match_contest_id").getAsLong() == matchContestId) {
                list.add(join);
            }
        }
        return list;
    }

    private JsonObject contestView(Object[] contest, JsonObject user) {
        JsonObject template = (JsonObject) contest[1];
        long id = (long) contest[2];
        JsonObject view = new JsonObject();
        view.addProperty("match_contest_id", id);
        for (String key : new String[]{"entry_fees", "total_price", "total_team", "total_winners", "per_user_team_allowed",
                "cash_bonus", "confirm_win", "duo_comb_id"}) {
            if (template.has(key)) {
                view.add(key, template.get(key));
            }
        }
        if (duoCombOf.containsKey(id)) {
            view.add("duo_comb_id", duoCombOf.get(id));
        }
        List<JsonObject> joined = joinsOf(id);
        view.addProperty("total_team_left", template.get("total_team").getAsInt() - joined.size());
        view.add("first_winning_breakup", template.getAsJsonObject("breakup").getAsJsonArray("per_price").get(0));
        StringBuilder mine = new StringBuilder();
        JsonArray myteams = new JsonArray();
        for (JsonObject row : leaderboard(id)) {
            if (user != null && row.get("customer_id").getAsLong() == user.get("id").getAsLong()) {
                mine.append(mine.length() == 0 ? "" : ",").append(row.get("team_id").getAsLong());
                myteams.add(row);
            }
        }
        view.addProperty("joined_teams", mine.toString());
        view.add("myteams", myteams);
        return view;
    }

    private JsonArray categories(List<Object[]> contests, JsonObject user) {
        JsonArray list = new JsonArray();
        JsonObject current = null;
        for (Object[] contest : contests) {
            JsonObject category = (JsonObject) contest[0];
            if (current == null || current.get("id").getAsLong() != category.get("id").getAsLong()) {
                current = new JsonObject();
                for (String key : new String[]{"id", "name", "description"}) {
                    current.add(key, category.get(key));
                }
                current.add("contests", new JsonArray());
                list.add(current);
            }
            current.getAsJsonArray("contests").add(contestView(contest, user));
        }
        return list;
    }

    private JsonObject detail(JsonObject user, String matchId) {
        JsonObject detail = new JsonObject();
        detail.addProperty("total_teams", userTeams(user, matchId).size());
        detail.addProperty("total_joined_contest", userContestIds(user, matchId).size());
        return detail;
    }

    private Object contests(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject match = match(call);
        String matchId = match.get("match_id").getAsString();
        call.extra.add("detail", detail(call.user(), matchId));
        call.extra.add("match_data", matchView(sport(call), match, call.user));
        return categories(listed(matchId, call.param("duo_comb_id")), call.user);
    }

    /**
     * A category's contests; category 0 stands for all of them (the filter screen's all contests).
     */
    private Object categoryContests(BackendServer.Call call) throws BackendServer.Failure {
        String matchId = match(call).get("match_id").getAsString();
        String categoryId = call.required("category_id");
        JsonArray list = new JsonArray();
        for (Object[] contest : listed(matchId, call.param("duo_comb_id"))) {
            // Category "0" is the app's "all contests".
            if (categoryId.equals("0") || ((JsonObject) contest[0]).get("id").getAsString().equals(categoryId)) {
                list.add(contestView(contest, call.user));
            }
        }
        call.extra.add("detail", detail(call.user(), matchId));
        return list;
    }

    private Object contestDetail(BackendServer.Call call) throws BackendServer.Failure {
        String matchId = match(call).get("match_id").getAsString();
        List<Object[]> one = new ArrayList<>();
        one.add(contest(matchId, Long.parseLong(call.required("match_contest_id"))));
        call.extra.add("detail", detail(call.user(), matchId));
        return categories(one, call.user);
    }

    private Object winnerBreakup(BackendServer.Call call) throws BackendServer.Failure {
        long id = Long.parseLong(call.required("match_contest_id"));
        String matchId = String.valueOf(id / 100);
        for (JsonObject contest : privateContests) {
            if (contest.get("match_contest_id").getAsLong() == id) {
                matchId = contest.get("match_id").getAsString();
            }
        }
        call.extra.add("bottomMessage", store.data.getAsJsonObject("settings").get("WINNING_BREAKUP_MESSAGE"));
        return ((JsonObject) contest(matchId, id)[1]).get("breakup");
    }

    /**
     * The teams in a contest, best points first: each with its user's team name, its points and
     * rank.
     */
    private List<JsonObject> leaderboard(long matchContestId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject join : joinsOf(matchContestId)) {
            JsonObject row = new JsonObject();
            long customerId = join.get("customer_id").getAsLong();
            JsonObject customer = store.userById(customerId);
            row.addProperty("customer_id", customerId);
            row.add("team_id", join.get("team_id"));
            row.add("customer_team_name", customer == null ? null : customer.get("team_name"));
            JsonObject team = join.has("player_id") ? null : teamById(join.get("team_id").getAsLong());
            // The team's number among its user's teams of the match: the app shows "(T<number>)".
            row.addProperty("name", team == null || customer == null ? ""
                    : String.valueOf(userTeams(customer, team.get("match_id").getAsString()).indexOf(team) + 1));
            row.add("image", customer == null ? null : customer.get("image"));
            try {
                row.add("new_point", team == null ? new JsonPrimitive(0) : teamView(team).get("team_total_points"));
                if (join.has("player_id")) {
                    String matchId = String.valueOf(matchContestId / 100);
                    JsonObject player = player(sportOfMatch(matchId), join.get("player_id").getAsString());
                    row.add("player_id", join.get("player_id"));
                    row.add("name_player", player.get("name"));
                    boolean started = !matchById(sportOfMatch(matchId), matchId).get("match_progress").getAsString().equals("F");
                    row.addProperty("new_point", started ? player.get("total_points").getAsFloat() : 0);
                }
            } catch (BackendServer.Failure e) {
                row.addProperty("new_point", 0);
            }
            list.add(row);
        }
        list.sort((a, b) -> Float.compare(b.get("new_point").getAsFloat(), a.get("new_point").getAsFloat()));
        for (int i = 0; i < list.size(); i++) {
            list.get(i).addProperty("new_rank", i + 1);
        }
        return list;
    }

    private Object contestTeams(BackendServer.Call call) throws BackendServer.Failure {
        JsonArray list = new JsonArray();
        leaderboard(Long.parseLong(call.required("match_contest_id"))).forEach(list::add);
        call.extra.addProperty("total_teams", list.size());
        // One page holds them all: later pages are empty.
        return "1".equals(call.param("page_no")) || call.param("page_no") == null ? list : new JsonArray();
    }

    private Object customerContests(BackendServer.Call call, boolean duo) throws BackendServer.Failure {
        JsonObject match = match(call);
        String matchId = match.get("match_id").getAsString();
        List<Long> mine = userContestIds(call.user(), matchId);
        List<Object[]> contests = new ArrayList<>();
        for (Object[] contest : contestsOf(matchId)) {
            if (mine.contains((Long) contest[2]) && duo == duoOf(contest) > 0) {
                contests.add(contest);
            }
        }
        call.extra.add("detail", detail(call.user, matchId));
        call.extra.add("match_data", matchView(sport(call), match, call.user));
        return categories(contests, call.user);
    }

    private List<Long> userContestIds(JsonObject user, String matchId) {
        List<Long> ids = new ArrayList<>();
        for (Object[] contest : contestsOf(matchId)) {
            for (JsonObject join : joinsOf((long) contest[2])) {
                if (join.get("customer_id").getAsLong() == user.get("id").getAsLong() && !ids.contains((Long) contest[2])) {
                    ids.add((Long) contest[2]);
                }
            }
        }
        return ids;
    }

    /**
     * What joining costs and where it comes from: up to the contest's cash bonus share from the
     * bonus wallet, the rest from deposits, then winnings; need_pay is what is missing. The join
     * itself takes it from the wallet, and fails when anything is missing.
     */
    private Object payment(BackendServer.Call call, boolean join) throws BackendServer.Failure {
        JsonObject user = call.user();
        String matchId = call.required("match_unique_id");
        long contestId = Long.parseLong(call.required("match_contest_id"));
        Object[] contest = contest(matchId, contestId);
        // One team (customer_team_id) or several (customer_team_ids, as the join quote sends them).
        String teamParam = call.param("customer_team_id") != null ? call.param("customer_team_id") : call.param("customer_team_ids");
        String duoPlayer = call.param("duo_comb_id") != null && !"0".equals(call.param("duo_comb_id")) ? teamParam : null;
        List<Long> teamIds = new ArrayList<>();
        if (duoPlayer == null) {
            for (String id : (teamParam == null ? "" : teamParam).split(",")) {
                if (!id.trim().isEmpty()) {
                    teamIds.add(team(user, id.trim()).get("id").getAsLong());
                }
            }
            if (teamIds.isEmpty()) {
                throw new BackendServer.Failure("Please select a team.");
            }
        } else {
            teamIds.add(Long.parseLong(duoPlayer.split(",")[0].trim()));
        }
        JsonObject template = (JsonObject) contest[1];
        int count = teamIds.size();
        double fee = (call.param("entry_fees") != null && !call.param("entry_fees").isEmpty()
                ? Double.parseDouble(call.param("entry_fees")) : template.get("entry_fees").getAsDouble()) * count;
        JsonObject wallet = user.getAsJsonObject("wallet");
        double bonusShare = template.has("cash_bonus") ? template.get("cash_bonus").getAsDouble() : 0;
        double usedBonus = Math.min(wallet.get("bonus_wallet").getAsDouble(), fee * bonusShare / 100);
        double rest = fee - usedBonus;
        double usedDeposit = Math.min(wallet.get("deposit_wallet").getAsDouble(), rest);
        double usedWinning = Math.min(wallet.get("winning_wallet").getAsDouble(), rest - usedDeposit);
        double needPay = rest - usedDeposit - usedWinning;
        if (join) {
            int mine = 0;
            for (JsonObject other : joinsOf(contestId)) {
                mine += other.get("customer_id").getAsLong() == user.get("id").getAsLong() ? 1 : 0;
            }
            if (needPay > 0) {
                throw new BackendServer.Failure("Insufficient balance, please add cash to join.");
            }
            if (joinsOf(contestId).size() + count > template.get("total_team").getAsInt()) {
                throw new BackendServer.Failure("This contest is full.");
            }
            if (mine + count > template.get("per_user_team_allowed").getAsInt()) {
                throw new BackendServer.Failure("You have already joined this contest with the teams allowed.");
            }
            wallet.addProperty("bonus_wallet", wallet.get("bonus_wallet").getAsDouble() - usedBonus);
            wallet.addProperty("deposit_wallet", wallet.get("deposit_wallet").getAsDouble() - usedDeposit);
            wallet.addProperty("winning_wallet", wallet.get("winning_wallet").getAsDouble() - usedWinning);
            for (long teamId : teamIds) {
                JsonObject entry = join(String.valueOf(contestId), user.get("id").getAsLong(), teamId);
                if (duoPlayer != null) {
                    entry.addProperty("player_id", teamId);
                }
                joins.add(entry);
            }
            call.message = "Contest joined successfully.";
            call.extra.addProperty("match_contest_id", String.valueOf(contestId));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("entry_fees", fee);
        answer.addProperty("used_bonus", usedBonus);
        answer.addProperty("used_deposit", usedDeposit);
        answer.addProperty("used_winning", usedWinning);
        answer.addProperty("used_discount", 0);
        answer.addProperty("need_pay", needPay);
        answer.addProperty("remain_balance", wallet.get("deposit_wallet").getAsDouble() + wallet.get("winning_wallet").getAsDouble());
        JsonArray suggest = new JsonArray();
        suggest.add(Math.ceil(needPay));
        answer.add("amount_suggest", suggest);
        answer.add("wallet", wallet);
        return answer;
    }

    private Object switchTeam(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.user();
        long contestId = Long.parseLong(call.required("match_contest_id"));
        long oldTeam = team(user, call.required("customer_team_id_old")).get("id").getAsLong();
        long newTeam = team(user, call.required("customer_team_id_new")).get("id").getAsLong();
        for (JsonObject join : joinsOf(contestId)) {
            if (join.get("team_id").getAsLong() == newTeam) {
                throw new BackendServer.Failure("This team has already joined the contest.");
            }
        }
        for (JsonObject join : joinsOf(contestId)) {
            if (join.get("team_id").getAsLong() == oldTeam) {
                join.addProperty("team_id", newTeam);
                call.message = "Team switched successfully.";
                return null;
            }
        }
        throw new BackendServer.Failure("This team has not joined the contest.");
    }

    // ===================================== teams =====================================

    private List<JsonObject> userTeams(JsonObject user, String matchId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject team : teams) {
            if (team.get("customer_id").getAsLong() == user.get("id").getAsLong()
                    && team.get("match_id").getAsString().equals(matchId)) {
                list.add(team);
            }
        }
        return list;
    }

    private JsonObject teamById(long id) {
        for (JsonObject team : teams) {
            if (team.get("id").getAsLong() == id) {
                return team;
            }
        }
        return null;
    }

    private JsonObject team(JsonObject user, String id) throws BackendServer.Failure {
        JsonObject team = id.matches("\\d+") ? teamById(Long.parseLong(id)) : null;
        if (team == null || team.get("customer_id").getAsLong() != user.get("id").getAsLong()) {
            throw new BackendServer.Failure("No such team.");
        }
        return team;
    }

    /**
     * A team as the app reads it: its sides and its players by role, captain and vice-captain
     * with their multipliers, and its points.
     */
    private JsonObject teamView(JsonObject team) throws BackendServer.Failure {
        String matchId = team.get("match_id").getAsString();
        JsonObject sport = sportOfMatch(matchId);
        JsonObject match = matchById(sport, matchId);
        JsonObject view = new JsonObject();
        view.add("id", team.get("id"));
        view.add("name", team.get("name"));
        view.add("customer_id", team.get("customer_id"));
        view.add("team1", teamOf(sport, match, "team1"));
        view.add("team2", teamOf(sport, match, "team2"));
        for (String list : ROLE_LISTS) {
            view.add(list, new JsonArray());
        }
        float points = 0;
        boolean started = !match.get("match_progress").getAsString().equals("F");
        for (JsonElement id : team.getAsJsonArray("players")) {
            JsonObject player = player(sport, id.getAsString()).deepCopy();
            float multiplier = id.getAsString().equals(team.get("captain").getAsString()) ? 2
                    : id.getAsString().equals(team.get("vice_captain").getAsString()) ? 1.5f : 1;
            player.addProperty("player_multiplier", multiplier);
            if (!started) {
                player.addProperty("total_points", 0);
            }
            points += player.get("total_points").getAsFloat() * multiplier;
            view.getAsJsonArray(ROLE_LISTS[player.get("playerType").getAsInt() - 1]).add(player);
            if (multiplier == 2) {
                view.add("captain", player);
            } else if (multiplier == 1.5f) {
                view.add("vise_captain", player);
            }
        }
        view.addProperty("team_total_points", points);
        return view;
    }

    /**
     * A shared team as its post shows it (Social): its match, its sport and the team.
     */
    void postTeam(JsonObject team, JsonObject post) throws BackendServer.Failure {
        String matchId = team.get("match_id").getAsString();
        JsonObject sport = sportOfMatch(matchId);
        post.add("match_name", matchById(sport, matchId).get("name"));
        post.add("match_unique_id", team.get("match_id"));
        post.add("sport", sport.get("sport"));
        post.add("json", teamView(team));
    }

    private Object customerTeams(BackendServer.Call call) throws BackendServer.Failure {
        JsonArray list = new JsonArray();
        for (JsonObject team : userTeams(call.user(), call.required("match_id"))) {
            list.add(teamView(team));
        }
        return list;
    }

    private Object teamStats(BackendServer.Call call) throws BackendServer.Failure {
        return playerStats(call, match(call), team(call.user(), call.required("customer_team_id")));
    }

    /**
     * Creates or updates a team, after checking it against the sport's rules: the number of
     * players, the players per side and per role, the credits, and a captain and vice-captain.
     */
    private Object saveTeam(BackendServer.Call call, JsonObject existing) throws BackendServer.Failure {
        JsonObject user = call.user();
        String matchId = call.required("match_unique_id");
        JsonObject sport = sportOfMatch(matchId);
        if (sport == null) {
            throw new BackendServer.Failure("No such match.");
        }
        JsonObject match = matchById(sport, matchId);
        if (!match.get("match_progress").getAsString().equals("F")) {
            throw new BackendServer.Failure("The match has started.");
        }
        JsonObject rules = sport.getAsJsonObject("team_settings");
        JsonArray players = new JsonArray();
        String captain = null;
        String viceCaptain = null;
        int[] perRole = new int[5];
        int team1 = 0;
        float credits = 0;
        for (JsonElement element : call.body.getAsJsonArray("player_json")) {
            JsonObject sent = element.getAsJsonObject();
            JsonObject player = player(sport, sent.get("player_id").getAsString());
            players.add(player.get("player_id"));
            perRole[player.get("playerType").getAsInt() - 1]++;
            team1 += player.get("team_id").getAsLong() == match.get("team1").getAsLong() ? 1 : 0;
            credits += player.get("credits").getAsFloat();
            float multiplier = sent.has("player_multiplier") ? sent.get("player_multiplier").getAsFloat() : 1;
            if (multiplier == 2) {
                captain = player.get("player_id").getAsString();
            } else if (multiplier == 1.5f) {
                viceCaptain = player.get("player_id").getAsString();
            }
        }
        String[] roles = {"WICKETKEEPER", "BATSMAN", "ALLROUNDER", "BOWLER", "CENTER"};
        boolean rolesOk = true;
        for (int i = 0; i < 5; i++) {
            rolesOk &= perRole[i] >= rules.get("MIN_" + roles[i]).getAsInt() && perRole[i] <= rules.get("MAX_" + roles[i]).getAsInt();
        }
        int perTeam = rules.get("MAX_PLAYERS_PER_TEAM").getAsInt();
        if (players.size() != rules.get("MAX_PLAYERS").getAsInt() || !rolesOk || team1 > perTeam || players.size() - team1 > perTeam
                || credits > rules.get("MAX_CREDITS").getAsFloat()) {
            throw new BackendServer.Failure("The team does not follow the rules.");
        }
        if (captain == null || viceCaptain == null) {
            throw new BackendServer.Failure("Please choose a captain and a vice captain.");
        }
        JsonObject team = existing;
        if (team == null && userTeams(user, matchId).size() >= TEAMS_PER_MATCH) {
            throw new BackendServer.Failure("You can make at most " + TEAMS_PER_MATCH + " teams for a match.");
        }
        if (team == null) {
            team = new JsonObject();
            team.addProperty("id", store.nextId("customer_teams"));
            team.add("customer_id", user.get("id"));
            team.addProperty("match_id", matchId);
            // The team's number among the user's teams of the match: the app shows "(T<number>)".
            team.addProperty("name", String.valueOf(userTeams(user, matchId).size() + 1));
            teams.add(team);
            call.message = "Team created successfully.";
        } else {
            call.message = "Team updated successfully.";
        }
        team.add("players", players);
        team.addProperty("captain", captain);
        team.addProperty("vice_captain", viceCaptain);
        return teamView(team);
    }

    /**
     * A user may change the team name once.
     */
    private Object updateTeamName(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.user();
        String name = call.required("team_name");
        if ("Y".equals(user.get("team_change").getAsString())) {
            throw new BackendServer.Failure("The team name can be changed only once.");
        }
        if (!name.matches("[A-Za-z0-9]{3,15}")) {
            throw new BackendServer.Failure("A team name has 3 to 15 letters or digits.");
        }
        user.addProperty("team_name", name);
        user.addProperty("team_change", "Y");
        call.message = "Team name updated.";
        return store.userView(user);
    }

    // ===================================== private contests =====================================

    private static int number(BackendServer.Call call, String name) throws BackendServer.Failure {
        String value = call.required(name);
        if (!value.matches("\\d{1,7}")) {
            throw new BackendServer.Failure("Please enter a valid " + name.replace('_', ' ') + ".");
        }
        return Integer.parseInt(value);
    }

    /**
     * The fee per team that pays the prize pool, with a 15% platform share.
     */
    private Object privateEntryFee(BackendServer.Call call) throws BackendServer.Failure {
        int size = number(call, "contest_size");
        int pool = number(call, "prize_pool");
        JsonObject settings = data.getAsJsonObject("private_contest_settings");
        if (size < 2 || size > settings.get("PRIVATE_CONTEST_MAX_CONTEST_SIZE").getAsInt()) {
            throw new BackendServer.Failure("Contest size must be 2 to " + settings.get("PRIVATE_CONTEST_MAX_CONTEST_SIZE").getAsString() + ".");
        }
        if (pool > settings.get("PRIVATE_CONTEST_MAX_PRIZE_POOL").getAsInt()) {
            throw new BackendServer.Failure("Prize pool can be at most " + settings.get("PRIVATE_CONTEST_MAX_PRIZE_POOL").getAsString() + ".");
        }
        JsonObject fee = new JsonObject();
        fee.addProperty("entry_fees", String.valueOf((int) Math.ceil(pool * 1.15 / size)));
        return fee;
    }

    /**
     * Prize tables for 1, 2 and 3 winners (as many as the size allows).
     */
    private Object privateBreakups(BackendServer.Call call) throws BackendServer.Failure {
        int size = number(call, "contest_size");
        int pool = number(call, "prize_pool");
        int[][] shares = {{100}, {60, 40}, {50, 30, 20}};
        JsonArray list = new JsonArray();
        for (int[] share : shares) {
            if (share.length > size) {
                break;
            }
            JsonObject table = new JsonObject();
            for (String key : new String[]{"per_min_p", "per_max_p", "per_price", "per_percent"}) {
                table.add(key, new JsonArray());
            }
            for (int rank = 0; rank < share.length; rank++) {
                table.getAsJsonArray("per_min_p").add(String.valueOf(rank + 1));
                table.getAsJsonArray("per_max_p").add(String.valueOf(rank + 1));
                table.getAsJsonArray("per_price").add(String.valueOf(pool * share[rank] / 100));
                table.getAsJsonArray("per_percent").add(String.valueOf(share[rank]));
            }
            JsonObject choice = new JsonObject();
            choice.add("contest_json", table);
            list.add(choice);
        }
        return list;
    }

    /**
     * Makes the contest and joins the creator's team to it (paid as any join); with pre_join "Y"
     * only the cost of joining.
     */
    private Object createPrivateContest(BackendServer.Call call) throws BackendServer.Failure {
        String matchId = call.required("match_unique_id");
        JsonObject category = new JsonObject();
        category.addProperty("id", 99);
        category.addProperty("name", "Private Contests");
        category.addProperty("description", "Contests made by users");
        JsonObject contest = new JsonObject();
        long id = Long.parseLong(matchId) * 100 + 50 + store.nextId("private_contests");
        contest.addProperty("match_contest_id", id);
        contest.addProperty("match_id", matchId);
        contest.add("category", category);
        contest.addProperty("entry_fees", Double.parseDouble(call.required("entry_fees")));
        contest.addProperty("total_price", Double.parseDouble(call.required("prize_pool")));
        contest.addProperty("total_team", Integer.parseInt(call.required("contest_size")));
        JsonObject breakup = call.body.getAsJsonObject("contest_json");
        contest.addProperty("total_winners", breakup.getAsJsonArray("per_price").size());
        contest.addProperty("per_user_team_allowed", "Y".equals(call.param("is_multiple")) ? 6 : 1);
        contest.addProperty("cash_bonus", "0");
        contest.addProperty("confirm_win", "N");
        contest.add("breakup", breakup);
        contest.add("name", call.body.get("contest_name"));
        privateContests.add(contest);
        call.body.addProperty("match_contest_id", id);
        call.body.addProperty("customer_team_id", call.required("team_id"));
        // pre_join "Y" only tells what joining would cost; the contest is made with the join.
        boolean join = !"Y".equals(call.param("pre_join"));
        boolean made = false;
        try {
            Object answer = payment(call, join);
            made = join;
            call.message = join ? "Private contest created successfully." : call.message;
            return answer;
        } finally {
            if (!made) {
                privateContests.remove(contest);
            }
        }
    }

    /**
     * A private contest found by its code (the slug: its match contest id), with its match and its
     * prize table.
     */
    private Object privateContestDetail(BackendServer.Call call) throws BackendServer.Failure {
        String slug = call.param("slug") == null ? "" : call.param("slug").trim();
        for (JsonObject contest : privateContests) {
            if (contest.get("match_contest_id").getAsString().equals(slug)) {
                String matchId = contest.get("match_id").getAsString();
                JsonObject sport = sportOfMatch(matchId);
                call.extra.add("match_detail", matchView(sport, matchById(sport, matchId), call.user));
                call.extra.add("winner_breakup", contest.get("breakup"));
                List<Object[]> one = new ArrayList<>();
                one.add(contest(matchId, contest.get("match_contest_id").getAsLong()));
                return categories(one, call.user);
            }
        }
        throw new BackendServer.Failure("Invalid contest code.");
    }
}

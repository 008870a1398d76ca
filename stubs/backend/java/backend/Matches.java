package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * The sports' matches, contests, teams and joins, from matches.json (one entry per game id, which
 * the app sends as game_id) and from what the app sent in this run: the users' teams, their joins
 * (each one debiting the user's wallet) and the private contests they made. Upcoming matches
 * start in the future of the server's clock.
 */
class Matches {

    private static final String[] ROLE_LISTS = {"wicketkeapers", "batsmans", "allrounders", "bowlers", "centers"};

    private final BackendServer backend;
    private final Store store;
    private final JsonObject data = Store.load("matches.json");
    /** Teams: id, customer_id, game, match_id, name, players (ids), captain, vice_captain. */
    private final List<JsonObject> teams = new ArrayList<>();
    /** Joins: match_contest_id, customer_id, team_id (a player id for duo contests). */
    private final List<JsonObject> joins = new ArrayList<>();
    /** Private contests: match_contest_id, game, match_id and the contest itself. */
    private final List<JsonObject> privateContests = new ArrayList<>();
    private final long now = System.currentTimeMillis() / 1000;

    Matches(BackendServer backend) {
        this.backend = backend;
        this.store = backend.store;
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
        backend.endpoint("master/sliders", call -> sport(call).get("sliders"));
        backend.endpoint("matches/list", call -> matches(call, null));
        backend.endpoint("customer/matches", call -> matches(call, call.user()));
        backend.endpoint("matches/players", call -> matchWithPlayers(call, match(call)));
        backend.endpoint("contests/list", this::contests);
        backend.endpoint("contests/category", this::categoryContests);
        backend.endpoint("contests/detail", this::contestDetail);
        backend.endpoint("contests/winner_breakup", this::winnerBreakup);
        backend.endpoint("contests/teams", this::contestTeams);
        backend.endpoint("customer/contests", this::customerContests);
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
        backend.endpoint("duo/combinations", call -> data.get("duo_combinations"));
        backend.endpoint("duo/contests", this::contests);
        backend.endpoint("duo/category", this::categoryContests);
        backend.endpoint("duo/players", call -> matchWithPlayers(call, match(call)));
        backend.endpoint("duo/pre_join", call -> payment(call, false));
        backend.endpoint("duo/join", call -> payment(call, true));
        backend.endpoint("duo/customer_contests", this::customerContests);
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
        for (String key : new String[]{"id", "match_id", "name", "match_progress", "series", "mega_price"}) {
            if (match.has(key)) {
                view.add(key, match.get(key));
            }
        }
        view.addProperty("match_date", now + match.get("starts_in").getAsLong());
        view.add("team1", teamOf(sport, match, "team1"));
        view.add("team2", teamOf(sport, match, "team2"));
        int contests = 0;
        for (JsonElement category : data.getAsJsonArray("contest_categories")) {
            contests += category.getAsJsonObject().getAsJsonArray("contests").size();
        }
        view.addProperty("contest_count", contests);
        view.addProperty("contest_count_duo", contests);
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

    private Object score(BackendServer.Call call, JsonObject match) throws BackendServer.Failure {
        JsonObject sport = sport(call);
        JsonObject score = new JsonObject();
        score.add("team1", teamOf(sport, match, "team1"));
        score.add("team2", teamOf(sport, match, "team2"));
        score.add("score_board_notes", match.get("score_board_notes"));
        return score;
    }

    /**
     * The match's scorecard inning by inning (from the match's "full_score"), each inning with the
     * side that played it.
     */
    private Object fullScore(BackendServer.Call call, JsonObject match) throws BackendServer.Failure {
        JsonObject sport = sport(call);
        JsonArray innings = new JsonArray();
        if (match.has("full_score")) {
            for (JsonElement element : match.getAsJsonArray("full_score")) {
                JsonObject inning = element.getAsJsonObject().deepCopy();
                inning.add("app_team_data", teamOf(sport, match, inning.remove("team").getAsString()));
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
        List<JsonObject> joined = joinsOf(id);
        view.addProperty("total_team_left", template.get("total_team").getAsInt() - joined.size());
        view.add("first_winning_breakup", template.getAsJsonObject("breakup").getAsJsonArray("per_price").get(0));
        StringBuilder mine = new StringBuilder();
        JsonArray myteams = new JsonArray();
        for (JsonObject join : joined) {
            if (user != null && join.get("customer_id").getAsLong() == user.get("id").getAsLong()) {
                mine.append(mine.length() == 0 ? "" : ",").append(join.get("team_id").getAsLong());
                JsonObject team = new JsonObject();
                team.add("team_id", join.get("team_id"));
                team.add("customer_id", join.get("customer_id"));
                myteams.add(team);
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
        return categories(contestsOf(matchId), call.user);
    }

    private Object categoryContests(BackendServer.Call call) throws BackendServer.Failure {
        String matchId = match(call).get("match_id").getAsString();
        String categoryId = call.required("category_id");
        JsonArray list = new JsonArray();
        for (Object[] contest : contestsOf(matchId)) {
            if (((JsonObject) contest[0]).get("id").getAsString().equals(categoryId)) {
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
     * The teams in a contest, best points first: each with its user's team name and rank.
     */
    private Object contestTeams(BackendServer.Call call) throws BackendServer.Failure {
        long id = Long.parseLong(call.required("match_contest_id"));
        JsonArray list = new JsonArray();
        long rank = 1;
        for (JsonObject join : joinsOf(id)) {
            JsonObject row = new JsonObject();
            long customerId = join.get("customer_id").getAsLong();
            JsonObject customer = userById(customerId);
            row.addProperty("customer_id", customerId);
            row.add("team_id", join.get("team_id"));
            row.add("customer_team_name", customer == null ? null : customer.get("team_name"));
            JsonObject team = teamById(join.get("team_id").getAsLong());
            row.add("name", team == null ? null : team.get("name"));
            row.add("image", customer == null ? null : customer.get("image"));
            row.addProperty("new_rank", rank++);
            row.addProperty("new_point", "0");
            list.add(row);
        }
        call.extra.addProperty("total_teams", list.size());
        return list;
    }

    private Object customerContests(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject match = match(call);
        String matchId = match.get("match_id").getAsString();
        List<Long> mine = userContestIds(call.user(), matchId);
        List<Object[]> contests = new ArrayList<>();
        for (Object[] contest : contestsOf(matchId)) {
            if (mine.contains((Long) contest[2])) {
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
        String duoPlayer = call.param("duo_comb_id") != null && !"0".equals(call.param("duo_comb_id"))
                ? call.param("customer_team_ids") : null;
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
                joins.add(join(String.valueOf(contestId), user.get("id").getAsLong(), teamId));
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

    private JsonObject userById(long id) {
        for (JsonElement user : store.data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("id").getAsLong() == id) {
                return user.getAsJsonObject();
            }
        }
        return null;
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
        if (team == null) {
            team = new JsonObject();
            team.addProperty("id", store.nextId("customer_teams"));
            team.add("customer_id", user.get("id"));
            team.addProperty("match_id", matchId);
            team.addProperty("name", user.get("team_name").getAsString() + "(T" + (userTeams(user, matchId).size() + 1) + ")");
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
     * Makes the contest and joins the creator's team to it (paid as any join).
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
        // pre_join "Y" asks only what joining it would cost: the contest is not kept.
        boolean quote = "Y".equals(call.param("pre_join"));
        try {
            Object answer = payment(call, !quote);
            if (quote) {
                privateContests.remove(contest);
            } else {
                call.message = "Private contest created successfully.";
            }
            return answer;
        } catch (BackendServer.Failure failure) {
            privateContests.remove(contest);
            throw failure;
        }
    }
}

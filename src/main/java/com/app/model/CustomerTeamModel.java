package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A team a customer built for a match: the players by role, the captain, vice-captain and trump
 * player, and the two sides of the match. name is the team's number within the match ("2" shows as
 * "T2"). Two teams are equal when their ids are equal. The role lists are never null: a missing
 * list reads as empty.
 */
public class CustomerTeamModel extends AppBaseModel {

    long id;
    String name;
    long customer_id;
    float team_total_points;
    TeamModel team1;
    TeamModel team2;
    PlayerModel captain;
    PlayerModel vise_captain;
    PlayerModel trump;
    List<PlayerModel> wicketkeapers;
    List<PlayerModel> batsmans;
    List<PlayerModel> allrounders;
    List<PlayerModel> bowlers;
    List<PlayerModel> centers;

    /**
     * These counts are filled by updateTeamInfo from the players. They keep their earlier values
     * while team1 is null.
     */
    int team1Players;
    int team2Players;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCustomer_id() {
        return customer_id;
    }

    public TeamModel getTeam1() {
        return team1;
    }

    public void setTeam1(TeamModel team1) {
        this.team1 = team1;
    }

    public TeamModel getTeam2() {
        return team2;
    }

    public void setTeam2(TeamModel team2) {
        this.team2 = team2;
    }

    public PlayerModel getCaptain() {
        return captain;
    }

    public void setCaptain(PlayerModel captain) {
        this.captain = captain;
    }

    public PlayerModel getVise_captain() {
        return vise_captain;
    }

    public void setVise_captain(PlayerModel vise_captain) {
        this.vise_captain = vise_captain;
    }

    public PlayerModel getTrump() {
        return trump;
    }

    public void setTrump(PlayerModel trump) {
        this.trump = trump;
    }

    public List<PlayerModel> getWicketkeapers() {
        // The new empty list is stored, so players a caller adds to the returned list stay in the
        // team. The other role getters work the same way.
        if (wicketkeapers == null) {
            wicketkeapers = new ArrayList<>();
        }
        return wicketkeapers;
    }

    public void setWicketkeapers(List<PlayerModel> wicketkeapers) {
        this.wicketkeapers = wicketkeapers;
    }

    public List<PlayerModel> getBatsmans() {
        if (batsmans == null) {
            batsmans = new ArrayList<>();
        }
        return batsmans;
    }

    public void setBatsmans(List<PlayerModel> batsmans) {
        this.batsmans = batsmans;
    }

    public List<PlayerModel> getAllrounders() {
        if (allrounders == null) {
            allrounders = new ArrayList<>();
        }
        return allrounders;
    }

    public void setAllrounders(List<PlayerModel> allrounders) {
        this.allrounders = allrounders;
    }

    public List<PlayerModel> getBowlers() {
        if (bowlers == null) {
            bowlers = new ArrayList<>();
        }
        return bowlers;
    }

    public void setBowlers(List<PlayerModel> bowlers) {
        this.bowlers = bowlers;
    }

    public List<PlayerModel> getCenters() {
        if (centers == null) {
            centers = new ArrayList<>();
        }
        return centers;
    }

    public void setCenters(List<PlayerModel> centers) {
        this.centers = centers;
    }

    public int getTeam1Players() {
        return team1Players;
    }

    public void setTeam1Players(int team1Players) {
        this.team1Players = team1Players;
    }

    public int getTeam2Players() {
        return team2Players;
    }

    public void setTeam2Players(int team2Players) {
        this.team2Players = team2Players;
    }

    /**
     * Recomputes what the screens read from the players: how many come from each side (when team1
     * is known, players of any other team count for team2), and the captain (multiplier 2, or 5
     * with trump), vice-captain (1.5, or 4.5 with trump) and trump player (3, 4.5 or 5). A role no
     * player's multiplier marks keeps its current value.
     */
    public void updateTeamInfo() {
        List<PlayerModel> players = getAllPlayers();
        // Without team1 the sides cannot be told apart, so both counts keep their earlier values.
        if (team1 != null) {
            int count1 = 0;
            int count2 = 0;
            for (PlayerModel player : players) {
                // Any player not on team1, including one with no team id, counts for team2.
                if (player.getTeam_id() == team1.getId()) {
                    count1++;
                } else {
                    count2++;
                }
            }
            team1Players = count1;
            team2Players = count2;
        }
        // Roles are not cleared first. A later player overwrites an earlier one with the same
        // multiplier, in the order keepers, batsmen, all-rounders, bowlers, centers.
        for (PlayerModel player : players) {
            float multiplier = player.getPlayer_multiplier();
            if (multiplier == 2f || multiplier == 5f) {
                captain = player;
            }
            // 4.5 marks both vice-captain and trump, and 5 marks both captain and trump. That is
            // why these are separate ifs and not else-ifs.
            if (multiplier == 1.5f || multiplier == 4.5f) {
                vise_captain = player;
            }
            if (multiplier == 3f || multiplier == 4.5f || multiplier == 5f) {
                trump = player;
            }
        }
    }

    public String getTeam_total_pointsText() {
        return getValidDecimalFormat(team_total_points).replaceAll("\\.00", "");
    }

    /**
     * Sum of the players' points, each times its multiplier (a multiplier of 0 counts as 1).
     */
    public String getTotalPointsText() {
        double total = 0;
        for (PlayerModel player : getAllPlayers()) {
            // A multiplier of 0 or below counts as 1. A 40-point captain (2) adds 80, and a plain
            // 40-point player adds 40.
            float multiplier = player.getPlayer_multiplier() > 0 ? player.getPlayer_multiplier() : 1f;
            total += player.getTotal_points() * multiplier;
        }
        return getValidDecimalFormat(total).replaceAll("\\.00", "");
    }

    /**
     * Sum of the players' credits.
     */
    public String getTotalCreditsText() {
        double total = 0;
        for (PlayerModel player : getAllPlayers()) {
            total += player.getCredits();
        }
        return getValidDecimalFormat(total).replaceAll("\\.00", "");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CustomerTeamModel)) {
            return false;
        }
        // Only id counts, so two teams that both have id 0 are equal.
        return id == ((CustomerTeamModel) o).id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does, so equal ids always get
        // equal hashes.
        return (int) (id ^ (id >>> 32));
    }

    private List<PlayerModel> getAllPlayers() {
        // The fields are read directly, not through the getters, so building this list never
        // stores empty role lists on the team.
        List<PlayerModel> players = new ArrayList<>();
        addPlayers(players, wicketkeapers);
        addPlayers(players, batsmans);
        addPlayers(players, allrounders);
        addPlayers(players, bowlers);
        addPlayers(players, centers);
        return players;
    }

    private static void addPlayers(List<PlayerModel> players, List<PlayerModel> list) {
        if (list == null) {
            return;
        }
        for (PlayerModel player : list) {
            // Null entries in a role list are skipped, so the combined list never holds a null
            // player.
            if (player != null) {
                players.add(player);
            }
        }
    }
}

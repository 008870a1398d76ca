package com.app.model;

import com.app.appbase.AppBaseModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * One contest of a match. joined_teams holds the ids of the current user's teams already in the
 * contest, comma separated ("12,45"); their number drives the join limit and the stagger bonus of
 * the next join. Flags from the server are "Y" or "N".
 */
public class ContestModel extends AppBaseModel {

    long match_contest_id;
    int duo_comb_id;
    double entry_fees;
    float more_entry_fees;
    float max_entry_fees;
    float entry_fee_multiplier;
    List<String> entry_fees_suggest;
    float total_price;
    int total_team;
    int total_team_left;
    int total_winners;
    int per_user_team_allowed;
    String first_winning_breakup;
    String cash_bonus;
    String joined_teams;
    String confirm_win;
    String is_compression_allow;
    String is_beat_the_expert;
    String contest_pdf;
    String discount_image;
    int discount_image_width;
    int discount_image_height;
    ContestStaggerBonusModel stagger_bonus;
    List<ContestTeamModel> myteams;

    public long getMatch_contest_id() {
        return match_contest_id;
    }

    public int getDuo_comb_id() {
        return duo_comb_id;
    }

    public double getEntry_fees() {
        return entry_fees;
    }

    public void setEntry_fees(double entry_fees) {
        this.entry_fees = entry_fees;
    }

    public float getMore_entry_fees() {
        return more_entry_fees;
    }

    public float getMax_entry_fees() {
        return max_entry_fees;
    }

    public float getEntry_fee_multiplier() {
        return entry_fee_multiplier;
    }

    public List<String> getEntry_fees_suggest() {
        return entry_fees_suggest;
    }

    public float getTotal_price() {
        return total_price;
    }

    public void setTotal_price(float total_price) {
        this.total_price = total_price;
    }

    public int getTotal_team() {
        return total_team;
    }

    public int getTotal_team_left() {
        return total_team_left;
    }

    public int getTotal_winners() {
        return total_winners;
    }

    public int getPer_user_team_allowed() {
        return per_user_team_allowed;
    }

    /**
     * The first prize as display text, e.g. "500" or "12.5".
     */
    public String getFirst_winning_breakup() {
        // replaceAll drops a literal ".00", so "500.00" reads "500", while other decimals such as
        // ".50" stay as they are.
        return getValidDecimalFormat(first_winning_breakup).replaceAll("\\.00", "");
    }

    /**
     * Bonus percentage text as sent; may be null.
     */
    public String getCashBonus() {
        return cash_bonus;
    }

    public String getJoined_teams() {
        return joined_teams;
    }

    public String getContest_pdf() {
        return contest_pdf;
    }

    public String getDiscount_image() {
        return discount_image;
    }

    public ContestStaggerBonusModel getStagger_bonus() {
        return stagger_bonus;
    }

    public List<ContestTeamModel> getMyteams() {
        return myteams;
    }

    public String getEntryFeesText() {
        return getValidDecimalFormat(getEntry_fees()).replaceAll("\\.00", "");
    }

    /**
     * The fee before a discount, shown struck through; empty when there is no higher fee.
     */
    public String getMoreEntryFeesText() {
        // Only a strictly higher fee is shown. An equal one would strike through the price
        // actually being charged.
        if (getMore_entry_fees() > getEntry_fees()) {
            return getValidDecimalFormat(getMore_entry_fees()).replaceAll("\\.00", "");
        }
        return "";
    }

    public String getTotalPriceText() {
        return getValidDecimalFormat(getTotal_price()).replaceAll("\\.00", "");
    }

    /**
     * Share of the spots that win, e.g. 25 winners of 100 spots give "25"; empty when either
     * number is missing.
     */
    public String getTeamWinningPercent() {
        return getWinningPercent(getTotal_team());
    }

    /**
     * Share of the joined teams that win, for a contest that has started: 25 winners among 50
     * joined teams give "50".
     */
    public String getTeamWinningPercentLive() {
        // Joined teams are the spots taken: 100 spots with 50 left gives 50 joined.
        return getWinningPercent(getTotal_team() - getTotal_team_left());
    }

    /**
     * A contest with no prize pool.
     */
    public boolean isPracticeContest() {
        // This is an exact comparison, so any prize pool above zero, however small, makes it a
        // paid contest.
        return getTotal_price() == 0;
    }

    public boolean isContestFull() {
        // Zero or a negative count of spots left both count as full.
        return getTotal_team_left() <= 0;
    }

    /**
     * More than one team per user may join.
     */
    public boolean isMultiJoinContest() {
        // A per_user_team_allowed of 0 or 1 means a single entry per user.
        return getPer_user_team_allowed() > 1;
    }

    public boolean isMultiTeamAllowed() {
        return isMultiJoinContest();
    }

    /**
     * The user may still join with another team.
     */
    public boolean isMoreJoinAvailable() {
        // With per_user_team_allowed 0 this is always false. With 3 allowed and two joined ids it
        // is true.
        return getJoinedTeamsCount() < getPer_user_team_allowed();
    }

    public boolean isAtleastOneTeamJoin() {
        return getJoinedTeamsCount() > 0;
    }

    public boolean isConfirmWin() {
        return getValidString(confirm_win).equalsIgnoreCase("Y");
    }

    public boolean isCompressionAllow() {
        return getValidString(is_compression_allow).equalsIgnoreCase("Y");
    }

    public boolean isBetTheExpert() {
        return getValidString(is_beat_the_expert).equalsIgnoreCase("Y");
    }

    /**
     * The discount badge's size in pixels, {width, height}.
     */
    public int[] getDiscountImageSizeForContest() {
        // This uses the same dp-to-pixel rule as the category badge, applied to this contest's own
        // width and height.
        return ContestCategoryModel.getDiscountImageSizeForCategory(discount_image_width, discount_image_height);
    }

    /**
     * Stagger bonus terms for the user's next team in this contest, with keys "bonus",
     * "bonusType" and "freeEntry". Throws when there is no stagger bonus (NullPointerException) or
     * no tier covers the next team (JSONException).
     */
    public JSONObject getNextJoinedTeamStaggerData() throws JSONException {
        // Tiers are keyed by team number as text. With two teams joined, the next tier read is
        // "3".
        return getStagger_bonus().getTeamWiseData().getJSONObject(String.valueOf(getJoinedTeamsCount() + 1));
    }

    /**
     * Bonus text for a stagger tier: type "P" gives a percentage ("10%"), any other type an amount
     * ("₹25"); empty for a bonus of 0 or less.
     */
    public String getCashBonusValueString2(double bonus, String bonusType) {
        if (bonus <= 0) {
            return "";
        }
        String value = getValidDecimalFormat(bonus).replaceAll("\\.00", "");
        // The type match ignores case. A null type counts as an amount, because the constant is
        // the receiver.
        if ("P".equalsIgnoreCase(bonusType)) {
            return value + "%";
        }
        return "\u20B9" + value;
    }

    private String getWinningPercent(int teams) {
        // This guards the division: no teams or no winners gives empty text instead of infinity or
        // 0.
        if (teams <= 0 || getTotal_winners() <= 0) {
            return "";
        }
        // The result is capped at 100 for when winners outnumber teams, e.g. 25 winners among 20
        // joined teams.
        double percent = Math.min(100d, getTotal_winners() * 100d / teams);
        return getValidDecimalFormat(percent).replaceAll("\\.00", "");
    }

    private int getJoinedTeamsCount() {
        // Brackets and quotes are stripped, so a JSON array text such as ["12","45"] counts the
        // same as "12,45".
        String text = getValidString(joined_teams).replace("[", "").replace("]", "").replace("\"", "");
        int count = 0;
        // Blank pieces are skipped. An empty string splits into one empty piece and counts 0, and
        // "12,,45" counts 2.
        for (String id : text.split(",")) {
            if (!id.trim().isEmpty()) {
                count++;
            }
        }
        return count;
    }
}

/*
 * Holds one innings of a cricket scorecard. The outer class keeps counters, team ids and status
 * codes as ints, plus two score strings. Nested beans cover extras, the required-score equation,
 * the current partnership, and rows for batsmen, bowlers, fielders, fows and players who did not
 * bat. Each nested bean stores every scalar as a String and sends every String getter through
 * getValidString inherited from AppBaseModel, while the outer class returns its fields exactly as
 * stored. Every method is a plain getter or setter and nothing is derived, so any totals or rates
 * come from whoever fills the model.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.model.TeamModel;

import java.util.List;

/**
 * The outer getters apply no getValidString step, so a String, bean or list that was never set
 * reads back as null here. This differs from the nested beans, whose String getters all pass
 * through getValidString.
 */
public class InningModel extends AppBaseModel {

    /**
     * Like every int field in this class, it defaults to 0 when no setter has run, so 0 cannot be
     * told apart from a value that was never supplied.
     */
    private int iid;
    private int number;
    private String name;
    private String short_name;
    /**
     * Both status and result are bare int codes, and this class attaches no meaning or range check
     * to either value.
     */
    private int status;
    private int result;
    /**
     * Team ids are ints here, while the nested beans keep player ids as Strings. Comparing an id
     * across the two levels therefore needs an explicit conversion.
     */
    private int batting_team_id;
    private int fielding_team_id;
    /**
     * The scores and scores_full strings are set independently, and nothing keeps them consistent
     * with each other or with the nested beans.
     */
    private String scores;
    private String scores_full;
    /**
     * Typed as plain Object, so callers get no typed access and must check the runtime type with
     * instanceof before casting.
     */
    private Object last_wicket;
    /**
     * Any of the three nested beans may be null if its setter was never called. Callers should
     * check before reading its fields.
     */
    private ExtraRunsBean extra_runs;
    private EquationsBean equations;
    private CurrentPartnershipBean current_partnership;
    /**
     * The same row type is used for batsmen, did_not_bat and the partnership's batsmen. Which list
     * a row sits in is the only thing that tells them apart.
     */
    private List<BatsmenBeanX> batsmen;
    private List<BowlersBean> bowlers;
    private List<FielderBean> fielder;
    private List<FowsBean> fows;
    /**
     * Rows here use the full BatsmenBeanX shape, so their scoring fields hold whatever was
     * supplied. This class does not blank or default them.
     */
    private List<BatsmenBeanX> did_not_bat;
    /**
     * Set separately from batting_team_id and fielding_team_id, and no code here checks that this
     * team matches either id.
     */
    private TeamModel app_team_data;

    public TeamModel getApp_team_data() {
        return app_team_data;
    }

    public void setApp_team_data(TeamModel app_team_data) {
        this.app_team_data = app_team_data;
    }

    public int getIid() {
        return iid;
    }

    public void setIid(int iid) {
        this.iid = iid;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getBatting_team_id() {
        return batting_team_id;
    }

    public void setBatting_team_id(int batting_team_id) {
        this.batting_team_id = batting_team_id;
    }

    public int getFielding_team_id() {
        return fielding_team_id;
    }

    public void setFielding_team_id(int fielding_team_id) {
        this.fielding_team_id = fielding_team_id;
    }

    public String getScores() {
        return scores;
    }

    public void setScores(String scores) {
        this.scores = scores;
    }

    public String getScores_full() {
        return scores_full;
    }

    public void setScores_full(String scores_full) {
        this.scores_full = scores_full;
    }

    /**
     * Returns the stored Object unchanged, with no cast or conversion.
     */
    public Object getLast_wicket() {
        return last_wicket;
    }

    public void setLast_wicket(Object last_wicket) {
        this.last_wicket = last_wicket;
    }

    public ExtraRunsBean getExtra_runs() {
        return extra_runs;
    }

    public void setExtra_runs(ExtraRunsBean extra_runs) {
        this.extra_runs = extra_runs;
    }

    public EquationsBean getEquations() {
        return equations;
    }

    public void setEquations(EquationsBean equations) {
        this.equations = equations;
    }

    public CurrentPartnershipBean getCurrent_partnership() {
        return current_partnership;
    }

    public void setCurrent_partnership(CurrentPartnershipBean current_partnership) {
        this.current_partnership = current_partnership;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing entries through it changes
     * this model, and the same holds for the other list getters.
     */
    public List<BatsmenBeanX> getBatsmen() {
        return batsmen;
    }

    /**
     * Keeps a reference to the caller's list, so later changes the caller makes to that list show
     * up here.
     */
    public void setBatsmen(List<BatsmenBeanX> batsmen) {
        this.batsmen = batsmen;
    }

    public List<BowlersBean> getBowlers() {
        return bowlers;
    }

    public void setBowlers(List<BowlersBean> bowlers) {
        this.bowlers = bowlers;
    }

    public List<FielderBean> getFielder() {
        return fielder;
    }

    public void setFielder(List<FielderBean> fielder) {
        this.fielder = fielder;
    }

    public List<FowsBean> getFows() {
        return fows;
    }

    public void setFows(List<FowsBean> fows) {
        this.fows = fows;
    }

    public List<BatsmenBeanX> getDid_not_bat() {
        return did_not_bat;
    }

    public void setDid_not_bat(List<BatsmenBeanX> did_not_bat) {
        this.did_not_bat = did_not_bat;
    }

    /**
     * Extras broken down by kind, with total held in its own field. Nothing here computes total
     * from the parts or checks that they add up.
     */
    public static class ExtraRunsBean extends AppBaseModel {

        private String byes;
        private String legbyes;
        private String wides;
        private String noballs;
        private String penalty;
        private String total;

        public String getByes() {
            // Every getter in this bean returns getValidString of the raw field. What callers read
            // is whatever that helper makes of the stored value, not necessarily the exact text
            // given to the setter.
            return getValidString(byes);
        }

        public void setByes(String byes) {
            this.byes = byes;
        }

        public String getLegbyes() {
            return getValidString(legbyes);
        }

        public void setLegbyes(String legbyes) {
            this.legbyes = legbyes;
        }

        public String getWides() {
            return getValidString(wides);
        }

        public void setWides(String wides) {
            this.wides = wides;
        }

        public String getNoballs() {
            return getValidString(noballs);
        }

        public void setNoballs(String noballs) {
            this.noballs = noballs;
        }

        public String getPenalty() {
            return getValidString(penalty);
        }

        public void setPenalty(String penalty) {
            this.penalty = penalty;
        }

        public String getTotal() {
            return getValidString(total);
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }

    /**
     * Equation figures held as Strings. runrate is stored as supplied and is not computed here
     * from runs and overs.
     */
    public static class EquationsBean extends AppBaseModel {

        private String runs;
        private String wickets;
        private String overs;
        private String bowlers_used;
        private String runrate;

        public String getRuns() {
            return getValidString(runs);
        }

        public void setRuns(String runs) {
            this.runs = runs;
        }

        public String getWickets() {
            return getValidString(wickets);
        }

        public void setWickets(String wickets) {
            this.wickets = wickets;
        }

        public String getOvers() {
            return getValidString(overs);
        }

        public void setOvers(String overs) {
            this.overs = overs;
        }

        public String getBowlers_used() {
            return getValidString(bowlers_used);
        }

        public void setBowlers_used(String bowlers_used) {
            this.bowlers_used = bowlers_used;
        }

        public String getRunrate() {
            return getValidString(runrate);
        }

        public void setRunrate(String runrate) {
            this.runrate = runrate;
        }
    }

    /**
     * Partnership summary, with its two batsmen held in a nested list.
     */
    public static class CurrentPartnershipBean extends AppBaseModel {

        private String runs;
        private String balls;
        private String overs;
        private List<BatsmenBeanX> batsmen;

        public String getRuns() {
            return getValidString(runs);
        }

        public void setRuns(String runs) {
            this.runs = runs;
        }

        public String getBalls() {
            return getValidString(balls);
        }

        public void setBalls(String balls) {
            this.balls = balls;
        }

        public String getOvers() {
            return getValidString(overs);
        }

        public void setOvers(String overs) {
            this.overs = overs;
        }

        /**
         * Unlike this bean's String getters, the list is returned raw, without getValidString, so
         * it can be null.
         */
        public List<BatsmenBeanX> getBatsmen() {
            return batsmen;
        }

        public void setBatsmen(List<BatsmenBeanX> batsmen) {
            this.batsmen = batsmen;
        }
    }

    /**
     * One batting row. Every count, rate and id is a String, so numeric use needs parsing by the
     * caller.
     */
    public static class BatsmenBeanX extends AppBaseModel {

        private String name;
        private String batsman_id;
        private String batting;
        private String position;
        private String role;
        private String role_str;
        private String runs;
        private String balls_faced;
        private String fours;
        private String sixes;
        /**
         * run0 through run3 and run5 follow the same pattern as the other fields: the raw string
         * goes in and getValidString output comes out.
         */
        private String run0;
        private String run1;
        private String run2;
        private String run3;
        private String run5;
        /**
         * how_out and dismissal are two independent strings, and neither is derived from the
         * other.
         */
        private String how_out;
        private String dismissal;
        /**
         * Stored as supplied. It is not recomputed from runs and balls_faced.
         */
        private String strike_rate;
        /**
         * The bowler and fielder ids are Strings, like the ids in BowlersBean and FielderBean.
         * Lookups between rows therefore compare text, not the int team ids of the outer class.
         */
        private String bowler_id;
        private String first_fielder_id;
        private String second_fielder_id;
        private String third_fielder_id;

        public String getName() {
            return getValidString(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBatsman_id() {
            return getValidString(batsman_id);
        }

        public void setBatsman_id(String batsman_id) {
            this.batsman_id = batsman_id;
        }

        public String getBatting() {
            return getValidString(batting);
        }

        public void setBatting(String batting) {
            this.batting = batting;
        }

        public String getPosition() {
            return getValidString(position);
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getRole() {
            return getValidString(role);
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getRole_str() {
            return getValidString(role_str);
        }

        public void setRole_str(String role_str) {
            this.role_str = role_str;
        }

        public String getRuns() {
            return getValidString(runs);
        }

        public void setRuns(String runs) {
            this.runs = runs;
        }

        public String getBalls_faced() {
            return getValidString(balls_faced);
        }

        public void setBalls_faced(String balls_faced) {
            this.balls_faced = balls_faced;
        }

        public String getFours() {
            return getValidString(fours);
        }

        public void setFours(String fours) {
            this.fours = fours;
        }

        public String getSixes() {
            return getValidString(sixes);
        }

        public void setSixes(String sixes) {
            this.sixes = sixes;
        }

        public String getRun0() {
            return getValidString(run0);
        }

        public void setRun0(String run0) {
            this.run0 = run0;
        }

        public String getRun1() {
            return getValidString(run1);
        }

        public void setRun1(String run1) {
            this.run1 = run1;
        }

        public String getRun2() {
            return getValidString(run2);
        }

        public void setRun2(String run2) {
            this.run2 = run2;
        }

        public String getRun3() {
            return getValidString(run3);
        }

        public void setRun3(String run3) {
            this.run3 = run3;
        }

        public String getRun5() {
            return getValidString(run5);
        }

        public void setRun5(String run5) {
            this.run5 = run5;
        }

        public String getHow_out() {
            return getValidString(how_out);
        }

        public void setHow_out(String how_out) {
            this.how_out = how_out;
        }

        public String getDismissal() {
            return getValidString(dismissal);
        }

        public void setDismissal(String dismissal) {
            this.dismissal = dismissal;
        }

        public String getStrike_rate() {
            return getValidString(strike_rate);
        }

        public void setStrike_rate(String strike_rate) {
            this.strike_rate = strike_rate;
        }

        public String getBowler_id() {
            return getValidString(bowler_id);
        }

        public void setBowler_id(String bowler_id) {
            this.bowler_id = bowler_id;
        }

        public String getFirst_fielder_id() {
            return getValidString(first_fielder_id);
        }

        public void setFirst_fielder_id(String first_fielder_id) {
            this.first_fielder_id = first_fielder_id;
        }

        public String getSecond_fielder_id() {
            return getValidString(second_fielder_id);
        }

        public void setSecond_fielder_id(String second_fielder_id) {
            this.second_fielder_id = second_fielder_id;
        }

        public String getThird_fielder_id() {
            return getValidString(third_fielder_id);
        }

        public void setThird_fielder_id(String third_fielder_id) {
            this.third_fielder_id = third_fielder_id;
        }

    }

    /**
     * One bowling row. econ is stored as supplied and is not computed here from runs_conceded and
     * overs.
     */
    public static class BowlersBean extends AppBaseModel {

        private String name;
        private String bowler_id;
        private String bowling;
        private String position;
        private String overs;
        private String maidens;
        private String runs_conceded;
        private String wickets;
        private String noballs;
        private String wides;
        private String econ;
        private String run0;

        public String getName() {
            return getValidString(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBowler_id() {
            return getValidString(bowler_id);
        }

        public void setBowler_id(String bowler_id) {
            this.bowler_id = bowler_id;
        }

        public String getBowling() {
            return getValidString(bowling);
        }

        public void setBowling(String bowling) {
            this.bowling = bowling;
        }

        public String getPosition() {
            return getValidString(position);
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getOvers() {
            return getValidString(overs);
        }

        public void setOvers(String overs) {
            this.overs = overs;
        }

        /**
         * Follows the same getValidString pattern as the other getters.
         */
        public String getMaidens() {
            return getValidString(maidens);

        }

        public void setMaidens(String maidens) {
            this.maidens = maidens;
        }

        public String getRuns_conceded() {
            return getValidString(runs_conceded);
        }

        public void setRuns_conceded(String runs_conceded) {
            this.runs_conceded = runs_conceded;
        }

        public String getWickets() {
            return getValidString(wickets);
        }

        public void setWickets(String wickets) {
            this.wickets = wickets;
        }

        public String getNoballs() {
            return getValidString(noballs);
        }

        public void setNoballs(String noballs) {
            this.noballs = noballs;
        }

        public String getWides() {
            return getValidString(wides);
        }

        public void setWides(String wides) {
            this.wides = wides;
        }

        public String getEcon() {
            return getValidString(econ);
        }

        public void setEcon(String econ) {
            this.econ = econ;
        }

        public String getRun0() {
            return getValidString(run0);
        }

        public void setRun0(String run0) {
            this.run0 = run0;
        }
    }

    /**
     * Per-fielder tallies kept as Strings. is_substitute is also a String, not a boolean, so
     * callers must compare its text.
     */
    public static class FielderBean extends AppBaseModel {

        private String fielder_id;
        private String fielder_name;
        private String catches;
        private String runout_thrower;
        private String runout_catcher;
        private String runout_direct_hit;
        private String stumping;
        private String is_substitute;

        public String getFielder_id() {
            return getValidString(fielder_id);
        }

        public void setFielder_id(String fielder_id) {
            this.fielder_id = fielder_id;
        }

        public String getFielder_name() {
            return getValidString(fielder_name);
        }

        public void setFielder_name(String fielder_name) {
            this.fielder_name = fielder_name;
        }

        public String getCatches() {
            return getValidString(catches);
        }

        public void setCatches(String catches) {
            this.catches = catches;
        }

        public String getRunout_thrower() {
            return getValidString(runout_thrower);
        }

        public void setRunout_thrower(String runout_thrower) {
            this.runout_thrower = runout_thrower;
        }

        public String getRunout_catcher() {
            return getValidString(runout_catcher);
        }

        public void setRunout_catcher(String runout_catcher) {
            this.runout_catcher = runout_catcher;
        }

        public String getRunout_direct_hit() {
            return getValidString(runout_direct_hit);
        }

        public void setRunout_direct_hit(String runout_direct_hit) {
            this.runout_direct_hit = runout_direct_hit;
        }

        public String getStumping() {
            return getValidString(stumping);
        }

        public void setStumping(String stumping) {
            this.stumping = stumping;
        }

        public String getIs_substitute() {
            return getValidString(is_substitute);
        }

        public void setIs_substitute(String is_substitute) {
            this.is_substitute = is_substitute;
        }
    }

    /**
     * Row type for the outer fows list. It records a batsman's dismissal with the score and overs
     * at that point.
     */
    public static class FowsBean extends AppBaseModel {

        private String name;
        private String batsman_id;
        private String runs;
        private String balls;
        private String how_out;
        private String score_at_dismissal;
        private String overs_at_dismissal;
        private String bowler_id;
        private String dismissal;
        /**
         * A String here, while the outer class keeps its own number as an int.
         */
        private String number;

        public String getName() {
            return getValidString(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBatsman_id() {
            return getValidString(batsman_id);
        }

        public void setBatsman_id(String batsman_id) {
            this.batsman_id = batsman_id;
        }

        public String getRuns() {
            return getValidString(runs);
        }

        public void setRuns(String runs) {
            this.runs = runs;
        }

        public String getBalls() {
            return getValidString(balls);
        }

        public void setBalls(String balls) {
            this.balls = balls;
        }

        public String getHow_out() {
            return getValidString(how_out);
        }

        public void setHow_out(String how_out) {
            this.how_out = how_out;
        }

        public String getScore_at_dismissal() {
            return getValidString(score_at_dismissal);
        }

        public void setScore_at_dismissal(String score_at_dismissal) {
            this.score_at_dismissal = score_at_dismissal;
        }

        public String getOvers_at_dismissal() {
            return getValidString(overs_at_dismissal);
        }

        public void setOvers_at_dismissal(String overs_at_dismissal) {
            this.overs_at_dismissal = overs_at_dismissal;
        }

        public String getBowler_id() {
            return getValidString(bowler_id);
        }

        public void setBowler_id(String bowler_id) {
            this.bowler_id = bowler_id;
        }

        public String getDismissal() {
            return getValidString(dismissal);
        }

        public void setDismissal(String dismissal) {
            this.dismissal = dismissal;
        }

        public String getNumber() {
            return getValidString(number);
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }

    /**
     * Field-for-field the same as FowsBean, but a separate type. An instance of one cannot be
     * passed where the other is expected without copying values across.
     */
    public static class LastWicketBean extends AppBaseModel {

        private String name;
        private String batsman_id;
        private String runs;
        private String balls;
        private String how_out;
        private String score_at_dismissal;
        private String overs_at_dismissal;
        private String bowler_id;
        private String dismissal;
        private String number;

        public String getName() {
            return getValidString(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBatsman_id() {
            return getValidString(batsman_id);
        }

        public void setBatsman_id(String batsman_id) {
            this.batsman_id = batsman_id;
        }

        public String getRuns() {
            return getValidString(runs);
        }

        public void setRuns(String runs) {
            this.runs = runs;
        }

        public String getBalls() {
            return getValidString(balls);
        }

        public void setBalls(String balls) {
            this.balls = balls;
        }

        public String getHow_out() {
            return getValidString(how_out);
        }

        public void setHow_out(String how_out) {
            this.how_out = how_out;
        }

        public String getScore_at_dismissal() {
            return getValidString(score_at_dismissal);
        }

        public void setScore_at_dismissal(String score_at_dismissal) {
            this.score_at_dismissal = score_at_dismissal;
        }

        public String getOvers_at_dismissal() {
            return getValidString(overs_at_dismissal);
        }

        public void setOvers_at_dismissal(String overs_at_dismissal) {
            this.overs_at_dismissal = overs_at_dismissal;
        }

        public String getBowler_id() {
            return getValidString(bowler_id);
        }

        public void setBowler_id(String bowler_id) {
            this.bowler_id = bowler_id;
        }

        public String getDismissal() {
            return getValidString(dismissal);
        }

        public void setDismissal(String dismissal) {
            this.dismissal = dismissal;
        }

        public String getNumber() {
            return getValidString(number);
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}

/*
 * Holds a user's standing for one team in a match: old and new rank, old and new points, plus the
 * user and match details. The rank checks treat a smaller rank number as a better place.
 * getTotalPointstext formats only the new points for display.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;
import com.app.model.webresponsemodel.CustomerProfileModel;

public class SelfModel extends AppBaseModel
{
    private long customer_team_id;
    private String id;
    private MatchUserModel match_detail;
    /**
     * Points are held as strings while ranks are longs; only new_point is ever formatted, by
     * getTotalPointstext.
     */
    private String new_point;
    private long new_rank;
    private String old_point;
    private long old_rank;
    private CustomerProfileModel user_detail;

    public String getId()
    {
        return this.id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public long getCustomer_team_id()
    {
        return this.customer_team_id;
    }

    public void setCustomer_team_id(long customer_team_id)
    {
        this.customer_team_id = customer_team_id;
    }

    public long getOld_rank()
    {
        return this.old_rank;
    }

    public void setOld_rank(long old_rank)
    {
        this.old_rank = old_rank;
    }

    public long getNew_rank()
    {
        return this.new_rank;
    }

    public void setNew_rank(long new_rank)
    {
        this.new_rank = new_rank;
    }

    public String getOld_point()
    {
        return this.old_point;
    }

    public void setOld_point(String old_point)
    {
        this.old_point = old_point;
    }

    public String getNew_point()
    {
        return this.new_point;
    }

    public void setNew_point(String new_point)
    {
        this.new_point = new_point;
    }

    public CustomerProfileModel getUser_detail()
    {
        return this.user_detail;
    }

    public void setUser_detail(CustomerProfileModel customerProfileModel)
    {
        this.user_detail = customerProfileModel;
    }

    public MatchUserModel getMatch_detail()
    {
        return this.match_detail;
    }

    public void setMatch_detail(MatchUserModel matchUserModel)
    {
        this.match_detail = matchUserModel;
    }

    /**
     * Formats new_point through getValidDecimalFormat, then removes every literal .00, so 45.00
     * becomes 45 while 45.50 stays unchanged.
     */
    public String getTotalPointstext()
    {
        String validDecimalFormat = getValidDecimalFormat(getNew_point());
        return validDecimalFormat.replaceAll("\\.00", "");
    }

    /**
     * A smaller number is a better place: old 5 and new 3 gives true here; equal ranks make both
     * this and isNewRankDown false.
     */
    public boolean isNewRankUp()
    {
        return this.old_rank > this.new_rank;
    }

    public boolean isNewRankDown()
    {
        return this.old_rank < this.new_rank;
    }
}

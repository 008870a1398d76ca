/*
 * Carries one customer post for a feed: its author, sport, match, an optional team and its
 * reaction data. Most members are plain accessors. The derived ones format the creation time
 * through the base class's getFormatedDateString and return an empty sport name when no sport is
 * attached.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

public class CustomerPostModel extends AppBaseModel
{
    private long created;
    private String description;
    private String id;
    /**
     * Team attached to the post; it is written by setJson but read by getCustomePostTeam, so both
     * names refer to this one field.
     */
    private CustomerTeamModel json;
    private String match_name;
    private String match_unique_id;
    private String post_type;
    /**
     * A single reaction record kept apart from the reactions list; the two are set independently
     * and nothing here keeps them in step.
     */
    private ReactionDetailModel reaction_detail;
    private String reaction_detail_message;
    /**
     * Package-visible, unlike the other fields; it is read by getReactionDetailList and written by
     * setReactions.
     */
    List<ReactionDetailModel> reactions;
    private SportModel sport;
    private String team_id;
    /**
     * Declared as Object, so callers must check its runtime type before using it as text or
     * anything else.
     */
    private Object title;
    private UserDetailModel user_detail;

    public String getId()
    {
        return this.id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public Object getTitle()
    {
        return this.title;
    }

    public void setTitle(Object title)
    {
        this.title = title;
    }

    public String getDescription()
    {
        return this.description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getPost_type()
    {
        return this.post_type;
    }

    public void setPost_type(String post_type)
    {
        this.post_type = post_type;
    }

    public SportModel getSport()
    {
        return this.sport;
    }

    public void setSport(SportModel sportModel)
    {
        this.sport = sportModel;
    }

    public String getTeam_id()
    {
        return this.team_id;
    }

    public void setTeam_id(String team_id)
    {
        this.team_id = team_id;
    }

    public String getMatch_unique_id()
    {
        return this.match_unique_id;
    }

    public void setMatch_unique_id(String match_unique_id)
    {
        this.match_unique_id = match_unique_id;
    }

    public String getMatch_name()
    {
        return this.match_name;
    }

    public void setMatch_name(String match_name)
    {
        this.match_name = match_name;
    }

    public CustomerTeamModel getCustomePostTeam()
    {
        return this.json;
    }

    public void setJson(CustomerTeamModel customerTeamModel)
    {
        this.json = customerTeamModel;
    }

    public long getCreated()
    {
        return this.created;
    }

    public void setCreated(long created)
    {
        this.created = created;
    }

    /**
     * Uses a fixed pattern of zero-padded day, month and four-digit year joined by dashes; created
     * is handed over unchanged, so its unit is whatever getFormatedDateString expects.
     */
    public String getCreatedDateText()
    {
        return getFormatedDateString("dd-MM-yyyy", getCreated());
    }

    public UserDetailModel getUser_detail()
    {
        return this.user_detail;
    }

    public void setUser_detail(UserDetailModel userDetailModel)
    {
        this.user_detail = userDetailModel;
    }

    public ReactionDetailModel getReaction_detail()
    {
        return this.reaction_detail;
    }

    public void setReaction_detail(ReactionDetailModel reactionDetailModel)
    {
        this.reaction_detail = reactionDetailModel;
    }

    public String getReaction_detail_message()
    {
        return this.reaction_detail_message;
    }

    public void setReaction_detail_message(String reaction_detail_message)
    {
        this.reaction_detail_message = reaction_detail_message;
    }

    public List<ReactionDetailModel> getReactionDetailList()
    {
        return this.reactions;
    }

    public void setReactions(List<ReactionDetailModel> reactions)
    {
        this.reactions = reactions;
    }

    /**
     * Returns an empty string rather than null when no sport is set, so callers need no null check
     * before using the name.
     */
    public String getSportsName()
    {
        if (getSport() != null)
        {
            return getSport().getName();
        }
        return "";
    }
}

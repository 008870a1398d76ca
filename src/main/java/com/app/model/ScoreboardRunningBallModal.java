/*
 * Represents one entry of a live cricket scoreboard feed: the over, ball, score, commentary text
 * and the batsman and bowler ids. Every String getter passes its field through getValidString from
 * the base model. getBackground maps the score text to a small integer category.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class ScoreboardRunningBallModal extends AppBaseModel
{
    String ball;
    String batsman_id;
    String bowler_id;
    String commentary;
    String event;
    /**
     * Primitive, so it reads false when never set and, unlike the string fields, does not go
     * through getValidString.
     */
    boolean noball_dismissal;
    String over;
    String score;
    String text;

    public String getEvent()
    {
        return getValidString(this.event);
    }

    /**
     * True only when the event text is exactly ball in lower case; any other casing gives false.
     */
    public boolean isBallEvent()
    {
        return getEvent().equals("ball");
    }

    public void setEvent(String event)
    {
        this.event = event;
    }

    public String getBatsman_id()
    {
        return getValidString(this.batsman_id);
    }

    public void setBatsman_id(String batsman_id)
    {
        this.batsman_id = batsman_id;
    }

    public String getBowler_id()
    {
        return getValidString(this.bowler_id);
    }

    public void setBowler_id(String bowler_id)
    {
        this.bowler_id = bowler_id;
    }

    public String getOver()
    {
        return getValidString(this.over);
    }

    public void setOver(String over)
    {
        this.over = over;
    }

    public String getBall()
    {
        return getValidString(this.ball);
    }

    public void setBall(String ball)
    {
        this.ball = ball;
    }

    public String getScore()
    {
        return getValidString(this.score);
    }

    public void setScore(String score)
    {
        this.score = score;
    }

    public String getCommentary()
    {
        return getValidString(this.commentary);
    }

    public void setCommentary(String commentary)
    {
        this.commentary = commentary;
    }

    public boolean isNoball_dismissal()
    {
        return this.noball_dismissal;
    }

    public void setNoball_dismissal(boolean noball_dismissal)
    {
        this.noball_dismissal = noball_dismissal;
    }

    public String getText()
    {
        return getValidString(this.text);
    }

    public void setText(String text)
    {
        this.text = text;
    }

    /**
     * Scores 1, 2, 3 and 5 all give 1; 4 gives 4, 6 gives 6, 0 gives 11 and the letter w gives 10;
     * any other text, such as an empty score, gives -1. Matching ignores case, which matters only
     * for w versus W.
     */
    public int getBackground()
    {
        String score = getScore();
        if (!score.equalsIgnoreCase("1") && !score.equalsIgnoreCase("2") && !score.equalsIgnoreCase("3") && !score.equalsIgnoreCase("5"))
        {
            if (score.equalsIgnoreCase("4"))
            {
                return 4;
            }
            if (score.equalsIgnoreCase("6"))
            {
                return 6;
            }
            if (score.equalsIgnoreCase("0"))
            {
                return 11;
            }
            if (score.equalsIgnoreCase("w"))
            {
                return 10;
            }
            return -1;
        }
        return 1;
    }
}

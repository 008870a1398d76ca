/*
 * Holds a contest's staggered bonus table as parallel string lists, one index per team-count
 * range, plus an entry fee. getTeamWiseData expands those ranges into a JSON object keyed by team
 * count, building it on the first call and caching it. All the lists must be set, each at least as
 * long as per_from_p, before that first call.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContestStaggerBonusModel extends AppBaseModel
{
    List<String> bonus;
    String entryFee;
    List<String> free_entry;
    List<String> per_from_p;
    List<String> per_to_p;
    JSONObject teamWiseData;
    List<String> type;

    public List<String> getBonus()
    {
        return this.bonus;
    }

    public void setBonus(List<String> bonus)
    {
        this.bonus = bonus;
    }

    public List<String> getFree_entry()
    {
        return this.free_entry;
    }

    public void setFree_entry(List<String> free_entry)
    {
        this.free_entry = free_entry;
    }

    public List<String> getPer_to_p()
    {
        return this.per_to_p;
    }

    public void setPer_to_p(List<String> per_to_p)
    {
        this.per_to_p = per_to_p;
    }

    public List<String> getType()
    {
        return this.type;
    }

    public void setType(List<String> type)
    {
        this.type = type;
    }

    public List<String> getPer_from_p()
    {
        return this.per_from_p;
    }

    public void setPer_from_p(List<String> per_from_p)
    {
        this.per_from_p = per_from_p;
    }

    /**
     * Counts ranges, not team counts, and gives 0 when per_from_p is unset.
     */
    public int size()
    {
        List<String> list = this.per_from_p;
        return list == null ? 0 : list.size();
    }

    public String getEntryFee()
    {
        return this.entryFee;
    }

    public void setEntryFee(String entryFee)
    {
        this.entryFee = entryFee;
    }

    public JSONObject getTeamWiseData()
    {
        // Built only once: no setter clears this cache, so list changes made after the first call
        // are not reflected.
        if (this.teamWiseData == null)
        {
            try
            {
                this.teamWiseData = calculateTeamWiseData();
            }
            catch (JSONException e)
            {
                // Only JSONException is caught here, so a non-numeric from, to or bonus value
                // still throws NumberFormatException out of this getter.
                this.teamWiseData = new JSONObject();
            }
        }
        return this.teamWiseData;
    }

    // Expands each from/to range into one entry per team count
    private JSONObject calculateTeamWiseData() throws JSONException
    {
        JSONObject JSONObject = new JSONObject();
        for (int i = 0; i < this.per_from_p.size(); i++)
        {
            int parseInt = Integer.parseInt(this.per_from_p.get(i).toString());
            int parseInt2 = Integer.parseInt(this.per_to_p.get(i).toString());
            double parseDouble = Double.parseDouble(this.bonus.get(i).toString());
            String bonusType = this.type.get(i).toString();
            String freeEntry = this.free_entry.get(i).toString();
            // The range is inclusive: from 1, to 3, bonus 10, type P and free entry 0 give keys 1,
            // 2 and 3, each holding {bonus: 10.0, bonusType: P, freeEntry: 0}; a from above its to
            // adds nothing.
            while (parseInt <= parseInt2)
            {
                JSONObject JSONObject2 = new JSONObject();
                JSONObject2.put("bonus", parseDouble);
                JSONObject2.put("bonusType", bonusType);
                JSONObject2.put("freeEntry", freeEntry);
                // put replaces an existing key, so where ranges overlap the later index wins.
                JSONObject.put(String.valueOf(parseInt), JSONObject2);
                parseInt++;
            }
        }
        return JSONObject;
    }
}

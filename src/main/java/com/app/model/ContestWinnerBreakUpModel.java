package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

/**
 * A prize table as parallel lists: row i pays per_price for ranks per_min_p to per_max_p
 * (per_percent of the pool); gadget, when present, names a non-cash prize for the row.
 */
public class ContestWinnerBreakUpModel extends AppBaseModel {

    List<String> per_min_p;
    List<String> per_max_p;
    List<String> per_price;
    List<String> per_percent;
    List<String> gadget;

    public List<String> getPer_min_p() {
        return per_min_p;
    }

    public List<String> getPer_max_p() {
        return per_max_p;
    }

    public List<String> getPer_price() {
        return per_price;
    }

    public List<String> getPer_percent() {
        return per_percent;
    }

    public List<String> getGadget() {
        return gadget;
    }

    /**
     * Number of rows, counted on per_min_p; 0 when it is missing.
     */
    public int size() {
        // Reading the other lists up to size() needs each of them to be at least as long as
        // per_min_p.
        return per_min_p == null ? 0 : per_min_p.size();
    }
}

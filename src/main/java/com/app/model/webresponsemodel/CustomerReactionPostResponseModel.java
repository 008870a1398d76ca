/*
 * Carries two lists, UsertReactionModel entries in data and ReactionsModel entries in reactions,
 * each with its own getter.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ReactionsModel;
import com.app.model.UsertReactionModel;

import java.util.List;

public class CustomerReactionPostResponseModel extends AppBaseResponseModel {
    List<UsertReactionModel> data;
    List<ReactionsModel> reactions;

    public List<UsertReactionModel> getData() {
        return data;
    }
    /**
     * The getter name differs from the field: it returns the reactions list.
     */
    public List<ReactionsModel> getReactionsData() {
        return reactions;
    }
}

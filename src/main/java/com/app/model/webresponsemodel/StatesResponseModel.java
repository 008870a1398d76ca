/*
 * Wraps a states response whose data is a list of StateModel, with a getter and no setter.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.StateModel;

import java.util.List;

public class StatesResponseModel extends AppBaseResponseModel {

    List<StateModel> data;

    public List<StateModel> getData() {
        return data;
    }

}

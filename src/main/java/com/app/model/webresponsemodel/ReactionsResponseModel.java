/*
 * Reply holding a list of ReactionsModel entries, exposed through a getter and no setter.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ReactionsModel;

import java.util.List;

public class ReactionsResponseModel extends AppBaseResponseModel {

    List<ReactionsModel> data;

    public List<ReactionsModel> getData() {
        return data;
    }
}

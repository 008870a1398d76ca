/*
 * Wraps a slider response whose data is a list of SliderModel, with a getter and no setter.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.SliderModel;

import java.util.List;

public class SliderResponseModel extends AppBaseResponseModel {

    List<SliderModel> data;

    public List<SliderModel> getData() {
        return data;
    }
}

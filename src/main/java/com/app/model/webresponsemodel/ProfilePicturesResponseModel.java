/*
 * Reply whose data is a plain list of Strings, with only a getter.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.List;

public class ProfilePicturesResponseModel extends AppBaseResponseModel {

    List<String> data;

    public List<String> getData() {
        return data;
    }
}

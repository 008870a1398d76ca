/*
 * Reply carrying a list of NotificationModel entries, exposed only through a getter, with no
 * setter.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.NotificationModel;

import java.util.List;

public class NotificationsResponseModel extends AppBaseResponseModel {

    List<NotificationModel> data;

    public List<NotificationModel> getData() {
        return data;
    }
}

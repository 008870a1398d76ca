/*
 * A logout reply carries only the fields inherited from AppBaseResponseModel.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

public class LogoutResponseModel extends AppBaseResponseModel {
}

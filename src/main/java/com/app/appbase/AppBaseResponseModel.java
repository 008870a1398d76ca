/*
 * Gives the app its own response base type, adding nothing yet.
 */
package com.app.appbase;

import com.medy.retrofitwrapper.WebServiceBaseResponseModel;

public class AppBaseResponseModel extends WebServiceBaseResponseModel {

}

/*
 * An empty model type that adds no fields or methods to AppBaseModel.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class CustomIconModel extends AppBaseModel {

}

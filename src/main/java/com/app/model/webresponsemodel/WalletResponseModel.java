/*
 * Adds no fields; a wallet reply carries only the inherited base response members.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

public class WalletResponseModel extends AppBaseResponseModel {
}

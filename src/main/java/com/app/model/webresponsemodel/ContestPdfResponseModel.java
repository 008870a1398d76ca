/*
 * Wraps a single ContestModel as the payload of this response, read back through getData.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ContestModel;

public class ContestPdfResponseModel extends AppBaseResponseModel {
    ContestModel data;

    public ContestModel getData() {
        return data;
    }
}

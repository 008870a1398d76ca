package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * An installed UPI payment app: its package, its label, its logo (a drawable resource) and its
 * version code (-1 when unknown).
 */
public class UpiAppModel extends AppBaseModel {

    String packageName;
    String applicationName;
    /**
     * A drawable resource id, not an image URL like the server models' image fields.
     */
    int logo;
    long version;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    /**
     * Set -1 when the app's version code cannot be read.
     */
    public void setVersion(long version) {
        this.version = version;
    }
}

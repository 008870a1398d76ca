/*
 * Stores a coordinate pair and address parts as plain fields, with no checks or conversion. Each
 * setter overwrites one value on its own, so a caller filling it in must set every part itself.
 * Parts never set stay null, and the coordinates stay 0.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The device's last known location with its geocoded address, kept in preferences.
 */
public class DeviceLastLocation extends AppBaseModel {

    /**
     * Degrees exactly as the caller gives them, with no range check, so 0 here can mean unset.
     */
    private double latitude;
    private double longitude;
    private String address;
    private String city;
    private String state;
    private String country;
    private String postalCode;
    private String knownName;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Address parts are stored exactly as given, so null or empty values are kept.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setKnownName(String knownName) {
        this.knownName = knownName;
    }
}

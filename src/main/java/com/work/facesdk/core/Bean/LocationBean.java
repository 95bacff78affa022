package com.work.facesdk.core.Bean;

/**
 * Last known position as strings; both stay null when no location is available.
 */
public class LocationBean {

    /**
     * Coordinates are strings, so they can go straight into PostValidateModel's string fields.
     */
    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}

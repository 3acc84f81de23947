/*
 * Holds one location sample as four strings, in the same shape as a row of the track table, so
 * values pass between TrackingService and BikerTrackingDB without conversion.
 */
package com.telvavan.deliverytracker.pojo;

/**
 * One recorded track point, as BikerTrackingDB keeps it until it is sent.
 */
public class LatLngPojo {
    /**
     * Kept as text, as stored; anyone who needs numbers, such as TrackingService for distances,
     * parses them.
     */
    String lat;
    String lng;
    String timeStamp;
    String battery;

    public LatLngPojo(String lat, String lng, String timeStamp, String battery) {
        this.lat = lat;
        this.lng = lng;
        this.timeStamp = timeStamp;
        this.battery = battery;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getBattery() {
        return battery;
    }
}

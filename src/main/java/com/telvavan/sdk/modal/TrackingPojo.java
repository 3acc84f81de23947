/*
 * Plain holder for one tracked location point. Every value except the moving flag is kept as a
 * String, so callers convert numbers to text before setting them. It has no logic or validation; a
 * field that is never set stays null, or false for moving.
 */
package com.telvavan.sdk.modal;

/**
 * One location fix as the SDK stores it in its Tracking table.
 */
public class TrackingPojo {
    /**
     * TransporterService fills speed with the raw speed and velocity with that value times 3.6. It
     * fills timeStamp from the device clock and locationTime from the fix's own time.
     */
    private String lat, lng, timeStamp, battery, speed, velocity, bearing, accuracy, locationTime, altitude;
    private boolean moving;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getVelocity() {
        return velocity;
    }

    public void setVelocity(String velocity) {
        this.velocity = velocity;
    }

    public String getBearing() {
        return bearing;
    }

    public void setBearing(String bearing) {
        this.bearing = bearing;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public String getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(String locationTime) {
        this.locationTime = locationTime;
    }

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public boolean isMoving() {
        return moving;
    }

    /**
     * Whether the biker was moving when the point was taken.
     */
    public void setMoving(boolean moving) {
        this.moving = moving;
    }
}

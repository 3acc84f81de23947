/*
 * Gson target for the parent_data object of a response, describing one trip or run: origin and
 * destination, driver, vehicle and biker contact details, timing, distance and weight. Each field
 * reads only the JSON key in its @SerializedName, and these mix snake_case keys such as driver_no
 * with camelCase ones such as bikerContact and trackingId, so each key must be copied exactly.
 * Getters and setters pass values through unchanged.
 */
package com.telvavan.deliverytracker.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParentData
{
    @SerializedName("origin")
    @Expose
    private String origin;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("bikerContact")
    @Expose
    private String bikerContact;
    /**
     * Reads the _id key; the underscore is part of the key, so JSON that used a plain id key would
     * leave this null.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("exp_completion")
    @Expose
    private String expCompletion;
    @SerializedName("driver_no")
    @Expose
    private String driverNo;
    /**
     * The boolean flags here are boxed, so disabled and dcApproval have three states: true, false,
     * and null when the key is missing; unboxing the null case throws.
     */
    @SerializedName("disabled")
    @Expose
    private Boolean disabled;
    @SerializedName("vehicle_no")
    @Expose
    private String vehicleNo;
    /**
     * Read from the all-lowercase userid key, so a camelCase userId in the JSON would not match.
     */
    @SerializedName("userid")
    @Expose
    private String userid;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("consumer")
    @Expose
    private String consumer;
    /**
     * Kept as raw text, as is date; no parsing or time-zone handling happens in this class.
     */
    @SerializedName("timestamp")
    @Expose
    private String timestamp;
    @SerializedName("driver_name")
    @Expose
    private String driverName;
    @SerializedName("delivery_type")
    @Expose
    private String deliveryType;
    /**
     * The numeric values td, distance and weight parse as Double, accepting JSON integers or
     * decimals, and stay null when absent.
     */
    @SerializedName("td")
    @Expose
    private Double td;
    /**
     * Declared as Object, so Gson keeps whatever JSON shape arrives: a string gives a String, a
     * number a Double, an object a map, and JSON null or a missing key gives null. Callers must
     * check the runtime type before casting.
     */
    @SerializedName("startTime")
    @Expose
    private Object startTime;
    @SerializedName("dc_approval")
    @Expose
    private Boolean dcApproval;
    @SerializedName("destination")
    @Expose
    private String destination;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("distance")
    @Expose
    private Double distance;
    @SerializedName("bikerCode")
    @Expose
    private String bikerCode;
    /**
     * trackingId comes from a separate key from _id; both are plain strings and nothing here links
     * them.
     */
    @SerializedName("trackingId")
    @Expose
    private String trackingId;
    @SerializedName("weight")
    @Expose
    private Double weight;
    /**
     * Same loose Object typing as startTime, so the two may hold different runtime types in one
     * response.
     */
    @SerializedName("endTime")
    @Expose
    private Object endTime;

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBikerContact() {
        return bikerContact;
    }

    public void setBikerContact(String bikerContact) {
        this.bikerContact = bikerContact;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExpCompletion() {
        return expCompletion;
    }

    public void setExpCompletion(String expCompletion) {
        this.expCompletion = expCompletion;
    }

    public String getDriverNo() {
        return driverNo;
    }

    public void setDriverNo(String driverNo) {
        this.driverNo = driverNo;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getConsumer() {
        return consumer;
    }

    public void setConsumer(String consumer) {
        this.consumer = consumer;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public Double getTd() {
        return td;
    }

    public void setTd(Double td) {
        this.td = td;
    }

    /**
     * Returns the value as parsed, with no conversion; casting it to a specific type throws
     * ClassCastException if the JSON shape differs.
     */
    public Object getStartTime() {
        return startTime;
    }

    public void setStartTime(Object startTime) {
        this.startTime = startTime;
    }

    public Boolean getDcApproval() {
        return dcApproval;
    }

    public void setDcApproval(Boolean dcApproval) {
        this.dcApproval = dcApproval;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getBikerCode() {
        return bikerCode;
    }

    public void setBikerCode(String bikerCode) {
        this.bikerCode = bikerCode;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public Object getEndTime() {
        return endTime;
    }

    public void setEndTime(Object endTime) {
        this.endTime = endTime;
    }

}

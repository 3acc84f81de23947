/*
 * Models one shipment in a delivery run as read from JSON by Gson, with key names fixed by each
 * @SerializedName rather than by field names. Entries can be sorted by undelivered_counter through
 * compareTo, and the class is Serializable, so a whole instance can travel through Java
 * serialization, for example in Android intent extras. Getters and setters only read and write the
 * fields; no value is checked or converted.
 */
package com.telvavan.deliverytracker.pojo;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also serializes endlatlng and virtual_no_list, so their
 * runtime types must be serializable whenever they are non-null.
 */
public class DeliveriesList implements Comparable<DeliveriesList> ,Serializable {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("payment_mode")
    @Expose
    private String payment_mode;
    /**
     * The awb_no key lands here; it is distinct from the _id key, which fills id.
     */
    @SerializedName("awb_no")
    @Expose
    private String awbNo;
    public String getAwbNo() {
        return awbNo;
    }

    public void setAwbNo(String awbNo) {
        this.awbNo = awbNo;
    }


    public Endlatlng getEndlatlng() {
        return endlatlng;
    }

    public void setEndlatlng(Endlatlng endlatlng) {
        this.endlatlng = endlatlng;
    }

    @SerializedName("endlatlng")
    @Expose
    private Endlatlng endlatlng;

    @SerializedName("address")
    @Expose
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @SerializedName("product_company_name")
    @Expose
    private String productCompanyName;

    public String getProductCompanyName() {
        return productCompanyName;
    }

    public void setProductCompanyName(String productCompanyName) {
        this.productCompanyName = productCompanyName;
    }

    /**
     * Boxed Double fields such as td and distance become null when their key is absent, so
     * unboxing them needs a null check.
     */
    @SerializedName("td")
    @Expose
    private Double td;

    public Double getTd() {
        return td;
    }

    public void setTd(Double td) {
        this.td = td;
    }

    @SerializedName("consignee_name")
    @Expose
    private String consigneeName;

    public String getConsigneeName() {
        return consigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    @SerializedName("consignee_no")
    @Expose
    private String consigneeNo;

    public String getConsigneeNo() {
        return consigneeNo;
    }

    public void setConsigneeNo(String consigneeNo) {
        this.consigneeNo = consigneeNo;
    }

    @SerializedName("_id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @SerializedName("distance")
    @Expose
    private Double distance;

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    /**
     * The amount arrives as text, not a number, so any arithmetic needs a parse by the caller.
     */
    @SerializedName("cod_amount")
    @Expose
    private String cod_amount;

    public String getCod_amount() {
        return cod_amount;
    }

    public void setCod_amount(String cod_amount) {
        this.cod_amount = cod_amount;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    /**
     * Separate from status; the two keys are stored independently and nothing here keeps them
     * consistent.
     */
    @SerializedName("delivery_status")
    @Expose
    private String deliveryStatus;

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }


    public String getCustomerPromisedDate() {
        return customerPromisedDate;
    }

    public void setCustomerPromisedDate(String customerPromisedDate) {
        this.customerPromisedDate = customerPromisedDate;
    }

    @SerializedName("customer_promised_date")
    @Expose
    private String customerPromisedDate;

    @SerializedName("exotel_pin")
    @Expose
    private String exotelPin;

    /**
     * Null when the key is missing; the getter exposes this same list, not a copy.
     */
    @SerializedName("virtual_no_list")
    @Expose
    private List<String> virtual_no_list;
    /**
     * Primitive, so an absent fake_update key leaves false, the Java default, rather than null.
     */
    @SerializedName("fake_update")
    @Expose
    private boolean fake_update;

    /**
     * Primitive int, so an absent key reads as 0; compareTo sorts on this value.
     */
    @SerializedName("undelivered_counter")
    @Expose
    private int undelivered_counter;
    /**
     * Filled from the customer_otp key, not from a key named otp; otp_vn below comes from its own
     * key.
     */
    @SerializedName("customer_otp")
    @Expose
    private String otp;
    @SerializedName("delivery_attempt_subreason")
    @Expose
    private String attemptSubreason;

    public String getAttemptSubreason() {
        return attemptSubreason;
    }

    public void setAttemptSubreason(String attemptSubreason) {
        this.attemptSubreason = attemptSubreason;
    }

    public String getExotelPin() {
        return exotelPin;
    }

    public void setExotelPin(String exotelPin) {
        this.exotelPin = exotelPin;
    }

    public List<String> getVirtual_no_list() {
        return virtual_no_list;
    }

    public void setVirtual_no_list(List<String> virtual_no_list) {
        this.virtual_no_list = virtual_no_list;
    }

    public boolean isFake_update() {
        return fake_update;
    }

    public void setFake_update(boolean fake_update) {
        this.fake_update = fake_update;
    }

    public int getUndelivered_counter() {
        return undelivered_counter;
    }

    public void setUndelivered_counter(int undelivered_counter) {
        this.undelivered_counter = undelivered_counter;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getOtp_vn() {
        return otp_vn;
    }

    public void setOtp_vn(String otp_vn) {
        this.otp_vn = otp_vn;
    }

    @SerializedName("otp_vn")
    @Expose
    private String otp_vn;

    // Sorts by undelivered counter, highest first
    @Override
    public int compareTo(@NonNull DeliveriesList o) {
        // Subtracting this counter from the other's gives descending order: with this at 2 and o
        // at 5 the result is 3, so this entry follows o. Equal counters return 0, and a stable
        // sort such as Collections.sort keeps their input order.
        return o.getUndelivered_counter() - this.undelivered_counter;
    }
}

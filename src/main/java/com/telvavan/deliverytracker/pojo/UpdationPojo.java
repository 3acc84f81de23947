/*
 * Holds one delivery update: the shipment keys _id and awb, position as lat and lng text, a
 * timestamp, a cod value, notes, the attempt code and sub-reason, receiver details, payment mode
 * and rfr_date. Every value is a String stored as given, and no annotations rename fields, so the
 * field names themselves are the names any reflection-based serializer would write.
 */
package com.telvavan.deliverytracker.pojo;

public class UpdationPojo {
    /**
     * Access is mixed: _id, timeStamp, cod, notes and awb are package-private, so classes in this
     * package can set them directly, while the rest go only through setters.
     */
    String _id;
    /**
     * Coordinates are text, not numbers, so no range or format is checked and any value, including
     * null, is kept.
     */
    private String lat;
    private String lng;
    String timeStamp;
    String cod;
    String notes;

    public String getDelivery_attempt_code() {
        return delivery_attempt_code;
    }

    public void setDelivery_attempt_code(String delivery_attempt_code) {
        this.delivery_attempt_code = delivery_attempt_code;
    }

    public String getDelivery_attempt_sub_reason() {
        return delivery_attempt_sub_reason;
    }

    public void setDelivery_attempt_sub_reason(String delivery_attempt_sub_reason) {
        this.delivery_attempt_sub_reason = delivery_attempt_sub_reason;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getReceived_by_relation() {
        return received_by_relation;
    }

    public void setReceived_by_relation(String received_by_relation) {
        this.received_by_relation = received_by_relation;
    }

    public String getReceiver_phone() {
        return receiver_phone;
    }

    public void setReceiver_phone(String receiver_phone) {
        this.receiver_phone = receiver_phone;
    }

    private String delivery_attempt_code;
    private String delivery_attempt_sub_reason;
    private String receiver_name;
    private String received_by_relation;
    private String receiver_phone;

    String awb;

    private String payment_mode;
    private String rfr_date;

    /**
     * Leaves all fourteen fields null for setter-by-setter filling.
     */
    public UpdationPojo() {

    }

    /**
     * Takes fourteen String parameters in the order id, awb, lat, lng, timeStamp, cod, notes, the
     * attempt code and sub-reason, the three receiver values, payment_mode, rfr_date; because all
     * share one type, swapping two still compiles, so callers must match this order exactly. The
     * id argument is stored in _id.
     */
    public UpdationPojo(String id, String awb, String lat, String lng, String timeStamp, String cod, String notes, String delivery_attempt_code, String delivery_attempt_sub_reason, String receiver_name, String received_by_relation, String receiver_phone, String payment_mode, String rfr_date) {
        this._id = id;
        this.awb = awb;
        this.lat = lat;
        this.lng = lng;
        this.timeStamp = timeStamp;
        this.cod = cod;
        this.notes = notes;
        this.delivery_attempt_code = delivery_attempt_code;
        this.delivery_attempt_sub_reason = delivery_attempt_sub_reason;
        this.receiver_name = receiver_name;
        this.received_by_relation = received_by_relation;
        this.receiver_phone = receiver_phone;
        this.payment_mode = payment_mode;
        this.rfr_date = rfr_date;
    }

    /**
     * The getter and setter names keep the underscore, so bean-style tools see the property as
     * _id.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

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

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getAwb() {
        return awb;
    }

    public void setAwb(String awb) {
        this.awb = awb;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public String getRfr_date() {
        return rfr_date;
    }

    public void setRfr_date(String rfr_date) {
        this.rfr_date = rfr_date;
    }
}

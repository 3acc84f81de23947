/*
 * Gson mapping target for a delivery-run summary: each @SerializedName ties a field to a
 * snake_case JSON key, and @Expose keeps the field when the Gson instance is built to exclude
 * unannotated fields. Nested deliveries parse into DeliveriesList items.
 */
package com.telvavan.deliverytracker.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Data
{

    @SerializedName("depot_name")
    @Expose
    private String depotName;
    @SerializedName("biker_name")
    @Expose
    private String bikerName;
    @SerializedName("drs_no")
    @Expose
    private String drsNo;
    @SerializedName("total_weight")
    @Expose
    private String totalWeight;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Boxed Integer, so a missing or null total_deliveries key leaves this null and unboxing it
     * throws; nothing here ties it to the list's size.
     */
    @SerializedName("total_deliveries")
    @Expose
    private Integer totalDeliveries;
    /**
     * Stays null, not empty, when the response lacks deliveries_list, so callers must check before
     * iterating; the getter hands back this same list object, so changes made through it alter
     * this instance.
     */
    @SerializedName("deliveries_list")
    @Expose
    private ArrayList<DeliveriesList> deliveriesList = null;
    @SerializedName("route_name")
    @Expose
    private String routeName;

    public String getDepotName() {
        return depotName;
    }

    public void setDepotName(String depotName) {
        this.depotName = depotName;
    }

    public String getBikerName() {
        return bikerName;
    }

    public void setBikerName(String bikerName) {
        this.bikerName = bikerName;
    }

    public String getDrsNo() {
        return drsNo;
    }

    public void setDrsNo(String drsNo) {
        this.drsNo = drsNo;
    }

    public String getTotalWeight() {
        return totalWeight;
    }

    public void setTotalWeight(String totalWeight) {
        this.totalWeight = totalWeight;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getTotalDeliveries() {
        return totalDeliveries;
    }

    public void setTotalDeliveries(Integer totalDeliveries) {
        this.totalDeliveries = totalDeliveries;
    }

    public ArrayList<DeliveriesList> getDeliveriesList() {
        return deliveriesList;
    }

    public void setDeliveriesList(ArrayList<DeliveriesList> deliveriesList) {
        this.deliveriesList = deliveriesList;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }
}

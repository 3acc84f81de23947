/*
 * Top-level Gson target for an API response, carrying a success flag, a message, version codes,
 * several frequency settings and two nested payloads, ParentData and Data. Each field is filled
 * only from the JSON key in its @SerializedName, so renaming a field leaves parsing unchanged but
 * changing an annotation changes which key is read.
 */
package com.telvavan.deliverytracker.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MainPojo {
    /**
     * Boxed Boolean, so it is null when the key is missing; a plain if on getApiSuccess() would
     * then throw on unboxing.
     */
    @SerializedName("api_success")
    @Expose
    private Boolean apiSuccess;
    @SerializedName("parent_data")
    @Expose
    private ParentData parentData;
    /**
     * version_code is kept as text, unlike the int update and minimum version codes below, so
     * comparing them needs a parse.
     */
    @SerializedName("version_code")
    @Expose
    private String versionCode;

    public String getFastestGpsFrequency() {
        return fastestGpsFrequency;
    }

    public void setFastestGpsFrequency(String fastestGpsFrequency) {
        this.fastestGpsFrequency = fastestGpsFrequency;
    }

    public String getGpsFrequency() {
        return gpsFrequency;
    }

    public void setGpsFrequency(String gpsFrequency) {
        this.gpsFrequency = gpsFrequency;
    }

    /**
     * Every frequency value is stored as a String exactly as sent; no unit or range is checked
     * here.
     */
    @SerializedName("fastest_gps_frequency")
    @Expose
    private String fastestGpsFrequency;

    @SerializedName("gps_frequency")
    @Expose
    private String gpsFrequency;
    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("update_frequency")
    @Expose
    private String updateFrequency;

    public String getUpdateFrequency() {
        return updateFrequency;
    }

    public void setUpdateFrequency(String updateFrequency) {
        this.updateFrequency = updateFrequency;
    }

    public String getNetworkFrequency() {
        return networkFrequency;
    }

    public void setNetworkFrequency(String networkFrequency) {
        this.networkFrequency = networkFrequency;
    }

    @SerializedName("network_frequency")
    @Expose
    private String networkFrequency;

    /**
     * Primitive int: a missing key leaves 0, so callers cannot tell an absent code from a sent
     * zero.
     */
    @SerializedName("update_version_code")
    @Expose
    private int updateVersionCode;

    public int getUpdateVersionCode() {
        return updateVersionCode;
    }

    public void setUpdateVersionCode(int updateVersionCode) {
        this.updateVersionCode = updateVersionCode;
    }

    public int getMinimumVersionCode() {
        return minimumVersionCode;
    }

    public void setMinimumVersionCode(int minimumVersionCode) {
        this.minimumVersionCode = minimumVersionCode;
    }

    /**
     * Same primitive behaviour as updateVersionCode: an absent key means 0.
     */
    @SerializedName("minimum_version_code")
    @Expose
    private int minimumVersionCode;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Boolean getApiSuccess() {
        return apiSuccess;
    }

    public void setApiSuccess(Boolean apiSuccess) {
        this.apiSuccess = apiSuccess;
    }

    public ParentData getParentData() {
        return parentData;
    }

    public void setParentData(ParentData parentData) {
        this.parentData = parentData;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

}

/*
 * Holds five text values for one delivery input, keyed by the awb string, with no validation or
 * conversion: the setters and the five-argument constructor store exactly what they receive, null
 * included.
 */
package com.telvavan.deliverytracker.pojo;

public class BikerInputPojo
{
    String awb;
    String notes;
    String deliver;
    String cod;
    String timsStamp;

    /**
     * Every argument is a String, so the order awb, notes, deliver, cod, timsStamp is the only
     * guard against swapped values.
     */
    public BikerInputPojo(String awb, String notes, String deliver, String cod, String timsStamp) {
        this.awb = awb;
        this.notes = notes;
        this.deliver = deliver;
        this.cod = cod;
        this.timsStamp = timsStamp;
    }

    /**
     * Leaves every field null until the setters run.
     */
    public BikerInputPojo() {

    }

    public String getAwb() {
        return awb;
    }

    public void setAwb(String awb) {
        this.awb = awb;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getDeliver() {
        return deliver;
    }

    public void setDeliver(String deliver) {
        this.deliver = deliver;
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public String getTimsStamp() {
        return timsStamp;
    }

    public void setTimsStamp(String timsStamp) {
        this.timsStamp = timsStamp;
    }
}

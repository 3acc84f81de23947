/*
 * Carries one biker row of name, code, contact and a numeric identifier; the fields are public, so
 * callers may bypass the getters and setters, which add no logic.
 */
package com.telvavan.deliverytracker.pojo;

public class BikerListPojo {
    /**
     * This is the only constructor, so every instance needs all four values up front; identifier
     * is a primitive long and cannot be null.
     */
    public BikerListPojo(String name, String bikerCode, String contact, long identifier) {
        this.name = name;
        this.bikerCode = bikerCode;
        this.contact = contact;
        this.identifier = identifier;
    }

    public String name;
    public String bikerCode;
    public String contact;
    public long identifier;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBikerCode() {
        return bikerCode;
    }

    public void setBikerCode(String bikerCode) {
        this.bikerCode = bikerCode;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(long identifier) {
        this.identifier = identifier;
    }
}

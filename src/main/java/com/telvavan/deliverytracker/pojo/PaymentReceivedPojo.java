package com.telvavan.deliverytracker.pojo;

/**
 * A UPI payment found for a delivery, kept so that it is not asked for again.
 */
public class PaymentReceivedPojo {
    String awb;
    int amount;

    public PaymentReceivedPojo(String awb, int amount) {
        this.awb = awb;
        this.amount = amount;
    }

    public String getAwb() {
        return awb;
    }

    public int getAmount() {
        return amount;
    }
}

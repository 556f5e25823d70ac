package com.cyvatix.opensdk.entity;

/**
 * What the game gets on a successful payment: the server's order id.
 */
public class PaymentToken {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}

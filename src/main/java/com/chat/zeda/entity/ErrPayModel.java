/*
 * Keeps a purchase's data and signature strings together with an order id and an isOk flag that
 * starts false. The constructor requires the data and the signature. orderId stays null until
 * setOrderId is called, and isOk changes only through setOk.
 */
package com.chat.zeda.entity;

public class ErrPayModel {
    String purchaseData;
    String signature;
    String orderId;
    /**
     * The flag is false after construction, whatever the arguments.
     */
    boolean isOk = false;

    public ErrPayModel(String purchaseData, String signature) {
        this.purchaseData = purchaseData;
        this.signature = signature;
        isOk = false;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isOk() {
        return isOk;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public String toString() {
        return "ErrPayModel{" +
                "purchaseData='" + purchaseData + '\'' +
                ", signature='" + signature + '\'' +
                ", orderId='" + orderId + '\'' +
                ", isOk=" + isOk +
                '}';
    }
}

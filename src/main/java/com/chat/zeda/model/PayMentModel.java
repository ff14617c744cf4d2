/*
 * Plain mutable holder for one payment option: a display name, an icon path, two integer type
 * codes and the list of Commodities offered under it, filled through setters and read back through
 * getters with no checks or defaults.
 */
package com.chat.zeda.model;

import com.chat.zeda.entity.Commodities;

import java.util.List;

public class PayMentModel {

    private String paymentName;
    private int payType;
    private String payIconPath;
    private List<Commodities> commodities;
    private int channelType;
    public int getChannelType() {
        return channelType;
    }

    public List<Commodities> getCommodities() {
        return commodities;
    }

    public String getPayIconPath() {
        return payIconPath;
    }

    public int getPayType() {
        return payType;
    }

    public String getPaymentName() {
        return paymentName;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getCommodities; null is accepted.
     */
    public void setCommodities(List<Commodities> commodities) {
        this.commodities = commodities;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setPayIconPath(String payIconPath) {
        this.payIconPath = payIconPath;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    @Override
    public String toString() {
        // Prints commodities with the List's own toString, so each Commodities element appears
        // however that class formats itself.
        return "PayMentModel{" +
                "paymentName='" + paymentName + '\'' +
                ", payIconPath='" + payIconPath + '\'' +
                ", payType=" + payType +
                ", channelType=" + channelType +
                ", commodities=" + commodities +
                '}';
    }
}

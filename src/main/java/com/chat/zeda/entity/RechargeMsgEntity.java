/*
 * Holds the fields of one recharge request or notice: an int amount, a currency string, a channel
 * name, an int pay type, a product id, a remark and a type. All of them are plain getters and
 * setters with no validation.
 */
package com.chat.zeda.entity;

public class RechargeMsgEntity {

    /**
     * The amount is a bare int; its unit comes only from the separate currency string, and nothing
     * here keeps the two in step.
     */
    private int amount;
    private String channelName;
    private String currency;
    private int payType;
    private int productId;
    private String remark;
    private int type;

    public int getAmount() {
        return amount;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getCurrency() {
        return currency;
    }

    public int getPayType() {
        return payType;
    }

    public int getProductId() {
        return productId;
    }

    public String getRemark() {
        return remark;
    }

    public int getType() {
        return type;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Pairs a numeric uid with a nested PayInfo that holds a single url; getPayInfo returns null until
 * setPayInfo is called.
 */
package com.chat.zeda.entity;

public class OrderIdEntity {

    private int uid;
    private PayInfo payInfo;

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public int getUid() {
        return uid;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public static class PayInfo {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

/*
 * Holds an order response without extending BaseResult, so it carries its own message text and
 * integer result code beside the data.
 */
package com.chat.zeda.result;

public class VipCreaDateResult {

    private DataBean data;
    private String message;
    private int result;

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Holds two integers, oid and totalFee; each reads 0 when it was never set, and data itself is
     * null until setData is called.
     */
    public static class DataBean {

        private int oid;
        private int totalFee;

        public int getOid() {
            return oid;
        }

        public int getTotalFee() {
            return totalFee;
        }

        public void setOid(int oid) {
            this.oid = oid;
        }

        public void setTotalFee(int totalFee) {
            this.totalFee = totalFee;
        }
    }
}

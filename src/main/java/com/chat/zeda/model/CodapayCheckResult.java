/*
 * Plain data holder for a payment check reply: an integer result, a message, and a DataBean with a
 * deposit amount and a time value.
 */
package com.chat.zeda.model;

public class CodapayCheckResult {
    private DataBean data;
    private String message;
    private int result;

    /**
     * Returns null when no data object was set.
     */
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

    public static class DataBean {
        /**
         * Stored as an int, so any value outside the int range cannot be held here.
         */
        private int deposit;
        private long time;

        public int getDeposit() {
            return deposit;
        }

        public long getTime() {
            return time;
        }

        public void setDeposit(int deposit) {
            this.deposit = deposit;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}

/*
 * Wraps a result code, a message string and a nested DataBean in one envelope object with plain
 * getters and setters. Callers read the payload through getData, which returns null until setData
 * has been called.
 */
package com.chat.zeda.entity;

public class JoinEndModel {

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
     * The payload: callTime is held as a String, while gift and video are ints that start at 0 on
     * a new instance.
     */
    public static class DataBean {

        private String callTime;
        private int gift;
        private int video;

        public String getCallTime() {
            return callTime;
        }

        public int getGift() {
            return gift;
        }

        public int getVideo() {
            return video;
        }

        public void setCallTime(String callTime) {
            this.callTime = callTime;
        }

        public void setGift(int gift) {
            this.gift = gift;
        }

        public void setVideo(int video) {
            this.video = video;
        }
    }
}

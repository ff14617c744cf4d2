/*
 * Holds the send time of a message response and always yields a value, falling back to the current
 * time in milliseconds when the server gave none.
 */
package com.chat.zeda.result;

import java.util.Date;

public class SendMsgResult extends BaseResult {

    private DataBean data;

    /**
     * With no data, a DataBean stamped with the current time is created and stored, so later calls
     * return that same time.
     */
    public DataBean getData() {
        if (data != null) {
            return data;
        }

        data = new DataBean();
        data.setTime(new Date().getTime());
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private Long time;

        /**
         * An unset time gives the current clock, which can differ on each call.
         */
        public long getTime() {
            if (time != null) {
                return time;
            }
            return new Date().getTime();
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}

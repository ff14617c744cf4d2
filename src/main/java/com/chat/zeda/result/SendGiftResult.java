package com.chat.zeda.result;

public class SendGiftResult extends BaseResult {
    private Data data;

    public Data getData() {
        return data;
    }

    /** The sent gift's log id, the sender's deposit after it and the time. */
    public static class Data {
        private String uid;
        /**
         * The sender's balance as it stands after this gift is taken off.
         */
        private int deposit;
        private long time;

        public String getUid() {
            return uid;
        }

        public int getDeposit() {
            return deposit;
        }

        public long getTime() {
            return time;
        }
    }
}

/*
 * Plain data holder for a payment initialisation result: a nested InitResultBean carrying a result
 * code and a transaction id.
 */
package com.chat.zeda.model;

public class CodaPayResult {

    private InitResultBean initResult;

    /**
     * Returns null until setInitResult has stored a bean.
     */
    public InitResultBean getInitResult() {
        return initResult;
    }

    public void setInitResult(InitResultBean initResult) {
        this.initResult = initResult;
    }

    public static class InitResultBean {

        private int resultCode;
        private long txnId;

        public int getResultCode() {
            return resultCode;
        }

        public long getTxnId() {
            return txnId;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public void setTxnId(long txnId) {
            this.txnId = txnId;
        }
    }
}

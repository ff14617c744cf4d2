/*
 * Holds a configuration response without extending BaseResult, so it carries its own message text
 * and integer result code. The settings sit two levels down, as data, then config, then four
 * string values, and any level is null when it was never set.
 */
package com.chat.zeda.result;

public class ConfigResult {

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
     * Wraps the single config object; getConfig returns null when none was set.
     */
    public static class DataBean {

        private ConfigBean config;

        public ConfigBean getConfig() {
            return config;
        }

        public void setConfig(ConfigBean config) {
            this.config = config;
        }

        /**
         * All four values are plain strings, including the login flag, so callers must read and
         * compare the text themselves.
         */
        public static class ConfigBean {

            private String email;
            private String oauthLoginEnabled;
            private String subscription;
            private String whatsapp;

            public String getEmail() {
                return email;
            }

            public String getOauthLoginEnabled() {
                return oauthLoginEnabled;
            }

            public String getSubscription() {
                return subscription;
            }

            public String getWhatsapp() {
                return whatsapp;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setOauthLoginEnabled(String oauthLoginEnabled) {
                this.oauthLoginEnabled = oauthLoginEnabled;
            }

            public void setSubscription(String subscription) {
                this.subscription = subscription;
            }

            public void setWhatsapp(String whatsapp) {
                this.whatsapp = whatsapp;
            }
        }
    }
}

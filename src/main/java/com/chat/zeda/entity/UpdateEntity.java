/*
 * Wraps a result code, a VersionData with update details and a CustomerServiceBean with contact
 * strings. VersionData holds a force flag, a summary, a url and an int version. All access is
 * through plain getters and setters, and the nested objects stay null until set.
 */
package com.chat.zeda.entity;

public class UpdateEntity {

    private CustomerServiceBean customerService;
    /**
     * The field is read through getVersionData but written through setData, so its getter and
     * setter do not share one property name.
     */
    private VersionData data;
    private int result;

    public CustomerServiceBean getCustomerService() {
        return customerService;
    }

    public int getResult() {
        return result;
    }

    public VersionData getVersionData() {
        return data;
    }

    public void setCustomerService(CustomerServiceBean customerService) {
        this.customerService = customerService;
    }

    public void setData(VersionData data) {
        this.data = data;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public static class CustomerServiceBean {

        private String email;
        private String whatsapp;

        public String getEmail() {
            return email;
        }

        public String getWhatsapp() {
            return whatsapp;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setWhatsapp(String whatsapp) {
            this.whatsapp = whatsapp;
        }
    }

    public static class VersionData {

        /**
         * A primitive boolean, so it reads false until setForce(true) is called.
         */
        private boolean force;

        private String summary;
        private String url;
        private int version;

        public String getSummary() {
            return summary;
        }

        public String getUrl() {
            return url;
        }

        public int getVersion() {
            return version;
        }

        public boolean isForce() {
            return force;
        }

        public void setForce(boolean force) {
            this.force = force;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}

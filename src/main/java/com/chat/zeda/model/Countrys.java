/*
 * Data holder for one country's payment setup: a numeric country code, display name, currency
 * code, flag image path, payment URL, and the list of PayMentModel entries offered there.
 */
package com.chat.zeda.model;

import java.util.List;

public class Countrys {


    private int country;
    private String countryName;
    private int currency;
    private String nationalFlagPath;
    private String payUrl;

    /**
     * Returns the list that was set, or null when none was stored.
     */
    public List<PayMentModel> getPayments() {
        return payments;
    }

    public void setPayments(List<PayMentModel> payments) {
        this.payments = payments;
    }

    /**
     * Declared after its accessors but used the same way as the other fields.
     */
    private List<PayMentModel> payments;

    public int getCountry() {
        return country;
    }

    public String getCountryName() {
        return countryName;
    }

    public int getCurrency() {
        return currency;
    }

    public String getNationalFlagPath() {
        return nationalFlagPath;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public void setNationalFlagPath(String nationalFlagPath) {
        this.nationalFlagPath = nationalFlagPath;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    
}

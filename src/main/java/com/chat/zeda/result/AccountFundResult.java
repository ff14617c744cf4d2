/*
 * Holds the AccountFund payload of a response, adding only a data field to BaseResult.
 */
package com.chat.zeda.result;

import com.chat.zeda.entity.AccountFund;

public class AccountFundResult extends BaseResult {
    private AccountFund data;

    public AccountFund getData() {
        return data;
    }

    public void setData(AccountFund data) {
        this.data = data;
    }
}

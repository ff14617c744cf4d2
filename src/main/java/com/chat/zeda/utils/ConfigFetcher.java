/*
 * Requests the remote settings on each fetchConfig call and copies the email and WhatsApp values
 * from the response into static fields on MyApplication. Nothing is returned, and a field keeps
 * its earlier value when the matching value is empty.
 */
package com.chat.zeda.utils;

import android.text.TextUtils;

import com.chat.zeda.base.MyApplication;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.ConfigResult;
import com.niuniu.web.callback.HttpCallback;

public class ConfigFetcher {

    public void fetchConfig() {
        ServerApi.getInstance().fetchSettings(new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.logDebug("config:", s);
                ConfigResult result = JsonUtils.fromJson(s, ConfigResult.class);
                // A parse failure, a nonzero result code, or missing data or config ends the
                // callback without changing anything.
                if (null == result || result.getResult() != 0 || null == result.getData() || null == result.getData().getConfig())
                    return;
                ConfigResult.DataBean.ConfigBean config = result.getData().getConfig();

                //邮箱
                if (null != config.getEmail() && !TextUtils.isEmpty(config.getEmail())) {
                    MyApplication.supportEmail = config.getEmail();
                }

                //whatsApp
                if (null != config.getWhatsapp() && !TextUtils.isEmpty(config.getWhatsapp())) {
                    MyApplication.gcmSenderId = config.getWhatsapp();
                }
            }
        });
    }
}

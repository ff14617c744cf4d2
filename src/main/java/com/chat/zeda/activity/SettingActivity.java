/*
 * Routes each settings row to its screen or action: language, the two policy pages, an update
 * check, about, and log out. Log out runs only after the user confirms in a dialog.
 */
package com.chat.zeda.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chat.zeda.R;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.model.MyofferUpdateManager;
import com.chat.zeda.utils.ApiUrls;
import com.chat.zeda.utils.DialogUtils;

/**
 * Settings: language, the privacy and UGC policies, the update check, about, and log out.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initBeforeLayout() {
    }

    @Override
    protected void initViews() {
        setTransparentStatusBar();
        ((TextView) findViewById(R.id.top_bar_title_tv)).setText(R.string.activity_setting);
        // All seven rows share onClick, which tells them apart by view id.
        for (int id : new int[]{R.id.top_bar_back_img, R.id.setting_language, R.id.setting_privacy, R.id.setting_ugc,
                R.id.setting_update, R.id.setting_about, R.id.setting_logout}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_bar_back_img) {
            finish();
        } else if (id == R.id.setting_language) {
            startActivityWithData(LanguageActivity.class, null);
        } else if (id == R.id.setting_privacy) {
            // Privacy opens the web page with no url or title extras, while the UGC row below
            // passes both explicitly.
            startActivityWithData(AgreementWebActy.class, null);
        } else if (id == R.id.setting_ugc) {
            Intent intent = new Intent(this, AgreementWebActy.class);
            intent.putExtra("web_url", ApiUrls.getUgcpUrl());
            intent.putExtra("web_title", getString(R.string.company_protocol));
            startActivity(intent);
        } else if (id == R.id.setting_update) {
            // Passes true, unlike MainActivity's startup check, which passes false.
            new MyofferUpdateManager(this, true).checkUpdate();
        } else if (id == R.id.setting_about) {
            startActivityWithData(AboutActivity.class, null);
        } else if (id == R.id.setting_logout) {
            // logout(this) runs only from the dialog's listener, so dismissing the confirmation
            // leaves the session untouched.
            DialogUtils.showConfirm(this, R.string.login_out, R.string.login_out_confirm, (dialog, which) -> logout(this), null);
        }
    }
}

/*
 * Shows a simple about screen: it applies the saved language, sets the localized title, makes the
 * back arrow close the page, and writes a fixed version label.
 */
package com.chat.zeda.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chat.zeda.R;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.UserManager;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.top_bar_title_tv)
    TextView topBarTitleTv;
    @BindView(R.id.top_bar_back_img)
    ImageView topBarBackImg;
    @BindView(R.id.vername)
    TextView vername;

    @Override
    protected void initData() {
        topBarTitleTv.setText(getResources().getString(R.string.about));
        topBarBackImg.setOnClickListener((view1 -> {
            closePage();
        }));
        vername.setText("V1.1.10");

    }

    @Override
    protected void initViews() {
        setTransparentStatusBar();
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initBeforeLayout() {
        // Passes the stored language code to CommonUtils.changeLanguage, so later string lookups
        // such as the title in initData follow the user's setting.
        int lan = UserManager.getInstance().getInt("language");
        CommonUtils.changeLanguage(lan);
    }

    private void closePage() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closePage();
    }
}

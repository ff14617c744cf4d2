/*
 * Shows one web page in a WebView under a top bar with a title and a back arrow that finishes the
 * screen. Pages load with caching off and JavaScript on, and the WebView is destroyed and released
 * in onDestroy.
 */
package com.chat.zeda.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chat.zeda.R;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.utils.ApiUrls;

public class AgreementWebActy extends BaseActivity {

    @BindView(R.id.top_bar_title_tv)
    TextView topBarTitleTv;
    @BindView(R.id.top_bar_back_img)
    ImageView topBarBackImg;
    @BindView(R.id.webview)
    WebView webview;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement_web;
    }

    @Override
    protected void initBeforeLayout() {

    }

    @Override
    protected void initViews() {
        setTransparentStatusBar();
        // Opened with "web_url" and "web_title" it shows that page (the UGC policy), else the privacy policy.
        String title = getIntent().getStringExtra("web_title"), url = getIntent().getStringExtra("web_url");
        // Title and URL fall back independently, so an intent with only "web_url" shows that page
        // under the protocol title.
        topBarTitleTv.setText(title != null ? title : getResources().getString(R.string.protocol));

        topBarBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        webview.onResume();
        // LOAD_NO_CACHE makes every opening fetch the page from the network instead of any cached
        // copy.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setJavaScriptEnabled(true);
        // The default URL is chosen by MyApplication's current language code.
        webview.loadUrl(url != null ? url : ApiUrls.getPrivacyPolicyUrl(MyApplication.getInstance().getLanguageCode()));
    }


    @Override
    protected void initData() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed so it lets go of this screen; later use of webview would hit null.
        webview.destroy();
        webview = null;
    }

    @Override
    protected void releaseResources() {

    }
}

/*
 * Shows a web page in a full-screen WebView with JavaScript enabled. It applies the stored
 * language before the layout is set, rotates the back button, then configures and loads the page
 * in initData. The back button and the system back key both go through closePage, which destroys
 * the WebView and returns result code 101.
 */
package com.chat.zeda.activity;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;

import com.chat.zeda.R;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.UserManager;
import com.nineoldandroids.view.ViewHelper;

import java.util.Date;

public class GameWebActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.btn_back)
    ImageView btn_back;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void releaseResources() {

    }

    /**
     * Runs before the layout is set, so views created from it use the chosen language.
     */
    @Override
    protected void initBeforeLayout() {
        // 初始化语言设置
        int language = UserManager.getInstance().getInt("language");
        CommonUtils.changeLanguage(language);
    }

    @Override
    protected void initViews() {
        // Rotates the back icon 90 degrees about its center.
        ViewHelper.setRotation(btn_back, 90.0F);
    }

    /**
     * Any exception from destroy is ignored, so the result is still set and the activity still
     * finishes.
     */
    private void closePage() {
        try {
            if (webview != null) {
                webview.destroy();
            }
        } catch (Exception e) {
        }
        // Result code 101 with an empty intent signals the caller that the page was closed.
        setResult(101, new Intent());
        finish();
    }
    @Override
    public void onBackPressed() {

        // closePage already calls finish; super then handles the back press as usual.
        closePage();
        super.onBackPressed();

    }
    @Override
    protected void initData() {

        setTransparentStatusBar();

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        webview.onResume();
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // Returning false lets the WebView load every link itself; the callback only logs the URL.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                LogUtils.logDebug("httpurl123:",url);

                return false;
            }
        });
        // The query carries the current time in milliseconds and the stored "apikey" value; the
        // time changes on each load.
        String url = "https://play.example/SpIdServer/login/index.html?time=" + (new Date()).getTime()+"&token="+ UserManager.getInstance().getString("apikey");

        webview.loadUrl(url);

    }

}

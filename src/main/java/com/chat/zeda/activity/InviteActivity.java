/*
 * Shows an invite page inside a WebView and lets the user share an invite code from a bottom
 * popup. initViews styles the top bar, configures the WebView with request headers and a
 * JavaScript bridge named "app", asks the server for the share code, and loads the start page. The
 * start page's host becomes the reference for later checks: only pages on it receive the headers,
 * and only they may make the bridge fetch data or jump elsewhere in the app. Leaving through the
 * back key or the top-bar back image sets result 1 before finishing.
 */
package com.chat.zeda.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chat.zeda.R;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.model.AppJump;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.ShareResult;
import com.chat.zeda.utils.ApiUrls;
import com.chat.zeda.utils.DeviceInfo;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.UserManager;
import com.chat.zeda.view.SharePopupWindow;
import com.google.gson.JsonSyntaxException;
import com.niuniu.web.callback.HttpCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class InviteActivity extends BaseActivity {
    /**
     * Accepts a dotted chain of JavaScript identifiers such as "page.onData" or "$cb" and rejects
     * anything containing parentheses, spaces or quotes, so "a.b(1)" fails. This limits a
     * page-supplied callback to a function name before it is spliced into a javascript: URL.
     */
    private static final Pattern JS_CALLBACK_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    @BindView(R.id.invite_tv)
    TextView inviteTv;
    @BindView(R.id.top_bar_back_img)
    ImageView topBarBackImg;
    @BindView(R.id.top_bar_right_img)
    ImageView topBarRightImg;
    @BindView(R.id.top_bar_title_tv)
    TextView topBarTitleTv;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.whole_layout)
    RelativeLayout wholeLayout;

    /**
     * Filled by the share request in initViews; it stays null until that request succeeds, and a
     * popup opened before then receives null.
     */
    private String shareCode;
    /**
     * Built in setupWebView and sent with the start page and with each navigation to the start
     * host.
     */
    private Map<String, String> headers;
    private SharePopupWindow sharePopup;
    /**
     * Holds the last callback name accepted by Ajax. Each call overwrites it, and a response is
     * delivered to whatever name it holds when that response arrives.
     */
    private String jsCallback;
    /**
     * Kept so onDestroy can release the most recent jump started by linkTo.
     */
    private AppJump appJump;
    /**
     * Host of the start page, captured in loadStartPage. It is null when the start URL is null,
     * and then isStartHost returns false for every URL.
     */
    private String startHost;

    @Override
    protected void initViews() {
        // Applies the stored language setting before any text is set below.
        CommonUtils.changeLanguage(UserManager.getInstance().getInt("language"));
        setTransparentStatusBar();

        topBarRightImg.setVisibility(View.VISIBLE);
        topBarRightImg.setImageResource(R.drawable.invite_center_icon);
        topBarTitleTv.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));
        topBarTitleTv.setText(R.string.invite_member);
        sharePopup = new SharePopupWindow(this);

        // Sets up the headers and WebView settings; this must run before loadStartPage, which
        // loads the page with those headers.
        initWebView();

        // The reply arrives through the callback; only a parsed result of 0 updates shareCode, and
        // malformed JSON is logged and ignored.
        ServerApi.getInstance().getRequest(ApiUrls.shareUrl, null, new HttpCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    ShareResult result = JsonUtils.fromJson3(content, ShareResult.class);
                    if (result != null && result.getResult() == 0) {
                        shareCode = result.getData().getCode();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
        loadStartPage();
    }

    @Override
    public void onBackPressed() {
        // closeWithResult sets result 1 before anything finishes the activity, so the caller receives
        // it.
        closeWithResult();

        super.onBackPressed();
    }

    /**
     * Shared by the back key and the top-bar back image, so both ways out leave with result 1.
     */
    private void closeWithResult() {
        setResult(1);
        finish();
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    protected void initBeforeLayout() {

    }

    private void loadStartPage() {
        String startUrl = ApiUrls.getShareResultUrl(MyApplication.getBroadcaster().getAuth());
        LogUtils.logDebug("url", startUrl);
        // Keeps only the host part of the URL, without scheme, port or path; that host decides
        // which later URLs get the headers and bridge access.
        startHost = startUrl == null ? null : Uri.parse(startUrl).getHost();
        webview.loadUrl(startUrl, headers);
    }

    /**
     * Compares hosts case-insensitively and returns false when either side is null, which includes
     * URLs whose parsed host is null.
     */
    private boolean isStartHost(String url) {
        if (url == null || startHost == null) {
            return false;
        }
        return startHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    private void initWebView() {
        setupWebView();
    }

    private void setupWebView() {
        // The stored API key and the current language code travel as the "appkey" and
        // "user-language" headers on pages loaded from the start host.
        String apikey = UserManager.getInstance().getString("apikey");
        headers = new HashMap<>();
        headers.put("appkey", apikey);
        headers.put("user-language", MyApplication.getInstance().getLanguageCode());
        webview.getSettings().setUserAgentString(DeviceInfo.getInstance().getUserAgent());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBlockNetworkImage(false);
        // Exposes JsBridge to page scripts as the global object app, so a page calls app.Ajax(...)
        // or app.linkTo(...).
        webview.addJavascriptInterface(new JsBridge(), "app");
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setAppCacheEnabled(false);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        webview.getSettings().setAllowFileAccessFromFileURLs(true);
        // LOAD_NO_CACHE, together with the disabled app cache, sends every load to the network.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure subresources, such as
            // images.
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webview.setWebViewClient(new WebViewClient() {
            /**
             * 加载每个资源是调用
             */
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                LogUtils.logDebug("webUrl", "----onLoadResource->>>" + url);
            }

            /**
             * 页面加载结束时调用
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DialogUtils.dismissLoading();
            }

            /**
             * 页面开始加载时调用
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.logDebug("webUrl", "----onPageStarted->>>" + url);
                // Each page start shows a loading dialog, and onPageFinished dismisses it.
                DialogUtils.showLoading(InviteActivity.this, true);
                super.onPageStarted(view, url, favicon);
            }

            /**
             * 防止加载网页时调起系统浏览器
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.logDebug("webUrl", "----url->>>" + url);
                // Headers go only to the start host, so the app key is kept off other sites; any
                // other URL loads without extra headers.
                if (isStartHost(url)) {
                    view.loadUrl(url, headers);
                } else {
                    view.loadUrl(url);
                }
                // Returning true after loading the URL in this view keeps every link inside the
                // WebView instead of handing it to another app.
                return true;
            }
        });
    }

    /**
     * The top-bar right image and the invite text both toggle the share popup.
     */
    @OnClick({R.id.top_bar_back_img, R.id.top_bar_right_img, R.id.invite_tv})
    public void OnClickEvent(View view) {
        switch (view.getId()) {
            case R.id.top_bar_back_img:
                closeWithResult();
                break;

            case R.id.top_bar_right_img:
            case R.id.invite_tv:
                if (sharePopup.isShowing()) {
                    sharePopup.dismiss();
                } else {
                    sharePopup.setShareCode(shareCode);
                    // The popup is anchored at the bottom of the whole layout with an x offset of
                    // half the layout width, and it receives the current share code each time it
                    // opens.
                    sharePopup.showAtLocation(wholeLayout, Gravity.BOTTOM, wholeLayout.getWidth() / 2, wholeLayout.getHeight());
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // webview is null-checked because the binding's unbind also sets it to null; the
            // bridge code checks it for null before use.
            if (null != webview) {
                webview.removeAllViews();
                webview.destroy();
                webview = null;
            }
            if (appJump != null) {
                appJump.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private class JsBridge {
        @JavascriptInterface
        public void Ajax(String data, String action, String cacheTag, String callback) {
            InviteActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This check runs on the UI thread because webview.getUrl must be read there;
                    // once the activity is destroyed webview is null and the call is dropped.
                    if (webview == null || !isStartHost(webview.getUrl())
                            || callback == null || !JS_CALLBACK_NAME.matcher(callback).matches()) {
                        return;
                    }
                    jsCallback = callback;
                    String url = "http://www.chat-service.example/api/" + action;
                    ServerApi.getInstance().getRequest(url, null, new HttpCallback() {
                        @Override
                        public void onSuccess(String content) {
                            InviteActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // pass the response as a properly escaped JS string literal
                                    String url = "javascript:" + jsCallback + "(" + JSONObject.quote(content) + ")";

                                    // The response can arrive after the activity has finished;
                                    // isFinishing and the null check skip delivery in that case.
                                    if (!isFinishing() && webview != null) {
                                        webview.loadUrl(url);
                                    }

                                }
                            });
                        }
                    });
                }
            });

        }

        //调用 Android Native Java 原生方法
        @JavascriptInterface
        public void actionFromJs() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(InviteActivity.this, "js调用了Native函数", Toast.LENGTH_SHORT).show();
                }
            });

        }

        @JavascriptInterface
        public void linkTo(String toUrl) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webview == null || !isStartHost(webview.getUrl())) {
                        return;
                    }
                    appJump = new AppJump(InviteActivity.this, toUrl, "");
                    appJump.jumpEvent();
                }
            });
        }
    }
}

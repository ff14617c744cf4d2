/*
 * Shows a payment page in a WebView and lets that page make server calls through a JavaScript
 * bridge named app. initData reads the order id, price and unipay flag from the intent, builds the
 * page URL from them, records its host and loads it with appkey and user-language headers. The
 * page calls Ajax with a method, path, body and callback name; the request goes to a fixed API
 * base, and requestCallback hands the reply back by calling the named JavaScript function. The
 * back button and the top-bar back image both destroy the WebView and finish.
 */
package com.chat.zeda.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chat.zeda.R;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.dialog.LoadingDialog;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.utils.ApiUrls;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.UserManager;
import com.niuniu.web.callback.HttpCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PayWebActivity extends BaseActivity {

    @BindView(R.id.topbar_title_tv)
    TextView topBarTitleTv;
    @BindView(R.id.top_bar_back_img)
    ImageView topBarBackImg;
    @BindView(R.id.webview)
    WebView webview;
    private LoadingDialog loadingDialog;
    private String orderId;
    private int price;
    private int unipayFlag;
    private Map<String, String> headers;
    /**
     * Holds only the callback name of the latest Ajax call, so each reply is delivered to
     * whichever name was set last.
     */
    private String jsCallbackName;
    /**
     * Host of the first loaded URL; the bridge compares the current page's host with it.
     */
    private String startHost;

    @Override
    protected void initViews() {

    }

    private void closePage() {
        if (webview != null) {
            webview.destroy();
        }
        finish();
    }

    @Override
    protected void initData() {
        topBarTitleTv.setText("");
        orderId = getIntent().getStringExtra("orderid");
        price = getIntent().getIntExtra("price", 0);
        unipayFlag = getIntent().getIntExtra("unipay", 0);
        topBarBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        // These headers go only with this first load; later navigations through
        // shouldOverrideUrlLoading are loaded without them.
        String apiKey = UserManager.getInstance().getString("apikey");
        headers = new HashMap<>();
        headers.put("appkey", apiKey);
        headers.put("user-language", MyApplication.getInstance().getLanguageCode());
        // 初始化设置
        webview.getSettings().setJavaScriptEnabled(true);
        // Exposes JsBridge to the page as window.app.
        webview.addJavascriptInterface(new JsBridge(), "app");
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setAppCacheEnabled(false);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        webview.getSettings().setAllowFileAccessFromFileURLs(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        String url = ApiUrls.getUnipinDcbUrl(orderId, price, unipayFlag);
        // Captured before loading so the bridge check has a host even before the first page
        // finishes.
        startHost = Uri.parse(url).getHost();
        webview.loadUrl(url, headers);
        LoadingDialog dialog = new LoadingDialog(PayWebActivity.this);
        dialog.create(null, false, false);
        loadingDialog = dialog;
        // The loading dialog is shown on each page start and dismissed on each page finish.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingDialog.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingDialog.show();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this WebView instead of being handed to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initBeforeLayout() {
        int language = UserManager.getInstance().getInt("language");
        CommonUtils.changeLanguage(language);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, closePage destroys the WebView and finishes.
        super.onBackPressed();
        closePage();
    }

    @Override
    protected void onDestroy() {
        // Destruction is wrapped so a WebView exception does not escape onDestroy, and the field
        // is nulled so a late reply in requestCallback finds no view.
        super.onDestroy();
        try {
            if (webview != null) {
                webview.removeAllViews();
                webview.destroy();
                webview = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    HttpCallback requestCallback = new HttpCallback() {
        @Override
        public void onSuccess(String response) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The response is passed to the page's callback as a quoted JS string literal
                    String callback = "javascript:" + jsCallbackName + "(" + JSONObject.quote(response) + ")";
                    // The response can arrive after the screen has closed; it is dropped then.
                    if (webview != null) {
                        webview.loadUrl(callback);
                    }
                }
            });
        }
    };

    private class JsBridge {
        @JavascriptInterface
        public void actionFromJs() {
        }

        @JavascriptInterface
        public void Ajax(String type, String path, String content, String callback) {
            LogUtils.logDebug("ajax:", type + "|" + content);
            jsCallbackName = callback;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only pages on the payment page's own host may use the bridge.
                    if (webview == null || webview.getUrl() == null || !startHost.equalsIgnoreCase(Uri.parse(webview.getUrl()).getHost())) {
                        return;
                    }
                    // The page supplies only the path, which is appended to this fixed base.
                    String url = "https://www.payserver.example/api/" + path;
                    if (type.equalsIgnoreCase("post")) {
                        String body = !TextUtils.isEmpty(content) ? content : "";
                        ServerApi.getInstance().postRaw(url, body, requestCallback);
                    } else {
                        ServerApi.getInstance().getRequest(url, (Map<String, String>) null, requestCallback);
                    }

                }
            });

        }
    }
}

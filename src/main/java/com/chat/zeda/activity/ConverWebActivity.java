/*
 * Hosts a web page in a WebView and turns the page's payment-result navigations into server calls
 * that finish the activity. The URL to open comes in the "intend_data" extra and is loaded with an
 * app key and language header. A DokyPay success URL triggers an account refresh. A PayPal success
 * URL is parsed for its "tx" value, which is sent to the server with the order uid from the
 * "Object_data" extra; on success the same account refresh follows. Every outcome arrives in
 * onMessage as 101 (account saved), 104 (error text) or 501 (order confirmed), and 101 and 104
 * close the page.
 */
package com.chat.zeda.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chat.zeda.R;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.model.AppJump;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.BaseResult;
import com.chat.zeda.result.BroadcasterInfoResult;
import com.chat.zeda.utils.DeviceInfo;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.UserManager;
import com.niuniu.web.callback.HttpCallback;

import analytics.event.tracker.EventTracker;

import java.util.HashMap;
import java.util.Map;

public class ConverWebActivity extends BaseActivity {

    @BindView(R.id.topBarTitleTv)
    TextView topBarTitleTv;
    @BindView(R.id.topBarBackImg)
    ImageView topBarBackImg;
    @BindView(R.id.webview)
    WebView webview;


    /**
     * Each callback holds a file request from the page until onActivityResult answers it; it is
     * cleared after one answer so it is never answered twice.
     */
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> fileChooserCallback;

    /**
     * Built in initData and passed only with the first loadUrl call.
     */
    private Map<String, String> requestHeaders;
    /**
     * Set by JsBridge.linkTo; each call replaces it, so closePage releases only the most recent
     * one.
     */
    private AppJump appJump;


    /**
     * Shared exit path for the back button and for messages 101 and 104: destroys the WebView,
     * releases any AppJump, then finishes.
     */
    private void closePage(){
        if (webview != null) {
            webview.destroy();
        }
        if (appJump != null) {
            appJump.release();
        }
        this.finish();
    }

    /**
     * Reloads the account after a payment; on success it stores the broadcaster globally before
     * posting 101, otherwise it posts 104 with the generic server-failure text.
     */
    private void checkPermissions() {
        ServerApi.getInstance().fetchAccount(new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> fields) {
                handler.obtainMessage(104, getString(R.string.server_failure)).sendToTarget();
            }

            @Override
            public void onSuccess(String data) {
                BroadcasterInfoResult result = JsonUtils.fromJson3(data, BroadcasterInfoResult.class);
                // A result code of 0 with non-null data is the only case counted as success.
                if (result != null && result.getResult() == 0 && result.getData() != null) {
                    MyApplication.saveBroadcaster(result.getData());
                    handler.obtainMessage(101, data).sendToTarget();
                } else {
                    handler.obtainMessage(104, getString(R.string.server_failure)).sendToTarget();
                }
            }
        });
    }

    /**
     * Request code 5174 is the one started by onShowFileChooser; parseResult turns a cancel or
     * empty result into null for the page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5173) {
            if (uploadCallback == null) return;
            // A cancelled pick or an empty Intent sends null, which tells the page that no file
            // was chosen.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
        } else if (requestCode == 5174) {
            if (fileChooserCallback == null) return;
            fileChooserCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            fileChooserCallback = null;
        }
    }

    /**
     * Splits the query of a URL into a key-to-value map. For
     * "…#/paySuccess?tx=AB12&amt=5&st=Completed" this yields {tx=AB12, amt=5, st=Completed}. If
     * the URL is null, blank or has no '?', params stays null.
     */
    private UrlParams parseUrlParams(String urlString) {
        UrlParams result = new UrlParams();
        if (urlString == null) return result;
        urlString = urlString.trim();
        if (urlString.equals("")) return result;

        // Only the text after the first '?' is read; anything after a second '?' is dropped.
        String[] array = urlString.split("\\?");
        String url = array[0];
        if (array.length == 1) return result;

        String[] paramsArr = array[1].split("&");
        result.params = new HashMap<>();
        // A later duplicate key overwrites an earlier one, and for "a=1=2" only "1" is kept.
        for (String item : paramsArr) {
            String[] arr2 = item.split("=");
            // a parameter without a value ("key=") yields a single element
            result.params.put(arr2[0], arr2.length > 1 ? arr2[1] : "");
        }

        return result;
    }


    @Override
    protected void initBeforeLayout() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_convert_web;
    }

    @Override
    protected void initViews() {

    }

    /**
     * Configures the WebView, installs the navigation and file-chooser hooks, then loads the URL;
     * the hooks must be set before loadUrl so the first navigation is already watched.
     */
    @Override
    protected void initData() {
        setTransparentStatusBar();
        Intent intent = getIntent();
        String url = intent.getStringExtra("intend_data");
        topBarTitleTv.setText("Loding……");
        topBarBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
           closePage();
            }
        });
        // The key is read from stored user data and sent as a header so the page can identify the
        // app user.
        String appkey = UserManager.getInstance().getString("apikey");
        requestHeaders = new HashMap<>();
        requestHeaders.put("appkey", appkey);
        requestHeaders.put("user-language", MyApplication.getInstance().getLanguageCode());

        webview.getSettings().setUserAgentString(DeviceInfo.getInstance().getUserAgent());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBlockNetworkImage(false);
        // The page reaches JsBridge as the global "app" object, for example app.linkTo(url).
        webview.addJavascriptInterface(new JsBridge(), "app");
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        webview.getSettings().setAllowFileAccessFromFileURLs(true);
        // The spinner stays up until onPageFinished.
        DialogUtils.showLoading(ConverWebActivity.this);
        webview.setWebViewClient(new WebViewClient() {

            // Runs for every page that finishes, so each navigation dismisses the loading dialog.
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.logDebug("url监听:", url);
                DialogUtils.dismissLoading();
            }

            // Checks each URL the page navigates to. It does not block anything, because it always
            // returns false and the WebView loads the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.logDebug("payp支付1:", url);
                // Both substrings must appear; a DokyPay return page without transStatus=success
                // is ignored.
                if (url.contains("dokypay_return.html") &&url.contains("transStatus=success")) {
                    LogUtils.logDebug("url监听:", "dokeypay支付成功");
                    checkPermissions();
                }
                // The parsing below relies on the URL having a '?' query so that params is filled.
                if (url.contains("paypal/index.html#/paySuccess")&&url.contains("st=Completed")) {
                    LogUtils.logDebug("url监听:", "paypal支付成功");
                    UrlParams params=parseUrlParams(url);
                    LogUtils.logDebug("payp支付3:", "tx:"+params.params.get("tx")+"amt:"+params.params.get("amt"));
                    // The order uid is read again from the launching Intent, not from the page.
                    String orderUid= getIntent().getStringExtra("Object_data");
                    Map<String, String> data = new HashMap<>();
                    data.put("uid", MyApplication.getBroadcaster().getUid());
                    data.put("orderUid", orderUid);
                    data.put("tx", params.params.get("tx"));
                   EventTracker.onEvent(ConverWebActivity.this,"paypal",data);
                    // Confirmation goes to the server; its reply feeds onMessage through code 501
                    // or 104.
                    submitPaypalOrder(orderUid, params.params.get("tx"));
                }
                // The title is read from the WebView at navigation time, before the new page has
                // loaded.
                topBarTitleTv.setText(view.getTitle());
                return false;
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {

            // Only one file request can be pending at a time. An older callback is answered with
            // null before the new one is stored.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                if (fileChooserCallback != null) {
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;
                }

                fileChooserCallback = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, 5174);
                } catch (ActivityNotFoundException e) {
                    // With no app to handle the picker, the callback is dropped and false tells
                    // the WebView that no chooser is shown.
                    fileChooserCallback = null;
                    return false;
                }
                return true;
            }

        });
        webview.loadUrl(url,requestHeaders);

    }


    /**
     * Sends the order uid and PayPal transaction id to the server. Result 0 posts 501; a non-zero
     * result posts 104 with the server's message; a failure or an unparsable reply posts 104 with
     * the generic failure text.
     */
    private void submitPaypalOrder(String orderUid, String tx) {


        ServerApi.getInstance().confirmOrder(orderUid, tx, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> fields) {
                LogUtils.logDebug("paypal 支付 失败:", fields.toString());
                handler.obtainMessage(104, getString(R.string.server_failure)).sendToTarget();
            }

            @Override
            public void onSuccess(String data) {
                LogUtils.logDebug("paypal 支付 成功:", data);
                BaseResult result = JsonUtils.fromJson3(data, BaseResult.class);
                if (result != null && result.getResult() == 0) {
                    handler.sendEmptyMessage(501);
                } else if (result != null) {
                    handler.obtainMessage(104, result.getMessage()).sendToTarget();
                } else {
                    handler.obtainMessage(104, getString(R.string.server_failure)).sendToTarget();
                }
            }
        });
    }




    /**
     * 501 chains into checkPermissions, so a confirmed PayPal order ends with 101 or 104 like a
     * DokyPay payment; both of those close the page.
     */
    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 501:
                checkPermissions();
                break;
            case 101:
                showLongToast(getString(R.string.pay_success));
                closePage();
                break;
            case 104:
                showLongToast((String) msg.obj);
                closePage();
                break;
        }

    }


    @Override
    protected void releaseResources() {
    }

    /**
     * Holds the result of parseUrlParams; params stays null when the URL has no query part.
     */
    static class UrlParams {
        Map<String, String> params;
    }

    /**
     * Each linkTo call from page script builds a new AppJump for the URL and runs it at once.
     */
    private class JsBridge {
        @JavascriptInterface
        public void linkTo(String url) {
            appJump = new AppJump(ConverWebActivity.this, url, "");
            appJump.jumpEvent();
        }
    }
}

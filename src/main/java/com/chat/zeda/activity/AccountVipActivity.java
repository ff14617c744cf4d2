/*
 * Sells a weekly or monthly membership, with this app's server creating orders and verifying
 * purchases. initViews hands a BillingCallback to the billing object, checks earlier purchases and
 * loads the commodity list, which fills both price labels. A plan tap creates a server order and
 * then starts the purchase with billingClient.b. Purchases that come back go to verifyPurchase,
 * and a verified one reloads and saves the account, then closes the screen. Every HttpCallback
 * here only posts a numbered message to handler, and onMessage does the UI work.
 */
package com.chat.zeda.activity;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.Purchase;
import com.chat.zeda.R;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.entity.Subscribe;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.BaseResult;
import com.chat.zeda.result.BroadcasterInfoResult;
import com.chat.zeda.result.SubscribeResult;
import com.chat.zeda.result.VipCreaDateResult;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.niuniu.web.callback.HttpCallback;
import com.tjbaobao.gitee.billing.c_2;
import com.tjbaobao.gitee.billing.d_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 会员订阅购买
 */
public class AccountVipActivity extends BaseActivity {
    @BindView(R.id.topbar_layout)
    RelativeLayout topbarLayout;
    @BindView(R.id.top_bar_title_tv)
    TextView topBarTitleTv;
    @BindView(R.id.top_bar_back_img)
    ImageView topBarBackImg;
    @BindView(R.id.txt_week)
    TextView txt_week;//一周会员
    @BindView(R.id.txt_month)
    TextView txt_month;//一月会员

    /**
     * Product id of the last tapped plan, read by createOrder, message 10202 and BillingCallback.
     * Being static, it keeps its value across instances of this screen, so before any tap it is
     * empty or holds an id from an earlier visit.
     */
    static String selectedProductId = "";
    /**
     * Set in initViews and used without null checks by trackResume, createOrder, releaseResources
     * and the callbacks, so those depend on initViews having run.
     */
    private c_2 billingClient;
    /**
     * Order id returned by the server in message 10202 and passed with selectedProductId to
     * billingClient.b.
     */
    private String orderId = "";
    /**
     * Commodities from the server: index 0 is the weekly plan and index 1 the monthly one, for
     * both the price labels and the buttons. It starts empty, so plan taps do nothing until
     * checkPermissions has succeeded.
     */
    private List<Subscribe> subscribeList = new ArrayList<>();

    /***
     * 检查是否完成支付流程 -- 购买成功， 向服务器发送验证
     */
    private void trackResume() {
        // Each returned purchase is sent to verifyPurchase while MyApplication's broadcaster is
        // not valid (getIsValid() != 1), and the flag is read again before each item.
        List<Purchase> purchases = billingClient.d(this);
        if (purchases != null && purchases.size() > 0) {
            for (int i = 0; i < purchases.size(); i++) {
                LogUtils.logMessage("检查订阅：" + purchases.get(i).getOriginalJson());
                if (MyApplication.getBroadcaster().getIsValid() != 1) {
                    verifyPurchase(purchases.get(i).getOriginalJson(), purchases.get(i).getSignature());
                }

            }
        }
    }

    private void checkPermissions() {
        // Loads the commodity list through fetchBalance. A reply with one or more commodities
        // replaces subscribeList and posts 30001. A network failure, unparsable JSON, missing data
        // or an empty list posts the shared failure code 104.
        ServerApi.getInstance().fetchBalance(new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> headers) {
                handler.obtainMessage(104).sendToTarget();
            }

            @Override
            public void onSuccess(String json) {
                LogUtils.logMessage("respose:" + json);
                SubscribeResult result = JsonUtils.fromJson3(json, SubscribeResult.class);
                if (result != null && result.getData() != null && result.getData().getCommodities() != null && result.getData().getCommodities().size() > 0) {
                    subscribeList = result.getData().getCommodities();
                    handler.obtainMessage(30001).sendToTarget();
                } else {
                    handler.obtainMessage(104).sendToTarget();
                }
            }
        });
    }

    private void setupLollipopFeatures() {
        // Reloads the account through fetchAccount once a purchase is verified. The raw JSON goes
        // to message 101, which saves it and closes the screen, and a failure posts 104.
        ServerApi.getInstance().fetchAccount(new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> headers) {
                handler.obtainMessage(104).sendToTarget();
            }

            @Override
            public void onSuccess(String json) {
                handler.obtainMessage(101, json).sendToTarget();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_vip;
    }

    @Override
    protected void initBeforeLayout() {

    }

    @Override
    protected void initViews() {
        topBarTitleTv.setText(getString(R.string.purchase_vip));
        setTransparentStatusBar();
        c_2 billing = c_2.e();
        billing.a(this, new BillingCallback());
        billingClient = billing.a(this);
        // c_2.d is only read here as a flag: when it is true, earlier purchases are checked at
        // once. BillingCallback.b also calls trackResume on a successful report.
        if (c_2.d) {
            trackResume();
        }
        checkPermissions();
    }

    @Override
    protected void releaseResources() {
        // Clears a loading dialog that a pending request may have left open, then calls the
        // one-argument billingClient.b with this activity. This is distinct from the
        // three-argument b that starts a purchase.
        DialogUtils.dismissLoading();
        billingClient.b(this);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.top_bar_back_img, R.id.btn_week, R.id.btn_month})
    public void onClick(View view) {
        // Week reads subscribeList index 0 and month index 1. Each button does nothing until the
        // list is long enough, so with a single commodity only week works.
        switch (view.getId()) {
            case R.id.top_bar_back_img:
                finish();
                break;
            case R.id.btn_week:
                if (subscribeList != null && subscribeList.size() > 0) {
                    selectedProductId = String.valueOf(subscribeList.get(0).getCid());
                    createOrder();
                }
                break;
            case R.id.btn_month:
                if (subscribeList != null && subscribeList.size() > 1) {
                    selectedProductId = String.valueOf(subscribeList.get(1).getCid());
                    createOrder();
                }
                break;
        }
    }

    /**
     * 创建订单
     */
    private void createOrder() {
        if (MyApplication.getBroadcaster().getIsValid() == 1) {
            showLongToast(getString(R.string.already_in_validity));
            return;
        }
        // A new order is made only when billingClient.c returns null or an empty list; any other
        // result ends the tap silently.
        List<Purchase> datas = billingClient.c(this);
        if (datas == null || datas.isEmpty()) {
            DialogUtils.showLoading(AccountVipActivity.this);
            // queryCidProfile creates the server order for selectedProductId. Its JSON goes to
            // 10202 and a failure to 104, and both of those dismiss the loading dialog shown just
            // above.
            ServerApi.getInstance().queryCidProfile(selectedProductId, new HttpCallback() {
                @Override
                public void onFailure(Map<String, ?> headers) {
                    handler.obtainMessage(104).sendToTarget();
                    LogUtils.logDebug("AccountVipActivity", "创建订单失败");
                }

                @Override
                public void onSuccess(String json) {
                    handler.obtainMessage(10202, json).sendToTarget();
                }
            });
        }
    }

    private void showPurchaseError(String error) {
        // The message is purchase_failed, then the error text in parentheses, a line break, and
        // call_worker filled with MyApplication.gcmSenderId. The click handler is empty, so the
        // dialog only informs.
        DialogUtils.showConfirm(AccountVipActivity.this, getString(R.string.tip), getString(R.string.purchase_failed) + "(" + error + ")\n" + getString(R.string.call_worker, MyApplication.gcmSenderId), (dialog, which) -> {

        }, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            // Shared failure path for every request on this screen, including the commodity load,
            // so a failed price fetch also shows the failed-purchase toast.
            case 104:
                DialogUtils.dismissLoading();
                showLongToast("Failed purchase " + "\n" + getString(R.string.call_worker, MyApplication.gcmSenderId));

                break;
            // Reached after verifyPurchase succeeds. The loading dialog it showed is closed here,
            // and the account reload continues in 101.
            case 10102:
                DialogUtils.dismissLoading();
                setupLollipopFeatures();
                showShortToast(getString(R.string.purchase_success));
                break;
            case 101:
                DialogUtils.dismissLoading();
                BroadcasterInfoResult broadcasterResult = JsonUtils.fromJson3((String) msg.obj, BroadcasterInfoResult.class);
                // Result 0 with data saves the reloaded broadcaster and closes the screen. A
                // non-zero result shows the server's message, and an unparsable reply shows the
                // generic load failure.
                if (broadcasterResult != null && (broadcasterResult.getResult() == 0) && broadcasterResult.getData() != null) {
                    MyApplication.saveBroadcaster(broadcasterResult.getData());
                    finish();
                } else if (broadcasterResult != null) {
                    showLongToast(broadcasterResult.getMessage());
                } else {
                    showLongToast(this.getString(R.string.loading_data_fail));
                }
                break;
            case 10202:
                DialogUtils.dismissLoading();
                VipCreaDateResult result = JsonUtils.fromJson3((String) msg.obj, VipCreaDateResult.class);
                // Result 0 takes the order id from getData().getOid() and starts the purchase. A
                // non-zero result or an unparsable reply re-posts 104 rather than showing the
                // error inline.
                if (result != null && result.getResult() == 0) {
                    orderId = String.valueOf(result.getData().getOid());
                    LogUtils.logDebug("创建订单", "订单ID:" + orderId + " 商品ID" + selectedProductId);
                    billingClient.b(this, selectedProductId, orderId);
                } else {
                    handler.obtainMessage(104).sendToTarget();
                }
                break;
            case 30001:
                // Prices are divided by 100.0 before formatting, so 499 becomes 4.99. Labels and
                // billing ids are set only with two or more commodities, so a one-item list leaves
                // the labels unchanged.
                if (subscribeList != null && subscribeList.size() >= 2) {
                    txt_week.setText(String.format(getString(R.string.price_week), subscribeList.get(0).getPrice() / 100.0));
                    txt_month.setText(String.format(getString(R.string.price_month), subscribeList.get(1).getPrice() / 100.0));
                    //将两个商品ID传给结算库
                    c_2.a(null, new String[]{String.valueOf(subscribeList.get(0).getCid()), String.valueOf(subscribeList.get(1).getCid())});
                }
                break;
        }
    }

    /**
     * *************************** 我们自己的服务器 验证 **********************************************************
     */
    private void verifyPurchase(String purchaseToken, String sku) {
        // Callers pass a purchase's original JSON first and its signature second, and both go to
        // reportContent as given. A result of 0 posts 10102 and anything else posts 104; both
        // clear the loading dialog shown here.
        DialogUtils.showLoading(AccountVipActivity.this);
        ServerApi.getInstance().reportContent(purchaseToken, sku, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> headers) {
                handler.obtainMessage(104).sendToTarget();
            }

            @Override
            public void onSuccess(String json) {
                BaseResult postresult = JsonUtils.fromJson3(json, BaseResult.class);
                if (postresult != null && (postresult.getResult() == 0)) {
                    handler.obtainMessage(10102).sendToTarget();
                } else {
                    handler.obtainMessage(104).sendToTarget();
                }
            }
        });
    }

    /**
     * Callbacks handed to the billing object in initViews. Every override returns at once when
     * isSuccess is false, so only reports flagged successful act.
     */
    private class BillingCallback extends d_2 {
        @Override
        public void a(List<Purchase> items, boolean isSuccess) {
            if (!isSuccess) {
                return;
            }
            for (Purchase item : items) {
                // Only purchases of the product chosen on this screen that auto-renew are
                // sent for verification.
                if (item.getSkus().contains(selectedProductId) && item.isAutoRenewing()) {
                    LogUtils.logDebug("支付成功", item.getOriginalJson());
                    verifyPurchase(item.getOriginalJson(), item.getSignature());
                }
            }
        }

        @Override
        public void b(boolean isSuccess) {
            if (!isSuccess) {
                return;
            }
            // On success this reruns trackResume, the same check initViews makes when c_2.d is
            // true.
            LogUtils.logDebug("AccountVipActivity", "内购服务初始化完成");
            trackResume();
        }

        @Override
        public void a(String purchaseToken, boolean isSuccess) {
            super.a(purchaseToken, isSuccess);
            if (!isSuccess) {
                return;
            }
            LogUtils.logDebug("AccountVipActivity", "消耗商品成功" + purchaseToken);
        }

        @Override
        public void a(boolean isSuccess) {
            super.a(isSuccess);
            if (!isSuccess) {
                return;
            }
            // Verifies every purchase from billingClient.d, without the getIsValid check that
            // trackResume applies first.
            List<Purchase> itemPurchases = billingClient.d(AccountVipActivity.this);
            for (int i = 0; i < itemPurchases.size(); i++) {
                LogUtils.logDebug("AccountVipActivity", "确认成功—我们自己服务器验证" + itemPurchases.get(i).getOriginalJson());
                verifyPurchase(itemPurchases.get(i).getOriginalJson(), itemPurchases.get(i).getSignature());
            }
        }

        @Override
        public void a(c_2.b action, int errorCode, boolean isSuccess) {
            if (!isSuccess) {
                return;
            }
            LogUtils.logDebug("AccountVipActivity", "操作失败" + action.name() + errorCode);
            // Error code 1 is logged but not shown. Any other code opens the dialog with the
            // action name followed directly by the code.
            if (errorCode != 1) {
                showPurchaseError(action.name() + errorCode);
            }
        }

        /**
         * 错误回调
         */
        @Override
        public void a(c_2.b error, boolean isSuccess) {
            if (!isSuccess) {
                return;
            }
            // Shows the dialog with the error name alone, without a code.
            LogUtils.logDebug("AccountVipActivity", "支付失败" + error.name());
            showPurchaseError(error.name());

        }
    }
}

/*
 * Runs the recharge screen. It loads purchasable commodities from the server into a grid, shows
 * the account's balance and membership state, and drives in-app purchases through GoogleBilling.
 * Server callbacks post handler messages (101, 104, 10201, 10202), and onMessage parses the
 * account and order results. Tapping a commodity either opens PaySelectActivity, when several pay
 * types exist, or creates a server order and starts billing with that order's uid. Completed
 * purchases are consumed and handed to ErrorOrderRetrier, whose loadErrorOrders and
 * retryErrorOrders decide the error marker and what the add-pay button does.
 */
package com.chat.zeda.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.sdk.core.SdkHelper;

import com.android.billingclient.api.Purchase;
import com.chat.zeda.R;
import com.chat.zeda.adapter.CommodityAdapter;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.entity.Commodities;
import com.chat.zeda.model.Countrys;
import com.chat.zeda.model.PayMentModel;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.BroadcasterInfoResult;
import com.chat.zeda.result.CreateOrderResult;
import com.chat.zeda.result.PayMentResult;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.ErrorOrderRetrier;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.niuniu.web.callback.HttpCallback;
import com.tjbaobao.gitee.billing.BillingCallback;
import com.tjbaobao.gitee.billing.GoogleBilling;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class AccountActivity extends BaseActivity {
    @BindView(R.id.balance_tv)
    TextView balanceTv;
    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.top_bar_title_tv)
    TextView topBarTitleTv;
    @BindView(R.id.top_bar_back_img)
    ImageView topBarBackImg;
    @BindView(R.id.vip_desc_tv)
    TextView vipDescTv;
    @BindView(R.id.vip_img)
    ImageView vipImg;
    @BindView(R.id.top_bar_right_tv)
    TextView topBarRightTv;
    @BindView(R.id.topbarLayout)
    RelativeLayout topbarLayout;
    @BindView(R.id.img_package)
    ImageView img_package;    //会员标示
    @BindView(R.id.img_order_err)
    ImageView img_order_err;  //报错订单标示
    @BindView(R.id.top_right_img)
    ImageView topRightImg;

    private GoogleBilling billingClient;
    private List<Commodities> commodities;
    private ErrorOrderRetrier orderManager;
    private CommodityAdapter commodityAdapter;
    private String paymentJson;
    private String broadcasterId;
    /**
     * Static, so it is shared by every instance; it holds the last tapped commodity, which
     * goToPaySelect passes to PaySelectActivity.
     */
    private static Commodities selectedCommodity;
    /**
     * Set by requestPaymentList and passed to CommodityAdapter; it decides whether a tap opens
     * PaySelectActivity or goes straight to a billing order.
     */
    boolean hasMultiplePayTypes = false;
    /**
     * With orderUid, this lets prepareOrder reuse an existing order for the same commodity.
     * onAcknowledge clears both once a purchase is confirmed. Being static, both are shared across
     * all AccountActivity instances.
     */
    static String commodityUid = "";//当前购买的商品id
    private static String orderUid = "";//当前订单号
    private AlertDialog payDialog;
    /**
     * Refreshed from orderManager.loadErrorOrders in onResume and cleared by message 500002. While
     * true, the add-pay button retries stored orders instead of refetching the account.
     */
    private static boolean hasPendingOrder = false;//当前是否有挂单订单
    private List<Countrys> offlineChannels;
    /**
     * Set in onResume and cleared only in releaseResources. While it is false, refreshUserInfo and
     * the order-created message do nothing.
     */
    private boolean isResumed = false;

    @Override
    protected void initData() {

    }

    @OnClick(R.id.top_bar_back_img)
    public void backKeyPress() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        refreshUserInfo();
        // Relies on orderManager already created in initViews. The returned flag toggles the
        // error-order marker.
        hasPendingOrder = orderManager.loadErrorOrders();
        if (hasPendingOrder) {
            img_order_err.setVisibility(View.VISIBLE);
        } else {
            img_order_err.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initBeforeLayout() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    protected void initViews() {
        setTransparentStatusBar();
        // The broadcaster id is sent with createOrder and forwarded to PaySelectActivity.
        broadcasterId = getIntent().getStringExtra("broadcaster");
        topBarBackImg.setImageResource(R.drawable.arrow_white);
        topBarTitleTv.setTextColor(getResources().getColor(R.color.white));
        topBarTitleTv.setText(R.string.recharge);
        if (MyApplication.getBroadcaster() != null) {
            balanceTv.setText(String.valueOf(MyApplication.getBroadcaster().getDeposit()));
        }
        topRightImg.setImageResource(R.drawable.recharge);
        topRightImg.setVisibility(View.VISIBLE);
        setupGridView();
        // Runs asynchronously; the grid gets its adapter only when message 10201 arrives.
        requestPaymentList();
        orderManager = new ErrorOrderRetrier();
        // Gives orderManager the activity's handler. 500002 is the one code onMessage handles that
        // this file never posts itself.
        orderManager.setHandler(handler);

        GoogleBilling billing = GoogleBilling.getInstance();
        // The listener is registered before bind, so connection and purchase callbacks reach
        // BillingListener.
        billing.setListener(this, new BillingListener());

        billingClient = billing.bind(this);
        // When billing is already connected, purchases are queried at once; otherwise onConnected
        // queries them after a successful connection.
        if (GoogleBilling.isConnected) {
            queryPurchases();
        }

        SdkHelper.init(this, "888", null, 10);

    }

    /**
     * Every callback returns early when its success flag is false. onFailed and onPayFailed
     * likewise act only when success is true.
     */
    private class BillingListener extends BillingCallback {

        @Override
        public void onAcknowledge(boolean success) {
            if (!success)
                return;
            LogUtils.logMessage("确认购买成功");
            // Clearing both uids makes the next purchase create a fresh server order. Purchases
            // are then queried again so any that remain get handled.
            orderUid = "";
            commodityUid = "";
            queryPurchases();


        }

        @Override
        public void onConnected(boolean success) {
            if (!success) {
                return;
            }
            queryPurchases();
        }

        @Override
        public void onConsume(String s, boolean success) {
            if (!success) {
                return;
            }
            LogUtils.logDebug("消耗商品成功", s);
        }

        @Override
        public void onFailed(GoogleBilling.Operation operation, int code, boolean success) {
            if (!success) {
                return;
            }
            LogUtils.logMessage("操作失败" + operation.name() + code);
            // Code 1 is only logged; any other code opens the payment error dialog, showing the
            // operation name followed by the code.
            if (code != 1) {
                showPayError(operation.name() + code);
            }

        }

        @Override
        public void onPayFailed(GoogleBilling.Operation operation, boolean success) {
            if (!success) {
                return;
            }
            LogUtils.logMessage("支付失败" + operation.name());
            showPayError(operation.name());
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> list, boolean success) {
        }
    }

    /**
     * Redraws the balance and membership views from the cached broadcaster. It does nothing before
     * onResume has run or when no broadcaster is cached.
     */
    @SuppressLint("SimpleDateFormat")
    private void refreshUserInfo() {
        if (!isResumed) {
            return;
        }
        if (MyApplication.getBroadcaster() != null) {
            balanceTv.setText(String.valueOf(MyApplication.getBroadcaster().getDeposit()));
            long vipEndTime = MyApplication.getBroadcaster().getVipEndTime();
            // A vipEndTime of 0 hides the VIP icon and description. Any other value is formatted
            // with the time_format_str pattern into the vip_membership_date text.
            if (vipEndTime != 0) {
                vipImg.setImageResource(R.drawable.small_vip);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(R.string.time_format_str));
                String timeStr = CommonUtils.formatTime(simpleDateFormat, vipEndTime);
                String str = String.format(getResources().getString(R.string.vip_membership_date), timeStr);
                vipDescTv.setText(str);
                vipImg.setVisibility(View.VISIBLE);
                vipDescTv.setVisibility(View.VISIBLE);
            } else {
                vipImg.setVisibility(View.GONE);
                vipDescTv.setVisibility(View.GONE);
                String str = getResources().getString(R.string.try_vip_desc);
                SpannableString ss = new SpannableString(str);
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 2, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                vipDescTv.setText(str);
            }
//            新vip
            if (MyApplication.getBroadcaster().getIsValid() == 1) {
                vipDescTv.setVisibility(View.VISIBLE);
                // When getIsValid() is 1, the description is shown again and replaced by the
                // formatted endDate. endDate must be a numeric string, or Long.parseLong throws.
                String endDate = MyApplication.getBroadcaster().getEndDate();
                long tim = Long.parseLong(endDate);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(R.string.time_format_str));
                String timeStr = CommonUtils.formatTime(simpleDateFormat, tim);
                vipDescTv.setText(timeStr);
            }

            if (MyApplication.getBroadcaster().getIsValid() == 1) {
                img_package.setVisibility(View.VISIBLE);
                // The level picks the package badge: 1 uses the low drawable, 2 the hig one, 3 the
                // mid one. Any other level, or getIsValid() other than 1, hides the badge.
                if (MyApplication.getBroadcaster().getLevel() == 1) {
                    img_package.setImageResource(R.drawable.img_billing_vip_low);
                } else if (MyApplication.getBroadcaster().getLevel() == 2) {
                    img_package.setImageResource(R.drawable.img_billing_vip_hig);
                } else if (MyApplication.getBroadcaster().getLevel() == 3) {
                    img_package.setImageResource(R.drawable.img_billing_vip_mid);
                } else {
                    img_package.setVisibility(View.GONE);
                }
            } else {
                img_package.setVisibility(View.GONE);
            }


        }
    }

    @OnClick({R.id.add_pay_fl, R.id.top_right_img})
    public void onClick(View view) {
        // Both views arrive here through their click bindings and are told apart by id. The
        // add-pay branch shows the loading dialog before either path.
        switch (view.getId()) {
            case R.id.add_pay_fl:
                DialogUtils.showLoading(AccountActivity.this);
                if (hasPendingOrder) {
                    orderManager.retryErrorOrders();
                } else {
                    requestBroadcasterInfo();
                }
                break;
            case R.id.top_right_img:
                showPaymentReportDialog();
                break;
        }
    }

    public void showPaymentReportDialog() {
        // The item index which selects the chosen method string, and that string is sent to
        // reportUser. payDialog is assigned before show, so the item listener can dismiss it.
        String[] payments = getResources().getStringArray(R.array.payment_methods_pd);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String title = getString(io.agora.rtc.R.string.app_name);
        builder.setTitle(getResources().getString(R.string.select_payment_method) + title);
        // 设置一个下拉的列表选择项
        builder.setItems(payments, (dialog, which) -> {
            showShortToast(getResources().getString(R.string.verification_loading));
            payDialog.dismiss();
            ServerApi.getInstance().reportUser("10000", payments[which], new AccountActivityCallback(AccountActivity.this));
        });
        payDialog = builder.create();
        payDialog.show();

    }


    private void queryPurchases() {
        // A null or empty purchase list skips handlePurchases.
        List<Purchase> list = billingClient.getPurchases(this);
        if (list != null && list.size() > 0) {
            handlePurchases(list);
        }
    }


    /**
     * 拉取用户信息
     */
    private void requestBroadcasterInfo() {
        DialogUtils.showLoading(this);
        ServerApi.getInstance().fetchAccount(new HttpCallback() {

            @Override
            public void onFailure(Map<String, ?> map) {
                // Failure and success are both posted as messages: 104 on failure, 101 with the
                // raw body on success. onMessage handles them.
                handler.obtainMessage(104).sendToTarget();
            }

            @Override
            public void onSuccess(String s) {
                handler.obtainMessage(101, s).sendToTarget();
            }
        });
    }

    private void requestPaymentList() {
        DialogUtils.showLoading(this);
        ServerApi.getInstance().fetchSubscriptionStatus(new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> map) {
                handler.obtainMessage(104).sendToTarget();
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.logDebug("more", s);
                PayMentResult reMore = JsonUtils.fromJson3(s, PayMentResult.class);
                // Anything other than result 0 with a non-null commodity list posts 104, which
                // shows the network error toast.
                if (reMore != null && reMore.getResult() == 0
                        && reMore.getData() != null &&
                        reMore.getData().getCommodities() != null) {
                    List<Countrys> countrys = reMore.getData().getCommodities();
                    // Only the first country's payments are used.
                    if (!countrys.isEmpty() && countrys.get(0).getPayments() != null) {
                        paymentJson = s;
                        List<PayMentModel> payments = countrys.get(0).getPayments();
                        int length = payments.size();
                        for (int i = 0; i < length; i++) {
                            PayMentModel model = payments.get(i);
                            // For example, a single payment of type 0 leaves the flag false, while
                            // one payment of type 2, or two payments of any type, set it true.
                            if (length > 1 || model.getPayType() != 0) {
                                hasMultiplePayTypes = true;
                            }
                            // Only the first payment's commodities fill the grid, through message
                            // 10201.
                            if (i == 0 && model.getCommodities() != null && !model.getCommodities().isEmpty()) {
                                commodities = model.getCommodities();
                                handler.obtainMessage(10201).sendToTarget();
                            }
                            // The commodity uids of each type-0 payment are collected into the SKU
                            // id array given to GoogleBilling.setSkuIds.
                            if (model.getPayType() == 0 && !model.getCommodities().isEmpty()) {
                                String[] ids = new String[model.getCommodities().size()];
                                for (int j = 0, k = 0; j < model.getCommodities().size(); j++, k++) {
                                    ids[k] = model.getCommodities().get(j).getUid();
                                }
                                GoogleBilling.setSkuIds(ids, null);
                            }
                        }
                    }
                    offlineChannels = reMore.getData().getOfflineChannels();
                    if (offlineChannels == null || offlineChannels.isEmpty()) {
                    } else {
                        handler.obtainMessage(10086).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(104).sendToTarget();
                }
            }
        });
    }

    private void setupGridView() {
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridview.setOnItemClickListener((parent, view, position, id) -> {
            // The tap position indexes commodities, which is the same list setupAdapter handed to
            // the adapter.
            selectedCommodity = commodities.get(position);
            startPayment(commodities.get(position).getUid());

        });
    }

    private void setupAdapter(List<Commodities> commodityList) {
        commodityAdapter = new CommodityAdapter(AccountActivity.this, commodityList, hasMultiplePayTypes);
        gridview.setAdapter(commodityAdapter);
    }

    /**
     * 处理订单
     *
     * @param purchases
     */
    private void handlePurchases(List<Purchase> purchases) {
        // For each purchase in state 1, the token is consumed, the original JSON and signature are
        // stored with orderManager, and then trackPause retries the stored orders. Any other state
        // only shows a waiting toast.
        for (int i = 0; i < purchases.size(); i++) {
            LogUtils.logDebug("返回商品", purchases.get(i).getOriginalJson());
            // 如果当前的商品购买状态是已购买，进行消耗
            if (purchases.get(i).getPurchaseState() == 1) {
                billingClient.consume(this, purchases.get(i).getPurchaseToken());
                orderManager.addErrorOrder(purchases.get(i).getOriginalJson(), purchases.get(i).getSignature());

                // 完善订单数据
                trackPause();
            } else {
                // 如果是等待状态，弹出等待样式
                showLongToast("You have an order waiting for payment.");
            }
        }
    }

    private void startPayment(String id) {
        // 如果存在多种渠道的话，进入支付选择页面
        if (hasMultiplePayTypes) {
            goToPaySelect();
        } else {// 否则直接调起谷歌
            prepareOrder(id);

        }
    }

    private void goToPaySelect() {
        Intent intent = new Intent(this, PaySelectActivity.class);
        intent.putExtra("input_pay_ment", paymentJson);
        intent.putExtra("input_commodities", selectedCommodity);
        intent.putExtra("broadcaster", broadcasterId);
        startActivity(intent);
    }

    private void showPayError(String message) {
        // The message goes in parentheses after the order_err text, so an empty message, as after
        // a failed pay call, shows "()".
        DialogUtils.showConfirm(this, getString(R.string.payment_failure),
                getString(R.string.order_err) + "(" + message + ")\n" + getString(R.string.concat_customer_service, MyApplication.gcmSenderId),
                (dialog, which) -> {

                }, null);
    }

    private void prepareOrder(String id) {
        // Purchases still held by billing are handled first, and no new payment starts in that
        // case; the user must tap again.
        List<Purchase> list = billingClient.getPurchases(this);
        if (list != null && !list.isEmpty()) {
            handlePurchases(list);
        } else {
            // For example, with commodityUid "a" and orderUid "42", tapping "a" pays against order
            // 42 again, while tapping "b" stores "b" and requests a new order.
            if (!TextUtils.isEmpty(commodityUid) && id.equals(commodityUid) && !TextUtils.isEmpty(orderUid)) {
                // 同一商品已有订单时，直接复用该订单发起支付
                billingClient.pay(this, commodityUid, orderUid);
            } else {
                commodityUid = id;
                setupLollipopFeatures();
            }
        }

    }

    private void setupLollipopFeatures() {
        // Creates a server order for commodityUid with the broadcaster id and zeros for the three
        // other arguments. The response body goes to message 10202, which starts billing.
        DialogUtils.showLoading(this);
        ServerApi.getInstance().createOrder(commodityUid, broadcasterId, 0, 0, 0, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> map) {
                handler.obtainMessage(104).sendToTarget();
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.logDebug("createOrder", s);
                handler.obtainMessage(10202, s).sendToTarget();
            }
        });

    }


    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 10201:
                // The adapter is built only after commodities arrive, by which point
                // hasMultiplePayTypes is already set.
                DialogUtils.dismissLoading();
                setupAdapter(commodities);
                break;
            case 10202:
                DialogUtils.dismissLoading();
                // An order response that arrives while the screen is not resumed is dropped once
                // the loading dialog closes, so no billing flow starts.
                if (!isResumed) {
                    return;
                }
                CreateOrderResult reCreateOrder = JsonUtils.fromJson3((String) msg.obj, CreateOrderResult.class);
                if (reCreateOrder != null && reCreateOrder.getResult() == 0) {
                    // Stores the new order uid so prepareOrder can reuse it for the same
                    // commodity.
                    orderUid = String.valueOf(reCreateOrder.getData().getUid());
                    LogUtils.logMessage("发起支付" + orderUid + "|" + commodityUid);

                    if (!billingClient.pay(this, commodityUid, orderUid)) {
                        showPayError("");
                    }
                } else if (reCreateOrder != null && reCreateOrder.getMessage() != null) {
                    showLongToast(reCreateOrder.getMessage());
                } else {
                    showLongToast("Failure to create an order");
                }
                break;
            case 101:
                DialogUtils.dismissLoading();
                BroadcasterInfoResult reBroadcasterInfo = JsonUtils.fromJson3((String) msg.obj, BroadcasterInfoResult.class);
                if (reBroadcasterInfo != null && reBroadcasterInfo.getResult() == 0 && reBroadcasterInfo.getData() != null) {
                    // Caches the fresh broadcaster app-wide before redrawing.
                    MyApplication.saveBroadcaster(reBroadcasterInfo.getData());
                    refreshUserInfo();
                } else if (reBroadcasterInfo != null) {
                    showLongToast(reBroadcasterInfo.getMessage());
                } else {
                    showLongToast(getString(R.string.network_error));
                }
                break;
            case 104:
                DialogUtils.dismissLoading();
                showLongToast(getString(R.string.network_error));
                break;
            case 500002:
                // Only an "errorder" payload refetches the account, but every 500002 clears the
                // pending flag and hides the marker.
                if ("errorder".equals(msg.obj)) {
                    requestBroadcasterInfo();
                    DialogUtils.dismissLoading();
                }
                hasPendingOrder = false;
                img_order_err.setVisibility(View.GONE);
                break;
        }
    }

    private void trackPause() {
        try {
            // A null broadcaster or null commodities falls into the catch, which only prints the
            // trace; retryErrorOrders below runs in every case.
            if (MyApplication.getBroadcaster().getTotalInpour() <= 0) {
                // When getTotalInpour() is 0 or below, every first-top-up VIP flag is cleared and
                // the grid redrawn.
                for (int i = 0; i < commodities.size(); i++) {
                    if (commodities.get(i).isVipForFirstTopUp()) {
                        commodities.get(i).setVipForFirstTopUp(false);
                    }
                }
                commodityAdapter.notifyDataSetChanged();
            }
            // Starting the success screen is posted to the UI thread.
            runOnUiThread(() -> {
                startActivityWithData(RechargeSuccesActivity.class,"");
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        orderManager.retryErrorOrders();
    }

    @Override
    protected void releaseResources() {
        if (MyApplication.getBroadcaster() != null) {
            // Restores the balance text, drops the retrier, unbinds billing from this activity and
            // clears isResumed, so late order responses are ignored.
            balanceTv.setText(String.valueOf(MyApplication.getBroadcaster().getDeposit()));
        }
        if (orderManager != null) {
            orderManager = null;
        }
        billingClient.unbind(this);
        isResumed = false;
    }
}

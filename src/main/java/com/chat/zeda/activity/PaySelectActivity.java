/*
 * Lets the user pick a country and a payment channel for one commodity passed in by the caller,
 * then pays either through the billingManager object (pay type 0) or through a server order whose
 * pay URL opens in ConverWebActivity. initViews reads the commodity and the JSON payment list from
 * the intent, readIntentData and updateCountry narrow each channel to that commodity, and
 * onPayClick starts the flow. Server replies arrive as handler messages handled in onMessage,
 * while billingManager events arrive through PurchaseListener. The static commodityUid and the
 * userUid field carry the pending order between these steps.
 */
package com.chat.zeda.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.Purchase;
import com.chat.zeda.R;
import com.chat.zeda.adapter.PaymentAdapter;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.entity.Commodities;
import com.chat.zeda.model.CodaPayResult;
import com.chat.zeda.model.Countrys;
import com.chat.zeda.model.PayMentModel;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.BroadcasterInfoResult;
import com.chat.zeda.result.CreateOrderResult;
import com.chat.zeda.result.PayMentResult;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.ErrorOrderRetrier;
import com.chat.zeda.utils.GlideUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.niuniu.web.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PaySelectActivity extends BaseActivity {

    @BindView(R.id.topbar_title_tv)
    TextView topBarTitleTv;
    @BindView(R.id.top_bar_back_img)
    ImageView topBarBackImg;
    @BindView(R.id.top_bar_right_tv)
    TextView topBarRightTv;
    @BindView(R.id.topbar_layout)
    RelativeLayout topbarLayout;
    @BindView(R.id.top_right_img)
    ImageView topRightImg;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_diamond)
    TextView tvDiamond;
    @BindView(R.id.tv_free)
    TextView tvFree;
    @BindView(R.id.tv_top_up)
    TextView tvTopUp;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.chose_country)
    ConstraintLayout choseCountry;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    /**
     * Country entries parsed from the intent; countryIndex is an index into this list and is sent
     * with each order.
     */
    private List<Countrys> countries;
    /**
     * Copied from the selected payment in onPayClick; 0 takes the billingManager path and any
     * other value the server pay URL path, and onMessage checks it again when the order reply
     * arrives.
     */
    private int payType = 0;
    private int countryIndex = 0;
    private Countrys selectedCountry;
    private PaymentAdapter paymentAdapter;
    private PayMentModel selectedPayment;
    private Commodities selectedCommodity;
    /**
     * Prepended to the transaction id in the 10203 case of onMessage.
     */
    private String payUrlPrefix = "";
    private AlertDialog optionsDialog;
    private com.tjbaobao.gitee.billing.c_2 billingManager;
    private ErrorOrderRetrier payHelper;
    private String broadcasterId;
    /**
     * Order uid from a successful createOrder reply, passed to billingManager.a or as a web page
     * extra; cleared in the listener's a(boolean) override.
     */
    private String userUid = "";
    private AlertDialog countryDialog;
    /**
     * Builds the picker once and reuses it, so it always shows the countries list as it was on
     * first open; choosing row i sets countryIndex before updateCountry rebuilds the channel list.
     */
    private void showCountryDialog() {
        if (countryDialog == null)
            countryDialog = DialogUtils.createCountryPicker(PaySelectActivity.this, countries,
                    (dialogInterface, i) -> {
                        countryIndex = i;
                        updateCountry(countries.get(i));
                    },
                    (dialogInterface, i) -> {
                        countryDialog.dismiss();
                    });
        countryDialog.show();
    }

    /**
     * Each override returns at once when its boolean flag is false, so only the true case does any
     * work.
     */
    private class PurchaseListener extends com.tjbaobao.gitee.billing.d_2 {

        // Hands auto-renewing purchases of the pending commodity to the server helper
        @Override
        public void a(List<Purchase> purchases, boolean isPurchasesUpdated) {
            if (!isPurchasesUpdated) {
                return;
            }
            for (Purchase purchase : purchases) {
                // Matches a SKU only while the static commodityUid still holds the product set by
                // startPayment or onPayClick.
                if (purchase.getSkus().contains(commodityUid)) {
                    LogUtils.logDebug("支付成功：getOriginalJson ", purchase.getOriginalJson());
                    if (purchase.isAutoRenewing()) {
                        payHelper.verifyPurchase(purchase.getOriginalJson(), purchase.getSignature());
                    }
                }
            }
        }

        @Override
        public void b(boolean isBillingReady) {
            if (!isBillingReady) {
                return;
            }
            restorePurchases();
        }

        @Override
        public void a(boolean isPurchaseConfirmed) {
            if (!isPurchaseConfirmed) {
                return;
            }
            // Both pending ids are cleared before restorePurchases, so later purchase callbacks no
            // longer match the finished order.
            userUid = "";
            commodityUid = "";
            LogUtils.logMessage("确认购买成功");
            restorePurchases();
        }

        @Override
        public void a(String purchaseToken, boolean isConsumeSuccess) {
            if (!isConsumeSuccess) {
                return;
            }
            LogUtils.logDebug("消耗商品成功", purchaseToken);
        }

        @Override
        public void a(com.tjbaobao.gitee.billing.c_2.b operationType, int responseCode, boolean isOperationFailed) {
            if (!isOperationFailed) {
                return;
            }
            LogUtils.logMessage("操作失败" + operationType.name() + responseCode);
            // A response code of 1 is only logged; any other code also shows the error dialog with
            // the operation name and code joined, so a name X with code 7 gives X7.
            if (responseCode != 1)
                showErrorDialog(operationType.name() + responseCode);
        }

        @Override
        public void a(com.tjbaobao.gitee.billing.c_2.b paymentFailedType, boolean isPaymentFailed) {
            if (!isPaymentFailed) {
                return;
            }
            LogUtils.logMessage("支付失败" + paymentFailedType.name());
            showErrorDialog(paymentFailedType.name());
        }
    }

    /**
     * Feeds the list returned by billingManager.c to handlePurchases; a null or empty list does
     * nothing.
     */
    private void restorePurchases() {
        List<Purchase> purchases = billingManager.c(this);
        if (purchases != null && purchases.size() > 0) {
            handlePurchases(purchases);
        }
    }

    /**
     * Shows the first commodity of selectedPayment, which updateCountry has cut down to the one
     * matching the chosen value. The extra label shows the commodity value when it is flagged for
     * first top-up and the saved broadcaster's total inpour is 0 or less, otherwise the bonus if
     * positive, and stays hidden otherwise; both use the same string resource. Example: bonus 20
     * with total inpour 5 shows 20.
     */
    private void updateCommodityView() {
        selectedCommodity = selectedPayment.getCommodities().get(0);
        GlideUtils.loadImage(selectedCommodity.getIcon(), ivIcon);
        tvDiamond.setText(selectedCommodity.getName());
        tvFree.setVisibility(View.GONE);
        if (selectedCommodity.isVipForFirstTopUp() && MyApplication.getBroadcaster().getTotalInpour() <= 0) {
            tvFree.setVisibility(View.VISIBLE);
            tvFree.setText(getString(R.string.first_time_top_up, "" + selectedCommodity.getValue()));
        } else if (selectedCommodity.getBonus() > 0) {
            tvFree.setVisibility(View.VISIBLE);
            tvFree.setText(getString(R.string.first_time_top_up, "" + selectedCommodity.getBonus()));
        }
    }

    /**
     * Sends commodityUid, broadcasterId, payType, countryIndex and the channel type to the server;
     * the raw reply is posted as message 10202 and a failure as 104, and onMessage dismisses the
     * loading dialog in both cases. Callers set commodityUid and payType first.
     */
    private void createOrder() {
        DialogUtils.showLoading(this);
        ServerApi.getInstance().createOrder(commodityUid, broadcasterId,
                payType, countryIndex,
                selectedPayment.getChannelType(), new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> params) {
                handler.obtainMessage(104).sendToTarget();
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.logDebug("createOrder", result);
                handler.obtainMessage(10202, result).sendToTarget();
            }
        });

    }

    @OnClick({R.id.top_bar_back_img, R.id.top_right_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bar_back_img:
                finish();
                break;
            case R.id.top_right_img:
                showReportDialog();
                break;
        }
    }

    /**
     * Opens the success screen on the UI thread, then asks payHelper to retry its error orders;
     * handlePurchases calls this once per purchased entry.
     */
    private void showRechargeSuccess() {
        try {
            runOnUiThread(() -> startActivityWithData(RechargeSuccesActivity.class, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        payHelper.retryErrorOrders();
    }

    /**
     * Reloads the account; success is posted as 101 so onMessage can save it with
     * MyApplication.saveBroadcaster, which updateCommodityView later reads for the first top-up
     * check.
     */
    private void fetchBroadcasterInfo() {
        ServerApi.getInstance().fetchAccount(new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> params) {
                handler.obtainMessage(104).sendToTarget();
            }

            @Override
            public void onSuccess(String result) {
                Log.e("aaa", "response" + result);
                handler.obtainMessage(101, result).sendToTarget();
            }
        });
    }

    /**
     * Parses the input_pay_ment extra; if it is missing or yields no countries, the method returns
     * before the pay button, adapter and country picker are wired, so those controls do nothing.
     * Objects.requireNonNull throws if the JSON does not parse.
     */
    private void readIntentData() {
        String result = getIntent().getStringExtra("input_pay_ment");
        if (result == null || result.isEmpty()) {
            return;
        }
        PayMentResult payMentResult = JsonUtils.fromJson3(result,
                PayMentResult.class);
        countries = Objects.requireNonNull(payMentResult).getData().getCommodities();
        if (countries == null || countries.isEmpty()) {
            return;
        }
        tvTopUp.setOnClickListener(v -> onPayClick());
        paymentAdapter = new PaymentAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(paymentAdapter);
        // The adapter must exist before updateCountry, which fills it; countryIndex is still 0
        // here, so the first country shows.
        selectedCountry = countries.get(countryIndex);
        updateCountry(selectedCountry);
        paymentAdapter.setOnPaymentClickListener(new PaymentAdapter.OnPaymentClickListener() {
            @Override
            public void onPaymentClick(PayMentModel item) {

                // Tapping the already selected channel again pays, tapping another one only
                // selects it; the check is by reference against the objects updateCountry put in
                // the adapter.
                if (item == selectedPayment){
                    onPayClick();
                }else {
                    selectedPayment = item;
                    updateCommodityView();
                }
            }
        });

        choseCountry.setOnClickListener(view -> {
            showCountryDialog();
        });
    }

    /**
     * Pay type 0 goes through startPayment, which may handle existing purchases instead of
     * ordering; any other type stores the commodity uid and creates a server order directly.
     */
    private void onPayClick() {
        payType = selectedPayment.getPayType();
        if (payType == 0) {
            startPayment(selectedCommodity.getUid());
        } else {
            commodityUid = selectedCommodity.getUid();
            createOrder();
        }
    }

    @Override
    protected void releaseResources() {
        if (payHelper != null)
            payHelper = null;
        billingManager.b(this);
    }

    @Override
    protected void initViews() {
        setTransparentStatusBar();
        // Must be read before readIntentData, because updateCountry matches channels against this
        // commodity's value.
        selectedCommodity = (Commodities) getIntent().getSerializableExtra("input_commodities");
        broadcasterId = getIntent().getStringExtra("broadcaster");
        topRightImg.setImageResource(R.mipmap.icon_service);
        topRightImg.setVisibility(View.VISIBLE);
        topBarBackImg.setImageResource(R.mipmap.title_back);
        topBarTitleTv.setTextColor(getResources().getColor(R.color.black));
        topBarRightTv.setVisibility(View.INVISIBLE);
        topBarTitleTv.setText(R.string.recharge_title);
        readIntentData();
        // Created after readIntentData but before any restorePurchases call, since handlePurchases
        // and the listener use it; it gets the same handler the server callbacks post to.
        payHelper = new ErrorOrderRetrier();
        payHelper.setHandler(handler);
        // The listener is registered on the shared instance before billingManager is taken from it
        // and used.
        com.tjbaobao.gitee.billing.c_2 instance = com.tjbaobao.gitee.billing.c_2.e();
        instance.a(this, new PurchaseListener());
        billingManager = instance.a(this);
        // restorePurchases also runs here when the static flag d is true.
        if (com.tjbaobao.gitee.billing.c_2.d) {
            restorePurchases();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_pay_select;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Static, so the pending product id is shared by every instance of this screen; set just
     * before createOrder and cleared in the listener's a(boolean) override.
     */
    static String commodityUid = "";

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initBeforeLayout() {

    }

    /**
     * Lists report reasons from a string array; picking one shows a toast, closes the dialog and
     * sends the reason text with the id 10000 to reportUser. optionsDialog is assigned by create
     * before show, so it is set before any click.
     */
    public void showReportDialog() {
        String reasons[] = getResources().getStringArray(R.array.permission_array);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String appName = getString(R.string.app_name);
        builder.setTitle(getResources().getString(R.string.report)+ appName);
        builder.setItems(reasons, (dialog, which) -> {
            showShortToast(getResources().getString(R.string.report_prompt));
            optionsDialog.dismiss();
            ServerApi.getInstance().reportUser("10000", reasons[which], new PaySelectActivityCallback(PaySelectActivity.this));
        });
        optionsDialog = builder.create();
        optionsDialog.show();
    }

    /**
     * For each purchase in state 1 (Purchase.PurchaseState.PURCHASED in Play Billing) it passes
     * the token to billingManager.a, sends the JSON and signature to payHelper and shows the
     * success screen; any other state, such as pending, only shows a toast. Two purchased entries
     * therefore open the success screen twice.
     */
    private void handlePurchases(List<Purchase> purchases) {
        for (int index = 0; index < purchases.size(); index++) {
            LogUtils.logDebug("返回商品", purchases.get(index).getOriginalJson());
            if (purchases.get(index).getPurchaseState() == 1) {
                billingManager.a(PaySelectActivity.this, purchases.get(index).getPurchaseToken());
                payHelper.verifyPurchase(purchases.get(index).getOriginalJson(), purchases.get(index).getSignature());
                showRechargeSuccess();
            } else {
                showLongToast("You have an order waiting for payment.");
            }
        }
    }

    /**
     * Creates a new order only when billingManager.c returns no purchases; otherwise the existing
     * ones are processed and no order is made for productInfo.
     */
    private void startPayment(String productInfo) {
        List<Purchase> list = billingManager.c(this);
        if (list == null || list.isEmpty()) {
            commodityUid = productInfo;
            createOrder();
        } else {
            handlePurchases(list);
        }
    }

    /**
     * Rebuilds the channel list for a country: channels with no commodities are skipped, each
     * other one is kept only if a commodity's value equals selectedCommodity's value, and its
     * commodity list is replaced by that single match on the shared model object; with several
     * matches the last wins. Example: channel A with values 100 and 500, B with 100 only, C with
     * none, selected value 500: the adapter gets just A holding 500. A country with no payments
     * changes nothing.
     */
    private void updateCountry(Countrys item) {
        if (item.getPayments().size() > 0) {
            tvCountry.setText(item.getCountryName());
            List<PayMentModel> payments = new ArrayList<>();
            for (int i = 0; i < item.getPayments().size(); i++) {
                PayMentModel payment = item.getPayments().get(i);
                if (payment.getCommodities()==null||payment.getCommodities().isEmpty()) continue;
                Commodities value = null;
                for (int j = 0; j < payment.getCommodities().size(); j++) {
                    if (payment.getCommodities().get(j).getValue().equals(selectedCommodity.getValue())) {
                        value = payment.getCommodities().get(j);
                    }
                }
                if (value != null) {
                    List<Commodities> list = new ArrayList<>();
                    list.add(value);
                    payment.setCommodities(list);
                    payments.add(payment);
                }
            }
            paymentAdapter.setSelectedIndex(0);
            paymentAdapter.setPayments(payments);
            Log.d("payActivity", payments.size() + "ge");
            paymentAdapter.onSelectionChanged(item.getCountry());
            // The adapter selects the first shown payment, so keep the same one selected here
            selectedPayment = payments.isEmpty() ? item.getPayments().get(0) : payments.get(0);
            updateCommodityView();
        }

    }

    /**
     * The message is the error text, the code in parentheses, then a line formatted with
     * MyApplication.gcmSenderId; the confirm listener is empty.
     */
    private void showErrorDialog(String errorCode) {
        DialogUtils.showConfirm(this, getString(R.string.profile_payment_error_dialog_title), getString(R.string.error_dialog_inform) + "(" + errorCode + ")\n" + getString(R.string.inviting_code_is_id, MyApplication.gcmSenderId),
                (dialog, which) -> {

                }, null);
    }

    /**
     * Single dispatch point for results posted to the handler; each what value maps to one step
     * below, and unknown values are ignored.
     */
    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 104:
                DialogUtils.dismissLoading();
                showLongToast(getString(R.string.recharge_failed));
                break;
            case 10202:
                DialogUtils.dismissLoading();
                CreateOrderResult createOrderResult = JsonUtils.fromJson3(
                        (String) msg.obj,
                        CreateOrderResult.class);
                LogUtils.logMessage("pay||" + msg.obj);
                // A null parse or any non-zero result falls to the toast branch, so a reply with
                // result 5 shows the failure text followed by 5.
                if (createOrderResult != null && createOrderResult.getResult() == 0) {
                    userUid = String.valueOf(createOrderResult.getData().getUid());
                    // payType is still the value onPayClick set before createOrder.
                    if (payType == 0) {
                        // Passes the static commodityUid with the order uid; a false return shows
                        // the error dialog with an empty code.
                        boolean launched = billingManager.a(PaySelectActivity.this, commodityUid, userUid);
                        if (!launched) {
                            showErrorDialog("");
                        }
                    } else {
                        if (createOrderResult.getData() == null || createOrderResult.getData().getPayInfo() == null) {
                            showLongToast(getString(R.string.recharge_failed));
                            return;
                        }
                        String url = createOrderResult.getData().getPayInfo().getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            Intent intent = new Intent(this, ConverWebActivity.class);
                            intent.putExtra("intend_data", url);
                            intent.putExtra("Object_data", userUid);
                            startActivity(intent);
                        } else {
                            // An empty URL reuses the 104 failure path, which also dismisses the
                            // loading dialog.
                            handler.obtainMessage(104).sendToTarget();
                        }
                    }
                } else {
                    if (createOrderResult != null) {
                        showLongToast(getString(R.string.recharge_failed) + createOrderResult.getResult());
                    } else {
                        showLongToast(getString(R.string.recharge_failed));
                    }
                }
                break;
            case 10203:
                CodaPayResult codaPayResult = JsonUtils.fromJson3((String) msg.obj, CodaPayResult.class);
                if (codaPayResult != null) {
                    if (codaPayResult.getInitResult().getResultCode() == 0) {
                        Intent intent = new Intent(this, ConverWebActivity.class);
                        // Runs only when the init result code is 0; other codes do nothing.
                        intent.putExtra("intend_data", payUrlPrefix + codaPayResult.getInitResult().getTxnId());
                        intent.putExtra("diamond", selectedCommodity.getName());
                        startActivity(intent);
                    }
                }
                break;
            case 101:
                DialogUtils.dismissLoading();
                BroadcasterInfoResult broadcasterInfoResult = JsonUtils.fromJson3(
                        (String) msg.obj,
                        BroadcasterInfoResult.class);
                // Only a parsed reply with result 0 and data replaces the saved broadcaster;
                // otherwise the server message, or the failure text when unparsed, is shown.
                if (broadcasterInfoResult != null && broadcasterInfoResult.getResult() == 0 && broadcasterInfoResult.getData() != null) {
                    MyApplication.saveBroadcaster(broadcasterInfoResult.getData());
                } else {
                    if (broadcasterInfoResult != null) {
                        showLongToast(broadcasterInfoResult.getMessage());
                    } else {
                        showLongToast(getString(R.string.recharge_failed));
                    }
                }
                break;
            case 129001:
                fetchBroadcasterInfo();
                break;
            case 500002:
                // Only the errorder payload refreshes the account; other payloads are ignored.
                if ("errorder".equals(msg.obj)) {
                    fetchBroadcasterInfo();
                    DialogUtils.dismissLoading();
                }
                break;
        }
    }
}

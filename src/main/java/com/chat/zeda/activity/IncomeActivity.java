/*
 * Loads the user's account fund summary and fills the earnings screen. initViews sets the title
 * and reads the language. initData shows a loading dialog and sends a GET request. The callbacks
 * post the raw response (101) or an error string (104) to handler, and onMessage handles those
 * codes: it parses 101 into an AccountFundResult and hands the data to bindFund, which writes the
 * totals and up to two monthly summaries.
 */
package com.chat.zeda.activity;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.BindViews;

import com.chat.zeda.R;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.entity.AccountFund;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.AccountFundResult;
import com.chat.zeda.utils.ApiUrls;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.UserManager;
import com.niuniu.web.callback.HttpCallback;

import java.util.Map;

public class IncomeActivity extends BaseActivity {
    @BindView(R.id.top_bar_title_tv)
    TextView topBarTitleTv;
    @BindView(R.id.top_bar_back_img)
    ImageView topBarBackImg;
    @BindView(R.id.take_out_total_tv)
    TextView takeOutTotalTv;
    @BindView(R.id.total_tv)
    TextView totalTv;
    @BindView(R.id.gift_income_tv)
    TextView giftIncomeTv;
    @BindView(R.id.call_income_tv)
    TextView callIncomeTv;
    @BindView(R.id.share_tv)
    TextView shareTv;
    @BindView(R.id.charge_income_layout)
    LinearLayout chargeIncomeLayout;
    @BindView(R.id.charge_income_tv)
    TextView chargeIncomeTv;
    @BindView(R.id.topbar_layout)
    RelativeLayout topbarLayout;
    @BindView(R.id.ly_month)
    CardView ly_month;
    /**
     * Order matters: index 0 shows the first month entry, index 1 the second.
     */
    @BindViews({R.id.txt_recharge,
            R.id.txt_income})
    TextView[] txt_month;
    /**
     * Stored app language; 0 is the only value for which the charge income figure is written.
     */
    private int language;

    private void closePage() {
        finish();
    }

    @Override
    protected void initData() {
        topBarBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePage();
            }
        });
        DialogUtils.showLoading(this);
        // Passes null as the request parameters; the response is parsed only when onMessage
        // receives it.
        ServerApi.getInstance().getRequest(ApiUrls.fundUrl, null, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> param) {
                handler.obtainMessage(104, getString(R.string.error_unknow)).sendToTarget();
            }

            @Override
            public void onSuccess(String res) {
                handler.obtainMessage(101, res).sendToTarget();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_earning_list;
    }

    @Override
    protected void initBeforeLayout() {

    }

    @Override
    protected void initViews() {
        setTransparentStatusBar();
        topBarTitleTv.setText(R.string.revenue_statistics);
        topBarBackImg.setImageResource(R.mipmap.icon_left_back_black);
        topBarTitleTv.setTextColor(getResources().getColor(R.color.p_flb));
        language = UserManager.getInstance().getInt("language");
        // The charge income row stays hidden even when bindFund writes its value.
        chargeIncomeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closePage();
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 101:
                DialogUtils.dismissLoading();
                // If parsing fails or the result code is not 0, the toast shows the raw response
                // text, because msg.obj is still that string.
                AccountFundResult result = JsonUtils.fromJson3((String) msg.obj, AccountFundResult.class);
                if (result != null && result.getResult() == 0) {
                    bindFund(result.getData());
                } else {
                    showShortToast((String) msg.obj);
                }
                break;
            case 104:
                DialogUtils.dismissLoading();
                showShortToast((String) msg.obj);
                break;
            default:
                break;
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void bindFund(AccountFund fund) {
        // A null fund leaves every view as the layout set it.
        if (fund != null) {
            takeOutTotalTv.setText(String.valueOf(fund.getExtractable()));
            totalTv.setText(String.valueOf(fund.getSettled()));
            giftIncomeTv.setText(String.valueOf(fund.getGift()));
            callIncomeTv.setText(String.valueOf(fund.getVideo()));
            shareTv.setText(String.valueOf(fund.getShare()));
            // Only language 0 writes the charge value; other languages leave chargeIncomeTv
            // unchanged.
            if (language == 0) {
                chargeIncomeTv.setText(String.valueOf(fund.getOrder()));
            }

            if (fund.getMonth() != null && fund.getMonth().size() > 0) {
                ly_month.setVisibility(View.VISIBLE);

                // goldCoin takes the total wrapped in a color tag and the date. For a total of 120
                // the first argument is "<font color='#FF6B98'>120</font>", and Html.fromHtml then
                // shows 120 in that color.
                String consume = String.format(getString(R.string.goldCoin),
                        "<font color='#FF6B98'>" + fund.getMonth().get(0).getTotal() + "</font>",
                        fund.getMonth().get(0).getDate());
                txt_month[0].setText(Html.fromHtml(consume));
                // Entries after the second are ignored; with only one entry txt_month[1] keeps its
                // layout text.
                if (fund.getMonth().size() > 1) {
                    String income = String.format(getString(R.string.goldCoin),
                            "<font color='#00DDCC'>" + fund.getMonth().get(1).getTotal() + "</font>",
                            fund.getMonth().get(1).getDate());
                    txt_month[1].setText(Html.fromHtml(income));
                }
            } else {
                // A null or empty month list hides the whole month card.
                ly_month.setVisibility(View.GONE);
            }
        }
    }

}

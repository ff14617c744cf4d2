/*
 * Looks up each view that IncomeActivity needs in the given root view, stores it in the activity's
 * fields, and clears those fields again on unbind. The constructor does every lookup at once, and
 * a lookup throws when its id is missing or the view has the wrong type, so the layout must
 * contain every id used here. unbind works only once per binding, because target being non-null is
 * what marks the bindings as still live.
 */
package com.chat.zeda.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chat.zeda.R;

/**
 * Holds the activity from construction until unbind, and is null afterwards.
 */
public class IncomeActivity_ViewBinding implements Unbinder {
    private IncomeActivity target;

    /**
     * findRequiredViewAsType finds the view and checks its class in one step; the quoted text
     * names the field in the error raised when either step fails.
     */
    public IncomeActivity_ViewBinding(IncomeActivity incomeActivity, View view) {
        this.target = incomeActivity;
        incomeActivity.topBarTitleTv = Utils.findRequiredViewAsType(view, R.id.top_bar_title_tv, "field 'topBarTitleTv'", TextView.class);
        incomeActivity.topBarBackImg = Utils.findRequiredViewAsType(view, R.id.top_bar_back_img, "field 'topBarBackImg'", ImageView.class);
        incomeActivity.callIncomeTv = Utils.findRequiredViewAsType(view, R.id.call_income_tv, "field 'callIncomeTv'", TextView.class);
        incomeActivity.giftIncomeTv = Utils.findRequiredViewAsType(view, R.id.gift_income_tv, "field 'giftIncomeTv'", TextView.class);
        incomeActivity.totalTv = Utils.findRequiredViewAsType(view, R.id.total_tv, "field 'totalTv'", TextView.class);
        incomeActivity.takeOutTotalTv = Utils.findRequiredViewAsType(view, R.id.take_out_total_tv, "field 'takeOutTotalTv'", TextView.class);
        incomeActivity.shareTv = Utils.findRequiredViewAsType(view, R.id.share_tv, "field 'shareTv'", TextView.class);
        incomeActivity.chargeIncomeTv = Utils.findRequiredViewAsType(view, R.id.charge_income_tv, "field 'chargeIncomeTv'", TextView.class);
        incomeActivity.chargeIncomeLayout = Utils.findRequiredViewAsType(view, R.id.charge_income_layout, "field 'chargeIncomeLayout'", LinearLayout.class);
        incomeActivity.topbarLayout = Utils.findRequiredViewAsType(view, R.id.topbar_layout, "field 'topbarLayout'", RelativeLayout.class);
        incomeActivity.ly_month = Utils.findRequiredViewAsType(view, R.id.ly_month, "field 'ly_month'", CardView.class);
        // Both views go into txt_month as one array, the txt_recharge view first and the txt_income
        // view second; code that indexes the array depends on that order.
        incomeActivity.txt_month = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(view, R.id.txt_recharge, "field 'txt_month'", TextView.class), Utils.findRequiredViewAsType(view, R.id.txt_income, "field 'txt_month'", TextView.class));
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        IncomeActivity incomeActivity = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // again.
        if (incomeActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first marks this binding as spent before the activity's fields are
            // nulled.
            this.target = null;
            incomeActivity.topBarTitleTv = null;
            incomeActivity.topBarBackImg = null;
            incomeActivity.callIncomeTv = null;
            incomeActivity.giftIncomeTv = null;
            incomeActivity.totalTv = null;
            incomeActivity.takeOutTotalTv = null;
            incomeActivity.shareTv = null;
            incomeActivity.chargeIncomeTv = null;
            incomeActivity.chargeIncomeLayout = null;
            incomeActivity.topbarLayout = null;
            incomeActivity.ly_month = null;
            incomeActivity.txt_month = null;
        }
    }
}

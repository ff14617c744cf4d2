/*
 * Shows the signed-in broadcaster's own profile panel: deposit, income, level, per-minute charge,
 * preferred online hours, an invite-code row and a strip of leaderboard avatars, all read from the
 * broadcaster object shared through MyApplication. onResume and refreshInfo push that object
 * through updateView, which fills the labels and shows or hides rows by auth and activation state.
 * Row clicks reach linearLayoutClickEvent through the binding class, and most open another
 * activity once the broadcaster is known to be loaded. Choosing hours in the PreferTimePopup
 * updates the shared broadcaster at once and posts both options to the account endpoint. onMessage
 * turns a zero result for message 101 into the new hours label.
 */
package com.chat.zeda.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.OnClick;

import com.chat.zeda.R;
import com.chat.zeda.activity.AccountActivity;
import com.chat.zeda.activity.AccountVipActivity;
import com.chat.zeda.activity.ChargeActivity;
import com.chat.zeda.activity.ChatActivity;
import com.chat.zeda.activity.IncomeActivity;
import com.chat.zeda.activity.InviteActivity;
import com.chat.zeda.activity.InviteCodeActivity;
import com.chat.zeda.activity.RankActivity;
import com.chat.zeda.activity.SettingActivity;
import com.chat.zeda.activity.phone.ReBindActivity;
import com.chat.zeda.activity.phone.SendSmsActivity;
import com.chat.zeda.base.BaseFragment;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.dialog.ActionSheetDialog;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.entity.LeaderboardArr;
import com.chat.zeda.entity.Params;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.BaseResult;
import com.chat.zeda.utils.ApiUrls;
import com.chat.zeda.utils.DeviceInfo;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.DensityUtils;
import com.chat.zeda.utils.GlideUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.UserManager;
import com.chat.zeda.view.PreferTimePopup;

import java.util.ArrayList;
import java.util.List;

public class SelfChildInfoFragment extends BaseFragment {
    /**
     * Bound in initViews by findViewById; updateView writes these, so it must not run before
     * initViews.
     */
    TextView tvDeposit;
    TextView tvLevel;
    TextView tvIncome;
    TextView tvCharge;
    LinearLayout layoutCharge;
    LinearLayout layoutInviteCode;
    TextView tvPreferTime;
    LinearLayout layoutPreferTime;
    ScrollView scrollAnchor;
    View divider;
    LinearLayout layoutLeaderboardTitle;
    LinearLayout layoutLeaderboardAvatars;

    /**
     * Created in initViews and given its listener in initData, so initData depends on initViews
     * having run first.
     */
    private PreferTimePopup preferPopup;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_self_child_info;
    }

    /**
     * Deposit as last shown, written only by updateView; concatenating with "" turns the number
     * into text, so 0 becomes "0".
     */
    private String depositText;

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        preferPopup = new PreferTimePopup(getActivity());
        tvDeposit = view.findViewById(R.id.txt_deposit);
        LinearLayout linearLayoutAccount = view.findViewById(R.id.linear_account);
        tvLevel = view.findViewById(R.id.txt_level);
        tvIncome = view.findViewById(R.id.txt_income);
        LinearLayout linearLayoutIncome = view.findViewById(R.id.linear_income);
        tvCharge = view.findViewById(R.id.txt_charge);
        layoutCharge = view.findViewById(R.id.linear_charge);
        LinearLayout linearLayoutInvite = view.findViewById(R.id.linear_invite);
        layoutInviteCode = view.findViewById(R.id.linear_iv_input_code);
        tvPreferTime = view.findViewById(R.id.txt_prefer_time);
        layoutPreferTime = view.findViewById(R.id.linear_prefer_time);
        LinearLayout linearLayoutSetting = view.findViewById(R.id.linear_setting);
        scrollAnchor = view.findViewById(R.id.scroll_anchor);
        layoutLeaderboardTitle = view.findViewById(R.id.linear_leaderboard_title);
        layoutLeaderboardAvatars = view.findViewById(R.id.linear_leaderboard);
        TextView txtPhone = view.findViewById(R.id.txt_phone);
        LinearLayout linearLayoutRebind = view.findViewById(R.id.linear_rebind);
        LinearLayout linearLayoutCopyInfo = view.findViewById(R.id.linear_copy_info);


    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData() {
        // The chosen hours go into the shared broadcaster before the server answers, so a reopened
        // popup starts from them even if the request later fails; the label itself changes only in
        // onMessage.
        preferPopup.setOnTimeSelectListener((preferOnlineOption, preferOfflineOption) -> {
            List<Params> paramList = new ArrayList<>();
            paramList.add(new Params("preferOnlineOption", preferOnlineOption));
            paramList.add(new Params("preferOfflineOption", preferOfflineOption));
            if (MyApplication.getBroadcaster() != null) {
                MyApplication.getBroadcaster().setPreferOnlineOption(preferOnlineOption);
                MyApplication.getBroadcaster().setPreferOfflineOption(preferOfflineOption);
            }
            // The two Params become the JSON body; the callback is handed this fragment so the
            // reply can be routed back to it.
            ServerApi.getInstance().postRaw(ApiUrls.getAccountUrl(),
                    CommonUtils.paramsToJson(paramList),
                    new SelfChildInfoCallback(SelfChildInfoFragment.this));
        });
    }

    /**
     * Calling updateView while hidden is skipped; instead one retry runs after 200 ms on the
     * calling thread's looper. If the fragment is still not visible then, nothing more happens
     * here and onResume fills the view later.
     */
    public void refreshInfo() {
        if (isVisible()) {
            updateView(MyApplication.getBroadcaster());
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isVisible()) {
                        updateView(MyApplication.getBroadcaster());
                    }
                }
            }, 200);

        }

    }

    @OnClick({ R.id.linear_charge, R.id.linear_iv_input_code,
            R.id.linear_invite, R.id.linear_account, R.id.linear_income,
            R.id.linear_vip, R.id.linear_prefer_time,
            R.id.linear_setting, R.id.linear_leaderboard, R.id.linear_rebind,
            R.id.linear_copy_info })
    public void linearLayoutClickEvent(View v) {
        // The rows for account, charge, preferred time, rebind and copy info read the broadcaster,
        // so each shows a toast and returns while it is still null.
        switch (v.getId()) {
            case R.id.linear_account:
                if (MyApplication.getBroadcaster() == null) {
                    showToast(getResources().getString(R.string.connect_service_later));
                    return;
                }
                Intent intentAccount = new Intent(getActivity(), AccountActivity.class);
                // AccountActivity receives only the total inpour figure, not the whole
                // broadcaster.
                intentAccount.putExtra("total_inpour",
                        MyApplication.getBroadcaster().getTotalInpour());
                startActivity(intentAccount);
                break;
            case R.id.linear_income:
                startActivityByClass(IncomeActivity.class);
                break;
            case R.id.linear_invite:
                startActivityByClass(InviteActivity.class);
                break;
            case R.id.linear_charge:
                if (MyApplication.getBroadcaster() == null) {
                    showToast(getResources().getString(R.string.connect_service_first));
                    return;
                }
                Intent intent = new Intent(getActivity(), ChargeActivity.class);
                // Unlike the account row, the whole broadcaster object travels in the extra
                // "intend_data".
                intent.putExtra("intend_data", MyApplication.getBroadcaster());
                startActivity(intent);
                break;
            case R.id.linear_prefer_time:
                if (MyApplication.getBroadcaster() == null) {
                    showToast(getResources().getString(R.string.connect_service_later));
                    return;
                }
                // Seeds the popup with the stored hours so it opens on the current choice, for
                // example {8, 22}.
                int[] currentOption = new int[] {
                        MyApplication.getBroadcaster().getPreferOnlineOption(),
                        MyApplication.getBroadcaster().getPreferOfflineOption() };
                // A second tap on the row closes an open popup instead of opening another.
                if (preferPopup.isShowing()) {
                    preferPopup.dismiss();
                } else {
                    preferPopup.setOptions(currentOption);
                    // Anchored to the bottom of the scroll view, offset by half its width and its
                    // full height.
                    preferPopup.showAtLocation(scrollAnchor, Gravity.BOTTOM,
                            scrollAnchor.getWidth() / 2, scrollAnchor.getHeight());
                }

                break;
            case R.id.linear_setting:
                startActivityByClass(SettingActivity.class);
                break;
            case R.id.linear_iv_input_code:
                startActivityByClass(InviteCodeActivity.class);
                break;
            //vip
            case R.id.linear_vip:
                // VIP screen opened with the string "0" as its data.
                startActivityWithData(AccountVipActivity.class, "0");
                break;

            case R.id.linear_leaderboard:
                Intent rankIntent = new Intent(getContext(), RankActivity.class);
                Bundle bundle = new Bundle();
                // The broadcaster is put into the bundle as a Serializable under "broadcaster" for
                // RankActivity.
                bundle.putSerializable("broadcaster", MyApplication.getBroadcaster());
                rankIntent.putExtras(bundle);
                startActivity(rankIntent);
                break;
            case R.id.linear_rebind:
                // With no phone number stored the user is sent to bind one by SMS; otherwise to
                // rebind. Like the rows above, this needs the broadcaster loaded.
                if (MyApplication.getBroadcaster() == null) {
                    showToast(getResources().getString(R.string.connect_service_later));
                    return;
                }
                if (TextUtils.isEmpty(MyApplication.getBroadcaster().getPhone())) {
                    startActivityWithData(SendSmsActivity.class, "bind");
                } else {
                    startActivityByClass(ReBindActivity.class);
                }
                break;
            case R.id.linear_copy_info:
                {
                    if (MyApplication.getBroadcaster() == null) {
                        showToast(getResources().getString(R.string.connect_service_later));
                        return;
                    }
                    // Builds a support text in this shape: "<app name>:<version name>\n<Android
                    // release>,<SDK level>,<model>\nID:<uid>\nName:<nickname>\n" then a dashed
                    // line. Final so the item listeners below see the text as built when the sheet
                    // opened.
                    final StringBuffer info = new StringBuffer();
                    info.append(getString(io.agora.rtc.R.string.app_name));
                    info.append(":");
                    info.append(DeviceInfo.getInstance().getVersionName());
                    info.append("\n");
                    info.append(android.os.Build.VERSION.RELEASE);
                    info.append(",");
                    info.append(android.os.Build.VERSION.SDK_INT);
                    info.append(",");
                    info.append(android.os.Build.MODEL);
                    info.append("\n");
                    info.append("ID:");
                    info.append(MyApplication.getBroadcaster().getUid());
                    info.append("\n");
                    info.append("Name:");
                    info.append(MyApplication.getBroadcaster().getNickname());
                    info.append("\n");
                    info.append("--------------------------");
                    info.append("\n");

                    UserManager.getInstance().getInt("serverCountry");
                    // builder() is called before any addSheetItem; the sheet offers three items in
                    // the order added.
                    ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getContext());
                    actionSheetDialog.builder();
                    actionSheetDialog.setCancelable(false);
                    actionSheetDialog.setCanceledOnTouchOutside(true);
                    // The label and the chat link both use MyApplication.gcmSenderId as the
                    // number, with the support text sent as the message.
                    actionSheetDialog.addSheetItem("Whatsapp:" + MyApplication.gcmSenderId, ActionSheetDialog.ItemColor.Blue,
                            R.mipmap.out_wa, new ActionSheetDialog.OnItemClickListener() {
                                @Override
                                public void onClick(int pos) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(String.format("https://wa.me/%s?text=%s",
                                            MyApplication.gcmSenderId, info.toString())));
                                    startActivity(intent);
                                }
                            });
                    actionSheetDialog.addSheetItem("Email:" + MyApplication.supportEmail, ActionSheetDialog.ItemColor.Blue,
                            R.mipmap.out_email, new ActionSheetDialog.OnItemClickListener() {
                                @Override
                                public void onClick(int pos) {
                                    // Subject is the broadcaster's nickname and body the support
                                    // text; read again at click time, not when the sheet opened.
                                    String mailto = String.format("mailto:%s?subject=%s&body=%s", MyApplication.supportEmail,
                                            MyApplication.getBroadcaster().getNickname(), info);

                                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                                    intent.setData(Uri.parse(mailto));
                                    // A chooser lets the user pick which app handles the mailto
                                    // intent.
                                    startActivity(Intent.createChooser(intent, "Send email tips"));
                                }
                            });
                    actionSheetDialog.addSheetItem("Assistant 10000", ActionSheetDialog.ItemColor.Blue,
                            R.mipmap.icon_assistant_to_color, new ActionSheetDialog.OnItemClickListener() {
                                @Override
                                public void onClick(int position) {
                                    // Opens ChatActivity with "10000" as its data, the same number
                                    // shown in the label.
                                    startActivityWithData(ChatActivity.class, "10000");
                                }
                            });
                    actionSheetDialog.show();
                }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 1 is handled; data carries two strings in "intend_data"
        // that fill the same month_days pattern updateView uses.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                //update ui
                String[] options = data.getStringArrayExtra("intend_data");
                String val = String.format(getResources().getString(R.string.month_days), options[0], options[1]);
                tvPreferTime.setText(val);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes every time the fragment resumes, so changes made in other screens show on
        // return.
        updateView(MyApplication.getBroadcaster());
    }

    /**
     * Fills the avatar strip only when the list has entries; an empty or null list leaves the
     * strip as it was. Each avatar is a 40 dp square with 4 dp end margin.
     */
    private void showLeaderboard(Broadcaster broadcaster) {
        if (broadcaster.getLeaderboardArrs() != null && broadcaster.getLeaderboardArrs().size() > 0) {
            layoutLeaderboardAvatars.setVisibility(View.VISIBLE);
            // 创建布局参数
            int size = DensityUtils.dp2px(getContext(), 40);
            LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(size, size); // 宽度，高度

            layoutLp.setMarginEnd(DensityUtils.dp2px(getContext(), 4));
            // Clearing first keeps repeated calls from stacking avatars.
            layoutLeaderboardAvatars.removeAllViews();
            int index = 0;
            for (LeaderboardArr leaderboardArr : broadcaster.getLeaderboardArrs()) {
                index++;
                // Entries past the sixth are skipped rather than breaking out; with 10 entries, 6
                // avatars are added and then the arrow.
                if (index > 6) {
                    continue; //only 6 images
                }
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(layoutLp);
                GlideUtils.loadCircleImage(leaderboardArr.getPortrait(), imageView);
                layoutLeaderboardAvatars.addView(imageView);
            }
            // The arrow is appended after the avatars whenever the list is non-empty.
            ImageView imageNext = new ImageView(getContext());
            imageNext.setImageResource(R.mipmap.arrow_right_gray);
            layoutLeaderboardAvatars.addView(imageNext);
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Any other message code is ignored; a null parse result shows the connect-later toast.
        if (msg.what == 101) {
            BaseResult result = JsonUtils.fromJson3((String) msg.obj, BaseResult.class);
            if (result != null) {
                if (result.getResult() == 0) {
                    // A result of 0 means success: the popup closes and its selected times become
                    // the label; any other result shows the server's message and leaves the popup
                    // open.
                    preferPopup.dismiss();
                    String[] options = preferPopup.getSelectedTimes();
                    String val = String.format(getResources().getString(R.string.month_days), options[0], options[1]);
                    tvPreferTime.setText(val);
                } else {
                    showToast(result.getMessage());
                }
            } else {
                showToast(getString(R.string.connect_service_later));
            }
        }
    }

    private void updateView(Broadcaster broadcaster) {
        // Does nothing when no broadcaster is loaded yet or the fragment is detached, since
        // getString and the views need an attached fragment.
        if (broadcaster != null && isAdded()) {
            depositText = broadcaster.getDeposit() + "";
            String income = broadcaster.getIncome() + "";
            if (!TextUtils.isEmpty(depositText)) {
                tvDeposit.setText(depositText);
            }
            tvIncome.setText(income);
            // Auth 2 shows the charge row and leaderboard title and rebuilds the avatars; any
            // other value hides both rows.
            if (broadcaster.getAuth() == 2) {
                layoutCharge.setVisibility(View.VISIBLE);
                layoutLeaderboardTitle.setVisibility(View.VISIBLE);
                showLeaderboard(broadcaster);
            } else {
                layoutCharge.setVisibility(View.GONE);
                layoutLeaderboardTitle.setVisibility(View.GONE);
            }

            // The level label changes only when isValid is 1; otherwise it keeps whatever it
            // showed before. Level 1 and 2 map to the two strings, any other level clears it.
            if (broadcaster.getIsValid() == 1) {
                if (broadcaster.getLevel() == 1) {
                    tvLevel.setText(getString(R.string.high_level));
                } else if (broadcaster.getLevel() == 2) {
                    tvLevel.setText(getString(R.string.general_level));
                } else {
                    tvLevel.setText("");
                }
            }
            // A charge of 0 or less shows the high_charge text; a positive charge shows the
            // per-minute text built from getChargeValues.
            if (broadcaster.getCharge() <= 0) {
                tvCharge.setText(getResources().getText(R.string.high_charge));
            } else {
                tvCharge.setText(getString(R.string.perminute, broadcaster.getChargeValues()));
            }
            try {
                // Pads one-digit hours: option 8 gives "08:00", option 14 gives "14:00", so the
                // label reads, for example, 08:00 and 22:00 in the month_days pattern.
                String start = (broadcaster.getPreferOnlineOption() <= 9) ? "0"
                        + broadcaster.getPreferOnlineOption() + ":00"
                        : broadcaster.getPreferOnlineOption() + ":00";
                String end = (broadcaster.getPreferOfflineOption() <= 9) ? "0"
                        + broadcaster.getPreferOfflineOption() + ":00"
                        : broadcaster.getPreferOfflineOption() + ":00";
                String val = String.format(getResources().getString(R.string.month_days), start, end);
                tvPreferTime.setText(val);
                // The preferred-time row is hidden for any auth value other than 2.
                if (broadcaster.getAuth() != 2) {
                    layoutPreferTime.setVisibility(View.GONE);
                    // the divider is never bound to a view
                    if (divider != null) {
                        divider.setVisibility(View.GONE);
                    }
                }
                try {
                    // The invite-code row shows only while the account is not activated.
                    if (broadcaster.isActivated()) {
                        layoutInviteCode.setVisibility(View.GONE);
                    } else {
                        layoutInviteCode.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Fills a member profile panel from a Broadcaster: location, introduction, last-active time,
 * preferred online hours and domain text. The companion binding class injects the views. The
 * lifecycle hooks are empty, so the panel shows data only after bindBroadcaster is called. A null
 * broadcaster is ignored, and any text set earlier stays in place.
 */
package com.chat.zeda.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chat.zeda.R;
import com.chat.zeda.base.BaseFragment;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.model.LocationManager;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.UserManager;

public class MemberChildInfoFragm extends BaseFragment {

    @BindView(R.id.activity_time_tv)
    TextView activityTimeTv;
    @BindView(R.id.invite_layout)
    LinearLayout inviteLayout;
    @BindView(R.id.location_tv)
    TextView locationTv;
    @BindView(R.id.to_invite_layout)
    LinearLayout toInviteLayout;
    @BindView(R.id.hangye_tv)
    TextView hangyeTv;
    @BindView(R.id.online_layout)
    LinearLayout onlineLayout;
    @BindView(R.id.online_tv)
    TextView onlineTv;
    @BindView(R.id.introduce_tv)
    TextView introduceTv;
    @BindView(R.id.ar_add_tv)
    TextView ar_addTv;


    public MemberChildInfoFragm() {
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_member_child_info;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 显示用户资料
     */
    private void showBroadcaster(Broadcaster broadcaster) {
        // The stored serverCountry setting picks the location format. A value of 2 shows only a
        // country name, and any other value shows province and city joined by a dash. When the
        // looked-up name is null, the location view keeps its previous text.
        if (broadcaster != null) {
            if (UserManager.getInstance().getInt("serverCountry") == 2) {
                String country = LocationManager.getInstance().getCountry(broadcaster.getCountry());
                if (country != null) {

                    locationTv.setText(country);
                }
            } else {
                String province = LocationManager.getInstance().getProvince(broadcaster.getProvince());
                String city = LocationManager.getInstance().getCity(broadcaster.getProvince(), broadcaster.getCity());
                if (province != null) {
                    locationTv.setText(province + "-" + city);
                }
            }
            introduceTv.setText(broadcaster.getIntro());
            try {
                String formatDate = CommonUtils.formatElapsed(getActivity(), broadcaster.getLastActiveAt());

                // formatElapsed returns the text -1 when no elapsed time can be shown. In that
                // case a fixed unavailable string is used and ar_addTv keeps its current
                // visibility.
                if (formatDate.equals("-1")) {
                    activityTimeTv.setText(getResources().getString(R.string.tx_unable));
                } else {
                    ar_addTv.setVisibility(View.VISIBLE);
                    activityTimeTv.setText(formatDate);
                }

                try {
                    String onlineHour;
                    // Hours are zero-padded to two digits, so 9 gives 09:00 and 14 gives 14:00.
                    // Both values are then placed into the tx_fin2 format string as its two
                    // arguments.
                    if(broadcaster.getPreferOnlineOption()<=9){
                        onlineHour="0"+broadcaster.getPreferOnlineOption()+":00";

                    }else {
                        onlineHour=broadcaster.getPreferOnlineOption()+":00";

                    }
                    String offlineHour;
                    if(broadcaster.getPreferOfflineOption()<=9){
                        offlineHour="0"+broadcaster.getPreferOfflineOption()+":00";

                    }else {
                        offlineHour=broadcaster.getPreferOfflineOption()+":00";

                    }
                    String content = String.format(getResources().getString(R.string.tx_fin2), onlineHour, offlineHour);
                    onlineTv.setText(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Resources.NotFoundException e) {
                // A missing resource in the last-active step skips the online-hours text, but the
                // domain below is still set.
                e.printStackTrace();
            }
            hangyeTv.setText(broadcaster.getDomain());
        }
    }


    public void bindBroadcaster(Broadcaster broadcaster) {
        // Drops the update when the fragment has no activity or the activity is destroyed, so
        // views are not touched after teardown.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            showBroadcaster(broadcaster);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}

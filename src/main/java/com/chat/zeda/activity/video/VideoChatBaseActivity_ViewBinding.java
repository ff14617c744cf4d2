/*
 * Looks up the common live-call views of VideoChatBaseActivity by id and assigns them to the
 * activity's fields, with no click handlers. unbind nulls all 22 fields again and guards against
 * running twice by clearing its target reference first. The anchor binding subclass calls this
 * constructor before its own lookups and calls this unbind after its own cleanup.
 */
package com.chat.zeda.activity.video;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.chat.zeda.R;

/**
 * @ClassName: VideoChatBaseActivity_ViewBinding
 * @Description: 直播控件绑定
 */
public class VideoChatBaseActivity_ViewBinding implements Unbinder {

    /**
     * Private to this class, so subclasses keep their own typed reference for their own fields.
     */
    private VideoChatBaseActivity target;

    public VideoChatBaseActivity_ViewBinding(VideoChatBaseActivity target, View source) {
        this.target = target;

        // Each lookup fails if the id is absent or of another type, so every layout bound through
        // this class must contain all of these ids.
        target.view_voice = Utils.findRequiredViewAsType(source, R.id.view_voice, "field 'view_voice'", LinearLayout.class);
        target.bigContainer = Utils.findRequiredViewAsType(source, R.id.big_container, "field 'bigContainer'", FrameLayout.class);
        // Several fields differ from their ids: smallContainer is yz_share, toolbox_pagers_face is
        // ly_mianba, and face_dots_container is ly_multibox. Renaming either side must keep this
        // mapping.
        target.smallContainer = Utils.findRequiredViewAsType(source, R.id.yz_share, "field 'smallContainer'", FrameLayout.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.txt_timeing, "field 'timeTv'", TextView.class);
        target.llgiftcontent = Utils.findRequiredViewAsType(source, R.id.ll_gift_content, "field 'llgiftcontent'", LinearLayout.class);
        target.giftWholeLayout = Utils.findRequiredViewAsType(source, R.id.ly_whole_gift, "field 'giftWholeLayout'", LinearLayout.class);
        target.balanceTv = Utils.findRequiredViewAsType(source, R.id.tv_total_coins, "field 'balanceTv'", TextView.class);
        target.claatimeTv = Utils.findRequiredViewAsType(source, R.id.txt_call_time, "field 'claatimeTv'", TextView.class);
        target.warnTv = Utils.findRequiredViewAsType(source, R.id.tv_low_balance, "field 'warnTv'", TextView.class);
        target.img_turntable = Utils.findRequiredViewAsType(source, R.id.img_turntable, "field 'img_turntable'", ImageView.class);
        target.big_gift_view = Utils.findRequiredViewAsType(source, R.id.big_gift_view, "field 'big_gift_view'", LottieAnimationView.class);
        target.mohuImg = Utils.findRequiredViewAsType(source, R.id.mohu_img, "field 'mohuImg'", ImageView.class);
        target.chargeLayout = Utils.findRequiredViewAsType(source, R.id.ly_charge, "field 'chargeLayout'", RelativeLayout.class);
        target.switchImg = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'switchImg'", ImageView.class);
        target.jingbiLayout = Utils.findRequiredViewAsType(source, R.id.ly_jinbi, "field 'jingbiLayout'", LinearLayout.class);
        target.jingbiTv = Utils.findRequiredViewAsType(source, R.id.tv_jinbi, "field 'jingbiTv'", TextView.class);
        target.giftbottomLayout = Utils.findRequiredViewAsType(source, R.id.ly_giftbottom, "field 'giftbottomLayout'", RelativeLayout.class);
        target.toolbox_pagers_face = Utils.findRequiredViewAsType(source, R.id.ly_mianba, "field 'toolbox_pagers_face'", ViewPager.class);
        target.face_dots_container = Utils.findRequiredViewAsType(source, R.id.ly_multibox, "field 'face_dots_container'", LinearLayout.class);
        target.banlanceTv = Utils.findRequiredViewAsType(source, R.id.yue, "field 'banlanceTv'", TextView.class);
        target.giftChargeTv = Utils.findRequiredViewAsType(source, R.id.tv_charge, "field 'giftChargeTv'", TextView.class);
    }

    @Override
    public void unbind() {
        VideoChatBaseActivity target = this.target;
        // A second call throws because the first one nulled the target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every field set in the constructor is nulled here, so a new binding has to be added to
        // both places.
        target.view_voice = null;
        target.bigContainer = null;
        target.smallContainer = null;
        target.nameTv = null;
        target.timeTv = null;
        target.llgiftcontent = null;
        target.giftWholeLayout = null;
        target.balanceTv = null;
        target.claatimeTv = null;
        target.warnTv = null;
        target.img_turntable = null;
        target.big_gift_view = null;
        target.mohuImg = null;
        target.chargeLayout = null;
        target.switchImg = null;
        target.jingbiLayout = null;
        target.jingbiTv = null;
        target.giftbottomLayout = null;
        target.toolbox_pagers_face = null;
        target.face_dots_container = null;
        target.banlanceTv = null;
        target.giftChargeTv = null;
    }
}

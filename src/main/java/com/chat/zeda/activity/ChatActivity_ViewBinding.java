/*
 * Connects ChatActivity's fields and click handlers to the views of its layout. The constructor
 * looks up each required view, casts it and stores it on the target. It then hangs one debouncing
 * listener on the back arrow and one on each id in CLICK_IDS. unbind() clears the fields and
 * listeners and drops the target reference, and it may run only once. Several ids in CLICK_IDS are
 * also bound as fields, so those views carry both a field and a click handler.
 */
package com.chat.zeda.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chat.zeda.R;
import com.chat.zeda.view.ShapeTextView;
import com.chat.zeda.view.SwipyRefreshLayout;

/**
 * Binds ChatActivity's views, the back arrow to backPressEvent and the chat buttons to
 * btnClickListener; unbind() reverses both and may run only once.
 */
public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Index i here matches index i in clickViews. Every id listed must exist in the layout, or the
   * constructor throws while binding.
   */
  private static final int[] CLICK_IDS = {R.id.changePasswordBtn, R.id.sendBtn, R.id.etSendmessage, R.id.videoChatBtn,
      R.id.showPhotoLayout, R.id.moreBtn, R.id.giftBtn, R.id.sendGiftLayout, R.id.giftbottomLayout, R.id.img_user, R.id.txt_nickname};

  /**
   * Set to null by unbind(), which is how a second unbind() is detected.
   */
  private ChatActivity target;

  /**
   * Kept so unbind() can remove the back listener, which holds the activity through its closure.
   */
  private View backView;

  /**
   * Sized from CLICK_IDS, so adding an id to that array needs no other change here.
   */
  private final View[] clickViews = new View[CLICK_IDS.length];

  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of another type, and the quoted
    // description names the field in that error.
    target.img_package = Utils.findRequiredViewAsType(source, R.id.img_package, "field 'img_package'", ImageView.class);
    target.rv_chat_quick_reply = Utils.findRequiredViewAsType(source, R.id.rv_chat_quick_reply, "field 'rv_chat_quick_reply'", RecyclerView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipeTarget, "field 'swipeTarget'", RecyclerView.class);
    target.swipyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipyrefreshlayout, "field 'swipyRefreshLayout'", SwipyRefreshLayout.class);
    target.face_dots_container = Utils.findRequiredViewAsType(source, R.id.face_dots_container, "field 'face_dots_container'", LinearLayout.class);
    target.toolbox_pagers_face = Utils.findRequiredViewAsType(source, R.id.toolbox_pagers_face, "field 'toolbox_pagers_face'", ViewPager.class);
    target.giftWrapLayout = Utils.findRequiredViewAsType(source, R.id.giftWrapLayout, "field 'giftWrapLayout'", LinearLayout.class);
    target.giftbottomLayout = Utils.findRequiredViewAsType(source, R.id.giftbottomLayout, "field 'giftbottomLayout'", RelativeLayout.class);
    target.giftBtn = Utils.findRequiredViewAsType(source, R.id.giftBtn, "field 'giftBtn'", ImageView.class);
    target.img_user = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'img_user'", ImageView.class);
    target.txt_nickname = Utils.findRequiredViewAsType(source, R.id.txt_nickname, "field 'txt_nickname'", TextView.class);
    target.etSendmessage = Utils.findRequiredViewAsType(source, R.id.etSendmessage, "field 'etSendmessage'", EditText.class);
    target.giftChargeTv = Utils.findRequiredViewAsType(source, R.id.giftChargeTv, "field 'giftChargeTv'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    target.videoChatBtn = Utils.findRequiredViewAsType(source, R.id.videoChatBtn, "field 'videoChatBtn'", LinearLayout.class);
    target.sendBtn = Utils.findRequiredViewAsType(source, R.id.sendBtn, "field 'sendBtn'", ImageView.class);
    target.tvQuick = Utils.findRequiredViewAsType(source, R.id.tvQuick, "field 'tvQuick'", ShapeTextView.class);
    target.banlanceTv = Utils.findRequiredViewAsType(source, R.id.banlanceTv, "field 'banlanceTv'", TextView.class);
    target.topBarBackImg = Utils.findRequiredViewAsType(source, R.id.topBarBackImg, "field 'topBarBackImg' and method 'backPressEvent'", ImageView.class);
    backView = target.topBarBackImg;
    // The debouncing listener drops rapid repeat taps, so one quick double tap calls
    // backPressEvent once.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPressEvent();
      }
    });
    // Every chat button forwards to the one btnClickListener, which switches on the view id.
    for (int i = 0; i < CLICK_IDS.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'btnClickListener'");
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Passes the tapped view itself, so btnClickListener can tell the buttons apart by its
          // id.
          target.btnClickListener(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    // Works on a local copy so the field can be nulled first; a call that comes back during the
    // clearing then hits the guard.
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_package = null;
    target.rv_chat_quick_reply = null;
    target.swipeTarget = null;
    target.swipyRefreshLayout = null;
    target.face_dots_container = null;
    target.toolbox_pagers_face = null;
    target.giftWrapLayout = null;
    target.giftbottomLayout = null;
    target.giftBtn = null;
    target.img_user = null;
    target.txt_nickname = null;
    target.etSendmessage = null;
    target.giftChargeTv = null;
    target.bottomLayout = null;
    target.videoChatBtn = null;
    target.sendBtn = null;
    target.tvQuick = null;
    target.banlanceTv = null;
    target.topBarBackImg = null;

    // Removing listeners matters as much as nulling fields: each anonymous listener holds the
    // activity and would keep it alive through the view.
    backView.setOnClickListener(null);
    backView = null;
    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}

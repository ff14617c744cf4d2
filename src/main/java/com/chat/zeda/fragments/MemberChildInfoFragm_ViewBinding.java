/*
 * Butterknife binder for MemberChildInfoFragm. The constructor finds each of the nine views by id
 * under the given root view and stores it in the fragment's matching package-private field, and
 * unbind clears them again. findRequiredViewAsType fails when a view is missing or has another
 * type, and uses the quoted field description in its message.
 */
package com.chat.zeda.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chat.zeda.R;

public class MemberChildInfoFragm_ViewBinding implements Unbinder {
  private MemberChildInfoFragm target;

  public MemberChildInfoFragm_ViewBinding(MemberChildInfoFragm target, View source) {
    this.target = target;

    target.activityTimeTv = Utils.findRequiredViewAsType(source, R.id.activity_time_tv, "field 'activityTimeTv'", TextView.class);
    target.inviteLayout = Utils.findRequiredViewAsType(source, R.id.invite_layout, "field 'inviteLayout'", LinearLayout.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", TextView.class);
    target.toInviteLayout = Utils.findRequiredViewAsType(source, R.id.to_invite_layout, "field 'toInviteLayout'", LinearLayout.class);
    target.hangyeTv = Utils.findRequiredViewAsType(source, R.id.hangye_tv, "field 'hangyeTv'", TextView.class);
    target.onlineLayout = Utils.findRequiredViewAsType(source, R.id.online_layout, "field 'onlineLayout'", LinearLayout.class);
    target.onlineTv = Utils.findRequiredViewAsType(source, R.id.online_tv, "field 'onlineTv'", TextView.class);
    target.introduceTv = Utils.findRequiredViewAsType(source, R.id.introduce_tv, "field 'introduceTv'", TextView.class);
    // ar_addTv is the view the fragment makes visible once a last-active time is shown.
    target.ar_addTv=Utils.findRequiredViewAsType(source, R.id.ar_add_tv, "field 'ar_addTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target reference is cleared before the fields, so a second unbind call finds null and
    // throws instead of running twice.
    MemberChildInfoFragm target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityTimeTv = null;
    target.inviteLayout = null;
    target.locationTv = null;
    target.toInviteLayout = null;
    target.hangyeTv = null;
    target.onlineLayout = null;
    target.onlineTv = null;
    target.introduceTv = null;
    target.ar_addTv=null;
  }
}

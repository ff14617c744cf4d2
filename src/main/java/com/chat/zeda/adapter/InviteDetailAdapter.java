/*
 * Binds each InviteDetailEntity into item_invite_detail through BaseListAdapter's bindItem hook:
 * circular portrait, nickname, creation time as yyyy-MM-dd HH:mm, and score.
 */
package com.chat.zeda.adapter;

import android.content.Context;

import com.chat.zeda.R;
import com.chat.zeda.entity.InviteDetailEntity;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.GlideUtils;

import java.util.List;

/**
 * Invite earnings rows: who the earning came from, when, and how much.
 */
public class InviteDetailAdapter extends BaseListAdapter<InviteDetailEntity> {

    public InviteDetailAdapter(Context context, List<InviteDetailEntity> logs) {
        super(context, logs, R.layout.item_invite_detail);
    }

    @Override
    public void bindItem(CommonViewHolder holder, InviteDetailEntity item, int position) {
        GlideUtils.loadCircleImage(item.getPortrait(), holder.findView(R.id.iv_head));
        // The score gets a plus sign, e.g. 25 becomes "+25".
        holder.setText(R.id.tv_name, item.getNickname())
                .setText(R.id.tv_time, CommonUtils.formatDate("yyyy-MM-dd HH:mm", item.getCreatedAt()))
                .setText(R.id.tv_price, "+" + item.getScore());
    }
}

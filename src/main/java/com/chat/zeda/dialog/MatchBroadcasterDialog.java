/*
 * Shows a matched broadcaster's card with avatar, nickname, location and description, plus a
 * status line and a retry area. Views are looked up in onCreate, so bind, showStatus and setHint
 * need the dialog to have been created first, or their view fields are still null. The dialog
 * never dismisses itself: the close icon and the retry area only forward to the listeners set
 * through setOnCloseListener and setOnCardClickListener. Touching outside does not close it.
 */
package com.chat.zeda.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chat.zeda.R;
import com.chat.zeda.entity.MatchBroadcaster;
import com.chat.zeda.model.LocationManager;
import com.chat.zeda.utils.DeviceInfo;
import com.chat.zeda.utils.GlideUtils;
import com.chat.zeda.utils.UserManager;

/**
 * 开始配对弹窗
 */
public class MatchBroadcasterDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private OnCloseListener closeListener;
    private OnCardClickListener cardClickListener;
    private MatchBroadcaster broadcaster;
    private int dialogWidth;

    ImageView avatarView;
    private TextView messageView;
    private TextView nicknameView;
    private TextView locationView;
    TextView descView;

    private LinearLayout retryLayout;

    public MatchBroadcasterDialog(Context context, int themeResId) {
        super(context, themeResId);

        this.context = context;
        setDialogWidth();
    }

    private void initViews() {
        avatarView = findViewById(R.id.iv_avatar);
        ImageView btnCloseView = findViewById(R.id.iv_match_close);
        nicknameView = findViewById(R.id.tv_nickName);
        locationView = findViewById(R.id.tv_city);
        descView = findViewById(R.id.tv_desc);
        retryLayout = findViewById(R.id.layout_retry);
        messageView = findViewById(R.id.tv_match_message);
        RelativeLayout cardLayout = findViewById(R.id.layout_card);

        btnCloseView.setOnClickListener(this);
        // Taps on the retry area go to the card listener; with no listener set they are ignored.
        retryLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (cardClickListener != null) {
                    cardClickListener.onCardClick();
                }
            }
        });
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_match_close) {
            // Only the close icon is wired to this handler, and dismissing is left to the
            // listener.
            if (closeListener != null) {
                closeListener.onCloseClick();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_match_broadcaster);
        setCanceledOnTouchOutside(false);

        initViews();
    }

    private void setDialogWidth() {
        // Two thirds of the screen width, truncated: a screen width of 1080 gives 1080 * 0.67 =
        // 723.6, stored as 723.
        dialogWidth = (int) (DeviceInfo.getInstance().screenWidth * 0.67);
    }

    public void bind(MatchBroadcaster broadcaster, String desc) {
        this.broadcaster = broadcaster;
        bindProfile(desc);
    }

    /**
     * On success the retry area is hidden and pendingCount is formatted into the notify_match
     * text; on failure the retry area is shown with the failed_retry text.
     */
    public void showStatus(int pendingCount, boolean success) {
        if (success) {
            retryLayout.setVisibility(View.GONE);
            messageView.setText(String.format(context.getResources().getString(R.string.notify_match), "" + pendingCount));
        } else {
            retryLayout.setVisibility(View.VISIBLE);
            messageView.setText(context.getResources().getString(R.string.failed_retry));
        }
    }

    public void setHint(boolean hint) {
        if (hint) {
            messageView.setText(context.getResources().getString(R.string.get_more_followers));
        } else {
            // Clearing the hint empties the status line and overwrites any text that showStatus
            // set.
            messageView.setText("");
        }
    }

    private void bindProfile(String desc) {
        // With no broadcaster bound nothing changes, and the description passed in is not shown
        // either.
        if (broadcaster != null) {
            // An empty portrait URL skips loading, so the avatar keeps whatever image it showed
            // before.
            if (!TextUtils.isEmpty(broadcaster.getPortrait())) {
                GlideUtils.loadImageWithTransform(broadcaster.getPortrait(), 5, avatarView, R.drawable.image_default);
            }
            nicknameView.setText(broadcaster.getNickname());
            // A stored language value of 2 shows the country; any other value shows the province.
            if (UserManager.getInstance().getInt("language") == 2) {
                locationView.setText(LocationManager.getInstance().getCountry(broadcaster.getCountry()));
            } else {
                locationView.setText(LocationManager.getInstance().getProvince(broadcaster.getProvince()));
            }
            descView.setText(desc);
        }
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setOnCardClickListener(OnCardClickListener listener) {
        cardClickListener = listener;
    }
}

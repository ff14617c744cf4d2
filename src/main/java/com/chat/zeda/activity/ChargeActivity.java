/*
 * Lets a host pick a per-minute price. It lists the charges carried by the Broadcaster passed in
 * "intend_data" and sends the tapped one to the server. The request runs off screen: its two
 * callbacks post message codes 101 (saved) or 104 (failed, with text) to handler, and onMessage
 * acts on them. On success, onMessage writes the chosen uid into the app-wide broadcaster and
 * closes the screen.
 */
package com.chat.zeda.activity;

import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.chat.zeda.R;
import com.chat.zeda.adapter.BaseListAdapter;
import com.chat.zeda.adapter.CommonViewHolder;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.entity.Charges;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.BaseResult;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.JsonUtils;
import com.niuniu.web.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A host's per-minute price: lists the charges of the Broadcaster in "intend_data" (the current one
 * ticked, disabled ones not selectable) and saves the tapped one.
 */
public class ChargeActivity extends BaseActivity {
    /**
     * Taken from the intent in initViews; the caller must supply a Broadcaster under
     * "intend_data", since its charges are read at once.
     */
    private Broadcaster broadcaster;
    /**
     * Stays the empty list when the broadcaster has no charges, so the list shows no rows rather
     * than failing.
     */
    private List<Charges> charges = new ArrayList<>();
    /**
     * Remembered at tap time so onMessage knows which uid to store once the server confirms.
     */
    private Charges selected;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initBeforeLayout() {
    }

    @Override
    protected void initViews() {
        setTransparentStatusBar();
        ((TextView) findViewById(R.id.top_bar_title_tv)).setText(R.string.charge_title);
        findViewById(R.id.top_bar_back_img).setOnClickListener(v -> finish());
        broadcaster = (Broadcaster) getIntent().getSerializableExtra("intend_data");
        if (broadcaster.getCharges() != null) {
            charges = broadcaster.getCharges();
        }
        ListView listview = findViewById(R.id.listview);
        listview.setAdapter(new BaseListAdapter<Charges>(this, charges, R.layout.item_list_text) {
            @Override
            public void bindItem(CommonViewHolder holder, Charges item, int position) {
                // The tick compares each uid with the broadcaster's current charge: with charge 3,
                // the row whose uid is 3 reads "✓ " plus its name, two spaces and the per-minute
                // text.
                holder.setText(R.id.text, (item.getUid() == broadcaster.getCharge() ? "✓ " : "") + item.getName()
                        + "  " + getString(R.string.perminute, item.getValue()));
                holder.getView().setAlpha(item.isDisable() ? 0.4f : 1f);
            }

            @Override
            public boolean isEnabled(int position) {
                // A disabled row reports itself as not enabled, so ListView delivers no click for
                // it and saveCharge never receives a disabled charge.
                return !charges.get(position).isDisable();
            }
        });
        listview.setOnItemClickListener((parent, view, position, id) -> saveCharge(charges.get(position)));
    }

    private void saveCharge(Charges charge) {
        selected = charge;
        // The loading dialog stays up until onMessage dismisses it, which it does for both 101 and
        // 104.
        DialogUtils.showLoading(this);
        ServerApi.getInstance().setCharge(charge.getUid(), new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> info) {
                handler.obtainMessage(104, getString(R.string.error_unknow)).sendToTarget();
            }

            @Override
            public void onSuccess(String body) {
                BaseResult result = JsonUtils.fromJson3(body, BaseResult.class);
                // Only a parsed result with code 0 counts as saved; any other code shows the
                // server's message, and an unparsable body shows the generic error.
                if (result != null && result.getResult() == 0) {
                    handler.obtainMessage(101).sendToTarget();
                } else {
                    handler.obtainMessage(104, result != null ? result.getMessage() : getString(R.string.error_unknow)).sendToTarget();
                }
            }
        });
    }

    @Override
    public void onMessage(Message msg) {
        DialogUtils.dismissLoading();
        if (msg.what == 101) {
            // Only the cached app-wide broadcaster is updated; the broadcaster copy from the
            // intent is not, but the screen closes right after.
            if (MyApplication.getBroadcaster() != null) {
                MyApplication.getBroadcaster().setCharge(selected.getUid());
            }
            showShortToast(getString(R.string.setting_seccess_tip));
            finish();
        } else if (msg.what == 104) {
            showShortToast((String) msg.obj);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void releaseResources() {
    }
}

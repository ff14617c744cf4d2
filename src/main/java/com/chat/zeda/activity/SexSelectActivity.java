/*
 * Shows the three gender labels in a list. A tap sends the chosen index as "gender" to the account
 * URL behind a loading dialog, and the reply comes back to onMessage as message 101 or 104. On 101
 * the app's broadcaster copy is updated, and the label is handed back as the result before the
 * screen closes. On 104 the error text is toasted and the list stays open for another tap.
 */
package com.chat.zeda.activity;

import android.content.Intent;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.chat.zeda.R;
import com.chat.zeda.adapter.BaseListAdapter;
import com.chat.zeda.adapter.CommonViewHolder;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.entity.Params;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.BaseResult;
import com.chat.zeda.utils.ApiUrls;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.JsonUtils;
import com.niuniu.web.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 性别: lists the genders (0 female, 1 male, 2 other), saves the tapped one to the account and
 * returns its label in "intend_data".
 */
public class SexSelectActivity extends BaseActivity {
    /**
     * Filled in initViews with indexes 0 to 2, so a list position is the gender value, and that
     * value indexes back into this list in onMessage.
     */
    private final List<String> labels = new ArrayList<>();
    /**
     * The value last sent, read again in onMessage once the server confirms it.
     */
    private int gender;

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
        ((TextView) findViewById(R.id.top_bar_title_tv)).setText(R.string.sex_title);
        findViewById(R.id.top_bar_back_img).setOnClickListener(v -> finish());
        for (int i = 0; i < 3; i++) labels.add(CommonUtils.getSexLabel(this, i));
        ListView listview = findViewById(R.id.listview);
        listview.setAdapter(new BaseListAdapter<String>(this, labels, R.layout.item_list_text) {
            @Override
            public void bindItem(CommonViewHolder holder, String item, int position) {
                holder.setText(R.id.text, item);
            }
        });
        listview.setOnItemClickListener((parent, view, position, id) -> saveGender(position));
    }

    /**
     * Sends a one-entry body through paramsToJson; for example, tapping the second row sends
     * [gender = 1]. The callback only posts messages 101 and 104, and onMessage does the screen
     * work.
     */
    private void saveGender(int value) {
        gender = value;
        List<Params> param = new ArrayList<>();
        param.add(new Params("gender", value));
        DialogUtils.showLoading(this);
        ServerApi.getInstance().postRaw(ApiUrls.getAccountUrl(), paramsToJson(param), new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> info) {
                handler.obtainMessage(104, getString(R.string.error_unknow)).sendToTarget();
            }

            @Override
            public void onSuccess(String body) {
                BaseResult result = JsonUtils.fromJson3(body, BaseResult.class);
                // Result 0 is success. Any other code, or a body JsonUtils can't parse, is
                // reported as an error with the server's message or a generic one.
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
        // Both outcomes close the loading dialog opened in saveGender.
        DialogUtils.dismissLoading();
        if (msg.what == 101) {
            if (MyApplication.getBroadcaster() != null) {
                MyApplication.getBroadcaster().setGender(gender);
            }
            setResult(RESULT_OK, new Intent().putExtra("intend_data", labels.get(gender)));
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

/*
 * Lets the user enter an invite code, prefilled from the launching intent, and submit it to the
 * server. The network callbacks do not touch views. They post message 101 with the response text,
 * or 104 on failure, to the inherited handler, and onMessage turns that message into a toast. The
 * page closes only when the server returns result 0.
 */
package com.chat.zeda.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chat.zeda.R;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.entity.Params;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.BaseResult;
import com.chat.zeda.utils.ApiUrls;
import com.chat.zeda.utils.JsonUtils;
import com.niuniu.web.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InviteCodeActivity extends BaseActivity {
    @BindView(R.id.top_bar_back_img)
    ImageView topBarBackImg;
    @BindView(R.id.top_bar_title_tv)
    TextView topBarTitleTv;
    @BindView(R.id.et_invite_code)
    EditText etInviteCode;
    @BindView(R.id.commit_tv)
    TextView commitTv;
    private String code;

    @Override
    protected void initViews() {
        setTransparentStatusBar();

        topBarTitleTv.setText(R.string.invite_code);
        // The "intend_data" extra carries a code to prefill; when it is absent or empty, the field
        // stays blank for typing.
        code = getIntent().getStringExtra("intend_data");
        if (!TextUtils.isEmpty(code)) {
            etInviteCode.setText(code);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_code;
    }

    @Override
    protected void initBeforeLayout() {

    }

    @OnClick({R.id.top_bar_back_img, R.id.commit_tv})
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.top_bar_back_img:
                finish();
                break;
            case R.id.commit_tv:
                String inviteCode = etInviteCode.getText().toString();
                // Only an empty field is rejected here; any other text, including spaces, goes to
                // the server, and its message is shown if it refuses.
                if (TextUtils.isEmpty(inviteCode)) {
                    showShortToast(getResources().getString(R.string.invite_null_tip));
                } else {
                    // The code is sent as a raw JSON body, built by paramsToJson from this single
                    // "code" pair.
                    List<Params> paramsList = new ArrayList<>();
                    paramsList.add(new Params("code", inviteCode));
                    ServerApi.getInstance().postRaw(ApiUrls.shareActivateUrl, paramsToJson(paramsList),
                            new HttpCallback() {
                                @Override
                                public void onFailure(Map<String, ?> headers) {
                                    handler.sendEmptyMessage(104);
                                }

                                @Override
                                public void onSuccess(String content) {
                                    handler.obtainMessage(101, content).sendToTarget();
                                }
                            });
                }
                break;
        }
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 101:
                // A null parse result is treated like a network failure. A parsed non-zero result
                // shows the server's own message and keeps the page open.
                BaseResult result = JsonUtils.fromJson3((String) msg.obj, BaseResult.class);
                if (result != null && result.getResult() == 0) {
                    showShortToast(getResources().getString(R.string.commit_success));
                    finish();
                } else if (null != result) {
                    showShortToast(result.getMessage());
                } else {
                    showLongToast(getString(R.string.bad_network));
                }
                break;

            // Message 104 comes from onFailure and only shows a toast; the entered code stays in
            // the field for another try.
            case 104:
                showLongToast(getString(R.string.bad_network));
                break;
        }
    }
}

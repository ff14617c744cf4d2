/*
 * Lets the user edit one profile text field, chosen by the "intend_data" int extra, and save it to
 * the account endpoint. initViews reads the extras, arranges the top bar and the save buttons, and
 * fills the field. Either save button sends the trimmed text as a one-key JSON body. The HTTP
 * callbacks post code 101 (saved) or 104 (error) to handler, and onMessage handles those codes. On
 * 101 the activity returns the text to its caller with RESULT_OK and finishes.
 */
package com.chat.zeda.activity;

import android.content.Intent;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chat.zeda.R;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.im.ChatManager;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.DataResult;
import com.chat.zeda.utils.ApiUrls;
import com.chat.zeda.utils.DeviceInfo;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.JsonUtils;
import com.niuniu.web.callback.HttpCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditSaveActivity extends BaseActivity {
    @BindView(R.id.top_bar_title_tv)
    TextView topBarTitleTv;
    @BindView(R.id.top_bar_back_img)
    ImageView topBarBackImg;
    @BindView(R.id.top_bar_right_tv)
    TextView topBarRightTv;
    @BindView(R.id.content_edit)
    EditText contentEdit;
    @BindView(R.id.save_tv)
    TextView saveTv;
    @BindView(R.id.content_layout)
    LinearLayout contentLayout;

    // 1 = nickname, 2 = intro, 30 = domain
    private int type;
    /**
     * Text from the "intent_message" extra, put into the edit field as its starting value.
     */
    private String initialText;

    /**
     * Reads the edit field again when called, so the body holds the current trimmed text under a
     * key that depends on type. For any other type the body is the empty object "{}".
     */
    private String buildRequestBody() {
        JSONObject body = new JSONObject();
        try {
            if (type == 1) {
                body.put("nickname", contentEdit.getText().toString().trim());

            } else if (type == 2) {
                body.put("intro", contentEdit.getText().toString().trim());
            } else if (type == 30) {
                body.put("domain", contentEdit.getText().toString().trim());
            }
        } catch (JSONException e) {
            // put only throws for a null key or a non-finite number, so with these string keys
            // this branch is not expected to run.
            e.printStackTrace();
        }
        return body.toString();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initBeforeLayout() {
    }

    /**
     * Runs after initViews has set type and initialText; an unknown type leaves the title, hint
     * and text untouched.
     */
    private void setupEditField() {
        if (type == 1) {
            topBarTitleTv.setText(R.string.person_name);
            contentEdit.setHint(R.string.person_name_hint);
            contentEdit.setText(initialText);
        } else if (type == 2) {
            topBarTitleTv.setText(R.string.about_me);
            contentEdit.setHint(R.string.about_me_hint);
            contentEdit.setText(initialText);
        } else if (type == 30) {
            topBarTitleTv.setText(R.string.set_domain_title);
            contentEdit.setHint(R.string.set_domain_title);
            contentEdit.setText(initialText);
        }
        // Puts the cursor after any prefilled text instead of at position 0.
        if (contentEdit != null && !TextUtils.isEmpty(contentEdit.getText().toString()))
            contentEdit.setSelection(contentEdit.getText().length());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_change_name;
    }

    /**
     * All three bound views route here; both save views send the same request and handle the reply
     * the same way.
     */
    @OnClick({R.id.top_bar_right_tv, R.id.top_bar_back_img, R.id.save_tv})
    public void SaveOnClickListener(View view) {
        switch (view.getId()) {
            case R.id.top_bar_right_tv:
                final String rightTvContent = contentEdit.getText().toString().trim();
                // Empty or whitespace-only input is dropped without feedback, so no request is
                // sent and no loading dialog is shown.
                if (TextUtils.isEmpty(rightTvContent))
                    return;
                DialogUtils.showLoading(this);
                ServerApi.getInstance().postRaw(ApiUrls.getAccountUrl(), buildRequestBody(), new HttpCallback() {
                    @Override
                    public void onFailure(Map<String, ?> param) {
                        handler.obtainMessage(104, getString(R.string.error_unknow)).sendToTarget();
                    }

                    @Override
                    public void onSuccess(String res) {
                        DataResult result = JsonUtils.fromJson3(res, DataResult.class);
                        // Only result code 0 counts as success; only then is the cached profile
                        // value on the broadcaster updated with the text captured at click time.
                        if (result != null && result.getResult() == 0) {
                            if (type == 30) {
                                MyApplication.getBroadcaster().setDomain(rightTvContent);
                            } else if (type == 2) {
                                MyApplication.getBroadcaster().setIntro(rightTvContent);
                            } else if (type == 1) {
                                MyApplication.getBroadcaster().setNickname(rightTvContent);
                            }
                            handler.obtainMessage(101, result.getMessage()).sendToTarget();
                        } else {
                            // The server message is shown when present, otherwise a generic error
                            // string.
                            if (result != null && result.getMessage() != null)
                                handler.obtainMessage(104, result.getMessage()).sendToTarget();
                            else
                                handler.obtainMessage(104, getString(R.string.error_unknow)).sendToTarget();
                        }
                    }
                });
                break;
            case R.id.top_bar_back_img:
                // Passing true finishes without setting a result, so the caller gets no edited
                // text.
                finishEditing(true);
                break;
            case R.id.save_tv:
                // Same flow as the top-bar branch, for the save_tv button that non-intro types
                // show.
                final String saveTvContent = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(saveTvContent))
                    return;
                DialogUtils.showLoading(this);
                ServerApi.getInstance().postRaw(ApiUrls.getAccountUrl(), buildRequestBody(), new HttpCallback() {
                    @Override
                    public void onFailure(Map<String, ?> param) {
                        handler.obtainMessage(104, getString(R.string.error_unknow)).sendToTarget();
                    }

                    @Override
                    public void onSuccess(String res) {
                        DataResult result = JsonUtils.fromJson3(res, DataResult.class);
                        if (result != null && result.getResult() == 0) {
                            if (type == 30) {
                                MyApplication.getBroadcaster().setDomain(saveTvContent);
                            } else if (type == 2) {
                                MyApplication.getBroadcaster().setIntro(saveTvContent);
                            } else if (type == 1) {
                                MyApplication.getBroadcaster().setNickname(saveTvContent);
                            }
                            handler.obtainMessage(101, result.getMessage()).sendToTarget();
                        } else {
                            if (result != null && result.getMessage() != null)
                                handler.obtainMessage(104, result.getMessage()).sendToTarget();
                            else
                                handler.obtainMessage(104, getString(R.string.error_unknow)).sendToTarget();
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void initViews() {
        setTransparentStatusBar();
        topBarRightTv.setVisibility(View.VISIBLE);
        topBarRightTv.setText(R.string.save);
        topBarRightTv.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.p_flb));
        // Missing extra gives 0, which matches no type, so the screen stays untitled and both
        // request keys are skipped.
        type = getIntent().getIntExtra("intend_data", 0);
        initialText = getIntent().getStringExtra("intent_message");
        // Intro gets a 200-character limit, a taller box, the top-bar save and the keyboard;
        // save_tv is hidden.
        if (type == 2) {
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            // Height is 80% of screen width minus 50, e.g. a 1080-wide screen gives 864 - 50 = 814
            // pixels. It is written onto the existing params object.
            lp.height = (int) (DeviceInfo.getInstance().screenWidth * 0.8) - 50;
            saveTv.setVisibility(View.GONE);
            showKeyboard(contentEdit);

        } else {
            // Other types keep save_tv as their save control, so the top-bar save is hidden but
            // still takes up its space.
            topBarRightTv.setVisibility(View.INVISIBLE);
        }
        setupEditField();

    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * false returns the trimmed field text as the "intend_data" string extra with RESULT_OK, or ""
     * if the field is gone.
     */
    private void finishEditing(boolean isGoBack) {
        if (isGoBack) {
            finish();
        } else {
            Intent resultIntent = new Intent();
            if (contentEdit != null && contentEdit.getText() != null)
                resultIntent.putExtra("intend_data", contentEdit.getText().toString().trim());
            else
                resultIntent.putExtra("intend_data", "");
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            // For nicknames, the in-memory chat user's name is also updated, using the untrimmed
            // field text.
            case 101:
                //成功
                if (type == 1 && !TextUtils.isEmpty(contentEdit.getText().toString())
                        && ChatManager.getCurrentUser() != null)
                    ChatManager.getCurrentUser().setName(contentEdit.getText().toString());
                DialogUtils.dismissLoading();
                showShortToast((String) msg.obj);
                finishEditing(false);
                break;
            // On an error the dialog closes but the screen stays open, so the user can retry.
            case 104:
                DialogUtils.dismissLoading();
                showShortToast((String) msg.obj);
                break;
            default:
                break;
        }
    }
}

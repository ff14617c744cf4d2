/*
 * Shows the summary screen after a video call ends and lets the user rate the other party with
 * tags or report them. initData loads the tag list, either from a one-day file cache or from the
 * server, and posts message 101; onMessage turns that list into checkboxes, with at most three
 * ticked. onResume fills the screen from the intent extras, showing a candy earnings layout when
 * calltype is 2 and a diamond spending layout otherwise. The submit button sends the ticked tag
 * ids for the intent's uid and closes the screen, while the report button opens a list of reasons
 * that is sent to the server.
 */
package com.chat.zeda.activity.video;

import android.app.AlertDialog;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chat.zeda.R;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.TagsResult;
import com.chat.zeda.result.data.Tags;
import com.chat.zeda.utils.ApiUrls;
import com.chat.zeda.utils.FileUtils;
import com.chat.zeda.utils.GlideUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.UserManager;
import com.chat.zeda.view.FlowLayout;
import com.niuniu.web.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CallingEnd extends BaseActivity {
    
    /**
     * Static reference set to the newest instance in initData; nothing in this class resets it.
     */
    public static CallingEnd instance;
    @BindView(R.id.avatarImg)
    ImageView avatarImg;
    @BindView(R.id.avatarimgbg)
    ImageView avatarimgbg;
    @BindView(R.id.ly_user)
    LinearLayout ly_user;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_calltime)
    TextView tv_calltime;
    @BindView(R.id.ly_candy)
    LinearLayout ly_candy;
    @BindView(R.id.ly_diamond)
    LinearLayout ly_diamond;
    @BindView(R.id.tv_diamond)
    TextView tv_diamond;
    @BindView(R.id.tv_callcandy)
    TextView tv_callcandy;
    @BindView(R.id.tv_giftcandy)
    TextView tv_giftcandy;
    @BindView(R.id.tv_acount)
    TextView tv_acount;
    @BindView(R.id.img_acount)
    ImageView img_acount;
    @BindView(R.id.txt_myid)
    TextView txt_myid;
    @BindView(R.id.txt_uid)
    TextView txt_uid;
    private FlowLayout tagLayout;
    private AlertDialog reportDialog;
    /**
     * Shared by loadTags, the checkbox listeners and the submit button; each Tags item's check
     * flag is the only record of what the user ticked.
     */
    List<Tags> tags = new ArrayList<>();
    
    // Uses the cached tag list if it is less than a day old, otherwise loads it from the server.
    private void loadTags() {
        String cache = FileUtils.readFile("tags");
        long cachedTime = UserManager.getInstance().getLong("time_tag");
        // One day is 24 * 60 * 60 * 1000 = 86,400,000 ms. A timestamp of 0 or less means nothing
        // was ever cached, so it also forces a server request.
        if (cache == null || TextUtils.isEmpty(cache) || cachedTime <= 0 || System.currentTimeMillis() - cachedTime >= (24 * 60 * 60 * 1000)) {
            ServerApi.getInstance().getRequest(ApiUrls.loadTagsUrl, null, new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    TagsResult updateResult = JsonUtils.fromJson(result, TagsResult.class);
                    if (null != updateResult) {
                        // Only a result code of 0 with a non-null tag list is cached. The raw
                        // response is written, so the cache file holds the same JSON that the else
                        // branch parses.
                        if (updateResult.getResult() == 0 && updateResult.getData().getTags() != null) {
                            FileUtils.writeFile("tags", result, 0);
                            UserManager.getInstance().putLong("time_tag", System.currentTimeMillis());
                            tags.clear();
                            tags.addAll(updateResult.getData().getTags());
                            // Message 101 is the one onMessage acts on to build the tag
                            // checkboxes.
                            handler.sendEmptyMessage(101);
                        }
                    }
                }
                
                @Override
                public void onFailure(Map<String, ?> errorMap) {
                }
            });
        } else {
            TagsResult updateResult = JsonUtils.fromJson(cache, TagsResult.class);
            if (null != updateResult) {
                if (updateResult.getData() != null) {
                    tags.clear();
                    tags.addAll(updateResult.getData().getTags());
                    handler.sendEmptyMessage(101);
                }
                
            }
        }
    }
    
    @OnClick({R.id.txt_dialog_submit, R.id.txt_report})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_dialog_submit:
                StringBuilder tagsStr = new StringBuilder();
                if (tags != null && tags.size() > 0) {
                    for (Tags bean : tags) {
                        if (bean.isCheck()) {
                            tagsStr.append(bean.getId());
                            tagsStr.append(",");
                        }
                    }
                    // Example: ticked ids 4 and 9 build "4,9,", and the substring drops the
                    // trailing comma to send "4,9". When nothing is ticked the length is 0 and no
                    // request is made.
                    if (tagsStr.length() > 0) {
                        LogUtils.logMessage("tags:" + tagsStr.substring(0, tagsStr.length() - 1));
                        ServerApi.getInstance().tagAnchor(getIntent().getStringExtra("uid"), tagsStr.substring(0, tagsStr.length() - 1), new HttpCallback() {
                            @Override
                            public void onFailure(Map<String, ?> errorMap) {
                                LogUtils.logMessage("err");
                            }
                            
                            @Override
                            public void onSuccess(String result) {
                                LogUtils.logMessage("response:" + result);
                            }
                        });
                    }
                }
                // finish runs whether or not a request was sent, and it does not wait for the
                // tagAnchor reply, which is only logged.
                finish();
                break;
            case R.id.txt_report:
                showReportDialog();
                break;
        }
    }
    
    @Override
    protected void initBeforeLayout() {
        
    }
    
    @Override
    protected void initData() {
        instance = this;
        loadTags();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // calltype defaults to 0 when the extra is absent, which takes the diamond branch below.
        int type = getIntent().getIntExtra("calltype", 0);
        String time = getIntent().getStringExtra("calltime");
        tv_calltime.setText(time);
        txt_myid.setText(MyApplication.getBroadcaster().getUid());
        txt_uid.setText(getIntent().getStringExtra("uid"));
        // calltype 2 hides the user row, shows a blurred placeholder background and reports candy.
        // For example, giftCandy 5 and videoCandy 20 show 5, 20 and a total of 25.
        if (type == 2) {
            ly_user.setVisibility(View.INVISIBLE);
            String imgPhoto = getIntent().getStringExtra("portrait");
            try {
                // An image load failure is printed and ignored, so the rest of the screen is still
                // filled.
                GlideUtils.loadCornerPlaceholderImage(imgPhoto, avatarimgbg, R.mipmap.icon_video_black_theme_round_rect_blur);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ly_candy.setVisibility(View.VISIBLE);
            ly_diamond.setVisibility(View.GONE);
            int videogift = getIntent().getIntExtra("giftCandy", 0);
            int videocall = getIntent().getIntExtra("videoCandy", 0);
            tv_giftcandy.setText(String.valueOf(videogift));
            tv_callcandy.setText(String.valueOf(videocall));
            tv_acount.setText(getString(R.string.video_calling_acount, String.valueOf(videogift + videocall)));
            img_acount.setImageResource(R.mipmap.icon_calling_end_in);
        } else {
            ly_user.setVisibility(View.VISIBLE);
            ly_candy.setVisibility(View.GONE);
            ly_diamond.setVisibility(View.VISIBLE);
            String imgPhoto = getIntent().getStringExtra("portrait");
            GlideUtils.loadImage(imgPhoto, avatarimgbg);
            GlideUtils.loadCircleImage(imgPhoto, avatarImg);
            String nickname = getIntent().getStringExtra("nickname");
            tv_name.setText(nickname);
            int diamonds = getIntent().getIntExtra("diamonds", 0);
            tv_diamond.setText(String.valueOf(diamonds));
            // The account line shows the broadcaster's current deposit rather than the diamonds
            // extra.
            tv_acount.setText(getString(R.string.video_calling_account, String.valueOf(MyApplication.getBroadcaster().getDeposit())));
            img_acount.setImageResource(R.mipmap.icon_calling_end_out);
            if (MyApplication.getBroadcaster() != null)
                MyApplication.getBroadcaster().setDeposit(MyApplication.getBroadcaster().getDeposit());
        }
    }
    
    public void showReportDialog() {
        final String[] options = this.getResources().getStringArray(R.array.reasons_array);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getResources().getString(R.string.banner_complain) + "");
        // The toast is shown and the dialog closed before the report request returns. The reason
        // sent is the text of the tapped item, and the uid is read back from txt_uid, which
        // onResume filled.
        builder.setItems(options, (dialog, which) -> {
            showShortToast(getResources().getString(R.string.banner_toast));
            // reportDialog is assigned below before the dialog is shown, so it is non-null by the
            // time an item is tapped.
            reportDialog.dismiss();
            ServerApi.getInstance().reportUser(txt_uid.getText().toString(), options[which], new CallingEndCallback(this));
        });
        reportDialog = builder.create();
        reportDialog.show();
    }
    
    @Override
    public void onMessage(Message msg) {
        if (msg.what == 101) {
            // Each 101 message appends one view per tag without clearing tagLayout first.
            tagLayout = findViewById(R.id.taglayout);
            for (Tags tag : tags) {
                LinearLayout item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_tag, tagLayout, false);
                CheckBox btnTag = item.findViewById(R.id.btn_tags);
                // The checkbox starts from the tag's stored flag, so a tag that is already flagged
                // as checked is shown ticked.
                btnTag.setChecked(tag.isCheck());
                btnTag.setText(tag.getContent());
                btnTag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (!isChecked) {
                            tag.setCheck(false);
                        } else {
                            // At most three tags may be selected.
                            int checks = 0;
                            for (Tags bean : tags) {
                                if (bean.isCheck()) {
                                    checks++;
                                }
                            }
                            // checks counts only the other tags already ticked, since this tag's
                            // flag is still false. With three ticked, a fourth is refused and
                            // unchecked, which calls this listener again with isChecked false and
                            // leaves its flag false.
                            if (checks < 3) {
                                tag.setCheck(true);
                            } else {
                                showShortToast(getString(R.string.max_tags));
                                buttonView.setChecked(false);
                            }
                        }
                    }
                });
                tagLayout.addView(item);
            }
        }
    }
    
    @Override
    protected void releaseResources() {
        
    }
    
    @Override
    protected int getLayoutId() {
        // The layout must contain every id the binding class looks up, or binding fails.
        return R.layout.activity_calling_end;
    }
    
    @Override
    protected void initViews() {
        setTransparentStatusBar();
        
    }
    
}

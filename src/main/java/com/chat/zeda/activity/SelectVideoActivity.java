/*
 * Lets the user pick one of their own videos and return it to the caller. initViews requests the
 * current user's videos. The callback stores them in videoList and posts 101, or posts 104 with a
 * message, and onMessage then fills the grid or shows the empty view and a toast. selectedIndex
 * tracks the single chosen position, and the confirm button sends that MediaEntity back as the
 * "video" result extra with RESULT_OK.
 */
package com.chat.zeda.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chat.zeda.R;
import com.chat.zeda.adapter.MediaGridAdapter;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.entity.MediaEntity;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.MediaResult;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.UserManager;
import com.google.gson.JsonSyntaxException;
import com.niuniu.web.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择视频，返回给聊天页面
 *
 */
public class SelectVideoActivity extends BaseActivity {

    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;

    /**
     * -1 means nothing is chosen. Otherwise it is a position in videoList, and the grid adapter's
     * list has the same order.
     */
    private int selectedIndex = -1;
    protected MediaGridAdapter videoAdapter;
    /**
     * Assigned from the server reply in the request callback. showVideos copies it for the
     * adapter, and both the click handler and the confirm button index into it.
     */
    private List<MediaEntity> videoList;//需要用到全局变量(在点击Item时)

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void initBeforeLayout() {
    }

    @Override
    protected void initViews() {
        loadVideos(UserManager.getInstance().getUserId());
    }

    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void releaseResources() {

    }


    @OnClick({R.id.back_img, R.id.confirm_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.confirm_tv:
                // Confirming with no selection shows a dialog and keeps the screen open.
                if (selectedIndex == -1) {
                    DialogUtils.showTitledMessage(this, R.string.canot_select, R.string.input_title);
                } else {
                    Intent intent = new Intent(SelectVideoActivity.this, ChatActivity.class);
                    intent.putExtra("video", videoList.get(selectedIndex));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 用户的所有视频
     *
     * @param oid 用户id
     */
    private void loadVideos(String oid) {
        DialogUtils.showLoading(this, true);
        ServerApi.getInstance().fetchMedia("video", oid, true, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> ext) {
                handler.obtainMessage(104, getString(R.string.service_temp_err)).sendToTarget();
            }

            @Override
            public void onSuccess(String content) {
                LogUtils.logDebug("selectvideo", content);
                try {
                    MediaResult model = JsonUtils.fromJson3(content, MediaResult.class);
                    // A result code of 0 marks success. Otherwise the server's own message is
                    // shown when the reply parsed, and the generic temporary-error text when it
                    // did not.
                    if (model != null && model.getResult() == 0) {
                        videoList = model.getData();
                        handler.obtainMessage(101).sendToTarget();
                    } else {
                        if (model != null)
                            handler.obtainMessage(104, model.getMessage()).sendToTarget();
                        else handler.obtainMessage(104, getString(R.string.service_temp_err)).sendToTarget();
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    handler.obtainMessage(104, getString(R.string.service_temp_err)).sendToTarget();
                }
            }
        });
    }

    private void showVideos(List<MediaEntity> userList) {
        // A null or empty list shows the empty view and leaves any previous adapter in place.
        if (userList == null || userList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);

            final List<MediaEntity> images = new ArrayList<>();
            // addAll copies references, so the adapter's list and videoList share the same
            // MediaEntity objects, and a setSelected call through one is seen by the other.
            images.addAll(userList);
            // The old adapter's listener is cleared before a new adapter replaces it.
            if (videoAdapter != null) videoAdapter.clearListener();
            this.videoAdapter = new MediaGridAdapter(getBaseContext(), images);

            if (gridview != null)
                gridview.setAdapter(videoAdapter);

            //选择
            videoAdapter.setOnMediaClickListener(new MediaGridAdapter.OnMediaClickListener() {
                @Override
                public void onMediaClick(int position) {
                    MediaEntity model = videoList.get(position);
                    // Only one item can be chosen. Tapping an unselected item clears every flag
                    // and selects it: tapping 2 after 0 leaves only 2 selected, with selectedIndex
                    // 2. Tapping the selected item clears it and resets selectedIndex to -1.
                    if (!model.isSelected()) {//从没选择到选择
                        //先把以前选择的区消除掉
                        for (int i = 0; i < videoList.size(); i++) {
                            videoList.get(i).setSelected(false);
                        }

                        //再重新选择
                        selectedIndex = position;
                        model.setSelected(true);
                    } else {
                        model.setSelected(false);//从选择到没选择
                        selectedIndex = -1;
                    }

                    videoAdapter.notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 101://加载完成
                DialogUtils.dismissLoading();

                showVideos(videoList);

                break;
            case 104://失败
                DialogUtils.dismissLoading();
                emptyLayout.setVisibility(View.VISIBLE);
                // msg.obj carries the server message or the temporary-error string set by the
                // callback.
                showLongToast((String) msg.obj);
                break;
        }
    }

}

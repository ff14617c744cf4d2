/*
 * Shows a broadcaster's media in a two-column grid and opens each item in the video player or the
 * image pager. setBroadcaster passes the broadcaster's videos to showMedia, which builds a fresh
 * MediaGridAdapter2 and routes taps back to onMediaClick. An item that is locked, unpaid and not
 * the current user's own first asks for confirmation. After that, unlockMedia spends diamonds
 * through ServerApi and returns the result to onMessage as message 901 or 104. On success
 * onMessage refreshes the grid, plays the video and sends a tip message; broadcaster must be set
 * before any tap, since click handling reads its media lists.
 */
package com.chat.zeda.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.chat.zeda.R;
import com.chat.zeda.activity.AccountActivity;
import com.chat.zeda.activity.VideoViewPlayActivity;
import com.chat.zeda.adapter.MediaGridAdapter2;
import com.chat.zeda.base.BaseFragment;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.entity.MediaEntity;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.BaseResult;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.MessageController;
import com.chat.zeda.utils.UserManager;
import com.niuniu.web.callback.HttpCallback;
import com.photoview.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * context is the one newInstance was given, kept by this instance for the adapters built here.
 */
@SuppressLint("ValidFragment")
public class MediaGridFragment extends BaseFragment {

    GridView gridView;
    private MediaGridAdapter2 adapter;
    RelativeLayout emptyView;

    /**
     * Set by setBroadcaster, and read by the click handlers, unlockMedia and sendMessage.
     */
    private Broadcaster broadcaster;
    private Context context;

    public static MediaGridFragment newInstance(Context context){
        MediaGridFragment fragment = new MediaGridFragment();
        fragment.context = context;
        return fragment;
    }


    /**
     * Sends the tips_text string to the broadcaster's uid; it is called only after a successful
     * unlock.
     */
    private void sendMessage(){
        String message = getString(R.string.tips_text);
        MessageController.sendTipsMessage(broadcaster.getUid(), message);
    }


    @Override
    protected void initListeners() {
        gridView.setNumColumns(2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_media_grid;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        gridView = view.findViewById(R.id.media_grid_view);
        emptyView = view.findViewById(R.id.media_empty_view);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A null broadcaster shows a toast and leaves the grid as it was; only the videos list is
     * shown, as kind 2, and only when it is non-empty.
     */
    public void setBroadcaster(Broadcaster aBroadcaster) {
        broadcaster = aBroadcaster;
        if(broadcaster == null){
            showToast(getResources().getString(R.string.tips_no_broadcaster));
            return;
        }
        if(broadcaster.getVideos() != null && broadcaster.getVideos().size() > 0){
            showMedia(broadcaster.getVideos(), 2);
        }
    }

    private void showMedia(List<MediaEntity> list, int kind){
        // An empty list shows the empty view and keeps the previous adapter.
        if(list != null && list.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        // A new list is filled here, so the adapter does not hold broadcaster's own list object.
        List<MediaEntity> dataList = new ArrayList<>();
        dataList.addAll(list);
        if(adapter != null){
            adapter.clearListener();
        }
        adapter = new MediaGridAdapter2(context, dataList, kind);
        // gridView is null before initViews; the adapter is still kept in that case.
        if(gridView != null){
            gridView.setAdapter(adapter);
        }

        adapter.setOnMediaClickListener(new MediaGridAdapter2.OnMediaClickListener() {
            @Override
            public void onMediaClick(int position, int kind) {
                MediaEntity entity = null;
                // The tapped item is looked up in broadcaster's list for the adapter's kind: 2 for
                // videos, 1 for presents and 3 for photos. Any other kind leaves entity null.
                switch (kind){
                    case 2:
                        entity = broadcaster.getVideos().get(position);
                        break;
                    case 1:
                        entity = broadcaster.getPresents().get(position);
                        break;
                    case 3:
                        entity = broadcaster.getPhotos().get(position);
                        break;
                }
                // Entries whose uid is -1000 are ignored.
                if(entity == null || entity.getUid() != -1000){
                    MediaGridFragment.this.onMediaClick(entity, kind, position);
                }
            }
        });
    }

    private void unlockMedia(final MediaEntity media, final int index){
        // A balance of 5 or less sends the user to AccountActivity instead of spending; when
        // MyApplication has no broadcaster, the payment is attempted anyway.
        if(MyApplication.getBroadcaster() != null && MyApplication.getBroadcaster().getDeposit() <= 5){
            Intent intent=new Intent(getActivity(),AccountActivity.class);
            startActivity(intent);
            return;
        }
        String ownerId = String.valueOf(media.getUserId());
        String videoId = String.valueOf(media.getUid());
        int price = media.getDiamonds();
        // Pays the item's diamond price to its owner for this media id, labelled as video.
        ServerApi.getInstance().giveDiamonds("video", ownerId, videoId, price, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> headers) {
                handler.obtainMessage(104, getString(R.string.op_exception)).sendToTarget();
            }

            @Override
            public void onSuccess(String json) {
                BaseResult result = JsonUtils.fromJson3(json, BaseResult.class);
                if (result != null && result.getResult() == 0) {
                    // Marks the entry at index in the videos list as paid, so a later tap on it
                    // skips the confirmation.
                    broadcaster.getVideos().get(index).setPay(true);
                    handler.obtainMessage(901, media).sendToTarget();
                } else {
                    if(result != null) {
                        // Message 104 carries either the server's message or the op_exception
                        // text, and onMessage shows it as a toast.
                        handler.obtainMessage(104, result.getMessage()).sendToTarget();
                    } else {
                        handler.obtainMessage(104, getString(R.string.op_exception)).sendToTarget();
                    }

                }
            }
        });

    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what){
            case 104:
                DialogUtils.dismissLoading();
                showToast((String)msg.obj);
                break;
            // On a successful unlock the grid redraws to show the paid flag, the unlocked video
            // plays and the tip message goes out.
            case 901:
                DialogUtils.dismissLoading();
                adapter.notifyDataSetChanged();
                MediaEntity entity = (MediaEntity) msg.obj;
                openVideo(entity.getUrl(), entity.getCover());
                sendMessage();
                break;
        }
    }

    private void onMediaClick(final MediaEntity media, int kind, final int index){
        // Confirmation is needed only when the item is locked, not yet paid and not owned by the
        // current user; the negative button does nothing.
        if(media.isLocked() && !media.isPay() && !broadcaster.getUid().equals(UserManager.getInstance().getUserId())){//未解锁的视频
            DialogUtils.showConfirm(getContext(), getString(R.string.tips_media_unlock), getString(R.string.button_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    unlockMedia(media, index);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        } else {
            // Otherwise kind 2 plays a video, kind 1 shows a photo or plays a video depending on
            // its type, and kind 3 opens the image pager over every photo.
            switch (kind){
                case 2:
                    openVideo(media.getUrl(), media.getCover());
                    break;
                case 1:
                    if("photo".equals(media.getType())){//图片
                        String[] strs = {media.getUrl()};
                        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
                        intent.putExtra("image_urls", strs);
                        intent.putExtra("image_index", 0);
                        startActivity(intent);
                    } else{//视频
                        openVideo(media.getUrl(), media.getCover());
                    }
                    break;
                case 3:
                    // For three photos tapped at index 1, images holds all three urls and the
                    // pager starts at the second.
                    String[] images = new String[broadcaster.getPhotos().size()];
                    for(int i = 0; i < broadcaster.getPhotos().size(); i++){
                        images[i] = broadcaster.getPhotos().get(i).getUrl();
                    }
                    Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
                    intent.putExtra("image_urls", images);
                    intent.putExtra("image_index", index);
                    startActivity(intent);
                    break;
            }
        }
    }



    private void openVideo(String url, String thumbnail){
        Intent intent = new Intent(getActivity(), VideoViewPlayActivity.class);
        intent.putExtra("intend_data", url);
        intent.putExtra("thumbnail", thumbnail);
        startActivity(intent);
    }
}

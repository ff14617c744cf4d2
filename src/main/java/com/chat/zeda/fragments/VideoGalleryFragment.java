/*
 * Shows a user's uploaded videos in a grid and, for the account owner, runs the upload of a new
 * video from picking to publishing. A picked or recorded video gets a first-frame PNG cover and is
 * compressed behind a placeholder entry at the top of the list. A server request then supplies an
 * AliyunKey, the video and then the cover go to OSS, and both remote paths are submitted with
 * publishMedia. Network and compression callbacks only post numbered messages to handler, and
 * onMessage makes the list and view changes, so the upload chains through codes 20105, 20107, 1200
 * and 20103. The long-press actions work on the shared mediaEntities list and remember their
 * target by index in selectedIndex.
 */
package com.chat.zeda.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chat.zeda.R;
import com.chat.zeda.adapter.MediaPreviewAdapter;
import com.chat.zeda.activity.VideoViewPlayActivity;
import com.chat.zeda.base.BaseFragment;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.dialog.ActionSheetDialog;
import com.chat.zeda.entity.AliyunKey;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.entity.MediaEntity;
import com.chat.zeda.im.ChatManager;
import com.chat.zeda.model.TakePhotosManager;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.BaseResult;
import com.chat.zeda.result.MediaResult;
import com.chat.zeda.result.MediaSingleEntity;
import com.chat.zeda.result.StorageResult;
import com.chat.zeda.upload.OssUploader;
import com.chat.zeda.utils.ApiUrls;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.FileUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.UserManager;
import com.niuniu.web.callback.HttpCallback;
import com.vincent.videocompressor.VideoCompress;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import vn.tungdx.mediapicker.activities.MediaPickerActivity;
import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;

/**
 * 视频,相册 的显示
 *
 */

public class VideoGalleryFragment extends BaseFragment {
    /**
     * The list belongs to this fragment and survives view destruction; the adapter, the
     * placeholder logic and the index-based handlers all read and mutate this one list.
     */
    private List<MediaEntity> mediaEntities = new ArrayList<>();
    @BindView(R.id.gridview)
    RecyclerView gridview;
    @BindView(R.id.btn_upload)
    ImageView btn_upload;
    /**
     * Created once in updateGrid over mediaEntities and kept afterwards; the message handlers call
     * notify methods on it, so updateGrid or addMediaEntry must have run before them.
     */
    private MediaPreviewAdapter adapter;
    /**
     * Starts at 3, but initViews sets it to 2 before the adapter or the layout manager reads it.
     */
    private int spanCount = 3;
    private Broadcaster broadcaster;
    private TakePhotosManager takePhotosManager;
    private String localCoverPath;//本地视频第一帧缩略图
    private String remoteCoverPath;//oss上视频封面的远程路径
    /**
     * Points first at the picked or recorded file and is replaced by the compressed output when
     * compression succeeds, so the OSS upload sends the compressed file.
     */
    private String localVideoPath;
    private String remoteVideoPath;
    /**
     * Built in onActivityResult from the current milliseconds, an underscore, the signed-in user
     * id and .mp4; used both in the OSS object key and in the publishMedia request.
     */
    private String videoFileName;
    private String coverFileName;
    /**
     * Filled from the StorageResult in case 20107 and reused by uploadCover, whose remote path is
     * built from the same getPath() prefix.
     */
    private AliyunKey aliyunKey;
    private OssUploader ossUploader;
    ProgressDialog progressDialog;//上传进度
    private List<MediaItem> selectedMedia;
    /**
     * Set when the signed-in user id equals the broadcaster's uid; nothing here sets it back to
     * false, and it is handed to the adapter when the adapter is created.
     */
    private boolean isSelf;
    @BindView(R.id.emptyLayout)
    RelativeLayout emptyLayout;
    @BindView(R.id.emptyTv)
    TextView emptyTv;
    /**
     * The placeholder shown while an upload runs; progress values are written into it, and success
     * or failure removes it from the list by identity.
     */
    MediaEntity uploadingEntry;
    /**
     * Position picked from the long-press menu; cases 10101 and 20102 read it again when the
     * server replies.
     */
    private int selectedIndex;
    /**
     * The ApiUrls address passed to requestMediaAction; case 10101 compares it with mediaCoverUrl
     * to choose between marking the cover and removing the item.
     */
    private String actionType;
    /**
     * Last value shown on the placeholder bar; starting at -1 lets the first progress value pass
     * the duplicate check in case 20106.
     */
    private int lastProgress=-1;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_photos;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                selectedMedia = MediaPickerActivity.getMediaItemSelected(data);
                if (selectedMedia != null && selectedMedia.size() > 0) {//选中了某个视频文件
                    // Only the first selected item is used; the picker is opened with
                    // canSelectMultiVideo(false).
                    localVideoPath = selectedMedia.get(0).getPathOrigin(getActivity());
                    //默认生成第1帧图片
                    coverFileName = new Date().getTime() + ".png";
                    localCoverPath = CommonUtils.videoFilePath(coverFileName);
                    String userId = UserManager.getInstance().getString("my_userid");
                    // This is a separate new Date() call, so the cover and video names may carry
                    // different milliseconds.
                    videoFileName = new Date().getTime() + "_" + userId + ".mp4";
                    Bitmap bm = createVideoThumbnail(localVideoPath, 2);
                    FileUtils.writeBytes(localCoverPath, CommonUtils.bitmapToPngBytes(bm));
                }
                compressVideo(getActivity(), localVideoPath, CommonUtils.videoDir + "/compress_" + takePhotosManager.getStrVideoName());
            } else if (requestCode == TakePhotosManager.VIDEO_REQUEST_CODE) {//选择拍摄
                String videoName = takePhotosManager.getStrVideoName();
                // The recording is read from the video directory under the name TakePhotosManager
                // holds for it.
                localVideoPath = CommonUtils.videoDir + "/" + videoName;
                //默认生成第1帧图片
                coverFileName = new Date().getTime() + ".png";
                LogUtils.logDebug("缩略图1", coverFileName);
                localCoverPath = CommonUtils.videoFilePath(coverFileName);
                LogUtils.logDebug("缩略图2", localCoverPath);
                String userId = UserManager.getInstance().getString("my_userid");
                videoFileName = new Date().getTime() + "_" + userId + ".mp4";
                Bitmap bm = createVideoThumbnail(localVideoPath, 2);
                FileUtils.writeBytes(localCoverPath, CommonUtils.bitmapToPngBytes(bm));
                // Unlike the album branch, this output name puts the current milliseconds before
                // the recording's name.
                compressVideo(getActivity(), localVideoPath, CommonUtils.videoDir + "/compress_" + new Date().getTime() + videoName);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_upload) {//点击上传
            // An empty list always allows an upload. Otherwise the first entry must have canBt
            // true, so a second upload cannot start while the previous placeholder (canBt false)
            // is still at the top.
            if (mediaEntities == null || mediaEntities.size() == 0 || mediaEntities.get(0).isCanBt()) {
                onAddClick();
            } else {
                showToast(getString(R.string.canot_text));
            }
        }
    }

    @Override
    protected void initData() {
        // Paired with ChatManager.removeHandler in onDestroyView.
        ChatManager.addHandler(handler);
    }

    @Override
    protected void initListeners() {
        // Needs the bound btn_upload view; it also creates takePhotosManager and triggers the
        // first list load.
        initUploadState();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ChatManager.removeHandler(handler);
        // Removes the first-frame PNG written for the last picked or recorded video, if there is
        // one.
        deleteLocalCover();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 删除本地生成的封面图片
     */
    private void deleteLocalCover() {
        // When no video was picked, localCoverPath is null and new File(null) throws
        // NullPointerException, which the catch absorbs.
        try {
            File file = new File(localCoverPath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter is built once around mediaEntities, so later calls only reattach it, set both
     * listeners again and show or hide the empty layout by list size.
     */
    private void updateGrid() {
        if(adapter==null){
            adapter = new MediaPreviewAdapter(getActivity(), mediaEntities, isSelf,spanCount);
        }
        gridview.setAdapter(adapter);
        // Long press opens the item menu only for entries with canBt true, so the upload
        // placeholder gets no menu.
        adapter.setOnItemLongClickListener(position -> {
            if (mediaEntities.get(position).isCanBt()) {
                showItemMenu(position, mediaEntities.get(position));
            }
        });
        adapter.setOnItemClickListener(position -> {
            // Opens the player with the entry's url and cover; the placeholder is skipped because
            // its canBt is false.
            if (mediaEntities.get(position).isCanBt() && position < mediaEntities.size() && position >= 0) {
                openVideoPlayer(mediaEntities.get(position).getUrl(),mediaEntities.get(position).getCover());
            }
        });
        if (mediaEntities.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    private void initUploadState() {
        // The upload button shows when the app's broadcaster has auth 2 or isValid 1; either
        // condition is enough.
        if (MyApplication.getBroadcaster().getAuth() == 2 || MyApplication.getBroadcaster().getIsValid() == 1) {//正常主播
            btn_upload.setVisibility(View.VISIBLE);
        } else {
            btn_upload.setVisibility(View.GONE);
        }
        // TakePhotosManager gets the handler, and onMessage treats its MESSAGE_UPDATE_ERR like an
        // upload failure.
        takePhotosManager = new TakePhotosManager(getActivity(),handler);
        loadVideos();
    }

    /**
     * Builds a video entry with canBt false and the local cover, so the grid shows the upload at
     * position 0 before any network work starts.
     */
    private void addUploadingPlaceholder() {
        emptyLayout.setVisibility(View.GONE);
        uploadingEntry = new MediaEntity();
        uploadingEntry.setCanBt(false);
        LogUtils.logMessage("video:"+localCoverPath);
        uploadingEntry.setCover(localCoverPath);
        uploadingEntry.setType("video");
        addMediaEntry(uploadingEntry);
    }

    private void showPickOptions() {

        // Offers two sources: a recording through TakePhotosManager, which returns with
        // VIDEO_REQUEST_CODE, and the album picker, opened with request code 1 and limited to one
        // video; both results arrive in onActivityResult.
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
        dialog.setup();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.addItem(getString(R.string.im_record_video), ActionSheetDialog.ItemColor.Black,
                R.mipmap.video_sp_icon, whichButton -> takePhotosManager.takeVideoEvent(VideoGalleryFragment.this));
        dialog.addItem(getString(R.string.select_from_album), ActionSheetDialog.ItemColor.Black,
                R.mipmap.xx_im_album, whichButton -> {
                    try {
                        MediaOptions.Builder builder = new MediaOptions.Builder();
                        builder.selectVideo();
                        builder.canSelectMultiVideo(false);
                        MediaPickerActivity.open(VideoGalleryFragment.this, 1, builder.build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
        dialog.show();
    }


    private void onAddClick() {
        //选择 视频 相册之类的
        showPickOptions();
    }

    /**
     * 上传封面
     */
    private void uploadCover() {
        //上传oss
        remoteCoverPath = aliyunKey.getPath() + "/auth/" + coverFileName;
        // The cover goes under the same key prefix as the video, followed by /auth/ and
        // coverFileName, so case 20107 must already have set aliyunKey. Progress reporting is off
        // here but on for the video upload.
        ossUploader = new OssUploader(handler, getActivity(), aliyunKey, 2);
        ossUploader.setProgressEnabled(false);
        ossUploader.setMode(2);
        LogUtils.logDebug("upload_img", localCoverPath);
        ossUploader.upload(localCoverPath, remoteCoverPath);
    }

    /**
     * 提交上传视频
     */
    private void uploadToServer() {
        LogUtils.logDebug("upload", "uploadToServer");
        // Sends both remote paths and the video file name. Success posts 20103 with the raw body;
        // failure posts 20104, which removes the placeholder.
        ServerApi.getInstance().publishMedia("video", remoteCoverPath, remoteVideoPath, videoFileName,new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> headers) {
                LogUtils.logDebug("upload", "提交失败");
                handler.obtainMessage(20104, getString(R.string.service_exception)).sendToTarget();
            }
            @Override
            public void onSuccess(String result) {
                LogUtils.logDebug("upload", "uploadToServer");
                handler.obtainMessage(20103, result).sendToTarget();
            }
        });
    }

    /**
     * Does nothing until setBroadcaster has been called. The owner's list is requested with the
     * signed-in id and anyone else's with the broadcaster's uid; the two are equal whenever this
     * call sets isSelf.
     */
    public void loadVideos() {
        if (broadcaster == null) {
            return;
        }
        String user_id = UserManager.getInstance().getString("my_userid");
        if (user_id.equals(broadcaster.getUid())) {
            isSelf = true;
        }
        if (isSelf) {
            fetchMediaList(user_id);
        } else {
            fetchMediaList(broadcaster.getUid());
        }
    }
    /**
     * Shows a loading dialog and requests the video list. A result of 0 replaces mediaEntities and
     * posts 101. A reply carrying a server message posts 104 with that text, and anything else
     * posts 104 with the generic error.
     */
    private void fetchMediaList(String user_id) {
        LogUtils.logDebug("加载 ", " video ");
        DialogUtils.showLoading(getActivity(),true);
        ServerApi.getInstance().fetchMedia( "video", user_id, true,new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> headers) {
                handler.obtainMessage(104, getString(R.string.service_exception)).sendToTarget();
            }
            @Override
            public void onSuccess(String result) {
                MediaResult storageResult = JsonUtils.fromJson3(result, MediaResult.class);
                if (storageResult != null && storageResult.getResult() == 0) {
                    // The list is replaced by the server's items; an empty result empties the grid.
                    mediaEntities.clear();
                    if (storageResult.getData() != null && storageResult.getData().size() > 0) {
                        mediaEntities.addAll(storageResult.getData());
                    }
                    handler.obtainMessage(101).sendToTarget();
                } else if (storageResult != null && storageResult.getMessage() != null) {
                    handler.obtainMessage(104, storageResult.getMessage()).sendToTarget();
                } else {
                    handler.obtainMessage(104, getString(R.string.service_exception)).sendToTarget();
                }

            }
        });
    }
    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        btn_upload.setOnClickListener(this);
        emptyTv.setText("");
          // Set before updateGrid creates the adapter, so the adapter and the layout manager both
          // use two columns.
          spanCount = 2;
        gridview.setLayoutManager(new GridLayoutManager(getActivity(),spanCount));
    }

    /**
     * 打开视频播放页播放内容
     */
    private void openVideoPlayer(String path,String cover) {
        // VideoViewPlayActivity receives the path under intend_data and the cover under thumbnail.
        Intent intent = new Intent(getActivity(), VideoViewPlayActivity.class);
        intent.putExtra("intend_data", path);
        intent.putExtra("thumbnail", cover);
        startActivity(intent);
    }

    /**
     * 上传进度
     */
    private void updateProgress(int progress) {
        LogUtils.logMessage("当前进度------>" + progress);
        // Only the placeholder is updated, and item 0 is refreshed because addMediaEntry puts the
        // placeholder at the top.
        if (uploadingEntry != null) {
            LogUtils.logMessage("====>刷新" + progress);
            uploadingEntry.setProgressBar(progress);
            adapter.notifyItemChanged(0);
        }
    }
    public void setBroadcaster(Broadcaster broadcaster) {
        this.broadcaster = broadcaster;
    }

    /**
     * 向列表添加数据
     */
    private void addMediaEntry(MediaEntity mediaEntity) {
        // When no adapter exists yet, updateGrid creates it and attaches it to the grid.
        mediaEntities.add(0, mediaEntity);
        if (adapter == null) {
            updateGrid();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置封面 and 删除视频
     */
    private void requestMediaAction(int position, MediaEntity entity, String url) {
        // Case 10101 reads selectedIndex and actionType again when the reply arrives; url is
        // ApiUrls.mediaCoverUrl or ApiUrls.mediaRemoveUrl, as passed from showItemMenu.
        selectedIndex = position;
        actionType = url;
        DialogUtils.showLoading(getActivity(),true);
        // The entry's uid identifies it to the server. A result of 0 posts 10101, and other
        // replies post 104 with the server message or the generic error.
        ServerApi.getInstance().postMediaAction(url, String.valueOf(entity.getUid()),new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> headers) {
                LogUtils.logDebug("media", "err");
                handler.obtainMessage(104, getString(R.string.service_exception)).sendToTarget();
            }
            @Override
            public void onSuccess(String result) {
                LogUtils.logDebug("media", result);
                BaseResult baseResult = JsonUtils.fromJson3(result, BaseResult.class);
                if (baseResult != null && baseResult.getResult() == 0) {
                    handler.obtainMessage(10101).sendToTarget();
                } else if (baseResult != null) {
                    handler.obtainMessage(104, baseResult.getMessage()).sendToTarget();
                } else {
                    handler.obtainMessage(104, getString(R.string.service_exception)).sendToTarget();
                }
            }
        });
    }


    /**
     * 锁定 或者 解锁
     */
    private void requestLockToggle(int position, int uid, int action) {
        // action is 1 from the make-private item and 0 from the make-public item. Success posts
        // 20102, which flips the local locked flag at selectedIndex instead of reloading the list.
        DialogUtils.showLoading(getActivity(),true);
        selectedIndex = position;
        ServerApi.getInstance().setMediaLocked(String.valueOf(uid), String.valueOf(action),new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> headers) {
                handler.obtainMessage(104, getString(R.string.service_exception)).sendToTarget();
            }
            @Override
            public void onSuccess(String result) {
                LogUtils.logDebug("aaa", "lock:" + result);
                BaseResult baseResult = JsonUtils.fromJson3(result, BaseResult.class);
                if (baseResult != null && baseResult.getResult() == 0) {
                    handler.obtainMessage(20102).sendToTarget();
                } else if (baseResult != null) {
                    handler.obtainMessage(104, baseResult.getMessage()).sendToTarget();
                } else {
                    handler.obtainMessage(104, getString(R.string.service_exception)).sendToTarget();
                }
            }
        });
    }

    @Override
    public void onMessage(Message message) {
        switch (message.what) {
            case 10://重新加载视频列表
                loadVideos();
                break;
            case 1: //上传过程进度
                // Upload progress fills the upper half of the bar: p 30 becomes 30/2+50 = 65, p
                // 100 becomes 100, and p of 0 or less is ignored.
                int p = message.arg1;
                if (p > 0) {
                    handler.obtainMessage(20106, p / 2 + 50).sendToTarget();
                }
                break;
            case 101://列表数据加载完成
                // When the fragment isn't visible, the grid isn't rebuilt and the loading dialog
                // isn't dismissed here.
                if (isVisible()) {
                    DialogUtils.dismissLoading();
                    updateGrid();
                }
                break;
            case 104://请求出错
                // Closes the dialogs and shows the text in message.obj, but leaves the list as it
                // is.
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                DialogUtils.dismissLoading();
                showToast((String) message.obj);
                break;
            case 10101:
                DialogUtils.dismissLoading();
                // Set-as-cover marks only the entry at selectedIndex as selected and clears the
                // flag on all others; any other action removes the entry at that index.
                if (actionType.equals(ApiUrls.mediaCoverUrl)) {//封面上传成功之后 取消其他的播放器的被选定状态
                    for (int i = 0; i < mediaEntities.size(); i++) {
                        if (selectedIndex == i) {
                            mediaEntities.get(i).setSelected(true);
                        } else {
                            mediaEntities.get(i).setSelected(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    mediaEntities.remove(selectedIndex);
                    adapter.notifyDataSetChanged();
                }
                adapter.notifyDataSetChanged();
                break;
            case 1200:
                /**
                 * 1 表示 视频上传成功
                 */
                if (message.arg1 == 1) {
                    LogUtils.logDebug("videoUpload", "-- 上传视频成功- 马上上传图片>>>");
                    if(progressDialog!=null){
                        progressDialog.hide();
                    }
                    DialogUtils.showLoading(getActivity());
                    uploadCover();
                } else if (message.arg1 == 2) { //图片上传成功-- 链接地址提交到服务器 >>>
                    LogUtils.logDebug("ImageUpload", "图片上传成功-- 链接地址提交到服务器 >>>");
                    uploadToServer();
                }
                break;
            case 20103:
                LogUtils.logDebug("upload2", (String) message.obj);
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                DialogUtils.dismissLoading();
                // Result 0 swaps the placeholder for the server's entry at the top. Result 35
                // drops the placeholder and shows video_overdue. Other results reload the list
                // from the server and show its message.
                MediaSingleEntity singleEntity = JsonUtils.fromJson3((String) message.obj, MediaSingleEntity.class);
                if (singleEntity != null) {
                    switch (singleEntity.getResult()) {
                        case 0:
                            mediaEntities.remove(uploadingEntry);
                            addMediaEntry(singleEntity.getData());
                            break;
                        case 35:
                            mediaEntities.remove(uploadingEntry);
                            adapter.notifyDataSetChanged();
                            DialogUtils.showMessage(getActivity(), R.string.video_overdue);
                            break;
                        default:
                            loadVideos();
                            showToast(singleEntity.getMessage());
                            break;
                    }
                } else {
                    showToast(getString(R.string.service_exception));
                }
                break;
            case 20102://锁定状态切换成功
                DialogUtils.dismissLoading();
                // The server call succeeded, so the local flag is inverted rather than read back
                // from the server.
                mediaEntities.get(selectedIndex).setLocked(!mediaEntities.get(selectedIndex).isLocked());
                adapter.notifyDataSetChanged();
                break;
            case 20105://视频压缩完成
                // After compression, the StorageResult from this request supplies the AliyunKey
                // for OSS and arrives as 20107.
                ServerApi.getInstance().setPublic("",new HttpCallback() {
                    @Override
                    public void onFailure(Map<String, ?> headers) {
                        handler.obtainMessage(20104, getString(R.string.service_exception)).sendToTarget();
                    }
                    @Override
                    public void onSuccess(String result) {
                        handler.obtainMessage(20107, result).sendToTarget();
                    }
                });
                break;
            case 20107://视频压缩动作之后
                StorageResult storageResult = JsonUtils.fromJson3((String) message.obj, StorageResult.class);
                if (storageResult != null && storageResult.getResult() == 0) {
                    //上传视频到OSS
                    aliyunKey = storageResult.getData();
                    // The video's OSS key is the key's path, then /auth/ and videoFileName;
                    // localVideoPath now names the compressed file.
                    remoteVideoPath = aliyunKey.getPath() + "/auth/" + videoFileName;
                    ossUploader = new OssUploader(handler, getActivity(), aliyunKey, 1);
                    ossUploader.setProgressEnabled(true);
                    ossUploader.upload(localVideoPath, remoteVideoPath);
                } else {
                    showToast(getString(R.string.service_exception));
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Posting 20104 also removes the placeholder.
                    handler.obtainMessage(20104).sendToTarget();
                }
                break;
            case 20106://更新视频的进度条
                int currentProgress = (Integer) message.obj;
                // A repeated value is dropped only when it is 50 or more, the upload half;
                // repeated compression values below 50 still refresh item 0. For example, 65
                // followed by 65 refreshes once.
                if (lastProgress == currentProgress && lastProgress > 49) {
                    return;
                }
                lastProgress = currentProgress;
                updateProgress(lastProgress);
                break;
            case 4:
            case TakePhotosManager.MESSAGE_UPDATE_ERR:
            case 20104://上传失败，移除占位条目
                LogUtils.logMessage("248");
                // Only the uploading placeholder is removed, so real items stay when no
                // placeholder is present.
                if (mediaEntities.remove(uploadingEntry)) {
                    adapter.notifyDataSetChanged();
                }
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                DialogUtils.dismissLoading();
                break;
            default:
                break;
        }
    }

    /**
     * 条目操作菜单：公开/私密、设为封面、删除
     */
    private void showItemMenu(final int position, final MediaEntity entry) {
        // A locked entry offers only unlocking (action 0). An unlocked entry always offers
        // removal, plus locking (action 1) and set-as-cover unless it is already the selected
        // entry.
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
        dialog.setup();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        if (entry.isLocked()) {
            dialog.addItem(getString(R.string.import_public), ActionSheetDialog.ItemColor.Blue,
                    whichButton -> requestLockToggle(position, entry.getUid(), 0));
        } else {
            if (!entry.isSelected()) {
                dialog.addItem(getString(R.string.import_private), ActionSheetDialog.ItemColor.Blue,
                        whichButton -> requestLockToggle(position, entry.getUid(), 1));
                dialog.addItem(getString(R.string.dm_set_cover), ActionSheetDialog.ItemColor.Blue,
                        whichButton -> requestMediaAction(position, entry, ApiUrls.mediaCoverUrl));
            }
            dialog.addItem(getString(R.string.remove), ActionSheetDialog.ItemColor.Blue,
                    whichButton -> requestMediaAction(position, entry, ApiUrls.mediaRemoveUrl));
        }
        dialog.show();
    }

    /**
     * 创建一个视频第一帧缩略图版
     */
    private Bitmap createVideoThumbnail(String videoPath, int kind) {
        // Delegates to ThumbnailUtils with the given kind; onActivityResult passes 2.
        return ThumbnailUtils.createVideoThumbnail(videoPath, kind);
    }

    /**
     * 压缩视频
     */
    private void compressVideo(Context context, String videoPath, String outPath) {
        // The placeholder is inserted before compression starts, so progress messages 20106 find
        // it at index 0 and the failure cases 4, 40001 and 20104 find it in the list.
        addUploadingPlaceholder();
        // The compressor is given the application context before the compression call.
        VideoCompress.a(MyApplication.getInstance());
        VideoCompress.a(videoPath, outPath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                LogUtils.logDebug("压缩进度", "开始压缩");
            }
            @Override
            public void onSuccess() {
                LogUtils.logDebug("压缩进度", "压缩成功");
                // From here on, the compressed file is what gets uploaded to OSS.
                localVideoPath = outPath;
                handler.obtainMessage(20105).sendToTarget();
            }

            @Override
            public void onFail() {
                LogUtils.logDebug("压缩进度", "开始失败");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // 20104 removes the placeholder added at the start of this method.
                handler.obtainMessage(20104).sendToTarget();
            }

            @Override
            public void onProgress(float percent) {
                LogUtils.logDebug("压缩进度", "" + percent);
                // Compression fills the lower half of the bar. For example, percent 40.0 gives 20
                // and is posted, while 37.0 gives 18 and is skipped, because only multiples of 5
                // are sent.
                int output = (int) (percent * 0.5f);
                if (output % 5 == 0) {
                    handler.obtainMessage(20106, output).sendToTarget();
                }
            }
        });
    }
}

/*
 * Shows one broadcaster's photos in a three-column grid, and lets the user add a photo and set a
 * cover or delete an item. Server calls go through ServerApi, and their callbacks only post
 * messages to the fragment's handler; onMessage then changes the shared mediaList and the adapter
 * built over it. An upload runs from a camera or gallery result to a placeholder entity at index 0
 * with canBt false, then TakePhotosManager's clip and upload. Its progress and finish messages
 * drive updateProgress and uploadPhoto, and publishMedia's reply replaces or removes the
 * placeholder. setBroadcaster must be called before refreshMedia, which returns early without a
 * broadcaster.
 */
package com.chat.zeda.fragments;

import android.app.Activity;
import android.content.Intent;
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
import com.chat.zeda.base.BaseFragment;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.dialog.ActionSheetDialog;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.entity.MediaEntity;
import com.chat.zeda.im.ChatManager;
import com.chat.zeda.model.TakePhotosManager;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.BaseResult;
import com.chat.zeda.result.MediaResult;
import com.chat.zeda.result.MediaSingleEntity;
import com.chat.zeda.utils.ApiUrls;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.UserManager;
import com.google.gson.JsonSyntaxException;
import com.niuniu.web.callback.HttpCallback;
import com.photoview.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GalleryFragment extends BaseFragment {
    @BindView(R.id.gridview)
    RecyclerView gridview;
    private MediaPreviewAdapter adapter;
    /**
     * Set to true in refreshMedia when the stored user id equals the broadcaster's uid, and passed
     * to the adapter when it is created; nothing in this class sets it back to false.
     */
    private boolean isSelf; // 是否是自己的相册
    @BindView(R.id.btn_upload)
    ImageView btn_upload;
    /**
     * Together with selectedAction, records the item and endpoint of the last applyMediaAction, so
     * the 10101 handler knows which item to mark as cover or remove.
     */
    private int selectedPosition;
    protected Broadcaster broadcaster;
    /**
     * The list belongs to this fragment and survives view destruction; a pending upload sits at
     * index 0 with canBt false until the server confirms it.
     */
    private List<MediaEntity> mediaList = new ArrayList<MediaEntity>();


    /**
     * Used both as the GridLayoutManager span count and as an adapter argument, so the two agree.
     */
    private int columnCount = 3;
    private TakePhotosManager takePhotosManager;
    /**
     * Full path of the last captured or picked image; it becomes the placeholder's url.
     */
    private String imagePath = "";
    @BindView(R.id.emptyLayout)
    RelativeLayout emptyLayout;
    @BindView(R.id.emptyTv)
    TextView emptyTv;
    /**
     * Last progress value drawn, or -1 before the first; onMessage drops a value equal to it.
     */
    private int lastProgress = -1;
    /**
     * The placeholder made by addPendingPhoto; updateProgress writes progress into it and redraws
     * row 0, where it sits.
     */
    MediaEntity uploadingEntity;

    private String selectedAction; // 用户选择的操作

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker returns here, so no placeholder is added and no upload
        // starts.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }


        switch (requestCode) {
            case TakePhotosManager.CAMERA_REQUEST_CODE:
                String name = takePhotosManager.getImageName();
                String filePath = takePhotosManager.getImagePath();
                // Joins the directory and file name with "/", e.g. directory /sd/img and name
                // gallery.png give /sd/img/gallery.png.
                imagePath = filePath + "/" + name;
                // The clip and upload start before the placeholder is added; their progress,
                // failure and finish come back later as handler messages.
                takePhotosManager.getClipImageUpload(imagePath);

                addPendingPhoto();
                break;
            case TakePhotosManager.GALLERY_REQUEST_CODE:
                // A gallery result without a content uri ends here, with no placeholder and no
                // upload.
                if (data.getData() == null) {

                    return;
                }

                LogUtils.logDebug("imgpath",takePhotosManager.getFilePath(data.getData()));
                imagePath = takePhotosManager.getFilePath(data.getData());
                takePhotosManager.getClipImageUpload(imagePath);
                addPendingPhoto();

                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_upload:
                // While the head item is an unconfirmed upload, a new pick is refused with a
                // toast, so at most one placeholder sits at index 0.
                if(mediaList!=null&&mediaList.size()!=0){
                    if(!mediaList.get(0).isCanBt()){
                        showToast(getString(R.string.text10));
                        return;
                    }
                }
                showPickerDialog();
                break;

            default:
                break;
        }
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gallery;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        btn_upload.setOnClickListener(this);
        emptyTv.setText("");
        // TakePhotosManager gets this fragment's handler, so its upload progress, errors and
        // finish arrive in onMessage.
        takePhotosManager = new TakePhotosManager(getActivity(), handler);

        // Only the layout manager is set here; setupGrid attaches the adapter once there is data
        // or a placeholder.
        RecyclerView.LayoutManager layoutManager=new GridLayoutManager(getActivity(),columnCount);
        gridview.setLayoutManager(layoutManager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with ChatManager.addHandler in initData, so the handler is registered only while
        // the view exists.
        ChatManager.removeHandler(handler);

    }

    @Override
    protected void initData() {
        // Registers the same handler that server callbacks and TakePhotosManager post to.
        ChatManager.addHandler(handler);
    }

    @Override
    protected void initListeners() {
        updateUploadVisibility();
    }

    public void refreshMedia() {
        if (broadcaster == null) {
            return;
        }
        // equals is called on the stored id, so "my_userid" must be present for this line not to
        // throw.
        String userid = UserManager.getInstance().getString(
                "my_userid");
        if (userid.equals(broadcaster.getUid())) {
            isSelf = true;
        }
        // 有未完成的上传时不刷新
        if (mediaList == null || mediaList.size() <= 0 || mediaList.get(0).isCanBt()
                || mediaList.get(0).isCanBt() && mediaList.get(0).getProgressBar() == 100) {
            // The own gallery loads by the logged-in id, any other by the broadcaster's uid.
            if (isSelf) {
                loadMedia(userid);
            } else {
                loadMedia(broadcaster.getUid());
            }
        }

    }

    private void updateProgress(int progress) {
        // Does nothing without a placeholder. When one exists, addEntity has already created the
        // adapter, so the adapter is not null here.
        if(uploadingEntity!=null){
            LogUtils.logMessage("====>刷新"+progress);
            uploadingEntity.setProgressBar(progress);
            adapter.notifyItemChanged(0);
        }
    }

    private void loadMedia(String uid) {
        // The loading dialog shown here is dismissed when message 101 or 104 is handled.
        DialogUtils.showLoading(getActivity());
        ServerApi.getInstance().fetchMedia("photo", uid, false,
                new HttpCallback() {

                    @Override
                    public void onFailure(Map<String, ?> headers) {
                        // Network failure, a non-zero result and a parse error all end as message
                        // 104, with the toast text in obj.
                        handler.obtainMessage(104,
                                getString(R.string.net_error)).sendToTarget();
                    }

                    @Override
                    public void onSuccess(String json) {
                        try {

                            MediaResult result = JsonUtils.fromJson3(json,
                                    MediaResult.class);

                            // On result 0 the list is cleared and refilled in place rather than
                            // replaced. The adapter holds this same list object, so setupGrid only
                            // has to notify it.
                            if (result != null && result.getResult() == 0) {
                                mediaList.clear();
                                if (result.getData() != null
                                        && result.getData().size() > 0) {
                                    mediaList.addAll(result.getData());
                                }
                                handler.obtainMessage(101)
                                        .sendToTarget();
                            } else {
                                if (result != null) {
                                    handler.obtainMessage(104,
                                            result.getMessage()).sendToTarget();
                                } else {
                                    handler.obtainMessage(104,
                                            getString(R.string.net_error)).sendToTarget();
                                }

                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();

                            // Malformed JSON is reported with the same text as a network failure.
                            handler.obtainMessage(104,
                                    getString(R.string.net_error)).sendToTarget();
                        }
                    }
                });
    }

    public void setBroadcaster(Broadcaster broadcaster) {
        // Must be called before refreshMedia, which returns early while this is null.
        this.broadcaster = broadcaster;
    }

    private void addEntity(MediaEntity entity) {
        // Every call puts the entity at the top; the first also creates the adapter over the
        // fragment's list and attaches it to the grid.
        if (adapter == null) {
            adapter = new MediaPreviewAdapter(getActivity(), mediaList, isSelf,columnCount);
            // The entity is inserted before setupGrid runs, so setupGrid sees a non-empty list and
            // hides the empty layout.
            mediaList.add(0,entity);
            setupGrid();
        } else {
            mediaList.add(0,entity);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 打开图片点看器
     */
    private void openImagePager(int position) {
        // URLs are collected in list order, so the tapped position indexes the same item in the
        // pager.
        String[] urls = new String[mediaList.size()];
        for (int i = 0; i < mediaList.size(); i++) {
            urls[i] = mediaList.get(i).getUrl();
            LogUtils.logMessage("imgurl:" + mediaList.get(i).getUrl());
        }

        Intent toImagePagerAty = new Intent(getActivity(),
                ImagePagerActivity.class);
        toImagePagerAty.putExtra("image_urls", urls);
        toImagePagerAty.putExtra("image_index", position);
        startActivity(toImagePagerAty);
    }

    private void showPickerDialog() {

        ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
        dialog.builder();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.addSheetItemWithIcon(getString(R.string.lib_take_photos), ActionSheetDialog.ItemColor.Black,
                R.drawable.xz_photo, which -> {
                    // Both entries set the same file name before launching. The result comes back
                    // in onActivityResult under the matching request code.
                    takePhotosManager.initImageName("gallery.png");
                    takePhotosManager.takePhotoEvent(GalleryFragment.this);
                });
        dialog.addSheetItemWithIcon(getString(R.string.lib_select_local), ActionSheetDialog.ItemColor.Black,
                R.drawable.gl_picture, which -> {
                    takePhotosManager.initImageName("gallery.png");
                    takePhotosManager.openGalleryEvent(GalleryFragment.this);
                });
        dialog.show();
    }

    private void addPendingPhoto(){
        // The empty state is hidden at once, because the placeholder is about to become the first
        // cell.
        emptyLayout.setVisibility(View.GONE);
        uploadingEntity = new MediaEntity();
        uploadingEntity.setType("photo");
        // canBt false marks the item unconfirmed: taps and long presses on it are ignored, new
        // picks are refused, and refreshMedia's reload is skipped.
        uploadingEntity.setCanBt(false);
        // Until the server confirms the photo, the url holds the local file path.
        uploadingEntity.setUrl(imagePath);
        addEntity(uploadingEntity);
    }

    private void uploadPhoto() {

        // Name and remote path are read from TakePhotosManager after its upload reports done
        // through MESSAGE_UPDATE_AVATAR.
        String filename = takePhotosManager.getImageName();
        String aliyunPath = takePhotosManager.getAliyunPath();


        DialogUtils.showLoading(getContext());
        // On success the raw JSON is posted as 20103 and parsed in onMessage. On failure, 20104
        // removes the placeholder.
        ServerApi.getInstance().publishMedia("photo","", aliyunPath, filename, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> headers) {
                handler.obtainMessage(20104,getString(R.string.net_error)).sendToTarget();
            }

            @Override
            public void onSuccess(String json) {
                handler.obtainMessage(20103,json).sendToTarget();
            }
        });
    }



    private void applyMediaAction(int position, MediaEntity entity,String action) {
        // Position and action are stored before the request because only the message 10101 handler
        // uses them. A second action before the reply overwrites them.
        selectedPosition = position;
        selectedAction = action;
        DialogUtils.showLoading(getActivity(), true);
        // The action argument is an ApiUrls endpoint, either mediaCoverUrl or mediaRemoveUrl,
        // chosen in showActionDialog.
        ServerApi.getInstance().postMediaAction(action, String.valueOf(entity.getUid()), new HttpCallback() {

            @Override
            public void onFailure(Map<String, ?> headers) {
                LogUtils.logDebug("media","err");
                handler.obtainMessage(104,getString(R.string.net_error)).sendToTarget();
            }

            @Override
            public void onSuccess(String json) {
                LogUtils.logDebug("media",json);
                BaseResult result = JsonUtils.fromJson3(json,BaseResult.class);

                if (result != null && result.getResult() == 0) {

                    handler.obtainMessage(10101)
                            .sendToTarget();
                } else {
                    if (result != null) {
                        handler.obtainMessage(104,
                                result.getMessage()).sendToTarget();
                    } else {
                        handler.obtainMessage(104,
                                getString(R.string.net_error)).sendToTarget();
                    }

                }

            }
        });
    }

    private void setupGrid() {
        // addEntity may already have created the adapter; otherwise it is created here over the
        // same mediaList.
        if(adapter==null){
            adapter = new MediaPreviewAdapter(getActivity(), mediaList, isSelf,columnCount);
        }

        // Runs on every successful load, so the adapter and both listeners are set again each
        // time.
        gridview.setAdapter(adapter);

        // Long presses and taps are ignored on an unconfirmed placeholder.
        adapter.setOnItemLongClickListener(position -> {
            if(mediaList.get(position).isCanBt())
                showActionDialog(position, mediaList.get(position));
        });
        adapter.setOnItemClickListener(position -> {
            if(mediaList.get(position).isCanBt())
                openImagePager(position);
        });
        // Chooses the empty state from the list contents after a load, e.g. zero items show
        // emptyLayout.
        if (mediaList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }else{
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 更新添加按钮显示状态
     */
    private void updateUploadVisibility() {
        // The button shows only when the logged-in broadcaster's auth value is 2; any other value
        // hides it.
        if (MyApplication.getBroadcaster().getAuth() == 2) {

            btn_upload.setVisibility(View.VISIBLE);

        } else {
            btn_upload.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Dispatches the messages posted by the server callbacks and by TakePhotosManager; obj
        // carries toast text or raw JSON, and arg1 carries upload progress.
        switch (msg.what) {
            case 101:
                DialogUtils.dismissLoading();
                setupGrid();
                break;
            case 10101:
                DialogUtils.dismissLoading();
                // A cover action marks only the chosen index as selected and clears every other
                // item. Any other action removes the item at selectedPosition.
                if(selectedAction.equals(ApiUrls.mediaCoverUrl)){
                    for (int i = 0; i < mediaList.size(); i++) {
                        if (selectedPosition==i) {
                            mediaList.get(i).setSelected(true);
                        } else {
                            mediaList.get(i).setSelected(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    mediaList.remove(selectedPosition);
                    adapter.notifyDataSetChanged();

                }

                adapter.notifyDataSetChanged();
                break;
            case 104:
                DialogUtils.dismissLoading();
                showToast((String) msg.obj);
                break;
            case 10:
                refreshMedia();
                break;
            case 1:
                LogUtils.logDebug("photoUpload","-- 上传进度->>>"+msg.arg1);
                int progress = msg.arg1;
                // Values of 0 or less, and repeats of the last value, are skipped. For example,
                // 40, 40, 55 redraws twice.
                if(progress>0) {
                    if(lastProgress==progress){
                        //跟上次进度一样 不处理
                        return;
                    }else{
                        //记录这一次的进度
                        lastProgress=progress;
                        updateProgress(lastProgress);
                    }

                }
                break;
            // Failure codes all remove the head item only if it is still an unconfirmed
            // placeholder, then dismiss the loading dialog.
            case 4:
            case TakePhotosManager.MESSAGE_UPDATE_ERR:
            case 20104:
                LogUtils.logMessage("248");
                if(!mediaList.get(0).isCanBt()) {
                    mediaList.remove(0);
                    adapter.notifyDataSetChanged();
                }
                DialogUtils.dismissLoading();
                break;
            case 20103:
                DialogUtils.dismissLoading();

                String json = ((String)msg.obj);
                LogUtils.logMessage(json);
                MediaSingleEntity entity = JsonUtils.fromJson3((String)msg.obj,MediaSingleEntity.class);
                if (entity != null) {
                    // Any result but 0 drops the unconfirmed placeholder, so the refresh and later
                    // uploads are not blocked by it.
                    if (entity.getResult() != 0 && !mediaList.get(0).isCanBt()) {
                        mediaList.remove(0);
                        adapter.notifyDataSetChanged();
                    }
                    switch (entity.getResult()){
                        case 0:
                            // On result 0 the placeholder is still at the head, because the
                            // removal above runs only for non-zero results. It is replaced by the
                            // server's entity, which addEntity puts at index 0.
                            if(!mediaList.get(0).isCanBt()) {
                                mediaList.remove(0);
                            }
                            addEntity(entity.getData());
                            break;
                        // Result 35 shows a dedicated message instead of refreshing.
                        case 35:
                            DialogUtils.showMessage(getActivity(),R.string.text2_3);
                            break;
                        default:
                            // Other errors reload, now that no unconfirmed item heads the list.
                            refreshMedia();
                            showToast(entity.getMessage());
                            break;
                    }

                } else {
                    LogUtils.logMessage("236");
                    // An unparsable reply is forwarded as 20104, which removes the placeholder.
                    handler.obtainMessage(20104,getString(R.string.net_error)).sendToTarget();
                }
                break;
            case TakePhotosManager.MESSAGE_UPDATE_AVATAR:
                // The file is already uploaded at this point; this step registers it with the
                // server.
                uploadPhoto();
                break;
            default:
                break;
        }
    }

    private void showActionDialog(int position,MediaEntity entity) {
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
        dialog.builder();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        // Both entries pass the position and entity captured at the long press to
        // applyMediaAction.
        dialog.addSheetItem(getString(R.string.set_cover), ActionSheetDialog.ItemColor.Black,
                which -> applyMediaAction(position,entity,ApiUrls.mediaCoverUrl));
        dialog.addSheetItem(getString(R.string.delete), ActionSheetDialog.ItemColor.Black,
                which -> applyMediaAction(position,entity,ApiUrls.mediaRemoveUrl));
        dialog.show();
    }
}

/*
 * Takes a video URL and cover from the intent, falling back to the host's videos and portrait. It
 * shows the cover at once, then starts looping playback over it. The cover stays until the player
 * is prepared, and with no URL found only the cover is shown. Playback stops in releaseResources.
 */
package com.chat.zeda.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.chat.zeda.R;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.entity.MediaEntity;
import com.chat.zeda.utils.GlideUtils;

/**
 * Plays the video at "intend_data" in a loop, showing "thumbnail" until it starts. Given a
 * "broadcaster" instead, it plays that host's first video the viewer may see (free or paid for),
 * with the host's name leading to the profile.
 */
public class VideoViewPlayActivity extends BaseActivity {
    VideoView videoView;
    ImageView thumbnail;
    private Broadcaster broadcaster;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void initBeforeLayout() {
    }

    @Override
    protected void initViews() {
        videoView = findViewById(R.id.video_view);
        thumbnail = findViewById(R.id.img_thumbnail);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("intend_data");
        String cover = getIntent().getStringExtra("thumbnail");
        broadcaster = (Broadcaster) getIntent().getSerializableExtra("broadcaster");
        if (broadcaster != null) {
            TextView name = findViewById(R.id.tv_name);
            name.setText(broadcaster.getNickname());
            name.setOnClickListener(v -> startActivityWithData(MemberInfoActivity.class, broadcaster.getUid()));
            // A URL from the intent wins; the host's videos are searched, in list order, only when
            // there is none.
            if (TextUtils.isEmpty(url) && broadcaster.getVideos() != null) {
                for (MediaEntity video : broadcaster.getVideos()) {
                    if (!video.isLocked() || video.isPay()) {
                        url = video.getUrl();
                        cover = video.getCover();
                        break;
                    }
                }
            }
            // The cover falls back to the portrait even when the video URL came from the intent.
            if (TextUtils.isEmpty(cover)) cover = broadcaster.getPortrait();
        }
        GlideUtils.loadPlaceholderImage(cover, thumbnail, R.drawable.placeholder);
        // With no playable video, the listeners and the player are never set up.
        if (TextUtils.isEmpty(url)) return;
        videoView.setOnPreparedListener(mp -> {
            // Looping is set on the prepared player, so the clip restarts by itself until the
            // screen closes.
            mp.setLooping(true);
            thumbnail.setVisibility(View.GONE);
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            showShortToast(getString(R.string.op_exception));
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own and no completion callback follows.
            return true;
        });
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    @Override
    protected void releaseResources() {
        videoView.stopPlayback();
    }
}

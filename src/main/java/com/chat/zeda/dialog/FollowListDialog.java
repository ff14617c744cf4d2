/*
 * Shows up to six recommended broadcasters, all preselected, and lets the user toggle each one
 * before sending the follow choices to the server. The constructor copies and preselects the list,
 * onCreate builds the adapter over that same list, item taps flip each entry's follow state, and
 * the follow button sends one setFollow request per entry. The static pendingCount counts
 * outstanding replies, and the reply that brings it to zero dismisses the dialog and starts
 * PostFollowTask, which opens the hosts tab. Skip and follow both clear the "first_follow" flag,
 * while close and touching outside do not.
 */
package com.chat.zeda.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chat.zeda.R;
import com.chat.zeda.adapter.BaseListAdapter;
import com.chat.zeda.adapter.CommonViewHolder;
import com.chat.zeda.activity.MainActivity;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.utils.GlideUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.UserManager;
import com.niuniu.web.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FollowListDialog extends Dialog implements View.OnClickListener {

    private List<Broadcaster> broadcasters = new ArrayList<>(); // 推荐主播信息
    /**
     * Static, so the count of awaited replies is shared by every instance; a new dialog opened
     * while another one's replies are pending ignores follow taps until those replies finish.
     */
    static int pendingCount = 0;

    private ListView listView;
    private BaseListAdapter<Broadcaster> adapter;

    public FollowListDialog(Context context, int theme, List<Broadcaster> recommended) {
        super(context, theme);

        // The break runs after the add, so at most six entries are copied: with ten recommended,
        // indices 0 through 5 are added and marked 1, and the loop stops at i = 5. The state is
        // set on the element objects themselves, not on copies of them.
        for (int i = 0; i < recommended.size(); i++) {
            broadcasters.add(recommended.get(i));
            broadcasters.get(i).setFollowState(1);
            if(i >= 5) {
                break;
            }
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if(id == R.id.tv_skip) {
            UserManager.getInstance().putBoolean("first_follow", false);
            dismiss();
        } else if(id == R.id.tv_follow) {
            // The count is raised once per request before its callback can lower it. When the last
            // reply arrives the dialog closes and the post-follow task runs. A tap while replies
            // are still awaited sends nothing more.
            if(pendingCount > 0) {
                return;
            }
            // Reached only when the count is zero or below, so this clears any negative leftover
            // before counting anew.
            pendingCount = 0;
            UserManager.getInstance().putBoolean("first_follow", false);

            // Every entry gets a request, including deselected ones, which send state 0; any state
            // other than 1 sends 0.
            for(Broadcaster item: broadcasters) {
                pendingCount++;
                if(item.getFollowState() == 1) {
                    follow(item.getUid(), 1);
                } else {
                    follow(item.getUid(), 0);
                }
            }
            // With an empty list no request is sent, so the dialog closes here and PostFollowTask
            // does not run.
            if(pendingCount <= 0) {
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_follow);
        // Touching outside closes the dialog without sending requests or writing the first_follow
        // flag.
        setCanceledOnTouchOutside(true);

        initViews();
    }

    private void initViews() {
        listView = findViewById(R.id.broadcasters);

        ImageView btnClose = findViewById(R.id.iv_close);
        TextView mTvSkip = findViewById(R.id.tv_skip);
        TextView mTvFollowSelected = findViewById(R.id.tv_follow);
        mTvSkip.setOnClickListener(this);
        mTvFollowSelected.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        adapter = new BaseListAdapter<Broadcaster>(this.getContext(), broadcasters, R.layout.item_broadcaster_follow) {
            @Override
            public void bindItem(CommonViewHolder holder, Broadcaster broadcaster, int position) {
                holder.setText(R.id.item_nickname, broadcaster.getNickname());
                GlideUtils.loadCircleImage(broadcaster.getPortrait(), holder.findView(R.id.item_portrait));
                if(broadcaster.getFollowState() == 1) {
                    holder.setImageResource(R.id.item_follow, R.drawable.icon_portrait_selected);
                } else {
                    holder.setImageResource(R.id.item_follow, R.drawable.icon_portrait_unselected);
                }
            }
        };
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Toggles 0 to 1 and any other value to 0 on the shared list, then redraws; the
                // follow button later reads these states.
                if(broadcasters.get(position).getFollowState() == 0) {
                    broadcasters.get(position).setFollowState(1);
                } else {
                    broadcasters.get(position).setFollowState(0);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Success and failure both count as a finished reply, so a failed request still lets the
     * dialog close once all replies are in.
     */
    private void follow(String uid, int state) {
        ServerApi.getInstance().setFollow(uid,
            state,
            new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    LogUtils.logDebug("关注成功", pendingCount + response);
                    pendingCount--;
                    if(pendingCount <= 0) {
                        FollowListDialog.this.dismiss();
                        // Success passes the last reply's body through the task; failure below
                        // passes an empty string.
                        new PostFollowTask().execute(response);
                    }
                }

                @Override
                public void onFailure(Map<String, ?> errorMsg) {
                    LogUtils.logDebug("关注失败", pendingCount + "");
                    pendingCount--;
                    if(pendingCount <= 0) {
                        FollowListDialog.this.dismiss();
                        new PostFollowTask().execute("");
                    }
                }
            }
        );
    }

    /**
     * Passes the result through a background step so showHostsTab runs on the UI thread.
     * This needs MainActivity.instance to be set.
     */
    class PostFollowTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... result) {
            // Returns the first argument unchanged; onPostExecute does not read it.
            return result[0];
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            MainActivity.instance.showHostsTab();
        }
    }
}

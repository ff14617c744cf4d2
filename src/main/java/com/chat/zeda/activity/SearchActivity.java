/*
 * Searches hosts by a keyword that is either typed into searchEdit or tapped from the saved
 * history tags. Each search first records the keyword in the comma-separated "SearchRecord" string
 * in UserManager, then shows a loading dialog and calls the server. The callback posts message 101
 * with the reply, or 104 on failure, to the handler, and onMessage parses the reply and fills the
 * RecyclerView. Item clicks open a member profile, while the adapter's actions open a text chat or
 * a video call.
 */
package com.chat.zeda.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chat.zeda.R;
import com.chat.zeda.activity.video.CallingChatActivity;
import com.chat.zeda.adapter.UserAdapter;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.entity.User;
import com.chat.zeda.model.RecycleViewItemClickSupport;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.SearchResult;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.UserManager;
import com.chat.zeda.utils.TagViewUtils;
import com.niuniu.web.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.icon_search)
    ImageView iconSearch;
    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.search_layout)
    RelativeLayout searchLayout;
    @BindView(R.id.top_bar_back_img)
    ImageView topBarBackImg;
    @BindView(R.id.top_bar_right_tv)
    TextView topBarRightTv;
    @BindView(R.id.search_recycle)
    RecyclerView searchRecycle;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.ly_history_content)
    LinearLayout ly_history_content;


    private UserAdapter resultAdapter;
    /**
     * Each successful search replaces this list rather than mutating it. The item click listener
     * reads it, so positions refer to the list currently handed to the adapter.
     */
    private List<User> userList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initBeforeLayout() {
    }

    @Override
    protected void initViews() {
        // The click support is attached here and removed in closePage.
        RecycleViewItemClickSupport.addTo(searchRecycle).setOnItemClickListener(new RecycleViewItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // position is used directly as an index into userList, which matches the adapter
                // because both are given the same list.
                if (userList != null && userList.size() > 0)
                    startActivityWithData(MemberInfoActivity.class, userList.get(position).getUid() + "");
            }
        });
    }

    @Override
    protected void releaseResources() {

    }

    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The stored history is a single comma-separated string, newest first, for example
        // "cat,dog,bird", which TagViewUtils turns into tappable tags.
        String strSearchRecord = UserManager.getInstance().getString("SearchRecord");
        TagViewUtils.addTags(this, ly_history_content, strSearchRecord, historyClickListener);
    }

    private View.OnClickListener historyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tag text is searched as it is, without the trimming applied to typed keywords.
            TextView tv = (TextView) view;
            search(tv.getText().toString());
        }
    };

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 101:
                DialogUtils.dismissLoading();
                try {
                    SearchResult searchResult = JsonUtils.fromJson3((String) msg.obj, SearchResult.class);
                    // A result code of 0 marks success. Any other code, a null parse or a parse
                    // exception ends in the same temporary-error toast.
                    if (searchResult != null && searchResult.getResult() == 0) {
                        // A reply with no data is an empty result.
                        userList = searchResult.getData() != null ? searchResult.getData() : new ArrayList<>();
                        // The empty view is shown for zero hits, and the possibly empty list is
                        // still passed on so the old results are replaced.
                        if (userList != null && userList.size() > 0)
                            emptyLayout.setVisibility(View.GONE);
                        else emptyLayout.setVisibility(View.VISIBLE);
                        showUserList(userList);
                    } else {
                        showShortToast(getString(R.string.service_temp_err));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast(getString(R.string.service_temp_err));
                }
                break;
            case 104:
                DialogUtils.dismissLoading();
                showShortToast(getString(R.string.service_temp_err));
                break;
        }

    }

    private void showUserList(final List<User> userList) {
        // The first result creates the adapter, the layout manager and both action listeners.
        // Later results only swap in the new data and refresh.
        if (resultAdapter == null) {
            resultAdapter = new UserAdapter(this, userList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            searchRecycle.setLayoutManager(layoutManager);
            searchRecycle.smoothScrollToPosition(userList.size());
            searchRecycle.setAdapter(resultAdapter);
            resultAdapter.setOnUserActionListener(new UserAdapter.OnUserActionListener() {
                @Override
                public void onUserAction(int uid, String strName) {
                    Intent intent = new Intent(SearchActivity.this, ChatActivity.class);
                    intent.putExtra("intend_data", String.valueOf(uid));
                    intent.putExtra("nickName", strName);
                    startActivity(intent);
                }
            });
            resultAdapter.setOnUserClickListener(new UserAdapter.OnUserClickListener() {
                @Override
                public void onUserClick(int userId, String busyType) {
                    // busyType is not used here; every tap goes to a video call.
                    openVideoChat(String.valueOf(userId));
                }
            });
        } else {
            resultAdapter.setUsers(userList);
            resultAdapter.notifyDataSetChanged();
        }
    }

    private void openVideoChat(String remoteUid) {
        // Starts the call screen with the remote user id as a string under "remote_user".
        Intent intent = new Intent(SearchActivity.this, CallingChatActivity.class);
        intent.putExtra("remote_user", remoteUid);
        intent.putExtra("tOK_edsx_Mode", "AES-128-XTS");
        intent.putExtra("xdL_encr_key_", "");
        startActivity(intent);

    }

    @Override
    public void onBackPressed() {
        // closePage runs after the system back handling and also calls finish.
        super.onBackPressed();
        closePage();
    }

    private void closePage() {
        RecycleViewItemClickSupport.removeFrom(searchRecycle);
        finish();
    }

    private void searchTypedKey() {
        String strKey = searchEdit.getText().toString().trim();
        // Because of the trim, a keyword of only spaces counts as empty and shows the search_empty
        // toast.
        if (TextUtils.isEmpty(strKey)) {
            showShortToast(getResources().getString(R.string.search_empty));
            return;
        }
        search(strKey);
    }

    /*
     * 发送search
     * */
    private void search(String strKey) {
        // History is written before the request, so a keyword is remembered even when the search
        // later fails.
        saveSearchHistory(strKey);

        DialogUtils.showLoading(this);
        ServerApi.getInstance().searchHosts(strKey, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> ext) {
                handler.sendEmptyMessage(104);
            }

            @Override
            public void onSuccess(String content) {
                handler.obtainMessage(101, content).sendToTarget();
            }
        });
    }


    @OnClick({R.id.top_bar_back_img, R.id.top_bar_right_tv, R.id.empty_layout, R.id.service})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.top_bar_back_img://关闭页面
                closePage();
                break;
            case R.id.top_bar_right_tv://点击搜索
                searchTypedKey();
                break;
            case R.id.service://打开与10000的聊天
                startActivityWithData(ChatActivity.class, "10000");
                break;
            case R.id.empty_layout://隐藏键盘
                closeIME(searchEdit);
                break;
        }
    }

    private void saveSearchHistory(String strSearchKey) {
        String strSearchRecord = UserManager.getInstance().getString("SearchRecord");

        // With no stored history, the new keyword becomes the whole record.
        if (!TextUtils.isEmpty(strSearchRecord)) {
            String[] splits = strSearchRecord.split(",");
            for (String split : splits) {
                // A keyword already in the history is not moved to the front: the method returns
                // and the record stays unchanged.
                if (split.equals(strSearchKey))
                    return;
            }

            // For example, key "ant" and record "cat,dog" give "ant,cat,dog".
            strSearchKey += ("," + strSearchRecord);//最新的搜索，拼在前面
        }

        String[] split = strSearchKey.split(",");
        // Caps the history at ten entries. With eleven, the first ten are kept, each followed by a
        // comma, so the saved string ends in a comma. String.split drops the trailing empty piece,
        // so the next read still yields ten entries.
        if (split.length > 10) {
            String _strSearchKey = "";
            for (int i = 0; i < 10; i++) {
                _strSearchKey += (split[i] + ",");
            }
            strSearchKey = _strSearchKey;
        }
        LogUtils.logDebug("strSearchRecord", strSearchKey);
        UserManager.getInstance().putString("SearchRecord", strSearchKey);
    }
}

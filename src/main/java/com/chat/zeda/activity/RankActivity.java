/*
 * Shows a broadcaster's leaderboard, passed in the "broadcaster" intent extra. Entry 0 fills the
 * header image and name, and entries from index 1 on fill the ListView through an adapter built in
 * initData. Nicknames pass through maskNickname, so only the user whose id matches the
 * broadcaster's uid sees them in full. Taps on the header or on a row go to openMemberInfo, which
 * opens a profile only for that same user.
 */
package com.chat.zeda.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chat.zeda.R;
import com.chat.zeda.adapter.BaseListAdapter;
import com.chat.zeda.adapter.CommonViewHolder;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.entity.LeaderboardArr;
import com.chat.zeda.utils.GlideUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/*
 * 排行榜
 * */
public class RankActivity extends BaseActivity {
    @BindView(R.id.img_number_one)
    ImageView img_number_one;
    @BindView(R.id.txt_nickname)
    TextView txt_nickname;
    @BindView(R.id.listview)
    ListView listview;

    /**
     * Holds leaderboard entries from index 1 on, so row i of the list is leaderboard entry i + 1.
     * The row click handler relies on that offset when it reads rankList.get(i).
     */
    List<LeaderboardArr> rankList = new ArrayList<>();

    /**
     * Set only in initData when the "broadcaster" extra is present; it stays null otherwise, and
     * the header taps then do nothing.
     */
    private Broadcaster broadcaster;

    BaseListAdapter<LeaderboardArr> adapter;

    /*
     * 格式化nickname
     * */
    private String maskNickname(String nickname) {
        // Without a broadcaster every name becomes "****". For the broadcaster's own account,
        // names are shown as given. Otherwise at most the first four characters are kept, so
        // "Alexander" becomes "Alex****" and "Bob" becomes "Bob****".
        if (broadcaster == null) {
            return "****";
        }
        // The uid null check lets a broadcaster without a uid fall through to masking instead of
        // showing full names.
        if (broadcaster.getUid() != null && broadcaster.getUid().equals(UserManager.getInstance().getUserId())) {
            return nickname;
        }
        if (nickname.length() > 4) {
            return nickname.substring(0, 4) + "****";
        } else {
            return nickname + "****";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank;
    }

    @Override
    protected void initBeforeLayout() {
    }

    @Override
    protected void initViews() {
    }

    protected void initListener() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void initData() {
        // Without the extra nothing is built: there is no adapter and no row click handler, and
        // broadcaster stays null.
        if (getIntent().getSerializableExtra("broadcaster") != null) {
            broadcaster = (Broadcaster) getIntent().getSerializableExtra("broadcaster");

            adapter = new BaseListAdapter<LeaderboardArr>(this, rankList, R.layout.rank_child_layout) {
                @Override
                public void bindItem(CommonViewHolder holder, LeaderboardArr entry, final int position) {
                    holder.setText(R.id.txt_nickname, maskNickname(entry.getNickname()));
                    LogUtils.logDebug("rank", entry.toString());
                    holder.setText(R.id.desc, "No." + entry.getRanking());
                    GlideUtils.loadCircleImage(entry.getPortrait(), holder.<ImageView>findView(R.id.photo));
                    // Ranks 1 to 3 get the opaque accent colour. Higher ranks get black at 0x66
                    // alpha, so they look greyed out.
                    if (entry.getRanking() > 3) {
                        holder.setTextColor(R.id.desc, Color.parseColor("#66000000"));
                    } else {
                        holder.setTextColor(R.id.desc, Color.parseColor("#FF50E3C2"));
                    }

                }
            };

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    openMemberInfo(rankList.get(i));
                }
            });


            // An empty or missing leaderboard leaves the header blank and the list without an
            // adapter.
            if (broadcaster.getLeaderboardArrs() != null && broadcaster.getLeaderboardArrs().size() > 0) {
                GlideUtils.loadCircleImage(broadcaster.getLeaderboardArrs().get(0).getPortrait(), img_number_one);
                txt_nickname.setText(maskNickname(broadcaster.getLeaderboardArrs().get(0).getNickname()));

                if (broadcaster.getLeaderboardArrs().size() > 1) {
                    // Starts at 1 because entry 0 is already in the header; with 5 entries the
                    // list receives 4 rows, each labelled by its own getRanking value.
                    for (int i = 1; i < broadcaster.getLeaderboardArrs().size(); i++) {
                        rankList.add(broadcaster.getLeaderboardArrs().get(i));
                    }
                }

                // The adapter is attached after rankList is filled, so the first layout already
                // shows all rows.
                listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }


    @OnClick({R.id.back, R.id.img_number_one, R.id.txt_nickname})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.img_number_one:
            case R.id.txt_nickname:
                // Repeats the leaderboard checks because broadcaster is null when the activity was
                // started without the extra.
                if (broadcaster != null && broadcaster.getLeaderboardArrs() != null && broadcaster.getLeaderboardArrs().size() > 0)
                    openMemberInfo(broadcaster.getLeaderboardArrs().get(0));
                break;
        }
    }

    /*
     * 查看用户信息
     * */
    private void openMemberInfo(LeaderboardArr entry) {
        // For any viewer other than the broadcaster this method does nothing, so their taps are
        // ignored.
        if (broadcaster.getUid().equals(UserManager.getInstance().getUserId())) {
            Intent intent = new Intent(RankActivity.this, MemberInfoActivity.class);
            // The profile screen receives the member's user id as a string under "intend_data",
            // with "push_tag" set to true.
            intent.putExtra("intend_data", String.valueOf(entry.getUserId()));
            intent.putExtra("push_tag", true);
            //记录的是去掉不要的Activity之后的状态
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}

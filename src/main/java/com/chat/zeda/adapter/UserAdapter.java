/*
 * Binds User entries to RecyclerView rows showing avatar, nickname and id. Each row has two action
 * buttons that pass the user's uid and nickname to separate listeners. The buttons are hidden when
 * both the broadcaster and the user have auth 2. setUsers swaps the list without notifying, so
 * callers must refresh the view themselves.
 */
package com.chat.zeda.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.zeda.R;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.entity.User;
import com.chat.zeda.utils.DensityUtils;
import com.chat.zeda.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

//用户列表
public class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by the constructor, so the list passed in must be non-null for getItemCount.
     */
    private List<User> users = new ArrayList<>();

    private OnUserActionListener actionListener;

    private OnUserClickListener clickListener;
    private LayoutInflater inflater;

    public UserAdapter(Context context,List<User> users) {
        this.users = users;
        this.inflater = LayoutInflater.from(context);
        DensityUtils.dp2px(context, 60.0F);
    }

    /**
     * Does not notify; call a notify method afterwards so the rows are rebound.
     */
    public void setUsers(List<User> users) {
        this.users = users;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The cast holds because onCreateViewHolder only creates UserViewHolder.
        UserViewHolder userViewHolder = (UserViewHolder) holder;
        final User user = users.get(position);
        // A null entry is not bound, so the row keeps whatever its recycled holder last showed.
        if ( null != user ){
            // An empty or null portrait shows the launcher background drawable instead of a
            // circular remote image.
            if (!TextUtils.isEmpty( user.getPortrait() )) {
                GlideUtils.loadCircleImage(user.getPortrait(),userViewHolder.avatar );
            } else {
                userViewHolder.avatar.setImageResource(R.drawable.ic_launcher_background);
            }
            userViewHolder.nickname.setText(user.getNickname() );
            userViewHolder.uid.setText("ID:" + user.getUid());

            // Both buttons hide only when the broadcaster's auth and the user's auth are both 2;
            // any other pair shows them.
            if (MyApplication.getBroadcaster().getAuth() == 2 && user.getAuth() == 2){
                userViewHolder.chatButton.setVisibility(View.GONE);
                userViewHolder.callButton.setVisibility(View.GONE);
            }else {
                userViewHolder.chatButton.setVisibility(View.VISIBLE);
                userViewHolder.callButton.setVisibility(View.VISIBLE);
            }

            // The first button reports to the action listener and the second to the click
            // listener; each does nothing while its listener is null.
            userViewHolder.chatButton.setOnClickListener(view -> {
                if ( null != actionListener ){
                    actionListener.onUserAction( user.getUid(), user.getNickname());
                }
            });

            userViewHolder.callButton.setOnClickListener(view -> {
                if ( null != clickListener ){
                    clickListener.onUserClick( user.getUid(), user.getNickname());
                }
            });

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_user_layout,parent,false);
        return new UserViewHolder(view) ;
    }

    public void setOnUserActionListener(OnUserActionListener listener){
        actionListener = listener;
    }

    public void setOnUserClickListener(OnUserClickListener listener){
        clickListener = listener;
    }

    public interface OnUserActionListener{
        void onUserAction(int uid,String nickname);
    }

    public interface OnUserClickListener{
        void onUserClick(int uid,String nickname);
    }

  /**
   * Holds the row's views; the two action buttons are ImageViews found by their layout ids.
   */
  public static   class UserViewHolder extends RecyclerView.ViewHolder{
        private ImageView avatar;
        private TextView nickname;
        private TextView uid;
        private ImageView chatButton;
        private ImageView callButton;
        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.img_user_avatar);
            nickname = itemView.findViewById(R.id.tv_nickname);
            uid = itemView.findViewById(R.id.tv_uid);
            chatButton = itemView.findViewById(R.id.img_user_action_one);
            callButton = itemView.findViewById(R.id.img_user_action_two);
        }
    }
}

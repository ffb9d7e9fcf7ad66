/*
 * Shows a list of cheer-up entries in one of two modes, fixed when the adapter is built. In BASE
 * mode each row comes from friendList and shows only a profile photo and nickname. In MARATHON
 * mode each row comes from cheerUpObjects and adds the sender's message and icon. The message is
 * picked by msgType. The list that matches the mode must be set before the RecyclerView asks for
 * rows, because getItemCount and onBindViewHolder read it directly. Image paths are joined to a
 * fixed host prefix.
 */
package com.lorrario.rundayfree.ui.main.record.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.CheerUpObject;
import com.lorrario.rundayfree.network.volley.model.FriendCheerUpData;
import com.lorrario.rundayfree.ui.main.community.view.component.PhotoView;
import com.lorrario.rundayfree.util.StringUtil;

import java.util.List;

public class FriendCheerUpAdapter extends RecyclerView.Adapter<FriendCheerUpAdapter.CheerUpViewHolder> {
    public enum CheerUpType {
        BASE, MARATHON
    }
    /**
     * Chooses which of the two lists both getItemCount and onBindViewHolder read; it has no
     * setter, so the mode never changes after construction.
     */
    CheerUpType type;
    List<FriendCheerUpData> friendList;
    List<CheerUpObject> cheerUpObjects;
    Context context;

    public FriendCheerUpAdapter(Context context, CheerUpType type) {
        this.context = context;
        this.type = type;
    }

    @NonNull
    @Override
    public CheerUpViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.friend_cheer_up_list_dialog_item, parent, false);
        return new CheerUpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CheerUpViewHolder holder, int position) {
        if (type == CheerUpType.BASE) {
            FriendCheerUpData data = friendList.get(position);
            // An empty path passes an empty string instead of the bare host prefix, so a missing
            // image never turns into a URL that is only the host.
            if (StringUtil.isEmpty(data.getProfileImage())) {
                holder.profileView.setImgPhotoCircle("");
            } else {
                holder.profileView.setImgPhotoCircle("https://profile-images.example:2941" + data.getProfileImage());
            }
            holder.nicknameView.setText(data.getNickname());
            // Holders are reused across rows, so BASE rows hide the message area explicitly rather
            // than relying on the layout's default.
            holder.messageLayout.setVisibility(View.GONE);
        } else {
            CheerUpObject cheerUpObject = cheerUpObjects.get(position);
            if (StringUtil.isEmpty(cheerUpObject.getFromProfileImage())) {
                holder.profileView.setImgPhotoCircle("");
            } else {
                holder.profileView.setImgPhotoCircle("https://profile-images.example:2941" + cheerUpObject.getFromProfileImage());
            }
            holder.nicknameView.setText(cheerUpObject.getFromNick());
            String msg = "";
            // msgType 1 takes getMsg(), 2 takes getUserMsg() and 3 takes a fixed string resource;
            // any other value leaves msg empty.
            if (cheerUpObject.getMsgType() == 1) {
                msg = cheerUpObject.getMsg();
            } else if (cheerUpObject.getMsgType() == 2) {
                msg = cheerUpObject.getUserMsg();
            } else if (cheerUpObject.getMsgType() == 3) {
                msg = context.getString(R.string. text_5917);
            }
            // The message area is hidden only when both the icon and msg are empty; for example,
            // msgType 4 with an icon still shows the row, with the icon and empty text.
            if (StringUtil.isEmpty(cheerUpObject.getIcon()) && StringUtil.isEmpty(msg)) {
                holder.messageLayout.setVisibility(View.GONE);
            } else {
                holder.messageLayout.setVisibility(View.VISIBLE);
                if (StringUtil.isEmpty(cheerUpObject.getIcon())) {
                    holder.emoticonView.setImgPhotoCircle("");
                } else {
                    holder.emoticonView.setImgPhotoCircle("https://event-icons.example:4010" + cheerUpObject.getIcon());
                }
                holder.messageView.setText(msg);
            }
        }
    }

    /**
     * Only the reference is stored and no notify call is made, so a list set after attaching needs
     * the caller to notify the adapter.
     */
    public void setCheerUpObjects(List<CheerUpObject> cheerUpObjects) {
        this.cheerUpObjects = cheerUpObjects;
    }

    public void setFriendList(List<FriendCheerUpData> friendList) {
        this.friendList = friendList;
    }

    @Override
    public int getItemCount() {
        if (type == CheerUpType.BASE) {
            return friendList.size();
        } else {
            return cheerUpObjects.size();
        }
    }

    /**
     * Looks up the five child views of friend_cheer_up_list_dialog_item once per holder, so
     * binding does no view searches.
     */
    class CheerUpViewHolder extends RecyclerView.ViewHolder {
        PhotoView profileView;
        TextView nicknameView;
        LinearLayout messageLayout;
        PhotoView emoticonView;
        TextView messageView;
        CheerUpViewHolder(View view) {
            super(view);
            profileView = view.findViewById(R.id.pvProfile);
            nicknameView = view.findViewById(R.id.tvFriendNickname);
            messageLayout = view.findViewById(R.id.llMsg);
            emoticonView = view.findViewById(R.id.pvEmoticon);
            messageView = view.findViewById(R.id.tvMsg);
        }
    }
}

/*
 * Fills a RecyclerView with cheer-up rows from one of two sources, fixed by the CheerUpType given
 * to the constructor. BASE reads a FriendCheerUpData list and MARATHON reads a CheerUpObject list.
 * Each list arrives through its own setter after construction, and both getItemCount and
 * onBindViewHolder read only the list for the current type. The matching setter must therefore be
 * called before the view asks for items. Base rows show only a profile image and nickname, while
 * marathon rows can add an icon and a message.
 */
package com.lorrario.rundayfree.ui.app.other.friend.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.CheerUpObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.FriendCheerUpData;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import java.util.List;

public class FriendCheerUpAdapter extends RecyclerView.Adapter<FriendCheerUpAdapter.CheerUpViewHolder> {
    List<FriendCheerUpData> cheerUpDataList;
    List<CheerUpObject> marathonCheerUpList;
    Context context;
    /**
     * Set once in the constructor, and it decides which list every count and bind reads.
     */
    CheerUpType type;

    public FriendCheerUpAdapter(Context context, CheerUpType type) {
        this.context = context;
        this.type = type;
    }

    class CheerUpViewHolder extends RecyclerView.ViewHolder {
        PhotoView profileView;
        TextView nicknameView;
        LinearLayout messageLayout;
        PhotoView emoticonView;
        TextView messageView;
        CheerUpViewHolder(@NonNull View v) {
            super(v);
            profileView = v.findViewById(R.id.pvProfile);
            nicknameView = v.findViewById(R.id.tvFriendNickname);
            messageLayout = v.findViewById(R.id.llMsg);
            emoticonView = v.findViewById(R.id.pvEmoticon);
            messageView = v.findViewById(R.id.tvMsg);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CheerUpViewHolder holder, final int position) {
        if(type == CheerUpType.BASE){
            FriendCheerUpData data = cheerUpDataList.get(position);
            // A missing image path passes "" rather than a host prefix followed by nothing.
            if(TextUtil.isNullOrEmpty(data.getProfileImage())){
                holder.profileView.setImgPhotoCircle("");
            } else {
                holder.profileView.setImgPhotoCircle("https://community.example:2941" + data.getProfileImage());
            }

            holder.nicknameView.setText(data.getNickname());
            // Base rows never show the message block.
            holder.messageLayout.setVisibility(View.GONE);
        } else {
            CheerUpObject data = marathonCheerUpList.get(position);
            if(TextUtil.isNullOrEmpty(data.getFromProfileImage())){
                holder.profileView.setImgPhotoCircle("");
            } else {
                holder.profileView.setImgPhotoCircle("https://community.example:2941" + data.getFromProfileImage());
            }

            holder.nicknameView.setText(data.getFromNick());

            // msgType 1 uses the preset message, 2 uses the user's own text and 3 uses a localized
            // string. Any other value leaves the message empty.
            String message = "";
            if(data.getMsgType() == 1){
                message = data.getMsg();
            } else if(data.getMsgType() == 2){
                message = data.getUserMsg();
            } else if(data.getMsgType() == 3){
                message = AppUtilKt.getLocalizedText(context, 5917);
            }

            // The block is hidden only when both the icon and the message are empty. For example,
            // msgType 4 with no icon hides it, while an icon with msgType 4 shows the icon over
            // empty text. Visibility is set on both branches because holders are reused for other
            // rows.
            if(TextUtil.isNullOrEmpty(data.getIcon()) && TextUtil.isNullOrEmpty(message)){
                holder.messageLayout.setVisibility(View.GONE);
            } else {
                holder.messageLayout.setVisibility(View.VISIBLE);
                if(TextUtil.isNullOrEmpty(data.getIcon())){
                    holder.emoticonView.setImgPhotoCircle("");
                } else {
                    holder.emoticonView.setImgPhotoCircle("https://marathon.example:4010" + data.getIcon());

                }
                holder.messageView.setText(message);
            }
        }
    }

    @NonNull
    @Override
    public CheerUpViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.friend_cheer_up_list_dialog_item, parent, false);
        return new CheerUpViewHolder(v);
    }

    /**
     * Replaces the reference only. No change notification is sent, so the caller must refresh the
     * adapter.
     */
    public void setCheerUpDataList(List<FriendCheerUpData> cheerUpDataList) {
        this.cheerUpDataList = cheerUpDataList;
    }

    public void setMarathonCheerUpList(List<CheerUpObject> marathonCheerUpList) {
        this.marathonCheerUpList = marathonCheerUpList;
    }

    @Override
    public int getItemCount() {
        if(type == CheerUpType.BASE){
            return cheerUpDataList.size();
        } else {
            return marathonCheerUpList.size();
        }
    }
    public enum CheerUpType {
        BASE, MARATHON
    }
}

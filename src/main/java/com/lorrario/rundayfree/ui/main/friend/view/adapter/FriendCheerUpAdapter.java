/*
 * RecyclerView adapter that lists cheer-up senders in one of two modes fixed at construction. BASE
 * rows come from friendCheerUpDataList and show only a profile photo and nickname. MARATHON rows
 * come from cheerUpObjectList and may add an emoticon and a message line. The list for the chosen
 * mode must be set through its setter before the RecyclerView calls getItemCount, and the setters
 * do not notify, so the caller must trigger the redraw.
 */
package com.lorrario.rundayfree.ui.main.friend.view.adapter;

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
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.FriendCheerUpData;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;
import com.lorrario.rundayfree.util.StringUtil;

import java.util.List;

public class FriendCheerUpAdapter extends RecyclerView.Adapter<FriendCheerUpAdapter.CheerUpViewHolder>{

    public enum CheerUpType{
        BASE, MARATHON
    }

    Context context;
    /**
     * Set once in the constructor; it decides which list getItemCount and onBindViewHolder read.
     */
    CheerUpType type;
    /**
     * Read only in BASE mode; the list for the other mode can stay unset.
     */
    List<FriendCheerUpData> friendCheerUpDataList;
    List<CheerUpObject> cheerUpObjectList;




    public FriendCheerUpAdapter(Context context, CheerUpType type) {
        this.context = context;
        this.type = type;
    }

    @NonNull
    @Override
    public CheerUpViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.friend_cheer_up_list_dialog_item, parent, false);
        CheerUpViewHolder holder = new CheerUpViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull FriendCheerUpAdapter.CheerUpViewHolder holder, int position) {
        if(type == CheerUpType.BASE){
            final FriendCheerUpData friendCheerUpData = friendCheerUpDataList.get(position);

            if(StringUtil.isEmpty(friendCheerUpData.getProfileImage())){
                // An empty image path passes an empty string instead of the bare host prefix; a
                // non-empty path is appended to the fixed profile host.
                holder.profileImage.setImgPhotoCircle("");
            }else{
                holder.profileImage.setImgPhotoCircle("https://profile-host.example:2941" + friendCheerUpData.getProfileImage());
            }

            holder.nicknameText.setText(friendCheerUpData.getNickname());
            // BASE rows never show a message line; hiding it here also resets a recycled holder
            // that last showed one.
            holder.msgLayout.setVisibility(View.GONE);
        }else{
            final CheerUpObject cheerUpData = cheerUpObjectList.get(position);

            if(StringUtil.isEmpty(cheerUpData.getFromProfileImage())){
                holder.profileImage.setImgPhotoCircle("");
            }else{
                holder.profileImage.setImgPhotoCircle("https://profile-host.example:2941" + cheerUpData.getFromProfileImage());
            }

            holder.nicknameText.setText(cheerUpData.getFromNick());

            // Type 1 uses getMsg, type 2 getUserMsg, type 3 a fixed string resource, and any other
            // type leaves the message empty.
            String msg = "";
            if(cheerUpData.getMsgType() == 1){
                msg = cheerUpData.getMsg();
            }else if(cheerUpData.getMsgType() == 2){
                msg = cheerUpData.getUserMsg();
            }else if(cheerUpData.getMsgType() == 3){
                msg = context.getString(R.string.text_5917);
            }

            // The message line is hidden only when both the icon and the message are empty. For
            // example, type 2 with an empty user message but an icon still shows the icon next to
            // blank text.
            if(StringUtil.isEmpty(cheerUpData.getIcon()) && StringUtil.isEmpty(msg)){
                holder.msgLayout.setVisibility(View.GONE);
            }else{
                holder.msgLayout.setVisibility(View.VISIBLE);
                if(StringUtil.isEmpty(cheerUpData.getIcon())){
                    holder.emoticonImage.setImgPhotoCircle("");
                }else{
                    // Emoticon paths use their own host prefix, separate from the profile images.
                    holder.emoticonImage.setImgPhotoCircle("https://emoticon-host.example:4010" + cheerUpData.getIcon());
                }
                holder.msgText.setText(msg);
            }
        }
    }

    public void setFriendCheerUpDataList(List<FriendCheerUpData> friendCheerUpDataList) {
        this.friendCheerUpDataList = friendCheerUpDataList;
    }

    public void setCheerUpObjectList(List<CheerUpObject> cheerUpObjectList) {
        this.cheerUpObjectList = cheerUpObjectList;
    }

    @Override
    public int getItemCount() {
        // Counts only the list that matches the mode, so that list must be set before the adapter
        // is attached.
        if(type == CheerUpType.BASE){
            return friendCheerUpDataList.size();
        }else{
            return cheerUpObjectList.size();
        }
    }

    /**
     * Looks up the row views once per inflated item so binding only fills them in.
     */
    class CheerUpViewHolder extends RecyclerView.ViewHolder{
        PhotoView profileImage;
        TextView nicknameText;

        LinearLayout msgLayout;
        PhotoView emoticonImage;
        TextView msgText;

        CheerUpViewHolder(@NonNull View itemView) {
            super(itemView);

            profileImage = itemView.findViewById(R.id.pvProfile);
            nicknameText = itemView.findViewById(R.id.tvFriendNickname);

            msgLayout = itemView.findViewById(R.id.llMsg);
            emoticonImage = itemView.findViewById(R.id.pvEmoticon);
            msgText = itemView.findViewById(R.id.tvMsg);

        }
    }
}

/*
 * Shows challenge replies in a RecyclerView, one inflated row per reply with profile photo, leader
 * badge, nickname, text and registration time. The reply list comes from setItems and is shared
 * with the caller. addItems and clearItems change it in place and notify the view. Each holder
 * keeps the reply it last bound, and its profile-click and context-menu handlers read that field,
 * so a tap always acts on the row's current reply. setItems must run before the adapter is
 * counted, since nothing else assigns items.
 */
package app.challenge.adapter2;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeReplyObject;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.challenge.view.feed.model.FeedType;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import java.text.SimpleDateFormat;
import java.util.List;

import listener.ChallengeReplyEditListener;
import listener.ItemClickListener;

/**
 * Replies under a challenge feed post. A long press hands the reply to the edit listener as
 * EDITOR for the user's own reply, LEADER when the user hosts the challenge, MEMBER otherwise.
 */
public class ReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final int layoutRes;
    /**
     * Whether the current user hosts the challenge. For replies the user did not write, this
     * chooses LEADER over MEMBER.
     */
    private final boolean isHost;
    private List<ChallengeReplyObject> items;
    /**
     * Expected to be set before any row is long-pressed, because the context menu handler calls it
     * directly.
     */
    private ChallengeReplyEditListener replyEditListener;
    /**
     * Called with the bound reply when its profile photo is tapped.
     */
    private ItemClickListener<ChallengeReplyObject> itemClickListener;

    public ReplyAdapter(Context context, int layoutRes, boolean isHost) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.isHost = isHost;
    }

    public void setOnReplyEditListener(ChallengeReplyEditListener listener) {
        this.replyEditListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener<ChallengeReplyObject> listener) {
        this.itemClickListener = listener;
    }

    /**
     * Holds the list by reference; the caller notifies changes.
     */
    public void setItems(List<ChallengeReplyObject> items) {
        this.items = items;
    }

    public List<ChallengeReplyObject> getItems() {
        return items;
    }

    public void addItems(List<ChallengeReplyObject> replies) {
        // A null or empty batch is ignored and sends no notification.
        if (replies != null && replies.size() > 0) {
            // New rows start at the old size. For example, 10 existing replies plus 5 new ones
            // notify positions 10 to 14.
            int start = items.size();
            items.addAll(replies);
            notifyItemRangeInserted(start, replies.size());
        }
    }

    /**
     * Empties the shared list itself, so the caller's list is emptied too.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the layout id given to the constructor. There is a single view type.
        return new ReplyViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ReplyViewHolder) holder).bind(items.get(position));
    }

    class ReplyViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        final PhotoView profileView;
        final TextView nicknameText;
        final TextView commentText;
        final TextView timeText;
        /**
         * Replaced on each bind, so the listeners created once in the constructor still act on
         * whichever reply the recycled holder now shows.
         */
        ChallengeReplyObject reply;

        ReplyViewHolder(View itemView) {
            super(itemView);
            profileView = itemView.findViewById(R.id.pvProfile);
            nicknameText = itemView.findViewById(R.id.tvNickName);
            commentText = itemView.findViewById(R.id.tvComment);
            timeText = itemView.findViewById(R.id.tvTime);
            // itemClickListener is read at click time, so a listener set after the holder exists
            // still takes effect. Without one, the tap does nothing.
            profileView.setOnClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onClick(reply);
            });
            itemView.setOnCreateContextMenuListener(this);
        }

        void bind(ChallengeReplyObject reply) {
            this.reply = reply;
            // With no profile path, an empty string is passed rather than the bare host.
            profileView.setImgPhotoCircle(TextUtil.isNullOrEmpty(reply.profileImage) ? "" : "https://community.example:2941" + reply.profileImage);
            // isOwner and isEditor are int flags, and only the value 1 counts as true.
            profileView.setVisibleChallengeLeader(reply.isOwner == 1);
            nicknameText.setText(reply.nickname);
            commentText.setText(reply.content);
            // A new formatter is built on each bind, using the default locale and time zone with
            // 24-hour time and seconds. A null date shows as empty text.
            timeText.setText(reply.regdate == null ? "" : new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(reply.regdate));
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // The author check comes first, so a host who wrote the reply gets EDITOR, not LEADER.
            // No menu items are added: the long press only serves to call the listener.
            if (reply.isEditor == 1) {
                replyEditListener.onReplyEdit(FeedType.EFeedEditorType.EDITOR, reply);
            } else if (isHost) {
                replyEditListener.onReplyEdit(FeedType.EFeedEditorType.LEADER, reply);
            } else {
                replyEditListener.onReplyEdit(FeedType.EFeedEditorType.MEMBER, reply);
            }
        }
    }
}

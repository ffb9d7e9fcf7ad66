/*
 * Shows the replies of a feed post, one row per reply with profile photo, nickname, time and text,
 * inflated from a layout the caller passes in. The adapter does not create the reply list.
 * setReplies must supply it before the RecyclerView asks for a count or appendReplies runs, and
 * setReplies itself sends no change notification. Each row remembers its bound reply, so photo
 * taps and long-press context menus act on the reply currently shown.
 */
package app.crew.adapter;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.data.FeedReplyObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.challenge.view.feed.model.FeedType;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import listener.ItemClickListener;
import listener.FeedReplyEditListener;

public class FeedReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<FeedReplyObject> replies;
    FeedReplyEditListener replyActionListener;
    ItemClickListener<FeedReplyObject> replyClickListener;
    int layoutRes;

    public FeedReplyAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    /**
     * Appends at the end and notifies from the old size; for example, 5 replies plus 3 notifies
     * positions 5 to 7. A null or empty batch is ignored.
     */
    public void appendReplies(List<FeedReplyObject> replies) {
        if (replies != null && replies.size() > 0) {
            int replyCount = this.replies.size();
            this.replies.addAll(replies);

            notifyItemRangeInserted(replyCount, replies.size());
        }
    }

    public List<FeedReplyObject> getReplies() {
        return replies;
    }

    /**
     * Clears the list in place and redraws everything, but only when there was something to clear.
     */
    public void clearReplies() {
        if (this.replies != null && this.replies.size() > 0) {
            this.replies.clear();
            notifyDataSetChanged();
        }
    }

    public void setReplyActionListener(FeedReplyEditListener actionListener) {
        this.replyActionListener = actionListener;
    }

    public void setReplies(List<FeedReplyObject> replies) {
        this.replies = replies;
    }

    public void setOnReplyClickListener(ItemClickListener<FeedReplyObject> replyListener) {
        this.replyClickListener = replyListener;
    }

    @Override
    public int getItemCount() {
        return replies.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder is a ReplyViewHolder because onCreateViewHolder creates only that type, so
        // the cast that follows holds.
        FeedReplyObject reply = replies.get(position);

        ((ReplyViewHolder) holder).bind(reply);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        return new ReplyViewHolder(view);
    }

    class ReplyViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        View rootView;
        FeedReplyObject reply;

        PhotoView profileView;
        TextView nicknameText;
        TextView commentText;
        TextView timeText;

        /**
         * The photo listener is set once here and reads the reply field, which bind refreshes, so
         * a recycled row reports the reply it currently shows.
         */
        ReplyViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;

            profileView = itemView.findViewById(R.id.pvProfile);
            profileView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (replyClickListener != null) {
                        replyClickListener.onClick(reply);
                    }
                }
            });
            nicknameText = itemView.findViewById(R.id.tvNickName);
            commentText = itemView.findViewById(R.id.tvComment);
            commentText = itemView.findViewById(R.id.tvComment);
            timeText = itemView.findViewById(R.id.tvTime);
        }

        public void bind(FeedReplyObject reply) {
            this.reply = reply;

            if (TextUtil.isNullOrEmpty(reply.getProfileImage())) {
                profileView.setImgPhotoCircle("");
            } else {
                profileView.setImgPhotoCircle("https://community.example:2941" + reply.getProfileImage());
            }

            // Replies always show 24-hour time with seconds.
            DateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            timeText.setText(sdf.format(reply.getRegistDate()));

            // Level 1 replies get a localized label in parentheses after the nickname.
            if (reply.getLevel() == 1) {
                nicknameText.setText(String.format("%s (%s)", reply.getNickname(), AppUtilKt.getLocalizedText(context, 5357)));
            } else {
                nicknameText.setText(reply.getNickname());
            }

            commentText.setText(reply.getContent());

            // Registering this holder as the context menu listener makes a long press on the row
            // run onCreateContextMenu.
            rootView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            if (reply.getIsEditor()) {
                replyActionListener.onFeedReplyEdit(FeedType.EFeedEditorType.EDITOR, reply);
            } else if (reply.getIsOwner()) {
                replyActionListener.onFeedReplyEdit(FeedType.EFeedEditorType.LEADER, reply);
            } else {
                replyActionListener.onFeedReplyEdit(FeedType.EFeedEditorType.MEMBER, reply);
            }
        }
    }
}

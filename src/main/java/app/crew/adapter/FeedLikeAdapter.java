/*
 * Shows a scrolling list of users who liked a feed post, each row with a circular profile photo
 * and a nickname. The adapter keeps the caller's list by reference rather than copying it. It
 * grows that list with appendLikes for paged loading and empties it with clearLikes. Each change
 * notifies the RecyclerView so the rows stay in step with the list.
 */
package app.crew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.data.FeedLikeObject;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import java.util.List;

public class FeedLikeAdapter extends RecyclerView.Adapter<FeedLikeAdapter.LikeViewHolder> {
    Context context;
    List<FeedLikeObject> likes;

    public FeedLikeAdapter(Context context, List<FeedLikeObject> likes) {
        this.context = context;
        this.likes = likes;
    }

    /**
     * New likes go at the end, so the insertion range starts at the old size; for example, 20
     * existing likes plus 10 new ones notifies positions 20 to 29. A null or empty batch changes
     * nothing and sends no notification.
     */
    public void appendLikes(List<FeedLikeObject> likes) {
        if (likes != null && likes.size() > 0) {
            int likeCount = this.likes.size();
            this.likes.addAll(likes);

            notifyItemRangeInserted(likeCount, likes.size());
        }
    }

    public List<FeedLikeObject> getLikes() {
        return likes;
    }

    @Override
    public void onBindViewHolder(@NonNull LikeViewHolder holder, int position) {
        FeedLikeObject like = likes.get(position);

        // A null or empty image path clears the photo with an empty string; otherwise the path is
        // appended to the community server prefix.
        if (TextUtil.isNullOrEmpty(like.getProfileImage())) {
            holder.profileView.setImgPhotoCircle("");
        } else {
            holder.profileView.setImgPhotoCircle("https://community.example:2941" + like.getProfileImage());
        }

        holder.nicknameText.setText(like.getNickname());
    }

    @NonNull
    @Override
    public LikeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.friend_list_dialog_item, parent, false);
        return new LikeViewHolder(view);
    }

    /**
     * Clears the list in place and redraws every row, but only when there was something to clear.
     */
    public void clearLikes() {
        if (this.likes != null && this.likes.size() > 0) {
            this.likes.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return likes.size();
    }

    class LikeViewHolder extends RecyclerView.ViewHolder {
        PhotoView profileView;
        TextView nicknameText;

        LikeViewHolder(View itemView) {
            super(itemView);

            profileView = itemView.findViewById(R.id.pvProfile);
            nicknameText = itemView.findViewById(R.id.tvFriendNickname);
        }
    }
}

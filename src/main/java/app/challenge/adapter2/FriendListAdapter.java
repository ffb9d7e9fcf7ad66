/*
 * Binds a list of liked-by friends into RecyclerView rows, each showing a circular profile photo
 * and a nickname. The adapter works on the list it was given, so appending or clearing changes the
 * caller's list too. It posts the matching RecyclerView change notices.
 */
package app.challenge.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeLikeObject;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import java.util.List;

public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.FriendViewHolder> {
    Context context;
    List<ChallengeLikeObject> friends;

    public FriendListAdapter(Context context, List<ChallengeLikeObject> list) {
        this.context = context;
        this.friends = list;
    }

    /**
     * Adds to the shared list in place; a null or empty list does nothing and posts no change.
     */
    public void appendFriends(List<ChallengeLikeObject> list) {
        if (list != null && list.size() > 0) {
            // The size before addAll is where the new rows start: with 20 friends and 10 appended,
            // rows 20 to 29 are announced as inserted, so only those rows bind.
            int originSize = this.friends.size();
            this.friends.addAll(list);

            notifyItemRangeInserted(originSize, list.size());
        }
    }

    public List<ChallengeLikeObject> getFriends() {
        return friends;
    }

    @Override
    public void onBindViewHolder(@NonNull FriendViewHolder holder, int position) {
        ChallengeLikeObject challengeLikeObject = this.friends.get(position);
        // A missing image path passes an empty string to the photo view. Otherwise the stored
        // relative path is joined onto the server base address.
        if (TextUtil.isNullOrEmpty(challengeLikeObject.profileImage)) {
            holder.profilePhoto.setImgPhotoCircle("");

        } else {
            holder.profilePhoto.setImgPhotoCircle("https://api.example:2941" + challengeLikeObject.profileImage);
        }
        holder.nicknameView.setText(challengeLikeObject.nickname);
    }

    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View createView;
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflating against the parent with attachToRoot false applies the parent's layout params,
        // and the RecyclerView attaches the row itself.
        createView = inflater.inflate(R.layout.friend_list_dialog_item, parent, false);
        FriendViewHolder viewHolder = new FriendViewHolder(createView);
        return viewHolder;
    }

    /**
     * Everything is removed, so a full data-set change is posted instead of a range notice; an
     * already empty or null list posts nothing.
     */
    public void clearFriends(){
        if(this.friends!=null && this.friends.size()>0){
            this.friends.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return this.friends.size();
    }

    class FriendViewHolder extends RecyclerView.ViewHolder {
        PhotoView profilePhoto;
        TextView nicknameView;

        FriendViewHolder(View view) {
            super(view);

            profilePhoto = view.findViewById(R.id.pvProfile);
            nicknameView = view.findViewById(R.id.tvFriendNickname);
        }
    }
}

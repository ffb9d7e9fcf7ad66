/*
 * Shows TogetherPerson rows from a list that the adapter holds by reference, so a tap changes the
 * caller's own objects. Each bind sets name, check and profile image. It then installs a click
 * listener that flips the person's checked flag and passes the new state on. indexOf lets a caller
 * map a person back to a row by uid.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorrario.rundayfree.R;

import java.util.List;

import app.listener.OnFriendCheckedListener;
import app.model.TogetherPerson;

/**
 * The friends a run can be shared with, each with a check box. A tap on a row flips the friend's
 * check and tells the listener.
 */
public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.FriendViewHolder> {

    private final Context context;
    /**
     * setItems replaces this with no notification, so the caller must notify after swapping.
     */
    private List<TogetherPerson> items;
    private OnFriendCheckedListener<TogetherPerson> listener;

    public FriendListAdapter(Context context, List<TogetherPerson> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<TogetherPerson> items) {
        this.items = items;
    }

    public void setOnCheckedChangeListener(OnFriendCheckedListener<TogetherPerson> listener) {
        this.listener = listener;
    }

    /**
     * The position of the shown friend with the same uid, or -1.
     */
    public int indexOf(TogetherPerson person) {
        // Matches by uid, not object identity, so another instance of the same friend still
        // matches. The first match wins.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUid() == person.getUid()) {
                return i;
            }
        }
        return -1;
    }

    static class FriendViewHolder extends RecyclerView.ViewHolder {
        final ImageView profileImage;
        final TextView nicknameText;
        final CheckBox checkBox;

        FriendViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.ivFriendProfile);
            nicknameText = itemView.findViewById(R.id.tvFriendNickname);
            checkBox = itemView.findViewById(R.id.cbFriend);
        }
    }

    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FriendViewHolder(LayoutInflater.from(context).inflate(R.layout.friend_check_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FriendViewHolder holder, int position) {
        TogetherPerson person = items.get(position);
        holder.nicknameText.setText(person.getNickname());
        // Set on every bind, because recycled rows keep the previous friend's check.
        holder.checkBox.setChecked(person.isChecked());
        // The default profile image shows while loading and when the load fails.
        Glide.with(holder.itemView).load(person.getProfileImage()).placeholder(R.drawable.img_profile_default)
                .error(R.drawable.img_profile_default).into(holder.profileImage);
        holder.itemView.setOnClickListener(v -> {
            // The model flips first and the box is then set from it, so view, model and listener
            // all agree on the new state.
            person.setChecked(!person.isChecked());
            holder.checkBox.setChecked(person.isChecked());
            if (listener != null) {
                listener.onCheckedChanged(person, person.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }
}

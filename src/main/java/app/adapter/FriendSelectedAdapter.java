/*
 * Shows the picked friends from a list held by reference and never reassigned. The adapter itself
 * neither adds nor removes entries. A tap only reports the friend as unchecked, so any change to
 * the list, and its notification, happens outside this adapter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * The row of friends already picked. A tap on one takes it off: the listener hears it unchecked,
 * and removes it from the list this adapter shows.
 */
public class FriendSelectedAdapter extends RecyclerView.Adapter<FriendSelectedAdapter.SelectedViewHolder> {

    private final Context context;
    /**
     * The same list object the caller passed in, so the caller's changes show once it notifies the
     * adapter.
     */
    private final List<TogetherPerson> items;
    private OnFriendCheckedListener<TogetherPerson> listener;

    public FriendSelectedAdapter(Context context, List<TogetherPerson> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnCheckedChangeListener(OnFriendCheckedListener<TogetherPerson> listener) {
        this.listener = listener;
    }

    /**
     * The position of the picked friend with the same uid, or -1.
     */
    public int indexOf(TogetherPerson person) {
        // Uses the same uid test as the friend list, so a person from either list finds its row
        // here. Returns -1 when the friend is not picked.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUid() == person.getUid()) {
                return i;
            }
        }
        return -1;
    }

    static class SelectedViewHolder extends RecyclerView.ViewHolder {
        final ImageView profileImage;
        final TextView nicknameText;

        SelectedViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.ivFriendProfile);
            nicknameText = itemView.findViewById(R.id.tvFriendNickname);
        }
    }

    @NonNull
    @Override
    public SelectedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectedViewHolder(LayoutInflater.from(context).inflate(R.layout.friend_selected_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedViewHolder holder, int position) {
        TogetherPerson person = items.get(position);
        holder.nicknameText.setText(person.getNickname());
        Glide.with(holder.itemView).load(person.getProfileImage()).placeholder(R.drawable.img_profile_default)
                .error(R.drawable.img_profile_default).into(holder.profileImage);
        // The person's own checked flag is left unchanged; only the listener hears false.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCheckedChanged(person, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }
}

/*
 * Backs a ListView-style search result list with an ArrayAdapter over FriendInfoObject, reusing
 * row views through a SearchViewHolder held in each view's tag. Each row shows a photo, nickname,
 * secondary text, a status line and an add/delete button whose icon follows the item's link state.
 * Tapping the button sends a Handler message whose what is the row position and whose obj is the
 * item, leaving the actual add or remove to the receiver.
 */
package friend.list;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.spinnerdatepicker.DateTimeUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.other.friend.model.FriendInfoObject;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import java.util.List;

public class FriendSearchAdapter extends ArrayAdapter<FriendInfoObject> {

    Context context;
    Handler handler;

    List<FriendInfoObject> friends;

    public FriendSearchAdapter(Context context, List<FriendInfoObject> friends, Handler handler) {
        // Resource id 0 is passed because getView inflates its own layout.
        super(context, 0, friends);

        this.context = context;
        this.friends = friends;
        this.handler = handler;
    }

    /**
     * Counts the list held here; a null list gives 0.
     */
    @Override
    public int getCount() {
        if (friends == null) {
            return 0;
        } else {
            return friends.size();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v;
        SearchViewHolder holder;

        // A new row inflates the layout and caches its views in a holder stored as the tag. A
        // recycled row reads the holder back from its tag, so findViewById runs only once per
        // view.
        if (convertView == null) {
            holder = new SearchViewHolder();

            LayoutInflater vi =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.friend_search_item, null);

            holder.itemLayout = v.findViewById(R.id.friend_item_ll);
            holder.profileView = v.findViewById(R.id.pvProfile);
            holder.nameText = v.findViewById(R.id.friend_item_name_tv);

            holder.emailText = v.findViewById(R.id.friend_item_email_tv);
            holder.lastText = v.findViewById(R.id.friend_item_last_tv);
            holder.dateText = v.findViewById(R.id.friend_item_date_tv);

            holder.addDelButton = v.findViewById(R.id.ibFriendAddDel);

            v.setTag(holder);

        } else {
            v = convertView;
            holder = (SearchViewHolder) v.getTag();
        }

        // With a null or empty list the view is returned without being filled.
        if (friends != null && !friends.isEmpty()) {
            final FriendInfoObject item = friends.get(position);

            if (TextUtil.isNullOrEmpty(item.getName())) {
                holder.profileView.setImgPhotoCircle("");
            } else {
                holder.profileView.setImgPhotoCircle("https://photos.example:2941" + item.getName());
            }

            holder.nameText.setText(item.getNickname());
            holder.emailText.setText(item.getProfileImage());

            // A missing status message, or one of at most two characters such as "ab", shows
            // localized text 100209 with an empty date. A longer value is treated as a date and
            // shown after a separator.
            if (TextUtil.isNullOrEmpty(item.getStatusMessage()) || item.getStatusMessage().length() <= 2) {
                holder.lastText.setText(AppUtilKt.getLocalizedText(context, 100209));
                holder.dateText.setText("");

            } else {
                holder.lastText.setText(AppUtilKt.getLocalizedText(context, 469));
                holder.dateText.setText(" | " + DateTimeUtils.shiftDateString(item.getStatusMessage(), null));
            }

            holder.addDelButton.setVisibility(View.VISIBLE);

            // getSortOrder holds the link state that is compared below.
            int state = item.getSortOrder();
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (handler != null) {
                        // The message what carries the row position, not an action code.
                        Message msg = handler.obtainMessage(position, item);
                        handler.sendMessage(msg);
                    }
                }
            };

            holder.addDelButton.setOnClickListener(listener);
            // NOT_ADDED shows the add icon; ADDED and REQUEST_ADD both show the delete icon. Any
            // other state keeps whatever icon the recycled view already had.
            if (state == FriendInfoObject.FriendLinkState.NOT_ADDED.getNum()) {
                holder.addDelButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.btn_friends_add));
            } else if (state == FriendInfoObject.FriendLinkState.ADDED.getNum()) {
                holder.addDelButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.btn_friends_del));
            } else if (state == FriendInfoObject.FriendLinkState.REQUEST_ADD.getNum()) {
                holder.addDelButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.btn_friends_del));
            }
        }

        return v;
    }

    /**
     * A plain holder kept in the row view's tag, not a RecyclerView holder.
     */
    class SearchViewHolder {

        LinearLayout itemLayout;
        PhotoView profileView;
        TextView nameText;

        TextView emailText;
        TextView lastText;
        TextView dateText;

        ImageButton addDelButton;
    }
}

/*
 * Shows a friend list in a RecyclerView, with an optional header row at position 0 that shows the
 * friend count, followed by one row per FriendInfoObject. Rows are filled in
 * onViewAttachedToWindow, not onBindViewHolder. When the header is shown, one is subtracted from
 * the adapter position to get the list index. In search mode a friend row shows add or challenge
 * controls; otherwise it shows status text and cheer controls. Taps are passed on as Handler
 * messages: the what value (0, 1 or 2) names the control that was used, and obj is the
 * FriendInfoObject.
 */
package friend.list;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.spinnerdatepicker.DateTimeUtils;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.other.friend.model.FriendInfoObject;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import java.util.List;

import util.SingleClickListener;

/**
 * The mode flags are fixed at construction, except showHeader, which setFriends can change. Every
 * position calculation below depends on showHeader.
 */
public class FriendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<FriendInfoObject> friends;

    boolean isSearchMode;
    boolean isChallengeMode;
    boolean isGroupMode;
    /**
     * When true, position 0 is the header and friend i sits at position i + 1.
     */
    boolean showHeader;

    /**
     * Receives every tap message; when it is null, taps do nothing.
     */
    Handler handler;

    public FriendListAdapter(Context context, List<FriendInfoObject> friends, boolean header, boolean search, boolean challenge, boolean group, Handler handler) {
        this.context = context;
        this.friends = friends;
        showHeader = header;
        isSearchMode = search;
        isChallengeMode = challenge;
        isGroupMode = group;
        this.handler = handler;
    }

    /**
     * Redraws the friend rows without touching the header, so with a header the range starts at
     * position 1. A null or empty list notifies nothing.
     */
    public void refreshItems() {
        if (friends != null) {
            int startIdx = 0;

            if (friends != null && friends.size() > 0) {
                if (showHeader) {
                    notifyItemRangeChanged(1, friends.size() + 1);

                } else {
                    notifyItemRangeChanged(startIdx, friends.size());
                }
            }
        }
    }

    /**
     * Redraws only the header row; does nothing when no header is shown.
     */
    public void refreshHeader() {
        if (showHeader) {
            notifyItemChanged(0);
        }
    }

    /**
     * The list and the header flag are replaced together and everything is redrawn, because
     * switching the header shifts every position and the row count.
     */
    public void setFriends(List<FriendInfoObject> friends, boolean hideHeader) {
        showHeader = !hideHeader;
        this.friends = friends;
        notifyDataSetChanged();
    }

    public void refreshFriend(FriendInfoObject friend) {
        if (friends != null) {
            // indexOf relies on FriendInfoObject equality, and -1 (not in the list) skips the
            // update. Example: list index 2 with a header becomes position 3.
            int idx = friends.indexOf(friend);
            if (idx > -1) {
                if (showHeader) {
                    idx = idx + 1;
                }
                notifyItemChanged(idx);
            }
        }
    }

    /**
     * Example: 5 friends with a header gives 6 rows; a null list gives 0 even with a header.
     */
    @Override
    public int getItemCount() {
        if (friends == null) {
            return 0;
        } else {
            if (showHeader) {
                return friends.size() + 1;
            } else {
                return friends.size();
            }
        }
    }

    /**
     * Type 1 marks the header and 2 a friend row; onCreateViewHolder picks the layout by these
     * values.
     */
    @Override
    public int getItemViewType(int position) {
        if (showHeader && position == 0) {
            return 1;
        }
        return 2;
    }

    /**
     * Left empty because rows are filled in onViewAttachedToWindow each time they are attached.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;

        if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.friend_list_header_item, parent, false);
            holder = new HeaderViewHolder(view);

        } else { // viewType == 2
            view = LayoutInflater.from(context).inflate(R.layout.friend_list_item, parent, false);
            holder = new FriendViewHolder(view);
        }
        return holder;
    }

    /**
     * Binding runs on every attach, so rows reattached from the cache are refilled too. The header
     * text replaces the {51} placeholder with the current friend count, and the add-all button is
     * always hidden.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder hHolder = (HeaderViewHolder) holder;

            if (hHolder.friendNumText != null) {
                hHolder.friendNumText.setText(AppUtilKt.getLocalizedText(context, 5208)
                        .replace("{51}", "" + friends.size()));
            }
            if (hHolder.addAllButton != null) {
                hHolder.addAllButton.setVisibility(View.GONE);
            }
        } else {
            FriendInfoObject object;
            if (showHeader) {
                // Example: with a header, adapter position 3 reads friends.get(2).
                int pos = holder.getAdapterPosition();
                object = friends.get(pos - 1);
            } else {
                int pos = holder.getAdapterPosition();
                object = friends.get(pos);
            }

            FriendViewHolder fHolder = (FriendViewHolder) holder;
            fHolder.bind(object);
        }
    }

    /**
     * onViewAttachedToWindow checks both views for null before it uses them.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView friendNumText;
        TextView addAllButton;

        HeaderViewHolder(@NonNull View view) {
            super(view);

            friendNumText = view.findViewById(R.id.tvFriendNum);
            addAllButton = view.findViewById(R.id.tvBtnAddAllFriend);
        }
    }

    /**
     * Holds every control of a friend row; bind decides which ones are visible for the current
     * mode.
     */
    class FriendViewHolder extends RecyclerView.ViewHolder {

        LinearLayout itemLayout;
        PhotoView profileView;
        TextView nameText;

        TextView emailText;
        TextView lastText;
        TextView dateText;

        LinearLayout cheerLayout;
        LinearLayout inviteLayout;
        ImageButton inviteButton;

        TextView challengeText;

        FriendViewHolder(@NonNull View view) {
            super(view);

            itemLayout = view.findViewById(R.id.friend_item_ll);
            profileView = view.findViewById(R.id.pvProfile);
            nameText = view.findViewById(R.id.friend_item_name_tv);

            emailText = view.findViewById(R.id.friend_item_email_tv);
            lastText = view.findViewById(R.id.friend_item_last_tv);
            dateText = view.findViewById(R.id.friend_item_date_tv);

            // 응원과 Button...
            cheerLayout = view.findViewById(R.id.llFriendCheerUP);
            inviteLayout = view.findViewById(R.id.llFriendInvite);
            inviteButton = view.findViewById(R.id.btInvite);
            challengeText = view.findViewById(R.id.tvChallengeInvite);
        }

        /**
         * Loads the photo from a fixed host prefix plus getName() and sets the nickname. The
         * secondary line shows getProfileImage() only when that value is non-null. Search mode
         * hides the status texts and sets up the add or challenge controls; otherwise it sets the
         * status text and the cheer and row taps.
         */
        void bind(FriendInfoObject item) {
            profileView.setImgPhotoCircle("https://photos.example:2941" + item.getName());
            nameText.setText(item.getNickname());

            try {
                String simpleMsg = item.getProfileImage();

                if (simpleMsg == null) {
                    emailText.setVisibility(View.GONE);

                } else {
                    emailText.setVisibility(View.VISIBLE);
                    emailText.setText(simpleMsg);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isSearchMode) {
                lastText.setVisibility(View.GONE);
                dateText.setVisibility(View.GONE);

                bindStateButtons(item);

            } else {
                bindStatusText(item);
                bindClickListeners(item);

            }
        }

        /**
         * Picks the status texts by getId(): 0 shows a label plus a localized duration built from
         * getLevel(); 1 shows a label plus a date derived from getStatusMessage(); 2 and 3 show a
         * label with an empty date. Any other id leaves both texts as they were.
         */
        private void bindStatusText(FriendInfoObject object) {
            switch (object.getId()) {
                case 0:
                    lastText.setText(R.string.text_345);

                    String formattedDuration = AppUtil.formatDurationLocalized(context, object.getLevel(), true);
                    dateText.setText(" | " + formattedDuration);
                    break;

                case 1:
                    lastText.setText(R.string.text_469);
                    dateText.setText(" | " + DateTimeUtils.shiftDateString(object.getStatusMessage(), null));
                    break;

                case 2:
                    lastText.setText(R.string.text_375);
                    dateText.setText("");
                    break;

                case 3:
                    lastText.setText(R.string.text_100209);
                    dateText.setText("");
                    break;
            }
        }

        /**
         * Hides the invite area, which belongs to search mode. Cheer shows only when getId() is 0
         * and the item is not selected, and tapping it sends what 0. A row tap, filtered through
         * SingleClickListener, sends what 1.
         */
        private void bindClickListeners(FriendInfoObject item) {
            inviteLayout.setVisibility(View.GONE);

            if (item.getId() == 0 && !item.isSelected()) {
                cheerLayout.setVisibility(View.VISIBLE);

                cheerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (handler != null) {
                            Message msg = handler.obtainMessage(0, item);
                            handler.sendMessage(msg);
                        }
                    }
                });

            } else {
                cheerLayout.setVisibility(View.GONE);
            }

            itemLayout.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (handler != null) {
                        Message msg = handler.obtainMessage(1, item);
                        handler.sendMessage(msg);
                    }
                }
            });
        }

        /**
         * Cheer is always hidden here, and an added item hides the invite area. In challenge mode
         * the challenge label replaces the invite button, and getRank() picks its look. Rank -1 is
         * the only clickable state and sends what 2; ranks 0 and 1 show fixed labels. Otherwise
         * the invite button shows the add icon when getBadgeCount() is 0, the delete icon for any
         * other count, and sends what 2 when tapped.
         */
        private void bindStateButtons(FriendInfoObject item) {
            cheerLayout.setVisibility(View.GONE);

            if (item.isAdded()) {
                inviteLayout.setVisibility(View.GONE);
            } else if (isChallengeMode) {
                inviteButton.setVisibility(View.GONE);
                challengeText.setVisibility(View.VISIBLE);

                if (item.getRank() == -1) {
                    challengeText.setBackgroundResource(R.drawable.bg_ff_7460d9_13);
                    challengeText.setTextColor(context.getResources().getColor(R.color.color_7460d9));
                    challengeText.setText(AppUtilKt.getLocalizedText(context, 6491));
                    challengeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (handler != null) {
                                Message msg = handler.obtainMessage(2, item);
                                handler.sendMessage(msg);
                            }
                        }
                    });
                } else if (item.getRank() == 0) {
                    challengeText.setBackgroundResource(R.drawable.bg_c7c2e0_13);
                    challengeText.setTextColor(context.getResources().getColor(R.color.color_ff));
                    challengeText.setText(AppUtilKt.getLocalizedText(context, 6492));
                    // The listener is cleared because recycled holders may still carry the one set
                    // for rank -1.
                    challengeText.setOnClickListener(null);
                } else if (item.getRank() == 1) {
                    challengeText.setBackgroundResource(R.drawable.bg_99_13);
                    challengeText.setText(AppUtilKt.getLocalizedText(context, 6493));
                    challengeText.setTextColor(context.getResources().getColor(R.color.color_ff));
                    challengeText.setOnClickListener(null);
                }
            } else {
                inviteLayout.setVisibility(View.VISIBLE);
                inviteButton.setVisibility(View.VISIBLE);
                challengeText.setVisibility(View.GONE);

                if (item.getBadgeCount() == 0) {
                    inviteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_friends_add));
                } else {
                    inviteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_friends_del));
                }

                inviteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (handler != null) {
                            Message msg = handler.obtainMessage(2, item);
                            handler.sendMessage(msg);
                        }
                    }
                });
            }
        }
    }
}

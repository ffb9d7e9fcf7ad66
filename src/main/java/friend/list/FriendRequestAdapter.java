/*
 * Lists incoming friend requests, one row per RunDayFriendsRequest. It reuses the friend row
 * layout, showing the request controls and hiding the cheer and invite controls. Binding fills in
 * the photo, nickname, optional email and request date, and wires two buttons to the
 * RequestActionListener supplied by the caller. Accept calls onAccept at once. Reject first opens
 * a confirmation dialog and calls onReject only from its positive button. Both callbacks receive
 * the bind-time position and the request's friendsUID.
 */
package friend.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.dialog.spinnerdatepicker.DateTimeUtils;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RunDayFriendsRequest;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import java.util.List;

import util.SingleClickListener;

public class FriendRequestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<RunDayFriendsRequest> requests;

    RequestActionListener listener;

    /**
     * Implemented by the screen to act on a request. position is the row index at bind time and id
     * is the request's friendsUID.
     */
    public interface RequestActionListener {
        void onReject(int position, long id);
        void onAccept(int position, long id);
    }

    public FriendRequestAdapter(Context context, List<RunDayFriendsRequest> requests, RequestActionListener listener) {
        this.context = context;
        this.requests = requests;
        this.listener = listener;
    }

    /**
     * Replaces the whole list and redraws every row; a null list yields no rows.
     */
    public void setRequests(List<RunDayFriendsRequest> requests) {
        this.requests = requests;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (requests == null) {
            return 0;
        } else {
            return requests.size();
        }
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView only reuses a
     * holder for the same position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        // The position is kept in a final local because both click listeners report this bind-time
        // position.
        final RunDayFriendsRequest request = requests.get(i);
        final int position = i;
        FriendRequestViewHolder holder = (FriendRequestViewHolder) viewHolder;

        // A null or empty image path loads an empty address instead of the prefixed one.
        if (TextUtil.isNullOrEmpty(request.profileImage)) {
            holder.profileView.setImgPhotoCircle("");
        } else {
            holder.profileView.setImgPhotoCircle("https://photos.example:2941" + request.profileImage);
        }

        holder.nameText.setText(request.nickname);

        // A null email hides the line; otherwise the line is shown.
        if (request.email == null) {
            holder.emailText.setVisibility(View.GONE);
        } else {
            holder.emailText.setVisibility(View.VISIBLE);
        }

        // setText runs even when the email is null, in which case the line is already hidden.
        try {
            holder.emailText.setText(request.email);

        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.lastText.setText(AppUtilKt.getLocalizedText(context, 6573));
        holder.dateText.setText(" | " + DateTimeUtils.shiftDateString(request.requestDate, null));

        // Reject goes through a confirmation dialog, while accept below calls the listener
        // directly. The listener is called without a null check, so the constructor expects a
        // non-null one.
        holder.rejectLayout.setOnClickListener(new RejectClickListener(this, request, position));
        holder.confirmLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                listener.onAccept(position, request.friendsUID);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;

        view = LayoutInflater.from(context).inflate(R.layout.friend_list_item, parent, false);
        holder = new FriendRequestViewHolder(view);

        return holder;
    }

    /**
     * Stores the adapter, request and position it was built with, so the dialog callback can still
     * reach them after the tap.
     */
    class RejectClickListener extends SingleClickListener {
        final FriendRequestAdapter adapter;
        final RunDayFriendsRequest request;
        final int position;

        RejectClickListener(FriendRequestAdapter adapter, RunDayFriendsRequest request, int position) {
            this.adapter = adapter;
            this.request = request;
            this.position = position;
        }

        @Override
        public void onSingleClick(View v) {
            // The dialog is built with id 1230 and the requester's nickname; only its positive
            // button leads to a reject.
            final PopupManager popupManager = new PopupManager(adapter.context);
            popupManager.createDialog(1230, request.nickname, new RejectConfirmCallback(this),
                    null).show();
        }

        class RejectConfirmCallback extends MaterialDialog.ButtonCallback {
            final RejectClickListener clickListener;

            RejectConfirmCallback(RejectClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                // The base class handles the button first, then onReject is called with the stored
                // position and friendsUID.
                super.onPositive(dialog);

                clickListener.adapter.listener.onReject(clickListener.position, clickListener.request.friendsUID);
            }
        }
    }

    class FriendRequestViewHolder extends RecyclerView.ViewHolder {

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

        LinearLayout requestLayout;
        LinearLayout rejectLayout;
        LinearLayout confirmLayout;

        /**
         * Visibility is set once here: request controls on, cheer and invite off. Nothing in this
         * adapter changes them later, so recycled holders keep this state.
         */
        FriendRequestViewHolder(@NonNull View view) {
            super(view);

            itemLayout = view.findViewById(R.id.friend_item_ll);
            profileView = view.findViewById(R.id.pvProfile);
            nameText = view.findViewById(R.id.friend_item_name_tv);

            lastText = view.findViewById(R.id.friend_item_last_tv);
            dateText = view.findViewById(R.id.friend_item_date_tv);
            emailText = view.findViewById(R.id.friend_item_email_tv);

            // 응원과 Button...
            cheerLayout = view.findViewById(R.id.llFriendCheerUP);
            cheerLayout.setVisibility(View.GONE);
            inviteLayout = view.findViewById(R.id.llFriendInvite);
            inviteLayout.setVisibility(View.GONE);
            inviteButton = view.findViewById(R.id.btInvite);

            challengeText = view.findViewById(R.id.tvChallengeInvite);

            requestLayout = view.findViewById(R.id.llFriendRequest);
            requestLayout.setVisibility(View.VISIBLE);

            rejectLayout = view.findViewById(R.id.llFriendRequestReject);
            confirmLayout = view.findViewById(R.id.llFriendRequestConfirm);
        }
    }
}

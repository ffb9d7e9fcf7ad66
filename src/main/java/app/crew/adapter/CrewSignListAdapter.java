/*
 * Lists users waiting to join a crew, with photo, nickname and a localized request date. Each
 * row's two buttons go to a CrewJoinCallback along with the user and the row position. removeAt
 * then drops a row from the shared list and rebinds the rows after it. The positions handed to the
 * callback therefore stay in step with the list as long as removals go through removeAt.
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
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewJoinUserObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import app.crew.callback.CrewJoinCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CrewSignListAdapter extends RecyclerView.Adapter<CrewSignListAdapter.CrewSignViewHolder> {

	Context context;
	List<CrewJoinUserObject> joinUsers;

	CrewJoinCallback listener;

	/**
	 * A single formatter is reused for every row, and it gives a four-digit year, then a two-digit
	 * month and day, separated by dots.
	 */
	final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

	public CrewSignListAdapter(Context context,  List<CrewJoinUserObject> joinUsers) {
		this.context = context;
		this.joinUsers = joinUsers;
	}

	@NonNull
	@Override
	public CrewSignViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.crew_management_sign_list_item, parent, false);
		return new CrewSignViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull CrewSignViewHolder holder, int position) {
		final CrewJoinUserObject joinUser = joinUsers.get(position);

		if (holder.acceptButton != null) {
			holder.acceptButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onJoinRejected(joinUser, position);
					}
				}
			});
		}

		if (holder.refuseButton != null) {
			holder.refuseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onJoinAccepted(joinUser, position);
					}
				}
			});
		}

		if (holder.photoView != null) {
			if (TextUtil.isNullOrEmpty(joinUser.getProfileImage())) {
				holder.photoView.setImgPhotoCircle("");
			} else {
				holder.photoView.setImgPhotoCircle(String.format("%s%s", "https://crew-server.example:2941", joinUser.getProfileImage()));
			}
		}

		if (holder.nameView != null) {
			holder.nameView.setText(joinUser.getNickname());
		}

		if (holder.signDateView != null) {
			Date joinDate = joinUser.getJoinDate();

			// A missing join date leaves the text empty instead of formatting null.
			if (joinDate == null) {
				holder.signDateView.setText("");
			} else {
				String fmt = AppUtilKt.getLocalizedText(context, 5310);
				// The formatted date replaces the {55} placeholder in the localized template.
				String txt = fmt.replace("{55}", dateFormat.format(joinDate));
				holder.signDateView.setText(txt);
			}
		}
	}

	@Override
	public int getItemCount() {
		return joinUsers.size();
	}

	public void setListener(CrewJoinCallback listener) {
		this.listener = listener;
	}

	/**
	 * Removes list index pos and rebinds the rows after it, so their click listeners capture
	 * updated positions. For example, removing row 1 of 4 rebinds rows from 1 onward with 3 items
	 * left.
	 */
	public void removeAt(int pos) {
		joinUsers.remove(pos);
		notifyItemRemoved(pos);
		notifyItemRangeChanged(pos, joinUsers.size());
	}

	class CrewSignViewHolder extends RecyclerView.ViewHolder {

		View rootView;

		PhotoView photoView;

		TextView nameView;

		TextView signDateView;

		TextView acceptButton;

		TextView refuseButton;

		CrewSignViewHolder(@NonNull View itemView) {
			super(itemView);

			rootView = itemView;

			photoView = itemView.findViewById(R.id.pvProfile);
			nameView = itemView.findViewById(R.id.tvName);
			signDateView = itemView.findViewById(R.id.tvSignDate);
			acceptButton = itemView.findViewById(R.id.tvBtnAccept);
			refuseButton = itemView.findViewById(R.id.tvBtnRefuse);
		}
	}
}

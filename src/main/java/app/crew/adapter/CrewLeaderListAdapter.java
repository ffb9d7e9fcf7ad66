/*
 * Shows crew members as a single-choice list where each row has a photo, a nickname and a check
 * box. Tapping a row toggles its selection and then reports the member to an optional listener.
 * onBindViewHolder wires the click and checks the box only for the row at selectedPosition. select
 * updates that shared index and has RecyclerView rebind the old and new rows, which is how at most
 * one box stays checked. The member list is stored as given, not copied, so outside changes to it
 * need the matching notify call.
 */
package app.crew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewMemberObject;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import listener.ItemClickListener;

import java.util.List;

public class CrewLeaderListAdapter extends RecyclerView.Adapter<CrewLeaderListAdapter.CrewLeaderViewHolder> {

	Context context;
	List<CrewMemberObject> members;

	/**
	 * Index of the checked row, or RecyclerView.NO_POSITION when none is checked. In this class
	 * only select changes it.
	 */
	protected int selectedPosition = RecyclerView.NO_POSITION;

	ItemClickListener<CrewMemberObject> listener;

	public CrewLeaderListAdapter(Context context,  List<CrewMemberObject> members) {
		this.context = context;
		this.members = members;
	}

	@NonNull
	@Override
	public CrewLeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.crew_management_leader_list_item, parent, false);
		return new CrewLeaderViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull CrewLeaderViewHolder holder, int position) {
		final CrewMemberObject object = members.get(position);

		holder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// select runs before the listener, so the listener sees the selection already
				// toggled. The position is the one captured when this row was bound.
				select(position);

				if (listener != null) {
					listener.onClick(object);
				}
			}
		});

		// Both states are set on every bind because holders are recycled, and a reused row would
		// otherwise keep another row's check.
		if (position == selectedPosition) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		if (holder.photoView != null) {
			// A null or empty image path sends an empty string to the photo view. Otherwise the
			// path is appended to the fixed server prefix.
			if (TextUtil.isNullOrEmpty(object.getProfileImage())) {
				holder.photoView.setImgPhotoCircle("");
			} else {
				holder.photoView.setImgPhotoCircle(String.format("%s%s", "https://crew-server.example:2941", object.getProfileImage()));
			}
		}

		if (holder.nameView != null) {
			holder.nameView.setText(object.getNickname());
		}
	}

	/**
	 * Tapping the checked row again clears the selection, and tapping another row moves it.
	 * Example: with selectedPosition 2, select(5) sets 5 and rebinds rows 2 and 5. Calling
	 * select(5) again clears the selection and rebinds row 5.
	 */
	public void select(int pos) {
		int previousPosition = selectedPosition;

		if (pos == previousPosition) {
			selectedPosition = RecyclerView.NO_POSITION;
		} else {
			selectedPosition = pos;
		}

		// The old position is notified too, so the previously checked box is redrawn unchecked.
		notifyItemChanged(previousPosition);
		notifyItemChanged(selectedPosition);
	}

	public void setItemClickListener(ItemClickListener<CrewMemberObject> listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return members.size();
	}

	class CrewLeaderViewHolder extends RecyclerView.ViewHolder {

		View rootView;

		PhotoView photoView;

		TextView nameView;

		CheckBox checkBox;

		CrewLeaderViewHolder(@NonNull View itemView) {
			super(itemView);

			rootView = itemView;

			photoView = itemView.findViewById(R.id.pvProfile);
			nameView = itemView.findViewById(R.id.tvName);
			checkBox = itemView.findViewById(R.id.vCheckBox);
		}
	}
}

/*
 * Shows a list of cheer-up messages, each row with a circular icon and the message text. The
 * adapter keeps the caller's list and reads it on each bind. One flag passed to the constructor
 * decides how every row is drawn. When it is on, rows use the active style and taps go to the
 * listener set through setClickListener. When it is off, rows are dimmed and ignore taps.
 */
package app.marathon.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.MsgObject;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import listener.ItemClickListener;

import java.util.List;

public class CheerUpAdapter extends RecyclerView.Adapter<CheerUpAdapter.CheerUpViewHolder> {

	/**
	 * Read on every bind, so a change only shows on rows that are bound afterwards.
	 */
	boolean warningEnabled;

	Context context;
	
	/**
	 * Holds the caller's list by reference; getItemCount treats null as empty.
	 */
	List<MsgObject> messages;

	public CheerUpAdapter(
			Context context,
			List<MsgObject> messages,
			boolean warningEnabled
	) {
		this.context = context;
		this.messages = messages;
		this.warningEnabled = warningEnabled;
	}



	/**
	 * The listener is checked at tap time, so taps before setClickListener is called do nothing
	 * and a listener set later still works.
	 */
	private void onItemClick(MsgObject message, View v) {
		if (listener != null)
			listener.onClick(message);
	}

	ItemClickListener<MsgObject> listener;
	
	
	@Override
	public void onBindViewHolder(@NonNull CheerUpViewHolder holder, int pos) {
		final MsgObject message = messages.get(pos);

		// An empty or null icon path sets an empty string so that a recycled holder drops the
		// previous row's icon; otherwise the server-relative path gets the base prefix.
		if (TextUtil.isNullOrEmpty(message.getIcon())) {
			holder.iconView.setImgPhotoCircle("");
		}
		else {
			holder.iconView.setImgPhotoCircle("https://race-server.example:4010" + message.getIcon());
		}

		holder.msgText.setText(message.getMsg());

		// When disabled, items are shown dimmed and are not clickable
		if (!warningEnabled) {
			holder.root.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_fc_ee_12));

			holder.iconView.setAlpha(.5f);
			holder.msgText.setTextColor(ContextCompat.getColor(context, R.color.color_cc));
			// Holders are recycled, so the handler must be cleared here, or a holder that once
			// showed an enabled row would keep taking taps.
			holder.itemView.setOnClickListener(null);
		}
		else {
			holder.root.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_ff_ee_12));

			holder.iconView.setAlpha(1.f);
			holder.msgText.setTextColor(ContextCompat.getColor(context, R.color.color_00));
			// The lambda captures this row's message, so the listener gets the item bound here
			// even if the list later shifts.
			holder.itemView.setOnClickListener(v -> {
				onItemClick(message, v);
			});
		}
	}


	@NonNull
	@Override
	public CheerUpViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context)
				.inflate(R.layout.cheer_up_item, parent, false);

		return new CheerUpViewHolder(view);
	}

	public void setClickListener(ItemClickListener<MsgObject> listener) {
		this.listener = listener;
	}


	@Override
	public int getItemCount() {
		return messages == null ? 0: messages.size();
	}


	class CheerUpViewHolder extends RecyclerView.ViewHolder {

		LinearLayout root;
		PhotoView iconView;
		TextView msgText;


		CheerUpViewHolder(View view) {
			super(view);

			root = view.findViewById(R.id.llView);
			iconView = view.findViewById(R.id.pvIcon);
			msgText = view.findViewById(R.id.tvMsg);
		}
	}
}

/*
 * Renders a race application form with one input row per ParticipateConfirmItem. Each keystroke
 * writes the text back into its item. Non-name fields are also checked for length, and birthdays
 * for a real date. Each check toggles an inline error and the item's required flag and reports to
 * the BooleanCallback. setWarning shows a notice icon on every row and makes each later edit call
 * onEnabledChanged(false). Items come in through setItems and are read back after editing through
 * getItems.
 */
package app.marathon.rank;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.marathon.model.ParticipateConfirmItem;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum.ParticipateApplyConfirmType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import app.crew.callback.BooleanCallback;
import logging.Logger;

public class ParticipateApplyAdapter extends RecyclerView.Adapter<ParticipateApplyAdapter.ApplyViewHolder> {

	Context context;

	BooleanCallback listener;

	/**
	 * While true, every row shows the notice icon and each edit calls onEnabledChanged(false).
	 */
	boolean warning = false;

	/**
	 * Used only to detect digits in name fields before they are stripped.
	 */
	final Pattern digitPattern = Pattern.compile("[0-9]");


	List<ParticipateConfirmItem> items;


	public ParticipateApplyAdapter(
			Context context,
			BooleanCallback listener
	) {
		this.context = context;
		this.listener = listener;
	}


	/**
	 * Returns the same list the watchers write into, so each item's inputText and required flag
	 * reflect the latest edits.
	 */
	public List<ParticipateConfirmItem> getItems() {
		return items;
	}



	@Override
	public void onBindViewHolder(@NonNull ApplyViewHolder holder, int pos) {
		final ParticipateConfirmItem item = items.get(pos);

		holder.titleText.setText(item.getPlaceholder(context));
		holder.inputEdit.setHint(item.getTitle(context));

		// Name rows get plain text and an empty filter array, which clears a length filter a
		// recycled numeric row may have left. All other rows accept digits up to the item's max
		// length.
		if(item.getType() == ParticipateApplyConfirmType.NAME) {
			holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			holder.inputEdit.setFilters(new InputFilter[0]);
		} else {
			holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			InputFilter[] filterArray = new InputFilter[1];
			filterArray[0] = new InputFilter.LengthFilter(item.getMaxLength());
			holder.inputEdit.setFilters(filterArray);
		}

		if (warning) {
			holder.noticeIcon.setVisibility(View.VISIBLE);

			Logger.log("#### isWarning : " + item.getInputText());

		}
		else {
			holder.noticeIcon.setVisibility(View.GONE);
		}

		// Removing the old watcher first keeps a recycled EditText from still writing into the
		// item it was bound to before and from firing more than one watcher per change.
		if (holder.textWatcher != null) {
			holder.inputEdit.removeTextChangedListener(holder.textWatcher);
		}

		holder.textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Stored on every change, for name fields too, before any checks.
				item.setInputText(s.toString());

				Logger.log("#### insert : " + pos+ ", value : " + s.toString());

				if (item.getType() != ParticipateApplyConfirmType.NAME) {
					// Text shorter than the max length, or empty, shows the item's hint as an
					// error and marks the item required. The length filter caps input at the max,
					// so this branch runs once the field is full.
					if(!TextUtil.isNullOrEmpty(s)  && s.length() >= item.getMaxLength()) {
						boolean invalid = false;
						if(item.getType() == ParticipateApplyConfirmType.BIRTHDAY) {
							// A birthday must be a real yyyyMMdd date from 1900 up to today
							try {
								SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
								simpleDateFormat.setLenient(false);
								Date date = simpleDateFormat.parse(s.toString());

								Calendar calendar = Calendar.getInstance();
								calendar.setTimeInMillis(date.getTime());
								int year = calendar.get(Calendar.YEAR);


								calendar.setTimeInMillis(System.currentTimeMillis());
								calendar.set(Calendar.HOUR, 0);
								calendar.set(Calendar.MINUTE, 0);
								calendar.set(Calendar.SECOND, 0);
								calendar.set(Calendar.MILLISECOND, 0);

								if(year < 1900 || date.getTime() > calendar.getTimeInMillis()) {
									invalid = true;
								}
							}
							catch (ParseException p) {
								invalid = true;
							}
						}

						// Numeric fields other than birthdays are never marked invalid here, so
						// any full-length entry clears their error and required flag.
						if (invalid) {
							holder.errorText.setVisibility(View.VISIBLE);
							holder.errorText.setText(AppUtilKt.getLocalizedText(context, 5896));
							item.setRequired(true);

							if(listener != null) {
								listener.onVisibilityChanged(true);
							}
						}
						else {
							holder.errorText.setVisibility(View.GONE);
							holder.errorText.setText("");
							item.setRequired(false);

							if(listener != null) {
								listener.onVisibilityChanged(false);
							}
						}
					}
					else {
						holder.errorText.setVisibility(View.VISIBLE);
						holder.errorText.setText(item.getHint(context));
						item.setRequired(true);

						if(listener != null) {
							listener.onVisibilityChanged(true);
						}
					}
				}

				// In warning mode each edit reports onEnabledChanged(false), whatever the result
				// of validation.
				if (warning) {
					if (listener != null)
						listener.onEnabledChanged(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Names may not contain digits
				if(item.getType() == ParticipateApplyConfirmType.NAME
						&& digitPattern.matcher(s).find()) {

					s.replace(0, s.length(), s.toString().replaceAll("[0-9]", ""));
				}

			}
		};
		holder.inputEdit.addTextChangedListener(holder.textWatcher);
	}


	@NonNull
	@Override
	public ApplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.participate_apply_confirm_item, parent, false);

		return new ApplyViewHolder(view);
	}

	
	/**
	 * Rebinds every row so that each notice icon follows the new flag; setItems must have run
	 * first.
	 */
	public void setWarning(final boolean warning) {
		this.warning = warning;

		for (int i=0; i<items.size(); i++)
			notifyItemChanged(i);
	}



	/**
	 * Keeps the given list by reference and rebinds every row.
	 */
	public void setItems(List<ParticipateConfirmItem> frags) {
		this.items = frags;
		notifyDataSetChanged();
	}


	@Override
	public int getItemCount() {
		return items == null ? 0: items.size();
	}



	public class ApplyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		View root;

		TextView titleText;
		TextView errorText;

		EditText inputEdit;

		ImageView noticeIcon;

		/**
		 * Remembers the watcher added on the last bind so the next bind can remove it before
		 * adding its own.
		 */
		TextWatcher textWatcher;


		public ApplyViewHolder(View itemView) {
			super(itemView);

			root = itemView;
			titleText = itemView.findViewById(R.id.tvTitle);
			errorText = root.findViewById(R.id.tvError);
			inputEdit = root.findViewById(R.id.etName);
			noticeIcon = root.findViewById(R.id.ivNotice);
		}
		


		@Override
		public void onClick(View v) {

		}
	}
}

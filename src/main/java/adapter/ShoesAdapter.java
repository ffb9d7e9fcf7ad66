/*
 * Fills one ListView row per Shoes object, as an ArrayAdapter over the caller's list. Units and
 * compactness are fixed by the constructor. The selected id and edit mode can change later, but
 * their setters do not redraw, so the caller must notify the adapter afterwards. Check box state
 * is written straight into each Shoes object, so the caller reads the ticked items back from its
 * own list.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.Shoes;
import com.lorrario.rundayfree.common.util.LocationUtil;

import java.util.List;

/**
 * The user's shoes: name, distance run in them and a mark on the shoes in use. In edit mode each
 * row has a check box that ticks the shoes for deletion. A compact list leaves out the date.
 */
public class ShoesAdapter extends ArrayAdapter<Shoes> {

	private int selectedShoesId;
	private final boolean useMiles;
	private final boolean compact;
	private boolean editMode;

	public ShoesAdapter(Context context, List<Shoes> shoes, int selectedShoesId, boolean useMiles) {
		this(context, shoes, selectedShoesId, useMiles, false);
	}

	public ShoesAdapter(Context context, List<Shoes> shoes, int selectedShoesId, boolean useMiles, boolean compact) {
		super(context, R.layout.shoes_item, shoes);
		this.selectedShoesId = selectedShoesId;
		this.useMiles = useMiles;
		this.compact = compact;
	}

	/** 0 when no shoes are in use. */
	public void setSelectedShoesId(int selectedShoesId) {
		this.selectedShoesId = selectedShoesId;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	@NonNull
	@Override
	public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
		// Reuses a recycled row when one is given and inflates a new one otherwise.
		View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.shoes_item, parent, false);
		Shoes shoes = getItem(position);

		((TextView) view.findViewById(R.id.tvShoesName)).setText(shoes.getName());
		((TextView) view.findViewById(R.id.tvShoesDistance)).setText(LocationUtil.formatDistance(useMiles, shoes.getBaseDistance() + shoes.getTrainingDistance()));
		TextView dateText = view.findViewById(R.id.tvShoesDate);
		dateText.setText(shoes.getRegDate());
		dateText.setVisibility(compact ? View.GONE : View.VISIBLE);

		ImageView selectedMark = view.findViewById(R.id.ivShoesSelected);
		// INVISIBLE rather than GONE keeps the mark's space, so rows line up. Edit mode hides the
		// mark on every row.
		selectedMark.setVisibility(!editMode && shoes.getId() == selectedShoesId ? View.VISIBLE : View.INVISIBLE);

		CheckBox checkBox = view.findViewById(R.id.cbShoesCheck);
		// The old listener is removed first, because a recycled row's listener still points at the
		// previous Shoes and setChecked would write into it.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(shoes.isCheck());
		// Outside edit mode the box takes no space in the row.
		checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
		checkBox.setOnCheckedChangeListener((button, checked) -> shoes.setCheck(checked));
		return view;
	}
}

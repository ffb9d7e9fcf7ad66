/*
 * Backs a list of report reasons in which one entry, matched by item id rather than position,
 * shows a check mark. getView recycles rows through a view holder kept in the view's tag.
 * setSelected only stores the new id, so the check mark moves only when the list redraws, for
 * example after notifyDataSetChanged.
 */
package app.crew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrario.rundayfree.R;

import model.ReportItem;

import java.util.List;

public class ReportItemAdapter extends ArrayAdapter<ReportItem> {

	private Context context;
	/**
	 * Holds a ReportItem id, not a row index.
	 */
	private int selected;
	private List<ReportItem> items;

	public ReportItemAdapter(Context context,  List<ReportItem> items, int selected) {
		super(context, 0, items);

		this.context = context;
		this.items = items;
		this.selected = selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReportItemViewHolder holder;

		// A row is inflated only when no recycled view is given. The holder is stored as the tag,
		// so later calls skip the findViewById lookups.
		if (convertView == null) {
			holder = new ReportItemViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.crew_report_item, null);

			holder.container = convertView.findViewById(R.id.llReportItem);
			holder.contentView = convertView.findViewById(R.id.tvReportItemContent);
			holder.checkedIcon = convertView.findViewById(R.id.ivReportItemChecked);

			convertView.setTag(holder);
		} else {
			holder = (ReportItemViewHolder) convertView.getTag();
		}

		if (items != null && !items.isEmpty()) {
			ReportItem item = items.get(position);

			holder.contentView.setText(item.getContent());

			// INVISIBLE keeps the icon's space, so checked and unchecked rows keep the same
			// layout.
			if (item.getId() == selected) {
				holder.checkedIcon.setVisibility(View.VISIBLE);
			} else {
				holder.checkedIcon.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

	private class ReportItemViewHolder {

		LinearLayout container;
		TextView contentView;
		ImageView checkedIcon;
	}
}

/*
 * Shows a list of report items, one row each, and marks with a check icon the row whose item id
 * matches the stored selection. The selection is kept as an item id, not a list position. Rows
 * reuse inflated views through a holder kept in the view tag.
 */
package app.challenge.adapter2;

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

public class CrewReportAdapter extends ArrayAdapter<ReportItem> {

    private Context context;
    private List<ReportItem> items;
    /**
     * Holds a ReportItem id compared against getId in getView, not an index into items, despite
     * the name.
     */
    private int selectedIndex;

    public CrewReportAdapter(Context context, List<ReportItem> items, int position) {
        // Passes 0 as the layout resource because getView inflates crew_report_item itself.
        super(context, 0, items);
        this.context = context;
        this.items = items;
        this.selectedIndex = position;
    }

    /**
     * Only stores the id; rows show the change the next time getView runs for them.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportItemHolder reportItemHolder;

        // A new row inflates the layout once and caches its child views in the tag, so recycled
        // rows skip findViewById.
        if (convertView == null) {
            reportItemHolder = new ReportItemHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.crew_report_item, null);
            reportItemHolder.itemLayout = convertView.findViewById(R.id.llReportItem);
            reportItemHolder.contentText = convertView.findViewById(R.id.tvReportItemContent);
            reportItemHolder.checkedIcon = convertView.findViewById(R.id.ivReportItemChecked);

            convertView.setTag(reportItemHolder);

        } else {
            reportItemHolder = (ReportItemHolder) convertView.getTag();
        }

        if (items != null && !items.isEmpty()) {
            ReportItem reportItem = items.get(position);
            reportItemHolder.contentText.setText(reportItem.getContent());

            // INVISIBLE rather than GONE keeps the icon's space, so text in checked and unchecked
            // rows stays aligned.
            if (reportItem.getId() == this.selectedIndex) {
                reportItemHolder.checkedIcon.setVisibility(View.VISIBLE);
            } else {
                reportItemHolder.checkedIcon.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    private class ReportItemHolder {

        LinearLayout itemLayout;
        TextView contentText;
        ImageView checkedIcon;
    }
}

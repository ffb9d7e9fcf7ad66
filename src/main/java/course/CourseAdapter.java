/*
 * Binds each CourseModule in the given list to a row inflated from course_list_item.
 * onBindViewHolder fills in the localized name, the duration with an optional distance, the run
 * count and the download marker. It also gives each row a click handler that passes that row's
 * course to whatever listener is set when the tap happens. The distance unit is fixed when the
 * adapter is built.
 */
package course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;

import java.util.List;
import java.util.Locale;

import listener.ItemClickListener;

/**
 * Rows of a plan's course list: the course name, its time and distance, how often it was run and
 * whether its files are downloaded. The list is shared with the caller, which changes the counts
 * and download flags in place and then notifies the adapter. A tap on a row reports its course.
 */
public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseHolder> {

    /**
     * The exact length of an international mile in km; dividing km by it gives miles.
     */
    private static final double KM_PER_MILE = 1.609344;

    private final Context context;
    /**
     * Fixed at construction, so a change of unit setting needs a new adapter.
     */
    private final boolean distanceUnitMile;
    private final List<CourseModule> courses;
    private ItemClickListener<CourseModule> clickListener;

    /**
     * The rows show no pace, so paceUnitMile is not used.
     */
    public CourseAdapter(Context context, boolean distanceUnitMile, boolean paceUnitMile, List<CourseModule> courses) {
        this.context = context;
        this.distanceUnitMile = distanceUnitMile;
        this.courses = courses;
    }

    public void setItemClickListener(ItemClickListener<CourseModule> listener) {
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public CourseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.course_list_item, parent, false);
        return new CourseHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseHolder holder, int position) {
        CourseModule course = courses.get(position);
        // The name goes through the localized-text lookup with the adapter's context instead of
        // being shown as stored.
        holder.name.setText(AppUtilKt.getLocalizedText(context, course.getT_Name()));

        // Time in seconds, and the distance in km or miles, e.g. 5 km as "3.11 mi".
        String info = AppUtil.formatDuration(course.getT_Time() * 1000L);
        // A distance of zero or less leaves only the duration text, with no unit part.
        if (course.getT_Dist() > 0) {
            double distance = distanceUnitMile ? course.getT_Dist() / KM_PER_MILE : course.getT_Dist();
            // Locale.US keeps a dot as the decimal mark whatever the device language; %.2f rounds,
            // so 10 km shows as 6.21 mi.
            info += String.format(Locale.US, " · %.2f %s", distance, distanceUnitMile ? "mi" : "km");
        }
        holder.info.setText(info);
        // Converted to a string, because setText with an int would be read as a resource id.
        holder.count.setText(String.valueOf(course.getCount()));
        // The download marker stays visible until the course is complete, and is then removed from
        // the layout (GONE).
        holder.download.setVisibility(course.isComplete() ? View.GONE : View.VISIBLE);
        // The listener is read at tap time, so one set after binding still gets taps, and with
        // none set taps are ignored. Rebinding a recycled holder replaces the captured course.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(course);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return courses == null ? 0 : courses.size();
    }

    static class CourseHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView info;
        final TextView count;
        final TextView download;

        CourseHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tvCourseName);
            info = view.findViewById(R.id.tvCourseInfo);
            count = view.findViewById(R.id.tvCourseCount);
            download = view.findViewById(R.id.tvCourseDownload);
        }
    }
}

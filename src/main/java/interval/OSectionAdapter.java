/*
 * Adapter that binds each SectionExercise into an o_section_item row. The distance goes through
 * LocationUtil.formatDistance with the mile flag, and the running time is truncated to an int for
 * AppUtil.formatTime. The pace column shows either a pace string or a speed, depending on isKPh. A
 * null list shows no rows.
 */
package interval;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.SectionExercise;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.LocationUtil;

import java.util.List;
import java.util.Locale;

/**
 * Rows of the lap tab for a walking plan, one per section of the exercise: its name, distance,
 * running time and pace (or speed).
 */
public class OSectionAdapter extends RecyclerView.Adapter<OSectionAdapter.SectionViewHolder> {

    private final Context context;
    private final List<SectionExercise> sections;
    private final boolean isMile;
    /**
     * Chooses speed text over pace text; isMile then picks the unit for either.
     */
    private final boolean isKPh;

    public OSectionAdapter(Context context, List<SectionExercise> sections, boolean isMile, boolean isKPh) {
        this.context = context;
        this.sections = sections;
        this.isMile = isMile;
        this.isKPh = isKPh;
    }

    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.o_section_item, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
        SectionExercise section = sections.get(position);
        holder.nameText.setText(section.getSectionName());
        holder.distanceText.setText(LocationUtil.formatDistance(isMile, section.getDistance()));
        holder.timeText.setText(AppUtil.formatTime((int) section.getRunningTime(), true));
        double pace = section.getPace();
        if (isKPh) {
            // E.g. pace 6.0 gives 60 / 6 = 10 km/h, printed "10.00", or "6.21" in miles; a zero or
            // negative pace prints 0.00.
            double speed = pace > 0 ? 60d / pace : 0d;
            holder.paceText.setText(String.format(Locale.US, "%.2f", isMile ? speed * 0.621371 : speed));
        } else {
            holder.paceText.setText(LocationUtil.formatPaceOrSpeed(isMile, false, pace));
        }
    }

    @Override
    public int getItemCount() {
        return sections == null ? 0 : sections.size();
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView distanceText;
        final TextView timeText;
        final TextView paceText;

        SectionViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tvSectionName);
            distanceText = view.findViewById(R.id.tvSectionDistance);
            timeText = view.findViewById(R.id.tvSectionTime);
            paceText = view.findViewById(R.id.tvSectionPace);
        }
    }
}

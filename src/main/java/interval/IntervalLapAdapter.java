/*
 * Adapter that binds each SplitRecord into an interval_lap_item row and takes the text formats
 * from three flags fixed at construction. Step-up rows print raw numbers. Other rows convert the
 * pace through formatPace and the gap through formatGap, both of which follow isKPh and, for
 * speed, isMile. The list is kept by reference, and a null list shows no rows.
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
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.LocationUtil;

import java.util.List;
import java.util.Locale;

import records.SplitRecord;

/**
 * Rows of the lap tab, one per split: the distance mark, the cumulative time, the pace (or speed)
 * and the difference from the previous split. For a step-up record the pace is floors per minute
 * and the last column is the floor reached.
 */
public class IntervalLapAdapter extends RecyclerView.Adapter<IntervalLapAdapter.LapViewHolder> {

    private final Context context;
    private final List<SplitRecord> laps;
    private final boolean isMile;
    private final boolean isKPh;
    /**
     * Takes precedence over isKPh and isMile: step-up rows ignore both.
     */
    private final boolean isStepUp;

    public IntervalLapAdapter(Context context, List<SplitRecord> laps, boolean isMile, boolean isKPh, boolean isStepUp) {
        this.context = context;
        this.laps = laps;
        this.isMile = isMile;
        this.isKPh = isKPh;
        this.isStepUp = isStepUp;
    }

    @NonNull
    @Override
    public LapViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.interval_lap_item, parent, false);
        return new LapViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LapViewHolder holder, int position) {
        SplitRecord lap = laps.get(position);
        // The elapsed time is truncated to an int before formatting.
        holder.timeText.setText(AppUtil.formatTime((int) lap.getElapsedTime(), true));
        if (isStepUp) {
            // metres climbed, floors per minute and the floor reached
            holder.distanceText.setText(String.format(Locale.US, "%.0f", lap.getDistance()));
            holder.paceText.setText(String.format(Locale.US, "%.1f", lap.getPace()));
            holder.valueText.setText(String.valueOf(lap.getStair()));
        } else {
            holder.distanceText.setText(String.format(Locale.US, "%.2f", lap.getDistance()));
            holder.paceText.setText(formatPace(lap.getPace()));
            holder.valueText.setText(formatGap(lap.getGap()));
        }
    }

    /** The split pace is in minutes per km: shown as M'SS'' per unit, or as a speed. */
    private String formatPace(double pace) {
        if (isKPh) {
            // E.g. pace 5.0 gives 60 / 5 = 12 km/h, "12.00", or 12 × 0.621371 = "7.46" in miles; a
            // zero, negative or infinite pace prints 0.00 instead of dividing.
            double speed = pace > 0 && !Double.isInfinite(pace) ? 60d / pace : 0d;
            return String.format(Locale.US, "%.2f", isMile ? speed * 0.621371 : speed);
        }
        return LocationUtil.formatPaceOrSpeed(isMile, false, pace);
    }

    /** The gap is in seconds per unit, or in speed units when speed is shown. */
    private String formatGap(double gap) {
        // The sign is built apart from the number, so the minute and second parts come from the
        // absolute value.
        String sign = gap > 0 ? "+" : gap < 0 ? "-" : "";
        if (isKPh) {
            return sign + String.format(Locale.US, "%.2f", Math.abs(gap));
        }
        int seconds = (int) Math.round(Math.abs(gap));
        // E.g. a gap of -75.4 rounds to 75 s and prints "-1'15''"; a gap of 0 prints "0'00''".
        return sign + (seconds / 60) + "'" + String.format(Locale.US, "%02d", seconds % 60) + "''";
    }

    @Override
    public int getItemCount() {
        return laps == null ? 0 : laps.size();
    }

    static class LapViewHolder extends RecyclerView.ViewHolder {
        final TextView distanceText;
        final TextView timeText;
        final TextView paceText;
        final TextView valueText;

        LapViewHolder(View view) {
            super(view);
            distanceText = view.findViewById(R.id.tvLapDistance);
            timeText = view.findViewById(R.id.tvLapTime);
            paceText = view.findViewById(R.id.tvLapPace);
            valueText = view.findViewById(R.id.tvLapValue);
        }
    }
}

/*
 * RecyclerView adapter that lays out one grade_table_item row per index. It turns each grade into
 * text through GradeTableData.getStrSimpleGrade with the course id, and each limit through
 * AppUtil.formatElapsed. The lists are kept by reference, not copied, so a caller that changes
 * them must notify the adapter itself.
 */
package grade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.GradeTableData;
import com.lorrario.rundayfree.common.util.AppUtil;

import java.util.List;

/**
 * The rows of a test course's grade table: each grade beside the time limit, in seconds, that
 * earns it. grades and limits pair up by index.
 */
public class GradeTableAdapter extends RecyclerView.Adapter<GradeTableAdapter.GradeViewHolder> {

    private final Context context;
    /**
     * Passed with every grade to GradeTableData.getStrSimpleGrade.
     */
    private final int courseId;
    private final List<Integer> grades;
    private final List<Integer> limits;

    public GradeTableAdapter(Context context, int courseId, List<Integer> grades, List<Integer> limits) {
        this.context = context;
        this.courseId = courseId;
        this.grades = grades;
        this.limits = limits;
    }

    /**
     * Caches the two text views so that binding does not search the row again.
     */
    static class GradeViewHolder extends RecyclerView.ViewHolder {
        final TextView gradeText;
        final TextView limitText;

        GradeViewHolder(View itemView) {
            super(itemView);
            gradeText = itemView.findViewById(R.id.tvGrade);
            limitText = itemView.findViewById(R.id.tvLimit);
        }
    }

    @NonNull
    @Override
    public GradeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed so the
        // row's layout params are resolved against it.
        return new GradeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grade_table_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GradeViewHolder holder, int position) {
        holder.gradeText.setText(GradeTableData.getStrSimpleGrade(context, courseId, grades.get(position)));
        // The limit is multiplied by 1000 as a float before formatting: a limit of 330 s is passed
        // as 330000f.
        holder.limitText.setText(AppUtil.formatElapsed(limits.get(position) * 1000f));
    }

    @Override
    public int getItemCount() {
        // A table with fewer limits than grades shows only the paired rows.
        return grades == null || limits == null ? 0 : Math.min(grades.size(), limits.size());
    }
}

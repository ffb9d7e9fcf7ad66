/*
 * Lists marathon courses, each row with a distance icon loaded by Glide and participant and
 * finisher counts. Data arrives through setCourses, which replaces the list and rebinds every row.
 * Until then the list is null and no rows are shown. A tap goes through SingleClickListener, looks
 * up the course from the position stored in the row's tag, and passes it to the
 * CourseClickListener given at construction.
 */
package app.marathon.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResMarathonBroadcast;

import java.util.ArrayList;

import app.prefs.MintyPreferenceManager;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import util.SingleClickListener;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> {
	
	ArrayList<ResMarathonBroadcast.CompetitionInfo> courses;
	
	Context context;

	/**
	 * Called without a null check on every row tap, so the constructor must receive a non-null
	 * listener.
	 */
	CourseClickListener listener;
	
	MintyPreferenceManager prefs;


	public CourseAdapter(Context context, CourseClickListener listener) {
		this.context = context;
		this.listener = listener;
		prefs = MintyPreferenceManager.getInstance();
	}



	@Override
	public void onBindViewHolder(@NonNull CourseViewHolder holder, int pos) {
		final ResMarathonBroadcast.CompetitionInfo course = courses.get(pos);

		Glide
				.with(holder.itemView)
				.load("https://race-server.example:4010" + course.getDistanceIcon())
				.into(holder.imageView);
		holder.participantText.setText(AppUtilKt.formatCountOrDash(course.getTotalCount(), false));
		holder.completionText.setText(AppUtilKt.formatCountOrDash(course.getTotalFinishCount(), false));

		// The position is stored in the tag and read back on click
		holder.root.setTag(pos);
		holder.root.setOnClickListener(new SingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				listener.onCourseSelected(courses.get(Integer.parseInt(v.getTag().toString())));
			}
		});
	}
	

	@NonNull
	@Override
	public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		
		View view = LayoutInflater.from(context)
				.inflate(R.layout.race_marathon_course_item, parent, false);
		
		return new CourseViewHolder(view);
	}


	/**
	 * Keeps the caller's list by reference and refreshes all rows; passing null makes the adapter
	 * show zero rows.
	 */
	public void setCourses(ArrayList<ResMarathonBroadcast.CompetitionInfo> courses) {
		this.courses = courses;
		notifyDataSetChanged();
	}


	@Override
	public int getItemCount() {
		return courses == null ? 0: courses.size();
	}


	class CourseViewHolder extends RecyclerView.ViewHolder {

		LinearLayout root;
		ImageView imageView;
		TextView participantText;
		TextView completionText;

		public CourseViewHolder(View view) {
			super(view);

			root = view.findViewById(R.id.llMarathonCourse);
			imageView = view.findViewById(R.id.ivMarathonCourseImg);
			participantText = view.findViewById(R.id.tvParticipationNum);
			completionText = view.findViewById(R.id.tvCompletionNum);
		}
	}



	/**
	 * Receives the course behind a tapped row.
	 */
	public interface CourseClickListener {
		void onCourseSelected(ResMarathonBroadcast.CompetitionInfo compInfo);
	}
}

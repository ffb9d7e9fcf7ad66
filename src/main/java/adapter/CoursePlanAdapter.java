/*
 * RecyclerView adapter that shows each PlanItem's name and content in an inflated row. It passes
 * the position to the holder so that every row except the last gets extra bottom spacing.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;

import app.model2.PlanItem;
import util.DpUtil;

import java.util.List;

public class CoursePlanAdapter extends RecyclerView.Adapter<CoursePlanAdapter.PlanViewHolder> {

	private Context context;
	private List<PlanItem> plans;


	public CoursePlanAdapter(Context context, List<PlanItem> plans) {
		this.context = context;
		this.plans = plans;
	}


	@Override
	public void onBindViewHolder(@NonNull PlanViewHolder holder, int position) {
		holder.bind(plans.get(position), position);
	}


	@NonNull
	@Override
	public PlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Inflates with the adapter's context, not the parent's; attachToRoot false leaves
		// attaching the view to RecyclerView.
		View view = LayoutInflater.from(context).inflate(R.layout.smart_training_analysis_composed_plan_item, parent, false);
		PlanViewHolder holder = new PlanViewHolder(view);
		return holder;
	}

	@Override
	public int getItemCount() {
		return plans.size();
	}



	class PlanViewHolder extends RecyclerView.ViewHolder {
		private View rootView;
		private TextView nameView;
		private TextView contentView;


		public PlanViewHolder(@NonNull View itemView) {
			super(itemView);
			rootView = itemView;
			nameView = itemView.findViewById(R.id.tv01);
			contentView = itemView.findViewById(R.id.tv02);
		}


		public void bind(PlanItem item, int index) {
			// Rows other than the last get 10dp of bottom padding to separate plans. With three
			// plans, indices 0 and 1 are padded and index 2 is left as it is.
			if (index != plans.size() - 1) {
				rootView.setPadding(0, 0, 0, DpUtil.dpToPx(10));
			}
			nameView.setText(item.getName());
			contentView.setText(item.getContent());
		}
	}
}

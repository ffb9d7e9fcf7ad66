/*
 * Shows a fixed array of rule strings one per row, each prefixed with a dash, so "Stay on course"
 * is shown as "- Stay on course". Rows take no input.
 */
package app.marathon.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;

public class GiveUpRuleAdapter extends RecyclerView.Adapter<GiveUpRuleAdapter.RuleViewHolder> {

	Context context;

	/**
	 * Its length is the row count, so it must not be null.
	 */
	String[] rules;


	public GiveUpRuleAdapter(Context context, String[] rules) {
		this.context = context;
		this.rules = rules;
	}
	
	
	@Override
	public void onBindViewHolder(@NonNull RuleViewHolder holder, int pos) {		
		// The "- %s" format adds the dash bullet before each rule.
		holder.ruleText.setText(String.format("- %s", rules[pos]));
	}


	@NonNull
	@Override
	public RuleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.dlg_marathon_giveup_item, null);

		return new RuleViewHolder(view);
	}



	@Override
	public int getItemCount() {
		return rules.length;
	}



	public class RuleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		View root;
		TextView ruleText;

		public RuleViewHolder(View itemView) {
			super(itemView);

			root = itemView;
			ruleText = itemView.findViewById(R.id.tvRule);
		}
		

		@Override
		public void onClick(View v) {

		}
	}
}

/*
 * Shows plan categories from GsonParser's group list as tabs, coloring the tab whose position
 * equals tGroup as selected. Horizontal padding is scaled once from the display metrics in
 * initDpi. Tapping an unselected tab only forwards the category to the listener; the selection
 * moves only when the caller calls setPlanCategoryEnum or setTGroup, which rebind every row.
 */
package com.lorrario.rundayfree.ui.main.home.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.json.GsonParser;
import com.lorrario.rundayfree.json.model.GroupListModule;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import java.util.List;

import listener.ItemClickListener;
import util.SingleClickListener;

public class HomePlanCategoryAdapter extends RecyclerView.Adapter<HomePlanCategoryAdapter.CategoryViewHolder> {

    Context _context;
    private int resLayoutId;
    /**
     * Zero-based, compared directly with adapter positions, while each category's T_Group counts
     * from 1.
     */
    int tGroup = 0;     // T_Group - 1 이므로 0부터 시작함

    ItemClickListener<GroupListModule> eventListener;

    List<GroupListModule> planCategoryList;

    /**
     * Horizontal padding in dp, applied to both sides of every tab.
     */
    private int dp = 24;

    public HomePlanCategoryAdapter(Context context, int resLayoutId, ItemClickListener<GroupListModule> eventListener) {
        this._context = context;
        this.resLayoutId = resLayoutId;

        this.eventListener = eventListener;
        planCategoryList = new GsonParser(context).getGroupList();

        initDpi();

    }


    /*******************************************
     * DESCRIPTION : 가로사이즈에 따른 dp 수치 맞춤
     **/

    private void initDpi() {
        // The cast requires an Activity context; any other Context throws ClassCastException.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) _context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        LogUtil.log("width = " + displayMetrics.densityDpi);
        // At 420 dpi the padding stays 24. Otherwise a width other than 1080 px scales by width,
        // so 720 px gives 16 and 1440 px gives 32. At exactly 1080 px it scales by density, so 480
        // dpi gives 27.4, truncated to 27.
        if (displayMetrics.densityDpi != 420d) {
            if (displayMetrics.widthPixels != 1080d) {
                dp = (int) (24 * (((double) displayMetrics.widthPixels) / 1080d));
            } else {
                dp = (int) (24 * (((double) displayMetrics.densityDpi) / 420d));
            }
        }

    }

    @Override
    public int getItemCount() {
        return planCategoryList != null ? planCategoryList.size() : 0;
    }

    public void setPlanCategoryEnum(GroupListModule planCategory) {
        if (planCategoryList != null) {
            // Converts the 1-based T_Group to a position; setTGroup below takes the position
            // directly. Both do nothing when the list is null.
            tGroup = planCategory.T_Group - 1;
            // A full rebind is needed because the old and new selected rows both change color.
            notifyDataSetChanged();
        }
    }

    public void setTGroup(int t_group) {
        if (planCategoryList != null) {
            tGroup = t_group;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        holder.bind(planCategoryList.get(position), position);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resLayoutId, parent, false);
        return new CategoryViewHolder(view);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        FrameLayout frameLayout;
        TextView titleView;

        public CategoryViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.frameLayout = (FrameLayout) view.findViewById(R.id.flMainPlanCategory);
            titleView = (TextView) view.findViewById(R.id.tvMainPlanCategory);
        }

        public void bind(GroupListModule category, int position) {
            // Top and bottom padding stay at 8 dp; only the sides use the scaled dp.
            frameLayout.setPadding(
                    (int) TimeUtil.dpToPx(_context, dp),
                    (int) TimeUtil.dpToPx(_context, 8f),
                    (int) TimeUtil.dpToPx(_context, dp),
                    (int) TimeUtil.dpToPx(_context, 8f)
            );
            if (tGroup == position) {
                frameLayout.setBackgroundColor(_context.getResources().getColor(R.color.color_7460d9));
                titleView.setTextColor(_context.getResources().getColor(R.color.color_ff));

            } else {
                frameLayout.setBackgroundColor(_context.getResources().getColor(R.color.color_ee));
                titleView.setTextColor(_context.getResources().getColor(R.color.color_90));

            }

            titleView.setText(TimeUtil.getString(HomePlanCategoryAdapter.this._context, category.T_Group_ST));

            frameLayout.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Taps on the already selected tab are dropped; tGroup is not changed here.
                    if (eventListener != null && tGroup != category.T_Group - 1) {
                        eventListener.onClick(category);
                    }
                }
            });
        }
    }
}

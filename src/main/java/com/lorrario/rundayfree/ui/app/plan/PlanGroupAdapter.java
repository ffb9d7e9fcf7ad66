/*
 * Shows plan group tabs read from GsonParser's group list and highlights the tab whose position
 * equals tGroup. setPlanCategoryEnum and setTGroup move the highlight and redraw every row.
 * Tapping a tab calls the ItemClickListener only for a group other than the highlighted one. The
 * tabs' horizontal padding is scaled once in the constructor from screen metrics.
 */
package com.lorrario.rundayfree.ui.app.plan;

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
import com.lorrario.rundayfree.common.json.GsonParser;
import com.lorrario.rundayfree.common.json.model.GroupListModule;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;

import listener.ItemClickListener;
import logging.Logger;
import util.SingleClickListener;

import java.util.List;

/**
 * 플랜 그룹 목록을 표시하여 user의 선택을 받는 recycle view
 */
public class PlanGroupAdapter extends RecyclerView.Adapter<PlanGroupAdapter.PlanGroupViewHolder> {
    ItemClickListener<GroupListModule> eventListener;
    Context _context;
    List<GroupListModule> planCategoryList;
    /**
     * A zero-based row index. A group's T_Group value maps to it by subtracting 1.
     */
    int tGroup = 0;
    // 레이아웃 패딩값을 위한 변수
    private int dpSize = 24;
    private int resLayoutId;

    public PlanGroupAdapter(final Context context, int resLayoutId, ItemClickListener<GroupListModule> eventListener) {
        this._context = context;
        this.resLayoutId = resLayoutId;
        this.eventListener = eventListener;
        planCategoryList = new GsonParser(context).getGroupList();
        this.initDpi();
    }

    /**
     * Keeps 24 when densityDpi is 420. Otherwise a width other than 1080 scales it by width/1080,
     * so 720 px gives 16. A width of 1080 scales it by dpi/420 instead, so 480 dpi gives 27.43,
     * truncated to 27. The context must be an Activity for the cast to succeed.
     */
    private void initDpi() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) _context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Logger.debug("width = " + metrics.densityDpi);

        if (metrics.densityDpi != 420.0) {
            if (metrics.widthPixels != 1080.0) {
                this.dpSize = (int) (dpSize * (metrics.widthPixels / 1080.0));
            } else {
                this.dpSize = (int) (dpSize * (metrics.densityDpi / 420.0));
            }
        }
    }

    @Override
    public int getItemCount() {
        return (planCategoryList != null ? planCategoryList.size() : 0);
    }

    public void setPlanCategoryEnum(GroupListModule group) {
        if (planCategoryList != null) {
            // Does nothing when the group list failed to load.
            tGroup = group.T_Group - 1;
            notifyDataSetChanged();
        }
    }

    public void setTGroup(int tGroup) {
        if (planCategoryList != null) {
            this.tGroup = tGroup;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(PlanGroupViewHolder holder, int position) {
        holder.bindCategory(planCategoryList.get(position), position);
    }

    @Override
    public PlanGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlanGroupViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(resLayoutId, parent, false)
        );
    }

    public class PlanGroupViewHolder extends RecyclerView.ViewHolder {
        FrameLayout categoryFrame;
        TextView categoryText;
        View itemView;

        public PlanGroupViewHolder(View itemview) {
            super(itemview);

            this.itemView = itemview;
            categoryFrame = itemView.findViewById(R.id.flMainPlanCategory);
            categoryText = itemView.findViewById(R.id.tvMainPlanCategory);
        }

        public void bindCategory(final GroupListModule group, int pos) {
            // The horizontal padding uses the scaled dpSize, and the vertical padding stays at 8
            // dp.
            categoryFrame.setPadding((int) AppUtil.dpToPx(_context, dpSize), (int) AppUtil.dpToPx(_context, 8), (int) AppUtil.dpToPx(_context, dpSize), (int) AppUtil.dpToPx(_context, 8));
            if (tGroup == pos) {
                categoryFrame.setBackgroundColor(_context.getResources().getColor(R.color.color_7460d9));
                categoryText.setTextColor(_context.getResources().getColor(R.color.color_ff));
            } else {
                categoryFrame.setBackgroundColor(_context.getResources().getColor(R.color.color_ee));
                categoryText.setTextColor(_context.getResources().getColor(R.color.color_90));
            }
            // T_Group_ST is a text id resolved through getLocalizedText.
            categoryText.setText(AppUtilKt.getLocalizedText(_context, group.T_Group_ST));

            categoryFrame.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (eventListener != null) {
                        // Tapping the highlighted group does nothing. The click itself does not
                        // move the highlight, which changes only through setTGroup or
                        // setPlanCategoryEnum.
                        if (tGroup != group.T_Group - 1) {
                            eventListener.onClick(group);
                        }
                    }
                }
            });
        }
    }

}

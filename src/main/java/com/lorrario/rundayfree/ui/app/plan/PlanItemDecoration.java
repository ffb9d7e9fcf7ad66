/*
 * Adds equal horizontal spacing around each item of the plan list.
 */
package com.lorrario.rundayfree.ui.app.plan;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.plan.PlanItem;

import util.DpUtil;

/**
 * 플랜 목록 간격 ItemDecoration
 */
public class PlanItemDecoration extends RecyclerView.ItemDecoration {

    ArrayList<PlanItem> items;

    private int spacing = 16;
    private int columnCount = 2;

    public PlanItemDecoration(ArrayList<PlanItem> items) {
        this.items = items;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Every item gets 8dp on both sides whatever its position or column, so neighbours sit
        // 16dp apart and outer items 8dp from the edges; top and bottom stay zero from the
        // superclass call.
        outRect.left = DpUtil.toPx(8);
        outRect.right = DpUtil.toPx(8);
    }
}

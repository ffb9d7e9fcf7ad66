/*
 * Adds a fixed horizontal gap around each RecyclerView item. getItemOffsets keeps whatever offsets
 * super sets, then sets left and right to 8dp converted to pixels, so two side-by-side items end
 * up 16dp apart.
 */
package com.lorrario.rundayfree.ui.app.other.bridge;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.bridge.ChallengeBridge;

import java.util.ArrayList;

import util.DpUtil;

public class ChallengeDecoration extends RecyclerView.ItemDecoration {
    private int spacing = 16;
    private int columnCount = 2;

    ArrayList<ChallengeBridge> challenges;

    public ChallengeDecoration(ArrayList<ChallengeBridge> list) {
        challenges = list;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = DpUtil.dpToPx(8);
        outRect.right = DpUtil.dpToPx(8);
    }
}

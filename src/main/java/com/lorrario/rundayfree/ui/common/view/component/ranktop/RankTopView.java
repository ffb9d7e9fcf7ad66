/*
 * Builds a ranking card from an inflated layout with a square profile photo, a rank badge, a name
 * and one value text. That value text is shared: distance, challenge value and running time all
 * write into it, so the last setter called wins. Construction reads the photo size first and only
 * then inflates, because bindViews sizes the photo from it. Subclasses fill the card through the
 * protected setters.
 */
package com.lorrario.rundayfree.ui.common.view.component.ranktop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;


import util.DpUtil;

public class RankTopView extends FrameLayout {

    PhotoView pvProfile;
    TextView vTextRank, vTextName, vTextDistance;
    /**
     * Assigned in readAttributes and used later by rankBackground and setDistanceText, so it must
     * be set before any setter runs.
     */
    Context context;
    /**
     * Edge length in pixels of the square profile photo. It is 56dp unless the rankTopPhotoSize
     * attribute overrides it.
     */
    int photoSize;

    public RankTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Only rank 1 gets the highlighted circle. Every other value, including 0 and negatives, gets
     * the plain one.
     */
    private Drawable rankBackground(int rank){
        if (rank == 1) return ContextCompat.getDrawable(context, R.drawable.circle_5f43ec);
        else return ContextCompat.getDrawable(context, R.drawable.circle_75);
    }

    /**
     * Order matters: readAttributes must set context and photoSize before bindViews applies
     * photoSize to the photo.
     */
    private void init(Context context, AttributeSet attrs){
        readAttributes(context, attrs);
        inflateView();
    }

    private void inflateView(){
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as parent with attachToRoot false lets the layout root get FrameLayout
        // params; addView then attaches it as a child.
        View v = vi.inflate(R.layout.crew_rank_top_view, this, false);
        addView(v);
        bindViews(v);
    }

    private void readAttributes(Context context, AttributeSet attrs){
        this.context = context;
        photoSize = DpUtil.dpToPx(56);
        if (attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.rankTopView);
            // The same 56dp default applies when the attribute is absent from the XML.
            photoSize = a.getDimensionPixelSize(R.styleable.rankTopView_rankTopPhotoSize, DpUtil.dpToPx(56));
        }
    }

    private void bindViews(View v){
        pvProfile = v.findViewById(R.id.pvProfile);
        vTextRank = v.findViewById(R.id.tvRank);
        vTextName = v.findViewById(R.id.tvName);
        vTextDistance = v.findViewById(R.id.tvDistance);

        {
            ViewGroup.LayoutParams layoutParamsProfile = pvProfile.getLayoutParams();
            // Overwriting both width and height forces the photo square regardless of the layout
            // file's sizes.
            layoutParamsProfile.height = layoutParamsProfile.width = photoSize;
            pvProfile.setLayoutParams(layoutParamsProfile);
        }
    }

    protected void setDistanceText(boolean isKm, double distance, boolean isCompleted){
        // Zero, negative and NaN distances all fail this test and show "-".
        if (distance > 0){
            // localized distance unit label
            String unit = AppUtilKt.getLocalizedText(context, isKm ? 5206 : 5205);
            // The unit is appended directly with no space. Completed runs use formatDistance,
            // while others are floored to one decimal first so the shown value never exceeds the
            // real one.
            if (isCompleted) vTextDistance.setText(AppUtils.formatDistance(isKm, distance) + unit);
            else vTextDistance.setText(AppUtils.formatDecimal(AppUtils.floorToScale(distance, 1)) + unit);
        }
        else {
            vTextDistance.setText("-");
        }
    }

    protected void setPvProfile(String profilePath){
        // The stored path is relative and gets the community host prefixed. A null or empty path
        // clears the photo with an empty string instead.
        if (TextUtil.isNullOrEmpty(profilePath)) pvProfile.setImgPhotoCircle("");
        else pvProfile.setImgPhotoCircle("https://community.example:2941" + profilePath);
    }

    protected void setTvChallengeValue(String value){
        vTextDistance.setText(value);
    }

    protected void setTvName(String name){
        // Null and empty names both show "-".
        if (name == null || name.isEmpty()) vTextName.setText("-");
        else vTextName.setText(name);
    }

    protected void setTvRank(int rank){
        // The rank is shown as plain decimal text. The background is updated on both branches, so
        // a placeholder rank still gets the plain circle.
        if (rank > 0) vTextRank.setText("" + rank);
        else vTextRank.setText("-");
        vTextRank.setBackground(rankBackground(rank));
    }

    protected void setTvTime(long time){
        // This shares the value text with distance and challenge value, so it replaces either of
        // them.
        vTextDistance.setText(AppUtil.formatDuration(time));
    }

}

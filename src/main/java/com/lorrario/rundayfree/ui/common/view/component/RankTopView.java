/*
 * Shows one ranked entry as a rank badge, a circular profile photo, a name and a value line. The
 * constructors call init, which reads the photo size attribute before inflating the layout, so
 * that bindViews can apply that size to the photo view. The protected setters fill in each child
 * view. Distance, challenge text and time all write to the same TextView, so whichever of them
 * runs last decides what it shows.
 */
package com.lorrario.rundayfree.ui.common.view.component;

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

import attrs.StyleableAttrs;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.TimeUtil;

public class RankTopView extends FrameLayout {

    /**
     * Set in initAttributes and later used to resolve the unit strings and the rank badge
     * drawables.
     */
    Context context;
    /**
     * Pixel size used for both the width and the height of the profile photo.
     */
    int photoSize;

    TextView nameView, distanceView, rankView;
    PhotoView profileView;

    public RankTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        // Must run first, because bindViews reads photoSize while sizing the photo view.
        initAttributes(context, attrs);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this view as the parent but not attached, so the layout params are built
        // for a FrameLayout before addView attaches it.
        View v = inflater.inflate(R.layout.crew_rank_top_view, this, false);
        addView(v);

        bindViews(v);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        photoSize = CommonUtil.dpToPx(56);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.RANK_TOP_VIEW);
            // Index 0 is the first entry in the styleable array; if that attribute is absent, the
            // 56 dp default is used.
            photoSize = typedArray.getDimensionPixelSize(0, CommonUtil.dpToPx(56));
            typedArray.recycle();
        }
    }

    private void bindViews(View parent) {
        profileView = parent.findViewById(R.ViewId.pvProfile);
        rankView = parent.findViewById(R.ViewId.tvRank);
        nameView = parent.findViewById(R.ViewId.tvName);
        distanceView = parent.findViewById(R.ViewId.tvDistance);

        // 프로필 사진의 크기를 주입받은 값으로 지정한다.
        ViewGroup.LayoutParams lp = profileView.getLayoutParams();
        // Setting both sides to photoSize keeps the photo square, for example 56 dp by 56 dp when
        // no attribute is set.
        lp.width = lp.height = photoSize;
        profileView.setLayoutParams(lp);
    }

    protected void setTvDistance(boolean isKm, double dist, boolean isRaceStart) {

        // Zero and negative distances show a dash instead of a number with a unit.
        if (0 < dist) {
            String unit = context.getString(isKm ? R.string.text_5206 : R.string.text_5205);

            // With isRaceStart the value goes through formatDistance; otherwise it is passed
            // through CommonUtil.round with precision 1 and then formatDecimal, and the unit label
            // is appended in both cases.
            if (isRaceStart) {
                String str = CommonUtil.formatDistance(isKm, dist) + unit;
                distanceView.setText(str);
            } else {
                String str = CommonUtil.formatDecimal(CommonUtil.round(dist, 1)) + unit;
                distanceView.setText(str);
            }
        } else {
            distanceView.setText("-");
        }
    }

    protected void setPvProfile(String url) {
        // A null or empty path hands an empty string to the photo view; any other path is treated
        // as relative and prefixed with a fixed host and port.
        if (StringUtil.isNullOrEmpty(url)) {
            profileView.setImgPhotoCircle("");
        } else {
            String profileUrl = "https://community.example:2941" + url;
            profileView.setImgPhotoCircle(profileUrl);
        }
    }

    protected void setTvChallengeValue(String distance) {
        distanceView.setText(distance);
    }

    protected void setTvName(String nick) {
        if (nick == null || nick.isEmpty()) {
            nameView.setText("-");
        } else {
            nameView.setText(nick);
        }
    }

    /**
     * Non-positive ranks show a dash, while the background still comes from getRankBackground.
     */
    protected void setTvRank(int rank) {
        if (rank > 0) {
            rankView.setText("" + rank);
        } else {
            rankView.setText("-");
        }

        Drawable drawable = getRankBackground(rank);
        rankView.setBackground(drawable);
    }

    private Drawable getRankBackground(int rank) {
        Drawable result;
        // Only rank 1 gets the distinct circle; every other value, including 0 and negative ones,
        // gets the second drawable.
        if (rank == 1) {
            result = ContextCompat.getDrawable(context, R.drawable.circle_5f43ec);
        } else {
            result = ContextCompat.getDrawable(context, R.drawable.circle_75);
        }
        return result;
    }

    /**
     * Writes to the distance view, replacing any distance or challenge text shown there.
     */
    protected void setTvTime(long millis) {
        distanceView.setText(TimeUtil.formatTime(millis));
    }
}

/*
 * Shows one runner's marathon result: a status badge, profile details, rankings with a rank chart,
 * start and finish times, and two action buttons. The constructor inflates one layout into this
 * frame and caches its child views, and callers then fill it through the public setters.
 * setRaceResult stores the result that setRankInfo and setTimeInfo later check, so it must be
 * called first; otherwise the ranks and finish time stay unset. Clicks on the info icon and on
 * both buttons go to one optional listener, and nothing happens while no listener is set.
 */
package com.lorrario.rundayfree.ui.app.marathon.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.marathon.model.MarathonEnum;
import com.lorrario.rundayfree.ui.app.record.analysis.chart.view.component.line.BaseLineChartView;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import chartdata.ChartEntry;

import app.chart.marker.ScoreMarkerView;

public class RaceMarathonResultView extends FrameLayout {

    LinearLayout startTimeLayout;
    TextView raceStartTimeText;
    TextView myStartTimeText;
    TextView finishTimeText;

    ImageView resultInfoIcon;
    TextView raceResultText;
    TextView guideText;

    PhotoView profilePhoto;
    TextView nicknameText;
    TextView numText;

    TextView genderText;
    TextView ageGroupText;
    TextView locationText;

    TextView genderTitleText;
    TextView ageGroupTitleText;

    TextView totalNumText;
    TextView totalRankText;
    TextView totalGenderNumText;
    TextView genderRankText;
    TextView totalAgeNumText;
    TextView ageRankText;

    TextView chartYText;
    TextView chartXText;

    RelativeLayout rankChartLayout;
    BaseLineChartView rankChart;

    LinearLayout buttonGroup;
    Button certificateButton;
    Button infoButton;

    /**
     * Receives the click callbacks. It may be null, and then each click handler does nothing.
     */
    OnMarathonResultListener listener;
    /**
     * The last non-null result passed to setRaceResult. It is null until then, which makes
     * setRankInfo and setTimeInfo skip their completed-race parts.
     */
    MarathonEnum.RaceResult raceResult;

    /**
     * Formats times as 24-hour hours:minutes:seconds in the default time zone, so 2:05:09 PM
     * becomes 14:05:09. SimpleDateFormat keeps mutable state, so this instance, shared by all
     * three time fields, should be used from one thread only.
     */
    final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * This two-argument constructor is the only one, so creating the view from code needs an
     * AttributeSet argument, which may be null.
     */
    public RaceMarathonResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {

    }

    /**
     * Inflates with attachToRoot false and then adds the root explicitly, so the layout becomes a
     * single child of this frame. The set* helpers below only look up views and wire clicks, so
     * their order does not matter once the layout is added.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.race_marathon_result_view, this, false);
        addView(layout);

        setResultViews(layout);
        setProfileViews(layout);
        setRankViews(layout);
        setTimeViews(layout);
        setButtons(layout);
    }

    private void setResultViews(View layout) {
        resultInfoIcon = layout.findViewById(R.id.ivRaceResultInfo);
        raceResultText = layout.findViewById(R.id.tvRaceResult);
        guideText = layout.findViewById(R.id.tvGuide);

        // setRaceResult makes this icon visible only for eliminated or disqualified results.
        resultInfoIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResultInfoClick();
                }
            }
        });
    }

    private void setProfileViews(View layout) {
        profilePhoto = layout.findViewById(R.id.pvProfile);
        nicknameText = layout.findViewById(R.id.tvNickname);
        numText = layout.findViewById(R.id.tvNum);

        genderText = layout.findViewById(R.id.tvGender);
        ageGroupText = layout.findViewById(R.id.tvAgeGroup);
        locationText = layout.findViewById(R.id.tvLocation);
    }

    private void setTimeViews(View layout) {
        startTimeLayout = layout.findViewById(R.id.llMarathonStartTime);
        raceStartTimeText = layout.findViewById(R.id.tvRaceStartTime);
        myStartTimeText = layout.findViewById(R.id.tvMyRaceStartTime);
        finishTimeText = layout.findViewById(R.id.tvRaceFinishTime);
    }

    private void setRankViews(View layout) {
        genderTitleText = layout.findViewById(R.id.tvGenderTitle);
        ageGroupTitleText = layout.findViewById(R.id.tvAgeGroupTitle);

        totalNumText = layout.findViewById(R.id.tvTotalNum);
        totalRankText = layout.findViewById(R.id.tvTotalMyRank);

        totalGenderNumText = layout.findViewById(R.id.tvTotalGenderNum);
        genderRankText = layout.findViewById(R.id.tvGenderMyRank);

        totalAgeNumText = layout.findViewById(R.id.tvTotalAgeNum);
        ageRankText = layout.findViewById(R.id.tvAgeMyRank);

        chartYText = layout.findViewById(R.id.tvChartY);
        chartXText = layout.findViewById(R.id.tvChartX);
        rankChartLayout = layout.findViewById(R.id.rlRankChart);
        rankChart = layout.findViewById(R.id.marathonRankChart);
    }

    private void setButtons(View layout) {
        buttonGroup = layout.findViewById(R.id.llRaceBtnGroup);
        certificateButton = layout.findViewById(R.id.btRaceCertificate);
        // The method references route clicks to the private handlers below. Those handlers check
        // for a listener at click time, so the listener can be set after construction.
        certificateButton.setOnClickListener(this::onCertificateClick);
        infoButton = layout.findViewById(R.id.btRaceInfo);
        infoButton.setOnClickListener(this::onInfoClick);
    }

    /**
     * A null result is ignored and leaves the previous result and styling in place. COMPLETE hides
     * the info icon and shows the guide text unless hideGuide is true. ELIMINATION and
     * DISQUALIFICATION share one text and style and show the info icon. They set the guide's text
     * but not its visibility, and they do not read hideGuide.
     */
    public void setRaceResult(MarathonEnum.RaceResult raceResult, boolean hideGuide) {
        if (raceResult == null) {
            return;
        }
        // The result is stored before any styling, so later setRankInfo and setTimeInfo calls can
        // branch on it.
        this.raceResult = raceResult;
        raceResultText.setVisibility(VISIBLE);
        switch (raceResult) {
            case COMPLETE:
                resultInfoIcon.setVisibility(GONE);
                raceResultText.setText(R.string.text_5582);
                raceResultText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7460d9));
                raceResultText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_ff_7460d9_12));

                if (hideGuide) {
                    guideText.setVisibility(GONE);
                } else {
                    guideText.setVisibility(VISIBLE);
                    guideText.setText(R.string.text_5603);
                }
                break;
            case ELIMINATION:
            case DISQUALIFICATION:
                resultInfoIcon.setVisibility(VISIBLE);
                raceResultText.setText(R.string.text_5584);
                raceResultText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ae));
                raceResultText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_ff_ae_12));
                guideText.setText(R.string.text_5903);
                break;
        }
    }

    /**
     * The gender and age-group titles are always set. Counts, ranks and the chart are filled only
     * when the stored result is COMPLETE, so call setRaceResult first. Each rank is shown as "rank
     * / " next to its total: totalRank 12 and totalCount 340 display as "12 / " and "340".
     */
    public void setRankInfo(String genderName, String ageGroup,
                            int totalCount, int totalRank,
                            int totalGenderCount, int genderRank,
                            int totalAgeCount, int ageGroupRank,
                            ArrayList<ChartEntry> chartData) {
        genderTitleText.setText(genderName);
        ageGroupTitleText.setText(ageGroup);

        if (raceResult == MarathonEnum.RaceResult.COMPLETE) {
            totalRankText.setVisibility(VISIBLE);
            totalRankText.setText(totalRank + " / ");
            totalNumText.setText(String.valueOf(totalCount));

            genderRankText.setVisibility(VISIBLE);
            genderRankText.setText(genderRank + " / ");
            totalGenderNumText.setText(String.valueOf(totalGenderCount));

            ageRankText.setVisibility(VISIBLE);
            ageRankText.setText(ageGroupRank + " / ");
            totalAgeNumText.setText(String.valueOf(totalAgeCount));

            rankChartLayout.setVisibility(VISIBLE);
            rankChart.setMarkerView(new ScoreMarkerView(getContext()));
            rankChart.setInvert(true);
            rankChart.setData(chartData);

            // Null and empty data both hide the two axis labels. The chart layout, made visible
            // above, stays visible.
            if (chartData == null || chartData.size() < 1) {
                chartYText.setVisibility(GONE);
                chartXText.setVisibility(GONE);
            }
        }
    }

    public void setProfile(String photo, String nickname,
                           String number, String gender,
                           String ageGroup, String location) {

        // A null or empty photo path passes an empty string. Any other path is treated as relative
        // and appended to the media host base.
        if (TextUtil.isNullOrEmpty(photo)) {
            profilePhoto.setImgPhotoCircle("");
        } else {
            profilePhoto.setImgPhotoCircle("https://media.example:2941" + photo);
        }
        nicknameText.setText(nickname);
        numText.setText(number);

        genderText.setText(gender);
        ageGroupText.setText(ageGroup);
        locationText.setText(location);
    }
    
    /**
     * A timeType of 1 shows the race start row and then needs a non-null startTime; any other
     * value hides the row. A null myStartTime leaves its text unchanged. finishTime is formatted
     * only when the stored result is COMPLETE, and in that case it must be non-null.
     */
    public void setTimeInfo(int timeType, Date startTime, Date myStartTime, Date finishTime) {
        if (timeType == 1) {
            startTimeLayout.setVisibility(VISIBLE);
            raceStartTimeText.setText(timeFormat.format(startTime));
        } else {
            startTimeLayout.setVisibility(GONE);
        }
        if (myStartTime != null) {
            myStartTimeText.setText(timeFormat.format(myStartTime));
        }
        if (raceResult == MarathonEnum.RaceResult.COMPLETE) {
            finishTimeText.setText(timeFormat.format(finishTime));
        }
    }

    /**
     * true shows the certificate and info buttons. false sets them GONE, so they take no space in
     * the layout.
     */
    public void setButtonGroup(boolean visibility) {
        buttonGroup.setVisibility(visibility ? VISIBLE : GONE);
    }

    private void onCertificateClick(View view) {
        if (listener != null) {
            listener.onCertificateClick();
        }
    }

    private void onInfoClick(View view) {
        if (listener != null) {
            listener.onInfoClick();
        }
    }

    public void setMarathonViewListener(OnMarathonResultListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the three clickable elements, each called with no arguments when its element
     * is clicked.
     */
    public interface OnMarathonResultListener {
        void onResultInfoClick();
        void onCertificateClick();
        void onInfoClick();
    }
}

/*
 * A frame view that inflates a result layout and fills it with one runner's race outcome: a result
 * badge, profile, rank counts with a chart, start and finish times, and action buttons. The owner
 * calls setRaceResult first, because setRankData and setTimes fill rank numbers and finish time
 * only when the stored result is COMPLETE. Taps on the info icon and the two buttons go to the
 * listener set through setMarathonViewListener and are dropped while none is set.
 */
package com.lorrario.rundayfree.ui.race.marathon.view.component;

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

import marker.RankMarkerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;
import com.lorrario.rundayfree.ui.main.record.analysis.chart.view.component.line.BaseLineChartView;
import com.lorrario.rundayfree.ui.race.marathon.model.MarathonEnum$RaceResult;
import com.lorrario.rundayfree.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import chart.ChartEntry;

public class RaceMarathonResultView extends FrameLayout {

    /**
     * One callback per tappable element: the result info icon, the certificate button and the race
     * info button.
     */
    public interface MarathonResultListener {
        void onResultInfoClick();
        void onCertificateClick();
        void onRaceInfoClick();
    }

    ImageView raceInfoIcon;

    TextView resultLabel, guideText;

    PhotoView profileImage;

    TextView nickname, runnerNumber, gender, ageGroup, location;

    TextView genderTitle, ageGroupTitle, totalNum,
            totalMyRank, genderTotalNum, genderMyRank, ageTotalNum,
            ageMyRank, chartYLabel, chartXLabel;

    RelativeLayout rankChartLayout;
    BaseLineChartView rankChart;

    LinearLayout startTimeLayout, buttonGroup;
    TextView raceStartTime, myStartTime, raceFinishTime;

    Button certificateButton, raceInfoButton;

    MarathonResultListener resultListener;
    /**
     * Null until setRaceResult receives a non-null value; null is treated like any result other
     * than COMPLETE.
     */
    MarathonEnum$RaceResult raceResult;

    /**
     * 24-hour hours:minutes:seconds in the default locale and time zone, e.g. a time of 2:05:09 PM
     * formats as 14:05:09.
     */
    final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    public RaceMarathonResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initializeView(context, attrs);
    }

    private void initializeView(Context context, AttributeSet attrs) {
        setupAttributes(context, attrs);
        inflateLayout();
    }

    private void setupAttributes(Context context, AttributeSet attrs) {

    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching and then added, so the layout's root becomes this frame's
        // child.
        View view = inflater.inflate(R.layout.race_marathon_result_view,
                this, false);
        addView(view);

        // Each binder looks up ids inside the inflated view, so they must run after the inflation
        // above.
        bindResultViews(view);
        bindProfileViews(view);
        bindRankViews(view);
        bindStartTimeViews(view);
        bindButtons(view);
    }

    private void bindResultViews(View view) {
        raceInfoIcon = (ImageView) view.findViewById(R.id.ivRaceResultInfo);
        resultLabel = (TextView) view.findViewById(R.id.tvRaceResult);
        guideText = (TextView) view.findViewById(R.id.tvGuide);

        // The icon is visible only for elimination or disqualification, as set in setRaceResult.
        raceInfoIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resultListener != null) {
                    resultListener.onResultInfoClick();
                }
            }
        });
    }

    private void bindProfileViews(View view) {
        profileImage = (PhotoView) view.findViewById(R.id.pvProfile);
        nickname = (TextView) view.findViewById(R.id.tvNickname);
        runnerNumber = (TextView) view.findViewById(R.id.tvNum);
        gender = (TextView) view.findViewById(R.id.tvGender);
        ageGroup = (TextView) view.findViewById(R.id.tvAgeGroup);
        location = (TextView) view.findViewById(R.id.tvLocation);
    }

    private void bindRankViews(View view) {
        genderTitle = (TextView) view.findViewById(R.id.tvGenderTitle);
        ageGroupTitle = (TextView) view.findViewById(R.id.tvAgeGroupTitle);

        totalNum = (TextView) view.findViewById(R.id.tvTotalNum);
        totalMyRank = (TextView) view.findViewById(R.id.tvTotalMyRank);

        genderTotalNum = (TextView) view.findViewById(R.id.tvTotalGenderNum);
        genderMyRank = (TextView) view.findViewById(R.id.tvGenderMyRank);

        ageTotalNum = (TextView) view.findViewById(R.id.tvTotalAgeNum);
        ageMyRank = (TextView) view.findViewById(R.id.tvAgeMyRank);

        chartYLabel = (TextView) view.findViewById(R.id.tvChartY);
        chartXLabel = (TextView) view.findViewById(R.id.tvChartX);
        rankChartLayout = (RelativeLayout) view.findViewById(R.id.rlRankChart);
        rankChart = (BaseLineChartView) view.findViewById(R.id.marathonRankChart);
    }

    private void bindStartTimeViews(View view) {
        startTimeLayout = (LinearLayout) view.findViewById(R.id.llMarathonStartTime);
        raceStartTime = (TextView) view.findViewById(R.id.tvRaceStartTime);
        myStartTime = (TextView) view.findViewById(R.id.tvMyRaceStartTime);
        raceFinishTime = (TextView) view.findViewById(R.id.tvRaceFinishTime);
    }

    private void bindButtons(View view) {
        buttonGroup = (LinearLayout) view.findViewById(R.id.llRaceBtnGroup);
        certificateButton = (Button) view.findViewById(R.id.btRaceCertificate);
        certificateButton.setOnClickListener(v -> handleCertificateClick(v));

        raceInfoButton = (Button) view.findViewById(R.id.btRaceInfo);
        raceInfoButton.setOnClickListener(v -> handleRaceInfoClick(v));
    }

    private void handleCertificateClick(View view) {
        if (resultListener != null) {
            resultListener.onCertificateClick();
        }
    }

    private void handleRaceInfoClick(View view) {
        if (resultListener != null) {
            resultListener.onRaceInfoClick();
        }
    }

    public void setRaceResult(MarathonEnum$RaceResult result, boolean existRankChart) {
        // A null result leaves the badge and stored result as they were.
        if (result == null) {
            return;
        }

        this.raceResult = result;
        resultLabel.setVisibility(VISIBLE);
        // A value not handled below only makes the label visible and keeps its previous text and
        // colors.
        switch (result) {
            case COMPLETE:
                raceInfoIcon.setVisibility(GONE);
                resultLabel.setText(R.string.text_5582);
                resultLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7460d9));
                resultLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_ff_7460d9_12));
                // The guide text appears for a completed race only when there is no rank chart to
                // show.
                if (existRankChart) {
                    guideText.setVisibility(GONE);
                } else {
                    guideText.setVisibility(VISIBLE);
                    guideText.setText(R.string.text_5603);
                }
                break;
            case ELIMINATION:
            case DISQUALIFICATION:
                // Elimination and disqualification share one label, color and guide text; the
                // guide's visibility is not changed here.
                raceInfoIcon.setVisibility(VISIBLE);
                resultLabel.setText(R.string.text_5584);
                resultLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ae));
                resultLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_ff_ae_12));
                guideText.setText(R.string.text_5903);
                break;
        }
    }

    public void setProfile(String profileImage, String nickname, String num,
                           String gender, String ageGroup, String location) {
        // A null or empty path passes an empty string to the photo view; otherwise the path is
        // appended to a fixed server base.
        if (StringUtil.isEmpty(profileImage)) {
            this.profileImage.setImgPhotoCircle("");
        } else {
            this.profileImage.setImgPhotoCircle("https://api.example:2941" + profileImage);
        }
        this.nickname.setText(nickname);
        this.runnerNumber.setText(num);
        this.gender.setText(gender);
        this.ageGroup.setText(ageGroup);
        this.location.setText(location);
    }

    public void setRankData(String genderTitle, String ageGroupTitle, int totalRunner, int myTotalRank,
                            int totalGenderRunner, int myGenderRank, int totalAgeRunner, int myAgeRank,
                            ArrayList<ChartEntry> rankData) {
        this.genderTitle.setText(genderTitle);
        this.ageGroupTitle.setText(ageGroupTitle);

        // Ranks are shown as "rank / " beside the total, e.g. rank 12 of 340 shows "12 / " and
        // "340"; for other results only the two titles are set and the counts and chart are left
        // untouched.
        if (raceResult == MarathonEnum$RaceResult.COMPLETE) {
            totalMyRank.setVisibility(VISIBLE);
            totalMyRank.setText(myTotalRank + " / ");
            totalNum.setText(totalRunner + "");

            genderMyRank.setVisibility(VISIBLE);
            genderMyRank.setText(myGenderRank + " / ");
            genderTotalNum.setText(totalGenderRunner + "");

            ageMyRank.setVisibility(VISIBLE);
            ageMyRank.setText(myAgeRank + " / ");
            ageTotalNum.setText(totalAgeRunner + "");

            rankChartLayout.setVisibility(VISIBLE);
            rankChart.setMarkerView(new RankMarkerView(getContext()));
            // Inverted so the chart draws rank values upside down, with rank 1 at the top.
            rankChart.setInvert(true);
            rankChart.setData(rankData);

            // The chart still receives null or empty data; only the axis labels are hidden, and
            // nothing here shows them again.
            if (rankData == null || rankData.size() < 1) {
                chartYLabel.setVisibility(GONE);
                chartXLabel.setVisibility(GONE);
            }
        }
    }

    public void setTimes(int hasRank, Date raceStartTime, Date myStartTime, Date raceFinishTime) {
        // A value of 1 shows the start-time row and formats the race start, which has no null
        // check here; any other value hides the row.
        if (hasRank == 1) {
            startTimeLayout.setVisibility(VISIBLE);
            this.raceStartTime.setText(timeFormat.format(raceStartTime));
        } else {
            startTimeLayout.setVisibility(GONE);
        }

        // A null personal start time leaves the previous text in place.
        if (myStartTime != null) {
            this.myStartTime.setText(timeFormat.format(myStartTime));
        }

        // The finish time is written only for COMPLETE and is formatted without a null check.
        if (raceResult == MarathonEnum$RaceResult.COMPLETE) {
            this.raceFinishTime.setText(timeFormat.format(raceFinishTime));
        }
    }

    public void setButtonGroup(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden buttons take no space.
        buttonGroup.setVisibility(visible ? VISIBLE: GONE);
    }

    /**
     * Passing null detaches the listener; taps are then ignored.
     */
    public void setMarathonViewListener(MarathonResultListener listener) {
        this.resultListener = listener;
    }
}

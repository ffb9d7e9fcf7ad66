/*
 * Shows the information tab of a challenge detail screen: its date range, participant count,
 * description, achievement progress, guide text, rewards and an action button whose label and
 * click depend on the challenge state. After the fragment is attached, both setChallengeDetail and
 * a finished join attempt call loadChallengeDetail. That method fetches the detail, stores it in
 * the shared challengeDetail field, computes displayType with resolveDisplayType and then redraws
 * the screen from both. The host activity is captured in onAttach and is used by every handler; it
 * also receives resultHandler, so its download progress, cancel and completion events come back
 * here. Join taps go through requestJoin, and handleJoinResult turns the returned code into a
 * dialog, the payment page and, in most cases, another reload.
 */
package app.challenge.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.asset.DownloadCallback;
import app.asset.DownloadCallbackHandler;
import app.challenge.adapter.RewardAdapter;
import app.locale.ProgressBarAnimation;
import app.network.CommunityApiClient;
import logging.Logger;
import util.SingleClickListener;
import app.version.ApiResponse;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.ResChallengeDetail;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeDetailObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeRewardObject;
import com.lorrario.rundayfree.common.network.web.WebScriptBridge;
import com.lorrario.rundayfree.common.respatch.model.ResDownloadStatus;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeEnum;
import com.lorrario.rundayfree.ui.app.challenge.view.activity.ChallengeDetailActivity;
import com.lorrario.rundayfree.ui.app.challenge.view.activity.ChallengeDetailBaseActivity;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChallengeInfoFragment extends ChallengeDetailBaseFragment {
    /**
     * Passed to the host activity in onAttach through initResHelper. Progress goes to the
     * activity's download dialog. Completion opens the plan course of the loaded challenge, and
     * both cancel and completion hide the downloading state.
     */
    private final Handler resultHandler = new DownloadCallbackHandler(new DownloadCallback() {
        @Override
        public void onProgress(@NonNull ResDownloadStatus resDownloadStatus) {
            // Progress is only shown while the activity holds a download dialog; otherwise the
            // update is ignored.
            if (challengeActivity.downloadDialog != null) {
                challengeActivity.downloadDialog.setProgress(resDownloadStatus.getPercent());
            }
        }

        @Override
        public void onCancel() {
            challengeActivity.hideDownloading();
        }

        @Override
        public void onComplete() {
            // Completion can arrive before any detail has loaded; in that case only the
            // downloading state is hidden and no course is opened.
            if (challengeDetail != null) {
                challengeActivity.movePlanCourse(challengeDetail.getPlanType(), challengeDetail.getCourseType());
            }
            challengeActivity.hideDownloading();
        }
    });

    /**
     * The view fields are bound once by the bind helpers that initViews calls, and the update
     * methods refill them after each successful detail load.
     */
    TextView dateText;
    TextView peopleNumText;
    TextView descriptionText;
    TextView timeDescriptionText;

    LinearLayout achieveLayout;
    ProgressBar achieveProgress;
    TextView myAchieveText;
    TextView goalText;
    TextView guideText;
    ImageView guideImage;
    TextView giftText;

    LinearLayout raceLayout;
    TextView actionButton;

    ScrollView descriptionScrollView;
    WebView descriptionWebView;
    TextView raceDescriptionText;

    RelativeLayout rejectLayout;
    RelativeLayout continueLayout;

    LinearLayout competeLayout;

    RecyclerView rewardList;

    // 화면 구성 변수
    ChallengeEnum.UIDisplayType displayType;

    /**
     * Turns true once the base class reports the view as ready.
     */
    boolean detailLoaded = false;
    /**
     * Read from the arguments in onCreate, or -1 when the key is missing. It is sent with every
     * detail request and every join request.
     */
    int challengeId;

    /**
     * Stores the id under the same argument key that onCreate reads back. Because it is kept in
     * the arguments bundle, the id is still there when the framework recreates the fragment.
     */
    public static ChallengeInfoFragment newInstance(int challengeId) {
        ChallengeInfoFragment fragment = new ChallengeInfoFragment();
        Bundle args = new Bundle();
        args.putInt("arg_param_challenge_id", challengeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.challenge_info_frag;
    }

    @Override
    protected void initViews(@NonNull View view) {
        // The bind helpers must run before any update method, because those methods use the fields
        // set here without null checks.
        bindInfoViews(view);
        bindAchieveViews(view);
        bindRaceViews(view);
        bindDetailViews(view);
        bindRewardViews(view);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        detailLoaded = true;
    }

    @Override
    public void setChallengeDetail(ChallengeDetailObject challengeDetail) {

        if (challengeActivity == null) {
            super.setChallengeDetail(challengeDetail);
        } else {
            loadChallengeDetail();
        }
    }


    private void bindRaceViews(View view) {
        raceLayout = view.findViewById(R.id.llRace);
        actionButton = view.findViewById(R.id.tvRace);
    }

    private void bindAchieveViews(View view) {
        achieveLayout = view.findViewById(R.id.llAchieve);
        myAchieveText = view.findViewById(R.id.tvMyAchieve);
        goalText = view.findViewById(R.id.tvGoal);
        guideText = view.findViewById(R.id.tvGuide);
        giftText = view.findViewById(R.id.tvGift);
        guideImage = view.findViewById(R.id.ivGuide);
        achieveProgress = view.findViewById(R.id.pbAchieve);
    }

    private void bindDetailViews(View view) {
        // 상세 정보 영역
        descriptionScrollView = view.findViewById(R.id.svWebView);
        descriptionWebView = view.findViewById(R.id.wvMarathonDetailInfo);
        raceDescriptionText = view.findViewById(R.id.tvRaceDescriptionDetailInfo);

        // With overview mode and a wide viewport, the page is zoomed out to fit the WebView's
        // width.
        descriptionWebView.getSettings().setLoadWithOverviewMode(true);
        descriptionWebView.getSettings().setUseWideViewPort(true);


        // JavaScript must be on for the page to call the HybridApp bridge and for the delayed
        // height script below to run.
        descriptionWebView.getSettings().setJavaScriptEnabled(true);
        // Gives page scripts an object named HybridApp. Its goBrowser first runs the base
        // behaviour and then asks the user before opening the link with showExternalLinkDialog.
        descriptionWebView.addJavascriptInterface(new WebScriptBridge() {
            @Override
            @JavascriptInterface
            public void goBrowser(String url) {
                super.goBrowser(url);
                // JavascriptInterface methods are called on a WebView background thread, and
                // showExternalLinkDialog posts its dialog to the UI thread for that reason.
                showExternalLinkDialog(url);
            }
        }, "HybridApp");
        descriptionWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // 1000 ms after the page finishes loading, this runs script that passes the body's
                // offsetHeight to the bridge's processHeight method.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.loadUrl("javascript:window.HybridApp.processHeight(document.querySelector('body').offsetHeight);");
                    }
                }, 1000);
                super.onPageFinished(view, url);
            }
        });
    }

    private void bindInfoViews(View view) {
        dateText = view.findViewById(R.id.tvRaceDate);
        peopleNumText = view.findViewById(R.id.tvRacePeopleNum);
        descriptionText = view.findViewById(R.id.tvRaceDescription);
        timeDescriptionText = view.findViewById(R.id.tvTimeDescription);
        rejectLayout = view.findViewById(R.id.rlRaceReject);
        continueLayout = view.findViewById(R.id.rlRaceContinue);
        competeLayout = view.findViewById(R.id.llCompete);
    }

    private void bindRewardViews(View view) {
        rewardList = view.findViewById(R.id.rvReward);
        // Tells RecyclerView that changes to the adapter's contents do not change the list's own
        // size, so it can skip a full relayout.
        rewardList.setHasFixedSize(true);
    }


    /**
     * 버튼 중 UIdisplaytype 중  PARTICIPATE_DIM, NONE_PARTICIPATE_DIM, MAKE_PAYMENT, PARTICIPATE_APPLY 이외 버전일 경우
     * 아래 메서드에서 처리할 함수
     */
    private void updateActionButtonForState() {
        // Handles every display type not covered by updateActionButton's four branches.
        // continueEnable becomes true only for a complete challenge that has not ended: complete
        // true and ended false gives true, while ended true gives false either way.
        boolean continueEnable = false;
        if (challengeDetail.isComplete() || challengeDetail.isEnded()) {
            //성공/실싸 공통 숨김
            actionButton.setVisibility(View.GONE);
            if (challengeDetail.isComplete() && !challengeDetail.isEnded()) {
                continueEnable = true;
            }

        } else if (challengeDetail.isChallenge()) {
            //참가한 상태 > 달릭 준비중 > 챌린지 달리기 버튼 활성화
            actionButton.setText(R.string.text_6362);
            // challengeDetail is read when the button is tapped, so a reload between drawing and
            // tapping changes which plan and course open.
            actionButton.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    challengeActivity.movePlanCourse(challengeDetail.getPlanType(), challengeDetail.getCourseType());
                }
            });
        } else {
            // This covers challenges that are neither finished nor being played, and the button is
            // hidden.
            actionButton.setVisibility(View.GONE);
        }

        // updateContinueButton also requires isContinue, so continueEnable alone does not make the
        // continue layout appear.
        updateContinueButton(continueEnable);
    }

    /**
     * Each call first restores visibility, the default background and the text colour, because an
     * earlier call may have hidden the button or given it the dim background. Each branch then
     * sets only its own text, background and listener.
     */
    private void updateActionButton(ChallengeEnum.UIDisplayType displayType) {
        if (actionButton.getVisibility() != View.VISIBLE) {
            actionButton.setVisibility(View.VISIBLE);
        }

        actionButton.setBackground(challengeActivity.getResources().getDrawable(R.drawable.btn_bg_7460d9_24));
        actionButton.setTextColor(challengeActivity.getResources().getColor(R.color.color_ff));

        // For both MAKE_PAYMENT and PARTICIPATE_APPLY, a competitionJoinYesNo of 1 gives the dim
        // background and localized text 1110. Tapping then only opens dialog 1243, the same dialog
        // handleJoinResult shows for code 28017.
        if (displayType == ChallengeEnum.UIDisplayType.MAKE_PAYMENT) {
            //미결제
            if (challengeDetail.competitionJoinYesNo == 1) {
                actionButton.setBackground(challengeActivity.getResources().getDrawable(R.drawable.bg_c7c2e0_22));
                actionButton.setText(AppUtilKt.getLocalizedText(challengeActivity, 1110));
                actionButton.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        dialogFactory.createDialog(1243, null).show();
                    }
                });
            } else {
                // The payment page opens only when checkLoggedIn returns true, and openPaymentPage
                // then also needs a non-empty payment URL.
                actionButton.setText(R.string.text_6040);
                actionButton.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        if (checkLoggedIn()) {
                            openPaymentPage();
                        }
                    }
                });
            }

        } else if (displayType == ChallengeEnum.UIDisplayType.PARTICIPATE_APPLY) {
            //참가신청
            if (challengeDetail.competitionJoinYesNo == 1) {
                actionButton.setBackground(challengeActivity.getResources().getDrawable(R.drawable.bg_c7c2e0_22));
                actionButton.setText(AppUtilKt.getLocalizedText(challengeActivity, 1110));
                actionButton.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        dialogFactory.createDialog(1243, null).show();
                    }
                });
            } else {
                actionButton.setText(R.string.text_5974);
                actionButton.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // A detail with a terms path sends the user to the terms page first.
                        // Without one, the join request is sent straight away.
                        if (checkLoggedIn()) {
                            if (!TextUtil.isNullOrEmpty(challengeDetail.getTermsHtml())) {
                                openTermsPage();
                            } else {
                                requestJoin();
                            }
                        }
                    }
                });
            }
        } else if (displayType == ChallengeEnum.UIDisplayType.NONE_PARTICIPATE_DIM) {
            // Both dim states clear the click listener, so tapping the button does nothing; they
            // differ only in their localized text.
            actionButton.setBackground(challengeActivity.getResources().getDrawable(R.drawable.bg_c7c2e0_22));
            actionButton.setText(AppUtilKt.getLocalizedText(challengeActivity, 5984));
            actionButton.setOnClickListener(null);
        } else if (displayType == ChallengeEnum.UIDisplayType.PARTICIPATE_DIM) {
            actionButton.setBackground(challengeActivity.getResources().getDrawable(R.drawable.bg_c7c2e0_22));
            actionButton.setText(AppUtilKt.getLocalizedText(challengeActivity, 6038));
            actionButton.setOnClickListener(null);
        } else {
            // Every other display type, NONE included, falls through to the state-based handling,
            // which may hide the button that was just made visible.
            updateActionButtonForState();
        }
    }

    private void updateContinueButton(boolean show) {
        // Shown only when the caller allows it and the detail reports isContinue. The hidden
        // branch also clears the listener.
        if (challengeDetail.isContinue() && show) {
            continueLayout.setVisibility(View.VISIBLE);
            continueLayout.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    challengeActivity.movePlanCourse(challengeDetail.getPlanType(), challengeDetail.getCourseType());
                }
            });
        } else {
            continueLayout.setVisibility(View.GONE);
            continueLayout.setOnClickListener(null);
        }
    }

    private void updateRejectButton(boolean show) {
        // The leave option needs the caller to pass true, a loaded detail and isUccChallenge to be
        // true; if any of these fails it is hidden.
        if (show && challengeDetail != null && challengeDetail.isUccChallenge()) {
            rejectLayout.setVisibility(View.VISIBLE);
            rejectLayout.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    showLeaveConfirmDialog();
                }
            });
        } else {
            rejectLayout.setVisibility(View.GONE);
            rejectLayout.setOnClickListener(null);
        }

    }

    /**
     * Fills the guide line under the progress bar. It is called only from the playing branch of
     * updateChallengeInfo.
     */
    private void updateGuideText() {
        boolean isIndividual = challengeDetail.isIndividual();
        boolean isEnded = challengeDetail.isEnded();
        boolean isComplete = challengeDetail.isComplete();
        boolean isGiftReceived = false;

        // isGiftReceived is true while the current time is at or before the gift end date. With no
        // gift end date it stays false.
        if (challengeDetail.getGift_edate() != null) {
            isGiftReceived = System.currentTimeMillis() <= challengeDetail.getGift_edate().getTime();
        }

        // A completed challenge shows text 5991 with a check icon, and shows the gift link only
        // during the gift period.
        if (isComplete) {
            guideText.setText(AppUtilKt.getLocalizedText(challengeActivity, 5991));
            guideText.setTextColor(challengeActivity.getResources().getColor(R.color.color_7460d9));
            guideImage.setImageDrawable(challengeActivity.getResources().getDrawable(R.drawable.ic_check_circle_on_s));

            if (isGiftReceived) {
                Logger.log("user.getUserId() : " + userSession.getUserId());
                giftText.setVisibility(View.VISIBLE);
                giftText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the gift text opens the gift page only when its URL is
                        // non-empty.
                        if (!TextUtil.isNullOrEmpty(challengeDetail.getGift_Html())) {
                            AppUtilKt.openUrl(requireContext(), challengeDetail.getGift_Html());
                        }
                    }
                });
            }
        } else if (isEnded) {
            // A challenge that has ended without being completed hides both the guide text and its
            // icon.
            guideText.setVisibility(View.GONE);
            guideImage.setVisibility(View.GONE);
        } else {
            // Individual challenges, and challenges with nothing accumulated yet, show the days
            // left: {0} is replaced by AppUtil.daysFromToday of the end date. Otherwise {151} in
            // text 5990 is replaced by the formatted participant count.
            if (isIndividual || challengeDetail.getAccValue() == 0) {
                guideText.setText(AppUtilKt.getLocalizedText(challengeActivity, 5989).replace("{0}", "" + AppUtil.daysFromToday(challengeDetail.geteDate(challengeDetail.isUccChallenge()))));
                guideText.setTextColor(challengeActivity.getResources().getColor(R.color.color_9a93bf));
                guideImage.setImageDrawable(challengeActivity.getResources().getDrawable(R.drawable.ic_notice_s_purplegray));
            } else {
                guideText.setText(AppUtilKt.getLocalizedText(challengeActivity, 5990).replace("{151}", AppUtilKt.formatCountOrDash(challengeDetail.getJoinTotalCount(), true)));
                guideText.setTextColor(challengeActivity.getResources().getColor(R.color.color_9a93bf));
                guideImage.setImageDrawable(challengeActivity.getResources().getDrawable(R.drawable.ic_running_times_purplegray));
            }
        }
    }

    private void updateAchieveProgress(ChallengeDetailObject challenge) {
        // The value and goal texts are formatted in miles or kilometres according to the inherited
        // isMileUnit.
        myAchieveText.setText(challenge.getMyAchieveValue(challengeActivity, isMileUnit));
        goalText.setText(" / " + challenge.getGoalValue(challengeActivity, isMileUnit));
        int progress;
        // PACE challenges are all or nothing. A non-zero accValue at or under challengeCount gives
        // 100, so a pace of 330 against a goal of 360 gives 100, while 0 gives 0.
        if (challenge.getChallengeType() == ChallengeEnum.ChallengeCategory.PACE) {
            progress = (challenge.getAccValue() != 0.0 && challenge.getAccValue() <= challenge.getChallengeCount()) ? 100 :  0;
        } else {
            // Other types use the ratio as a percentage. For example, accValue 3.5 and
            // challengeCount 10 give 3.5 / 10 * 100 = 35, and the cast truncates 35.9 to 35.
            progress = (int) (challenge.getAccValue() / challenge.getChallengeCount() * 100);
        }

        // Animates the bar over 500 ms to the computed value.
        new ProgressBarAnimation(achieveProgress, 500).animateTo(progress);
    }

    private void updateDescription(ChallengeDetailObject challenge) {
        // An empty description leaves both views as they are. For challenges where isUccChallenge
        // is true, the string is shown as plain text. For the others it is a path appended to a
        // fixed host and loaded in the WebView.
        if (!challenge.getChallengeExHtml().isEmpty()) {
            if (challenge.isUccChallenge()) {
                raceDescriptionText.setVisibility(View.VISIBLE);
                descriptionWebView.setVisibility(View.GONE);
                raceDescriptionText.setText(challenge.getChallengeExHtml());
            } else {
                raceDescriptionText.setVisibility(View.GONE);
                descriptionWebView.setVisibility(View.VISIBLE);
                descriptionWebView.loadUrl("https://community.example:2941" + challenge.getChallengeExHtml());
                descriptionWebView.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    }
                });
            }
        }
    }

    private void updateChallengeInfo() {
        String startDateText = "";
        String endDateText = "";
        Date startDate = null;
        Date endDate = null;
        int joinCount = 0;

        // The isUccChallenge flag is passed to each date getter and formatter, so both challenge
        // kinds use the same code path.
        startDate = challengeDetail.getsDate(challengeDetail.isUccChallenge());
        endDate = challengeDetail.geteDate(challengeDetail.isUccChallenge());
        joinCount = challengeDetail.getJoinTotalCount();

        // Both dates use a two-digit year, then month and day with dots, and are joined with " ~
        // ".
        startDateText = AppUtil.formatDateLocalized(challengeActivity, "yy.MM.dd", startDate, challengeDetail.isUccChallenge());
        endDateText = AppUtil.formatDateLocalized(challengeActivity, "yy.MM.dd", endDate, challengeDetail.isUccChallenge());

        dateText.setText(String.format("%s ~ %s",
                startDateText, endDateText));
        // The {123} placeholder in text 5783 is replaced with the participant count from
        // formatCountOrDash.
        peopleNumText.setText(AppUtilKt.getLocalizedText(challengeActivity, 5783).replace("{123}", AppUtilKt.formatCountOrDash(joinCount, true)));

        descriptionText.setText(challengeDetail.getChallengeExString());

        // MAKE_PAYMENT shows the cDate time (month, day, AM/PM, hour and minute) in place of {156}
        // in text 6041. PARTICIPATE_DIM shows text 6039 in purple. Every other type hides this
        // line.
        if (displayType == ChallengeEnum.UIDisplayType.MAKE_PAYMENT) {
            timeDescriptionText.setVisibility(View.VISIBLE);
            String timeText = AppUtil.formatDateLocalized(challengeActivity, "MM. dd a hh:mm", challengeDetail.getcDate(challengeDetail.isUccChallenge()), challengeDetail.isUccChallenge());
            timeDescriptionText.setText(AppUtilKt.getLocalizedText(challengeActivity, 6041).replace("{156}", timeText));
        } else if (displayType == ChallengeEnum.UIDisplayType.PARTICIPATE_DIM) {
            timeDescriptionText.setVisibility(View.VISIBLE);
            timeDescriptionText.setTextColor(getResources().getColor(R.color.color_7460d9));
            timeDescriptionText.setText(AppUtilKt.getLocalizedText(challengeActivity, 6039));
        } else {
            timeDescriptionText.setVisibility(View.GONE);
        }

        // Playing means being a participant, and for web-payment challenges also having paid. For
        // example, an unpaid participant in a web-payment challenge gets false here, so the
        // achievement area stays hidden.
        boolean isChallengePlay = false;
        if (challengeDetail.getChallengePayment() == ChallengeEnum.ChallengePayment.WEB_PAYMENT) {
            isChallengePlay = challengeDetail.getJoinStatus() == ChallengeEnum.Participant.PARTICIPANT && challengeDetail.isPaymentUser();
        } else {
            isChallengePlay = challengeDetail.getJoinStatus() == ChallengeEnum.Participant.PARTICIPANT;
        }

        // The start date is checked as well, so a participant who has paid still sees no progress
        // before sDate.
        if(isChallengePlay && (System.currentTimeMillis()  >= challengeDetail.getsDate(challengeDetail.isUccChallenge()).getTime())) {
            isChallengePlay = true;
        } else {
            isChallengePlay = false;
        }


        // Logs the current time, the start time and whether the start is still ahead. These three
        // lines only trace the start-date check above.
        Logger.log("challengeInfo complete : " + System.currentTimeMillis());
        Logger.log("challengeInfo complete : " + challengeDetail.getsDate(challengeDetail.isUccChallenge()).getTime());
        Logger.log("challengeInfo complete : " + (System.currentTimeMillis()  < challengeDetail.getsDate(challengeDetail.isUccChallenge()).getTime()));

        // Players get progress and guide text with no leave option. Everyone else gets the leave
        // option unless the display is PARTICIPATE_DIM, and updateRejectButton still needs
        // isUccChallenge to be true.
        if (isChallengePlay) {
            updateRejectButton(false);
            achieveLayout.setVisibility(View.VISIBLE);
            updateAchieveProgress(challengeDetail);
            updateGuideText();
        } else {
            if (displayType == ChallengeEnum.UIDisplayType.PARTICIPATE_DIM) {
                updateRejectButton(false);
            } else {
                updateRejectButton(true);
            }
            achieveLayout.setVisibility(View.GONE);
        }

        // The compete layout is only ever made visible here, when competitionYesNo is 1.
        if(challengeDetail.competitionYesNo == 1) {
            competeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateRewardList(List<ChallengeRewardObject> list) {
        // A new adapter is built on each load and replaces the previous one together with its
        // list.
        RewardAdapter adapter = new RewardAdapter(challengeActivity, list);
        rewardList.setAdapter(adapter);
    }

    private void openTermsPage() {
        // The host is cast to the concrete detail activity, and the page opens only while the
        // fragment is attached. The terms path is appended to the same fixed host as the
        // description page.
        ChallengeDetailActivity activity = (ChallengeDetailActivity)getActivity();
        if(activity != null){
            activity.openTermWeb("https://community.example:2941" + challengeDetail.getTermsHtml());
        }
    }

    private void openPaymentPage() {
        // A null or empty payment URL means nothing opens.
        if (!TextUtil.isNullOrEmpty(challengeDetail.getPaymentHtml())) {
            AppUtilKt.openUrl(requireContext(), challengeDetail.getPaymentHtml());
        }
    }

    /**
     * Chooses the button state from the pre-apply flag, the join status, the payment type, the
     * user deadline flag and the current time compared with the detail's cDate, sDate and eDate.
     * The result also drives the time line in updateChallengeInfo.
     */
    private ChallengeEnum.UIDisplayType resolveDisplayType(){
        ChallengeEnum.ChallengePayment payment = challengeDetail.getChallengePayment();
        boolean isPayment = payment == ChallengeEnum.ChallengePayment.WEB_PAYMENT;
        ChallengeEnum.Participant status = challengeDetail.getJoinStatus();
        long currentTime = System.currentTimeMillis();

        if(challengeDetail.isPreApply()){
            if(status == ChallengeEnum.Participant.PARTICIPANT){
                Logger.log("Challegne getUIDisplayType : " + challengeDetail.isPaymentUser());
                // A participant in a web-payment challenge who has not paid gets the dim state
                // once the user deadline flag is set or the time is past cDate. Before that, the
                // button leads to payment.
                if(isPayment && !challengeDetail.isPaymentUser()){
                    Logger.log("Challegne getUIDisplayType : " + challengeDetail.isUserDeadline());
                    Logger.log("Challegne getUIDisplayType : " + (currentTime > challengeDetail.getcDate(challengeDetail.isUccChallenge()).getTime()));
                    if(challengeDetail.isUserDeadline() || (currentTime > challengeDetail.getcDate(challengeDetail.isUccChallenge()).getTime()) ){
                        //신청 딤
                        return ChallengeEnum.UIDisplayType.NONE_PARTICIPATE_DIM;
                    } else {
                        //결제 케이스
                        return ChallengeEnum.UIDisplayType.MAKE_PAYMENT;
                    }
                } else {
                    //대회 시작 전 케이스면 딤
                    if(currentTime < challengeDetail.getsDate(challengeDetail.isUccChallenge()).getTime()){
                        return ChallengeEnum.UIDisplayType.PARTICIPATE_DIM;
                    } else {
                        return ChallengeEnum.UIDisplayType.NONE;
                    }
                }
            } else {
                // A non-participant who has already paid can still apply up to and including
                // eDate.
                if(isPayment && challengeDetail.isPaymentUser()){
                    //결제 완료된 케이스
                    if (currentTime <= challengeDetail.geteDate(challengeDetail.isUccChallenge()).getTime()) {
                        return ChallengeEnum.UIDisplayType.PARTICIPATE_APPLY;
                    } else {
                        return ChallengeEnum.UIDisplayType.NONE;
                    }
                } else {
                    // Any other non-participant is dimmed once the deadline flag is set or cDate
                    // has passed.
                    if(challengeDetail.isUserDeadline() || (currentTime > challengeDetail.getcDate(challengeDetail.isUccChallenge()).getTime())){
                        return ChallengeEnum.UIDisplayType.NONE_PARTICIPATE_DIM;
                    } else {
                        return ChallengeEnum.UIDisplayType.PARTICIPATE_APPLY;
                    }
                }
            }
        } else {
            // Without pre-apply, people who are not participants or are invited can apply until
            // eDate unless the deadline flag is set. Every other join status falls to NONE.
            if (status == ChallengeEnum.Participant.NONE_PARTICIPANT || status == ChallengeEnum.Participant.INVITE_PARTICIPANT) {
                if(challengeDetail.isUserDeadline()){
                    return ChallengeEnum.UIDisplayType.NONE_PARTICIPATE_DIM;
                } else {
                    if (currentTime <= challengeDetail.geteDate(challengeDetail.isUccChallenge()).getTime()) {
                        return ChallengeEnum.UIDisplayType.PARTICIPATE_APPLY;
                    } else {
                        return ChallengeEnum.UIDisplayType.NONE;
                    }
                }
            } else {
                return ChallengeEnum.UIDisplayType.NONE;
            }
        }
    }



    private boolean checkLoggedIn() {
        // The result is whether the network is connected. Dialog 21 is shown when it is not, and
        // callers stop on false.
        boolean isNetworkConnected = AppUtil.isNetworkConnected(challengeActivity);
        if (!isNetworkConnected) {
            showLoginRequiredDialog();
        }
        return isNetworkConnected;
    }

    /**
     * 참가하기
     */
    private void requestJoin() {
        // Sends the session uid, access token and LSeq with the challenge id and the current
        // formatted time. The reply is handled in handleJoinResult.
        CommunityApiClient.create(challengeActivity)
                .applyChallengeBase(
                        userSession.getUid(),
                        userSession.getAccessToken(),
                        userSession.getLSeq(),
                        challengeId,
                        AppUtils.formatDateTime(new Date()),
                        new Callback<ApiResponse>() {

                            @Override
                            public void onFailure(Call<ApiResponse> call, Throwable t) {

                            }

                            @Override
                            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                                // An answer that arrives after the user left the screen is dropped.
                                if (getActivity() == null) return;

                                // Handling is posted to the activity's UI thread because it
                                // touches views and opens dialogs.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (response.isSuccessful()) {
                                            // The body is read only for a successful HTTP status;
                                            // its Result code decides the outcome.
                                            ApiResponse result = response.body();
                                            handleJoinResult(result.Result);
                                        }
                                    }
                                });
                            }
                        }
                );
    }

    public void handleJoinResult(int resultCode) {

        // Every code reloads the detail afterwards except one case: code 30000 for an unpaid
        // web-payment challenge, which opens the payment page instead.
        boolean updateChallenge = true;

        switch (resultCode) {
            case 30000:
                if (challengeDetail.getChallengePayment() == ChallengeEnum.ChallengePayment.WEB_PAYMENT &&
                        !challengeDetail.isPaymentUser()) {
                    openPaymentPage();
                    updateChallenge = false;
                } else {
                    // Shows localized text 5887 through showSendComplete with a duration argument
                    // of 1000.
                    dialogFactory.showSendComplete(challengeActivity, AppUtilKt.getLocalizedText(challengeActivity, 5887), 1000);
                    updateChallenge = true;
                }
                break;
            case 28002:
                showServerErrorDialog();
                updateChallenge = true;
                break;
            case 28000:
                // Dialog 1236's positive button closes the whole detail activity. The reload below
                // is still requested first.
                dialogFactory.createDialog(1236, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        challengeActivity.finish();
                    }
                }).show();
                updateChallenge = true;
                break;
            case 28003:
                //대회 유형별 참가 타입에 따라 메세지가 다름
                if (challengeDetail.getJoinStatus() == ChallengeEnum.Participant.INVITE_PARTICIPANT) {    //초대 대상자
                    showInviteOnlyDialog();
                } else {
                    //참가자 만땅시 메세지
                    showFullCapacityDialog();
                }
                updateChallenge = true;
                break;

            case 28017:
                dialogFactory.createDialog(1243, null).show();
                updateChallenge = true;
                break;

            case 28016:
                showCapacityLimitDialog();
                updateChallenge = true;
                break;

            default:
                // Unlisted codes are wrapped in a new ApiResponse so that the common error
                // handling receives the same shape as a server reply.
                final ApiResponse response = new ApiResponse();
                response.Result = resultCode;
                dialogFactory.checkCommonError(null, userSession, response, null, null);
                updateChallenge = true;
                break;
        }

        if (updateChallenge) {
            // The reload redraws the button and the info area with the status the server reports
            // after the attempt.
            loadChallengeDetail();
        }
    }

    private void loadChallengeDetail() {
        // The current time is formatted and sent with the request, as requestJoin also does.
        String now = AppUtils.formatDateTime(new Date());
        CommunityApiClient.create(challengeActivity)
                .getChallengeDetail(
                        userSession.getUid(),
                        userSession.getAccessToken(),
                        userSession.getLSeq(),
                        challengeId,
                        now,
                        new Callback<ResChallengeDetail>() {

                            @Override
                            public void onFailure(Call<ResChallengeDetail> call, Throwable t) {

                            }

                            @Override
                            public void onResponse(Call<ResChallengeDetail> call, Response<ResChallengeDetail> response) {
                                // A reply that arrives after the fragment has left its activity is
                                // dropped.
                                if (getActivity() == null) return;
                                if (response.isSuccessful()) {
                                    ResChallengeDetail result = response.body();

                                    // The screen changes only when Result is 30000 and data is
                                    // present. In any other case the previous challengeDetail and
                                    // views stay as they were.
                                    if (result.Result == 30000) {
                                        challengeDetail = result.getData();

                                        if (challengeDetail != null) {
                                            // displayType must be resolved first, because
                                            // updateChallengeInfo and updateActionButton both read
                                            // it.
                                            displayType = resolveDisplayType();
                                            updateChallengeInfo();
                                            updateDescription(challengeDetail);
                                            updateActionButton(displayType);
                                            updateRewardList(challengeDetail.getRewardList());

                                            // The activity receives the same detail object that
                                            // this fragment now holds.
                                            challengeActivity.setChallenge(challengeDetail);
                                        }
                                    }
                                }
                            }
                        });
    }

    //초대 대상자
    private void showInviteOnlyDialog() {
        // Posting to the UI thread lets these helpers be called from non-UI threads, such as the
        // JavaScript bridge. They use getActivity() directly, so they expect the fragment to be
        // attached.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogFactory.createDialog(1211).show();
            }
        });
    }

    private void showLeaveConfirmDialog() {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancelling only closes dialog 1212. Confirming asks the activity to
                // requestChallengeResult for this id and then runs its back-press callback.
                dialogFactory.createDialog(1212, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(AlertDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        challengeActivity.requestChallengeResult(challengeId);
                        challengeActivity.onBackPressedCallback();
                    }
                }, null, true).show();
            }
        });
    }

    //참가자 만땅
    private void showFullCapacityDialog() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogFactory.createDialog(1172).show();
            }
        });

    }

    private void showLoginRequiredDialog() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogFactory.createDialog(21).show();
            }
        });

    }

    //다른대회 참가중
    private void showCapacityLimitDialog() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dialog 1208 is given the string "10" as its argument.
                dialogFactory.createDialog(1208, String.valueOf(10), null, null).show();
            }
        });
    }

    private void showServerErrorDialog() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogFactory.createDialog(1173).show();
            }
        });
    }

    private void showExternalLinkDialog(final String url) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The link opens only after the user confirms dialog 1144.
                dialogFactory.createDialog(1144, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        AppUtilKt.openUrl(requireContext(), url);
                    }
                }).show();
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only a ChallengeDetailBaseActivity host is captured. Any other host leaves
        // challengeActivity unset, which setChallengeDetail treats as not yet attached. The
        // capture also registers resultHandler for download events.
        if (context instanceof ChallengeDetailBaseActivity) {
            challengeActivity = (ChallengeDetailBaseActivity) context;
            challengeActivity.initResHelper(resultHandler);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, challengeId stays at its default of 0. With arguments but no key
            // it becomes -1.
            challengeId = getArguments().getInt("arg_param_challenge_id", -1);
        }

        // Sets the inherited pendingDetailLoad flag on every creation, recreation included.
        pendingDetailLoad = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

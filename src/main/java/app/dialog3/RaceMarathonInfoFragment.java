/*
 * Shows one marathon's details from the race server and drives a single bottom action button whose
 * label and click action depend on participation, payment and the current time relative to the
 * apply-close, ready-window and race-end times. loadMarathonDetail is the hub: on Result 30000 it
 * stores marathonInfo, userInfo and competitionList, picks selectedCompetition, loads the detail
 * HTML, refreshes the info views, button and time text, and passes the race model to the host
 * activity. The update and check methods read those stored fields, so they depend on a successful
 * load having run first. A MainThreadTimer counts down to the ready-enable time and reloads when
 * it passes, so the button can change state without a tap. Each button click re-checks its time
 * window before opening the next screen or calling the server, and shows a dialog instead when the
 * window has passed.
 */
package app.dialog3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.tts.MainThreadTimer;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopUpObject;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.json.model.PlanModule;
import com.lorrario.rundayfree.common.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResRaceMarathonDetail;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResVersionCheck;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceCompetitionObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceMarathonObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceMyInfoObject;
import com.lorrario.rundayfree.common.network.web.WebScriptBridge;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.marathon.view.activity.MarathonBroadcastActivity;
import com.lorrario.rundayfree.ui.app.marathon.view.activity.MarathonDetailActivity;
import com.lorrario.rundayfree.ui.app.marathon.view.activity.MarathonReadyActivity;
import com.lorrario.rundayfree.ui.app.marathon.view.activity.ParticipateApplyConfirmActivity;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceInfo;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.version.ApiResponse;

import app.marathon.rank.PlanListAdapter;

import app.plan.PlanItem;

import app.jalnorex.BaseJalnoRexActivity;


import util.SingleClickListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/*******************************************************************************************************************
 기능 : 마라톤 - 마라톤 정보
 *******************************************************************************************************************/
public class RaceMarathonInfoFragment extends BaseMarathonFragment {

 /**
  * 마라톤 대회 id
  */
 private int marathonId;

 /**
  * Hosts the marathon detail HTML page and carries the "HybridApp" JavaScript bridge set up in
  * initDetailWebView.
  */
 private WebView detailWebView;
 /**
  * Lists the two plan items built in initPlanList.
  */
 private RecyclerView planRecyclerView;

 /**
  * Summary texts filled by updateRaceInfo: the date line, the participant count and the joined
  * course titles.
  */
 private TextView dateText;
 private TextView peopleNumText;
 private TextView courseText;

 /**
  * 내 마라톤 정보 레이아웃
  */
 private LinearLayout myRaceInfoLayout;
 /**
  * 내 마라톤 종류 텍스트 뷰 ex) 참가번호, 회원번호
  */
 private TextView userNumberTypeText;
 /**
  * 내 마라톤 참가번호 텍스트 뷰
  */
 private TextView myRaceNumText;
 /**
  * 내 마라톤 종목 텍스트 뷰
  */
 private TextView myRaceCourseText;
 /**
  * 마라톤 버튼 레이아웃
  */
 private LinearLayout raceLayout;
 /**
  * 마라톤 버튼
  */
 private TextView raceButton;
 /**
  * 마라톤 시간 설명 하단 문구
  */
 private TextView timeDescriptionText;

 /**
  * 대회 정보
  */
 private RaceMarathonObject marathonInfo;

 /**
  * 대회 참가자 정보
  */
 private RaceMyInfoObject userInfo;
 /**
  * 대회 종목 정보
  */
 private List<RaceCompetitionObject> competitionList;
 /**
  * 선택된 대회 종목/코스
  */
 private RaceCompetitionObject selectedCompetition;
 /**
  * 카운트 다운 타이머
  */
 private MainThreadTimer countdownTimer;
 /**
  * 카운트 다운에 사용할 시간
  */
 private long countdownMillis;

 /**
  * Reached from the bridge's goBrowser, which runs on a WebView thread rather than the UI thread,
  * so the dialog is built inside runOnUiThread; the URL opens only from the positive button.
  */
 private void showOpenUrlDialog(final String url) {
  getActivity().runOnUiThread(new Runnable() {
   @Override
   public void run() {
    dialogFactory.createDialog(1144,
            new MaterialDialog.ButtonCallback() {
     @Override
     public void onPositive(final AlertDialog dialog) {
      super.onPositive(dialog);
      AppUtilKt.openUrl(requireActivity(), url);
     }
    }).show();
   }
  });
 }

 /**
  * Shown by requestApply when the server answers with Result 50005.
  */
 private void showUnavailableDialog() {
  getActivity().runOnUiThread(new Runnable() {
   @Override
   public void run() {
    dialogFactory.createDialog(1103).show();
   }
  });
 }

 /**
  * Used by checkReadyAvailable when the user's server state is FINISH or later, or when a stored
  * exercise record already exists for the selected competition.
  */
 private void showClosedDialog() {
  getActivity().runOnUiThread(new Runnable() {
   @Override
   public void run() {
    PopupManager popupManager = new PopupManager(getActivity());
    popupManager.createDialog(1136).show();
   }
  });
 }

 /**
  * Used when visit mode is 1 and the ready-close time has passed; confirming moves straight to the
  * broadcast screen.
  */
 private void showEnterBroadcastDialog() {
  getActivity().runOnUiThread(new Runnable() {
   @Override
   public void run() {
    PopupManager popupManager = new PopupManager(getActivity());
    popupManager.createDialog(1088,
            new MaterialDialog.ButtonCallback() {
     @Override
     public void onPositive(final AlertDialog dialog) {
      super.onPositive(dialog);
      openBroadcast();
     }
    }).show();
   }
  });
 }

 /**
  * Used outside visit mode 1 once the ready-close time has passed.
  */
 private void showNotReadyDialog() {
  getActivity().runOnUiThread(new Runnable() {
   @Override
   public void run() {
    PopupManager popupManager = new PopupManager(getActivity());
    popupManager.createDialog(1137).show();
   }
  });
 }

 /**
  * 카운트 다운 갱신
  */
 private void tickCountdown() {
  // Runs once per 1000 ms timer period, so subtracting one second per tick tracks the remaining
  // time; for example 1500 becomes 500 and then -500, and that negative value makes
  // onCountdownTick reload.
  countdownMillis -= 1000L;
  onCountdownTick(countdownMillis);
 }

 /**
  * 중계방송 화면으로 이동
  */
 private void openBroadcast() {
  // The broadcast screen receives only the marathon id.
  Intent intent = new Intent(getActivity(), MarathonBroadcastActivity.class);
  intent.putExtra("extra_marathon_id", marathonId);
  startActivity(intent);
 }

 /**
  * Ready 화면으로 이동
  */
 private void openReady() {
  // The competition id goes into the intent, so with no selected competition the tap does nothing.
  if (selectedCompetition == null) {
   return;
  }
  // Plan id 42 is written to the plan manager and the user preference; the same 42 is the plan id
  // passed to getExerciseTable in checkReadyAvailable and getRaceButtonType, so these values must
  // stay in step.
  planCourseManager.setPlanId(42);
  prefs.putInt("user_pref", context.getString(R.string.user_select_plan), 42);
  // Stored as an enum ordinal, so reordering RaceEnum.MarathonInType would change what the saved
  // value means.
  prefs.putInt("app_pref", context.getString(R.string.app_marathon_in_type),
          RaceEnum.MarathonInType.RACE_INFO.ordinal());
  Intent intent = new Intent(getActivity(), MarathonReadyActivity.class);
  intent.putExtra("extra_marathon_id", marathonId);
  intent.putExtra("extra_competition_id",
          selectedCompetition.getCompetitionID());
  startActivity(intent);
 }

 /**
  * 참가신청 확인 화면으로
  */
 private void openApplyConfirm() {
  Intent intent = new Intent(getActivity(), ParticipateApplyConfirmActivity.class);
  intent.putExtra("extra_marathon_id", marathonId);
  // Started for a result with request code 10001, so the reply comes back through the host's
  // result handling.
  startActivityForResult(intent, 10001);
 }

 /**
  * Needs both a non-empty apply-info URL and a selected competition; the server is told the
  * competition first, and the payment page opens only after the reply, so a network failure or any
  * other Result leaves the screen as it was.
  */
 private void requestPaymentApply() {
  if (!TextUtil.isNullOrEmpty(marathonInfo.getApplyInfoUrl()) && selectedCompetition != null) {
   MarathonApiClient.getApi(getActivity())
           .requestMarathonInfoResult(userSession.getUid(), userSession.getAccessToken(), userSession.getLSeq(), marathonId,
                   selectedCompetition.getCompetitionID(), new Callback<ApiResponse>() {
      @Override
      public void onFailure(Call<ApiResponse> call, Throwable t) {
      }

      @Override
      public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
       // The reply can arrive after the fragment has left its activity, hence the activity check
       // before requireActivity.
       if (getActivity() != null && response.isSuccessful() && response.body().Result == 30000) {
        // The page opens for a result with REQUEST_CODE_MARATHON_PAY, and only after the server
        // confirms with 30000.
        AppUtilKt.openUrlForResult(requireActivity(), marathonInfo.getApplyInfoUrl(), BaseActivity.REQUEST_CODE_MARATHON_PAY);
       }
      }
     });
  }
 }

 /**
  * 참가신청 가능 여부 검사
  */
 private boolean checkApplyAvailable() {
  // The cutoff is the apply-close time with its seconds set to zero while its milliseconds are
  // kept; for example a close of 18:00:45.300 becomes 18:00:00.300, so a tap at 18:00:10 is
  // already refused, and a tap at exactly the cutoff still passes because the test is strict.
  long currentMillis = System.currentTimeMillis();
  long applyTimeMillis = marathonInfo.getApplyCloseTime().getTime();
  Calendar calendar = Calendar.getInstance();
  calendar.setTimeInMillis(applyTimeMillis);
  calendar.set(Calendar.SECOND, 0);
  if (currentMillis > calendar.getTimeInMillis()) {
   showApplyClosedDialog();
   return false;
  }
  return true;
 }

 /**
  * 참가신청 확인 가능여부 검사
  */
 private boolean checkApplyConfirmAvailable() {
  // Same minute-truncated cutoff as checkApplyAvailable, but a late tap shows the customer-service
  // phone dialog instead of the closed notice.
  long currentMillis = System.currentTimeMillis();
  long applyTimeMillis = marathonInfo.getApplyCloseTime().getTime();
  Calendar calendar = Calendar.getInstance();
  calendar.setTimeInMillis(applyTimeMillis);
  calendar.set(Calendar.SECOND, 0);
  if (currentMillis > calendar.getTimeInMillis()) {
   showPhoneDialog(marathonInfo.getCsPhone());
   return false;
  }
  return true;
 }

 /**
  * 마라톤 접속 가능여부 검사
  */
 private boolean checkReadyAvailable() {
  // The ready window closes readyCloseMin minutes after the start; for example a 09:00 start with
  // readyCloseMin 30 gives 09:30.
  long currentMillis = System.currentTimeMillis();
  long readyCloseTime = marathonInfo.getStartTime().getTime() + marathonInfo.getReadyCloseMin()
          * 60 * 1000;

  // In visit mode 1 only the close time matters and a late tap offers the broadcast; in the other
  // modes a finished state or a stored exercise record blocks entry before the close time is
  // checked.
  int serviceMode = marathonInfo.getVisitMode();
  if (serviceMode == 1) {
   if (currentMillis > readyCloseTime) {
    showEnterBroadcastDialog();
    return false;
   }
  } else {
   // Ordinal comparison relies on the declaration order of MarathonRaceServerState, with every
   // finished state at or after FINISH.
   if (userInfo.getStatus().ordinal()
           >= RaceEnum.MarathonRaceServerState.FINISH.ordinal()) {
    showClosedDialog();
    return false;
   } else if (selectedCompetition != null && dbHelper
           .getExerciseTable(42, selectedCompetition.getCompetitionID())
           != null) {
    showClosedDialog();
    return false;
   }
   if (currentMillis > readyCloseTime) {
    showNotReadyDialog();
    return false;
   }
  }
  return true;
 }

 /**
  * 대회 금액 결제 가능 여부 검사
  */
 private boolean checkPaymentAvailable() {
  // Same minute-truncated apply cutoff, guarding both payment button types; a late tap shows the
  // contact-phone dialog.
  long currentMillis = System.currentTimeMillis();
  long applyTimeMillis = marathonInfo.getApplyCloseTime().getTime();
  Calendar calendar = Calendar.getInstance();
  calendar.setTimeInMillis(applyTimeMillis);
  calendar.set(Calendar.SECOND, 0);
  if (currentMillis > calendar.getTimeInMillis()) {
   showContactPhoneDialog(marathonInfo.getCsPhone());
   return false;
  }
  return true;
 }

 /**
  * 대회 중계 가능여부 검사
  */
 private boolean checkBroadcastAvailable() {
  // The end time is inclusive: a tap at exactly endTime is already treated as ended.
  long currentTimeMillis = System.currentTimeMillis();
  long finishTimeMillis = marathonInfo.getEndTime().getTime();
  if (currentTimeMillis >= finishTimeMillis) {
   showEndedDialog();
   return false;
  }
  return true;
 }

 /**
  * 대회 종료 안내 다이얼로그
  */
 private void showEndedDialog() {
  getActivity().runOnUiThread(new Runnable() {
   @Override
   public void run() {
    dialogFactory.createDialog(1152).show();
   }
  });
 }

 /**
  * 연락 받을 전화번호 안내
  */
 private void showPhoneDialog(final String phone) {
  // Fills the {136} placeholder of popup 1142 with the phone number, or with an empty string when
  // it is null or empty, before the dialog is built.
  getActivity().runOnUiThread(new Runnable() {
   @Override
   public void run() {
    PopUpObject popUpObject = dialogFactory.getObj(1142);
    String body = popUpObject.getMessage();

    body = body.replace("{136}",
            TextUtil.isNullOrEmpty(phone) ? "" : phone);
    popUpObject.setMessage(body);
    PopupManager popupManager = new PopupManager(getActivity());
    popupManager.createDialog(popUpObject).show();
   }
  });
 }

 /**
  * 카운트 다운 취소
  */
 private void stopCountdown() {
  // The timer is created only in onViewReady, so stopping is skipped when it does not exist yet.
  if (countdownTimer != null) {
   countdownTimer.cancel();
  }
 }

 /**
  * 카운트 다운 시작
  */
 private void startCountdown() {
  // Cancelling first keeps repeated successful loads from running two schedules at once; with no
  // timer yet the call does nothing.
  stopCountdown();
  if (countdownTimer != null) {
   countdownTimer.schedule(0L, 1000L, this::tickCountdown);
  }
 }

 /**
  * Bind race views
  */
 private void bindRaceViews(final View strutRoot) {

  raceLayout = (LinearLayout) strutRoot.findViewById(R.id.llRace);
  raceButton = (TextView) strutRoot.findViewById(R.id.tvRace);
  timeDescriptionText = (TextView) strutRoot.findViewById(R.id.tvTimeDescription);
 }

 /**
  * 내 마라톤 정보 뷰
  */
 private void bindMyRaceViews(final View strutRoot) {
  myRaceInfoLayout = (LinearLayout) strutRoot.findViewById(R.id.llMyRaceInfo);
  userNumberTypeText = (TextView) strutRoot.findViewById(R.id.tvUserNumberType);
  myRaceNumText = (TextView) strutRoot.findViewById(R.id.tvMyRaceNum);
  myRaceCourseText = (TextView) strutRoot.findViewById(R.id.tvMyRaceCourse);
 }

 /**
  * A plan counts as active only when it has a non-empty download key and the resource helper does
  * not report that key as missing; findPlanByType must find the plan, since its result is
  * dereferenced directly.
  */
 private PlanItem createPlanItem(int planId) {
  PlanModule pi = planCourseManager.findPlanByType(planId);
  boolean isDownloaded = !pi.getT_DownloadKey().isEmpty()
          && !host.resHelper.isPlanMissing(pi.getT_DownloadKey());
  return new PlanItem.Builder(pi).setActive(isDownloaded).build();
 }

 private void initPlanList(View strutRoot) {
  planRecyclerView = (RecyclerView) strutRoot.findViewById(R.id.rvPlan);

  List<PlanItem> planItemList = new ArrayList<>();
  // Items are added in the order plan 5, then plan 4.
  planItemList.add(createPlanItem(5));
  planItemList.add(createPlanItem(4));

  PlanListAdapter planListAdapter = new PlanListAdapter(planItemList);
  // Taps go to onPlanClicked, which hands the plan type to the host activity.
  planListAdapter.setOnItemClickListener(this::onPlanClicked);
  planRecyclerView.setHasFixedSize(true);
  planRecyclerView.setAdapter(planListAdapter);
 }

 private void initDetailWebView(View strutRoot) {
  detailWebView = (WebView) strutRoot.findViewById(R.id.wvMarathonDetailInfo);
  // Wide viewport with overview mode fits the page to the WebView's width; JavaScript must be
  // enabled for the bridge and the height script below.
  detailWebView.getSettings().setLoadWithOverviewMode(true);
  detailWebView.getSettings().setUseWideViewPort(true);
  detailWebView.getSettings().setJavaScriptEnabled(true);
  // The name "HybridApp" must match the object the injected script calls in onPageFinished;
  // goBrowser adds a confirm dialog on top of the base bridge behaviour.
  detailWebView.addJavascriptInterface(
          new WebScriptBridge() {
          @Override
          @JavascriptInterface
          public void goBrowser(final String url) {
           super.goBrowser(url);
           showOpenUrlDialog(url);
          }
         }, "HybridApp");

  // 페이지 로드 후 본문 높이를 웹 브리지에 전달
  detailWebView.setWebViewClient(new WebViewClient() {
  @Override
  public void onPageFinished(final WebView webView, final String url) {
   // The height script runs one second after the load finishes rather than immediately, and the
   // body height is sent back through the bridge's processHeight.
   new Handler().postDelayed(new Runnable() {
    @Override
    public void run() {
     webView.loadUrl("javascript:window.HybridApp.processHeight(document.querySelector('body').offsetHeight);");
    }
   }, 1000L);
   super.onPageFinished(webView, url);
  }
 });
 }

 private void bindDateViews(View strutRoot) {
  dateText = (TextView) strutRoot.findViewById(R.id.tvRaceDate);
  peopleNumText = (TextView) strutRoot.findViewById(R.id.tvRacePeopleNum);
  courseText = (TextView) strutRoot.findViewById(R.id.tvRaceCourse);
 }

 /**
  * Moves the task back, finishes the activity and then kills the process; the update dialog calls
  * this from both its positive button and the back key.
  */
 private void exitApp() {
  getActivity().moveTaskToBack(true);
  getActivity().finish();
  AppUtil.killApp();
 }

 @Override
 protected int getLayoutId() {
  return R.layout.race_marathon_info_frag;
 }

 @Override
 protected void initViews(final View strutRoot) {
  // All views are bound and the WebView and plan list are set up here, before any load result
  // arrives, because loadMarathonDetail writes into these views.
  bindDateViews(strutRoot);
  bindMyRaceViews(strutRoot);
  bindRaceViews(strutRoot);
  initDetailWebView(strutRoot);
  initPlanList(strutRoot);
 }

 @Override
 protected void onViewReady() {
  super.onViewReady();
  // Created here, so startCountdown and stopCountdown do nothing until the view is ready.
  countdownTimer = new MainThreadTimer();
 }

 @Override
 public void requestLoad() {
  // Without an activity the base class handles the request; otherwise the detail is fetched right
  // away.
  if (getActivity() == null) {
   super.requestLoad();
  } else {
   loadMarathonDetail(marathonId);
  }
 }

 /**
  * 내 마라톤 정보를 화면에 표시
  */
 private void updateMyRaceInfo() {
  // NONE_PARTICIPANT and PARTICIPANT_MOLLA hide the block; for PARTICIPANT the block is shown,
  // except in a web-payment race where it stays hidden until the user has paid, and the number and
  // course texts are filled either way.
  switch (userInfo.getJoinStatus()) {
   case NONE_PARTICIPANT:
   case PARTICIPANT_MOLLA: {
    // 참가하지 않음
    myRaceInfoLayout.setVisibility(View.GONE);
    return;
   }
   case PARTICIPANT: {
    if (marathonInfo.getRacePayment() == RaceEnum.RacePayment.WEB_PAYMENT) {
     myRaceInfoLayout.setVisibility(
             userInfo.isPaymentUser() ? View.VISIBLE : View.GONE);
    } else {
     myRaceInfoLayout.setVisibility(View.VISIBLE);
    }
    // 대회 참가중
    myRaceNumText.setText(userInfo.getUserNumber());
    // getCompetitionTitle yields an empty string when the user's competition id is not in the
    // list.
    myRaceCourseText.setText(getCompetitionTitle(userInfo.getCompetitionID()));

    break;
   }
  }
 }

 /**
  * 화면 하단 버튼 상태 변경
  */
 private void updateActionButton(RaceEnum.RaceBtnType type) {
  // The layout, background and text colour are reset before each switch so that a grey READY_DIM
  // background or a hidden NONE layout from an earlier load does not carry over; each case then
  // sets only its label and click handler.
  raceLayout.setVisibility(View.VISIBLE);
  if (raceButton.getVisibility() != View.VISIBLE) {
   raceButton.setVisibility(View.VISIBLE);
  }
  raceButton.setBackground(context.getResources().getDrawable(R.drawable.btn_bg_7460d9_24));
  raceButton.setTextColor(context.getResources().getColor(R.color.color_ff));
  switch (type) {
   // Both payment button types share one handler; the cutoff is checked again at tap time because
   // the button state was worked out at load time and may be stale.
   case PARTICIPATE_PAYMENT_APPLY: {
    raceButton.setText(R.string.text_6281);
    raceButton.setOnClickListener(new SingleClickListener() {
     @Override
     public void onSingleClick(View v) {
      if (checkPaymentAvailable()) {
       requestPaymentApply();
      }
     }
    });
    break;
   }
   case PARTICIPATE_PAY: {
    raceButton.setText(R.string.text_6283);
    raceButton.setOnClickListener(new SingleClickListener() {
     @Override
     public void onSingleClick(View v) {
      if (checkPaymentAvailable()) {
       requestPaymentApply();
      }
     }
    });
    break;
   }
   case PARTICIPATE_APPLY_CONFIRM: {
    raceButton.setText(R.string.text_5782);
    raceButton.setOnClickListener(new SingleClickListener() {
     @Override
     public void onSingleClick(View v) {
      if (checkApplyConfirmAvailable()) {
       openApplyConfirm();
      }
     }
    });
    break;
   }
   // Reached only for OFFICIAL hosts in free races, per getRaceButtonType.
   case PARTICIPATE_APPLY: {
    raceButton.setText(R.string.text_5833);
    raceButton.setOnClickListener(new SingleClickListener() {
     @Override
     public void onSingleClick(View v) {
      if (checkApplyAvailable()) {
       requestApply();
      }
     }
    });
    break;
   }
   // Same label as READY_ENABLE but with a grey background and no listener, so a tap does nothing
   // until the ready time passes and the countdown reloads.
   case READY_DIM: {
    raceButton.setBackground(context.getResources().getDrawable(R.drawable.bg_c7c2e0_22));
    raceButton.setText(R.string.text_5492);
    raceButton.setOnClickListener(null);
    break;
   }
   case READY_ENABLE: {
    raceButton.setText(R.string.text_5492);
    raceButton.setOnClickListener(new SingleClickListener() {
     @Override
     public void onSingleClick(View v) {
      if (checkReadyAvailable()) {
       openReady();
      }
     }
    });
    break;
   }
   case BROADCASTING: {
    raceButton.setText(R.string.text_5485);
    raceButton.setOnClickListener(new SingleClickListener() {
     @Override
     public void onSingleClick(View v) {
      if (checkBroadcastAvailable()) {
       openBroadcast();
      }
     }
    });
    break;
   }
   // NONE hides the whole button area, not just the button.
   case NONE: {
    raceLayout.setVisibility(View.GONE);
    break;
   }
   default:
    break;
  }
 }

 /**
  * 버튼 타입 결정
  */
 private RaceEnum.RaceBtnType getRaceButtonType() {
  // Splits time into three phases: before readyEnableTime, from then until raceEndTime, and after;
  // within each phase participation, payment status, host type and visit mode choose the button.
  RaceEnum.RaceParticipant participantType = userInfo.getJoinStatus();
  RaceEnum.RacePayment paymentType = marathonInfo.getRacePayment();
  int raceState = userInfo.getStatus().ordinal();

  long applyEndTime = marathonInfo.getApplyCloseTime().getTime();
  long raceStartTime = marathonInfo.getStartTime().getTime();
  long raceEndTime = marathonInfo.getEndTime().getTime();

  long currentTime = System.currentTimeMillis();
  // For example, with a 10:00 start, readyEnableMin 60 and readyCloseMin 30, the ready window
  // opens at 09:00 and closes at 10:30.
  long readyEnableTime = raceStartTime - marathonInfo.getReadyEnableMin() * 60 * 1000;
  long readyCloseTime = raceStartTime + marathonInfo.getReadyCloseMin() * 60 * 1000;

  // With those numbers, a paid participant at 08:30 gets READY_DIM, and a free participant at
  // 10:15 with a state below FINISH and no stored record gets READY_ENABLE.
  if (currentTime < readyEnableTime) {
   // 입장 전 (대회 접속가능 시간전)

   if (participantType == RaceEnum.RaceParticipant.PARTICIPANT) {
    // 이미참가 한 경우
    if (paymentType == RaceEnum.RacePayment.WEB_PAYMENT) {
     // 결제 대회
     if (userInfo.isPaymentUser()) {
      // 결제 완료

      // 버튼 비활성(Ready전)
      return RaceEnum.RaceBtnType.READY_DIM;

     } else {
      // 결제 금액 관련 버튼 시간안
      if (currentTime <= applyEndTime) {
       // 결제 하기(참가함)
       return RaceEnum.RaceBtnType.PARTICIPATE_PAY;
      } else {
       // A paid race the user joined but never paid for, after applications closed and before the
       // ready time, shows no button.
       return RaceEnum.RaceBtnType.NONE;
      }
     }
    } else {
     // 무료 대회
     // 버튼 비활성(Ready전)
     return RaceEnum.RaceBtnType.READY_DIM;
    }
   } else {
    // 참가 신청 가능시간
    if (currentTime <= applyEndTime) {
     // 결제 대회
     if (paymentType == RaceEnum.RacePayment.WEB_PAYMENT) {
      return RaceEnum.RaceBtnType.PARTICIPATE_PAYMENT_APPLY;
     } else {
      // 무료 대회(참가신청/신청확인)
      if (marathonInfo.getHostType() == RaceEnum.RaceHost.OFFICIAL) {
       return RaceEnum.RaceBtnType.PARTICIPATE_APPLY;
      } else {
       return RaceEnum.RaceBtnType.PARTICIPATE_APPLY_CONFIRM;
      }
     }
    } else {
     return RaceEnum.RaceBtnType.NONE;
    }
   }
  } else if (currentTime < raceEndTime) {
   // 입장 가능 시간 ~ 대회 종료 전

   if (participantType == RaceEnum.RaceParticipant.PARTICIPANT) {
    // 이미 참가함
    // 결제 대회
    if (paymentType == RaceEnum.RacePayment.WEB_PAYMENT) {
     // Only an unpaid participant in a paid race stops here: paying while applications are still
     // open, otherwise broadcast in visit mode 1 or no button; a paid participant falls through to
     // the live-entry check.
     if (!userInfo.isPaymentUser()) {
      if (currentTime <= applyEndTime) {
       // 결제하기
       return RaceEnum.RaceBtnType.PARTICIPATE_PAY;
      } else {
       if (marathonInfo.getVisitMode() == 1) {
        // 실시간 중계
        return RaceEnum.RaceBtnType.BROADCASTING;
       }
       return RaceEnum.RaceBtnType.NONE;
      }
     }
    }
    // 라이브 참가
    boolean isPractice =
            selectedCompetition != null && dbHelper.getExerciseTable(42,
                    selectedCompetition.getCompetitionID()) != null;
    if (currentTime <= readyCloseTime && raceState < RaceEnum.MarathonRaceServerState.FINISH.ordinal()
            && !isPractice) {
     // 준비 마감 전, 서버 상태값 FINISH 미만,
     // 저장된 운동 정보가 없을때 라이브 참가 가능
     return RaceEnum.RaceBtnType.READY_ENABLE;
    } else {
     // After the ready window closes, once the state reaches FINISH, or with a stored record,
     // visit mode 1 switches to broadcast; other modes keep READY_ENABLE, and the tap's
     // checkReadyAvailable then shows the closed or not-ready dialog.
     if (marathonInfo.getVisitMode() == 1) {
      return RaceEnum.RaceBtnType.BROADCASTING;
     }
     return RaceEnum.RaceBtnType.READY_ENABLE;
    }
   } else {
    // 아직 참가안함
    if (currentTime <= applyEndTime) {
     // 웹 결제 대회
     if (paymentType == RaceEnum.RacePayment.WEB_PAYMENT) {
      return RaceEnum.RaceBtnType.PARTICIPATE_PAYMENT_APPLY;
     } else {
      // 참가신청/신청확인
      if (marathonInfo.getHostType() == RaceEnum.RaceHost.OFFICIAL) {
       return RaceEnum.RaceBtnType.PARTICIPATE_APPLY;
      } else {
       return RaceEnum.RaceBtnType.PARTICIPATE_APPLY_CONFIRM;
      }
     }
    } else {
     // 실시간 중계
     if (marathonInfo.getVisitMode() == 1) {
      return RaceEnum.RaceBtnType.BROADCASTING;
     } else {
      return RaceEnum.RaceBtnType.NONE;
     }
    }
   }
  } else {
   // 대회 완료
   return RaceEnum.RaceBtnType.NONE;
  }
 }

 /**
  * 대회 정보 화면에 표시
  */
 private void updateRaceInfo() {
  // Time view type 1 shows the start alone, type 2 shows the start followed by the end time of
  // day, and any other value leaves dateText unchanged.
  int timeDescriptionType = marathonInfo.getTimeViewType();

  Date raceStartTime = marathonInfo.getStartTime();
  Date raceEndTime = marathonInfo.getEndTime();
  int participantNum = marathonInfo.getTotalPlayerCount();
  String competitionTitle = getCompetitionTitles();

  String startTimeString = AppUtil.formatDate(context, "yyyy.MM.dd a hh:mm",
          raceStartTime);

  if (timeDescriptionType == 1) {
   // 당일
   dateText.setText(startTimeString);
  } else if (timeDescriptionType == 2) {
   String endTimeString = AppUtil.formatDate(context, "a hh:mm", raceEndTime);
   dateText.setText(String.format("%s ~ %s", startTimeString, endTimeString));
  }
  // The participant count replaces placeholder {123} in localized text 5783 after passing through
  // formatCountOrDash.
  peopleNumText.setText(
          AppUtilKt.getLocalizedText(context, 5783)
                  .replace("{123}",
                          AppUtilKt.formatCountOrDash(participantNum, false)));
  courseText.setText(competitionTitle);

  // User number type 1 selects one label and every other value selects the other.
  if (marathonInfo.getUserNumberType() == 1) {
   userNumberTypeText.setText(R.string.text_5586);
  } else {
   userNumberTypeText.setText(R.string.text_5789);
  }
 }

 /**
  * 하단의 시간 설명 문구 갱신
  */
 private void updateTimeDescription(RaceEnum.RaceBtnType type) {
  // desc starts empty, so a button type with no case here clears the text without changing its
  // visibility.
  String desc = "";
  Date startDate = marathonInfo.getStartTime();
  // The apply-close time, not the race end, is what the apply and payment messages show as their
  // deadline.
  Date endDate = marathonInfo.getApplyCloseTime();

  long startTime = startDate.getTime();
  long endTime = endDate.getTime();

  // Ready messages show the start time and this close time, worked out the same way as in
  // getRaceButtonType.
  long readyCloseTime = startTime + marathonInfo.getReadyCloseMin() * 60 * 1000;

  String endTimeString = AppUtil.formatDate(context, "MM.dd a hh:mm",
          new Date(endTime));

  switch (type) {
   case NONE: {
    // 버튼이 없음
    timeDescriptionText.setVisibility(View.GONE);
    break;
   }
   case PARTICIPATE_APPLY_CONFIRM:
   case PARTICIPATE_APPLY: {
    timeDescriptionText.setVisibility(View.VISIBLE);
    if (marathonInfo.getHostType() == RaceEnum.RaceHost.OFFICIAL) {
     desc = AppUtilKt.getLocalizedText(context, 5882)
             .replace("{137}", endTimeString);
    } else {
     desc = AppUtilKt.getLocalizedText(context, 5870)
             .replace("{137}", endTimeString);
    }
    break;
   }
   case PARTICIPATE_PAYMENT_APPLY: {
    timeDescriptionText.setVisibility(View.VISIBLE);
    desc = AppUtilKt.getLocalizedText(context, 6282)
            .replace("{189}", endTimeString);
    break;
   }
   case PARTICIPATE_PAY: {
    timeDescriptionText.setVisibility(View.VISIBLE);
    desc = AppUtilKt.getLocalizedText(context, 6284)
            .replace("{190}", endTimeString);
    break;
   }
   case READY_DIM:
   case READY_ENABLE: {
    timeDescriptionText.setVisibility(View.VISIBLE);

    String startTimeString = AppUtil.formatDate(context, "MM.dd a hh:mm",
            startDate);
    String closeTimeString = AppUtil.formatDate(context, "MM.dd a hh:mm",
            new Date(readyCloseTime));
    desc = AppUtilKt.getLocalizedText(context, 5871)
            .replace("{138}", startTimeString)
            .replace("{139}", closeTimeString);
    break;
   }
   default:
    break;
  }
  timeDescriptionText.setText(desc);
 }

 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);

  if (getArguments() != null) {
   // A missing argument gives -1, while a fragment with no arguments at all keeps the int default
   // of 0.
   marathonId = getArguments().getInt("arg_param_marathon_id", -1);
  }
  loadPending = true;
 }

 @Override
 public void onDestroyView() {
  super.onDestroyView();
  // Stops ticks after the view is gone, because a tick can reload and write into these views.
  stopCountdown();
 }

 @Override
 public void setUserVisibleHint(final boolean isVisibleToUser) {
  super.setUserVisibleHint(isVisibleToUser);
  // The countdown is not restarted on becoming visible again; it restarts only after the next
  // successful load that leaves a positive countdown.
  if (!isVisibleToUser) {
   stopCountdown();
  }
 }

 /**
  * Non-negative values just keep counting; the first negative value stops the timer and reloads,
  * which recomputes the countdown, and once the ready-enable time has passed it comes out
  * non-positive and is not restarted.
  */
 private void onCountdownTick(long diff) {
  if (diff >= 0) {
   return;
  }
  stopCountdown();
  loadMarathonDetail(marathonId);
 }

 /*
  * 마라톤 상세 정보 로드
  */
 private void loadDetailUrl(final String url) {
  // The download listener is set right after the page load is started.
  detailWebView.loadUrl(url);
  detailWebView.setDownloadListener(new DownloadListener() {
   @Override
   public void onDownloadStart(final String url, final String userAgent,
                               final String contentDisposition,
                               final String mimetype, final long contentLength) {
   }
  });
 }

 private void notifyDetailActivity(ResRaceMarathonDetail responseResult) {
  // The host activity must be a MarathonDetailActivity, since the result of getActivity is cast to
  // it before the null check.
  BaseJalnoRexActivity act = (MarathonDetailActivity) getActivity();
  if (act != null) {
   act.setRaceModel(new RaceInfo(RaceEnum.RaceType.MARATHON,
           responseResult.getMarathonInfo().getHostType(),
           responseResult.getMarathonInfo().getStatus(),
           responseResult.getMarathonInfo().getBannerImage()));
  }
 }

 private void loadMarathonDetail(int marathonId) {
  // Updates happen only when the HTTP call succeeds and Result is 30000; any other result or a
  // network failure leaves the fields and views as they were.
  MarathonApiClient.getApi(getActivity()).requestRaceMarathonDetail(userSession.getUid(), userSession.getAccessToken(),
          userSession.getLSeq(), marathonId, new Callback<ResRaceMarathonDetail>() {
  @Override
  public void onFailure(Call<ResRaceMarathonDetail> call, Throwable t) {
  }

  @Override
  public void onResponse(Call<ResRaceMarathonDetail> call, Response<ResRaceMarathonDetail> response) {
   if (response.isSuccessful()) {
    ResRaceMarathonDetail responseResult = response.body();
    if (responseResult.Result == 30000) {
     marathonInfo = responseResult.getMarathonInfo();
     userInfo = responseResult.getUserInfo();
     competitionList = responseResult.getCompetition();

     // Must run before getRaceButtonType, because isPractice and the later clicks read
     // selectedCompetition.
     selectCompetition(responseResult.getMarathonInfo().getHostType(),
             responseResult.getUserInfo().getCompetitionID());

     // Load detail html
     String url = "https://race-server.example:4010" + marathonInfo.getDetailUrl();
     // The detail path from the server is appended to a fixed host before loading.
     loadDetailUrl(url);

     // Update joined info
     updateMyRaceInfo();
     // Worked out once and passed to both the button and the time text so the two agree.
     RaceEnum.RaceBtnType raceBtnType = getRaceButtonType();

     // Show race button
     updateActionButton(raceBtnType);
     // Show race time description
     updateTimeDescription(raceBtnType);
     // Show race info
     updateRaceInfo();

     notifyDetailActivity(responseResult);

     // Calculate count down
     long readyEnableTime = marathonInfo.getStartTime().getTime()
             - marathonInfo.getReadyEnableMin() * 60 * 1000;
     // Measured from the server's checkTime, not the device clock; for example a readyEnableTime
     // of 09:00 and a checkTime of 08:58:30 gives 90000 ms, so the reload comes after about 90
     // one-second ticks.
     countdownMillis = readyEnableTime - responseResult.getCheckTime().getTime();

     // A non-positive value means the ready window already opened, so no countdown runs.
     if (countdownMillis > 0L) {
      // Start count down
      startCountdown();
     }

     // The app-version check runs only for users who have joined the race.
     if (responseResult.getUserInfo().getJoinStatus()
             == RaceEnum.RaceParticipant.PARTICIPANT) {
      // Check app update
      checkVersion();
     }
    }
   }
  }
 });
 }

 /**
  * Needs a selected competition because its id is sent with the request; Result 30000 reloads the
  * detail and shows the success dialog, 50011 shows the contact dialog, 50005 shows the
  * unavailable dialog, and other results change nothing.
  */
 private void requestApply() {
  if (selectedCompetition == null) {
   return;
  }

  MarathonApiClient.getApi(getActivity())
          .requestMarathonInfoStatus(userSession.getUid(), userSession.getAccessToken(), userSession.getLSeq(), marathonId,
                  selectedCompetition.getCompetitionID(),
                  new Callback<TimedResponse>() {
   @Override
   public void onFailure(Call<TimedResponse> call, Throwable t) {
   }

   @Override
   public void onResponse(
           Call<TimedResponse> call, Response<TimedResponse> response) {
    if (getActivity() == null) {
     return;
    }
    if (response.isSuccessful()) {
     TimedResponse responseResult = response.body();
     if (responseResult.Result == 30000) {
      // Success
      loadMarathonDetail(marathonId);
      showApplySuccessDialog();
     } else if (responseResult.Result == 50011) {
      showContactDialog(marathonInfo.getCsPhone());
     } else if (responseResult.Result == 50005) {
      showUnavailableDialog();
     }
    }
   }
  });
 }

 /**
  * 코스 매핑
  */
 private String getCompetitionTitles() {
  // Joins every course title with ", "; an empty list yields an empty string.
  StringBuilder builder = new StringBuilder();

  for (int i = 0; i < competitionList.size(); i++) {
   if (i > 0) {
    builder.append(", ");
   }
   builder.append(competitionList.get(i).getTitle(context, prefs));
  }

  return builder.toString();
 }

 /**
  * 코스 매핑
  */
 private String getCompetitionTitle(int competitionId) {
  // The first entry with a matching id wins; with no match the result is an empty string.
  for (int i = 0; i < competitionList.size(); i++) {
   if (competitionList.get(i).getCompetitionID() == competitionId) {
    return competitionList.get(i).getTitle(context, prefs);
   }
  }
  return "";
 }

 /**
  * Stores the id under the same key that onCreate reads back.
  */
 public static RaceMarathonInfoFragment newInstance(final int marathonId) {
  RaceMarathonInfoFragment fragment = new RaceMarathonInfoFragment();
  Bundle args = new Bundle();
  args.putInt("arg_param_marathon_id", marathonId);
  fragment.setArguments(args);
  return fragment;
 }

 /**
  * 앱 업데이트 필요 여부 체크
  */
 private void checkVersion() {
  // The update dialog appears only when the call succeeds, Result is 30000 and appUpdate is 1.
  MarathonApiClient.getApi(getActivity()).requestVersionCheck(new Callback<ResVersionCheck>() {
  @Override
  public void onFailure(Call<ResVersionCheck> call, Throwable t) {
  }

  @Override
  public void onResponse(Call<ResVersionCheck> call, Response<ResVersionCheck> response) {
   if (response.isSuccessful()) {
    ResVersionCheck responseResult = response.body();
    if (responseResult.Result == 30000) {
     if (responseResult.getAppUpdate() == 1) {
      showUpdateDialog();
     }
    }
   }
  }
 });
 }

 /**
  * 앱 업데이트 안내 알림창
  */
 private void showUpdateDialog() {
  // Confirming opens the app's store listing and then exits, and the back key exits too, so
  // neither path returns to this screen.
  getActivity().runOnUiThread(new Runnable() {
   @Override
   public void run() {
    dialogFactory.createDialog(28,
            new MaterialDialog.ButtonCallback() {
     @Override
     public void onPositive(final AlertDialog dialog) {
      super.onPositive(dialog);
      AppUtilKt.openUrl(
              requireActivity(),
              "https://play.google.com/store/apps/details?id=com.lorrario.rundayfree");
      exitApp();
     }
    }, new MaterialDialog.BackCallBack() {
     @Override
     public void doBackKeyClick() {
      exitApp();
     }
    }).show();
   }
  });
 }

 /**
  * 대회 신청 성공시 나타나는 알림창
  */
 private void showApplySuccessDialog() {
  // Shown after requestApply gets Result 30000, alongside the reload it starts.
  getActivity().runOnUiThread(new Runnable() {
   @Override
   public void run() {
    PopupManager popupManager = new PopupManager(getActivity());
    popupManager.createDialog(1147).show();
   }
  });
 }

 /**
  * 대회 신청 기간 지난 후 알림용 다이얼로그
  */
 private void showApplyClosedDialog() {
  // Shown by checkApplyAvailable when the minute-truncated apply cutoff has passed.
  getActivity().runOnUiThread(new Runnable() {
   @Override
   public void run() {
    PopupManager popupManager = new PopupManager(getActivity());
    popupManager.createDialog(1148).show();
   }
  });
 }

 /**
  * 연락처 Dialog
  */
 private void showContactDialog(final String phone) {
  // Uses popup 1141 with placeholder {135} and is built through dialogFactory, whereas the phone
  // dialogs below use {136} and PopupManager; each placeholder must match its template's text.
  getActivity().runOnUiThread(new Runnable() {
   @Override
   public void run() {
    PopUpObject popUpObject = dialogFactory.getObj(1141);
    String body = popUpObject.getMessage();

    body = body.replace("{135}",
            TextUtil.isNullOrEmpty(phone) ? "" : phone);
    popUpObject.setMessage(body);
    dialogFactory.createDialog(popUpObject).show();
   }
  });
 }

 /**
  * 연락처 Dialog
  */
 private void showContactPhoneDialog(final String phone) {
  // Used by checkPaymentAvailable; the {136} placeholder of popup 1195 takes the phone number or
  // an empty string.
  getActivity().runOnUiThread(new Runnable() {
   @Override
   public void run() {
    PopUpObject popUpObject = dialogFactory.getObj(1195);
    String body = popUpObject.getMessage();

    body = body.replace("{136}",
            TextUtil.isNullOrEmpty(phone) ? "" : phone);
    popUpObject.setMessage(body);
    PopupManager popupManager = new PopupManager(getActivity());
    popupManager.createDialog(popUpObject).show();
   }
  });
 }

 /**
  * 마라톤 종목 선택
  *
  * @param hostType      대회 타입
  * @param competitionId 연습 마라톤에서 코스 선택
  */
 private void selectCompetition(RaceEnum.RaceHost hostType, int competitionId) {
  // OFFICIAL races take the first listed competition; other hosts use the user's own competition
  // id, where -1 means no course chosen and leaves selectedCompetition null.
  if (hostType == RaceEnum.RaceHost.OFFICIAL) {
   if (competitionList != null && competitionList.size() != 0) {
    selectedCompetition = competitionList.get(0);
   }
  } else {
   if (competitionId == -1) {
    // 연습 마라톤, 코스 선택 안함
    selectedCompetition = null;
   } else {
    // 연습 마라톤, 코스 선택 완료
    for (int i = 0; i < competitionList.size(); i++) {
     if (competitionId == competitionList.get(i).getCompetitionID()) {
      selectedCompetition = competitionList.get(i);
      break;
     }
    }
   }
  }
 }

 /**
  * 상세 Plan btn click
  */
 private void onPlanClicked(@NonNull PlanItem planItem) {
  // The plan type goes to the host's movePlanCourse with -1 as its second argument, and only when
  // the host is a BaseActivity; otherwise the tap does nothing.
  int planNo = planItem.getPlanType();
  FragmentActivity activity = getActivity();
  if (activity instanceof BaseActivity) {
   ((BaseActivity) activity).movePlanCourse(planNo, -1);
  }
 }
}

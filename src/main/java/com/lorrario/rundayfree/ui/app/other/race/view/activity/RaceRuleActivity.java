/*
 * Shows a race or challenge rules page in a WebView and, when a competition id other than -1 is
 * passed in, offers a result report form. setData reads the URL, competition id and challenge flag
 * from the intent, and finishes when the URL is null or empty. onCreate sets the title, shows or
 * hides the report button and loads the page. Links that the page hands to the HybridApp bridge
 * open through an ACTION_VIEW intent after a confirm dialog. A submitted report goes to the
 * marathon API, and a 30000 result replaces the form with a completion dialog that closes the
 * screen one second later.
 */
package com.lorrario.rundayfree.ui.app.other.race.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.network.web.WebScriptBridge;
import com.lorrario.rundayfree.common.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.marathon.model.MarathonEnum;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.report.dialog.ReportDialogBuilder;
import app.version.ApiResponse;
import util.SingleClickListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 마라톤 약관 보기 페이지
 * 결과 신고 기능 포함
 */
public class RaceRuleActivity extends BaseActivity
{
    WebView webView;
    // 다이얼로그 자동 dismiss딜레이 타임
    final int dismissDelayMillis = 1000;
    String raceRuleUrl;

    // -1이면 받아오지 않음, -1이 아니면 결과 신고 버튼 노출
    int competitionId;

    // 챌린지인 경우 타이틀 변경
    boolean isChallenge;

    // 결과 신고
    Button resultReportButton;

    /**
     * 결과 신고 제출 처리
     *
     * @param competition_id
     * @param strContents
     * @param strSubject
     * @param dialog
     */
    private void submitMarathonReport(int competition_id, String strContents, String strSubject, final AlertDialog dialog)
    {
        // Device details sent with the report are the model name and the SDK level as text; for
        // example, API level 33 becomes "33".
        String deviceModel = android.os.Build.MODEL;
        String androidVersion = "" + android.os.Build.VERSION.SDK_INT;
        String apVersion = "3.2.1.2";
        MarathonApiClient.getApi(getContext()).requestRunnerIssueSend(user.getUid(), user.getAccessToken(), user.getLSeq(), competition_id, MarathonEnum.RaceIssueReport.Result.getValue(), strSubject, strContents, deviceModel, androidVersion, apVersion,
                new Callback<ApiResponse>()
                {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
                    {
                        if (response.isSuccessful())
                        {
                            // Only a 30000 result closes the form and shows the completion dialog.
                            // Any other result, an HTTP error or a network failure leaves the form
                            // open with no message.
                            if (response.body().Result == 30000)
                            {
                                AppUtils.dismissDialogSafely(dialog);
                                showReportCompleteDialog();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t)
                    {
                    }
                });
    }

    /**
     * 신고버튼 세팅
     */
    private void initUI()
    {
        resultReportButton = findViewById(R.id.btMarathonResultReport);
        // -1 is the default when the extra is absent, so the button appears only when an explicit
        // competition id was passed in.
        if (competitionId != -1)
        {
            resultReportButton.setVisibility(View.VISIBLE);
            resultReportButton.setOnClickListener(new SingleClickListener()
            {
                @Override
                public void onSingleClick(View v)
                {
                    showResultReportDialog();
                }
            });
        } else
            resultReportButton.setVisibility(View.GONE);
    }

    /**
     * 브라우저로 링크 열기
     *
     * @param url 열 링크주소
     */
    private void openExternalUrl(final String url)
    {
        // Methods marked @JavascriptInterface are called on a WebView background thread, so the
        // dialog is posted to the UI thread.
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                popupManager.createDialog(1144, new MaterialDialog.ButtonCallback()
                {
                    @Override
                    public void onPositive(AlertDialog dialog)
                    {
                        super.onPositive(dialog);
                        // The URL is opened only after the user confirms, and it goes to whichever
                        // app handles ACTION_VIEW for it.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }).show();
            }
        });
    }

    /**
     * 신고 다이얼로그 생성
     */
    private void showResultReportDialog()
    {
        ReportDialogBuilder builder = new ReportDialogBuilder(getContext(), R.layout.dlg_marathon_reault_report, user.getEmailAdress());
        // The dialog is shown first and kept in a final variable so the submit callback can
        // dismiss it once the server accepts the report.
        final AlertDialog dialog = builder.show();

        builder.setSubmitListener(new ReportDialogBuilder.ReportSubmitListener()
        {
            @Override
            public void onSubmit(String subject, String contents)
            {
                submitMarathonReport(competitionId, subject, contents, dialog);
            }
        });
    }

    /**
     * 신고가 완료되었다는 다이얼로그 표시
     */
    private void showReportCompleteDialog()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dlg_report_complete, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setView(view)
                .setCancelable(false);
        final AlertDialog dialog = builder.show();
        // After dismissDelayMillis (1000 ms), the dialog is dismissed and the activity finishes,
        // with no user action needed.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                AppUtils.dismissDialogSafely(dialog);
                finish();
            }
        }, dismissDelayMillis);
    }

    /**
     * WebView 세팅
     */
    private void setupWebView()
    {
        webView = findViewById(R.id.wvRaceRule);
        // A scale of 1 together with overview mode and a wide viewport makes the page zoom out to
        // fit the screen width.
        webView.setInitialScale(1);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(raceRuleUrl);
        // Exposed to page scripts under the name HybridApp, so a page calls
        // HybridApp.goBrowser(url). Only methods annotated with @JavascriptInterface can be
        // reached from the page.
        webView.addJavascriptInterface(new WebScriptBridge()
        {
            @JavascriptInterface
            @Override
            public void goBrowser(String url)
            {
                super.goBrowser(url);
                openExternalUrl(url);
            }
        }, "HybridApp");
    }

    @Override
    public void onBackPressedCallback()
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // isChallenge must already be set by setData when this runs; otherwise it reads the
        // default false and shows the race title.
        if (isChallenge)
            setTitle(R.string.text_5971);
        else
            setTitle(R.string.text_5809);
        setBackButton(true);
        initUI();
        setupWebView();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        return menuSingleClickListener.onMenuClick(() ->
        {
            if (item.getItemId() == android.R.id.home)
                finish();
            return false;
        });
    }

    @Override
    protected void setData()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            this.raceRuleUrl = intent.getStringExtra("extra_race_rule_url");
            this.competitionId = intent.getIntExtra("extra_marathon_competition_id", -1);
            this.isChallenge = intent.getBooleanExtra("extra_is_challenge", false);
        }
        // This check also covers a null intent, because raceRuleUrl then stays null.
        if (TextUtil.isNullOrEmpty(raceRuleUrl))
            finish();
    }

    @Override
    protected int setLayout()
    {
        return R.layout.race_rule_act;
    }

    @Override
    protected boolean useTopBar()
    {
        return true;
    }

    @Override
    protected Activity useActivityStack()
    {
        return this;
    }
}

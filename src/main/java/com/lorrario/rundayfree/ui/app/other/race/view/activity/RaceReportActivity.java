/*
 * Lets the user pick one of seven report reasons for a target and sends the report to the
 * community API. setData reads the target kind and id from the intent. onCreate wires the reason
 * list and the report button, and a list tap stores the reason and enables the button. The button
 * routes by EReportType to one of three API calls, and their callbacks show a done or failed
 * dialog whose confirm button closes the screen with RESULT_OK.
 */
package com.lorrario.rundayfree.ui.app.other.race.view.activity;

import model.ReportItem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.ui.app.challenge.view.feed.model.FeedType;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.network.CommunityApiClient;
import app.version.ApiResponse;
import app.challenge.adapter2.CrewReportAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RaceReportActivity extends BaseActivity
{
    ListView reportList;
    Button reportButton;

    // 0: 미선택, 1~7: 선택된 신고 사유
    int selectedReason;

    /**
     * Decoded in setData from an ordinal extra; it decides which API method the report button
     * calls.
     */
    FeedType.EReportType reportType;

    // 크루, 크루 게시물, 챌린지, 챌린지 게시물의 아이디
    int targetId;


    /**
     * 신고 버튼
     */
    private void setupReportButton()
    {
        reportButton = findViewById(R.id.btReport);
        // Starts disabled so that nothing is sent while selectedReason is still 0, which would go
        // out as reason -1.
        reportButton.setEnabled(false);
        reportButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // CHALLENGE uses the challenge-write API with feed type -1. FEED and REPLY share
                // the feed API with 0 and 1. Any other type, including CREW, goes to
                // reportCrewUser with that type's ordinal.
                if (reportType == FeedType.EReportType.CHALLENGE)
                    sendChallengeReport();

                else if (reportType == FeedType.EReportType.FEED)
                    sendFeedReport(0);

                else if (reportType == FeedType.EReportType.REPLY)
                    sendFeedReport(1);

                else
                    sendReplyReport();
            }
        });
    }

    /**
     * 신고 항목을 보여주는 리스트 뷰
     */
    private void setupReportList()
    {
        this.reportList = findViewById(R.id.lvReport);
        final List<ReportItem> items = new ArrayList<ReportItem>();
        // Order matters: position i gets reason id i+1, so the first string is reason 1 and the
        // seventh is reason 7, matching the 1 to 7 range of selectedReason.
        final int[] REPORT_ITEM_ARRAY = new int[]{
                R.string.text_5339, R.string.text_5340, R.string.text_5341, R.string.text_5342,
                R.string.text_5343, R.string.text_5344, R.string.text_5345};

        for(int i=0;i<REPORT_ITEM_ARRAY.length;i++)
        {
            items.add(new ReportItem(i+1, getString(REPORT_ITEM_ARRAY[i])));
        }

        // Built over the same items list that the click listener indexes into, so a tapped
        // position maps straight to its ReportItem.
        final CrewReportAdapter adapter = new CrewReportAdapter(this, items, -1);
        reportList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                final ReportItem selectedItem = items.get(position);

                // Re-tapping the chosen row skips the adapter update, but the button is still
                // enabled on each tap. setSelectedIndex receives the reason id, not the position:
                // tapping position 2 stores and passes 3.
                if(selectedReason != selectedItem.getId())
                {
                    selectedReason = selectedItem.getId();
                    adapter.setSelectedIndex(selectedReason);
                    adapter.notifyDataSetChanged();
                }
                reportButton.setEnabled(true);
            }
        });
        reportList.setAdapter(adapter);
    }


    private void setupActionBar()
    {
        setTitle("");
        setBackButton(true);
    }

    /**
     * 신고완료 또는 신고실패시 마무리
     */
    private void finishWithResult()
    {
        // RESULT_OK is set on both the done and the failed paths, so a caller cannot tell the
        // outcome from the result code.
        setResult(RESULT_OK);
        finish();
    }


    /**
     * 피드 신고 API 연동
     * @param feedType
     * 0 : 피드
     * 1 : 댓글
     */
    private void sendFeedReport(int feedType)
    {
        // Sends the current time formatted by AppUtils, the target id and the zero-based reason,
        // so a chosen reason 4 goes out as 3.
        CommunityApiClient.create(getContext()).reportChallengeFeed(
                        user.getUid(),
                        user.getAccessToken(),
                        user.getLSeq(),
                        AppUtils.formatDateTime(new Date()),
                        feedType,
                        targetId,
                        selectedReason - 1,
                new Callback<ApiResponse>()
                {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
                    {
                        if(response.isSuccessful())
                        {
                            // Only 30000 and 27000 get a dialog here. Any other result code in a
                            // successful response leaves the screen open with no message.
                            final int RESULT_REPORT_DONE = 30000;
                            final int RESULT_REPORT_FAIL = 27000;
                            int result = response.body().Result;

                            if(result == RESULT_REPORT_DONE)
                                showReportDoneDialog();
                            else if(result == RESULT_REPORT_FAIL)
                                showReportFailedDialog();
                        }
                        else
                            showReportFailedDialog();
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t)
                    {
                        // A network or response-conversion failure is handled the same way as a
                        // 27000 result.
                        showReportFailedDialog();
                    }
                });
    }

    /**
     * 챌린지 신고 API 연동
     */
    private void sendChallengeReport()
    {
        // Unlike sendFeedReport, this calls reportChallengeWrite with a feed type of -1. It also
        // hands any other result code to checkCommonError, together with the user and the response
        // body.
        CommunityApiClient.create(getContext()).reportChallengeWrite(
                        user.getUid(),
                        user.getAccessToken(),
                        user.getLSeq(),
                        AppUtils.formatDateTime(new Date()),
                        -1,
                        targetId,
                        selectedReason - 1,
                new Callback<ApiResponse>()
                {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
                    {
                        if(response.isSuccessful())
                        {
                            final int RESULT_REPORT_DONE = 30000;
                            final int RESULT_REPORT_FAIL = 27000;
                            int result = response.body().Result;
                            if (result == RESULT_REPORT_DONE)
                                showReportDoneDialog();
                            else if (result == RESULT_REPORT_FAIL)
                                showReportFailedDialog();
                            else
                                checkCommonError(user, response.body(), null, null);
                        }
                        else
                            showReportFailedDialog();
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t)
                    {
                        showReportFailedDialog();
                    }
                });
    }

    /**
     * 그 외 유형(크루 등)의 신고 API 연동
     */
    private void sendReplyReport()
    {
        // Sends the report type's ordinal as the kind code, so reordering EReportType changes the
        // value sent. No timestamp is passed here, and an unsuccessful HTTP response shows no
        // dialog.
        CommunityApiClient.create(getContext()).reportCrewUser(user.getUid(), user.getAccessToken(), user.getLSeq(), reportType.ordinal(), targetId, selectedReason - 1,
                new Callback<ApiResponse>()
                {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
                    {
                        if(response.isSuccessful())
                        {
                            final int RESULT_REPORT_DONE = 30000;
                            final int RESULT_REPORT_FAIL = 27000;
                            int result = response.body().Result;

                            if(result == RESULT_REPORT_DONE)
                                showReportDoneDialog();
                            else if(result == RESULT_REPORT_FAIL)
                                showReportFailedDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t)
                    {
                        showReportFailedDialog();
                    }
                });
    }


    /**
     * 신고 실패 다이얼로그
     */
    private void showReportFailedDialog()
    {
        // Only the positive button leads to finishWithResult; the back-key callback has an empty
        // body.
        new PopupManager(this).createDialog(1069, new MaterialDialog.ButtonCallback()
        {
            @Override
            public void onPositive(AlertDialog dialog)
            {
                super.onPositive(dialog);
                finishWithResult();
            }
        }, new MaterialDialog.BackCallBack()
        {
            @Override
            public void doBackKeyClick()
            {
            }
        }).show();
    }

    /**
     * 신고 성공 다이얼로그
     */
    private void showReportDoneDialog()
    {
        // Same flow as the failed dialog, with id 1068: confirming finishes the screen with
        // RESULT_OK.
        new PopupManager(this).createDialog(1068, new MaterialDialog.ButtonCallback()
        {
            @Override
            public void onPositive(AlertDialog dialog)
            {
                super.onPositive(dialog);
                finishWithResult();
            }
        }, new MaterialDialog.BackCallBack()
        {
            @Override
            public void doBackKeyClick()
            {
            }
        }).show();
    }


    @Override
    public void onBackPressedCallback()
    {
        // Closes without calling setResult, so unless a result was set earlier the caller gets the
        // default RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The button is set up before the list, so reportButton is already assigned when the
        // list's click listener enables it.
        setupActionBar();
        setupReportButton();
        setupReportList();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        // The home arrow finishes like the back key. The lambda returns false (not consumed), but
        // the value returned is whatever onMenuClick gives back.
        return menuSingleClickListener.onMenuClick(()->
        {
            if (item.getItemId() == android.R.id.home)
                finish();
            return false;
        });
    }

    @Override
    protected void setData()
    {
        // Cleared so that no earlier choice carries over; the button stays disabled until a tap
        // sets a reason from 1 to 7.
        selectedReason = 0;

        Intent intent = getIntent();
        if(intent != null)
        {
            // The extra holds an EReportType ordinal and defaults to CREW; a value outside the
            // enum's range makes the values() lookup throw ArrayIndexOutOfBoundsException.
            // targetId defaults to -1 when its extra is absent.
            int reportOrdinal = intent.getIntExtra("extra_report_type", FeedType.EReportType.CREW.ordinal());
            reportType = FeedType.EReportType.values()[reportOrdinal];
            targetId = intent.getIntExtra("extra_report_target_id", -1);
        }
    }

    @Override
    protected int setLayout()
    {
        return R.layout.crew_report_act;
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

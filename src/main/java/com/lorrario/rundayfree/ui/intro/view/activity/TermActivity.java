/*
 * Collects agreement to three terms before sign-up. setData builds a TermItem for each term from
 * parallel arrays and wraps the list in a TermAdapter. The adapter reports per-item changes
 * through the TermListener methods. setTermAgreed and the "agree all" checkbox keep the checkbox,
 * the items and the confirm button in step, and updatingAll stops the checkbox listener from
 * reacting when setTermAgreed unchecks it. Confirm forwards the launching intent to JoinActivity,
 * and a 9000 result from it is passed upward before this screen closes.
 */
package com.lorrario.rundayfree.ui.intro.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.AppUtil;

import b9.TermItem;

import c9.TermAdapter;

import d9.TermListener;

import java.util.ArrayList;

import listener.ItemClickListener;
import util.SingleClickListener;

import x7.LanguageUtil;

import y7.AnalyticsLogger;

public class TermActivity extends BaseActivity implements TermListener {

    CheckBox agreeAllCheckBox; // 약관동의 통합 체크박스
    RecyclerView termsRecyclerView; // 약관동의리스트
    Button confirmButton;

    ArrayList<TermItem> termItems;
    TermAdapter termAdapter;
    /**
     * Set only around the programmatic uncheck in setTermAgreed, so the checkbox listener can tell
     * that change apart from a user tap.
     */
    boolean updatingAll = false;

    /**
     * The five arrays are indexed together by the loop in setData, so they must all have the same
     * length as termTitleIds.
     */
    final int[] termTitleIds = new int[]{R.string.text_514, R.string.text_100332, R.string.text_516};
    /**
     * A value of -1 fails the "> 0" test in setData and becomes an empty string.
     */
    final int[] termSubtitleIds = new int[]{-1, -1, -1};
    final int[] termDetailIds = new int[]{-1, -1, -1};
    final String[] termUrls = new String[]{
            "http://popup.app.example/terms/standardterms_{Lang}.html",
            "http://popup.app.example/terms/signup_policy_personal_{Lang}.html ",
            "http://popup.app.example/terms/location_{Lang}.html"};
    final boolean[] termRequired = new boolean[]{true, true, true};

    /**
     * Returns true for an empty list, since no item fails the check.
     */
    private boolean allTermsAgreed() {
        for (TermItem termItem : termItems) {
            if (!termItem.isAgreed()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Writes every item, then rebinds and refreshes the list and enables confirm to match the new
     * state.
     */
    private void setAllAgreed(boolean agreed) {
        for (TermItem termItem : termItems) {
            termItem.setAgreed(agreed);
        }
        termsRecyclerView.setAdapter(termAdapter);
        confirmButton.setEnabled(agreed);
        termAdapter.notifyDataSetChanged();
    }

    private void initUI() {
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f5f6fa));
        }
        agreeAllCheckBox = (CheckBox) findViewById(R.id.cbCompleteAgree);
        termsRecyclerView = (RecyclerView) findViewById(R.id.rvTerm);
        confirmButton = (Button) findViewById(R.id.btnTerm);

        // termAdapter is created in setData, so that must have run before this line for the list
        // to have an adapter.
        termsRecyclerView.setAdapter(termAdapter);

        agreeAllCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Without this early return, unchecking the box because one term was cleared would
                // clear every other term too.
                if (updatingAll) {
                    return; // 개별 약관 변경으로 체크 해제될 때는 무시
                }

                setAllAgreed(b);
            }
        });

        confirmButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (allTermsAgreed()) {

                    // Reusing the launching intent carries its extras on to JoinActivity.
                    Intent intent = TermActivity.this.getIntent();
                    if (intent != null) {
                        intent.setClass(TermActivity.this, JoinActivity.class);
                        LogUtil.log("null");
                    } else {
                        intent = new Intent(new Intent(TermActivity.this, JoinActivity.class));
                        LogUtil.log("not null");
                    }
                    // 8000 is the request code that onActivityResult matches.
                    startActivityForResult(intent, 8000);
                } else {
                    popupManager.createDialog(1019).show();
                }

            }
        });
    }

    @Override
    public void setTermAgreed(boolean agreed, int position) {
        // Ignores callbacks that arrive before setData has built the list.
        if (termItems == null)
            return;

        TermItem termItem = termItems.get(position);
        termItem.setAgreed(agreed);

        // For example, with items 0 and 1 agreed, checking item 2 makes allTermsAgreed true. The
        // box is then checked, and its listener runs setAllAgreed(true).
        if (allTermsAgreed()) {
            agreeAllCheckBox.setChecked(true);
            confirmButton.setEnabled(true);
        } else {
            // Raising the flag around setChecked(false) makes the listener return early, so the
            // other items keep their agreed state.
            updatingAll = true;
            agreeAllCheckBox.setChecked(false);
            confirmButton.setEnabled(false);
            updatingAll = false;
        }
    }

    @Override
    public void onTermDetailClick(int position) {
        if (termItems == null)
            return;

        TermItem termItem = termItems.get(position);
        // An empty URL means the term has no detail page, so no web view is opened.
        if (termItem.getUrl().isEmpty()) {
            return;
        }

        popupManager.showWebView(termItem.getTitle(), termItem.getUrl(), getString(R.string.text_1), new ItemClickListener<Dialog>() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 8000:
                // Only result 9000 from JoinActivity is passed back to this screen's caller, which
                // then closes; any other result leaves the terms screen open.
                if(resultCode == 9000) {
                    setResult(resultCode);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(true);
        initUI();
    }

    @Override
    protected void setData() {

        // Each URL has "{Lang}" replaced by the code from LanguageUtil.getLangCode, which is read
        // once per item while the list is built.
        termItems = new ArrayList<TermItem>();
        for (int i = 0; i < termTitleIds.length; i++) {
            termItems.add(new TermItem(
                    getString(termTitleIds[i])
                    , termSubtitleIds[i] > 0 ? getString(termSubtitleIds[i]) : ""
                    , termDetailIds[i] > 0 ? getString(termDetailIds[i]) : ""
                    , termUrls[i].replace("{Lang}", LanguageUtil.getLangCode(getContext(), pm))
                    , termRequired[i]));

        }

        // The activity is passed as the TermListener, so item toggles come back through
        // setTermAgreed and onTermDetailClick.
        termAdapter = new TermAdapter(this, termItems, this);
    }

    @Override
    protected int setLayout() {
        return R.layout.term_act;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Repeated taps rejected by AppUtil.isSingleClick are dropped, and the method returns
        // false in every case.
        if (!AppUtil.isSingleClick()) return false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the screen to AnalyticsLogger on each resume, not just on the first creation.
        AnalyticsLogger.logScreen(this, "\uc57d\uad00\ub3d9\uc758");
    }
}

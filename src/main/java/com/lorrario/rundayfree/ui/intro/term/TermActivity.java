/*
 * A terms-agreement screen. It builds one TermItem per entry of four parallel arrays, shows them
 * in a RecyclerView through TermAdapter, and keeps an agree-all checkbox and the agree button in
 * step with each item's agreed flag. The adapter reports checkbox changes and detail taps back
 * through the TermListener methods. When all required terms are agreed, the button opens a
 * confirmation dialog whose positive action starts JoinActivity, passing whether the optional last
 * term was agreed. A sign-up result asking to go to login is passed back, and the screen finishes.
 */
package com.lorrario.rundayfree.ui.intro.term;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.spinnerdatepicker.DateTimeUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.intro.JoinActivity;

import analytics.Analytics;

import listener.ItemClickListener;

import logging.Logger;
import util.SingleClickListener;

import app.prefs.AppConfig;

import java.util.ArrayList;
import java.util.Date;

import model.TermItem;

import termlist.TermAdapter;
import termlist.TermListener;

public class TermActivity extends BaseActivity implements TermListener {

    RecyclerView termList;
    Button agreeButton;
    CheckBox agreeAllCheck;

    ArrayList<TermItem> terms;
    TermAdapter adapter;
    boolean ignoreCheckChange;

    /**
     * Parallel arrays indexed by term position, each of length four. A value of -1 marks a term
     * with no subtitle or detail text.
     */
    final int[] titleResIds = {514, 100332, 516, 1125};
    final int[] subtitleResIds = {-1, -1, -1, 1126};
    final int[] detailResIds = {-1, -1, -1, 1127};
    /**
     * {Lang} is replaced by the stored language in setData. An empty URL means the term has no
     * detail page.
     */
    final String[] urls = {
            "http://popup.app.example/terms/standardterms_{Lang}.html",
            "http://popup.app.example/terms/signup_policy_personal_{Lang}.html ",
            "http://popup.app.example/terms/location_{Lang}.html",
            ""
    };
    /**
     * Only the last term is optional, and isLastTermAgreed relies on that order.
     */
    final boolean[] requiredFlags = {true, true, true, false};

    @Override
    protected int setLayout() {
        return R.layout.term_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(true);

        // initUI attaches the adapter, so setData must already have created it.
        initUI();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The single-click guard wraps the home handling, and false is returned for every item.
        return this.menuSingleClickListener.onSingleClick(() -> {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    break;
            }
            return false;
        });
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected void setData() {
        terms = new ArrayList<>();
        TermItem termItem;
        for (int i = 0; i < titleResIds.length; i++) {
            termItem = new TermItem(
                    AppUtilKt.getLocalizedText(this, titleResIds[i]),
                    subtitleResIds[i] > 0 ? AppUtilKt.getLocalizedText(this, subtitleResIds[i]) : "",
                    detailResIds[i] > 0 ? AppUtilKt.getLocalizedText(this, detailResIds[i]) : "",
                    urls[i].replace("{Lang}", AppConfig.loadLanguage(this.getContext(), this.pm)),
                    requiredFlags[i]);
            terms.add(termItem);
        }

        adapter = new TermAdapter(this, terms, this);
    }

    private boolean isRequiredTermsAgreed() {
        for (TermItem term : terms) {
            if (term.isRequired()) {
                if (!term.isAgreed())
                    return false;
            }
        }
        return true;
    }

    /**
     * Gives the same result as isRequiredTermsAgreed: it fails on the first required term that is
     * not agreed.
     */
    private boolean isRequiredTermsAgreedStrict() {
        for (TermItem term : terms) {
            if (term.isAgreed() || !term.isRequired())
                continue;
            return false;
        }
        return true;
    }

    private boolean isAllTermsAgreed() {
        for (TermItem term : terms) {
            if (!term.isAgreed())
                return false;
        }
        return true;
    }

    private boolean isLastTermAgreed() {
        return terms.get(terms.size()-1).isAgreed(); // 광고성 정보 수신 동의
    }

    private void initUI() {
        if (this.toolbar != null)
            this.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f5f6fa));

        ((TextView) findViewById(R.id.tvTermTitle)).setText(AppUtilKt.getLocalizedText(this, 512));
        ((TextView) findViewById(R.id.tvCompleteAgree)).setText(AppUtilKt.getLocalizedText(this, 513));
        agreeAllCheck = findViewById(R.id.cbCompleteAgree);
        termList = findViewById(R.id.rvTerm);
        agreeButton = findViewById(R.id.btnTerm);
        agreeButton.setText(AppUtilKt.getLocalizedText(this, 518));

        termList.setAdapter(adapter);
        agreeAllCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // ignoreCheckChange is set only while onTermCheckChanged unticks this box, so
                // unticking one term does not clear every term.
                if (ignoreCheckChange)
                    return;
                setAllTermsAgreed(b);
            }
        });
        agreeButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (isRequiredTermsAgreed()) {
                    // The popup code depends on whether the optional last term was agreed. The
                    // current date, formatted, is passed along to the dialog.
                    int popupCode = isLastTermAgreed()
                            ? 1267
                            : 1268;
                    popupManager.createDialog(
                            popupCode,
                            DateTimeUtils.formatDate(new Date(), null),
                            new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(AlertDialog dialog) {
                                    super.onPositive(dialog);
                                    // Reuses the launching intent when there is one, so its extras
                                    // carry over to JoinActivity together with isAgreeAD.
                                    Intent intent = TermActivity.this.getIntent();
                                    if (intent != null){
                                        intent.setClass(TermActivity.this, JoinActivity.class);
                                        Logger.log("null");
                                    }else{
                                        intent = new Intent(new Intent(TermActivity.this, JoinActivity.class));
                                        Logger.log("not null");
                                    }
                                    intent.putExtra("isAgreeAD", isLastTermAgreed());
                                    startActivityForResult(intent,REQUEST_CODE_SIGN_UP);
                                }
                            },
                            new MaterialDialog.BackCallBack() {
                                @Override
                                public void doBackKeyClick() {

                                }
                            }
                    ).show();
                } else {
                    // Shown when any required term is not agreed.
                    popupManager.createDialog(1019).show();
                }
            }
        });
    }

    private void setAllTermsAgreed(boolean agreed) {
        for (TermItem term : terms) {
            term.setAgreed(agreed);
        }
        // Re-setting the adapter and notifying it redraws every checkbox. The button's enabled
        // state follows the agree-all value, so unticking the box disables it.
        termList.setAdapter(adapter);
        agreeButton.setEnabled(agreed);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTermCheckChanged(boolean checked, int position) {
        if (terms != null) {
            terms.get(position).setAgreed(checked);

            // When every term becomes agreed, ticking the box also fires its listener, which marks
            // all terms agreed again and refreshes the list. Otherwise the box is unticked with
            // its listener muted, and the button follows the required terms only.
            if (isAllTermsAgreed()) {
                agreeAllCheck.setChecked(true);
                agreeButton.setEnabled(true);
            } else {
                ignoreCheckChange = true;
                agreeAllCheck.setChecked(false);
                agreeButton.setEnabled(isRequiredTermsAgreedStrict());
                ignoreCheckChange = false;
            }
        }
    }

    @Override
    public void onTermDetailClick(int position) {
        if (terms != null) {
            TermItem term = terms.get(position);
            // Terms with an empty URL have no detail page, so the tap is ignored.
            if (term.getUrl().isEmpty())
                return;
            popupManager.showWebView(
                    term.getTitle(),
                    term.getUrl(),
                    AppUtilKt.getLocalizedText(this, 1),
                    new ItemClickListener<Dialog>() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }
            );
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.logScreen(this, "약관동의");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a sign-up result asking to go to login is forwarded to this screen's caller before
        // finishing.
        if (requestCode == REQUEST_CODE_SIGN_UP && resultCode == RESULT_CODE_GO_LOGIN){
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }
}

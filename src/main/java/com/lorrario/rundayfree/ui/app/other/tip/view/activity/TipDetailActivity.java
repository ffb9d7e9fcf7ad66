/*
 * Displays one tip's title and body, taken from the "title" and "content" string extras of the
 * launching intent. setData reads the extras, onCreate turns on the back button and initUI writes
 * the text into the layout. Both the back press and the toolbar home button set RESULT_OK and
 * finish.
 */
package com.lorrario.rundayfree.ui.app.other.tip.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.ImageLoader;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import analytics.Analytics;

public class TipDetailActivity extends BaseActivity {

    /**
     * Empty defaults mean the text views show nothing rather than receive null when extras are
     * absent.
     */
    String title = "";
    String content = "";
    @Nullable
    ImageLoader imageHelper;

    @Override
    protected Activity useActivityStack() {
        return this;
    }


    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.tip_detail_act;
    }

    @Override
    protected void setData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getString with a default returns "" both when the key is missing and when its value
            // is null.
            title = extras.getString("title", "");
            content = extras.getString("content", "");
        }
        this.imageHelper = ImageLoader.getInstance(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setBackButton(true);
        this.initUI();

    }

    /**
     * findViewById here needs the tip_detail_act layout to be set already, which is why it is
     * called after super.onCreate.
     */
    private void initUI() {

        // The inherited toolbar is checked for null before its colour is changed.
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(TipDetailActivity.this, R.color.color_f7f8fc));
        }

        final TextView tvTipTitle = findViewById(R.id.tvTipTitle);
        TextView tvTipContent = findViewById(R.id.tvTipContent);

        tvTipTitle.setText(this.title);
        tvTipContent.setText(this.content);

    }


    @Override
    protected void onDestroy() {
        imageHelper = null;
        super.onDestroy();
    }


    @Override
    public void onBackPressedCallback() {
        this.setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return menuSingleClickListener.onSingleClick(() -> {

            // The home case falls through into an empty default, and the lambda returns false in
            // every case, including after finish.
            switch (item.getItemId()) {

                case android.R.id.home:
                    setResult(Activity.RESULT_OK);
                    finish();
                default:

            }
            return false;
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not only the first display.
        Analytics.logScreen(this, "팁상세");
    }
}

/*
 * Provides the base for race detail screens, with a collapsing app bar, swipe-to-refresh and
 * tabbed content that subclasses build. onCreate binds the background and status views, then the
 * refresh layout, then an app bar listener that allows refresh only while the bar is fully
 * expanded. Content appears when setRaceModel supplies a race, which runs bindTabContent and then
 * bindHeaderViews. A swipe reloads the fragment of the current tab through tabAdapter, and does
 * nothing until that adapter is set.
 */
package app.jalnorex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.crew.listener.AppBarStateChangeListener;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceInfo;
import com.lorrario.rundayfree.ui.app.other.race.view.activity.RaceRuleActivity;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import app.dialog3.BaseMarathonFragment;
import app.ui.adapter.TabPagerAdapter;

public abstract class BaseJalnoRexActivity extends BaseActivity {

    protected int appBarHeight;

    protected TabPagerAdapter tabAdapter;

    protected ImageView backgroundImage;
    protected TextView statusText;
    protected SwipeRefreshLayout swipeRefresh;
    protected AppBarLayout appBar;
    protected boolean challengeFlag;
    protected int currentTab = 0;
    protected RaceInfo raceModel;

    @Override
    protected int setLayout() {
        return R.layout.race_detail_act;
    }

    @Override
    protected void setData() {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackButton(true);
        setTitle("");

        bindMarathonViews();
        // Runs before setupAppBar so that swipeRefresh already exists when the app bar listener
        // first toggles it.
        setupSwipeRefresh();
        setupAppBar();
    }

    /**
     * Passing null stores null, but loadRaceContent then returns early, so the views keep whatever
     * they last showed.
     */
    public void setRaceModel(RaceInfo raceModel) {
        this.raceModel = raceModel;
        loadRaceContent();
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    private void bindMarathonViews() {
        backgroundImage = findViewById(R.id.ivMarathonBg);
        statusText = findViewById(R.id.tvMarathonStatus);
    }

    private void setupSwipeRefresh() {
        swipeRefresh = findViewById(R.id.swipeRefreshView);
        swipeRefresh.setOnRefreshListener(this::refreshIfAdapterReady);
    }

    private void setupAppBar() {
        appBar = findViewById(R.id.app_bar);

        CoordinatorLayout.LayoutParams appBarParams = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        // Takes the height from the layout params, which holds the value set in the layout, not a
        // measured size.
        appBarHeight = appBarParams.height;

        // Pull-to-refresh is only allowed while the app bar is fully expanded
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    setRefreshEnabled(true);
                } else {
                    setRefreshEnabled(false);
                }
            }
        });
    }

    protected abstract void bindTabContent();

    protected abstract void bindHeaderViews();

    /**
     * Swipes made before tabAdapter is assigned are ignored, so refreshCurrentFragment never runs
     * on a null adapter.
     */
    private void refreshIfAdapterReady() {
        if (tabAdapter == null) {
            return;
        }
        refreshContent();
    }

    protected void openRaceRule(String url) {
        Intent intent = new Intent(getActivity(), RaceRuleActivity.class);
        intent.putExtra("extra_race_rule_url", url);
        intent.putExtra("extra_is_challenge", challengeFlag);
        startActivity(intent);
    }

    protected void loadRaceContent() {
        if (raceModel == null) {
            return;
        }

        bindTabContent();
        bindHeaderViews();
    }

    /**
     * The adapter item at currentTab must be a BaseMarathonFragment, or the cast throws.
     */
    protected void refreshCurrentFragment() {
        ((BaseMarathonFragment) tabAdapter.getItem(currentTab)).requestLoad();
    }

    public void setRefreshEnabled(boolean enable) {
        if (swipeRefresh != null) {
            swipeRefresh.setEnabled(enable);
        }
    }

    /**
     * The spinner is stopped right after the load is requested, without waiting for the fragment
     * to finish loading.
     */
    protected void refreshContent() {
        refreshCurrentFragment();
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Shows popup 1144 from popupManager. Only the positive button opens the URL; the negative
     * button just runs the default handling.
     */
    protected void showOpenUrlDialog(String url) {
        popupManager.createDialog(1144, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                openUrl(url);
            }
        }).show();
    }

    /**
     * A null or empty URL is ignored. Otherwise the parsed URI is sent as an ACTION_VIEW intent
     * for the system to resolve.
     */
    private void openUrl(String url) {
        if (TextUtil.isNullOrEmpty(url)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
}

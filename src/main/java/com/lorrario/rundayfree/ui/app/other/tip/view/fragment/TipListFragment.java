/*
 * Shows the tips the user has unlocked and opens a detail screen when one is tapped. loadData
 * reads course states from dbManager.getAllPlanCourse(1), then builds the tip items once from
 * planCourseManager's tip list, keeping only tips that pass isTipUnlocked. The course states have
 * to be stored before the items are built, because unlock types 4 and 5 check them. TipAdapter
 * reads tipItems directly at bind time. A tap sets a preference flag, logs an analytics event and
 * starts TipDetailActivity with the tip's title and content.
 */
package com.lorrario.rundayfree.ui.app.other.tip.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.TipFragBinding;
import app.item.ItemInfo;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.CourseState;
import com.lorrario.rundayfree.common.json.model.Tip;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.BaseFragment;
import com.lorrario.rundayfree.ui.app.other.tip.view.activity.TipDetailActivity;

import util.SingleClickListener;
import analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

public class TipListFragment extends BaseFragment {
    /**
     * Null until loadData builds it, and while null getItemCount reports 0. onDestroyView resets
     * it to null so that the next loadData rebuilds the list.
     */
    @Nullable
    private List<ItemInfo> tipItems;
    /**
     * Replaced on every loadData call. isTipUnlocked reads it for types 4 and 5, where a null or
     * empty list counts as locked.
     */
    @Nullable
    private List<CourseState> courseStates;
    private TipFragBinding binding;


    /**
     * Gives an empty list in place of null so that isTipUnlocked's emptiness check and iteration
     * need no null guard.
     */
    private List<CourseState> loadPlanCourses() {
        List<CourseState> allPlanCourse = dbManager.getAllPlanCourse(1);
        return allPlanCourse == null ? new ArrayList<>() : allPlanCourse;
    }


    /**
     * Each tip's name and body are resolved from numeric text ids with getLocalizedText, and its
     * images from drawable names. Tips that fail isTipUnlocked are skipped, so every stored item
     * carries true as its unlocked flag. Order follows getTipList.
     */
    private List<ItemInfo> buildTipItems() {
        List<ItemInfo> list;
        List<Tip> tips;
        list = new ArrayList<>();
        tips = planCourseManager.getTipList();
        for (Tip tip : tips) {
            int name = tip.getTip_Name();
            int label = tip.getTip_String();
            String text = AppUtilKt.getLocalizedText(getActivity(), name);
            // The thumbnail id is 0 when the tip has no thumbnail name.
            int img = getDrawableId(tip.getTip_Thumb());
            if (isTipUnlocked(tip.getTip_Unlock())) {
                list.add(new ItemInfo(img, getDrawableId(tip.getTip_Img()), text, AppUtilKt.getLocalizedText(getActivity(), label), isTipUnlocked(tip.getTip_Unlock())));
            }
        }
        return list;
    }

    /**
     * Resolves a drawable by name in the activity's package. A null or empty name gives 0 without
     * a lookup, and getIdentifier also returns 0 when no drawable has that name. getActivity() is
     * dereferenced, so the fragment must be attached.
     */
    private int getDrawableId(String name) {
        return (TextUtil.isNullOrEmpty(name)) ? 0 : getResources().getIdentifier(name, "drawable", getActivity().getPackageName());
    }

    public static TipListFragment newInstance() {
        return new TipListFragment();
    }

    /**
     * The first entry whose plan id equals planId and whose course id equals courseId decides the
     * result. No match gives false.
     */
    private boolean isCourseStamped(int planId, int courseId, List<CourseState> states) {
        for (CourseState data : states) {
            if (planId == (data.getPlanId())
                    && courseId == (data.getCourseId())) {
                return data.isStamp();
            }
        }
        return false;
    }

    // 0: always unlocked, 1-3: needs that many runs, 4/5: needs course 6/12 of plan 1 stamped
    private boolean isTipUnlocked(int type) {
        boolean stamped = true;
        switch (type) {
            case 0:
                break;
            case 1:
                stamped = (user.getRunCount() >= 1);
                break;
            case 2:
                stamped = (user.getRunCount() >= 2);
                break;
            case 3:
                stamped = (user.getRunCount() >= 3);
                break;
            case 4:
                // Example: with courseStates empty this is false even if course 6 was completed.
                // Otherwise the first entry with plan 1 and course 6 decides through its stamp
                // flag.
                stamped = (courseStates != null && !courseStates.isEmpty() && isCourseStamped(1, 6, courseStates));
                break;
            case 5:
                stamped = (courseStates != null && !courseStates.isEmpty() && isCourseStamped(1, 12, courseStates));
                break;
            // Any unlock value outside 0–5 keeps the tip hidden. Example: type 2 with a run count
            // of 1 gives false, and with 2 gives true.
            default:
                stamped = false;
                break;
        }
        return stamped;
    }

    @Override
    protected boolean isBottomBarVisible() {
        return false;
    }

    @Override
    protected void initViews(View root, Bundle savedInstanceState) {
        // The toolbar title comes from localized text id 64.
        setToolbarTitle(AppUtilKt.getLocalizedText(activity, 64));
        TipAdapter tipAdapter = new TipAdapter();
        RecyclerView recyclerView = root.findViewById(R.id.tip_list);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(),
                DividerItemDecoration.VERTICAL
        );
        // Replaces the decoration's default divider with the padded divider drawable.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.rv_hor_divider_ea_padding));

        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(tipAdapter);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is assigned before super.onCreateView runs, so it is already set when the base
        // class method executes.
        binding = TipFragBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        super.onCreateView(inflater, container, savedInstanceState);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tipItems = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.logScreen(activity, "팁");
    }

    @Override
    protected void loadData() {
        courseStates = loadPlanCourses();
        // The items are built only once per view. courseStates is still refreshed, but unlock
        // changes do not show until onDestroyView clears tipItems.
        if (tipItems == null) {
            tipItems = buildTipItems();
        }
    }

    @Override
    protected boolean isStatusBarVisible() {
        return false;
    }

    @Override
    protected boolean usesAsyncLoad() {
        return false;
    }

    @Override
    protected boolean isAppBarVisible() {
        return true;
    }


    public class TipAdapter extends RecyclerView.Adapter<TipViewHolder> {
        @NonNull
        @Override
        public TipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View tipView = inflater.inflate(R.layout.tip_item, parent, false);
            return new TipViewHolder(tipView);
        }

        @Override
        public void onBindViewHolder(@NonNull TipViewHolder holder, int position) {
            // tipItems is non-null here, because getItemCount returns 0 while it is null and so no
            // position is bound.
            final ItemInfo item = tipItems.get(position);
            holder.tipListItemLayout.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The preference key uses the thumbnail resource id.
                    prefs.putBoolean("setting_pref", "tip_" + item.getThumbResId(), true);
                    Bundle bd = new Bundle();
                    bd.putString("title", item.getName());
                    bd.putString("content", item.getLabel());
                    // Spaces are removed from the tip name for the event label, so "Warm up" is
                    // logged as "Warmup" after the prefix.
                    Analytics.logEvent("버튼선택", "팁_" + item.getName().replace(" ", ""));
                    Intent i = new Intent(getActivity(), TipDetailActivity.class);
                    i.putExtras(bd);
                    // The hosting activity starts the detail screen, so its result goes to that
                    // activity's onActivityResult, not to this fragment.
                    activity.startActivityForResult(i, 12);
                }
            });
            holder.tipImage.setImageResource(item.getThumbResId());
            holder.tipText.setText(item.getName());
        }

        @Override
        public int getItemCount() {
            // Returns 0 before loadData has run and after onDestroyView.
            return tipItems != null ? tipItems.size() : 0;
        }
    }

    /**
     * Looks up the row layout, thumbnail and text views of the tip_item layout once, so that binds
     * reuse them.
     */
    public static class TipViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout tipListItemLayout;
        public ImageView tipImage;
        public TextView tipText;

        public TipViewHolder(View v) {
            super(v);
            tipListItemLayout = v.findViewById(R.id.tip_list_item_ll);
            tipImage = v.findViewById(R.id.tip_list_item_iv);
            tipText = v.findViewById(R.id.tip_list_item_tv);
        }
    }

}

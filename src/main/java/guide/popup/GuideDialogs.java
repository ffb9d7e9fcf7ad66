/*
 * Builds and shows in-app guide popups, one static method per topic, with no shared state: each
 * call inflates a new layout, fills its texts through AppUtilKt.getLocalizedText with numeric text
 * keys or string resources, and sets drawables. Guides that show several steps build an ordered
 * list of GuideItem entries and bind it to a RecyclerView through a GuideAdapter with a row
 * layout. Every method except showIndoorGuide then hands the finished root view to
 * PopupManager.showGuide, which shows it from there. showIndoorGuide builds and shows its own
 * Dialog and passes that Dialog to optional click callbacks.
 */
package guide.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.GuideCommonRvViewBinding;
import app.binding.RecyclerDataBinding;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.RundayUtil;

import listener.ItemClickListener;

import java.util.ArrayList;

/**
 * Has no fields, so callers can invoke any method in any order; repeated calls each build an
 * independent view tree and popup.
 */
public class GuideDialogs {

    /**
     * Shows the badge guide using the generic title, content and image layout, which
     * showPartnershipGuide also uses with other keys and another image.
     */
    public static void showBadgeGuide(Context context, PopupManager popupManager) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent the inflater cannot turn the root's layout_ attributes into
        // LayoutParams, so the root's final size is decided by whatever container PopupManager
        // attaches it to.
        View view = inflater.inflate(R.layout.guide_common_iv_view2,null);

        // These lookups rely on the layout defining all three ids; a missing id yields null and
        // the setText or setImageDrawable call below would throw.
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvContent = view.findViewById(R.id.tvContent);
        ImageView ivImg = view.findViewById(R.id.ivImg);

        tvTitle.setText(AppUtilKt.getLocalizedText(context, 100336));
        tvContent.setText(AppUtilKt.getLocalizedText(context, 100337));
        ivImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_info_badge));

        // Once handed over, this method keeps no reference to the view, so later changes to the
        // popup must go through PopupManager.
        popupManager.showGuide(view);
    }

    /**
     * Uses data binding instead of findViewById, so the views come from generated fields on
     * RecyclerDataBinding. Title and description come from string resources, while the two list
     * rows use numeric text keys.
     */
    public static void showBeaconGuide(Context context, PopupManager popupManager) {
        RecyclerDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.guide_common_rv_view3,null,false);
        // The description text is set before the title; both are independent fields, so the order
        // has no effect on the result.
        binding.descriptionText.setText(R.string.text_716);
        binding.titleText.setText(R.string.text_717);
        ArrayList<GuideItem> items = new ArrayList<>();
        // Rows appear in list order. These two rows reuse keys 100283 to 100286, the same as the
        // first two rows of showGpsGuide but with other images, so changing those keys changes
        // both guides.
        items.add(new GuideItem(
                ContextCompat.getDrawable(context, R.drawable.img_info_select_beacon),
                AppUtilKt.getLocalizedText(context, 100283),
                AppUtilKt.getLocalizedText(context, 100284)
        ));
        items.add(new GuideItem(
                ContextCompat.getDrawable(context, R.drawable.img_info_beacon_gray),
                AppUtilKt.getLocalizedText(context, 100285),
                AppUtilKt.getLocalizedText(context, 100286)
        ));

        // guide_rv_item is the row layout shared with the GPS, marathon and run mode guides;
        // showStrengthCourseGuide uses guide_rv_item2 instead.
        GuideAdapter adapter = new GuideAdapter(R.layout.guide_rv_item, items);
        // setHasFixedSize is used because the list is fully built before the adapter is attached
        // and is not changed afterwards in this code.
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setAdapter(adapter);
        popupManager.showGuide(binding.getRoot());
    }

    /**
     * Fills a fixed sectioned page of sixteen text views (title, intro, two subtitles, five titled
     * sections and a reference line) with no image or list.
     */
    public static void showBpmGuide(Context context, PopupManager popupManager) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.guide_bpm_section,null);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvContent = view.findViewById(R.id.tvContent);
        TextView tvSubTitle1 = view.findViewById(R.id.tvSubTitle1);
        TextView tvSubContent = view.findViewById(R.id.tvSubContent);
        TextView tvSubTitle2 = view.findViewById(R.id.tvSubTitle2);

        TextView tvWarmUpTitle = view.findViewById(R.id.tvWarmUpTitle);
        TextView tvWarmUpSubContent = view.findViewById(R.id.tvWarmUpSubContent);

        TextView tvLowIntensityTitle = view.findViewById(R.id.tvLowIntensityTitle);
        TextView tvLowIntensitySubContent = view.findViewById(R.id.tvLowIntensitySubContent);

        TextView tvAerobicTitle = view.findViewById(R.id.tvAerobicTitle);
        TextView tvAerobicSubContent = view.findViewById(R.id.tvAerobicSubContent);

        TextView tvAnaerobicTitle = view.findViewById(R.id.tvAnaerobicTitle);
        TextView tvAnaerobicSubContent = view.findViewById(R.id.tvAnaerobicSubContent);

        TextView tvMaxTitle = view.findViewById(R.id.tvMaxTitle);
        TextView tvMaxSubContent = view.findViewById(R.id.tvMaxSubContent);

        TextView tvReference = view.findViewById(R.id.tvReference);


        // The sixteen keys run consecutively from 6611 to 6626 in the same order as the lookups
        // above. A new section in the layout needs both a lookup and its own key here.
        tvTitle.setText(AppUtilKt.getLocalizedText(context, 6611));
        tvContent.setText(AppUtilKt.getLocalizedText(context, 6612));
        tvSubTitle1.setText(AppUtilKt.getLocalizedText(context, 6613));
        tvSubContent.setText(AppUtilKt.getLocalizedText(context, 6614));
        tvSubTitle2.setText(AppUtilKt.getLocalizedText(context, 6615));
        tvWarmUpTitle.setText(AppUtilKt.getLocalizedText(context, 6616));
        tvWarmUpSubContent.setText(AppUtilKt.getLocalizedText(context, 6617));
        tvLowIntensityTitle.setText(AppUtilKt.getLocalizedText(context, 6618));
        tvLowIntensitySubContent.setText(AppUtilKt.getLocalizedText(context, 6619));
        tvAerobicTitle.setText(AppUtilKt.getLocalizedText(context, 6620));
        tvAerobicSubContent.setText(AppUtilKt.getLocalizedText(context, 6621));
        tvAnaerobicTitle.setText(AppUtilKt.getLocalizedText(context, 6622));
        tvAnaerobicSubContent.setText(AppUtilKt.getLocalizedText(context, 6623));
        tvMaxTitle.setText(AppUtilKt.getLocalizedText(context, 6624));
        tvMaxSubContent.setText(AppUtilKt.getLocalizedText(context, 6625));
        tvReference.setText(AppUtilKt.getLocalizedText(context, 6626));

        popupManager.showGuide(view);
    }

    /**
     * Same layout and view ids as showBadgeGuide, differing only in the two text keys and the
     * drawable.
     */
    public static void showPartnershipGuide(Context context, PopupManager popupManager, int courseType) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.guide_common_iv_view2,null);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvContent = view.findViewById(R.id.tvContent);
        ImageView ivImg = view.findViewById(R.id.ivImg);

        tvTitle.setText(AppUtilKt.getLocalizedText(context, 1086));
        tvContent.setText(AppUtilKt.getLocalizedText(context, 1087));
        ivImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_help_partnership));

        popupManager.showGuide(view);
    }

    /**
     * Sets only the title and content; anything else shown comes from the guide_cadence layout
     * itself.
     */
    public static void showCadenceGuide(Context context, PopupManager popupManager) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.guide_cadence,null);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvContent = view.findViewById(R.id.tvContent);

        tvTitle.setText(AppUtilKt.getLocalizedText(context, 6609));
        tvContent.setText(AppUtilKt.getLocalizedText(context, 6610));

        popupManager.showGuide(view);
    }

    /**
     * courseType picks the title key, content key and image for one course. Values without a case,
     * such as 2, 8 or 21, match nothing, so none of the three views is set by code and the
     * layout's own defaults are shown.
     */
    public static void showCourseGuide(Context context, PopupManager popupManager, int courseType) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.guide_common_iv_course,null);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvContent = view.findViewById(R.id.tvContent);
        ImageView ivImg = view.findViewById(R.id.ivImg);

        // Each case sets all three views together. For example, courseType 6 sets keys 5036 and
        // 5037 and the LSD training image. Adding a course needs all three lines so no view is
        // left at the layout default.
        switch (courseType) {
            case 1:
                tvTitle.setText(AppUtilKt.getLocalizedText(context, 100259));
                tvContent.setText(AppUtilKt.getLocalizedText(context, 100260));
                ivImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_info_running_course_beginner));
                break;
            case 3:
                tvTitle.setText(AppUtilKt.getLocalizedText(context, 100266));
                tvContent.setText(AppUtilKt.getLocalizedText(context, 100267));
                ivImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_info_running_course_30min));
                break;
            case 4:
                tvTitle.setText(AppUtilKt.getLocalizedText(context, 100268));
                tvContent.setText(AppUtilKt.getLocalizedText(context, 100269));
                ivImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_info_running_course_time));
                break;
            case 5:
                tvTitle.setText(AppUtilKt.getLocalizedText(context, 100270));
                tvContent.setText(AppUtilKt.getLocalizedText(context, 100271));
                ivImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_info_running_course_distance));
                break;
            case 6:
                tvTitle.setText(AppUtilKt.getLocalizedText(context, 5036));
                tvContent.setText(AppUtilKt.getLocalizedText(context, 5037));
                ivImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_info_running_lsd_training));
                break;
            case 7:
                tvTitle.setText(AppUtilKt.getLocalizedText(context, 7014));
                tvContent.setText(AppUtilKt.getLocalizedText(context, 7015));
                ivImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_info_running_course_physical_strength));
                break;
            case 15:
                tvTitle.setText(AppUtilKt.getLocalizedText(context, 7440));
                tvContent.setText(AppUtilKt.getLocalizedText(context, 7441));
                ivImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_info_running_course_walk));
                break;
            case 16:
                tvTitle.setText(AppUtilKt.getLocalizedText(context, 6048));
                tvContent.setText(AppUtilKt.getLocalizedText(context, 6063));
                ivImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_info_running_course_virtual));
                break;
            case 18:
                tvTitle.setText(AppUtilKt.getLocalizedText(context, 704));
                tvContent.setText(AppUtilKt.getLocalizedText(context, 705));
                ivImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_help_running_course_stepup));
                break;
            case 19:
                tvTitle.setText(AppUtilKt.getLocalizedText(context, 2034));
                tvContent.setText(AppUtilKt.getLocalizedText(context, 2035));
                ivImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_info_running_course_50min));
                break;
            case 20:
                tvTitle.setText(AppUtilKt.getLocalizedText(context, 2044));
                tvContent.setText(AppUtilKt.getLocalizedText(context, 2045));
                ivImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_info_running_nice_walk));
                break;
            case 95:
                tvTitle.setText(AppUtilKt.getLocalizedText(context, 2111));
                tvContent.setText(AppUtilKt.getLocalizedText(context, 2112));
                ivImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_info_freestepup_plan));
                break;
            case 96:
                tvTitle.setText(AppUtilKt.getLocalizedText(context, 1149));
                tvContent.setText(AppUtilKt.getLocalizedText(context, 1150));
                ivImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_info_running_hiking));
                break;
            case 97:
                tvTitle.setText(AppUtilKt.getLocalizedText(context, 1162));
                tvContent.setText(AppUtilKt.getLocalizedText(context, 1163));
                ivImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_info_running_trail));
                break;
            case 98:
                tvTitle.setText(AppUtilKt.getLocalizedText(context, 2088));
                tvContent.setText(AppUtilKt.getLocalizedText(context, 2089));
                ivImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_info_free_walk));
                break;
            case 99:
                tvTitle.setText(AppUtilKt.getLocalizedText(context, 5034));
                tvContent.setText(AppUtilKt.getLocalizedText(context, 5035));
                ivImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_info_running_course_freerun));
                break;
        }

        popupManager.showGuide(view);
    }

    /**
     * Layout guide_course_strength_view must contain a RecyclerView with id rvInfo; the two rows
     * use keys 100262 to 100265 and the guide_rv_item2 row layout.
     */
    public static void showStrengthCourseGuide(Context context, PopupManager popupManager) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.guide_course_strength_view,null);

        ArrayList<GuideItem> items = new ArrayList<>();
        items.add(new GuideItem(
                ContextCompat.getDrawable(context, R.drawable.img_info_running_course_2weeks_sub01),
                AppUtilKt.getLocalizedText(context, 100262),
                AppUtilKt.getLocalizedText(context, 100263)
        ));
        items.add(new GuideItem(
                ContextCompat.getDrawable(context, R.drawable.img_info_running_course_2weeks_sub02),
                AppUtilKt.getLocalizedText(context, 100264),
                AppUtilKt.getLocalizedText(context, 100265)
        ));

        // The row layout is chosen when the adapter is created, so rows built here render
        // differently from the guide_rv_item rows in the other guides.
        GuideAdapter adapter = new GuideAdapter(R.layout.guide_rv_item2, items);
        RecyclerView rvInfo = view.findViewById(R.id.rvInfo);
        rvInfo.setHasFixedSize(true);
        rvInfo.setAdapter(adapter);

        popupManager.showGuide(view);
    }

    /**
     * Besides the title and image, this guide fills a second content view. It uses the showGuide
     * overload that takes a color resource, passing color_00, which showRunModeGuide also passes
     * for run mode 21.
     */
    public static void showEdmCourseGuide(Context context, PopupManager popupManager) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.guide_common_edm_course,null);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvContent = view.findViewById(R.id.tvContent);
        TextView tvContent2 = view.findViewById(R.id.tvContent2);
        ImageView ivImg = view.findViewById(R.id.ivImg);

        tvTitle.setText(AppUtilKt.getLocalizedText(context, 2127));
        tvContent.setText(AppUtilKt.getLocalizedText(context, 2134));
        ivImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_help_edm));
        // tvContent2 is set after the image; these are separate views, so the order does not
        // matter.
        tvContent2.setText(AppUtilKt.getLocalizedText(context, 2135));

        popupManager.showGuide(view, R.color.color_00);
    }

    /**
     * Same binding layout and flow as showBeaconGuide, but with four rows. The keys run in pairs
     * from 100283 to 100290, matched to images gps_01 to gps_04 in order.
     */
    public static void showGpsGuide(Context context, PopupManager popupManager) {
        RecyclerDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.guide_common_rv_view3,null,false);
        binding.descriptionText.setText(R.string.text_100291);
        binding.titleText.setText(R.string.text_100292);
        ArrayList<GuideItem> items = new ArrayList<>();
        items.add(new GuideItem(
                ContextCompat.getDrawable(context, R.drawable.img_info_gps_01),
                AppUtilKt.getLocalizedText(context, 100283),
                AppUtilKt.getLocalizedText(context, 100284)
        ));
        items.add(new GuideItem(
                ContextCompat.getDrawable(context, R.drawable.img_info_gps_02),
                AppUtilKt.getLocalizedText(context, 100285),
                AppUtilKt.getLocalizedText(context, 100286)
        ));
        items.add(new GuideItem(
                ContextCompat.getDrawable(context, R.drawable.img_info_gps_03),
                AppUtilKt.getLocalizedText(context, 100287),
                AppUtilKt.getLocalizedText(context, 100288)
        ));
        items.add(new GuideItem(
                ContextCompat.getDrawable(context, R.drawable.img_info_gps_04),
                AppUtilKt.getLocalizedText(context, 100289),
                AppUtilKt.getLocalizedText(context, 100290)
        ));

        GuideAdapter adapter = new GuideAdapter(R.layout.guide_rv_item, items);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setAdapter(adapter);
        popupManager.showGuide(binding.getRoot());
    }

    /**
     * Unlike the other guides, this one takes two optional callbacks and styles itself by run
     * mode. The dialog stays open when a control is pressed unless the callback itself closes the
     * Dialog it receives.
     */
    public static void showIndoorGuide(
            Context context, PopupManager popupManager, int runMode,
            ItemClickListener<Dialog> onStartClick,
            ItemClickListener<Dialog> onChangePlaceClick
    ) {
        // The dialog is created before the click listeners so both can hand this same instance to
        // their callbacks. Unlike the other guides, this one is shown in its own Dialog rather
        // than through popupManager.
        Dialog dialog = new Dialog(context);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.guide_indoor_view,null);

        // The click only forwards the dialog to onStartClick and does not dismiss it; any closing
        // or navigation is left to the callback.
        View btStartEx = view.findViewById(R.id.btStartEx);
        btStartEx.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A null callback makes the button do nothing, and since nothing dismisses the
                // dialog here, it stays on screen.
                if(onStartClick != null) {
                    onStartClick.onClick(dialog);
                }
            }
        });

        TextView tvChangePlace = view.findViewById(R.id.tvChangePlace);
        // The underline flag is ORed into the current paint flags so flags already set on the view
        // are kept.
        tvChangePlace.setPaintFlags(tvChangePlace.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvChangePlace.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(onChangePlaceClick != null) {
                    onChangePlaceClick.onClick(dialog);
                }
            }
        });

        // dark styling for these run modes
        if(RundayUtil.isInStateListC(runMode)) {
            // These recolorings run only when RundayUtil.isInStateListC accepts runMode. They
            // cover the background, the start button tint, the title, both key labels, both value
            // labels and the change-place link; for other modes every color stays as the layout
            // defines it.
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.color_1e));
            view.findViewById(R.id.btStartEx).setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_00d26d)));
            ((TextView)view.findViewById(R.id.tvTitleIndoor)).setTextColor(ContextCompat.getColor(context, R.color.color_ff));

            ((TextView)view.findViewById(R.id.tvContentKey1Indoor)).setTextColor(ContextCompat.getColor(context, R.color.color_00d26d));
            ((TextView)view.findViewById(R.id.tvContentKey2Indoor)).setTextColor(ContextCompat.getColor(context, R.color.color_00d26d));
            ((TextView)view.findViewById(R.id.tvContentValue1Indoor)).setTextColor(ContextCompat.getColor(context, R.color.color_c9));
            ((TextView)view.findViewById(R.id.tvContentValue2Indoor)).setTextColor(ContextCompat.getColor(context, R.color.color_c9));
            tvChangePlace.setTextColor(ContextCompat.getColor(context, R.color.color_00d26d));
        }

        // The content view is set before show() so the dialog opens with the guide already in
        // place. Because it is cancelable, the back key can close it without calling either
        // callback.
        dialog.setTitle(null);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Builds a four-row list whose first row depends on the two flags, checked in order:
     * isNotCheerUp wins, then isNotMiBand, and otherwise the place selection row. With both flags
     * true only the cheer notification row is added; with both false the place row is used.
     */
    public static void showMarathonGuide(Context context, PopupManager popupManager, boolean isNotCheerUp, boolean isNotMiBand) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.race_marathon_guide_view,null);

        TextView tvTitle = view.findViewById(R.id.tvTitle);

        // The title uses a key of its own; the rest of the page comes from the rows below and the
        // layout.
        tvTitle.setText(AppUtilKt.getLocalizedText(context, 5514));

        ArrayList<GuideItem> items = new ArrayList<>();
        // Exactly one of these three branches adds a row, so the list always starts with one
        // flag-dependent row followed by the three fixed ones.
        if(isNotCheerUp) {
            items.add(
                new GuideItem(
                    ContextCompat.getDrawable(context, R.drawable.img_info_cheer_notification),
                    AppUtilKt.getLocalizedText(context, 5538),
                    AppUtilKt.getLocalizedText(context, 5515)
                )
            );
        } else if(isNotMiBand) {
            items.add(
                new GuideItem(
                    ContextCompat.getDrawable(context, R.drawable.img_info_connect_miband),
                    AppUtilKt.getLocalizedText(context, 643),
                    AppUtilKt.getLocalizedText(context, 644)
                )
            );
        } else {
            items.add(
                new GuideItem(
                    ContextCompat.getDrawable(context, R.drawable.img_info_select_place),
                    AppUtilKt.getLocalizedText(context, 5889),
                    AppUtilKt.getLocalizedText(context, 5890)
                )
            );
        }

        // The shoes row reuses keys 72 and 100274, the same pair as the shoes row in
        // showRunModeGuide, so the text stays the same across both guides.
        items.add(
            new GuideItem(
                ContextCompat.getDrawable(context, R.drawable.img_info_select_shoes),
                AppUtilKt.getLocalizedText(context, 72),
                AppUtilKt.getLocalizedText(context, 100274)
            )
        );
        items.add(
            new GuideItem(
                ContextCompat.getDrawable(context, R.drawable.img_info_select_music),
                AppUtilKt.getLocalizedText(context, 100275),
                AppUtilKt.getLocalizedText(context, 100276)
            )
        );
        items.add(
            new GuideItem(
                ContextCompat.getDrawable(context, R.drawable.img_info_runner_information),
                AppUtilKt.getLocalizedText(context, 5516),
                AppUtilKt.getLocalizedText(context, 5517)
            )
        );

        // The RecyclerView is found by id inside the inflated view because this layout is not
        // bound through data binding.
        GuideAdapter adapter = new GuideAdapter(R.layout.guide_rv_item, items);
        RecyclerView rvInfo = view.findViewById(R.id.rvInfo);
        rvInfo.setHasFixedSize(true);
        rvInfo.setAdapter(adapter);

        popupManager.showGuide(view);
    }

    /**
     * Shows a single image only; every text shown comes from the guide_common_iv_view3 layout.
     */
    public static void showWatchConnectGuide(Context context, PopupManager popupManager) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.guide_common_iv_view3,null);

        ImageView ivImg = view.findViewById(R.id.ivImg);
        ivImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_guide_runday_watch_connect));

        popupManager.showGuide(view);
    }
    /**
     * Builds the run mode guide from a support line, an optional title and a list of rows. Run
     * mode 21 gets its own three white-colored rows; every other mode starts from three base rows
     * that the switch below replaces, removes or extends by index, so the row order matters to the
     * case logic.
     */
    public static void showRunModeGuide(Context context, PopupManager popupManager, int runMode) {
        // The generated binding exposes tvSupport, tvTitle and rvInfo. tvTitle is only changed for
        // run mode 16, so for other modes it keeps the layout's own text and visibility.
        GuideCommonRvViewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.guide_common_rv_view,null,false);
        // Default support text: cases in the switch overwrite it with their own key, and modes 6
        // and 17, like the default case, keep this one.
        binding.tvSupport.setText(AppUtilKt.getLocalizedText(context, 100272));

        ArrayList<GuideItem> items = new ArrayList<>();

        // run mode 21 uses white text and items on a colored background
        if(runMode == 21) {
            // The five-argument GuideItem constructor also takes two color resources, both
            // color_ff here. The list ends with three rows (place, shoes and interval graph, each
            // with an _edm image), and the switch below is not reached for this mode.
            binding.tvSupport.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
            binding.tvSupport.setText(AppUtilKt.getLocalizedText(context, 100272));
            items.add(
                new GuideItem(
                    ContextCompat.getDrawable(context, R.drawable.img_info_select_place_edm),
                    AppUtilKt.getLocalizedText(context, 306),
                    AppUtilKt.getLocalizedText(context, 100273),
                    R.color.color_ff,
                    R.color.color_ff
                )
            );
            items.add(
                new GuideItem(
                    ContextCompat.getDrawable(context, R.drawable.img_info_select_shoes_edm),
                    AppUtilKt.getLocalizedText(context, 72),
                    AppUtilKt.getLocalizedText(context, 100274),
                    R.color.color_ff,
                    R.color.color_ff
                )
            );
            items.add(
                new GuideItem(
                    ContextCompat.getDrawable(context, R.drawable.img_info_interval_graph_edm),
                    AppUtilKt.getLocalizedText(context, 332),
                    AppUtilKt.getLocalizedText(context, 100277),
                    R.color.color_ff,
                    R.color.color_ff
                )
            );
        } else {
            // Base rows for all other modes: index 0 is place, index 1 is shoes and index 2 is
            // music. The index-based edits in the switch depend on this exact order.
            items.add(
                new GuideItem(
                    ContextCompat.getDrawable(context, R.drawable.img_info_select_place),
                    AppUtilKt.getLocalizedText(context, 306),
                    AppUtilKt.getLocalizedText(context, 100273)
                )
            );
            items.add(
                new GuideItem(
                    ContextCompat.getDrawable(context, R.drawable.img_info_select_shoes),
                    AppUtilKt.getLocalizedText(context, 72),
                    AppUtilKt.getLocalizedText(context, 100274)
                )
            );
            items.add(
                new GuideItem(
                    ContextCompat.getDrawable(context, R.drawable.img_info_select_music),
                    AppUtilKt.getLocalizedText(context, 100275),
                    AppUtilKt.getLocalizedText(context, 100276)
                )
            );

            // Each case leaves a known list. Modes 95 and 18 end with three rows; the others end
            // with four. For example, mode 97 keeps place, shoes and music and adds target
            // setting, while mode 18 drops place and adds the interval graph row, giving shoes,
            // music, interval graph.
            switch(runMode) {
                case 95:
                    binding.tvSupport.setText(AppUtilKt.getLocalizedText(context, 2113));
                    // Mode 95 overwrites all three base slots, so the result is shoes, music and
                    // target setting with content keys 2114 to 2116 in place of the base keys.
                    items.set(0, new GuideItem(
                            ContextCompat.getDrawable(context, R.drawable.img_info_select_shoes),
                            AppUtilKt.getLocalizedText(context, 72),
                            AppUtilKt.getLocalizedText(context, 2114)
                    ));

                    items.set(1, new GuideItem(
                            ContextCompat.getDrawable(context, R.drawable.img_info_select_music),
                            AppUtilKt.getLocalizedText(context, 100275),
                            AppUtilKt.getLocalizedText(context, 2115)
                    ));

                    items.set(2, new GuideItem(
                            ContextCompat.getDrawable(context, R.drawable.img_info_target_setting),
                            AppUtilKt.getLocalizedText(context, 603),
                            AppUtilKt.getLocalizedText(context, 2116)
                    ));

                    break;

                case 97:
                    binding.tvSupport.setText(AppUtilKt.getLocalizedText(context, 1164));
                    items.add(new GuideItem(
                            ContextCompat.getDrawable(context, R.drawable.img_info_target_setting),
                            AppUtilKt.getLocalizedText(context, 603),
                            AppUtilKt.getLocalizedText(context, 1165)
                    ));

                    break;

                case 16:
                    binding.tvSupport.setText(AppUtilKt.getLocalizedText(context, 6080));

                    // Removing index 0 and then inserting at index 0 swaps place for the voice row
                    // while shoes and music keep their positions.
                    items.remove(0);
                    items.add(0,
                        new GuideItem(
                            ContextCompat.getDrawable(context, R.drawable.img_info_select_voice),
                            AppUtilKt.getLocalizedText(context, 6081),
                            AppUtilKt.getLocalizedText(context, 6082)
                        )
                    );

                    // Mode 16 is the only case that fills tvTitle and makes it visible; the final
                    // list is voice, shoes, music, target.
                    binding.tvTitle.setText(AppUtilKt.getLocalizedText(context, 6085));
                    binding.tvTitle.setVisibility(View.VISIBLE);

                    items.add(new GuideItem(
                        ContextCompat.getDrawable(context, R.drawable.img_info_select_target),
                        AppUtilKt.getLocalizedText(context, 6083),
                        AppUtilKt.getLocalizedText(context, 6084)
                    ));

                    break;

                case 96:

                    binding.tvSupport.setText(AppUtilKt.getLocalizedText(context, 1151));
                    items.add(new GuideItem(
                            ContextCompat.getDrawable(context, R.drawable.img_info_target_setting),
                            AppUtilKt.getLocalizedText(context, 603),
                            AppUtilKt.getLocalizedText(context, 1152)
                    ));
                    break;

                case 7:
                    binding.tvSupport.setText(AppUtilKt.getLocalizedText(context, 7076));
                    items.add(new GuideItem(
                        ContextCompat.getDrawable(context, R.drawable.img_info_select_exam_information),
                        AppUtilKt.getLocalizedText(context, 7077),
                        AppUtilKt.getLocalizedText(context, 7078)
                    ));
                    break;

                // Mode 6 adds a pace setting row but leaves the support text at the default key
                // set above.
                case 6:
                    items.add(new GuideItem(
                        ContextCompat.getDrawable(context, R.drawable.img_info_pace_setting),
                        AppUtilKt.getLocalizedText(context, 453),
                        AppUtilKt.getLocalizedText(context, 5038)
                    ));
                    break;

                // Modes 4 and 5 share this case and get the interval graph row with keys 100281
                // and 100282, unlike the default case's 332 and 100277.
                case 4:
                case 5:
                    binding.tvSupport.setText(AppUtilKt.getLocalizedText(context, 5039));
                    items.add(new GuideItem(
                        ContextCompat.getDrawable(context, R.drawable.img_info_provide_interval_graph),
                        AppUtilKt.getLocalizedText(context, 100281),
                        AppUtilKt.getLocalizedText(context, 100282)
                    ));
                    break;

                case 17:
                    // The remove then insert at index 1 swaps shoes for the level row, giving
                    // place, level, music and then the interval graph row added below.
                    items.remove(1);
                    items.add(1,
                        new GuideItem(
                            ContextCompat.getDrawable(context, R.drawable.img_info_select_level),
                            AppUtilKt.getLocalizedText(context, 6235),
                            AppUtilKt.getLocalizedText(context, 6316)
                        )
                    );
                    items.add(new GuideItem(
                        ContextCompat.getDrawable(context, R.drawable.img_info_provide_interval_graph),
                        AppUtilKt.getLocalizedText(context, 332),
                        AppUtilKt.getLocalizedText(context, 100277)
                    ));
                    break;

                case 99:

                    binding.tvSupport.setText(AppUtilKt.getLocalizedText(context, 5050));
                    items.add(new GuideItem(
                            ContextCompat.getDrawable(context, R.drawable.img_info_target_setting),
                            AppUtilKt.getLocalizedText(context, 603),
                            AppUtilKt.getLocalizedText(context, 5026)
                    ));
                    break;

                case 18:
                    // Removing index 0 shifts shoes to index 0 and music to index 1, so the added
                    // interval graph row becomes the third and last row.
                    items.remove(0);
                    binding.tvSupport.setText(AppUtilKt.getLocalizedText(context, 5039));
                    items.add(new GuideItem(
                            ContextCompat.getDrawable(context, R.drawable.img_info_provide_interval_graph),
                            AppUtilKt.getLocalizedText(context, 100281),
                            AppUtilKt.getLocalizedText(context, 100282)
                    ));
                    break;
                case 98:
                    binding.tvSupport.setText(AppUtilKt.getLocalizedText(context, 2090));
                    items.add(new GuideItem(
                            ContextCompat.getDrawable(context, R.drawable.img_info_target_setting),
                            AppUtilKt.getLocalizedText(context, 603),
                            AppUtilKt.getLocalizedText(context, 2091)
                    ));
                    break;

                // Any mode without its own case gets the base three rows plus the interval graph
                // row with keys 332 and 100277, the same pair mode 17 uses.
                default:
                    items.add(new GuideItem(
                            ContextCompat.getDrawable(context, R.drawable.img_info_provide_interval_graph),
                            AppUtilKt.getLocalizedText(context, 332),
                            AppUtilKt.getLocalizedText(context, 100277)
                    ));
                    break;
            }
        }

        // The adapter receives the list only after every case has finished editing it.
        GuideAdapter adapter = new GuideAdapter(R.layout.guide_rv_item, items);
        binding.rvInfo.setHasFixedSize(true);
        binding.rvInfo.setAdapter(adapter);

        // Run mode 21 uses the color_00 overload, the same one used by showEdmCourseGuide; all
        // other modes use the default overload.
        if(runMode == 21) {
            popupManager.showGuide(binding.getRoot(), R.color.color_00);
        } else {
            popupManager.showGuide(binding.getRoot());
        }
    }
}

/*
 * Shows a list of challenge courses as cards in a RecyclerView. Each card is filled by a view
 * holder that reads the adapter-wide plan `type`, mile setting, locale flag and gender. Binding
 * sets the card's level colour, title, value line and, for some types, a lock overlay and a
 * building picture. Tapping a card writes the chosen course and its target distance, time or floor
 * into `PlanCourseManager` and the shared preferences. It then logs an analytics event and starts
 * a ready activity. The holder's `item` and `course` are set by `bind`, and the click handler
 * reads them, so a card must be bound before it is tapped.
 */
package plan.challenge.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.ui.app.challenge.model.StepUpType;
import com.lorrario.rundayfree.ui.app.exercise.view.ready.activity.RunningReadyChallengeActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.ready.activity.RunningReadyPersonalMarathonActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.ready.activity.RunningReadyTestActivity;

import app.course.PlanCourseManager;
import app.prefs.AppSession;
import app.prefs.MintyPreferenceManager;

import challenge.ChallengeItem;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import util.DpUtil;
import logging.Logger;
import util.SingleClickListener;

import analytics.Analytics;

public class PlanChallengeAdapter extends RecyclerView.Adapter<PlanChallengeAdapter.ChallengeViewHolder> {
    private final Context context;
    private final AppSession userManager;
    private final MintyPreferenceManager prefsManager;
    private final PlanCourseManager recorder;
    private final int type;
    /**
     * These are matched against `course.getT_Level()` in `bindLevelColor`; 2 selects the advanced
     * colour and 3 the intermediate one.
     */
    private final int beginnerLevel = 1;
    private final int advancedLevel = 2;
    private final int intermediateLevel = 3;
    /**
     * Up to two decimals with trailing zeros dropped, e.g. 10.0 gives "10", 5.5 gives "5.5" and
     * 21.0975 gives "21.1".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * A null list is allowed and yields an item count of zero.
     */
    private List<ChallengeItem> items = null;
    private boolean useMile;

    private boolean alternateFlag;
    private boolean korean;
    private boolean male;

    /**
     * `type` is fixed for the adapter's lifetime, so every recycled holder renders with the same
     * type-specific layout choices.
     */
    public PlanChallengeAdapter(Context context, int type, boolean useMile, boolean alternateFlag, List<ChallengeItem> items) {
        this.context = context;
        this.type = type;
        // For type 18 the caller's list is sorted in place by ascending `T_Order` before being
        // stored, so the caller sees the new order too.
        if (type == 18)
            Collections.sort(items, (o1, o2) -> o1.getCourse().getT_Order() - o2.getCourse().getT_Order());
        this.items = items;
        this.userManager = AppSession.getInstance(context);
        this.prefsManager = MintyPreferenceManager.getInstance(context);
        this.recorder = new PlanCourseManager(context);
        // Picks whether `bindLevel` reads `T_Level_Kor` or `T_Level_Etc`.
        korean = AppUtils.LocaleUtils.isAsianCountry();
        this.useMile = useMile;
        this.alternateFlag = alternateFlag;
        // Read once here; the fitness-test click path turns it into gender index 0 (male) or 1 for
        // `getT_Dist(int)`.
        this.male = userManager.getUser().isMale();
    }

    private String formatDistance(double distance) {
        return decimalFormat.format(distance);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ChallengeViewHolder holder, int position) {
        // Serialises the whole item to JSON on every bind, just for the log line.
        Logger.log("stepup data: " + AppUtilKt.createGson().toJson(items.get(position)));
        holder.bind(items.get(position), position);
    }

    @NonNull
    @Override
    public ChallengeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout_* attributes are not resolved against the
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plan_challenge_item, null);
        return new ChallengeViewHolder(view);
    }

    /**
     * Unlike the constructor this does not sort, even for type 18, and it does not notify
     * observers, so the caller has to trigger a refresh.
     */
    public void setItems(List<ChallengeItem> items) {
        this.items = items;
    }

    /**
     * Caches the card's child views once. `bind` swaps in a new `item` and `course` on each reuse,
     * and every helper and the click handler read those two fields.
     */
    public class ChallengeViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private CourseModule course;
        private ChallengeItem item;
        private final ImageView buildingImage;
        private final ConstraintLayout backgroundLayout;
        private final CardView backgroundCard;
        private final LinearLayout titleLayout;
        private final LinearLayout retryLayout;
        private final TextView retryText;
        private final ImageView retryImage;
        private final LinearLayout levelLayout;
        private final ImageView levelImage;
        private final TextView levelText;
        private final View levelColorView;
        private final TextView valueText;
        private final TextView heightText;
        private final ViewGroup verticalGroup;
        private final ViewGroup lockGroup;

        public ChallengeViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;

            // Registering the listener before `bind` works because `course` and `item` are only
            // read when a click happens.
            bindClickListener();

            backgroundLayout = itemView.findViewById(R.id.clBackground);
            backgroundCard = itemView.findViewById(R.id.cvBackground);
            buildingImage = itemView.findViewById(R.id.ivBuilding);
            titleLayout = itemView.findViewById(R.id.llTitle);
            retryLayout = itemView.findViewById(R.id.llRetry);
            retryText = itemView.findViewById(R.id.tvRetry);
            retryImage = itemView.findViewById(R.id.ivRetry);
            levelLayout = itemView.findViewById(R.id.llLevel);
            levelImage = itemView.findViewById(R.id.ivLevel);
            levelText = itemView.findViewById(R.id.tvLevel);
            levelColorView = itemView.findViewById(R.id.vLevelColor);
            valueText = itemView.findViewById(R.id.tvValue);
            heightText = itemView.findViewById(R.id.tvHeight);
            verticalGroup = itemView.findViewById(R.id.vgVertical);
            lockGroup = itemView.findViewById(R.id.vgLock);
        }

        /**
         * Appends one bold black label to `titleLayout`; the size goes to `setTextSize` as sp,
         * while `marginEnd` goes to `setMargins` unconverted, as pixels.
         */
        private void addTextView(String text, int textSize, int marginEnd) {
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setTextSize(textSize);
            textView.setTextColor(Color.BLACK);
            textView.setTypeface(null, Typeface.BOLD);
            titleLayout.addView(textView);

            // The view only has `LinearLayout.LayoutParams` after `addView`, which is why the view
            // is added before its margin is set.
            ViewGroup.MarginLayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
            params.setMargins(0, 0, marginEnd, 0);
            textView.setLayoutParams(params);
        }

        /**
         * Maps a step-up course ID through `StepUpType` to a building picture. Types not listed
         * keep the 63building default, and the three APT types share one drawable.
         */
        private int getBuildingDrawable(int courseId) {
            int building = R.drawable.ic_stepup_building_63building;
            StepUpType stepUpType = StepUpType.getType(courseId);

            switch (stepUpType) {
                case COURSE_SHANGHAI_TOWER:
                    building = R.drawable.ic_stepup_building_shanghai_tower;
                    break;
                case COURSE_LANDMARK72:
                    building = R.drawable.ic_stepup_building_landmark72;
                    break;
                case COURSE_BURJ_KHALIFA:
                    building = R.drawable.ic_stepup_building_burj_khalifa;
                    break;
                case COURSE_ONE_WTC:
                    building = R.drawable.ic_stepup_building_one_wtc;
                    break;
                case COURSE_PETRONAS_TWIN_TOWER:
                    building = R.drawable.ic_stepup_building_petronas_twin_tower;
                    break;
                case COURSE_LOTTE_WORLD_TOWER:
                    building = R.drawable.ic_stepup_building_lotte_world_tower;
                    break;
                case COURSE_CUPNOODLE:
                    building = R.drawable.ic_stepup_building_noodle_tower;
                    break;
                case COURSE_EUGENE:
                    building = R.drawable.ic_stepup_building_eugene_tower;
                    break;
                case COURSE_APT_APRO:
                    building = R.drawable.ic_stepup_building_apt;
                    break;
                case COURSE_APT_ORUGIO:
                    building = R.drawable.ic_stepup_building_apt;
                    break;
                case COURSE_APT_TTAM:
                    building = R.drawable.ic_stepup_building_apt;
                    break;
            }

            return building;
        }

        /**
         * For type 16 the "{0}" placeholder in the level text is filled with the item's level
         * value, e.g. a value of 3 turns "{0}" into "3". That type also shows the level image and
         * widens the bottom margins to 12dp and 22dp.
         */
        private void bindLevel() {
            String levelText = AppUtilKt.getLocalizedText(PlanChallengeAdapter.this.context, (korean ? course.getT_Level_Kor() : course.getT_Level_Etc()));
            int levelImageVisibility = View.GONE;

            if (type == 16) {
                levelText = levelText.replace("{0}", "" + item.getLevelValue());
                levelImageVisibility = View.VISIBLE;
                LinearLayout.LayoutParams levelColorParams = (LinearLayout.LayoutParams) levelColorView.getLayoutParams();
                levelColorParams.bottomMargin = DpUtil.dpToPx(12);
                levelColorView.setLayoutParams(levelColorParams);
                LinearLayout.LayoutParams levelParams = (LinearLayout.LayoutParams) levelLayout.getLayoutParams();
                levelParams.bottomMargin = DpUtil.dpToPx(22);
                levelLayout.setLayoutParams(levelParams);
            }
            levelImage.setVisibility(levelImageVisibility);
            this.levelText.setText(levelText);
            bindLevelColor();
        }

        private void bindLevelColor() {

            // Zero and null act as "no level matched", checked by the guard below.
            int levelColor = 0;
            Drawable buttonDrawable = null;

            switch (course.getT_Level()) {
                case beginnerLevel:
                    levelColor = ContextCompat.getColor(context, R.color.color_ffa659);
                    buttonDrawable = ContextCompat.getDrawable(context, R.drawable.icon_chevron_right_beginner);
                    break;
                case advancedLevel:
                    levelColor = ContextCompat.getColor(context, R.color.color_50bfb6);
                    buttonDrawable = ContextCompat.getDrawable(context, R.drawable.icon_chevron_right_advanced);
                    break;
                case intermediateLevel:
                    levelColor = ContextCompat.getColor(context, R.color.color_f94e61);
                    buttonDrawable = ContextCompat.getDrawable(context, R.drawable.icon_chevron_right_intermediate);
                    break;
            }

            // 모르는 값이 들어올경우 색을 바꾸지 않는다.
            if (levelColor == 0 || buttonDrawable == null)
                return;

            levelColorView.setBackgroundColor(levelColor);
            retryText.setTextColor(levelColor);
            retryImage.setImageDrawable(buttonDrawable);
        }


        /**
         * Uses `SingleClickListener` and reads `course`/`item` at click time. It stores the course
         * ID in both the recorder and the preferences, then fills the target for the normalised
         * plan ID. Cases 7 and 16 launch their own ready screens and return; every other path
         * falls through to `RunningReadyChallengeActivity`.
         */
        private void bindClickListener() {
            rootView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    int courseId = course.getT_ID();
                    recorder.setCourseId(courseId);
                    prefsManager.putInt("user_pref", context.getString(R.string.user_select_course), course.getT_ID());
                    // The switch uses the normalised plan ID, while the raw `type` inside each
                    // case picks the analytics label.
                    switch (AppUtilKt.normalizePlanId(type)) {
                        case 5:
                        case 1005: // 거리
                            if (type == 1005)
                                Analytics.logEvent("버튼선택", "라이프플러스_트라이브_" + (int) course.getT_Dist() + "K");
                            else
                                Analytics.logEvent("버튼선택", "거리달리기도전_" + (int) (course.getT_Dist() * 1000.0F));
                            if (useMile) {
                                // Divides the course distance by the km-per-mile factor, e.g. 5.0
                                // becomes about 3.107.
                                recorder.setChallengeDistance((float) (course.getT_Dist() / 1.609344000000865));
                            } else {
                                recorder.setChallengeDistance(course.getT_Dist());
                            }
                            break;
                        case 4:
                        case 103:
                        case 1104: // 시간
                            if (type == 1005) {
                                Analytics.logEvent("버튼선택", "어스앤런_허니비_" + (int) course.getT_Dist() + "K");
                            } else if (type == 1204) {
                                Analytics.logEvent("버튼선택", "지니뮤직_" + AppUtilKt.getLocalizedText(context, course.getT_Name()) + "_" + course.getT_Time());
                            } else {
                                Analytics.logEvent("버튼선택", "시간달리기도전_" + course.getT_Time());
                            }
                            // Multiplies `T_Time` by 1000, the same factor `bindTitle` applies
                            // before `splitDuration`, e.g. 1800 becomes 1800000.
                            recorder.setChallengeTime(course.getT_Time() * 1000);

                            break;
                        case 7: // 체력시험도전

                            Analytics.logEvent("버튼선택", "체력시험도전_" + AppUtilKt.getLocalizedText(context, course.getT_Name()).replaceAll("-", "_"));
                            // Male users read distance index 0, everyone else index 1.
                            int genderIndex = male ? 0 : 1;

                            if (useMile) {
                                recorder.setChallengeDistance((float) (course.getT_Dist(genderIndex) / 1.609344000000865));
                            } else {
                                recorder.setChallengeDistance(course.getT_Dist(genderIndex));
                            }

                            // The fitness test starts its own ready screen and returns, so no
                            // completion extra is sent.
                            context.startActivity(new Intent(context, RunningReadyTestActivity.class));

                            return;
                        case 16: // 가상마라톤
                            // The label reuses `formatDistance`, e.g. a distance of 10.0 logs
                            // "가상마라톤_10km".
                            Analytics.logEvent("버튼선택", "가상마라톤_" + formatDistance(course.getT_Dist()) + "km");
                            recorder.setChallengeDistance(course.getT_Dist());
                            context.startActivity(new Intent(context, RunningReadyPersonalMarathonActivity.class));
                            return;
                        case 18: //계단오르기도전
                            // `recorder.getCourseId()` returns the ID stored at the top of this
                            // handler, so it names the tapped course.
                            Analytics.logEvent("버튼선택", "계단오르기도전_" + StepUpType.getType(recorder.getCourseId()).courseName);

                            // Passes `T_Dist` scaled by 1000, the same figure `bindDetails` shows
                            // as the height in metres, together with the floor goal.
                            recorder.setChallengeDistance(course.getT_Dist() * 1000.0F);
                            recorder.setGoalFloor(course.getT_Floor());
                            break;
                    }

                    // Reached by the distance, time and stair cases and by any unmatched plan ID;
                    // the extra carries whether this challenge is already complete.
                    Intent intent = new Intent(context, RunningReadyChallengeActivity.class);
                    intent.putExtra("extra_is_complete", item.isComplete());

                    context.startActivity(intent);
                }
            });
        }

        /**
         * Even positions get 4dp of right padding and odd ones none, the first two positions get
         * 14dp of top padding, and every card gets 4dp at the bottom. For example, position 0
         * gives (0,14,4,4)dp and position 3 gives (0,0,0,4)dp.
         */
        private void applyPadding(int position) {

            int rightPadding = position % 2 == 1 ? 0 : 4;
            if (position < 2)
                rootView.setPadding(0, DpUtil.dpToPx(14), DpUtil.dpToPx(rightPadding), DpUtil.dpToPx(4));
            else
                rootView.setPadding(0, 0, DpUtil.dpToPx(rightPadding), DpUtil.dpToPx(4));

        }

        private void bindDetails() {
            verticalGroup.setVisibility(View.VISIBLE);

            //항목 잠김 여부
            boolean isLock = course.getT_LockKey() == 2;
            // 오픈 날짜 이후 여부
            boolean isOpen = course.getOpentime() == null ? false : course.getOpentime().before(new Date());

            // A null open time counts as not open, so such a card is locked. Locking removes the
            // click listener; the else branch re-registers it because a recycled holder may have
            // been locked for its previous item.
            if (isLock || !isOpen) {
                lockGroup.setVisibility(View.VISIBLE);
                rootView.setOnClickListener(null);
            } else {
                lockGroup.setVisibility(View.GONE);
                bindClickListener();
            }

            // The course ID is first passed through `adjustCourseId` with the plan type before it
            // is mapped to a building.
            int buildingId = getBuildingDrawable(recorder.adjustCourseId(type, course.getT_ID()));
            buildingImage.setImageDrawable(ContextCompat.getDrawable(context, buildingId));

            String height = "" +
                    AppUtils.formatValue(course.getT_Dist() * 1000.0F, 0) +
                    RundayUtil.getUnitName(context, RundayUtil.Unit.METER);
            // The height is `T_Dist` times 1000 with no decimals plus the metre unit name, e.g.
            // 0.555 shows as "555" and the unit.
            heightText.setText(height);
        }

        /**
         * Child labels are cleared first because holders are reused, and the building picture is
         * hidden unless the normalised type is 18.
         */
        private void bindTitle() {
            titleLayout.removeAllViews();
            buildingImage.setVisibility(View.GONE);

            switch (AppUtilKt.normalizePlanId(type)) {
                case 5: // 거리
                    // Shows the formatted distance and then a localized unit label, e.g. 5.0 shows
                    // "5".
                    addTextView(formatDistance(course.getT_Dist()), 32, 5);
                    addTextView(AppUtilKt.getLocalizedText(context, 562), 32, 0);
                    break;
                case 4: // 시간
                    // Shows part 0 of the split duration if it is non-zero, adding part 1 only
                    // when that is also non-zero. If part 0 is zero it shows part 1 alone, and if
                    // both are zero it shows part 2 with "s". Each pairing gets its own label size
                    // and localized text.
                    long[] splitedTime = AppUtil.splitDuration(course.getT_Time() * 1000);
                    if (splitedTime[0] > 0) {
                        if (splitedTime[1] > 0) {
                            addTextView("" + splitedTime[0], 32, 5);
                            addTextView(AppUtilKt.getLocalizedText(context, 561), 20, 6);
                            addTextView("" + splitedTime[1], 32, 5);
                            addTextView(AppUtilKt.getLocalizedText(context, 560), 20, 0);
                        } else {
                            addTextView("" + splitedTime[0], 32, 5);
                            addTextView(AppUtilKt.getLocalizedText(context, 559), 20, 0);
                        }
                    } else {
                        if (splitedTime[1] > 0) {
                            addTextView("" + splitedTime[1], 32, 5);
                            addTextView(AppUtilKt.getLocalizedText(context, 560), 20, 0);
                        } else {
                            addTextView("" + splitedTime[2], 32, 5);
                            addTextView("s", 20, 0);
                        }
                    }
                    break;
                case 7: // 체력시험도전
                    addTextView(AppUtilKt.getLocalizedText(context, course.getT_CName()), 26, 0);
                    break;
                case 16: // 가상마라톤
                    addTextView(formatDistance(course.getT_Dist()), 41, 5);
                    addTextView(AppUtilKt.getLocalizedText(context, 562), 41, 0);
                    break;
                case 18:
                    addTextView(AppUtilKt.getLocalizedText(context, course.getT_CName()), 26, 5);
                    buildingImage.setVisibility(View.VISIBLE);
                    break;
            }
        }

        /**
         * Branches are checked in order, so plan-type-7 and type 16 hide the value even when the
         * item is complete. State-list-B types show the course location instead of a record.
         */
        private void bindValue() {
            if (RundayUtil.isPlanType7(type)) {
                valueText.setVisibility(View.INVISIBLE);
            } else if (type == 16) { // 가상마라톤
                valueText.setVisibility(View.GONE);
            } else if (RundayUtil.isInStateListB(type)) {
                String location = course.getLocationString(context);
                valueText.setText(location);
            } else if (item.isComplete()) {
                String resultText = "";
                // The retry row and colour are set in both the complete and incomplete branches so
                // a recycled holder does not keep the previous item's state.
                retryLayout.setVisibility(View.VISIBLE);
                valueText.setTextColor(ContextCompat.getColor(context, R.color.color_7460d9));

                // For type 4 the stored record distance is shown in km or miles; every other type
                // shows the formatted record time.
                if (type == 4) {
                    LocationUtil.UNIT unit = (useMile) ? LocationUtil.UNIT.DISTANCE_MILE : LocationUtil.UNIT.DISTANCE_KM;
                    String unitText = context.getString(useMile ? R.string.text_42 : R.string.text_41);
                    resultText = LocationUtil.formatValue(unit, item.getRecordDistance()) + " " + unitText;
                    valueText.setText(resultText);
                } else {
                    resultText = AppUtil.formatDuration(item.getRecordTime());
                    valueText.setText(resultText);
                }
            } else {
                retryLayout.setVisibility(View.GONE);
                valueText.setTextColor(ContextCompat.getColor(context, R.color.color_ae));

                // Incomplete cards show a zero placeholder: "00.00" with a distance unit for type
                // 4, "00:00" otherwise.
                if (type == 4) {
                    String unitText = AppUtilKt.getLocalizedText(context, (useMile ? 178 : 41));
                    valueText.setText("00.00" + " " + unitText);
                } else
                    valueText.setText("00:00");
            }
        }

        /**
         * `item` and `course` must be set first because each bind helper and the click handler
         * read them. Type 18 cards skip the position-based padding.
         */
        public void bind(ChallengeItem item, int position) {
            this.item = item;
            this.course = item.getCourse();

            if (type != 18)
                applyPadding(position);

            // Type 7 cards drop the card radius and background and use a per-course image for IDs
            // 701 to 706. Other IDs keep whatever background the layout already has.
            if (type == 7) {
                backgroundCard.setRadius(0);
                backgroundCard.setBackgroundColor(Color.TRANSPARENT);
                switch (course.getT_ID()) {
                    case 701:
                        backgroundLayout.setBackgroundResource(R.drawable.img_1_elementary);
                        break;
                    case 702:
                        backgroundLayout.setBackgroundResource(R.drawable.img_2_middle);
                        break;
                    case 703:
                        backgroundLayout.setBackgroundResource(R.drawable.img_3_high);
                        break;
                    case 704:
                        backgroundLayout.setBackgroundResource(R.drawable.img_4_police);
                        break;
                    case 705:
                        backgroundLayout.setBackgroundResource(R.drawable.img_5_soldier);
                        break;
                    case 706:
                        backgroundLayout.setBackgroundResource(R.drawable.img_6_official);
                        break;
                    default:
                        break;
                }
            }
            bindLevel();
            bindTitle();
            bindValue();

            // 세부사항 보여야 하는 구간 이면 꾸미기(띄워주기) 및 잠금 화면
            if (RundayUtil.isInStateListB(type)) {
                // Only these types need `bindDetails`, which also decides whether the card stays
                // clickable.
                bindDetails();
            }
        }
    }
}

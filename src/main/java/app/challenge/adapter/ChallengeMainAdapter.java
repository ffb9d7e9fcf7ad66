/*
 * Draws challenge rows from the challenge_main_item layout in one of two modes fixed at
 * construction. Achieve mode shows the user's progress against the goal. The other mode shows a
 * competition icon, a type label and a join count. The constructor reads the distance-unit setting
 * once, so a later change to that setting takes effect only in a new adapter. addItems appends to
 * the held list and setItems replaces it, and both redraw every row. Each bind also sets the
 * title, date range, images, payment badge and a status alert, and a tap passes the row's object
 * to the listener.
 */
package app.challenge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.spinnerdatepicker.DateTimeUtils;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeMainObject;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeEnum;

import app.prefs.MintyPreferenceManager;
import listener.ItemClickListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import logging.Logger;

import static com.lorrario.rundayfree.common.util.AppUtilKt.getLocalizedText;

public class ChallengeMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<ChallengeMainObject> items;
    ItemClickListener<ChallengeMainObject> listener;

    /**
     * Set only in the constructor. It decides which layout a bind fills and which alert rules
     * apply.
     */
    boolean achieveMode;

    /**
     * True when the stored setting_distance_unit is "1". It is passed to getMyAchieveValue and
     * getGoalValue so they can format in that unit.
     */
    boolean useMile;

    public ChallengeMainAdapter(Context context, List<ChallengeMainObject> items, ItemClickListener<ChallengeMainObject> listener, boolean isAchieveMode) {
        this.context = context;
        this.achieveMode = isAchieveMode;
        // If the setting is missing, the default "0" makes useMile false.
        this.useMile = MintyPreferenceManager.getInstance(context).getString("setting_pref", "setting_distance_unit", "0").equals("1");
        this.items = items;
        this.listener = listener;
    }

    /**
     * Null or empty input is ignored and causes no redraw. Otherwise the entries are added in
     * place to the held list, so that list must accept addAll.
     */
    public void addItems(List<ChallengeMainObject> addItems) {
        if (addItems != null && addItems.size() > 0) {
            this.items.addAll(addItems);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the held list with the given one and redraws it.
     */
    public void setItems(List<ChallengeMainObject> items) {
        // The list is kept as given, so a later addItems call adds to the caller's list.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChallengeMainObject data = items.get(position);
        MainViewHolder viewHolder = (MainViewHolder) holder;

        // The listener is checked when the tap happens. If it is null, a tap does nothing.
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(data);
                }
            }
        });


        // Achieve mode swaps the type row for the achievement row and greys the date with
        // color_99. The type icon and join count are left untouched.
        if (achieveMode) {
            viewHolder.typeLayout.setVisibility(View.GONE);
            viewHolder.achieveLayout.setVisibility(View.VISIBLE);
            viewHolder.date.setTextColor(context.getResources().getColor(R.color.color_99));
            viewHolder.myAchieve.setText(data.getMyAchieveValue(context, useMile));
            // The goal is prefixed with " / " so the two views together read as "achieved / goal".
            viewHolder.goal.setText(" / " + data.getGoalValue(context, useMile));
        } else {

            if (data.competitionYesNo == 1) {
                // The group number modulo 5 cycles through five icons: groups 1 to 4 use icons 1
                // to 4, group 5 (remainder 0) uses icon 5, and group 6 wraps back to icon 1. A
                // negative group number gives a negative remainder, matches no case, and leaves
                // the icon the view already had.
                switch (data.competitionGroupNo % 5) {
                    case 0:
                        viewHolder.competeIcon.setImageResource(R.drawable.ic_compete_s_challenge5);
                        break;
                    case 1:
                        viewHolder.competeIcon.setImageResource(R.drawable.ic_compete_s_challenge1);
                        break;
                    case 2:
                        viewHolder.competeIcon.setImageResource(R.drawable.ic_compete_s_challenge2);
                        break;
                    case 3:
                        viewHolder.competeIcon.setImageResource(R.drawable.ic_compete_s_challenge3);
                        break;
                    case 4:
                        viewHolder.competeIcon.setImageResource(R.drawable.ic_compete_s_challenge4);
                        break;
                }
            } else {
                viewHolder.competeIcon.setImageResource(R.drawable.ic_category_s_gray);
            }

            viewHolder.typeLayout.setVisibility(View.VISIBLE);
            viewHolder.achieveLayout.setVisibility(View.GONE);

            Logger.d("challengeMainObject.getChallengeType() " + data.getChallengeType());

            // If the type matches none of these cases, the label keeps the text from the view's
            // previous bind.
            switch (data.getChallengeType()) {
                case STEP:
                    viewHolder.type.setText(getLocalizedText(context, 5095));
                    break;
                case DISTANCE:
                    viewHolder.type.setText(getLocalizedText(context, 5953));
                    break;
                case TIME:
                    viewHolder.type.setText(getLocalizedText(context, 5954));
                    break;
                case CALORIE:
                    viewHolder.type.setText(getLocalizedText(context, 5956));
                    break;
                case PACE:
                    viewHolder.type.setText(getLocalizedText(context, 5957));
                    break;
                case ALTITUDE:
                    viewHolder.type.setText(getLocalizedText(context, 5092));
                    break;
                case PLAY_COUNT:
                    viewHolder.type.setText(getLocalizedText(context, 5955));
                    break;
                case RUN:
                    viewHolder.type.setText(getLocalizedText(context, 6413));
                    break;
                case WALK:
                    viewHolder.type.setText(getLocalizedText(context, 6415));
                    break;
            }

            // The "{54}" token in the localized text is replaced with the join total, formatted by
            // TextUtil.formatIntWithComma.
            String joinText = getLocalizedText(context, 5222);
            joinText = joinText.replace("{54}", "" + TextUtil.formatIntWithComma(data.getJoinTotalCount()));
            viewHolder.joinCount.setText(joinText);
            viewHolder.date.setTextColor(context.getResources().getColor(R.color.color_75));
        }

        viewHolder.title.setText(data.challengeName);

        // UCC challenges format their dates with DateTimeUtils.formatUtc. All others use
        // SimpleDateFormat in the device's default time zone. Both produce a two-digit year, month
        // and day separated by dots.
        if (data.isUcc()) {
            viewHolder.date.setText(DateTimeUtils.formatUtc(data.sDate, "yy.MM.dd") + " ~ " + DateTimeUtils.formatUtc(data.eDate, "yy.MM.dd"));
        } else {
            DateFormat dataFormatM = new SimpleDateFormat("yy.MM.dd");
            viewHolder.date.setText(dataFormatM.format(data.sDate) + " ~ " + dataFormatM.format(data.eDate));
        }

        // This Glide request is tied to the row view, so reusing the row replaces it.
        Glide.with(viewHolder.itemView)
                .load(data.challengeImage)
                .into(viewHolder.image);

        // A null businessImage requests no logo and clears the view for that row.
        if (data.businessImage != null) {
            Glide.with(viewHolder.itemView)
                    .load(data.businessImage)
                    .into(viewHolder.businessLogo);
        } else {
            // Clearing cancels any load still pending for the old row, so a late logo cannot land
            // here. Setting the drawable to null then removes a logo already shown.
            Glide.with(viewHolder.itemView).clear(viewHolder.businessLogo);
            viewHolder.businessLogo.setImageDrawable(null);
        }

        // Any payment type other than FREE shows the payment badge.
        if (data.getChallengePayment() != ChallengeEnum.ChallengePayment.FREE) {
            viewHolder.payImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.payImage.setVisibility(View.GONE);
        }

        // For a completed challenge: while the gift end time has not passed, with the boundary
        // included, the alert uses the purple style. If the gift end time has passed or is null,
        // normal mode shows a grey alert and achieve mode hides it.
        if (data.isComplete()) {
            viewHolder.alert.setVisibility(View.VISIBLE);

            if (data.getGift_edate() != null && System.currentTimeMillis() <= data.getGift_edate().getTime()) {
                viewHolder.alert.setText(getLocalizedText(context, 6009));
                viewHolder.alert.setTextColor(context.getResources().getColor(R.color.color_7460d9));
                viewHolder.alert.setBackground(context.getResources().getDrawable(R.drawable.bg_7460d9_outline_10));
            } else if (!achieveMode) {
                viewHolder.alert.setText(getLocalizedText(context, 6036));
                viewHolder.alert.setTextColor(context.getResources().getColor(R.color.color_99));
                viewHolder.alert.setBackground(context.getResources().getDrawable(R.drawable.bg_99_outline_10));
            } else {
                viewHolder.alert.setVisibility(View.GONE);
            }

        } else if (!achieveMode && data.cDate != null) {
            long currentTime = System.currentTimeMillis();

            // signUpTime is the earlier of cDate and sDate. For example, cDate 2000 ms and sDate
            // 1500 ms give 1500.
            long signUpTime = data.cDate.getTime();
            if (data.cDate.getTime() > data.sDate.getTime()) {
                signUpTime = data.sDate.getTime();
            }

            boolean isPrePreparing = false;

            // 선접수 여부
            if (data.isPreApply() && currentTime < signUpTime) {
                isPrePreparing = true;
            }
            // The purple pre-apply alert shows only for pre-apply challenges before signUpTime. At
            // or after that time it is hidden.
            if (isPrePreparing) {
                viewHolder.alert.setVisibility(View.VISIBLE);
                viewHolder.alert.setText(getLocalizedText(context,6037));
                viewHolder.alert.setTextColor(context.getResources().getColor(R.color.color_7460d9));
                viewHolder.alert.setBackground(context.getResources().getDrawable(R.drawable.bg_7460d9_outline_10));
            } else {
                viewHolder.alert.setVisibility(View.GONE);
            }

        }
        else {
            // Every other case hides the alert, so a reused row never keeps an alert from its
            // previous item.
            viewHolder.alert.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.challenge_main_item, parent, false);
        return new MainViewHolder(view);
    }

    /**
     * Looks up every child view once, when the holder is created, so binding does no view
     * searches.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {
        View root;
        LinearLayout achieveLayout;
        LinearLayout typeLayout;
        ImageView image;
        ImageView payImage;
        TextView title;
        TextView date;
        TextView type;
        TextView joinCount;
        TextView alert;
        TextView goal;
        TextView myAchieve;
        ImageView businessLogo;
        ImageView competeIcon;

        public MainViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            achieveLayout = root.findViewById(R.id.llAchieve);
            typeLayout = root.findViewById(R.id.llType);
            image = root.findViewById(R.id.ivImg);
            payImage = root.findViewById(R.id.ivPay);
            title = root.findViewById(R.id.tvTitle);
            date = root.findViewById(R.id.tvDate);
            type = root.findViewById(R.id.tvType);
            joinCount = root.findViewById(R.id.tvJoinCount);
            alert = root.findViewById(R.id.tvAlert);
            goal = root.findViewById(R.id.tvGoal);
            myAchieve = root.findViewById(R.id.tvMyAchieve);
            businessLogo = root.findViewById(R.id.ivBusinessLogo);
            competeIcon = root.findViewById(R.id.ivCompete);
        }
    }
}

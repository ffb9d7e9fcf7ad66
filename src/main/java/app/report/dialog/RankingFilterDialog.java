/*
 * Bottom sheet for picking a gender filter and an age filter for a ranking. Each choice is stored
 * as the position of the tapped view in its list. Taps update the stored choice and restyle the
 * list, and the refresh icon resets both choices to 0. The check icon closes the sheet and passes
 * both values to the listener. Nothing reaches the listener before the check icon is tapped.
 */
package app.report.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class RankingFilterDialog extends BottomSheetDialog {

    /**
     * Position in genderItems: 0 tvGenderTotal, 1 tvGenderMale, 2 tvGenderFemale.
     */
    int selectedGender;
    /**
     * Position in ageItems: 0 tvAgeTotal through 5 tvAgeEtc, in the order the views are added.
     */
    int selectedAge;

    FilterListener listener;

    public interface FilterListener {
        void onFilterSelected(int gender, int age);
    }

    public RankingFilterDialog(@NonNull Context context, int theme, int gender, int age, FilterListener listener) {
        super(context, theme);
        this.selectedGender = gender;
        this.selectedAge = age;
        this.listener = listener;
    }

    private void onGenderSelected(int index, List<TextView> genderViews, View v) {
        this.selectedGender = index;
        highlightSelected(genderViews, index);
    }

    /**
     * Dismisses first, then reports the current fields; a null listener means the choice is
     * dropped.
     */
    private void confirmFilter(View v) {
        this.dismiss();
        if (this.listener != null) {
            this.listener.onFilterSelected(this.selectedGender, this.selectedAge);
        }
    }

    /**
     * Styles only the view at the given position as selected and resets all others. A position
     * outside the list leaves every view unselected.
     */
    private void highlightSelected(List<TextView> textViews, int index) {
        for (int i = 0; i < textViews.size(); i++) {
            TextView textView = textViews.get(i);

            if (index == i) {
                textView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_7460d9_22));
                textView.setTextColor(getContext().getResources().getColor(R.color.color_ff));

            } else {
                textView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_f0_22));
                textView.setTextColor(getContext().getResources().getColor(R.color.color_99));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard hidden while the sheet is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentsView = layoutInflater.inflate(R.layout.dlg_race_ranking_filter, null);

        List<TextView> genderItems = new ArrayList<>();
        genderItems.add(contentsView.findViewById(R.id.tvGenderTotal));
        genderItems.add(contentsView.findViewById(R.id.tvGenderMale));
        genderItems.add(contentsView.findViewById(R.id.tvGenderFemale));
        for (int i = 0; i < genderItems.size(); i++) {
            // Copies the loop counter into a local that does not change, so each lambda captures
            // its own position.
            int index = i;
            genderItems.get(i).setOnClickListener((v) -> onGenderSelected(index, genderItems, v));
        }

        // An initial value of 0 is not highlighted here, so the views keep their inflated look
        // until tapped. The refresh icon, by contrast, highlights position 0.
        if (this.selectedGender != 0) {
            highlightSelected(genderItems, this.selectedGender);
        }

        List<TextView> ageItems = new ArrayList<>();
        ageItems.add(contentsView.findViewById(R.id.tvAgeTotal));
        ageItems.add(contentsView.findViewById(R.id.tvAge10));
        ageItems.add(contentsView.findViewById(R.id.tvAge20));
        ageItems.add(contentsView.findViewById(R.id.tvAge30));
        ageItems.add(contentsView.findViewById(R.id.tvAge40));
        ageItems.add(contentsView.findViewById(R.id.tvAgeEtc));
        for (int i = 0; i < ageItems.size(); i++) {
            // Each age view stores its own position as the age code; for example, tapping tvAge30
            // sets selectedAge to 3.
            int ageCode = i;
            ageItems.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedAge = ageCode;
                    highlightSelected(ageItems, ageCode);
                }
            });
        }

        if (this.selectedAge != 0) {
            highlightSelected(ageItems, selectedAge);
        }

        ImageView ivRefresh = contentsView.findViewById(R.id.ivRefresh);
        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets both choices and highlights the first view of each list. It neither
                // dismisses the sheet nor notifies the listener.
                selectedGender = 0;
                selectedAge = 0;
                highlightSelected(genderItems, selectedGender);
                highlightSelected(ageItems, selectedAge);
            }
        });

        ImageView ivCheck = contentsView.findViewById(R.id.ivCheck);
        ivCheck.setOnClickListener((v) -> confirmFilter(v));

        // Set as content only after all views are wired, since they are all found from this
        // inflated view.
        setContentView(contentsView);

        AppUtils.expandBottomSheet(this);
    }
}

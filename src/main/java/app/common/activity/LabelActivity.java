/*
 * Base activity that gives its subclasses label helpers: a localized message for a numeric code, a
 * two-way status text, and a comma-joined list of chosen item labels. It also creates a GsonParser
 * during setData.
 */
package app.common.activity;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.json.GsonParser;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import java.util.ArrayList;

public abstract class LabelActivity extends BaseActivity {
    protected final int[] groupLabelIds = new int[]{
            R.string.text_6187,
            R.string.text_6188,
            R.string.text_6189
    };

    /**
     * joinSelectedLabels reads these by position, so its flag list may hold at most seven entries.
     */
    protected final int[] itemLabelIds = new int[]{
            R.string.text_220141,
            R.string.text_220135,
            R.string.text_220136,
            R.string.text_220137,
            R.string.text_220138,
            R.string.text_220139,
            R.string.text_220140
    };

    protected GsonParser gsonParser;

    /**
     * Codes 10, 20, 30, 40, 50 and 60 each map to one localized text; any other code returns an
     * empty string.
     */
    protected String getMessageByCode(int s) {
        String message = "";

        switch (s) {
            case 10:
                message = AppUtilKt.getLocalizedText(this, 6175);
                break;

            case 20:
                message = AppUtilKt.getLocalizedText(this, 6176);
                break;

            case 30:
                message = AppUtilKt.getLocalizedText(this, 6177);
                break;

            case 40:
                message = AppUtilKt.getLocalizedText(this, 6178);
                break;

            case 50:
                message = AppUtilKt.getLocalizedText(this, 6179);
                break;

            case 60:
                message = AppUtilKt.getLocalizedText(this, 6180);
                break;
        }
        return message;
    }

    protected String getStatusText(int s) {
        String statusText = "";

        // Only 1 gives the first text; every other value, including 0 and negatives, gives the
        // second.
        if (s == 1) {
            statusText = AppUtilKt.getLocalizedText(this, 51);
        } else {
            statusText = AppUtilKt.getLocalizedText(this, 52);
        }

        return statusText;
    }

    /**
     * Flags [true, false, true] give label 0, then ", ", then label 2. An empty list or one with
     * no true flag returns an empty string.
     */
    protected String joinSelectedLabels(ArrayList<Boolean> labels) {
        String jointed = "";

        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i)) {
                // Adds a separator only once something is already joined, so the result never
                // starts with ", ".
                if (!TextUtil.isBlank(jointed)) {
                    jointed = jointed + ", ";
                }
                jointed = jointed + getString(itemLabelIds[i]);
            }
        }

        return jointed;
    }

    @Override
    protected void setData() {
        // This is the only place gsonParser is assigned; a subclass that overrides setData without
        // calling super leaves it null.
        gsonParser = new GsonParser(getContext());
    }
}

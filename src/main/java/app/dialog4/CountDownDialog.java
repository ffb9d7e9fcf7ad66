/*
 * A dialog that shows a title and a countdown string which can be changed while it is open. The
 * texts are set first through chainable setters, copied into the views in onCreate, and later
 * changes go through updateCountdown. The dialog cannot be cancelled and sits on a transparent
 * window background.
 */
package app.dialog4;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.R;

/**
 * The two String fields hold text that is set before the dialog is created. The TextView fields
 * stay null until onCreate binds them.
 */
public class CountDownDialog extends AlertDialog {
    private String titleText;
    private String countdownText;
    private TextView countdownView;
    private TextView titleView;

    public CountDownDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating with a null parent means the root layout params in the XML are not applied.
        // The view gets its size from setContentView instead.
        View builderView = LayoutInflater.from(getContext()).inflate(R.layout.dlg_run_count_down, null);

        bindViews(builderView);
        // The title has already been copied into titleView by bindViews, so this clears only the
        // stored field and not the text on screen.
        setTitleText(null);
        setCancelable(false);
        setContentView(builderView);
        // The window background is cleared so only the inflated layout draws, without the default
        // dialog fill behind it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * bindViews runs once, from onCreate. Text set through the setters before show() appears here;
     * text set later only reaches the views through updateCountdown.
     */
    private void bindViews(View builderView) {
        countdownView = builderView.findViewById(R.id.tvCountdown);
        titleView = builderView.findViewById(R.id.tcCountdownTitle);

        countdownView.setText(countdownText);
        titleView.setText(titleText);
    }

    /**
     * Returns this so calls can be chained before show(). It only stores the value and does not
     * touch the view.
     */
    public CountDownDialog setCountdownText(String countdownText) {
        this.countdownText = countdownText;
        return this;
    }

    public CountDownDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    /**
     * Safe to call before or after creation. The text is always stored, and the view is updated
     * only once bindViews has set countdownView.
     */
    public void updateCountdown(String text) {
        setCountdownText(text);
        if (null != countdownView) {
            countdownView.setText(text);
        }
    }
}

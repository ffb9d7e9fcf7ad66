/*
 * A one-time guide dialog that shows two localized text lines and closes when its image area is
 * tapped. Back presses and outside touches are turned off, so this dialog's only way to close
 * itself is the tap on the image area. The layout is inflated, bound and placed on a transparent
 * window in onCreate.
 */
package app.dialog4;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;

import util.SingleClickListener;

public class RunFirstGuideDialog extends AlertDialog {
    private Context context;
    private RelativeLayout imageLayout;

    public RunFirstGuideDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null parent means the layout's root params are ignored, and setContentView sizes the
        // view.
        View builderView = LayoutInflater.from(getContext()).inflate(R.layout.dlg_run_first_guide, null);

        bindViews(builderView);
        setTitle(null);
        // With cancelling disabled, the tap listener on rl_img is the path this class itself
        // provides for dismissing the dialog.
        setCancelable(false);
        setContentView(builderView);
        // A transparent background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Both guide strings are looked up through getLocalizedText with fixed ids. The image
     * container is kept in a field and given the dismiss listener.
     */
    private void bindViews(View builderView) {
        ((TextView) builderView.findViewById(R.id.tvRunFirstGuide1)).setText(AppUtilKt.getLocalizedText(getContext(), 100037));
        ((TextView) builderView.findViewById(R.id.tvRunFirstGuide2)).setText(AppUtilKt.getLocalizedText(getContext(), 100038));
        imageLayout = builderView.findViewById(R.id.rl_img);

        imageLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Dismisses this dialog from inside the tap callback. No result is passed back to
                // the caller.
                dismiss();
            }
        });
    }
}

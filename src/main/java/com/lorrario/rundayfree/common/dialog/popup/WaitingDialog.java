/*
 * Shows the dlg_waiting layout with an optional message in a window with a transparent background,
 * and the user cannot cancel it. showDialog() and dismissDialog() wrap show() and dismiss() with
 * checks, so repeated or late calls do nothing.
 */
package com.lorrario.rundayfree.common.dialog.popup;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.lorrario.rundayfree.R;

public class WaitingDialog extends AppCompatDialog {
    private final Context context;
    private String message;

    public WaitingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public WaitingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public WaitingDialog(Context context, String msg) {
        super(context);
        this.context = context;
        this.message = msg;
    }

    protected WaitingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Returns false for a null or non-Activity context or for an Activity already destroyed;
     * dismissDialog then leaves the dialog alone.
     */
    private boolean activityIsAlive() {
        if(context == null || !(context instanceof Activity) || ((Activity)context).isDestroyed()) {
            return false;
        }
        return true;
    }

    public void dismissDialog() {
        if(isShowing() && activityIsAlive())
            this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_waiting);

        // Set here, so it applies whichever constructor was used, including the one that takes a
        // cancelable flag.
        this.setCancelable(false);

        TextView progressMsg = findViewById(R.id.tvProgressMsg);
        // Only the String constructor sets message; with the others the text is set to null.
        // onCreate runs once per dialog, so the text is fixed at the first show.
        progressMsg.setText(message);
    }

    public void showDialog() {
        if(!isShowing())
            this.show();
    }
}

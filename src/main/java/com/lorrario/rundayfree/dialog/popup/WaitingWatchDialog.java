/*
 * Shows a waiting dialog that the user cannot cancel, drawn from the dlg_waiting_watch layout on a
 * transparent window background. Each constructor keeps the context for activityIsAlive.
 * showDialog and dismissDialog both check isShowing, so repeated calls do nothing. dismissDialog
 * also skips dismissing unless the context is an Activity that is still alive.
 */
package com.lorrario.rundayfree.dialog.popup;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.lorrario.rundayfree.R;

public class WaitingWatchDialog extends AppCompatDialog {

    /**
     * Used only by activityIsAlive. If the context is not an Activity, dismissDialog never
     * dismisses.
     */
    Context context;

    public WaitingWatchDialog(@NonNull Context context) {
        super(context);

        this.context = context;
    }

    public WaitingWatchDialog(@NonNull Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected WaitingWatchDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the window's default background, so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_waiting_watch);

        // Back key and outside touches do not close it, so it stays until code dismisses it.
        setCancelable(false);
    }


    private boolean activityIsAlive() {
        boolean result = false;

        if (context != null && context instanceof Activity){
            Activity activity = (Activity) context;
            // isDestroyed exists only from API 17 (JELLY_BEAN_MR1). Older devices check
            // isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if(!activity.isDestroyed() && !activity.isFinishing()){
                    result = true;
                }
            } else {
                if (!activity.isFinishing()){
                    result = true;
                }
            }
        }

        return result;
    }

    public void showDialog() {
        if (!this.isShowing()){
            this.show();
        }
    }
    public void dismissDialog(){
        if (this.isShowing() && activityIsAlive()){
            this.dismiss();
        }
    }
}

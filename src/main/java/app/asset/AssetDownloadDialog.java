/*
 * Builds its content in code: a horizontal bar out of 100 with a percent text under it, padded on
 * the top and sides. The download keeps running while the dialog shows, and whoever drives it
 * calls setProgress. Both cancel paths go through cancelDownload, which stops the manager and then
 * posts the message.
 */
package app.asset;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.R;

/**
 * Progress dialog of a plan or course download that AssetVersionManager runs. Its button and the
 * back key cancel the download and report it to the screen's download handler as 106, the same
 * message a failed download sends.
 */
public class AssetDownloadDialog extends AlertDialog {

    private final ProgressBar progressBar;
    private final TextView percentText;

    public AssetDownloadDialog(Context context, final AssetVersionManager assetManager, final Handler handler) {
        super(context);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 24 dp turned into pixels, e.g. 48 px at density 2.0. The bottom is left unpadded.
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, 0);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        layout.addView(progressBar);

        percentText = new TextView(context);
        layout.addView(percentText);
        setView(layout);
        // Starts the text at "0%" rather than empty.
        setProgress(0);

        // Touching outside cannot close the dialog. The back key is handled by the key listener
        // below instead.
        setCancelable(false);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.text_2), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelDownload(assetManager, handler);
            }
        });
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
                // Acts only on the key-up of a back press that was not cancelled, so one press
                // cancels once rather than on both down and up.
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP
                        && !event.isCanceled()) {
                    cancelDownload(assetManager, handler);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Either argument may be null. The message still goes to the handler when there is no manager.
     */
    private static void cancelDownload(AssetVersionManager assetManager, Handler handler) {
        if (assetManager != null) {
            assetManager.cancelDownload();
        }
        if (handler != null) {
            handler.sendEmptyMessage(106);
        }
    }

    /**
     * 42 shows the bar at 42 and the text "42%".
     */
    public void setProgress(int percent) {
        progressBar.setProgress(percent);
        percentText.setText(percent + "%");
    }
}

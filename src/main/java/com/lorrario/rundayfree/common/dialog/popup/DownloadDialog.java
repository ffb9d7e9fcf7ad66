/*
 * Shows a non-cancelable AlertDialog with a progress bar, a percent label and a message for a
 * download in progress. Builder collects the context, title, message and cancel callback. build()
 * copies them into a new instance and calls init(), which inflates the layout and creates the
 * dialog; callers then use show(), setPercent() and setTitle(). The positive button and the back
 * key both report cancellation through ICancelCallback, while sendResultHandlerMessage() posts a
 * result code that a Handler turns into closing the dialog.
 */
package com.lorrario.rundayfree.common.dialog.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.R;

@Deprecated
public class DownloadDialog {
    /**
     * Created by init(), so every public method relies on the instance having come from
     * Builder.build(); the private constructor leaves no other way to get one.
     */
    @NonNull
    private AlertDialog downloadDialog;
    private TextView tvDownloadMsg, tvDownloadPercent;
    private ProgressBar pbDownload;

    private Context context;
    private String title; // AlertDialog Title
    private String downloadMsg;
    private ICancelCallback cancelCallback;

    public static class Builder {
        private final Context context;
        private String title;
        private String downloadMsg;
        private ICancelCallback cancelCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDownloadMsg(String msg) {
            this.downloadMsg = msg;
            return this;
        }

        public Builder setCancelCallback(ICancelCallback cancelCallback) {
            this.cancelCallback = cancelCallback;
            return this;
        }

        /**
         * Fields are copied before init() because init() reads title, downloadMsg and
         * cancelCallback while building the dialog; a null callback is allowed and just makes the
         * cancel actions do nothing.
         */
        public DownloadDialog build() {
            DownloadDialog downloadDialog = new DownloadDialog();
            downloadDialog.context = this.context;
            downloadDialog.title = this.title;
            downloadDialog.downloadMsg = this.downloadMsg;
            downloadDialog.cancelCallback = this.cancelCallback;
            downloadDialog.init();
            return downloadDialog;
        }
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    private void init() {
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.popup_download, null);
        pbDownload = (ProgressBar)v.findViewById(R.id.popup_download_pb);
        tvDownloadMsg = (TextView)v.findViewById(R.id.popup_download_message_tv);
        tvDownloadPercent = (TextView)v.findViewById(R.id.popup_download_pb_tv);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(v)
                .setCancelable(false);
        // AlertDialog buttons dismiss the dialog after the click handler runs, so this button both
        // closes the dialog and notifies the callback.
        builder.setPositiveButton(R.string.text_2, (dialogInterface, i) -> {
            if(cancelCallback != null)
                cancelCallback.onCancel();
        });

        // setCancelable(false) keeps back from closing the dialog, so here back only notifies the
        // callback; the dialog stays up until hide() is called.
        builder.setOnKeyListener((dialogInterface, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Acting only on a key-up that was not canceled fires the callback once per press;
                // the key-down falls through and returns false.
                if (event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled()) {
                    if(cancelCallback != null)
                        cancelCallback.onCancel();
                    return true;
                }
            }
            return false;
        });

        tvDownloadMsg.setText(downloadMsg);
        downloadDialog = builder.create();
    }

    /**
     * Any exception thrown while checking or dismissing is printed and not passed on to the
     * caller.
     */
    public void hide() {
        try {
            if (downloadDialog.isShowing())
                downloadDialog.dismiss();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    // 다운로드 결과 핸들러
    private final Handler downloadResultHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The Handler takes the looper of the thread that creates the DownloadDialog, so
            // results sent from other threads are handled there. Code 105 only hides; 106 and 107
            // first show a short toast, then hide; other codes do nothing. Returning false lets
            // the Handler's own handleMessage run as well.
            switch (msg.what) {
                // 다운로드 완료
                case 105: {
                    hide();
                    break;
                }
                // 다운로드 취소
                case 106:
                case 107: {
                    Toast.makeText(context, "다운로드를 취소하였습니다.", Toast.LENGTH_SHORT).show();
                    hide();
                    break;
                }
                default:
            }
            return false;
        }
    });

    /**
     * Posts the code as the what of an empty message, so any thread may call this; the matching
     * action runs later on the Handler's thread.
     */
    public void sendResultHandlerMessage(int type) {
        downloadResultHandler.sendEmptyMessage(type);
    }

    /**
     * Writes the views directly, unlike results, so call it on the thread that owns the views; a
     * value of 42 shows as "42%".
     */
    public void setPercent(int value) {
        pbDownload.setProgress(value);
        tvDownloadPercent.setText(value + "%");
    }

    /**
     * Stored in the field as well as pushed to the dialog that already exists.
     */
    public void setTitle(String title) {
        this.title = title;
        downloadDialog.setTitle(title);
    }

    public void show() {
        downloadDialog.show();
    }

    private DownloadDialog() {}

    public interface ICancelCallback {
        void onCancel();
    }
}

/*
 * Turns numeric messages into DownloadCallback calls. The main looper makes every callback run on
 * the main thread, whichever thread sent the message.
 */
package app.asset;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.lorrario.rundayfree.common.respatch.model.ResDownloadStatus;

/**
 * The handler that {@link AssetVersionManager} reports a download to: 104 carries a
 * {@link ResDownloadStatus}, 105 is success and 106 an error, which ends the download as a cancel.
 */
public class DownloadCallbackHandler extends Handler {

	private final DownloadCallback callback;

	public DownloadCallbackHandler(DownloadCallback callback) {
		super(Looper.getMainLooper());
		this.callback = callback;
	}

	@Override
	public void handleMessage(@NonNull Message msg) {
		switch (msg.what) {
			case 104:
				// A 104 whose obj is not a ResDownloadStatus is dropped, and unknown codes are
				// ignored.
				if (msg.obj instanceof ResDownloadStatus)
					callback.onProgress((ResDownloadStatus) msg.obj);
				break;
			case 105:
				callback.onComplete();
				break;
			case 106:
				callback.onCancel();
				break;
			default:
				break;
		}
	}
}

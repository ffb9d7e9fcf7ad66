/*
 * Receives a resource download's progress and its end, reported as either a cancel or completion.
 */
package app.asset;

import androidx.annotation.NonNull;

import com.lorrario.rundayfree.common.respatch.model.ResDownloadStatus;

/**
 * Resource download events, delivered on the main thread by {@link DownloadCallbackHandler}.
 */
public interface DownloadCallback {

	void onProgress(@NonNull ResDownloadStatus status);

	/** The download stopped before all files were fetched. */
	void onCancel();

	void onComplete();
}

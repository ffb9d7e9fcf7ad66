/*
 * Reacts to DownloadManager broadcasts for one tracked download id. The receiver returned by
 * getReceiver() has to be registered by the caller, since this class never registers it. For a
 * matching id it queries DownloadManager for that row's status. It then reports success, failure
 * or pause to the optional DownloadDialog as a numeric result message and shows a short toast.
 */
package app.media;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lorrario.rundayfree.common.dialog.popup.DownloadDialog;

import java.util.ArrayList;
import java.util.List;

public class DownloadWatcher
{
    private final BroadcastReceiver receiver;
    private final List<DownloadManager.Request> requests;
    private final DownloadManager downloadManager;
    private final Context context;


    public DownloadWatcher(Context context)
    {
        this.receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // A broadcast without the download id extra yields -1. Any id other than
                // downloadId is ignored, so broadcasts for unrelated downloads do nothing.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (downloadId == id)
                {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(id);
                    // The query filters to a single id, so the first row is the tracked download.
                    // The cursor is closed before the switch, so it is not held while the dialog
                    // and toast run.
                    Cursor cur = downloadManager.query(query);
                    cur.moveToFirst();
                    int statusColumn = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int reasonColumn = cur.getColumnIndex(DownloadManager.COLUMN_REASON);
                    int status = cur.getInt(statusColumn);
                    int reason = cur.getInt(reasonColumn);
                    cur.close();

                    // Only the successful, failed and paused states are handled; pending, running
                    // or any other status falls through with no message and no toast.
                    switch (status)
                    {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            if (dialog != null)
                            {
                                dialog.sendResultHandlerMessage(105);
                            }
                            Toast.makeText(context, "다운로드를 완료하였습니다.", Toast.LENGTH_SHORT).show();
                            break;
                        case DownloadManager.STATUS_FAILED:
                            if (dialog != null)
                            {
                                dialog.sendResultHandlerMessage(106);
                            }
                            Toast.makeText(context, "다운로드가 취소되었습니다.", Toast.LENGTH_SHORT).show();
                            break;
                        case DownloadManager.STATUS_PAUSED:
                            if (dialog != null)
                            {
                                dialog.sendResultHandlerMessage(107);
                            }
                            Toast.makeText(context, "다운로드가 중단되었습니다.", Toast.LENGTH_SHORT).show();

                            break;
                    }

                }
            }
        };


        this.context = context;
        requests = new ArrayList<>();
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private long downloadId;

    public BroadcastReceiver getReceiver()
    {
        return receiver;
    }

    @Nullable
    private DownloadDialog dialog;

}

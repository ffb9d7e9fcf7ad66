// Stand-in for App Indexing: starting and ending an indexed action; nothing is indexed here.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Both methods return void here, while the real start and end return a PendingResult.
 */
public interface AppIndexApi {
    void start(GoogleApiClient client, Action action);

    void end(GoogleApiClient client, Action action);
}

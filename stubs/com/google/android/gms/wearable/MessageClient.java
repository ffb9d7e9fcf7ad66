// Stand-in for Google Play services Wearable: sends a message to a watch. No watch is paired here, so no node id
// can be reached and every send fails without doing anything.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class MessageClient {
    MessageClient() {
    }

    public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
        return Tasks.forException(new IllegalStateException("no watch reachable with node id " + nodeId));
    }
}

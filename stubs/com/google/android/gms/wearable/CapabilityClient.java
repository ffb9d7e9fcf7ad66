// Stand-in for Google Play services Wearable: looks up the watches that offer a capability. No watch is paired
// here, so every lookup finds no node.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public class CapabilityClient {
    /** Only the nodes that can be reached now. */
    public static final int FILTER_REACHABLE = 1;

    CapabilityClient() {
    }

    /**
     * The capability name and filter are ignored; every call gives an empty node set.
     */
    public Task<CapabilityInfo> getCapability(String capability, int filter) {
        return Tasks.forResult(new CapabilityInfo(Collections.emptySet()));
    }
}

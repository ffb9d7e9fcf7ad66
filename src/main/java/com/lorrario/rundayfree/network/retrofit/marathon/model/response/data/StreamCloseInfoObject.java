/*
 * Reports the totals sent when a stream closes, its play time and viewer count, both read as ints
 * through getters.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

public class StreamCloseInfoObject {
    /*
    {
  "playtime": 0,
  "viewerCount": 0
}
    */

    public int getPlaytime() {
        return playtime;
    }

    public int getViewerCount() {
        return viewerCount;
    }

    int playtime;
    int viewerCount;
}

/*
 * Response reporting a cheer-up count and its max; nothing here compares them, so callers enforce
 * any limit.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;

public class ResCheerUpCountCheck  extends MarathonBaseResponse {
    int count;
    int max;

    public int getCount() {
        return count;
    }

    public int getMax() {
        return max;
    }
}

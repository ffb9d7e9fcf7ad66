/*
 * Carries a single integer result, returned unchanged by getResults.
 */
package com.lorrario.rundayfree.network.retrofit.auth.model.response;

public class ResIsMember {
    int Results;

    public int getResults() {
        return Results;
    }
}

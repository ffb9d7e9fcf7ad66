/*
 * Response model whose one int field, Results, is read back through getResults.
 */
package com.lorrario.rundayfree.common.network.retrofit.auth.model.response;

public class ResIsMember {
    int Results;

    public int getResults() {
        return Results;
    }
}

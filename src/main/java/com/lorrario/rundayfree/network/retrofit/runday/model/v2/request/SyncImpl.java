/*
 * Declares an empty interface with no methods for classes to implement.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

public interface SyncImpl {
}

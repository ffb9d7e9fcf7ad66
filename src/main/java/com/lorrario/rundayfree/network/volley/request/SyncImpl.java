/*
 * Declares no methods, so implementing it adds only a type.
 */
package com.lorrario.rundayfree.network.volley.request;

public interface SyncImpl
{
}

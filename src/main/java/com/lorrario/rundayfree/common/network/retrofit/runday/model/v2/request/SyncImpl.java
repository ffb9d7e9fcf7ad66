/*
 * Empty interface: it declares no methods, so it serves only as a type marker.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

public interface SyncImpl
{
}

/*
 * Empty subclass of ResponseBase that adds no fields or methods of its own.
 */
package com.lorrario.rundayfree.network.volley.response;

public class UpdateSyncDateResponse extends ResponseBase {
}

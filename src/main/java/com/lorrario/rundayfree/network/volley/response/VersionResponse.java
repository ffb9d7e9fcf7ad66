/*
 * Subclass of ResponseBase with an empty body, inheriting everything unchanged.
 */
package com.lorrario.rundayfree.network.volley.response;

public class VersionResponse extends ResponseBase {
}

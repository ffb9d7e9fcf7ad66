/*
 * Single-method interface. The result is untyped, so each receiver casts it to what it expects.
 */
package ads;

/**
 * Receives the value that was held back while a full-screen ad was requested or shown,
 * once the ad is closed, fails or is skipped.
 */
public interface AdResultCallback {
	void onResult(Object result);
}

/*
 * The receiver must check and cast data, since each caller decides its type.
 */
package callback;

/**
 * Hands a result (a chosen index, a picked date, a success flag...) back to the caller of a popup or request.
 */
public interface AdCallback {
	void onConveyData(Object data);
}

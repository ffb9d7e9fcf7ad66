// Stand-in for the Samsung Health Data SDK (not served here): no Samsung Health app on this device; a result that is already there.
package com.samsung.android.sdk.healthdata;

public class HealthResultHolder<T> {
    public interface ResultListener<T> {
        void onResult(T result);
    }

    private final T result;

    HealthResultHolder(T result) {
        this.result = result;
    }

    public T await() {
        return result;
    }

    public void setResultListener(ResultListener<T> listener) {
        // Called at once; the SDK calls it later.
        listener.onResult(result);
    }
}

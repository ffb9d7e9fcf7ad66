// Stand-in for the Samsung Health Data SDK (not served here): no Samsung Health app on this device, so no permission is ever acquired.
package com.samsung.android.sdk.healthdata;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class HealthPermissionManager {
    public enum PermissionType { READ, WRITE }

    public static class PermissionKey {
        private final String dataType;
        private final PermissionType type;

        public PermissionKey(String dataType, PermissionType type) {
            this.dataType = dataType;
            this.type = type;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof PermissionKey && ((PermissionKey) o).dataType.equals(dataType)
                    && ((PermissionKey) o).type == type;
        }

        @Override
        public int hashCode() {
            return Objects.hash(dataType, type);
        }
    }

    public static class PermissionResult {
        private final Map<PermissionKey, Boolean> resultMap;

        PermissionResult(Map<PermissionKey, Boolean> resultMap) {
            this.resultMap = resultMap;
        }

        public Map<PermissionKey, Boolean> getResultMap() {
            return resultMap;
        }
    }

    public HealthPermissionManager(HealthDataStore store) {
    }

    public Map<PermissionKey, Boolean> isPermissionAcquired(Set<PermissionKey> keys) {
        Map<PermissionKey, Boolean> result = new HashMap<>();
        for (PermissionKey key : keys) {
            result.put(key, false);
        }
        return result;
    }

    /**
     * Shows nothing and ignores the activity; the SDK opens Samsung Health's permission screen
     * there for the user to choose.
     */
    public HealthResultHolder<PermissionResult> requestPermissions(Set<PermissionKey> keys, Activity activity) {
        return new HealthResultHolder<>(new PermissionResult(isPermissionAcquired(keys)));
    }
}

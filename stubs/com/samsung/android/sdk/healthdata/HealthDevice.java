// Stand-in for the Samsung Health Data SDK (not served here): no Samsung Health app on this device; a device known to it.
package com.samsung.android.sdk.healthdata;

public class HealthDevice {
    private final String uuid;
    private final int group;

    public HealthDevice(String uuid, int group) {
        this.uuid = uuid;
        this.group = group;
    }

    public String getUuid() {
        return uuid;
    }

    public int getGroup() {
        return group;
    }
}

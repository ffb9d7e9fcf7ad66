// Stand-in for the Samsung Health Data SDK (not served here): no Samsung Health app on this device, so it knows no devices.
package com.samsung.android.sdk.healthdata;

import java.util.ArrayList;
import java.util.List;

public class HealthDeviceManager {
    public HealthDeviceManager(HealthDataStore store) {
    }

    public List<HealthDevice> getAllDevices() {
        return new ArrayList<>();
    }
}

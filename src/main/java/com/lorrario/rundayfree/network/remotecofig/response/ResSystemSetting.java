/*
 * Holds system settings as two SystemSetting lists, one for debug and one for live; the fields are
 * public and also have plain getters and setters.
 */
package com.lorrario.rundayfree.network.remotecofig.response;

import com.lorrario.rundayfree.common.json.SystemSetting;

import java.util.List;

public class ResSystemSetting {
    public List<SystemSetting> debug;
    public List<SystemSetting> live;

    public List<SystemSetting> getDebug() {
        return debug;
    }

    public List<SystemSetting> getLive() {
        return live;
    }

    public void setDebug(List<SystemSetting> debug) {
        this.debug = debug;
    }

    public void setLive(List<SystemSetting> live) {
        this.live = live;
    }
}

/*
 * Carries five strings about a device connection: an update date, a connect date, the device and
 * two tokens. The dates are kept as raw strings, so any parsing or comparison has to happen in the
 * caller.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;

public class GetDeviceConnectResponse extends BaseResponse {
    public String updateDate;
    public String connectDate;
    public String connectDevice;
    /**
     * token1 and token2 are separate opaque strings; this class gives them no format and no
     * relation to each other.
     */
    public String token1;
    public String token2;

    public String getConnectDate() {
        return connectDate;
    }

    public String getConnectDevice() {
        return connectDevice;
    }

    public String getToken1() {
        return token1;
    }

    public String getToken2() {
        return token2;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setConnectDate(String connectDate) {
        this.connectDate = connectDate;
    }

    public void setConnectDevice(String connectDevice) {
        this.connectDevice = connectDevice;
    }

    public void setToken1(String token1) {
        this.token1 = token1;
    }

    public void setToken2(String token2) {
        this.token2 = token2;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}

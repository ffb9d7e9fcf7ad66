/*
 * Response describing how an application is confirmed: an application info URL, a support phone
 * number, and a ConfirmInfo block of integer switches for which identity fields the form uses.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.BaseResponse;

public class ResApplyConfirmInfo  extends BaseResponse {
    String applyInfoUrl;
    ConfirmInfo confirmInfo;
    String csPhone;

    public String getApplyInfoUrl() {
        return applyInfoUrl;
    }

    public ConfirmInfo getConfirmInfo() {
        return confirmInfo;
    }

    public String getCsPhone() {
        return csPhone;
    }

    /**
     * Inner non-static class, so every instance belongs to an enclosing ResApplyConfirmInfo.
     */
    public class ConfirmInfo {
        int useBirthday;
        int useName;
        int usePhone;
        int useUserNumber;
        /**
         * The getters hand back raw ints instead of booleans, so callers decide which values mean
         * a field is used and how the length is applied.
         */
        int userNumberLength;

        public int getUseBirthday() {
            return useBirthday;
        }

        public int getUseName() {
            return useName;
        }

        public int getUsePhone() {
            return usePhone;
        }

        public int getUseUserNumber() {
            return useUserNumber;
        }

        public int getUserNumberLength() {
            return userNumberLength;
        }
    }
}

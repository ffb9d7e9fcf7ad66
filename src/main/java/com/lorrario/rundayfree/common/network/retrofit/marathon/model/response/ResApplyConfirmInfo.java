/*
 * Carries a link string, a phone string and a nested ConfirmInfo block of integer settings. Every
 * field is only read through getters, and none is set in the shown code.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import app.version.ApiResponse;

// 참가신청 - 신청확인 페이지
public class ResApplyConfirmInfo extends ApiResponse {

    String applyInfoUrl;

    String csPhone;

    ConfirmInfo confirmInfo;
    /**
     * ConfirmInfo is a non-static inner class, so each instance is tied to an enclosing
     * ResApplyConfirmInfo. Its use flags and the length are plain ints returned unchanged, so
     * callers decide which values count as enabled.
     */
    public class ConfirmInfo {

        int useBirthday;

        int useName;

        int usePhone;

        int useUserNumber;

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

    public String getApplyInfoUrl() {
        return applyInfoUrl;
    }

    public ConfirmInfo getConfirmInfo() {
        return confirmInfo;
    }

    public String getCsPhone() {
        return csPhone;
    }
}

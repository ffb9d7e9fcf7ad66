package com.lorrario.rundayfree.common.network.web;

import android.app.Dialog;

/**
 * 팝업에 사용한 웹뷰에서 각각 스크립트 실행 후 콜백..
 *
 */
public interface DialogActionListener {
    /**
     * Receives the hosting dialog and the name of the script call that ran.
     */
    void onDialogAction(Dialog dialog, String callName);
}

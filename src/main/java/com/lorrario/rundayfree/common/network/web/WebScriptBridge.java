/*
 * Exposes callbacks that script in a WebView page can call through the JavaScript bridge. Each
 * callback only writes a log line naming the action, and most also log the popup id given at
 * construction. Nothing here closes a dialog, navigates or changes app state.
 */
package com.lorrario.rundayfree.common.network.web;

import android.webkit.JavascriptInterface;

import logging.Logger;

/**
 * Android 웹뷰 Javascript Bridge 클래스
 *
 */
public class WebScriptBridge {

    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it at 0, so
     * logs then show "id : 0".
     */
    int noticePopupId;
    public WebScriptBridge(int noticePopupId) {
        this.noticePopupId = noticePopupId;
    }

    public WebScriptBridge() {}

    /**
     * 취소
     */
    @JavascriptInterface
    public void cancel() {
        Logger.a("id : " + noticePopupId + " /  call cancel()");
    }

    /**
     * 다시 그만보기
     */
    @JavascriptInterface
    public void dontShowAgain() {
        // Logs the request only; nothing is stored here to suppress the popup later.
        Logger.a("id : " + noticePopupId + " /  call dontShowAgain()");
    }

    /**
     * 브라우저 이동
     */
    @JavascriptInterface
    public void goBrowser(String url) {
        // The url from the page is only written to the log; no browser is opened here.
        Logger.a("id : " + noticePopupId + " /  call goBrowser() ... url : " + url);
    }

    /**
     * 로그인
     */
    @JavascriptInterface
    public void goSignIn() {
        Logger.a("id : " + noticePopupId + " /  call goSignIn()");
    }

    /**
     * 프로필 등록
     */
    @JavascriptInterface
    public void goProfile() {
        Logger.a("id : " + noticePopupId + " /  call goProfile()");
    }

    /**
     * 회원가입
     */
    @JavascriptInterface
    public void goSignUp() {
        Logger.a("id : " + noticePopupId + " /  call goSignUp()");
    }

    /**
     * 이벤트 참가하기
     */
    @JavascriptInterface
    public void eventJoin(int eventId) {
        // Unlike the other callbacks, this one and challengeJoin log the passed id but not
        // noticePopupId.
        Logger.a( "call eventJoin() "+ eventId);
    }

    /**
     * 챌린지 참가하기
     */
    @JavascriptInterface
    public void challengeJoin(int challengeId) {
        Logger.a("call challengeJoin() "+ challengeId);
    }

    /**
     * 앱 종료하기
     */
    @JavascriptInterface
    public void appExit() {
        Logger.a("id : " + noticePopupId + " /  call appExit()");
    }
}

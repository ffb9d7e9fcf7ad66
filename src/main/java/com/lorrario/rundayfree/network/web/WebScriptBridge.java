/*
 * Exposes methods that JavaScript in a WebView page can call, marked with @JavascriptInterface;
 * each handler only writes a log line, and most tag that line with the popup id given to the
 * constructor.
 */
package com.lorrario.rundayfree.network.web;

import android.webkit.JavascriptInterface;

import com.lorrario.rundayfree.util.LogUtil;

public class WebScriptBridge {

    /**
     * Set by the one-argument constructor; the no-argument constructor leaves it at 0, so log
     * lines from such an instance read id 0.
     */
    int noticePopupId;

    public WebScriptBridge(int id) {
        this.noticePopupId = id;
    }

    @JavascriptInterface
    public void goSignIn() {
        LogUtil.log("id : " + noticePopupId + " /  call goSignIn()");
    }

    @JavascriptInterface
    public void goSignUp() {
        LogUtil.log("id : " + noticePopupId + " /  call goSignUp()");
    }

    @JavascriptInterface
    public void cancel() {
        LogUtil.log("id : " + noticePopupId + " /  call cancel()");
    }

    @JavascriptInterface
    public void appExit() {
        LogUtil.log("id : " + noticePopupId + " /  call appExit()");
    }

    @JavascriptInterface
    public void dontShowAgain() {
        LogUtil.log("id : " + noticePopupId + " /  call dontShowAgain()");
    }

    @JavascriptInterface
    public void goProfile() {
        LogUtil.log("id : " + noticePopupId + " /  call goProfile()");
    }

    @JavascriptInterface
    public void goBrowser(String url) {
        LogUtil.log("id : " + noticePopupId + " /  call goBrowser() ... url : " + url);
    }

    /**
     * Logs the id passed in from the page rather than the popup id field; eventJoin does the same.
     */
    @JavascriptInterface
    public void challengeJoin(int id) {
        LogUtil.log("call challengeJoin() " + id);
    }

    @JavascriptInterface
    public void eventJoin(int id) {
        LogUtil.log("call eventJoin() " + id);
    }

    public WebScriptBridge() {
    }
}

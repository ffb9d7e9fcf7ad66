/*
 * Exposes callbacks that JavaScript in a WebView page can call; each one only logs its argument
 * through LogUtil and takes no other action.
 */
package com.lorrario.rundayfree.network.retrofit.market;

import android.webkit.JavascriptInterface;

import com.lorrario.rundayfree.util.LogUtil;

public class MarketScriptBridge {
    /**
     * The annotation is required for a method to be callable from JavaScript on Android API 17 and
     * above.
     */
    @JavascriptInterface
    public void onBack(int i) {
        LogUtil.log("i : " + i);
    }
    @JavascriptInterface
    public void onViewOrder(int storeId) {
        LogUtil.log("storeId : " + storeId);
    }
    @JavascriptInterface
    public void onViewProduct(int productId) {
        LogUtil.log("productId : " + productId);
    }
    @JavascriptInterface
    public void loginError(String errorMsg) {
        LogUtil.log("errorMsg : " + errorMsg);
    }
}

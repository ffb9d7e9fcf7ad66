/*
 * Exposes four callbacks to JavaScript running in an Android WebView through @JavascriptInterface.
 * Each callback only writes its argument to the log and changes no state.
 */
package com.lorrario.rundayfree.common.network.retrofit.market;

import android.webkit.JavascriptInterface;

import logging.Logger;

public class MarketScriptBridge
{
    @JavascriptInterface
    public void onBack(int i)
    {
        Logger.log("i : " + i);
    }

    @JavascriptInterface
    public void onViewProduct(int productId)
    {
        Logger.log("productId : " + productId);
    }

    @JavascriptInterface
    public void onViewOrder(int storeId)
    {
        Logger.log("storeId : " + storeId);
    }

    @JavascriptInterface
    public void loginError(String errorMsg)
    {
        Logger.log("errorMsg : " + errorMsg);
    }
}

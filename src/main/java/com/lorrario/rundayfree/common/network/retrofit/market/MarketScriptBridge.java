package com.lorrario.rundayfree.common.network.retrofit.market;

import android.webkit.JavascriptInterface;

import logging.Logger2;

public class MarketScriptBridge
{
    @JavascriptInterface
    public void onBack(int i)
    {
        Logger2.log("i : " + i);
    }

    @JavascriptInterface
    public void onViewProduct(int productId)
    {
        Logger2.log("productId : " + productId);
    }

    @JavascriptInterface
    public void onViewOrder(int storeId)
    {
        Logger2.log("storeId : " + storeId);
    }

    @JavascriptInterface
    public void loginError(String errorMsg)
    {
        Logger2.log("errorMsg : " + errorMsg);
    }
}

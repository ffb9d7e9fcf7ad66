/*
 * Wraps a WebView inflated from a layout and lets pages open popup windows, each shown as another
 * WebView added on top inside this frame. onCreateWindow sets webViewPop and popupOpen. goBack and
 * PopupCloseChromeClient clear the flag after removing the popup. Back navigation first walks the
 * popup's history, then closes the popup, then walks the main view's history. canGoBack is true
 * while a popup is open or the main view has history.
 */
package com.lorrario.rundayfree.ui.common.view.component

import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.lorrario.rundayfree.R
import logging.Logger

class TTAMWebView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {
    private var popupOpen = false
    private lateinit var webView: WebView
    private lateinit var webViewPop: WebView

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.ttam_webview, this, false)
        this.addView(view)

        webView = view.findViewById<WebView>(R.id.webView) as WebView
        // The popup reference points at the main view until a new window is created
        webViewPop = view.findViewById<WebView>(R.id.webView) as WebView

        webView.webViewClient = PageLoadClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(parentView: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
                Log.d("TTAMWebView", "onCreateView")
                // Reached only because multiple windows are enabled below. Each call replaces
                // webViewPop with a fresh view stacked over the main one, and popupOpen stays true
                // until back removes it or the popup page closes itself.
                webViewPop = WebView(context)

                // A plain client keeps links clicked inside the popup loading in that popup.
                webViewPop.webViewClient = WebViewClient()
                webViewPop.settings.javaScriptEnabled = true
                webViewPop.settings.domStorageEnabled = true

                addView(webViewPop)
                popupOpen = true

                webViewPop.webChromeClient = PopupCloseChromeClient(this@TTAMWebView)

                (resultMsg?.obj as WebView.WebViewTransport).webView = webViewPop
                resultMsg?.sendToTarget()

                return true
            }
        }
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // onCreateWindow above is only invoked when multiple windows are supported. The next flag
        // lets scripts call window.open without a user gesture.
        webView.settings.setSupportMultipleWindows(true)
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        // Every load goes to the network and ignores cached responses.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
    }

    fun canGoBack(): Boolean {
        Logger.log("[TTAMWebView] isCanGoBack :: ${popupOpen}, ${webView.canGoBack()}")
        if (!popupOpen && !webView.canGoBack()) {
            return false
        }
        return true
    }

    fun goBack() {
        Logger.log("[TTAMWebView] callGoBack :: ${popupOpen}, ${webViewPop.canGoBack()}, ${webView.canGoBack()}")
        // Example: a popup is open and has navigated twice. The first two backs step through its
        // history. Once it has none, the next back removes it, and later backs act on the main
        // view.
        if (popupOpen && webViewPop.canGoBack()) {
            webViewPop.goBack()
        } else {
            if (webViewPop.isShown && !webViewPop.canGoBack()) {
                this.removeView(webViewPop)
                popupOpen = false
            } else {
                if (webView.canGoBack()) {
                    webView.goBack()
                }
            }
        }
    }

    fun loadUrl(url: String) {
        Logger.log("[TTAMWebView] loadURL :: ${url}")
        webView.loadUrl(url)
    }

    /**
     * Only logs the finished URL. Having a client set keeps navigation inside this WebView.
     */
    class PageLoadClient() : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            Log.d("TTAMWebView", url.toString())
            super.onPageFinished(view, url)
        }
    }

    class PopupCloseChromeClient(private val owner: TTAMWebView) : WebChromeClient() {
        /**
         * Runs when the popup page calls window.close(). The view is destroyed after it is
         * removed.
         */
        override fun onCloseWindow(window: WebView?) {
            owner.removeView(window)
            owner.popupOpen = false
            window!!.destroy()
        }
    }
}

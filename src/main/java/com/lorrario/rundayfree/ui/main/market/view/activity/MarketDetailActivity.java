/*
 * Shows a store's product page or order list in a WebView, with a like button, a share sheet and
 * an automatic store login. The intent's response object supplies the store, page URL, login URL
 * and login account; onCreate then resets the cookie session and loads either the login page or
 * the target page. During auto login the WebView callbacks share the autoLoginInProgress flag: the
 * login page finishing injects a login script, a JavaScript alert means failure, and reaching the
 * product URL means success. Every navigation passes through handleUrl, which rewrites the store
 * home URL, records finished orders and hands non-web links to other apps.
 */
package com.lorrario.rundayfree.ui.main.market.view.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.MarketError;
import com.lorrario.rundayfree.common.db.table.MarketPurchase;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.network.retrofit.market.model.response.ResV1Products;
import com.lorrario.rundayfree.common.network.retrofit.market.model.response.ResV1StoreOrdersList;
import com.lorrario.rundayfree.common.network.retrofit.market.model.response.data.AccountObject;
import com.lorrario.rundayfree.common.network.retrofit.market.model.response.data.ProductObject;
import com.lorrario.rundayfree.common.network.retrofit.market.model.response.data.StoreObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.CustomSwipeRefreshLayout;
import com.lorrario.rundayfree.ui.main.market.model.MarketEnum$DetailViewType;
import com.lorrario.rundayfree.ui.main.market.model.MarketEnum$ErrorType;
import com.lorrario.rundayfree.ui.main.market.model.MarketEnum$OrderType;
import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.TextUtil;

import logging.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.order.OrderClient;

import okhttp3.ResponseBody;

public class MarketDetailActivity extends BaseActivity {
    /**
     * Only store and productUrl are required; product is set only for the product view type and
     * stays null for the order list.
     */
    ProductObject product;
    StoreObject store;
    String productUrl;

    /**
     * Server error code from the response; loadInitialPage skips auto login and shows the failure
     * view for two specific values.
     */
    int errorCode;
    String loginUrl;
    /**
     * The account whose id and password go into the injected login script, and whose id is
     * reported when the login fails.
     */
    AccountObject autoLoginUser;
    /**
     * True from the moment the login script is injected until success or failure. It stops
     * onPageFinished from injecting twice and tells onJsAlert and onPageStarted whether to treat
     * the page as part of the login.
     */
    boolean autoLoginInProgress;

    /**
     * Seeded from the store's like state and changed only after a successful like or unlike call
     * to the server.
     */
    boolean liked;

    /**
     * Set in onCreateOptionsMenu; updateLikeIcon and setLiked use it, so they assume the menu
     * already exists.
     */
    MenuItem likeMenuItem;

    CustomSwipeRefreshLayout swipeRefreshLayout;
    WebView webView;
    /**
     * Holds child WebViews opened by page pop-ups; onBackPressed closes these before stepping back
     * in the main page.
     */
    FrameLayout newWindowContainer;

    /**
     * Overlay shown while auto login runs, and the failure view whose confirm button closes the
     * screen.
     */
    View loggingInView;
    View loginFailView;

    TextView nameTextView;
    Button confirmButton;

    @Override
    protected int setLayout() {
        return R.layout.market_product_detail_act;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackButton(true);

        // Without a store or a page URL there is nothing to show, so the activity finishes before
        // any view is looked up.
        if(store == null || TextUtil.isNullOrEmpty(productUrl)) {
            finish();
            return;
        }
        // Order matters: initSession clears the WebView's cache and history and loadInitialPage
        // shows the overlays and loads a page, so the WebView and login views must exist first.
        initSwipeRefresh();
        initWebView();
        initLoginViews();
        initSession();
        setTitleFromStore();

        loadInitialPage();
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if(intent != null) {
            // A missing view type extra counts as PRODUCT; any other value reads the order-list
            // response instead.
            if(intent.getIntExtra("extra_view_type", MarketEnum$DetailViewType.PRODUCT.getValue()) == MarketEnum$DetailViewType.PRODUCT.getValue()) {
                // The product response carries the store inside its product, so store stays null
                // when product is null and onCreate then finishes.
                ResV1Products resV1Products = intent.getParcelableExtra("extra_res_v1_products_obj");

                product = resV1Products.getProduct();
                productUrl = resV1Products.getUrl();
                errorCode = resV1Products.getErrorCode();
                loginUrl = resV1Products.getLoginUrl();
                autoLoginUser = resV1Products.getAutoLoginUser();
                if(product != null) store = product.getStore();

                if(store != null)
                    liked = store.isLiked();
            } else {
                // The order-list response carries the store directly and has no product, so
                // product stays null on this path.
                ResV1StoreOrdersList resV1StoreOrdersList = intent.getParcelableExtra("extra_res_v1_store_orders_list_obj");

                productUrl = resV1StoreOrdersList.getUrl();
                errorCode = resV1StoreOrdersList.getErrorCode();
                loginUrl = resV1StoreOrdersList.getLoginUrl();
                autoLoginUser = resV1StoreOrdersList.getAutoLoginUser();
                store = resV1StoreOrdersList.getStore();

                if(store != null)
                    liked = store.isLiked();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.market_product_detail_menu, menu);

        likeMenuItem = menu.findItem(R.id.market_store_like);

        // The icon reflects the like state read from the intent before the menu was built.
        updateLikeIcon();

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // releaseWebView nulls webView, so nothing may use it after this point.
        releaseWebView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With no network every item, home included, is ignored; false is returned in every case.
        if (!AppUtil.isNetworkConnected(getContext()))
            return false;

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            case R.id.market_store_like:
                // Passes the current state, so toggleLike calls the opposite server action; liked
                // changes only when that call succeeds.
                toggleLike(liked);
                break;

            case R.id.market_store_share:
                showShareDialog();
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first closes any pop-up window, then steps back in page history, and leaves the
        // screen only when neither applies.
        if(newWindowContainer.getChildAt(0) != null){
            newWindowContainer.removeAllViews();
        } else {
            if(webView.canGoBack()){
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Needs a non-null store, which onCreate guarantees.
     */
    private void toggleLike(boolean liked) {
        if(liked) unlikeStore(store.getId());
        else likeStore(store.getId());
    }

    private void unlikeStore(int runShopId) {
        // On success setLiked(false) updates the icon and the activity result; an error response
        // is only logged, and a network failure changes nothing.
        OrderClient.obtain(getContext()).unlikeStore(runShopId, new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful())
                    setLiked(false);
                else
                    RetrofitApiBase.logErrorMsg(response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    private void likeStore(int runShopId) {
        // Mirror of unlikeStore, ending in setLiked(true) on success.
        OrderClient.obtain(getContext()).likeStore(runShopId, new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful())
                    setLiked(true);
                else
                    RetrofitApiBase.logErrorMsg(response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Reports a finished order to the server. Nothing is stored on success or on a network
     * failure; an error response is logged and, when its code is 400 or above, saved as a
     * MarketPurchase row for the current user.
     */
    private void recordPurchase(String type, String orderId, int shopId) {
        OrderClient.obtain(getContext()).sendOrder(type, orderId, shopId, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(! response.isSuccessful()) {
                    RetrofitApiBase.logErrorMsg(response);

                    // Keep the purchase locally so it can be sent again later
                    if(response.code() >= 400) {
                        MarketPurchase marketPurchase = new MarketPurchase();
                        marketPurchase.setUid(user.getUid());
                        marketPurchase.setType(type);
                        marketPurchase.setOrderId(orderId);
                        marketPurchase.setStoreId(shopId);

                        dbManager.addObject(marketPurchase);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Reports a failed auto login for a shop and account. Unlike purchases, which are kept for any
     * code from 400, a login error is kept locally only for server errors with code 500 or above.
     */
    private void recordLoginError(int shopId, String shopAutoLoginUserName) {
        OrderClient.obtain(getContext()).sendAutoLoginError(shopId, shopAutoLoginUserName, new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(! response.isSuccessful()) {
                    RetrofitApiBase.logErrorMsg(response);

                    if(response.code() >= 500) {
                        MarketError marketError = new MarketError();
                        marketError.setUid(user.getUid());
                        marketError.setType(MarketEnum$ErrorType.AUTO_LOGIN.getValue());
                        marketError.setUserId(shopAutoLoginUserName);
                        marketError.setStoreId(shopId);

                        dbManager.addObject(marketError);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Bottom sheet with a single share row; tapping it closes the sheet, copies a share link built
     * from the product id to the clipboard and shows a toast.
     */
    private void showShareDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dlg_market_share, null);

        LinearLayout llShare = dialogView.findViewById(R.id.llMarketShare);
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.dismissDialogSafely(dialog);

                // Reads the product id, so this relies on product being set, as it is for the
                // product view type.
                String shareString = "https://share.example/share.html?productId=" + product.getId();

                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("url", shareString);
                clipboard.setPrimaryClip(clip);

                Toast.makeText(context, R.string.text_7415, Toast.LENGTH_SHORT).show();
            }
        });

        dialog.setContentView(dialogView);
        dialog.show();

        // Expanded after show, once the sheet has a window to lay out in.
        AppUtils.expandBottomSheet(dialog);
    }

    /**
     * The name text and confirm button live inside the overlay views, so the overlays are looked
     * up first.
     */
    private void initLoginViews() {
        loggingInView = findViewById(R.id.vLoggingIn);
        nameTextView = loggingInView.findViewById(R.id.tvName);

        loginFailView = findViewById(R.id.vLoginFail);
        confirmButton = loginFailView.findViewById(R.id.btnConfirm);

        confirmButton.setOnClickListener(view -> onLoginFailClick(view));
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipeRefreshView);
        // reloadPage starts the reload and turns the spinner off at once, without waiting for the
        // page to finish.
        swipeRefreshLayout.setOnRefreshListener(() -> reloadPage());
    }

    private void initWebView() {
        webView = findViewById(R.id.wvMarketProduct);
        newWindowContainer = findViewById(R.id.flNewWindowWebContainer);

        // A fixed 100 percent text zoom keeps page text independent of the system font size
        // setting.
        webView.getSettings().setTextZoom(100);

        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Together with a wide viewport, pages are laid out at their own declared width and zoomed
        // out to fit the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // JavaScript must be on for the injected autoLogin call and for the store pages' own
        // scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // Both settings are needed for a page's window.open to reach onCreateWindow below.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                Logger.log("########### Window onCreateWindow");
                // Pop-up windows open in a child WebView layered over the page
                WebView childWebView = new WebView(getContext());
                childWebView.getSettings().setJavaScriptEnabled(true);
                // Links followed inside a pop-up are loaded in that child WebView rather than in
                // the main page.
                childWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        childWebView.loadUrl(url);
                        return false;
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        childWebView.loadUrl(request.getUrl().toString());
                        return false;
                    }
                });
                // Adding the child to the container is what lets onBackPressed find and close it.
                newWindowContainer.addView(childWebView);
                childWebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onCloseWindow(WebView view) {
                        // A page closing its window removes every child in the container, not just
                        // this one.
                        newWindowContainer.removeAllViews();
                    }
                });

                // The new WebView must be placed in the message's transport and the message sent,
                // or the opener gets no window to load into.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(childWebView);
                resultMsg.sendToTarget();

                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // An alert during auto login means the login failed
                if (autoLoginInProgress) {
                    Logger.log("####### Shop Alert : " + url);
                    showLoggingIn(false);
                    showLoginFail(true);
                    // The alert is confirmed so the page script can continue, then about:blank
                    // replaces the login page behind the failure view.
                    result.confirm();
                    webView.loadUrl("about:blank");
                    // Cleared before reporting, so later alerts fall through to the default
                    // handling below.
                    autoLoginInProgress = false;
                    recordLoginError(store.getId(), autoLoginUser.getUserId());
                    return true;
                }
                return super.onJsAlert(view, url, message, result);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs once per attempt: only when a login URL exists, no attempt is running and
                // the finished page's URL contains loginUrl. The script receives the account id,
                // password and productUrl; onPageStarted treats reaching productUrl as success.
                if(!TextUtil.isNullOrEmpty(loginUrl) && !autoLoginInProgress && url.contains(loginUrl)) {
                    autoLoginInProgress = true;
                    String url1 = String.format("javascript:autoLogin('%s','%s','%s');", autoLoginUser.getUserId(), autoLoginUser.getPassword(), productUrl);
                    Logger.log("####### Shop javascript:autoLogin");
                    webView.loadUrl(url1);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Reaching the product page ends a successful auto login
                if (autoLoginInProgress) {
                    // Only an exact match with productUrl ends the attempt; a URL with an extra
                    // query or trailing slash leaves the flag set.
                    if (url.equals(productUrl)) {
                        autoLoginInProgress = false;
                        // Clearing history here keeps back from returning to the login page.
                        webView.clearHistory();
                        // The overlays stay up for 400 ms after the product page starts loading,
                        // then both are hidden.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showLoggingIn(false);
                                showLoginFail(false);
                            }
                        }, 400);
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The load waits on the user's choice; each dialog path calls exactly one of
                // proceed or cancel on the handler, including the back key.
                popupManager.createDialog(1176, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(AlertDialog dialog) {
                        super.onNegative(dialog);
                        handler.cancel();
                    }

                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        handler.proceed();
                    }
                }, new MaterialDialog.BackCallBack() {
                    @Override
                    public void doBackKeyClick() {
                        handler.cancel();
                    }
                }).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.log("####### Shop url : " + url);
                return handleUrl(view, url);
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                Logger.log("####### Shop url : " + url);
                return handleUrl(view, url);
            }
        });
    }

    private void showLoggingIn(boolean logging) {
        if(logging) {
            loggingInView.setVisibility(View.VISIBLE);

            // The {124} placeholder in the resource text is replaced with the current user's
            // nickname.
            String nameText = getString(R.string.text_7420).replace("{124}", user.getNickName());
            nameTextView.setText(nameText);
        }else
            loggingInView.setVisibility(View.GONE);
    }

    private void showLoginFail(boolean fail) {
        loginFailView.setVisibility(fail ? View.VISIBLE : View.GONE);
    }

    private void updateLikeIcon() {
        // Called only from onCreateOptionsMenu, where likeMenuItem has just been found.
        int iconId = liked ? R.drawable.ic_top_favorite_star_selected : R.drawable.ic_top_favorite_star_normal;
        likeMenuItem.setIcon(getResources().getDrawable(iconId));
    }

    private void setTitleFromStore() {
        String storeName = store.getName();
        // A null or empty store name becomes an empty title.
        storeName = TextUtil.isNullOrEmpty(storeName) ? "" : storeName;

        setTitle(storeName);
    }

    private void loadInitialPage() {
        // Auto-login stores start on loginUrl with the overlay shown, and the WebView callbacks
        // carry the login on from there. For error codes 40001 and 40002 nothing is loaded and
        // only the failure view shows, whose confirm closes the screen. Other stores load
        // productUrl directly.
        if(store.isAvailableAutoLogin()) {
            if(errorCode != 40001 && errorCode != 40002) {
                showLoggingIn(true);
                webView.loadUrl(loginUrl);
            } else
                showLoginFail(true);
        } else
            webView.loadUrl(productUrl);
    }

    /**
     * Besides the icon, this sets the activity result with the store id and new like state; each
     * change overwrites the last, so the caller sees only the final state.
     */
    private void setLiked(boolean liked) {
        this.liked = liked;

        if (liked)
            likeMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_top_favorite_star_selected));
        else
            likeMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_top_favorite_star_normal));

        Intent intent = new Intent();
        intent.putExtra("result_store_id", store.getId());
        intent.putExtra("result_like", liked);
        setResult(RESULT_CODE_MARKET_LIKE_CHANGE, intent);
    }

    private void handlePurchaseUrl(String url) {
        // The order-result page carries the id in its order_id query parameter, and the order is
        // recorded only when that parameter is present and not empty.
        if (url.contains("/order/order_result.html?")) {
            Logger.log("####### Shop PurchaseCompleted CATE24 url : " + url);

            Uri uri = Uri.parse(url);
            String orderId = uri.getQueryParameter("order_id");
            if (!TextUtil.isNullOrEmpty(orderId)) {
                Logger.log("####### Shop  PurchaseCompleted order_id : " + orderId);

                recordPurchase(MarketEnum$OrderType.CAFE24.getValue(), orderId, store.getId());
            }
        } else if ((url.contains("order.pay.naver.com/orderSheet/result/") || url.contains("m.pay.naver.com/o/orderDone/")) &&
                url.contains("/checkout")) {
            Logger.log("####### Shop PurchaseCompleted NAVERPAY url : " + url);

            // The order id is the path segment just before the last one
            Uri uri = Uri.parse(url);
            // For a URL ending in /orderDone/123/checkout the split ends in 123 and checkout, so
            // index length-2 gives 123; String.split drops trailing empty strings, so a trailing
            // slash does not shift the index.
            String[] pathSegments = uri.toString().split("/");
            String orderId = pathSegments[pathSegments.length-2];
            Logger.log("####### Shop  PurchaseCompleted order_id : " + orderId);

            recordPurchase(MarketEnum$OrderType.NAVERPAY.getValue(), orderId, store.getId());
        }
    }

    private void releaseWebView() {
        // webView is null afterwards, so this must be the last use of it.
        AppUtils.releaseViewTree(webView);
        webView = null;
    }

    private boolean isHomeUrl(String url) {
        // True only for the store URL followed by exactly one slash: for store URL S, S/ matches
        // but S and S/x do not.
        if(url.equals(store.getUrl() + "/"))
            return true;
        return false;
    }

    private void onLoginFailClick(View v) {
        // The failure view's confirm button simply leaves the screen.
        finish();
    }

    private void reloadPage() {
        webView.reload();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Returns false for empty and web URLs and true for every other scheme. Web URLs are loaded
     * explicitly into the given view; a page that is not the store home is then checked for a
     * finished order.
     */
    private boolean handleUrl(WebView view, String url) {
        if (TextUtil.isNullOrEmpty(url))
            return false;

        if(URLUtil.isNetworkUrl(url)) {
            if(isHomeUrl(url)) {
                // For home URL S/ this gives S?ghost_mall_id=runnfit-store; substring drops the
                // last character, which isHomeUrl has shown to be the slash.
                String redirectUrl = url.substring(0, url.length() - 1) + "?ghost_mall_id=runnfit-store";

                Logger.log("redirectUrl : " + redirectUrl);
                // History is cleared first so back cannot reach the home page without the added
                // query.
                webView.clearHistory();
                view.loadUrl(redirectUrl);
            } else {
                view.loadUrl(url);

                handlePurchaseUrl(url);
            }
            return false;
        }

        // Non-web schemes are handed to other apps, or to the store page of a missing app
        Logger.log(url);
        Intent intent = null;
        try {
            // Adding the browsable category and clearing component and selector leave the system
            // to pick the handler from the intent's other fields, not from a component the page
            // named.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the intent, the store listing for the intent's package is
            // opened instead; parse errors and other failures are only printed.
            if (intent != null) {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
                startActivity(marketIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always true for non-web schemes, so the WebView itself never tries to load them.
        return true;
    }

    /**
     * Splits a cookie header on semicolons and sets each piece back for the store cookie domain
     * with a trailing semicolon; nothing is set for null or empty input.
     */
    private void setCookies(String sessionCookie) {
        if(!TextUtil.isNullOrEmpty(sessionCookie)) {
            String[] cookies = sessionCookie.split(";");
            for(int i=0;i<cookies.length;i++) {
                CookieManager.getInstance().setCookie(".store.example", cookies[i]+";");
                Logger.log("###### setCookie key : .store.example");
            }
        }
    }

    private void initSession() {
        webView.clearCache(true);
        webView.clearHistory();

        // Clear all cookies but keep the store session
        CookieManager cookieManager = CookieManager.getInstance();
        // Read before removal, since removeAllCookies clears it along with everything else.
        String sessionCookie = cookieManager.getCookie("https://store.example");

        // Cookie removal runs asynchronously; the callback only logs whether any cookies were
        // removed.
        cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                Log.d("onReceiveValue", value.toString());
            }
        });

        setCookies(sessionCookie);
        // Writes the cookie store to persistent storage so the restored session survives.
        cookieManager.flush();
    }

}

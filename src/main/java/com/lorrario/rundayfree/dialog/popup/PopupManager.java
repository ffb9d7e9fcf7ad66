/*
 * Builds and shows the app's dialogs. These are alert popups taken from a table by numeric id,
 * error popups chosen from a server result code, and custom layouts for settings, number pickers,
 * badges, web notices, banners and an in-app purchase that removes ads. Table popups come from a
 * JSON table parsed when the manager is built. createDialog turns an id into the shared popUpObj,
 * fills in placeholders, and registers the dialog in a static id-to-dialog map, so a repeated
 * request for the same id returns the dialog already open instead of stacking a second one.
 * Entries leave the map on dismiss, on a button click or on the back key. The last AlertDialog
 * built is kept in mAlertDialog, and hideDialog, getActionButton and several click handlers read
 * it when they run.
 */
package com.lorrario.rundayfree.dialog.popup;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.reflect.TypeToken;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.table.User;
import com.lorrario.rundayfree.dialog.spinnerdatepicker.DatePickerBuilder;
import com.lorrario.rundayfree.json.GsonParser;
import com.lorrario.rundayfree.json.model.PopUp;
import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.banner.model.response.data.BannerObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.badge.data.BadgeObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.badge.data.RewardTakeObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.PopupData;
import com.lorrario.rundayfree.network.web.WebScriptBridge;
import com.lorrario.rundayfree.network.web.WebViewCallback;
import com.lorrario.rundayfree.ui.common.model.MultipleChoiceObject;
import com.lorrario.rundayfree.ui.common.model.SyncObject;
import com.lorrario.rundayfree.util.AccountHelper;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.JsonUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import analytics.AnalyticsLogger;

import banner.BannerCallback;

import billing.BillingManager;

import billingcallback.PurchaseCallback;
import billingcallback.PurchaseQueryCallback;
import billingcallback.SkuQueryCallback;

import callback.DataCallback;
import callback.Invokable;
import callback.ItemClickListener;
import callback.NumberSelectCallback;
import callback.SingleClickListener;

import choice.ChoiceAdapter;

import marathon.RuleAdapter;

import preference.LanguageType;

/**
 * Each instance is bound to one context and keeps its own parsed table and current-dialog state.
 * Only the duplicate map is shared across instances.
 */
public class PopupManager
{
    /**
     * Every dialog is built on this context. Many methods cast it to Activity for display metrics,
     * finish() or AccountHelper, so callers that use those paths must pass an Activity.
     */
    private Context context;
    /**
     * The popup currently being built. getObj sets it from the table and the PopUpObject overloads
     * set it directly. Dismiss handlers reset it to null, so it only holds a value between
     * selection and the next dismiss.
     */
    private PopUpObject popUpObj;
    /**
     * Rows of the popup table, searched linearly by getObj. Filled once per instance in init.
     */
    private List<PopUp> popupList;
    /**
     * The most recent AlertDialog this instance created. hideDialog, getActionButton and the
     * button handlers of several dialogs act on whatever it holds when they run, not on the dialog
     * that was current when the handler was attached.
     */
    private AlertDialog mAlertDialog = null;
    /**
     * Preference store used to read and write settings chosen in dialogs, always under the
     * "setting_pref" group in this class.
     */
    private LanguageType prefs;
    /**
     * Orientation choice held while the orientation dialog is open. 0, 1 and 2 match the three
     * check boxes. It is reset to 0 after OK.
     */
    private int saveRotateValue = 0;
    /**
     * Maps popup id to the AlertDialog currently registered for it, across all PopupManager
     * instances. createDialog returns the stored dialog for an id that is already present. Button,
     * dismiss and back handlers remove the entry by matching the dialog value, because the click
     * handlers only know the dialog and not the id.
     */
    static HashMap<Integer, AlertDialog> _mapDuplicate;

    /**
     * Creating a manager parses the popup table every time, because popupList is an instance field
     * and starts as null in each new object.
     */
    public PopupManager(Context context)
    {
        this.context = context;
        // The map is static, so only the first manager creates it. Later managers reuse it and see
        // dialogs registered by earlier ones.
        if(PopupManager._mapDuplicate == null)
            PopupManager._mapDuplicate = new HashMap<>();
        init();
    }

    /**
     * Returns a non-cancelable, empty dialog in the SimpleDialog style. It is shown as a blocking
     * overlay while the store query runs in showRemoveAdPopup.
     */
    private Dialog createLoadingDialog()
    {
        Dialog dLoading = new Dialog(context, R.style.SimpleDialog);
        dLoading.setCancelable(false);
        return dLoading;
    }

    /**
     * Loads the popup rows from the bundled "json/PopupDataTable.json" asset under the
     * "PopupDataTable" key, then binds the preference singleton. It returns the list it filled.
     */
    private List<PopUp> init()
    {
        // The null check keeps a second init call from parsing again. The TypeToken tells Gson to
        // build a List<PopUp> rather than raw maps.
        if (popupList == null)
            popupList = new GsonParser(context).getGsonList("json/PopupDataTable.json", "PopupDataTable", new TypeToken<List<PopUp>>() {
        }.getType());
        // Bound here rather than lazily, because dialog listeners write to prefs without a null
        // check.
        prefs = LanguageType.getInstance(context);
        return popupList;
    }

    /**
     * Convenience form that always shows a popup, including for unlisted codes, because it passes
     * showDefault true. Both callbacks may be null: the wrappers check them before forwarding, so
     * the popup still closes normally without them.
     */
    public void checkCommonError(Context context, User user, BaseResponse response, final MaterialDialog.ButtonCallback buttonCallback, final MaterialDialog.BackCallBack backCallBack)
    {
        // The wrapper calls super first and then forwards. A null caller callback therefore still
        // gets a non-null ButtonCallback inside createDialog, so its map cleanup in the click
        // handlers always runs.
        checkCommonError(context, user, response, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);

                if(buttonCallback != null)
                    buttonCallback.onNegative(dialog);
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);

                if(buttonCallback != null)
                    buttonCallback.onPositive(dialog);
            }
        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {

                if(backCallBack != null)
                    backCallBack.doBackKeyClick();
            }
        }, true);
    }

    /**
     * Maps response.Result to a table popup and shows it immediately. It returns false only when
     * the code is unlisted and showDefault is false, which lets the caller handle it. Every other
     * path returns true, including the silent codes and the auth-error call. The dialogs are built
     * on the manager's own context. The context parameter is used only for the Activity cast and
     * the store intents in the 10304, 12401 and 12402 branches.
     */
    public boolean checkCommonError(final Context context, User user, BaseResponse response, MaterialDialog.ButtonCallback callBack, MaterialDialog.BackCallBack backCallBack, boolean showDefault)
    {
        // Only the numeric result is examined. No other field of the response affects which popup
        // appears.
        int result = response.Result;
        switch (result)
        {
            // These calls pass no count, so count is 0 and param1 is empty. Any "{0}" in popup
            // 60's text is replaced with an empty string.
            case 309:
            case 10421:
            case 11702:
                createDialog(60, callBack, backCallBack).show();
                break;
            // The result code is passed as count, but only id 59 uses count. For popup 58 the
            // chain falls to the final branch and just removes "{0}".
            case 10101:
            case 10102:
                createDialog(58, result, callBack, backCallBack).show();
                break;
            case 10301:
            case 10432:
                createDialog(37, result, callBack, backCallBack).show();
                break;
            case 10302:
                createDialog(36, callBack, backCallBack).show();
                break;
            // These codes are reported as handled without showing anything, so callers that stop
            // on true do nothing further for them.
            case 10303:
            case 12301:
            case 12501:
            case 12901:
            case 12906:
            case 12907:
                return true;
            // Passes the context cast to Activity, so a non-Activity context throws
            // ClassCastException here.
            case 10304:
                TimeUtil.onAuthError((Activity) context);
                break;
            case 10401:
            case 10404:
                createDialog(34, result, callBack, backCallBack).show();
                break;
            // Popup 59 is the one id that consumes count. For example, code 10902 arrives as count
            // 10902 and replaces "{10}" in the message with "10902".
            case 10402:
            case 10403:
            case 10431:
            case 10461:
            case 10462:
            case 10701:
            case 10801:
            case 10802:
            case 10803:
            case 10804:
            case 10901:
            case 10902:
            case 10903:
            case 10905:
            case 11001:
            case 11002:
            case 11602:
            case 11701:
            case 11703:
            case 11901:
            case 12101:
            case 12201:
                createDialog(59, result, callBack, backCallBack).show();
                break;
            case 10405:
                createDialog(53, result, callBack, backCallBack).show();
                break;
            case 10411:
            case 10412:
                createDialog(36, result, callBack, backCallBack).show();
                break;
            // Trace: id 59 with count 10459 takes the first branch of the placeholder chain, so
            // "{10}" becomes "10459" and the email in param1 is never substituted. The user
            // argument must be non-null here and for 12202.
            case 10459:
                createDialog(59, result, user.getEmailAdress(), callBack, backCallBack).show();
                break;
            case 11601:
                createDialog(64, result, callBack, backCallBack).show();
                break;
            // The count 12202 is ignored because the id is not 59. The non-empty email takes the
            // id 62 branch and replaces "{4}".
            case 12202:
                createDialog(62, result, user.getEmailAdress(), callBack, backCallBack).show();
                break;
            // The back key only closes the popup, because backCallBack is null. The positive
            // button leaves the app for its store listing page.
            case 12401:
                createDialog(28, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // ACTION_VIEW with the store listing URI of this package. startActivity
                        // runs before the finish attempt, so the store opens even if finishing
                        // fails.
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lorrario.rundayfree"));
                        context.startActivity(intent);
                        // The context may not be an Activity. The cast failure is caught and
                        // recorded so the store redirect still completes.
                        try
                        {
                            ((Activity) context).finish();
                        }
                        catch (Exception e)
                        {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                }, null).show();
                break;
            // A two-button popup where every exit leads out: the positive button opens the store
            // and finishes, while the negative button and the back key call TimeUtil.exitApp.
            case 12402:
                createDialog(27, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(AlertDialog dialog) {
                        super.onNegative(dialog);
                        TimeUtil.exitApp();
                    }

                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lorrario.rundayfree"));
                        context.startActivity(intent);
                        try
                        {
                            ((Activity) context).finish();
                        }
                        catch (Exception e)
                        {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                }, new MaterialDialog.BackCallBack() {
                    @Override
                    public void doBackKeyClick() {
                        TimeUtil.exitApp();
                    }
                }).show();
                break;
            // The codes that use popup 21 without a count reach the same text as the default
            // branch, with "{0}" emptied.
            case 12801:
            case 12802:
            case 12903:
            case 12904:
            case 12905:
                createDialog(21, callBack, backCallBack).show();
                break;
            case 12804:
                createDialog(75, callBack, backCallBack).show();
                break;
            case 12805:
                createDialog(21, callBack, backCallBack).show();
                break;
            case 20000:
            case 22001:
            case 22002:
                createDialog(21, result, callBack, backCallBack).show();
                break;
            case 21002:
                createDialog(1028, callBack, backCallBack).show();
                break;
            case 21004:
                createDialog(1037, callBack, backCallBack).show();
                break;
            case 21005:
                createDialog(1036, callBack, backCallBack).show();
                break;
            // For unlisted codes the result is passed as count, but popup 21 does not use count,
            // so the code itself never appears in the text.
            default:
                if (!showDefault)
                    return false;
                createDialog(21, result, callBack, backCallBack).show();
                break;
        }
        // Every branch that breaks is counted as handled, including 10304, which shows no popup.
        return true;
    }

    /**
     * Shows a table popup with no callbacks. The buttons then only close it, and the back key
     * still dismisses because isBackStart defaults to true.
     */
    public Dialog createDialog(int po_Id)
    {
        return createDialog(po_Id, null, null);
    }

    public Dialog createDialog(int po_Id, MaterialDialog.ButtonCallback callBack)
    {
        return createDialog(po_Id, callBack, null);
    }

    /**
     * Builds a one-off alert from literal text instead of the table, and never adds it to the
     * duplicate map. negative_bt_text must be non-null, and an empty string means a single button.
     * The dialog is non-cancelable, so the back key only works when isBackStart is true.
     */
    public Dialog createDialog(String message, String param1, String positive_bt_text, String negative_bt_text, MaterialDialog.ButtonCallback callBack, MaterialDialog.BackCallBack backCallBack, boolean isBackStart)
    {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        // Substitutes only "{0}", and only when param1 has text. For example, "Hello {0}" with
        // "Kim" becomes "Hello Kim", while an empty param1 leaves "{0}" in the text.
        if (!StringUtil.isEmpty(param1) && message.contains("{0}"))
            message = message.replace("{0}", param1);
        mBuilder.setMessage(message);
        mBuilder.setPositiveButton(positive_bt_text, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                // The callback receives the mAlertDialog field as it stands at click time. Without
                // a callback the click still closes the dialog through AlertDialog's default
                // button handling.
                if (mAlertDialog != null && callBack != null)
                {
                    Iterator<Integer> it = PopupManager._mapDuplicate.keySet().iterator();
                    while (it.hasNext())
                    {
                        int key = it.next();
                        if(PopupManager._mapDuplicate.get(key) == mAlertDialog)
                        {
                            PopupManager._mapDuplicate.remove(key);
                            break;
                        }
                    }
                    callBack.onPositive(mAlertDialog);
                }
            }
        });
        // An empty negative text skips the second button, so the dialog shows a single positive
        // button.
        if(!negative_bt_text.isEmpty())
        {
            mBuilder.setNegativeButton(negative_bt_text, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialogInterface, int i)
                {
                    if (mAlertDialog != null && callBack != null)
                    {
                        Iterator<Integer> it = PopupManager._mapDuplicate.keySet().iterator();
                        while (it.hasNext())
                        {
                            int key = it.next();
                            if(PopupManager._mapDuplicate.get(key) == mAlertDialog)
                            {
                                PopupManager._mapDuplicate.remove(key);
                                break;
                            }
                        }
                        callBack.onNegative(mAlertDialog);
                    }
                }
            });
        }
        // With setCancelable(false) neither the back key nor a touch outside closes the dialog by
        // default. The key listener below is the only back-key exit.
        mBuilder.setCancelable(false);
        @NonNull
        AlertDialog alertDialog = mBuilder.create();
        // Storing the dialog in the field before attaching listeners lets the anonymous handlers
        // find it through mAlertDialog.
        this.mAlertDialog = alertDialog;
        // Clears any map entry that still points at the current mAlertDialog, so dismissing by
        // code also frees its id.
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {
                Iterator<Integer> it = PopupManager._mapDuplicate.keySet().iterator();
                while (it.hasNext())
                {
                    int key = it.next();
                    if(PopupManager._mapDuplicate.get(key) == mAlertDialog)
                    {
                        PopupManager._mapDuplicate.remove(key);
                        break;
                    }
                }
            }
        });
        // When isBackStart is false, back presses are ignored entirely because the dialog is also
        // non-cancelable.
        if(isBackStart)
        {
            this.mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event)
                {
                    // Acting only on a non-cancelled ACTION_UP handles each back press once.
                    // Without it the DOWN and UP events would both dismiss and both call
                    // backCallBack.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled())
                    {
                        // Dismiss runs before the callback, so the callback can open another
                        // dialog without this one still on screen. The event is consumed in both
                        // branches so the Activity does not receive the back press as well.
                        dialog.dismiss();
                        if(mAlertDialog != null && backCallBack != null)
                        {
                            Iterator<Integer> it = PopupManager._mapDuplicate.keySet().iterator();
                            while (it.hasNext())
                            {
                                int key = it.next();
                                if(PopupManager._mapDuplicate.get(key) == mAlertDialog)
                                {
                                    PopupManager._mapDuplicate.remove(key);
                                    break;
                                }
                            }
                            backCallBack.doBackKeyClick();
                            return true;
                        }
                        else
                            return true;
                    }
                    return false;
                }
            });
        }
        return  mAlertDialog;
    }

    /**
     * Delegates with count 0 and an empty param1, so only a "{0}" placeholder can change, and it
     * is removed.
     */
    public Dialog createDialog(int po_Id, MaterialDialog.ButtonCallback callBack, MaterialDialog.BackCallBack backCallBack)
    {
        return createDialog(po_Id, 0, "", callBack, backCallBack);
    }

    /**
     * Same as above but lets the caller turn off back-key dismissal for a non-cancelable popup.
     */
    public Dialog createDialog(int po_Id, MaterialDialog.ButtonCallback callBack, MaterialDialog.BackCallBack backCallBack, boolean isBackStart)
    {
        return createDialog(po_Id, 0, "", callBack, backCallBack, isBackStart);
    }

    /**
     * Passes text for the id-specific placeholder with count 0. For id 59 the text is not used,
     * because 59 only substitutes count.
     */
    public Dialog createDialog(final int po_Id, String param1, MaterialDialog.ButtonCallback callBack, MaterialDialog.BackCallBack backCallBack)
    {
        return createDialog(po_Id, 0, param1, callBack, backCallBack);
    }

    /**
     * Supplies only a count. With an empty param1 every id except 59 falls through to the "{0}"
     * branch, which removes that placeholder.
     */
    public Dialog createDialog(int po_ID, int param0, MaterialDialog.ButtonCallback callBack, MaterialDialog.BackCallBack backCallBack)
    {
        return createDialog(po_ID, param0, "", callBack, backCallBack);
    }

    /**
     * The public forms all arrive here with back-key dismissal enabled.
     */
    public Dialog createDialog(final int po_ID, int count, String param1, MaterialDialog.ButtonCallback callBack, MaterialDialog.BackCallBack backCallBack)
    {
        return createDialog(po_ID, count, param1, callBack, backCallBack, true);
    }

    /**
     * Core builder for table popups. It returns the dialog registered for po_ID if there is one.
     * Otherwise it resolves the popup, fills in placeholders, adds one or two buttons and
     * registers the new dialog. It does not show the dialog, so callers must call show() on the
     * result.
     */
    private Dialog createDialog(final int po_ID, int count, String param1, final MaterialDialog.ButtonCallback callBack, final MaterialDialog.BackCallBack backCallBack, boolean mIsBackStart)
    {
        // A repeated id returns the dialog already registered, unchanged, so the new callbacks,
        // count and param1 are ignored and the first caller's handlers remain in effect.
        if(PopupManager._mapDuplicate.containsKey(po_ID))
        {
            return PopupManager._mapDuplicate.get(po_ID);
        }
        // 필요시 Id 로 직접 객체 세팅
        if(po_ID != 0)
            popUpObj = getObj(po_ID);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        mBuilder.setTitle(popUpObj.getTitle());
        // Every comma becomes a line break, so a stored "Line one,Line two" shows as two lines. As
        // a result a literal comma cannot appear in table messages.
        String message = popUpObj.getMessage().replace(",", "\n");
        // Only the first matching branch runs. Id 59 substitutes count into "{10}" when count is
        // non-zero. Ids 62, 70, 73/71/68 and 1078 use param1 for "{4}", "{15}", "{13}" and "{79}".
        // Everything else, including id 59 with count 0, replaces "{0}" with param1, or removes it
        // when param1 is empty.
        if(count != 0 && po_ID == 59)
            message = message.replace("{10}", "" + count);
        else if(!StringUtil.isEmpty(param1) && po_ID == 62)
            message = message.replace("{4}", param1);
        else if(!StringUtil.isEmpty(param1) && po_ID == 70)
            message = message.replace("{15}", param1);
        else if(!StringUtil.isEmpty(param1) && (po_ID == 73 || po_ID == 71 || po_ID == 68))
            message = message.replace("{13}", param1);
        else if(!StringUtil.isEmpty(param1) && po_ID == 1078)
            message = message.replace("{79}", param1);
        else
            message = message.replace("{0}", param1);
        mBuilder.setMessage(message);
        // The positive button always exists. Its text comes from the first button entry of the
        // table row or from the supplied PopUpObject.
        mBuilder.setPositiveButton(popUpObj.getPositive_bt_text(), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                if (mAlertDialog != null && callBack != null)
                {
                    Iterator<Integer> it = PopupManager._mapDuplicate.keySet().iterator();
                    while (it.hasNext())
                    {
                        int key = it.next();
                        // The entry is matched against the dialog that was clicked rather than the
                        // field. Removing the entry before the callback lets the callback reopen
                        // the same popup id as a new dialog.
                        if(PopupManager._mapDuplicate.get(key) == dialogInterface)
                        {
                            PopupManager._mapDuplicate.remove(key);
                            break;
                        }
                    }
                    callBack.onPositive((AlertDialog) dialogInterface);
                }
            }
        });
        // Only popups whose PopUpObject reports two buttons get a negative button. Type 1 rows
        // therefore show a single button.
        if(popUpObj.getButtonCount() == 2)
        {
            mBuilder.setNegativeButton(popUpObj.getNegative_bt_text(), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialogInterface, int i)
                {
                    if (mAlertDialog != null && callBack != null)
                    {
                        Iterator<Integer> it = PopupManager._mapDuplicate.keySet().iterator();
                        while (it.hasNext())
                        {
                            int key = it.next();
                            if(PopupManager._mapDuplicate.get(key) == dialogInterface)
                            {
                                PopupManager._mapDuplicate.remove(key);
                                break;
                            }
                        }
                        callBack.onNegative((AlertDialog) dialogInterface);
                    }
                }
            });
        }
        // Non-cancelable, so a touch outside never closes the dialog. The back key closes it only
        // through the key listener added below.
        mBuilder.setCancelable(false);
        @NonNull
        AlertDialog alertDialog = mBuilder.create();
        this.mAlertDialog = alertDialog;

        // Registered under po_ID, which is 0 for object-based popups. While one such dialog is
        // registered, every later PopUpObject request receives that same dialog.
        _mapDuplicate.put(po_ID, mAlertDialog);

        // Dismissal by any route clears the shared popUpObj and unregisters the dialog, so the
        // same id can be shown again later.
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                popUpObj = null;
                Iterator<Integer> it = PopupManager._mapDuplicate.keySet().iterator();
                while (it.hasNext())
                {
                    int key = it.next();
                    if(PopupManager._mapDuplicate.get(key) == dialogInterface)
                    {
                        PopupManager._mapDuplicate.remove(key);
                        break;
                    }
                }
            }
        });

        // On back, the dialog is dismissed and unregistered, and backCallBack runs when present.
        // The event is consumed either way, so the back press never reaches the Activity.
        if(mIsBackStart)
        {
            mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event)
                {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled())
                    {
                        dialog.dismiss();
                        if(mAlertDialog != null && backCallBack != null)
                        {
                            Iterator<Integer> it = PopupManager._mapDuplicate.keySet().iterator();
                            while (it.hasNext())
                            {
                                int key = it.next();
                                if(PopupManager._mapDuplicate.get(key) == dialog)
                                {
                                    PopupManager._mapDuplicate.remove(key);
                                    break;
                                }
                            }
                            backCallBack.doBackKeyClick();
                            return true;
                        }
                        else
                            return true;
                    }
                    return false;
                }
            });
        }
        return mAlertDialog;
    }


    /**
     * Scans the table for the first row with p_ID and builds its PopUpObject from the title, data
     * and button keys, each passed through TimeUtil.getString. The result is also stored in
     * popUpObj. It returns null when the id is absent or the type is neither 1 nor 2.
     */
    public PopUpObject getObj(int p_ID)
    {
        for (PopUp e : popupList)
        {
            if (e.getPo_ID() == p_ID) {
                // Type 1 needs at least one button entry in the row, type 2 at least two,
                // otherwise the get() calls throw.
                if (e.getPo_Type() == 1) {
                    popUpObj = new PopUpObject(e.getPo_Type(), TimeUtil.getString(context, e.getPo_Title()),
                            TimeUtil.getString(context, e.getPo_Data()), TimeUtil.getString(context, e.getPo_Button().get(0)));

                    return popUpObj;
                } else if (e.getPo_Type() == 2)
                {
                    popUpObj = new PopUpObject(e.getPo_Type(), TimeUtil.getString(context, e.getPo_Title()),
                            TimeUtil.getString(context, e.getPo_Data()), TimeUtil.getString(context, e.getPo_Button().get(0)),
                            TimeUtil.getString(context, e.getPo_Button().get(1)));

                    return popUpObj;
                } else
                    return null;
            }
        }
        // Only the first matching row counts. A type other than 1 or 2 returns null at once, even
        // if a later row has the same id.
        return null;
    }

    /**
     * Looks the button up on the most recent AlertDialog, so it must be called after a dialog has
     * been created and shown on this instance. `which` is one of the DialogInterface BUTTON
     * constants.
     */
    public View getActionButton(int which)
    {
        return mAlertDialog.getButton(which);
    }

    /**
     * Only the most recent AlertDialog is closed. Plain Dialogs built by the custom popups are
     * never stored in the field, so this does not reach them.
     */
    public void hideDialog()
    {
        if (mAlertDialog != null && mAlertDialog.isShowing())
            mAlertDialog.dismiss();
    }

    /**
     * Shows the caller's own PopUpObject instead of a table row. The object is placed in popUpObj
     * and then built under id 0, with no callbacks.
     */
    public Dialog createDialog(PopUpObject obj)
    {
        this.popUpObj = obj;
        return createDialog(0, null, null);
    }

    /**
     * Builds and immediately shows a table popup. The callbacks are wrapped so that nulls are
     * allowed; the dialog itself is not returned.
     */
    public void createDialogNotCallBack(int po_Id, final MaterialDialog.ButtonCallback callBack, final MaterialDialog.BackCallBack backCallBack)
    {
        Dialog mDialg = createDialog(po_Id, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);

                if(callBack != null)
                    callBack.onNegative(dialog);
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);

                if(callBack != null)
                    callBack.onPositive(dialog);
            }
        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {

                if(backCallBack != null)
                    backCallBack.doBackKeyClick();
            }
        });
        mDialg.show();
    }

    /**
     * Object-based form with button callbacks. The back key dismisses without a callback.
     */
    public Dialog createDialog(PopUpObject obj, MaterialDialog.ButtonCallback callBack)
    {
        this.popUpObj = obj;
        return createDialog(0, callBack, null);
    }

    /**
     * Object-based form with both callbacks. Like all object forms it is registered under id 0.
     */
    public Dialog createDialog(PopUpObject subPopup, MaterialDialog.ButtonCallback callBack, MaterialDialog.BackCallBack backCallBack)
    {
        this.popUpObj = subPopup;
        return createDialog(0, callBack, backCallBack);
    }

    /**
     * Object-based form that also controls whether the back key can dismiss the non-cancelable
     * dialog.
     */
    public Dialog createDialog(PopUpObject subPopup, MaterialDialog.ButtonCallback callBack, MaterialDialog.BackCallBack backCallBack, boolean backStart)
    {
        this.popUpObj = subPopup;
        return createDialog(0, callBack, backCallBack, backStart);
    }

    //클라이언트 팝업 생성
    public void showSingleChoice(String title, String[] item, int select, final DataCallback conveyCallback){
        // Lists the items with one pre-selected. Tapping an item reports its index through
        // conveyCallback and closes the list at once. The negative button closes without
        // reporting.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        mBuilder.setTitle(title);
        // select is the initially checked position. AlertDialog accepts -1 to start with nothing
        // checked.
        mBuilder.setSingleChoiceItems(item, select, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(conveyCallback != null) {
                    conveyCallback.onConveyData(i);
                }
                dialogInterface.dismiss();
            }
        });

        // The cancel button only dismisses. No callback is told, so callers cannot tell a cancel
        // from dismissal by other means.
        mBuilder.setNegativeButton(R.string.text_2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        mBuilder.create().show();
    }

    /**
     * Shows three check boxes that behave as a single choice for screen orientation. OK saves the
     * choice under the setting_orientation key and reports a label. Cancel and touches outside
     * discard it. Only this dialog's listeners change saveRotateValue, and it is loaded from prefs
     * each time the dialog opens.
     */
    public void createDialogCustomOrientation(final DataCallback conveyCallback)
    {
        final View alertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dlg_setting_orientaion, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.text_281);
        builder.setView(alertView);
        builder.setCancelable(true);

        String okStr = context.getString(R.string.text_60);
        String cancelStr = context.getString(R.string.text_2);

        builder.setPositiveButton(okStr, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The value is stored before the label is chosen. 0 and 1 map to their own labels
                // and any other value to the third, so a value of 2 or anything larger reports the
                // third label.
                prefs.putInt("setting_pref", context.getString(R.string.setting_orientation), saveRotateValue);
                String orientation = "";
                if (saveRotateValue == 0)
                {
                    orientation = context.getString(R.string.text_282);
                }
                else if (saveRotateValue == 1)
                {
                    orientation = context.getString(R.string.text_283);
                }
                else
                {
                    orientation = context.getString(R.string.text_284);
                }

                // The shared value is reset so a later open cannot start from a stale choice. The
                // open path overwrites it from prefs in any case.
                saveRotateValue = 0;
                // The event label joins a fixed prefix with the localized orientation text, so the
                // same choice logs a different label in each language.
                AnalyticsLogger.logEvent("버튼선택", "설정_화면방향_" + orientation);

                if (conveyCallback != null)
                {
                    conveyCallback.onConveyData(orientation);
                }
            }
        });
        builder.setNegativeButton(cancelStr, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });
        // Stored in mAlertDialog, which changes what hideDialog and getActionButton act on while
        // this dialog is open.
        mAlertDialog = builder.create();
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                popUpObj = null;
            }
        });
        mAlertDialog.show();

        final CheckBox portrait_cb = (CheckBox) alertView.findViewById(R.id.setting_orientation_portrait_cb);
        final CheckBox left_landscape_cb = (CheckBox) alertView.findViewById(R.id.setting_orientation_left_landscape_cb);
        final CheckBox right_landscape_cb = (CheckBox) alertView.findViewById(R.id.setting_orientation_right_landscape_cb);

        // Clicking a box sets its value and unchecks the other two. The value is set even when the
        // click unchecks a box that was already checked, leaving all three unchecked while that
        // value is kept.
        portrait_cb.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                saveRotateValue = 0;

                left_landscape_cb.setChecked(false);
                right_landscape_cb.setChecked(false);
            }
        });

        left_landscape_cb.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                saveRotateValue = 1;

                portrait_cb.setChecked(false);
                right_landscape_cb.setChecked(false);
            }
        });

        right_landscape_cb.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                saveRotateValue = 2;

                portrait_cb.setChecked(false);
                left_landscape_cb.setChecked(false);
            }
        });

        // A missing preference defaults to 0. Both the boxes and saveRotateValue are synced, so
        // pressing OK without touching anything saves the stored value again.
        int savedValue = prefs.getInt("setting_pref", context.getString(R.string.setting_orientation), 0);
        saveRotateValue = savedValue;

        if (savedValue == 0)
        {
            portrait_cb.setChecked(true);
            left_landscape_cb.setChecked(false);
            right_landscape_cb.setChecked(false);
        }
        else if (savedValue == 1)
        {
            portrait_cb.setChecked(false);
            left_landscape_cb.setChecked(true);
            right_landscape_cb.setChecked(false);
        }
        else
        {
            portrait_cb.setChecked(false);
            left_landscape_cb.setChecked(false);
            right_landscape_cb.setChecked(true);
        }
    }

    /**
     * Edits five trainer voice options packed into one integer preference. The stored bits set the
     * initial checks, and Setting re-encodes the list. Cancel and outside taps leave the
     * preference unchanged.
     */
    public void createDialogTrainerGuideVoice(final DataCallback conveyCallback)
    {
        // The default 0xFF has bits 1 to 5 set, so every option starts checked when nothing has
        // been saved yet.
        int savedValue = prefs.getInt("setting_pref", context.getString(R.string.setting_trainer_guide_voice_i), 0xFF);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View alertView = layoutInflater.inflate(R.layout.dlg_setting_trainer_guide_voice, null);
        final List<MultipleChoiceObject> multipleChoiceObjectList = new ArrayList<>();
        // Option i reads bit i+1. For example, a saved value of 11 (binary 1011) checks options 0
        // and 2, because 0x02 and 0x08 are set while 0x04, 0x10 and 0x20 are not.
        multipleChoiceObjectList.add(new MultipleChoiceObject(context.getString(R.string.text_613), (savedValue & 0x02) > 0));
        multipleChoiceObjectList.add(new MultipleChoiceObject(context.getString(R.string.text_614), (savedValue & 0x04) > 0));
        multipleChoiceObjectList.add(new MultipleChoiceObject(context.getString(R.string.text_615), (savedValue & 0x08) > 0));
        multipleChoiceObjectList.add(new MultipleChoiceObject(context.getString(R.string.text_616), (savedValue & 0x10) > 0));
        multipleChoiceObjectList.add(new MultipleChoiceObject(context.getString(R.string.text_617), (savedValue & 0x20) > 0));
        RecyclerView choiceRecyclerView = (RecyclerView) alertView.findViewById(R.id.rvMultipleChoices);
        choiceRecyclerView.setHasFixedSize(true);
        choiceRecyclerView.setItemAnimator(null);
        choiceRecyclerView.setAdapter(new ChoiceAdapter(context, multipleChoiceObjectList));

        TextView cancel = (TextView) alertView.findViewById(R.id.btCancel);
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing popUpObj here matches the other custom dialogs. The dismiss listener
                // below does nothing, so it does not clear the field.
                popUpObj = null;
                CommonUtil.dismissDialog(mAlertDialog);
            }
        });
        TextView setting = (TextView) alertView.findViewById(R.id.btSetting);
        setting.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Bit 0 is always set, and each checked option i adds 2^(i+1). Options 0 and 2
                // checked give 1 + 2 + 8 = 11. Compound assignment converts the double from
                // Math.pow back to int.
                int check = 1;
                for(int i = 0 ; i< multipleChoiceObjectList.size() ; i++)
                {
                    if(multipleChoiceObjectList.get(i).isChecked())
                        check += Math.pow(2, i+1);
                }
                // The dialog is closed through the field, which still holds it unless another
                // dialog was created on this instance in the meantime.
                prefs.putInt("setting_pref", context.getString(R.string.setting_trainer_guide_voice_i), check);
                CommonUtil.dismissDialog(mAlertDialog);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(alertView);
        builder.setCancelable(true);
        // Assigned after the button listeners were attached. They read mAlertDialog when clicked,
        // which is why they find this dialog.
        mAlertDialog = builder.create();
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        mAlertDialog.show();
    }

    /**
     * Returns, without showing, a plain dialog listing the give-up rules. The confirm text only
     * reports true while the agree box is checked. Any dismissal, including the close icon,
     * reports false.
     */
    public Dialog createMarathonGiveUpDialog(final DataCallback callback)
    {
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View giveUpView = inflater.inflate(R.layout.dlg_marathon_giveup, null);
        RecyclerView rvGiveUp = (RecyclerView) giveUpView.findViewById(R.id.rvGiveUp);
        rvGiveUp.setHasFixedSize(true);
        rvGiveUp.setItemAnimator(null);
        String[] rules = context.getResources().getStringArray(R.array.marathon_giveup_rule);
        rvGiveUp.setAdapter(new RuleAdapter(context, rules));

        final TextView tvGiveUp = (TextView) giveUpView.findViewById(R.id.tvGiveUp);
        final CheckBox cbAgree = (CheckBox) giveUpView.findViewById(R.id.cbAgree);
        // Confirming does not dismiss the dialog. If the caller later dismisses it, the dismiss
        // listener sends a second callback with false.
        tvGiveUp.setOnClickListener(v -> {
            if (cbAgree.isChecked() && callback != null)
                callback.onConveyData(true);
        });
        // Swaps between the enabled and disabled backgrounds of the confirm text. It never blocks
        // clicks; the isChecked test in the click listener does that.
        cbAgree.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                tvGiveUp.setBackground(context.getResources().getDrawable(R.drawable.bg_7460d9_22));
            else
                tvGiveUp.setBackground(context.getResources().getDrawable(R.drawable.bg_c7c2e0_22));
        });

        ImageView ivClose = (ImageView) giveUpView.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(v -> dialog.dismiss());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(giveUpView);
        dialog.setCancelable(false);
        // Every dismissal reports false, so a caller that closes the dialog after receiving true
        // will also receive false.
        dialog.setOnDismissListener(dialogInterface -> {
            if (callback != null)
                callback.onConveyData(false);
        });
        return dialog;
    }

    /**
     * Returns an unshown, non-cancelable horizontal progress dialog. The caller advances it, up to
     * max, and closes it.
     */
    public ProgressDialog createNumberProgress(int max)
    {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(context.getString(R.string.text_100062));
        progressDialog.setMessage(context.getString(R.string.text_100162));
        progressDialog.setMax(max);
        // Shows current and maximum as integers, such as "3/10", with a percentage formatted by
        // the default locale.
        progressDialog.setProgressNumberFormat("%1d/%2d");
        progressDialog.setProgressPercentFormat(NumberFormat.getPercentInstance());
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Opens a spinner date picker limited from 1 January 1900 to today, starting at the given
     * date. Confirming writes the choice into the same Calendar instance the caller passed, then
     * reports it.
     */
    public void showBirth(Calendar time, DataCallback conveyCallback)
    {
        // An alias, not a copy, so the caller's Calendar is modified when a date is picked.
        final Calendar selectTime = time;
        final Calendar minTime = Calendar.getInstance();
        final Calendar maxTime = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January. Both bounds keep the current time of
        // day, since only the date fields are passed to the builder.
        minTime.set(1900, 0, 1);

        new DatePickerBuilder()
                .context(context)
                .callback((view, year, month, dayOfMonth) -> {
                    selectTime.set(year, month, dayOfMonth);

                    if (conveyCallback != null)
                        conveyCallback.onConveyData(selectTime);
                })
                .showTitle(false)
                .defaultDate(selectTime.get(Calendar.YEAR), selectTime.get(Calendar.MONTH), selectTime.get(Calendar.DAY_OF_MONTH))
                .maxDate(maxTime.get(Calendar.YEAR), maxTime.get(Calendar.MONTH), maxTime.get(Calendar.DAY_OF_MONTH))
                .minDate(minTime.get(Calendar.YEAR), minTime.get(Calendar.MONTH), minTime.get(Calendar.DAY_OF_MONTH))
                .build().show();
    }

    /**
     * Shows a server-driven notice page in a WebView with JavaScript enabled and a bridge object
     * exposed to the page. Links on the notice's origin stay inside the WebView and others open
     * externally. The page's bridge calls can close the dialog, store "don't show again", open a
     * browser or hand profile and sign-in actions to webViewCallback.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void showNoticePopup(PopupData popupData, DialogInterface.OnDismissListener onDismissListener, final WebViewCallback webViewCallback)
    {
        final Dialog dialog = new Dialog(context);
        // The transparent window background lets the layout's own shape show. The plain Dialog
        // frame would otherwise draw behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final View noticeView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.webview_popup2, null);
        WebView noticeWV = (WebView) noticeView.findViewById(R.id.webview);
        DisplayMetrics metrics = CommonUtil.getDisplayMetrics((Activity) context);
        // The WebView takes 90% of the screen width and 80% of its height. For example, a 1080 x
        // 2340 screen gives 972 x 1872 pixels.
        noticeWV.setLayoutParams(new LinearLayout.LayoutParams((int) (metrics.widthPixels * 0.9f), (int) (metrics.heightPixels * 0.8f)));

        // Fixed 100% text zoom keeps the page from following the system font scale. The
        // overview-mode and wide-viewport settings fit the page width into the view.
        noticeWV.getSettings().setTextZoom(100);
        noticeWV.getSettings().setLoadWithOverviewMode(true);
        noticeWV.getSettings().setUseWideViewPort(true);
        // LOAD_NO_CACHE fetches the notice fresh each time, so server edits appear on the next
        // open.
        noticeWV.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        noticeWV.getSettings().setJavaScriptEnabled(true);
        // The bridge is built with the notice id. Each override calls super first, then adds the
        // dialog-side action.
        WebScriptBridge bridge = new WebScriptBridge(popupData.getNoticePopupId())
        {
            @android.webkit.JavascriptInterface
            @Override
            public void appExit()
            {
                super.appExit();
                CommonUtil.dismissDialog(dialog);
            }


            @android.webkit.JavascriptInterface
            @Override
            public void cancel()
            {
                super.cancel();
                CommonUtil.dismissDialog(dialog);
            }

            @android.webkit.JavascriptInterface
            @Override
            public void dontShowAgain()
            {
                super.dontShowAgain();
                // Stores false under "show_notice" plus the notice id, so each notice has its own
                // flag. For id 12 the key is "show_notice12".
                prefs.putBoolean("setting_pref", "show_notice" + popupData.getNoticePopupId(), false);
                CommonUtil.dismissDialog(dialog);
            }

            @android.webkit.JavascriptInterface
            @Override
            public void goBrowser(String url)
            {
                super.goBrowser(url);
                // Opens any URL the page passes, with no origin check and no exception handling,
                // unlike links followed inside the page.
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            }

            @android.webkit.JavascriptInterface
            @Override
            public void goProfile()
            {
                super.goProfile();
                if (webViewCallback != null)
                    webViewCallback.onAction(dialog, "goProfile");
            }


            @android.webkit.JavascriptInterface
            @Override
            public void goSignIn()
            {
                super.goSignIn();
                if (webViewCallback != null)
                    webViewCallback.onAction(dialog, "goSignIn");
            }


            @android.webkit.JavascriptInterface
            @Override
            public void goSignUp()
            {
                super.goSignUp();
                if (webViewCallback != null)
                    webViewCallback.onAction(dialog, "goSignUp");
            }
        };

        // The page calls the bridge through the JavaScript name "HybridApp". Only methods
        // annotated @JavascriptInterface are reachable.
        noticeWV.addJavascriptInterface(bridge, "HybridApp");
        // Both overloads are overridden because older Android versions only call the String form
        // and newer ones only the request form. Both return true after routing, so WebView never
        // loads the link on its own.
        noticeWV.setWebViewClient(new WebViewClient()
        {
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // The comparison base is always the original popup URL, not the page currently
                // shown.
                loadNoticeUrl(view, popupData.getPopupUrl(), url);
                return true;
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                loadNoticeUrl(view, popupData.getPopupUrl(), request.getUrl().toString());
                return true;
            }

        });
        // The initial URL is loaded directly, without the origin check applied to later
        // navigations.
        String url = popupData.getPopupUrl();
        LogUtil.debug("URL : " + url);
        noticeWV.loadUrl(url);

        dialog.setContentView(noticeView);
        // popupData decides whether the back key and outside touches may close the notice.
        dialog.setCancelable(popupData.isCancel());
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
    }


    /**
     * Navigations whose scheme, host and port match the notice URL load inside the same WebView.
     * Anything else goes to an external ACTION_VIEW. Failures such as no matching activity are
     * recorded and the link is ignored.
     */
    private void loadNoticeUrl(WebView view, String baseUrl, String targetUrl)
    {
        if (isSameOrigin(baseUrl, targetUrl))
        {
            view.loadUrl(targetUrl);
            return;
        }
        try
        {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl)));
        }
        catch (Exception e)
        {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Compares scheme and host case-insensitively and port exactly, and returns false if either
     * URL is null or the base has no scheme or host. A URL without a port has port -1, so an
     * address with an explicit :443 does not match the same address with no port.
     */
    private boolean isSameOrigin(String baseUrl, String targetUrl)
    {
        if (baseUrl == null || targetUrl == null)
            return false;
        Uri base = Uri.parse(baseUrl);
        Uri target = Uri.parse(targetUrl);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    /**
     * Shows an image banner. Tapping it reports a click and closes it, and the close button just
     * closes it. The check box writes the current time, or 0 when unchecked, under the caller's
     * key. Any exception during setup is recorded and no banner is shown.
     */
    public void showBannerPopup(BannerObject adBannerObj, final String showAdTimeKey, DialogInterface.OnDismissListener dismissListener, final BannerCallback bannerCallback)
    {
        try
        {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View bannerView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dlg_ad, null);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            ImageView bannerIV = (ImageView) bannerView.findViewById(R.id.event_popup_iv);
            Button closeBut = (Button) bannerView.findViewById(R.id.event_popup_exit_bt);
            CheckBox closeCb = (CheckBox) bannerView.findViewById(R.id.event_popup_cb);

            // Glide loads the image asynchronously, so the dialog can appear before the image
            // does.
            Glide.with(bannerIV).load(adBannerObj.getImageUrl()).into(bannerIV);
            bannerIV.setOnClickListener(view -> {
                if (bannerCallback != null)
                {
                    bannerCallback.onBannerClick(adBannerObj);
                }
                CommonUtil.dismissDialog(dialog);
            });
            closeBut.setOnClickListener(view ->
                    CommonUtil.dismissDialog(dialog));
            // The time is written when the box changes, not on close, so checking and then
            // unchecking ends with 0 stored.
            closeCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if(isChecked)
                {
                    long currentTime = System.currentTimeMillis();
                    prefs.putLong("setting_pref", showAdTimeKey, currentTime);
                }
                else
                {
                    prefs.putLong("setting_pref", showAdTimeKey, 0L);
                }
            });

            dialog.setTitle(null);
            dialog.setCancelable(true);
            dialog.setContentView(bannerView);
            dialog.setOnDismissListener(dismissListener);
            // onBannerShow fires only once the dialog is actually displayed. A failure before
            // show() produces neither impression nor dismissal callbacks.
            dialog.setOnShowListener(dialog1 -> {
                if (bannerCallback != null)
                    bannerCallback.onBannerShow(adBannerObj);
            });
            dialog.show();
        }
        catch (Exception e)
        {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }



    /**
     * Recolours a NumberPicker's selection divider by reflection on the private mSelectionDivider
     * field. If that field is absent, the loop finds nothing and the picker keeps its default
     * divider. Failures while setting the field are printed and otherwise ignored.
     */
    private void setDividerColor(NumberPicker picker, int color)
    {
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields)
        {
            if (pf.getName().equals("mSelectionDivider"))
            {
                pf.setAccessible(true);
                try
                {
                    pf.set(picker, new ColorDrawable(color));
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
                catch (Resources.NotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
                // Stops at the first field with that name whether or not setting it succeeded.
                break;
            }
        }
    }

    /**
     * Shared two-picker dialog for height and weight. The first picker always shows the main
     * value. The second is made visible only for imperial height, as inches. OK reports both
     * picker values. Cancel, back and outside taps report nothing.
     */
    private void showBody(boolean isHeight, boolean isMetric, int min1, int max1, int value1, int default1, int min2, int max2, int value2, int default2, final NumberSelectCallback callback)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertView = inflater.inflate(R.layout.dlg_number_select, null);
        final NumberPicker number1 = (NumberPicker) alertView.findViewById(R.id.numberPicker1);
        final TextView number1Unit = (TextView) alertView.findViewById(R.id.tvUnit1);
        final LinearLayout numberCon2 = (LinearLayout) alertView.findViewById(R.id.llNumber2);
        final NumberPicker number2 = (NumberPicker) alertView.findViewById(R.id.numberPicker2);
        final TextView number2Unit = (TextView) alertView.findViewById(R.id.tvUnit2);

        number1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        number1.setWrapSelectorWheel(false);
        number1.setMinValue(min1);
        number1.setMaxValue(max1);
        // The default is set first and then replaced only by a positive value, so 0 or a negative
        // input keeps the default.
        number1.setValue(default1);
        if(value1 > 0)
            number1.setValue(value1);
        number2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        number2.setWrapSelectorWheel(false);
        number2.setMinValue(min2);
        number2.setMaxValue(max2);
        number2.setValue(default2);
        // The second picker takes value2 whenever value1 is positive, even if value2 is 0. For a
        // height of 5'0", passing 5 and 0 selects 0 inches instead of the default 7.
        if(value1 > 0 || value2 > 0)
            number2.setValue(value2);
        int colorEa = ContextCompat.getColor(context, R.color.color_ea);
        setDividerColor(number1, colorEa);
        setDividerColor(number2, colorEa);

        // Metric shows centimetres or kilograms on the first picker only. Imperial weight labels
        // the first picker in pounds. Imperial height uses the feet and inches marks.
        if(isMetric)//metric
        {
            if(isHeight)//cm
            {
                number1Unit.setText(R.string.text_53);//cm
            }
            else//kg
            {
                number1Unit.setText(R.string.text_54);//kg
            }
        }
        else//yard
        {
            if(isHeight)//height
            {
                // Pads inches to two digits, so 7 appears as "07".
                number2.setFormatter(new NumberPicker.Formatter()
                {
                    @Override
                    public String format(int i)
                    {
                        return String.format("%02d", i);
                    }
                });
                number1Unit.setText("'");
                number2Unit.setText("\"");
                numberCon2.setVisibility(View.VISIBLE);
            }
            else//weight
            {
                number1Unit.setText(R.string.text_44);//lb
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(null);
        builder.setCancelable(true);
        builder.setView(alertView);
        // Reports both pickers even when only one is in use. For single-value dialogs the second
        // is fixed at 0 because its range is 0..0.
        builder.setPositiveButton(R.string.text_85, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if(callback != null)
                {
                    callback.onSelect(number1.getValue(), number2.getValue());
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Centimetre picker from 91 to 242, starting at 170 when no positive height is given.
     */
    public void showBodyHeightMetric(int height, NumberSelectCallback callback)
    {
        showBody(true, true, 91, 242, height, 170, 0, 0, 0, 0, callback);
    }

    /**
     * Feet from 3 to 7 and inches from 0 to 11, defaulting to 5 feet 7 inches.
     */
    public void showBodyHeightYard(int height1, int height2, NumberSelectCallback callback)
    {
        showBody(true, false, 3, 7, height1, 5, 0, 11, height2, 7, callback);
    }

    /**
     * Kilogram picker from 0 to 227, starting at 60.
     */
    public void showBodyWeightMetric(int weight, NumberSelectCallback callback)
    {
        showBody(false, true, 0, 227, weight, 60, 0, 0, 0, 0, callback);
    }

    /**
     * Pound picker from 0 to 500, starting at 132.
     */
    public void showBodyWeightYard(int weight, NumberSelectCallback callback)
    {
        showBody(false, false, 0, 500, weight, 132, 0, 0, 0, 0, callback);
    }

    /**
     * Minute and second picker for a pace, laid out like the imperial height dialog with both
     * pickers visible. The confirm button reports both values. The caller supplies every range,
     * current value and default.
     */
    public void showPace(int min1, int max1, int value1, int default1, int min2, int max2, int value2, int default2, final NumberSelectCallback callback)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertView = inflater.inflate(R.layout.dlg_number_select, null);
        final NumberPicker pace1 = (NumberPicker) alertView.findViewById(R.id.numberPicker1);
        final TextView pace1Unit = (TextView) alertView.findViewById(R.id.tvUnit1);
        final LinearLayout numberCon2 = (LinearLayout) alertView.findViewById(R.id.llNumber2);
        final NumberPicker pace2 = (NumberPicker) alertView.findViewById(R.id.numberPicker2);
        final TextView pace2Unit = (TextView) alertView.findViewById(R.id.tvUnit2);

        pace1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        pace1.setWrapSelectorWheel(false);
        pace1.setMinValue(min1);
        pace1.setMaxValue(max1);
        pace1.setValue(default1);
        if(value1 > 0)
            pace1.setValue(value1);
        pace2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        pace2.setWrapSelectorWheel(false);
        pace2.setMinValue(min2);
        pace2.setMaxValue(max2);
        pace2.setValue(default2);
        if(value1 > 0 || value2 > 0)
            pace2.setValue(value2);
        int colorEa = ContextCompat.getColor(context, R.color.color_ea);
        setDividerColor(pace1, colorEa);
        setDividerColor(pace2, colorEa);
        // Seconds are padded to two digits, so 5 shows as "05" next to the seconds mark.
        pace2.setFormatter(new NumberPicker.Formatter()
        {
            @Override
            public String format(int i)
            {
                return String.format("%02d", i);
            }
        });
        pace1Unit.setText("'");
        pace2Unit.setText("\"");
        numberCon2.setVisibility(View.VISIBLE);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.text_6066);
        builder.setCancelable(true);
        builder.setView(alertView);
        // A null listener still closes the dialog when pressed, through AlertDialog's default
        // handling, and reports nothing.
        builder.setNegativeButton(R.string.text_6067, null);
        builder.setPositiveButton(R.string.text_6068, (dialog, which) -> {
            if(callback != null)
                callback.onSelect(pace1.getValue(), pace2.getValue());
        });
        builder.show();
    }

    /**
     * Shows the permission explanation in a box sized from the metrics passed in. The button
     * closes it and calls onPositive. Back closes it and calls backCallBack. It cannot otherwise
     * be cancelled.
     */
    public void showPermissionDialog(DisplayMetrics metrics, final MaterialDialog.ButtonCallback callBack, final MaterialDialog.BackCallBack backCallBack)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View permissionView = inflater.inflate(R.layout.popup_permission, null);
        // The box is 74% of the screen width and 55% of its height, with 24dp of padding converted
        // to pixels on every side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (metrics.widthPixels * 0.74f), (int) (metrics.heightPixels * 0.55f));
        permissionView.findViewById(R.id.popup_ll).setLayoutParams(params);
        permissionView.findViewById(R.id.popup_ll).setPadding((int) TimeUtil.dpToPx(context, 24f), (int) TimeUtil.dpToPx(context, 24f),
                (int) TimeUtil.dpToPx(context, 24f), (int) TimeUtil.dpToPx(context, 24f));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        permissionView.findViewById(R.id.btnPermission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.dismissDialog(dialog);
                // This dialog is a plain Dialog, so the callback receives the mAlertDialog field
                // instead, which may be another dialog or null.
                if(callBack != null)
                    callBack.onPositive(mAlertDialog);
            }
        });

        NestedScrollView scrollView = (NestedScrollView) permissionView.findViewById(R.id.nScrollView);
        // canScrollVertically(1) asks whether more content lies below. The gradient is shown while
        // it does and hidden once the bottom is reached.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 끝까지 스크롤되면 하단 그라데이션을 숨긴다
                if(!v.canScrollVertically(1))
                    permissionView.findViewById(R.id.viewGradation).setVisibility(View.GONE);
                else
                    permissionView.findViewById(R.id.viewGradation).setVisibility(View.VISIBLE);
            }
        });

        // Non-cancelable, so the key listener below is the only way the back key closes it.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled())
                {
                    dialogInterface.dismiss();
                    if(backCallBack != null)
                    {
                        Iterator<Integer> it = PopupManager._mapDuplicate.keySet().iterator();
                        while (it.hasNext())
                        {
                            int key = it.next();
                            if(PopupManager._mapDuplicate.get(key) == dialogInterface)
                            {
                                PopupManager._mapDuplicate.remove(key);
                                break;
                            }
                        }
                        backCallBack.doBackKeyClick();
                        return true;
                    }
                    else
                        return true;
                }
                return false;
            }
        });
        dialog.setContentView(permissionView);
        dialog.show();
    }

    /**
     * Shows a badge's name, image and text. An earned badge shows its completion date and a share
     * button that closes the dialog and passes the badge on. An unearned badge hides sharing.
     * Every dismissal passes the badge to closeCallback.
     */
    public void showBadgeDetail(final BadgeObject badgeObject, final DataCallback conveyCallback, final DataCallback closeCallback)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //dlg_badge_detail
        View badgeView = inflater.inflate(R.layout.dlg_badge_detail, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        LinearLayout badgeDialog = (LinearLayout) badgeView.findViewById(R.id.llBadgeDialog);
        DisplayMetrics metrics = CommonUtil.getDisplayMetrics((Activity) context);
        // The layout is 110% of the screen width and 80% of its height. The dialog window limits
        // how much of that is actually visible.
        badgeDialog.setLayoutParams(new LinearLayout.LayoutParams((int) (metrics.widthPixels * 1.1f), (int) (metrics.heightPixels * 0.8f)));

        ImageView close = (ImageView) badgeView.findViewById(R.id.ivClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.dismissDialog(dialog);
            }
        });
        TextView tvBadgeTitle = (TextView) badgeView.findViewById(R.id.tvTitle);
        tvBadgeTitle.setText(badgeObject.getBgName());
        ImageView ivBadge = (ImageView) badgeView.findViewById(R.id.ivBadge);
        Glide.with(ivBadge).load(badgeObject.getBgImage()).into(ivBadge);
        TextView contents = (TextView) badgeView.findViewById(R.id.tvSubTitle);
        contents.setText(badgeObject.getBgContent());
        TextView tvShare = (TextView) badgeView.findViewById(R.id.tvShare);
        
        TextView tvDescription = (TextView) badgeView.findViewById(R.id.tvDescription);
        if(badgeObject.getCompleteDate() != null)
        {
            // The date is formatted as "yyyy.MM.dd" using the default locale.
            tvDescription.setText(new SimpleDateFormat("yyyy.MM.dd").format(badgeObject.getCompleteDate()));
            tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.dismissDialog(dialog);
                    if (conveyCallback != null) {
                        conveyCallback.onConveyData(badgeObject);
                    }
                }
            });
        }
        else
        {
            tvDescription.setText(context.getString(R.string.text_660));
            tvShare.setVisibility(View.GONE);
        }
        TextView tvCount = (TextView) badgeView.findViewById(R.id.tvCount);
        // The count line appears only for counts above 1, with "{0}" replaced by the count, so 3
        // fills the template with "3". The null check allows layouts without this view.
        if (tvCount != null && badgeObject.getCount() > 1) {
            tvCount.setText(context.getString(R.string.text_6552).replace("{0}", String.valueOf(badgeObject.getCount())));
            tvCount.setVisibility(View.VISIBLE);
        }

        // Fires on every close, including the share path, so sharing calls both conveyCallback and
        // closeCallback.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(closeCallback != null)
                    closeCallback.onConveyData(badgeObject);
            }
        });

        dialog.setContentView(badgeView);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Reuses the badge layout to show a reward certificate with fixed texts and the reward image.
     * Share is always offered. As with badges, sharing closes the dialog, so both callbacks fire
     * for it.
     */
    public void showCertificationPopup(final RewardTakeObject rewardTakeObject, final DataCallback conveyCallback, final DataCallback closeCallback)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //dlg_badge_detail
        View badgeView = inflater.inflate(R.layout.dlg_badge_detail, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        LinearLayout badgeDialog = (LinearLayout) badgeView.findViewById(R.id.llBadgeDialog);
        DisplayMetrics metrics = CommonUtil.getDisplayMetrics((Activity) context);
        badgeDialog.setLayoutParams(new LinearLayout.LayoutParams((int) (metrics.widthPixels * 1.1f), (int) (metrics.heightPixels * 0.8f)));

        ImageView close = (ImageView) badgeView.findViewById(R.id.ivClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.dismissDialog(dialog);
            }
        });
        TextView tvBadgeTitle = (TextView) badgeView.findViewById(R.id.tvTitle);
        tvBadgeTitle.setText(context.getString(R.string.text_670));
        ImageView ivBadge = (ImageView) badgeView.findViewById(R.id.ivBadge);
        Glide.with(ivBadge).load(rewardTakeObject.getRewardImage()).into(ivBadge);
        TextView contents = (TextView) badgeView.findViewById(R.id.tvSubTitle);
        // setTextSize takes scaled pixels by default, so 17 follows the user's font scale.
        contents.setTextSize(17);
        contents.setText(context.getString(R.string.text_671));
        TextView tvShare = (TextView) badgeView.findViewById(R.id.tvShare);

        TextView tvDescription = (TextView) badgeView.findViewById(R.id.tvDescription);
        tvDescription.setVisibility(View.GONE);

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.dismissDialog(dialog);
                if (conveyCallback != null) {
                    conveyCallback.onConveyData(rewardTakeObject);
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(closeCallback != null)
                    closeCallback.onConveyData(rewardTakeObject);
            }
        });

        dialog.setContentView(badgeView);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Reuses the badge layout for a sticker reward and shows its expiry instead of a date. Share
     * and description are hidden, so the only outcomes are closing and the closeCallback.
     */
    public void showStickerTake(final RewardTakeObject rewardTakeObject, final DataCallback closeCallback)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //dlg_badge_detail
        View badgeView = inflater.inflate(R.layout.dlg_badge_detail, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        LinearLayout badgeDialog = (LinearLayout) badgeView.findViewById(R.id.llBadgeDialog);
        DisplayMetrics metrics = CommonUtil.getDisplayMetrics((Activity) context);
        badgeDialog.setLayoutParams(new LinearLayout.LayoutParams((int) (metrics.widthPixels * 1.1f), (int) (metrics.heightPixels * 0.8f)));

        ImageView close = (ImageView) badgeView.findViewById(R.id.ivClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.dismissDialog(dialog);
            }
        });
        TextView tvBadgeTitle = (TextView) badgeView.findViewById(R.id.tvTitle);
        tvBadgeTitle.setText(context.getString(R.string.text_7336));
        ImageView ivBadge = (ImageView) badgeView.findViewById(R.id.ivBadge);
        Glide.with(ivBadge).load(rewardTakeObject.getRewardImage()).into(ivBadge);
        TextView contents = (TextView) badgeView.findViewById(R.id.tvSubTitle);
        // The expiry is formatted as date, AM/PM marker and 12-hour time, then put in place of
        // "{114}" in the subtitle text.
        String date = TimeUtil.formatDate(context, "yyyy.MM.dd a hh:mm", rewardTakeObject.getExpiredDate());
        contents.setText(context.getString(R.string.text_7361).replace("{114}", date));
        contents.setTextColor(context.getResources().getColor(R.color.color_75));
        TextView tvShare = (TextView) badgeView.findViewById(R.id.tvShare);

        TextView tvDescription = (TextView) badgeView.findViewById(R.id.tvDescription);
        tvShare.setVisibility(View.GONE);
        tvDescription.setVisibility(View.GONE);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(closeCallback != null)
                    closeCallback.onConveyData(rewardTakeObject);
            }
        });

        dialog.setContentView(badgeView);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Full-screen completion dialog that cannot be cancelled. Its single button closes it and then
     * calls clickListener, which must be non-null. SingleClickListener handles repeated taps.
     */
    public void showChallengeComplete(View.OnClickListener clickListener)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View completeView = inflater.inflate(R.layout.dlg_complete_detail, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        LinearLayout completeDialog = (LinearLayout) completeView.findViewById(R.id.llCompleteDialog);
        DisplayMetrics metrics = CommonUtil.getDisplayMetrics((Activity) context);
        completeDialog.setLayoutParams(new LinearLayout.LayoutParams((int) (metrics.widthPixels * 1.1f), (int) (metrics.heightPixels * 0.8f)));
        ImageView ivBadge = (ImageView) completeView.findViewById(R.id.ivBadge);

        TextView tvComplete = (TextView) completeView.findViewById(R.id.tvComplete);
        tvComplete.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                CommonUtil.dismissDialog(dialog);
                clickListener.onClick(v);
            }
        });

        dialog.setContentView(completeView);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * A cancelable, full-screen notice with a close icon. dismissListener runs however it closes.
     */
    public void showADPopupNotConnect(DialogInterface.OnDismissListener dismissListener)
    {
        final Dialog dialog = new Dialog(context, R.style.NoActionBarTheme);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertView = inflater.inflate(R.layout.dlg_ad_not_connect, null);

        alertView.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.dismissDialog(dialog);
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setTitle(null);
        dialog.setCancelable(true);
        dialog.setContentView(alertView);
        dialog.setOnDismissListener(dismissListener);

        dialog.show();
    }

    /**
     * Offers the remove-ads purchase. Offline it shows popup 21 instead. The buy button looks up
     * product "rs00_ad_0001" and hands it to the purchase flow. A successful purchase closes this
     * dialog and reports true through conveyCallback.
     */
    public void showRemoveAdPopup(final DataCallback conveyCallback)
    {
        // The check happens before the dialog is built, so nothing of the purchase UI appears
        // while offline.
        if(!TimeUtil.isNetworkAvailable(context))
        {
            createDialog(21).show();
            return;
        }

        final Dialog dialog = new Dialog(context, R.style.NoActionBarTheme);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View removeAdView = inflater.inflate(R.layout.ad_remove_view, null);

        removeAdView.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.dismissDialog(dialog);
            }
        });

        final Button btRemoveAd = (Button) removeAdView.findViewById(R.id.btRemoveAd);
        btRemoveAd.setText(context.getString(R.string.text_5047));
        btRemoveAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays unclickable while the product query runs, so repeated taps
                // cannot start parallel queries. Both outcomes make it clickable again.
                btRemoveAd.setClickable(false);
                final Dialog loadingDialog = createLoadingDialog();
                loadingDialog.show();

                SkuQueryCallback skuQueryCallback = new SkuQueryCallback()
                {
                    @Override
                    public void onFailure(String msg, int errorType)
                    {
                        super.onFailure(msg, errorType);
                        CommonUtil.dismissDialog(loadingDialog);
                        btRemoveAd.setClickable(true);
                    }

                    @Override
                    public void onQuerySuccess(List<SkuDetails> skuDetailsList)
                    {
                        CommonUtil.dismissDialog(loadingDialog);
                        // Only the matching product opens the purchase flow. If it is absent from
                        // the result, the loading overlay closes and nothing else happens.
                        for(SkuDetails details : skuDetailsList)
                        {
                            if("rs00_ad_0001".equals(details.getSku()))
                            {
                                showRemoveAdPopup(dialog, details, conveyCallback);
                                break;
                            }
                        }
                        btRemoveAd.setClickable(true);
                    }
                };

                // Queries a single "inapp" product. The callbacks run on a later call, after this
                // click handler has returned.
                BillingManager.getInstance(context).querySkuDetails("rs00_ad_0001", "inapp", skuQueryCallback);

            }
        });

        dialog.setContentView(removeAdView);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setTitle(null);
        dialog.setCancelable(true);

        dialog.show();

    }

    /**
     * Starts the purchase and then, for each returned purchase that contains the ad-removal
     * product, handles it through the billing manager, sets the remove-ad preference, sends the
     * receipt details to the server and reports success. Failures close the offer, except the code
     * 7 path, which re-reads owned purchases.
     */
    private void showRemoveAdPopup(final Dialog dialog, final SkuDetails skuDetails, final DataCallback conveyCallback)
    {
        final BillingManager helper = BillingManager.getInstance(context);
        final PurchaseQueryCallback purchaseQueryCallback = new PurchaseQueryCallback() {
            @Override
            public void onQuerySuccess(List<Purchase> purchases) {
                // A purchase may contain several products. Only the first matching product in each
                // purchase is processed, because of the break.
                for(Purchase pur : purchases)
                {
                    List<String> skuList = pur.getSkus();
                    for(String sku : skuList)
                    {
                        if("rs00_ad_0001".equals(sku))
                        {
                            final String orderId = pur.getOrderId();
                            final String purchaseTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(pur.getPurchaseTime()));
                            // Billing prices are in micro-units, so 4,900,000,000 micros becomes
                            // 4900.0. The currency code travels separately.
                            final double price = skuDetails.getPriceAmountMicros() / 1000000.0;
                            final String currency = skuDetails.getPriceCurrencyCode();
                            final String receiptToken = pur.getPurchaseToken();

                            PurchaseCallback callback = new PurchaseCallback() {
                                @Override
                                public void onFailure(String msg, int errorType)
                                {
                                    super.onFailure(msg, errorType);
                                    CommonUtil.dismissDialog(dialog);
                                }

                                @Override
                                public void onQuerySuccess(String data) {
                                    // The local flag is set before the server report, so ads are
                                    // removed even if that report fails.
                                    prefs.putBoolean("setting_pref", context.getString(R.string.setting_remove_ad), true);

                                    AccountHelper accountHelper = new AccountHelper((Activity) context);
                                    // The server answer is a boolean. False shows popup 1052 but
                                    // does not undo the local flag.
                                    accountHelper.sendPurchaseInfo(sku, orderId, purchaseTime, price, currency, receiptToken, new DataCallback()
                                    {
                                        @Override
                                        public void onConveyData(Object data)
                                        {
                                            boolean isSubscribe = (boolean) data;
                                            if(!isSubscribe)
                                            {
                                                createDialog(1052).show();
                                            }
                                        }
                                    });
                                    // Runs right after starting the report without waiting for its
                                    // answer, so the offer closes before the server replies.
                                    CommonUtil.dismissDialog(dialog);

                                    if(conveyCallback != null)
                                        conveyCallback.onConveyData(true);
                                }
                            };

                            helper.handlePurchase(pur, callback);

                            break;
                        }
                    }
                }
            }
            @Override
            public void onFailure(String msg, int errorType)
            {
                super.onFailure(msg, errorType);
                // 이미 보유한 상품이면 구매 내역을 다시 조회해 처리한다
                if (errorType == 7)
                {
                    // Re-reads every owned "inapp" purchase and handles any that contains the
                    // ad-removal product the same way as a fresh purchase. This path never closes
                    // the offer dialog.
                    helper.queryPurchases("inapp", new PurchaseQueryCallback() {
                        @Override
                        public void onQuerySuccess(List<Purchase> purchases) {
                            for(Purchase pur : purchases)
                            {
                                List<String> skuList = pur.getSkus();
                                for(String sku : skuList)
                                {
                                    if("rs00_ad_0001".equals(sku))
                                    {
                                        final String orderId = pur.getOrderId();
                                        final String purchaseTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(pur.getPurchaseTime()));
                                        final double price = skuDetails.getPriceAmountMicros() / 1000000.0;
                                        final String currency = skuDetails.getPriceCurrencyCode();
                                        final String receiptToken = pur.getPurchaseToken();

                                        // A failure here only calls super, so the user gets no
                                        // separate feedback from this class.
                                        helper.handlePurchase(pur, new PurchaseCallback() {
                                            @Override
                                            public void onFailure(String msg, int errorType)
                                            {
                                                super.onFailure(msg, errorType);
                                            }

                                            @Override
                                            public void onQuerySuccess(String data) {
                                                prefs.putBoolean("setting_pref", context.getString(R.string.setting_remove_ad), true);

                                                AccountHelper accountHelper = new AccountHelper((Activity) context);
                                                accountHelper.sendPurchaseInfo(sku, orderId, purchaseTime, price, currency, receiptToken, new DataCallback()
                                                {
                                                    @Override
                                                    public void onConveyData(Object data)
                                                    {
                                                        boolean isSubscribe = (boolean) data;
                                                        if(!isSubscribe)
                                                        {
                                                            createDialog(1052).show();
                                                        }
                                                    }
                                                });

                                                // Reports true through the same callback as a fresh
                                                // purchase, so callers treat a restored purchase
                                                // like a new one.
                                                if(conveyCallback != null)
                                                    conveyCallback.onConveyData(true);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    });
                }
            }
        };

        // Launches the store purchase UI. Results arrive asynchronously through
        // purchaseQueryCallback.
        helper.launchPurchase(skuDetails, purchaseQueryCallback);
    }

    /**
     * Shows a non-cancelable confirmation that closes itself after delay milliseconds. It uses the
     * context passed in, not the manager's, and that context must be an Activity for the metrics
     * cast.
     */
    public void showSendComplete(Context context, String title, int delay)
    {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dlg_send_complete, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(contentView).setCancelable(false).show();
        DisplayMetrics metrics = CommonUtil.getDisplayMetrics((Activity) context);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Attributes are copied from the shown dialog, so only width and height change. The width
        // is 80% of the screen, so 1080 pixels gives 864.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = (int) (metrics.widthPixels * 0.8f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        if(!StringUtil.isEmpty(title))
        {
            TextView tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
            tvTitle.setText(title);
        }

        // The close is posted to the main looper, so it runs on the UI thread even if called from
        // elsewhere.
        new Handler(Looper.getMainLooper()).postDelayed(() -> CommonUtil.dismissDialog(dialog), delay);
    }

    /**
     * Shows an unsynced workout with Delete and Sync buttons. Each button closes the dialog and
     * calls onNegative or onPositive. A null syncObject leaves the layout's default texts and only
     * logs an error.
     */
    public void showSyncDialog(SyncObject syncObject, final MaterialDialog.ButtonCallback callback)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertView = inflater.inflate(R.layout.dlg_ex_sync, null);
        TextView tvDistanceTitle = (TextView) alertView.findViewById(R.id.tvDistanceTitle);
        TextView tvPaceTitle = (TextView) alertView.findViewById(R.id.tvPaceTitle);
        TextView tvDate = (TextView) alertView.findViewById(R.id.tvDate);
        TextView tvPlan = (TextView)  alertView.findViewById(R.id.tvPlan);
        TextView tvDistance = (TextView)  alertView.findViewById(R.id.tvDistance);
        TextView tvTime = (TextView)  alertView.findViewById(R.id.tvTime);
        TextView tvPace = (TextView)  alertView.findViewById(R.id.tvPace);
        TextView tvCalorie = (TextView)  alertView.findViewById(R.id.tvCalorie);
        Button btDelete = (Button)  alertView.findViewById(R.id.btDelete);
        Button btSync = (Button)  alertView.findViewById(R.id.btSync);

        if (syncObject != null)
        {
            tvDate.setText(syncObject.date);

            // If course is empty, plan is shown. If only plan is empty, course is shown. With both
            // present the text reads as plan, " / ", then course.
            if (StringUtil.isEmpty(syncObject.course))
                tvPlan.setText(syncObject.plan);
            else if (StringUtil.isEmpty(syncObject.plan))
                tvPlan.setText(syncObject.course);
            else
                tvPlan.setText(String.format("%s / %s", syncObject.plan, syncObject.course));

            tvDistance.setText(syncObject.distance);
            tvTime.setText(syncObject.time);
            tvPace.setText(syncObject.pace);
            tvCalorie.setText(syncObject.calorie);

            // Plan type 18 replaces the distance and pace captions. Distance is shown as a whole
            // number with the floor count, and pace keeps two decimals.
            if(JsonUtil.getPlanType(syncObject.exercise.getPlanId()) == 18)
            {
                tvDistanceTitle.setText(R.string.text_726);
                tvPaceTitle.setText(R.string.text_720);
                double distance = syncObject.exercise.getDistance();
                int floor = syncObject.exercise.getUserFloor();
                double pace = syncObject.exercise.getPace();
                // The distance is truncated, not rounded, before it fills "{203}". For example,
                // 12.9 becomes "12", while the floor count fills "{204}".
                tvDistance.setText(context.getString(R.string.text_727).replace("{203}", String.valueOf((int)distance)).replace("{204}", String.valueOf(floor)));
                // Uses the default locale, so 5.678 shows as "5.68" or "5,68" depending on the
                // decimal separator.
                tvPace.setText(String.format(Locale.getDefault(),"%.2f",pace));
            }
        }
        else
        {
            LogUtil.error("DownloadObject obj null");
        }

        btDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The buttons close and report through the field, which is this dialog unless
                // another AlertDialog was created on the instance while it was open.
                CommonUtil.dismissDialog(mAlertDialog);
                if(callback != null)
                    callback.onNegative(mAlertDialog);

            }
        });
        btSync.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CommonUtil.dismissDialog(mAlertDialog);
                if(callback != null)
                    callback.onPositive(mAlertDialog);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(alertView);
        builder.setCancelable(false);
        // Non-cancelable, so the user must choose one of the two buttons.
        mAlertDialog = builder.create();
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                popUpObj = null;
            }
        });
        mAlertDialog.show();
    }

    /**
     * Lists the two profile image options. The listener receives position 0 or 1 and the dialog
     * closes after a choice.
     */
    public void showChangeProfileImage(Context context, DialogInterface.OnClickListener onClickListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(
                new String[]{context.getString(R.string.text_5216),
                        context.getString(R.string.text_5217)}, onClickListener);
        builder.create().show();
    }

    /**
     * Skipped when the activity is gone or finishing, since showing a window on it would fail.
     */
    public void showDisconnectNetworkPopup(@Nullable Activity activity)
    {
        if(activity == null || activity.isFinishing()) return;
        this.createDialog(21).show();
    }

    /**
     * Shows a non-cancelable upload dialog whose one button calls onPositive, and returns it so
     * the caller can close it later.
     */
    public Dialog showUploadDialog(final MaterialDialog.ButtonCallback callBack)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertView = inflater.inflate(R.layout.popup_download, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.text_265);
        builder.setView(alertView);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.text_260), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The callback receives whatever mAlertDialog holds at click time.
                if(mAlertDialog != null && callBack != null)
                {
                    callBack.onPositive(mAlertDialog);
                }
            }
        });
        mAlertDialog = builder.create();
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                popUpObj = null;
            }
        });
        mAlertDialog.show();

        return mAlertDialog;
    }

    /**
     * Shows popup 1206. Its positive button passes the activity to TimeUtil.handleShoesError.
     * Nothing happens for a null or finishing activity.
     */
    public void showShoesErrorPopup(@Nullable final Activity activity)
    {
        if (activity == null)
            return;
        if (activity.isFinishing())
            return;
        Dialog dialog = this.createDialog(1206, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                TimeUtil.handleShoesError(activity);
            }
        });
        dialog.show();
    }

    /**
     * Shows the given view full screen with a back arrow instead of the close icon. The arrow and
     * the back key both close it.
     */
    public void showMainHelpGuide(View view)
    {
        final Dialog dialog = new Dialog(context, R.style.NoActionBarTheme);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dlg_support_close_btn, null);
        FrameLayout layout = (FrameLayout) contentView.findViewById(R.id.flContainer);
        layout.addView(view);

        View backButton = contentView.findViewById(R.id.ivBack);
        View closeButton = contentView.findViewById(R.id.ivClose);

        if(closeButton != null)
            closeButton.setVisibility(View.GONE);

        if(backButton != null)
        {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(view1 -> CommonUtil.dismissDialog(dialog));
        }

        // requestWindowFeature must come before setContentView, otherwise the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setTitle(null);
        dialog.setCancelable(true);
        dialog.setContentView(contentView);

        dialog.show();
    }

    /**
     * Shows the view in the full-screen guide frame with the layout's own background. -1 tells the
     * shared builder to leave the colour alone.
     */
    public void showGuide(View view)
    {
        showGuide(new Dialog(context, R.style.NoActionBarTheme), view, -1);
    }

    public void showGuide(View view, @ColorRes int backgroundColor)
    {
        showGuide(new Dialog(context, R.style.NoActionBarTheme), view, backgroundColor);
    }

    /**
     * Puts the view inside the guide frame, optionally paints both frame and view with a colour
     * resource, adjusts the close icon for two specific colours, and shows the dialog. The close
     * icon closes it.
     */
    private void showGuide(final Dialog dialog, View view, @ColorRes int backgroundColor)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dlg_support_close_btn, null);

        FrameLayout container = contentView.findViewById(R.id.flContainer);
        container.addView(view);

        // -1 is the "no colour" marker, so it cannot be a colour resource id. Both the frame and
        // the view are painted so no gap shows a different colour.
        if(backgroundColor != -1)
        {
            int bgColor =  ContextCompat.getColor(context, backgroundColor);
            contentView.setBackgroundColor(bgColor);
            view.setBackgroundColor(bgColor);
        }

        // The icon is adjusted only for exactly these two resources. Any other colour keeps the
        // layout's icon unchanged.
        if(backgroundColor == R.color.color_00)
        {
            ImageView ivClose = contentView.findViewById(R.id.ivClose);
            ivClose.setColorFilter(ContextCompat.getColor(context, R.color.color_ff), PorterDuff.Mode.SRC_IN);
        }
        else if(backgroundColor == R.color.color_ff)
        {
            ImageView ivClose = contentView.findViewById(R.id.ivClose);
            ivClose.setImageResource(R.drawable.ic_clear_white);
        }

        contentView.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.dismissDialog(dialog);
            }
        });

        // The no-title request comes before setContentView, as the platform requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setTitle(null);
        dialog.setCancelable(true);
        dialog.setContentView(contentView);

        dialog.show();
    }

    /**
     * Single-button form: the negative button is hidden because its text is null.
     */
    public void showWebView(String title, String url, String positiveText, final ItemClickListener<Dialog> positiveClick)
    {
        showWebView(title, url, positiveText, positiveClick, null, null);
    }

    /**
     * Shows a titled WebView with up to two buttons. Empty title, URL or button text hides the
     * title bar, skips loading or hides that button. Button handlers receive the dialog and must
     * close it themselves, because clicks do not close it.
     */
    public void showWebView(String title, String url, String positiveText, final ItemClickListener<Dialog> positiveClick
            , String negativeText, final ItemClickListener<Dialog> negativeClick)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dlg_webview, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        LinearLayout llTitle = (LinearLayout) dialogView.findViewById(R.id.llTitle);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
        WebView webview = (WebView) dialogView.findViewById(R.id.webview);
        DisplayMetrics metrics = CommonUtil.getDisplayMetrics((Activity) context);
        webview.setLayoutParams(new LinearLayout.LayoutParams((int) (metrics.widthPixels * 0.8f), (int) (metrics.heightPixels * 0.7f)));
        Button bt01 = (Button) dialogView.findViewById(R.id.bt01);
        Button bt02 = (Button) dialogView.findViewById(R.id.bt02);

        // StringUtil.isEmpty decides each visibility, so a null title hides the bar in the same
        // way as an empty one.
        if(StringUtil.isEmpty(title)) llTitle.setVisibility(View.GONE);
        else tvTitle.setText(title);

        // JavaScript is enabled only when a URL is given. The client defers to the default
        // handling, and the WebView is sized to 80% by 70% of the screen.
        if(!StringUtil.isEmpty(url))
        {
            webview.getSettings().setJavaScriptEnabled(true);
            webview.setWebViewClient(new WebViewClient()
            {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
                {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            });
            webview.loadUrl(url);
        }

        if(StringUtil.isEmpty(positiveText)) bt01.setVisibility(View.GONE);
        else
        {
            bt01.setText(positiveText);
            // The click does nothing when positiveClick is null, leaving the dialog open.
            bt01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(positiveClick != null) positiveClick.onClick(dialog);
                }
            });
        }

        if(StringUtil.isEmpty(negativeText)) bt02.setVisibility(View.GONE);
        else
        {
            bt02.setText(negativeText);
            bt02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(negativeClick != null) negativeClick.onClick(dialog);
                }
            });
        }

        dialog.setTitle(null);
        dialog.setCancelable(true);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * Offers a plan start. Start reports true once. "Next time", back or an outside tap reports
     * false through the dismiss listener.
     */
    public void showPeldeDexPopup(final DataCallback callback)
    {
        DisplayMetrics metrics = CommonUtil.getDisplayMetrics((Activity) context);

        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.dlg_smart_training_popup, null);

        TextView startPlan = popupView.findViewById(R.id.tvStartPlan);
        startPlan.setOnClickListener(v -> {
            // The dismiss listener is removed before closing, so starting sends only true and
            // never the false that any other close would send.
            dialog.setOnDismissListener(null);
            CommonUtil.dismissDialog(dialog);
            if(callback != null)
                callback.onConveyData(true);
        });

        TextView nextTime = popupView.findViewById(R.id.tvNextTime);
        nextTime.setOnClickListener(v -> CommonUtil.dismissDialog(dialog));

        // Covers every other way the dialog closes, so the caller always gets exactly one answer.
        dialog.setOnDismissListener(dialog1 -> {
            if(callback != null)
                callback.onConveyData(false);
        });
        dialog.setContentView(popupView);
        // The window is set to 85% of the screen width after setContentView, so the layout cannot
        // widen it back. The height wraps the content.
        dialog.getWindow().setLayout((int)(metrics.widthPixels * 0.85f), LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Shows popup 56. Confirming logs the analytics event and runs positiveCallback, which must be
     * non-null.
     */
    public void showLogOutDialog(@NonNull final Invokable positiveCallback)
    {
        Dialog dialog = createDialog(56, new MaterialDialog.ButtonCallback()
        {
            @Override
            public void onPositive(AlertDialog dialog)
            {
                super.onPositive(dialog);
                AnalyticsLogger.logEvent("버튼선택", "설정_로그아웃");
                positiveCallback.invoke();
            }
        }, new MaterialDialog.BackCallBack()
        {
            // An empty back handler, so the back key only closes the dialog through the shared key
            // listener.
            @Override
            public void doBackKeyClick()
            {
            }
        });
        dialog.show();
    }

    /**
     * Shows an image that opens externalUrl in another app when tapped. The close text only closes
     * the dialog. Every close reports null to closeCallback.
     */
    public void showExternalLinkPopup(String imageUrl, final String externalUrl, final DataCallback closeCallback)
    {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dlg_marathon_main_popup, null, false);

        // Shown by the builder before its listeners are attached. That works because they are only
        // called after user input.
        final AlertDialog myDlg = new AlertDialog.Builder(context).setView(contentView).show();
        contentView.findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CommonUtil.dismissDialog(myDlg);
            }
        });

        ImageView ivMarathonPopupImg = contentView.findViewById(R.id.ivMarathonPopupImg);
        Glide.with(ivMarathonPopupImg).load(imageUrl).into(ivMarathonPopupImg);
        ivMarathonPopupImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CommonUtil.dismissDialog(myDlg);
                // The dialog closes before the external view starts. A URL with no app to handle
                // it throws, since this call is not guarded.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(externalUrl)));
            }
        });
        // Attached after show(). Later dismissals still reach it, so the image tap, the close text
        // and outside taps all report to closeCallback.
        myDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(closeCallback != null)
                    closeCallback.onConveyData(null);
            }
        });
    }
}

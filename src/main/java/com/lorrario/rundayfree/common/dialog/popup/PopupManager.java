/*
 * Builds and shows the app's dialogs: alert popups driven by the popup table, server error popups,
 * number and date pickers, settings choosers, badge and banner cards, web-view notices, a
 * permission explainer and the remove-ad purchase flow. Every public createDialog overload funnels
 * into one private builder, which reads the table through getObj, fills in placeholders, wires
 * ButtonCallback and BackCallBack, and records the live dialog in the static _mapDuplicate.
 * checkCommonError maps an ApiResponse result code to one of those popup ids. Many methods
 * overwrite the shared mAlertDialog and popUpObj fields, so the latest call decides what
 * hideDialog and several callbacks see.
 */
package com.lorrario.rundayfree.common.dialog.popup;

import static com.lorrario.rundayfree.common.util.AppUtilKt.getLocalizedText;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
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
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.reflect.TypeToken;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.billing.model.BillingMapperKt;
import com.lorrario.rundayfree.common.billing.model.ProductData;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog.BackCallBack;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog.ButtonCallback;
import com.lorrario.rundayfree.common.dialog.spinnerdatepicker.SpinnerDatePickerBuilder;
import com.lorrario.rundayfree.common.json.GsonParser;
import com.lorrario.rundayfree.common.json.model.PopUp;
import com.lorrario.rundayfree.common.network.retrofit.banner.model.response.data.BannerObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.data.BadgeObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.data.RewardTakeObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.PopupData;
import com.lorrario.rundayfree.common.network.web.DialogActionListener;
import com.lorrario.rundayfree.common.network.web.WebScriptBridge;
import com.lorrario.rundayfree.common.util.AccountManager;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.common.model.MultipleChoiceObject;
import com.lorrario.rundayfree.ui.common.model.SyncObject;

import analytics.Analytics;

import app.version.ApiResponse;

import banner.BannerListener;

import billing.BillingManager;

import callback.AdCallback;
import listener.ItemClickListener;
import callback.PaceSelectListener;
import com.lorrario.rundayfree.common.util.VoidCallback;

import app.ui.adapter.ChoiceListAdapter;

import app.marathon.rank.GiveUpRuleAdapter;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import app.prefs.MintyPreferenceManager;

import billing.callback.ConsumeListener;
import billing.callback.ProductDetailsListener;
import billing.callback.PurchasesListener;

import logging.Logger;
import util.SingleClickListener;

public class PopupManager {
	/**
	 * Kept as a field so dismissBannerPopup can close the dialog that showBannerPopup opened;
	 * dismissBannerPopup sets it back to null.
	 */
	public Dialog dialogBannerPopup;
	/**
	 * Holds the dialog from showPermissionDialog, so both its own button and
	 * dismissPermissionDialog can close the same instance.
	 */
	Dialog dialogPermission;
	/**
	 * Orientation chosen in the open orientation dialog: 0, 1 or 2. It is loaded from preferences
	 * when the dialog opens, changed by the checkbox clicks, and reset to 0 after OK saves it.
	 */
	private int saveRotateValue = 0;// 저장된 Rotate값
	/**
	 * Rows of the popup table that getObj scans by id; filled once per instance by init.
	 */
	private List<PopUp> popupList;// 팝업id,타입,등록값
	/**
	 * Popup currently being built. The PopUpObject overloads set it and then delegate with id 0;
	 * getObj overwrites it for nonzero ids. Several dismiss listeners set it back to null.
	 */
	private PopUpObject popUpObj;// 선택된 팝업 객체
	/**
	 * Latest AlertDialog built by this instance. Many methods overwrite it, so getActionButton,
	 * hideDialog and the callbacks that hand it on always refer to the most recent one.
	 */
	private AlertDialog mAlertDialog = null;// 얼럿다이얼로그
	private Context context;
	private MintyPreferenceManager preferenceManager;
	/**
	 * Static, so it is shared by every PopupManager: it maps a popup id to its live AlertDialog,
	 * and createDialog returns the open dialog instead of stacking a duplicate. All object-based
	 * popups share key 0. Entries are removed by identity when the dialog is clicked, dismissed or
	 * cancelled.
	 */
	static HashMap<Integer, AlertDialog> _mapDuplicate = null;

	/**
	 * The map is created only by the first constructor call. Later instances reuse it, which is
	 * what lets duplicate suppression work across screens.
	 */
	public PopupManager(Context context) {
		this.context = context;
		if (_mapDuplicate == null)
			_mapDuplicate = new HashMap<>();
		// Must run before any createDialog call, because getObj iterates popupList.
		init();
	}

	/**
	 * 기본 팝업 객체를 가져온다.
	 *
	 * @param popId 선택한 팝업아이디
	 */
	public PopUpObject getObj(int popId) {
		// Linear scan over the table; the first row whose id matches decides the result, and a
		// missing id falls through to null.
		for (PopUp p : popupList) {
			if (p.getPo_ID() == popId) {
				// Type 1 builds a one-button object from button text 0; type 2 also uses button
				// text 1 as the negative label. Any other type yields null, as does an id that is
				// not in the table. The private createDialog dereferences the result, so only ids
				// of type 1 or 2 may reach it. As a side effect the result is also stored in
				// popUpObj.
				int tp = p.getPo_Type();
				// 1. 단순메세지 , 2. 두 가지선택
				if (tp == 1)
					return popUpObj = new PopUpObject(tp, getLocalizedText(context, p.getPo_Title()),
							getLocalizedText(context, p.getPo_Data()), getLocalizedText(context, p.getPo_Button().get(0)));
				else if (tp == 2)
					return popUpObj = new PopUpObject(tp, getLocalizedText(context, p.getPo_Title()), getLocalizedText(context, p.getPo_Data()),
							getLocalizedText(context, p.getPo_Button().get(0)), getLocalizedText(context, p.getPo_Button().get(1)));
				else
					return null;
			}
		}
		return null;
	}

	/**
	 * 팝업얼럿다이얼로그 버튼체크를 위해 사용
	 *
	 * @param id
	 * @return
	 */
	public View getActionButton(int id) {
		// Reads from mAlertDialog, so the id (for example DialogInterface.BUTTON_POSITIVE) selects
		// a button of the AlertDialog this instance built last.
		return mAlertDialog.getButton(id);
	}

	/**
	 * 팝업아이디에 등록된 객체를 가져와 팝업을 만든다.(순수 팝업만 생성하길 원할때) 콜벡이 필요한 경우 createDialog(int, ButtonCallback)을 사용한다.
	 *
	 * @param popupId 팝업아이디
	 */
	public Dialog createDialog(int popupId) {
		// With null callbacks a button tap only closes the dialog, because the click listeners
		// skip the callback when it is null.
		return createDialog(popupId, null, null);
	}

	/**
	 * 전달된 객체로 팝업을 만든다.(순수 팝업만 생성하길 원할때) 콜벡이 필요한 경우 createDialog(PopUpObject, ButtonCallback)을 사용한다.
	 *
	 * @param obj popUpObj 객체
	 */
	public Dialog createDialog(PopUpObject obj) {
		// Id 0 tells the private builder to skip getObj and use the object just stored; the dialog
		// is also registered under key 0 in _mapDuplicate.
		popUpObj = obj;
		return createDialog(0, null, null);
	}

	/**
	 * 팝업아이디에 등록된 객체를 가져와 팝업을 만든다.
	 *
	 * @param popupId  팝업아이디
	 * @param callBack 선택되는 버튼의 callback(positive,negative)
	 */
	public Dialog createDialog(int popupId, ButtonCallback callBack) {
		return createDialog(popupId, callBack, null);
	}

	/**
	 * 전달된 객체로 팝업을 만든다.
	 *
	 * @param obj      popUpObj 객체
	 * @param callBack 선택되는 버튼의 callback(positive,negative)
	 */
	public Dialog createDialog(PopUpObject obj, ButtonCallback callBack) {
		popUpObj = obj;
		return createDialog(0, callBack, null);
	}

	/**
	 * 팝업아이디에 등록된 객체를 가져와 팝업을 만든다.
	 *
	 * @param popupId      팝업아이디
	 * @param callBack     선택되는 버튼의 callback(positive,negative)
	 * @param backCallBack back key동작에 대한 콜벡
	 */
	public Dialog createDialog(int popupId, ButtonCallback callBack, BackCallBack backCallBack) {
		// Defaults used here: no int argument; an empty string, so a "{0}" placeholder is deleted;
		// cancelable by the back key; theme 0, meaning the builder's default theme.
		return createDialog(popupId, 0, "", callBack, backCallBack, true, 0);
	}

	/**
	 * 전달된 객체로 팝업을 만든다.
	 *
	 * @param obj          popUpObj 객체
	 * @param callBack     선택되는 버튼의 callback(positive,negative)
	 * @param backCallBack back key동작에 대한 콜벡
	 */
	public Dialog createDialog(PopUpObject obj, ButtonCallback callBack, BackCallBack backCallBack) {
		popUpObj = obj;
		return createDialog(0, callBack, backCallBack);
	}

	/**
	 * 팝업아이디에 등록된 객체를 가져와 팝업을 만든다.
	 *
	 * @param popupId      팝업아이디
	 * @param callBack     선택되는 버튼의 callback(positive,negative)
	 * @param backCallBack back key동작에 대한 다이얼로그 리스너
	 */
	public Dialog createDialog(int popupId, ButtonCallback callBack, BackCallBack backCallBack, boolean back) {
		// With back false the dialog is not cancelable and no cancel listener is installed, so
		// backCallBack is never called from this path.
		return createDialog(popupId, 0, "", callBack, backCallBack, back, 0);
	}

	/**
	 * 전달된 객체로 팝업을 만든다.
	 *
	 * @param obj          popUpObj 객체
	 * @param callBack     선택되는 버튼의 callback(positive,negative)
	 * @param backCallBack back key동작에 대한 다이얼로그 리스너
	 */
	public Dialog createDialog(PopUpObject obj, ButtonCallback callBack, BackCallBack backCallBack, boolean back) {
		popUpObj = obj;
		return createDialog(0, callBack, backCallBack, back);
	}

	/**
	 * 팝업아이디에 등록된 객체를 가져와 팝업을 만든다.
	 *
	 * @param message  변경 메세지
	 * @param callBack 선택되는 버튼의 callback(positive,negative)
	 */
	public Dialog createDialog(int popupId, String message, ButtonCallback callBack, BackCallBack backCallBack) {
		// message is not the body text. It fills a placeholder in the table text, which for most
		// ids is "{0}".
		return createDialog(popupId, 0, message, callBack, backCallBack, true, 0);
	}

	/**
	 * 팝업아이디에 등록된 객체를 가져와 팝업을 만든다.
	 *
	 * @param message  변경 메세지
	 * @param callBack 선택되는 버튼의 callback(positive,negative)
	 */
	public Dialog createDialog(int popupId, String message, ButtonCallback callBack, BackCallBack backCallBack, boolean back) {
		return createDialog(popupId, 0, message, callBack, backCallBack, back, 0);
	}


	/**
	 * 팝업아이디에 등록된 객체를 가져와 팝업을 만든다.
	 *
	 * @param popupId    팝업아이디
	 * @param intArgument 변경되는 메세지
	 */
	public Dialog createDialog(int popupId, int intArgument, ButtonCallback callBack, BackCallBack backCallBack) {
		// intArgument is substituted only for popup 59, into "{10}"; for any other id it appears
		// only in the debug log when a duplicate is found.
		return createDialog(popupId, intArgument, "", callBack, backCallBack, true, 0);
	}

	/**
	 * 팝업아이디에 등록된 객체를 가져와 팝업을 만든다.
	 *
	 * @param popupId      팝업아이디
	 * @param intArgument  변경되는 메세지
	 * @param strArgument  변경되는 메세지
	 * @param callBack     선택되는 버튼의 callback(positive,negative)
	 * @param backCallBack back key동작에 대한 콜벡
	 */
	public Dialog createDialog(int popupId, int intArgument, String strArgument, ButtonCallback callBack, BackCallBack backCallBack) {
		return createDialog(popupId, intArgument, strArgument, callBack, backCallBack, true, 0);
	}

	/**
	 * 팝업아이디에 등록된 객체를 가져와 테마를 적용한 팝업을 만든다.
	 *
	 * @param popupId      팝업아이디
	 * @param callBack     선택되는 버튼의 callback(positive,negative)
	 * @param backCallBack back key동작에 대한 콜벡
	 */
	public Dialog createDialogWithTheme(int popupId, ButtonCallback callBack, BackCallBack backCallBack, @StyleRes int theme) {
		// The theme goes straight to AlertDialog.Builder; callers pass 0 when no theme is wanted.
		return createDialog(popupId, 0, "", callBack, backCallBack, true, theme);
	}

	/**
	 * 팝업아이디에 등록된 객체를 가져와 테마를 적용한 팝업을 만든다.
	 *
	 * @param popupId      팝업아이디
	 * @param intArgument  로컬라이즈 데이터
	 * @param callBack     선택되는 버튼의 callback(positive,negative)
	 * @param backCallBack back key동작에 대한 콜벡
	 */
	public Dialog createDialogWithTheme(int popupId, int intArgument, ButtonCallback callBack, BackCallBack backCallBack, @StyleRes int theme) {
		return createDialog(popupId, intArgument, "", callBack, backCallBack, true, theme);
	}

	/**
	 * 팝업아이디에 등록된 객체를 가져와 테마를 적용한 팝업을 만든다.
	 *
	 * @param popupId     팝업아이디
	 * @param intArgument  로컬라이즈 데이터
	 * @param strArgument  로컬라이즈 데이터
	 * @param callBack    선택되는 버튼의 callback(positive,negative)
	 * @param backCallBack back key동작에 대한 콜벡
	 */
	public Dialog createDialogWithTheme(int popupId, int intArgument, String strArgument, ButtonCallback callBack, BackCallBack backCallBack, @StyleRes int theme) {
		return createDialog(popupId, intArgument, strArgument, callBack, backCallBack, true, theme);
	}

	/**
	 * 팝업아이디에 등록된 객체를 가져와 팝업을 만든다.
	 *
	 * @param popupId    팝업아이디
	 * @param intArgument  로컬라이즈 데이터
	 * @param strArgument  로컬라이즈 데이터
	 * @param callBack    선택되는 버튼의 callback(positive,negative)
	 * @param backCallBack back key동작에 대한 콜벡
	 */
	@SuppressLint("ResourceType")
	private Dialog createDialog(int popupId, int intArgument, String strArgument, @Nullable ButtonCallback callBack, @Nullable BackCallBack backCallBack, boolean isbackKey, @StyleRes int theme) {
		// Duplicate guard: if a dialog for this id is still registered, it is returned as it is.
		// Callbacks and arguments passed in this call are dropped, and the original ones stay in
		// force. For example, two quick createDialog(21) calls return the same instance.
		if (_mapDuplicate.containsKey(popupId)) {
			AlertDialog existingDialog = _mapDuplicate.get(popupId);
			Logger.debug("_mapDuplicate.containsKey " + intArgument + " " + existingDialog);
			return existingDialog;
		}
		// For id 0, popUpObj must already have been set by one of the PopUpObject overloads.
		if (popupId != 0)
			popUpObj = getObj(popupId);
		AlertDialog.Builder builder;

		if (theme != 0) {
			builder = new AlertDialog.Builder(context, theme);
		} else {
			builder = new AlertDialog.Builder(context);
		}
		// Controls whether the back key cancels the dialog. The cancel listener below is attached
		// only when this is true.
		builder.setCancelable(isbackKey);
		builder.setTitle(popUpObj.getTitle());
		// Commas in the table text become line breaks, so "Failed,Retry" shows on two lines. The
		// chain below fills one placeholder chosen by popup id, tested in order. Popup 59 fills
		// "{10}" with a nonzero intArgument. With a non-empty strArgument, 62 fills "{4}",
		// 68/71/73 fill "{13}", 70 fills "{15}", 1078 fills "{79}", and 1267/1268 fill the
		// four-part "{0}-{0}-{0}-{0}" token. Everything else replaces each "{0}" with strArgument,
		// so the default "" deletes it.
		String message = popUpObj.getMessage().replace(",", "\n");// 콤마는 줄바꿈으로 변환한다.
		// 메세지 변환
		if (intArgument != 0 && popupId == 59)
			builder.setMessage(message.replace("{10}", "" + intArgument));
		else if (!TextUtil.isNullOrEmpty(strArgument) && popupId == 62)
			builder.setMessage(message.replace("{4}", strArgument));
		else if (!TextUtil.isNullOrEmpty(strArgument) && (popupId == 73 || popupId == 71 || popupId == 68))
			builder.setMessage(message.replace("{13}", strArgument));
		else if (!TextUtil.isNullOrEmpty(strArgument) && popupId == 70)
			builder.setMessage(message.replace("{15}", strArgument));
		else if (!TextUtil.isNullOrEmpty(strArgument) && popupId == 1078)
			builder.setMessage(message.replace("{79}", strArgument));
		else if (!TextUtil.isNullOrEmpty(strArgument) && popupId == 1267)
			builder.setMessage(message.replace("{0}-{0}-{0}-{0}", strArgument));
		else if (!TextUtil.isNullOrEmpty(strArgument) && popupId == 1268)
			builder.setMessage(message.replace("{0}-{0}-{0}-{0}", strArgument));
		else
			builder.setMessage(message.replace("{0}", strArgument));

		// The callback runs only when both mAlertDialog and callBack are non-null. The map entry
		// is removed first, so a callback that opens the same popup id again gets a fresh dialog
		// rather than the closing one.
		builder.setPositiveButton(popUpObj.getPositive_bt_text(), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mAlertDialog != null && callBack != null) {
					// Breaking right after the removal stops the keySet iteration before it
					// touches the modified map, which would otherwise throw
					// ConcurrentModificationException.
					for (int key : _mapDuplicate.keySet()) {
						if (_mapDuplicate.get(key) == dialog) {
							_mapDuplicate.remove(key);
							break;
						}
					}
					callBack.onPositive((AlertDialog) dialog);

				}
			}
		});
		// The negative button exists only for two-button popups, that is, table type 2.
		if (popUpObj.getButtonCount() == 2)
			builder.setNegativeButton(popUpObj.getNegative_bt_text(), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (mAlertDialog != null && callBack != null) {
						for (int key : _mapDuplicate.keySet()) {
							if (_mapDuplicate.get(key) == dialog) {
								_mapDuplicate.remove(key);
								break;
							}
						}
						callBack.onNegative((AlertDialog) dialog);

					}
				}
			});
		mAlertDialog = builder.create();
		// The dialog is registered under its popup id, or under 0 for object popups, so the guard
		// at the top can find it.
		_mapDuplicate.put(popupId, mAlertDialog);
		// The result of resizeDialog becomes mAlertDialog and is what callers get back; the map
		// keeps the instance returned by create().
		mAlertDialog = AppUtilKt.resizeDialog(context, mAlertDialog, 0.9f, 0f);
		// Runs for every way the dialog closes, so the registry entry is always cleared even when
		// no button was pressed. It also clears popUpObj.
		mAlertDialog.setOnDismissListener(dialog -> {
			popUpObj = null;
			for (int key : _mapDuplicate.keySet()) {
				if (_mapDuplicate.get(key) == dialog) {
					_mapDuplicate.remove(key);
					break;
				}
			}
		});
		if (isbackKey) {
			// A cancel (back key, or an outside touch where the window allows it) removes the
			// entry and then notifies backCallBack. The dismiss listener fires afterwards as well,
			// and finds the entry already gone.
			mAlertDialog.setOnCancelListener(dialog -> {
				for (int key : _mapDuplicate.keySet()) {
					if (_mapDuplicate.get(key) == dialog) {
						_mapDuplicate.remove(key);

						break;
					}
				}
				if (backCallBack != null)
					backCallBack.doBackKeyClick();
			});
		}
		Logger.debug("mAlertDialog " + mAlertDialog);
		return mAlertDialog;
	}

	/**
	 * 전달된 메세지로 팝업을 만든다.
	 *
	 * @param message      변경 메세지
	 * @param argument     변경되는 메세지
	 * @param callBack     선택되는 버튼의 callback(positive,negative)
	 * @param backCallBack back key동작에 대한 콜벡
	 */
	@Deprecated
	public Dialog createDialog(String message, String argument, String lacalizedOkText, String localizedCancelText, ButtonCallback callBack, BackCallBack backCallBack,
							   boolean isbackKey) {
		// Deprecated path: the message comes from the caller, not the table, and this dialog is
		// never put into _mapDuplicate. "{0}" is replaced only when argument is non-empty and the
		// message contains it; otherwise the text is used unchanged.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// 메세지 변환 - 해당내용이 없을 시 argument 적용 x
		builder.setMessage(!TextUtil.isNullOrEmpty(argument) && message.contains("{0}") ? message.replace("{0}", argument) : message);
		// Button callbacks receive mAlertDialog at click time rather than the clicked
		// DialogInterface, so they get whichever AlertDialog this instance built last.
		builder.setPositiveButton(lacalizedOkText, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mAlertDialog != null && callBack != null) {
					for (int key : _mapDuplicate.keySet()) {
						if (_mapDuplicate.get(key) == mAlertDialog) {
							_mapDuplicate.remove(key);
							break;
						}
					}
					callBack.onPositive(mAlertDialog);

				}
			}
		});
		// An empty cancel text gives a one-button dialog; localizedCancelText must not be null,
		// because isEmpty is called on it.
		if (!localizedCancelText.isEmpty())
			builder.setNegativeButton(localizedCancelText, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (mAlertDialog != null && callBack != null) {
						for (int key : _mapDuplicate.keySet()) {
							if (_mapDuplicate.get(key) == mAlertDialog) {
								_mapDuplicate.remove(key);
								break;
							}
						}
						callBack.onNegative(mAlertDialog);

					}
				}
			});
		// Never cancelable, so a back press is not consumed as a cancel and reaches the key
		// listener below, which only exists when isbackKey is true.
		builder.setCancelable(false);
		mAlertDialog = builder.create();
		mAlertDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				for (int key : _mapDuplicate.keySet()) {
					if (_mapDuplicate.get(key) == mAlertDialog) {
						_mapDuplicate.remove(key);
						break;
					}
				}
			}
		});
		if (isbackKey)
			mAlertDialog.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					// Acts only on the release of a back press that was not cancelled. It
					// dismisses the dialog, then calls backCallBack if one was given. It returns
					// true either way so the event goes no further; other keys return false and
					// keep their default handling.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
						dialog.dismiss();
						if (mAlertDialog != null && backCallBack != null) {
							for (int key : _mapDuplicate.keySet()) {
								if (_mapDuplicate.get(key) == mAlertDialog) {
									_mapDuplicate.remove(key);
									break;
								}
							}
							backCallBack.doBackKeyClick();
							return true;
						}
						return true;
					}

					return false;
				}
			});
		return mAlertDialog;
	}

	/**
	 * Wraps the given callbacks in null-safe forwarders, builds the dialog with the back key
	 * enabled, and shows it at once.
	 */
	public void createDialogNotCallBack(int popupId, MaterialDialog.ButtonCallback callback, MaterialDialog.BackCallBack backCallBack) {
		createDialog(popupId, new MaterialDialog.ButtonCallback() {
			@Override
			public void onNegative(AlertDialog dialog) {
				super.onNegative(dialog);
				if (callback != null)
					callback.onNegative(dialog);
			}

			@Override
			public void onPositive(AlertDialog dialog) {
				super.onPositive(dialog);
				if (callback != null)
					callback.onPositive(dialog);
			}
		}, new MaterialDialog.BackCallBack() {
			@Override
			public void doBackKeyClick() {

				if (backCallBack != null)
					backCallBack.doBackKeyClick();
			}
		}, true).show();
	}

	/**
	 * Delegates with handleCommonError true, so an unknown code still shows generic popup 21; the
	 * boolean result is discarded.
	 */
	public void checkCommonError(Context context, User user, ApiResponse response, MaterialDialog.ButtonCallback callback, MaterialDialog.BackCallBack backCallBack) {
		checkCommonError(context, user, response, new MaterialDialog.ButtonCallback() {
			@Override
			public void onNegative(AlertDialog dialog) {
				super.onNegative(dialog);
				if (callback != null)
					callback.onNegative(dialog);
			}

			@Override
			public void onPositive(AlertDialog dialog) {
				super.onPositive(dialog);
				if (callback != null)
					callback.onPositive(dialog);
			}
		}, new MaterialDialog.BackCallBack() {
			@Override
			public void doBackKeyClick() {
				if (backCallBack != null)
					backCallBack.doBackKeyClick();
			}
		}, true);
	}

	public boolean checkCommonErrorWithTheme(Context context, User user, ApiResponse response, MaterialDialog.ButtonCallback callback, MaterialDialog.BackCallBack backCallBack, @StyleRes int theme) {
		// Passes handleCommonError false, so an unlisted code shows nothing and returns false,
		// leaving the caller to handle it.
		return checkCommonError(context, user, response, callback, backCallBack, false, theme);
	}

	public boolean checkCommonError(Context context, User user, ApiResponse response, MaterialDialog.ButtonCallback callback, MaterialDialog.BackCallBack backCallBack, boolean handleCommonError) {
		return checkCommonError(context, user, response, callback, backCallBack, handleCommonError, 0);
	}

	/**
	 * Maps a server result code to a popup id. It returns true when the code was handled, whether
	 * by showing a dialog, restarting, or silently accepting it. It returns false only for an
	 * unlisted code when handleCommonError is false. Cases 12401 and 12402 replace the caller's
	 * callbacks with their own.
	 */
	private boolean checkCommonError(Context context, User user, ApiResponse response, MaterialDialog.ButtonCallback callback, MaterialDialog.BackCallBack backCallBack, boolean handleCommonError, @StyleRes int theme) {

		switch (response.Result) {
			case 309:
			case 10421:
			case 11702:
				createDialogWithTheme(60, callback, backCallBack, theme).show();
				break;
			case 10101:
			case 10102:
				// The result code is passed as intArgument, but the builder substitutes it only
				// for popup 59, so for popup 58 it shows in no text.
				createDialogWithTheme(58, response.Result, callback, backCallBack, theme).show();
				break;
			case 10301:
			case 10432:
				createDialogWithTheme(37, response.Result, callback, backCallBack, theme).show();
				break;
			case 10302:
				createDialogWithTheme(36, callback, backCallBack, theme).show();
				break;
			case 10303:
			case 12301:
			case 12501:
			case 12901:
			case 12906:
			case 12907:
				// These codes count as handled without any dialog, so the caller carries on as if
				// the call succeeded.
				return true;
			case 10304:
				// context must be an Activity here; the cast throws ClassCastException otherwise.
				AppUtil.clearAndRestart((Activity) context);
				break;
			case 10401:
			case 10404:
				createDialogWithTheme(34, response.Result, callback, backCallBack, theme).show();
				break;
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
			case 12201: {
				// The result code reaches the text through "{10}"; for example, code 10801 makes
				// "{10}" read "10801".
				createDialogWithTheme(59, response.Result, callback, backCallBack, theme).show();
				break;
			}
			case 10405:
				createDialogWithTheme(53, response.Result, callback, backCallBack, theme).show();
				break;
			case 10411:
			case 10412:
				createDialogWithTheme(36, response.Result, callback, backCallBack, theme).show();
				break;
			case 10459:
				// Popup 59 with a nonzero intArgument takes the first substitution branch, so the
				// message receives the code and the email passed as strArgument is not inserted.
				// user must be non-null here.
				createDialogWithTheme(59, response.Result, user.getEmailAdress(), callback, backCallBack, theme).show();
				break;
			case 11601:
				createDialogWithTheme(64, response.Result, callback, backCallBack, theme).show();
				break;
			case 12202:
				// The email fills "{4}" in popup 62; user must be non-null here.
				createDialogWithTheme(62, response.Result, user.getEmailAdress(), callback, backCallBack, theme).show();
				break;
			case 12401:
				// The caller's callbacks are ignored. A positive tap opens the app's store listing
				// and then finishes the Activity, and a failure there is reported to Crashlytics.
				// There is no back callback.
				createDialogWithTheme(28, new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(AlertDialog dialog) {
						super.onPositive(dialog);
						AppUtilKt.openUrl(context, "https://play.google.com/store/apps/details?id=com.lorrario.rundayfree");
						try {
							((Activity) context).finish();
						} catch (Exception e) {
							FirebaseCrashlytics.getInstance().recordException(e);
						}
					}
				}, null, theme).show();
				break;
			case 12402:
				// Same positive action as 12401. The negative button and the back key both restart
				// the app through restartAfterError.
				createDialogWithTheme(27, new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(AlertDialog dialog) {
						super.onPositive(dialog);
						AppUtilKt.openUrl(context, "https://play.google.com/store/apps/details?id=com.lorrario.rundayfree");
						try {
							((Activity) context).finish();
						} catch (Exception e) {
							FirebaseCrashlytics.getInstance().recordException(e);
						}
					}

					@Override
					public void onNegative(AlertDialog dialog) {
						super.onNegative(dialog);
						AppUtil.restartAfterError(context);
					}
				}, new BackCallBack() {
					@Override
					public void doBackKeyClick() {
						AppUtil.restartAfterError(context);
					}
				}, theme).show();
				break;
			case 12801:
			case 12802:
			case 12903:
			case 12904:
			case 12905:
				createDialogWithTheme(21, callback, backCallBack, theme).show();
				break;
			case 12804:
				createDialogWithTheme(75, callback, backCallBack, theme).show();
				break;
			case 12805:
				createDialogWithTheme(21, callback, backCallBack, theme).show();
				break;
			case 20000:
			case 22001:
			case 22002:
				createDialogWithTheme(21, response.Result, callback, backCallBack, theme).show();
				break;
			case 21002:
				createDialogWithTheme(1028, callback, backCallBack, theme).show();
				break;
			case 21004:
				createDialogWithTheme(1037, callback, backCallBack, theme).show();
				break;
			case 21005:
				createDialogWithTheme(1036, callback, backCallBack, theme).show();
				break;
			case 50001:
				createDialogWithTheme(1252, response.Result, callback, backCallBack, theme).show();
				break;
			case 50007:
				createDialogWithTheme(1250, response.Result, callback, backCallBack, theme).show();
				break;
			case 50008:
				createDialogWithTheme(1251, response.Result, callback, backCallBack, theme).show();
				break;

			default: {
				// Unlisted codes: with handleCommonError false nothing is shown and false is
				// returned; otherwise generic popup 21 shows the code.
				if (!handleCommonError) {
					return false;
				}

				createDialogWithTheme(21, response.Result, callback, backCallBack, theme).show();
				break;
			}
		}
		return true;
	}


	/**
	 * Tapping an item reports its index through onConveyData and closes the dialog at once, with
	 * no confirm step. current_item preselects a row.
	 */
	public void showSingleChoice(String title, String[] itemName, int current_item, final AdCallback conveyCallback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setSingleChoiceItems(itemName, current_item, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (conveyCallback != null)
					conveyCallback.onConveyData(which);
				dialog.dismiss();
			}
		});
		// The negative button only closes; the callback is not called.
		builder.setNegativeButton(getLocalizedText(context, 2), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}

	/**
	 * @param currentDate 현재 데이터
	 * @param conveyCallback(onConveyData - Calendar타입 )
	 */
	public void showBirth(final Calendar currentDate, final AdCallback conveyCallback) {
		// The allowed range runs from 1 January 1900 to today, since maxCal holds the current
		// time. setShowDay(false) hides the day column.
		Calendar minCal = Calendar.getInstance();
		Calendar maxCal = Calendar.getInstance();
		minCal.set(1900, Calendar.JANUARY, 1);

		new SpinnerDatePickerBuilder().setContext(context).setOnDateSetListener((view, year, monthOfYear, dayOfMonth) -> {
			// The caller's Calendar is changed in place before it is handed to the callback, so
			// the caller's instance holds the picked date even with a null callback.
			currentDate.set(year, monthOfYear, dayOfMonth);
			if (conveyCallback != null)
				conveyCallback.onConveyData(currentDate);
		}).setShowDay(false).setDefaultDate(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH)).setMaxDate(maxCal.get(Calendar.YEAR), maxCal.get(Calendar.MONTH), maxCal.get(Calendar.DAY_OF_MONTH)).setMinDate(minCal.get(Calendar.YEAR), minCal.get(Calendar.MONTH), minCal.get(Calendar.DAY_OF_MONTH)).build().show();
	}

	public void showChangeProfileImage(Context context, DialogInterface.OnClickListener onClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The order of this array fixes the index the listener receives: 0 for the first entry, 1
		// for the second.
		String[] pickPhoto = {getLocalizedText(context, 5216), getLocalizedText(context, 5217)};

		builder.setItems(pickPhoto, onClickListener);
		builder.create().show();
	}

	/**
	 * 설정 화면 방향
	 *
	 * @param closeCallback 0 = 세로모드, 1 = 왼쪽가로모드, 2 = 오른쪽가로모드 중 선택된 방향의 문구를 전달받는 콜백
	 */
	@SuppressLint("InflateParams")
	public void createDialogCustomOrientation(final AdCallback closeCallback) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dlg_setting_orientaion, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getLocalizedText(context, 281));
		builder.setView(layout);
		builder.setCancelable(true);
		String ok_bt = getLocalizedText(context, 60);
		String cancel_bt = getLocalizedText(context, 2);
		// Saves the chosen value, then turns it into a label for analytics and the callback: 0
		// uses text 282, 1 uses text 283, and anything else uses text 284.
		builder.setPositiveButton(ok_bt, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				preferenceManager.putInt("setting_pref", context.getString(R.string.setting_orientation), saveRotateValue);

				String item = "";
				if (saveRotateValue == 0) {
					item = getLocalizedText(context, 282);
				} else if (saveRotateValue == 1) {
					item = getLocalizedText(context, 283);
				} else {
					item = getLocalizedText(context, 284);
				}

				// Reset after saving; the next opening of the dialog reloads the value from
				// preferences anyway.
				saveRotateValue = 0;
				Analytics.logEvent("버튼선택", "설정_화면방향_" + item);
				if (null != closeCallback) closeCallback.onConveyData(item);
			}
		});
		// Cancel only closes the dialog; the stored preference is left untouched.
		builder.setNegativeButton(cancel_bt, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		mAlertDialog = builder.create();

		mAlertDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				popUpObj = null;
			}
		});

		// Shown before the checkboxes are wired; the views already exist from inflation, so
		// findViewById still works.
		mAlertDialog.show();

		final CheckBox portrait_cb = (CheckBox) layout.findViewById(R.id.setting_orientation_portrait_cb);
		final CheckBox left_landscape_cb = (CheckBox) layout.findViewById(R.id.setting_orientation_left_landscape_cb);
		final CheckBox right_landscape_cb = (CheckBox) layout.findViewById(R.id.setting_orientation_right_landscape_cb);
		// The three checkboxes behave as a single choice: each click records its own value and
		// unchecks the other two.
		portrait_cb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveRotateValue = 0;
				left_landscape_cb.setChecked(false);
				right_landscape_cb.setChecked(false);
			}
		});
		left_landscape_cb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveRotateValue = 1;
				portrait_cb.setChecked(false);
				right_landscape_cb.setChecked(false);
			}
		});
		right_landscape_cb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveRotateValue = 2;
				portrait_cb.setChecked(false);
				left_landscape_cb.setChecked(false);
			}
		});

		// Stored default is 0. Any stored value other than 0 or 1 checks the third box.
		int curValue = preferenceManager.getInt("setting_pref", context.getString(R.string.setting_orientation), 0);
		saveRotateValue = curValue;
		if (curValue == 0) {
			portrait_cb.setChecked(true);
			left_landscape_cb.setChecked(false);
			right_landscape_cb.setChecked(false);
		} else if (curValue == 1) {
			portrait_cb.setChecked(false);
			left_landscape_cb.setChecked(true);
			right_landscape_cb.setChecked(false);
		} else {
			portrait_cb.setChecked(false);
			left_landscape_cb.setChecked(false);
			right_landscape_cb.setChecked(true);
		}
	}

	/**
	 * 공통 체중 설정 팝업(미터법-킬로그램(최소 0, 최대 227))
	 *
	 * @param defaultBodyWeight -
	 * @param callback_pns-
	 */
	public void showBodyWeightMetric(int defaultBodyWeight, PaceSelectListener callback_pns) {
		// Kilograms from 0 to 227. A defaultBodyWeight of 0 falls back to 60, and the second
		// picker stays hidden.
		showBody(false, true, 0, 227, defaultBodyWeight, 60, 0, 0, 0, 0, callback_pns);
	}

	/**
	 * 공통 체중 설정 팝업(야드파운드법-파운드(최소 0, 최대500))
	 *
	 * @param defaultBodyWeight -
	 * @param callback_pns-
	 */
	public void showBodyWeightYard(int defaultBodyWeight, PaceSelectListener callback_pns) {
		// Pounds from 0 to 500, falling back to 132 when the given weight is 0.
		showBody(false, false, 0, 500, defaultBodyWeight, 132, 0, 0, 0, 0, callback_pns);
	}

	/**
	 * 공통 신장 설정 팝업(미터법-센티미터(최소 91, 최대 242))
	 *
	 * @param defaultBodyheight -
	 * @param callback_pns-
	 */
	public void showBodyHeightMetric(int defaultBodyheight, PaceSelectListener callback_pns) {
		// Centimetres from 91 to 242, falling back to 170 when the given height is 0.
		showBody(true, true, 91, 242, defaultBodyheight, 170, 0, 0, 0, 0, callback_pns);
	}

	/**
	 * 공통 신장 설정 팝업(야드파운드법-피트(최소 3, 최대 7), 인치(최소 0, 최대 11))
	 *
	 * @param defaultFeet   -
	 * @param defaultInches -
	 * @param callback_pns- feet,inch callback
	 */
	public void showBodyHeightYard(int defaultFeet, int defaultInches, PaceSelectListener callback_pns) {
		// Feet from 3 to 7 with fallback 5, and inches from 0 to 11 with fallback 7.
		showBody(true, false, 3, 7, defaultFeet, 5, 0, 11, defaultInches, 7, callback_pns);
	}

	@SuppressLint("InflateParams")
	private void showBody(boolean isHeight, boolean isMetric, int defaultMin1, int defaultMax1, int value1, int default1, int defaultMin2, int defaultMax2, int value2, int default2, PaceSelectListener listener) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dlg_number_select, null);

		NumberPicker picker = (NumberPicker) layout.findViewById(R.id.numberPicker1);
		TextView tv_unit = (TextView) layout.findViewById(R.id.tvUnit1);
		LinearLayout ll_num2 = (LinearLayout) layout.findViewById(R.id.llNumber2);
		NumberPicker picker2 = (NumberPicker) layout.findViewById(R.id.numberPicker2);
		TextView tv_unit2 = (TextView) layout.findViewById(R.id.tvUnit2);

		// set number picker
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		picker.setWrapSelectorWheel(false);
		picker.setMinValue(defaultMin1);
		picker.setMaxValue(defaultMax1);
		// The default is set first and then overridden by a positive value; 0 counts as "no
		// value". For example, weight 0 opens at 60.
		picker.setValue(default1);
		if (value1 > 0)
			picker.setValue(value1);

		picker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		picker2.setWrapSelectorWheel(false);
		picker2.setMinValue(defaultMin2);
		picker2.setMaxValue(defaultMax2);
		// The second picker keeps its default only when both values are 0. So 5 ft 0 in opens at 0
		// inches, while 0 ft 0 in opens at the default 7.
		picker2.setValue(default2);
		if (value1 > 0 || value2 > 0)
			picker2.setValue(value2);

		// The divider colour is set through reflection in setDividerColor.
		int color = ContextCompat.getColor(context, R.color.color_ea);
		setDividerColor(picker, color);
		setDividerColor(picker2, color);

		if (isMetric) {
			if (isHeight)
				tv_unit.setText(getLocalizedText(context, 53));
			else
				tv_unit.setText(getLocalizedText(context, 54));
		} else {
			if (isHeight) {
				// Inches are zero-padded, so 3 shows as "03".
				picker2.setFormatter(new NumberPicker.Formatter() {
					@Override
					public String format(int value) {
						return String.format("%02d", value);
					}
				});
				tv_unit.setText("'");
				tv_unit2.setText("\"");
				ll_num2.setVisibility(View.VISIBLE);
			} else
				tv_unit.setText(getLocalizedText(context, 44));
		}

		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(null);
		dialog.setCancelable(true);
		dialog.setView(layout);
		// Tapping the positive button reports both picker values; dismissing the dialog any other
		// way reports nothing.
		dialog.setPositiveButton(getLocalizedText(context, 85), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dlg, int which) {
				if (listener != null) {
					int val1 = picker.getValue();
					int val2 = picker2.getValue();
					listener.onSelected(picker.getValue(), picker2.getValue());
				}
			}
		});

		AlertDialog alertDialog = dialog.create();
		alertDialog.show();
	}

	/**
	 * 공통 페이스 설정 팝업
	 *
	 * @param defaultMin1       -
	 * @param defaultMax1       -
	 * @param defaultMinute     -
	 * @param defaultIncrement1 -
	 * @param defaultMin2       -
	 * @param defaultMax2       -
	 * @param defaultSecond     -
	 * @param defaultIncrement2 - minute,second default value
	 * @param callback_pns      - minute,second callback
	 */
	@SuppressLint("InflateParams")
	public void showPace(int defaultMin1, int defaultMax1, int defaultMinute, int defaultIncrement1, int defaultMin2, int defaultMax2, int defaultSecond, int defaultIncrement2, PaceSelectListener callback_pns) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dlg_number_select, null);

		NumberPicker picker = (NumberPicker) layout.findViewById(R.id.numberPicker1);
		TextView tv_unit = (TextView) layout.findViewById(R.id.tvUnit1);

		LinearLayout ll_num2 = (LinearLayout) layout.findViewById(R.id.llNumber2);
		NumberPicker picker2 = (NumberPicker) layout.findViewById(R.id.numberPicker2);
		TextView tv_unit2 = (TextView) layout.findViewById(R.id.tvUnit2);

		// set number picker
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		picker.setWrapSelectorWheel(false);
		picker.setMinValue(defaultMin1);
		picker.setMaxValue(defaultMax1);
		picker.setValue(defaultIncrement1);
		if (defaultMinute > 0)
			picker.setValue(defaultMinute);

		picker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		picker2.setWrapSelectorWheel(false);
		picker2.setMinValue(defaultMin2);
		picker2.setMaxValue(defaultMax2);
		picker2.setValue(defaultIncrement2);
		// Same rule as showBody: the seconds default survives only when both given values are 0.
		// For example, 6 minutes 0 seconds opens at 6'00".
		if (defaultMinute > 0 || defaultSecond > 0)
			picker2.setValue(defaultSecond);

		int color = ContextCompat.getColor(context, R.color.color_ea);
		setDividerColor(picker, color);
		setDividerColor(picker2, color);

		picker2.setFormatter(new NumberPicker.Formatter() {
			@Override
			public String format(int value) {
				return String.format("%02d", value);
			}
		});

		tv_unit.setText("'");
		tv_unit2.setText("\"");
		ll_num2.setVisibility(View.VISIBLE);

		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(getLocalizedText(context, 6066));
		dialog.setCancelable(true);
		dialog.setView(layout);
		// A null listener makes the negative button close the dialog without a callback.
		dialog.setNegativeButton(getLocalizedText(context, 6067), null);
		dialog.setPositiveButton(getLocalizedText(context, 6068), (dialogInterface, which) -> {
			if (callback_pns != null) callback_pns.onSelected(picker.getValue(), picker2.getValue());
		});

		AlertDialog alertDialog = dialog.create();
		alertDialog.show();
	}

	/**
	 * Full-screen guide with the close icon hidden and the back icon shown instead. The given view
	 * must not already have a parent, or addView throws IllegalStateException.
	 */
	public void showMainHelpGuide(View view) {
		// 기본 다이얼로그 만들기
		final Dialog dialog = new Dialog(context, R.style.NoActionBarTheme);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.dlg_support_close_btn, null);
		FrameLayout flContainer = (FrameLayout) dialogView.findViewById(R.id.flContainer);
		flContainer.addView(view);
		View ivBack = dialogView.findViewById(R.id.ivBack);
		View ivClose = dialogView.findViewById(R.id.ivClose);
		if (ivClose != null)
			ivClose.setVisibility(View.GONE);

		if (ivBack != null) {
			ivBack.setVisibility(View.VISIBLE);
			ivBack.setOnClickListener(v -> AppUtils.dismissDialogSafely(dialog));
		}
		// requestWindowFeature has to come before setContentView, because Android rejects window
		// feature requests after content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setTitle(null);
		dialog.setCancelable(true);

		dialog.setContentView(dialogView);
		dialog.show();
	}

	public void showGuide(View view) {
		Dialog dialog = new Dialog(context, R.style.NoActionBarTheme);
		// -1 is the sentinel for "no background colour".
		showGuide(dialog, view, -1);
	}

	public void showGuide(View view, @ColorRes int colorResId) {
		Dialog dialog = new Dialog(context, R.style.NoActionBarTheme);
		showGuide(dialog, view, colorResId);
	}

	private void showGuide(Dialog dialog, View view, @ColorRes int colorResId) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.dlg_support_close_btn, null);
		FrameLayout flContainer = (FrameLayout) dialogView.findViewById(R.id.flContainer);
		flContainer.addView(view);
		// Applies the colour to both the frame and the supplied view, so the guide content has no
		// gap of another colour.
		if (colorResId != -1) {
			int color = ContextCompat.getColor(context, colorResId);
			dialogView.setBackgroundColor(color);
			view.setBackgroundColor(color);
		}

		// Two specific background colours also change the close icon: one gets a colour filter,
		// the other gets a different drawable.
		if (colorResId == R.color.color_00) {
			ImageView ivClose = dialogView.findViewById(R.id.ivClose);
			ivClose.setColorFilter(ContextCompat.getColor(context, R.color.color_ff), PorterDuff.Mode.SRC_IN);
		} else if (colorResId == R.color.color_ff) {
			ImageView ivClose = dialogView.findViewById(R.id.ivClose);
			ivClose.setImageResource(R.drawable.ic_clear_white);
		}

		dialogView.findViewById(R.id.ivClose).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.dismissDialogSafely(dialog);
			}
		});

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setTitle(null);
		dialog.setCancelable(true);

		dialog.setContentView(dialogView);
		dialog.show();
	}

	/**
	 * Finds NumberPicker's private divider field by name and swaps in a solid colour drawable. If
	 * no field has that name, the picker is left unchanged.
	 */
	private void setDividerColor(NumberPicker picker, int color) {
		Field[] pickerFields = NumberPicker.class.getDeclaredFields();
		for (Field pf : pickerFields) {
			if (pf.getName().equals("mSelectionDivider")) {
				pf.setAccessible(true);
				try {
					Drawable colorDrawable = new ColorDrawable(color);
					pf.set(picker, colorDrawable);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				// Stops at the first match; any exception is only printed and the picker keeps its
				// divider.
				break;
			}
		}
	}

	/**
	 * Returned without being shown, and it cannot be cancelled; the caller shows it, updates
	 * progress and dismisses it. The number format prints progress as "3/10".
	 */
	public ProgressDialog createNumberProgress(int max) {
		ProgressDialog pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setTitle(getLocalizedText(context, 100062));
		pd.setMessage(getLocalizedText(context, 100162));
		pd.setMax(max);
		pd.setProgressNumberFormat("%1d/%2d");
		pd.setProgressPercentFormat(NumberFormat.getPercentInstance());
		pd.setCancelable(false);
		return pd;
	}

	/**
	 * Loads the table only if it is not loaded yet; the preference manager comes from its
	 * getInstance accessor.
	 */
	private void init() {
		if (popupList == null) {
			GsonParser parser = new GsonParser(context);
			popupList = parser.getGsonList("json/PopupDataTable.json", "PopupDataTable", new TypeToken<List<PopUp>>() {
			}.getType());

		}
		preferenceManager = MintyPreferenceManager.getInstance(context);
	}

	/**
	 * Shows a confirmation card at 80% of screen width (1080 px becomes 864) and closes it on the
	 * main looper after showTime milliseconds. context must be an Activity.
	 */
	public void showSendComplete(Context context, String title, int showTime) {
		View dialoglayout = LayoutInflater.from(context).inflate(R.layout.dlg_send_complete, null, false);
		AlertDialog dialog = new AlertDialog.Builder(context).setView(dialoglayout).setCancelable(false).show();

		DisplayMetrics metrics = AppUtils.getDisplayMetrics((Activity) context);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(dialog.getWindow().getAttributes());
		params.width = (int) (metrics.widthPixels * 0.8f);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);

		if (!TextUtil.isNullOrEmpty(title))
			((TextView) dialoglayout.findViewById(R.id.tvTitle)).setText(title);

		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(() -> {
			AppUtils.dismissDialogSafely(dialog);
		}, showTime);
	}

	/**
	 * Uses popup 56. The back key does nothing extra; a positive tap logs analytics and then runs
	 * positiveCallback.
	 */
	public void showLogOutDialog(@NonNull VoidCallback positiveCallback) {
		createDialog(56, new ButtonCallback() {
			@Override
			public void onPositive(AlertDialog dialog) {
				super.onPositive(dialog);

				Analytics.logEvent("버튼선택", "설정_로그아웃");
				positiveCallback.run();
			}
		}, new BackCallBack() {
			@Override
			public void doBackKeyClick() {

			}
		}).show();
	}

	/**
	 * Single-button variant; passing null for the second title hides that button.
	 */
	public void showWebView(String title, String url, String btTitle, ItemClickListener<Dialog> liListener) {
		showWebView(title, url, btTitle, liListener, null, null);
	}

	/**
	 * The web view is sized to 80% by 70% of the screen, so 1080×2160 becomes 864×1512. JavaScript
	 * is enabled only when a URL is given. The button taps do not close the dialog, so each
	 * listener receives the dialog to close itself.
	 */
	public void showWebView(String title, String url, String bt01Title, ItemClickListener<Dialog> bt01Listener, String bt02Title, ItemClickListener<Dialog> bt02Listener) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dlg_webview, null);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		LinearLayout llTitle = (LinearLayout) view.findViewById(R.id.llTitle);
		TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);

		WebView webView = (WebView) view.findViewById(R.id.webview);
		DisplayMetrics metrics = AppUtils.getDisplayMetrics((Activity) context);
		webView.setLayoutParams(new LinearLayout.LayoutParams((int) (metrics.widthPixels * 0.8f), (int) (metrics.heightPixels * 0.7f)));

		Button btn01 = (Button) view.findViewById(R.id.bt01);
		Button btn02 = (Button) view.findViewById(R.id.bt02);

		if (TextUtil.isNullOrEmpty(title)) {
			llTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setText(title);
		}

		if (!TextUtil.isNullOrEmpty(url)) {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
					return super.shouldOverrideUrlLoading(view, request);
				}
			});
			webView.loadUrl(url);
		}

		if (TextUtil.isNullOrEmpty(bt01Title)) {
			btn01.setVisibility(View.GONE);
		} else {
			btn01.setText(bt01Title);
			btn01.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != bt01Listener) bt01Listener.onClick(dialog);
				}
			});
		}
		if (TextUtil.isNullOrEmpty(bt02Title)) {
			btn02.setVisibility(View.GONE);
		} else {
			btn02.setText(bt02Title);
			btn02.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != bt02Listener) bt02Listener.onClick(dialog);
				}
			});
		}

		dialog.setTitle(null);
		dialog.setCancelable(true);
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Skips when the Activity is null or finishing. Popup 1206's positive button restarts the app
	 * at the intro.
	 */
	public void showShoesErrorPopup(@Nullable Activity context) {
		if (context == null) return;

		if (!context.isFinishing()) {
			createDialog(1206, new MaterialDialog.ButtonCallback() {
				@Override
				public void onPositive(AlertDialog dialog) {
					super.onPositive(dialog);
					AppUtil.restartToIntro(context);
				}
			}).show();
		}
	}

	/**
	 * Shown first and wired afterwards. Both the close text and an image tap dismiss it. The
	 * dismiss listener then sends null to closeCallback for every way of closing, including the
	 * image tap that opens the link.
	 */
	public void showExternalLinkPopup(String imageUrl, String externalLinkUrl, AdCallback closeCallback) {
		View view = LayoutInflater.from(context).inflate(R.layout.dlg_marathon_main_popup, null, false);

		AlertDialog alertDialog = new AlertDialog.Builder(context)
				.setView(view)
				.show();

		((TextView) view.findViewById(R.id.tvClose)).setOnClickListener(v -> AppUtils.dismissDialogSafely(alertDialog));

		Logger.info("showExternalLinkPopup : " + imageUrl);
		ImageView ivMarathonPopupImg = view.findViewById(R.id.ivMarathonPopupImg);
		Glide.with(ivMarathonPopupImg).load(imageUrl).into(ivMarathonPopupImg);


		ivMarathonPopupImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.dismissDialogSafely(alertDialog);
				AppUtilKt.openUrl(context, externalLinkUrl);
			}
		});


		alertDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (closeCallback != null) {
					closeCallback.onConveyData(null);
				}
			}
		});
	}

	/**
	 * Closes only the latest AlertDialog stored in mAlertDialog.
	 */
	public void hideDialog() {
		if (mAlertDialog != null && mAlertDialog.isShowing())
			mAlertDialog.dismiss();
	}

	/**
	 * The caller's dismiss listener is attached as it is, so it runs for the close icon and for a
	 * back-key cancel alike.
	 */
	public void showADPopupNotConnect(DialogInterface.OnDismissListener onDismissListener) {

		final Dialog dialog = new Dialog(context, R.style.NoActionBarTheme);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.dlg_ad_not_connect, null);

		dialogView.findViewById(R.id.ivClose).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.dismissDialogSafely(dialog);
			}
		});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setTitle(null);
		dialog.setCancelable(true);

		dialog.setOnDismissListener(onDismissListener);
		dialog.setContentView(dialogView);
		dialog.show();
	}

	/**
	 * Certificate card. The share action dismisses the card and calls shareCallback. Dismissal
	 * then also fires closeCallback through the dismiss listener, so sharing reports the reward to
	 * both callbacks.
	 */
	public void showCertificationPopup(final RewardTakeObject rewardTakeObj, final AdCallback shareCallback, final AdCallback closeCallback) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dlg_badge_detail, null);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		LinearLayout llBadgeDialog = (LinearLayout) view.findViewById(R.id.llBadgeDialog);
		DisplayMetrics metrics = AppUtils.getDisplayMetrics((Activity) context);

		// The card is sized to 110% of the screen width and 80% of its height.
		llBadgeDialog.setLayoutParams(new LinearLayout.LayoutParams((int) (metrics.widthPixels * 1.1f), (int) (metrics.heightPixels * 0.8f)));

		view.findViewById(R.id.ivClose).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.dismissDialogSafely(dialog);
			}
		});
		TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tvTitle.setText(getLocalizedText(context, 670));
		ImageView ivBadge = (ImageView) view.findViewById(R.id.ivBadge);
		Glide.with(ivBadge).load(rewardTakeObj.getRewardImage()).into(ivBadge);

		TextView tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
		tvSubTitle.setTextSize(17f);
		tvSubTitle.setText(getLocalizedText(context, 671));
		TextView tvShare = (TextView) view.findViewById(R.id.tvShare);
		tvShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.dismissDialogSafely(dialog);
				if (shareCallback != null)
					shareCallback.onConveyData(rewardTakeObj);
			}
		});
		TextView tvDescription = (TextView) view.findViewById(R.id.tvDescription);
		tvDescription.setVisibility(View.GONE);

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (closeCallback != null)
					closeCallback.onConveyData(rewardTakeObj);
			}
		});
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * Sticker card. The expiry date is formatted as "yyyy.MM.dd a hh:mm" and fills "{114}". Share
	 * and description are hidden, so only closeCallback ever fires.
	 */
	public void showStickerTake(final RewardTakeObject rewardTakeObj, final AdCallback closeCallback) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dlg_badge_detail, null);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		LinearLayout llBadgeDialog = (LinearLayout) view.findViewById(R.id.llBadgeDialog);
		DisplayMetrics metrics = AppUtils.getDisplayMetrics((Activity) context);

		llBadgeDialog.setLayoutParams(new LinearLayout.LayoutParams((int) (metrics.widthPixels * 1.1f), (int) (metrics.heightPixels * 0.8f)));

		view.findViewById(R.id.ivClose).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.dismissDialogSafely(dialog);
			}
		});
		TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tvTitle.setText(getLocalizedText(context, 7336));
		ImageView ivBadge = (ImageView) view.findViewById(R.id.ivBadge);
		Glide.with(ivBadge).load(rewardTakeObj.getRewardImage()).into(ivBadge);

		TextView tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
		String expiredDate = AppUtil.formatDate(context, "yyyy.MM.dd a hh:mm", rewardTakeObj.getExpiredDate());
		tvSubTitle.setText(getLocalizedText(context, 7361).replace("{114}", expiredDate));
		tvSubTitle.setTextColor(context.getResources().getColor(R.color.color_75));

		// 공유 버튼과 그 아래 메시지 뷰 GONE 처리.
		View tvShare = view.findViewById(R.id.tvShare);
		View tvDescription = view.findViewById(R.id.tvDescription);
		tvShare.setVisibility(View.GONE);
		tvDescription.setVisibility(View.GONE);

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (closeCallback != null)
					closeCallback.onConveyData(rewardTakeObj);
			}
		});
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * Badge card. A completed badge shows its completion date and can be shared; an incomplete one
	 * shows text 660 and hides the share action.
	 */
	public void showBadgeDetail(final BadgeObject badgeObj, final AdCallback shareCallback, final AdCallback closeCallback) {

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dlg_badge_detail, null);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		LinearLayout llBadgeDialog = (LinearLayout) view.findViewById(R.id.llBadgeDialog);
		DisplayMetrics metrics = AppUtils.getDisplayMetrics((Activity) context);

		llBadgeDialog.setLayoutParams(new LinearLayout.LayoutParams((int) (metrics.widthPixels * 1.1f), (int) (metrics.heightPixels * 0.8f)));

		view.findViewById(R.id.ivClose).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.dismissDialogSafely(dialog);
			}
		});
		TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tvTitle.setText(badgeObj.getBgName());
		ImageView ivBadge = (ImageView) view.findViewById(R.id.ivBadge);
		Glide.with(ivBadge).load(badgeObj.getBgImage()).into(ivBadge);

		TextView tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
		tvSubTitle.setText(badgeObj.getBgContent());
		TextView tvShare = (TextView) view.findViewById(R.id.tvShare);
		TextView tvDescription = (TextView) view.findViewById(R.id.tvDescription);
		if (badgeObj.getCompleteDate() != null) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
			tvDescription.setText(format.format(badgeObj.getCompleteDate()));
			tvShare.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtils.dismissDialogSafely(dialog);
					if (shareCallback != null) {
						shareCallback.onConveyData(badgeObj);
					}
				}
			});

		} else {
			tvDescription.setText(getLocalizedText(context, 660));
			tvShare.setVisibility(View.GONE);
		}

		TextView tvCount = (TextView) view.findViewById(R.id.tvCount);
		// The count line appears only above 1; a count of 3 turns "{0}" into "3".
		if (tvCount != null && badgeObj.getCount() > 1) {
			String countText = AppUtilKt.getLocalizedText(context, 6552).replace("{0}", String.valueOf(badgeObj.getCount()));
			tvCount.setText(countText);
			tvCount.setVisibility(View.VISIBLE);
		}

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (closeCallback != null) {
					closeCallback.onConveyData(badgeObj);
				}
			}
		});
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.show();
	}


	/**
	 * Cannot be cancelled and has only a positive button. The callback receives mAlertDialog, and
	 * the returned dialog is already showing.
	 */
	public Dialog showUploadDialog(final ButtonCallback callBack) {
		final View layout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_download, null);
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(getLocalizedText(context, 265));
		dialog.setView(layout);
		dialog.setCancelable(false);
		dialog.setPositiveButton(getLocalizedText(context, 260), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dlg, int which) {
				if (null != mAlertDialog && callBack != null) {
					callBack.onPositive(mAlertDialog);
				}
			}
		});
		mAlertDialog = dialog.create();
		mAlertDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				popUpObj = null;
			}
		});
		mAlertDialog.show();
		return mAlertDialog;
	}

	/**
	 * Sync prompt filled from obj. A null obj leaves the inflated placeholder text, and the
	 * buttons still work.
	 */
	public void showSyncDialog(SyncObject obj, ButtonCallback callBack) {
		View layout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dlg_ex_sync, null);
		TextView tvDistanceTitle = (TextView) layout.findViewById(R.id.tvDistanceTitle);
		TextView tvPaceTitle = (TextView) layout.findViewById(R.id.tvPaceTitle);
		TextView tvDate = (TextView) layout.findViewById(R.id.tvDate);
		TextView tvPlan = (TextView) layout.findViewById(R.id.tvPlan);
		TextView tvDistance = (TextView) layout.findViewById(R.id.tvDistance);
		TextView tvTime = (TextView) layout.findViewById(R.id.tvTime);
		TextView tvPace = (TextView) layout.findViewById(R.id.tvPace);
		TextView tvCalorie = (TextView) layout.findViewById(R.id.tvCalorie);
		Button btDelete = (Button) layout.findViewById(R.id.btDelete);
		Button btSync = (Button) layout.findViewById(R.id.btSync);

		if (obj != null) {
			tvDate.setText(obj.date);
			// With only a plan or only a course, that value is shown alone; with both it shows
			// "plan / course".
			if (TextUtil.isNullOrEmpty(obj.course)) {
				tvPlan.setText(obj.plan);
			} else if (TextUtil.isNullOrEmpty(obj.plan)) {
				tvPlan.setText(obj.course);
			} else {
				tvPlan.setText(String.format("%s / %s", obj.plan, obj.course));
			}
			tvDistance.setText(obj.distance);
			tvTime.setText(obj.time);
			tvPace.setText(obj.pace);
			tvCalorie.setText(obj.calorie);

			// 플랜 타입 18은 거리 대신 층수로 표시
			if (AppUtilKt.normalizePlanId(obj.exercise.getPlanId()) == 18) {
				tvDistanceTitle.setText(getLocalizedText(context, 726));
				tvPaceTitle.setText(getLocalizedText(context, 746));
				double distance = obj.exercise.getDistance();
				int userFloor = obj.exercise.getUserFloor();
				double pace = obj.exercise.getPace();
				tvDistance.setText(getLocalizedText(context, 727).replace("{203}", String.valueOf((int) distance))
						.replace("{204}", String.valueOf(userFloor)));
				tvPace.setText(String.format(Locale.getDefault(), "%.2f", pace));
			}
		} else {
			Logger.debug("DownloadObject obj null");
		}

		// The listeners read mAlertDialog when clicked; it is assigned below before the dialog is
		// shown, so they close and report this dialog.
		btDelete.setOnClickListener(v -> {
			AppUtils.dismissDialogSafely(mAlertDialog);
			if (callBack != null)
				callBack.onNegative(mAlertDialog);
		});
		btSync.setOnClickListener(v -> {
			AppUtils.dismissDialogSafely(mAlertDialog);
			if (callBack != null)
				callBack.onPositive(mAlertDialog);
		});

		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setView(layout);
		dialog.setCancelable(false);
		mAlertDialog = dialog.create();
		mAlertDialog.setOnDismissListener(dialogInterface -> popUpObj = null);
		mAlertDialog.show();
	}

	/**
	 * Start removes the dismiss listener before dismissing, so the callback receives only true.
	 * Any other close (the next-time button, back key or outside touch) reaches the dismiss
	 * listener and reports false. The width is 85% of the screen.
	 */
	public void showPeldeDexPopup(final AdCallback callback) {
		DisplayMetrics metrics = AppUtils.getDisplayMetrics((Activity) context);
		Dialog dialog = new Dialog(context);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dlg_smart_training_popup, null);

		TextView tvStartPlan = (TextView) view.findViewById(R.id.tvStartPlan);
		tvStartPlan.setOnClickListener(v -> {
			dialog.setOnDismissListener(null);
			AppUtils.dismissDialogSafely(dialog);
			if (callback != null)
				callback.onConveyData(true);
		});

		TextView tvNextTime = (TextView) view.findViewById(R.id.tvNextTime);
		tvNextTime.setOnClickListener(v -> AppUtils.dismissDialogSafely(dialog));

		dialog.setOnDismissListener(dialogInterface -> {
			if (callback != null)
				callback.onConveyData(false);
		});
		dialog.setContentView(view);
		dialog.getWindow().setLayout((int) (metrics.widthPixels * 0.85f), WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * Returned without being shown. Give-up reports true only while the agreement box is checked,
	 * and it does not close the dialog. The dialog cannot be cancelled, so only the close icon
	 * ends it, and that reports false.
	 */
	public Dialog createMarathonGiveUpDialog(final AdCallback callback) {
		Dialog dialog = new Dialog(context);
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dlg_marathon_giveup, null);

		RecyclerView rvGiveUp = (RecyclerView) view.findViewById(R.id.rvGiveUp);
		rvGiveUp.setHasFixedSize(true);
		rvGiveUp.setItemAnimator(null);
		String[] giveUpRules = context.getResources().getStringArray(R.array.marathon_giveup_rule);
		rvGiveUp.setAdapter(new GiveUpRuleAdapter(context, giveUpRules));

		TextView tvGiveUp = (TextView) view.findViewById(R.id.tvGiveUp);
		CheckBox cbAgree = (CheckBox) view.findViewById(R.id.cbAgree);
		tvGiveUp.setOnClickListener(v -> {
			if (cbAgree.isChecked() && callback != null)
				callback.onConveyData(true);
		});
		// Swaps the give-up background so its look follows the checkbox state.
		cbAgree.setOnCheckedChangeListener((compoundButton, isChecked) -> {
			if (isChecked)
				tvGiveUp.setBackground(context.getResources().getDrawable(R.drawable.bg_7460d9_22));
			else
				tvGiveUp.setBackground(context.getResources().getDrawable(R.drawable.bg_c7c2e0_22));
		});
		((ImageView) view.findViewById(R.id.ivClose)).setOnClickListener(v -> dialog.dismiss());

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.setOnDismissListener(dialogInterface -> {
			if (callback != null)
				callback.onConveyData(false);
		});
		return dialog;
	}

	/**
	 * Cannot be cancelled, so only the complete button closes it. It dismisses and then forwards
	 * the click; clickListener must be non-null.
	 */
	public void showChallengeComplete(View.OnClickListener clickListener) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dlg_complete_detail, null);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		LinearLayout llBadgeDialog = (LinearLayout) view.findViewById(R.id.llCompleteDialog);
		DisplayMetrics metrics = AppUtils.getDisplayMetrics((Activity) context);

		llBadgeDialog.setLayoutParams(new LinearLayout.LayoutParams((int) (metrics.widthPixels * 1.1f), (int) (metrics.heightPixels * 0.8f)));

		ImageView ivBadge = (ImageView) view.findViewById(R.id.ivBadge);
		TextView tvComplete = (TextView) view.findViewById(R.id.tvComplete);
		tvComplete.setOnClickListener(new SingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				AppUtils.dismissDialogSafely(dialog);
				clickListener.onClick(v);
			}
		});

		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Skips when the Activity is null or finishing; otherwise shows generic popup 21.
	 */
	public void showDisconnectNetworkPopup(@Nullable Activity context) {
		if (context == null) return;

		if (!context.isFinishing())
			createDialog(21).show();
	}

	public void showRemoveAdPopup(final Activity activity, final AdCallback conveyCallback) {
		// Offline devices get popup 21 instead of the purchase screen.
		if (!AppUtil.isNetworkConnected(activity)) {
			createDialog(21).show();
			return;
		}

		final BillingManager billingClientWrapper = new BillingManager(activity);

		final Dialog dialog = new Dialog(activity, R.style.NoActionBarTheme);

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.ad_remove_view, null);

		View ivClose = dialogView.findViewById(R.id.ivClose);
		ivClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.dismissDialogSafely(dialog);
			}
		});

		// 광고제거 상품ID
		final String productId = "rs00_ad_0001";
		final Button btRemoveAd = (Button) dialogView.findViewById(R.id.btRemoveAd);
		btRemoveAd.setText(getLocalizedText(activity, 5047));
		btRemoveAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled while the product query runs and re-enabled on both success and
				// failure, so repeated taps cannot start parallel queries.
				btRemoveAd.setClickable(false);//중복클릭 방지처리

				Dialog loadingDialog = createLoadingDialog();
				loadingDialog.show();

				billingClientWrapper.queryProductDetails(Collections.singletonList(productId), "inapp", new ProductDetailsListener() {

					@Override
					public void onFailure(@NonNull String message, int code) {
						super.onFailure(message, code);
						AppUtils.dismissDialogSafely(loadingDialog);
						btRemoveAd.setClickable(true);
					}

					@Override
					public void onQuerySuccess(List<ProductDetails> productDetailsList) {

						AppUtils.dismissDialogSafely(loadingDialog);
						// Only the product whose id matches continues to the purchase step; if
						// none matches, the loading dialog simply closes.
						for (ProductDetails productDetails : productDetailsList) {
							String id = productDetails.getProductId();
							if (productId.equals(id)) {
								showRemoveAdPopup(activity, dialog, productDetails, conveyCallback);
								break;
							}
						}
						btRemoveAd.setClickable(true);
					}
				});
			}
		});

		dialog.setContentView(dialogView);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setTitle(null);
		dialog.setCancelable(true);

		dialog.show();
	}

	/**
	 * Launches the purchase flow for the queried product, using a fresh BillingManager.
	 */
	private void showRemoveAdPopup(Activity activity, Dialog dialog, ProductDetails productDetails, AdCallback conveyCallback) {
		BillingManager billingClientWrapper;
		billingClientWrapper = new BillingManager(activity);

		// 광고제거 상품 구매 요청
		billingClientWrapper.launchPurchaseFlow(activity, productDetails, new PurchasesListener() {

			@Override
			public void onQuerySuccess(@NotNull List<? extends Purchase> purchases) {

				// Each purchase that contains the remove-ad product is consumed once. The break
				// stops scanning that purchase's other product ids.
				for (Purchase purchase : purchases) {
					for (String purchaseProductId : purchase.getProducts()) {
						if ("rs00_ad_0001".equals(purchaseProductId)) {
							String orderId = purchase.getOrderId();
							String purchaseDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(purchase.getPurchaseTime()));

							ProductData productData = BillingMapperKt.convertToProductData(productDetails);
							// A product that cannot be converted is skipped without being
							// consumed.
							if (productData == null) {
								Logger.debug(productDetails.getProductId() + "에 적합한 상품이 없습니다.");
								continue;
							}

							// The stored price is divided by 1,000,000, so 4990000 becomes 4.99.
							double purchasePrice = productData.getPrice() / 1000000F;
							String currencyCode = productData.getCurrencyCode();
							String receiptToken = purchase.getPurchaseToken();

							billingClientWrapper.consumePurchase(purchase, createConsumeResponseListener(activity, purchaseProductId, orderId, purchaseDate, purchasePrice, currencyCode, receiptToken, dialog, conveyCallback));
							break;
						}
					}
				}
			}

			@Override
			public void onFailure(@NonNull String message, int code) {
				super.onFailure(message, code);
			}
		});

	}

	private ConsumeListener createConsumeResponseListener(Activity activity, String productId, String orderId, String purchaseDate, double purchasePrice, String currencyCode, String receiptToken, Dialog dialog, AdCallback conveyCallback) {

		return new ConsumeListener() {
			@Override
			public void onQuerySuccess(@NonNull String purchaseToken) {
				// The remove-ad flag is saved as soon as consumption succeeds. buyItem's result
				// only decides whether popup 1052 appears; the dialog still closes and
				// conveyCallback still receives true.
				preferenceManager.putBoolean("setting_pref", context.getString(R.string.setting_remove_ad), true);
				new AccountManager(activity).buyItem(productId, orderId, purchaseDate, purchasePrice, currencyCode, receiptToken, new AdCallback() {
					@Override
					public void onConveyData(Object data) {
						boolean isSuccess = (boolean) data;
						if (!isSuccess) {
							createDialog(1052).show();
						}
					}
				});


				AppUtils.dismissDialogSafely(dialog);
				if (conveyCallback != null)
					conveyCallback.onConveyData(true);
			}

			@Override
			public void onFailure(@NonNull String message, int code) {
				// On failure the remove-ad dialog closes and conveyCallback is not called.
				AppUtils.dismissDialogSafely(dialog);
				super.onFailure(message, code);
			}
		};
	}

	/**
	 * A cannot-be-cancelled dialog with no content view, shown while the product query runs and
	 * closed from its callbacks.
	 */
	private Dialog createLoadingDialog() {
		Dialog dialog = new Dialog(context, R.style.SimpleDialog);
		dialog.setCancelable(false);
		return dialog;
	}

	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
	public void showNoticePopup(PopupData data, DialogInterface.OnDismissListener dismissListener, DialogActionListener dialogCallback) {
		Dialog dialog = new Dialog(context);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.webview_popup2, null);

		WebView wv = view.findViewById(R.id.webview);
		DisplayMetrics metrics = AppUtils.getDisplayMetrics((Activity) context);
		wv.setLayoutParams(new LinearLayout.LayoutParams((int) (metrics.widthPixels * 0.9f), (int) (metrics.heightPixels * 0.8f)));

		wv.getSettings().setTextZoom(100);
		wv.getSettings().setLoadWithOverviewMode(true);
		wv.getSettings().setUseWideViewPort(true);
		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv.getSettings().setJavaScriptEnabled(true);

		// Bridge keyed by the notice id and exposed to page scripts as "HybridApp". Each override
		// carries @JavascriptInterface, since only annotated methods are callable from JavaScript.
		WebScriptBridge bridge = new WebScriptBridge(data.getNoticePopupId()) {

			@JavascriptInterface
			@Override
			public void appExit() {
				super.appExit();
				AppUtils.dismissDialogSafely(dialog);
			}

			@JavascriptInterface
			@Override
			public void goSignIn() {
				super.goSignIn();
				if (dialogCallback != null)
					dialogCallback.onDialogAction(dialog, "goSignIn");
			}

			@JavascriptInterface
			@Override
			public void goSignUp() {
				super.goSignUp();
				if (dialogCallback != null)
					dialogCallback.onDialogAction(dialog, "goSignUp");
			}

			@JavascriptInterface
			@Override
			public void goProfile() {
				super.goProfile();
				if (dialogCallback != null)
					dialogCallback.onDialogAction(dialog, "goProfile");
			}

			@JavascriptInterface
			@Override
			public void dontShowAgain() {
				super.dontShowAgain();
				// Writes false under "show_notice" plus the id, so id 12 writes "show_notice12",
				// and then closes the dialog.
				preferenceManager.putBoolean("setting_pref", "show_notice" + data.getNoticePopupId(), false);
				AppUtils.dismissDialogSafely(dialog);
			}

			@JavascriptInterface
			@Override
			public void cancel() {
				super.cancel();
				AppUtils.dismissDialogSafely(dialog);
			}

			@JavascriptInterface
			@Override
			public void goBrowser(String url) {
				super.goBrowser(url);
				AppUtilKt.openUrl(context, url);
			}
		};

		wv.addJavascriptInterface(bridge, "HybridApp");

		// Links with the same origin as the popup URL load in place, and others open externally;
		// both overloads return true, so the web view never navigates on its own.
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isSameOrigin(data.getPopupUrl(), url == null ? null : Uri.parse(url)))
					view.loadUrl(url);
				else
					AppUtilKt.openUrl(context, url);
				return true;
			}

			@TargetApi(Build.VERSION_CODES.N)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				String url = request.getUrl().toString();
				if (isSameOrigin(data.getPopupUrl(), request.getUrl()))
					view.loadUrl(url);
				else
					AppUtilKt.openUrl(context, url);
				return true;
			}
		});
		Logger.verbose("URL : " + data.getPopupUrl());
		wv.loadUrl(data.getPopupUrl());

		dialog.setContentView(view);
		// Whether back and outside taps close the notice comes from the popup data.
		dialog.setCancelable(data.isCancel());
		dialog.setOnDismissListener(dismissListener);
		dialog.show();
	}

	/**
	 * Null on either side gives false. Scheme and host are compared without case and the port must
	 * match exactly. Uri.getPort returns -1 when no port is written, so an explicit 443 and an
	 * omitted port count as different origins.
	 */
	private static boolean isSameOrigin(String baseUrl, Uri target) {
		if (baseUrl == null || target == null)
			return false;
		Uri base = Uri.parse(baseUrl);
		return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
				&& base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
				&& base.getPort() == target.getPort();
	}

	/**
	 * 훈련 가이드 음성 설정 팝업
	 */
	public void createDialogTrainerGuideVoice(AdCallback callback) {

		//최종 결과값
		int value = preferenceManager.getInt("setting_pref", context.getString(R.string.setting_trainer_guide_voice_i), 255);

		// Each item maps to one bit of the stored value, and the default 255 checks every item.
		View layout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dlg_setting_trainer_guide_voice, null);
		TextView tv_top_bt = layout.findViewById(R.id.tvTrainingVoiceTitle);
		TextView tv_top_bt2 = layout.findViewById(R.id.tvTrainingVoiceContent);
		TextView tv_setting_bt = layout.findViewById(R.id.btSetting);
		TextView tv_cancel_bt = layout.findViewById(R.id.btCancel);

		tv_top_bt.setText(getLocalizedText(context, 435));
		tv_top_bt2.setText(getLocalizedText(context, 612));
		tv_setting_bt.setText(getLocalizedText(context, 60));
		tv_cancel_bt.setText(getLocalizedText(context, 2));

		String bt_start_training = getLocalizedText(context, 613);
		String bt_finish_training = getLocalizedText(context, 614);
		String bt_training_mode = getLocalizedText(context, 615);
		String bt_1_km = getLocalizedText(context, 616);
		String bt_start_position = getLocalizedText(context, 617);

		// 각 항목은 저장값의 비트 플래그(2, 4, 8, 16, 32)로 표현된다.
		ArrayList<MultipleChoiceObject> choiceList = new ArrayList<>();
		// Item i is checked when bit 2^(i+1) is set: 2, 4, 8, 16 and 32 for the five items.
		choiceList.add(new MultipleChoiceObject(bt_start_training, (value & 2) > 0));
		choiceList.add(new MultipleChoiceObject(bt_finish_training, (value & 4) > 0));
		choiceList.add(new MultipleChoiceObject(bt_training_mode, (value & 8) > 0));
		choiceList.add(new MultipleChoiceObject(bt_1_km, (value & 0x10) > 0));
		choiceList.add(new MultipleChoiceObject(bt_start_position, (value & 0x20) > 0));

		RecyclerView rvList = (RecyclerView) layout.findViewById(R.id.rvMultipleChoices);
		rvList.setHasFixedSize(true);
		rvList.setItemAnimator(null);

		rvList.setAdapter(new ChoiceListAdapter(context, choiceList));

		tv_cancel_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only clears popUpObj and closes the dialog, leaving the stored value as
				// it was.
				popUpObj = null;

				//팝업창 없애기
				AppUtils.dismissDialogSafely(mAlertDialog);
			}
		});

		tv_setting_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//최종 결과값
				int result = 1;
				// The result starts at 1, so bit 0 is always set, and each checked item i adds
				// 2^(i+1). Checking the first and third items gives 1+2+8=11. The double from
				// Math.pow is narrowed back to int by the compound assignment.
				for (int i = 0; i < choiceList.size(); i++) {
					if (choiceList.get(i).isChecked()) {
						result += Math.pow((double) 2, (double) (i + 1));
					}
				}

				preferenceManager.putInt("setting_pref", context.getString(R.string.setting_trainer_guide_voice_i), result);

				//팝업창 없애기
				AppUtils.dismissDialogSafely(mAlertDialog);
			}
		});

		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setView(layout);
		dialog.setCancelable(true);
		// Assigned before any button can be tapped; the button listeners read mAlertDialog when
		// clicked to close this dialog.
		mAlertDialog = dialog.create();
		mAlertDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});

		mAlertDialog.show();

	}

	/**
	 * Banner popup: tapping the image reports the banner and closes the popup, and showing it
	 * reports exposure.
	 */
	public void showBannerPopup(BannerObject obj, String showPopupKey, OnDismissListener onDismiss, BannerListener listener) {
		try {
			dialogBannerPopup = new Dialog(context);
			dialogBannerPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.dlg_ad, null);

			dialogBannerPopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			LinearLayout popup_ll = view.findViewById(R.id.event_popup_ll);
			ImageView popup_iv = view.findViewById(R.id.event_popup_iv);

			Button popup_exit_bt = view.findViewById(R.id.event_popup_exit_bt);
			CheckBox popup_cb = view.findViewById(R.id.event_popup_cb);
			TextView popup_tv = view.findViewById(R.id.event_popup_tv);

			popup_tv.setText(getLocalizedText(context, 213));
			Glide.with(context).load(obj.getImageUrl()).into(popup_iv);

			popup_iv.setOnClickListener(v -> {
				if (listener != null)
					listener.onBannerClick(obj);

				AppUtils.dismissDialogSafely(dialogBannerPopup);
			});

			popup_exit_bt.setOnClickListener(v -> AppUtils.dismissDialogSafely(dialogBannerPopup));
			// Saves the current time or 0 under showPopupKey as soon as the box is toggled,
			// whether or not the popup then closes.
			popup_cb.setOnCheckedChangeListener((compoundButton, b) -> {
				if (b) {
					long now = System.currentTimeMillis(); // 현재시간 받아오기
					preferenceManager.putLong("setting_pref", showPopupKey, now); // 해당 setting에 현재시간을 지정
				} else {
					preferenceManager.putLong("setting_pref", showPopupKey, 0L);
				}
			});

			dialogBannerPopup.setTitle(null);
			// Cannot be cancelled, so only the exit button or an image tap closes it.
			dialogBannerPopup.setCancelable(false);

			dialogBannerPopup.setContentView(view);
			dialogBannerPopup.setOnDismissListener(onDismiss);
			dialogBannerPopup.setOnShowListener(dialog -> {
				if (listener != null)
					listener.onBannerExposed(obj);
			});

			dialogBannerPopup.show();
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	public void dismissBannerPopup() {
		if (dialogBannerPopup != null) {
			if (dialogBannerPopup.isShowing())
				dialogBannerPopup.dismiss();
			// Cleared even when the dialog was not showing, so the next showBannerPopup starts
			// from a fresh field.
			dialogBannerPopup = null;
		}
	}

	public void dismissPermissionDialog() {
		AppUtils.dismissDialogSafely(dialogPermission);
	}

	/**
	 * 권한설정 Popup
	 *
	 * @param metrics      - DisplayMetrics
	 * @param callBack     - ButtonCallback
	 * @param backCallBack - BackCallBack
	 */
	public void showPermissionDialog(DisplayMetrics metrics, ButtonCallback callBack, BackCallBack backCallBack) {
		// Permission explainer sized to 74% by 55% of the given metrics, with 24 dp padding on
		// every side.
		dialogPermission = new Dialog(context);
		dialogPermission.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_permission, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (metrics.widthPixels * 0.74f), (int) (metrics.heightPixels * 0.55f));
		view.findViewById(R.id.popup_ll).setLayoutParams(params);

		// 24dp 패딩 적용
		view.findViewById(R.id.popup_ll).setPadding((int) AppUtil.dpToPx(context, 24f), (int) AppUtil.dpToPx(context, 24f), (int) AppUtil.dpToPx(context, 24f), (int) AppUtil.dpToPx(context, 24f));
		dialogPermission.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView tvTitlePermission = view.findViewById(R.id.tvPermissionTitle);
		tvTitlePermission.setText(getLocalizedText(context, 901));
		TextView tvContentPermission = view.findViewById(R.id.tvPermissionContent);
		tvContentPermission.setText(getLocalizedText(context, 902));

		TextView tvPermissionActivityTitle = view.findViewById(R.id.tvPermission);
		tvPermissionActivityTitle.setText(getLocalizedText(context, 903));
		TextView tvPermissionActivityContent = view.findViewById(R.id.tvPermissionDescription);
		tvPermissionActivityContent.setText(getLocalizedText(context, 904));

		TextView tvPermission1LocationTitle = view.findViewById(R.id.tvPermission1);
		tvPermission1LocationTitle.setText(getLocalizedText(context, 905));
		TextView tvPermission1LocationContent = view.findViewById(R.id.tvPermission1Description);
		tvPermission1LocationContent.setText(getLocalizedText(context, 906));

		TextView tvPermission2LocationTitle = view.findViewById(R.id.tvPermission2);
		tvPermission2LocationTitle.setText(getLocalizedText(context, 907));
		TextView tvPermission2LocationContent = view.findViewById(R.id.tvPermission2Description);
		tvPermission2LocationContent.setText(getLocalizedText(context, 908));

		TextView tvPermission3ExternalStorageTitle = view.findViewById(R.id.tvPermission3);
		tvPermission3ExternalStorageTitle.setText(getLocalizedText(context, 909));
		TextView tvPermission3ExternalStorageContent = view.findViewById(R.id.tvPermission3Description);
		tvPermission3ExternalStorageContent.setText(getLocalizedText(context, 910));

		TextView tvSelectPermissionPostNotificationsTitle = view.findViewById(R.id.tvPermissionSelect);
		tvSelectPermissionPostNotificationsTitle.setText(getLocalizedText(context, 912));
		TextView tvSelectPermissionPostNotificationsContent = view.findViewById(R.id.tvPermissionSelectDescription);
		tvSelectPermissionPostNotificationsContent.setText(getLocalizedText(context, 913));

		TextView tvSelectPermissionBluetoothScanTitle = view.findViewById(R.id.tvPermissionSelect1);
		tvSelectPermissionBluetoothScanTitle.setText(getLocalizedText(context, 914));
		TextView tvSelectPermissionBluetoothScanContent = view.findViewById(R.id.tvPermissionSelect1Description);
		tvSelectPermissionBluetoothScanContent.setText(getLocalizedText(context, 915));

		TextView tvSelectPermission2BluetoothConnectTitle = view.findViewById(R.id.tvPermissionSelect2);
		tvSelectPermission2BluetoothConnectTitle.setText(getLocalizedText(context, 916));
		TextView tvSelectPermission2BluetoothConnectContent = view.findViewById(R.id.tvPermissionSelect2Description);
		tvSelectPermission2BluetoothConnectContent.setText(getLocalizedText(context, 917));

		TextView tvSelectPermission3ExecuteServerTitle = view.findViewById(R.id.tvPermissionSelect3);
		tvSelectPermission3ExecuteServerTitle.setText(getLocalizedText(context, 918));
		TextView tvSelectPermission3ExecuteServerContent = view.findViewById(R.id.tvPermissionSelect3Description);
		tvSelectPermission3ExecuteServerContent.setText(getLocalizedText(context, 919));

		Button btnPermission = view.findViewById(R.id.btnPermission);
		btnPermission.setText(getLocalizedText(context, 1));
		btnPermission.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.dismissDialogSafely(dialogPermission);
				if (null != callBack) {
					// After closing the permission dialog, callBack receives mAlertDialog, which
					// is the last AlertDialog this instance built, not dialogPermission.
					callBack.onPositive(mAlertDialog);
				}
			}
		});

		NestedScrollView nScrollView = view.findViewById(R.id.nScrollView);
		nScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

				// 스크롤이 끝까지 도달한 경우
				if (!v.canScrollVertically(1)) {
					View viewGradation = view.findViewById(R.id.viewGradation);
					viewGradation.setVisibility(View.GONE); // 그라데이션 숨김

				} else { // 스크롤 중간에 있는 경우
					View viewGradation = view.findViewById(R.id.viewGradation);
					viewGradation.setVisibility(View.VISIBLE); // 그라데이션 게시
				}
			}
		});

		dialogPermission.setCancelable(false);
		dialogPermission.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				// The dialog cannot be cancelled, so back is handled here. A back release
				// dismisses it, calls backCallBack if one is given, and returns true in every case
				// to consume the event.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
					dialog.dismiss();
					if (null != backCallBack) {
						for (int key : _mapDuplicate.keySet()) {
							if (_mapDuplicate.get(key) == dialog) {
								_mapDuplicate.remove(key);
								break;
							}
						}
						backCallBack.doBackKeyClick();
						return true;
					}
					return true;
				}

				return false;
			}
		});

		dialogPermission.setContentView(view);
		dialogPermission.show();
	}
}

/*
 * Implements a running-diary panel where the user rates a run and records weather and temperature,
 * shoes, companions and a memo, keeping each choice in a field of the view. The constructor loads
 * the user, unit setting and shoe list before inflating the layout, so every update method can
 * already read those fields. Tapping a row goes through onClick to a bottom-sheet dialog that
 * edits a working copy and writes back to the fields only when the positive button is pressed.
 * After each confirmed change the view refreshes its icon and text and reports the new value to an
 * optional DiaryListener. Public getters and setters let a host read the values or load saved
 * ones.
 */
package com.lorrario.rundayfree.ui.main.record.dairy.view.component;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.MintyDatabaseManager;
import com.lorrario.rundayfree.db.table.Shoes;
import com.lorrario.rundayfree.db.table.User;
import com.lorrario.rundayfree.dialog.popup.PopupManager;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.RunDayFriendsInfo;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.RunDayTrainingFriendsInfo;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.GetFriendsListRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.GetFriendsListResponse;
import com.lorrario.rundayfree.util.ShoesUtil;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import http.ApiCall;
import http.ApiCallback;
import http.ApiResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import friend.FriendsAdapter;
import friend.SelectedFriendsAdapter;

import person.PersonInfo;

import listener.ItemCheckedListener;

import core.UserDatabaseHelper;
import core.LanguageType;
import core.StyleableAttrs;

import api.ApiClient;

import shoes.ShoesListAdapter;

public class ExerciseDairyView extends FrameLayout implements View.OnClickListener {

	/**
	 * 선택된 친구 목록과 같은 id를 가진 친구들을 모두 체크해준다.
	 */
	private void markSelectedFriends(List<PersonInfo> rtList, List<PersonInfo> dtList) {
		// Each selected friend is matched by id against the freshly loaded list and the break
		// stops at the first match, so a duplicate id in rtList leaves later copies unchecked; an
		// empty dtList changes nothing.
		for (PersonInfo selectedFriend : dtList)
			for (PersonInfo friend : rtList)
				if (selectedFriend.getId() == friend.getId()) {
					friend.setChecked(true);
					break;
				}
	}

	private void updateFriendText() {
		if (selectedFriends != null && selectedFriends.size() > 0) {
			// The count is written into the "{41}" placeholder of the resource string, so three
			// selected friends replace it with "3".
			friendText.setText(context.getString(R.string.text_5073).replace("{41}", "" + selectedFriends.size()));
		} else if (mode == modeRecord) {
			// With nothing selected, record mode still shows the count form with "0", while normal
			// mode uses a separate string.
			friendText.setText(context.getString(R.string.text_5073).replace("{41}", "0"));
		} else {
			friendText.setText(context.getString(R.string.text_5072));
		}
	}

	private void updateMemoText() {
		// An empty memo shows a resource string in its place, so the field is never blank on
		// screen.
		memoText.setText(StringUtil.isEmpty(memo) ? context.getString(R.string.text_5077) : memo);
	}

	private void updateShoesIcon() {
		int resId = selectedShoes != null
				? R.drawable.img_select_running_shoes : R.drawable.img_select_running_shoes_non;
		shoesIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
	}

	private void updateShoesText() {
		// No shoes selected shows one of two resource strings depending on mode; otherwise
		// ShoesUtil supplies the displayed name.
		if (selectedShoes == null) {
			if (mode == modeRecord) {
				shoesText.setText(R.string.text_5079);
			} else {
				shoesText.setText(R.string.text_72);
			}
		} else {
			shoesText.setText(ShoesUtil.getShoesName(getContext(), selectedShoes));
		}
	}

	/**
	 * Builds a new list holding the same PersonInfo objects, so adding or removing entries in the
	 * dialog leaves selectedFriends untouched until the positive button replaces it.
	 */
	private List<PersonInfo> copySelectedFriends() {
		List<PersonInfo> copyList = new ArrayList<>();
		if (selectedFriends != null && selectedFriends.size() > 0) {
			for (PersonInfo info : selectedFriends)
				copyList.add(info);
		}
		return copyList;
	}

	private void updateWeatherIcon() {
		int resId;
		// -1 means no weather chosen; 0 to 4 match the tags of the weather dialog's check boxes,
		// and any other value falls to the default drawable.
		switch (weather) {
		case -1:
			resId = R.drawable.img_select_weather_non;
			break;
		case 0:
			resId = R.drawable.img_weather_sun_selected;
			break;
		case 1:
			resId = R.drawable.img_weather_moon_selected;
			break;
		case 2:
			resId = R.drawable.img_weather_cloud_selected;
			break;
		case 3:
			resId = R.drawable.img_weather_rain_selected;
			break;
		case 4:
			resId = R.drawable.img_weather_snow_selected;
			break;
		default:
			resId = R.drawable.img_select_weather;
			break;
		}

		weatherIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
	}

	private void updateTemperatureText() {
		// Temperatures below -99 mark "not set" (the initial and cleared value is -999), and only
		// the unit suffix is shown after a dash; 25 shows as "25" followed by the suffix.
		if (temperature >= -99) {
			weatherText.setText(temperature + context.getString(R.string.text_5067));
		} else {
			weatherText.setText("-" + context.getString(R.string.text_5067));
		}
	}

	/**
	 * The dialog edits a separate EditText seeded with the current memo, so cancelling leaves memo
	 * unchanged.
	 */
	private void showMemoDialog() {
		final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dlg_memo, null);
		final EditText text = view.findViewById(R.id.etMemo);
		text.setText(memo);
		Button cancel = view.findViewById(R.id.btnNegative);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				CommonUtil.dismissDialog(dialog);
			}
		});
		Button button = view.findViewById(R.id.btnPositive);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Trimming means input made of only spaces is stored as an empty memo and then
				// shows the empty-memo string.
				memo = text.getText().toString().trim();
				updateMemoText();
				CommonUtil.dismissDialog(dialog);
				if (listener != null) listener.onMemoChanged(getStrMemo());
			}
		});

		dialog.setContentView(view);
		dialog.show();
		CommonUtil.showDialog(dialog);
	}

	private void showShoesDialog() {
		// tempShoes holds the in-dialog choice so selectedShoes changes only on the positive
		// button; every way out of the dialog resets tempShoes to null.
		tempShoes = selectedShoes;
		int currentId = 0;
		if (tempShoes != null) {
			// The adapter's highlight and the toggle below use getId(), while getSelectShoesId and
			// findShoesById use getShoesId().
			currentId = tempShoes.getId();
		}

		final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dlg_shoes, null);

		ListView listView = view.findViewById(R.id.lvShoes);
		TextView sView = view.findViewById(R.id.tvShoesEmpty);

		// With no shoes loaded, the list is hidden and the empty-state text shown, so confirming
		// can only clear the selection.
		if (shoesList != null && shoesList.size() > 0) {
			final ShoesListAdapter adapter = new ShoesListAdapter(context, shoesList, currentId, useMiles, true);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					Shoes shoes = shoesList.get(i);
					// Tapping the highlighted pair again deselects it (selected id 0), giving a
					// toggle rather than a forced choice.
					if (tempShoes != null && tempShoes.getId() == shoes.getId()) {
						tempShoes = null;
						adapter.setSelectedId(0);
					} else {
						tempShoes = shoes;
						adapter.setSelectedId(shoes.getId());
					}
					adapter.notifyDataSetChanged();
				}
			});
		} else {
			listView.setVisibility(View.GONE);
			sView.setVisibility(View.VISIBLE);
		}

		Button negative = view.findViewById(R.id.btnNegative);
		negative.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tempShoes = null;
				CommonUtil.dismissDialog(dialog);
			}
		});
		Button positive = view.findViewById(R.id.btnPositive);
		positive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copying tempShoes, possibly null, means a confirmed dialog with nothing
				// highlighted clears the shoes.
				selectedShoes = tempShoes;
				tempShoes = null;
				updateShoesIcon();
				updateShoesText();
				CommonUtil.dismissDialog(dialog);
				if (listener != null) listener.onShoesChanged(getSelectShoesId());
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				tempShoes = null;
			}
		});
		dialog.setContentView(view);
		dialog.show();
		CommonUtil.showDialog(dialog);
	}

	private void showWeatherDialog() {
		final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dlg_weather, null);

		// Every CheckBox child of llWeather carries an integer tag parsed as its weather code;
		// non-CheckBox children are skipped.
		LinearLayout weatherLayout = view.findViewById(R.id.llWeather);
		int count = weatherLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = weatherLayout.getChildAt(i);
			if (child instanceof CheckBox) {
				final CheckBox checkBox = (CheckBox) child;
				// The stored weather is checked before the listener is attached below, so
				// restoring it fires no callback and only records selectedWeatherBox.
				if (weather > -1 && weather == Integer.parseInt(checkBox.getTag().toString())) {
					checkBox.setChecked(true);
					selectedWeatherBox = checkBox;
				}
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Gives single selection across the check boxes. Choosing box B while A is
						// selected calls A.setChecked(false), which re-enters this listener for A
						// and, since A matches selectedWeatherBox, sets it to null; control then
						// returns and sets it to B. Tapping the selected box again unchecks it and
						// leaves nothing selected.
						if (selectedWeatherBox != null) {
							if (selectedWeatherBox.getId() == buttonView.getId()) {
								selectedWeatherBox = null;
							} else {
								selectedWeatherBox.setChecked(false);
								selectedWeatherBox = (CheckBox) buttonView;
							}
						} else {
							selectedWeatherBox = (CheckBox) buttonView;
						}
					}
				});
			}
		}

		final EditText temperatureText = view.findViewById(R.id.etTemperature);
		// A stored temperature below -99 (unset) leaves the field empty instead of showing -999.
		String temperature = this.temperature >= -99 ? "" + this.temperature : "";
		temperatureText.setText(temperature);
		temperatureText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// For text StringUtil does not treat as numeric, a leading minus allows a width of
				// 3 ems and anything else 2.
				if (!StringUtil.isNumeric(s)) {
					if (s.toString().charAt(0) == '-') {
						temperatureText.setMaxEms(3);
					} else {
						temperatureText.setMaxEms(2);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		Button negative = view.findViewById(R.id.btnNegative);
		negative.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedWeatherBox = null;
				CommonUtil.dismissDialog(dialog);
			}
		});
		Button positive = view.findViewById(R.id.btnPositive);
		positive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Weather resets to -1 first, so confirming with no box checked stores "no
				// weather".
				weather = -1;
				if (selectedWeatherBox != null) {
					weather = Integer.parseInt(selectedWeatherBox.getTag().toString());
					selectedWeatherBox = null;
				}
				updateWeatherIcon();

				String temp = temperatureText.getText().toString().trim();
				// An empty field or a lone minus sign stores -999, the unset value that
				// updateTemperatureText shows as a dash.
				if (StringUtil.isEmpty(temp) || temp.equals("-")) {
					ExerciseDairyView.this.temperature = -999;
				} else {
					// Any other text goes straight to Integer.parseInt, so it must be a whole
					// number in int range.
					ExerciseDairyView.this.temperature = Integer.parseInt(temp);
				}
				updateTemperatureText();
				CommonUtil.dismissDialog(dialog);
				if (listener != null) listener.onWeatherChanged(getiWeather(), getiTemperature());
			}
		});

		// Clearing selectedWeatherBox on every dismissal keeps a stale box from a closed dialog
		// from being used when the dialog opens again.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				selectedWeatherBox = null;
			}
		});
		dialog.setContentView(view);
		dialog.show();
		CommonUtil.showDialog(dialog);
	}

	private void showFriendsDialog(final List<PersonInfo> rtList) {
		// dtList is the working selection for this dialog: selected friends drawn from a copy,
		// with matching entries in the fetched list marked checked.
		final List<PersonInfo> dtList = copySelectedFriends();
		markSelectedFriends(rtList, dtList);

		final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dlg_together_people, null);

		final SelectedFriendsAdapter dtAdapter = new SelectedFriendsAdapter(getContext(), dtList);
		final FriendsAdapter rtAdapter = new FriendsAdapter(getContext(), rtList);

		final TextView countText = view.findViewById(R.id.tvFriendCount);
		// countText always mirrors dtList.size(), and each add or remove below rewrites it.
		countText.setText("" + dtList.size());

		final EditText text = view.findViewById(R.id.etFriendNickname);
		final ImageView clearButton = view.findViewById(R.id.ivRemoveFriendNickname);

		text.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the search box, by typing or the clear button, restores the full list;
				// a non-empty query filters only when the search key is pressed.
				if (s.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.GONE);
					filterFriends(rtList, rtAdapter, "");
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					CommonUtil.hideKeyboard(getContext(), text);
					filterFriends(rtList, rtAdapter, text.getText().toString().trim());
					return true;
				}
				return false;
			}
		});
		clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				text.setText("");
				filterFriends(rtList, rtAdapter, "");
			}
		});

		final RecyclerView dtRecyclerView = view.findViewById(R.id.rvSelectFriends);
		dtRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
		dtRecyclerView.setAdapter(dtAdapter);
		// Unchecking a chip in the horizontal selected list removes it from dtList, then finds the
		// friend with the same id in rtList and sets its check state so both lists agree.
		dtAdapter.setOnItemCheckedListener(new ItemCheckedListener<PersonInfo>() {
			@Override
			public void onCheckedChanged(PersonInfo item, boolean isChecked) {
				int dtPosition = dtAdapter.indexOf(item);
				if (dtPosition > -1) {
					dtList.remove(dtPosition);
					dtAdapter.notifyItemRemoved(dtPosition);
				}

				for (PersonInfo friend : rtList)
					if (friend.getId() == item.getId()) {
						friend.setChecked(isChecked);
						rtAdapter.notifyDataSetChanged();
						break;
					}

				countText.setText("" + dtList.size());
			}
		});

		RecyclerView rtRecyclerView = view.findViewById(R.id.rvFriends);
		TextView rEmpty = view.findViewById(R.id.tvFriendEmpty);
		if (rtList != null && rtList.size() > 0) {
			rtRecyclerView.setAdapter(rtAdapter);
			// While a finger is down on the friends list, the parent is asked not to intercept
			// touches, so the list can scroll inside the bottom sheet; the event is then passed to
			// the list itself and consumed.
			rtRecyclerView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						v.getParent().requestDisallowInterceptTouchEvent(true);
						break;
					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
					}
					v.onTouchEvent(event);
					return true;
				}
			});
			rtAdapter.setOnItemCheckedListener(new ItemCheckedListener<PersonInfo>() {
				@Override
				public void onCheckedChanged(PersonInfo item, boolean isChecked) {
					// A newly checked friend goes to the front of dtList and the selected row
					// scrolls to show it; unchecking removes the same object by its position in
					// the adapter.
					if (isChecked) {
						dtList.add(0, item);
						dtAdapter.notifyItemInserted(0);
						dtRecyclerView.scrollToPosition(0);
					} else {
						int dtPosition = dtAdapter.indexOf(item);
						if (dtPosition > -1) {
							dtList.remove(dtPosition);
							dtAdapter.notifyItemRemoved(dtPosition);
						}
					}
					countText.setText("" + dtList.size());
				}
			});
		} else {
			rtRecyclerView.setVisibility(View.GONE);
			rEmpty.setVisibility(View.VISIBLE);
		}

		Button cancel = view.findViewById(R.id.btnNegative);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtil.dismissDialog(dialog);
			}
		});
		Button button = view.findViewById(R.id.btnPositive);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog's working list becomes selectedFriends itself, so later dialogs start
				// from a copy of it.
				selectedFriends = dtList;
				updateFriendIcon();
				updateFriendText();
				CommonUtil.dismissDialog(dialog);
				if (listener != null) listener.onFriendsSelected(getSelectFriendList());
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface v) {

			}
		});
		dialog.setContentView(view);
		dialog.show();
		CommonUtil.showDialog(dialog);
	}

	/**
	 * Mode values read from the exerciseDairy styleable attribute; record mode changes the
	 * empty-state texts of friends and shoes.
	 */
	final int modeNormal = 0;
	final int modeRecord = 1;

	/**
	 * Weather codes matching the check box tags and the cases in updateWeatherIcon.
	 */
	final int weatherSun = 0;
	final int weatherMoon = 1;
	final int weatherCloud = 2;
	final int weatherRain = 3;
	final int weatherSnow = 4;

	IndicatorSeekBar evaluationSeekBar;
	String[] evaluationValues;
	TextView evaluationText;
	/**
	 * -1 until the user touches the seek bar or a caller sets a value; otherwise an index into
	 * evaluationValues.
	 */
	int evaluationIndex;

	ImageView weatherIcon;
	LinearLayout weatherLayout;
	TextView weatherText;
	/**
	 * weather uses -1 for none and 0 to 4 for a choice; temperature uses -999 for unset, and any
	 * value below -99 counts as unset.
	 */
	int weather, temperature;
	CheckBox selectedWeatherBox;

	LinearLayout shoesLayout;
	ImageView shoesIcon;
	TextView shoesText;
	List<Shoes> shoesList;
	/**
	 * tempShoes exists only while the shoes dialog is open; selectedShoes is the confirmed choice
	 * or null.
	 */
	Shoes tempShoes, selectedShoes;
	boolean useMiles;

	LinearLayout friendLayout;
	ImageView friendIcon;
	TextView friendText;
	List<PersonInfo> selectedFriends;

	TextView memoText;
	String memo;

	int mode;
	Context context;
	Activity activity;
	UserDatabaseHelper userManager;
	LanguageType prefManager;
	MintyDatabaseManager databaseManager;
	User user;
	DiaryListener listener;

	/**
	 * Needs an Activity as its context, because initFields casts it and the friends request checks
	 * whether it is finishing.
	 */
	public ExerciseDairyView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void initEvaluation(View view) {
		// The seek bar starts at progress 0 with the tick thumb and no result text, the look used
		// for "not rated" (evaluationIndex -1).
		evaluationValues = getResources().getStringArray(R.array.evaluation_value);

		evaluationText = view.findViewById(R.id.tvEvaluationResult);
		evaluationText.setVisibility(View.GONE);

		evaluationSeekBar = view.findViewById(R.id.evaluationSeekbar);
		evaluationSeekBar.setProgress(0);
		evaluationSeekBar.setThumbDrawable(ContextCompat.getDrawable(getContext(), R.drawable.seekbar_tick));
		evaluationSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
			@Override
			public void a(IndicatorSeekBar seekBar) {
				if (evaluationText.getVisibility() != View.VISIBLE) {
					evaluationSeekBar.setThumbDrawable(ContextCompat.getDrawable(getContext(), R.drawable.seekbar_thumb));
					evaluationText.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void b(IndicatorSeekBar seekBar) {
				// Reports the current evaluationIndex to the listener.
				if (listener != null) listener.onEvaluationChanged(getiEvaluation());
			}

			@Override
			public void onSeeking(SeekParams seekParams) {
				// Copies seekParams.e into evaluationIndex and uses it directly as an index into
				// the evaluation_value array, so the bar's positions must not exceed that array.
				evaluationIndex = seekParams.e;
				evaluationText.setText(evaluationValues[evaluationIndex]);
			}
		});
	}

	private void initFriend(View view) {
		friendLayout = view.findViewById(R.id.llFriendRunner);
		friendLayout.setOnClickListener(this::onClick);
		friendIcon = view.findViewById(R.id.ivFriendRunner);
		friendText = view.findViewById(R.id.tvFriendRunner);

		updateFriendIcon();
		updateFriendText();
	}

	private void initMemo(View view) {
		memoText = view.findViewById(R.id.tvMemo);
		memoText.setOnClickListener(this::onClick);

		updateMemoText();
		memoText.setMovementMethod(new ScrollingMovementMethod());
		// Stops the parent from intercepting touches so the memo scrolls inside its own box;
		// returning false lets the click that opens the memo dialog still reach the view.
		memoText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				view.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	}

	private void initShoes(View view) {
		shoesLayout = view.findViewById(R.id.llShoes);
		shoesLayout.setOnClickListener(this::onClick);
		shoesIcon = view.findViewById(R.id.ivShoes);
		shoesText = view.findViewById(R.id.tvShoes);

		updateShoesIcon();
		updateShoesText();
	}

	private void initWeather(View view) {
		weatherLayout = view.findViewById(R.id.llWeather);
		weatherLayout.setOnClickListener(this::onClick);
		weatherIcon = view.findViewById(R.id.ivWeather);
		weatherText = view.findViewById(R.id.tvWeather);

		updateWeatherIcon();
		updateTemperatureText();
	}

	private List<Shoes> getShoesList() {
		// Loads the user's shoes from the database and orders them newest first: the comparator
		// sorts parsed registration dates ascending with empty dates first, and the reverse then
		// puts empty-dated pairs last.
		List<Shoes> list = databaseManager.getAllObjectShoes(user.getUserId());
		if (list != null) {
			Collections.sort(list, new Comparator<Shoes>() {
				final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				@Override
				public int compare(Shoes s1, Shoes s2) {
					try {
						if (s1.getRegDate().equals("") && s2.getRegDate().equals(""))
							return 0;
						if (s1.getRegDate().equals(""))
							return -1;
						if (s2.getRegDate().equals(""))
							return 1;
						return dateFormat.parse(s1.getRegDate()).compareTo(dateFormat.parse(s2.getRegDate()));
					} catch (ParseException e) {
						// A date not in "yyyy-MM-dd HH:mm:ss" form aborts the sort with an
						// IllegalArgumentException wrapping the ParseException.
						throw new IllegalArgumentException(e);
					}
				}
			});
			Collections.reverse(list);

			Iterator<Shoes> shoesIterator = list.iterator();
			while (shoesIterator.hasNext()) {
				Shoes shoes = shoesIterator.next();
				// Entries with a shoes id below 1 are dropped after sorting, so only pairs with a
				// positive id can be shown or found by findShoesById.
				if (shoes.getShoesId() < 1) {
					shoesIterator.remove();
				}
			}
		}

		return list;
	}

	/**
	 * Linear search of the loaded list by shoes id; returns null for an empty list or an id not
	 * present.
	 */
	private Shoes findShoesById(long shoesId) {
		if (shoesList == null || shoesList.isEmpty())
			return null;

		for (Shoes shoes : shoesList) {
			if (shoes.getShoesId() == shoesId)
				return shoes;
		}

		return null;
	}

	private void init(Context context, AttributeSet attrs) {
		// Fields must be set before the views are inflated, because each init step calls update
		// methods that read weather, temperature, shoes, friends and memo.
		initFields(context, attrs);
		inflateViews();
	}

	private void inflateViews() {
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with attachToRoot false and added by hand, so the layout becomes this
		// FrameLayout's only child.
		View layout = layoutInflater.inflate(R.layout.view_exercise_dairy, this, false);
		addView(layout);

		initEvaluation(layout);
		initWeather(layout);
		initShoes(layout);
		initFriend(layout);
		initMemo(layout);
	}

	/**
	 * 친구 목록을 받아와 친구 선택 다이얼로그를 띄운다.
	 */
	private void requestFriendsList() {
		final List<PersonInfo> rtList = new ArrayList<>();
		// The request is built from the logged-in user's sequence, access token and nickname
		// loaded in initFields.
		GetFriendsListRequest request = new GetFriendsListRequest(context, user.getLSeq(), user.getAccessToken(), user.getNickName());
		ApiClient.getInstance(context).getFriendsList(request, new ApiCallback<GetFriendsListResponse>() {
			@Override
			public void onResponse(ApiCall<GetFriendsListResponse> call, ApiResponse<GetFriendsListResponse> response) {
				// Training friends, regular friends and secret friends are merged into one list in
				// that order; a response that is not a success shows nothing.
				if (response.body().isSuccess()) {
					final List<RunDayTrainingFriendsInfo> dtList = response.body().trainingFriendsList;
					final List<RunDayFriendsInfo> rList = response.body().friendsList;
					final List<RunDayFriendsInfo> mList = response.body().secretFriendsList;
					if (dtList != null && dtList.size() > 0) {
						for (RunDayTrainingFriendsInfo item : dtList) {
							rtList.add(new PersonInfo(item.getUID(), item.getProfileImage(), item.getNickname()));
						}
					}
					if (rList != null && rList.size() > 0) {
						for (RunDayFriendsInfo item : rList) {
							rtList.add(new PersonInfo(item.getUID(), item.getProfileImage(), item.getNickname()));
						}
					}
					if (mList != null && mList.size() > 0) {
						for (RunDayFriendsInfo item : mList) {
							rtList.add(new PersonInfo(item.getUID(), item.getProfileImage(), item.getNickname()));
						}
					}
					// The dialog is shown only while the activity is not finishing, since a bottom
					// sheet needs a live window.
					if (!activity.isFinishing())
						showFriendsDialog(rtList);
				}
			}

			@Override
			public void onFailure(ApiCall<GetFriendsListResponse> call, Throwable t) {
				final PopupManager popupManager = new PopupManager(context);
				// Any network failure shows a prebuilt popup from PopupManager and opens no
				// dialog.
				popupManager.createDialog(21, null, null).show();
			}
		});
	}

	private void initFields(Context context, AttributeSet attrs) {
		this.context = context;
		this.activity = (Activity) context;
		userManager = UserDatabaseHelper.getInstance(context);
		prefManager = LanguageType.getInstance(context);
		databaseManager = MintyDatabaseManager.getInstance(context);
		user = userManager.getUser();

		if (attrs != null) {
			// Without attributes, or without this attribute, mode stays at modeNormal (0).
			mode = context.obtainStyledAttributes(attrs, StyleableAttrs.exerciseDairy).getInt(0, modeNormal);
		}

		// The distance unit preference uses "1" for miles; any other value, including the "0"
		// default, means kilometres and is passed to the shoes list adapter.
		useMiles = prefManager.getString("setting_pref",
				context.getString(R.string.setting_distance_unit), "0").equals("1");

		// Starting values mean "nothing entered": no evaluation, no weather, unset temperature, no
		// friends and an empty memo.
		evaluationIndex = -1;

		weather = -1;
		temperature = -999;

		shoesList = getShoesList();
		selectedFriends = new ArrayList<>();
		memo = "";
	}

	private void updateFriendIcon() {
		int resId = selectedFriends != null && selectedFriends.size() > 0
				? R.drawable.img_select_friends : R.drawable.img_select_friends_non;
		friendIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
	}

	public DiaryListener getDiaryListener() {
		return listener;
	}

	public List<PersonInfo> getSelectFriendList() {
		return selectedFriends;
	}

	public Shoes getSelectShoes() {
		return selectedShoes;
	}

	public long getSelectShoesId() {
		// Returns 0 when no shoes are selected, the same value setSelectShoes treats as "keep
		// current choice".
		return selectedShoes == null ? 0 : selectedShoes.getShoesId();
	}

	public String getStrMemo() {
		return memo;
	}

	public int getiEvaluation() {
		return evaluationIndex;
	}

	public int getiTemperature() {
		return temperature;
	}

	public int getiWeather() {
		return weather;
	}

	@Override
	public void onClick(View v) {
		// Shared click handler for the four clickable rows, dispatched by view id; the friends row
		// first fetches the friend list and opens its dialog only when the fetch succeeds.
		switch (v.getId()) {
		case R.id.llWeather:
			showWeatherDialog();
			break;
		case R.id.llFriendRunner:
			requestFriendsList();
			break;
		case R.id.llShoes:
			showShoesDialog();
			break;
		case R.id.tvMemo:
			showMemoDialog();
			break;
		}
	}

	public void setDiaryListener(DiaryListener listener) {
		this.listener = listener;
	}

	/**
	 * Stores the caller's list itself, which the friends dialog later copies, and refreshes the
	 * icon and count text.
	 */
	public void setSelectFriendList(List<PersonInfo> selectedFriends) {
		this.selectedFriends = selectedFriends;
		updateFriendIcon();
		updateFriendText();
	}

	public void setSelectShoes(long shoesId) {
		// An id of 0 or less keeps the current selection but still refreshes the views; a positive
		// id missing from shoesList clears the selection to null.
		if (shoesId > 0) {
			selectedShoes = findShoesById(shoesId);
		}

		updateShoesIcon();
		updateShoesText();
	}

	public void setStrMemo(String memo) {
		this.memo = memo;
		updateMemoText();
	}

	public void setiEvaluation(int index) {
		if (index > -1) {
			if (evaluationText.getVisibility() != View.VISIBLE) {
				evaluationSeekBar.setThumbDrawable(ContextCompat.getDrawable(getContext(), R.drawable.seekbar_thumb));
				evaluationText.setVisibility(View.VISIBLE);
			}

			// Indexes past the end clamp to the last evaluation label, so the text lookup below
			// cannot go out of range.
			if (index >= evaluationValues.length) {
				index = evaluationValues.length - 1;
			}

			// 눈금 간격에 따른 위치에 index * 2 만큼의 보정값을 더한다.
			int value = index * 2;
			// Integer division: with 5 ticks each step is 100 / 5 = 20, so index 3 gives 3 * 2 +
			// 20 * 3 = 66.
			value += (100 / evaluationSeekBar.getTickCount()) * index;
			evaluationSeekBar.setProgress(value);
			evaluationText.setText(evaluationValues[index]);
		} else {
			// A negative index returns to the unrated look: hidden text, progress 0 and the tick
			// thumb, without changing evaluationIndex.
			evaluationText.setVisibility(View.GONE);
			evaluationSeekBar.setProgress(0);
			evaluationSeekBar.setThumbDrawable(ContextCompat.getDrawable(getContext(), R.drawable.seekbar_tick));
		}
	}

	/**
	 * Values below -99 are shown as unset by updateTemperatureText.
	 */
	public void setiTemperature(int temperature) {
		this.temperature = temperature;
		updateTemperatureText();
	}

	/**
	 * The value is stored as given; codes outside -1 to 4 show the default weather icon.
	 */
	public void setiWeather(int weather) {
		this.weather = weather;
		updateWeatherIcon();
	}

	public void refreshShoesList() {
		// Only reloads the list used by the shoes dialog and findShoesById; the current selection
		// and its text are left as they are.
		shoesList = getShoesList();
	}

	public void filterFriends(List<PersonInfo> friendList, FriendsAdapter friendsAdapter, String query) {
		// Matches nicknames by case-insensitive substring; an empty query restores the full list.
		// The filtered list holds the same PersonInfo objects, so check states survive filtering.
		if (query.length() == 0) {
			friendsAdapter.setFriends(friendList);
		} else {
			List<PersonInfo> newRunningList = new ArrayList<>();
			for (int i = 0; i < friendList.size(); i++) {
				if (friendList.get(i).getNickname().toLowerCase().contains(query.toLowerCase())) {
					newRunningList.add(friendList.get(i));
				}
			}
			friendsAdapter.setFriends(newRunningList);
		}
		friendsAdapter.notifyDataSetChanged();
	}

	/**
	 * Callbacks fire only after a dialog's positive button or, for evaluation, from the seek bar
	 * listener; the setters never call them.
	 */
	public interface DiaryListener {
		void onFriendsSelected(List<PersonInfo> friendList);

		void onMemoChanged(String stringMemo);

		void onEvaluationChanged(int intEvaluation);

		void onWeatherChanged(int weather, int temperature);

		void onShoesChanged(long shoesId);
	}
}

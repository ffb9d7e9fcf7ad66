/*
 * Manages the user's running shoes: it lists them from the local database, lets the user mark one
 * as in use, add new ones and delete checked ones. On start it syncs with the server through
 * ShoesUtil when a network and the ConnectionChecker allow it, and otherwise builds the list from
 * local data. Either way, setupList creates the adapter that reloadShoes later refills, so
 * setupList must run first. A new shoe is saved locally first, then sent to the server, and the id
 * the server returns is written back to its row. Edit mode, tracked by the delete menu item's
 * visibility, turns on check boxes for deletion.
 */
package com.lorrario.rundayfree.ui.plan.ready.setting.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.analytics.AnalyticsTracker;
import com.lorrario.rundayfree.db.ContentValue;
import com.lorrario.rundayfree.db.table.Shoes;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.network.volley.NetworkManager;
import com.lorrario.rundayfree.network.volley.model.DeleteShoesResult;
import com.lorrario.rundayfree.network.volley.response.ShoesCreateResponse;
import com.lorrario.rundayfree.network.volley.response.ShoesDeleteListResponse;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.plan.ready.setting.adapter.ShoesListAdapter;
import com.lorrario.rundayfree.util.ConnectionChecker;
import com.lorrario.rundayfree.util.LocationUtil;
import com.lorrario.rundayfree.util.NetworkUtil;
import com.lorrario.rundayfree.util.ShoesUtil;
import com.lorrario.rundayfree.util.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ShoesSettingActivity extends BaseActivity {

	ShoesUtil syncHelper;
	ConnectionChecker connectionChecker;
	/**
	 * Newest-first list from loadSortedShoes; it is replaced on every load and read by item
	 * clicks, checked-id collection and the empty-state checks.
	 */
	List<Shoes> shoesList;

	ListView shoesListView;
	Button addButton;
	TextView emptyTextView;

	/**
	 * These stay null until onCreateOptionsMenu runs, which is why updateDeleteMenuVisibility
	 * guards against null.
	 */
	MenuItem syncMenuItem, editMenuItem, deleteMenuItem;
	ShoesListAdapter shoesAdapter;

	@Override
	protected boolean useTopBar() {
		return true;
	}

	@Override
	protected Activity useActivityStack() {
		return this;
	}

	@Override
	protected int setLayout() {
		return R.layout.shoes_act;
	}

	void initViews() {
		shoesListView = (ListView) findViewById(R.id.lvShoes);
		emptyTextView = (TextView) findViewById(R.id.tvShoesEmpty);
		addButton = (Button) findViewById(R.id.btShoesAdd);

		addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showAddShoesDialog();
			}
		});

		// A list must be built on both paths: a startup sync calls setupList whether it succeeds
		// or fails.
		if (NetworkUtil.isConnected(this) && connectionChecker.isAvailable())
			syncShoes(false);
		else
			setupList();

	}

	@Override
	public void onBackPressed() {
		// Always returns RESULT_OK, so the caller can refresh on any exit.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.text_441);

		connectionChecker = new ConnectionChecker(this, false);
		syncHelper = new ShoesUtil(this);

		setBackButton(true);
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.shoes_menu, menu);
		syncMenuItem = menu.findItem(R.id.shoes_menu_sync);
		editMenuItem = menu.findItem(R.id.shoes_menu_edit);
		deleteMenuItem = menu.findItem(R.id.shoes_menu_delete);

		// Without an available connection the sync item stays hidden; setEditMode applies the same
		// rule when it shows items again.
		if (!connectionChecker.isAvailable()) {
			syncMenuItem.setVisible(false);
		}
		updateDeleteMenuVisibility();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case android.R.id.home:
				// In edit mode, Home only leaves edit mode instead of closing the screen.
				if (isEditMode()) {
					setEditMode(false);
				}
				else {
					setResult(Activity.RESULT_OK);
					finish();
				}
				return false;
			case R.id.shoes_menu_sync:
				syncShoes(true);
				break;
			case R.id.shoes_menu_edit:
				setEditMode(true);
				break;
			case R.id.shoes_menu_delete:
				showDeleteConfirmDialog();
				break;
			default:
				break;
		}

		return false;
	}

	/**
	 * Only entries whose delete result equals 30000 are removed from the local database; any other
	 * code leaves the row in place.
	 */
	void removeDeletedShoes(List<DeleteShoesResult> resultList) {
		for (DeleteShoesResult res : resultList) {
			if (res.getDeleteResult() == 30000)
				dbManager.deleteShoes(res.getShoesUID());
		}
	}

	/**
	 * When reload is true (the sync menu), success refills the existing adapter and failure leaves
	 * the list untouched. When it is false (startup), setupList runs on both outcomes, since no
	 * adapter exists yet.
	 */
	void syncShoes(final boolean reload) {
		syncHelper.syncShoes(new ShoesUtil.SyncListener() {

			@Override
			public void onSuccess() {
				if (reload)
					reloadShoes();
				else
					setupList();
			}

			@Override
			public void onError() {
				if (!reload)
					setupList();
			}
		});
	}

	void showDeleteConfirmDialog() {
		popupManager.createDialog(10, new MaterialDialog.ButtonCallback() {
			@Override
			public void onNegative(AlertDialog dialog) {
				setEditMode(false);
				super.onNegative(dialog);
			}

			@Override
			public void onPositive(AlertDialog dialog) {
				// This call already deletes checked shoes that have no server id; only the server
				// ids come back here.
				List<Long> shoesIdList = collectCheckedIds();
				// With no server ids there is nothing to send, so the screen just leaves edit mode
				// and reloads to drop any local-only shoes just removed.
				if (shoesIdList.size() > 0) {
					AnalyticsTracker.logEvent("\ubc84\ud2bc\uc120\ud0dd", "\uc2e0\ubc1c_\uc0ad\uc81c");
					NetworkManager networkManager = new NetworkManager(ShoesSettingActivity.this);
					networkManager.deleteShoesList(user.getEmailAdress(),
									  user.getLSeq(),
									  user.getAccessToken(),
									  shoesIdList,
									  new NetworkManager.ResultCallback() {
										  @Override
										  public void onResult(Object object, int responseCode) {
											  if (object instanceof ShoesDeleteListResponse) {
												  ShoesDeleteListResponse res = (ShoesDeleteListResponse) object;
												  // On a failed response the screen stays in edit mode
												  // and the list is not reloaded.
												  if (res.isSuccess()) {
													  List<DeleteShoesResult> resultList = res.getDeleteResultList();
													  removeDeletedShoes(resultList);
													  setEditMode(false);
													  reloadShoes();
												  }
											  }
										  }
									  });
				}
				else {
					setEditMode(false);
					reloadShoes();
				}
				super.onPositive(dialog);
			}
		}).show();
	}

	void showAddShoesDialog() {
		final View dialogView = LayoutInflater.from(this).inflate(R.layout.dlg_shoes_add, null, false);
		final AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).show();

		final EditText nameEditText, distanceEditText;
		final TextView distanceTitle;
		Button negativeButton, positiveButton;
		nameEditText = (EditText) dialogView.findViewById(R.id.etName);
		distanceTitle = (TextView) dialogView.findViewById(R.id.tvDistanceTitle);
		distanceEditText = (EditText) dialogView.findViewById(R.id.etDistance);
		negativeButton = (Button) dialogView.findViewById(R.id.btnNegative);
		positiveButton = (Button) dialogView.findViewById(R.id.btnPositive);

		distanceTitle.setText(R.string.text_83);

		// The distance label uses text_83 by default and text_14 when metricUnit is true.
		if (metricUnit) {
			distanceTitle.setText(R.string.text_14);
		}

		nameEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String shoesText = s.toString();
				// The add button is enabled only for a non-blank name of at least two characters:
				// "a" disables it, "ab" enables it.
				if (StringUtil.isBlank(shoesText) == false && shoesText.length() > 0) {
					if (shoesText.length() >= 2) {
						positiveButton.setEnabled(true);
					}
					else {
						positiveButton.setEnabled(false);
					}
				}
				else {
					positiveButton.setEnabled(false);
				}
			}
		});
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

		positiveButton.findViewById(R.id.btnPositive).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsTracker.logEvent("\ubc84\ud2bc\uc120\ud0dd", "\uc2e0\ubc1c_\ucd94\uac00");
				String name = nameEditText.getText().toString();
				String distanceStr = distanceEditText.getText().toString();
				// An empty field or a lone "." keeps the base distance at "0.0". Metric input goes
				// through LocationUtil.convertDistance; other input is used as typed.
				String baseDistanceText = "0.0";

				if (!distanceStr.isEmpty() && !distanceStr.equals(".")) {
					if (metricUnit) {
						baseDistanceText = LocationUtil.convertDistance(Double.parseDouble(distanceStr));
					}
					else {
						baseDistanceText = distanceStr;
					}
				}

				// Locally unique id: "<device id>@<current time in ms>"
				String uutc = mAppData.getDeviceId() + "@" +
						String.valueOf(System.currentTimeMillis());
				// Same pattern that loadSortedShoes parses, so this shoe sorts by its creation
				// time.
				String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				final Shoes shoes;
				shoes = new Shoes(getCurrentUser(),
								  uutc,
								  dateString,
								  name,
								  Double.parseDouble(baseDistanceText));

				// The shoe is saved locally before any network call, so it exists even if the
				// upload fails. Until the server id is stored, its shoesId stays below 1.
				shoesList.add(shoes);
				dbManager.addObject(shoes);

				// The request is matched back by uutc; the server id is saved to the shoesId
				// column only when the response succeeds and echoes the same uutc.
				if (NetworkUtil.isConnected(ShoesSettingActivity.this) && connectionChecker.isAvailable()) {
					NetworkManager networkManager = new NetworkManager(ShoesSettingActivity.this);
					networkManager.createShoes(user.getEmailAdress(),
									 user.getLSeq(),
									 user.getAccessToken(),
									 shoes.getUutc(),
									 shoes.getName(),
									 shoes.getRegDate(),
									 shoes.getBaseDistance(),
									 0.0,
									 new NetworkManager.ResultCallback() {
										 @Override
										 public void onResult(Object object, int responseCode) {
											 if (object instanceof ShoesCreateResponse) {
												 ShoesCreateResponse response = (ShoesCreateResponse) object;
												 if (response.isSuccess() && uutc.equals(response.getUUTC())) {
													 ContentValue contentValue = new ContentValue();
													 contentValue.put("shoesId", response.getShoesUID());
													 dbManager.updateObject(shoes, shoes.getId(), contentValue);
												 }
												 // The list reloads after any create response,
												 // successful or not.
												 reloadShoes();
											 }
										 }
									 });
				}
				else {
					reloadShoes();
				}

				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

		// Opening the keyboard is delayed 100 ms after the dialog is shown, which gives the name
		// field a moment before showSoftInput is called.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toggleSoftInput(nameEditText, true);
			}
		}, 100);
	}

	/**
	 * Returns the InputMethodManager's result: showSoftInput when show is true, otherwise
	 * hideSoftInputFromWindow with HIDE_NOT_ALWAYS using the view's window token.
	 */
	public boolean toggleSoftInput(View v, boolean show) {
		boolean operationResult = false;
		InputMethodManager imm =
				(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			operationResult =
					imm.showSoftInput(v, 0);
		}
		else {
			operationResult =
					imm.hideSoftInputFromWindow(v.getWindowToken(),
												InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return operationResult;
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.logScreen(this, "\uc2e0\ubc1c\uc120\ud0dd");
	}

	boolean metricUnit;

	@Override
	protected void setData() {
		// The unit preference defaults to "0"; only the value "1" selects metric.
		metricUnit = pm.getString("setting_pref", getString(R.string.setting_distance_unit), "0").equals("1");
	}
	
	/**
	 * Needs the menu items and the adapter to exist. Entering edit mode hides sync, edit and add,
	 * and shows delete; leaving it reverses this, with sync shown only if the connection is
	 * available.
	 */
	void setEditMode(boolean editMode){
		if(editMode){
			syncMenuItem.setVisible(false);
			editMenuItem.setVisible(false);
			deleteMenuItem.setVisible(true);
			addButton.setVisibility(View.GONE);
		}
		else{
			if(connectionChecker.isAvailable())
				syncMenuItem.setVisible(true);
			editMenuItem.setVisible(true);
			deleteMenuItem.setVisible(false);
			addButton.setVisibility(View.VISIBLE);
		}
		shoesAdapter.setCheckMode(editMode);
		shoesAdapter.notifyDataSetChanged();
	}
	
	void updateEmptyState(){
		updateDeleteMenuVisibility();
		// With no shoes, any saved selection is cleared to 0 and written to the user row, so no
		// missing shoe stays selected.
		if(shoesList != null && shoesList.size() >= 1){
			emptyTextView.setVisibility(View.GONE);
			shoesListView.setVisibility(View.VISIBLE);
		}
		else{
			emptyTextView.setVisibility(View.VISIBLE);
			shoesListView.setVisibility(View.GONE);
			addButton.setVisibility(View.VISIBLE);
			if (selectedShoesId > 0) {
				selectedShoesId = 0;
				shoesAdapter.setSelectedShoesId(selectedShoesId);
				saveUsedShoes();
			}
		}
	}
	
	/**
	 * A checked shoe with shoesId below 1 was never stored on the server, so it is deleted
	 * locally. Every other checked shoe contributes its server id to the returned list.
	 */
	private List<Long> collectCheckedIds(){
		List<Shoes> deleteList = new ArrayList<>();
		List<Long> resList = new ArrayList<>();
		for(Shoes shoes : shoesList){
			if(shoes.isCheck()){
				if(shoes.getShoesId() < 1) deleteList.add(shoes);
				else                       resList.add(shoes.getShoesId());
			}
		}
		// Shoes never registered on the server are removed locally
		syncHelper.deleteLocalShoes(deleteList);
		return resList;
	}
	
	/**
	 * Sorts ascending by regDate, with empty dates lowest, then reverses. The result is newest
	 * first with undated shoes last; for example, dates 2 and 1 plus an empty one come out as 2,
	 * 1, empty. A date that fails to parse becomes an IllegalArgumentException.
	 */
	private List<Shoes> loadSortedShoes() {
		List<Shoes> list = dbManager.getAllObjectShoes(user.getUserId());
		Collections.sort(list, new Comparator<Shoes>() {
			DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			@Override
			public int compare(Shoes shoe1, Shoes shoe2) {
				int compareResult = 0;

				try {
					if (shoe1.getRegDate().equals("") && shoe2.getRegDate().equals("")) {
						compareResult = 0;
					}
					else if (shoe1.getRegDate().equals(""))  {
						compareResult = -1;
					}
					else if (shoe2.getRegDate().equals(""))  {
						compareResult = 1;
					}
					else {
						compareResult = sdf.parse(shoe1.getRegDate()).compareTo(sdf.parse(shoe2.getRegDate()));
					}
				}
				catch (ParseException e) {
					throw new IllegalArgumentException(e);
				}

				return compareResult;
			}
		});
		Collections.reverse(list);
		return list;
	}

	/**
	 * Local row id of the shoe in use; 0 means none.
	 */
	int selectedShoesId;

	private void setupList(){

		shoesList = loadSortedShoes();
		// The starting selection comes from the user row, the same field saveUsedShoes writes.
		selectedShoesId = user.getUse_shoes_id();

		shoesAdapter = new ShoesListAdapter(this, shoesList, selectedShoesId, metricUnit);
		shoesListView.setAdapter(shoesAdapter);
		shoesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Shoes clickedShoes = shoesList.get(position);

				// Clicking the selected shoe clears the selection. If shoe 5 is selected, clicking
				// 5 gives 0 and clicking 7 gives 7. Each change is saved at once.
				if (selectedShoesId == clickedShoes.getId()) {
					selectedShoesId = 0;
				}
				else {
					selectedShoesId = clickedShoes.getId();
				}
				shoesAdapter.setSelectedShoesId(selectedShoesId);

				saveUsedShoes();
				shoesAdapter.notifyDataSetChanged();
			}
		});
		updateEmptyState();
	}
	
	/**
	 * Edit mode has no separate flag; it is inferred from the delete item, which only
	 * setEditMode(true) shows.
	 */
	private boolean isEditMode(){ return deleteMenuItem.isVisible();	}
	
	/**
	 * Refills the adapter that setupList created instead of making a new one, so the click
	 * listener and the adapter's selection stay in place.
	 */
	private void reloadShoes(){

		shoesList = loadSortedShoes();

		shoesAdapter.clear();
		shoesAdapter.addAll(shoesList);
		shoesAdapter.notifyDataSetChanged();
		updateEmptyState();
	}
	
	private void updateDeleteMenuVisibility(){
		// Returns early when the menu is not yet created, because setupList can run before
		// onCreateOptionsMenu.
		if(editMenuItem == null)
			return;
		
		if(shoesList != null && shoesList.size() >=1){
			editMenuItem.setVisible(true);
		}
		else{
			editMenuItem.setVisible(false);
		}		
	}

	/**
	 * Writes selectedShoesId to the current user's use_shoes_id column; 0 stores "no shoe in use".
	 */
	private void saveUsedShoes() {

		ContentValue contentValue = new ContentValue();
		contentValue.put("use_shoes_id", selectedShoesId);
		dbManager.updateObject(user, user.getId(), contentValue);
	}
}

/*
 * Manages the user's running shoes, kept in the local database and, for a logged-in user, in step
 * with a server. On create, init builds the list, either at once or after a ShoesManager fetch
 * when online and logged in. Later changes go through reloadShoes, which rereads the database,
 * sorts newest first and refills the adapter. Tapping a row toggles it as the chosen shoe, stored
 * in the user's use_shoes_id. Edit mode swaps the menu items so checked shoes can be deleted.
 * Adding a shoe stores it locally first, then posts it to the server and saves the returned server
 * id.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.ready.setting.activity;

import android.app.Activity;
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

import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.db.table.Shoes;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.DeleteShoesResult;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ShoesCreateRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ShoesDeleteListRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ShoesCreateResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ShoesDeleteListResponse;
import com.lorrario.rundayfree.common.util.AccountManager;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.common.util.ShoesManager;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.network.ApiClient;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import adapter.ShoesAdapter;

import analytics.Analytics;

public class ShoesSettingActivity extends BaseActivity {

	// 오브젝트
	ListView shoesListView;
	TextView emptyText;
	Button addButton;

	// 메뉴
	MenuItem editMenuItem;
	MenuItem deleteMenuItem;
	MenuItem syncMenuItem;

	AccountManager accountHelper;
	ShoesAdapter shoesAdapter;
	List<Shoes> shoesList;
	/**
	 * Local row id (Shoes.getId) of the chosen shoe; 0 means none is chosen.
	 */
	int selectedShoesId;
	final int type = 2;
    boolean editMode;
    /**
     * True when the distance unit preference is "1"; distances typed in miles are then converted
     * to km before saving.
     */
    boolean useMiles;

    // 싱크 매니저
	ShoesManager syncManager;

	@Override
	protected Activity useActivityStack() {
		return this;
	}

	@Override
	protected boolean useTopBar() {
		return true;
	}

	@Override
	protected int setLayout() {
		return R.layout.shoes_act;
	}

	@Override
	protected void setData() {
		// Any value other than "1", including the "0" default, keeps kilometres.
		useMiles = pm.getString("setting_pref",
				getString(R.string.setting_distance_unit), "0").equals("1");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(AppUtilKt.getLocalizedText(this, 441));

		accountHelper = new AccountManager(this, false);
		syncManager = new ShoesManager(this);
		setBackButton(true);
		initViews();
	}

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.shoes_menu, menu);

		syncMenuItem = menu.findItem(R.id.shoes_menu_sync);
		editMenuItem = menu.findItem(R.id.shoes_menu_edit);
		deleteMenuItem = menu.findItem(R.id.shoes_menu_delete);

		// When logged out, the sync item stays hidden; setEditMode(false) applies the same rule
		// when edit mode ends.
		if (!accountHelper.isLoggedIn()) {
			syncMenuItem.setVisible(false);
		}

		// The menu may be built before or after init; updateEditMenuVisibility returns early while
		// editMenuItem is null, so either order works.
		updateEditMenuVisibility();
		return true;
	}

	@Override
	public void onBackPressedCallback() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return menuSingleClickListener.onSingleClick(() -> {
			switch (item.getItemId()) {
				case android.R.id.home:
					// A visible delete item means edit mode is on, so home leaves edit mode
					// instead of closing the screen.
					if (isDeleteVisible()) {
						setEditMode(false);
					} else {
						setResult(RESULT_OK);
						finish();
					}
					break;
				case R.id.shoes_menu_sync:
					syncShoes(true);
					break;
				case R.id.shoes_menu_edit:
					setEditMode(true);
					break;
				case R.id.shoes_menu_delete:
					showDeleteDialog();
					break;
			}
			return false;
		});
	}

	private void updateEditMenuVisibility() {
		if (editMenuItem == null) {
			return;
        }

		// Edit is offered only when at least one shoe exists.
		if (shoesList == null || shoesList.size() < 1) {
			editMenuItem.setVisible(false);
		} else {
			editMenuItem.setVisible(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.logScreen(this, "신발선택");
	}

	/**
	 * Writes selectedShoesId into the user row's use_shoes_id column; writing 0 clears the choice.
	 */
	private void saveSelectedShoesId() {
		ContentValue cv = new ContentValue();
		cv.put("use_shoes_id", selectedShoesId);
		dbManager.updateObject(user, user.getId(), cv);
	}

	private void setEditMode(boolean edit) {
		editMode = edit;
		if (edit) {
			// In edit mode only the delete item is shown, and adding is hidden so the list cannot
			// grow while rows are checked.
			syncMenuItem.setVisible(false);
			editMenuItem.setVisible(false);
			deleteMenuItem.setVisible(true);
			addButton.setVisibility(View.GONE);
		} else {
			if (accountHelper.isLoggedIn()) {
				syncMenuItem.setVisible(true);
			}
			editMenuItem.setVisible(true);
			deleteMenuItem.setVisible(false);
			addButton.setVisibility(View.VISIBLE);
		}
		
		// The adapter gets the flag and is redrawn so it can render rows for edit mode.
		shoesAdapter.setEditMode(edit);
		shoesAdapter.notifyDataSetChanged();
	}

	private void initViews() {
		shoesListView = findViewById(com.lorrario.rundayfree.R.id.lvShoes);
		emptyText = findViewById(R.id.tvShoesEmpty);
		addButton = findViewById(R.id.btShoesAdd);

		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showAddShoesDialog();
			}
		});

		emptyText.setText(AppUtilKt.getLocalizedText(this, 100033));
		addButton.setText(AppUtilKt.getLocalizedText(this, 75));

		// The first build waits for a server fetch only when online and logged in; otherwise it
		// uses local rows at once.
		if (AppUtil.isNetworkConnected(this) && accountHelper.isLoggedIn()) {
			syncShoes(false);
		} else {
			init();
		}
	}

	private void showDeleteDialog() {
		popupManager.createDialog(10, new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(final AlertDialog alertDialog) {
				// Checked shoes without a server id are handed to syncManager.deleteShoes inside
				// this call, so they are handled even when no request is sent.
				List<Long> deleteShoesUUIDs = getCheckedShoesIds();

				// With no server ids to delete, no request is made; edit mode ends and the list is
				// reloaded.
				if (deleteShoesUUIDs.size() > 0) {
					Analytics.logEvent("버튼선택", "신발_삭제");

					ShoesDeleteListRequest request = new ShoesDeleteListRequest(ShoesSettingActivity.this,
							user.getEmailAdress(), user.getLSeq(), user.getAccessToken(), deleteShoesUUIDs);

					ApiClient.obtain(ShoesSettingActivity.this).deleteShoesList(request, new Callback<ShoesDeleteListResponse>() {
						@Override
						public void onFailure(Call<ShoesDeleteListResponse> call, Throwable t) {
							notConnectDialog();
						}

						@Override
						public void onResponse(Call<ShoesDeleteListResponse> call, Response<ShoesDeleteListResponse> response) {
							// Local rows are deleted only on a successful body; otherwise edit
							// mode and the checked rows stay as they are.
							if (response.body().isSuccess()) {
								List<DeleteShoesResult> deleteResultList = response.body().deleteResultList;

								deleteLocalShoes(deleteResultList);
								setEditMode(false);
								reloadShoes();
							}
						}
					});
				} else {
					setEditMode(false);
					reloadShoes();
				}
				super.onPositive(alertDialog);
			}

			@Override
			public void onNegative(AlertDialog alertDialog) {
				setEditMode(false);
				super.onNegative(alertDialog);
			}
		}).show();
	}

	private void deleteLocalShoes(List<DeleteShoesResult> deleteResultList) {
		for (DeleteShoesResult deleteResult : deleteResultList) {
			// Only results with code 30000 remove the local row; a shoe with any other code stays
			// in the database.
			if (deleteResult.getDeleteResult() == 30000) {
				dbManager.deleteShoes(deleteResult.getShoesUID());
			}
		}
	}

	private List<Long> getCheckedShoesIds() {
		List<Long> shoesIds = new ArrayList<>();
		List<Shoes> removeShoes = new ArrayList<>();

		for (Shoes shoes : shoesList) {
			if (shoes.isCheck()) {
				// A shoesId below 1 means the shoe never received a server id, which the create
				// callback fills in from the response.
				if (shoes.getShoesId() < 1) {
					removeShoes.add(shoes);
				} else {
					shoesIds.add(shoes.getShoesId());
				}
			}
		}
		syncManager.deleteShoes(removeShoes);

		return shoesIds;
	}

	/**
	 * Edit mode is read from the delete item's visibility here, not from the editMode field.
	 */
	private boolean isDeleteVisible() {
		return deleteMenuItem.isVisible();
	}

	private void showAddShoesDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dlg_shoes_add, null, false);
		final AlertDialog addShoesDialog = new AlertDialog.Builder(this).setView(view).show();

		final EditText etName = view.findViewById(R.id.etName);
		final TextView distanceTitle = view.findViewById(R.id.tvDistanceTitle);
		final EditText etDistance = view.findViewById(R.id.etDistance);

		final Button btnNegative = view.findViewById(R.id.btnNegative);
		final Button btnPositive = view.findViewById(R.id.btnPositive);

		TextView shoseAddTitle = view.findViewById(R.id.tvShoseAddTitle);
		TextView shoseTitle = view.findViewById(R.id.tvShoseTitle);
		etName.setHint(AppUtilKt.getLocalizedText(this, 445));
		btnNegative.setText(AppUtilKt.getLocalizedText(this, 2));
		btnPositive.setText(AppUtilKt.getLocalizedText(this, 1));
		shoseAddTitle.setText(AppUtilKt.getLocalizedText(this, 77));
		shoseTitle.setText(AppUtilKt.getLocalizedText(this, 82));
		distanceTitle.setText(AppUtilKt.getLocalizedText(this, 83));
		if (useMiles) {
			distanceTitle.setText(AppUtilKt.getLocalizedText(this, 14));
		}

		etName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
                String title = s.toString();
                // Saving needs a name of at least 2 characters; for example, "A" disables the
                // button and "AB" enables it.
                if (!TextUtil.isNullOrEmpty(title) && title.length() > 0) {
                    if (title.length() >= 2) {
                        btnPositive.setEnabled(true);
                    } else {
                        btnPositive.setEnabled(false);
                    }
                } else {
                    btnPositive.setEnabled(false);
                }
			}
		});

		btnNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (addShoesDialog != null) {
					addShoesDialog.dismiss();
				}
			}
		});

		btnPositive.findViewById(R.id.btnPositive).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A null list means init has not run yet, for example while the first sync is
				// pending. reloadShoes then builds the list and adapter, and the dialog stays open
				// without adding anything.
				if (shoesList == null) {
					reloadShoes();
				} else {
					Analytics.logEvent("버튼선택", "신발_추가");

					String name = etName.getText().toString();
					String distance = etDistance.getText().toString();
					// A blank or lone "." distance becomes 0.0 so parseDouble cannot fail on it; a
					// value in miles is converted so the stored distance is in km.
					if (distance.isEmpty() || distance.equals(".")) {
						distance = "0.0";
					}
					else if (useMiles) {
					    distance = LocationUtil.formatMileAsKm(Double.parseDouble(distance));
                    }

					// The device uuid joined with the current millis gives a per-add key, which is
					// later matched against the server's UUTC.
					String uuid = RundayUtil.getDeviceUuid(ShoesSettingActivity.this) + "@" + System.currentTimeMillis();
					// This pattern is the same one the sort comparator parses.
					String regDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
					final Shoes shoes = new Shoes(getUser_2(), uuid, regDate, name, Double.parseDouble(distance));

					// The shoe is added to the list and the database before any network call, so
					// it is kept when offline or when the request fails.
					shoesList.add(shoes);
					dbManager.addObject(shoes);

					if (AppUtil.isNetworkConnected(ShoesSettingActivity.this) && accountHelper.isLoggedIn()) {
						ShoesCreateRequest request = new ShoesCreateRequest(ShoesSettingActivity.this, user.getEmailAdress(),
								user.getLSeq(), user.getAccessToken(), shoes.getUutc(), shoes.getName(), shoes.getRegDate(),
								shoes.getBaseDistance(), shoes.getTrainingDistance());

						ApiClient.obtain(ShoesSettingActivity.this).createShoes(request, new Callback<ShoesCreateResponse>() {
							@Override
							public void onFailure(Call<ShoesCreateResponse> call, Throwable t) {
								notConnectDialog();
							}

							@Override
							public void onResponse(Call<ShoesCreateResponse> call, Response<ShoesCreateResponse> response) {
								if (!response.body().isSuccess()) {
									return;
								}

								// A response for a different uuid is ignored, so the server id is
								// stored only on the shoe that was sent.
								if (!uuid.equals(response.body().UUTC)) {
									return;
								}

								ContentValue cv = new ContentValue();
								// Once shoesId is set, deleting this shoe goes through the server
								// request instead of the local-only path.
								cv.put("shoesId", response.body().shoesUID);
								dbManager.updateObject(shoes, shoes.getId(), cv);
								reloadShoes();
							}
						});
					} else {
						reloadShoes();
					}

					if (addShoesDialog != null) {
						addShoesDialog.dismiss();
					}
				}
			}
		});

		// The 100 ms delay lets the dialog appear before the keyboard is requested for the name
		// field.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toggleKeyboard(etName, true);
			}
		}, 100);
	}

	/**
	 * Returns the InputMethodManager result for whichever of show or hide was asked.
	 */
	public boolean toggleKeyboard(View view, boolean show) {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			return inputManager.showSoftInput(view, 0);
		} else {
			return inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

    /**
     * reload true refreshes an existing adapter, and false builds the list through init. On error
     * a popup is shown, and a first sync still builds the list from the local shoes through init.
     */
    private void syncShoes(final boolean reload) {
        syncManager.fetchShoesList(new ShoesManager.ShoesSyncCallback() {
            @Override
            public void onError() {
                popupManager.showShoesErrorPopup(ShoesSettingActivity.this);
                if (!reload) {
                    init();
                }
            }

            @Override
            public void onComplete() {
                if (reload) {
                    reloadShoes();
                } else {
                    init();
                }
            }
        });
    }

	/**
	 * init sets up a new adapter and click listener from the sorted database rows and the user's
	 * stored selection.
	 */
	private void init() {
		shoesList = loadSortedShoes();
		selectedShoesId = user.getUse_shoes_id();
		
		shoesAdapter = new ShoesAdapter(this, shoesList, selectedShoesId, useMiles);
		shoesListView.setAdapter(shoesAdapter);

		shoesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Shoes shoes = shoesList.get(position);
				// Tapping the chosen shoe again clears the selection to 0, and tapping another one
				// selects it; each tap is saved to the user row at once.
				if (selectedShoesId == shoes.getId()) {
					selectedShoesId = 0;
				} else {
					selectedShoesId = shoes.getId();
				}

				shoesAdapter.setSelectedShoesId(selectedShoesId);
				saveSelectedShoesId();
				shoesAdapter.notifyDataSetChanged();
			}
		});

		updateListVisibility();
	}

	private void updateListVisibility() {

		updateEditMenuVisibility();

		if (shoesList == null || shoesList.size() < 1) {
			emptyText.setVisibility(View.VISIBLE);
			shoesListView.setVisibility(View.GONE);
			addButton.setVisibility(View.VISIBLE);

			// With no shoes left, a leftover selection is reset to 0 and saved, so the user no
			// longer points at a shoe that is gone.
			if (selectedShoesId > 0) {
				selectedShoesId = 0;
				shoesAdapter.setSelectedShoesId(selectedShoesId);
				saveSelectedShoesId();
			}
		} else {
			emptyText.setVisibility(View.GONE);
			shoesListView.setVisibility(View.VISIBLE);
		}
	}

	private void reloadShoes() {
		shoesList = loadSortedShoes();

		// reloadShoes can run before init, for example from the add dialog or the first sync. It
		// then builds the adapter itself, rereading the selection and the distance unit.
		if (shoesAdapter == null) {
			selectedShoesId = user.getUse_shoes_id();
			useMiles = pm.getString("setting_pref",
					getString(R.string.setting_distance_unit), "0").equals("1");
			shoesAdapter = new ShoesAdapter(this, new ArrayList<>(shoesList), selectedShoesId, useMiles);
			shoesListView.setAdapter(shoesAdapter);
		}

		// The adapter's rows are replaced with the freshly sorted list before it is redrawn.
		shoesAdapter.clear();
		shoesAdapter.addAll(shoesList);
		shoesAdapter.notifyDataSetChanged();
		updateListVisibility();
	}

	// 등록일 기준 최신순 정렬 (등록일이 없는 신발은 맨 뒤)
	private List<Shoes> loadSortedShoes() {
		List<Shoes> shoesList = dbManager.getAllObjectShoes(user.getUserId());

		// The comparator sorts ascending with blank dates first, and the reverse below flips this.
		// For example, earlier A, later B and blank C sort to C, A, B and then become B, A, C.
		Collections.sort(shoesList, new Comparator<Shoes>() {
			DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			@Override
			public int compare(Shoes o1, Shoes o2) {
				try {
					if (o1.getRegDate().equals("") && o2.getRegDate().equals("")) {
						return 0;
					} else if (o1.getRegDate().equals("")) {
						return -1;
					} else if (o2.getRegDate().equals("")) {
						return 1;
					}

					return f.parse(o1.getRegDate()).compareTo(f.parse(o2.getRegDate()));
				} catch (ParseException e) {
					// A date that does not fit the pattern throws IllegalArgumentException out of
					// the sort.
					throw new IllegalArgumentException(e);
				}
			}
		});
		Collections.reverse(shoesList);

		return shoesList;
	}
}

/*
 * Builds a form for making a new crew or editing the one passed in the launching intent, and sends
 * it to the community API. setData reads the crew, picks the starting open and join types and
 * starts the location list request; initUI then wires each input and fills it from that crew.
 * Radio listeners, the location picker and the photo picker write the shared fields openType,
 * joinType, selectedLocation, locationChosen, imagePath and photoRemoved, which createCrew or
 * updateCrew read when the button is pressed. resultCode holds the last server result and is read
 * by the location callback, the error display and the retry dialog.
 */
package com.lorrario.rundayfree.ui.app.crew.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewMake;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResLocationList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewDetailObject;
import com.lorrario.rundayfree.common.util.FileUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.record.image.gallery.view.activity.ImageGalleryActivity;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import app.locale.PhotoViewHelper;
import app.network.CommunityApiClient;
import app.version.ApiResponse;

import callback.AdCallback;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 크루 생성 및 편집 화면 Activity
 */
public class CrewEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared codes for both groups: openType uses 0, 1 and 2 for the three scope buttons, and
     * joinType uses 0 for immediate join and 1 for approval.
     */
    final int valueAll = 0;
    final int valuePartial = 1;
    final int valuePrivate = 2;

    ImageView signError, scopeError;
    Button createButton;

    TextView  nameError, nameCount, introCount, localText, scopeGuide;
    EditText nameEdit, introEdit;
    FrameLayout localLayout;
    PhotoView photoView;
    /**
     * Index into locationList that is sent. It starts at 0, and in edit mode it is moved to the
     * crew's stored location once the list arrives.
     */
    int selectedLocation;
    /**
     * Set only when the user picks from the location popup. Until then createCrew sends the
     * on-screen text instead of a list entry.
     */
    boolean locationChosen;
    /**
     * A value of -1 means not chosen; isInputValid rejects it.
     */
    int openType, joinType;
    /**
     * 크루 이름, 가입 구분, 가입 방식의 입력 여부를 담는 배열
     */
    boolean[] validity;
    CrewDetailObject crewDetail;
    String[] locationList;
    RadioGroup scopeGroup, signGroup;
    /**
     * Path of a newly picked image, or null when there is none or it was cleared.
     */
    String imagePath;
    /**
     * Starts at 30000. A create or update response overwrites it, and confirming the retry dialog
     * sets it back to 30000.
     */
    int resultCode;

    /**
     * Marks that an existing cover image was replaced or cleared, so updateCrew sends an empty
     * cover image name.
     */
    boolean photoRemoved;

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected void setData() {
        // Edit mode is chosen only when the intent carries a crew under
        // "extra_crew_detail_object"; otherwise every crewDetail check treats the screen as a new
        // crew.
        Intent intent = getIntent();
        if (intent != null) {
            crewDetail = intent.getParcelableExtra("extra_crew_detail_object");
        }

        validity = new boolean[3];
        if (crewDetail != null) {
            openType = crewDetail.getOpen();
            // autoJoin true maps to 0 and false to 1, matching the index order of the join buttons
            // in initSignView.
            joinType = crewDetail.getAutoJoin() ? 0 : 1;
        } else {
            openType = -1;
            joinType = -1;
        }
        resultCode = 30000;

        // Starts asynchronously, so the list may still be null when the user first opens the
        // picker or submits.
        loadLocationList();
    }

    @Override
    protected int setLayout() {
        return R.layout.crew_edit_act;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The single-click wrapper runs this lambda. Only the home item closes the screen, and the
        // lambda returns false.
        return menuSingleClickListener.onSingleClick(() -> {
            if (item.getItemId() == android.R.id.home) {
                finish();
            }

            return false;
        });
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btCrewCreate) {
            // The abuse check runs before validation, so text flagged in either the name or the
            // introduction shows the abuse error even when other fields are empty.
            if (mAppData.containsAbuse(getContext(), nameEdit.getText().toString())
                    || mAppData.containsAbuse(getContext(), introEdit.getText().toString())) {
                showCrewAbuseError();
                return;
            }
            if (isInputValid()) {
                if (crewDetail == null) {
                    createCrew();
                } else {
                    // Changing the scope of an existing crew needs a confirmation dialog first.
                    // For example, going from 0 to 2 shows it, while keeping 0 calls updateCrew
                    // directly.
                    if (openType != crewDetail.getOpen()) {
                        showUpdateConfirm();
                    } else {
                        updateCrew();
                    }
                }
            } else {
                showRetryDialog();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the completion screen started by openCreateComplete always closes this
        // screen. Only RESULT_OK and its data are passed on to the caller.
        if (requestCode == 8009) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
            }
            finish();
        } else if (requestCode == 8006 || requestCode == 8007) {
            if (resultCode == RESULT_OK && data != null) {
                // A new picture replaces any stored cover, so photoRemoved is set to make
                // updateCrew drop the old name while it sends the new file.
                if (crewDetail != null && !TextUtil.isNullOrEmpty(crewDetail.getCoverImage())) {
                    photoRemoved = true;
                }
                imagePath = data.getStringExtra("extra_change_profile_image_path");
                if (!TextUtil.isNullOrEmpty(imagePath)) {
                    // The picked file is decoded through FileUtil.loadOrientedBitmap before it is
                    // shown; an empty path leaves the preview unchanged.
                    Bitmap bitmap = FileUtil.loadOrientedBitmap(imagePath);
                    photoView.setImgPhoto(bitmap);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackButton(true);
        // crewDetail must already be set by setData here, because the title, the button text and
        // every init method choose between create and edit from it.
        if (crewDetail == null) {
            setTitle(R.string.text_5244);
        } else {
            setTitle(R.string.text_5306);
        }

        initUI();
    }

    private void initUI() {
        // Each init method must run before its fields are used. The radio groups in particular set
        // openType and joinType through their listeners while they start up.
        initPhotoView();
        initNameView();
        initLocalView();
        initIntroView();
        initScopeView();
        initSignView();

        bindCreateButton();
    }

    private void initPhotoView() {
        photoView = findViewById(R.id.pvCrewProfileBg);
        photoView.setPhotoListener(new PhotoView.PhotoListener() {
            @Override
            public void onPhotoClick() {
                showPhotoPicker(8007);
            }

            @Override
            public void onCancelClick() {
                PhotoViewHelper.onPhotoEvent(this);
                imagePath = null;
                // Clearing the preview only counts as removing the cover when the crew being
                // edited actually has one.
                if (crewDetail != null && !TextUtil.isNullOrEmpty(crewDetail.getCoverImage())) {
                    photoRemoved = true;
                }
                photoView.setImgPhoto((Bitmap) null);
            }
        });

        if (crewDetail != null) {
            if (!TextUtil.isNullOrEmpty(crewDetail.getCoverImage())) {
                // A stored cover image is a relative path, so it is joined to the community server
                // base before loading.
                photoView.setImgPhoto("https://community.example:2941" + crewDetail.getCoverImage());
            }
        }
    }

    private void initNameView() {
        nameEdit = findViewById(R.id.etCrewName);
        nameError = findViewById(R.id.tvErrorCrewName);
        nameCount = findViewById(R.id.tvCrewNameWordCount);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length over the field's maxEms value. For example,
                // 5 characters with maxEms 20 shows "5/20".
                nameCount.setText(s.length() + "/" + nameEdit.getMaxEms());

                // Typing hides the name error. Deleting back to empty does not show it again; only
                // validateAndShowErrors does that.
                if (s.length() > 0) {
                    showNameError(false, "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        if (crewDetail != null) {
            // This runs after the watcher is attached, so the counter is filled in for the
            // prefilled name too.
            nameEdit.setText(crewDetail.getTitle());
        }
    }

    private void initLocalView() {
        localLayout = findViewById(R.id.flLocal);
        localLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupManager.showSingleChoice(
                        AppUtilKt.getLocalizedText(CrewEditActivity.this.context, 5250),
                        locationList,
                        selectedLocation,
                        new AdCallback()
                        {
                            @Override
                            public void onConveyData(Object data)
                            {
                                int selectedIndex = (int)data;

                                // The second condition lets a first pick of index 0 still
                                // register. selectedLocation already defaults to 0, so without it
                                // choosing the first entry would leave locationChosen false.
                                if (selectedLocation != selectedIndex || !locationChosen) {
                                    locationChosen = true;
                                    selectedLocation = selectedIndex;
                                    localText.setText(locationList[selectedIndex]);
                                }
                            }
                        });
            }
        });
        localText = findViewById(R.id.tvLocal);

        if (crewDetail != null) {
            // The stored location text is shown at once, while selectedLocation is matched later
            // when the list arrives.
            localText.setText(crewDetail.getLocation1());
        }
    }

    private void initIntroView() {
        introEdit = findViewById(R.id.etIntroductory);
        introCount = findViewById(R.id.tvIntroductoryWordCount);
        introEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                introCount.setText(s.length() + "/" + introEdit.getMaxEms());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        if (crewDetail != null) {
            // As with the name, setting the text after the watcher is attached fills in the
            // introduction counter.
            introEdit.setText(crewDetail.getContent());
        }
    }

    private void initScopeView() {
        scopeError = findViewById(R.id.ivErrorScope);
        scopeGroup = findViewById(R.id.rgScope);
        scopeGuide = findViewById(R.id.tvScopeGuide);
        scopeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each scope choice shows its own guide text under the group and clears the scope
                // error icon.
                scopeGuide.setVisibility(View.VISIBLE);
                switch (checkedId) {
                    case R.id.rbAll:
                        openType = valueAll;
                        scopeGuide.setText(R.string.text_5254);
                        break;
                    case R.id.rbPartial:
                        openType = valuePartial;
                        scopeGuide.setText(R.string.text_5256);
                        break;
                    case R.id.rbPrivate:
                        openType = valuePrivate;
                        scopeGuide.setText(R.string.text_5258);
                        break;
                }

                setScopeErrorVisible(false);
            }
        });

        // Checking a button fires the listener above. A new crew therefore gets openType 0 during
        // setup, and an edited crew gets its stored open value. This relies on the button order
        // matching the 0, 1, 2 codes.
        View child = scopeGroup.getChildAt(0);
        if (crewDetail != null) {
            child = scopeGroup.getChildAt(crewDetail.getOpen());
        }
        if (child != null) ((RadioButton) child).setChecked(true);
    }

    private void initSignView() {
        signError = findViewById(R.id.ivErrorSign);
        signGroup = findViewById(R.id.rgSign);
        signGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // The join codes reuse valueAll and valuePartial, giving 0 for immediate join
                    // and 1 for approval.
                    case R.id.rbImmediately:
                        joinType = valueAll;
                        break;
                    case R.id.rbApproval:
                        joinType = valuePartial;
                        break;
                }
                setSignErrorVisible(false);
            }
        });

        // As with scope, checking the first button sets joinType to 0 for a new crew through the
        // listener. In edit mode the button comes from the autoJoin index.
        RadioButton child = (RadioButton) signGroup.getChildAt(0);

        if (crewDetail != null) {
            int index = crewDetail.getAutoJoin() ? 0 : 1;
            child = (RadioButton) signGroup.getChildAt(index);
        }

        if (child != null) {
            child.setChecked(true);
        }
    }

    private void bindCreateButton() {
        createButton = findViewById(R.id.btCrewCreate);
        // The button stays enabled at all times, and validation happens on click instead.
        createButton.setEnabled(true);
        createButton.setOnClickListener(this);

        if (crewDetail != null) {
            createButton.setText(R.string.text_5308);
        }
    }

    /**
     * 입력 유효성 체크
     * - 크루 이름, 가입 구분, 가입 방식은 입력되었는지 확인
     */
    private boolean isInputValid() {
        // All three entries are written before the loop, so validateAndShowErrors can later read
        // every one even when this returns false at the first failure.
        validity[0] = nameEdit.getText().toString().length() > 0;
        validity[1] = openType != -1;
        validity[2] = joinType != -1;
        for (boolean valid : validity) {
            if (!valid) return false;
        }
        return true;
    }

    /**
     * 프로필 사진 변경 팝업의 선택 이벤트 (0: 사진 삭제, 1: 갤러리에서 선택)
     */
    private void onPhotoSourceSelected(int requestCode, DialogInterface dialog, int selectedIndex) {
        // The index comes from the profile image popup, which supplies the requestCode. Index 1
        // passes that code on so onActivityResult can recognise the gallery result.
        switch (selectedIndex) {
            case 0:
                if (crewDetail != null) {
                    if (!TextUtil.isNullOrEmpty(crewDetail.getCoverImage())) {
                        photoRemoved = true;
                    }
                }
                photoView.setImgPhoto((Bitmap) null);
                imagePath = null;
                break;
            case 1:
                Intent intent = new Intent(getActivity(), ImageGalleryActivity.class);
                // The gallery is told the selection type by the enum ordinal.
                intent.putExtra("extra_select_type", ImageGalleryActivity.ESelectType.CREW_PROFILE.ordinal());
                startActivityForResult(intent, requestCode);
                break;
        }
    }

    private void openCreateComplete(int crewId) {
        Intent intent = new Intent(getActivity(), CrewCreateCompleteActivity.class);
        intent.putExtra("extra_crew_id", crewId);
        // Uses request code 8009, which onActivityResult handles by finishing this screen.
        startActivityForResult(intent, 8009);
    }

    /**
     * 위치 리스트를 요청하고, 편집 중인 크루의 위치를 선택 상태로 맞춘다.
     */
    private void loadLocationList() {
        CommunityApiClient.create(getContext()).getLocationList(new Callback<ResLocationList>() {
            @Override
            public void onFailure(Call<ResLocationList> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<ResLocationList> call, Response<ResLocationList> response) {
                if (response.isSuccessful()) {
                    ResLocationList responseData = response.body();

                    // The list is stored only while resultCode is 30000, which it is at start and
                    // again after the retry dialog is confirmed.
                    if (resultCode == 30000) {
                        locationList = responseData.getLocationStringArray();

                        if (crewDetail != null) {
                            // If no entry matches, selectedLocation stays at 0. If several match,
                            // the last match wins.
                            for (int i = 0; i < locationList.length; i++) {
                                if (crewDetail.getLocation1().equals(locationList[i])) {
                                    selectedLocation = i;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 서버에 신규 크루 생성 요청
     */
    private void createCrew() {
        String title = nameEdit.getText().toString();
        String content = introEdit.getText().toString();
        // Until loadLocationList succeeds and a location is chosen, the text shown on screen is
        // sent instead.
        String location = locationList == null || !locationChosen ? localText.getText().toString() : locationList[selectedLocation];
        File file = null;

        // A path whose file no longer exists is dropped, and the crew is created without an image.
        if (!TextUtil.isNullOrEmpty(imagePath)) {
            File temp = new File(imagePath);
            if (temp.exists()) {
                file = temp;
            }
        }

        CommunityApiClient.create(getContext())
                .makeCrew(user.getUid(),
                        user.getAccessToken(),
                        user.getLSeq(),
                        title,
                        content,
                        location,
                        openType,
                        joinType,
                        file,
                        new Callback<ResCrewMake>() {
                            @Override
                            public void onFailure(Call<ResCrewMake> call, Throwable t) {
                                // The image folder is kept for a retry.
                            }

                            @Override
                            public void onResponse(Call<ResCrewMake> call, Response<ResCrewMake> response) {
                                if (response.isSuccessful()) {
                                    ResCrewMake responseData = response.body();

                                    resultCode = responseData.Result;
                                    // 30000 opens the completion screen with the new crew id.
                                    // 25002 shows the name error text 5247 and the retry dialog.
                                    // Any other result only clears the image directory.
                                    if (resultCode == 30000) {
                                        // 크루 생성이 완료되면 CrewCreateCompleteActivity 로 이동한다.
                                        openCreateComplete(responseData.getCrewID());
                                    } else if (resultCode == 25002) {
                                        showNameError(true, AppUtilKt.getLocalizedText(context, 5247));
                                        showRetryDialog();
                                    }
                                }

                                // The temporary image directory is cleared after every response,
                                // success or not. A file picked earlier is no longer on disk after
                                // this call.
                                FileUtil.deleteDirectory(new File("data/data/com.lorrario.rundayfree/files/image/"));
                            }
                        });
    }

    /**
     * 서버에 크루 정보 수정 요청
     */
    private void updateCrew() {
        String title = nameEdit.getText().toString();
        String content = introEdit.getText().toString();
        // Unlike createCrew, locationChosen is not checked here. Once the list is loaded, the
        // entry at selectedLocation is sent, and that entry was matched to the stored location by
        // loadLocationList.
        String location = locationList == null ? localText.getText().toString() : locationList[selectedLocation];
        File file = null;

        if (!TextUtil.isNullOrEmpty(imagePath)) {
            File temp = new File(imagePath);
            if (temp.exists()) {
                file = temp;
            }
        }

        // For example, a crew whose cover was cleared or replaced sends "" together with any new
        // file. An untouched crew sends its original cover name back.
        String coverImage = photoRemoved ? "" : crewDetail.getCoverImage();

        CommunityApiClient.create(getContext())
                .updateCrew(user.getUid(),
                        user.getAccessToken(),
                        user.getLSeq(),
                        crewDetail.getCrewID(),
                        title,
                        content,
                        location,
                        openType,
                        joinType,
                        coverImage,
                        file,
                        new Callback<ApiResponse>() {
                            @Override
                            public void onFailure(Call<ApiResponse> call, Throwable t) {
                                // The image folder is kept for a retry.
                            }

                            @Override
                            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                                if (response.isSuccessful()) {
                                    ApiResponse responseData = response.body();

                                    resultCode = responseData.Result;
                                    if (resultCode == 30000) {
                                        // The caller receives RESULT_CODE_CREW_MODIFY with no data
                                        // and must reload the crew itself.
                                        setResult(RESULT_CODE_CREW_MODIFY);
                                        finish();
                                    } else if (resultCode == 25002) {
                                        showNameError(true, AppUtilKt.getLocalizedText(context, 5247));
                                        showRetryDialog();
                                    }
                                }

                                // As in createCrew, the image directory is cleared after every
                                // response, so a retry needs the picture to be chosen again.
                                FileUtil.deleteDirectory(new File("data/data/com.lorrario.rundayfree/files/image/"));
                            }
                        });
    }

    /**
     * 빈값이거나 중복된 이름으로 create 시도 시 에러 노출
     */
    private void validateAndShowErrors() {
        // The empty-name message takes priority over the server name error when both apply. The
        // scope and sign icons are then set from their own validity entries.
        if (!validity[0]) {
            showNameError(true, AppUtilKt.getLocalizedText(this, 5264));
        } else if (resultCode == 25002) {
            showNameError(true, AppUtilKt.getLocalizedText(this, 5247));
        }
        setScopeErrorVisible(!validity[1]);
        setSignErrorVisible(!validity[2]);
    }

    public void showPhotoPicker(int requestCode) {
        // The lambda captures requestCode so onPhotoSourceSelected can pass it on to the gallery.
        popupManager.showChangeProfileImage(getContext(), (dialog, selectedIndex) -> onPhotoSourceSelected(requestCode, dialog, selectedIndex));
    }

    private void showUpdateConfirm() {
        new PopupManager(this).createDialog(1059,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        // The update is sent only on the positive button. Dismissing the dialog
                        // leaves the form unchanged.
                        updateCrew();
                    }
                }
        ).show();
    }

    private void showRetryDialog() {
        new PopupManager(this).createDialog(1076,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        // The errors are shown first, while resultCode may still be 25002, and
                        // resultCode is reset afterwards. A later check then shows only local
                        // input errors.
                        validateAndShowErrors();
                        resultCode = 30000;
                    }
                }
        ).show();
    }

    private void showNameError(boolean isShow, String message) {
        if (isShow) {
            nameError.setVisibility(View.VISIBLE);
            nameError.setText(message);
        } else {
            // INVISIBLE keeps the error line's space so the form does not shift, unlike the icons
            // below, which use GONE.
            nameError.setVisibility(View.INVISIBLE);
        }
    }

    private void setSignErrorVisible(boolean isVisible) {
        if (isVisible) {
            signError.setVisibility(View.VISIBLE);
        } else {
            signError.setVisibility(View.GONE);
        }
    }

    private void setScopeErrorVisible(boolean isVisible) {
        if (isVisible) {
            scopeError.setVisibility(View.VISIBLE);
        } else {
            scopeError.setVisibility(View.GONE);
        }
    }
}

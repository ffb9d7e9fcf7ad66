/*
 * Builds the form used both to create a new crew and to edit an existing one, picking edit mode
 * when the starting intent carries a CrewDetailObject. setData fills the starting state and starts
 * loading the location list in the background, and initUI then wires each input and pre-fills it
 * from the existing crew. A press on the create button runs an abuse-word check and then form
 * validation, and sends either a create or a modify request. Fields such as openScope, joinMode,
 * locationIndex, profileImagePath and coverImageDeleted are shared between the input listeners and
 * those requests. resultCode carries the last server result into the error dialog and the location
 * callback.
 */
package com.lorrario.rundayfree.ui.main.crew.view.activity;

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
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.dialog.popup.PopupManager;
import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.ResCrewMake;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.ResLocationList;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data.CrewDetailObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;
import com.lorrario.rundayfree.ui.common.view.component.PhotoListenerHelper;
import com.lorrario.rundayfree.ui.main.record.image.gallery.view.activity.ImageGalleryActivity;
import com.lorrario.rundayfree.util.AppUtil;
import com.lorrario.rundayfree.util.FileUtil;
import com.lorrario.rundayfree.util.StringUtil;

import fh.b_2;
import fh.d_2;
import fh.u_2;

import java.io.File;

import api.ApiService;
import callback.DataCallback;

public class CrewEditActivity extends BaseActivity implements View.OnClickListener {
    Button createButton;
    PhotoView coverPhoto;
    EditText nameEdit;
    TextView nameError;
    TextView nameCount;
    TextView localText;
    FrameLayout localLayout;
    EditText introductoryEdit;
    TextView introductoryCount;
    ImageView scopeError;
    RadioGroup scopeGroup;
    TextView scopeGuide;
    ImageView signError;
    RadioGroup signGroup;

    /**
     * These values are also used as child indexes into scopeGroup in setupScopeGroup, so their
     * order has to match the order of the radio buttons in the layout.
     */
    final int scopeAll = 0;
    final int scopePartial = 1;
    final int scopePrivate = 2;
    /**
     * A value of -1 means no scope has been chosen yet, and isFormValid treats that as invalid.
     * Otherwise it holds 0, 1 or 2 from the constants above. joinMode below works the same way,
     * with 1 for approval joining and 0 for immediate joining.
     */
    int openScope;
    int joinMode;
    /**
     * Holds three entries, in order: name not empty, scope chosen, join mode chosen. isFormValid
     * writes them and updateErrorViews reads them.
     */
    boolean[] validFlags;
    /**
     * Starts at 0. It changes when a location is picked, or when the loaded list contains the
     * crew's current location.
     */
    int locationIndex;
    /**
     * Stays false until the user picks from the location dialog. While it is false,
     * requestCreateCrew sends the label text instead of locationNames[locationIndex].
     */
    boolean locationChosen;
    /**
     * The last result from the server. It starts at 30000, and showResultErrorDialog puts it back
     * to 30000 after showing errors.
     */
    int resultCode;
    String[] locationNames;
    /**
     * Local path of the image chosen in the gallery. A value of null or empty means no new image
     * file is uploaded.
     */
    String profileImagePath;
    CrewDetailObject crewDetail;
    /**
     * Set only when an existing crew that already had a cover gets a new image or is reset to the
     * default. requestModifyCrew then sends an empty default image in place of the old path.
     */
    boolean coverImageDeleted;

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            crewDetail = (CrewDetailObject) intent.getParcelableExtra("extra_crew_detail_object");
        }
        validFlags = new boolean[3];
        if (crewDetail != null) {
            openScope = crewDetail.getOpen();
            // For example, getAutoJoin() false gives joinMode 1, the same value the approval radio
            // button sets.
            joinMode = !crewDetail.getAutoJoin() ? 1 : 0;    // 자동 가입이 아니면 승인 가입(1)
        } else {
            openScope = -1;
            joinMode = -1;
        }
        // The starting value has to be 30000 before loadLocations runs, because its callback
        // stores the names only while resultCode still equals 30000.
        resultCode = 30000;
        loadLocations();
    }

    @Override
    protected int setLayout() {
        return R.layout.crew_edit_act;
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
        // crewDetail, which setData reads from the intent, decides both the title chosen here and
        // whether initUI pre-fills the inputs.
        super.onCreate(savedInstanceState);
        setBackButton(true);
        if (crewDetail == null) {
            setTitle(R.string.text_5244);
        } else {
            setTitle(R.string.text_5306);
        }
        initUI();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The checks run in order: abuse words in the name or introduction first, then
            // required fields, and only then a request. A failed check returns before any network
            // call.
            case R.id.btCrewCreate: {
                // 부적절한 단어 체크
                if (mAppData.isAbuseText(getContext(), nameEdit.getText().toString()) ||
                        mAppData.isAbuseText(getContext(), introductoryEdit.getText().toString())) {
                    showCrewAbuseError();
                    return;
                }
                if (isFormValid()) {
                    // 생성
                    if (crewDetail == null) {
                        requestCreateCrew();
                    } else {
                        // 수정
                        if (openScope != crewDetail.getOpen()) {
                            // 공개 범위가 다르면 확인 처리 후 수정
                            showScopeChangeConfirm();
                        } else {
                            requestModifyCrew();
                        }
                    }
                } else {
                    showResultErrorDialog();
                }
                return;
            }
        }
    }

    private void initUI() {
        // Each setup method finds its views and attaches its listeners. The radio group setups
        // also check a default button, which fires their listeners at once.
        setupCoverPhoto();
        setupNameInput();
        setupLocalSelector();
        setupIntroInput();
        setupScopeGroup();
        setupSignGroup();
        setupCreateButton();
    }

    private boolean isFormValid() {
        // 크루 이름, 범위, 가입방법의 값을 체크
        validFlags[0] = nameEdit.getText().toString().length() > 0;
        validFlags[1] = openScope != -1;
        validFlags[2] = joinMode != -1;
        for (boolean isValid : validFlags) {
            if (!isValid) return false;
        }
        return true;
    }

    private void openCompleteScreen(int crewID) {
        Intent intent = new Intent(getActivity(), CrewCreateCompleteActivity.class);
        intent.putExtra("extra_crew_id", crewID);
        // onActivityResult handles the result of request 8009. It passes an OK result on to the
        // caller and closes this screen either way.
        startActivityForResult(intent, 8009);
    }

    private void setupNameInput() {
        nameEdit = findViewById(R.id.etCrewName);
        nameError = findViewById(R.id.tvErrorCrewName);
        nameCount = findViewById(R.id.tvCrewNameWordCount);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the length against getMaxEms(). For example, 5 characters with a max of 20
                // displays "5/20".
                nameCount.setText(charSequence.length() + "/" + nameEdit.getMaxEms());
                // The error is only hidden once text appears. Clearing the field does not show it
                // again, because that happens only through updateErrorViews.
                if (charSequence.length() > 0) {
                    showNameError(false, "");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        if (crewDetail != null) {
            // Setting the text here fires the watcher above, so the counter is filled for an
            // existing crew as well.
            nameEdit.setText(crewDetail.getTitle());
        }
    }

    private void setupIntroInput() {
        introductoryEdit = findViewById(R.id.etIntroductory);
        introductoryCount = findViewById(R.id.tvIntroductoryWordCount);
        introductoryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                introductoryCount.setText(charSequence.length() + "/" + introductoryEdit.getMaxEms());
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        if (crewDetail != null) {
            introductoryEdit.setText(crewDetail.getContent());
        }
    }

    private void setupLocalSelector() {
        localLayout = findViewById(R.id.flLocal);
        localLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // locationNames is null until loadLocations succeeds. The dialog opens with
                // locationIndex as the preselected entry.
                popupManager.showSingleChoice(
                        getString(R.string.text_5250),
                        locationNames,
                        locationIndex,
                        new DataCallback() {
                            @Override
                            public void onConveyData(Object object) {
                                // The callback delivers the chosen position as an Integer, which
                                // is unboxed here.
                                int selectedIndex = (int) object;
                                // The label changes on the first pick and when a different entry is chosen.
                                if (locationIndex != selectedIndex || !locationChosen) {
                                    locationChosen = true;
                                    locationIndex = selectedIndex;
                                    localText.setText(locationNames[locationIndex]);
                                }
                            }
                        });
            }
        });
        // In edit mode the label shows the crew's stored location before any list arrives, and
        // that text becomes the fallback value sent by the requests.
        localText = findViewById(R.id.tvLocal);
        if (crewDetail != null) {
            localText.setText(crewDetail.getLocation1());
        }
    }

    private void setupCoverPhoto() {
        coverPhoto = findViewById(R.id.pvCrewProfileBg);
        coverPhoto.setPhotoListener(new PhotoView.PhotoListener() {
            @Override
            public void onClickPhoto() {
                PhotoListenerHelper.onClickPhoto(this);
            }

            @Override
            public void onChangePhoto() {
                // Request code 8007 is passed through to the gallery launch, so the picked image
                // comes back through onActivityResult.
                showProfileImageDialog(8007);
            }
        });

        if (crewDetail != null) {
            String coverPath = crewDetail.getCoverImage();
            if (!StringUtil.isEmpty(coverPath)) {
                // The server returns a relative cover path, which is appended to a fixed image
                // host prefix to form the URI loaded into the view.
                String uri = "https://images.example:2941" + coverPath;
                coverPhoto.setImgPhoto(uri);
            }
        }
    }


    private void setupScopeGroup() {
        scopeError = findViewById(R.id.ivErrorScope);
        scopeGroup = findViewById(R.id.rgScope);
        scopeGuide = findViewById(R.id.tvScopeGuide);
        scopeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                scopeGuide.setVisibility(View.VISIBLE);
                // The checked id maps to openScope, and each option shows its own guide text.
                // Choosing any option also hides the scope error mark.
                switch (i) {
                    case R.id.rbAll:
                        openScope = scopeAll;
                        scopeGuide.setText(R.string.text_5254);
                        break;
                    case R.id.rbPartial:
                        openScope = scopePartial;
                        scopeGuide.setText(R.string.text_5256);
                        break;
                    case R.id.rbPrivate:
                        openScope = scopePrivate;
                        scopeGuide.setText(R.string.text_5258);
                        break;
                }
                setScopeErrorVisible(false);
            }
        });
        RadioButton scopeButton;
        // New crews default to the first child. An existing crew uses its open value as the child
        // index, so 2 selects the third button. Checking the button fires the listener above,
        // which sets openScope from that button's id.
        scopeButton = (RadioButton) scopeGroup.getChildAt(scopeAll);
        if (crewDetail != null) {
            // 공개범위 : 0 - 전체공개, 1 - 부분공개, 2 - 비공개
            scopeButton = (RadioButton) scopeGroup.getChildAt(crewDetail.getOpen());
        }
        if (scopeButton != null) {
            scopeButton.setChecked(true);
        }
    }

    private void setupSignGroup() {
        signError = findViewById(R.id.ivErrorSign);
        signGroup = findViewById(R.id.rgSign);
        signGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rbApproval:
                        joinMode = 1;
                        break;
                    case R.id.rbImmediately:
                        joinMode = 0;
                        break;
                }
                setSignErrorVisible(false);
            }
        });
        // For an existing crew, auto join picks child 0 and approval picks child 1. As with scope,
        // checking the button runs the listener, which sets joinMode.
        RadioButton signButton = (RadioButton) signGroup.getChildAt(0);
        if (crewDetail != null) {
            int pos;
            if (!crewDetail.getAutoJoin()) {
                pos = 1;
            } else {
                pos = 0;
            }
            signButton = (RadioButton) signGroup.getChildAt(pos);
        }
        if (signButton != null) {
            signButton.setChecked(true);
        }
    }

    private void setupCreateButton() {
        createButton = findViewById(R.id.btCrewCreate);
        createButton.setEnabled(true);
        createButton.setOnClickListener(this);
        if (crewDetail != null) {
            createButton.setText(R.string.text_5308);
        }
    }

    private void loadLocations() {
        ApiService.getInstance(getContext()).requestLocationList(new d_2<ResLocationList>() {
            @Override
            public void b(b_2<ResLocationList> call, u_2<ResLocationList> response) {
                // Runs in b only when response.e() is true. The a override leaves locationNames
                // null, and the requests then fall back to the label text.
                if (response.e()) {
                    ResLocationList responseValue = response.a();
                    if (resultCode == 30000) {
                        locationNames = responseValue.getLocationStringArray();
                        if (crewDetail != null) {
                            // The loop has no break, so if a name appears twice the last match
                            // wins. With no match, locationIndex stays at 0.
                            for (int l = 0; l < locationNames.length; l++) {
                                if (crewDetail.getLocation1().equals(locationNames[l])) {
                                    locationIndex = l;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void a(b_2<ResLocationList> call, Throwable t) {

            }
        });
    }

    /**
     * 프로필 이미지 변경 팝업에서 선택한 항목을 처리한다.
     * 0: 기본사진 선택, 1: 앨범사진 선택(갤러리 실행).
     *
     * @param requestCode 요청 코드
     * @param dialog      클릭한 팝업.
     * @param which       클릭한 아이템 번호
     */
    private void onProfileImageChosen(int requestCode, DialogInterface dialog, int which) {
        if (which == 1) {// 앨범사진 선택.
            // 갤러리 실행.
            Intent intent = new Intent(getActivity(), ImageGalleryActivity.class);
            // The gallery is told the selection type by the enum's ordinal. It returns the chosen
            // path in the extra read by onActivityResult.
            intent.putExtra("extra_select_type",
                    ImageGalleryActivity.ESelectType.CREW_PROFILE.ordinal());
            startActivityForResult(intent, requestCode);
        } else if (which == 0) {    // 기본사진선택
            // coverImageDeleted is set only when the existing crew really had a cover. A new crew,
            // or one with no cover, leaves it false.
            if (crewDetail != null && !StringUtil.isEmpty(crewDetail.getCoverImage())) {
                coverImageDeleted = true;
            }
            coverPhoto.setImgPhoto((Bitmap) null);
            // 기본사진 선택시 파라메터로 보낼 경로는 null처리.
            profileImagePath = null;
        }
    }

    public void showProfileImageDialog(int requestCode) {
        // requestCode is captured in the lambda, so the gallery result arrives with the same code
        // the photo view asked for.
        popupManager.showChangeProfileImage(getContext(), (dialogInterface, i) -> onProfileImageChosen(requestCode, dialogInterface, i));
    }

    private void requestCreateCrew() {
        String title = nameEdit.getText().toString();
        String content = introductoryEdit.getText().toString();
        String location;
        // Until the location list arrives and a location is picked, or if its request failed, the
        // label text is sent as the location. After that, the picked index is used.
        if (locationNames == null || !locationChosen) {
            location = localText.getText().toString();
        } else {
            // Reached only after both the list has loaded and the user has picked an entry, so the
            // index always points into locationNames.
            location = locationNames[locationIndex];
        }
        File imageFile = null;
        // A path that no longer exists on disk is dropped silently, and the crew is created
        // without an image.
        if (!StringUtil.isEmpty(profileImagePath)) {
            File file = new File(profileImagePath);
            if (file.exists()) {
                imageFile = file;
            }
        }

        ApiService.getInstance(getContext()).requestCrewMake(user.getUid(), user.getAccessToken(), user.getLSeq(),
                title, content, location, openScope, joinMode, imageFile, new d_2<ResCrewMake>() {
                    @Override
                    public void b(b_2<ResCrewMake> call, u_2<ResCrewMake> response) {
                        if (response.e()) {
                            ResCrewMake responseValue = response.a();
                            // resultCode is replaced by the server's result. If it is 25002, it
                            // stays set until the error dialog's positive button resets it, so
                            // updateErrorViews can show the name error.
                            resultCode = responseValue.Result;
                            if (resultCode == 30000) {
                                openCompleteScreen(responseValue.getCrewID());
                            } else if (resultCode == 25002) {
                                showNameError(true, getString(R.string.text_5247));
                                showResultErrorDialog();
                            }
                        }
                        // The local image folder is cleared after every response and in a on
                        // failure, so a picked image is not kept between attempts.
                        FileUtil.deleteDirectory(new File("data/data/com.lorrario.rundayfree/files/image/"));
                    }

                    @Override
                    public void a(b_2<ResCrewMake> call, Throwable t) {
                        FileUtil.deleteDirectory(new File("data/data/com.lorrario.rundayfree/files/image/"));
                    }
                });
    }

    private void requestModifyCrew() {
        String title = nameEdit.getText().toString();
        String content = introductoryEdit.getText().toString();
        String location;
        // Unlike creation, this does not check locationChosen. Once the list is loaded, it sends
        // the entry at locationIndex, which loadLocations set to match the crew's current
        // location.
        if (locationNames == null) {
            location = localText.getText().toString();
        } else {
            location = locationNames[locationIndex];
        }

        File imageFile = null;
        if (!StringUtil.isEmpty(profileImagePath)) {
            File file = new File(profileImagePath);
            if (file.exists()) {
                imageFile = file;
            }
        }
        // An empty string goes out when the cover was replaced or reset. Otherwise the existing
        // cover path is sent back unchanged.
        String defaultImage = coverImageDeleted ? "" : crewDetail.getCoverImage();
        ApiService.getInstance(getContext()).requestCrewModify(user.getUid(), user.getAccessToken(), user.getLSeq(),
                crewDetail.getCrewID(), title, content, location, openScope, joinMode, defaultImage, imageFile, new d_2<BaseResponse>() {
                    @Override
                    public void b(b_2<BaseResponse> call, u_2<BaseResponse> response) {
                        if (response.e()) {
                            BaseResponse responseValue = response.a();
                            resultCode = responseValue.Result;
                            if (resultCode == 30000) {
                                // A success returns result 9005 to the caller and closes the form.
                                // Other result codes leave the form open.
                                setResult(9005);
                                finish();
                            } else if (resultCode == 25002) {
                                showNameError(true, getString(R.string.text_5247));
                                showResultErrorDialog();
                            }
                        }
                        FileUtil.deleteDirectory(new File("data/data/com.lorrario.rundayfree/files/image/"));
                    }

                    @Override
                    public void a(b_2<BaseResponse> call, Throwable t) {
                        FileUtil.deleteDirectory(new File("data/data/com.lorrario.rundayfree/files/image/"));
                    }
                });
    }

    private void updateErrorViews() {
        // The empty-name message takes priority. The server's 25002 name message appears only when
        // a name was entered.
        if (!validFlags[0]) {
            showNameError(true, getString(R.string.text_5264));
        } else if (resultCode == 25002) {
            showNameError(true, getString(R.string.text_5247));
        }
        setScopeErrorVisible(!validFlags[1]);
        setSignErrorVisible(!validFlags[2]);
    }

    private void showScopeChangeConfirm() {
        PopupManager popupManager = new PopupManager(this);
        popupManager.createDialog(1059,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(AlertDialog dialog) {
                        // Only the positive button sends the modify request. Dismissing the dialog
                        // keeps the edits on screen without sending them.
                        super.onPositive(dialog);
                        requestModifyCrew();
                    }
                }).show();
    }

    private void showNameError(boolean visible, String errorText) {
        if (visible) {
            nameError.setVisibility(View.VISIBLE);
            nameError.setText(errorText);
        } else {
            // INVISIBLE keeps the error line's space in the layout, unlike the scope and sign
            // marks, which use GONE.
            nameError.setVisibility(View.INVISIBLE);
        }
    }

    private void setSignErrorVisible(boolean visible) {
        if (visible) {
            signError.setVisibility(View.VISIBLE);
        } else {
            signError.setVisibility(View.GONE);
        }
    }

    private void setScopeErrorVisible(boolean visible) {
        if (visible) {
            scopeError.setVisibility(View.VISIBLE);
        } else {
            scopeError.setVisibility(View.GONE);
        }
    }

    private void showResultErrorDialog() {
        PopupManager popupManager = new PopupManager(this);
        // The same dialog serves both local validation failures and a server 25002 result. Error
        // marks appear only after the user confirms it.
        popupManager.createDialog(1076,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        updateErrorViews();
                        // 오류 표시 후 결과 코드 초기화
                        resultCode = 30000;
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 8009) {
            if (resultCode == RESULT_OK) {
                setResult(resultCode, intent);
            }
            finish();
        } else {
            // Codes 8006 and 8007 are both accepted as gallery results. Only an OK result with
            // data changes the photo, so a cancel keeps the current image and flags.
            if (requestCode == 8006 || requestCode == 8007) {
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    if (crewDetail != null && !StringUtil.isEmpty(crewDetail.getCoverImage())) {
                        coverImageDeleted = true;
                    }
                    // The new path replaces any earlier pick, and the next create or modify
                    // request uploads this file.
                    profileImagePath = intent.getStringExtra("extra_change_profile_image_path");
                    if (!StringUtil.isEmpty(profileImagePath)) {
                        Bitmap bitmap = FileUtil.loadBitmap(profileImagePath);
                        coverPhoto.setImgPhoto(bitmap);
                    }
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // If AppUtil.isClickable() returns false, the press is ignored and the screen stays open.
        if (!AppUtil.isClickable())
            return false;

        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // The method always returns false, including after home closes the screen.
        return false;
    }

    @Override
    public void onBackPressed() {
        // The screen closes directly without calling super, so nothing is saved and the caller's
        // result stays whatever setResult last set.
        finish();
    }
}

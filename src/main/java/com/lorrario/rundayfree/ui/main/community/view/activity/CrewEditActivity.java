/*
 * Lets the user create a new crew or edit an existing one on the same form. Which mode applies
 * depends on whether the launching intent carries a crew detail object. setData reads that object,
 * seeds scope and join mode (-1 when creating) and starts the location request; onCreate reads
 * crewDetail right after super.onCreate, so setData must already have run for the edit title and
 * prefilled fields to appear. The create button screens for abuse words, fills validFlags, then
 * sends a create or modify request. A failed check or a 25002 result opens a retry dialog whose
 * confirmation paints the errors, with the resultCode field shared by the callbacks, showErrors
 * and the location loader.
 */
package com.lorrario.rundayfree.ui.main.community.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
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

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.core.common.listener.ConveyDataListener;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.dialog.popup.PopupManager;
import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.client.CommunityClient;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.ResCrewMake;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.ResLocationList;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.data.CrewDetailObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.community.view.component.PhotoView;
import com.lorrario.rundayfree.ui.main.record.image.gallery.view.activity.ImageGalleryActivity;
import com.lorrario.rundayfree.util.FileUtil;
import com.lorrario.rundayfree.util.StringUtil;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own create-button clicks through View.OnClickListener; the other listeners are
 * anonymous classes.
 */
public class CrewEditActivity extends BaseActivity implements View.OnClickListener {

    FrameLayout localLayout;
    TextView localText;
    /**
     * Three slots written by isInputValid and read by showErrors: name non-empty, scope chosen,
     * join mode chosen.
     */
    boolean[] validFlags;
    PhotoView profilePhotoView;
    TextView crewNameCount, crewNameError, introCount, scopeGuide;
    EditText introEdit, crewNameEdit;
    ImageView scopeError, signError;
    /**
     * scope holds 0, 1 or 2 and joinMode 0 or 1, with -1 meaning not yet chosen; resultCode keeps
     * the last server result; locationIndex points into locationNames.
     */
    int scope, joinMode, resultCode, locationIndex;
    /**
     * Stays null until the location request succeeds while resultCode is 30000.
     */
    String[] locationNames;
    CrewDetailObject crewDetail;
    /**
     * Path of a newly picked image; null after the user clears the photo.
     */
    String profileImagePath;
    /**
     * Set when an existing server cover image is replaced or cleared, so updateCrew sends an empty
     * cover value.
     */
    boolean coverImageRemoved;
    /**
     * Becomes true on the first pick from the location dialog; createCrew uses the list value only
     * after that.
     */
    boolean locationChosen;
    Button createButton;
    RadioGroup scopeGroup, signGroup;

    /**
     * 크루 생성 완료 액티비티로 이동
     */
    private void openCreateComplete(int crewId) {
        Intent intent = new Intent(getActivity(), CrewCreateCompleteActivity.class);
        intent.putExtra("extra_crew_id", crewId);
        // Request code 8009 is handled in onActivityResult, which then finishes this screen as
        // well.
        startActivityForResult(intent, 8009);
    }

    /**
     * 사용자가 입력한 값들이 유효한지 판단합니다.
     */
    private boolean isInputValid() {
        // For example, a name of "Run" with scope 0 and joinMode -1 gives {true, true, false}, and
        // the loop below returns false.
        validFlags[0] = crewNameEdit.getText().toString().length() > 0;
        validFlags[1] = scope != -1;
        validFlags[2] = joinMode != -1;

        // All three slots are rewritten above, so no stale flag from an earlier click can affect
        // the result.
        for (boolean value : validFlags) {
            if (!value) {
                return false;
            }
        }

        return true;
    }

    /**
     * 크루 지역 정보를 로드합니다.
     */
    private void loadLocations() {
        CommunityClient.getInstance(getContext()).getLocationList(new Callback<ResLocationList>() {
            @Override
            public void onResponse(Call<ResLocationList> call, Response<ResLocationList> response) {
                if (response.isSuccessful()) {
                    ResLocationList res = response.body();

                    // Reads the resultCode field, not the response body, so the list is stored
                    // only while the field still holds the 30000 set in setData or restored by the
                    // retry dialog.
                    if (resultCode == 30000) {
                        locationNames = res.getLocationStringArray();

                        // In edit mode, finds the crew's stored location in the list. If the name
                        // appears more than once the last match wins; with no match locationIndex
                        // stays at its default 0.
                        if (crewDetail != null) {
                            for (int i = 0; i < locationNames.length; i++) {
                                if (crewDetail.getLocation1().equals(locationNames[i])) {
                                    locationIndex = i;
                                }
                            }
                        }
                    }
                }
            }

            // On failure locationNames stays null, so the location dialog gets a null list and
            // requests send the text shown on screen.
            @Override
            public void onFailure(Call<ResLocationList> call, Throwable t) {
            }
        });
    }

    /**
     * 크루를 생성합니다.
     */
    private void createCrew() {
        String crewName = crewNameEdit.getText().toString();
        String intro = introEdit.getText().toString();
        // Until the location list has loaded and a location is chosen, the text on screen is sent;
        // after that, the chosen index into the list is used.
        String local = locationNames == null || !locationChosen ? localText.getText().toString() : locationNames[locationIndex];

        // The image file is attached only when a path is set and the file still exists; otherwise
        // null is passed to makeCrew.
        File file = null;
        if (!StringUtil.isEmpty(profileImagePath)) {
            file = new File(profileImagePath);

            if (!file.exists()) {
                file = null;
            }
        }

        CommunityClient.getInstance(getContext()).makeCrew(user.getUid(), user.getAccessToken(), user.getLSeq(),
                crewName, intro, local, scope, joinMode, file,
                new Callback<ResCrewMake>() {

                    @Override
                    public void onResponse(Call<ResCrewMake> call, Response<ResCrewMake> response) {
                        if (response.isSuccessful()) {
                            ResCrewMake resCrewMake = response.body();
                            // Kept in the field so showErrors can show the duplicate-name message
                            // again when 25002 comes back.
                            resultCode = resCrewMake.getResult();

                            if (resultCode == 30000) {
                                openCreateComplete(resCrewMake.getCrewID());
                            } else if (resultCode == 25002) {
                                setCrewNameError(true, getString(R.string.text_5247));
                                showRetryDialog();
                            }
                        }
                        // The image directory is emptied after every response, whatever its
                        // result, and also on failure below.
                        FileUtil.deleteFiles(new File("data/data/com.lorrario.rundayfree/files/image/"));
                    }

                    @Override
                    public void onFailure(Call<ResCrewMake> call, Throwable t) {
                        FileUtil.deleteFiles(new File("data/data/com.lorrario.rundayfree/files/image/"));
                    }
                });
    }

    /**
     * ui 초기화
     */
    private void initUI() {
        initProfilePhoto();
        initCrewName();
        initLocal();
        initIntroductory();
        initScope();
        initSign();
        initCreateButton();
    }

    /**
     * 크루 정보 업데이트
     */
    private void updateCrew() {
        String crewName = crewNameEdit.getText().toString();
        String intro = introEdit.getText().toString();
        // Uses the list whenever it has loaded; in edit mode loadLocations already pointed
        // locationIndex at the crew's stored location, so an untouched choice resends that value.
        String local = locationNames == null ? localText.getText().toString() : locationNames[locationIndex];

        File file = null;
        if (!StringUtil.isEmpty(profileImagePath)) {
            file = new File(profileImagePath);

            if (!file.exists()) {
                file = null;
            }
        }

        // An empty string is sent when the old cover was replaced or cleared; otherwise the
        // existing cover value is resent, and any new image goes in the file argument.
        String coverImage = coverImageRemoved ? "" : crewDetail.getCoverImage();

        CommunityClient.getInstance(getContext()).modifyCrew(user.getUid(), user.getAccessToken(), user.getLSeq(), crewDetail.getCrewID(),
                crewName, intro, local, scope, joinMode, coverImage,
                file, new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                if (response.isSuccessful()) {
                    BaseResponse res = response.body();
                    resultCode = res.getResult();

                    if (resultCode == 30000) {
                        // Result code 9005 is returned to the caller before this screen closes.
                        setResult(9005);
                        finish();
                    } else if (resultCode == 25002) {
                        setCrewNameError(true, getString(R.string.text_5247));
                        showRetryDialog();
                    }
                }
                FileUtil.deleteFiles(new File("data/data/com.lorrario.rundayfree/files/image/"));
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                FileUtil.deleteFiles(new File("data/data/com.lorrario.rundayfree/files/image/"));
            }
        });
    }

    /**
     * validFlags 참조 하여 에러 표시
     */
    private void showErrors() {
        // The empty-name message takes precedence; only a non-empty name can show the 25002
        // message.
        if (!validFlags[0]) {
            setCrewNameError(true, getString(R.string.text_5264));
        } else if (resultCode == 25002) {
            setCrewNameError(true, getString(R.string.text_5247));
        }
        setScopeErrorVisible(!validFlags[1]);
        setSignErrorVisible(!validFlags[2]);
    }

    /**
     * 업데이트 재확인 다이얼로그
     */
    private void confirmUpdate() {
        // Dialog 1059 is only reached when the scope differs from the stored one; only the
        // positive button triggers the update.
        new PopupManager(this)
                .createDialog(1059, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        updateCrew();
                    }
                })
                .show();
    }

    /**
     * 입력 에러 다이얼로그 처리
     */
    private void showRetryDialog() {
        new PopupManager(this)
                .createDialog(
                        1076,
                        new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(AlertDialog dialog) {
                                super.onPositive(dialog);
                                showErrors();
                                // Reset after the errors are painted, so a 25002 from an earlier
                                // request is not shown again on the next retry and the location
                                // loader sees 30000.
                                resultCode = 30000;
                            }
                        })
                .show();
    }

    private void initCreateButton() {
        createButton = (Button) findViewById(R.id.btCrewCreate);
        // The button is never disabled; validity is checked only when it is clicked.
        createButton.setEnabled(true);
        createButton.setOnClickListener(this);

        if (crewDetail != null) {
            createButton.setText(R.string.text_5308);
        }
    }

    private void initLocal() {
        localLayout = (FrameLayout) findViewById(R.id.flLocal);
        localLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a single-choice list with the current locationIndex preselected; the list
                // is null if locations have not loaded.
                popupManager.showSingleChoice(
                        getString(R.string.text_5250),
                        locationNames,
                        locationIndex,
                        new ConveyDataListener() {
                            @Override
                            public void onConveyData(Object data) {
                                int index = (Integer) data;
                                // Choosing the preselected entry still counts the first time, so
                                // locationChosen flips and createCrew switches from the on-screen
                                // text to the list value.
                                if (locationIndex != index || !locationChosen) {
                                    locationChosen = true;
                                    locationIndex = index;
                                    localText.setText(locationNames[index]);
                                }
                            }
                        });
            }
        });
        localText = (TextView) findViewById(R.id.tvLocal);

        // In edit mode the stored location name appears before the list has loaded.
        if (crewDetail != null) {
            localText.setText(crewDetail.getLocation1());
        }
    }

    private void initCrewName() {
        crewNameEdit = (EditText) findViewById(R.id.etCrewName);
        crewNameError = (TextView) findViewById(R.id.tvErrorCrewName);
        crewNameCount = (TextView) findViewById(R.id.tvCrewNameWordCount);
        crewNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The limit shown is the field's max ems value; with 5 characters and max ems 20
                // the counter reads "5/20".
                crewNameCount.setText(s.length() + "/" + crewNameEdit.getMaxEms());

                // Typing clears the name error, but emptying the field does not show it again
                // until the next click.
                if (s.length() > 0) {
                    setCrewNameError(false, "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (crewDetail != null) {
            // setText fires the watcher above, so the counter matches the prefilled title.
            crewNameEdit.setText(crewDetail.getTitle());
        }
    }

    private void initIntroductory() {
        introEdit = (EditText) findViewById(R.id.etIntroductory);
        introCount = (TextView) findViewById(R.id.tvIntroductoryWordCount);
        introEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                introCount.setText(s.length() + "/" + introEdit.getMaxEms());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // As with the name, setText fires the watcher and updates the intro counter.
        if (crewDetail != null) {
            introEdit.setText(crewDetail.getContent());
        }
    }

    private void initProfilePhoto() {
        profilePhotoView = (PhotoView) findViewById(R.id.pvCrewProfileBg);
        profilePhotoView.setPhotoListener(new PhotoView.PhotoListener() {
            @Override
            public void onClickPhoto() {
                // Request code 8007 leads back to onActivityResult, which loads the picked image
                // into this view.
                showPhotoPicker(8007);
            }
        });

        if (crewDetail != null && !StringUtil.isEmpty(crewDetail.getCoverImage())) {
            // The stored cover value is appended to the server base address to build the image
            // location.
            profilePhotoView.setImgPhoto("https://crew-server.example:2941" + crewDetail.getCoverImage());
        }
    }

    private void initScope() {
        scopeError = (ImageView) findViewById(R.id.ivErrorScope);

        scopeGroup = (RadioGroup) findViewById(R.id.rgScope);
        scopeGuide = (TextView) findViewById(R.id.tvScopeGuide);
        scopeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                scopeGuide.setVisibility(View.VISIBLE);

                // The scope value is the button's position in the group; initScope later uses
                // getOpen as a child index, so the layout order must match 0, 1 and 2.
                switch (checkedId) {
                    case R.id.rbAll:
                        scope = 0;
                        scopeGuide.setText(R.string.text_5254);
                        break;
                    case R.id.rbPartial:
                        scope = 1;
                        scopeGuide.setText(R.string.text_5256);
                        break;
                    case R.id.rbPrivate:
                        scope = 2;
                        scopeGuide.setText(R.string.text_5258);
                        break;
                }
                // Any check, including the programmatic one below, hides the scope error.
                setScopeErrorVisible(false);
            }
        });

        // Checking the first button fires the listener above, so even in create mode scope becomes
        // 0 and the -1 from setData is replaced.
        RadioButton rb = (RadioButton) scopeGroup.getChildAt(0);

        if (crewDetail != null) {
            rb = (RadioButton) scopeGroup.getChildAt(crewDetail.getOpen());
        }

        // getChildAt returns null for an index outside the group, and in that case nothing is
        // checked.
        if (rb != null) {
            rb.setChecked(true);
        }
    }

    private void initSign() {
        signError = (ImageView) findViewById(R.id.ivErrorSign);

        signGroup = (RadioGroup) findViewById(R.id.rgSign);
        signGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // As with scope, joinMode is the child index: 0 for immediate join, 1 for
                // approval.
                switch (checkedId) {
                    case R.id.rbImmediately:
                        joinMode = 0;
                        break;
                    case R.id.rbApproval:
                        joinMode = 1;
                        break;
                }
                setSignErrorVisible(false);
            }
        });

        RadioButton rb = (RadioButton) signGroup.getChildAt(0);

        if (crewDetail != null) {
            // autoJoin true maps to the first button (immediate join), false to the second
            // (approval).
            int index = crewDetail.getAutoJoin() ? 0 : 1;
            rb = (RadioButton) signGroup.getChildAt(index);
        }

        if (rb != null) {
            rb.setChecked(true);
        }
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();

        if (intent != null) {
            crewDetail = intent.getParcelableExtra("extra_crew_detail_object");
        }

        // One slot per check in isInputValid; the flags start false until the first click.
        validFlags = new boolean[3];

        if (crewDetail != null) {
            scope = crewDetail.getOpen();
            joinMode = crewDetail.getAutoJoin() ? 0 : 1;
        } else {
            // -1 marks scope and join mode as unchosen for a new crew, though checking the default
            // radio buttons in initScope and initSign replaces it.
            scope = -1;
            joinMode = -1;
        }
        // loadLocations stores the list only while this field holds 30000, so it must be set
        // before the request is made.
        resultCode = 30000;

        // The request starts before the UI exists, and its callback reads crewDetail, which was
        // set above.
        loadLocations();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(true);

        // crewDetail is already set here, so the title reflects create or edit mode.
        if (crewDetail == null) {
            setTitle(R.string.text_5244);
        } else {
            setTitle(R.string.text_5306);
        }

        initUI();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The resultCode parameter shadows the field; here it is the completion screen's result,
        // passed on only when it is RESULT_OK, and this screen closes either way.
        if (requestCode == 8009) {
            if (resultCode == RESULT_OK) {
                setResult(resultCode, data);
            }
            finish();
        } else if (requestCode == 8006
                || requestCode == 8007) {

            if (resultCode == RESULT_OK && data != null) {
                // Picking a new image counts as removing an existing server cover, so updateCrew
                // sends an empty cover value alongside the new file.
                if (crewDetail != null && !StringUtil.isEmpty(crewDetail.getCoverImage())) {
                    coverImageRemoved = true;
                }

                // The picked path is read from the gallery result; if it is empty the photo view
                // keeps its current image.
                profileImagePath = data.getStringExtra("extra_change_profile_image_path");

                if (!StringUtil.isEmpty(profileImagePath)) {
                    Bitmap bitmap = FileUtil.getBitmap(profileImagePath);
                    profilePhotoView.setImgPhoto(bitmap);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes without setting a result, so the caller gets the default one.
        finish();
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
    protected int setLayout() {
        return R.layout.crew_edit_act;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btCrewCreate) {
            // The abuse-word check runs before validation, and the method returns before any error
            // flags are computed.
            if (mAppData.containsAbuseWord(getContext(), crewNameEdit.getText().toString())
                    || mAppData.containsAbuseWord(getContext(), introEdit.getText().toString())) {
                showCrewAbuseError();
                return;
            }

            if (isInputValid()) {

                if (crewDetail == null) {
                    createCrew();
                } else {
                    // Only a change of scope asks for confirmation first; other edits are sent at
                    // once.
                    if (scope != crewDetail.getOpen()) {
                        confirmUpdate();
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
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns false even after handling the home button.
        return false;
    }

    /**
     * Hidden as GONE, so the icon takes no layout space.
     */
    private void setSignErrorVisible(boolean isVisible) {
        if(isVisible) { signError.setVisibility(View.VISIBLE); }
        else { signError.setVisibility(View.GONE); }
    }
    private void setScopeErrorVisible(boolean isVisible) {
        if(isVisible) { scopeError.setVisibility(View.VISIBLE); }
        else { scopeError.setVisibility(View.GONE); }
    }

    /**
     * Option 0 clears the photo and marks any server cover removed; option 1 opens the gallery and
     * reports back under the given request code.
     */
    public void showPhotoPicker(final int requestCode) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        builder.setItems(
                new String[]{
                        getString(R.string.text_5216),
                        getString(R.string.text_5217)
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                if (crewDetail!=null && !StringUtil.isEmpty(crewDetail.getCoverImage())) {
                                    coverImageRemoved = true;
                                }
                                profilePhotoView.setImgPhoto((Bitmap) null);
                                profileImagePath = null;
                                break;
                            case 1:
                                Intent intent = new Intent(getActivity(), ImageGalleryActivity.class);
                                // The select type is passed as the enum's ordinal, an int.
                                intent.putExtra("extra_select_type", ImageGalleryActivity.ESelectType.CREW_PROFILE.ordinal());
                                startActivityForResult(intent, requestCode);
                                break;
                        }
                    }
                }
        );

        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void setCrewNameError(boolean visible, String msg) {
        if (visible) {
            crewNameError.setVisibility(View.VISIBLE);
            crewNameError.setText(msg);
        } else {
            // INVISIBLE keeps the space the message occupies, unlike the GONE used for the scope
            // and sign icons.
            crewNameError.setVisibility(View.INVISIBLE);
        }
    }
}

/*
 * Lets the user edit their nickname, gender, birth date and profile photo, checks the nickname and
 * birth date as they change, and sends the result to the server. onCreate calls setupViews, which
 * wires the save button and then fills each section from user. The nickname and birth checks write
 * into the shared validityFlags array, and a save click only calls requestProfileUpdate when
 * isAllValid finds both flags true. When the profile update succeeds, the local user row is saved;
 * if the photo was changed or removed, uploadProfileImage runs as a second request before the
 * activity finishes with RESULT_OK.
 */
package com.lorrario.rundayfree.ui.main.setting.view.activity;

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
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.ContentValue;
import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.user.ResUserProfileImageUpdate;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.ProfileUpdateRequest;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;
import com.lorrario.rundayfree.ui.common.view.component.PhotoListenerHelper;
import com.lorrario.rundayfree.ui.main.record.image.gallery.view.activity.ImageGalleryActivity;
import com.lorrario.rundayfree.util.FileUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.StringUtil;

import api.ApiClient;
import api.ApiService;

import fh.b_2;
import fh.d_2;
import fh.u_2;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import callback.DataCallback;

/**
 * Depends on fields from BaseActivity (user, popupManager, dbManager, pm, mAppData, toolbar), and
 * all profile values are read from and written back to user.
 */
public class ProfileActivity extends BaseActivity {
    PhotoView profilePhoto;

    // Profile Common
    boolean[] validityFlags;  // 항목 별 Validity Check
    /**
     * Set when the gallery returns a photo, or when the photo is removed while a server photo
     * exists; requestProfileUpdate then calls uploadProfileImage and leaves finishing to it.
     */
    boolean profileImageChanged;    // 프로필 이미지가 변경되었는지 체크
    /**
     * File path returned by the gallery; set to null by a removal, and in that case
     * uploadProfileImage sends a null image.
     */
    String changedImagePath;

    // Nickname ---------------------
    final int nicknameIndex = 0;     // 검사 하려는 항목의 인덱스
    /**
     * Slot of validityFlags for the birth date; nicknameIndex is slot 0, and setData sizes the
     * array for exactly these two slots.
     */
    final int birthIndex = 1;
    EditText nicknameEdit;
    /**
     * nicknameErrorView is the container that is shown or hidden, and nicknameErrorMsg holds its
     * text; every branch below updates both.
     */
    TextView nicknameErrorView;
    TextView nicknameErrorMsg;
    final int maxNameLength = 14;

    // Gender
    RadioGroup genderGroup;

    // Birth Day ------------------
    FrameLayout birthLayout;
    TextView birthView;
    TextView birthErrorMsg;
    /**
     * The current birth date selection; the birth popup replaces it with the Calendar it returns,
     * and save formats it with apiDateFormat.
     */
    Calendar birthCalendar;

    Button saveButton;

    /**
     * The display form uses dots, e.g. 1990.03.07; apiDateFormat parses the stored birthday and
     * produces the 1990-03-07 form sent to the server.
     */
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * 사용자의 생일을 잘못 설정하면 Error Message를 보여주는 함수
     */
    private void setupBirth() {
        birthLayout = findViewById(R.id.flBirth);
        birthView = findViewById(R.id.tvBirth);
        birthErrorMsg = findViewById(R.id.tvBirthErrMsg);

        // Starts at the current time, so a null or unparseable stored birthday shows today's date,
        // which updateBirthValidity then judges.
        birthCalendar = Calendar.getInstance();

        String birthday = user.getsBirthDay();
        if (birthday != null) {
            try {
                birthCalendar.setTime(apiDateFormat.parse(birthday));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        birthView.setText(displayDateFormat.format(birthCalendar.getTime()));
        // Runs once at setup so validityFlags[birthIndex] matches the initial date before any save
        // click.
        updateBirthValidity();

        birthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupManager.showBirth(birthCalendar, new DataCallback() {
                    @Override
                    public void onConveyData(Object data) {
                        // The popup hands back a Calendar that replaces the field; the display and
                        // the validity flag are then refreshed from it.
                        birthCalendar = (Calendar) data;
                        birthView.setText(displayDateFormat.format(birthCalendar.getTime()));
                        updateBirthValidity();
                    }
                });
            }
        });
    }


    /**
     * 사용자의 성별 초기 설정하는 함수
     */
    private void setupGender() {
        genderGroup = findViewById(R.id.rgGender);

        // Any user who is not male starts with the female button checked.
        if (user.isMale()) {
            genderGroup.check(R.id.rbMale);
        } else {
            genderGroup.check(R.id.rbFemale);
        }
    }


    /**
     * 사용자가 닉네임을 잘못 입력했을 때 오류 메시지를 띄워주는 함수
     */
    private void setupNickname() {
        nicknameEdit = findViewById(R.id.etNickname);
        nicknameErrorView = findViewById(R.id.tvNicknameErr);
        nicknameErrorMsg = findViewById(R.id.tvNicknameErrMsg);

        // The watcher is attached before the setText below, so loading the stored nickname fires
        // onTextChanged and sets the flag; in the reverse order the flag would stay false until
        // the user typed.
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Three outcomes: empty text, one character (e.g. "a" shows the length message),
                // or two or more characters, which hides the error and marks the nickname valid.
                if (StringUtil.isEmpty(charSequence.toString())) {
                    nicknameErrorMsg.setText(getString(R.string.text_575));
                    nicknameErrorView.setVisibility(View.VISIBLE);
                    validityFlags[nicknameIndex] = false;
                } else if (charSequence.toString().length() < 2) {
                    nicknameErrorMsg.setText(getString(R.string.text_100331));
                    nicknameErrorView.setVisibility(View.VISIBLE);
                    validityFlags[nicknameIndex] = false;
                } else {
                    nicknameErrorMsg.setText("");
                    nicknameErrorView.setVisibility(View.GONE);
                    validityFlags[nicknameIndex] = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        nicknameEdit.setText(user.getNickName());
        // Moves the cursor after the last character of the loaded nickname.
        nicknameEdit.setSelection(nicknameEdit.getText().length());
    }


    /**
     * 사용자의 프로필 사진 설정하는 함수
     */
    private void setupPhoto() {
        profilePhoto = findViewById(R.id.pvProfile);
        profilePhoto.setPhotoListener(new PhotoView.PhotoListener() {
            @Override
            public void onPhotoButtonClick() {
                //사진버튼클릭
                showPhotoPopup();
            }

            @Override
            public void onPhotoBoxClick() {
                //사진박스클릭
                PhotoListenerHelper.onPhotoBoxClick(this);
            }
        });

        // The stored value is a relative path, so it is prefixed with the image host before
        // loading; with no stored path the view keeps its default.
        if (!StringUtil.isEmpty(user.getProfilePhotoUrl())) {
            profilePhoto.setImgPhotoCircle("https://health-community.example:2941" + user.getProfilePhotoUrl());
        }
    }


    /**
     * 사용자의 생일을 잘못 설정했다면 Error Message를 보여주는 함수
     */
    private void updateBirthValidity() {
        // The message is hidden with INVISIBLE rather than GONE, so the layout keeps its space
        // either way.
        if (!CommonUtil.isValidBirthDate(birthCalendar.getTime())) {
            validityFlags[birthIndex] = false;
            birthErrorMsg.setVisibility(View.VISIBLE);
        } else {
            validityFlags[birthIndex] = true;
            birthErrorMsg.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 항목 모두가 잘 설정되었는지 설정된 항목들의 Flag값을 확인하는 함수
     */
    private boolean isAllValid() {
        // Returns false at the first false flag. Both flags start false, so a field that was never
        // checked blocks saving.
        for (boolean isValid : validityFlags) {
            if (!isValid) return false;
        }

        return true;
    }


    /**
     * 사용자가 프로필 사진 삭제 또는 앨범 선택을 눌렀을 때 처리하는 함수
     */
    private void onPhotoOptionSelected(DialogInterface dialog, int which) {
        // which 0 clears the photo and which 1 opens the gallery in profile mode; any other value
        // does nothing.
        switch (which) {
            case 0 :
                // Removal counts as a change only when a server photo exists, so clearing an
                // already empty photo does not lead to an upload.
                if (!StringUtil.isEmpty(user.getProfilePhotoUrl())) {
                    profileImageChanged = true;
                }
                profilePhoto.setImgPhotoCircle((Bitmap) null);
                changedImagePath = null;
                break;
            case 1 :
                Intent intent = new Intent(getActivity(), ImageGalleryActivity.class);
                intent.putExtra("extra_select_type", ImageGalleryActivity.ESelectType.PROFILE.ordinal());
                // The same request code is matched in onActivityResult to receive the chosen file
                // path.
                startActivityForResult(intent, 8006);
                break;
        }
    }


    /**
     * 프로필을 서버로 API 호출해서 변경하는 함수
     *
     * @param height   : 변경하려는 키
     * @param weight   : 변경하려는 몸무게
     * @param nickName : 변경하려는 닉네임
     * @param isMale   : 변경하려는 성별
     * @param birthday : 변경하려는 생년월일
     */
    private void requestProfileUpdate(final float height, final float weight,
                                      final String nickName, final boolean isMale, final String birthday) {
        // Gender goes to the server as 1 for male and 2 otherwise.
        ProfileUpdateRequest request = new ProfileUpdateRequest(getContext(), user.getLSeq(), user.getAccessToken(),
                height, weight, nickName, birthday, isMale ? 1 : 2);

        ApiClient.getInstance(getContext()).updateProfile(request, new d_2<BaseResponse>() {
            @Override
            public void a(b_2<BaseResponse> call, Throwable t) {
                // On a network failure the dialog is shown and the screen stays open with its
                // edits.
                notConnectDialog();
            }

            @Override
            public void b(b_2<BaseResponse> call, final u_2<BaseResponse> response) {
                if (response.a().isSuccess()) {
                    // The local row is saved before any photo upload, so if the upload then fails,
                    // the nickname, gender and birthday are already updated locally.
                    saveUserProfile(nickName, isMale, birthday);
                    if (profileImageChanged)
                        uploadProfileImage();
                    else {
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    // Two result codes mark the nickname invalid with their own messages; the flag
                    // stays false until the nickname is edited again. Any other code goes to
                    // checkCommonError.
                    switch (response.a().Result) {
                        case 21006:
                            nicknameErrorMsg.setText(getString(R.string.text_100328));
                            nicknameErrorView.setVisibility(View.VISIBLE);
                            validityFlags[nicknameIndex] = false;
                            break;
                        case 21016:
                            nicknameErrorMsg.setText(getString(R.string.text_619));
                            nicknameErrorView.setVisibility(View.VISIBLE);
                            validityFlags[nicknameIndex] = false;
                            break;
                        default:
                            checkCommonError(user, response.a(), null, null);
                            break;
                    }
                }
            }
        });
    }


    /**
     * 프로필 사진 이미지를 서버로 API 호출하여 업로드하는 함수
     */
    private void uploadProfileImage() {
        // image stays null when no path was kept (the photo was removed) or the file no longer
        // exists, and null is passed to the upload.
        File image = null;
        if (!StringUtil.isEmpty(changedImagePath)) {
            File imageFile = new File(changedImagePath);
            if (imageFile.exists()) {
                image = imageFile;
            }
        }

        ApiService.getInstance(getContext()).uploadProfileImage(user.getUid(), user.getAccessToken(), user.getLSeq(),
                image, new d_2<ResUserProfileImageUpdate>() {
                    @Override
                    public void a(b_2<ResUserProfileImageUpdate> call, Throwable t) {
                        // On failure the local image directory is deleted and the activity stays
                        // open.
                        FileUtil.deleteDirectory(new File("data/data/com.lorrario.rundayfree/files/image/"));
                    }

                    @Override
                    public void b(b_2<ResUserProfileImageUpdate> call, u_2<ResUserProfileImageUpdate> response) {
                        // Only a successful response whose Result is 30000 saves the returned URL
                        // and finishes. The image directory is deleted after either outcome of
                        // this callback.
                        if (response.e()) {
                            ResUserProfileImageUpdate body = response.a();
                            switch (body.Result) {
                                case 30000:
                                    saveProfileImageUrl(body.getProfileImage());
                                    setResult(RESULT_OK);
                                    finish();
                                    break;
                            }
                        }
                        FileUtil.deleteDirectory(new File("data/data/com.lorrario.rundayfree/files/image/"));
                    }
                });
    }


    /**
     * 사용자의 프로필 정보를 로컬 DB에 저장하는 함수
     */
    private void saveUserProfile(String newNickName, boolean newIsMale, String newBirthday) {
        // Updates only these three fields of the user row found by user.getId(); height and weight
        // are sent to the server but not stored here.
        ContentValue profile = new ContentValue();

        profile.put("nickName", newNickName);
        profile.put("isMale", newIsMale);
        profile.put("sBirthDay", newBirthday);

        dbManager.updateObject(user, user.getId(), profile);
    }


    /**
     * 사용자가 프로필 사진 이미지를 변경하면 DB에 변경된 정보를 반영하는 함수
     */
    private void saveProfileImageUrl(String imageUrl) {
        // Stores the URL the upload response returned, so the next setupPhoto loads the new image.
        ContentValue profileImage = new ContentValue();

        profileImage.put("profilePhotoUrl", imageUrl);

        dbManager.updateObject(user, user.getId(), profileImage);
    }


    /**
     * 프로필 관련 상단바, 닉네임, 사진, 성별, 생년월일 셋업하는 함수
     */
    private void setupViews() {
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f5f6fa));
        }

        saveButton = findViewById(R.id.btProfile);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The abuse-word check runs before the validity check; a match shows the error and
                // nothing is sent.
                if (mAppData.containsAbuseWord(getContext(), nicknameEdit.getText().toString())) {
                    showCrewAbuseError();
                    return;
                }

                // Height and weight are not edited on this screen; they are read from
                // setting_pref, default to 0.0 when unset, and are sent again with the profile.
                float height = pm.getFloat("setting_pref",
                        getString(R.string.setting_height), 0.0f);
                float weight = pm.getFloat("setting_pref",
                        getString(R.string.setting_weight), 0.0f);
                String nickName = nicknameEdit.getText().toString();
                boolean isMale = genderGroup.getCheckedRadioButtonId() == R.id.rbMale;
                // Formatted for the API, e.g. 1990-03-07.
                String birthday = apiDateFormat.format(birthCalendar.getTime());

                // When a flag is false the click does nothing more; the visible error messages are
                // the only feedback.
                if (isAllValid()) {
                    requestProfileUpdate(height, weight, nickName, isMale, birthday);
                }
            }
        });

        // validityFlags must already exist when these run, because setupNickname and setupBirth
        // write into it; setData is what allocates it.
        setupPhoto();
        setupNickname();
        setupGender();
        setupBirth();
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
        return R.layout.profile_act;
    }

    @Override
    protected void setData() {
        // Length 2 covers nicknameIndex and birthIndex; another checked field needs a larger array
        // and its own index.
        validityFlags = new boolean[2]; // 항목 개수
    }

    @Override
    public void onBackPressed() {
        // Leaving by back reports RESULT_CANCELED and sends nothing.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.text_591);
        setBackButton(true);
        setupViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log(requestCode + "/" + resultCode);
        switch (requestCode) {
            case 8006 :
                if (resultCode == RESULT_OK && data != null) {
                    // Marked as changed even if the returned path is empty; in that case the
                    // preview is left as it was.
                    profileImageChanged = true;
                    changedImagePath = data.getStringExtra("extra_change_profile_image_path");
                    if (!StringUtil.isEmpty(changedImagePath)) {
                        Bitmap image = FileUtil.loadBitmap(changedImagePath);
                        profilePhoto.setImgPhotoCircle(image);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A click rejected by isClickAllowed returns false without handling.
        if (!CommonUtil.isClickAllowed()) return false;

        int id = item.getItemId();
        switch (id) {
            // The toolbar home button behaves like onBackPressed.
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }

        return false;
    }

    /**
     * 프로필 변경 팝업창 띄우는 함수
     */
    public void showPhotoPopup() {
        // Profile 사진 변경
        popupManager.showChangeProfileImage(context, (dialog, which) -> onPhotoOptionSelected(dialog, which));
    }
}

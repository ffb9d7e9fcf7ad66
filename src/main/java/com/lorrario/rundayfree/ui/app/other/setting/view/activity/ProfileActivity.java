/*
 * Edits the signed-in user's profile: photo, nickname, gender and birth date, each filled in from
 * the stored user when the screen opens. The nickname and birth checks write into a two-slot
 * validFlags array, and the save button sends the update only when both slots are true. After the
 * server accepts the update, it is written to the local database. If the photo changed, the new
 * image is uploaded next. The screen then finishes with RESULT_OK and an intent carrying the
 * nickname and photo path, while back and home finish with RESULT_CANCELED.
 */
package com.lorrario.rundayfree.ui.app.other.setting.view.activity;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user.ResUserProfileImageUpdate;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ProfileUpdateRequest;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.FileUtil;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.record.image.gallery.view.activity.ImageGalleryActivity;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import app.version.ApiResponse;

import callback.AdCallback;

import app.locale.PhotoViewHelper;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.network.ApiClient;
import app.network.CommunityApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import logging.Logger;

public class ProfileActivity extends BaseActivity {

    PhotoView photoView;

    EditText nicknameEdit;
    TextView nicknameErr;
    TextView nicknameErrMsg;

    RadioGroup genderGroup;

    FrameLayout birthLayout;
    TextView birthText;
    TextView birthErrMsg;
    Calendar birthCalendar;

    Button profileButton;

    /**
     * One flag per checked field, indexed by nicknameIndex and birthIndex. It is allocated in
     * setData and written by the nickname watcher, by validateBirth and by the server's nickname
     * errors, so it must exist before initNickname and initBirth run.
     */
    boolean[] validFlags;

    final int nicknameIndex = 0;
    final int birthIndex = 1;
    final int maxNicknameLength = 14;

    /**
     * Local path of a picked gallery image; it is null after choosing the default photo.
     */
    String photoPath;
    /**
     * Set when the photo differs from the stored one, and it decides whether a save also uploads
     * an image.
     */
    boolean photoChanged;

    /**
     * Display and API formats of the same date: 1990-05-21 from the API is shown as 1990.05.21.
     */
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(AppUtilKt.getLocalizedText(this, 591));
        setBackButton(true);
        this.initViews();
    }

    @Override
    protected void setData() {
        validFlags = new boolean[2];
    }

    private void initViews() {

        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f5f6fa));
        }

        ((TextView) findViewById(R.id.tvNicknameTitle)).setText(AppUtilKt.getLocalizedText(this, 343));
        ((TextView) findViewById(R.id.tvGenderTitle)).setText(AppUtilKt.getLocalizedText(this, 27));
        ((TextView) findViewById(R.id.tvBirthTitle)).setText(AppUtilKt.getLocalizedText(this, 26));
        ((RadioButton) findViewById(R.id.rbMale)).setText(AppUtilKt.getLocalizedText(this, 51));
        ((RadioButton) findViewById(R.id.rbFemale)).setText(AppUtilKt.getLocalizedText(this, 52));
        ((TextView) findViewById(R.id.tvNicknameErrMsg)).setText(AppUtilKt.getLocalizedText(this, 575));
        ((TextView) findViewById(R.id.tvBirthErrMsg)).setText(AppUtilKt.getLocalizedText(this, 100150));

        profileButton = findViewById(R.id.btProfile);
        profileButton.setText(AppUtilKt.getLocalizedText(this, 85));
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The abuse check runs first and stops the save with its own error, even when both
                // fields pass validation.
                if (mAppData.containsAbuse(getContext(), nicknameEdit.getText().toString())) {
                    showCrewAbuseError();
                    return;
                }

                // Height and weight are not edited on this screen. They are read from settings,
                // with 0 when unset, and sent along with the edited fields.
                float height = pm.getFloat("setting_pref", getString(R.string.setting_height), (float) 0);
                float weight = pm.getFloat("setting_pref", getString(R.string.setting_weight), (float) 0);
                String nickname = nicknameEdit.getText().toString();
                // Any checked button other than rbMale counts as not male, and
                // requestProfileUpdate sends it as 2.
                boolean isMale = genderGroup.getCheckedRadioButtonId() == R.id.rbMale;
                String birthDay = apiDateFormat.format(birthCalendar.getTime());

                // Invalid fields already show their error text from the checks, so a failed check
                // just does nothing here.
                if (isAllValid()) {
                    requestProfileUpdate(height, weight, nickname, isMale, birthDay);
                }
            }
        });

        // initNickname and initBirth both validate while they build, which fills both validFlags
        // slots before the first save tap.
        initPhoto();
        initNickname();
        initGender();
        initBirth();
    }

    private void initBirth() {
        birthLayout = findViewById(R.id.flBirth);
        birthText = findViewById(R.id.tvBirth);
        birthErrMsg = findViewById(R.id.tvBirthErrMsg);

        // Starts at the current time. A stored date in API format replaces it, while a null or
        // unparsable one leaves it at now.
        birthCalendar = Calendar.getInstance();
        String birth = user.getsBirthDay();
        if (birth != null) {
            try {
                birthCalendar.setTime(apiDateFormat.parse(birth));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        birthText.setText(displayDateFormat.format(birthCalendar.getTime()));

        // The starting date is checked as well, so a stored date that fails the age check shows
        // its error as soon as the screen opens.
        validateBirth();

        birthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current value. The Calendar it returns replaces
                // birthCalendar, refreshes the label and is checked again.
                popupManager.showBirth(birthCalendar, new AdCallback() {
                    @Override
                    public void onConveyData(Object data) {

                        birthCalendar = (Calendar) data;
                        birthText.setText(displayDateFormat.format(birthCalendar.getTime()));

                        validateBirth();
                    }
                });
            }
        });

    }


    private void initGender() {
        genderGroup = findViewById(R.id.rgGender);

        // Mirrors the stored gender; whenever isMale is false, female is checked.
        if (user.isMale()) {
            genderGroup.check(R.id.rbMale);
        } else {
            genderGroup.check(R.id.rbFemale);
        }
    }

    private void initNickname() {

        nicknameEdit = findViewById(R.id.etNickname);
        nicknameErr = findViewById(R.id.tvNicknameErr);
        nicknameErrMsg = findViewById(R.id.tvNicknameErrMsg);

        // The watcher is added before the setText below, so filling in the stored nickname runs
        // the same checks and sets the nickname flag.
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty and one-character nicknames each get their own message, while two or more
                // characters clear the error and mark the field valid. For example, "a" fails and
                // "ab" passes.
                if (TextUtil.isNullOrEmpty(s.toString())) {
                    nicknameErrMsg.setText(AppUtilKt.getLocalizedText(context, 575));
                    nicknameErr.setVisibility(View.VISIBLE);
                    validFlags[nicknameIndex] = false;
                } else if (s.toString().length() < 2) {
                    nicknameErrMsg.setText(AppUtilKt.getLocalizedText(context, 100331));
                    nicknameErr.setVisibility(View.VISIBLE);
                    validFlags[nicknameIndex] = false;
                } else {
                    nicknameErrMsg.setText("");
                    nicknameErr.setVisibility(View.GONE);
                    validFlags[nicknameIndex] = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        nicknameEdit.setText(user.getNickName());
        // Puts the cursor after the prefilled nickname.
        nicknameEdit.setSelection(nicknameEdit.getText().length());
    }

    private void initPhoto() {
        photoView = findViewById(R.id.pvProfile);

        photoView.setPhotoListener(new PhotoView.PhotoListener() {
            @Override
            public void onPhotoClick() {
                showPhotoChooser();
            }

            @Override
            public void onCancelClick() {
                PhotoViewHelper.onPhotoEvent(this);
            }
        });

        // The stored photo path is appended to a fixed API host, both for the log and for the
        // image load; nothing is loaded when the path is empty.
        Logger.log("okhttp profilePhotoUrl : " + "https://api.example:2941" + user.getProfilePhotoUrl());
        if (!TextUtil.isNullOrEmpty(user.getProfilePhotoUrl())) {
            photoView.setImgPhotoCircle("https://api.example:2941" + user.getProfilePhotoUrl());
        }
    }

    private void validateBirth() {
        // INVISIBLE rather than GONE keeps the message's space in the layout, unlike the nickname
        // error view, which is set to GONE.
        if (!AppUtils.isFourteenOrOlder(birthCalendar.getTime())) {
            validFlags[birthIndex] = false;
            birthErrMsg.setVisibility(View.VISIBLE);
        } else {
            validFlags[birthIndex] = true;
            birthErrMsg.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isAllValid() {

        // True only when every slot is true. Both slots start false, so each field must pass its
        // check at least once.
        for (boolean flag : validFlags) {
            if (!flag) {
                return false;
            }
        }

        return true;
    }

    public void showPhotoChooser() {
        // Item 0 resets the photo to the default and item 1 opens the gallery; any other position
        // does nothing.
        popupManager.showChangeProfileImage(context, (dialog, i) -> onPhotoSourceSelected(dialog, i));
    }

    private void onPhotoSourceSelected(DialogInterface dialog, int item) {
        switch (item) {
            case 0:
                // Choosing the default counts as a change only when the user had a photo, so a
                // user without one triggers no upload.
                if (!TextUtil.isNullOrEmpty(user.getProfilePhotoUrl())) {
                    photoChanged = true;
                }
                photoView.setImgPhotoCircle(photoView.getDefaultPhoto());
                // With the path cleared, uploadProfileImage sends a null file.
                photoPath = null;
                break;
            case 1:
                Intent intent = new Intent(getActivity(), ImageGalleryActivity.class);
                // Asks the gallery for a profile-type pick, and the result returns through
                // onActivityResult under REQUEST_CODE_PROFILE_CHANGE.
                intent.putExtra("extra_select_type", ImageGalleryActivity.ESelectType.PROFILE.ordinal());
                startActivityForResult(intent, REQUEST_CODE_PROFILE_CHANGE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(requestCode + "/" + resultCode);
        if (requestCode == REQUEST_CODE_PROFILE_CHANGE && resultCode == RESULT_OK && data != null) {

            // Any OK result marks the photo as changed, even if the path extra is empty; only a
            // non-empty path is decoded and shown.
            photoChanged = true;
            photoPath = data.getStringExtra("extra_change_profile_image_path");
            if (!TextUtil.isNullOrEmpty(photoPath)) {
                Bitmap bitmap = FileUtil.loadOrientedBitmap(photoPath);
                photoView.setImgPhotoCircle(bitmap);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Home reports RESULT_CANCELED, so the caller can tell leaving without saving apart from a
        // save.
        return menuSingleClickListener.onSingleClick(() -> {
            if (item.getItemId() == android.R.id.home) {
                setResult(RESULT_CANCELED);
                finish();
            }
            return false;
        });
    }

    @Override
    public void onBackPressedCallback() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void requestProfileUpdate(final float height, final float weight, final String nickname, final boolean isMale, final String birthDay) {

        // Gender goes out as 1 for male and 2 otherwise; birthDay is already in API format.
        ProfileUpdateRequest request = new ProfileUpdateRequest(getContext(), user.getLSeq(), user.getAccessToken(), height, weight, nickname, birthDay, isMale ? 1 : 2);
        Logger.log("okhttp req ProfileUpdateRequest");

        ApiClient.obtain(getContext()).updateProfile(request, new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A network failure shows the connection dialog and leaves the screen open.
                notConnectDialog();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                Logger.log("okhttp res ProfileUpdateRequest : " + new Gson().toJson(response.body()));
                if (response.body().isSuccess()) {
                    // The local copy is updated only after the server accepts the change, and only
                    // a return of 1 from the database update moves on to the result or the upload.
                    int u = saveProfileLocally(nickname, isMale, birthDay);
                    if (u == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("UPDATE_NICKNAME", nickname);
                        // When the photo changed, the result waits for the upload; otherwise the
                        // existing photo URL goes back with the nickname.
                        if (photoChanged) {
                            uploadProfileImage(intent);
                        } else {
                            intent.putExtra("UPDATE_PROFILEPATH", user.getProfilePhotoUrl());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                } else {
                    // Two result codes mark the nickname as rejected, each with its own message,
                    // and clear its flag. The next save tap then does nothing until the text is
                    // edited again. Other codes go to the shared error handler.
                    switch (response.body().Result) {
                        case 21006:
                            nicknameErrMsg.setText(AppUtilKt.getLocalizedText(context, 100328));
                            nicknameErr.setVisibility(View.VISIBLE);
                            validFlags[nicknameIndex] = false;
                            break;
                        case 21016:
                            nicknameErrMsg.setText(AppUtilKt.getLocalizedText(context, 619));
                            nicknameErr.setVisibility(View.VISIBLE);
                            validFlags[nicknameIndex] = false;
                            break;
                        default:
                            checkCommonError(user, response.body(), null, null);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Stores the new photo URL on the user row and returns what dbManager.updateObject returns;
     * the upload callback continues only on 1.
     */
    private int updateProfilePhotoUrl(String photoUrl) {
        ContentValue contentValue = new ContentValue();
        contentValue.put("profilePhotoUrl", photoUrl);
        return dbManager.updateObject(user, user.getId(), contentValue);
    }

    private void uploadProfileImage(final Intent intent) {
        File file = null;
        // The file is null when no path is set or the picked file no longer exists, as after
        // choosing the default photo.
        if (!TextUtil.isNullOrEmpty(photoPath)) {
            file = new File(photoPath);
            if (!file.exists()) file = null;
        }

        File finalFile = file;
        CommunityApiClient.create(getContext()).updateProfileImage(user.getUid(), user.getAccessToken(), user.getLSeq(), finalFile, new Callback<ResUserProfileImageUpdate>() {
            @Override
            public void onFailure(Call<ResUserProfileImageUpdate> call, Throwable t) {
                // The image folder is kept for a retry.
            }

            @Override
            public void onResponse(Call<ResUserProfileImageUpdate> call, Response<ResUserProfileImageUpdate> response) {
                if (response.isSuccessful()) {
                    ResUserProfileImageUpdate copy = response.body();
                    // On a Result of 30000, the returned image path is stored locally. Only if
                    // that update returns 1 does the path go into the result intent before the
                    // screen finishes.
                    if (copy.Result == 30000) {
                        int u = updateProfilePhotoUrl(copy.getProfileImage());
                        if (u == 1) {
                            intent.putExtra("UPDATE_PROFILEPATH", copy.getProfileImage());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }

                // The image directory is cleared after every upload response, successful or not.
                // On a network failure it is kept for a retry.
                FileUtil.deleteDirectory(new File("data/data/com.lorrario.rundayfree/files/image/"));
            }
        });
    }


    /**
     * Writes the saved nickname, gender and birth date to the stored user row; the caller treats a
     * return of 1 as success.
     */
    private int saveProfileLocally(final String nickName, final boolean isMale, final String birthDay) {
        ContentValue val = new ContentValue();
        val.put("nickName", nickName);
        val.put("isMale", isMale);
        val.put("sBirthDay", birthDay);
        return dbManager.updateObject(user, user.getId(), val);
    }


}

/*
 * Hosts one of two challenge-editing fragments, chosen from intent extras, and relays their
 * navigation events. setData parses the extras, onCreate swaps in either the info editor or the
 * date editor, and each fragment gets this activity as its NavigationListener. A photo event opens
 * a picker dialog. The chosen or cleared cover path goes back to the fragment through the
 * FragmentManager result key CHALLENGE_PHOTO. Save events close the activity with result code
 * 8034.
 */
package com.lorrario.rundayfree.ui.app.challenge.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.ResChallengeSetting;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.record.image.gallery.view.activity.ImageGalleryActivity;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import navigation.NavigationListener;

import app.challenge.fragment.ChallengeDateFragment;
import app.challenge.fragment.ChallengeInfoEditFragment;

public class ChallengeEditActivity extends BaseActivity implements NavigationListener {

    /**
     * Assigned in onCreate; replaceFragment and both setFragmentResult calls need it to be set
     * first.
     */
    FragmentManager fragmentManager;

    public com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.ResChallengeSetting setting;
    int challengeId;
    int editInfo = 0;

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
        return R.layout.challenge_setting_info_frag;
    }

    @Override
    protected void setData()
    {
        Intent intent = getIntent();
        if(intent!=null){
            // Missing extras leave challengeId at -1 and editInfo at 0. The setting JSON is turned
            // into a ResChallengeSetting by the app's shared Gson setup.
            challengeId = intent.getIntExtra("extra_challenge_id", -1);
            String settingJson = intent.getStringExtra("extra_setting_object");
            setting = AppUtilKt.createGson().fromJson(settingJson, ResChallengeSetting.class);
            editInfo = intent.getIntExtra("extra_edit_info", 0);
        }
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusColor(R.color.color_f7f8fc);
        setBackButton(true);

        fragmentManager = getSupportFragmentManager();

        // editInfo is read after super.onCreate, so this branch relies on setData having filled it
        // in by then. 0 opens the info editor, and any other value opens the date editor under its
        // own title.
        if (editInfo==0) {
            replaceFragment(ChallengeInfoEditFragment.newInstance(challengeId, setting, this));
        }
        else {
            setTitle(R.string.text_6540);
            replaceFragment(ChallengeDateFragment.newInstance(challengeId, setting, this));
        }

        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return menuSingleClickListener.onSingleClick(() -> {
            if (item.getItemId() == android.R.id.home) {
                finish();
            }
            return false;
        });
    }

    /**
     * Called by the hosted fragments. Both save events set result 8034 and close. The photo event
     * opens the picker with request code 8007, which onActivityResult matches later.
     */
    @Override
    public void onNavigate(String event) {
        switch (event)
        {
            case "CHALLENGE_DATE":
            case "CHALLENGE_DEFULT_INFO":
                setResult(8034);
                finish();
                break;
            case "CHALLENGE_PHOTO":
                showImagePickerDialog(8007);
                break;
        }
    }

    @Override
    public void updateTitle(String title) {
        setTitle(title);
    }

    protected void replaceFragment(Fragment fragment)
    {
        // Replaces without adding to the back stack, so back closes the activity rather than
        // returning to an earlier fragment.
        fragmentManager.beginTransaction().replace(R.id.flSettingInfo, fragment).commit();
    }

    public void showImagePickerDialog(int requestCode)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(new String[]{AppUtilKt.getLocalizedText(this, 5216),
                                      AppUtilKt.getLocalizedText(this, 5217)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped row in the two-item list built above.
                switch (which) {
                    case 0:
                        // 커버 이미지 삭제
                        Bundle result = new Bundle();
                        result.putString("coverImg", null);

                        // A null coverImg is sent under the same key as a picked image path, so
                        // the listening fragment has to treat null as no cover.
                        fragmentManager.setFragmentResult("CHALLENGE_PHOTO", result);
                        break;
                    case 1:
                        Intent openGallery = new Intent(getActivity(), ImageGalleryActivity.class);
                        openGallery.putExtra("extra_select_type", ImageGalleryActivity.ESelectType.CHALLENGE_PROFILE.ordinal());
                        // The caller's request code comes back in onActivityResult, which routes
                        // the picked path by that code.
                        startActivityForResult(openGallery, requestCode);
                        break;
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode,
                                    @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An 8009 result is forwarded to the caller only when it is OK, but the activity closes
        // either way.
        if (requestCode == 8009) {
            if(resultCode==RESULT_OK){
                setResult(RESULT_OK, data);
            }
            finish();
        } else if (8006 == requestCode ||
                   8007 == requestCode ) {
            // Cancelled picks and empty paths post nothing, so the fragment keeps its current
            // cover. A non-empty path reaches it as coverImg under CHALLENGE_PHOTO.
            if (resultCode == RESULT_OK && data != null) {
                String coverImg = data.getStringExtra("extra_change_profile_image_path");

                if (!TextUtil.isNullOrEmpty(coverImg)) {
                    Bundle result = new Bundle();
                    result.putString("coverImg", coverImg);

                    fragmentManager.setFragmentResult("CHALLENGE_PHOTO", result);
                }
            }
        }
    }
}

/*
 * Edits a challenge's basic information, namely subject, summary, description and cover image, on
 * a copy of the setting given at creation. newInstance stores the id and the setting as JSON in
 * the arguments, and onCreate parses them back through initData. onCreateView registers the photo
 * result listener and then binds the views from that copy. The cover picker is reached through
 * navigationListener, and its result returns under the fragment result key to
 * onCoverImageSelected, which updates the copy. The next button checks the three texts for abuse,
 * writes them into the copy and sends the whole setting to the server, navigating only on success.
 */
package app.challenge.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeUpdateUccAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.ResChallengeSetting;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeSettingDefaultInfoObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.FileUtil;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;
import com.lorrario.rundayfree.ui.common.view.component.UserInputView;

import app.locale.PhotoViewHelper;
import app.network.CommunityApiClient;
import app.prefs.AppSession;
import app.prefs.MintyPreferenceManager;
import app.version.ApiResponse;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import logging.Logger;
import util.SingleClickListener;

import navigation.NavigationListener;

import java.io.File;
import java.util.Date;

/**
 * 챌린지 설정 - 기본정보
 */
public class ChallengeInfoEditFragment extends Fragment {
    /**
     * The fragment's own parsed copy. Every edit, including cover changes, is written here, and
     * the whole object goes into the update request.
     */
    ResChallengeSetting challengeSetting;
    User user;
    /**
     * Supplies the logged-in user and the abuse check that runs on each text field before saving.
     */
    AppSession inputValidator;
    MintyPreferenceManager appConfig;
    PopupManager popupManager;  // 다얄로그 팝업
    public DisplayMetrics displayMetrics;  // 화면 크기 활용 (대표이미지 높이 활용)
    /**
     * Receives the route names this screen asks for: the photo picker, and the next screen after a
     * successful save.
     */
    NavigationListener navigationListener;
    /**
     * Read from the arguments and sent with the update request, separately from the setting
     * object.
     */
    int challengeId;

    RelativeLayout noCoverLayout;
    PhotoView coverPhoto;
    UserInputView subjectInput;
    UserInputView summaryInput;
    UserInputView descriptionInput;
    Button nextButton;

    /**
     * Construction goes through newInstance, which fills the arguments initData reads and sets
     * navigationListener.
     */
    public ChallengeInfoEditFragment() {

    }

    /**
     * Runs on the freshly inflated root before it is returned, so every field view exists before
     * any listener or fragment result can reach it.
     */
    private void bindViews(View view) {
        bindInputViews(view);
        bindCoverImage(view);
        bindNextButton(view);
    }

    /**
     * Must run before bindViews, because every bind step reads challengeSetting and the cover
     * height reads displayMetrics. onCreate calls it, and onCreate always runs before
     * onCreateView. It needs the arguments from newInstance and an attached activity.
     */
    private void initData() {
        // Bundle.getInt yields 0 when the key is absent.
        challengeId = getArguments().getInt("param_challenge_id");
        // Built by the same Gson helper that newInstance serialises with, so field names match on
        // both ends.
        challengeSetting = AppUtilKt.createGson()
                .fromJson(getArguments().getString("param_setting_object")
                        , ResChallengeSetting.class);
        inputValidator = AppSession.getInstance(getContext());
        user = inputValidator.getUser();
        appConfig = MintyPreferenceManager.getInstance(getContext());
        popupManager = new PopupManager(getContext());

        // Filled in place by getMetrics from the default display. Only heightPixels is used, to
        // size the cover box.
        displayMetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    /**
     * The setting is stored in the arguments as JSON, and initData parses it back, so this
     * fragment edits its own copy rather than the caller's object. The listener is kept in a
     * field, not in the Bundle.
     */
    public static final ChallengeInfoEditFragment newInstance(int challengeId, final ResChallengeSetting challengeSetting, NavigationListener navigationListener) {
        ChallengeInfoEditFragment fragment = new ChallengeInfoEditFragment();
        Bundle args = new Bundle(1);
        args.putInt("param_challenge_id", challengeId);
        String settingObject = AppUtilKt.createGson().toJson(challengeSetting);
        args.putString("param_setting_object", settingObject);
        fragment.setArguments(args);
        fragment.navigationListener = navigationListener;
        return fragment;
    }

    private void bindInputViews(View view) {
        subjectInput = view.findViewById(R.id.vSubject);
        // Each field starts from defaultInfo as parsed. Edits stay in the views until the next
        // button copies them back.
        subjectInput.setValue(challengeSetting.defaultInfo.subject);
        summaryInput = view.findViewById(R.id.vSummary);
        summaryInput.setValue(challengeSetting.defaultInfo.summary);
        descriptionInput = view.findViewById(R.id.vDescription);
        descriptionInput.setValue(challengeSetting.defaultInfo.contents);
    }

    private void bindCoverImage(View view) {

        //  기본 이미지 설정
        View vgCoverImg = view.findViewById(R.id.vgCoverImg);
        // The cover box is a fixed share of the screen height, e.g. 2340 px / 5.2 = 450 px, with
        // the fraction cut off by the int cast.
        vgCoverImg.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (displayMetrics.heightPixels / 5.2)
        ));

        noCoverLayout = view.findViewById(R.id.rlNoneCoverImg);
        // The placeholder starts hidden and the photo shown. Cancelling a photo swaps them back.
        noCoverLayout.setVisibility(View.GONE);
        // The placeholder and the photo open the same picker route, and its result returns under
        // the key registered in onCreateView.
        noCoverLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                //사진 추가 UI 실행
                navigationListener.onNavigate("CHALLENGE_PHOTO");
            }
        });

        coverPhoto = view.findViewById(R.id.pvCoverImg);
        coverPhoto.setVisibility(View.VISIBLE);
        coverPhoto.setPhotoListener(new PhotoView.PhotoListener() {
            @Override
            public void onCancelClick() {
                PhotoViewHelper.onPhotoEvent(this);
                noCoverLayout.setVisibility(View.VISIBLE);
                coverPhoto.setVisibility(View.GONE);
                // The Bitmap cast picks one setImgPhoto overload. A bare null would be ambiguous
                // between the String, Drawable and Bitmap versions.
                coverPhoto.setImgPhoto((Bitmap) null);

                // Both the local file and the server path are cleared, so a later save carries no
                // cover.
                challengeSetting.defaultInfo.file = null;
                challengeSetting.defaultInfo.coverImage = "";
            }

            @Override
            public void onPhotoClick() {
                navigationListener.onNavigate("CHALLENGE_PHOTO");
            }
        });

        // A non-empty coverImage is a server path added to the host. A null or empty one falls
        // back to the bundled default image.
        if (challengeSetting.defaultInfo != null) {
            if (!TextUtil.isNullOrEmpty(challengeSetting.defaultInfo.coverImage)) {
                coverPhoto.setImgPhoto("https://app-server.example:2941" + challengeSetting.defaultInfo.coverImage);
            } else {
                // Only the preview changes here. defaultInfo is left as it was.
                Drawable drawable = ResourcesCompat.getDrawable( getResources(), R.drawable.img_challenge_dafault, null);
                coverPhoto.setImgPhoto(drawable);
            }
        }
    }

    private void bindNextButton(View view) {
        nextButton = view.findViewById(R.id.btnNext);
        nextButton.setEnabled(true);
        // The label comes from the fragment's text lookup by id, not from a string resource.
        String nextBtnText = AppUtilKt.getFragmentText(this, 6036);
        nextButton.setText(nextBtnText);
        nextButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {

                // All three fields are checked before anything is written back. If any fails, only
                // the dialog appears: challengeSetting stays unchanged and no request is sent.
                boolean isSubjectInvalid = inputValidator.containsAbuse(getContext(), subjectInput.getUserInput());
                boolean isSummaryInvalid = inputValidator.containsAbuse(getContext(), summaryInput.getUserInput());
                boolean isDescriptionInvalid = inputValidator.containsAbuse(getContext(), descriptionInput.getUserInput());
                // For example, if only the summary contains abuse, isSummaryInvalid is true and
                // the dialog shows. The subject and description edits then stay out of the setting
                // as well.
                if (isSubjectInvalid || isSummaryInvalid || isDescriptionInvalid) {
                    popupManager.createDialog(1086).show();
                    return;
                }

                // Inputs are copied into the setting only after the check, so the request carries
                // the edited values.
                challengeSetting.defaultInfo.subject = subjectInput.getUserInput();
                challengeSetting.defaultInfo.summary = summaryInput.getUserInput();
                challengeSetting.defaultInfo.contents = descriptionInput.getUserInput();

                // 백에 데이터 저장을 하기전에..
                ReqChallengeUpdateUccAuth request = new ReqChallengeUpdateUccAuth(getContext(),
                        user.getUid(), user.getAccessToken(), user.getLSeq(),
                        AppUtils.formatDateTime(new Date()), challengeId,
                        "defaultInfo", challengeSetting);
                // Navigation happens only when the result reports success. Transport failures and
                // unsuccessful results leave the screen as it is, with no message.
                CommunityApiClient.create(getActivity()).updateChallenge(request, new Callback<ApiResponse>() {

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        // None.
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        ApiResponse result = response.body();
                        if (result.isSuccess()) {

                            // 다음 화면으로 Navigate 호출
                            navigationListener.onNavigate("CHALLENGE_DEFULT_INFO");
                        }
                    }
                });
            }
        });
    }

    // 대표 이미지 선택 변화
    public void onCoverImageSelected(String coverImgPath) {
        // The photo view is always shown after a result, even when the selection was cleared.
        coverPhoto.setVisibility(View.VISIBLE);
        noCoverLayout.setVisibility(View.GONE);

        // A null path resets to the default image and clears both file and coverImage.
        if (coverImgPath == null) {
            challengeSetting.defaultInfo.file = null;
            challengeSetting.defaultInfo.coverImage = "";
            Drawable drawable = ResourcesCompat.getDrawable( getResources(), R.drawable.img_challenge_dafault, null);
            coverPhoto.setImgPhoto(drawable);
        } else {
            // coverImage is left as it was here. The new local image goes into file only.
            challengeSetting.defaultInfo.file = new File(coverImgPath);
            // The preview is decoded from the same path that file now holds, so the preview shows
            // the image that is saved.
            coverPhoto.setImgPhoto(FileUtil.loadOrientedBitmap(coverImgPath));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs once per instance. When the view is created again, for example after returning from
        // the picker, it rebinds from the already edited copy, not from the arguments.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The title is set only when a listener was passed to newInstance.
        if (navigationListener != null) {
            // The title is looked up by id and handed to the listener each time the view is
            // created.
            String titleText = AppUtilKt.getFragmentText(this, 6539);
            navigationListener.updateTitle(titleText);
        }

        // The key matches the one passed to navigate. Results are delivered to this lifecycle
        // owner only while it is started, which is after bindViews has set coverPhoto.
        getParentFragmentManager().setFragmentResultListener("CHALLENGE_PHOTO", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle bundle) {
                // A missing coverImg entry gives null, which onCoverImageSelected treats as a
                // reset to the default image.
                String imgPath = bundle.getString("coverImg");
                Logger.log("coverImg : " + imgPath);

                onCoverImageSelected(imgPath);
            }
        });

        // attachToRoot is false because the fragment manager adds the returned view itself.
        View rootView = inflater.inflate(R.layout.challenge_set_info_frag, container, false);
        bindViews(rootView);

        return rootView;
    }
}

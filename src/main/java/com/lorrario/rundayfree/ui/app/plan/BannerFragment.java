/*
 * Shows one banner image from an event-list entry and, on tap, turns the entry's banner type into
 * one call on a listener supplied by the parent fragment. newInstance copies the entry into
 * arguments, onCreate reads them back into fields (resolving the group id through
 * PlanCourseManager), bindViews loads the image and wires the click, and dispatchBannerAction
 * picks the listener method. The listener is held only while attached; with no parent implementing
 * BannerActionListener, taps do nothing.
 */
package com.lorrario.rundayfree.ui.app.plan;

import com.lorrario.rundayfree.ui.app.plan.model.MainEnum;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.EventListObject;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.plan.model.MainEnum.MenuEnum;

import app.course.PlanCourseManager;

/**
 * 배너영역 이미지
 */
public class BannerFragment extends Fragment {

    private String imageUrl;
    /**
     * The -1 defaults for planId, groupId and adjustGroupId only survive when the fragment has no
     * arguments; bannerType then stays 0, which matches no case, so a tap does nothing.
     */
    private int targetId, challengeId, planId = -1, bannerType, groupId = -1, adjustGroupId = -1;

    private String linkUrl;
    /**
     * Set in onAttach, which runs before onCreate, so it is available to PlanCourseManager there
     * and to Glide in onLowMemory.
     */
    private Context context;
    @Nullable
    private BannerActionListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // Only the parent fragment is checked, not the host activity, so a banner placed directly
        // in an activity never gets a listener.
        if (getParentFragment() instanceof BannerActionListener) {
            listener = (BannerActionListener) getParentFragment();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached banner keeps no reference to its parent; dispatch checks for null
        // in every case.
        listener = null;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // Repeats the same parent check as the Context overload, so whichever runs, the listener
        // ends up as the same object.
        if (getParentFragment() instanceof BannerActionListener) {
            listener = (BannerActionListener) getParentFragment();
        }
    }


    /**
     * Every field of data is copied into arguments so the values survive the fragment being
     * recreated from saved state; data must be non-null.
     */
    public static BannerFragment newInstance(final EventListObject data) {

        BannerFragment fragment = new BannerFragment();
        final Bundle args = new Bundle(1);
        args.putString("arg_param_img_url", data.getImageUrl());
        args.putInt("arg_param_target_id", data.getTargetID());
        args.putInt("arg_param_banner_type", data.getBannerType());
        args.putString("arg_param_link_url", data.getLinkUrl());

        args.putInt("arg_param_challenge_id", data.getChallengeID());
        args.putInt("arg_param_plan_id", data.getPlanID());
        args.putInt("arg_param_group_id", data.getGroupID());

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageUrl = getArguments().getString("arg_param_img_url");
            targetId = getArguments().getInt("arg_param_target_id");
            challengeId = getArguments().getInt("arg_param_challenge_id");
            planId = getArguments().getInt("arg_param_plan_id");
            groupId = getArguments().getInt("arg_param_group_id");
            // A group id of 0 means no group and maps to -1; any other value is translated
            // together with the plan id, e.g. planId 3 and groupId 5 go through adjustCourseId(3,
            // 5), and that result is what openPlanGroup receives.
            adjustGroupId = groupId == 0 ? -1: new PlanCourseManager(context).adjustCourseId(planId, groupId);
            bannerType = getArguments().getInt("arg_param_banner_type");
            linkUrl = getArguments().getString("arg_param_link_url");
        }
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.main_banner_frag, container, false);
        bindViews(rootView);
        return rootView;
    }

    /**
     * 클릭 시 navigate
     *
     * 1:플랜
     * 2:이벤트
     * 5:내기록
     * 6:챌린지
     * 7:마라톤
     * 8:러닝로비
     * 9:크루
     * 98:타겟
     * 99:웹링크
     */
    private void onImageClick(View view) {
        dispatchBannerAction();
    }

    private void dispatchBannerAction() {
        // Types not listed here, such as 3 or 4, match no case and the tap has no effect.
        switch (bannerType) {
            case 1: {//플랜
                if (listener != null) {
                    listener.openPlanGroup(planId, adjustGroupId);
                }
                break;
            }
            case 2: {//이벤트
                if (listener != null) {
                    listener.openEvent(targetId);
                }
                break;
            }
            case 5: {//내기록
                if (listener != null) {
                    listener.openRecord();
                }
                break;
            }
            case 6: {//챌린지(ID가 있으면 챌린지 상세로 바로 넘어간다)
                if (listener != null) {
                    // A challenge id of 0 means none was given, so the challenge menu tab opens
                    // instead of a detail screen.
                    if (challengeId == 0) {
                        listener.selectMenu(MainEnum.MenuEnum.CHALLENGE.layout);
                    } else {
                        listener.openChallengeDetail(challengeId);
                    }
                }
                break;
            }
            case 7: {//마라톤
                if (listener != null) {
                    listener.openMarathon();
                }
                break;
            }
            case 8: {//러닝로비
                if (listener != null) {
                    listener.openLobby();
                }
                break;
            }
            case 9: {//크루
                if (listener != null) {
                    listener.openCrew();
                }
                break;
            }
            case 98: {//타겟
                if (listener != null) {
                    listener.openTarget(targetId);
                }
                break;
            }
            case 99: {// 웹링크
                // A missing or empty link is ignored even for a link banner.
                if (!TextUtil.isNullOrEmpty(linkUrl)) {
                    if (listener != null) {
                        listener.openLink(linkUrl);
                    }
                }
                break;
            }

        }
    }

    private void bindViews(@NonNull View rootView) {
        final ImageView ivChallenge = rootView.findViewById(R.id.ivChallenge);
        ivChallenge.setOnClickListener(this::onImageClick);

        // With no image path nothing is loaded and the ImageView keeps whatever its layout sets,
        // though it still responds to taps.
        if (!TextUtil.isNullOrEmpty(imageUrl)) {

            // imageUrl is treated as a path appended to a fixed host, not as a full address.
            Glide
                    .with(ivChallenge)
                    .load("https://images.example:2941" + imageUrl)
                    .override(Integer.MIN_VALUE)
                    .fallback(R.color.color_ee)
                    .into(ivChallenge);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees the images Glide holds in memory for the whole app, not only this banner's.
        Glide.get(context).clearMemory();
    }


    /**
     * Implemented by the parent fragment; each method serves one banner type in
     * dispatchBannerAction, and selectMenu receives a layout resource id taken from MenuEnum.
     */
    public interface BannerActionListener {
        void openPlanGroup(final int planGroupType, final int groupId);

        void openLobby();

        void openEvent(final int eventId);

        void openTarget(final int targetId);

        void openLink(final String linkUrl);

        void openCrew();

        void openMarathon();

        void openRecord();

        void selectMenu(final int layoutResId);

        void openChallengeDetail(final int challengeId);
    }

}

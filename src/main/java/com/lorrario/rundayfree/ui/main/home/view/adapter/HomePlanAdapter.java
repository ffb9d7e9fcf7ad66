/*
 * Binds a list of PlanItem into inflated plan cards: image, title, level label, a download overlay
 * and a favorite button. Each holder's bind runs the title, level, selection and favorite steps in
 * a fixed order, since the title step hides the level view and the level step may show it again. A
 * favorite tap flips the item's myPlan flag first, sends it to ApiService, and only on a
 * successful response notifies the listener and redraws the icon. The first three positions can
 * also report ad items to the listener, depending on screen width.
 */
package com.lorrario.rundayfree.ui.main.home.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.table.User;
import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.request.main.ReqSetMyFavoritePlan;
import com.lorrario.rundayfree.respatch.model.enumerator.PlanEType;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import java.util.ArrayList;

import api.ApiService;
import fh.b_2;
import fh.d_2;
import fh.u_2;
import util.SingleClickListener;
import plan.PlanItem;

public class HomePlanAdapter extends RecyclerView.Adapter<HomePlanAdapter.PlanViewHolder> {

    /**
     * Inflated for every row, so it must contain every view id looked up in PlanViewHolder; views
     * that are not null-checked must be present.
     */
    private final int resLayoutId;
    /**
     * The caller's list is stored as is, so later changes by the caller show up on the next bind;
     * null gives zero rows.
     */
    private final ArrayList<PlanItem> planObjects;

    final PlanEventListener eventListener;
    final User user;

    /**
     * Filled once from getRealMetrics, which measures the whole physical display; only widthPixels
     * is read, in bind.
     */
    private final DisplayMetrics displayMetrics;

    public HomePlanAdapter(Activity act, User user, int resLayoutId, ArrayList<PlanItem> planObjects, PlanEventListener eventListener) {
        this.resLayoutId = resLayoutId;
        this.planObjects = planObjects;
        this.eventListener = eventListener;
        this.user = user;
        displayMetrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
    }

    @Override
    public int getItemCount() {
        return planObjects != null ? planObjects.size() : 0;
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {
        // bind returns early on a null item, leaving a recycled row showing its previous contents.
        holder.bind(planObjects.get(position), position);
    }

    @NonNull
    @Override
    public PlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resLayoutId, parent, false);
        return new PlanViewHolder(view);
    }

    /**
     * onPlanImageLoaded gets the item's own index rather than its adapter position;
     * onFavoriteChanged fires only after the server reports success.
     */
    public interface PlanEventListener<T> {
        void onPlanImageLoaded(int pos);

        void onPlanClick(PlanItem planItem);

        void onFavoriteChanged(PlanItem planItem, boolean isFavorite);
    }

    public class PlanViewHolder extends RecyclerView.ViewHolder {

        final Context context;

        private final LinearLayout planLayout;
        private final FrameLayout foregroundLayout;
        private final ImageView downImage;
        private final ImageView image;
        private final TextView titleView;
        private final TextView subTitleView;
        private final TextView levelView;
        private final LinearLayout courseLayout;
        private final TextView courseView;
        private final ImageButton myPlanButton;
        private final RelativeLayout titleLayout;

        public PlanViewHolder(View view) {
            super(view);

            context = view.getContext();
            this.planLayout = view.findViewById(R.id.llPlan);
            this.foregroundLayout = view.findViewById(R.id.flPlan);
            this.downImage = view.findViewById(R.id.ivDownImg);
            this.image = view.findViewById(R.id.ivImg);
            this.titleView = view.findViewById(R.id.tvTitle);
            this.subTitleView = view.findViewById(R.id.tvSubTitle);
            this.levelView = view.findViewById(R.id.tvLevel);
            this.courseLayout = view.findViewById(R.id.llCourse);
            this.courseView = view.findViewById(R.id.tvCourse);
            this.myPlanButton = view.findViewById(R.id.cbMyPlan);
            this.titleLayout = view.findViewById(R.id.rlTitle);
        }

        private void bindSelection(@NonNull PlanItem item) {
            // True when the item is downloaded, has download version 0 or has no download info;
            // then there is no dim overlay and the download icon is hidden, otherwise both are
            // shown.
            boolean isUnOpenedPlan = item.isDownloaded() || item.getDownloadVersion() == 0 || item.getDownloadInfo() == null;
            if (foregroundLayout != null) {
                foregroundLayout.setForeground(isUnOpenedPlan ? null : new ColorDrawable(ContextCompat.getColor(context, R.color.color_66_3f)));
                // Plan 101 always gets the gap drawable as foreground, overriding the choice
                // above, and its clicks are ignored below.
                if (item.getPlanId() == 101) {
                    foregroundLayout.setForeground(ContextCompat.getDrawable(context, R.drawable.bg_e5e5e5_gap));
                }
            }
            if (downImage != null) {
                downImage.setVisibility(isUnOpenedPlan ? View.INVISIBLE : View.VISIBLE);
            }
            if (planLayout != null) {
                // The click handler reads the item back from the view tag, so it always acts on
                // the item bound most recently to this row.
                planLayout.setTag(item);
                planLayout.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (eventListener != null && ((PlanItem) v.getTag()).getPlanId() != 101) {
                            eventListener.onPlanClick((PlanItem) v.getTag());
                        }
                    }
                });
            }
        }

        private void bindLevel(@NonNull PlanItem item) {
            // Only type 2 items with a level text id other than -1 show the level; every other
            // item keeps the GONE set by bindTitle.
            if (item.getPlanType() == 2) {
                if (item.getLevelTextId() != -1) {
                    levelView.setText(TimeUtil.getString(context, item.getLevelTextId()));
                    levelView.setVisibility(View.VISIBLE);
                }
            }
        }

        private void bindMyPlan(@NonNull PlanItem item) {
            setMyPlanIcon(item.myPlan);
            myPlanButton.setTag(item);
            // The listener reads the item from the button's tag set just above; the item passed in
            // is used only when redrawing the icon after a reply.
            myPlanButton.setOnClickListener(new FavoriteClickListener(item));
        }

        private void bindTitle(@NonNull PlanItem item) {
            // Title, SubTitle 설정
            String title = item.getTitle();
            String subTitle = item.getSubTitle();

            // Both strings must be non-null, since isEmpty on null throws.
            if (title.isEmpty() && subTitle.isEmpty()) { // 타이틀, 서브 타이틀이 둘다 없는경우
                titleLayout.setVisibility(View.GONE);
            } else { // 둘다 있거나 하나만 있는경우
                titleLayout.setVisibility(View.VISIBLE);
                titleView.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
                subTitleView.setVisibility(subTitle.isEmpty() ? View.GONE : View.VISIBLE);
            }
            titleView.setText(title);
            subTitleView.setText(subTitle);

            // Reset on every bind so recycled rows do not keep a previous item's level;
            // courseLayout is only ever hidden in this adapter.
            levelView.setVisibility(View.GONE);
            courseLayout.setVisibility(View.GONE);
        }

        private void bind(PlanItem item, int position) {
            if (item == null) return;
            LogUtil.log("planImg " + position + "::" + item.getImageUrl());

            if (item.getPlanType() != PlanEType.광고.getValue()) { // 광고가 아닐경우
                item.getPlanId();
            }

            // Set on every bind because holders are reused between items.
            myPlanButton.setVisibility(item.isMyPlanEnabled() ? View.VISIBLE : View.GONE);

            // Only the first three positions, on screens under 1500 px wide, report ad items that
            // have an event id. For example, an ad with event id 5 at position 1 on a 1080 px
            // screen triggers the callback; on a 1600 px screen it does not.
            if (position < 3) {
                try {
                    int tWidth = displayMetrics.widthPixels; // 스크린의 현재 너비
                    if(tWidth < 1500) {
                        if((item.getEventId() != -1) && (item.getPlanType() == PlanEType.광고.getValue())) { // 광고 타입일때만 게시물 콜백을 건다.
                            eventListener.onPlanImageLoaded(item.getIndex());
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown here, including one from a null eventListener, is
                    // printed and binding continues.
                    e.printStackTrace();
                }

            }

            // Loads the item's image URL into image on every bind, so a recycled row never keeps
            // the previous picture once the load completes.
            Glide.with(context)
                    .load(item.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.a)
                    .h0(R.color.color_ee)
                    .l(R.color.color_ee)
                    .j(R.color.color_ee)
                    .into(image);

            // Order matters: bindTitle hides level and course, and bindLevel then re-shows the
            // level where it applies.
            bindTitle(item);
            bindLevel(item);
            bindSelection(item);
            bindMyPlan(item);
        }

        /**
         * set my plan icon
         *
         * @param hasMarked boolean
         */
        final void setMyPlanIcon(boolean hasMarked) {
            // Chooses the on or off drawable; called on bind and again after a successful favorite
            // reply.
            if (hasMarked) {
                myPlanButton.setImageResource(R.drawable.img_home_plan_item_myplan_on);
            } else {
                myPlanButton.setImageResource(R.drawable.img_home_plan_item_myplan_off);
            }
        }

        class FavoriteClickListener extends SingleClickListener {
            final PlanItem planItem;

            FavoriteClickListener(PlanItem planItem) {
                super();
                this.planItem = planItem;

            }

            @Override
            public void onSingleClick(@NonNull View view) {
                PlanItem planItem = (PlanItem) view.getTag();
                // The flag is flipped before the request so the request carries the new state:
                // false becomes true and 1 is sent.
                planItem.myPlan = !planItem.myPlan; // 변경될 값을 미리 반영하기 위함

                ReqSetMyFavoritePlan req = new ReqSetMyFavoritePlan(
                        context,
                        user.getUid(),
                        user.getAccessToken(),
                        user.getLSeq(),
                        planItem.myPlan ? 1 : 0,
                        planItem.getPlanId()
                );

                // The call is asynchronous; the result arrives in FavoriteCallback.
                ApiService.getInstance(context).setMyFavoritePlan(req, new FavoriteCallback(planItem));
            }


            class FavoriteCallback implements d_2<BaseResponse> {

                final PlanItem planItem;

                FavoriteCallback(PlanItem planItem) {
                    this.planItem = planItem;
                }

                @Override
                public void b(@NonNull b_2<BaseResponse> call, @NonNull u_2<BaseResponse> response) {
                    // With no result object or one whose isSuccess is false, nothing else happens,
                    // so the icon keeps its old look while myPlan already holds the flipped value.
                    if (response.a() == null || !response.a().isSuccess())
                        return; // 필요한 액션이 없음.
                    // Listener and icon both use the item captured at click time, the same object
                    // bindMyPlan put in the tag.
                    eventListener.onFavoriteChanged(this.planItem, this.planItem.myPlan);
                    setMyPlanIcon(FavoriteClickListener.this.planItem.myPlan);
                }

                @Override
                public void a(@NonNull b_2<BaseResponse> call, @NonNull Throwable t) {
                    // A failed call is only printed; the flag flipped at click time is not
                    // restored.
                    t.printStackTrace();
                }
            }
        }
    }
}

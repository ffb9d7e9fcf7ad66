/*
 * Binds plan cards to a RecyclerView from a PlanItem list. A card shows an image, titles, a level,
 * a download overlay and a favourite toggle. bindPlan loads the image with Glide, then runs
 * bindTitles, bindLevel, applyOverlay and bindFavorite in that order. bindTitles hides the level
 * and course views first, so bindLevel can show the level again for the items that have one.
 * EventListener receives plan taps, favourite changes that the server accepted, and ad banners
 * shown in the first three rows on narrower screens.
 */
package com.lorrario.rundayfree.ui.app.plan;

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

import app.network.CommunityApiClient;
import app.plan.PlanItem;
import app.version.ApiResponse;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.main.ReqSetMyFavoritePlan;
import com.lorrario.rundayfree.common.respatch.model.enumerator.PlanEType;
import com.lorrario.rundayfree.common.util.AppUtilKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;
import util.SingleClickListener;

import java.util.ArrayList;

/**
 * recycled view
 */
public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanViewHolder> {
    final EventListener eventListener;
    private final int resLayoutId;
    final User user;
    private final ArrayList<PlanItem> planObjects;
    /**
     * Filled once in the constructor. bindPlan compares its widthPixels with 1500.
     */
    private final DisplayMetrics displayMetrics;

    public interface EventListener<T> {
        void onFavoriteChanged(PlanItem item, boolean newState);

        void onPlanShown(int bannerSerial);

        void onPlanClicked(PlanItem item);
    }

    public PlanAdapter(
            Activity context, User user,
            int layoutResID, ArrayList<PlanItem> planObjects, EventListener eventListener) {
        this.resLayoutId = layoutResID;
        this.planObjects = planObjects;
        this.eventListener = eventListener;
        this.user = user;
        this.displayMetrics = new DisplayMetrics();
        // getRealMetrics reports the full display size, including areas taken by system bars.
        context.getWindowManager().getDefaultDisplay().getRealMetrics(this.displayMetrics);
    }

    @Override
    public int getItemCount() {
        return (planObjects != null ? planObjects.size() : 0);
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {
        // The row position is passed on so that bindPlan can limit banner-shown reports to the
        // first three rows.
        holder.bindPlan(planObjects.get(position), position);
    }

    @NonNull
    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlanViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(resLayoutId, parent, false)
        );
    }

    public class PlanViewHolder extends RecyclerView.ViewHolder {
        final Context context;
        private final LinearLayout planLayout;
        private final FrameLayout planFrame;
        private final ImageView downImage;
        private final ImageView planImage;
        private final TextView titleText, subtitleText, levelText, courseText;
        private final LinearLayout courseLayout;
        private final ImageButton favoriteButton;
        private final RelativeLayout titleLayout;

        public PlanViewHolder(View root) {
            super(root);

            this.context = root.getContext();
            this.planLayout = root.findViewById(R.id.llPlan);
            this.planFrame = root.findViewById(R.id.flPlan);

            this.downImage = root.findViewById(R.id.ivDownImg);
            this.planImage = root.findViewById(R.id.ivImg);

            this.titleText = root.findViewById(R.id.tvTitle);
            this.subtitleText = root.findViewById(R.id.tvSubTitle);
            this.levelText = root.findViewById(R.id.tvLevel);
            this.courseLayout = root.findViewById(R.id.llCourse);
            this.courseText = root.findViewById(R.id.tvCourse);

            this.favoriteButton = root.findViewById(R.id.cbMyPlan);
            this.titleLayout = root.findViewById(R.id.rlTitle);
        }


        /**
         * An item counts as enabled when it is active, when its download type is 0, or when it has
         * no download key. A disabled item gets a translucent foreground and shows the download
         * icon. The click handler reads the item from the view tag, so a recycled row always acts
         * on the item it was last bound to.
         */
        private void applyOverlay(@NonNull PlanItem item) {
            boolean enable = item.isActive() || (item.getDownloadType() == 0 || item.getDownloadKey() == null);
            if (planFrame != null) {
                if (enable) {
                    planFrame.setForeground(null);
                } else {
                    planFrame.setForeground(new ColorDrawable(
                            ContextCompat.getColor(context, R.color.color_66_3f)
                    ));
                }

                // plan type 101 is shown greyed out and cannot be opened
                if (item.getPlanType() == 101)
                {
                    planFrame.setForeground(
                            ContextCompat.getDrawable(context, R.drawable.bg_e5e5e5_gap)

                    );
                }
            }
            if (downImage != null) {
                downImage.setVisibility(enable ? View.INVISIBLE : View.VISIBLE);
            }
            if (planLayout != null) {
                planLayout.setTag(item);
                planLayout.setOnClickListener(
                        new SingleClickListener() {
                            @Override
                            public void onSingleClick(View view) {
                                if (eventListener != null) {
                                    // Taps on plan type 101 stop here, so the listener never
                                    // receives them.
                                    if ( ((PlanItem) view.getTag()).getPlanType() == 101 ) {
                                        return;
                                    }
                                    eventListener.onPlanClicked((PlanItem) view.getTag());
                                }
                            }
                        }
                );
            }
        }

        /**
         * Only items with type value 2 and a level other than -1 show the level, and the level
         * value is a localized text id. Other items keep the hidden state set by bindTitles, so a
         * recycled row does not show an old level.
         */
        private void bindLevel(@NonNull PlanItem item) {
            if (item.getTypeValue() == 2 && (item.getLevel() != -1)) {
                levelText.setText(AppUtilKt.getLocalizedText(context, item.getLevel()));
                levelText.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The flag is flipped on the tagged item before the request is sent. The listener and the
         * icon are updated only when the response body reports success. Failures are only printed.
         */
        private void bindFavorite(@NonNull PlanItem item) {
            setFavoriteIcon(item.enabled);
            favoriteButton.setTag(item);
            favoriteButton.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    PlanItem tag = (PlanItem) view.getTag();
                    // XOR with true flips the boolean: true becomes false, false becomes true.
                    tag.enabled ^= true;
                    ReqSetMyFavoritePlan body = new ReqSetMyFavoritePlan(
                            context,
                            user.getUid(),
                            user.getAccessToken(),
                            user.getLSeq(),
                            (tag.enabled ? 1 : 0),
                            tag.getPlanType()
                    );
                    CommunityApiClient.create(context).setFavoritePlan(body, new Callback<ApiResponse>() {
                        @Override
                        public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                            t.printStackTrace();
                        }

                        @Override
                        public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                            if ((response.body() != null)
                                    && response.body().isSuccess()) {
                                eventListener.onFavoriteChanged(tag, tag.enabled);
                                setFavoriteIcon(item.enabled);
                            }
                        }
                    });
                }
            });
        }

        /**
         * Hides the whole title block when both strings are empty, and otherwise hides each empty
         * text on its own. Both getters must return non-null strings. The level and course views
         * are always reset to GONE here, before bindLevel runs.
         */
        private void bindTitles(@NonNull PlanItem item) {
            String title = item.getTitle();
            String subTitle = item.getSubTitle();
            if (title.isEmpty() && subTitle.isEmpty()) {
                //텍스트 레이어 제거 ?
                titleLayout.setVisibility(View.GONE);
            } else {
                titleLayout.setVisibility(View.VISIBLE);
                titleText.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
                subtitleText.setVisibility(subTitle.isEmpty() ? View.GONE : View.VISIBLE);
            }
            titleText.setText(title);
            subtitleText.setText(subTitle);

            levelText.setVisibility(View.GONE);
            courseLayout.setVisibility(View.GONE);

        }

        private void bindPlan(PlanItem keyItem, int position) {
            // A null item returns before anything is bound.
            if (keyItem == null) {
                return;
            }
            Logger.debug("planImg " + position + "::" + keyItem.getImageUrl());
            if (keyItem.getTypeValue() != PlanEType.광고.getValue())
            {
                keyItem.getPlanType();
            }
            // The favourite button appears only for items that report isMarked.
            favoriteButton.setVisibility((keyItem.isMarked() ? View.VISIBLE : View.GONE));
            try {
                // A banner-shown report needs all of these: a row position of 0 to 2, a screen
                // width under 1500 pixels, an item position other than -1, and the type
                // PlanEType.광고. Any exception here is printed and binding goes on.
                if (position < 3) {
                    if (displayMetrics.widthPixels < 1500
                            && keyItem.getPosition() != -1) {
                        if (keyItem.getTypeValue() == PlanEType.광고.getValue()) {
                            eventListener.onPlanShown(keyItem.getBannerSerial());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // URLs that start with "http" are used as they are, and all others get a fixed base
            // path prefixed. Integer.MIN_VALUE is Glide's original-size marker, so the image is
            // not downscaled to the view. Placeholder, error and fallback all use color_ee.
            Glide.with(context)
                    .load((keyItem
                            .getImageUrl()
                            .startsWith("http") ? "" : "https://cdn.example/static_resource/images/mainPlan/") + keyItem.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.color.color_ee)
                    .override(Integer.MIN_VALUE)
                    .error(R.color.color_ee)
                    .fallback(R.color.color_ee)
                    .into(planImage);
            bindTitles(keyItem);
            bindLevel(keyItem);
            applyOverlay(keyItem);
            bindFavorite(keyItem);
        }

        /**
         * Switches the button between the on and off drawables. It runs on every bind and again
         * after a successful toggle.
         */
        final void setFavoriteIcon(boolean isMark) {
            if (isMark) {
                favoriteButton.setImageResource(R.drawable.img_home_plan_item_myplan_on);
            } else {
                favoriteButton.setImageResource(R.drawable.img_home_plan_item_myplan_off);
            }
        }
    }
}

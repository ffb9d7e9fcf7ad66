/*
 * Shows one tab of a sticker picker as a four-column grid. Tab 0 lists record-type stickers for
 * the plan's sticker group and appends stickers fetched for the record; tab 1 lists step-up
 * stickers, the user's downloaded reward images and the extra sticker array. onCreate reads the
 * tab, plan and target from the arguments and starts the matching network request, and
 * onViewCreated builds the adapter from createStickerList. Reward images are downloaded one at a
 * time by loadBitmap, which rebuilds the adapter once the last one has finished or failed.
 * onDestroy recycles every downloaded bitmap.
 */
package app.sticker2;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.ResMySticker;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.RewardObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.record.ResRunningSticker;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.record.image.edit.model.RunningStickerGroup;
import com.lorrario.rundayfree.ui.app.record.image.edit.model.ShareRecordType;
import com.lorrario.rundayfree.ui.app.record.image.edit.view.activity.ImageEditActivity;
import com.lorrario.rundayfree.ui.common.model.StickerPlanEnum;

import app.ui.callback.BitmapCallback;
import app.ui.callback.TextCallback;

import app.locale.GridSpacingDecoration;

import app.network.CommunityApiClient;

import app.prefs.AppSession;

import model.StickerItem;

import stickerlist.StickerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import logging.Logger;

/***
 * STICKER FRAGMENT
 */

public class StickerFragment extends Fragment {

    private static final String ARG_PARAM_POS = "param_position";
    private static final String ARG_PARAM_PLAN_ID = "param_plan_id";
    private static final String ARG_PARAM_TARGET_ID = "param_target_id";
    List<RewardObject> rewards;
    /**
     * Holds mutable copies of reward images made in loadBitmap. It is created only in
     * onViewCreated, so both loadBitmap and onDestroy depend on the view having been created
     * first.
     */
    List<Bitmap> bitmaps;
    int position;
    int planId;
    int targetId;
    User user;
    StickerAdapter adapter;
    ResRunningSticker runningSticker;
    private ImageEditActivity activity;
    RecyclerView recyclerView;
    /**
     * Stays BASE until onCreate maps the plan through toRunningStickerGroup; both
     * createStickerList and toStickerItems read it.
     */
    private RunningStickerGroup group = RunningStickerGroup.BASE;

    StickerPlanEnum planEnum;

    /**
     * Any position other than 0 or 1 yields an empty list.
     */
    private ArrayList<StickerItem> createStickerList(int position) {
        Logger.log("createStickerList : " + position);
        ArrayList<StickerItem> stickers = new ArrayList<>();

        switch (position) {
            case 0:
                List<ShareRecordType> myStickerList = group.getStickerList();
                for (ShareRecordType type : myStickerList) {
                    stickers.add(new StickerItem(type.getSelectedIcon(), type.getLayoutRes(), false));
                }
                break;
            case 1:
                // For tab 1 the order is fixed: step-up stickers, then downloaded reward bitmaps
                // in download order, then the extra array. Before the reward chain finishes,
                // bitmaps is empty, so only the two resource arrays appear.
                if (planEnum == StickerPlanEnum.STEPUP) {
                    stickers.addAll(loadStickerArray(R.array.arr_stepup_sticker));
                }
                if (bitmaps != null && bitmaps.size() > 0) {
                    for (int i = 0; i < bitmaps.size(); i++)
                        stickers.add(new StickerItem(bitmaps.get(i), false, true));
                }
                stickers.addAll(loadStickerArray(R.array.arr_etc_sticker));
                break;
        }

        return stickers;
    }

    /**
     * Downloads rewards[index] and then calls itself for index + 1, so only one request is in
     * flight at a time. With 3 rewards it runs for indices 0, 1 and 2, and the branch at index 2
     * (2 < 2 is false) rebuilds the adapter.
     */
    private void loadBitmap(final int index) {
        CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                Logger.log("onLoadCleared");
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The copy gives the fragment its own mutable bitmap, so the recycle calls in
                // onDestroy touch these copies and not the resource Glide delivered.
                Bitmap bitmap = resource.copy(Bitmap.Config.ARGB_8888, true);
                bitmaps.add(bitmap);
                if (index < rewards.size() - 1) loadBitmap(index + 1);
                else {
                    AppUtil.hideWaitingDialog();
                    adapter = new StickerAdapter(activity, createStickerList(position), position);
                    adapter.setListener(listener);
                    recyclerView.setAdapter(adapter);
                }
            }
        };
        Glide.with(this)
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .load(rewards.get(index).getImageUrl())
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // A failed image is skipped but the chain still advances. If index 1 of 3
                        // fails, bitmaps ends with 2 entries and the adapter is still rebuilt.
                        if (index < rewards.size() - 1) loadBitmap(index + 1);
                        else {
                            AppUtil.hideWaitingDialog();
                            adapter = new StickerAdapter(activity, createStickerList(position), position);
                            adapter.setListener(listener);
                            recyclerView.setAdapter(adapter);
                        }
                        // Returning false lets Glide carry on with its normal failure handling for
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false leaves delivery to the CustomTarget, whose
                        // onResourceReady does the copy and advances the chain.
                        return false;
                    }
                }).into(target);
    }

    /**
     * Any plan value not listed falls back to the BASE group.
     */
    private RunningStickerGroup toRunningStickerGroup(StickerPlanEnum planEnum) {
        switch (planEnum) {
            case TRAIL_RUNNING:
                return RunningStickerGroup.TRAIL_RUNNING;
            case HIKING:
                return RunningStickerGroup.HIKING;
            case WALK:
                return RunningStickerGroup.WALK;
            case BUSINESS:
                return RunningStickerGroup.BUSINESS;
            case STEPUP:
                return RunningStickerGroup.STEPUP;
            case MARATHON:
                return RunningStickerGroup.MARATHON;
        }
        return RunningStickerGroup.BASE;
    }

    /**
     * Each id is resolved with the current group's walk, hiking and trail-running flags. Ids that
     * findType does not resolve come back null and are dropped, so the result can be shorter than
     * the input.
     */
    private List<StickerItem> toStickerItems(int[] stickers) {
        List<Integer> list = Arrays.stream(stickers).boxed().collect(Collectors.toList());

        boolean isWalk = group == RunningStickerGroup.WALK;
        boolean isHiking = group == RunningStickerGroup.HIKING;
        boolean isTrailRunning = group == RunningStickerGroup.TRAIL_RUNNING;

        return list.stream()
                .map(stickerId -> ShareRecordType.findType(stickerId, isWalk, isHiking, isTrailRunning))
                .filter(Objects::nonNull)
                .map(it -> new StickerItem(it.getSelectedIcon(), it.getLayoutRes(), false))
                .collect(Collectors.toList());
    }

    private List<StickerItem> loadStickerArray(@ArrayRes int resId) {
        List<StickerItem> stickers = new ArrayList<>();
        TypedArray stickerArr = getResources().obtainTypedArray(resId);
        if (stickerArr != null && stickerArr.length() > 0) {
            for (int i = 0; i < stickerArr.length(); i++) {
                // An entry that is not a resource reference yields -1, the default passed here.
                stickers.add(new StickerItem(stickerArr.getResourceId(i, -1), false));
            }
            stickerArr.recycle();
        }
        return stickers;
    }

    /**
     * The callback and listener are stored only in fields, not in the arguments Bundle; only the
     * tab, plan id and target id travel through the Bundle.
     */
    public static StickerFragment newInstance(Integer position, int planId, int targetId, TextCallback callback, BitmapCallback listener) {
        StickerFragment fragment = new StickerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM_POS, position);
        args.putInt(ARG_PARAM_PLAN_ID, planId);
        args.putInt(ARG_PARAM_TARGET_ID, targetId);
        fragment.setArguments(args);
        fragment.setCallback(callback);
        fragment.setListener(listener);
        return fragment;
    }

    private void requestMySticker() {
        // Each branch below either hides this dialog directly or hands off to loadRewards, which
        // hides it itself or at the end of the loadBitmap chain.
        AppUtil.showWaitingDialog(activity);

        CommunityApiClient.create(getContext()).getMySticker(user.getUid(), user.getAccessToken(), user.getLSeq(), new Callback<ResMySticker>() {
            @Override
            public void onFailure(Call<ResMySticker> call, Throwable t) {
                AppUtil.hideWaitingDialog();
            }

            @Override
            public void onResponse(Call<ResMySticker> call, Response<ResMySticker> response) {
                // After the user left the editor no images are loaded; the dialog is still hidden.
                if (getActivity() == null) {
                    AppUtil.hideWaitingDialog();
                    return;
                }

                if (response.isSuccessful()) {
                    ResMySticker result = response.body();
                    // Only a Result of 30000 leads to reward loading; any other code just closes
                    // the dialog.
                    if (result.Result == 30000) {
                        loadRewards(result.getStickerList());
                    } else AppUtil.hideWaitingDialog();
                } else AppUtil.hideWaitingDialog();
            }
        });
    }

    private void requestRunningSticker(int type, int recordSeq) {
        // This request shows no dialog, and a failure is silently ignored.
        CommunityApiClient.create(getContext()).getRunningSticker(type, recordSeq, new Callback<ResRunningSticker>() {
            @Override
            public void onFailure(Call<ResRunningSticker> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ResRunningSticker> call, Response<ResRunningSticker> response) {
                if (response.isSuccessful()) {
                    ResRunningSticker result = response.body();
                    if (result.Result == 30000) {

                        runningSticker = result;

                        if (result.getRunningSticker().length > 0) {
                            ArrayList<StickerItem> list = (ArrayList<StickerItem>) toStickerItems(result.getRunningSticker());
                            // Items are added only when the adapter already exists and this is tab
                            // 0. If the response arrives before onViewCreated, only runningSticker
                            // keeps the result.
                            if (adapter != null && position == 0) {
                                adapter.addStickers(list);
                            }
                        }

                        if (callback != null) {
                            try {
                                // The callback receives the logo path on the media server and a
                                // variant whose file name is altered by appendToFileName with
                                // "_black". If the logo or its URL access throws, both values
                                // become empty strings.
                                String serverUrl = "https://media.example:2941" + result.getLogo().getUrl();
                                String serverUrlMultiple = "https://media.example:2941" + TextUtil.appendToFileName("_black", result.getLogo().getUrl());
                                callback.onResult(serverUrl, serverUrlMultiple);
                            } catch (Exception ignore) {
                                callback.onResult("", "");
                            }
                            try {
                                // The title image URL is built the same way, and an empty string
                                // is sent when it cannot be read.
                                String message = "https://media.example:2941" + result.getTitle().getUrl();
                                callback.onMessage(message);
                            } catch (Exception ignore) {
                                callback.onMessage("");
                            }
                        }
                    }
                }
            }
        });
    }
    BitmapCallback listener;
    TextCallback callback;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both onAttach overloads set the same field, so activity is set whichever one the
        // framework calls, as long as the host is an ImageEditActivity.
        if (context instanceof ImageEditActivity) {
            this.activity = (ImageEditActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_PARAM_POS);
            planId = getArguments().getInt(ARG_PARAM_PLAN_ID);
            targetId = getArguments().getInt(ARG_PARAM_TARGET_ID);
        }
        user = AppSession.getInstance(getContext()).getUser();

        // Tab 0 requests the running stickers for the plan's content type, using targetId as the
        // record sequence. Tab 1 requests the user's stickers, and any other position makes no
        // request.
        planEnum = StickerPlanEnum.getPlanEnum(planId);
        group = toRunningStickerGroup(planEnum);
        if (position == 0) {
            requestRunningSticker(planEnum.getContentType(), targetId);
        }
        if (position == 1) {
            requestMySticker();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.sticker_frag, container, false);
    }

    @Override
    public void onDestroy() {
        // Adapter views are released before the bitmaps they may show are recycled and the list
        // emptied.
        if (adapter != null) adapter.releaseViews();
        for (int i = 0; i < bitmaps.size(); i++) {
            bitmaps.get(i).recycle();
        }
        bitmaps.clear();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.bitmaps = new ArrayList<>();

        recyclerView = view.findViewById(R.id.rvSticker);
        // Four columns per row, with spacing of 5 passed for each of the decoration's four
        // arguments.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new GridSpacingDecoration(5, 5, 5, 5));
        // The first adapter is built right away from whatever createStickerList returns now. For
        // tab 1 this excludes reward bitmaps until loadBitmap replaces the adapter.
        adapter = new StickerAdapter(activity, createStickerList(position), position);
        adapter.setListener(listener);
        recyclerView.setAdapter(adapter);
    }

    public void setListener(BitmapCallback listener) {
        this.listener = listener;
    }

    /**
     * A null or empty list only closes the waiting dialog, and the adapter stays as built in
     * onViewCreated.
     */
    public void loadRewards(List<RewardObject> rewards) {
        this.rewards = rewards;
        if (rewards != null && rewards.size() > 0) {
            loadBitmap(0);
        } else {
            AppUtil.hideWaitingDialog();
        }
    }

    public void setCallback(TextCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ImageEditActivity) {
            this.activity = (ImageEditActivity) activity;
        }
    }
}

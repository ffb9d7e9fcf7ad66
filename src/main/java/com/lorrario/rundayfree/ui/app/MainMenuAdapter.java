/*
 * Feeds a RecyclerView with the main menu entries built once in the constructor and routes taps on
 * them. Each row shows an icon and a localized title. A tap reads the position stored as the row's
 * tag, looks up the item and either reports the entry's layout id to MenuClickListener or, when
 * layout is -1, starts an activity, opens a link, shares text or opens another app. Row colors
 * depend on whether the activity reports a Ralmedex fragment at bind time.
 */
package com.lorrario.rundayfree.ui.app;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.ui.app.plan.model.MainEnum;

import app.plan.MainMenuItem;
import app.prefs.AppConfig;
import util.SingleClickListener;

import java.util.ArrayList;

/**
 * Adapter for 메뉴
 */
public class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.MenuViewHolder> {
    /**
     * Used for localized text, launching screens and links, and the text colors in bind.
     */
    MainActivity activity;
    /**
     * Fixed after construction: AppConfig.debugEnabled is read only once, so later changes to it
     * do not rebuild the list.
     */
    ArrayList<MainMenuItem> menuItems;
    private final MenuClickListener clickListener;

    /**
     * Receives the layout id of tapped entries whose layout is not -1.
     */
    public interface MenuClickListener {
        void onMenuClick(int layoutId);
    }

    public MainMenuAdapter(MainActivity activity, MenuClickListener listener) {
        this.activity = activity;
        this.clickListener = listener;
        this.menuItems = buildMenuItems();
    }

    /**
     * List order is display order, and clicks look items up by position. bind() shows getIconResId()
     * as the icon and getTitleTextId() as the localized text id. The debug build gets the longer
     * list.
     */
    private ArrayList<MainMenuItem> buildMenuItems() {
        // The release list has 7 entries; the debug list has 12, adding MARATHON, STRETCHING,
        // MARKET, CAFE and FIT_DAY.
        ArrayList<MainMenuItem> list = new ArrayList<>();
        if (!AppConfig.debugEnabled) {
            list.add(new MainMenuItem(MainEnum.MenuEnum.FRIEND_LIST, R.drawable.icon_menu_friend, 3304));
            list.add(new MainMenuItem(MainEnum.MenuEnum.FEED, R.drawable.icon_menu_exrecord, 1026));
            list.add(new MainMenuItem(MainEnum.MenuEnum.BADGE, R.drawable.icon_menu_badge, 1028));
            list.add(new MainMenuItem(MainEnum.MenuEnum.SETTING, R.drawable.icon_menu_setting, 11));
            list.add(new MainMenuItem(MainEnum.MenuEnum.STRENGTH, R.drawable.icon_menu_strength, 62));
            list.add(new MainMenuItem(MainEnum.MenuEnum.TIP, R.drawable.icon_menu_tip, 1020));
            list.add(new MainMenuItem(MainEnum.MenuEnum.FRIEND_INVITE, R.drawable.icon_menu_link, 3305));
        } else {
            list.add(new MainMenuItem(MainEnum.MenuEnum.FRIEND_LIST, R.drawable.icon_menu_friend, 3304));
            list.add(new MainMenuItem(MainEnum.MenuEnum.FEED, R.drawable.icon_menu_exrecord, 1026));
            list.add(new MainMenuItem(MainEnum.MenuEnum.BADGE, R.drawable.icon_menu_badge, 1028));
            list.add(new MainMenuItem(MainEnum.MenuEnum.SETTING, R.drawable.icon_menu_setting, 11));
            list.add(new MainMenuItem(MainEnum.MenuEnum.MARATHON, R.drawable.icon_menu_marathon, 1016));
            list.add(new MainMenuItem(MainEnum.MenuEnum.STRETCHING, R.drawable.icon_menu_stretching, 61));
            list.add(new MainMenuItem(MainEnum.MenuEnum.STRENGTH, R.drawable.icon_menu_strength, 62));
            list.add(new MainMenuItem(MainEnum.MenuEnum.TIP, R.drawable.icon_menu_tip, 1020));
            list.add(new MainMenuItem(MainEnum.MenuEnum.FRIEND_INVITE, R.drawable.icon_menu_link, 3305));
            list.add(new MainMenuItem(MainEnum.MenuEnum.MARKET, R.drawable.icon_menu_shop, 1018));
            list.add(new MainMenuItem(MainEnum.MenuEnum.CAFE, R.drawable.icon_menu_cafe, 3306));
            list.add(new MainMenuItem(MainEnum.MenuEnum.FIT_DAY, R.drawable.icon_menu_fitday, 3307));
        }
        return list;
    }

    /**
     * Caches the row's views; the item view's context resolves the tint colors in bind.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder {
        private final Context context;
        private final LinearLayout container;
        private final ImageView iconView;
        private final TextView titleView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            container = itemView.findViewById(R.id.llPlan);
            iconView = itemView.findViewById(R.id.ivImg);
            titleView = itemView.findViewById(R.id.tvTitle);
        }

        /**
         * Sets the icon and title, then attaches a fresh SingleClickListener and sets the tint
         * colors on each bind.
         */
        private void bind(int position) {
            iconView.setImageResource(menuItems.get(position).getIconResId());
            titleView.setText(AppUtilKt.getLocalizedText(activity, menuItems.get(position).getTitleTextId()));
            // The click handler reads the position back from this tag, and the row is rebound on
            // recycle, so the tag tracks the row's current item.
            container.setTag(position);

            if (container != null) {
                container.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // The tag is an Object, so the position is recovered by parsing its string
                        // form.
                        int index = Integer.parseInt(view.getTag().toString());
                        MainMenuItem menuItem = menuItems.get(index);
                        // A layout of -1 marks entries this adapter handles itself instead of
                        // passing them to the listener.
                        if (menuItem.getMenu().layout == -1) {
                            if (menuItem.getMenu().tClass != null) { //activity
                                if (menuItem.getMenu().equals(MainEnum.MenuEnum.SETTING)) {
                                    // Only SETTING goes through startActivityWithRequest, with 11;
                                    // every other activity entry uses startActivityPlain.
                                    AppUtilKt.startActivityWithRequest(activity, menuItem.getMenu().tClass, new Bundle(), 11);

                                } else {
                                    AppUtilKt.startActivityPlain(activity, menuItem.getMenu().tClass, new Bundle());
                                }
                            } else { // url or service
                                // Entries with no tClass are handled only for MARKET, CAFE,
                                // FRIEND_INVITE and FIT_DAY; any other such entry does nothing on
                                // tap.
                                if (menuItem.getMenu().equals(MainEnum.MenuEnum.MARKET)) {
                                    AppUtilKt.openUrl(activity, "https://store.example/");
                                } else if (menuItem.getMenu().equals(MainEnum.MenuEnum.CAFE)) {
                                    // The CAFE address comes from RundayUtil.getSnsUrl and goes
                                    // through decodeBase64 before it is opened.
                                    AppUtilKt.openUrl(activity, AppUtils.CryptoUtils.decodeBase64(RundayUtil.getSnsUrl(activity)));
                                } else if (menuItem.getMenu().equals(MainEnum.MenuEnum.FRIEND_INVITE)) {
                                    AppUtilKt.shareText(activity, AppUtilKt.getLocalizedText(activity, 381), "https://health.example/");
                                } else if (menuItem.getMenu().equals(MainEnum.MenuEnum.FIT_DAY)) {
                                    AppUtilKt.openAppOrMarket(activity, "com.lorrario.fitday");
                                }
                            }
                        } else {
                            clickListener.onMenuClick(menuItem.getMenu().layout);
                        }
                    }
                });
            }

            // Ralmedex 화면 여부에 따른 색상
            if (activity.isRalmedexFragment()) {
                titleView.setTextColor(activity.getColor(R.color.color_99));
                iconView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_00)));
                iconView.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_green_100)));
            } else {
                titleView.setTextColor(activity.getColor(R.color.color_00));
                iconView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_ff)));
                iconView.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_7460d9)));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies its layout params and leaves
        // attaching to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_main_menu_item, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

}

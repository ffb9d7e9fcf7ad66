/*
 * Pairs a menu enum value with the icon and title resource ids used to draw its row. The
 * package-private fields let classes in app.plan read them directly.
 */
package app.plan;

import com.lorrario.rundayfree.ui.app.plan.model.MainEnum;

/**
 * Holds a menu entry with its icon resource and its title text id. In this class the fields are
 * set only by the constructor.
 */
public class MainMenuItem {
    MainEnum.MenuEnum menu;
    int iconResId;
    int titleTextId;

    public MainMenuItem(MainEnum.MenuEnum menu, int iconResId, int titleTextId) {
        this.menu = menu;
        this.iconResId = iconResId;
        this.titleTextId = titleTextId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public MainEnum.MenuEnum getMenu() {
        return menu;
    }

    public int getTitleTextId() {
        return titleTextId;
    }
}

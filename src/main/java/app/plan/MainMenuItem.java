package app.plan;

import com.lorrario.rundayfree.ui.app.plan.model.MainEnum;

/**
 * Holds a menu entry with its index and count. In this class the fields are set only by the
 * constructor.
 */
public class MainMenuItem {
    MainEnum.MenuEnum menu;
    int index;
    int count;

    public MainMenuItem(MainEnum.MenuEnum menu, int index, int count) {
        this.menu = menu;
        this.index = index;
        this.count = count;
    }

    public int getIndex() {
        return index;
    }

    public MainEnum.MenuEnum getMenu() {
        return menu;
    }

    public int getCount() {
        return count;
    }
}

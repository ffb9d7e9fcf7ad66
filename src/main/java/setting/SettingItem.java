/*
 * Describes one row of a settings list: its layout resource, a row type (header, child or divider)
 * and the values the row shows or edits. Rows are built only through the static factories, which
 * pick the layout and route each argument into a field through one of five private constructors.
 * Children can be attached afterwards with setChildren. The setters change the stored state in
 * place, for example after the user flips a switch or moves a seek bar.
 */
package setting;

import com.lorrario.rundayfree.R;

import java.util.List;

public class SettingItem {

    /**
     * Defaults to empty rather than null, so divider and header rows return "" from getTitle and
     * getKey.
     */
    String title = "";
    String value;
    String summary;
    /**
     * Holds the boolean passed to createTextItem and createSwitchItemWithValue.
     */
    boolean initial;
    boolean checked;
    /**
     * Switch state read by isToggled; set directly by createSwitchItem and copied from initial by
     * createSwitchItemWithValue.
     */
    boolean toggled;
    /**
     * Only createSeekBarItem sets it at creation; other rows keep 0 unless setSeekProgress is
     * called.
     */
    int seekProgress;
    int type;
    int layoutRes;
    /**
     * Null until setChildren is called; no factory fills it.
     */
    List<SettingItem> children;

    private SettingItem(int type, int layoutRes) {
        this.type = type;
        this.layoutRes = layoutRes;
    }

    /**
     * Used only by createHeader: the text goes into summary and title stays "", so a header's key
     * is empty.
     */
    private SettingItem(int type, int layoutRes, String title) {
        this.type = type;
        this.layoutRes = layoutRes;
        this.summary = title;
    }

    private SettingItem(int type, int layoutRes, String title, String summary, boolean toggled) {
        this.type = type;
        this.layoutRes = layoutRes;
        this.title = title;
        this.summary = summary;
        this.toggled = toggled;
    }

    private SettingItem(int type, int layoutRes, String title, String summary, String value, boolean initial) {
        this.type = type;
        this.layoutRes = layoutRes;
        this.title = title;
        this.summary = summary;
        this.value = value;
        this.initial = initial;
    }

    private SettingItem(int type, int layoutRes, String title, String summary, int seekProgress) {
        this.type = type;
        this.layoutRes = layoutRes;
        this.title = title;
        this.summary = summary;
        this.seekProgress = seekProgress;
    }


    // 자식 항목 형태임에 주의
    // 자식 항목 - 텍스트 형식
    public static SettingItem createTextItem(String title, String summary, String value, boolean isInitial) {
        SettingItem item = new SettingItem(TYPE_CHILD, R.layout.setting_item_child, title, summary, value, isInitial);
        return item;
    }

    // 자식 항목 - 체크 박스 형식
    public static SettingItem createCheckItem(String title, String summary, boolean checked) {
        SettingItem item = new SettingItem(TYPE_CHILD, R.layout.setting_item_child_check, title, summary, checked);
        return item;
    }

    // 자식 항목 - 시크 바 형식
    public static SettingItem createSeekBarItem(String title, String summary, int seekProgress) {
        SettingItem item = new SettingItem(TYPE_CHILD, R.layout.setting_item_child_seekbar, title, summary, seekProgress);
        return item;
    }

    // 자식 항목 - 스위치
    public static SettingItem createSwitchItemWithValue(String title,String summary,String value,boolean checked){
        SettingItem item = new SettingItem(TYPE_CHILD, R.layout.setting_item_child_switch, title, summary, value, checked);
        // Copies the flag stored in initial into toggled, so both isInitial and isToggled report
        // the passed checked value.
        item.setSwitchState(item.initial);
        return item;
    }
    public static SettingItem createSwitchItem(String title, String summary, boolean checked) {
        SettingItem item = new SettingItem(TYPE_CHILD, R.layout.setting_item_child_switch, title, summary, checked);
        return item;
    }

    // 구분선
    public static SettingItem createDivider() {
        SettingItem item = new SettingItem(TYPE_DIVIDER, R.layout.setting_item_divider);
        return item;
    }

    // 그룹 헤더 형식
    public static SettingItem createHeader(String title) {
        SettingItem item = new SettingItem(TYPE_HEADER, R.layout.setting_item_header, title);
        return item;
    }


    public List<SettingItem> getChildren() {
        return children;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The row key is the first argument of each factory, kept in title; the text shown is summary.
     */
    public String getKey() {
        return title;
    }

    public int getLayoutRes() {
        return this.layoutRes;
    }

    public String getSummary() {
        return summary;
    }

    public int getSeekProgress() {
        return seekProgress;
    }
    //get
    public boolean isChecked() {
        return checked;
    }

    public boolean isInitial() {
        return initial;
    }

    public boolean isToggled() {
        return this.toggled;
    }

    public void setChildren(List<SettingItem> children) {
        this.children = children;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setInitial(boolean initial) {
        this.initial = initial;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setToggled(boolean toggled) {
        this.toggled = toggled;
    }

    /**
     * Same effect as setToggled.
     */
    public void setSwitchState(boolean isToggled) {
        this.toggled = isToggled;
    }

    public void setSeekProgress(int progress) {
        this.seekProgress = progress;
    }


    /**
     * Row kinds returned by getType; the value is fixed by the factory that built the row, and no
     * setter changes it.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_CHILD = 2;
    public static final int TYPE_DIVIDER = 0;
}

/*
 * Holds an item's thumbnail and image resource ids, name, label and unlocked flag, all set only by
 * the constructor; getters expose just the label, thumbnail id and name.
 */
package app.item;

/**
 * 아이템의 정보를 담는 DTO 클래스
 */
public class ItemInfo {

    private int thumbResId = 0;

    private int imageResId = 0;

    private String label;

    private String name;

    private boolean unlocked;

    /**
     * Argument order puts name before label, unlike the field order.
     */
    public ItemInfo(int thumbResId, int imageResId, String name, String label, boolean unlocked) {
        this.thumbResId = thumbResId;
        this.imageResId = imageResId;
        this.name = name;
        this.label = label;
        this.unlocked = unlocked;
    }

    public String getLabel() {
        return label;
    }

    public int getThumbResId() { return thumbResId; }

    public String getName() {
        return name;
    }
}

package app.item;

/**
 * 아이템의 정보를 담는 DTO 클래스
 */
public class ItemInfo {

    private int position = 0;

    private int index = 0;

    private String label;

    private String name;

    private boolean flag;

    public ItemInfo(int position, int index, String name, String label, boolean flag) {
        this.position = position;
        this.index = index;
        this.name = name;
        this.label = label;
        this.flag = flag;
    }

    public String getLabel() {
        return label;
    }

    public int getPosition() { return position; }

    public String getName() {
        return name;
    }
}

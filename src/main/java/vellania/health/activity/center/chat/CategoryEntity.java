/*
 * An immutable pair of a list flag and a row position. It is set as the tag of a contact row's
 * message button.
 */
package vellania.health.activity.center.chat;

/**
 * 联系人行上发消息按钮的标记：所在列表与位置
 */
public class CategoryEntity {
    private String flag;
    private int position;

    public CategoryEntity(String flag, int position) {
        this.flag = flag;
        this.position = position;
    }

    public String getFlag() {
        return flag;
    }

    public int getPosition() {
        return position;
    }
}

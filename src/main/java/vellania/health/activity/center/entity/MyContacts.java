/*
 * A serializable contact record that MyContactAdapterNew shows. Every field is read-only except
 * the unread message count, which the adapter shows as a badge when it is above zero.
 */
package vellania.health.activity.center.entity;

import java.io.Serializable;

/**
 * 联系人（专家、社区医生、病友）
 */
public class MyContacts implements Serializable {
    private String userid;
    private String username;
    private String ImageUrl;
    private String Qtype;
    private int Userintegral;
    private int UserLevel;
    private String Sex;
    private String Units;
    /**
     * This is the only field with a setter. Its default of 0 keeps the badge hidden.
     */
    private int unReadMessage;

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getQtype() {
        return Qtype;
    }

    public int getUserintegral() {
        return Userintegral;
    }

    public int getUserLevel() {
        return UserLevel;
    }

    public String getSex() {
        return Sex;
    }

    public String getUnits() {
        return Units;
    }

    public int getUnReadMessage() {
        return unReadMessage;
    }

    public void setUnReadMessage(int unReadMessage) {
        this.unReadMessage = unReadMessage;
    }
}

/*
 * One row of the personal center list. Name, info text and an int picture value are set in the
 * constructor, and afterwards only the info text can change.
 */
package vellania.health.activity.center.entity;

/**
 * 个人中心列表项
 */
public class CenterInfoEntity {
    private String name;
    private String info;
    private int ivpic;

    public CenterInfoEntity(String name, String info, int ivpic) {
        this.name = name;
        this.info = info;
        this.ivpic = ivpic;
    }

    public int getIvpic() {
        return ivpic;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}

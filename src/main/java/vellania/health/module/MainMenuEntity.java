/*
 * Pairs a home menu item's name with its int pic value, fixed at construction.
 */
package vellania.health.module;

/**
 * 首页菜单项：名称与图标
 */
public class MainMenuEntity {
    private String name;
    private int pic;

    public MainMenuEntity(String name, int pic) {
        this.name = name;
        this.pic = pic;
    }

    public int getPic() {
        return pic;
    }
}

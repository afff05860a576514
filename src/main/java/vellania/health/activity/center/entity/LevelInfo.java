/*
 * Holds a user's points, level number, service name and a Unit string. The fields have package
 * access, so classes in the same package can read them without the getters.
 */
package vellania.health.activity.center.entity;

public class LevelInfo {
    int PI_Userintegral;//用户积分
    int PI_UserLevel;//用户等级
    String PI_ServiceName;//用户服务名称

    public String getPI_ServiceName() {
        return PI_ServiceName;
    }

    public void setPI_ServiceName(String PI_ServiceName) {
        this.PI_ServiceName = PI_ServiceName;
    }

    public int getPI_Userintegral() {
        return PI_Userintegral;
    }

    public void setPI_Userintegral(int PI_Userintegral) {
        this.PI_Userintegral = PI_Userintegral;
    }

    public int getPI_UserLevel() {
        return PI_UserLevel;
    }

    public void setPI_UserLevel(int PI_UserLevel) {
        this.PI_UserLevel = PI_UserLevel;
    }

    /**
     * Unit is not a parameter here, so it stays null after this constructor until setUnit is
     * called.
     */
    public LevelInfo(int PI_Userintegral, int PI_UserLevel, String PI_ServiceName) {
        this.PI_Userintegral = PI_Userintegral;
        this.PI_UserLevel = PI_UserLevel;
        this.PI_ServiceName = PI_ServiceName;
    }

    public LevelInfo() {
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    /**
     * Declared after its accessors, yet like the other fields it defaults to null and is printed
     * last by toString.
     */
    String Unit;
    @Override
    public String toString() {
        return "LevelInfo{" +
                "PI_Userintegral=" + PI_Userintegral +
                ", PI_UserLevel=" + PI_UserLevel +
                ", PI_ServiceName='" + PI_ServiceName + '\'' +
                ", Unit='" + Unit + '\'' +
                '}';
    }
}

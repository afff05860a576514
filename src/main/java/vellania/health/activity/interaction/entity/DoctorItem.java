/*
 * Holds the short form of a doctor record, with only the ID, image path, name and expert type, all
 * as strings. Its ID, image and name accessors have the same names as those in DoctorInfo. It is
 * filled either through the four-argument constructor or through the no-argument constructor plus
 * the setters, and toString prints every field under its raw field name.
 */
package vellania.health.activity.interaction.entity;

public class DoctorItem {
    private String Doctor_ID;                           //医生ID
    private String Doctor_ImgPath;                      //图片地址
    private String Doctor_UserName;                     //名字
    private String Doctor_Type;                         //专家类型

    public String getDoctor_ID() {
        return Doctor_ID;
    }

    public void setDoctor_ID(String doctor_ID) {
        Doctor_ID = doctor_ID;
    }

    public String getDoctor_ImgPath() {
        return Doctor_ImgPath;
    }

    public void setDoctor_ImgPath(String doctor_ImgPath) {
        Doctor_ImgPath = doctor_ImgPath;
    }

    public String getDoctor_UserName() {
        return Doctor_UserName;
    }

    public void setDoctor_UserName(String doctor_UserName) {
        Doctor_UserName = doctor_UserName;
    }

    public String getDoctor_Type() {
        return Doctor_Type;
    }

    public void setDoctor_Type(String doctor_Type) {
        Doctor_Type = doctor_Type;
    }


    /**
     * Arguments are assigned by position, so callers must keep the order ID, image path, name,
     * type.
     */
    public DoctorItem(String doctor_ID, String doctor_ImgPath,
                      String doctor_UserName, String doctor_Type) {
        super();
        Doctor_ID = doctor_ID;
        Doctor_ImgPath = doctor_ImgPath;
        Doctor_UserName = doctor_UserName;
        Doctor_Type = doctor_Type;
    }

    public DoctorItem() {
    }

    @Override
    public String toString() {
        return "DoctorItem [Doctor_ID=" + Doctor_ID + ", Doctor_ImgPath="
                + Doctor_ImgPath + ", Doctor_UserName=" + Doctor_UserName
                + ", Doctor_Type=" + Doctor_Type + "]";
    }


}

/*
 * Holds one doctor's profile record as plain strings: identity, image path, name, department,
 * position, title, institution, profile text, popularity index, expertise area, answer count and a
 * follow value. An instance is filled either all at once through the twelve-argument constructor
 * or field by field through the no-argument constructor and the setters. No method checks, trims
 * or converts any value, so whatever a caller stores is returned unchanged. toString builds a
 * labelled one-line summary for logging.
 */
package vellania.health.activity.interaction.entity;

public class DoctorInfo {
    private String Doctor_ID;                            //医生id
    private String Doctor_ImgPath;                       //医生图片地址
    private String Doctor_UserName;                      //名字
    private String Doctor_Department;                    //科室
    private String Doctor_Position;                      //职位
    private String Doctor_Title;                         //职称
    private String Doctor_WorkUnits;                     //机构
    private String Doctor_PersonalProfile;               //介绍
    /**
     * Kept as a String, like the answer count below, so a caller must parse it before using it as
     * a number.
     */
    private String Doctor_Focus;                         //人气指数
    private String Doctor_Areasexpertise;                //领域
    private String Doctor_AnswerCount;                   //评论人数
    /**
     * Has no label comment; it is set only through the constructor's last argument and setFollow,
     * and toString does not print it.
     */
    private String follow;

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getDoctor_AnswerCount() {
        return Doctor_AnswerCount;
    }

    public void setDoctor_AnswerCount(String doctor_AnswerCount) {
        Doctor_AnswerCount = doctor_AnswerCount;
    }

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

    public String getDoctor_Department() {
        return Doctor_Department;
    }

    public void setDoctor_Department(String doctor_Department) {
        Doctor_Department = doctor_Department;
    }

    public String getDoctor_Position() {
        return Doctor_Position;
    }

    public void setDoctor_Position(String doctor_Position) {
        Doctor_Position = doctor_Position;
    }

    public String getDoctor_Title() {
        return Doctor_Title;
    }

    public void setDoctor_Title(String doctor_Title) {
        Doctor_Title = doctor_Title;
    }

    public String getDoctor_WorkUnits() {
        return Doctor_WorkUnits;
    }

    public void setDoctor_WorkUnits(String doctor_WorkUnits) {
        Doctor_WorkUnits = doctor_WorkUnits;
    }

    public String getDoctor_PersonalProfile() {
        return Doctor_PersonalProfile;
    }

    public void setDoctor_PersonalProfile(String doctor_PersonalProfile) {
        Doctor_PersonalProfile = doctor_PersonalProfile;
    }

    public String getDoctor_Focus() {
        return Doctor_Focus;
    }

    public void setDoctor_Focus(String doctor_Focus) {
        Doctor_Focus = doctor_Focus;
    }

    public String getDoctor_Areasexpertise() {
        return Doctor_Areasexpertise;
    }

    public void setDoctor_Areasexpertise(String doctor_Areasexpertise) {
        Doctor_Areasexpertise = doctor_Areasexpertise;
    }

    /**
     * Every argument is a String assigned by position in field-declaration order, so swapping two
     * still compiles; for example, a department value passed as the fifth argument is stored as
     * Doctor_Position.
     */
    public DoctorInfo(String doctor_ID, String doctor_ImgPath,
                      String doctor_UserName, String doctor_Department,
                      String doctor_Position, String doctor_Title,
                      String doctor_WorkUnits, String doctor_PersonalProfile,
                      String doctor_Focus, String doctor_Areasexpertise, String doctor_AnswerCount, String follow) {
        super();
        Doctor_ID = doctor_ID;
        Doctor_ImgPath = doctor_ImgPath;
        Doctor_UserName = doctor_UserName;
        Doctor_Department = doctor_Department;
        Doctor_Position = doctor_Position;
        Doctor_Title = doctor_Title;
        Doctor_WorkUnits = doctor_WorkUnits;
        Doctor_PersonalProfile = doctor_PersonalProfile;
        Doctor_Focus = doctor_Focus;
        Doctor_Areasexpertise = doctor_Areasexpertise;
        Doctor_AnswerCount = doctor_AnswerCount;
        this.follow = follow;
    }

    /**
     * Leaves every field null, so toString on a fresh instance prints null for each entry until
     * the setters are called.
     */
    public DoctorInfo() {

    }

    @Override
    public String toString() {
        // Labels follow the Chinese field comments, except the profile entry, which keeps its
        // field name; the answer count is printed before the expertise area, not in field order.
        return "医生信息 [医生id=" + Doctor_ID + ", 医生图片地址=" + Doctor_ImgPath + ", 名字=" + Doctor_UserName + ", 科室="
                + Doctor_Department + ", 职位=" + Doctor_Position + ", 职称=" + Doctor_Title + ", 机构="
                + Doctor_WorkUnits + ", Doctor_PersonalProfile=" + Doctor_PersonalProfile + ", 人气指数=" + Doctor_Focus + ", 评论人数=" + Doctor_AnswerCount + ", 领域=" + Doctor_Areasexpertise + "]";
    }



}

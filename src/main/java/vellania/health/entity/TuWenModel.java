/*
 * Gathers the fields of one picture-and-text entry. These are user name and code, several int
 * flags, a year, three mImg strings, three Laboratoryimg strings, disease text, allergy history
 * and a free-text description. Every field has a plain getter and setter with no validation, so
 * any int or null string is accepted. toString prints every field for logging.
 */
package vellania.health.entity;

/**
 * Description: 图文录入对象
 */
public class TuWenModel {
    private String UserName;
    private String UserCode;
    /**
     * This and the other int fields below default to 0 on a new instance until a setter is called.
     */
    private int IsGXY;
    private int GxyYear;
    private int Ismedicine;
    /**
     * There are three separate image fields rather than a list. A fourth image would need a new
     * field, getter, setter and toString entry.
     */
    private String mImg1;
    private String mImg2;
    private String mImg3;
    /**
     * Disease and otherdisease are separate strings; nothing here links them or checks that either
     * is set.
     */
    private String Disease;
    private String otherdisease;
    private int isAllergy;
    private String AllergyHistory;
    private int Isgestation;
    private String describe;
    /**
     * Follows the same three-slot pattern as mImg1 to mImg3, but kept apart from them.
     */
    private String Laboratoryimg1;
    private String Laboratoryimg2;
    private String Laboratoryimg3;
    /**
     * Last field. As with the other ints, a value of 0 cannot show whether it was left unset or
     * explicitly set to zero.
     */
    private int Isallow;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public int getIsGXY() {
        return IsGXY;
    }

    public void setIsGXY(int isGXY) {
        IsGXY = isGXY;
    }

    public int getGxyYear() {
        return GxyYear;
    }

    public void setGxyYear(int gxyYear) {
        GxyYear = gxyYear;
    }

    public int getIsmedicine() {
        return Ismedicine;
    }

    public void setIsmedicine(int ismedicine) {
        Ismedicine = ismedicine;
    }

    public String getmImg1() {
        return mImg1;
    }

    public void setmImg1(String mImg1) {
        this.mImg1 = mImg1;
    }

    public String getmImg2() {
        return mImg2;
    }

    public void setmImg2(String mImg2) {
        this.mImg2 = mImg2;
    }

    public String getmImg3() {
        return mImg3;
    }

    public void setmImg3(String mImg3) {
        this.mImg3 = mImg3;
    }

    public String getDisease() {
        return Disease;
    }

    public void setDisease(String disease) {
        Disease = disease;
    }

    public String getOtherdisease() {
        return otherdisease;
    }

    public void setOtherdisease(String otherdisease) {
        this.otherdisease = otherdisease;
    }

    public int getIsAllergy() {
        return isAllergy;
    }

    public void setIsAllergy(int isAllergy) {
        this.isAllergy = isAllergy;
    }

    public String getAllergyHistory() {
        return AllergyHistory;
    }

    public void setAllergyHistory(String allergyHistory) {
        AllergyHistory = allergyHistory;
    }

    public int getIsgestation() {
        return Isgestation;
    }

    public void setIsgestation(int isgestation) {
        Isgestation = isgestation;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getLaboratoryimg1() {
        return Laboratoryimg1;
    }

    public void setLaboratoryimg1(String laboratoryimg1) {
        Laboratoryimg1 = laboratoryimg1;
    }

    public String getLaboratoryimg2() {
        return Laboratoryimg2;
    }

    public void setLaboratoryimg2(String laboratoryimg2) {
        Laboratoryimg2 = laboratoryimg2;
    }

    public String getLaboratoryimg3() {
        return Laboratoryimg3;
    }

    public void setLaboratoryimg3(String laboratoryimg3) {
        Laboratoryimg3 = laboratoryimg3;
    }

    public int getIsallow() {
        return Isallow;
    }

    public void setIsallow(int isallow) {
        Isallow = isallow;
    }

    /**
     * Builds a single line naming each of the eighteen fields in declaration order; a new field
     * must be added here by hand to appear.
     */
    @Override
    public String toString() {
        return "TuWenModel{" +
                "UserName='" + UserName + '\'' +
                ", UserCode='" + UserCode + '\'' +
                ", IsGXY=" + IsGXY +
                ", GxyYear=" + GxyYear +
                ", Ismedicine=" + Ismedicine +
                ", mImg1='" + mImg1 + '\'' +
                ", mImg2='" + mImg2 + '\'' +
                ", mImg3='" + mImg3 + '\'' +
                ", Disease='" + Disease + '\'' +
                ", otherdisease='" + otherdisease + '\'' +
                ", isAllergy=" + isAllergy +
                ", AllergyHistory='" + AllergyHistory + '\'' +
                ", Isgestation='" + Isgestation + '\'' +
                ", describe='" + describe + '\'' +
                ", Laboratoryimg1='" + Laboratoryimg1 + '\'' +
                ", Laboratoryimg2='" + Laboratoryimg2 + '\'' +
                ", Laboratoryimg3='" + Laboratoryimg3 + '\'' +
                ", Isallow='" + Isallow + '\'' +
                '}';
    }
}

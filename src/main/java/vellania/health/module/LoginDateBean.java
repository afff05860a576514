/*
 * Holds one user's profile as returned at login: identity card, age, user id, cell number,
 * nickname, gender, image URL, password, archive code and a completeness marker, plus a separately
 * stored phone and password pair. Values are stored exactly as set, with no validation.
 */
package vellania.health.module;

public class LoginDateBean {

    private String Icard;
    /**
     * Typed as Object, as is CellNumber, so any value the source supplies can be stored, and
     * callers must check its type before use.
     */
    private Object Age;
    private String UserId;
    private Object CellNumber;
    private String NickName;
    private String Gender;
    private String ImageUrl;
    private String Password;
    /**
     * Starts as "" rather than null, so getArchivesCode returns an empty string until a value is
     * set.
     */
    private String ArchivesCode = "";
    private String IsPrefect;

    /**
     * Kept apart from CellNumber and Password. Nothing in this class copies values between these
     * pairs.
     */
    private String userPhone;
    private String userPassword;

    public String getIcard() {
        return Icard;
    }

    public void setIcard(String Icard) {
        this.Icard = Icard;
    }

    public Object getAge() {
        return Age;
    }

    public void setAge(Object Age) {
        this.Age = Age;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public Object getCellNumber() {
        return CellNumber;
    }

    public void setCellNumber(Object CellNumber) {
        this.CellNumber = CellNumber;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String Gender) {
        this.Gender = Gender;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getArchivesCode() {
        return ArchivesCode;
    }

    public void setArchivesCode(String ArchivesCode) {
        this.ArchivesCode = ArchivesCode;
    }

    public String getIsPrefect() {
        return IsPrefect;
    }

    public void setIsPrefect(String IsPrefect) {
        this.IsPrefect = IsPrefect;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    /**
     * Prints every field, including both Password and userPassword, in declaration order. Object
     * fields use their own toString.
     */
    @Override
    public String toString() {
        return "LoginDateBean{" +
                "Icard='" + Icard + '\'' +
                ", Age=" + Age +
                ", UserId='" + UserId + '\'' +
                ", CellNumber=" + CellNumber +
                ", NickName='" + NickName + '\'' +
                ", Gender='" + Gender + '\'' +
                ", ImageUrl='" + ImageUrl + '\'' +
                ", Password='" + Password + '\'' +
                ", ArchivesCode='" + ArchivesCode + '\'' +
                ", IsPrefect='" + IsPrefect + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", userPassword='" + userPassword + '\'' +
                '}';
    }
}

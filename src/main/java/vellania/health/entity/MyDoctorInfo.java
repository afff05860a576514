/*
 * Holds one doctor's profile, counts and follow flag, and implements Parcelable so it can be put
 * into an Intent or Bundle. writeToParcel writes the seventeen fields in a fixed order, and the
 * Parcel constructor reads them back in exactly that order; CREATOR calls that constructor. The
 * two lists must change together, because parcel values carry no field names and any mismatch
 * shifts every later field.
 */
package vellania.health.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MyDoctorInfo implements Parcelable {

    private String Doctor_Sign;
    private String Doctor_Passe;
    private String Doctor_ID;
    private String Doctor_CreateTime;
    private String Doctor_UserName;
    private String Doctor_State;
    private String Doctor_WorkUnits;
    private String Doctor_Department;
    private String Doctor_Position;
    private String Doctor_Title;
    private String Doctor_ImgPath;
    private String GuidID;
    /**
     * ECount, FCount and IsFollow travel through the parcel with writeInt and readInt, and each is
     * 0 when never set.
     */
    private int ECount;
    private int FCount;
    /**
     * IsFollow is an int flag rather than a boolean; its values are not checked here.
     */
    private int IsFollow;
    private String Doctor_PersonalProfile;
    private String Doctor_NameAcronym;

    public String getDoctor_Sign() {
        return Doctor_Sign;
    }

    public void setDoctor_Sign(String Doctor_Sign) {
        this.Doctor_Sign = Doctor_Sign;
    }

    public String getDoctor_Passe() {
        return Doctor_Passe;
    }

    public void setDoctor_Passe(String Doctor_Passe) {
        this.Doctor_Passe = Doctor_Passe;
    }

    public String getDoctor_ID() {
        return Doctor_ID;
    }

    public void setDoctor_ID(String Doctor_ID) {
        this.Doctor_ID = Doctor_ID;
    }

    public String getDoctor_CreateTime() {
        return Doctor_CreateTime;
    }

    public void setDoctor_CreateTime(String Doctor_CreateTime) {
        this.Doctor_CreateTime = Doctor_CreateTime;
    }

    public String getDoctor_UserName() {
        return Doctor_UserName;
    }

    public void setDoctor_UserName(String Doctor_UserName) {
        this.Doctor_UserName = Doctor_UserName;
    }

    public String getDoctor_State() {
        return Doctor_State;
    }

    public void setDoctor_State(String Doctor_State) {
        this.Doctor_State = Doctor_State;
    }

    public String getDoctor_WorkUnits() {
        return Doctor_WorkUnits;
    }

    public void setDoctor_WorkUnits(String Doctor_WorkUnits) {
        this.Doctor_WorkUnits = Doctor_WorkUnits;
    }

    public String getDoctor_Department() {
        return Doctor_Department;
    }

    public void setDoctor_Department(String Doctor_Department) {
        this.Doctor_Department = Doctor_Department;
    }

    public String getDoctor_Position() {
        return Doctor_Position;
    }

    public void setDoctor_Position(String Doctor_Position) {
        this.Doctor_Position = Doctor_Position;
    }

    public String getDoctor_Title() {
        return Doctor_Title;
    }

    public void setDoctor_Title(String Doctor_Title) {
        this.Doctor_Title = Doctor_Title;
    }

    public String getDoctor_ImgPath() {
        return Doctor_ImgPath;
    }

    public void setDoctor_ImgPath(String Doctor_ImgPath) {
        this.Doctor_ImgPath = Doctor_ImgPath;
    }

    public String getGuidID() {
        return GuidID;
    }

    public void setGuidID(String GuidID) {
        this.GuidID = GuidID;
    }

    public int getECount() {
        return ECount;
    }

    public void setECount(int ECount) {
        this.ECount = ECount;
    }

    public int getFCount() {
        return FCount;
    }

    public void setFCount(int FCount) {
        this.FCount = FCount;
    }

    public int getIsFollow() {
        return IsFollow;
    }

    public void setIsFollow(int IsFollow) {
        this.IsFollow = IsFollow;
    }

    public String getDoctor_PersonalProfile() {
        return Doctor_PersonalProfile;
    }

    public void setDoctor_PersonalProfile(String Doctor_PersonalProfile) {
        this.Doctor_PersonalProfile = Doctor_PersonalProfile;
    }

    public String getDoctor_NameAcronym() {
        return Doctor_NameAcronym;
    }

    public void setDoctor_NameAcronym(String Doctor_NameAcronym) {
        this.Doctor_NameAcronym = Doctor_NameAcronym;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * The order is twelve strings, then the three ints, then the last two strings. Moving ECount
     * ahead of GuidID here without the same move in the Parcel constructor would put wrong values
     * into every field from that point on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Doctor_Sign);
        dest.writeString(this.Doctor_Passe);
        dest.writeString(this.Doctor_ID);
        dest.writeString(this.Doctor_CreateTime);
        dest.writeString(this.Doctor_UserName);
        dest.writeString(this.Doctor_State);
        dest.writeString(this.Doctor_WorkUnits);
        dest.writeString(this.Doctor_Department);
        dest.writeString(this.Doctor_Position);
        dest.writeString(this.Doctor_Title);
        dest.writeString(this.Doctor_ImgPath);
        dest.writeString(this.GuidID);
        // The ints sit between the twelfth string and the last two, not at the end; the reader
        // mirrors this.
        dest.writeInt(this.ECount);
        dest.writeInt(this.FCount);
        dest.writeInt(this.IsFollow);
        dest.writeString(this.Doctor_PersonalProfile);
        dest.writeString(this.Doctor_NameAcronym);
    }

    /**
     * No-arg constructor for ordinary creation and for parsers; the Parcel constructor below
     * serves only CREATOR.
     */
    public MyDoctorInfo() {
    }

    /**
     * Must read the fields in the same order writeToParcel writes them.
     */
    protected MyDoctorInfo(Parcel in) {
        this.Doctor_Sign = in.readString();
        this.Doctor_Passe = in.readString();
        this.Doctor_ID = in.readString();
        this.Doctor_CreateTime = in.readString();
        this.Doctor_UserName = in.readString();
        this.Doctor_State = in.readString();
        this.Doctor_WorkUnits = in.readString();
        this.Doctor_Department = in.readString();
        this.Doctor_Position = in.readString();
        this.Doctor_Title = in.readString();
        this.Doctor_ImgPath = in.readString();
        this.GuidID = in.readString();
        this.ECount = in.readInt();
        this.FCount = in.readInt();
        this.IsFollow = in.readInt();
        this.Doctor_PersonalProfile = in.readString();
        this.Doctor_NameAcronym = in.readString();
    }

    /**
     * Parcelable requires a public static field named CREATOR; unmarshalling locates it by that
     * name.
     */
    public static final Parcelable.Creator<MyDoctorInfo> CREATOR = new Parcelable.Creator<MyDoctorInfo>() {
        @Override
        public MyDoctorInfo createFromParcel(Parcel source) {
            return new MyDoctorInfo(source);
        }

        @Override
        public MyDoctorInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract expects.
            return new MyDoctorInfo[size];
        }
    };
}

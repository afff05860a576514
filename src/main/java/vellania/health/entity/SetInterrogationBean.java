/*
 * Carries one consultation subject's record: thirteen strings and two ints (UserType, OnlineType),
 * each with a plain getter and setter. It implements Parcelable so an instance can cross an
 * Android Parcel. writeToParcel and the protected Parcel constructor must walk the fields in the
 * same order. CREATOR is the entry point the platform uses to rebuild objects.
 */
package vellania.health.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 问诊对象
 */
public class SetInterrogationBean implements Parcelable {
    private String ID ;
    private String UserCode ;
    private String UserName ;
    private String UserIcard ;
    private String UserImg ;
    private String GuidID ;
    private String CreateTime ;
    private int UserType ;
    private int OnlineType ;
    private String CenderName ;
    private String UnitName ;
    private String CreateArchivesTime ;
    private String UserTitle ;
    private String AreasofExpertise ;
    private String abbreviation ;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserIcard() {
        return UserIcard;
    }

    public void setUserIcard(String userIcard) {
        UserIcard = userIcard;
    }

    public String getUserImg() {
        return UserImg;
    }

    public void setUserImg(String userImg) {
        UserImg = userImg;
    }

    public String getGuidID() {
        return GuidID;
    }

    public void setGuidID(String guidID) {
        GuidID = guidID;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public int getOnlineType() {
        return OnlineType;
    }

    public void setOnlineType(int onlineType) {
        OnlineType = onlineType;
    }

    public String getCenderName() {
        return CenderName;
    }

    public void setCenderName(String cenderName) {
        CenderName = cenderName;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public String getCreateArchivesTime() {
        return CreateArchivesTime;
    }

    public void setCreateArchivesTime(String createArchivesTime) {
        CreateArchivesTime = createArchivesTime;
    }

    public String getUserTitle() {
        return UserTitle;
    }

    public void setUserTitle(String userTitle) {
        UserTitle = userTitle;
    }

    public String getAreasofExpertise() {
        return AreasofExpertise;
    }

    public void setAreasofExpertise(String areasofExpertise) {
        AreasofExpertise = areasofExpertise;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }


    /**
     * Writes all fifteen fields by position, with no names or type tags, so the reader must take
     * them in this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ID);
        dest.writeString(this.UserCode);
        dest.writeString(this.UserName);
        dest.writeString(this.UserIcard);
        dest.writeString(this.UserImg);
        dest.writeString(this.GuidID);
        dest.writeString(this.CreateTime);
        // The two ints sit between the seventh and eighth strings, and the constructor reads them
        // at the same point. Moving either side alone would make readInt consume string data and
        // misalign everything after it.
        dest.writeInt(this.UserType);
        dest.writeInt(this.OnlineType);
        dest.writeString(this.CenderName);
        dest.writeString(this.UnitName);
        dest.writeString(this.CreateArchivesTime);
        dest.writeString(this.UserTitle);
        dest.writeString(this.AreasofExpertise);
        dest.writeString(this.abbreviation);
    }

    /**
     * Starts with every string null and both ints 0; the setters fill it in.
     */
    public SetInterrogationBean() {
    }

    /**
     * Mirrors writeToParcel: seven readString calls, then two readInt, then six readString,
     * matching the write order one for one.
     */
    protected SetInterrogationBean(Parcel in) {
        this.ID = in.readString();
        this.UserCode = in.readString();
        this.UserName = in.readString();
        this.UserIcard = in.readString();
        this.UserImg = in.readString();
        this.GuidID = in.readString();
        this.CreateTime = in.readString();
        this.UserType = in.readInt();
        this.OnlineType = in.readInt();
        this.CenderName = in.readString();
        this.UnitName = in.readString();
        this.CreateArchivesTime = in.readString();
        this.UserTitle = in.readString();
        this.AreasofExpertise = in.readString();
        this.abbreviation = in.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static CREATOR by reflection, and without it unparcelling this
     * class fails. newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<SetInterrogationBean> CREATOR = new Parcelable.Creator<SetInterrogationBean>() {
        @Override
        public SetInterrogationBean createFromParcel(Parcel source) {
            return new SetInterrogationBean(source);
        }

        @Override
        public SetInterrogationBean[] newArray(int size) {
            return new SetInterrogationBean[size];
        }
    };

}

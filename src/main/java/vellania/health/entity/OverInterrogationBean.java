/*
 * Carries one expert's consultation-listing data: five strings and three ints, each with a plain
 * getter and setter. It implements Parcelable so an instance can be passed through an Android
 * Parcel. writeToParcel and the protected Parcel constructor work as a pair and must stay in step.
 * CREATOR is what the platform calls to rebuild instances.
 */
package vellania.health.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 专家问诊
 */
public class OverInterrogationBean implements Parcelable {
    private String UserName;
    private String UserCode;
    private String UserTitle;
    private String UnitName;
    private String AreasofExpertise;
    private int IsFollow;
    private int ECount;
    private int FCount;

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

    public String getUserTitle() {
        return UserTitle;
    }

    public void setUserTitle(String userTitle) {
        UserTitle = userTitle;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public String getAreasofExpertise() {
        return AreasofExpertise;
    }

    public void setAreasofExpertise(String areasofExpertise) {
        AreasofExpertise = areasofExpertise;
    }

    public int getIsFollow() {
        return IsFollow;
    }

    public void setIsFollow(int isFollow) {
        IsFollow = isFollow;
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


    /**
     * Writes the fields in a fixed order: five strings, then IsFollow, ECount and FCount as ints.
     * A Parcel carries no field names, so the Parcel constructor must read in exactly this order.
     * A field added here without the matching read shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.UserName);
        dest.writeString(this.UserCode);
        dest.writeString(this.UserTitle);
        dest.writeString(this.UnitName);
        dest.writeString(this.AreasofExpertise);
        dest.writeInt(this.IsFollow);
        dest.writeInt(this.ECount);
        dest.writeInt(this.FCount);
    }

    /**
     * Leaves the strings null and the ints at 0, for code that fills the bean through its setters.
     */
    public OverInterrogationBean() {
    }

    /**
     * Reads back in the same order writeToParcel used; swapping two readString calls would
     * silently swap those fields instead of failing.
     */
    protected OverInterrogationBean(Parcel in) {
        this.UserName = in.readString();
        this.UserCode = in.readString();
        this.UserTitle = in.readString();
        this.UnitName = in.readString();
        this.AreasofExpertise = in.readString();
        this.IsFollow = in.readInt();
        this.ECount = in.readInt();
        this.FCount = in.readInt();
    }

    /**
     * Returns 0 because no field is a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to unparcel the type; createFromParcel delegates to the
     * Parcel constructor and newArray gives an array of nulls.
     */
    public static final Parcelable.Creator<OverInterrogationBean> CREATOR = new Parcelable.Creator<OverInterrogationBean>() {
        @Override
        public OverInterrogationBean createFromParcel(Parcel source) {
            return new OverInterrogationBean(source);
        }

        @Override
        public OverInterrogationBean[] newArray(int size) {
            return new OverInterrogationBean[size];
        }
    };
}

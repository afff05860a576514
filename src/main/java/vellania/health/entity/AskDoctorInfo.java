/*
 * A plain holder with getters and setters for one doctor record linked to an inquiry, keeping the
 * server's capitalized key style in its field names. Nothing here checks or converts values.
 */
package vellania.health.entity;

public class AskDoctorInfo {

    private String WZID;
    private String DoctorID;
    private String DGuidID;
    private String UserName;
    /**
     * An int that defaults to 0 when never set; its values are not interpreted here.
     */
    private int OnlineType;
    private String UnitName;
    private String UserTitle;
    /**
     * AreasofExpertise and abbreviation are typed as Object, so a caller must check the runtime
     * type before treating them as text; MatchDoctorInfo.DataBean holds the same-named values as
     * String.
     */
    private Object AreasofExpertise;
    private Object abbreviation;

    public String getWZID() {
        return WZID;
    }

    public void setWZID(String WZID) {
        this.WZID = WZID;
    }

    public String getDoctorID() {
        return DoctorID;
    }

    public void setDoctorID(String DoctorID) {
        this.DoctorID = DoctorID;
    }

    public String getDGuidID() {
        return DGuidID;
    }

    public void setDGuidID(String DGuidID) {
        this.DGuidID = DGuidID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public int getOnlineType() {
        return OnlineType;
    }

    public void setOnlineType(int OnlineType) {
        this.OnlineType = OnlineType;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String UnitName) {
        this.UnitName = UnitName;
    }

    public String getUserTitle() {
        return UserTitle;
    }

    public void setUserTitle(String UserTitle) {
        this.UserTitle = UserTitle;
    }

    public Object getAreasofExpertise() {
        return AreasofExpertise;
    }

    public void setAreasofExpertise(Object AreasofExpertise) {
        this.AreasofExpertise = AreasofExpertise;
    }

    public Object getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(Object abbreviation) {
        this.abbreviation = abbreviation;
    }
}

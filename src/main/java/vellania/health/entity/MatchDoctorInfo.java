/*
 * Wraps a list of doctor records under a single data field. Each DataBean is a plain getter and
 * setter holder for one doctor's identity, image, unit, title, expertise and online state. Nothing
 * here validates or converts values, and getData returns the list as stored. toString prints every
 * DataBean field in declaration order.
 */
package vellania.health.entity;

import java.util.List;

public class MatchDoctorInfo {

    /**
     * Null until setData or a parser fills it, so callers that iterate it should check for null
     * first.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer MatchDoctorInfo instance, which
     * reflective parsers such as Gson rely on.
     */
    public static class DataBean {
        private String ID;
        private String UserCode;
        private String UserName;
        private String UserIcard;
        private String UserImg;
        private String GuidID;
        /**
         * CreateTime and CreateArchivesTime are kept as raw strings; no date parsing happens here.
         */
        private String CreateTime;
        /**
         * UserType and OnlineType default to 0 when never set, so a 0 cannot be told apart from a
         * missing value.
         */
        private int UserType;
        private int OnlineType;
        private String CenderName;
        private String UnitName;
        private String CreateArchivesTime;
        private String UserTitle;
        /**
         * AreasofExpertise and abbreviation are Strings here, while AskDoctorInfo types the
         * same-named fields as Object.
         */
        private String AreasofExpertise;
        private String abbreviation;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getUserCode() {
            return UserCode;
        }

        public void setUserCode(String UserCode) {
            this.UserCode = UserCode;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getUserIcard() {
            return UserIcard;
        }

        public void setUserIcard(String UserIcard) {
            this.UserIcard = UserIcard;
        }

        public String getUserImg() {
            return UserImg;
        }

        public void setUserImg(String UserImg) {
            this.UserImg = UserImg;
        }

        public String getGuidID() {
            return GuidID;
        }

        public void setGuidID(String GuidID) {
            this.GuidID = GuidID;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public int getUserType() {
            return UserType;
        }

        public void setUserType(int UserType) {
            this.UserType = UserType;
        }

        public int getOnlineType() {
            return OnlineType;
        }

        public void setOnlineType(int OnlineType) {
            this.OnlineType = OnlineType;
        }

        public String getCenderName() {
            return CenderName;
        }

        public void setCenderName(String CenderName) {
            this.CenderName = CenderName;
        }

        public String getUnitName() {
            return UnitName;
        }

        public void setUnitName(String UnitName) {
            this.UnitName = UnitName;
        }

        public String getCreateArchivesTime() {
            return CreateArchivesTime;
        }

        public void setCreateArchivesTime(String CreateArchivesTime) {
            this.CreateArchivesTime = CreateArchivesTime;
        }

        public String getUserTitle() {
            return UserTitle;
        }

        public void setUserTitle(String UserTitle) {
            this.UserTitle = UserTitle;
        }

        public String getAreasofExpertise() {
            return AreasofExpertise;
        }

        public void setAreasofExpertise(String AreasofExpertise) {
            this.AreasofExpertise = AreasofExpertise;
        }

        public String getAbbreviation() {
            return abbreviation;
        }

        public void setAbbreviation(String abbreviation) {
            this.abbreviation = abbreviation;
        }

        /**
         * Strings are wrapped in single quotes and ints are not, so an unset ID prints as
         * ID='null' and an unset UserType as UserType=0.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "ID='" + ID + '\'' +
                    ", UserCode='" + UserCode + '\'' +
                    ", UserName='" + UserName + '\'' +
                    ", UserIcard='" + UserIcard + '\'' +
                    ", UserImg='" + UserImg + '\'' +
                    ", GuidID='" + GuidID + '\'' +
                    ", CreateTime='" + CreateTime + '\'' +
                    ", UserType=" + UserType +
                    ", OnlineType=" + OnlineType +
                    ", CenderName='" + CenderName + '\'' +
                    ", UnitName='" + UnitName + '\'' +
                    ", CreateArchivesTime='" + CreateArchivesTime + '\'' +
                    ", UserTitle='" + UserTitle + '\'' +
                    ", AreasofExpertise='" + AreasofExpertise + '\'' +
                    ", abbreviation='" + abbreviation + '\'' +
                    '}';
        }
    }


}

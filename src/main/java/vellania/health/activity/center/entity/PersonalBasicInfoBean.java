/*
 * Wraps a message, a numeric code, an ok flag, an untyped extra value and one DataBean holding a
 * user's profile. The outer class and the nested static DataBean only hold and return values, and
 * nothing here fills or validates them. A fresh object therefore has null Msg, Ext and Data, Code
 * 0 and IsOK false.
 */
package vellania.health.activity.center.entity;

public class PersonalBasicInfoBean {

    private String Msg;
    private int Code;
    private boolean IsOK;
    /**
     * Typed as Object, so a caller must check its runtime type before casting.
     */
    private Object Ext;
    private DataBean Data;

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    /**
     * The getter is named isIsOK: the boolean "is" prefix is added in front of the field name
     * IsOK.
     */
    public boolean isIsOK() {
        return IsOK;
    }

    public void setIsOK(boolean IsOK) {
        this.IsOK = IsOK;
    }

    public Object getExt() {
        return Ext;
    }

    public void setExt(Object Ext) {
        this.Ext = Ext;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Static nested class, so a DataBean can be created without an outer instance. Password,
     * CellNumber and Age are typed Object, and the two int fields default to 0.
     */
    public static class DataBean {

        /**
         * IsPrefect is a String, not a boolean, so any flag value it carries has to be compared as
         * text.
         */
        private String IsPrefect;
        private String ArchivesCode;
        /**
         * Kept as Object rather than String, so whatever value is set is returned as is and must
         * be cast by the reader.
         */
        private Object Password;
        private String NickName;
        private String ImageUrl;
        private String Gender;
        private Object CellNumber;
        private String UserId;
        private Object Age;
        private String Icard;
        /**
         * Unit, PI_ServiceName, PI_UserLevel and PI_Userintegral have the same names and types as
         * the four fields of LevelInfo.
         */
        private String Unit;
        private String PI_ServiceName;
        private int PI_UserLevel;
        private int PI_Userintegral;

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

        public String getPI_ServiceName() {
            return PI_ServiceName;
        }

        public void setPI_ServiceName(String PI_ServiceName) {
            this.PI_ServiceName = PI_ServiceName;
        }

        public String getUnit() {
            return Unit;
        }

        public void setUnit(String Unit) {
            this.Unit = Unit;
        }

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

        public Object getPassword() {
            return Password;
        }

        public void setPassword(Object Password) {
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
    }
}

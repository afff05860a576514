/*
 * Holds a server reply with the same five fields as PerfectIdCardBean: message, numeric code,
 * success flag, an Object extra and a raw-text payload. Its nested DataBean lists the same ten
 * user fields, but with different types: Age is an int, and CellNumber and Password are plain
 * Object. The outer class never refers to DataBean, so that record must be filled in separately.
 * Unlike PerfectIdCardBean's record, this one has no toString.
 */
package vellania.health.module;

public class RegisterBean {

    private String Msg;
    private int Code;
    private boolean IsOK;
    private Object Ext;
    private String Data;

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

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    /**
     * Static nested record that can be created on its own; apart from Age, CellNumber and
     * Password, its fields match PerfectIdCardBean.DataBean one for one.
     */
    public static class DataBean {

        private String Icard;
        /**
         * As a primitive int, Age reads 0 when it is never set, so an age of 0 cannot be told
         * apart from a missing one.
         */
        private int Age;
        private String UserId;
        /**
         * CellNumber accepts any object, so readers must check its runtime type before treating it
         * as text or as a number.
         */
        private Object CellNumber;
        private String NickName;
        private String Gender;
        private String ImageUrl;
        /**
         * Password is Object like CellNumber, so a cast is needed before use.
         */
        private Object Password;
        private String ArchivesCode;
        private String IsPrefect;

        public String getIcard() {
            return Icard;
        }

        public void setIcard(String Icard) {
            this.Icard = Icard;
        }

        public int getAge() {
            return Age;
        }

        public void setAge(int Age) {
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

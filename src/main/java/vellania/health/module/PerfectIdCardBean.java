/*
 * A plain data holder for a server reply: a message, a numeric code, a success flag, an untyped
 * extra value and a payload kept as raw text. The nested DataBean describes one user record whose
 * ten fields are all strings. The outer class holds no DataBean reference, so any DataBean has to
 * be filled in separately, for instance from the text in Data. There is no validation anywhere;
 * every setter stores its argument as given, null included.
 */
package vellania.health.module;

public class PerfectIdCardBean {

    private String Msg;
    private int Code;
    private boolean IsOK;
    /**
     * Ext is typed Object, so a caller must check its runtime type before casting;
     * VerificationCodeBean keeps the same slot as a String.
     */
    private Object Ext;
    /**
     * Data is raw text rather than a DataBean, so reading user fields needs a separate step that
     * turns this string into a DataBean.
     */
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

    /**
     * The getter prefixes the field name, so it reads isIsOK rather than isOK; an unset flag reads
     * false.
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

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }


    /**
     * Being static, DataBean can be created without an outer instance. Age is a String here,
     * whereas RegisterBean.DataBean keeps it as an int.
     */
    public static class DataBean {

        private String Icard;
        private String Age;
        private String UserId;
        private String CellNumber;
        private String NickName;
        private String Gender;
        private String ImageUrl;
        private String Password;
        private String ArchivesCode;
        private String IsPrefect;

        public String getIcard() {
            return Icard;
        }

        public void setIcard(String Icard) {
            this.Icard = Icard;
        }

        public String getAge() {
            return Age;
        }

        public void setAge(String Age) {
            this.Age = Age;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public String getCellNumber() {
            return CellNumber;
        }

        public void setCellNumber(String CellNumber) {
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

        @Override
        public String toString() {
            // The text is built by plain concatenation, so a null field prints inside its quotes
            // as the word null, e.g. NickName='null'.
            return "DataBean{" +
                    "Icard='" + Icard + '\'' +
                    ", Age='" + Age + '\'' +
                    ", UserId='" + UserId + '\'' +
                    ", CellNumber='" + CellNumber + '\'' +
                    ", NickName='" + NickName + '\'' +
                    ", Gender='" + Gender + '\'' +
                    ", ImageUrl='" + ImageUrl + '\'' +
                    ", Password='" + Password + '\'' +
                    ", ArchivesCode='" + ArchivesCode + '\'' +
                    ", IsPrefect='" + IsPrefect + '\'' +
                    '}';
        }
    }
}

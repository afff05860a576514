/*
 * Wraps a list of evaluation records under one data field. Each DataBean holds who wrote an
 * evaluation, for which doctor and inquiry, the text, the creation time and an int Etype.
 */
package vellania.health.entity;

import java.util.List;

public class MyDoctorEvaluateInfo {

    /**
     * Null until set, so callers should check before iterating.
     */
    private List<DataBean> data;



    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * ID is an int here, while DoctorID and InterrogationID are Strings.
         */
        private int ID;
        private String UserCode;
        private String DoctorID;
        private String InterrogationID;
        private String EContent;
        private String CreateTime;
        private String UserName;
        /**
         * InitCommentDialog submits this key as the string "2"; here it is held as an int and is 0
         * when never set.
         */
        private int Etype;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getUserCode() {
            return UserCode;
        }

        public void setUserCode(String UserCode) {
            this.UserCode = UserCode;
        }

        public String getDoctorID() {
            return DoctorID;
        }

        public void setDoctorID(String DoctorID) {
            this.DoctorID = DoctorID;
        }

        public String getInterrogationID() {
            return InterrogationID;
        }

        public void setInterrogationID(String InterrogationID) {
            this.InterrogationID = InterrogationID;
        }

        public String getEContent() {
            return EContent;
        }

        public void setEContent(String EContent) {
            this.EContent = EContent;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public int getEtype() {
            return Etype;
        }

        public void setEtype(int Etype) {
            this.Etype = Etype;
        }
    }
}

/*
 * Wraps a list of inquiry records under one data field. Each DataBean holds an inquiry's id,
 * creation time, description, int state, user and unit details, and evaluation text. It also
 * carries two separate sets of three image strings. Two booleans, checkType and isCheck, default
 * to false and change only through their setters.
 */
package vellania.health.entity;

import java.util.List;

public class MyWenzhenListInfo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String ID;
        private String CreateTime;
        private String describe;
        /**
         * IState is an int that is 0 when never set; its values are not interpreted here.
         */
        private int IState;
        private String UserCode;
        private String UserName;
        private String GuidID;
        private String CenderName;
        private String UserTitle;
        /**
         * checkType and isCheck start false and are set per record only through their setters.
         */
        private boolean checkType;
        /**
         * The getter is isCheck() and the setter is setCheck(), so the bean property derived from
         * these accessors is named check, not isCheck.
         */
        private boolean isCheck;
        /**
         * EContent is the same key name used for evaluation text in MyDoctorEvaluateInfo and in
         * the DoctorEvaluate request map.
         */
        private String EContent;
        /**
         * img1 to img3 and mImg1 to mImg3 are independent fields, so setting one set does not
         * change the other.
         */
        private String img1;
        private String img2;
        private String img3;
        private String UnitName;
        private String mImg1;
        private String mImg2;
        private String mImg3;

        /**
         * Accessors for the m-prefixed fields keep the lower-case m after get and set, as in
         * getmImg1.
         */
        public String getmImg1() {
            return mImg1;
        }

        public void setmImg1(String mImg1) {
            this.mImg1 = mImg1;
        }

        public String getmImg2() {
            return mImg2;
        }

        public void setmImg2(String mImg2) {
            this.mImg2 = mImg2;
        }

        public String getmImg3() {
            return mImg3;
        }

        public void setmImg3(String mImg3) {
            this.mImg3 = mImg3;
        }

        public String getUnitName() {
            return UnitName;
        }

        /**
         * Assigns without this because the parameter unitName differs in case from the field
         * UnitName.
         */
        public void setUnitName(String unitName) {
            UnitName = unitName;
        }

        public String getImg1() {
            return img1;
        }

        public void setImg1(String img1) {
            this.img1 = img1;
        }

        public String getImg2() {
            return img2;
        }

        public void setImg2(String img2) {
            this.img2 = img2;
        }

        public String getImg3() {
            return img3;
        }

        public void setImg3(String img3) {
            this.img3 = img3;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public int getIState() {
            return IState;
        }

        public void setIState(int IState) {
            this.IState = IState;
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

        public String getGuidID() {
            return GuidID;
        }

        public void setGuidID(String GuidID) {
            this.GuidID = GuidID;
        }

        public String getCenderName() {
            return CenderName;
        }

        public void setCenderName(String CenderName) {
            this.CenderName = CenderName;
        }

        public String getUserTitle() {
            return UserTitle;
        }

        public void setUserTitle(String UserTitle) {
            this.UserTitle = UserTitle;
        }

        public boolean isCheckType() {
            return checkType;
        }

        public void setCheckType(boolean checkType) {
            this.checkType = checkType;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public String getEContent() {
            return EContent;
        }

        public void setEContent(String EContent) {
            this.EContent = EContent;
        }
    }
}

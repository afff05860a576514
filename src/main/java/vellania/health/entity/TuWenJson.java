/*
 * Holds a list of medicine entries, each a DataBean with dose, name, type and count strings.
 * toString on the outer object prints the list, which in turn uses each DataBean's toString, so
 * one call dumps every entry.
 */
package vellania.health.entity;

import java.util.List;

/**
 *  图文录入医嘱对象
 */
public class TuWenJson {


    /**
     * Null until setData is called. The getter returns this same list reference, so changes made
     * through it show here.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "TuWenJson{" +
                "data=" + data +
                '}';
    }

    public static class DataBean {
        private String Mdose;
        private String medicineName;
        /**
         * New entries start with Mtype set to ml, while Mdose, medicineName and MCount start null.
         */
        private String Mtype = "ml";
        private String MCount ;

        public String getMdose() {
            return Mdose;
        }

        public void setMdose(String Mdose) {
            this.Mdose = Mdose;
        }

        public String getMedicineName() {
            return medicineName;
        }

        public void setMedicineName(String medicineName) {
            this.medicineName = medicineName;
        }

        public String getMtype() {
            return Mtype;
        }

        public void setMtype(String Mtype) {
            this.Mtype = Mtype;
        }

        public String getMCount() {
            return MCount;
        }

        public void setMCount(String MCount) {
            this.MCount = MCount;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "Mdose='" + Mdose + '\'' +
                    ", medicineName='" + medicineName + '\'' +
                    ", Mtype='" + Mtype + '\'' +
                    ", MCount='" + MCount + '\'' +
                    '}';
        }
    }
}

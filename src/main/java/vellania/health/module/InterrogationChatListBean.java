/*
 * Wraps a list of chat records under data. Each DataBean carries an int ID, the sender's id and
 * name, the receiver id, content and its type, two time strings and the interrogation id.
 */
package vellania.health.module;

import java.util.List;

public class InterrogationChatListBean {

    /**
     * Stays null until setData is called. The getter returns this same list, not a copy, so
     * changes made through it are seen by every holder of the bean.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so records can be created without an outer instance. Unlike
     * ImRequestBean it has a numeric ID and a SendID, and no Sender or Ctype field.
     */
    public static class DataBean {
        private int ID;
        private String Content;
        private String ContentType;
        private String Ctime;
        private String SendTime;
        private String ReceiveID;
        private String InterrogationID;
        private String SendID;
        private String SendName;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getSendID() {
            return SendID;
        }

        public void setSendID(String sendID) {
            SendID = sendID;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            this.Content = content;
        }

        public String getContentType() {
            return ContentType;
        }

        public void setContentType(String contentType) {
            this.ContentType = contentType;
        }


        public String getSendTime() {
            return SendTime;
        }

        public void setSendTime(String sendTime) {
            this.SendTime = sendTime;
        }

        public String getReceiveID() {
            return ReceiveID;
        }

        public void setReceiveID(String receiveID) {
            this.ReceiveID = receiveID;
        }

        public String getInterrogationID() {
            return InterrogationID;
        }

        public void setInterrogationID(String interrogationID) {
            this.InterrogationID = interrogationID;
        }

        public String getCtime() {
            return Ctime;
        }

        public void setCtime(String ctime) {
            Ctime = ctime;
        }

        public String getSendName() {
            return SendName;
        }

        public void setSendName(String sendName) {
            this.SendName = sendName;
        }
    }
}

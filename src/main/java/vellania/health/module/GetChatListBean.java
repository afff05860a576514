/*
 * Holds a parsed chat list: data is the list of records, and each DataBean carries one message's
 * sender, receiver, content, type fields and times as strings. The classes have no setters, so
 * their fields are filled by JSON deserialization by field name, and the capitalized names must
 * match the keys exactly; data is null if its key is absent.
 */
package vellania.health.module;

import java.util.List;

/**
 * GetChatList 的返回列表（data 为 JSON 数组）
 */
public class GetChatListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String SendID;
        private String Content;
        private String ContentType;
        private String SendTime;
        private String ReceiveID;
        private String Ctype;
        private String Ctime;
        private String SendName;

        public String getSendID() {
            return SendID;
        }

        public String getContent() {
            return Content;
        }

        public String getContentType() {
            return ContentType;
        }

        public String getSendTime() {
            return SendTime;
        }

        public String getReceiveID() {
            return ReceiveID;
        }

        public String getCtype() {
            return Ctype;
        }

        public String getCtime() {
            return Ctime;
        }

        public String getSendName() {
            return SendName;
        }
    }
}

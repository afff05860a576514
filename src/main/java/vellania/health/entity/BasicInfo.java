/*
 * Read-only holder for one response: four private fields with getters and no setters. Data stays
 * as raw text for the caller to parse.
 */
package vellania.health.entity;

/**
 * 问诊接口通用返回：Status 1 成功，Data 为 JSON 文本
 */
public class BasicInfo {
    private int Status;
    private String Message;
    private String Data;
    private String Doctorinfo;

    public int getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public String getData() {
        return Data;
    }

    public String getDoctorinfo() {
        return Doctorinfo;
    }
}

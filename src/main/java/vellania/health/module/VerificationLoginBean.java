/*
 * Holds a server reply with the same five fields and types as VerificationCodeBean: message,
 * numeric code, success flag, and Ext and Data as text. It has no logic; every setter stores its
 * argument as given, and an unset flag reads false.
 */
package vellania.health.module;

public class VerificationLoginBean {

    private String Msg;
    private int Code;
    private boolean IsOK;
    private String Ext;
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

    public String getExt() {
        return Ext;
    }

    public void setExt(String Ext) {
        this.Ext = Ext;
    }

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }
}

/*
 * Holds a login response: a message, an int code, a success flag, an untyped extra value and the
 * payload as a String.
 */
package vellania.health.module;

public class LoginBean {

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

    /**
     * The getter is named isIsOK after the IsOK field.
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

    public void setData(String data) {
        Data = data;
    }
}

/*
 * A singleton over the private "user" preferences file that holds the logged-in user's profile and
 * settings as strings. Each getter reads one key with a default, mostly empty. Each setter writes
 * through a shared static Editor and commits synchronously, and clear() wipes every key through
 * that same editor. Several methods use a key that differs from their own name, so the key strings
 * decide what is stored where.
 */
package vellania.health.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private static SharedPreferencesUtil sharedPreferencesUtil;
    private static SharedPreferences sp;
    /**
     * Created once, when the singleton is built, and shared by every setter except setGuidId,
     * which opens its own editor.
     */
    private static SharedPreferences.Editor editor;

    private SharedPreferencesUtil(Context context) {
        if (sp == null) {
            sp = context.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        editor = sp.edit();
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        if (sharedPreferencesUtil == null) {
            // The first caller's context opens the file, and contexts passed on later calls are
            // ignored.
            sharedPreferencesUtil = new SharedPreferencesUtil(context);
        }
        return sharedPreferencesUtil;
    }

    /**
     * 获取用户权限
     *
     * @return
     */
    public String getUserType() {
        return sp.getString("Purview", "");
    }

    /**
     * 保存用户权限
     */
    public void setUserType(String value) {
        // commit() writes synchronously on the calling thread; its boolean result is not used
        // here.
        editor.putString("Purview", value);
        editor.commit();
    }

    /**
     * 设置是否第一次安装app
     */
    public void setIsShouci(String value) {
        editor.putString("isShouci", value);
        editor.commit();

    }
    /**
     * 获取是否第一次安装app
     */
    public String getIsShouci() {
        return sp.getString("isShouci", "");
    }

    /**
     * 获取用户id
     *
     * @return
     */
    public String getUserId() {
        return sp.getString("myid", "");
    }

    /**
     * 保存用户id
     */
    public void setUserId(String value) {
        editor.putString("myid", value);
        editor.commit();
    }

    /**
     * 获取用户姓名
     *
     * @return
     */
    public String getUserName() {
        return sp.getString("NickName", "");
    }

    /**
     * 保存用户姓名
     */
    public void setUserName(String value) {
        editor.putString("NickName", value);
        editor.commit();
    }

    /**
     * 获取用户手机号
     *
     * @return
     */
    public String getPhone() {
        // The phone number is stored under the "UserName" key, while the display name uses
        // "NickName".
        return sp.getString("UserName", "");
    }

    public String getPhone2() {
        // Reads the same key as getPhone, but falls back to a fixed eleven-digit value instead of
        // an empty string.
        return sp.getString("UserName", "12345678901");
    }

    /**
     * 保存用户手机号
     */
    public void setPhone(String value) {
        editor.putString("UserName", value);
        editor.commit();
    }

    /**
     * 获取用户单位
     *
     * @return
     */
    public String getUserUnit() {
        // Falls back to "一" rather than an empty string, as getSex does.
        return sp.getString("unit", "一");
    }

    /**
     * 保存用户单位
     */
    public void setUserUnit(String value) {
        editor.putString("unit", value);
        editor.commit();
    }

    /**
     * 获取用户头像路径
     *
     * @return
     */
    public String getUserImage() {
        return sp.getString("ImageUri", "");
    }

    /**
     * 保存用户头像路径
     */
    public void setUserImage(String value) {
        editor.putString("ImageUri", value);
        editor.commit();
    }

    /**
     * 获取环信密码
     *
     * @return
     */
    public String getHxPwd() {
        return sp.getString("hxpwd", "");
    }

    /**
     * 保存环信密码
     */
    public void setHxPwd(String value) {
        editor.putString("hxpwd", value);
        editor.commit();
    }

    /**
     * 获取用户性别
     *
     * @return
     */
    public String getSex() {
        return sp.getString("sex", "一");
    }

    /**
     * 保存用户性别
     */
    public void setSex(String value) {
        editor.putString("sex", value);
        editor.commit();
    }

    /**
     * 保存用户密码
     *
     * @param value
     */
    public void setPassword(String value) {
        editor.putString("Password", value);
        editor.commit();
    }

    /**
     * 获取用户密码
     *
     * @return
     */
    public String getPassword() {
        return sp.getString("Password", "");
    }

    /**
     * 获取是否有联网功能
     *
     * @return
     */
    public String getHaveNET() {
        return sp.getString("HaveNET", "");
    }

    /**
     * 保存是否有联网功能
     *
     * @param value
     */
    public void setHaveNET(String value) {
        editor.putString("HaveNET", value);
        editor.commit();
    }

    /**
     * 获取专家唯一id
     *
     * @return
     */
    public String getGuidId() {
        return sp.getString("GuidId", "");
    }

    /**
     * 设置专家唯一id
     *
     * @param value
     */
    public void setGuidId(String value) {
        // Uses a fresh editor instead of the shared one; the result is the same single synchronous
        // commit.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("GuidId", value);
        editor.commit();
    }

    /**
     * 保存是否是临床医学专家
     *
     * @param value
     */
    public void setLinChuang(String value) {
        // Stored under "IsHaveNET", which is a different key from the "HaveNET" used by
        // get/setHaveNET, so the two values never overwrite each other.
        editor.putString("IsHaveNET", value);
        editor.commit();
    }

    /**
     * 获取是否是临床医学专家
     *
     * @return
     */
    public String getLinChuang() {
        return sp.getString("IsHaveNET", "");
    }


    /**
     * 保存该专家的批次号
     *
     * @param value
     */
    public void setArchivesCode(String value) {
        editor.putString("ArchivesCode", value);
        editor.commit();
    }

    /**
     * 获取该专家的批次号
     *
     * @return
     */
    public String getArchivesCode() {
        return sp.getString("ArchivesCode", "");
    }

    /**
     * 保存用户信息
     *
     * @param value
     */
    public void setUserMessage(String value) {
        editor.putString("userMessage", value);
        editor.commit();
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public String getUserMessage() {
        return sp.getString("userMessage", "");
    }


    public void clear() {
        // Removes every key in the "user" file, including the password and the isShouci flag, and
        // commits synchronously.
        editor.clear().commit();
    }
}

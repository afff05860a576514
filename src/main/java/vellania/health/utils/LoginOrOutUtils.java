/*
 * Keeps the local account table in step with sign-in state and switches that account's alarms on
 * or off through HealthSettingsLogic.
 */
package vellania.health.utils;

import android.content.Context;
import android.text.TextUtils;

import vellania.health.module.HealthSettingsLogic;

/**
 * 登录、退出、切换账号时更新本机账号表并开关该账号的提醒
 */
public class LoginOrOutUtils {

    public static void login(String phone, String password, String nickName, Context context) {
        if (HealthSettingsLogic.isUserExits(context, phone)) {
            HealthSettingsLogic.alterUser(context, phone, nickName);
            // An empty password leaves the stored one unchanged.
            if (!TextUtils.isEmpty(password)) {
                HealthSettingsLogic.UpdateUserpass(context, phone, password);
            }
        } else {
            HealthSettingsLogic.addUser(context, phone, password, nickName);
        }
        // Alarms are enabled for the account on both paths, new or existing.
        HealthSettingsLogic.alterAlarmsByUsername(context, phone, true);
    }

    public static void logout(String phone, Context context) {
        HealthSettingsLogic.alterAlarmsByUsername(context, phone, false);
    }

    public static void switchUser(String oldPhone, String newPhone, Context context) {
        // Disables the old account's alarms before enabling the new one's.
        logout(oldPhone, context);
        HealthSettingsLogic.alterAlarmsByUsername(context, newPhone, true);
    }
}

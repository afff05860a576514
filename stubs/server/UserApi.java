/* Server stand-in: accounts — log-in, SMS codes, registration, ID-card matching, password reset. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import static server.HealthServer.map;

/**
 * Holds accounts in memory, keyed by phone and seeded from the "users" list, and answers the
 * account routes that register adds to the HealthServer. Log-in, SMS-code, registration, matching
 * and password-reset replies come back either as envelope maps or as bare Status maps, and the SMS
 * codes are only kept in the codes map and handed back by the code route.
 */
public class UserApi {
    /** An account, keyed by phone number. */
    public static class User {
        public String phone, password, name, icard, gender, userId, imageUrl = "";

        public String archivesCode(HealthServer server) {
            for (JsonElement e : server.seed.list("archives")) {
                JsonObject a = e.getAsJsonObject();
                if (icard != null && !icard.isEmpty() && icard.equals(a.get("icard").getAsString())) {
                    return a.get("archivesCode").getAsString();
                }
            }
            return "";
        }
    }

    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** The last SMS code issued to each phone. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    private final HealthServer server;
    private int nextId = 1;

    private UserApi(HealthServer server) {
        this.server = server;
        for (JsonElement e : server.seed.list("users")) {
            User u = HealthServer.GSON.fromJson(e, User.class);
            add(u);
        }
    }

    static void register(HealthServer s) {
        UserApi api = new UserApi(s);
        s.users = api;
        s.route("/health/User/LoginNew", api::login);
        s.route("/health/User/SendVerificationCode", r -> {
            if (!r.signed()) {
                return envelope(0, false, "签名错误", "");
            }
            api.issueCode(r.param("uphone"));
            return envelope(1, true, "发送成功", "");
        });
        s.route("/health/User/LoginByVerificationCode", r -> {
            String phone = r.str("uphone");
            if (!r.signed()) {
                return envelope(0, false, "签名错误", "");
            }
            if (!String.valueOf(r.str("vercode")).equals(api.codes.get(phone))) {
                return envelope(-4, false, "验证码错误", "");
            }
            User u = api.users.get(phone);
            return u == null ? envelope(-5, false, "手机号未注册", "") : envelope(1, true, "登录成功", api.data(u));
        });
        s.route("/health/User/RegisterNew", r -> {
            if (!r.signed()) {
                return envelope(0, false, "签名错误", "");
            }
            if (api.users.containsKey(r.str("userPhone"))) {
                return envelope(0, false, "该手机号已注册", "");
            }
            User u = new User();
            u.phone = r.str("userPhone");
            u.name = r.str("userName");
            u.icard = r.str("icard");
            u.password = "";
            u.gender = "";
            api.add(u);
            return envelope(1, true, "注册成功", api.data(u));
        });
        s.route("/health/User/MatchArchivesInfo", r -> {
            User u = api.byId(r.str("ID"));
            if (!r.signed() || u == null) {
                return envelope(0, false, "匹配失败", "");
            }
            u.icard = r.str("ICard");
            return envelope(1, true, "匹配成功", api.data(u));
        });
        s.route("/health/System/GetIidentifyingCode", r -> {
            if (!r.md5Signed() || !api.users.containsKey(r.param("userName"))) {
                return map("Status", "1");
            }
            return map("Status", "0", "Verification", api.issueCode(r.param("userName")));
        });
        s.route("/health/User/ForgetPassword", r -> {
            User u = api.users.get(r.str("UserName"));
            if (!r.signed()) {
                return map("Status", "1");
            }
            if (u == null) {
                return map("Status", "2");
            }
            u.password = r.str("Password");
            return map("Status", "0");
        });
        s.route("/H5/", r -> new HealthServer.Raw("text/html; charset=utf-8",
                ("<html><body>" + r.path + "</body></html>").getBytes("UTF-8")));
    }

    /** A new SMS code for the phone, the one it must log in or reset its password with. */
    private String issueCode(String phone) {
        String code = String.valueOf(100000 + new Random().nextInt(900000));
        codes.put(phone, code);
        return code;
    }

    private void add(User u) {
        u.userId = String.valueOf(nextId++);
        users.put(u.phone, u);
    }

    public User byId(String id) {
        for (User u : users.values()) {
            if (u.userId.equals(id)) {
                return u;
            }
        }
        return null;
    }

    private Object login(HealthServer.Request r) {
        boolean legacy = !r.form.isEmpty();
        User u = users.get(r.str("userName"));
        String status = !r.signed() || u != null && !u.password.equals(r.str("userPssword")) ? "1" : u == null ? "2" : "0";
        if (legacy) {
            return "0".equals(status) ? map("Status", status, "UserId", u.userId, "Password", u.password,
                    "Purview", u.archivesCode(server).isEmpty() ? "1" : "0", "ImageUrl", u.imageUrl, "Nickname", u.name,
                    "HaveNET", "1", "IsHaveNET", "1", "Gender", u.gender, "Unit", "", "ArchivesCode", u.archivesCode(server))
                    : map("Status", status);
        }
        String phone = r.str("userName");
        if (phone == null || !phone.matches("\\d{11}")) {
            return envelope(-2, false, "格式错误", "");
        }
        return "0".equals(status) ? envelope(1, true, "登录成功", data(u))
                : envelope("2".equals(status) ? -3 : r.signed() ? -4 : 0, false, "登录失败", "");
    }

    /** The user record that the log-in and registration replies carry as a JSON string. */
    private String data(User u) {
        return HealthServer.GSON.toJson(map("Icard", u.icard, "Age", 30, "UserId", u.userId, "CellNumber", u.phone,
                "NickName", u.name, "Gender", u.gender, "ImageUrl", u.imageUrl, "Password", u.password,
                "ArchivesCode", u.archivesCode(server), "IsPrefect", u.icard == null || u.icard.isEmpty() ? "0" : "1"));
    }

    static Map<String, Object> envelope(int code, boolean ok, String msg, String data) {
        return map("Msg", msg, "Code", code, "IsOK", ok, "Ext", "", "Data", data);
    }
}

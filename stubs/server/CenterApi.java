/*
 * Server stand-in: the personal centre (/health/User/PersonalCenter, dispatched on "type"): levels and points,
 * sign-ins, favourites, participation, contacts and friends, the points mall (products, exchanges, mailing
 * addresses), phone, password and sex changes; plus the avatar upload, feedback and the version check.
 * Favourites are one list by phone, which every area's collect adds to; participation (the user's own questions)
 * and the followed experts come from remote training (TrainingApi).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static server.HealthServer.list;
import static server.HealthServer.map;
import static server.HealthServer.state;

public class CenterApi {
    static final int PAGE = 5;
    /** Upper bounds of the level bands (level 1 is 0-50, level 2 is 51-150, …). */
    static final int[] BANDS = {50, 150, 300, 500, 1000, 1500, 2300, 3300, 4500, 6000, 8000, 12000, 17000, 25000, 35000};

    public static class Profile {
        public int integral, score;
        public String unit = "", service = "";
    }

    public static class Contact {
        public String userid, username, ImageUrl = "";
    }

    public static class Product {
        public String PresentInfo_ID, PresentInfo_Name, PresentInfo_Type, PresentInfo_ImgPath = "", PresentInfo_StarTime,
                PresentInfo_EndTime, PresentInfo_Integral;
    }

    public static class Address {
        public String username, phone, address;
    }

    private final HealthServer server;
    public final Map<String, Profile> profiles;
    public final Map<String, List<Map<String, Object>>> favourites;
    public final Map<String, List<Contact>> doctors;
    /** Friends (病友) by phone: the phones of the friends. */
    public final Map<String, Set<String>> friends;
    /** Friend requests sent, as "phone/target phone". */
    public final Set<String> requests = new LinkedHashSet<>();
    public final List<Product> products;
    public final Map<String, Address> addresses;
    public final Map<String, Set<String>> signs = new HashMap<>();
    public final Map<String, List<Map<String, Object>>> exchanges = new HashMap<>();
    public final List<Map<String, String>> feedback = new ArrayList<>();
    public final Map<String, byte[]> avatars = new HashMap<>();
    public String versionCode;

    private CenterApi(HealthServer server) {
        this.server = server;
        JsonObject seed = server.seed.data.getAsJsonObject("center");
        profiles = HealthServer.GSON.fromJson(seed.get("profiles"), new TypeToken<HashMap<String, Profile>>() { }.getType());
        favourites = HealthServer.GSON.fromJson(seed.get("favourites"),
                new TypeToken<HashMap<String, List<LinkedHashMap<String, Object>>>>() { }.getType());
        doctors = HealthServer.GSON.fromJson(seed.get("doctors"), new TypeToken<HashMap<String, List<Contact>>>() { }.getType());
        friends = HealthServer.GSON.fromJson(seed.get("friends"), new TypeToken<HashMap<String, LinkedHashSet<String>>>() { }.getType());
        products = HealthServer.GSON.fromJson(seed.get("products"), new TypeToken<List<Product>>() { }.getType());
        addresses = HealthServer.GSON.fromJson(seed.get("addresses"), new TypeToken<HashMap<String, Address>>() { }.getType());
        versionCode = seed.get("versionCode").getAsString();
    }

    static void register(HealthServer s) {
        CenterApi api = new CenterApi(s);
        s.center = api;
        s.route("/health/User/PersonalCenter", r -> {
            synchronized (api) {
                return api.personalCenter(r);
            }
        });
        s.route("/health/User/UploadAvatar", r -> {
            synchronized (api) {
                return api.upload(r);
            }
        });
        s.route("/Images/Avatar/", r -> {
            synchronized (api) {
                byte[] image = api.avatars.get(r.path.substring(r.path.lastIndexOf('/') + 1));
                return image == null ? null : new HealthServer.Raw("image/jpeg", image);
            }
        });
        s.route("/health/User/PostComments", r -> {
            synchronized (api) {
                String phone = r.str("UserName");
                if (phone == null || !s.users.users.containsKey(phone) || r.str("Suggestion") == null) {
                    return map("Status", "1");
                }
                Map<String, String> row = new LinkedHashMap<>();
                row.put("phone", phone);
                row.put("text", r.str("Suggestion"));
                api.feedback.add(row);
                return map("Status", "0");
            }
        });
        s.route("/health/System/GetEdition", r -> map("versionCode", api.versionCode,
                "VersionPath", s.url + "/apk/health-" + api.versionCode + ".apk"));
    }

    private Object personalCenter(HealthServer.Request r) {
        String type = String.valueOf(r.str("type"));
        String phone = r.str("Phone");
        UserApi.User me = phone == null ? null : server.users.users.get(phone);
        switch (type) {
            case "baseinfo": {
                Profile p = profile(phone);
                return list(map("PI_Userintegral", p.integral, "PI_UserLevel", level(p.integral),
                        "PI_ServiceName", p.service, "Unit", p.unit));
            }
            case "MyPoints": {
                Profile p = profile(phone);
                return list(map("userid", me == null ? "" : me.userId, "PI_Userintegral", String.valueOf(p.integral),
                        "PI_Score", String.valueOf(p.score)));
            }
            case "isSign":
                return state(signs.getOrDefault(phone, new LinkedHashSet<>()).contains(today()));
            case "sign": {
                if (me == null || !r.signed() || !signs.computeIfAbsent(phone, k -> new LinkedHashSet<>()).add(today())) {
                    return state(false);
                }
                Profile p = profile(phone);
                p.integral += 5;
                p.score += 5;
                return state(true);
            }
            case "signList": {
                List<Object> rows = new ArrayList<>();
                for (String date : signs.getOrDefault(phone, new LinkedHashSet<>())) {
                    rows.add(map("date", date));
                }
                return rows;
            }
            case "myCollection": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> row : favourites.getOrDefault(phone, new ArrayList<>())) {
                    rows.add(withUrl(row, "title", "img", "VImg"));
                }
                return paged(rows, r.str("page"));
            }
            case "deleteCollection":
                return state(remove(favourites.get(phone), r.str("Article_ID"), r));
            case "myParticipation": {
                // The user's own questions, newest first; TrainingApi deletes them (deleteParticipation).
                List<Object> rows = new ArrayList<>();
                synchronized (server.training.questions) {
                    for (TrainingApi.Post q : server.training.questions) {
                        if (me != null && q.phone.equals(phone)) {
                            rows.add(0, map("userid", me.userId, "username", me.name, "ImageUrl", me.imageUrl,
                                    "Questions_ID", q.id, "Questions_Time", q.time, "Questions_Problem", q.content,
                                    "Qtype", TrainingApi.kind(q), "Questions_ProblemType", Integer.parseInt(q.type),
                                    "Questions_VoiceLength", q.voiceLen));
                        }
                    }
                }
                return paged(rows, r.str("page"));
            }
            case "FocusExperts":
                return contacts(followed(phone), null);
            case "CommunityDoctor":
                return contacts(doctors.getOrDefault(phone, new ArrayList<>()), null);
            case "MyRoommate":
                return friendsOf(phone, null);
            case "selectFriend": {
                String key = String.valueOf(r.str("keyWord"));
                List<Object> rows = new ArrayList<>();
                rows.addAll(contacts(doctors.getOrDefault(phone, new ArrayList<>()), key, "0"));
                rows.addAll(contacts(followed(phone), key, "1"));
                rows.addAll(friendsOf(phone, key));
                return rows;
            }
            case "userDetails": {
                UserApi.User u = server.users.byId(r.str("User_ID"));
                if (u == null) {
                    return new ArrayList<>();
                }
                Profile p = profile(u.phone);
                return list(map("userid", u.userId, "username", u.name, "ImageUrl", u.imageUrl, "Userintegral", p.integral,
                        "UserLevel", level(p.integral), "Sex", u.gender, "Units", p.unit));
            }
            case "deleteUser": {
                UserApi.User u = server.users.byId(r.str("User_ID"));
                boolean ok = u != null && r.signed() && friends.getOrDefault(phone, new LinkedHashSet<>()).remove(u.phone);
                if (ok) {
                    friends.getOrDefault(u.phone, new LinkedHashSet<>()).remove(phone);
                }
                return state(ok);
            }
            case "wardmateList":
            case "FindWardmate": {
                String key = r.str("keyWord");
                List<Object> rows = new ArrayList<>();
                for (UserApi.User u : server.users.users.values()) {
                    if (!u.phone.equals(phone) && (key == null || u.name.contains(key) || u.phone.contains(key))) {
                        rows.add(user(u, null));
                    }
                }
                return rows;
            }
            case "AddWardmate": {
                UserApi.User u = server.users.byId(r.str("User_ID"));
                if (u == null || me == null || !r.signed()) {
                    return state(false);
                }
                if (friends.getOrDefault(phone, new LinkedHashSet<>()).contains(u.phone)) {
                    return list(map("state", "Already"));
                }
                requests.add(phone + "/" + u.phone);
                return state(true);
            }
            case "productList":
                return products;
            case "ExchangeProducts":
                return exchange(r, phone);
            case "IntegralUseDetail":
                return exchanges.getOrDefault(phone, new ArrayList<>());
            case "MailingInfo": {
                Address a = addresses.get(phone);
                return a == null ? new ArrayList<>() : list(a);
            }
            case "updateMailingInfo": {
                if (me == null || !r.signed()) {
                    return state(false);
                }
                Address a = new Address();
                a.username = r.str("name");
                a.phone = r.str("cellnumber");
                a.address = r.str("address");
                addresses.put(phone, a);
                return state(true);
            }
            case "sendSM": {
                if (!r.signed() || phone == null) {
                    return list(map("Status", "Fail", "Verification", ""));
                }
                String code = String.valueOf(100000 + new Random().nextInt(900000));
                server.users.codes.put(phone, code);
                return list(map("Status", "Success", "Verification", code));
            }
            case "modifyPhone": {
                String newPhone = r.str("newPhone");
                if (me == null || !r.signed() || newPhone == null) {
                    return state(false);
                }
                if (server.users.users.containsKey(newPhone)) {
                    return list(map("state", "Already"));
                }
                server.users.users.remove(phone);
                me.phone = newPhone;
                server.users.users.put(newPhone, me);
                for (Map<String, ?> byPhone : new Map[]{profiles, favourites, doctors, friends,
                        addresses, signs, exchanges}) {
                    rekey(byPhone, phone, newPhone);
                }
                for (Set<String> f : friends.values()) {
                    if (f.remove(phone)) {
                        f.add(newPhone);
                    }
                }
                return state(true);
            }
            case "modifyPassword":
                if (me == null || !r.signed()) {
                    return state(false);
                }
                if (!me.password.equals(r.str("oldpwd"))) {
                    return list(map("state", "incorrect"));
                }
                me.password = r.str("newpwd");
                return state(true);
            case "ModifyGender":
                if (me == null || !r.signed()) {
                    return state(false);
                }
                me.gender = r.str("Gender");
                return state(true);
            default:
                return null;
        }
    }

    private Object exchange(HealthServer.Request r, String phone) {
        Product product = null;
        for (Product p : products) {
            if (p.PresentInfo_ID.equals(r.str("PresentInfo_ID"))) {
                product = p;
            }
        }
        int number;
        try {
            number = Integer.parseInt(String.valueOf(r.str("Number")));
        } catch (NumberFormatException e) {
            number = 0;
        }
        if (product == null || number < 1 || !server.users.users.containsKey(phone) || !r.signed()) {
            return state(false);
        }
        Address a = addresses.get(phone);
        if (a == null || a.address == null || a.address.isEmpty()) {
            return list(map("state", "NotPerfect"));
        }
        int cost = Integer.parseInt(product.PresentInfo_Integral) * number;
        Profile p = profile(phone);
        if (p.score < cost) {
            return list(map("state", "notEnough"));
        }
        p.score -= cost;
        List<Map<String, Object>> mine = exchanges.computeIfAbsent(phone, k -> new ArrayList<>());
        mine.add(0, map("IE_ID", "X" + (mine.size() + 1), "PresentInfo_ID", product.PresentInfo_Name,
                "IG_ExchangeScore", String.valueOf(cost), "IG_ExchangeTime", today(), "IE_ExchangePresentCount",
                String.valueOf(number)));
        return state(true);
    }

    /** The avatar upload: a multipart form with the field "Phone" and the image file. */
    private Object upload(HealthServer.Request r) {
        String body = new String(r.bytes, StandardCharsets.ISO_8859_1);
        String type = String.valueOf(r.header("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return map("Status", "1");
        }
        String boundary = "--" + type.substring(b + 9);
        String phone = null;
        byte[] image = null;
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            if (head.contains("name=\"Phone\"")) {
                phone = value;
            } else if (head.contains("filename=")) {
                image = value.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        UserApi.User u = phone == null ? null : server.users.users.get(phone);
        if (u == null || image == null || image.length == 0) {
            return map("Status", "1");
        }
        String name = u.userId + "-" + (avatars.size() + 1) + ".jpg";
        avatars.put(name, image);
        u.imageUrl = server.url + "/Images/Avatar/" + name;
        return map("Status", "0", "ImageUrl", u.imageUrl);
    }

    /** A copy of the row whose values that are paths on this server ("/…": voice, picture, video) are full URLs. */
    private Map<String, Object> withUrl(Map<String, Object> row, String... keys) {
        Map<String, Object> copy = new LinkedHashMap<>(row);
        for (String key : keys) {
            if (String.valueOf(copy.get(key)).startsWith("/")) {
                copy.put(key, server.url + copy.get(key));
            }
        }
        return copy;
    }

    private Profile profile(String phone) {
        Profile p = profiles.get(phone);
        if (p == null) {
            p = new Profile();
            if (phone != null) {
                profiles.put(phone, p);
            }
        }
        return p;
    }

    static int level(int integral) {
        int level = 1;
        for (int bound : BANDS) {
            if (integral > bound) {
                level++;
            }
        }
        return level;
    }

    /** Whether the user's favourites hold the item of this type ("3", "4" questions, "5" articles, "6" lectures, "10" notices). */
    public synchronized boolean favourite(String phone, String colltype, String id) {
        for (Map<String, Object> row : favourites.getOrDefault(phone, new ArrayList<>())) {
            if (colltype.equals(String.valueOf(row.get("type"))) && id.equals(String.valueOf(row.get("Article_ID")))) {
                return true;
            }
        }
        return false;
    }

    /** Adds a favourite row (its "type" and "Article_ID" name the item) of any area; false when it is there already. */
    public synchronized boolean collect(String phone, Map<String, Object> row) {
        if (favourite(phone, String.valueOf(row.get("type")), String.valueOf(row.get("Article_ID")))) {
            return false;
        }
        favourites.computeIfAbsent(phone, k -> new ArrayList<>()).add(row);
        return true;
    }

    /** The experts of remote training that the user follows (关注). */
    private List<Contact> followed(String phone) {
        List<Contact> list = new ArrayList<>();
        for (TrainingApi.Doctor e : TrainingApi.sorted(server.training.experts)) {
            if (e.followers.contains(phone)) {
                Contact c = new Contact();
                c.userid = e.Doctor_ID;
                c.username = e.Doctor_UserName;
                c.ImageUrl = e.Doctor_ImgPath;
                list.add(c);
            }
        }
        return list;
    }

    private List<Object> friendsOf(String phone, String key) {
        List<Object> rows = new ArrayList<>();
        for (String friend : friends.getOrDefault(phone, new LinkedHashSet<>())) {
            UserApi.User u = server.users.users.get(friend);
            if (u != null && (key == null || u.name.contains(key))) {
                rows.add(user(u, key == null ? null : "2"));
            }
        }
        return rows;
    }

    private static Map<String, Object> user(UserApi.User u, String qtype) {
        Map<String, Object> row = map("userid", u.userId, "username", u.name, "ImageUrl", u.imageUrl);
        if (qtype != null) {
            row.put("Qtype", qtype);
        }
        return row;
    }

    private static List<Object> contacts(List<Contact> list, String key, String... qtype) {
        List<Object> rows = new ArrayList<>();
        for (Contact c : list) {
            if (key == null || c.username.contains(key)) {
                Map<String, Object> row = map("userid", c.userid, "username", c.username, "ImageUrl", c.ImageUrl);
                if (qtype.length > 0) {
                    row.put("Qtype", qtype[0]);
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private static boolean remove(List<Map<String, Object>> list, String id, HealthServer.Request r) {
        if (list == null || id == null || !r.signed()) {
            return false;
        }
        for (Map<String, Object> row : list) {
            if (id.equals(String.valueOf(row.get("Article_ID"))) && String.valueOf(r.str("colltype")).equals(
                    String.valueOf(row.get("type")))) {
                list.remove(row);
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static void rekey(Map<String, ?> map, String from, String to) {
        Object value = map.remove(from);
        if (value != null) {
            ((Map<String, Object>) map).put(to, value);
        }
    }

    static Object paged(List<?> all, String page) {
        return HealthServer.paged(all, String.valueOf(page), PAGE, all.size());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}

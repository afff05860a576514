/*
 * Server stand-in: remote management (knowledge articles, equipment, and their pages) and the message centre (reminders, notices,
 * read marks, notice favourites, family-member requests), with the unread counts of the home screen. Notice favourites
 * live with the personal centre's favourites (CenterApi, type "10"), which also removes them (deleteCollection);
 * family-member requests are this area's seeded ones plus those sent with the personal centre's AddWardmate, and an
 * agreed one makes the two users family (CenterApi.friends).
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import static server.HealthServer.list;
import static server.HealthServer.map;
import static server.HealthServer.state;

public class NewsApi {
    static final int PAGE = 5;

    public static class Knowledge {
        public String Article_ID, Article_Title, Article_Content;
    }

    public static class Equipment {
        public String EI_ID, EI_Name, EI_ImagePath, EI_Creatime, EI_profile, EI_Url, attribution;
    }

    public static class Reminder {
        public String ID, Title, ReportContent, Date, Type;
    }

    public static class Notice {
        public String Notice_ID, Article_ID = "", Notice_Title, Notice_Time, ArticleType = "", Notice_Type, Notice_Details = "";
        /** For a family-member request (Notice_Type "2"): the phones of the one who asks and of the one asked. */
        public String from, to;
        /** For an answer notice (ArticleType "3", "4"): the text of the remote-training question (TrainingApi) it is about. */
        public String question;
    }

    private final HealthServer server;
    public final List<Knowledge> knowledge;
    public final List<Equipment> equipment;
    /** Reminders and notices, by the phone they are for. */
    public final Map<String, List<Reminder>> reminders;
    public final Map<String, List<Notice>> notices;

    private NewsApi(HealthServer server) {
        this.server = server;
        JsonObject seed = server.seed.data.getAsJsonObject("news");
        knowledge = HealthServer.GSON.fromJson(seed.get("knowledge"), new TypeToken<List<Knowledge>>() { }.getType());
        equipment = HealthServer.GSON.fromJson(seed.get("equipment"), new TypeToken<List<Equipment>>() { }.getType());
        reminders = HealthServer.GSON.fromJson(seed.get("reminders"), new TypeToken<LinkedHashMap<String, List<Reminder>>>() { }.getType());
        notices = HealthServer.GSON.fromJson(seed.get("notices"), new TypeToken<LinkedHashMap<String, List<Notice>>>() { }.getType());
    }

    static void register(HealthServer s) {
        NewsApi api = new NewsApi(s);
        s.news = api;
        s.route("/health/RemoteManage/Article", r -> {
            synchronized (api) {
                return "informationList".equals(r.str("type")) ? paged(api.knowledge, r.str("page"), api.knowledge.size()) : null;
            }
        });
        s.route("/health/RemoteManage/RemoteManagement", r -> {
            synchronized (api) {
                return "EquipmentList".equals(r.str("type")) ? api.equipmentList(r.str("attribution"), r.str("page")) : null;
            }
        });
        s.route("/H5/remoteInfo.html", r -> {
            synchronized (api) {
                for (Knowledge k : api.knowledge) {
                    if (k.Article_ID.equals(r.param("Remoteid"))) {
                        return page(k.Article_Title, k.Article_Content);
                    }
                }
                return null;
            }
        });
        s.route("/H5/equipment.html", r -> {
            synchronized (api) {
                for (Equipment e : api.equipment) {
                    if (e.EI_ID.equals(r.param("id"))) {
                        return page(e.EI_Name, e.EI_profile);
                    }
                }
                return null;
            }
        });
        s.route("/health/Notice/GetNotice", r -> {
            synchronized (api) {
                return api.notice(r);
            }
        });
        s.route("/Images/News/", r -> {
            BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 40; x++) {
                for (int y = 0; y < 40; y++) {
                    image.setRGB(x, y, 0x90CAF9);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return new HealthServer.Raw("image/png", out.toByteArray());
        });
    }

    /** The page of a knowledge item or a device: its title and its text. */
    private static HealthServer.Raw page(String title, String text) throws java.io.UnsupportedEncodingException {
        return new HealthServer.Raw("text/html; charset=utf-8",
                ("<html><body><h1>" + title + "</h1><p>" + text + "</p></body></html>").getBytes("UTF-8"));
    }

    private Object equipmentList(String attribution, String page) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Equipment e : equipment) {
            if (e.attribution.equals(attribution)) {
                rows.add(map("EI_ID", e.EI_ID, "EI_Name", e.EI_Name, "EI_ImagePath", server.url + e.EI_ImagePath,
                        "EI_Creatime", e.EI_Creatime, "EI_profile", e.EI_profile, "EI_Url", server.url + e.EI_Url));
            }
        }
        return paged(rows, page, rows.size());
    }

    private Object notice(HealthServer.Request r) {
        String phone = r.str("Phone");
        String id = r.str("Notice_ID");
        List<Reminder> myReminders = reminders.getOrDefault(phone, new ArrayList<>());
        List<Notice> myNotices = notices.computeIfAbsent(String.valueOf(phone), k -> new ArrayList<>());
        addFamilyRequests(phone, myNotices);
        switch (String.valueOf(r.str("type"))) {
            case "remind":
                return paged(myReminders, r.str("page"), unreadReminders(phone));
            case "notice":
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Notice n : myNotices) {
                    rows.add(map("Notice_ID", n.Notice_ID, "Article_ID", articleId(n), "Notice_Title", n.Notice_Title,
                            "Notice_Time", n.Notice_Time, "ArticleType", n.ArticleType, "Notice_Type", n.Notice_Type));
                }
                return paged(rows, r.str("page"), unreadNotices(phone));
            case "UnreadCount":
                List<Object> counts = new ArrayList<>();
                counts.add(map("noticeCount", unreadNotices(phone), "remindCount", unreadReminders(phone)));
                return counts;
            case "ReadRemind":
                for (List<Reminder> list : reminders.values()) {
                    for (Reminder m : list) {
                        if (m.ID.equals(id)) {
                            m.Type = "1";
                            return state(true);
                        }
                    }
                }
                return state(false);
            case "NoticeDetails":
                Notice n = find(myNotices, id);
                List<Object> details = new ArrayList<>();
                if (n != null) {
                    details.add(map("Notice_ID", n.Notice_ID, "Notice_Title", n.Notice_Title, "Notice_Time", n.Notice_Time,
                            "Notice_Details", n.Notice_Details.replace("{url}", server.url),
                            "collectInfo", server.center.favourite(phone, "10", id) ? "1" : "0"));
                }
                return details;
            case "ReadNotice":
                n = find(myNotices, id);
                if (n != null && "0".equals(n.Notice_Type)) {
                    n.Notice_Type = "4";
                }
                return state(n != null);
            case "ReadAnswerNotice":
                // An answer / activity / speaking-ban notice leaves the list once it is read.
                return state(removeNotice(id, "1") != null);
            case "collection":
                n = find(myNotices, id);
                if (n == null) {
                    return state(false);
                }
                return server.center.collect(phone, map("type", "10", "Article_ID", id, "title", n.Notice_Title,
                        "time", n.Notice_Time)) ? state(true) : list(map("state", "Already"));
            case "Agree":
                n = find(myNotices, id);
                if (n == null || !"2".equals(n.Notice_Type)) {
                    return state(false);
                }
                myNotices.remove(n);
                synchronized (server.center) {
                    server.center.requests.remove(n.from + "/" + phone);
                    server.center.friends.computeIfAbsent(phone, k -> new LinkedHashSet<>()).add(n.from);
                    server.center.friends.computeIfAbsent(n.from, k -> new LinkedHashSet<>()).add(phone);
                }
                return state(true);
            case "refuse":
                n = removeNotice(id, "2");
                if (n != null) {
                    synchronized (server.center) {
                        server.center.requests.remove(n.from + "/" + n.to);
                    }
                }
                return state(n != null);
            default:
                return null;
        }
    }

    /** A request sent with AddWardmate ("from/to") becomes a Notice_Type "2" notice of the one it is sent to. */
    private void addFamilyRequests(String phone, List<Notice> myNotices) {
        synchronized (server.center) {
            for (String request : server.center.requests) {
                String[] pair = request.split("/");
                UserApi.User from = server.users.users.get(pair[0]);
                if (pair[1].equals(phone) && from != null && find(myNotices, "W" + pair[0]) == null) {
                    Notice n = new Notice();
                    n.Notice_ID = "W" + pair[0];
                    n.Notice_Title = from.name + "请求添加您为家人";
                    n.Notice_Time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                    n.Notice_Type = "2";
                    n.from = pair[0];
                    n.to = phone;
                    myNotices.add(0, n);
                }
            }
        }
    }

    private String articleId(Notice n) {
        synchronized (server.training.questions) {
            for (TrainingApi.Post q : server.training.questions) {
                if (q.content.equals(n.question)) {
                    return q.id;
                }
            }
        }
        return n.Article_ID;
    }

    private int unreadReminders(String phone) {
        int count = 0;
        for (Reminder m : reminders.getOrDefault(phone, new ArrayList<>())) {
            count += "0".equals(m.Type) ? 1 : 0;
        }
        return count;
    }

    /** Unread notices: all but the read ones (Notice_Type "4"). */
    private int unreadNotices(String phone) {
        int count = 0;
        for (Notice n : notices.getOrDefault(phone, new ArrayList<>())) {
            count += "4".equals(n.Notice_Type) ? 0 : 1;
        }
        return count;
    }

    private static Notice find(List<Notice> list, String id) {
        for (Notice n : list) {
            if (n.Notice_ID.equals(id)) {
                return n;
            }
        }
        return null;
    }

    private Notice removeNotice(String id, String noticeType) {
        for (List<Notice> list : notices.values()) {
            Notice n = find(list, id);
            if (n != null && noticeType.equals(n.Notice_Type)) {
                list.remove(n);
                return n;
            }
        }
        return null;
    }

    /** One page (PAGE rows) of a list, with "len" as the paging replies of the app carry it. */
    static Object paged(List<?> all, String page, int len) {
        return HealthServer.paged(all, page, PAGE, len);
    }
}

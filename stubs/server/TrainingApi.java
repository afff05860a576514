/*
 * Server stand-in: remote training (expert Q&A themes, their questions and answers, voice questions and answers,
 * likes, favourites, expert profiles, comments and follows) and the doctor-patient interaction board (doctors,
 * questions, answers, doctor comments). Starting data: the "training" key of seed.json; the rest is kept in memory.
 * Favourites of questions live with the personal centre's favourites (CenterApi, types "3" and "4"), which also
 * lists and removes them; the personal centre lists a user's own questions and followed experts from here.
 * Shared paths (Supplement, PersonalCenter, GetNotice, Healthy/Supplement) answer only this area's items and
 * return null for the others, so the areas routed before answer them.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static server.HealthServer.map;

public class TrainingApi {
    static final int PAGE = 3;

    /** A remote-training theme; its people are the phones that asked or answered in it. */
    public static class Theme {
        public String AQ_ID, ThemeName, StartTime, Endtime, PersonalProfile, flag, Experts_ID, ImgPath, ClassNumber,
                AQ_ClassStarttime, AQ_ClassEndtime;
    }

    /** An expert (theme speaker) or a doctor of the interaction board. */
    public static class Doctor {
        public String Doctor_ID, Doctor_ImgPath = "", Doctor_UserName, Doctor_Department = "", Doctor_Position = "",
                Doctor_Title = "", Doctor_WorkUnits = "", Doctor_PersonalProfile = "", Doctor_Areasexpertise = "",
                Doctor_Type = "1";
        public boolean expert;
        public final Set<String> followers = new LinkedHashSet<>();
        public final List<Post> comments = Collections.synchronizedList(new ArrayList<Post>());
    }

    /** A question, an answer or a comment. Voice posts ("1") hold the URL of their recording as content. */
    public static class Post {
        public String id, theme, phone, content, time, type = "0";
        public int voiceLen;
        public final Set<String> likes = new LinkedHashSet<>();
        public final List<Post> answers = Collections.synchronizedList(new ArrayList<Post>());
    }

    public final List<Theme> themes = new ArrayList<>();
    public final Map<String, Doctor> experts = new ConcurrentHashMap<>();
    public final Map<String, Doctor> doctors = new ConcurrentHashMap<>();
    /** Every question, the interaction board's ones with theme null, oldest first. */
    public final List<Post> questions = Collections.synchronizedList(new ArrayList<Post>());
    public final Map<String, byte[]> voices = new ConcurrentHashMap<>();
    private final HealthServer server;
    private int nextId = 1;

    private TrainingApi(HealthServer server) {
        this.server = server;
        reset();
    }

    /** Back to the starting data (the tests start each case from it). */
    public synchronized void reset() {
        themes.clear();
        experts.clear();
        doctors.clear();
        questions.clear();
        voices.clear();
        JsonObject seed = server.seed.data.getAsJsonObject("training");
        for (JsonElement e : seed.getAsJsonArray("themes")) {
            themes.add(HealthServer.GSON.fromJson(e, Theme.class));
        }
        for (JsonElement e : seed.getAsJsonArray("experts")) {
            Doctor d = HealthServer.GSON.fromJson(e, Doctor.class);
            d.expert = true;
            experts.put(d.Doctor_ID, d);
        }
        for (JsonElement e : seed.getAsJsonArray("doctors")) {
            Doctor d = HealthServer.GSON.fromJson(e, Doctor.class);
            doctors.put(d.Doctor_ID, d);
        }
        for (JsonElement e : seed.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            Post p = post(q.has("theme") ? q.get("theme").getAsString() : null, q.get("phone").getAsString(),
                    q.get("content").getAsString(), "0", 0);
            p.time = q.get("time").getAsString();
            p.id = q.has("id") ? q.get("id").getAsString() : p.id;
            if (q.has("voiceLen")) {
                p.type = "1";
                p.voiceLen = q.get("voiceLen").getAsInt();
                p.content = saveVoice(p.id, "#!AMR\n".getBytes());
            }
            if (q.has("likes")) {
                for (JsonElement l : q.getAsJsonArray("likes")) {
                    p.likes.add(l.getAsString());
                }
            }
            if (q.has("answers")) {
                for (JsonElement a : q.getAsJsonArray("answers")) {
                    JsonObject ao = a.getAsJsonObject();
                    p.answers.add(post(null, ao.get("phone").getAsString(), ao.get("content").getAsString(), "0", 0));
                }
            }
            questions.add(p);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            String id = c.get("doctor").getAsString();
            Doctor d = experts.containsKey(id) ? experts.get(id) : doctors.get(id);
            d.comments.add(post(null, c.get("phone").getAsString(), c.get("content").getAsString(), "0", 0));
        }
    }

    static void register(HealthServer s) {
        TrainingApi api = new TrainingApi(s);
        s.training = api;
        s.route("/health/AnswerQuestionsTheme/GetAnswerQuestionsTheme", r -> api.themeList(r.param("page")));
        s.route("/health/AnswerQuestionsTheme/AnswerTheme", api::answerTheme);
        s.route("/health/Characteristic/GetCharacteristic", api::characteristic);
        s.route("/health/AnswerQuestionsTheme/Supplement", api::like);
        s.route("/health/User/PersonalCenter", api::personalCenter);
        s.route("/health/Healthy/Supplement", api::deleteComment);
        s.route("/health/Notice/GetNotice", api::share);
        s.route("/health/AnswerQuestionsTheme/AnswerThemeVoice", r -> {
            Theme t = api.theme(r.header("AQ_ID"));
            if (t == null || !api.registered(r.header("phone"))) {
                return state("False");
            }
            Post q = api.post(t.AQ_ID, r.header("phone"), null, "1", Integer.parseInt(r.header("Voicelen")));
            q.content = api.saveVoice(q.id, r.bytes);
            api.questions.add(q);
            return state("True");
        });
        s.route("/health/AnswerQuestionsTheme/AnswerVoiceQuestion", r -> {
            Post q = api.question(r.header("Questions_ID"));
            if (q == null || !api.registered(r.header("Phone"))) {
                return state("False");
            }
            Post a = api.post(null, r.header("Phone"), null, "1", Integer.parseInt(r.header("Voicelen")));
            a.content = api.saveVoice(a.id, r.bytes);
            q.answers.add(a);
            return state("True");
        });
        s.route("/Voice/", r -> {
            byte[] bytes = api.voices.get(r.path.substring(r.path.lastIndexOf('/') + 1));
            return bytes == null ? null : new HealthServer.Raw("audio/amr", bytes);
        });
    }

    private Object themeList(String page) {
        List<Object> rows = new ArrayList<>();
        for (Theme t : page(themes, page)) {
            Doctor e = experts.get(t.Experts_ID);
            rows.add(map("AQ_ID", t.AQ_ID, "ThemeName", t.ThemeName, "StartTime", t.StartTime, "Endtime", t.Endtime,
                    "PopleCount", String.valueOf(people(t).size()), "QuestionCount", String.valueOf(questionsOf(t.AQ_ID).size()),
                    "PersonalProfile", t.PersonalProfile, "flag", t.flag, "ExpertsName", e.Doctor_UserName,
                    "ImgPath", t.ImgPath, "ClassNumber", t.ClassNumber, "AQ_ClassStarttime", t.AQ_ClassStarttime,
                    "AQ_ClassEndtime", t.AQ_ClassEndtime));
        }
        return map("list", rows);
    }

    private Object answerTheme(HealthServer.Request r) {
        String phone = r.str("Phone");
        switch (String.valueOf(r.str("type"))) {
            case "theme": {
                Theme t = theme(r.str("AQ_ID"));
                return Collections.singletonList(map("AQ_Participation", String.valueOf(people(t).size()),
                        "AQ_QuestionCount", String.valueOf(questionsOf(t.AQ_ID).size()), "Experts_ID", t.Experts_ID));
            }
            case "QThemList": {
                List<Post> list = questionsOf(r.str("AQ_ID"));
                if ("1".equals(r.str("NewHot"))) {
                    list.sort((a, b) -> b.likes.size() - a.likes.size());
                }
                return questionList(list, r.str("page"), phone);
            }
            case "list":
                return answerList(question(r.str("Questions_ID")), r.str("page"), phone);
            case "send":
                return answer(question(r.str("Questions_ID")), phone, r.str("Content"));
            case "collection":
                return collect(question(r.str("Questions_ID")), phone);
            case "Raise": {
                Theme t = theme(r.str("AQ_ID"));
                if (t == null || !registered(phone) || empty(r.str("Content"))) {
                    return state("False");
                }
                questions.add(post(t.AQ_ID, phone, r.str("Content"), "0", 0));
                return state("True");
            }
            case "expertsDetails":
                return Collections.singletonList(profile(experts.get(r.str("Experts_ID")), phone));
            case "expertsComments":
                return comments(experts.get(r.str("Experts_ID")), r.str("page"));
            case "followExperts":
            case "NoFollowExperts": {
                Doctor e = experts.get(r.str("Experts_ID"));
                if (e == null || !registered(phone)) {
                    return state("False");
                }
                boolean changed = "followExperts".equals(r.str("type")) ? e.followers.add(phone) : e.followers.remove(phone);
                return state(changed ? "True" : "Already");
            }
            case "sendExperts":
                return comment(experts.get(r.str("Experts_ID")), phone, r.str("Content"));
            default:
                return null;
        }
    }

    private Object characteristic(HealthServer.Request r) {
        String phone = r.str("Phone");
        switch (String.valueOf(r.str("type"))) {
            case "docotr": {
                List<Object> rows = new ArrayList<>();
                for (Doctor d : sorted(doctors)) {
                    rows.add(map("Doctor_ID", d.Doctor_ID, "Doctor_ImgPath", d.Doctor_ImgPath,
                            "Doctor_UserName", d.Doctor_UserName, "Doctor_Type", d.Doctor_Type));
                }
                return rows;
            }
            case "questionList":
                return questionList(questionsOf(null), r.str("page"), phone);
            case "answerList":
                return answerList(question(r.str("CQ_ID")), r.str("page"), phone);
            case "sendAnswer":
                return answer(question(r.str("CQ_ID")), phone, r.str("Content"));
            case "collection":
                return collect(question(r.str("CQ_ID")), phone);
            case "raise":
                if (!registered(phone) || empty(r.str("Content"))) {
                    return state("False");
                }
                questions.add(post(null, phone, r.str("Content"), "0", 0));
                return state("True");
            case "doctorDetails":
                return Collections.singletonList(profile(doctors.get(r.str("Doctor_ID")), phone));
            case "doctorComments":
                return comments(doctors.get(r.str("Doctor_ID")), r.str("page"));
            case "sendDoctor":
                return comment(doctors.get(r.str("Doctor_ID")), phone, r.str("Content"));
            default:
                return null;
        }
    }

    /** Likes of a theme question ("3") or a board question ("4"). */
    private Object like(HealthServer.Request r) {
        String kind = r.str("Point_Type");
        Post q = question(r.str("Type_ID"));
        if (!"3".equals(kind) && !"4".equals(kind) || q == null) {
            return null;
        }
        String phone = r.str("Phone");
        if (!registered(phone)) {
            return state("NotRegister");
        }
        boolean add = "attention".equals(r.str("type"));
        boolean changed = add ? q.likes.add(phone) : q.likes.remove(phone);
        return state(changed ? "True" : add ? "Already" : "False");
    }

    /** Deleting one's own theme / board question. */
    private Object personalCenter(HealthServer.Request r) {
        String colltype = r.str("colltype");
        Post q = question(r.str("Article_ID"));
        if (!"3".equals(colltype) && !"4".equals(colltype) || q == null) {
            return null;
        }
        if (!r.signed()) {
            return state("False");
        }
        switch (String.valueOf(r.str("type"))) {
            case "deleteParticipation":
                return state(q.phone.equals(r.str("Phone")) && questions.remove(q) ? "True" : "False");
            default:
                return null;
        }
    }

    /** Deleting an answer (AnswerTheme, Characteristic) or a comment on an expert / doctor ("comment"). */
    private Object deleteComment(HealthServer.Request r) {
        String kind = r.str("Article_Type");
        String id = r.str("Reviews_ID");
        List<List<Post>> lists = new ArrayList<>();
        if ("AnswerTheme".equals(kind) || "Characteristic".equals(kind)) {
            synchronized (questions) {
                for (Post q : questions) {
                    lists.add(q.answers);
                }
            }
        } else if ("comment".equals(kind)) {
            for (Doctor d : experts.values()) {
                lists.add(d.comments);
            }
            for (Doctor d : doctors.values()) {
                lists.add(d.comments);
            }
        } else {
            return null;
        }
        for (List<Post> list : lists) {
            Post p = find(list, id);
            if (p != null) {
                list.remove(p);
                return state("True");
            }
        }
        return null;
    }

    /** The share link of a theme question or a board question. */
    private Object share(HealthServer.Request r) {
        String kind = r.str("shareType");
        if (!"share".equals(r.str("type")) || !"AnswerTheme".equals(kind) && !"Characteristic".equals(kind)
                || question(r.str("Notice_ID")) == null) {
            return null;
        }
        return Collections.singletonList(map("url", server.url + "/H5/share.html?type=" + kind + "&id=" + r.str("Notice_ID")));
    }

    private Object questionList(List<Post> list, String page, String phone) {
        List<Object> rows = new ArrayList<>();
        for (Post q : page(list, page)) {
            UserApi.User u = user(q.phone);
            rows.add(map("Qaskpeople", u.name, "QID", q.id, "UserID", u.userId, "QProblem", q.content, "QTime", q.time,
                    "QAnswerCount", String.valueOf(q.answers.size()), "QThumbUpCount", String.valueOf(q.likes.size()),
                    "QPhone", q.phone, "Imgl", u.imageUrl, "Questions_ProblemType", q.type,
                    "Questions_VoiceLength", q.voiceLen, "IsPoint", q.likes.contains(phone) ? 1 : 0));
        }
        return map("list", rows);
    }

    /** Row 0 is the question, then its answers; len counts row 0 too. */
    private Object answerList(Post q, String page, String phone) {
        if (q == null) {
            return map("list", new ArrayList<>(), "len", "0");
        }
        List<Post> all = new ArrayList<>();
        all.add(q);
        all.addAll(q.answers);
        List<Object> rows = new ArrayList<>();
        for (Post p : page(all, page)) {
            Map<String, Object> row = row(p);
            if (p == q) {
                row.put("Expression", String.valueOf(q.likes.size()));
                row.put("collectInfo", server.center.favourite(phone, kind(q), q.id) ? "1" : "0");
                row.put("isPoint", q.likes.contains(phone) ? 1 : 0);
            }
            rows.add(row);
        }
        return map("list", rows, "len", String.valueOf(all.size()));
    }

    private Map<String, Object> row(Post p) {
        UserApi.User u = user(p.phone);
        return map("Phone", p.phone, "ImageUrl", u.imageUrl, "UserID", u.userId, "Content", p.content,
                "people", u.name, "Time", p.time, "AnswerId", p.id, "Answer_Type", p.type,
                "Answer_VoiceLength", p.voiceLen);
    }

    private Object answer(Post q, String phone, String content) {
        if (q == null || !registered(phone) || empty(content)) {
            return state("False");
        }
        q.answers.add(post(null, phone, content, "0", 0));
        return state("True");
    }

    /** Adds the question to the personal centre's favourites, as the list of 我的收藏 shows it. */
    private Object collect(Post q, String phone) {
        if (q == null || !registered(phone)) {
            return state("False");
        }
        return state(server.center.collect(phone, map("type", kind(q), "Article_ID", q.id, "title", q.content, "time", q.time,
                "name", user(q.phone).name, "CollectionType", Integer.parseInt(q.type), "VoiceLen", q.voiceLen,
                "authorPhone", q.phone)) ? "True" : "Already");
    }

    /** The favourite and participation type of a question: "3" of a theme, "4" of the interaction board. */
    static String kind(Post q) {
        return q.theme == null ? "4" : "3";
    }

    private Map<String, Object> profile(Doctor d, String phone) {
        return map("Doctor_ID", d.Doctor_ID, "Doctor_ImgPath", d.Doctor_ImgPath, "Doctor_UserName", d.Doctor_UserName,
                "Doctor_Department", d.Doctor_Department, "Doctor_Position", d.Doctor_Position,
                "Doctor_Title", d.Doctor_Title, "Doctor_WorkUnits", d.Doctor_WorkUnits,
                "Doctor_PersonalProfile", d.Doctor_PersonalProfile, "Doctor_Focus", String.valueOf(d.followers.size()),
                "Doctor_Areasexpertise", d.Doctor_Areasexpertise, "Doctor_AnswerCount", String.valueOf(d.comments.size()),
                "follow", d.followers.contains(phone) ? "0" : "1");
    }

    /** Row 0 is the profile text, then the comments. */
    private Object comments(Doctor d, String page) {
        List<Object> rows = new ArrayList<>();
        if ("1".equals(page)) {
            rows.add(map("Content", d.Doctor_PersonalProfile, "AnswerId", "", "UserID", "", "Phone", ""));
        }
        List<Post> list = new ArrayList<>(d.comments);
        Collections.reverse(list);
        for (Post p : page(list, page)) {
            rows.add(row(p));
        }
        return map("list", rows, "len", String.valueOf(d.comments.size() + 1));
    }

    private Object comment(Doctor d, String phone, String content) {
        if (d == null || !registered(phone) || empty(content)) {
            return state("False");
        }
        d.comments.add(post(null, phone, content, "0", 0));
        return state("True");
    }

    private synchronized Post post(String theme, String phone, String content, String type, int voiceLen) {
        Post p = new Post();
        p.id = "T" + nextId++;
        p.theme = theme;
        p.phone = phone;
        p.content = content;
        p.type = type;
        p.voiceLen = voiceLen;
        p.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        return p;
    }

    private String saveVoice(String id, byte[] bytes) {
        voices.put(id + ".amr", bytes);
        return server.url + "/Voice/" + id + ".amr";
    }

    public Theme theme(String id) {
        for (Theme t : themes) {
            if (t.AQ_ID.equals(id)) {
                return t;
            }
        }
        return null;
    }

    public Post question(String id) {
        return find(questions, id);
    }

    /** The questions of a theme (null: of the interaction board), newest first. */
    public List<Post> questionsOf(String theme) {
        List<Post> list = new ArrayList<>();
        synchronized (questions) {
            for (Post q : questions) {
                if (theme == null ? q.theme == null : theme.equals(q.theme)) {
                    list.add(0, q);
                }
            }
        }
        return list;
    }

    private Set<String> people(Theme t) {
        Set<String> people = new LinkedHashSet<>();
        for (Post q : questionsOf(t.AQ_ID)) {
            people.add(q.phone);
            synchronized (q.answers) {
                for (Post a : q.answers) {
                    people.add(a.phone);
                }
            }
        }
        return people;
    }

    private static Post find(List<Post> list, String id) {
        synchronized (list) {
            for (Post p : list) {
                if (p.id.equals(id)) {
                    return p;
                }
            }
        }
        return null;
    }

    static List<Doctor> sorted(Map<String, Doctor> map) {
        List<Doctor> list = new ArrayList<>(map.values());
        list.sort((a, b) -> a.Doctor_ID.compareTo(b.Doctor_ID));
        return list;
    }

    private static <T> List<T> page(List<T> list, String page) {
        int n = page == null || !page.matches("\\d+") ? 1 : Math.max(1, Integer.parseInt(page));
        int from = Math.min(list.size(), (n - 1) * PAGE);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE)));
    }

    private boolean registered(String phone) {
        return phone != null && server.users.users.containsKey(phone);
    }

    private UserApi.User user(String phone) {
        UserApi.User u = server.users.users.get(phone);
        if (u == null) {
            u = new UserApi.User();
            u.name = phone;
            u.userId = "";
        }
        return u;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** An R-state reply in ASCII: [{"state":"True"}]. */
    static String state(String state) {
        return "[{\"state\":\"" + state + "\"}]";
    }
}

/*
 * Server stand-in: health education — articles and topics (GetHealthy "informationListNew",
 * "GetInformationBythemeID"), the article page (H5/Information.html), article comments ("sendInfoID"), the article with
 * its comments, its read count and comments from the question screen ("informationDetails", "informationReadCount",
 * "informationSend"), article likes (AnswerQuestionsTheme/Supplement, Point_Type "0"), lectures
 * ("LectureList", "LectureDetails", "LecturePlayCount", "RelatedVideo"), lecture comments ("CommentsList",
 * "LectureSend"), comment deletion (Supplement "DeleteComment"), lecture likes (Point_Type "1"), favourites of articles and lectures (kept in the personal centre's favourites, CenterApi, which
 * also lists and removes them) and share links (GetNotice "share"). Starts from seed.json's "education"; requests
 * of other areas get null.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static server.HealthServer.list;
import static server.HealthServer.map;
import static server.HealthServer.state;

public class EducationApi {
    static final int PAGE = 4;

    public static class Article {
        public String Article_ID, Article_Author, Article_ReleaseTime, Article_Title, Article_Img1 = "", Article_Img2 = "",
                Article_Img3 = "", themeid, Article_Content = "";
        public int Atype, Article_ReadCount;
        public final Set<String> likes = new HashSet<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    public static class Lecture {
        public String Video_ID, Video_Path, Video_Title, Video_Speakers, Video_Profile, Video_Uploader, Video_UploadTime,
                Video_Img;
        public int playCount;
        public final Set<String> likes = new HashSet<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    public static class Comment {
        public String id, phone, Content, Time;
    }

    private final HealthServer server;
    public final List<Article> articles;
    public final List<Lecture> lectures;
    /** Phones that may not comment on lectures. */
    public final Set<String> muted;
    private int nextComment = 1;

    private EducationApi(HealthServer server) {
        this.server = server;
        JsonObject seed = server.seed.data.getAsJsonObject("education");
        articles = HealthServer.GSON.fromJson(seed.get("articles"), new TypeToken<List<Article>>() { }.getType());
        lectures = HealthServer.GSON.fromJson(seed.get("lectures"), new TypeToken<List<Lecture>>() { }.getType());
        muted = HealthServer.GSON.fromJson(seed.get("muted"), new TypeToken<Set<String>>() { }.getType());
        List<Map<String, String>> comments = HealthServer.GSON.fromJson(seed.get("lectureComments"),
                new TypeToken<List<Map<String, String>>>() { }.getType());
        for (Map<String, String> c : comments) {
            lecture(c.get("Video_ID")).comments.add(comment(c.get("phone"), c.get("Content"), c.get("Time")));
        }
    }

    static void register(HealthServer s) {
        EducationApi api = new EducationApi(s);
        s.education = api;
        s.route("/health/Healthy/GetHealthy", r -> {
            synchronized (api) {
                return api.healthy(r);
            }
        });
        s.route("/health/Healthy/Supplement", r -> {
            synchronized (api) {
                return "DeleteComment".equals(r.str("type")) ? api.deleteComment(r.str("Article_Type"), r.str("Reviews_ID")) : null;
            }
        });
        s.route("/health/AnswerQuestionsTheme/Supplement", r -> {
            synchronized (api) {
                return api.like(r);
            }
        });
        s.route("/health/Notice/GetNotice", r -> {
            String type = r.str("shareType");
            if (!"share".equals(r.str("type")) || !"information".equals(type) && !"Lecture".equals(type)) {
                return null;
            }
            return list(map("url", s.url + "/H5/share.html?type=" + type + "&id=" + r.str("Notice_ID")));
        });
        s.route("/H5/Information.html", r -> {
            synchronized (api) {
                Article a = api.article(r.param("Articleid"));
                if (a == null) {
                    return null;
                }
                a.Article_ReadCount++;
                StringBuilder html = new StringBuilder("<html><body><h1>" + a.Article_Title + "</h1><p>" + a.comments.size() + " 条评论</p>");
                for (Comment c : a.comments) {
                    html.append("<p>").append(c.Content).append("</p>");
                }
                return new HealthServer.Raw("text/html; charset=utf-8", html.append("</body></html>").toString().getBytes("UTF-8"));
            }
        });
        // In this stub, every path under this prefix gets the same plain 40×30 PNG of one colour,
        // whatever picture the path names, whereas a real image server sends the stored file the
        // path points to.
        s.route("/Images/Education/", r -> {
            BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 40; x++) {
                for (int y = 0; y < 30; y++) {
                    image.setRGB(x, y, 0xA5D6A7);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return new HealthServer.Raw("image/png", out.toByteArray());
        });
    }

    private Object healthy(HealthServer.Request r) {
        String phone = r.str("Phone");
        UserApi.User me = phone == null ? null : server.users.users.get(phone);
        switch (String.valueOf(r.str("type"))) {
            case "informationListNew":
            case "GetInformationBythemeID": {
                String theme = r.str("themeid");
                List<Object> rows = new ArrayList<>();
                for (Article a : articles) {
                    if (theme == null ? a.themeid == null : theme.equals(a.themeid)) {
                        rows.add(article(a, phone));
                    }
                }
                return paged(rows, r.str("page"));
            }
            case "informationDetails": {
                Article a = article(r.str("Article_ID"));
                if (a == null) {
                    return paged(new ArrayList<>(), r.str("page"));
                }
                List<Object> rows = new ArrayList<>();
                rows.add(map("Article_ID", a.Article_ID, "Article_Title", a.Article_Title, "Article_Author", a.Article_Author,
                        "Article_ReleaseTime", a.Article_ReleaseTime, "Article_Content", a.Article_Content, "Article_UserImg", "",
                        "Article_ReadCount", String.valueOf(a.Article_ReadCount), "Article_ThumbUp", String.valueOf(a.likes.size()),
                        "isPoint", a.likes.contains(phone) ? 1 : 0, "collectInfo", server.center.favourite(phone, "5", a.Article_ID) ? 1 : 0));
                for (Comment c : a.comments) {
                    UserApi.User u = server.users.users.get(c.phone);
                    rows.add(map("Article_Author", u.name, "Article_ReleaseTime", c.Time, "Article_Content", c.Content,
                            "Article_UserImg", u.imageUrl, "AReviews_UserID", u.userId, "Phone", c.phone, "AnswerId", c.id));
                }
                return paged(rows, r.str("page"));
            }
            case "informationReadCount": {
                Article a = article(r.str("Article_ID"));
                if (a != null) {
                    a.Article_ReadCount++;
                }
                return state(a != null);
            }
            case "informationSend":
            case "sendInfoID": {
                Article a = article(r.str("Article_ID"));
                if (me == null) {
                    return list(map("state", "NoPermissions", "id", ""));
                }
                if (a == null || empty(r.str("Content"))) {
                    return list(map("state", "False", "id", ""));
                }
                Comment c = comment(phone, r.str("Content"), now());
                a.comments.add(c);
                return list(map("state", "True", "id", c.id));
            }
            case "informationCollection": {
                Article a = article(r.str("Article_ID"));
                return collect(me, a == null ? null : map("type", "5", "Article_ID", a.Article_ID, "title", a.Article_Title,
                        "time", a.Article_ReleaseTime, "name", a.Article_Author, "img", a.Article_Img1, "answerCount", a.comments.size()));
            }
            case "LectureCollection": {
                Lecture l = lecture(r.str("Video_ID"));
                return collect(me, l == null ? null : map("type", "6", "Article_ID", l.Video_ID, "title", l.Video_Title,
                        "img", l.Video_Path, "VImg", l.Video_Img, "playCount", String.valueOf(l.playCount), "answerCount", l.comments.size()));
            }
            case "LectureList": {
                List<Object> rows = new ArrayList<>();
                for (Lecture l : lectures) {
                    rows.add(lecture(l, null));
                }
                return paged(rows, r.str("page"));
            }
            case "LecturePlayCount": {
                Lecture l = lecture(r.str("Video_ID"));
                if (l != null) {
                    l.playCount++;
                }
                return state(l != null);
            }
            case "LectureDetails": {
                Lecture l = lecture(r.str("Video_ID"));
                return l == null ? new ArrayList<>() : list(lecture(l, phone));
            }
            case "RelatedVideo": {
                List<Object> rows = new ArrayList<>();
                for (Lecture l : lectures) {
                    if (!l.Video_ID.equals(r.str("Video_ID")) && rows.size() < 3) {
                        rows.add(lecture(l, null));
                    }
                }
                return rows;
            }
            case "CommentsList": {
                Lecture l = lecture(r.str("Video_ID"));
                List<Object> rows = new ArrayList<>();
                for (Comment c : l == null ? new ArrayList<Comment>() : l.comments) {
                    UserApi.User u = server.users.users.get(c.phone);
                    rows.add(map("people", u.name, "Time", c.Time, "Content", c.Content, "ImageUrl", u.imageUrl,
                            "UserID", u.userId, "Phone", c.phone, "AnswerId", c.id));
                }
                return paged(rows, r.str("page"));
            }
            case "LectureSend": {
                Lecture l = lecture(r.str("Video_ID"));
                if (me == null || l == null || empty(r.str("Content"))) {
                    return state(false);
                }
                if (muted.contains(phone)) {
                    return list(map("state", "Gag"));
                }
                l.comments.add(0, comment(phone, r.str("Content"), now()));
                return state(true);
            }
            default:
                return null;
        }
    }

    private Object like(HealthServer.Request r) {
        Lecture l = "1".equals(r.str("Point_Type")) ? lecture(r.str("Type_ID")) : null;
        Article a = "0".equals(r.str("Point_Type")) ? article(r.str("Type_ID")) : null;
        Set<String> likes = l != null ? l.likes : a != null ? a.likes : null;
        String phone = r.str("Phone");
        if (likes == null) {
            return null;
        }
        if ("attention".equals(r.str("type"))) {
            if (!server.users.users.containsKey(phone)) {
                return list(map("state", "NotRegister"));
            }
            return likes.add(phone) ? state(true) : list(map("state", "Already"));
        }
        return "deleteAttention".equals(r.str("type")) ? state(likes.remove(phone)) : null;
    }

    private Object deleteComment(String type, String id) {
        for (Article a : "information".equals(type) ? articles : new ArrayList<Article>()) {
            if (a.comments.removeIf(c -> c.id.equals(id))) {
                return state(true);
            }
        }
        for (Lecture l : "lecture".equals(type) ? lectures : new ArrayList<Lecture>()) {
            if (l.comments.removeIf(c -> c.id.equals(id))) {
                return state(true);
            }
        }
        return null;
    }

    /** Adds a row (null if the article or lecture does not exist) to the personal centre's favourites. */
    private Object collect(UserApi.User me, Map<String, Object> row) {
        if (me == null || row == null) {
            return state(false);
        }
        return server.center.collect(me.phone, row) ? state(true) : list(map("state", "Already"));
    }

    private Map<String, Object> article(Article a, String phone) {
        return map("Article_ID", a.Article_ID, "Article_Author", a.Article_Author, "Article_ReleaseTime", a.Article_ReleaseTime,
                "Article_Title", a.Article_Title, "Article_AnswerCount", a.comments.size(), "Atype", a.Atype,
                "Article_Img1", url(a.Article_Img1), "Article_Img2", url(a.Article_Img2), "Article_Img3", url(a.Article_Img3),
                "collectInfo", server.center.favourite(phone, "5", a.Article_ID) ? 1 : 0, "Article_ReadCount", a.Article_ReadCount);
    }

    private Map<String, Object> lecture(Lecture l, String phone) {
        return map("Video_ID", l.Video_ID, "Video_Path", url(l.Video_Path), "Video_Title", l.Video_Title,
                "Video_PlayCount", String.valueOf(l.playCount), "Video_AnswerCount", String.valueOf(l.comments.size()),
                "Video_ThumbUpCount", String.valueOf(l.likes.size()), "Video_Speakers", l.Video_Speakers,
                "Video_Profile", l.Video_Profile, "Video_Uploader", l.Video_Uploader, "Video_UploadTime", l.Video_UploadTime,
                "collectInfo", server.center.favourite(phone, "6", l.Video_ID) ? "1" : "0", "Video_Img", url(l.Video_Img),
                "IsPoint", l.likes.contains(phone) ? 1 : 0);
    }

    public Article article(String id) {
        for (Article a : articles) {
            if (a.Article_ID.equals(id)) {
                return a;
            }
        }
        return null;
    }

    public Lecture lecture(String id) {
        for (Lecture l : lectures) {
            if (l.Video_ID.equals(id)) {
                return l;
            }
        }
        return null;
    }

    private Comment comment(String phone, String content, String time) {
        Comment c = new Comment();
        c.id = "C" + nextComment++;
        c.phone = phone;
        c.Content = content;
        c.Time = time;
        return c;
    }

    private String url(String path) {
        return path == null || path.isEmpty() ? "" : server.url + path;
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** One page (PAGE rows), with "len" the number of all rows. */
    static Object paged(List<?> all, String page) {
        return HealthServer.paged(all, page, PAGE, all.size());
    }
}

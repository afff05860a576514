/*
 * Server stand-in: online consultation (ApiConstants.BASE_URL / UrlConstant.imUrl) — chat ids, the chat
 * websocket (Java-WebSocket, own loopback port, announced by /ws/pre-connect), messages and history, inquiries,
 * doctors, evaluations, follows and uploads (served back from /uploads). Identity is the archives code.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static server.HealthServer.GSON;
import static server.HealthServer.map;

/**
 * Keeps online-consultation state in memory, with doctors, family doctors and seeded evaluations
 * loaded from the server's seed data, and answers the routes that register adds to HealthServer.
 * register starts the loopback chat websocket and waits up to ten seconds for its start latch
 * before adding routes, so the port that /ws/pre-connect reports is known. Sent messages, from the
 * send routes or doctorSays, go through store, which gives them an id and time and pushes them to
 * the socket kept under the receiver's GuidID when that socket is open. Inquiries get IState 1
 * when inserted, 3 when a doctor is assigned, 2 when cancelled, 4 when ended and 5 when evaluated.
 * One counter, nextId, numbers evaluations, inquiries, messages and upload paths.
 */
public class ConsultApi {
    static final int EVALUATION_PAGE = 3;

    public static class Doctor {
        public String code, name, title, unit, center, profile, guid;
    }

    public static class Message {
        public int ID;
        public String SendID, ReceiveID, Content, ContentType, Ctime, SendTime, Ctype, InterrogationID, SendName;
    }

    public static class Inquiry {
        public String ID, UserCode, UserName, CreateTime, describe, Disease, otherdisease, AllergyHistory, medicineList,
                mImg1, mImg2, mImg3, Laboratoryimg1, Laboratoryimg2, Laboratoryimg3, IsGXY, GxyYear, Ismedicine,
                isAllergy, Isgestation, Isallow, EContent, doctor;
        public int IState = 1;
    }

    public static class Evaluation {
        public int ID, Etype;
        public String UserCode, DoctorID, InterrogationID, EContent, CreateTime, UserName;
    }

    public final List<Doctor> doctors = new ArrayList<>();
    /** Family doctor of each archives code. */
    public final Map<String, String> familyDoctors = new ConcurrentHashMap<>();
    /** Chat id (GuidID) of each archives code. */
    public final Map<String, String> chatIds = new ConcurrentHashMap<>();
    public final List<Message> messages = new CopyOnWriteArrayList<>();
    public final Map<String, Inquiry> inquiries = new LinkedHashMap<>();
    public final List<Evaluation> evaluations = new CopyOnWriteArrayList<>();
    /** "archivesCode|doctorCode" of each follow. */
    public final Set<String> follows = ConcurrentHashMap.newKeySet();
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Open chat sockets by GuidID. */
    public final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();
    private final ChatSocket socket = new ChatSocket();
    private int nextId = 1;
    private int batch;

    private ConsultApi(HealthServer server) {
        for (JsonElement e : server.seed.list("consultDoctors")) {
            doctors.add(GSON.fromJson(e, Doctor.class));
        }
        if (server.seed.data.has("familyDoctors")) {
            for (Map.Entry<String, JsonElement> e : server.seed.data.getAsJsonObject("familyDoctors").entrySet()) {
                familyDoctors.put(e.getKey(), e.getValue().getAsString());
            }
        }
        for (JsonElement e : server.seed.list("consultEvaluations")) {
            Evaluation ev = GSON.fromJson(e, Evaluation.class);
            ev.ID = nextId++;
            ev.Etype = 2;
            evaluations.add(ev);
        }
    }

    static void register(HealthServer s) {
        ConsultApi api = new ConsultApi(s);
        s.consult = api;
        api.socket.start();
        try {
            api.socket.started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        s.route("/api/Patient/SetChatUnique", r -> {
            String code = r.param("usercode");
            if (code == null || code.isEmpty()) {
                return envelope(0, "没有档案号", null);
            }
            return envelope(1, "", GSON.toJson(map("GuidID", api.chatId(code))));
        });
        s.route("/ws/pre-connect", r -> map("server", "ws://127.0.0.1:" + api.socket.getPort() + "/" + r.param("websocketId")));
        s.route("/ws/SendwzMsg", r -> api.received(r, r.param("InterrogationID")));
        s.route("/ws/SendLSMsg", r -> api.received(r, null));
        s.route("/api/Doctor/GetInterrogationChatList", r -> envelope(1, "", GSON.toJson(api.history(r, true))));
        s.route("/api/Doctor/GetChatList", r -> envelope(1, "", GSON.toJson(api.history(r, false))));
        for (String path : new String[]{"/api/Patient/UploadImg", "/api/ywcontol/UpdateImg", "/api/ywcontol/UpdateVoice",
                "/api/ywcontol/UploadWzImg", "/api/ywcontol/UploadWzVoice"}) {
            s.route(path, api::upload);
        }
        s.route("/uploads/", r -> {
            byte[] bytes = api.uploads.get(r.path.substring("/uploads".length()));
            return bytes == null ? null : new HealthServer.Raw(r.path.endsWith(".amr") ? "audio/amr" : "image/png", bytes);
        });
        s.route("/api/Patient/InsertInterrogation", api::insertInquiry);
        s.route("/api/Patient/GetDoctorList", r -> {
            // "换一批": each call answers the next two doctors
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (api) {
                for (int i = 0; i < 2 && i < api.doctors.size(); i++) {
                    list.add(api.doctorBean(api.doctors.get((api.batch + i) % api.doctors.size())));
                }
                api.batch += 2;
            }
            return envelope(1, "", GSON.toJson(list));
        });
        s.route("/api/Patient/SetInterrogationDoctor", r -> api.assign(r.param("Interrogationid"), api.doctor(r.param("Doctorid"))));
        s.route("/api/Patient/SetInterrogationDoctorSJ", r -> {
            String family = api.familyDoctors.get(String.valueOf(r.param("archivescode")));
            return api.assign(r.param("Interrogationid"), family != null ? api.doctor(family) : api.doctors.get(0));
        });
        s.route("/api/Patient/CancleInterrogation", r -> {
            Inquiry q = api.inquiries.get(String.valueOf(r.param("interrogationid")));
            if (q == null || q.IState != 1) {
                return envelope(0, "该问诊不能取消", null);
            }
            q.IState = 2;
            return envelope(1, "问诊已取消", null);
        });
        s.route("/api/Patient/OverInterrogation", r -> {
            Inquiry q = api.inquiries.get(String.valueOf(r.param("interrogationid")));
            if (q == null || q.doctor == null) {
                return envelope(0, "没有进行中的问诊", null);
            }
            q.IState = 4;
            Doctor d = api.doctor(q.doctor);
            return envelope(1, "", GSON.toJson(map("UserName", d.name, "UserCode", d.code, "UserTitle", d.title,
                    "UnitName", d.unit, "AreasofExpertise", d.profile, "IsFollow", api.follows.contains(q.UserCode + "|" + d.code) ? 1 : 0,
                    "ECount", api.evaluationsOf(d.code).size(), "FCount", api.followers(d.code))));
        });
        s.route("/api/Patient/DoctorEvaluate", api::evaluate);
        s.route("/api/Patient/Userfollow", r -> {
            String key = r.param("UserCode") + "|" + r.param("DoctorID");
            if (api.doctor(r.param("DoctorID")) == null) {
                return envelope(0, "没有这位医生", null);
            }
            if ("1".equals(r.param("IsFollow"))) {
                api.follows.add(key);
            } else {
                api.follows.remove(key);
            }
            return envelope(1, "", null);
        });
        s.route("/api/Patient/GetInterrogationHistoryList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (api) {
                for (Inquiry q : api.inquiries.values()) {
                    if (q.UserCode != null && q.UserCode.equals(r.param("usercode"))) {
                        list.add(0, api.inquiryBean(q));
                    }
                }
            }
            return envelope(1, "", GSON.toJson(list));
        });
        s.route("/api/Patient/GetInterrogationInfo", r -> {
            Inquiry q = api.inquiries.get(String.valueOf(r.param("InterrogationId")));
            if (q == null) {
                return envelope(0, "没有这条问诊", null);
            }
            Map<String, Object> reply = envelope(1, "", GSON.toJson(api.inquiryBean(q)));
            if (q.doctor != null) {
                Doctor d = api.doctor(q.doctor);
                reply.put("Doctorinfo", GSON.toJson(map("UserName", d.name, "UserTitle", d.title, "UnitName", d.unit, "EContent", q.EContent)));
            }
            return reply;
        });
        s.route("/api/Patient/GetSinDoctor", r -> {
            String code = familyDoctorOf(api, r.param("archivescode"));
            if (code == null) {
                return envelope(0, "暂无家庭医生", null);
            }
            Doctor d = api.doctor(code);
            return envelope(1, "", GSON.toJson(map("Doctor_ID", d.code, "Doctor_UserName", d.name, "Doctor_WorkUnits", d.unit,
                    "Doctor_Title", d.title, "Doctor_PersonalProfile", d.profile, "Doctor_ImgPath", "", "GuidID", d.guid,
                    "ECount", api.evaluationsOf(d.code).size(), "FCount", api.followers(d.code),
                    "IsFollow", api.follows.contains(r.param("archivescode") + "|" + d.code) ? 1 : 0)));
        });
        s.route("/api/Patient/GetDoctorEvaluateList", r -> {
            List<Evaluation> all = api.evaluationsOf(r.param("doctorid"));
            int page = Integer.parseInt(r.param("rowindex"));
            int from = Math.min((page - 1) * EVALUATION_PAGE, all.size());
            return envelope(1, "", GSON.toJson(all.subList(from, Math.min(from + EVALUATION_PAGE, all.size()))));
        });
    }

    private static String familyDoctorOf(ConsultApi api, String archivesCode) {
        return archivesCode == null ? null : api.familyDoctors.get(archivesCode);
    }

    static Map<String, Object> envelope(int status, String message, String data) {
        return map("Status", status, "Message", message, "Data", data);
    }

    public synchronized String chatId(String archivesCode) {
        String id = chatIds.get(archivesCode);
        if (id == null) {
            id = UUID.randomUUID().toString();
            chatIds.put(archivesCode, id);
        }
        return id;
    }

    public Doctor doctor(String code) {
        for (Doctor d : doctors) {
            if (d.code.equals(code)) {
                return d;
            }
        }
        return null;
    }

    private Map<String, Object> doctorBean(Doctor d) {
        return map("ID", d.code, "UserCode", d.code, "UserName", d.name, "UserImg", "", "GuidID", d.guid,
                "UserType", 2, "OnlineType", 1, "CenderName", d.center, "UnitName", d.unit, "UserTitle", d.title,
                "AreasofExpertise", d.profile);
    }

    private Map<String, Object> inquiryBean(Inquiry q) {
        Doctor d = q.doctor == null ? null : doctor(q.doctor);
        return map("ID", q.ID, "CreateTime", q.CreateTime, "describe", q.describe, "IState", q.IState, "UserCode", q.UserCode,
                "UserName", d == null ? "" : d.name, "GuidID", d == null ? "" : d.guid, "CenderName", d == null ? "" : d.center,
                "UserTitle", d == null ? "" : d.title, "UnitName", d == null ? "" : d.unit, "EContent", q.EContent,
                "mImg1", q.mImg1, "mImg2", q.mImg2, "mImg3", q.mImg3);
    }

    private List<Evaluation> evaluationsOf(String doctorCode) {
        List<Evaluation> list = new ArrayList<>();
        for (Evaluation e : evaluations) {
            if (e.DoctorID.equals(doctorCode)) {
                list.add(0, e);
            }
        }
        return list;
    }

    private int followers(String doctorCode) {
        int n = 0;
        for (String f : follows) {
            n += f.endsWith("|" + doctorCode) ? 1 : 0;
        }
        return n;
    }

    private synchronized Object insertInquiry(HealthServer.Request r) {
        if (r.param("UserCode") == null || r.param("UserCode").isEmpty()) {
            return envelope(0, "没有档案号", null);
        }
        Inquiry q = GSON.fromJson(GSON.toJson(r.form), Inquiry.class);
        q.ID = String.valueOf(nextId++);
        q.IState = 1;
        q.CreateTime = now();
        inquiries.put(q.ID, q);
        return envelope(1, "", q.ID);
    }

    private synchronized Object assign(String inquiryId, Doctor d) {
        Inquiry q = inquiries.get(String.valueOf(inquiryId));
        if (q == null || q.IState != 1 || d == null) {
            return envelope(0, "无法匹配该医生", null);
        }
        q.doctor = d.code;
        q.IState = 3;
        return envelope(1, "", GSON.toJson(doctorBean(d)));
    }

    private synchronized Object evaluate(HealthServer.Request r) {
        if (doctor(r.param("DoctorID")) == null || r.param("EContent") == null || r.param("EContent").isEmpty()) {
            return envelope(0, "评价失败", null);
        }
        Evaluation e = new Evaluation();
        e.ID = nextId++;
        e.UserCode = r.param("UserCode");
        e.UserName = r.param("UserName");
        e.DoctorID = r.param("DoctorID");
        e.InterrogationID = r.param("InterrogationID");
        e.EContent = r.param("EContent");
        e.Etype = Integer.parseInt(r.param("Etype"));
        e.CreateTime = now();
        evaluations.add(e);
        Inquiry q = e.InterrogationID == null ? null : inquiries.get(e.InterrogationID);
        if (q != null) {
            q.IState = 5;
            q.EContent = e.EContent;
        }
        return envelope(1, "评价成功", null);
    }

    /** A message the app sends: its JSON is in the form's "message". */
    private Object received(HealthServer.Request r, String inquiryId) {
        JsonObject body = HealthServer.GSON.fromJson(r.param("message"), JsonObject.class);
        Message m = new Message();
        m.SendID = r.param("SendID");
        m.ReceiveID = r.param("ReceiveID");
        m.SendName = r.param("SendName");
        m.InterrogationID = inquiryId;
        m.Content = str(body, "Content");
        m.ContentType = str(body, "ContentType");
        m.Ctype = str(body, "Ctype");
        m.Ctime = str(body, "CTime");
        if (m.SendID == null || m.ReceiveID == null || m.Content == null) {
            return map("Status", 0, "Message", "发送失败");
        }
        store(m);
        return map("Status", 1, "Message", "");
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private synchronized void store(Message m) {
        m.ID = nextId++;
        m.SendTime = now();
        messages.add(m);
        WebSocket ws = sockets.get(m.ReceiveID);
        if (ws != null && ws.isOpen()) {
            ws.send(GSON.toJson(map("ContentType", m.ContentType, "Content", m.Content, "Sender", m.SendID, "Ctype", m.Ctype,
                    "Ctime", m.Ctime, "SendTime", m.SendTime, "ReceiveID", m.ReceiveID, "SendName", m.SendName,
                    "InterrogationID", m.InterrogationID)));
        }
    }

    /** A doctor writes to a patient (pushed over the patient's socket when it is open). */
    public Message doctorSays(String doctorCode, String archivesCode, String ctype, String inquiryId, String contentType, String content) {
        Doctor d = doctor(doctorCode);
        Message m = new Message();
        m.SendID = d.guid;
        m.SendName = d.name;
        m.ReceiveID = chatId(archivesCode);
        m.Ctype = ctype;
        m.InterrogationID = inquiryId;
        m.ContentType = contentType;
        m.Content = content;
        m.Ctime = "3".equals(contentType) ? "2" : null;
        store(m);
        return m;
    }

    /** Messages to "reveived" of inquiry chats (or of the other chats), after Imtime when imtype is "0". */
    private List<Message> history(HealthServer.Request r, boolean inquiry) {
        List<Message> list = new ArrayList<>();
        String since = "0".equals(r.param("imtype")) ? r.param("Imtime") : null;
        for (Message m : messages) {
            if (m.ReceiveID.equals(r.param("reveived")) && "4".equals(m.Ctype) == inquiry
                    && (since == null || m.SendTime.compareTo(since) > 0)) {
                list.add(m);
            }
        }
        return list;
    }

    /** Multipart upload: each file part is stored and served back from /uploads; Data is the first one's path. */
    private synchronized Object upload(HealthServer.Request r) {
        String type = String.valueOf(r.header("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return envelope(0, "没有文件", null);
        }
        String boundary = "--" + type.substring(b + 9);
        String body = new String(r.bytes, StandardCharsets.ISO_8859_1);
        String path = null;
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.contains("filename=")) {
                continue;
            }
            String name = part.substring(0, headerEnd);
            String ext = name.contains("audio") ? ".amr" : ".png";
            byte[] bytes = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String p = (r.path.contains("Voice") ? "/voice/" : "/image/") + (nextId++) + ext;
            uploads.put(p, bytes);
            if (path == null) {
                path = p;
            }
        }
        return path == null ? envelope(0, "没有文件", null) : envelope(1, "上传成功", path);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
    }

    /** The chat websocket: a client connects to /<its GuidID>. */
    class ChatSocket extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        ChatSocket() {
            super(new InetSocketAddress("127.0.0.1", 0));
            setReuseAddr(true);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            sockets.put(handshake.getResourceDescriptor().substring(1), conn);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            sockets.values().remove(conn);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }
}

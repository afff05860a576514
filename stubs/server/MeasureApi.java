/* Server stand-in: measurement centre — blood-pressure and blood-sugar readings, judged by their values,
 * and the signed DynamicHtml trend and list pages that show them. */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static server.HealthServer.map;

public class MeasureApi {
    /** The key the app's measurement pages are signed with (MeasureCenterActivity). */
    static final String KEY = "YOUR_SIGNING_KEY";
    static final String[] PRESSURE_LEVELS = {"低血压", "正常血压", "正常高值", "1级高血压", "2级高血压", "3级高血压"};
    static final String[] PRESSURE_ADVICE = {"血压偏低，注意休息，起身放慢，必要时就医。", "血压正常，请保持健康的生活方式。",
            "血压处于正常高值，请少盐限酒，适量运动。", "轻度高血压，请控制饮食并咨询医生。",
            "中度高血压，请按医嘱服药并定期测量。", "重度高血压，请尽快就医。"};
    static final String[] PULSE_LEVELS = {"脉搏过缓", "脉搏正常", "脉搏过速"};
    static final String[] SUGAR_LEVELS = {"偏低", "正常", "偏高", "高"};
    static final String[] SUGAR_ADVICE = {"血糖偏低，请及时补充含糖食物。", "血糖正常，请保持。",
            "血糖偏高，请控制饮食、适量运动。", "血糖高，请咨询医生并按医嘱治疗。"};

    /** One stored reading. */
    public static class Reading {
        public String time, kind;
        public int high, low, pulse, level;
        public double sugar;
    }

    /** Readings by phone number ("" = guests), pressure and sugar apart. */
    public final Map<String, List<Reading>> pressure = new ConcurrentHashMap<>();
    public final Map<String, List<Reading>> sugar = new ConcurrentHashMap<>();
    private final HealthServer server;

    private MeasureApi(HealthServer server) {
        this.server = server;
    }

    static void register(HealthServer s) {
        MeasureApi api = new MeasureApi(s);
        s.route("/health/Blood/PostBloodPress", api::postPressure);
        s.route("/health/Blood/PostBloodSugar", r -> r.signed() && s.users.users.containsKey(String.valueOf(r.str("userName")))
                ? api.postSugar(r.str("userName"), r) : map("Status", "1"));
        s.route("/health/Blood/Comprehensive", r -> r.signed() && "PostBloodSuga".equals(r.str("type"))
                ? api.postSugar("", r) : map("Status", "1"));
        s.route("/DynamicHtml/GetBloodPressHtml.aspx", r -> api.page(r, "血压趋势", api.pressure));
        s.route("/DynamicHtml/GetBloodPressList.aspx", r -> api.page(r, "血压列表", api.pressure));
        s.route("/DynamicHtml/GetBloodSugarHtml.aspx", r -> api.page(r, "血糖趋势", api.sugar));
        s.route("/DynamicHtml/GetBloodSugarList.aspx", r -> api.page(r, "血糖列表", api.sugar));
    }

    private Object postPressure(HealthServer.Request r) {
        String phone = String.valueOf(r.str("userName"));
        if (!r.signed() || !server.users.users.containsKey(phone)) {
            return map("Status", "1");
        }
        Reading reading = new Reading();
        reading.time = time(r.str("dateTime"));
        reading.high = Integer.parseInt(r.str("highPress"));
        reading.low = Integer.parseInt(r.str("lowPress"));
        reading.pulse = Integer.parseInt(r.str("pulse"));
        List<Reading> list = pressure.computeIfAbsent(phone, k -> new ArrayList<>());
        for (Reading old : list) {
            if (old.time.equals(reading.time)) {
                return map("Status", "2");
            }
        }
        int s = reading.high >= 180 ? 5 : reading.high >= 160 ? 4 : reading.high >= 140 ? 3 : reading.high >= 120 ? 2 : reading.high >= 90 ? 1 : 0;
        int d = reading.low >= 110 ? 5 : reading.low >= 100 ? 4 : reading.low >= 90 ? 3 : reading.low >= 80 ? 2 : reading.low >= 60 ? 1 : 0;
        reading.level = Math.max(s, d) >= 2 ? Math.max(s, d) : Math.min(s, d);
        int heart = reading.pulse < 60 ? 0 : reading.pulse <= 100 ? 1 : 2;
        list.add(reading);
        return map("Status", "0", "BloodLevel", String.valueOf(reading.level), "BloodValue", PRESSURE_LEVELS[reading.level],
                "HeartRateevel", String.valueOf(heart), "Advice", PRESSURE_ADVICE[reading.level] + PULSE_LEVELS[heart] + "。");
    }

    /** Fasting limits for 空腹, the times before a meal and at night; after-meal limits otherwise. */
    private Object postSugar(String phone, HealthServer.Request r) {
        Reading reading = new Reading();
        reading.time = time(r.str("dateTime"));
        reading.kind = r.str("measurementType");
        reading.sugar = Double.parseDouble(r.str("bloodGlucoseValue"));
        boolean fasting = "空腹".equals(reading.kind) || "夜间".equals(reading.kind) || String.valueOf(reading.kind).endsWith("餐前");
        double normal = fasting ? 6.1 : 7.8;
        double high = fasting ? 7.0 : 11.1;
        reading.level = reading.sugar < 3.9 ? 0 : reading.sugar < normal ? 1 : reading.sugar < high ? 2 : 3;
        sugar.computeIfAbsent(phone, k -> new ArrayList<>()).add(reading);
        return map("Status", "0", "SugarLevel", String.valueOf(reading.level), "Advice", SUGAR_ADVICE[reading.level]);
    }

    /** "yyyy年MM月dd日 HH:mm:ss" (the screens' default) or "yyyy-MM-dd HH:mm:ss" (the picker's) → the latter. */
    private static String time(String text) {
        return text == null ? "" : text.replace("年", "-").replace("月", "-").replace("日", "");
    }

    /** A signed page: md5Capital(Paixu(ArchivesCode + timestamp + KEY + userName)). */
    private Object page(HealthServer.Request r, String title, Map<String, List<Reading>> data) throws Exception {
        String phone = r.param("userName");
        String expected = HealthServer.md5(HealthServer.sort(r.param("ArchivesCode") + r.param("timestamp") + KEY + phone));
        StringBuilder html = new StringBuilder("<html><body><h3>" + title + "</h3>");
        if (phone == null || !expected.equals(r.param("signature"))) {
            html.append("<p>签名错误</p>");
        } else {
            List<Reading> list = new ArrayList<>(data.getOrDefault(phone, new ArrayList<>()));
            list.sort((a, b) -> a.time.compareTo(b.time));
            html.append("<table>");
            for (Reading x : list) {
                html.append("<tr><td>").append(x.time).append("</td><td>")
                        .append(data == pressure ? x.high + "/" + x.low + " mmHg</td><td>" + x.pulse + " 次/分</td><td>" + PRESSURE_LEVELS[x.level]
                                : x.kind + "</td><td>" + x.sugar + " mmol/L</td><td>" + SUGAR_LEVELS[x.level])
                        .append("</td></tr>");
            }
            html.append(list.isEmpty() ? "</table><p>暂无数据</p>" : "</table>");
        }
        return new HealthServer.Raw("text/html; charset=utf-8", html.append("</body></html>").toString().getBytes("UTF-8"));
    }
}

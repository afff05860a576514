/* Server stand-in: health reports kept per archives code — doctors' follow-ups and annual assessments, weekly
 * and monthly assessments, their date-range searches and their report pages. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.HealthServer.map;

public class ReportApi {
    /** Archives code → kind (PhoneFollowUp, OutpatientFollowUp, AnnualAssessment, Week, Month) → rows, newest first. */
    private final Map<String, Map<String, List<Map<String, Object>>>> reports;
    private final HealthServer server;

    private ReportApi(HealthServer server) {
        this.server = server;
        JsonElement seed = server.seed.data.get("reports");
        reports = HealthServer.GSON.fromJson(seed, new TypeToken<Map<String, Map<String, List<Map<String, Object>>>>>() {
        }.getType());
    }

    static void register(HealthServer s) {
        ReportApi api = new ReportApi(s);
        s.route("/health/Report/DoctorsReport", r -> r.md5Signed()
                ? api.kinds(r.param("ArchivesCode"), "PhoneFollowUp", "OutpatientFollowUp", "AnnualAssessment") : map());
        s.route("/health/Report/DailyAssessment", r -> api.kinds(r.param("ArchivesCode"), "Week", "Month"));
        s.route("/health/Report/SelectPhoneFollowUp", r -> api.between(r, r.param("userName"), "PhoneFollowUp", "FollowUp_CreateDate", "FollowUp_CreateDate"));
        s.route("/health/Report/SelectOutpatientFollowUp", r -> api.between(r, r.param("userName"), "OutpatientFollowUp", "FollowUp_CreateDate", "FollowUp_CreateDate"));
        s.route("/health/Report/SelectAnnualAssessment", r -> api.between(r, r.param("userName"), "AnnualAssessment", "FollowUp_CreateDate", "FollowUp_CreateDate"));
        // The app sends the phone number under the name ArchivesCode here.
        s.route("/health/Assessment/SelectWeekAssessment", r -> api.between(r, r.param("ArchivesCode"), "Week", "startDate", "endDate"));
        for (String page : new String[]{"PhoneFollowUpHtml", "OutpatientFollowUpHtml", "AnnualAssessmentHtml",
                "WeekAssessmentHtml", "MonthAssessmentHtml", "ShouZhenReport"}) {
            s.route("/DynamicHtml/" + page + ".aspx", r -> new HealthServer.Raw("text/html; charset=utf-8",
                    ("<html><body>" + page + " " + r.param("userName") + " " + r.param("Id") + "</body></html>").getBytes("UTF-8")));
        }
    }

    private List<Map<String, Object>> rows(String archivesCode, String kind) {
        Map<String, List<Map<String, Object>>> all = archivesCode == null ? null : reports.get(archivesCode);
        return all == null || all.get(kind) == null ? new ArrayList<>() : all.get(kind);
    }

    /** Each kind's rows, or "" when there are none. */
    private Map<String, Object> kinds(String archivesCode, String... kinds) {
        Map<String, Object> reply = map();
        for (String kind : kinds) {
            List<Map<String, Object>> rows = rows(archivesCode, kind);
            reply.put(kind, rows.isEmpty() ? "" : rows);
        }
        return reply;
    }

    /** The rows of the phone's archives whose dates lie within startDate..endDate (yyyy-MM-dd). */
    private List<Map<String, Object>> between(HealthServer.Request r, String phone, String kind, String fromKey, String toKey) {
        UserApi.User user = server.users.users.get(String.valueOf(phone));
        List<Map<String, Object>> found = new ArrayList<>();
        String start = String.valueOf(r.param("startDate"));
        String end = String.valueOf(r.param("endDate"));
        for (Map<String, Object> row : rows(user == null ? null : user.archivesCode(server), kind)) {
            if (day(row, fromKey).compareTo(start) >= 0 && day(row, toKey).compareTo(end) <= 0) {
                found.add(row);
            }
        }
        return found;
    }

    private static String day(Map<String, Object> row, String key) {
        String date = String.valueOf(row.get(key));
        return date.length() > 10 ? date.substring(0, 10) : date;
    }
}

/* Server stand-in: home screen — app download, rescue page, doctor's advice, health reminders. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.HealthServer.map;

public class HomeApi {
    static void register(HealthServer s) {
        // In this stub, any path under /apk/ answers with the UTF-8 bytes of the request path
        // itself rather than an Android package, although the reply still carries the package
        // content type.
        s.route("/apk/", r -> new HealthServer.Raw("application/vnd.android.package-archive", r.path.getBytes("UTF-8")));
        s.route("/health/YmHelper/YuanMeng", r -> {
            String phone = r.str("phone");
            return s.users.users.containsKey(phone) ? map("status", 1, "url", s.url + "/H5/rescue.html?phone=" + phone, "msg", "")
                    : map("status", 0, "msg", "用户未注册");
        });
        s.route("/health/DoctorAdvice/GetDoctorAdvice", r -> {
            // The home card shows the prescription as text: one "name dosage frequency" a drug.
            Map<String, Object> advice = advice(s, r.param("userName"));
            if (advice.get("DrugPrescription") instanceof List) {
                List<String> drugs = new ArrayList<>();
                for (Object o : (List<?>) advice.get("DrugPrescription")) {
                    Map<?, ?> d = (Map<?, ?>) o;
                    drugs.add(d.get("DrugName") + " " + d.get("DrugDosage") + " " + d.get("DrugFrequency"));
                }
                advice.put("DrugPrescription", String.join("；", drugs));
            }
            return advice;
        });
        s.route("/health/DoctorAdvice/GetDoctorNewsAdvice", r -> advice(s, r.param("userName")));
        s.route("/health/MobileApp/GetDrugPrescription.aspx", r -> advice(s, r.param("userName")).get("DrugPrescription"));
        s.route("/health/MobileApp/GetHealthPrescription.aspx", r -> advice(s, r.param("userName")).get("PS_Content"));
        s.route("/health/MobileApp/GetHealthReminder.aspx", r -> reminders(s, r.param("userName"), Integer.parseInt(r.param("pages"))));
        s.route("/health/MobileApp/GetReminderWeekCount.aspx", r -> reminders(s, r.param("userName"), 0));
    }

    /** The doctor's advice for the user's archive (seed "advice", keyed by archives code); {} when none. */
    private static Map<String, Object> advice(HealthServer s, String phone) {
        UserApi.User u = s.users.users.get(phone);
        for (JsonElement e : s.seed.list("advice")) {
            JsonObject a = e.getAsJsonObject();
            if (u != null && a.get("archivesCode").getAsString().equals(u.archivesCode(s))) {
                return HealthServer.GSON.fromJson(a, Map.class);
            }
        }
        return map();
    }

    /** Health reminders of the user, five a page (page 0: this week's, the newest). */
    private static List<Object> reminders(HealthServer s, String phone, int page) {
        List<Object> all = new ArrayList<>();
        for (JsonElement e : s.seed.list("reminders")) {
            all.add(HealthServer.GSON.fromJson(e, Map.class));
        }
        int from = page == 0 ? 0 : (page - 1) * 5;
        return s.users.users.containsKey(phone) && from < all.size()
                ? all.subList(from, Math.min(all.size(), from + (page == 0 ? 2 : 5))) : new ArrayList<>();
    }
}

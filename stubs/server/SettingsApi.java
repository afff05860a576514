/* Server stand-in: health settings — meters that users bind to one of a meter's two user slots (A/B). */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.HealthServer.map;

public class SettingsApi {
    /** A meter: its type and the phones in user slots 1 and 2 (null = free). */
    static class Device {
        String macId, xtype;
        final String[] slots = new String[2];

        int used() {
            return (slots[0] == null ? 0 : 1) + (slots[1] == null ? 0 : 1);
        }
    }

    /** Meters by number (lower case, as the app sends a scanned number). */
    public final Map<String, Device> devices = new LinkedHashMap<>();
    private final HealthServer server;

    private SettingsApi(HealthServer server) {
        this.server = server;
        for (JsonElement e : server.seed.list("settingsDevices")) {
            JsonObject o = e.getAsJsonObject();
            Device d = new Device();
            d.macId = o.get("MacID").getAsString();
            d.xtype = o.get("Xtype").getAsString();
            devices.put(d.macId, d);
        }
    }

    static void register(HealthServer s) {
        SettingsApi api = new SettingsApi(s);
        s.route("/health/HealthSetting/Comprehensive", r -> {
            String type = r.str("type");
            if ("BindMachine".equals(type)) {
                return api.list(r.str("Phone"));
            } else if ("BindMac".equals(type)) {
                return state(api.bind(r.str("Phone"), r.str("Number"), r.str("User")));
            } else if ("RemoveBind".equals(type)) {
                return state(api.unbind(r.str("Phone"), r.str("MacID"), r.str("UserCode")) ? "True" : "False");
            }
            return null;
        });
    }

    private static List<Object> state(String state) {
        List<Object> list = new ArrayList<>();
        list.add(map("state", state));
        return list;
    }

    /** The meters this phone is bound to, with its slot and the other slot's user name. */
    synchronized List<Object> list(String phone) {
        List<Object> list = new ArrayList<>();
        for (Device d : devices.values()) {
            for (int i = 0; i < 2; i++) {
                if (phone != null && phone.equals(d.slots[i])) {
                    String other = d.slots[1 - i];
                    UserApi.User u = other == null ? null : server.users.users.get(other);
                    list.add(map("Xtype", d.xtype, "MacID", d.macId, "UserCode", String.valueOf(i + 1),
                            "UserNumber", String.valueOf(d.used()), "UserName", u == null ? "" : u.name));
                }
            }
        }
        return list;
    }

    /** State codes of the bind screen: 0 bound, 2 data error, 3 no such meter, 4 no archive, 6 phone already on this meter, 7 slot taken. */
    synchronized String bind(String phone, String number, String user) {
        UserApi.User u = phone == null ? null : server.users.users.get(phone);
        if (u == null || !("1".equals(user) || "2".equals(user))) {
            return "2";
        }
        Device d = devices.get(number);
        if (d == null) {
            return "3";
        }
        if (u.archivesCode(server).isEmpty()) {
            return "4";
        }
        int slot = Integer.parseInt(user) - 1;
        if (phone.equals(d.slots[1 - slot])) {
            return "6";
        }
        if (d.slots[slot] != null) {
            return "7";
        }
        d.slots[slot] = phone;
        return "0";
    }

    synchronized boolean unbind(String phone, String macId, String userCode) {
        Device d = devices.get(macId);
        if (d == null || !("1".equals(userCode) || "2".equals(userCode))) {
            return false;
        }
        int slot = Integer.parseInt(userCode) - 1;
        if (phone == null || !phone.equals(d.slots[slot])) {
            return false;
        }
        d.slots[slot] = null;
        return true;
    }
}

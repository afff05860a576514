/* The server stand-in's starting data: stubs/server/seed.json (users, archives, doctors, themes, articles…). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Seed {
    public final JsonObject data;

    private Seed(JsonObject data) {
        this.data = data;
    }

    static Seed load() throws IOException {
        String dir = System.getProperty("vellania.seedDir", "stubs/server");
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(dir + "/seed.json"), StandardCharsets.UTF_8)) {
            return new Seed(JsonParser.parseReader(in).getAsJsonObject());
        }
    }

    public JsonArray list(String key) {
        return data.has(key) ? data.getAsJsonArray(key) : new JsonArray();
    }
}

/*
 * Parses a JSON array string into a list of clazz objects, with one Gson conversion per element.
 * Input that is not an array makes getAsJsonArray throw.
 */
package vellania.health.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 数组解析成实体列表
 */
public class JsonParser {
    public static <T> List<T> parserArray(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        Gson gson = new Gson();
        for (JsonElement element : com.google.gson.JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }
}

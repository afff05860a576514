/*
 * Converts between JSON and maps or lists of maps using one shared Gson.
 */
package vellania.health.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * JSON 与 Map / List 互转；数字保持原样（"0" 不会变成 "0.0"）
 */
public class GsonTools {
    /**
     * LAZILY_PARSED_NUMBER keeps numbers in untyped values in their text form, so 0 stays 0
     * instead of becoming the Double 0.0.
     */
    private static final Gson gson = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();

    public static String getMapJson(Map<String, String> map) {
        return gson.toJson(map);
    }

    public static String getListJson(List<Map<String, Object>> list) {
        return gson.toJson(list);
    }

    /**
     * Nested objects come back as maps, arrays as lists, and numbers as LazilyParsedNumber.
     */
    public static Map<String, Object> getMapData(String json) {
        return gson.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    public static List<Map<String, Object>> getListData(String json) {
        return gson.fromJson(json, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
    }
}

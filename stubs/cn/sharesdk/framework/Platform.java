/* Stand-in for ShareSDK's Platform (one sharing target, by name) and its ShareParams. */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** What is shared to one platform. */
    public static class ShareParams {
        public final Map<String, String> values = new HashMap<>();

        public void setText(String text) {
            values.put("text", text);
        }
    }
}

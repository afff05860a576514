/*
 * Gson adapter that lets every string field accept other JSON token types when reading; writing
 * passes values through unchanged.
 */
package vellania.health.net;

import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 字符串字段：null 读作 ""，对象或数组读作其 JSON 文本
 */
public class StringNullAdapter extends TypeAdapter<String> {
    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            // The null token must be consumed before returning, or the reader would stay on it and
            // the next read would fail.
            in.nextNull();
            return "";
        }
        if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY) {
            return JsonParser.parseReader(in).toString();
        }
        if (token == JsonToken.BOOLEAN) {
            return String.valueOf(in.nextBoolean());
        }
        // Numbers come back as their text, e.g. 12 reads as "12".
        return in.nextString();
    }
}

/*
 * Gson adapter that reads an Integer from a JSON number, boolean, string or null, and writes it as
 * a JSON number or null. Strings go through toInteger, which returns -10086 instead of failing.
 */
package com.sylatro.library.util;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 处理json解析显示问题.
 * <p>
 * 将int值转转换为int
 */
public class IntegerTypeAdapter extends TypeAdapter<Integer> {

    /**
     * 处理字符串转型为Integer.
     */
    public static Integer toInteger(String string) {
        try {
            if (!TextUtils.isEmpty(string)) {
                // "42" gives 42, but "4.5" or "abc" throws inside parseInt, is caught and also
                // gives -10086. Callers cannot tell that from a real -10086.
                return Integer.parseInt(string);
            } else {
                return -10086;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -10086;
        }
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        JsonToken peek = in.peek();
        switch (peek) {
            case BOOLEAN:
                // true becomes 1 and false becomes 0.
                return in.nextBoolean() ? 1 : 0;
            case NULL:
                in.nextNull();
                return null;
            case NUMBER:
                // nextInt throws for a number that is not an exact int, such as 4.5, and unlike
                // the string path this is not caught.
                return in.nextInt();
            case STRING:
                return toInteger(in.nextString());
            default:
                throw new JsonParseException("Expected BOOLEAN or NUMBER but was " + peek);
        }
    }

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }
}

/*
 * Gson adapter that reads a Boolean from a JSON boolean, number, string or null, and writes it
 * back as a plain JSON boolean or null. String tokens go through toBoolean, which other code can
 * also call directly.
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
 * 将boolean值转转换为true或者false
 */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

    /**
     * 获取true或者false.
     *
     * @param string 判断的字符串
     * @return 字符串状态结果
     */
    public static boolean toBoolean(String string) {
        // Null or empty input stays false. "true" in any case gives true, and "0" or "false" in
        // any case gives false. Any other text, such as "yes" or "2", gives true.
        boolean flag = false;
        if (!TextUtils.isEmpty(string)) {
            if (string.equalsIgnoreCase("true")) {
                flag = true;
            } else if (string.equals("0") || string.equalsIgnoreCase("false")) {
                flag = false;
            } else {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken peek = in.peek();
        switch (peek) {
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            case NUMBER:
                boolean flag = true;
                // Zero maps to false and any other int, such as -1 or 5, maps to true. nextInt
                // throws for a number that is not an exact int, such as 1.5.
                if (in.nextInt() == 0) {
                    flag = false;
                }
                return Boolean.valueOf(flag);
            case STRING:
                return Boolean.valueOf(toBoolean(in.nextString()));
            default:
                // Arrays and objects reach this branch and fail the parse.
                throw new JsonParseException("Expected BOOLEAN or NUMBER but was " + peek);
        }
    }

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

}

/*
 * Converts between JSON text and objects with one shared Gson instance. Parse errors are logged
 * through xLog instead of thrown: single objects come back as null and lists as empty lists. Tag
 * strings may arrive either as JSON arrays or as comma-separated text, and both forms are
 * normalised to a list.
 */
package com.ralbeno.lover.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson 转换工具，解析失败返回 null（列表返回空列表）
 */
public class GsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T jsonToBean(String json, Class<T> cls) {
        try {
            // Gson gives null for null or empty input, so callers get null both in that case and
            // for malformed JSON.
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            xLog.e("GsonUtils--jsonToBean--" + e);
            return null;
        }
    }

    public static String beanToJson(Object obj) {
        return gson.toJson(obj);
    }

    public static String listToJson(List<?> list) {
        return gson.toJson(list, List.class);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        try {
            // TypeToken.getParameterized builds the List-of-cls type at runtime, so elements are
            // parsed as cls rather than as generic maps; a JSON null becomes an empty list on the
            // next line.
            List<T> list = gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
            return list == null ? new ArrayList<>() : list;
        } catch (Exception e) {
            xLog.e("GsonUtils--fromJsonList--" + e);
            return new ArrayList<>();
        }
    }

    /**
     * 标签字符串转列表：JSON 数组文本 ["a","b"] 或逗号分隔 a,b
     */
    public static List<String> StringToList(String str) {
        if (TextUtils.isEmpty(str)) return new ArrayList<>();
        str = str.trim();
        // Only a leading bracket after trimming selects JSON parsing; text that starts with a
        // bracket but is not valid JSON yields an empty list.
        if (str.startsWith("[")) return fromJsonList(str, String.class);
        List<String> list = new ArrayList<>();
        for (String s : str.split(",")) {
            // Blank pieces are dropped and kept pieces are trimmed, so " a, ,b " gives [a, b].
            if (!TextUtils.isEmpty(s.trim())) list.add(s.trim());
        }
        return list;
    }
}

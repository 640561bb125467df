/*
 * Builds the runtime type List<cls> with TypeToken, so Gson creates elements of cls instead of
 * generic maps.
 */
package com.jalsator.cailing.realperson.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Json 工具
 */
public class JsonUtil {

    /** 把 Json 数组字符串解析成 cls 的列表 */
    public static <T> List<T> jsonArrayStringToList(String jsonArray, Class<T> cls) {
        // Gson returns null for a null or empty input string, so callers should check the result
        // for null.
        return new Gson().fromJson(jsonArray, TypeToken.getParameterized(List.class, cls).getType());
    }
}

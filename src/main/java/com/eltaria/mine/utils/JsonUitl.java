package com.eltaria.mine.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 工具（Gson，按实体上的 @SerializedName 解析）
 */
public class JsonUitl {

    private static final Gson gson = new Gson();

    /**
     * JSON 数组文字转为实体列表；空文字得到空列表，不是数组时抛出 Gson 的解析异常
     */
    public static <T> List<T> stringToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }
}

/*
 * Wraps one feed item whose payload arrives as a JSON string in content. The convert methods parse
 * it with fastjson into either obj or objList of the given class. Each returns the same instance
 * for chaining and clears the other field when it fills one, so hasObject and hasList report which
 * shape was parsed.
 */
package com.eltaria.home.v8500.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eltaria.bean.Gift;

import java.util.List;

public class HomeDouFlowEntity<T> {
    public int viewType;
    public String type;
    public Gift flowGift;
    public String content;
    public T obj;
    public List<T> objList;

    /**
     * 接口数据
     */
    public HomeDouFlowEntity<T> convert(Class<T> clazz) {
        // The object parse runs first. If it throws, for example on content [{...}], the array
        // path runs, and only a non-empty array replaces objList. An error in the typed object
        // parse also falls through to it, a second failure is swallowed and leaves both fields
        // unchanged, and empty content changes nothing.
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = JSON.parseObject(content);
                if(jsonObject != null){
                    obj = JSON.parseObject(content, clazz);
                    objList = null;
                }
            } catch (Exception e) {
                // 不是对象时按数组解析
                try {
                    JSONArray jsonArray = JSON.parseArray(content);
                    if(jsonArray != null && jsonArray.size() > 0){
                        objList = JSON.parseArray(content, clazz);
                        obj = null;
                    }
                } catch (Exception e1) {
                }
            }
        }
        return this;
    }

    public HomeDouFlowEntity<T> convertToList(Class<T> clazz) {
        if (!TextUtils.isEmpty(content)) {
            // Unlike convert, a parse error here or in convertToObject propagates to the caller.
            objList = JSON.parseArray(content, clazz);
            obj = null;
        }
        return this;
    }

    public HomeDouFlowEntity<T> convertToObject(Class<T> clazz) {
        if (!TextUtils.isEmpty(content)) {
            obj = JSON.parseObject(content, clazz);
            objList = null;
        }
        return this;
    }

    public boolean hasList() {
        return objList != null && !objList.isEmpty();
    }

    public boolean hasObject() {
        return obj != null;
    }
}

/*
 * Builds a request map from title, content, id, unnamed, coin and annexes by itself, with no
 * helper class; localFileBean is carried but never put into the map.
 */
package com.eltaria.discovery.upload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.eltaria.common.entity.AnnexEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QAParamsBuilder {

    public String title;
    public int id;
    public String content;
    public int unnamed;
    public List<AnnexEntity> annexes;
    public ParamsBuilder.LocalFileBean localFileBean; // 本地文件大杂烩
    public int coin;

    public Map<String, Object> build() {
        Map<String, Object> map = new HashMap<>();
        // title, content, unnamed and coin are always put, even when null or 0; HashMap accepts
        // null values. id is added only when above 0.
        map.put("title", title);
        if (id > 0) {
            map.put("id", id);
        }
        map.put("content", content);
        map.put("unnamed", unnamed);
        map.put("coin", coin);
        if (annexes != null) {
            // Round-trips the list through a fastjson string, so the map holds a JSONArray of
            // plain JSON objects instead of AnnexEntity instances; a null list adds no key and an
            // empty one adds [].
            JSONArray jsonArray = JSON.parseArray(JSON.toJSONString(annexes));
            map.put("annexes", jsonArray);
        }
        return map;
    }


    public QAParamsBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public QAParamsBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public QAParamsBuilder setId(int id) {
        this.id = id;
        return this;
    }

    public QAParamsBuilder setUnnamed(int unnamed) {
        this.unnamed = unnamed;
        return this;
    }

    public QAParamsBuilder setCoin(int coin) {
        this.coin = coin;
        return this;
    }

    public QAParamsBuilder setAnnexes(List<AnnexEntity> annexes) {
        this.annexes = annexes;
        return this;
    }

}

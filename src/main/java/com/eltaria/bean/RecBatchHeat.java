/*
 * Exposes one public list of RecEntity items that starts as an empty ArrayList rather than null.
 */
package com.eltaria.bean;

import com.eltaria.base.common.RecAgentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量让推返回的热数据
 */
public class RecBatchHeat {
    public List<RecAgentUtils.RecEntity> list = new ArrayList<>();
}

/*
 * Exposes one public, mutable list of BehaviorRecordEntity items, null until assigned.
 */
package com.eltaria.bean;

import java.util.List;

/**
 * 批量请求返回的广告位
 */
public class RecBatchAd {
    public List<BehaviorRecordEntity> list;
}

/*
 * Wraps a page of offline activities with a flag for whether creation is allowed.
 */
package com.eltaria.offline_activity

class OfflineActivityMainBean {
    /**
     * 列表
     */
    var list: List<OfflineActivityBean>? = null

    /**
     * 是否可以创建
     */
    var canCreate: Int = 0
}

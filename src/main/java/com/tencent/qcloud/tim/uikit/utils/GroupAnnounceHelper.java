/*
 * Keeps one shared list of announcement entries, each an int key with a timestamp and an arbitrary
 * value, ordered newest first. addKey replaces any entry with the same key and re-sorts, so
 * getFirstKey reports the key with the latest time. The remaining methods look up, test for or
 * remove an entry by key, or empty the list.
 */
package com.tencent.qcloud.tim.uikit.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 群公告辅助类
 */

public class GroupAnnounceHelper {

    // 群公告类型
    public static final int KEY_NOTICE = 1;
    public static final int KEY_RANK_NOTICE = 2;
    public static final int KEY_BIRTHDAY_NOTICE = 3;
    public static final int KEY_GROUP_TOPIC = 4;

    // 队列用于按时间顺序存储key和时间
    private List<KeyTimePair> queue = new ArrayList<>();

    private GroupAnnounceHelper() {

    }

    private static final GroupAnnounceHelper instance = new GroupAnnounceHelper();

    public static GroupAnnounceHelper getInstance() {
        return instance;
    }

    // 内部类用于存储key和时间
    public static class KeyTimePair {
        private final int key;
        private final long time;
        /**
         * The payload handed back by getKeyTimePair; it is left out of toString.
         */
        private Object value;

        public KeyTimePair(int key, long time, Object value) {
            this.key = key;
            this.time = time;
            this.value = value;
        }

        public int getKey() {
            return key;
        }

        public long getTime() {
            return time;
        }

        @Override
        public String toString() {
            return "KeyTimePair{" +
                    "key=" + key +
                    ", time=" + time +
                    '}';
        }
    }

    // 添加key，如果key已存在，则更新时间
    public void addKey(int key, long time, Object value) {
        // 移除旧记录
        for (int i = 0; i < queue.size(); i++) {
            // Only the first match is removed. This is enough because addKey is the only way
            // entries are added and it always removes before adding, so each key appears at most
            // once. The sort that follows is stable, so on equal times the new entry lands after
            // older ones. Example: key 1 at 100, then addKey(4, 200) gives [4, 1]; addKey(1, 300)
            // then gives [1, 4].
            KeyTimePair pair = queue.get(i);
            if (pair.getKey() == key) {
                queue.remove(i);
                break;
            }
        }

        // 添加新记录
        queue.add(new KeyTimePair(key, time, value));

        // 按时间降序排序
        Collections.sort(queue, (o1, o2) -> Long.compare(o2.getTime(), o1.getTime()));
    }

    public void clear() {
        queue.clear();
    }

    // 删除key
    public void deleteKey(int key) {
        // Removing a key that is absent leaves the list unchanged.
        for (int i = 0; i < queue.size(); i++) {
            KeyTimePair pair = queue.get(i);
            if (pair.getKey() == key) {
                queue.remove(i);
                break;
            }
        }
    }

    // 获取最前面的key
    public int getFirstKey() {
        if (!queue.isEmpty()) {
            return queue.get(0).getKey();
        }
        // 0 means the list is empty; it matches none of the four type constants.
        return 0;
    }

    /**
     * Returns the stored value, not the KeyTimePair itself. It returns null both when the key is
     * absent and when the stored value is null.
     */
    public Object getKeyTimePair(int key) {
        for (KeyTimePair pair : queue) {
            if (pair.getKey() == key) {
                return pair.value;
            }
        }
        return null;
    }

    // 判断key是否存在
    public boolean hasKey(int key) {
        for (KeyTimePair pair : queue) {
            if (pair.getKey() == key) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return queue.toString();
    }
}

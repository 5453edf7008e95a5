/*
 * Keeps one process-wide uid in a static field and logs each set, read and clear; after clear, or
 * before any set, getUid returns null.
 */
package com.eltaria.util;

import com.eltaria.util.log.LogUtil;

public class DiscoveryDragTouchHelper {
	private static String uid;
	private static String TAG = "DiscoveryDragTouchHelper";

	public static void setToUid(String toUid) {
		uid = toUid;
		LogUtil.d(TAG + " setToUid: "+uid);
	}

	public static String getUid() {
		LogUtil.d(TAG + " getUid: "+uid);
		return uid;
	}

	public static void clear() {
		uid = null;
		LogUtil.d(TAG + " clear ");

	}
}

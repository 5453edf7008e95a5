/*
 * Subclasses the JPush JCommonService without overriding anything, inheriting its behaviour
 * unchanged.
 */
package com.eltaria.common.push.jiguang;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}

/*
 * Holds route path strings for the launcher and login activity screens.
 */
package com.eltaria.util;

public class RoutePath {
    public static final String PATH_LAUNCHER = "/app/LauncherActivity";                                 // 启动页
    public static final String PATH_LOGIN_ACTIVITY = "/login/LoginActivity";                            // 登录

}

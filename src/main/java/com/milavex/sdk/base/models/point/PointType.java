package com.milavex.sdk.base.models.point;

/**
 * Ac_type 类型分类
 */
public class PointType {
    /**
     * 常规事件
     */
    public static final String MilaVex_COMMON = "100";
    /**
     * 可移动业务事件
     */
    public static final String MilaVex_ACTIVE = "102";

    /**
     * 主动捕获到的异常
     */
    public static final String MilaVex_Exception = "103";

    /**
     * 主动捕获到的错误
     */
    public static final String MilaVex_ERROR = "101";

    /**
     * 应用崩溃
     */
    public static final String MilaVex_CRASH = "120";
}

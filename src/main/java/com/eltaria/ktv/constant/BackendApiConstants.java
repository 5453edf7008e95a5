/*
 * Holds two base server addresses as String constants, one for backend API calls and one for
 * feedback.
 */
package com.eltaria.ktv.constant;

public class BackendApiConstants {
    /**
     * Backend api URL
     */
    public static final String BACKEND_API_URL = "https://demo-server-sh.zego.im";

    /**
     * 反馈API地址
     */
    public static final String FEEDBACK_API_URL = "https://demo-operation.zego.im";
}

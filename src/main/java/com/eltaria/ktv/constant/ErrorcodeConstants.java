/*
 * Integer error codes the app can report: 500000x codes for RTC SDK state, small negatives for
 * local failures such as an uninitialized KTV SDK, missing room info, invalid JSON or a network
 * failure, and codes from 80000 upward and 100000 upward whose meanings sit in their inline
 * comments.
 */
package com.eltaria.ktv.constant;

public class ErrorcodeConstants {

    public static final int ERROR_RTC_SDK_NOT_INITIALIZED = 5000001;
    public static final int ERROR_RTC_SDK_INVALID_USERID = 5000002;
    public static final int ERROR_RTC_SDK_NOT_IN_ROOM = 5000003;
    /**
     * The local codes -1 to -4 are negative, so they cannot clash with any of the positive ranges.
     */
    public static final int ERROR_KTV_SDK_NOT_INITIALIZED = -3;
    public static final int ERROR_ROOM_INFO_NULL = -4;

    public static final int GoChatErrorJSONFormatInvalid = -1;
    public static final int GoChatErrorFailNetwork = -2;

    public static final int ERROR_NICK_NAME_ALREADY_IN_USE = 80000; //昵称已经被占用
    public static final int ERROR_REQUEST_HAVE_INVALID_PARAMETERS = 80001;//请求有错误的参数
    public static final int ERROR_ROOM_NOT_EXIST = 80002;//房间不存在
    public static final int ERROR_ROOM_FULL = 80003;//房间满人了，请再创建/加入一个房间
    public static final int ERROR_ALREADY_IN_ROOM = 80004;//房间里已经有你了
    public static final int ERROR_SPEAKING_COUNT_TOUCH_LIMIT = 80005;//发言的人数已达到上限
    public static final int ERROR_ALREADY_SPEAKING = 80006;//已经上麦了
    public static final int ERROR_GET_ROOM_ACCESS_CODE = 80007;//获取房间验证码错误
    public static final int ERROR_CLEAR_ROOM = 80008;//清空房间错误
    public static final int ERROR_SEND_MESSAGE_TO_ROOM = 80009;//给房间发送（房间的）消息失败
    public static final int ERROR_USER_HAS_NO_PERM = 80010;//该用户没有（对这个操作）权限
    public static final int ERROR_USER_NOT_IN_ROOM = 80011;//该用户不在房间中
    public static final int ERROR_USER_OFF_LINE = 80012;//该用户已下线
    public static final int ERROR_JOIN_LIVE_ALREADY_JOINED = 80013;//本次邀请用户已上麦
    public static final int ERROR_JOIN_LIVE_INVALID_INVITE_TOKEN = 80014;//邀请token已经过期，需重新邀请
    public static final int ERROR_SYSTEM_ERROR = 100000;//系统错误
    public static final int ERROR_PANIC_ERROR = 100001;//紧急错误
}

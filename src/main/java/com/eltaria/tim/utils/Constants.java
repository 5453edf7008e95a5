/*
 * Holds string key constants in one place, so that code writing a value and code reading it back
 * use the same spelling. Each constant's value is its literal string and does not always match the
 * constant's name, so match on the value.
 */
package com.eltaria.tim.utils;

public class Constants {
    public static final String ACCOUNT = "account";
    public static final String PWD = "password";
    public static final String AUTO_LOGIN = "auto_login";
    public static final String LOGOUT = "logout";
    public static final String CHAT_TOP = "isTop";
    public static final String ROOM = "room";
    public static final String WITH_RECORD = "withRecord";
    public static final String SHOW_INPUT = "canChat";
    public static final String WELCOME_MESSAGE = "welcomeMessage";
    public static final String WITH_TITLE_BAR = "withTitleBar";
    public static final String ICON_URL = "icon_url";
    public static final String CHAT_ID = "chatId";
    public static final String CHAT_TYPE = "chatType";
    public static final String CHAT_NAME = "chatName";
    public static final String CHAT_INFO = "chatInfo";
    public static final String USERINFO = "userInfo";
}

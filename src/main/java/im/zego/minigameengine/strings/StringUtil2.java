/*
 * Joins two strings with the + operator.
 */
package im.zego.minigameengine.strings;

public final class StringUtil2 {

    public static String concat(String str1, String str2) {
        return str1 + str2;
    }

}

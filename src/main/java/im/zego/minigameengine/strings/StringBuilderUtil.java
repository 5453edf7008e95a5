/*
 * Creates a new StringBuilder that already holds the given string.
 */
package im.zego.minigameengine.strings;

public final class StringBuilderUtil {

    public static StringBuilder createBuilder(String str) {
        return new StringBuilder().append(str);
    }

}

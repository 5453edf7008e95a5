/*
 * Writes one info log line that joins a title and a message under a tag.
 */
package im.zego.minigameengine.cloudgameimpl;

import im.zego.minigameengine.log.LogUtil2;

public final class MessageLogger {
    public static void log(String title, String msg, String tag) {
        LogUtil2.logInfo(tag, title + msg);
    }
}

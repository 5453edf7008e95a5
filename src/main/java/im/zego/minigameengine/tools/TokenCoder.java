package im.zego.minigameengine.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns the token into a hash for the reports, so the token itself is never reported.
 */
public final class TokenCoder {

    /**
     * MD5 of the token as lower-case hex; "" for a null token.
     */
    public static String hashToken(String token) {
        if (token == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(token.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}

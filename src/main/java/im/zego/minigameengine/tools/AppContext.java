package im.zego.minigameengine.tools;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import im.zego.minigameengine.log.LogUtil2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Holds the application Context for the engine, with the file, token and region helpers its
 * classes share.
 */
public final class AppContext {
    private static final String TAG = "AppContext";

    /**
     * Country (ISO 3166 code, lower case) where the server's region limit applies.
     */
    private static final String LIMITED_REGION = "cn";

    private static Application application;

    /**
     * The running app's Application, taken from the current ActivityThread on first use.
     */
    public static Application getApplication() {
        if (application == null) {
            try {
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                LogUtil2.logError(TAG, "[getApplication] " + e.getMessage());
            }
        }
        return application;
    }

    /**
     * Whether the SIM card's country is the limited region.
     */
    public static boolean isLimitedRegionA() {
        TelephonyManager tm = (TelephonyManager) getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && LIMITED_REGION.equalsIgnoreCase(tm.getSimCountryIso());
    }

    /**
     * Whether the country of the mobile network the device is on is the limited region.
     */
    public static boolean isLimitedRegionB() {
        TelephonyManager tm = (TelephonyManager) getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && LIMITED_REGION.equalsIgnoreCase(tm.getNetworkCountryIso());
    }

    /**
     * Folder for the engine's log files, created when missing.
     */
    public static File getLogDir(Application application) {
        File dir = new File(application.getFilesDir(), "zegominigame");
        dir.mkdirs();
        return dir;
    }

    /**
     * The app's external files folder; null when external storage is unavailable.
     */
    public static File getExternalFilesDir(Application application) {
        return application.getExternalFilesDir(null);
    }

    /**
     * Expiry time, in seconds since the epoch, carried by a version 04 token: "04" followed by
     * Base64 data that starts with the expiry as an 8-byte big-endian number.
     */
    public static long getTokenExpireTime(String token) {
        if (token == null || !token.startsWith("04")) {
            throw new IllegalArgumentException("unsupported token version");
        }
        byte[] data = Base64.decode(token.substring(2), Base64.DEFAULT);
        return ByteBuffer.wrap(data, 0, 8).getLong();
    }

    public static String fileToBase64(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return streamToBase64(in);
        }
    }

    /**
     * Reads the stream to its end; the caller closes it.
     */
    public static String streamToBase64(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Deletes the folder and everything in it.
     */
    public static void deleteDir(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * Extracts the zip archive into destDir.
     */
    public static void unzip(File zipFile, String destDir) throws IOException {
        File dest = new File(destDir);
        String destPath = dest.getCanonicalPath() + File.separator;
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    throw new IOException("zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        int count;
                        while ((count = zin.read(buffer)) != -1) {
                            os.write(buffer, 0, count);
                        }
                    }
                }
            }
        }
    }
}

// Stand-in for the native side of the ZEGO connection library (libZegoConnection.so, JNI), which is not here: there is no net agent and no mini-game server, so a connect is reported up at once and each server api is answered with a plain success reply (no game page: "about:blank"), both through ZegoConnectionJniCallback as the native side does; logging and settings do nothing.
package im.zego.connection.internal;

import android.content.Context;

import im.zego.connection.entity.ZegoCustomLogUploadReq;
import im.zego.connection.entity.ZegoNSAddressConfig;
import im.zego.connection.entity.ZegoNetAgentAddressConfig;
import im.zego.connection.entity.ZegoNetAgentHttpContext;
import im.zego.connection.entity.ZegoNetAgentHttpRequest;
import im.zego.connection.entity.ZegoNetAgentOptions;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Zego connection SDK jni 接口
 */
final class ZegoConnectionJniApi {
    /** Sequence numbers handed out for connects and requests; never 0. */
    private static final AtomicInteger lastSeq = new AtomicInteger();

    public static void initEvent() {
    }

    public static void uninitEvent() {
    }

    public static void initPlatform(Context context) {
    }

    public static void setZegoNsAddressInfo(ArrayList<ZegoNSAddressConfig> configs, int sourceType) {
    }

    public static void setNetAgentUserID(String userId) {
    }

    public static void netAgentInit(ZegoNetAgentOptions options) {
    }

    public static void netAgentUninit() {
    }

    /**
     * Returns an int from native code; the Java wrapper hands it back unchanged.
     */
    public static int netAgentConnect(String url, int connectionIdx) {
        int seq = lastSeq.incrementAndGet();
        ZegoConnectionJniCallback.onNetAgentConnected(seq, 0);
        return seq;
    }

    public static void netAgentClose(long connectionIdx) {
    }

    /**
     * Returns the request sequence number later matched against the seq field of the HTTP response
     * context.
     */
    public static int netAgentStartHttpRequest(ZegoNetAgentHttpRequest request) {
        ZegoNetAgentHttpContext context = new ZegoNetAgentHttpContext();
        context.seq = lastSeq.incrementAndGet();
        context.statusCode = 200;
        try {
            context.body = reply(request.api, new JSONObject(request.body)).toString();
        } catch (JSONException e) {
            context.errorCode = -1;
            context.errorMessage = e.getMessage();
        }
        ZegoConnectionJniCallback.onHttpResponse(context);
        return context.seq;
    }

    /** The success reply of the mini-game server api. */
    private static JSONObject reply(String api, JSONObject request) throws JSONException {
        JSONObject reply = new JSONObject().put("code", 0);
        if ("/v1/sdk/login".equals(api)) {
            reply.put("data", new JSONObject()
                    .put("code", UUID.randomUUID().toString())
                    .put("expire_date", System.currentTimeMillis() + 3600 * 1000L)
                    .put("heartbeat_interval", 30)
                    .put("region_limit", 0));
        } else if ("/v1/sdk/mg_info".equals(api)) {
            reply.put("data", new JSONObject()
                    .put("mini_game_id", request.optString("mini_game_id"))
                    .put("game_mode", new JSONArray().put(1).put(2).put(3).put(4).put(5))
                    .put("mg_url", "about:blank"));
        } else if ("/v1/sdk/mg_list".equals(api)) {
            reply.put("data", new JSONObject().put("total", 0).put("list", new JSONArray()));
        }
        return reply;
    }

    public static void setNetAgentAddressInfo(ZegoNetAgentAddressConfig config) {
    }

    public static void setNetAgentBackupIps(String ips) {
    }

    public static void setNetAgentDefaultDomain(String pcwebUrl) {
    }

    public static void netHttpInit() {
    }

    public static void netHttpUninit() {
    }

    public static void uploadCustomLog(ZegoCustomLogUploadReq request) {
    }

    public static void writeCustomLog(String logData, int logLevel) {
    }

    public static void setLogFile(String logPath) {
    }

    /**
     * Returns the native result unchanged through the Java wrapper; no custom log file here.
     */
    public static boolean setCustomLogFile(String logCode, String logName, String logPath) {
        return false;
    }
}

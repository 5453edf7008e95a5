/*
 * Stand-in for the app's own backend, which can't be had here: a small HTTP server in the app's JVM
 * on a free local port. It speaks the app's wire (HTTP 200 with {"code","message","data"}, the caller
 * known by its Token header, code 401 for an unknown token), serves every host setting of NetContants
 * on one port, takes uploaded files (on a bucket port of its own, as the OSS SDK sends them) and serves
 * them back, and computes each answer from what it keeps (Store: the seed file beside it plus what the
 * app has sent since). The calls are registered per part of the app, one file each: StartCalls,
 * FoundCalls, ChatLiveCalls, DiscoveryCalls, MineCalls, LiveRoomCalls, KtvCalls, ChatCalls, TimCalls,
 * GroupCalls, PostCalls, AlbumCalls, HomeCalls, MineMoreCalls.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInServer {

    /** What a call answers: the data of a success (a JSONObject or JSONArray; null is "{}"), or it throws Fail. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** The NetContants settings (system property names) that this server takes the place of. */
    private static final String[] URL_SETTINGS = {"eltaria.appBaseUrl", "eltaria.communityUrl", "eltaria.showBaseUrl"};
    private static final String H5_SETTING = "eltaria.h5Url";
    private static final String FILES_SETTING = "eltaria.remoteFileUrl";

    private static StandInServer running;

    public final Store store = new Store();
    private final HttpServer http;
    private final ServerSocket bucket;
    private final Map<String, Handler> signedIn = new HashMap<>();
    private final Map<String, Handler> open = new HashMap<>();
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastDone;
    private final List<String> log = new ArrayList<>();

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::exchange);
        StartCalls.register(this);
        FoundCalls.register(this);
        ChatLiveCalls.register(this);
        DiscoveryCalls.register(this);
        MineCalls.register(this);
        LiveRoomCalls.register(this);
        KtvCalls.register(this);
        ChatCalls.register(this);
        TimCalls.register(this);
        GroupCalls.register(this);
        PostCalls.register(this);
        AlbumCalls.register(this);
        HomeCalls.register(this);
        MineMoreCalls.register(this);
        http.start();
        bucket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread bucketThread = new Thread(this::serveBucket, "stand-in bucket");
        bucketThread.setDaemon(true);
        bucketThread.start();
    }

    /** Starts the server once per JVM and points the app's host settings at it, unless a base URL was given. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            running = new StandInServer();
            if (System.getProperty(URL_SETTINGS[0], "").isEmpty()) {
                for (String key : URL_SETTINGS) {
                    System.setProperty(key, running.baseUrl());
                }
                System.setProperty(H5_SETTING, running.baseUrl() + "/h5");
                System.setProperty(FILES_SETTING, running.baseUrl() + "/files/");
            }
            System.out.println("stand-in server: " + running.baseUrl());
        }
        return running;
    }

    public static StandInServer get() {
        return running;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The object storage endpoint that the upload settings name (path-style: /bucket/key). */
    public String bucketUrl() {
        return "http://127.0.0.1:" + bucket.getLocalPort();
    }

    /** A call that needs a signed-in caller (Call.me()); an unknown token answers 401. */
    public void post(String path, Handler handler) {
        if (signedIn.put(path, handler) != null || open.containsKey(path)) {
            throw new IllegalStateException("stand-in call registered twice: " + path);
        }
    }

    /** A call that anyone may make, signed in or not. */
    public void open(String path, Handler handler) {
        if (open.put(path, handler) != null || signedIn.containsKey(path)) {
            throw new IllegalStateException("stand-in call registered twice: " + path);
        }
    }

    /** True when no call is being answered and none was answered in the last quietMillis. */
    public boolean quiet(long quietMillis) {
        return inFlight.get() == 0 && System.currentTimeMillis() - lastDone >= quietMillis;
    }

    /** The calls answered since the last time this was asked ("POST /path code"). */
    public synchronized List<String> takeLog() {
        List<String> out = new ArrayList<>(log);
        log.clear();
        return out;
    }

    private synchronized void logCall(String line) {
        log.add(line);
    }

    private void exchange(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            Call call = new Call(ex, store);
            String method = ex.getRequestMethod();
            byte[] file = store.file(call.path);
            if (file != null && "GET".equals(method)) {
                send(ex, 200, Store.contentType(call.path), file);
                return;
            }
            Handler handler = open.get(call.path);
            boolean needsUser = handler == null;
            if (needsUser) {
                handler = signedIn.get(call.path);
            }
            if (handler == null) {
                logCall(method + " " + call.path + " 404 (no such call)");
                System.out.println("stand-in: no call " + method + " " + call.path);
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            JSONObject reply = new JSONObject();
            if (needsUser && call.me() == null) {
                reply.put("code", 401);
                reply.put("message", "登录已失效，请重新登录");
                reply.put("data", new JSONObject());
            } else {
                try {
                    Object data;
                    synchronized (store) {
                        data = handler.handle(call);
                    }
                    reply.put("code", 200);
                    reply.put("message", "");
                    reply.put("data", data == null ? new JSONObject() : data);
                } catch (Fail fail) {
                    reply.put("code", fail.code);
                    reply.put("message", fail.getMessage());
                    reply.put("data", fail.data == null ? new JSONObject() : fail.data);
                }
            }
            logCall(method + " " + call.path + " " + reply.getIntValue("code"));
            send(ex, 200, "application/json; charset=utf-8",
                    JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.out.println("stand-in: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " failed: " + e);
            e.printStackTrace(System.out);
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            lastDone = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The bucket port: an object PUT whole, or a multipart upload (start, parts, complete, the object
     * then kept as a PUT keeps it). Its replies are written here as bytes, because the OSS SDK reads
     * the headers Content-Type and ETag by their exact names and HttpServer sends them as
     * "Content-type" and "Etag". One request a connection.
     */
    private void serveBucket() {
        while (!bucket.isClosed()) {
            try (Socket socket = bucket.accept()) {
                inFlight.incrementAndGet();
                try {
                    bucketCall(socket.getInputStream(), socket.getOutputStream());
                } finally {
                    lastDone = System.currentTimeMillis();
                    inFlight.decrementAndGet();
                }
            } catch (Exception e) {
                System.out.println("stand-in bucket: " + e);
            }
        }
    }

    private void bucketCall(InputStream socketIn, OutputStream out) throws IOException {
        InputStream in = new BufferedInputStream(socketIn);
        String[] request = line(in).split(" ");
        int length = 0;
        for (String header = line(in); !header.isEmpty(); header = line(in)) {
            if (header.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(header.substring(15).trim());
            }
        }
        byte[] body = in.readNBytes(length);
        URI uri = URI.create(request[1]);
        String path = uri.getPath();
        Map<String, String> query = new HashMap<>();
        if (uri.getQuery() != null) {
            for (String pair : uri.getQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        String bucketName = path.substring(1, path.indexOf('/', 1));
        String key = path.substring(bucketName.length() + 2);
        String uploadId = query.get("uploadId");
        int status = 200;
        String etag = null;
        String xml = "";
        synchronized (store) {
            if ("PUT".equals(request[0]) && uploadId == null) {
                store.putFile(path, body);
                etag = etag(body);
            } else if ("POST".equals(request[0]) && query.containsKey("uploads")) {
                xml = "<InitiateMultipartUploadResult><Bucket>" + bucketName + "</Bucket><Key>" + key
                        + "</Key><UploadId>" + store.startUpload(path) + "</UploadId></InitiateMultipartUploadResult>";
            } else if ("PUT".equals(request[0]) && store.uploadPath(uploadId) != null) {
                store.putPart(uploadId, Integer.parseInt(query.get("partNumber")), body);
                etag = etag(body);
            } else if ("POST".equals(request[0]) && path.equals(store.uploadPath(uploadId))) {
                List<Integer> parts = new ArrayList<>();
                Matcher m = Pattern.compile("<PartNumber>(\\d+)</PartNumber>").matcher(new String(body, StandardCharsets.UTF_8));
                while (m.find()) {
                    parts.add(Integer.parseInt(m.group(1)));
                }
                byte[] object = store.completeUpload(uploadId, parts);
                xml = "<CompleteMultipartUploadResult><Location>" + bucketUrl() + path + "</Location><Bucket>" + bucketName
                        + "</Bucket><Key>" + key + "</Key><ETag>" + etag(object) + "</ETag></CompleteMultipartUploadResult>";
            } else {
                status = 404;
                xml = "<Error><Code>NoSuchUpload</Code></Error>";
            }
        }
        byte[] reply = xml.isEmpty() ? new byte[0] : ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: application/xml"
                + "\r\nContent-Length: " + reply.length + (etag == null ? "" : "\r\nETag: " + etag) + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(reply);
        out.flush();
        logCall(request[0] + " " + path + (uploadId == null ? "" : " (multipart)") + " " + status + " " + body.length + " bytes");
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static String etag(byte[] bytes) {
        return "\"" + Integer.toHexString(java.util.Arrays.hashCode(bytes)) + "\"";
    }
}

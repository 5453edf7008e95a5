package com.eltaria.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.eltaria.Phone;
import com.xiaoe.shop.webcore.jssdk.image.preview.MoreImageShowActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import app.bridge.voice.VoiceManager;

/** The health rules page opens on the server's H5 address, and the bridge answers what the page asks: pick, preview and save pictures, upload a recording, whose paused segments merge whole; the HuiMai orders page keeps other sites out of its bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    static final String SIGN_IN = "dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=13900000001;tap:btn_confirm;sms:codeEditText";

    private Phone phone;
    private ShadowWebView web;
    private Object page;

    /** What the page receives for its call: the responseData of the bridge's last message to it. */
    private JSONObject ask(String handler, String data) throws Exception {
        Method send = page.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(page, new JSONObject().put("handlerName", handler).put("data", data).put("callbackId", handler).toString());
        phone.settle();
        return answer(handler);
    }

    private JSONObject answer(String id) throws Exception {
        for (int i = 0; i < 10 && (web.getLastEvaluatedJavascript() == null || !web.getLastEvaluatedJavascript().contains(id)); i++) {
            phone.settle();
        }
        String js = web.getLastEvaluatedJavascript();
        String message = new JSONArray("[" + js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')) + "]").getString(0);
        JSONObject json = new JSONObject(message);
        return new JSONObject(json.has("responseData") ? json.getString("responseData") : json.getString("data"));
    }

    @Test
    public void pagesOpenOnTheServersH5AddressAndTheBridgeAnswers() throws Exception {
        phone = Phone.start().play(SIGN_IN, false);
        // The user lets the app manage files (all-files access); the phone's gallery has photos.
        Shadows.shadowOf(phone.app.getPackageManager()).setPackagesForUid(Process.myUid(), phone.app.getPackageName());
        Shadows.shadowOf((AppOpsManager) phone.app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), phone.app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Shadows.shadowOf(phone.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO);

        phone.play("dialog:ivClose;dialog:button2;tap:tv_tab_name#4;tap:mineTopSetIv;tap:earlyRiseChallengeCl;tap:recordOneTv", false);
        WebView webView = find(phone.top().getWindow().getDecorView());
        web = Shadows.shadowOf(webView);
        String url = web.getLastLoadedUrl();
        assertTrue(url, url.startsWith(phone.server.baseUrl() + "/h5/common/h5/healthRule?"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("05:00-08:00期间打卡"));
        }
        web.getWebViewClient().onPageFinished(webView, url);
        page = web.getJavascriptInterface("EltariaNativeBridge");

        // chooseImage: the picker lists the phone's pictures; the picked one is uploaded to the shop server.
        Method send = page.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(page, new JSONObject().put("handlerName", "chooseImage").put("data", "{\"count\":1}").put("callbackId", "chooseImage").toString());
        phone.settle();
        phone.play("tap:text1#0;tap:button1", false);
        JSONObject chosen = answer("chooseImage");
        assertEquals(0, chosen.getInt("code"));
        String imgUrl = chosen.getJSONArray("imgUrl").getString(0);
        assertTrue(imgUrl, imgUrl.startsWith(phone.server.baseUrl() + "/files/xeshop/"));

        // previewImage opens the preview on the asked picture.
        JSONObject previewed = ask("previewImage", new JSONObject().put("urls", new JSONArray().put("a.jpg").put(imgUrl)).put("current", imgUrl).toString());
        assertEquals(0, previewed.getInt("code"));
        assertEquals(MoreImageShowActivity.class, phone.top().getClass());
        assertTrue(phone.text().contains("2/2"));
        phone.play("back", false);

        // saveImage through the page's own app call (type 56): the page hears afterSavePic as JSON.
        String png = java.util.Base64.getEncoder().encodeToString(Files.readAllBytes(phone.photos.get(0).toPath()));
        send.invoke(page, new JSONObject().put("handlerName", "h5App")
                .put("data", new JSONObject().put("type", "56").put("params", new JSONObject().put("pic_base64", png).put("type", 2).toString()).toString()).toString());
        phone.settle();
        JSONObject saved = answer("afterSavePic");
        assertEquals("success", saved.getString("status"));

        // uploadVoice: a recording in the bridge's voice folder is uploaded and its address answered.
        File recording = new File(VoiceManager.baseDir, "voice_1");
        recording.getParentFile().mkdirs();
        Files.write(recording.toPath(), new byte[]{1, 2, 3, 4});
        JSONObject uploaded = ask("uploadVoice", new JSONObject().put("localId", recording.getAbsolutePath()).toString());
        String audioUrl = uploaded.getJSONObject("data").getString("audioUrl");
        try (InputStream in = new URL(audioUrl).openStream()) {
            assertEquals(4, in.readAllBytes().length);
        }
    }

    @Test
    public void afterAFailedPickTheNextPickAnswersItsOwnPictures() throws Exception {
        phone = Phone.start().play(SIGN_IN, false);
        Shadows.shadowOf(phone.app.getPackageManager()).setPackagesForUid(Process.myUid(), phone.app.getPackageName());
        Shadows.shadowOf((AppOpsManager) phone.app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), phone.app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        phone.play("dialog:ivClose", false);
        if (phone.dialog() != null) {
            phone.play("dialog:button2", false); // the newer version, offered once a process
        }
        phone.play("tap:tv_tab_name#4;tap:mineTopSetIv;tap:earlyRiseChallengeCl;tap:recordOneTv", false);
        WebView webView = find(phone.top().getWindow().getDecorView());
        web = Shadows.shadowOf(webView);
        web.getWebViewClient().onPageFinished(webView, web.getLastLoadedUrl());
        page = web.getJavascriptInterface("EltariaNativeBridge");
        Method send = page.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        String choose = new JSONObject().put("handlerName", "chooseImage").put("data", "{\"count\":2}").put("callbackId", "chooseImage").toString();

        // Two pictures are picked, one of them since deleted from the phone: the pick fails, the other is uploaded.
        Files.delete(phone.photos.get(1).toPath());
        send.invoke(page, choose);
        phone.settle();
        phone.play("tap:text1#0;tap:text1#1;tap:button1", false);
        assertEquals(-1, answer("chooseImage").getInt("code"));

        // The user picks again, one readable picture: the page gets that one picture's address only.
        send.invoke(page, choose);
        phone.settle();
        phone.play("tap:text1#0;tap:button1", false);
        JSONObject chosen = answer("chooseImage");
        assertEquals(0, chosen.getInt("code"));
        assertEquals(1, chosen.getJSONArray("imgUrl").length());
    }

    @Test
    public void aPausedRecordingsSegmentsMergeWhole() throws Exception {
        // Two AAC ADTS segments (a recording paused and resumed), each one frame: 7-byte header and data.
        File dir = Files.createTempDirectory("voice").toFile();
        byte[] frame = {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 0x01, 0x5F, (byte) 0xFC, 1, 2, 3};
        ArrayList<File> segments = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            segments.add(Files.write(new File(dir, "segment" + i).toPath(), frame).toFile());
        }
        VoiceManager voice = VoiceManager.getInstance(RuntimeEnvironment.getApplication());
        voice.dirPath = dir.getAbsolutePath();
        byte[] merged = Files.readAllBytes(voice.mergeSegments(segments).toPath());
        byte[] both = new byte[2 * frame.length];
        System.arraycopy(frame, 0, both, 0, frame.length);
        System.arraycopy(frame, 0, both, frame.length, frame.length);
        assertEquals(Arrays.toString(both), Arrays.toString(merged));
    }

    @Test
    public void aRecordingPausedAtOnceMergesPastItsEmptyFirstSegment() throws Exception {
        // Paused right after it started, the first segment is empty; the second holds one frame.
        File dir = Files.createTempDirectory("voice").toFile();
        byte[] frame = {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 0x01, 0x5F, (byte) 0xFC, 1, 2, 3};
        ArrayList<File> segments = new ArrayList<>();
        segments.add(Files.write(new File(dir, "segment0").toPath(), new byte[0]).toFile());
        segments.add(Files.write(new File(dir, "segment1").toPath(), frame).toFile());
        VoiceManager voice = VoiceManager.getInstance(RuntimeEnvironment.getApplication());
        voice.dirPath = dir.getAbsolutePath();
        FutureTask<File> merge = new FutureTask<>(() -> voice.mergeSegments(segments));
        Thread merging = new Thread(merge);
        merging.setDaemon(true);
        merging.start();
        assertEquals(Arrays.toString(frame), Arrays.toString(Files.readAllBytes(merge.get(10, TimeUnit.SECONDS).toPath())));
    }

    @Test
    public void theHuiMaiOrdersPageKeepsOtherSitesOutOfItsBridge() throws Exception {
        phone = Phone.start().play(SIGN_IN + ";dialog:ivClose", false);
        if (phone.dialog() != null) {
            phone.play("dialog:button2", false); // the newer version, offered once a process
        }
        phone.play("tap:tv_tab_name#4;tap:mineTopSetIv;tap:myOrderCl", false);
        WebView webView = find(phone.top().getWindow().getDecorView());
        web = Shadows.shadowOf(webView);
        String orders = web.getLastLoadedUrl();
        assertTrue(orders, orders.startsWith(phone.server.baseUrl() + "/h5/huimai/orders?"));

        // The page's own links stay in the page; another site opens in the browser, not beside the bridge.
        web.getWebViewClient().shouldOverrideUrlLoading(webView, request(phone.server.baseUrl() + "/h5/huimai/live?id=1"));
        assertEquals(phone.server.baseUrl() + "/h5/huimai/live?id=1", web.getLastLoadedUrl());
        web.getWebViewClient().shouldOverrideUrlLoading(webView, request("https://example.com/"));
        assertEquals(phone.server.baseUrl() + "/h5/huimai/live?id=1", web.getLastLoadedUrl());
        Intent opened = Shadows.shadowOf(phone.top()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/", opened.getDataString());
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

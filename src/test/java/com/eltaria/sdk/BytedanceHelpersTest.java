package com.eltaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bytedance.sdk.commonsdk.biz.proguard.common.LogFileReader;
import com.bytedance.sdk.commonsdk.biz.proguard.filelog.FileLogger;
import com.bytedance.sdk.commonsdk.biz.proguard.filelog.LogUploader;
import com.bytedance.sdk.commonsdk.biz.proguard.http.Http;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.jsoup.HttpStatusException;
import org.jsoup.nodes.Document;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The bytedance SDK helpers: the file log and its day-file uploader on local files, and the http helper against a localhost server. */
@RunWith(RobolectricTestRunner.class)
public class BytedanceHelpersTest {

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", exchange -> {
            String tag = exchange.getRequestHeaders().getFirst("X-Tag");
            byte[] body = ("<html><head><title>Chapter</title></head><body><p id=\"tag\">" + tag
                    + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/missing", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Test
    public void fileLogWritesLinesAndUploaderHandsOverThePastDayThenDeletesIt() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bdlog");
        String today = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime()) + ".log";

        FileLogger.configure(dir.getAbsolutePath(), "20200101.log", "H");
        FileLogger.log("a");
        FileLogger.log("b");
        FileLogger.configure(dir.getAbsolutePath(), today, "H");
        FileLogger.log("c");
        assertEquals("H, a\nH, b", LogFileReader.read(dir.getAbsolutePath(), "20200101.log"));

        List<String> uploaded = new ArrayList<>();
        LogUploader.runUpload(new LogUploader(dir.getAbsolutePath(), json -> uploaded.add(json)));

        assertEquals(1, uploaded.size());
        assertEquals("H, a\nH, b", new JSONObject(uploaded.get(0)).getString("error"));
        assertFalse(new File(dir, "20200101.log").exists());
        assertEquals("H, c", LogFileReader.read(dir.getAbsolutePath(), today));
    }

    @Test
    public void httpRequestFetchesAndParsesThePageWithItsHeaders() throws Exception {
        Document page = Http.createRequest(base() + "/page")
                .headers(Collections.singletonMap("X-Tag", "sent"))
                .get();

        assertEquals("Chapter", page.title());
        assertEquals("sent", page.getElementById("tag").text());
    }

    @Test
    public void httpErrorStatusThrowsWithTheStatus() throws Exception {
        try {
            Http.getWithTimeout(new URL(base() + "/missing"), 5000);
            fail("a 404 must not answer a page");
        } catch (HttpStatusException e) {
            assertEquals(404, e.getStatusCode());
            assertTrue(e.getUrl().endsWith("/missing"));
        }
    }
}

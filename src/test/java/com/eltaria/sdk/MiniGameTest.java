package com.eltaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.game.ZGGamePlayActivity;
import com.eltaria.net.NetContants;
import com.sun.net.httpserver.HttpServer;

import im.zego.minigameengine.webview.X5WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** A mini-game starts through im.zego.minigameengine: the play screen inits the engine with the app's token, loads the game into its container, starts it and hears the game's state. */
@RunWith(RobolectricTestRunner.class)
public class MiniGameTest {

    private HttpServer server;
    private final List<String> asked = new CopyOnWriteArrayList<>();

    @Before
    public void startAppServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            asked.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = (path.endsWith("/get-token") ? "{\"code\":200,\"data\":{\"token\":\"04AAAAAIAAAAA=\"}}"
                    : "{\"code\":200,\"data\":{}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.setProperty(NetContants.KEY_APP_BASE_URL, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopAppServer() {
        System.clearProperty(NetContants.KEY_APP_BASE_URL);
        server.stop(0);
    }

    /** Runs the main looper until the app server has been asked for the path (the calls go out on Rx io threads). */
    private void waitForCall(String call) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            if (asked.contains(call)) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("app server never asked " + call + ", asked: " + asked);
    }

    @Test
    public void hostStartsTheGameInItsContainerAndClosesWhenTheGameIsOver() throws Exception {
        UserConfig.getInstance().setString("UID", "7");
        UserConfig.getInstance().setString("NICKNAME", "Li");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZGGamePlayActivity.class)
                .putExtra("roomId", "room-1").putExtra("gameId", "game-9").putExtra("isHost", true)
                .putStringArrayListExtra("gameUserIds", new ArrayList<>(Arrays.asList("7", "8")))
                .putExtra("pageGameFrom", 1);
        ActivityController<ZGGamePlayActivity> controller = Robolectric.buildActivity(ZGGamePlayActivity.class, intent).setup();
        ZGGamePlayActivity screen = controller.get();

        waitForCall("/api/v6/doudizhu/start-game-notify roomId=room-1");
        ViewGroup container = screen.findViewById(R.id.gameContainerFl);
        assertEquals(1, container.getChildCount());
        X5WebView game = (X5WebView) container.getChildAt(0);

        // The game page tells the engine the game is over, through the bridge the engine gave it.
        Object bridge = shadowOf((WebView) game.getView()).getJavascriptInterface("zegominigame");
        Method fromGame = bridge.getClass().getMethod("onMessageFromGame", String.class);
        fromGame.setAccessible(true);
        fromGame.invoke(bridge, "{\"command\":\"zego_game_common_game_state\",\"seq\":\"1\",\"data\":{\"status\":4}}");
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        waitForCall("/api/v6/doudizhu/game-over roomId=room-1");
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());

        controller.pause().stop().destroy();
    }
}

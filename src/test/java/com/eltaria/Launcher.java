package com.eltaria;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, which plays the phone: README's start command runs this class.
 * It does the host's part only (Phone): the app's server stand-in is started and the app pointed at
 * it (unless -Deltaria.appBaseUrl= is given), the App is created from the manifest, the launcher
 * activity (or the screen of the route given as -Droute=/group/Path, opened through the app's router)
 * is started, the user's steps given as -Dsteps=... are played, and after the start and each step the
 * top screen's class, visible text, open dialog and last toast are printed and drawn to
 * target/screens/NN-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        String route = System.getProperty("route", "");
        Phone phone = route.isEmpty() ? Phone.start() : Phone.open(route);
        System.out.println("Application: " + phone.app.getClass().getName());
        phone.print(route.isEmpty() ? "start" : "route " + route);
        try {
            phone.play(System.getProperty("steps", ""), true);
        } catch (Exception | Error e) {
            // On a phone the app would close here: the start command shows why and fails.
            System.out.println("The app stopped: " + e);
            phone.print("stopped");
            throw e;
        }
    }
}

package com.eltaria.net;

import java.util.Timer;

/**
 * Process-wide timer for the periodic IP address report. MainActivity stops it when it is
 * destroyed; stopping when nothing runs does nothing.
 */
public class IPAddressTimer {
    private static final IPAddressTimer INSTANCE = new IPAddressTimer();
    private Timer timer;

    private IPAddressTimer() {
    }

    public static IPAddressTimer getInstance() {
        return INSTANCE;
    }

    public synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

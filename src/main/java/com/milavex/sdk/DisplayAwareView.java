/*
 * Passes the queue and listener to MainLooperDispatcher, then reads the default display's size and
 * puts the shorter side into point.x; a null display ends the constructor early.
 */
package com.milavex.sdk;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;

class DisplayAwareView extends MainLooperDispatcher {
    public DisplayAwareView(RequestQueue requestQueue, Context context, MainLooperDispatcher.DispatchListener listener) {
        super(requestQueue, listener);
        final Display display = DeviceInfo2.getDefaultDisplay(context);
        if (display == null) {
            return;
        }
        final Point point = new Point();
        display.getSize(point);
        point.x = Math.min(point.x, point.y);
    }
}

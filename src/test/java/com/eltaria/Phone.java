package com.eltaria;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.EditText;
import android.widget.TextView;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

/**
 * The host's part of a phone, played under Robolectric for the start command and the job tests: it
 * starts the app's server stand-in and points the app at it, opens the launcher (or a route through
 * the app's router), keeps the activity stack (each activity a screen starts is created on top, each
 * that finishes is closed and hands its result back), plays the user's steps, and lets each step's
 * calls and screens settle: the main looper is idled and its clock moved on until the server and the
 * looper are quiet, within a bound. The phone has a last known location, a gallery with a few photos
 * the user took, and a user who allows each permission the app asks for.
 *
 * <p>It lets through only what a phone lets through. A tap is a finger's touch, down and up, at the
 * view's centre, dispatched to the view's window: a view under an open dialog, of no size, whose
 * centre lies off its window or is cut off by its parent, or that another view hides or takes the
 * touch from, gets no tap, and the step fails saying why; a view of a scrolling list, scroll view or
 * collapsing header is first scrolled into view, as a swipe does. Typing goes to a field the user
 * taps first. Back is the back key on the window on top. Steps come at a user's pace (apps drop a
 * second tap within a second), and the windows are in touch mode, as a finger leaves them.
 *
 * <p>Steps, separated by ";": {@code tap:id} or {@code tap:id#n} (the n-th view with that id name,
 * from 0, in the window on top that has one: an open dialog's before the screen's), {@code
 * type:id=text}, {@code sms:id} (types the last SMS code the stand-in sent), {@code back}, {@code
 * dialog:id} (taps inside the open dialog), {@code text:words} (taps the view, or the Compose node,
 * that reads the words, for one without an id).
 */
public final class Phone {

    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String REQUEST_PERMISSIONS_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String REQUEST_PERMISSIONS_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    private static final long SETTLE_REAL_MS = 20_000;
    private static final long SETTLE_CLOCK_MS = 3_000;
    /** A user's pace: the least time between two inputs. */
    private static final long PACE_MS = 1_200;

    /** One activity on the stack, with the request code it was started for (-1 for none). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    public final Application app = RuntimeEnvironment.getApplication();
    public final StandInServer server;
    /** The photos in the phone's gallery, newest first (as the gallery lists them). */
    public final List<File> photos = new ArrayList<>();
    private final List<Screen> stack = new ArrayList<>();
    private final List<String> outside = new ArrayList<>();
    private int shots;
    private int toastsSeen;
    private Bitmap display;
    private long lastInput;
    private boolean printing;
    private String touched;
    private String touchShot;
    /** The texts the top screen showed while the clock moved on, to tell those it has hidden again (a card that hides itself). */
    private final java.util.Map<TextView, String> glimpsed = new java.util.LinkedHashMap<>();

    private Phone() throws Exception {
        // The phone's clock shows daytime whenever the run comes (a zone whose hour is now about noon):
        // from 23:00 to 05:00 the app opens its late-night reminder over the main tabs once a night.
        int hour = (int) (System.currentTimeMillis() / 3_600_000L % 24);
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - hour)));
        server = StandInServer.start();
        // Frames come as the clock moves, as a phone's display gives them: an endless animation
        // (a pulsing banner) would otherwise draw frame after frame inside one idle.
        ShadowChoreographer.setPaused(true);
        // The user's finger works the phone: its windows are in touch mode, where a tap gives a
        // view focus only if it takes focus in touch mode (a text field), and no view takes focus
        // when a screen opens.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // The phone knows where it is (Beijing), as a phone with its location on does.
        LocationManager locations = app.getSystemService(LocationManager.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9042);
        here.setLongitude(116.4074);
        here.setTime(System.currentTimeMillis());
        Shadows.shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The phone's gallery holds a few photos the user took.
        Gallery.install(photos);
    }

    /**
     * The phone's media store of pictures (the platform's image table, queried through SQLite), with
     * photos the user took in DCIM, newest first in {@link #photos}. Other media (videos, audio) it
     * has none of.
     */
    public static class Gallery extends ContentProvider {
        private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.DESCRIPTION,
                MediaStore.Images.Media.IS_PRIVATE, MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE,
                MediaStore.Images.Media.MINI_THUMB_MAGIC, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.ORIENTATION, MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.RELATIVE_PATH};
        private static SQLiteDatabase db;

        static void install(List<File> photos) throws Exception {
            db = SQLiteDatabase.create(null);
            StringBuilder table = new StringBuilder("CREATE TABLE images (");
            List<String> texts = Arrays.asList(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.TITLE,
                    MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DESCRIPTION, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH);
            for (String column : COLUMNS) {
                table.append(column).append(texts.contains(column) ? " TEXT," : " INTEGER,");
            }
            table.setCharAt(table.length() - 1, ')');
            db.execSQL(table.toString());
            ShadowEnvironment.addExternalDir("sdcard");
            File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
            int[][] sizes = {{640, 480}, {320, 240}, {400, 300}};
            for (int id = 1; id <= sizes.length; id++) {
                photos.add(0, take(dir, id, sizes[id - 1][0], sizes[id - 1][1]));
            }
            Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        }

        /** Takes a photo of w x h pixels into dir and adds it to the media store. */
        private static File take(File dir, int id, int w, int h) throws Exception {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    image.setRGB(x, y, ((x * 7 + y * id) % 256) << 16 | ((y * 13) % 256) << 8 | (x * y) % 256);
                }
            }
            dir.mkdirs();
            File file = new File(dir, "IMG_" + id + ".jpg");
            javax.imageio.ImageIO.write(image, "jpg", file);
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media._ID, id);
            row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            row.put(MediaStore.Images.Media.SIZE, file.length());
            row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            row.put(MediaStore.Images.Media.TITLE, "IMG_" + id);
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            row.put(MediaStore.Images.Media.WIDTH, w);
            row.put(MediaStore.Images.Media.HEIGHT, h);
            row.put(MediaStore.Images.Media.DATE_ADDED, 1_700_000_000L + id);
            row.put(MediaStore.Images.Media.DATE_MODIFIED, 1_700_000_000L + id);
            row.put(MediaStore.Images.Media.DATE_TAKEN, (1_700_000_000L + id) * 1000);
            row.put(MediaStore.Images.Media.BUCKET_ID, "camera");
            row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
            row.put(MediaStore.Images.Media.ORIENTATION, 0);
            db.insert("images", null, row);
            return file;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String sort) {
            if (!uri.getPath().contains("images")) {
                return new MatrixCursor(columns == null ? new String[] {MediaStore.MediaColumns._ID} : columns);
            }
            return db.query("images", columns, selection, args, null, null, sort);
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Starts the server stand-in and the app's launcher, and settles. */
    public static Phone start() throws Exception {
        Phone phone = new Phone();
        phone.launch(phone.app.getPackageManager().getLaunchIntentForPackage(phone.app.getPackageName()), -1);
        phone.settle();
        return phone;
    }

    /** Starts the server stand-in, opens the route through the app's router, and settles. */
    public static Phone open(String route) throws Exception {
        Phone phone = new Phone();
        ARouter.getInstance().build(route).navigation(phone.app);
        phone.settle();
        return phone;
    }

    /** The activity on top, or null when every screen has closed. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    /** Plays the steps in order, settling after each; prints each screen when print is set. */
    public Phone play(String steps, boolean print) throws Exception {
        printing = print;
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            step(step);
            if (print) {
                print("after " + step);
            }
        }
        return this;
    }

    /** Plays one step and settles. */
    public Phone step(String step) throws Exception {
        glimpsed.clear();
        long deadline = System.currentTimeMillis() + SETTLE_REAL_MS;
        while (true) {
            try {
                act(step);
                break;
            } catch (IllegalStateException covered) {
                // A dialog the app shows over work it still does (a progress dialog) covers the view: the user waits for it to go.
                if (!String.valueOf(covered.getMessage()).contains(": it lies under the open dialog ") || System.currentTimeMillis() > deadline) {
                    throw covered;
                }
                settle();
            }
        }
        settle();
        return this;
    }

    private void act(String step) throws Exception {
        int colon = step.indexOf(':');
        String kind = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        switch (kind) {
            case "tap":
                tap(find(arg, true));
                break;
            case "dialog": {
                View inDialog;
                try {
                    inDialog = find(arg, false);
                } catch (IllegalStateException notYet) {
                    settle(); // the user waits for the dialog the app is still opening
                    inDialog = find(arg, false);
                }
                tap(inDialog);
                break;
            }
            case "text":
                tapText(arg);
                break;
            case "type": {
                int eq = arg.indexOf('=');
                type(find(arg.substring(0, eq), true), arg.substring(eq + 1));
                break;
            }
            case "clear": {
                // The user empties a field: taps it, then deletes what it holds from its end, as the delete key does.
                EditText field = (EditText) find(arg, true);
                type(field, "");
                while (field.getText().length() > 0) {
                    field.getText().delete(field.getText().length() - 1, field.getText().length());
                }
                break;
            }
            case "sms":
                type(find(arg, true), server.store.lastSms());
                break;
            case "back":
                back();
                break;
            case "push": {
                // A tapped notification naming an in-app path: the push SDK hands OpenClickActivity its message.
                org.json.JSONObject extra = new org.json.JSONObject().put("msg_id", "m" + SystemClock.uptimeMillis()).put("rom_type", 0)
                        .put("n_title", arg).put("n_content", arg).put("n_extras", new org.json.JSONObject().put("pagePath", arg).toString());
                app.startActivity(new Intent(app, com.eltaria.common.push.jiguang.OpenClickActivity.class)
                        .putExtra("JMessageExtra", extra.toString()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            }
            case "route":
                // A screen no tap leads to in this build, opened through the app's router as -Droute does, over the screen on top.
                ARouter.getInstance().build(arg).navigation(top() == null ? app : top());
                break;
            case "screen": {
                // A tap at the centre of the window on top, as a user taps a guide or veil that has no id or words of its own.
                View root = windows().get(windows().size() - 1);
                touch(root, root.getWidth() / 2f, root.getHeight() / 2f, "the screen", root);
                break;
            }
            case "wait":
                // The user waits so many seconds, watching the screen (a song sung to its end), the clock running as the phone's does.
                for (long second = 0; second < Long.parseLong(arg); second++) {
                    for (int tenth = 0; tenth < 10; tenth++) { // a tenth at a time: what is due meanwhile runs at its time
                        Shadows.shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                    }
                    while (!server.quiet(50)) { // what the app asked the server meanwhile is answered within the second
                        Thread.sleep(10);
                        Shadows.shadowOf(Looper.getMainLooper()).idle();
                    }
                    glimpse(top() == null ? null : top().getWindow().getDecorView());
                }
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    /**
     * The view with the id name (and index after "#"): in the window on top that has one (the open
     * dialog's before the screen's); with orScreen unset, only in a window over the screen.
     */
    public View find(String idAndIndex, boolean orScreen) {
        String name = idAndIndex;
        int index = 0;
        int hash = idAndIndex.indexOf('#');
        if (hash >= 0) {
            name = idAndIndex.substring(0, hash);
            index = Integer.parseInt(idAndIndex.substring(hash + 1));
        }
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(name, "id", "android");
        }
        if (id == 0) {
            throw new IllegalArgumentException("no view id named " + name);
        }
        List<View> found = new ArrayList<>();
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= (orScreen ? 0 : 1) && found.isEmpty(); i--) {
            collect(windows.get(i), id, found);
        }
        if (found.isEmpty() && !orScreen) {
            throw new IllegalStateException("no view " + name + " in an open dialog");
        }
        if (index >= found.size()) {
            throw new IllegalStateException("no view " + idAndIndex + " shown on " + top().getClass().getName() + " (found " + found.size() + ")");
        }
        return found.get(index);
    }

    /** The shown view that reads text (a title-bar button or a tab that has no id of its own): in the window on top that has one. */
    public View findText(String text) {
        List<View> found = new ArrayList<>();
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0 && found.isEmpty(); i--) {
            collectText(windows.get(i), text, found);
        }
        if (found.isEmpty()) {
            throw new IllegalStateException("no view reads " + text + " on " + top().getClass().getName());
        }
        return first(found) != null ? first(found) : found.get(0);
    }

    /** The first of the views found that lies on a shown page, not on a page a pager keeps beside the screen; null for none. */
    private static View first(List<View> found) {
        for (View view : found) {
            View child = view;
            while (child.getParent() instanceof ViewGroup && !beside((ViewGroup) child.getParent(), child)) {
                child = (View) child.getParent();
            }
            if (!(child.getParent() instanceof ViewGroup)) {
                return view;
            }
        }
        return null;
    }

    private static boolean beside(ViewGroup group, View child) {
        return group.getWidth() > 0 && child.getWidth() > 0
                && (child.getRight() - group.getScrollX() <= 0 || child.getLeft() - group.getScrollX() >= group.getWidth());
    }

    /** The text: step: the view that reads the text, else the Compose node that reads it (as the printed screen reads it), tapped at its centre. */
    private void tapText(String text) throws InterruptedException {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            List<View> found = new ArrayList<>();
            collectText(windows.get(i), text, found);
            if (first(found) != null) {
                tap(first(found));
                return;
            }
            List<Object[]> nodes = new ArrayList<>();
            collectNodes(windows.get(i), text, nodes);
            if (!nodes.isEmpty()) {
                View compose = (View) nodes.get(0)[0];
                androidx.compose.ui.geometry.Rect bounds = ((SemanticsNode) nodes.get(0)[1]).getBoundsInWindow();
                if (bounds.getWidth() <= 0 || bounds.getHeight() <= 0) {
                    throw new IllegalStateException("can't tap " + text + ": it has no size");
                }
                touch(compose, (bounds.getLeft() + bounds.getRight()) / 2, (bounds.getTop() + bounds.getBottom()) / 2, text);
                return;
            }
            if (!found.isEmpty()) {
                tap(found.get(0));
                return;
            }
        }
        throw new IllegalStateException("no view reads " + text + " on " + top().getClass().getName());
    }

    private static void collectText(View view, String text, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())
                || view instanceof net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
                && text.equals(((net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView) view).getText())) {
            out.add(view); // a TextView, or a tab that draws its title (MagicIndicator's ClipPagerTitleView)
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text, out);
            }
        }
    }

    /** The Compose nodes (with their view) that read text, in the merged semantics an accessibility service reads. */
    private static void collectNodes(View view, String text, List<Object[]> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RootForTest) {
            collectNodes(view, ((RootForTest) view).getSemanticsOwner().getRootSemanticsNode(), text, out);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectNodes(group.getChildAt(i), text, out);
            }
        }
    }

    private static void collectNodes(View view, SemanticsNode node, String text, List<Object[]> out) {
        List<AnnotatedString> texts = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        if (texts != null) {
            for (AnnotatedString t : texts) {
                if (text.equals(t.getText().trim())) {
                    out.add(new Object[] {view, node});
                }
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            collectNodes(view, child, text, out);
        }
    }

    private static void collect(View view, int id, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, out);
            }
        }
    }

    /**
     * A tap as a finger gives it: a touch at the view's centre, down and up, dispatched to the view's
     * window. A view in a scrolling list or scroll view is first scrolled into view, as a swipe does.
     * The step fails, saying why, when the view can't be touched so: it lies under an open dialog,
     * has no size, its centre lies off its window or is cut off by its parent, a view drawn over it
     * hides it, or the touch goes to another view over it.
     */
    public void tap(View view) throws InterruptedException {
        View root = view.getRootView();
        float[] at = reach(view);
        touch(root, at[0], at[1], name(view), view);
    }

    /** Checks that the view can be touched and scrolls it into view; answers its centre in its window. */
    private float[] reach(View view) throws InterruptedException {
        List<View> windows = windows();
        View root = view.getRootView();
        int window = windows.indexOf(root);
        String what = name(view) + where(view);
        if (window < 0) {
            throw new IllegalStateException("can't tap " + what + ": it is in no window shown on " + top().getClass().getName());
        }
        for (int i = window + 1; i < windows.size(); i++) {
            if (modal(windows.get(i))) {
                throw new IllegalStateException("can't tap " + what + ": it lies under " + describeWindow(windows.get(i)));
            }
        }
        if (!view.isShown()) {
            throw new IllegalStateException("can't tap " + what + ": it is not shown");
        }
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new IllegalStateException("can't tap " + what + ": it has no size (" + view.getWidth() + "x" + view.getHeight() + ")");
        }
        // A swipe brings a view of a scrolling list or scroll view into view; one in a collapsing
        // header that has scrolled away above comes back as the header is swiped down.
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        Rect seen = new Rect();
        if (!view.getGlobalVisibleRect(seen) || seen.width() < view.getWidth() || seen.height() < view.getHeight()) {
            for (View p = view; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p instanceof AppBarLayout && p.getParent() instanceof CoordinatorLayout) {
                    swipe((AppBarLayout) p, loc[1], loc[1] + view.getHeight());
                }
            }
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            view.getLocationInWindow(loc);
        }
        float x = loc[0] + view.getWidth() / 2f;
        float y = loc[1] + view.getHeight() / 2f;
        if (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
            throw new IllegalStateException("can't tap " + what + ": its centre (" + (int) x + "," + (int) y + ") lies off the window ("
                    + root.getWidth() + "x" + root.getHeight() + ")");
        }
        Rect shown = new Rect();
        if (!view.getGlobalVisibleRect(shown) || !shown.contains((int) x, (int) y)) {
            throw new IllegalStateException("can't tap " + what + ": its centre (" + (int) x + "," + (int) y + ") is cut off by its parent");
        }
        View over = drawnOver(root, view, (int) x, (int) y);
        if (over != null) {
            throw new IllegalStateException("can't tap " + what + ": " + name(over) + " is drawn over it at (" + (int) x + "," + (int) y + ")");
        }
        return new float[] {x, y};
    }

    /** Swipes the collapsing header so that the rows from top to bottom (in the window) lie in its coordinator, as the list under it scrolls it. */
    private static void swipe(AppBarLayout header, int top, int bottom) {
        CoordinatorLayout parent = (CoordinatorLayout) header.getParent();
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) header.getLayoutParams()).getBehavior();
        if (!(behavior instanceof AppBarLayout.Behavior)) {
            return;
        }
        int[] at = new int[2];
        parent.getLocationInWindow(at);
        int up = bottom - at[1] - parent.getHeight();
        int down = top - at[1];
        if (up > 0) {
            ((AppBarLayout.Behavior) behavior).onNestedPreScroll(parent, header, header, 0, up, new int[2], ViewCompat.TYPE_TOUCH);
        } else if (down < 0) {
            ((AppBarLayout.Behavior) behavior).onNestedScroll(parent, header, header, 0, 0, 0, down, ViewCompat.TYPE_TOUCH, new int[2]);
        }
    }

    /** A touch at (x, y) of a Compose view's window, for a node that reads what. */
    private void touch(View compose, float x, float y, String what) throws InterruptedException {
        View root = compose.getRootView();
        List<View> windows = windows();
        for (int i = windows.indexOf(root) + 1; i < windows.size(); i++) {
            if (modal(windows.get(i))) {
                throw new IllegalStateException("can't tap " + what + ": it lies under " + describeWindow(windows.get(i)));
            }
        }
        int[] loc = new int[2];
        compose.getLocationInWindow(loc);
        Rect shown = new Rect();
        if (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight() || !compose.getGlobalVisibleRect(shown) || !shown.contains((int) x, (int) y)) {
            throw new IllegalStateException("can't tap " + what + ": its centre (" + (int) x + "," + (int) y + ") lies off the window");
        }
        touch(root, x, y, what, compose);
    }

    /** Dispatches a finger's down and up at (x, y) of the window root; fails when the touch goes to a view other than target, its parents or children. */
    private void touch(View root, float x, float y, String what, View target) throws InterruptedException {
        pace();
        if (printing) {
            touched = "  touched: " + what + " at (" + (int) x + "," + (int) y + ")";
            touchShot = shot(x, y, root);
        }
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        long down = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        boolean taken = root.dispatchTouchEvent(event);
        event.recycle();
        View taker = taken ? taker(root) : null;
        if (taker != null && !lineage(taker, target)) {
            MotionEvent cancel = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x, y, 0);
            root.dispatchTouchEvent(cancel);
            cancel.recycle();
            throw new IllegalStateException("can't tap " + what + ": the touch at (" + (int) x + "," + (int) y + ") goes to " + name(taker) + " over it");
        }
        main.idleFor(80, TimeUnit.MILLISECONDS);
        event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        root.dispatchTouchEvent(event);
        event.recycle();
        lastInput = System.currentTimeMillis();
    }

    /** The view that took the last down: the end of the chain of touch targets from the root. */
    private static View taker(View root) {
        View at = root;
        try {
            Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            Field child = Class.forName("android.view.ViewGroup$TouchTarget").getDeclaredField("child");
            child.setAccessible(true);
            while (at instanceof ViewGroup) {
                Object target = first.get(at);
                if (target == null) {
                    break;
                }
                at = (View) child.get(target);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return at;
    }

    /** True when a is b, or one of them holds the other. */
    private static boolean lineage(View a, View b) {
        return holds(a, b) || holds(b, a);
    }

    private static boolean holds(View outer, View inner) {
        for (View v = inner; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == outer) {
                return true;
            }
        }
        return false;
    }

    /** The first view drawn after target (and not holding it) that covers (x, y) of the window with paint of its own, or null. */
    private static View drawnOver(View root, View target, int x, int y) {
        boolean[] drawn = {false};
        View[] over = {null};
        drawnOver(root, target, x, y, drawn, over);
        return over[0];
    }

    private static void drawnOver(View view, View target, int x, int y, boolean[] drawn, View[] over) {
        if (over[0] != null || view.getVisibility() != View.VISIBLE || view.getAlpha() == 0f) {
            return;
        }
        if (view == target) {
            drawn[0] = true;
            return;
        }
        boolean holdsTarget = holds(view, target);
        if (!holdsTarget && !drawn[0]) {
            return;
        }
        if (!holdsTarget) {
            Rect shown = new Rect();
            if (!view.getGlobalVisibleRect(shown) || !shown.contains(x, y)) {
                return;
            }
            if (opaque(view)) {
                over[0] = view;
                return;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            List<View> children = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                children.add(group.getChildAt(i));
            }
            children.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
            for (View child : children) {
                drawnOver(child, target, x, y, drawn, over);
            }
        }
    }

    /** True when the view paints its whole box: an opaque background, or an image view showing an opaque picture. */
    private static boolean opaque(View view) {
        if (view.getAlpha() < 1f) {
            return false;
        }
        Drawable background = view.getBackground();
        if (background != null && background.getOpacity() == PixelFormat.OPAQUE) {
            return true;
        }
        if (view instanceof ImageView) {
            ImageView image = (ImageView) view;
            Drawable picture = image.getDrawable();
            return picture != null && picture.getOpacity() == PixelFormat.OPAQUE
                    && (image.getScaleType() == ImageView.ScaleType.FIT_XY || image.getScaleType() == ImageView.ScaleType.CENTER_CROP);
        }
        return false;
    }

    /** The view's id name (or its class) and text, as a step names it. */
    private String name(View view) {
        String name = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                name = app.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                // an id made in code
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            name += " \"" + ((TextView) view).getText() + "\"";
        }
        return name;
    }

    /** Where the view stands: the nearest parents with an id. */
    private String where(View view) {
        StringBuilder out = new StringBuilder();
        int n = 0;
        for (ViewParent p = view.getParent(); p instanceof View && n < 3; p = p.getParent()) {
            if (((View) p).getId() != View.NO_ID) {
                out.append(n++ == 0 ? " (in " : " < ").append(name((View) p).replaceAll(" \".*", ""));
            }
        }
        return n == 0 ? "" : out.append(")").toString();
    }

    /** Waits until a user's pace since the last input (the app drops a second tap within a second, as FastlyDotsClickUtils does). */
    private void pace() throws InterruptedException {
        long wait = lastInput + PACE_MS - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
    }

    /** Types the text into the field as a user does: a tap on it (so only a field that can be tapped takes it), then a key at a time. */
    public void type(View view, String text) throws InterruptedException {
        if (view.isFocused()) {
            reach(view);
        } else {
            tap(view);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        view.requestFocus();
        if (view instanceof EditText) {
            for (char c : text.toCharArray()) {
                ((EditText) view).getText().append(c);
            }
        } else {
            ((TextView) view).setText(text);
        }
        lastInput = System.currentTimeMillis();
    }

    /** The back key, pressed and let go on the window on top: an open dialog takes it (and closes where it lets the key close it), else the top screen. */
    public void back() throws InterruptedException {
        List<View> windows = windows();
        if (windows.isEmpty()) {
            return;
        }
        pace();
        View root = windows.get(windows.size() - 1);
        long now = SystemClock.uptimeMillis();
        root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        root.dispatchKeyEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        lastInput = System.currentTimeMillis();
    }

    /**
     * The windows shown over the top screen, bottom first: the screen's own, then the dialogs and
     * pop-ups shown over it (a covered or closed screen's windows are not seen).
     */
    public List<View> windows() {
        List<View> out = new ArrayList<>();
        Activity top = top();
        if (top == null || top.getWindow() == null) {
            return out;
        }
        View screen = top.getWindow().getDecorView();
        out.add(screen);
        List<IBinder> tokens = new ArrayList<>();
        tokens.add(top.getWindow().getAttributes().token);
        if (screen.getWindowToken() != null) {
            tokens.add(screen.getWindowToken());
        }
        try {
            Object global = WindowManagerGlobal.getInstance();
            Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
            views.setAccessible(true);
            for (View root : new ArrayList<>((List<View>) views.get(global))) {
                if (root == screen || !(root.getLayoutParams() instanceof WindowManager.LayoutParams)
                        || root.getVisibility() != View.VISIBLE || !root.isAttachedToWindow()) {
                    continue;
                }
                IBinder token = ((WindowManager.LayoutParams) root.getLayoutParams()).token;
                if (token != null && tokens.contains(token)) {
                    out.add(root);
                    if (root.getWindowToken() != null) {
                        tokens.add(root.getWindowToken());
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /** True when the window takes every touch while it is shown (a dialog), not only those on it (a pop-up that can't take focus). */
    private static boolean modal(View root) {
        int flags = ((WindowManager.LayoutParams) root.getLayoutParams()).flags;
        return (flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0;
    }

    private String describeWindow(View root) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getWindow() != null && dialog.getWindow().peekDecorView() == root) {
                return "the open dialog " + dialog.getClass().getName();
            }
        }
        return "the window " + root.getClass().getName();
    }

    /** The dialog showing on top: the newest one still showing over the top screen, or null. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && overTop(shown.get(i))) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** True when the dialog belongs to the top screen (on a phone a covered or closed screen's dialogs are not seen). */
    private boolean overTop(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return !(context instanceof Activity) || context == top();
    }

    /** Idles the main looper and moves its clock on until the server and the looper are quiet, following started and finished screens. */
    public void settle() throws InterruptedException {
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + SETTLE_REAL_MS;
        long clock = 0;
        int quietRounds = 0;
        while (System.currentTimeMillis() < deadline && quietRounds < 3) {
            main.idle();
            boolean moved = follow();
            if (!server.quiet(200)) {
                quietRounds = 0;
                Thread.sleep(20);
                continue;
            }
            if (clock < SETTLE_CLOCK_MS) {
                main.idleFor(100, TimeUnit.MILLISECONDS);
                clock += 100;
                glimpse(top() == null ? null : top().getWindow().getDecorView());
                Thread.sleep(5);
                continue;
            }
            frame();
            quietRounds = moved ? 0 : quietRounds + 1;
            Thread.sleep(50);
        }
    }

    /** Notes each text the screen shows now, as a user who looks at the phone while it settles reads it. */
    private void glimpse(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().toString().trim().length() > 0) {
            glimpsed.put((TextView) view, ((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                glimpse(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** A frame of the display: the top screen and the windows over it drawn, as the phone's display draws them (Compose lays out its lists as it draws). */
    private void frame() {
        Activity top = top();
        View root = top == null ? null : top.getWindow().getDecorView();
        if (root == null || root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        if (display == null || display.getWidth() != root.getWidth() || display.getHeight() != root.getHeight()) {
            display = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        draw(new Canvas(display), root.getWidth(), root.getHeight());
    }

    /** Draws the windows shown, bottom first, each where the window manager places it, dimming below a window that asks for it. */
    private void draw(Canvas canvas, int w, int h) {
        for (View window : windows()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawARGB((int) (255 * params.dimAmount), 0, 0, 0);
            }
            Rect at = place(window, w, h);
            canvas.save();
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            canvas.restore();
        }
    }

    /** Where the window lies on a display of w x h: the screen's at the corner, the others by their gravity and offset. */
    private Rect place(View window, int w, int h) {
        Rect at = new Rect();
        if (top() != null && window == top().getWindow().getDecorView()) {
            at.set(0, 0, window.getWidth(), window.getHeight());
            return at;
        }
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        int gravity = params.gravity == 0 ? Gravity.TOP | Gravity.START : params.gravity;
        Gravity.apply(gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, w, h), params.x, params.y, at);
        return at;
    }

    /** Creates the activities started since the last look and closes those that finished; true when the stack changed. */
    private boolean follow() {
        boolean changed = false;
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        Activity top = top();
        if (top != null) {
            ShadowActivity shadow = Shadows.shadowOf(top);
            for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) {
                started.add(0, next);
            }
            Shadows.shadowOf(app).clearNextStartedActivities();
            for (ShadowActivity.IntentForResult next : started) {
                launch(next.intent, next.requestCode);
                changed = true;
            }
        } else {
            for (Intent next; (next = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
                launch(next, -1);
                changed = true;
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (screen.activity().isFinishing() || screen.activity().isDestroyed()) {
                close(i);
                changed = true;
            }
        }
        return changed;
    }

    private void launch(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null && app.getPackageName().equals(info.activityInfo.packageName)) {
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        if (REQUEST_PERMISSIONS.equals(intent.getAction()) && top() != null) {
            allow(intent);
            return;
        }
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            outside.add(intent.toString());
            return;
        }
        Class<? extends Activity> type;
        int launchMode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            launchMode = app.getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (ClassNotFoundException e) {
            outside.add("no class " + component.getClassName());
            return;
        } catch (PackageManager.NameNotFoundException e) {
            // Not declared: the system would refuse it, and so does this host.
            outside.add("not in the manifest: " + component.getClassName());
            return;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            for (Screen screen : stack) {
                screen.activity().finish();
            }
        }
        int existing = -1;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).activity().getClass() == type && !stack.get(i).activity().isFinishing()) {
                existing = i;
                break;
            }
        }
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        if (existing >= 0 && (clearTop || (singleTop && existing == stack.size() - 1))) {
            for (int i = stack.size() - 1; i > existing; i--) {
                stack.get(i).activity().finish();
                close(i);
            }
            if (singleTop || launchMode != ActivityInfo.LAUNCH_MULTIPLE) {
                stack.get(existing).controller.newIntent(intent).restart().resume();
                return;
            }
            stack.get(existing).activity().finish();
            close(existing);
        }
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.activity().isFinishing()) {
            below.controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(new Screen(controller, intent, requestCode));
        controller.setup();
        if (below != null && !below.activity().isFinishing()) {
            below.controller.stop();
        }
    }

    /** Closes the screen at i; when it was on top, the one below gets its result and comes back. */
    /** The system's permission dialog, answered as the user does: allow. */
    private void allow(Intent request) {
        String[] names = request.getStringArrayExtra(REQUEST_PERMISSIONS_NAMES);
        Shadows.shadowOf(app).grantPermissions(names);
        Intent answer = new Intent()
                .putExtra(REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(REQUEST_PERMISSIONS_RESULTS, new int[names.length]);
        Shadows.shadowOf(top()).receiveResult(request, Activity.RESULT_OK, answer);
        outside.add("permission allowed: " + String.join(", ", names));
    }

    private void close(int i) {
        Screen screen = stack.remove(i);
        boolean wasTop = i == stack.size();
        Activity activity = screen.activity();
        if (!activity.isDestroyed()) {
            screen.controller.pause().stop().destroy();
        }
        if (wasTop && !stack.isEmpty()) {
            Screen back = stack.get(stack.size() - 1);
            if (back.activity().isFinishing()) {
                return;
            }
            if (screen.requestCode >= 0) {
                ShadowActivity result = Shadows.shadowOf(activity);
                Shadows.shadowOf(back.activity()).callOnActivityResult(screen.requestCode, result.getResultCode(), result.getResultIntent());
            }
            back.controller.restart().resume();
        }
    }

    /** The visible text of the top screen and of the windows over it (the open dialog). */
    public String text() {
        StringBuilder out = new StringBuilder();
        for (View window : windows()) {
            collectText(window, out);
        }
        return out.toString();
    }

    /** The visible text of the shown fragment of the type on the top screen (at any depth), "" when there is none. */
    public String text(Class<? extends Fragment> type) {
        Fragment fragment = fragment(((FragmentActivity) top()).getSupportFragmentManager(), type);
        StringBuilder out = new StringBuilder();
        if (fragment != null && fragment.getView() != null) {
            collectText(fragment.getView(), out);
        }
        return out.toString();
    }

    private static Fragment fragment(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isResumed()) {
                return fragment;
            }
            Fragment inner = fragment.isAdded() ? fragment(fragment.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Prints the top screen (class, visible text, the windows over it, new toast, the calls made) and writes its screenshot. */
    public void print(String label) throws Exception {
        Activity top = top();
        System.out.println("== " + label);
        if (touched != null) {
            System.out.println(touched + " (screenshot: " + touchShot + ")");
            touched = null;
        }
        for (String line : outside) {
            System.out.println("  started outside the app: " + line);
        }
        outside.clear();
        List<String> calls = server.takeLog();
        if (!calls.isEmpty()) {
            System.out.println("  calls: " + String.join(", ", calls));
        }
        if (top == null) {
            System.out.println("  (no screen open)");
            return;
        }
        List<View> windows = windows();
        StringBuilder text = new StringBuilder();
        collectText(windows.get(0), text);
        System.out.println("Screen: " + top.getClass().getName());
        System.out.println("  text: " + text.toString().trim());
        StringBuilder gone = new StringBuilder();
        for (java.util.Map.Entry<TextView, String> seen : glimpsed.entrySet()) {
            if (seen.getKey().getRootView() == windows.get(0) && !seen.getKey().isShown()) {
                gone.append(seen.getValue()).append(" | ");
            }
        }
        glimpsed.clear();
        if (gone.length() > 0) {
            System.out.println("  shown a while: " + gone.toString().trim());
        }
        for (View window : windows.subList(1, windows.size())) {
            StringBuilder over = new StringBuilder();
            collectText(window, over);
            String kind = describeWindow(window);
            System.out.println("  " + (kind.startsWith("the open dialog ") ? "dialog: " + kind.substring(16) : "window: " + kind.substring(11))
                    + ": " + over.toString().trim());
        }
        List<Toast> toasts = Shadows.shadowOf(app).getShownToasts();
        for (Toast toast : toasts.subList(Math.min(toastsSeen, toasts.size()), toasts.size())) {
            System.out.println("  toast: " + toastText(toast));
        }
        toastsSeen = toasts.size();
        System.out.println("  screenshot: " + shot(-1, -1, null));
    }

    /** The text of the last toast shown (its view's texts as text() joins them, without the last separator), "" when none was. */
    public String lastToast() {
        List<Toast> toasts = Shadows.shadowOf(app).getShownToasts();
        return toasts.isEmpty() ? "" : toastText(toasts.get(toasts.size() - 1)).replaceAll("\\s*\\|$", "");
    }

    /** A toast's text, or the text of its own view. */
    private static String toastText(Toast toast) {
        try {
            Field text = ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            Object t = text.get(Shadow.extract(toast));
            if (t != null) {
                return t.toString();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder out = new StringBuilder();
        if (toast.getView() != null) {
            collectText(toast.getView(), out);
        }
        return out.toString().trim();
    }

    /** Writes the display (the top screen and the windows over it) to target/screens/NN-Name.png; with a touch at (x, y) of window, marks it with a ring. */
    private String shot(float x, float y, View window) {
        Activity top = top();
        View root = top.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas, w, h);
        if (window != null) {
            Rect at = place(window, w, h);
            Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
            ring.setStyle(Paint.Style.STROKE);
            ring.setStrokeWidth(6);
            ring.setColor(Color.RED);
            canvas.drawCircle(at.left + x, at.top + y, 28, ring);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s%s.png", ++shots, top.getClass().getSimpleName(), window != null ? "-touch" : ""));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return png.getPath();
    }

    private static void collectText(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence t = tv.getText();
            if ((t == null || t.length() == 0) && view instanceof EditText) {
                t = tv.getHint();
            }
            if (t != null && t.toString().trim().length() > 0) {
                out.append(t.toString().trim()).append(" | ");
            }
        }
        if (view instanceof RootForTest) {
            collectText(((RootForTest) view).getSemanticsOwner().getRootSemanticsNode(), out);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), out);
            }
        }
    }

    /** The text of a Compose screen, read from its semantics as an accessibility service reads it. */
    private static void collectText(SemanticsNode node, StringBuilder out) {
        List<AnnotatedString> text = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        if (text != null) {
            for (AnnotatedString t : text) {
                if (t.getText().trim().length() > 0) {
                    out.append(t.getText().trim()).append(" | ");
                }
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            collectText(child, out);
        }
    }
}

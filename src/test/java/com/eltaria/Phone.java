package com.eltaria;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

/**
 * The host's part of a phone, played under Robolectric for the start command and the job tests: it
 * starts the app's server stand-in and points the app at it, opens the launcher (or a route through
 * the app's router), keeps the activity stack (each activity a screen starts is created on top, each
 * that finishes is closed and hands its result back), plays the user's steps, and lets each step's
 * calls and screens settle: the main looper is idled and its clock moved on until the server and the
 * looper are quiet, within a bound. The phone has a last known location, and the user allows each
 * permission the app asks for.
 *
 * <p>Steps, separated by ";": {@code tap:id} or {@code tap:id#n} (the n-th view with that id name,
 * from 0; a view in the open dialog comes first), {@code type:id=text}, {@code sms:id} (types the
 * last SMS code the stand-in sent), {@code back}, {@code dialog:id} (taps inside the open dialog),
 * {@code text:words} (taps the view that reads the words, for one without an id).
 */
public final class Phone {

    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String REQUEST_PERMISSIONS_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String REQUEST_PERMISSIONS_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    private static final long SETTLE_REAL_MS = 20_000;
    private static final long SETTLE_CLOCK_MS = 3_000;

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
    private final List<Screen> stack = new ArrayList<>();
    private final List<String> outside = new ArrayList<>();
    private int shots;
    private String lastToast;
    private Bitmap display;

    private Phone() throws Exception {
        server = StandInServer.start();
        // Frames come as the clock moves, as a phone's display gives them: an endless animation
        // (a pulsing banner) would otherwise draw frame after frame inside one idle.
        ShadowChoreographer.setPaused(true);
        // The phone knows where it is (Beijing), as a phone with its location on does.
        LocationManager locations = app.getSystemService(LocationManager.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9042);
        here.setLongitude(116.4074);
        here.setTime(System.currentTimeMillis());
        Shadows.shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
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
        int colon = step.indexOf(':');
        String kind = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        switch (kind) {
            case "tap":
                tap(find(arg, true));
                break;
            case "dialog":
                tap(find(arg, false));
                break;
            case "text":
                tap(findText(arg));
                break;
            case "type": {
                int eq = arg.indexOf('=');
                type(find(arg.substring(0, eq), true), arg.substring(eq + 1));
                break;
            }
            case "sms":
                type(find(arg, true), server.store.lastSms());
                break;
            case "back":
                back();
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
        settle();
        return this;
    }

    /** The view with the id name (and index after "#"): in the open dialog, else (when orScreen) on the top screen. */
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
        Dialog dialog = dialog();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), id, found);
        }
        if (found.isEmpty() && !orScreen) {
            throw new IllegalStateException("no view " + name + " in an open dialog");
        }
        if (found.isEmpty()) {
            collect(top().getWindow().getDecorView(), id, found);
        }
        if (index >= found.size()) {
            throw new IllegalStateException("no view " + idAndIndex + " shown on " + top().getClass().getName() + " (found " + found.size() + ")");
        }
        return found.get(index);
    }

    /** The shown view that reads text (a title-bar button or a tab that has no id of its own): in the open dialog, else on the top screen. */
    public View findText(String text) {
        List<View> found = new ArrayList<>();
        Dialog dialog = dialog();
        if (dialog != null) {
            collectText(dialog.getWindow().getDecorView(), text, found);
        }
        if (found.isEmpty()) {
            collectText(top().getWindow().getDecorView(), text, found);
        }
        if (found.isEmpty()) {
            throw new IllegalStateException("no view reads " + text + " on " + top().getClass().getName());
        }
        return found.get(0);
    }

    private static void collectText(View view, String text, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text, out);
            }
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

    /** A tap: the view's own click, or that of the nearest ancestor that takes clicks, else a touch at its centre. */
    public void tap(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners() || v.isClickable()) {
                if (v.isEnabled()) {
                    v.performClick();
                }
                return;
            }
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Types the text into the view a key at a time, as a keyboard does. */
    public void type(View view, String text) {
        view.requestFocus();
        if (view instanceof EditText) {
            for (char c : text.toCharArray()) {
                ((EditText) view).getText().append(c);
            }
        } else {
            ((TextView) view).setText(text);
        }
    }

    /** The back key: closes the open dialog, else goes to the top screen. */
    public void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.onBackPressed();
            }
            return;
        }
        Activity top = top();
        if (top != null) {
            // The back key reaches the activity's own onBackPressed (a ComponentActivity's hands on
            // to its dispatcher).
            top.onBackPressed();
        }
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
                Thread.sleep(5);
                continue;
            }
            frame();
            quietRounds = moved ? 0 : quietRounds + 1;
            Thread.sleep(50);
        }
    }

    /** A frame of the display: the top screen and its dialog drawn, as the phone's display draws them (Compose lays out its lists as it draws). */
    private void frame() {
        Activity top = top();
        View root = top == null ? null : top.getWindow().getDecorView();
        if (root == null || root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        if (display == null || display.getWidth() != root.getWidth() || display.getHeight() != root.getHeight()) {
            display = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        root.draw(new Canvas(display));
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.getWindow().getDecorView().draw(new Canvas(display));
        }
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

    /** The visible text of the top screen and of the open dialog. */
    public String text() {
        StringBuilder out = new StringBuilder();
        Activity top = top();
        if (top != null) {
            collectText(top.getWindow().getDecorView(), out);
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            collectText(dialog.getWindow().getDecorView(), out);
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

    /** Prints the top screen (class, visible text, open dialog, new toast, the calls made) and writes its screenshot. */
    public void print(String label) throws Exception {
        Activity top = top();
        System.out.println("== " + label);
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
        StringBuilder text = new StringBuilder();
        collectText(top.getWindow().getDecorView(), text);
        System.out.println("Screen: " + top.getClass().getName());
        System.out.println("  text: " + text.toString().trim());
        Dialog dialog = dialog();
        if (dialog != null) {
            StringBuilder dialogText = new StringBuilder();
            collectText(dialog.getWindow().getDecorView(), dialogText);
            System.out.println("  dialog: " + dialog.getClass().getName() + ": " + dialogText.toString().trim());
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && (ShadowToast.getLatestToast() != null) && !toast.equals(lastToast)) {
            System.out.println("  toast: " + toast);
        }
        lastToast = toast;
        System.out.println("  screenshot: " + screenshot(top, dialog));
    }

    private String screenshot(Activity top, Dialog dialog) throws Exception {
        View root = top.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View over = dialog.getWindow().getDecorView();
            canvas.drawARGB(0x66, 0, 0, 0);
            canvas.save();
            canvas.translate(Math.max(0, (w - over.getWidth()) / 2f), Math.max(0, (h - over.getHeight()) / 2f));
            over.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", ++shots, top.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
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

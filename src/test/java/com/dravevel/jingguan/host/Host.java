package com.dravevel.jingguan.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The program's host under Robolectric, shared by the tests and {@link Start}: it starts the backend
 * stand-in once per run (and points the app's setting at it), creates each activity that the app starts,
 * as a device would, finds views in every window, and prints or draws them. As a test's rule it starts
 * the stand-in before each test and closes the test's activities after it.
 */
public class Host extends ExternalResource {
    private static BackendServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The intents started for an app outside this one (camera, dialer), with the activity on top then. */
    private final Map<Intent, Activity> outside = new LinkedHashMap<>();
    private final Set<ShadowActivity.PermissionsRequest> answered = new HashSet<>();
    private int services;

    /**
     * Starts the backend stand-in on a free port, once per run, and sets the app's base-URL setting.
     * Each test has a new Application, but xUtils keeps the first one it was given: point it at this one,
     * so that SpFile and toasts belong to this test. The phone's shared storage is mounted.
     */
    public static synchronized void startBackend() {
        ReflectionHelpers.setStaticField(org.xutils.x.Ext.class, "app", RuntimeEnvironment.getApplication());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a phone
        if (System.getProperty("jingguan.server") == null) {
            try {
                server = BackendServer.start(0, new File("stubs/backend/seed.json").getAbsolutePath());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("jingguan.server", "http://127.0.0.1:" + server.port() + "/");
        }
    }

    @Override
    protected void before() {
        startBackend();
    }

    @Override
    protected void after() {
        close();
    }

    /** Starts the activity on top of the current one, which is paused and stopped as on a device. */
    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && is(below.get(), "mResumed")) {
            below.pause();
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.add(controller);
        if (below != null && !is(below.get(), "mStopped")) {
            below.stop();
        }
        return controller.get();
    }

    private static boolean is(Activity activity, String state) {
        return ReflectionHelpers.<Boolean>getField(activity, state);
    }

    public <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /**
     * Logs in through LoginActivity as a user would (account, password, 登录) and waits for MainActivity.
     * The stand-in's staff: admin (permission "1") and anbao (permission "2"), password 123456.
     */
    public Activity login(String account, String password) {
        launch(com.dravevel.jingguan.mvc.controller.LoginActivity.class);
        ((android.widget.EditText) find("ac_login_et_user")).setText(account);
        ((android.widget.EditText) find("ac_login_et_mima")).setText(password);
        find("denglu").performClick();
        if (!waitForActivity(com.dravevel.jingguan.MainActivity.class, 10000)) {
            throw new AssertionError("no MainActivity after logging in as " + account);
        }
        return current();
    }

    /** Switches MainActivity to tab n (0..4, as MainActivity.setCurrentTab) and returns that tab's activity. */
    public Activity tab(int n) {
        com.dravevel.jingguan.MainActivity main = (com.dravevel.jingguan.MainActivity) current();
        main.setCurrentTab(n);
        idle();
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Destroys every activity this host created, so that none of them hears a later test's posts. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isDestroyed()) {
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException ignored) {
                    // an activity that finished itself half-way
                }
            }
        }
        stack.clear();
    }

    /** The activity on top, or null. */
    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Creates the activities that the app asked to start and drops the finished ones. */
    @SuppressWarnings("unchecked")
    public void follow() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("[host] started outside the app: " + next);
                outside.put(next, current());
                continue;
            }
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                launch(cls, next);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
                Robolectric.buildService(cls, next).create().startCommand(0, ++services);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() || c.get().isDestroyed()) {
                stack.remove(i);
                if (!c.get().isDestroyed()) {
                    if (is(c.get(), "mResumed")) {
                        c.pause();
                    }
                    c.stop().destroy();
                }
                if (i == stack.size() && i > 0) {
                    ActivityController<? extends Activity> back = stack.get(i - 1);
                    if (is(back.get(), "mStopped")) {
                        back.restart();
                    }
                    if (!is(back.get(), "mResumed")) {
                        back.resume();
                    }
                }
            }
        }
    }

    /** Runs what is due on the main looper and follows started activities, once. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /** Lets the app's clock run on by ms (delayed posts fire). */
    public void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        follow();
    }

    /** Idles in a short loop until the condition holds; false after the time-out. */
    public boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Waits until the activity on top is of this class. */
    public boolean waitForActivity(Class<? extends Activity> cls, long timeoutMs) {
        return waitFor(() -> current() != null && cls.isInstance(current()), timeoutMs);
    }

    /**
     * Taps the view as a finger would: on a group that takes no click and is no list row, the first clickable
     * view inside it does (a photo inside a plain frame); else the nearest clickable ancestor (or the view) gets the click,
     * and a row of an AdapterView that none of its views takes gets the list's item click with its position.
     */
    public void tap(View v) {
        if (v instanceof ViewGroup && !v.isClickable() && !(v.getParent() instanceof AdapterView)) {
            List<View> inside = new ArrayList<>();
            collect(v, 0, null, inside);
            for (View child : inside) {
                if (child.isClickable()) {
                    v = child;
                    break;
                }
            }
        }
        tapUp(v);
        idle();
    }

    private static boolean tapUp(View v) {
        for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at.isClickable()) {
                if (at.isEnabled()) {
                    at.performClick();
                }
                return true;
            }
            if (at.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) at.getParent();
                int position = list.getPositionForView(at);
                list.performItemClick(at, position, list.getItemIdAtPosition(position));
                return true;
            }
        }
        return false;
    }

    /** Turns the NumberPicker with this id to the value, as a finger would: its value-change listener hears it. */
    public void pick(String idName, int value) {
        ReflectionHelpers.callInstanceMethod(find(idName), "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, value), ReflectionHelpers.ClassParameter.from(boolean.class, true));
        idle();
    }

    /** Presses and releases a key (KeyEvent.KEYCODE_*) through the activity on top, as the keyboard would. */
    public void key(int keyCode) {
        current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    /** Answers the latest unanswered runtime-permission request of the activity on top (or of its shown tab). */
    public void answerPermissions(boolean allow) {
        Activity top = current();
        Activity tab = top instanceof ActivityGroup ? ((ActivityGroup) top).getLocalActivityManager().getCurrentActivity() : null;
        for (Activity a : new Activity[]{tab, top}) {
            ShadowActivity.PermissionsRequest r = a == null ? null : shadowOf(a).getLastRequestedPermission();
            if (r != null && answered.add(r)) {
                int[] results = new int[r.requestedPermissions.length];
                Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (allow) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
                } else {
                    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(r.requestedPermissions);
                }
                a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
                idle();
                return;
            }
        }
        throw new IllegalStateException("no permission request to answer");
    }

    /** The intents started for an app outside this one, oldest first. */
    public List<Intent> startedOutside() {
        return new ArrayList<>(outside.keySet());
    }

    /** Answers the latest outside image-capture request as a camera would: a small photo at its EXTRA_OUTPUT, then OK. */
    public void camera() throws IOException {
        Intent ask = null;
        for (Intent i : outside.keySet()) {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction())) {
                ask = i;
            }
        }
        if (ask == null) {
            throw new IllegalStateException("no camera request");
        }
        Uri uri = ask.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(60, 160, 90));
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(outside.remove(ask)).receiveResult(ask, Activity.RESULT_OK, null);
        idle();
    }

    /** The markers of each shown map, by map. */
    public static Map<AMap, List<Marker>> markers() {
        Map<AMap, List<Marker>> maps = new LinkedHashMap<>();
        for (View v : all(null)) {
            AMap map = v instanceof MapView ? ((MapView) v).getMap() : v instanceof TextureMapView ? ((TextureMapView) v).getMap() : null;
            if (map != null) {
                maps.put(map, HostShadows.RecordingAMap.markers(map));
            }
        }
        return maps;
    }

    /** Taps the marker with this title on the shown map that has it, as the map would. */
    public void marker(String title) {
        for (Map.Entry<AMap, List<Marker>> map : markers().entrySet()) {
            for (Marker m : map.getValue()) {
                if (title.equals(m.getTitle())) {
                    HostShadows.RecordingAMap.click(map.getKey(), m);
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no marker " + title);
    }

    /**
     * The shown views with this id name (the app's, else the framework's) or this text, in screen order, from
     * the newest window that has any; every shown view for null.
     */
    public static List<View> all(String idOrText) {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int id = idOrText == null ? 0 : res.getIdentifier(idOrText, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0 && idOrText != null) {
            id = res.getIdentifier(idOrText, "id", "android"); // the framework's own views, e.g. a DatePicker's month
        }
        List<View> roots = windows();
        List<View> found = new ArrayList<>();
        for (int i = roots.size() - 1; i >= 0 && (found.isEmpty() || idOrText == null); i--) {
            collect(roots.get(i), id, idOrText, found);
        }
        return found;
    }

    private static void collect(View v, int id, String text, List<View> found) {
        if (!v.isShown()) {
            return;
        }
        if (text == null || id != 0 && v.getId() == id
                || v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), id, text, found);
            }
        }
    }

    /** Every window's root view, oldest first (activities, dialogs, popups). */
    public static List<View> windows() {
        Object global = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(Host.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> views = ReflectionHelpers.getField(global, "mViews");
        return new ArrayList<>(views);
    }

    /** The shown view with this id name (searched from the newest window), or null. */
    public static View find(String idName) {
        List<View> found = all(idName);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The shown TextView whose text equals this (searched from the newest window), or null. */
    public static TextView findText(String text) {
        for (View v : all(text)) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return (TextView) v;
            }
        }
        return null;
    }

    /** Every window's views: class, id, text, shown or hidden. */
    public static String dump() {
        StringBuilder sb = new StringBuilder();
        for (View root : windows()) {
            sb.append("== window ").append(root.getClass().getSimpleName()).append('\n');
            dump(root, "  ", sb);
        }
        return sb.toString();
    }

    private static void dump(View v, String indent, StringBuilder sb) {
        sb.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() > 0) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                sb.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText().toString().replace('\n', ' ')).append('"');
        }
        sb.append(v.isShown() ? "" : " (hidden)").append('\n');
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ", sb);
            }
        }
    }

    /** Draws every window, each at its place on the screen, into a PNG (needs @GraphicsMode(NATIVE)). */
    public static void screenshot(File file) throws IOException {
        List<View> roots = windows();
        View first = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, first.getWidth()), Math.max(1, first.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

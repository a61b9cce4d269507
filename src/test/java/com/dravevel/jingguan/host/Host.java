package com.dravevel.jingguan.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The program's host under Robolectric, shared by the tests and {@link Start}: it starts the backend
 * stand-in once per run (and points the app's setting at it), creates each activity that the app starts,
 * as a device would, finds views in every window, and prints or draws them.
 */
public class Host {
    private static BackendServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /**
     * Starts the backend stand-in on a free port, once per run, and sets the app's base-URL setting.
     * Each test has a new Application, but xUtils keeps the first one it was given: point it at this one,
     * so that SpFile and toasts belong to this test.
     */
    public static synchronized void startBackend() {
        ReflectionHelpers.setStaticField(org.xutils.x.Ext.class, "app", RuntimeEnvironment.getApplication());
        if (System.getProperty("jingguan.server") == null) {
            try {
                server = BackendServer.start(0, new File("stubs/backend/seed.json").getAbsolutePath());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("jingguan.server", "http://127.0.0.1:" + server.port() + "/");
        }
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
                continue;
            }
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                launch(cls, next);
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

    /** Every window's root view, oldest first (activities, dialogs, popups). */
    public static List<View> windows() {
        Object global = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(Host.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> views = ReflectionHelpers.getField(global, "mViews");
        return new ArrayList<>(views);
    }

    /** The shown view with this id name (searched from the newest window), or null. */
    public static View find(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0 && id != 0; i--) {
            View v = find(roots.get(i), id, null);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The shown TextView whose text equals this (searched from the newest window), or null. */
    public static TextView findText(String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), 0, text);
            if (v != null) {
                return (TextView) v;
            }
        }
        return null;
    }

    private static View find(View v, int id, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (id != 0 && v.getId() == id) {
            return v;
        }
        if (text != null && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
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

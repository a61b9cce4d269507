/*
 * Runs the steps from the "steps" property one at a time, turning each verb into one Host call,
 * then waits and prints a screen. The counters kept between calls to show let each toast and each
 * JavaScript call print only once, on the screen after it happened. Screens are numbered from 0,
 * the state after the start, and each step adds one more. The two-argument launch builds its own
 * intent for "start" steps so that the extras can be set.
 */
package com.dravevel.jingguan.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.amap.api.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the program: the backend stand-in, then the launcher activity under Robolectric; prints every
 * window's views, the new toasts, the new calls into the chart pages and the shown maps' markers, and
 * writes target/screen-N.png after the start and after each step.
 * Run: mvn -q test -Dtest=Start [-Dsteps="type:ID=TEXT;click:ID-or-text[#N];pick:ID=VALUE;key:ENTER;allow;deny;
 * camera;marker:TITLE;tab:N;back;wait:MS;start:CLASS,key=value"]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * How many of the application's shown toasts have been printed so far; show moves it to the
     * end of the list.
     */
    private int toasts;
    /**
     * How many entries of LoadingWebView.CALLS have been printed so far. That list is static, so
     * it holds the calls into every WebView, not just one page.
     */
    private int calls;

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Host.startBackend();
        Host host = new Host();
        // The -Dlauncher property replaces the first activity. The cast to an Activity class is
        // unchecked, so nothing here checks what the named class is.
        String launcher = System.getProperty("launcher", "com.dravevel.jingguan.mvc.controller.ActivitySplash");
        host.launch((Class<? extends Activity>) Class.forName(launcher));
        // A condition that never holds, so the wait lasts its whole limit. Then the clock is moved
        // 3000 ms and a second wait lets the work that was posted run before screen 0 is printed.
        host.waitFor(() -> false, 1500);
        host.advance(3000);
        host.waitFor(() -> false, 1500);
        int shot = 0;
        show(host, shot++);
        // With no steps the default "" splits into one empty entry, which is skipped, so only
        // screen 0 is printed.
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println(">> " + step);
            // The verb is split off at the first colon only. "type:ID=TEXT" gives verb "type" and
            // arg "ID=TEXT"; "back" gives verb "back" and an empty arg.
            String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            switch (verb) {
                case "type": {
                    // A limit of 2 keeps any later '=' in the typed text. With no '=' at all,
                    // kv[1] does not exist and the step throws.
                    String[] kv = arg.split("=", 2);
                    EditText field = (EditText) Host.find(kv[0]);
                    field.requestFocus();
                    field.setText(kv[1]);
                    break;
                }
                case "click": {
                    // A trailing "#N" picks the N-th match, counting from 1. "click:OK#2" looks up
                    // "OK" and taps found.get(1); with no suffix n is 1.
                    boolean nth = arg.matches(".*#\\d+");
                    int n = nth ? Integer.parseInt(arg.substring(arg.lastIndexOf('#') + 1)) : 1;
                    List<View> found = Host.all(nth ? arg.substring(0, arg.lastIndexOf('#')) : arg);
                    // If the only match is a list or grid, its children become the candidates.
                    // Only laid-out children exist, so N counts shown rows, not adapter positions.
                    if (found.size() == 1 && found.get(0) instanceof AdapterView) {
                        ViewGroup list = (ViewGroup) found.get(0); // a list or grid itself: its n-th shown row
                        found = new ArrayList<>();
                        for (int i = 0; i < list.getChildCount(); i++) {
                            found.add(list.getChildAt(i));
                        }
                    }
                    if (found.size() < n) {
                        throw new IllegalArgumentException("no shown view " + arg);
                    }
                    host.tap(found.get(n - 1));
                    break;
                }
                case "pick": {
                    String[] kv = arg.split("=", 2);
                    host.pick(kv[0], Integer.parseInt(kv[1]));
                    break;
                }
                case "key":
                    host.key(KeyEvent.keyCodeFromString("KEYCODE_" + arg));
                    break;
                case "allow":
                case "deny":
                    host.answerPermissions(verb.equals("allow"));
                    break;
                case "camera":
                    host.camera();
                    break;
                case "marker":
                    host.marker(arg);
                    break;
                case "tab":
                    host.tab(Integer.parseInt(arg));
                    break;
                case "back":
                    // Back calls onBackPressed on the current activity directly, with no key
                    // event.
                    host.current().onBackPressed();
                    break;
                case "wait":
                    host.advance(Long.parseLong(arg));
                    break;
                case "start": {
                    // Extras are given as "key=value" after the class and split on commas, so a
                    // value cannot hold a comma. Each value is put as a String, e.g. "id=7" gives
                    // the String "7".
                    String[] parts = arg.split(",");
                    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(parts[0]);
                    Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
                    for (int i = 1; i < parts.length; i++) {
                        String[] kv = parts[i].split("=", 2);
                        intent.putExtra(kv[0], kv[1]);
                    }
                    host.launch(cls, intent);
                    break;
                }
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            // Every step gets the same full 1500 ms wait before its screen is printed.
            host.waitFor(() -> false, 1500);
            show(host, shot++);
        }
    }

    private void show(Host host, int n) throws Exception {
        System.out.println("==== screen " + n + ": " + (host.current() == null ? "-" : host.current().getClass().getName()));
        System.out.print(Host.dump());
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Starts at the last toast printed. The text is read from the toast shadow's "text" field
        // by reflection.
        for (; toasts < shown.size(); toasts++) {
            System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
        }
        List<String> pushed = HostShadows.LoadingWebView.CALLS;
        for (; calls < pushed.size(); calls++) {
            String call = pushed.get(calls);
            // Calls longer than 300 characters are cut to their first 300, followed by "...".
            System.out.println("js: " + (call.length() > 300 ? call.substring(0, 300) + "..." : call));
        }
        // Unlike toasts and calls, every map's markers are printed on every screen, not just new
        // ones.
        for (List<Marker> markers : Host.markers().values()) {
            System.out.println("map: " + markers.size() + " markers");
            for (Marker m : markers) {
                System.out.println("  marker \"" + m.getTitle() + "\" at " + m.getPosition().latitude + "," + m.getPosition().longitude);
            }
        }
        Host.screenshot(new File("target/screen-" + n + ".png"));
    }
}

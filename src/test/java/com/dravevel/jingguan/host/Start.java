package com.dravevel.jingguan.host;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the program: the backend stand-in, then the launcher activity under Robolectric; prints every
 * window's views and writes target/screen-N.png after the start and after each step.
 * Run: mvn -q test -Dtest=Start [-Dsteps="type:ID=TEXT;click:ID-or-text;tab:N;back;wait:MS;start:CLASS,key=value"]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Host.startBackend();
        Host host = new Host();
        String launcher = System.getProperty("launcher", "com.dravevel.jingguan.mvc.controller.ActivitySplash");
        host.launch((Class<? extends Activity>) Class.forName(launcher));
        host.waitFor(() -> false, 1500);
        host.advance(3000);
        host.waitFor(() -> false, 1500);
        int shot = 0;
        show(host, shot++);
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println(">> " + step);
            String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            switch (verb) {
                case "type": {
                    String[] kv = arg.split("=", 2);
                    ((EditText) Host.find(kv[0])).setText(kv[1]);
                    break;
                }
                case "click": {
                    View v = Host.find(arg);
                    (v != null ? v : Host.findText(arg)).performClick();
                    break;
                }
                case "tab":
                    host.tab(Integer.parseInt(arg));
                    break;
                case "back":
                    host.current().onBackPressed();
                    break;
                case "wait":
                    host.advance(Long.parseLong(arg));
                    break;
                case "start": {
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
            host.waitFor(() -> false, 1500);
            show(host, shot++);
        }
    }

    private static void show(Host host, int n) throws Exception {
        System.out.println("==== screen " + n + ": " + (host.current() == null ? "-" : host.current().getClass().getName()));
        System.out.print(Host.dump());
        Host.screenshot(new File("target/screen-" + n + ".png"));
    }
}

/*
 * Walks the app's start path under Robolectric. The splash leads to LoginActivity, and a manager
 * login yields five tabs whose activities are checked by index. A guard login changes the activity
 * of tab 3. Each of the login form's empty-field and wrong-password checks ends in a toast while
 * LoginActivity stays current.
 */
package com.dravevel.jingguan.mvc.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dravevel.jingguan.host.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: splash, login, the tab shell with each tab's activity, and the login form's own checks. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void splashLeadsToLoginThenEveryTabOfAManager() {
        host.launch(ActivitySplash.class);
        host.advance(3000);
        assertTrue(host.waitForActivity(LoginActivity.class, 5000));
        host.login("admin", "123456");
        // Expected activity for tab indexes 0 to 4 of the admin account, checked by position.
        Class<?>[] tabs = {Activity_Index.class, Activity_Num.class, VideoActivity.class, ElectronActivity.class, MineActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            Activity tab = host.tab(i);
            assertTrue("tab " + i + " is " + tab, tabs[i].isInstance(tab));
            assertTrue(tab.getWindow().getDecorView().isShown());
        }
    }

    @Test
    public void aGuardsPatrolTabIsTheGuardSide() {
        host.login("anbao", "123456");
        assertTrue(host.tab(3) instanceof Activity_ElectronAn);
    }

    @Test
    public void loginRefusesAWrongPasswordAndEmptyFields() {
        host.launch(LoginActivity.class);
        // The empty-field toasts are read at once without waiting, while the wrong password below
        // needs a wait of up to 10000 ms for its reply.
        Host.find("denglu").performClick();
        assertEquals("用户名不能为空", Host.toast());

        ((android.widget.EditText) Host.find("ac_login_et_user")).setText("admin");
        Host.find("denglu").performClick();
        assertEquals("密码不能为空", Host.toast());

        ((android.widget.EditText) Host.find("ac_login_et_mima")).setText("wrong");
        Host.find("denglu").performClick();
        assertTrue(host.waitFor(() -> "用户名或密码错误！".equals(Host.toast()), 10000));
        assertTrue(host.current() instanceof LoginActivity);
    }
}

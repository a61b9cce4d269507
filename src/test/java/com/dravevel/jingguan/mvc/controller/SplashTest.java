/*
 * Runs the splash against prepared SpFile contents and checks where it leads. A saved, accepted
 * login fills four SpFile keys with data equal to what IndexDashboardTest.server returns, then
 * reaches MainActivity. A real login keeps a password that is not the typed one, yet a later
 * splash still gets in with it. A refused saved password ends at LoginActivity.
 */
package com.dravevel.jingguan.mvc.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.MainActivity;
import com.dravevel.jingguan.host.Host;
import com.dravevel.jingguan.utils.MD5Encrypt;
import com.dravevel.jingguan.utils.SpFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The splash: prefetch into SpFile and the auto-login with the saved account. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Rule
    public final Host host = new Host();

    /** What a former login left in SpFile: the password as the server takes it. */
    private static void saved(String pwd) {
        SpFile.putString("id", "1");
        SpFile.putString("permission", "1");
        SpFile.putString("account", "admin");
        SpFile.putString("pwd", pwd);
    }

    @Test
    public void aSavedLoginPrefetchesAndLogsInAgain() throws Exception {
        saved(MD5Encrypt.MD5LowerEncode("123456"));
        host.launch(ActivitySplash.class);
        String[] keys = {"AddressBook", "VideoMapListSize", "anBaoBottomType", "managePeopleselected"};
        // Polls until all four keys are non-empty; this relies on SpFile.getString returning an
        // empty string rather than null for a key not yet written.
        assertTrue(host.waitFor(() -> {
            for (String k : keys) {
                if (SpFile.getString(k).isEmpty()) {
                    return false;
                }
            }
            return true;
        }, 10000));
        // The JSON keys are compared as parsed objects, not as text; VideoMapListSize holds only
        // the total field of the camera answer.
        assertEquals(IndexDashboardTest.server("CONTACT_URL", ""), JSONObject.parseObject(SpFile.getString("AddressBook")));
        assertEquals(IndexDashboardTest.server("VideoUrl", "").getJSONObject("datas").getString("total"), SpFile.getString("VideoMapListSize"));
        assertEquals(IndexDashboardTest.server("ElectronAnBaoTypeUrl", ""), JSONObject.parseObject(SpFile.getString("anBaoBottomType")));
        assertEquals(IndexDashboardTest.server("ElectronManagePeopleListUrl", ""), JSONObject.parseObject(SpFile.getString("managePeopleselected")));
        host.advance(3000);
        assertTrue(host.waitForActivity(MainActivity.class, 10000));
    }

    @Test
    public void aLoginSendsThePasswordInABodyKeepsNoPlainCopyAndTheSplashLogsInWithWhatItKept() {
        // System.out is redirected only around the login and put back in finally, so a failing
        // login does not leave output captured.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream(); // the stand-in prints each request
        System.setOut(new PrintStream(log, true));
        try {
            host.login("admin", "123456");
        } finally {
            System.setOut(out);
        }
        assertTrue(log.toString(), log.toString().contains("POST /api/LOGIN_URL"));
        // The kept pwd must differ from the typed 123456, yet the relaunched splash below must
        // still log in with it.
        assertNotEquals("123456", SpFile.getString("pwd"));
        host.close();
        host.launch(ActivitySplash.class);
        host.advance(3000);
        assertTrue(host.waitForActivity(MainActivity.class, 10000));
    }

    @Test
    public void aSavedPasswordNoLongerAcceptedLeadsToLogin() {
        saved("654321");
        host.launch(ActivitySplash.class);
        host.advance(3000);
        assertTrue(host.waitForActivity(LoginActivity.class, 10000));
    }
}

/*
 * Robolectric tests that log in through the Host rule and drive MainActivity's tabs, back key,
 * unread badge and update dialog, checking results against the backend the rule starts. Host
 * creates started activities and services only when idling, so the tests poll with ten-second
 * waitFor calls rather than asserting right after a click.
 */
package com.dravevel.jingguan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dravevel.jingguan.host.Host;
import com.dravevel.jingguan.mvc.controller.Activity_Index;
import static com.dravevel.jingguan.mvc.controller.IndexDashboardTest.server;
import static com.dravevel.jingguan.mvc.controller.IndexDashboardTest.unread;
import com.dravevel.jingguan.mvc.controller.Activity_Num;
import com.dravevel.jingguan.mvc.controller.MessageDetailsActivity;
import com.dravevel.jingguan.utils.ActivityUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The tab shell (MainActivity): tabs, the unread badge, the switch to statistics, leaving, and the update check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Starts the backend before each test and destroys the test's activities after it.
     */
    @Rule
    public final Host host = new Host();

    /**
     * Reads the whole body at a URL; used to fetch the apk the server offers.
     */
    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * A hidden badge reads as "", so a test expecting "0" would never match it.
     */
    private static String badge(MainActivity main) {
        TextView red = (TextView) main.findViewById(R.id.main_red_tv);
        return red.isShown() ? red.getText().toString() : "";
    }

    @Test
    public void managerTabsSwitchToStatisticsAndBackTwiceLeaves() throws Exception {
        MainActivity main = (MainActivity) host.login("admin", "123456");
        assertTrue(Host.find("rb_tabmain_02") != null);
        int unread = unread("1");
        assertTrue(host.waitFor(() -> String.valueOf(unread).equals(badge(main)), 10000));

        // the home page's 数字景区 row posts "mainactivity"
        Activity_Index index = (Activity_Index) host.tab(0);
        index.findViewById(R.id.ac_index_comtv).performClick();
        host.idle();
        // Tapping the home row must switch the shell to the Activity_Num tab and check its radio
        // button.
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof Activity_Num);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_tabmain_02)).isChecked());

        // The same down event is sent twice: the first only shows the exit toast, the second
        // finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出!", Host.toast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void badgeFollowsAReadNotice() throws Exception {
        MainActivity main = (MainActivity) host.login("liujun", "123456");
        int before = unread("5");
        assertTrue(host.waitFor(() -> String.valueOf(before).equals(badge(main)), 10000));
        // Takes the first unread notice of staff id 5 from the backend, the same id whose count
        // set the badge.
        String noticeId = server("NOTICE_LIST_URL", "dutypersonnelId=5").getJSONObject("datas").getJSONArray("unRead")
                .getJSONObject(0).getString("id");
        Bundle bundle = new Bundle();
        bundle.putString("noticeId", noticeId);
        // Opens the notice details the way the app does, with noticeId in the bundle.
        ActivityUtils.hrefActivity(main, new MessageDetailsActivity(), bundle);
        host.idle();
        Activity detail = host.current();
        // Waits until the details title has text, meaning the notice has loaded.
        assertTrue(host.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_message_details_title)).length() > 0, 10000));
        detail.finish();
        host.idle();
        // After the details page closes, the badge must drop by one, e.g. 3 becomes "2".
        assertTrue(host.waitFor(() -> String.valueOf(before - 1).equals(badge(main)), 10000));
    }

    @Test
    public void aNewerVersionOffersTheDialogWhoseConfirmDownloads() throws Exception {
        host.login("admin", "123456");
        // Waits for the confirm button, not just any dialog, so another dialog can't be mistaken
        // for the update one.
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.z_system_dialog_btn_dialog_sure) != null, 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("系统更新", ((TextView) dialog.findViewById(R.id.z_system_dialog_tv_dialog_title)).getText().toString());
        dialog.findViewById(R.id.z_system_dialog_btn_dialog_sure).performClick();
        assertFalse(dialog.isShowing());

        // the host starts UpdateService as a phone would: it downloads the offered apk and asks the installer
        assertTrue(host.waitFor(() -> !host.startedOutside().isEmpty(), 10000));
        Intent install = host.startedOutside().get(0);
        // The apk sits in the files dir under the name that ends the install Uri.
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), install.getData().getLastPathSegment());
        assertArrayEquals(get(System.getProperty("jingguan.server") + "files/app.apk"), Files.readAllBytes(apk.toPath()));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The Uri must come from the app's file provider and grant the installer read access.
        assertEquals("content://com.dravevel.jingguan.fileprovider/files/" + apk.getName(), Uri.decode(install.getData().toString()));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void theNewestVersionIsUpToDate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the installed versionName to "1.1"; the test expects this to count as newest,
        // giving the toast and no update dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
        host.login("admin", "123456");
        assertTrue(host.waitFor(() -> "已是最新版本！".equals(Host.toast()), 10000));
        assertNull(Host.find("z_system_dialog_btn_dialog_sure"));
    }
}

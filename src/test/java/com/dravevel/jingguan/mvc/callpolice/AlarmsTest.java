/*
 * Each test logs in and opens the alarm list by a different path: the home shortcut in one, a tap
 * on a big-map marker in the other. The rows, a pull-to-refresh and the storage permission asked
 * before a photo preview are checked against the stub data. Granting the permission opens the
 * preview; denying it shows a toast and leaves the list on top.
 */
package com.dravevel.jingguan.mvc.callpolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.host.Host;
import com.dravevel.jingguan.mvc.index.bigmap.view.IndexBigMapActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The boundary-alarm list: reached from the home shortcut and a big-map marker, refreshed by a pull, a photo previewed. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    /**
     * As a JUnit rule, Host gives each test a fresh instance.
     */
    @Rule
    public final Host host = new Host();

    @Test
    public void alarmsShowRefreshAndAPhotoOpensOnceStorageIsGranted() {
        host.login("admin", "123456");
        host.tab(0);
        Host.find("tv_index_police").performClick();
        assertTrue(host.waitForActivity(Activity_CallPolice_List.class, 10000));
        Activity_CallPolice_List list = (Activity_CallPolice_List) host.current();
        RecyclerView rv = (RecyclerView) Host.find("ac_callpolice_list_recyview");
        // Both parts must hold before row 0 is read: all three items in the adapter and at least
        // one row laid out.
        assertTrue(host.waitFor(() -> rv.getAdapter().getItemCount() == 3 && rv.getChildCount() > 0, 10000));
        View first = rv.getChildAt(0);
        assertEquals("湖心岛东岸", text(first, R.id.ac_crollpolicelist_name));
        assertEquals("越界报警", text(first, R.id.ac_crollpolicelist_tv_content));
        // The row's time has to begin with today's ISO date, so this check follows the day the
        // test runs.
        assertTrue(text(first, R.id.ac_crollpolicelist_tv_time).startsWith(java.time.LocalDate.now().toString()));

        BGARefreshLayout refresh = (BGARefreshLayout) Host.find("ac_callpolice_list_bgalayout");
        // beginRefreshing sets REFRESHING at once. The wait for IDLE checks that the reload ends
        // the refresh, and the next line checks that the count stays at three.
        refresh.beginRefreshing();
        assertEquals(BGARefreshLayout.RefreshStatus.REFRESHING, refresh.getCurrentRefreshStatus());
        assertTrue(host.waitFor(() -> refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE, 10000));
        assertEquals(3, rv.getAdapter().getItemCount());

        host.tap(rv.getChildAt(0).findViewById(R.id.npl_item_moment_photos));
        // Tapping the photos asks for storage first; the preview opens only after the answer.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(list).getLastRequestedPermission().requestedPermissions[0]);
        host.answerPermissions(true);
        Activity shown = host.current();
        assertTrue(shown instanceof BGAPhotoPreviewActivity);
        assertTrue(shown.getIntent().getStringExtra("EXTRA_PHOTO_PATH").endsWith("files/alarm1.png"));
        assertTrue(shown.getWindow().getDecorView().isShown());
    }

    @Test
    public void aBigMapMarkerAndADeniedStorageRequestKeepTheList() {
        host.login("admin", "123456");
        host.tab(0);
        Host.find("activity_index_joinBigmap").performClick();
        assertTrue(host.waitForActivity(IndexBigMapActivity.class, 10000));
        // Waits until some map has exactly three markers before tapping one by its title.
        assertTrue(host.waitFor(() -> Host.markers().values().stream().anyMatch(m -> m.size() == 3), 10000));
        host.marker("1");
        assertTrue(host.waitForActivity(Activity_CallPolice_List.class, 10000));
        Activity_CallPolice_List list = (Activity_CallPolice_List) host.current();
        RecyclerView rv = (RecyclerView) Host.find("ac_callpolice_list_recyview");
        // More than one child is required because row 1, not row 0, is tapped next.
        assertTrue(host.waitFor(() -> rv.getAdapter().getItemCount() == 3 && rv.getChildCount() > 1, 10000));
        host.tap(rv.getChildAt(1).findViewById(R.id.npl_item_moment_photos));
        // On denial the list has to remain the current activity, and the toast must give the
        // message.
        host.answerPermissions(false);
        assertEquals("您拒绝了「图片预览」所需要的相关权限!", Host.toast());
        assertTrue(host.current() == list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

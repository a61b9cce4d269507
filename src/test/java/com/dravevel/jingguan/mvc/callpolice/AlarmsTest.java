package com.dravevel.jingguan.mvc.callpolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGAImageView;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.host.Host;
import com.dravevel.jingguan.mvc.index.bigmap.view.IndexBigMapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The boundary-alarm list: reached from the home shortcut and a big-map marker, refreshed by a pull, a photo previewed. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.startBackend();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void alarmsShowRefreshAndAPhotoOpensOnceStorageIsGranted() {
        host.login("admin", "123456");
        host.tab(0);
        Host.find("tv_index_police").performClick();
        assertTrue(host.waitForActivity(Activity_CallPolice_List.class, 10000));
        Activity_CallPolice_List list = (Activity_CallPolice_List) host.current();
        RecyclerView rv = (RecyclerView) Host.find("ac_callpolice_list_recyview");
        assertTrue(host.waitFor(() -> rv.getAdapter().getItemCount() == 3 && rv.getChildCount() > 0, 10000));
        View first = rv.getChildAt(0);
        assertEquals("湖心岛东岸", text(first, R.id.ac_crollpolicelist_name));
        assertEquals("越界报警", text(first, R.id.ac_crollpolicelist_tv_content));
        assertTrue(text(first, R.id.ac_crollpolicelist_tv_time).startsWith(java.time.LocalDate.now().toString()));

        BGARefreshLayout refresh = (BGARefreshLayout) Host.find("ac_callpolice_list_bgalayout");
        refresh.beginRefreshing();
        assertEquals(BGARefreshLayout.RefreshStatus.REFRESHING, refresh.getCurrentRefreshStatus());
        assertTrue(host.waitFor(() -> refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE, 10000));
        assertEquals(3, rv.getAdapter().getItemCount());

        photo(rv.getChildAt(0)).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(list).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.onRequestPermissionsResult(shadowOf(list).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BGAPhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringExtra("EXTRA_PHOTO_PATH").endsWith("files/alarm1.png"));
        Activity shown = host.launch(BGAPhotoPreviewActivity.class, preview);
        assertTrue(shown.getWindow().getDecorView().isShown());
    }

    @Test
    public void aBigMapMarkerAndADeniedStorageRequestKeepTheList() {
        host.login("admin", "123456");
        host.tab(0);
        Host.find("activity_index_joinBigmap").performClick();
        assertTrue(host.waitForActivity(IndexBigMapActivity.class, 10000));
        ((IndexBigMapActivity) host.current()).onMarkerClick(null);
        assertTrue(host.waitForActivity(Activity_CallPolice_List.class, 10000));
        Activity_CallPolice_List list = (Activity_CallPolice_List) host.current();
        RecyclerView rv = (RecyclerView) Host.find("ac_callpolice_list_recyview");
        assertTrue(host.waitFor(() -> rv.getAdapter().getItemCount() == 3 && rv.getChildCount() > 1, 10000));
        photo(rv.getChildAt(1)).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        list.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("您拒绝了「图片预览」所需要的相关权限!", Host.toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The shown photo of a row's BGANinePhotoLayout. */
    private static View photo(View row) {
        ViewGroup photos = row.findViewById(R.id.npl_item_moment_photos);
        for (int i = 0; i < photos.getChildCount(); i++) {
            if (photos.getChildAt(i) instanceof BGAImageView && photos.getChildAt(i).isShown()) {
                return photos.getChildAt(i);
            }
        }
        throw new AssertionError("no photo shown");
    }
}

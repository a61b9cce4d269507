/*
 * Opens the big map from the index tab and checks it against the IndexMapUrl answer. Once every
 * point has arrived and the loading dialog is closed, each point must have one marker on the
 * recorded map. Clicking a marker must be consumed and must start Activity_CallPolice_List. With
 * no active network the screen must toast, keep no points and leave no dialog showing.
 */
package com.dravevel.jingguan.mvc.index.bigmap.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.amap.api.maps.model.Marker;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.host.Host;
import com.dravevel.jingguan.host.HostShadows;
import com.dravevel.jingguan.mvc.callpolice.Activity_CallPolice_List;
import com.dravevel.jingguan.mvc.controller.Activity_Index;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The big map: the map points as markers, a marker opens the alarm list. */
@RunWith(RobolectricTestRunner.class)
public class IndexBigMapActivityTest {
    @Rule
    public final Host host = new Host();

    /**
     * Reads the private mLoadingDialog; a dialog that was never created counts as not loading, the
     * same as a dismissed one.
     */
    private static boolean loading(IndexBigMapActivity map) {
        ProgressDialog d = ReflectionHelpers.getField(map, "mLoadingDialog");
        return d != null && d.isShowing();
    }

    @Test
    public void thePointsAreMarkersAndAMarkerOpensTheAlarmList() throws Exception {
        host.login("admin", "123456");
        Activity_Index index = (Activity_Index) host.tab(0);
        index.findViewById(R.id.activity_index_joinBigmap).performClick();
        host.idle();
        IndexBigMapActivity map = (IndexBigMapActivity) host.current();
        int points = com.dravevel.jingguan.mvc.controller.IndexDashboardTest.server("IndexMapUrl", "").getJSONArray("datas").size();
        // Markers are read only after both the full point count and a closed dialog, so the count
        // below sees the finished load.
        assertTrue(host.waitFor(() -> map.points.size() == points && !loading(map), 10000));

        List<Marker> markers = HostShadows.RecordingAMap.markers(ReflectionHelpers.getField(map, "aMap"));
        assertEquals(points, markers.size());
        assertTrue(map.onMarkerClick(markers.get(0)));
        assertEquals(Activity_CallPolice_List.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineTheDialogClosesWithoutMarkers() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Robolectric's ConnectivityManager report no connection
        // before the screen starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        IndexBigMapActivity map = host.launch(IndexBigMapActivity.class);
        assertEquals("请检查网络", Host.toast());
        assertEquals(0, map.points.size());
        assertFalse(loading(map));
    }
}

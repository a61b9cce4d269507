/*
 * Exercises the video tab after an admin login. On the list page every row must load its picture
 * before a row's play icon is tapped, and on the map page the recorded markers are counted and
 * tapped. The player activity is driven by firing the VideoView's listeners by hand. Camera
 * addresses come from address, the photo viewer is checked with loaded, and row finds a list row
 * by its name.
 */
package com.dravevel.jingguan.mvc.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.amap.api.maps.AMap;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.host.Host;
import com.dravevel.jingguan.host.HostShadows;
import com.dravevel.jingguan.mvc.controller.fragment.Fragment_Video_Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

/** The video tab (camera map and list), the player they open, and the photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void cameraListShowsTheCamerasAndTheirPlayIconOpensThePlayer() throws Exception {
        host.launch(ActivitySplash.class);
        host.advance(3000);
        assertTrue(host.waitForActivity(LoginActivity.class, 5000));
        host.login("admin", "123456");
        assertTrue(host.tab(2) instanceof VideoActivity);
        // The title's count of 4 is the number of rows the wait below requires.
        assertEquals("监控列表•4个", text("tv_title"));
        Host.find("top_rg_b").performClick();
        assertEquals("列表•4个", text("top_rg_b"));
        // Pressing the list button must also move the pager to page 1, the list page.
        assertEquals(1, ((ViewPager) Host.find("ac_video_viewpager")).getCurrentItem());
        RecyclerView list = (RecyclerView) Host.find("rv_recyclerview_data");
        // the list shows its answer after a 1 s delay (ThreadUtil.runInUIThread)
        assertTrue(host.waitFor(() -> {
            // Each poll moves the host on by 100 ms, so the 1 s delay passes within about ten
            // polls; the wait ends only with 4 rows that all show a fetched picture.
            host.advance(100);
            boolean all = list.getChildCount() == 4;
            for (int i = 0; i < list.getChildCount(); i++) {
                all &= loaded(list.getChildAt(i).findViewById(R.id.iv));
            }
            return all;
        }, 10000));

        // The play icon of 湖心岛 gives a toast and opens nothing, while that of 东门广场 opens the
        // player with address(0).
        row(list, "湖心岛").findViewById(R.id.iv_palyer).performClick();
        assertEquals("视屏暂未开放", Host.toast());
        row(list, "东门广场").findViewById(R.id.iv_palyer).performClick();
        host.idle();
        assertTrue(host.current() instanceof VitamioVideoPlayer);
        assertEquals(address(0), shadowOf((VideoView) Host.find("surface_view")).getVideoPath());
    }

    @Test
    public void mapPageMarkersOpenThePlayerAndAnEmptyAddressLeavesIt() throws Exception {
        host.login("admin", "123456");
        FragmentActivity video = (FragmentActivity) host.tab(2);
        ViewPager pager = (ViewPager) Host.find("ac_video_viewpager");
        Host.find("top_rg_b").performClick();
        Host.find("top_rg_a").performClick();
        assertEquals(0, pager.getCurrentItem());
        // The adapter is expected to hand back the fragment already at position 0; its private
        // aMap field is read so that the markers recorded on it can be counted.
        assertTrue(((Fragment) pager.getAdapter().instantiateItem(pager, 0)) instanceof Fragment_Video_Map);
        AMap map = ReflectionHelpers.getField(pager.getAdapter().instantiateItem(pager, 0), "aMap");
        // the seed's 北门停车场 has a latitude but no longitude: it gets no marker, and the page says so
        assertTrue(host.waitFor(() -> HostShadows.RecordingAMap.markers(map).size() == 3, 10000));
        assertEquals("无法获取经纬度无法定位", Host.toast());

        // Tapping the marker whose address is address(1) must open the player with exactly that
        // path.
        host.marker(address(1));
        assertTrue(host.current() instanceof VitamioVideoPlayer);
        assertEquals(address(1), shadowOf((VideoView) Host.find("surface_view")).getVideoPath());
        // The count is taken before the player finishes, so the wait counts only the toasts that
        // come after returning.
        int toasts = ShadowToast.shownToastCount();
        host.current().finish();
        // the redraw on return and the reload's answer each skip 北门停车场 with that toast
        assertTrue(host.waitFor(() -> ShadowToast.shownToastCount() >= toasts + 2, 10000));

        host.marker("");
        assertTrue(ShadowToast.showedToast("播放地址无效，暂无法观看")); // the map's redraw on return toasts after it
        // After the empty address no player opens, and the tab's parent activity is current again.
        assertTrue(host.current() == video.getParent());
    }

    @Test
    public void playerReportsPreparingBufferingAndErrors() throws Exception {
        VitamioVideoPlayer player = host.launch(VitamioVideoPlayer.class,
                new Intent(RuntimeEnvironment.getApplication(), VitamioVideoPlayer.class).putExtra("VideoUrl", address(0)));
        VideoView view = (VideoView) Host.find("surface_view");
        ShadowVideoView shadow = shadowOf(view);
        // A bare MediaPlayer only serves as the argument for the listeners fired by hand; nothing
        // is played.
        MediaPlayer mp = new MediaPlayer();
        shadow.getOnPreparedListener().onPrepared(mp);
        assertTrue(view.isPlaying());
        assertNull(Host.find("iv_video_loading"));

        // getDeclaredField reads the field declared on android.widget.VideoView itself, while
        // ReflectionHelpers below looks up the same name from the view's runtime class, so the two
        // can be different listeners.
        Field f = VideoView.class.getDeclaredField("mOnInfoListener");
        f.setAccessible(true);
        MediaPlayer.OnInfoListener info = (MediaPlayer.OnInfoListener) f.get(view);
        info.onInfo(mp, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        assertTrue(Host.find("iv_video_loading") != null && !view.isPlaying());
        io.vov.vitamio.MediaPlayer.OnInfoListener own = ReflectionHelpers.getField(view, "mOnInfoListener"); // the one VitamioVideoPlayer sets
        // A rate of 128 must show as 128kb/s followed by two spaces.
        own.onInfo(new io.vov.vitamio.MediaPlayer(mp), io.vov.vitamio.MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED, 128);
        assertEquals("128kb/s  ", text("download_rate"));
        info.onInfo(mp, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertTrue(Host.find("iv_video_loading") == null && view.isPlaying());
        // 31000 ms after playback started the player is still open, whereas the second player,
        // never prepared, must stay open at 29000 ms and be finishing by 31000 ms, so its limit
        // lies between 29 and 31 seconds.
        host.advance(31000);
        assertTrue(!player.isFinishing());

        shadow.getOnErrorListener().onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals("对不起，该监控暂时无法播放", Host.toast());
        assertTrue(player.isFinishing());

        VitamioVideoPlayer stuck = host.launch(VitamioVideoPlayer.class,
                new Intent(RuntimeEnvironment.getApplication(), VitamioVideoPlayer.class).putExtra("VideoUrl", address(0)));
        host.advance(29000);
        assertTrue(!stuck.isFinishing());
        host.advance(2000);
        assertTrue(stuck.isFinishing());
    }

    @Test
    public void photoViewerShowsThePictureAndATapClosesIt() {
        // The URL is the jingguan.server property with files/alarm1.png appended directly, so the
        // property must end with a slash.
        PhotoLookActivity look = host.launch(PhotoLookActivity.class, new Intent(RuntimeEnvironment.getApplication(), PhotoLookActivity.class)
                .putExtra("ImgUrl", System.getProperty("jingguan.server") + "files/alarm1.png"));
        ImageView photo = (ImageView) Host.find("iv_photo");
        assertTrue(host.waitFor(() -> loaded(photo), 10000));
        photo.performClick();
        assertTrue(look.isFinishing());
    }

    /** Whether Glide has put the fetched picture (not its placeholder or error icon) into the view. */
    private static boolean loaded(View iv) {
        Drawable d = ((ImageView) iv).getDrawable();
        // Glide may set a TransitionDrawable that fades from the placeholder; its layer 1 is the
        // picture being faded in.
        if (d instanceof TransitionDrawable) {
            d = ((TransitionDrawable) d).getDrawable(1);
        }
        return d instanceof GlideBitmapDrawable;
    }

    private static View row(RecyclerView list, String name) {
        // Only rows currently attached as children are searched, and the name must equal the row's
        // tv text exactly.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The address that the stand-in's camera list gives its camera in this row (0: 东门广场, 1: 游客中心). */
    private static String address(int row) throws Exception {
        return IndexDashboardTest.server("VideoUrl", "").getJSONObject("datas").getJSONArray("rows").getJSONObject(row).getString("url");
    }

    private static String text(String id) {
        return ((TextView) Host.find(id)).getText().toString();
    }
}

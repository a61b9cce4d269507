/*
 * Robolectric tests that log in as the guard "anbao" and drive the patrol screens: the home tab's
 * route map and task list, an event report with camera and album photos, his own event list with
 * its filters, the route big map, and a report's refusals. AMap draws nothing here, so two shadows
 * catch AMap.addPolyline and BitmapDescriptorFactory.fromView. They append each argument to the
 * static lists lines and icons, then call the real method through a @Direct reflector. Tests clear
 * those lists right before the step they check and read them afterwards. guardHome is the shared
 * start for most tests, and the report test also reads the server named by the jingguan.server
 * system property to confirm what was stored.
 */
package com.dravevel.jingguan.mvc.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.host.Host;
import com.dravevel.jingguan.host.HostShadows;
import com.dravevel.jingguan.mvc.electron.an.eleanbigmap.view.Electron_An_BigMapActivity;
import com.dravevel.jingguan.weight.imgselect.MultiImageSelectorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The guard's patrol side: home, report with photos, own event list, route big map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GuardPatrolTest.MapRecorder.class, GuardPatrolTest.IconRecorder.class})
public class GuardPatrolTest {
    /** AMap draws nothing under Robolectric: these record the lines and marker views it is handed. */
    static final List<PolylineOptions> lines = new ArrayList<>();
    // These are static because Robolectric creates the shadow instances itself, and this is how
    // those instances reach the lists that the tests read.
    static final List<View> icons = new ArrayList<>();

    // isInAndroidSdk = false tells Robolectric that AMap comes from a library and not from the
    // Android SDK, so it shadows that class as well.
    @Implements(value = AMap.class, isInAndroidSdk = false)
    public static class MapRecorder {
        /**
         * This is the AMap being shadowed, and the call-through needs it to reach the original
         * method on the same map.
         */
        @RealObject AMap real;

        @Implementation
        public final Polyline addPolyline(PolylineOptions o) {
            // The options are recorded first and the real Polyline is still returned, so the
            // screen keeps whatever it does with the line it gets back.
            lines.add(o);
            return reflector(MapReflector.class, real).addPolyline(o);
        }
    }

    // @Direct runs the original addPolyline body instead of going back through MapRecorder, which
    // would otherwise call itself without end.
    @ForType(AMap.class)
    interface MapReflector {
        @Direct
        Polyline addPolyline(PolylineOptions o);
    }

    // This works like MapRecorder but for the static fromView, which turns each marker's view into
    // an icon. The recorded views are what markers() inspects.
    @Implements(value = BitmapDescriptorFactory.class, isInAndroidSdk = false)
    public static class IconRecorder {
        @Implementation
        public static BitmapDescriptor fromView(View v) {
            icons.add(v);
            return reflector(IconReflector.class).fromView(v);
        }
    }

    @ForType(BitmapDescriptorFactory.class)
    interface IconReflector {
        @Static
        @Direct
        BitmapDescriptor fromView(View v);
    }

    @Rule
    public final Host host = new Host();

    /** Logs in as the guard anbao and opens the patrol tab once its route and tasks have come. */
    private Activity guardHome() {
        // The splash screen waits before moving on, so the clock is advanced 3000 ms to let it
        // hand over.
        host.launch(ActivitySplash.class);
        host.advance(3000);
        // Logging in before "anBaoBottomType" is stored would leave the report screen without
        // event types. The wait gives this up to 10 s.
        assertTrue(host.waitFor(() -> host.current() instanceof LoginActivity
                && !com.dravevel.jingguan.utils.SpFile.getString("anBaoBottomType").isEmpty(), 10000));
        host.login("anbao", "123456");
        // The recorders are cleared after login, so they hold only what the patrol tab draws from
        // here on.
        lines.clear();
        icons.clear();
        Activity an = host.tab(3);
        RecyclerView rv = an.findViewById(R.id.ac_electron_an_rv);
        // The tab is ready once the route line has been drawn and the list shows exactly three
        // task rows.
        assertTrue(host.waitFor(() -> !lines.isEmpty() && rv.getAdapter() != null && rv.getChildCount() == 3, 10000));
        return an;
    }

    // The resource id is turned back into its entry name and looked up with Host.find, so the view
    // comes from whatever screen Host.find searches, not from a given activity. If Host.find
    // returns null, this throws a NullPointerException.
    private static String text(int id) {
        return ((TextView) Host.find(org.robolectric.RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id))).getText().toString();
    }

    private static List<String> texts(View root, int id) {
        List<String> r = new ArrayList<>();
        collect(root, id, r);
        return r;
    }

    // The walk is depth-first in layout order, so the strings come out in the order the rows are
    // laid out. Views that are not shown are skipped, so recycled or hidden rows do not count.
    // Every match must be a TextView.
    private static void collect(View v, int id, List<String> r) {
        if (v.getId() == id && v.isShown()) {
            r.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), id, r);
            }
        }
    }

    /** Each marker view's stop name, with "blue" or "orange" for its icon. */
    private static List<String> markers() {
        List<String> r = new ArrayList<>();
        for (View v : icons) {
            if (v.findViewById(R.id.item_map_imgan) == null) {
                continue; // a marker of the home map that loaded late, not a stop of the route
            }
            // getCreatedFromResId gives the drawable's source resource. Only site_blue counts as
            // blue; any other resource is reported as orange.
            int res = shadowOf(((ImageView) v.findViewById(R.id.item_map_imgan)).getDrawable()).getCreatedFromResId();
            r.add(((TextView) v.findViewById(R.id.item_index_tvan)).getText() + (res == R.mipmap.site_blue ? " blue" : " orange"));
        }
        return r;
    }

    // idle runs the main looper's pending work, so whatever the click started (a new screen, a
    // redraw) has settled before the next assertion.
    private void clickThenWait(View v) {
        v.performClick();
        host.idle();
    }

    private static String get(String path) throws Exception {
        // The path is joined directly onto the property, so the property has to end with a slash.
        try (InputStream in = new URL(System.getProperty("jingguan.server") + path).openStream()) {
            return new String(readAll(in), "UTF-8");
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[8192];
        // The loop copies in chunks of 8192 bytes and stops when read returns -1 at the end of the
        // stream.
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    // The month is shifted by add and formatted as "yyyy-MM". Calendar.add carries across years:
    // add = 1 in December yields January of the next year.
    private static String month(int add) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, add);
        return new SimpleDateFormat("yyyy-MM").format(c.getTime());
    }

    @Test
    public void guardHomeShowsHisRouteTasksStatisticsAndOpensItsScreens() {
        Activity an = guardHome();
        // today's route of anbao: 东门岗亭 passed, so blue; the line joins the three stops
        assertEquals("东线巡逻", text(R.id.text_luname));
        assertEquals(Arrays.asList("东门岗亭 blue", "游客中心 orange", "古塔 orange"), markers());
        // One point per stop, three in all.
        assertEquals(3, lines.get(0).getPoints().size());
        // his tasks of the last seven days, newest first; a group opens to its stops
        RecyclerView rv = an.findViewById(R.id.ac_electron_an_rv);
        // The rows are read in layout order, and the first row is the group that gets clicked
        // next.
        assertEquals(Arrays.asList("东线巡逻", "西线巡逻", "东线巡逻"), texts(rv, R.id.an_content));
        clickThenWait(rv.getChildAt(0));
        assertTrue(host.waitFor(() -> texts(rv, R.id.xian_namea).contains("东门岗亭-->游客中心-->古塔"), 5000));
        // the statistics page gets his task figures once it has loaded
        WebView web = an.findViewById(R.id.webView_ele_an);
        // page() is the page first loaded into the view. The later javascript: calls go through
        // loadUrl and show up as the last loaded URL.
        assertEquals("file:///android_asset/statistics.html", ((HostShadows.LoadingWebView) Shadow.extract(web)).page());
        assertTrue(host.waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:setData({"), 10000));
        // "total":3 matches the three task rows.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"total\":3"));
        // plan and track redraw the route in yellow and blue
        clickThenWait(an.findViewById(R.id.elean_rb2));
        // Each redraw appends to lines, so the last entry is the newest. The colours are ARGB:
        // 0xff0000ff is opaque blue and 0xffffff00 is opaque yellow.
        assertEquals(0xff0000ff, lines.get(lines.size() - 1).getColor());
        clickThenWait(an.findViewById(R.id.elean_rb1));
        assertEquals(0xffffff00, lines.get(lines.size() - 1).getColor());
        // the phone and event-list bars
        clickThenWait(an.findViewById(R.id.tv_phone_));
        assertTrue(host.current() instanceof Activity_Mine_Phone);
        // Idling after finish brings the home tab back to the front, so the next click lands on
        // it.
        host.current().finish();
        host.idle();
        clickThenWait(an.findViewById(R.id.tv_shijian_list));
        assertTrue(host.current() instanceof Activity_Electron_Management);
        // The "peopleType" extra decides whose events the list screen asks for.
        assertEquals("anbaoMan", host.current().getIntent().getStringExtra("peopleType"));
    }

    @Test
    public void aReportWithPhotosIsStoredAndShowsInTheGuardsAndTheManagersLists() throws Exception {
        Activity an = guardHome();
        clickThenWait(an.findViewById(R.id.tv_collect_list));
        Activity collect = host.current();
        assertTrue(collect instanceof Activity_Electron_Collect);
        assertEquals("东线巡逻", text(R.id.ac_collect_tv_title));
        assertEquals("东门岗亭-->游客中心-->古塔", text(R.id.tv_content_yan));
        // a stop and a type (the types stored at the start under "anBaoBottomType")
        clickThenWait(Host.find("collect_di"));
        // The choice stays inside the open dialog, so there is no idle until the OK button.
        Host.findText("游客中心").performClick();
        clickThenWait(Host.find("id_btn_date_ok"));
        clickThenWait(Host.find("btn_typeshijian"));
        Host.findText("基础资源").performClick();
        clickThenWait(Host.find("id_btn_date_ok"));
        // The nanoTime suffix makes this run's content unique, so the lookup below finds this
        // report even when earlier runs left others.
        String words = "护栏油漆脱落" + System.nanoTime();
        ((EditText) Host.find("y_et_content_collect")).setText(words);

        // the camera: it writes the photo where it was told and answers OK
        GridView grid = collect.findViewById(R.id.grid_upload_pictures);
        // The first cell opens the photo menu. host.camera then answers the capture request.
        host.tap(grid.getChildAt(0));
        host.tap(Host.find("takePhotoBtn"));
        host.camera();
        // the album: after the read permission is granted, our picker answers with a picture in the app's storage
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Host.find("pickPhotoBtn").performClick();
        // The read permission must have been requested before the album opens. Granting it on the
        // application's shadow makes later permission checks pass.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(collect).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(collect.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The test delivers the permission result itself, with request code 101, which the screen
        // must be waiting for.
        collect.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent picker = shadowOf(collect).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // The screen asks the picker for up to 4 pictures.
        assertEquals(4, picker.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
        // A real PNG is copied from the project resources into the app's own pictures folder under
        // a unique name, so the returned path points to a readable file.
        File album = new File(collect.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "album" + System.nanoTime() + ".png");
        Files.copy(Paths.get("src/main/res/mipmap-xhdpi/site.png"), album.toPath());
        shadowOf(collect).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(album.getPath()))));
        host.idle();
        assertEquals(3, grid.getAdapter().getCount());
        // a picture opens in PhotoLookActivity
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        host.idle();
        assertTrue(host.current() instanceof PhotoLookActivity);
        assertEquals(album.getPath(), host.current().getIntent().getStringExtra("ImgUrl"));
        host.current().finish();
        host.idle();

        clickThenWait(Host.find("ac_electron_tv_queding"));
        // The upload of both photos and the text gets up to 15 s, and success means both the toast
        // and the screen closing.
        assertTrue(host.waitFor(() -> "上报成功".equals(Host.toast()) && collect.isFinishing(), 15000));

        // stored: the guard's 已上报 list and the manager's list give the text and both photos' URLs
        JSONObject mine = null;
        // The guard's reported list (status=1) for this month is searched for the row whose
        // content begins with this run's text.
        for (Object o : JSONObject.parseObject(get("api/ElectronAnBaoListUrl?id=2&status=1&type=&time=" + month(0)))
                .getJSONObject("datas").getJSONArray("rows")) {
            if (((JSONObject) o).getString("eventContent").startsWith(words + "$$$")) mine = (JSONObject) o;
        }
        assertNotNull(mine);
        assertEquals("游客中心", mine.getString("eventLocation"));
        assertEquals("0", mine.getString("status"));
        // eventContent is the text, then "$$$", then the photo URLs joined by commas. "$" is
        // special in a regex, so each one is put in a class.
        String[] urls = mine.getString("eventContent").split("[$][$][$]")[1].split(",");
        assertEquals(2, urls.length);
        // Each stored URL must serve a body of at least one byte.
        for (String u : urls) {
            try (InputStream in = new URL(u).openStream()) {
                assertTrue(readAll(in).length > 0);
            }
        }
        // The same content must also appear in the manager's list for the type protalEvent_2, and
        // the text in the list for dutypersonnelId=1.
        assertTrue(get("api/ElectronManageUrl?status=0&type=protalEvent_2&time=" + month(0)).contains(mine.getString("eventContent")));
        assertTrue(get("api/ELECT_LIST_URL?dutypersonnelId=1").contains(words));
    }

    @Test
    public void theGuardsListShowsHisOwnEventsByStatusMonthAndType() {
        guardHome();
        clickThenWait(Host.find("tv_shijian_list"));
        Activity list = host.current();
        RecyclerView rv = list.findViewById(R.id.ac_electron_list_recyview);
        // 已上报: what he reported (event 1), not wangfang's report that he handles (event 2)
        assertTrue(host.waitFor(() -> texts(rv, R.id.ele_tv_content).contains("东门护栏松动"), 10000));
        assertFalse(texts(rv, R.id.ele_tv_content).contains("游客中心有儿童与家人走散"));
        assertEquals("状态-已上报", text(R.id.advice_filter_none));
        assertEquals(month(0), text(R.id.advice_filter_time));
        // 未处理: the event assigned to him
        clickThenWait(Host.find("advice_filter_none"));
        // The second status option is chosen and confirmed with the popup's own OK button.
        Host.find("pop_electron_rb22An").performClick();
        clickThenWait(Host.find("pop_electron_tv_queding2An"));
        assertTrue(host.waitFor(() -> texts(rv, R.id.ele_tv_content).equals(Arrays.asList("游客中心有儿童与家人走散")), 10000));
        assertEquals("未处理", text(R.id.tv_hou));
        // 已处理: none of his, so the word beside the count hides
        clickThenWait(Host.find("advice_filter_none"));
        Host.find("pop_electron_rb32An").performClick();
        clickThenWait(Host.find("pop_electron_tv_queding2An"));
        // Host.find returns null for the hidden word beside the count.
        assertTrue(host.waitFor(() -> Host.find("tv_hou") == null, 10000));
        // 已经上报 asks for the same status as the list's start: label, word and rows of 已上报 again
        clickThenWait(Host.find("advice_filter_none"));
        Host.find("pop_electron_rb12An").performClick();
        clickThenWait(Host.find("pop_electron_tv_queding2An"));
        assertTrue(host.waitFor(() -> texts(rv, R.id.ele_tv_content).contains("东门护栏松动"), 10000));
        assertEquals("状态-已上报", text(R.id.advice_filter_none));
        assertEquals("已上报", text(R.id.tv_hou));
        // type 物品遗失 leaves out event 1 (公共设施), 公共设施 brings it back
        clickThenWait(Host.find("advice_filter_both"));
        Host.findText("物品遗失").performClick();
        clickThenWait(Host.find("pop_electronright_tv_queding2"));
        assertTrue(host.waitFor(() -> !texts(rv, R.id.ele_tv_content).contains("东门护栏松动"), 10000));
        clickThenWait(Host.find("advice_filter_both"));
        Host.findText("公共设施").performClick();
        clickThenWait(Host.find("pop_electronright_tv_queding2"));
        assertTrue(host.waitFor(() -> texts(rv, R.id.ele_tv_content).contains("东门护栏松动"), 10000));
        // next month: none of his events
        clickThenWait(Host.find("advice_filter_time"));
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // The month picker counts from 1 while Calendar.MONTH counts from 0, hence the + 1. The
        // year is taken from the same Calendar, so December rolls over correctly.
        host.pick("date_np_year", next.get(Calendar.YEAR));
        host.pick("date_np_month", next.get(Calendar.MONTH) + 1);
        clickThenWait(Host.find("id_btn_date_ok"));
        // The count "0" shows the next month's query came back empty.
        assertTrue(host.waitFor(() -> "0".equals(text(R.id.ac_electron_list_tvnmu)), 10000));
        assertEquals(month(1), text(R.id.advice_filter_time));
    }

    @Test
    public void theBigMapDrawsTheRouteInTheColourOfThePlanOrTrack() {
        Activity an = guardHome();
        // Each pass picks the radio first, and the big map receives the choice as its "mapType"
        // extra.
        for (String type : new String[]{"track", "plan"}) {
            clickThenWait(an.findViewById(type.equals("track") ? R.id.elean_rb2 : R.id.elean_rb1));
            // The recorders are cleared here, so the assertions below see only what the big map
            // draws.
            lines.clear();
            icons.clear();
            clickThenWait(an.findViewById(R.id.activity_electron_an_imgbtn_JoinBigMap));
            assertTrue(host.current() instanceof Electron_An_BigMapActivity);
            assertEquals(type, host.current().getIntent().getStringExtra("mapType"));
            assertEquals(Arrays.asList("东门岗亭 blue", "游客中心 orange", "古塔 orange"), markers());
            // The big map draws a single line, and its colour follows the same ARGB values as on
            // the home tab.
            assertEquals(1, lines.size());
            assertEquals(3, lines.get(0).getPoints().size());
            assertEquals(type.equals("track") ? 0xff0000ff : 0xffffff00, lines.get(0).getColor());
            // Clearing again before finish means the wait below is met only by the home tab
            // redrawing after the return.
            lines.clear();
            host.current().finish();
            // the guard's home redraws its route on return
            assertTrue(host.waitFor(() -> !lines.isEmpty(), 10000));
        }
    }

    @Test
    public void theReportIsRefusedWithoutStopTypeOrContentOrWithoutATask() {
        Activity an = guardHome();
        clickThenWait(an.findViewById(R.id.tv_collect_list));
        View submit = Host.find("ac_electron_tv_queding");
        // The checks run in the order stop, type, content, and each refusal raises its own toast
        // before the next field is filled.
        submit.performClick();
        assertEquals("请选择时间发生地", Host.toast());
        clickThenWait(Host.find("collect_di"));
        // Confirming without touching the picker keeps its first stop, which is 东门岗亭.
        clickThenWait(Host.find("id_btn_date_ok"));
        assertEquals("东门岗亭", text(R.id.collect_di));
        submit.performClick();
        assertEquals("请选择事件类型", Host.toast());
        clickThenWait(Host.find("btn_typeshijian"));
        Host.findText("其他").performClick();
        clickThenWait(Host.find("id_btn_date_ok"));
        submit.performClick();
        assertEquals("请输入事件内容", Host.toast());
        // The screen staying open shows that nothing was submitted.
        assertFalse(host.current().isFinishing());
        // The session is closed so that a different account can log in.
        host.close();

        // a person with no patrol task (the manager admin) on the same screen
        host.login("admin", "123456");
        // The screen is launched directly for admin, who has no task. The wait for "暂无任务" shows
        // the empty task load has finished before the click.
        Activity none = host.launch(Activity_ElectronAn.class);
        assertTrue(host.waitFor(() -> Host.findText("暂无任务") != null, 10000));
        clickThenWait(none.findViewById(R.id.tv_collect_list));
        assertEquals("你当前没有任务无法上报事件", Host.toast());
        // The refusal leaves admin on the same screen.
        assertTrue(host.current() == none);
    }
}

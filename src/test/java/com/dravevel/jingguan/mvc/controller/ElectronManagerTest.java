/*
 * Exercises the manager's patrol screens end to end under Robolectric, against a live test server
 * whose address comes from the system property jingguan.server. Each test logs in or launches a
 * screen through the Host rule, waits with host.waitFor for asynchronous server data to reach the
 * views, then drives clicks, pickers and dialogs and checks texts, started intents and chart URLs.
 * Tests that need fresh data first create their own events with report and, where needed, assign,
 * both of which call the server's api endpoints directly. The helpers at the bottom find views by
 * resource name, bind RecyclerView rows off screen and turn the picker wheels, so each test reads
 * as a sequence of user actions.
 */
package com.dravevel.jingguan.mvc.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.Marker;
import com.dravevel.jingguan.host.Host;
import com.dravevel.jingguan.host.HostShadows;
import com.dravevel.jingguan.mvc.controller.fragment.Fragment_Electron_Toatal;
import com.dravevel.jingguan.mvc.electron.manage.Electron_Manage_BigMapActivity;
import com.dravevel.jingguan.mvc.electron.manage.Electron_Manage_BigMapActivity2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

/** The manager's patrol jobs (permission "1"): dashboard, today's overview, event list, detail and handling, assigning, big map. */
@RunWith(RobolectricTestRunner.class)
public class ElectronManagerTest {
    /**
     * Deadline format that both the assign helper and the assign screen's expected text use, for
     * example a deadline two days ahead at 09:05 prints as year-month-day then 09:05.
     */
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /**
     * JUnit requires a rule field to be public; the Host instance is created per test, and every
     * test reaches the app through it.
     */
    @Rule
    public final Host host = new Host();

    /**
     * Logs in as admin, opens tab 3 and checks the counts, map markers, person popup, both chart
     * pages and every screen the dashboard opens.
     */
    @Test
    public void dashboardShowsTodayMarkersChartsAndOpensItsScreens() throws Exception {
        host.login("admin", "123456");
        ElectronActivity a = (ElectronActivity) host.tab(3);
        // Waits for the people count to arrive from the server before reading the other counts,
        // which are filled by the same load.
        assertTrue(host.waitFor(() -> "3".equals(text(a, "ac_Electron_tv_people")), 10000));
        assertEquals("3", text(a, "ac_Electron_tv_luxian"));
        assertEquals("2", text(a, "ac_Electron_tv_wei"));
        // The collected count changes as other tests add reports, so only a positive integer
        // without a leading zero is required: "12" passes, "0" does not.
        assertTrue(text(a, "ac_Electron_tv_collect").matches("[1-9]\\d*"));

        // markers, drawn again on coming back to the tab; a tap opens the person, his icons DialogCentre
        assertTrue(host.waitFor(() -> ReflectionHelpers.<List<?>>getField(a, "mPerLocationBeanList").size() == 3, 10000));
        // The list is taken once from the recording map, so the same list can be watched while the
        // tab is left and entered again.
        List<Marker> markers = HostShadows.RecordingAMap.markers(ReflectionHelpers.getField(a, "aMap"));
        host.tab(0);
        host.tab(3);
        // Requires at least three markers and none removed, because leaving and re-entering the
        // tab clears and redraws them.
        assertTrue(host.waitFor(() -> markers.size() >= 3 && markers.stream().noneMatch(Marker::isRemoved), 10000));
        assertEquals(3, markers.size()); // drawn again, once each
        // The second marker belongs to 王芳; the popup shows her name, place and route.
        a.onMarkerClick(markers.get(1));
        assertEquals("王芳", Host.findText("王芳").getText().toString());
        assertEquals("观景台", text(null, "loation_bop"));
        assertEquals("西线巡逻", text(null, "today_xunjianrote"));
        // The phone icon and the message icon open the same centre dialog, told apart by its
        // action word, 呼叫 or 发送.
        Host.find("bpop_img_phone").performClick();
        host.idle();
        assertEquals("呼叫", text(null, "dialog_centre_tv_call"));
        assertEquals("13800000003", text(null, "dialog_centre_tv_phone"));
        Host.find("dialog_centre_tv_cancle").performClick();
        Host.find("bpop_img_Iml").performClick();
        host.idle();
        assertEquals("发送", text(null, "dialog_centre_tv_call"));
        Host.find("dialog_centre_tv_cancle").performClick();

        // the two chart pages: today once loaded, then a picked day
        WebView events = (WebView) a.findViewById(id("webView_ele_event"));
        WebView tasks = (WebView) a.findViewById(id("webView_ele_task"));
        // The charts receive their data inside the loaded URL, so the check searches that URL for
        // a JSON fragment; String.valueOf turns a not yet loaded null into "null" and the wait
        // goes on.
        assertTrue(host.waitFor(() -> String.valueOf(shadowOf(events).getLastLoadedUrl()).contains("\"name\":\"公共设施\""), 10000));
        assertTrue(host.waitFor(() -> String.valueOf(shadowOf(tasks).getLastLoadedUrl()).contains("\"total\":3"), 10000));
        // The server's data gives one 基础资源 event two days ago and one finished task yesterday, so
        // picking those days must change each chart's data.
        LocalDate twoDaysAgo = LocalDate.now().minusDays(2), yesterday = LocalDate.now().minusDays(1);
        pickDate(a.findViewById(id("tv_ele_event_time")), twoDaysAgo);
        assertEquals(twoDaysAgo.toString(), text(a, "tv_ele_event_time"));
        assertTrue(host.waitFor(() -> String.valueOf(shadowOf(events).getLastLoadedUrl()).contains("{\"name\":\"基础资源\",\"value\":1}"), 10000));
        pickDate(a.findViewById(id("tv_ele_task_time")), yesterday);
        assertTrue(host.waitFor(() -> String.valueOf(shadowOf(tasks).getLastLoadedUrl()).contains("\"total\":1,\"finished\":1"), 10000));

        // the blocks and the bars
        String[] blocks = {"activity_electron_ll_people", "activity_electron_ll_luxian", "activity_electron_ll_wei", "activity_electron_ll_collect"};
        // Each of the four blocks starts the same overview screen, with its order in the row as
        // the "page" extra, 0 to 3.
        for (int page = 0; page < 4; page++) {
            a.findViewById(id(blocks[page])).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Activity_Electron_Toatalnew.class.getName(), next.getComponent().getClassName());
            assertEquals(page, next.getIntExtra("page", -1));
        }
        // The list button must pass the peopleType extra GuanLiMan, the same value the event list
        // tests launch with.
        a.findViewById(id("ac_electron_stv")).performClick();
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Activity_Electron_Management.class.getName(), list.getComponent().getClassName());
        assertEquals("GuanLiMan", list.getStringExtra("peopleType"));
        a.findViewById(id("activity_electron_manage_imgbtn_JoinBigMap")).performClick();
        assertEquals(Electron_Manage_BigMapActivity2.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void overviewRowsOpenTheirDetails() {
        // Starts on page 2 but waits until all four pages have a view and an adapter, since the
        // rows of each page are bound later.
        Activity_Electron_Toatalnew a = host.launch(Activity_Electron_Toatalnew.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_Electron_Toatalnew.class).putExtra("page", 2));
        List<Fragment_Electron_Toatal> pages = ReflectionHelpers.getField(a, "mFgList");
        assertTrue(host.waitFor(() -> pages.stream().allMatch(p -> p.getView() != null && list(p).getAdapter() != null), 10000));

        // Page 0 lists people; row 0 is 李强, whose detail lists his routes with progress such as
        // 已巡检 1/3.
        clickRow(list(pages.get(0)), 0, "ll_y_today_u");
        assertTrue(host.waitFor(() -> "李强".equals(text(null, "yyy_title_tv_name1")), 10000));
        RecyclerView routes = (RecyclerView) Host.find("ac_electron_routxq_rv");
        assertEquals("东线巡逻", rowText(routes, 0, "item_peoplan_tv_route"));
        assertEquals("已巡检 1/3", rowText(routes, 0, "item_peoplan_tv_status"));
        back();

        // Pages 1 and 2 list routes; their second rows open the route detail for 王芳 on 西线巡逻 and 刘军
        // on 东线巡逻, the latter not yet patrolled.
        clickRow(list(pages.get(1)), 1, "ll_item_electron_taday_lu");
        assertTrue(host.waitFor(() -> "王芳".equals(text(null, "yyy_title_tv_name1")), 10000));
        assertTrue(host.current() instanceof Activity_Electron_Total_Xq);
        assertEquals("西线巡逻", text(null, "yyy_title_tv_name3"));
        back();

        clickRow(list(pages.get(2)), 1, "ll_item_electron_taday_lu");
        assertTrue(host.waitFor(() -> "刘军".equals(text(null, "yyy_title_tv_name1")), 10000));
        assertEquals("东线巡逻", text(null, "yyy_title_tv_name3"));
        assertEquals("未巡检", rowText((RecyclerView) Host.find("ac_electron_routxq_rv"), 0, "yyy_ytv_time"));
        back();

        RecyclerView events = list(pages.get(3));
        // Rebinding the row of 东门护栏松动 to 游客中心有儿童与家人走散 must leave the nested photo list without an
        // adapter, so no photos of the first event show on the second row.
        assertNull(((RecyclerView) recycled(events, "item_manclist_content", "东门护栏松动", "游客中心有儿童与家人走散").findViewById(id("item_manage_co_rv"))).getAdapter());
        // The two events open different detail screens: 东门护栏松动 opens the assign detail and the
        // other opens the handling detail.
        for (int i = 0; i < events.getAdapter().getItemCount(); i++) {
            String content = rowText(events, i, "item_manclist_content");
            if (content.equals("东门护栏松动") || content.equals("游客中心有儿童与家人走散")) {
                clickRow(events, i, "stv_mine_message_detailqwdfd");
                Class<?> expected = content.equals("东门护栏松动") ? Activity_Electron_Total_Collect_Xq.class : Activity_Electron_Management_Xq.class;
                assertTrue(expected.isInstance(host.current()));
                back();
            }
        }
    }

    @Test
    public void eventListFiltersByMonthStatusAndType() {
        // Opens the event list as the manager with no extra filter, so the events reported by
        // earlier tests can appear.
        Activity_Electron_Management a = host.launch(Activity_Electron_Management.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_Electron_Management.class).putExtra("peopleType", "GuanLiMan"));
        assertTrue(host.waitFor(() -> rowTexts(a, "ele_tv_content").contains("东门护栏松动"), 10000));
        RecyclerView rows = (RecyclerView) a.findViewById(id("ac_electron_list_recyview"));
        // After one event's holder is rebound to the other, recycle_yyy must be visible, so the
        // visibility is set again on each bind.
        assertEquals(View.VISIBLE, recycled(rows, "ele_tv_content", "游客中心有儿童与家人走散", "东门护栏松动").findViewById(id("recycle_yyy")).getVisibility());
        // the word beside the count follows the status picked
        for (String[] pick : new String[][]{{"pop_electron_rb32", "未处理"}, {"pop_electron_rb22", "未分配"}}) {
            a.findViewById(id("advice_filter_none")).performClick();
            Host.find(pick[0]).performClick();
            Host.find("pop_electron_tv_queding2").performClick();
            assertTrue(pick[1], host.waitFor(() -> pick[1].equals(text(a, "tv_hou")), 10000));
        }

        // Twenty days back lies in the month of the found wallet event; month, status rb33 and
        // type rb334 are applied together.
        LocalDate lost = LocalDate.now().minusDays(20);
        pickMonth(a, lost.getYear(), lost.getMonthValue());
        a.findViewById(id("advice_filter_none")).performClick();
        Host.find("pop_electron_rb33").performClick();
        Host.find("pop_electron_tv_queding2").performClick();
        a.findViewById(id("advice_filter_both")).performClick();
        Host.find("pop_electron_rb334").performClick();
        Host.find("pop_electronright_tv_queding2").performClick();
        assertTrue(host.waitFor(() -> rowTexts(a, "ele_tv_content").contains("古塔入口拾到钱包一个"), 10000));
        // Every row must carry the 已处理 badge, and the shown count must equal the number of rows.
        for (String badge : rowTexts(a, "btn_weiwei")) assertEquals("已处理", badge);
        assertEquals(String.valueOf(rowTexts(a, "btn_weiwei").size()), text(a, "ac_electron_list_tvnmu"));
    }

    @Test
    public void theHandlerEntersAResultBeforeTheDeadlineAndPhotosOpenAfterThePermission() throws Exception {
        // Text before $$$ is the event text and what follows is the picture list, here one picture
        // on the test server.
        String id = report("路灯不亮$$$" + System.getProperty("jingguan.server") + "files/event1.png");
        // Assigns to person "3" with a deadline one day ahead; the detail then names 王芳 as
        // handler, so her login may enter a result.
        assign(id, "3", LocalDateTime.now().plusDays(1).format(MINUTE));
        host.login("wangfang", "123456");
        Activity_Electron_Management_Xq a = host.launch(Activity_Electron_Management_Xq.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_Electron_Management_Xq.class).putExtra("id", id));
        assertTrue(host.waitFor(() -> "未处理".equals(text(a, "tv_statue")), 10000));
        assertEquals("路灯不亮", text(a, "tv_content_xq"));
        assertEquals("王芳", text(a, "ac_ele_total_collect_xq_tvaa"));

        BGANinePhotoLayout photos = (BGANinePhotoLayout) a.findViewById(id("activity_electron_management_xq_photo"));
        // A photo tap only asks for storage permission; Robolectric does not answer the request
        // itself, so the permission is granted and the result callback is called by hand with
        // request code 1, after which the preview opens.
        shownChild(photos).performClick();
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        a.onRequestPermissionsResult(1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BGAPhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());

        ((EditText) a.findViewById(id("et_content_yy"))).setText("已修好");
        a.findViewById(id("ac_managexq_tv_queding")).performClick();
        // A successful result both shows 处理成功 and finishes the screen; relaunching with the same
        // id then proves the server stored status and text.
        assertTrue(host.waitFor(() -> "处理成功".equals(Host.toast()) && a.isFinishing(), 10000));
        Activity_Electron_Management_Xq again = host.launch(Activity_Electron_Management_Xq.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_Electron_Management_Xq.class).putExtra("id", id));
        assertTrue(host.waitFor(() -> "已处理".equals(text(again, "tv_statue")), 10000));
        assertEquals("已修好", text(again, "timetimedd"));
    }

    @Test
    public void aManagerAssignsAnUnassignedEvent() throws Exception {
        // A fresh event from report has no handler, so the assign detail shows 未分配.
        String id = report("售票处排队拥挤");
        // The splash is run and 3000 advanced before the admin login.
        host.launch(ActivitySplash.class);
        host.advance(3000);
        host.login("admin", "123456");
        Activity_Electron_Total_Collect_Xq a = host.launch(Activity_Electron_Total_Collect_Xq.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_Electron_Total_Collect_Xq.class).putExtra("pIdStr", id));
        assertTrue(host.waitFor(() -> "未分配".equals(text(a, "ac_ele_total_collect_xq_tv1")), 10000));
        assertEquals("售票处排队拥挤", text(a, "ac_ele_total_collect_xq_tv2"));

        a.findViewById(id("ac_ele_total_collect_xq_tv8")).performClick();
        ListView people = (ListView) Host.find("pop_manage_people_lv");
        // Picking position 1 in the people list fills both the handler name and his phone.
        people.performItemClick(null, 1, 1);
        assertEquals("王芳", text(a, "ac_ele_total_collect_xq_tv8"));
        assertEquals("13800000003", text(a, "ac_ele_total_collect_xq_tv9"));
        LocalDateTime deadline = LocalDateTime.now().plusDays(2).withHour(9).withMinute(5);
        // Tapping the deadline opens the time dialog first; confirming it opens the date dialog,
        // which is why the latest dialog is fetched again after idle.
        a.findViewById(id("ac_ele_total_collect_xq_tv10")).performClick();
        AlertDialog time = (AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker tp = (TimePicker) time.findViewById(id("time"));
        tp.setHour(9);
        tp.setMinute(5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle();
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) date.findViewById(id("datePick2"))).updateDate(deadline.getYear(), deadline.getMonthValue() - 1, deadline.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle();
        // Both pickers together must give the "yyyy-MM-dd HH:mm" text, as in MINUTE.
        assertEquals(deadline.format(MINUTE), text(a, "ac_ele_total_collect_xq_tv10"));
        ((EditText) a.findViewById(id("ac_ele_total_collect_xq_et"))).setText("派人疏导");
        a.findViewById(id("ac_ele_total_collect_xq_tvqueding")).performClick();
        assertTrue(host.waitFor(() -> "数据上传成功".equals(Host.toast()) && a.isFinishing(), 10000));

        Activity_Electron_Management list = host.launch(Activity_Electron_Management.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_Electron_Management.class).putExtra("peopleType", "GuanLiMan"));
        assertTrue(host.waitFor(() -> rowTexts(list, "ele_tv_content").contains("售票处排队拥挤"), 10000));
        // The badge is read at the same index as the event text, since both lists come from
        // binding the same rows in order.
        assertEquals("未处理", rowTexts(list, "btn_weiwei").get(rowTexts(list, "ele_tv_content").indexOf("售票处排队拥挤")));
        JSONObject mine = null;
        // Asks the server for person 3's messages; the assigned event must be among unRead with
        // status "-99", the same status the assign helper sends.
        for (Object o : JSON.parseObject(api("ELECT_LIST_URL", "dutypersonnelId=3")).getJSONObject("datas").getJSONArray("unRead"))
            if (((JSONObject) o).getString("id").equals(id)) mine = (JSONObject) o;
        assertNotNull("in the handler's unread messages", mine);
        assertEquals("-99", mine.getString("status"));
    }

    @Test
    public void bigMapShowsTheStaffAndTheirPopup() throws Exception {
        host.login("admin", "123456");
        // The big map is opened from the dashboard so the test starts it with the very intent the
        // button sends.
        host.tab(3).findViewById(id("activity_electron_manage_imgbtn_JoinBigMap")).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only create runs first, so the marker list of the map made there can be taken before
        // start and resume draw anything.
        ActivityController<Electron_Manage_BigMapActivity2> c = Robolectric.buildActivity(Electron_Manage_BigMapActivity2.class, intent).create();
        try {
            List<Marker> markers = HostShadows.RecordingAMap.markers(ReflectionHelpers.getField(c.get(), "aMap"));
            c.start().postCreate(null).resume().visible();
            assertTrue(host.waitFor(() -> markers.size() == 3, 10000));
            c.get().onMarkerClick(markers.get(0));
            assertEquals("李强", text(null, "bpop_nameymain"));
            assertEquals("东门岗亭", text(null, "loation_bop"));
            Host.find("bpop_img_phone").performClick();
            assertEquals("13800000002", text(null, "dialog_centre_tv_phone"));
        } finally {
            // Pause, stop and destroy run in finally, so the activity is torn down even when an
            // assertion fails.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void theUnstartedScreensShowTheirExtras() {
        // Xqcontent holds the text, $$$, then comma separated pictures; "a.png,b.png" must give
        // two photo rows.
        Intent collect = new Intent(RuntimeEnvironment.getApplication(), Activity_Electron_Collect_Xq.class)
                .putExtra("Xqcontent", "护栏松动$$$a.png,b.png").putExtra("XqeventLocation", "东门岗亭").putExtra("XqeventType", "公共设施")
                .putExtra("Xqphone", "13800000002").putExtra("Xqluxian", "东线巡逻").putExtra("Xqname", "李强").putExtra("Xqtime", "2024-05-01 10:00:00");
        Activity c = host.launch(Activity_Electron_Collect_Xq.class, collect);
        assertEquals("护栏松动", text(c, "elevent_content"));
        assertEquals("东门岗亭", text(c, "y_location"));
        assertEquals("李强", text(c, "people_tvd"));
        assertEquals(2, ((RecyclerView) c.findViewById(id("item_collect_rv"))).getAdapter().getItemCount());

        // The type extra picks the list and title and the size extra the count; planRoute with
        // size "3" shows 3条 and 计划巡检路线.
        Activity_Electron_Total total = host.launch(Activity_Electron_Total.class, new Intent(RuntimeEnvironment.getApplication(), Activity_Electron_Total.class)
                .putExtra("type", "planRoute").putExtra("size", "3"));
        assertTrue(host.waitFor(() -> "3条".equals(text(total, "activity_electron_total_tv_num")), 10000));
        assertEquals("计划巡检路线", text(total, "title_text"));
        assertTrue(host.waitFor(() -> rowTexts(total, "item_electrontoday_tv_xianname").contains("西线巡逻"), 10000));

        // These two screens are only launched to check their titles.
        assertEquals("不在线人员", text(host.launch(Activity_Electron_NoLine.class), "title_text"));
        assertEquals("电子巡更•地图详情", text(host.launch(Electron_Manage_BigMapActivity.class), "title_text"));
    }

    @Test
    public void aReportWithTheMarkButNoPictureURLsShowsItsText() {
        // With nothing after $$$ the text still shows and no photo adapter is set at all.
        Activity c = host.launch(Activity_Electron_Collect_Xq.class, new Intent(RuntimeEnvironment.getApplication(), Activity_Electron_Collect_Xq.class)
                .putExtra("Xqcontent", "护栏松动$$$"));
        assertEquals("护栏松动", text(c, "elevent_content"));
        assertEquals(null, ((RecyclerView) c.findViewById(id("item_collect_rv"))).getAdapter());
    }

    @Test
    public void theTodayListsShowTheRouteAndOnlyTheRowsOwnPhotos() {
        // unfinishRoute rows list the route's places joined by 、.
        Activity_Electron_Total unfinished = host.launch(Activity_Electron_Total.class, new Intent(RuntimeEnvironment.getApplication(), Activity_Electron_Total.class)
                .putExtra("type", "unfinishRoute").putExtra("size", "2"));
        assertTrue(host.waitFor(() -> rowTexts(unfinished, "item_electrontoday_tv_xianname").contains("东线巡逻"), 10000));
        assertEquals("东门岗亭、游客中心、古塔", rowTexts(unfinished, "item_electrontoday_tv_contentlu").get(0));

        // newEvent rows must also clear the nested photo list when a row is reused for an event
        // without pictures.
        Activity_Electron_Total events = host.launch(Activity_Electron_Total.class, new Intent(RuntimeEnvironment.getApplication(), Activity_Electron_Total.class)
                .putExtra("type", "newEvent").putExtra("size", "2"));
        assertTrue(host.waitFor(() -> rowTexts(events, "item_manclist_content").contains("游客中心有儿童与家人走散"), 10000));
        RecyclerView rows = (RecyclerView) events.findViewById(id("activity_electron_rv"));
        assertNull(((RecyclerView) recycled(rows, "item_manclist_content", "东门护栏松动", "游客中心有儿童与家人走散").findViewById(id("item_manage_co_rv"))).getAdapter());
    }

    @Test
    public void theDetailShowsAnEventWhoseTextEndsWithTheSeparator() throws Exception {
        // Text ending in $$$ with no pictures must still show as plain text in the handling
        // detail.
        String id = report("井盖缺失$$$");
        assign(id, "5", LocalDateTime.now().plusDays(1).format(MINUTE));
        Activity a = host.launch(Activity_Electron_Management_Xq.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_Electron_Management_Xq.class).putExtra("id", id));
        assertTrue(host.waitFor(() -> "未处理".equals(text(a, "tv_statue")), 10000));
        assertEquals("井盖缺失", text(a, "tv_content_xq"));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void everyOverviewPageParsesItsOwnKindAlsoOnRefresh() {
        // Launched without the page extra; the overview still builds all four pages.
        Activity_Electron_Toatalnew a = host.launch(Activity_Electron_Toatalnew.class);
        List<Fragment_Electron_Toatal> pages = ReflectionHelpers.getField(a, "mFgList");
        String[] types = {"计划巡检人数", "计划巡检路线", "未完成路线", "上报事件"};
        // The events page has no count in this form, so null skips that check.
        String[] counts = {"3人", "3条", "2条", null};
        assertTrue(host.waitFor(() -> "上报事件".equals(text(pages.get(3).getView(), "activity_electron_total_tv_type1")), 10000));
        // Refreshing page 0 must leave each page showing its own kind and count, not the data of
        // the page that refreshed.
        pages.get(0).onBGARefreshLayoutBeginRefreshing(null);
        host.advance(500);
        for (int i = 0; i < 4; i++) {
            View v = pages.get(i).getView();
            int page = i;
            assertTrue(types[i], host.waitFor(() -> types[page].equals(text(v, "activity_electron_total_tv_type1")), 10000));
            if (counts[i] != null) assertEquals(counts[i], text(v, "activity_electron_total_tv_num1"));
        }
        assertEquals("李强", rowText(list(pages.get(0)), 0, "item_electrontoday_tv_name"));
        assertEquals("东门岗亭、游客中心、古塔", rowText(list(pages.get(2)), 0, "item_electrontoday_tv_contentlu"));
    }

    @Test
    public void theMonthFilterIsYearDashTwoDigits() {
        Activity_Electron_Management a = host.launch(Activity_Electron_Management.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_Electron_Management.class).putExtra("peopleType", "GuanLiMan"));
        int year = LocalDate.now().getYear();
        // The filter starts at the current month as the first seven characters of the ISO date,
        // year and month.
        assertEquals(LocalDate.now().toString().substring(0, 7), text(a, "advice_filter_time"));
        // Month 3 must print as 03 and 10 as 10, the %02d form.
        for (int month : new int[]{3, 10}) {
            pickMonth(a, year, month);
            assertEquals(String.format("%d-%02d", year, month), text(a, "advice_filter_time"));
        }
    }

    @Test
    public void onlyTheHandlerBeforeTheDeadlineMayEnterAResult() throws Exception {
        // One event is assigned to 王芳 with a deadline an hour past, the other to person 5 before
        // its deadline.
        String late = report("垃圾桶满溢"), others = report("座椅损坏");
        assign(late, "3", LocalDateTime.now().minusHours(1).format(MINUTE));
        assign(others, "5", LocalDateTime.now().plusDays(1).format(MINUTE));
        host.login("wangfang", "123456");
        // For both, logged in as 王芳, the result field and ll_lokefefefefje must be hidden, so only
        // the handler before the deadline may enter a result.
        for (String id : new String[]{late, others}) {
            Activity a = host.launch(Activity_Electron_Management_Xq.class,
                    new Intent(RuntimeEnvironment.getApplication(), Activity_Electron_Management_Xq.class).putExtra("id", id));
            assertTrue(host.waitFor(() -> "未处理".equals(text(a, "tv_statue")), 10000));
            assertEquals(id, View.GONE, a.findViewById(id("et_content_yy")).getVisibility());
            assertEquals(View.GONE, a.findViewById(id("ll_lokefefefefje")).getVisibility());
        }
    }

    // ---------------------------------------------------------------- helpers

    private static int id(String name) {
        // Resolves a view id from its resource name in the app's package; getIdentifier gives 0
        // for an unknown name.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Text of the view with this id in an activity, a view, or (null) the newest window. */
    private static String text(Object in, String idName) {
        // An unknown id or a missing view yields "" rather than failing, so waitFor conditions can
        // keep polling; a found view must be a TextView.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id(idName)) : in instanceof View ? ((View) in).findViewById(id(idName)) : Host.find(idName);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /**
     * Finishes the top screen and idles, so the screen below is current again before the next
     * click.
     */
    private void back() {
        host.current().finish();
        host.idle();
    }

    /**
     * Every overview page keeps its rows in the same RecyclerView id.
     */
    private static RecyclerView list(Fragment_Electron_Toatal page) {
        return (RecyclerView) page.getView().findViewById(id("activity_electron_rv1"));
    }

    /**
     * Creates and binds a fresh holder for the position without layout, so rows that would be off
     * screen can be read; each call makes a new holder.
     */
    private static RecyclerView.ViewHolder bound(RecyclerView rv, int position) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static String rowText(RecyclerView rv, int position, String idName) {
        return text(bound(rv, position).itemView, idName);
    }

    /**
     * Event lists use ac_electron_list_recyview and Activity_Electron_Total uses
     * activity_electron_rv; before an adapter is set the result is empty.
     */
    private static List<String> rowTexts(Activity a, String idName) {
        List<String> r = new ArrayList<>();
        RecyclerView rv = (RecyclerView) a.findViewById(id(a instanceof Activity_Electron_Total ? "activity_electron_rv" : "ac_electron_list_recyview"));
        if (rv.getAdapter() != null) for (int i = 0; i < rv.getAdapter().getItemCount(); i++) r.add(rowText(rv, i, idName));
        return r;
    }

    /** The row of the event shown as `first`, bound again for the one shown as `then`, as a scrolled list recycles it. */
    private static View recycled(RecyclerView rv, String textId, String first, String then) {
        // Finds both events' positions by reading every row's text, then binds one holder to the
        // first and again to the second.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) texts.add(rowText(rv, i, textId));
        RecyclerView.ViewHolder holder = bound(rv, texts.indexOf(first));
        rv.getAdapter().bindViewHolder(holder, texts.indexOf(then));
        return holder.itemView;
    }

    /**
     * The click goes to a freshly bound holder, and idling lets any started activity come up.
     */
    private void clickRow(RecyclerView rv, int position, String idName) {
        bound(rv, position).itemView.findViewById(id(idName)).performClick();
        host.idle();
    }

    /**
     * Returns the first visible child, since the photo layout can hold hidden views; none visible
     * fails the test.
     */
    private static View shownChild(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) if (g.getChildAt(i).getVisibility() == View.VISIBLE) return g.getChildAt(i);
        throw new AssertionError("no shown child");
    }

    /** Turns the date popup's wheels as a finger would and confirms. */
    private void pickDate(View opener, LocalDate day) {
        // The wheels take the 1-based month of LocalDate, unlike the DatePicker in the assign
        // test.
        opener.performClick();
        host.pick("date_np_year", day.getYear());
        host.pick("date_np_month", day.getMonthValue());
        host.pick("date_np_day", day.getDayOfMonth());
        Host.find("id_btn_date_ok").performClick();
        host.idle();
    }

    /**
     * The month filter's popup has only year and month wheels, confirmed by the same OK button.
     */
    private void pickMonth(Activity a, int year, int month) {
        a.findViewById(id("advice_filter_time")).performClick();
        host.pick("date_np_year", year);
        host.pick("date_np_month", month);
        Host.find("id_btn_date_ok").performClick();
        host.idle();
    }

    private static String api(String name, String query) throws Exception {
        // Reads the whole response as one token, since \A matches only at input start; try with
        // resources closes the stream, and an empty body makes next throw NoSuchElementException.
        try (java.util.Scanner in = new java.util.Scanner(new URL(System.getProperty("jingguan.server") + "api/" + name + "?" + query).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** A new unassigned event that only this test touches, as a guard's report; its id. */
    private static String report(String content) throws Exception {
        // The event text is URL-encoded, so Chinese text and $$$ pass intact; the new event's id
        // is read from the response's "id" field.
        return JSON.parseObject(api("ElectronAnBaoCollectUrl", "walk_id=5&status=0&event_type=protalEvent_6&route_id=1&deal_event_location=2&event_content="
                + URLEncoder.encode(content, "UTF-8"))).getString("id");
    }

    /** Assigns as the assign screen does, with the deadline in its "yyyy-MM-dd HH:mm" form. */
    private static void assign(String id, String handler, String deadline) throws Exception {
        // Sends status -99 with the handler id and a fixed note; the deadline is encoded because
        // it holds a space and a colon.
        api("ElectronManageUpsUrl", "id=" + id + "&person_handle=" + handler + "&status=-99&event_dealcontent=" + URLEncoder.encode("尽快处理", "UTF-8")
                + "&handle_time_deadline=" + URLEncoder.encode(deadline, "UTF-8"));
    }
}

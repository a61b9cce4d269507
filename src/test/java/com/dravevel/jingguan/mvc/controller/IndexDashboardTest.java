/*
 * Robolectric tests of the home dashboard Activity_Index and the screens it opens: figures,
 * weather, ticker, unread badge, refresh, loss of network, shortcuts, the monitor and load charts,
 * and today's task. Expected values are read at run time from the server named by the
 * jingguan.server system property through server(), so the assertions follow the served data
 * instead of fixed numbers. home() logs in and waits until the screen's total-people figure equals
 * the server's. Pages inside WebViews are checked through HostShadows.LoadingWebView: page() for
 * the page first loaded and pushed() for the calls made after it loaded. jsArgument parses the
 * argument of such a call.
 */
package com.dravevel.jingguan.mvc.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.host.Host;
import com.dravevel.jingguan.host.HostShadows;
import com.dravevel.jingguan.mvc.callpolice.Activity_CallPolice_List;
import com.dravevel.jingguan.mvc.index.bigmap.view.IndexBigMapActivity;
import com.dravevel.jingguan.project.index.IndexYunWeiActivity;
import com.dravevel.jingguan.utils.DayNightUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The home dashboard (Activity_Index) and the screens it opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IndexDashboardTest {
    @Rule
    public final Host host = new Host();

    /** The stand-in's own answer to an endpoint, read directly. */
    public static JSONObject server(String name, String query) throws Exception {
        // The URL is built as property + "api/" + name + "?" + query, so an empty query still ends
        // in "?". The whole body is decoded as UTF-8 and parsed as one JSON object.
        try (InputStream in = new URL(System.getProperty("jingguan.server") + "api/" + name + "?" + query).openStream()) {
            return JSONObject.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Views are looked up by name. getIdentifier returns 0 when the package has no id of that
     * name.
     */
    static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The calls that the screen made into its page since the host reported the page loaded. */
    static List<String> pushed(WebView web) {
        return ((HostShadows.LoadingWebView) Shadow.extract(web)).pushed();
    }

    /**
     * The URL must be exactly "javascript:function(...)". Only the text between the brackets is
     * parsed as JSON. For example, "javascript:setRealtimeData(2)" gives the number 2, and a
     * setData call gives a JSONObject.
     */
    static Object jsArgument(String url, String function) {
        assertTrue(url, url.startsWith("javascript:" + function + "(") && url.endsWith(")"));
        return JSON.parse(url.substring(("javascript:" + function + "(").length(), url.length() - 1));
    }

    /**
     * The asset is read from src/main/assets relative to the working directory. A function counts
     * only if its source has the literal text "function name(", so the screen's calls have
     * something to reach.
     */
    static void assertPageDefines(String page, String... functions) throws Exception {
        String html = new String(Files.readAllBytes(Paths.get("src/main/assets", page)), StandardCharsets.UTF_8);
        for (String f : functions) {
            assertTrue(page + " defines " + f, html.contains("function " + f + "("));
        }
    }

    private Activity_Index home(String account) throws Exception {
        host.login(account, "123456");
        Activity_Index index = (Activity_Index) host.tab(0);
        // String.format("%,d") groups digits by the default locale, and the screen's figure is
        // compared in the same form. For example, 12345 becomes "12,345" where the grouping mark
        // is a comma.
        String people = String.format("%,d", server("IndexJingQuGuanLi", "").getJSONObject("datas").getJSONObject("rows")
                .getJSONObject("commonData").getLongValue("totalPeople"));
        // the chain map, weather, ticker, badge, figures has run to its end
        assertTrue(host.waitFor(() -> people.equals(text(index, id("ac_index_tv_people"))), 10000));
        return index;
    }

    /**
     * Each pair is a view's id name and the commonData key whose value that view shows, grouped
     * the same way.
     */
    private static final String[][] FIGURES = {{"ac_index_tv_people", "totalPeople"}, {"ac_index_tv_yicar", "totalPark"},
            {"ac_index_tv_toatay", "sumPeople"}, {"ac_index_tv_xiao", "sumTicket"}, {"ac_index_tv_car", "surplusPaking"},
            {"ac_index_tv_carliu", "sumCar"}, {"ac_index_tv_money", "sumIncome"}};

    @Test
    public void managerSeesMapWeatherTickerFiguresAndBadgeAndRefreshes() throws Exception {
        Activity_Index index = home("admin");
        JSONObject common = server("IndexJingQuGuanLi", "").getJSONObject("datas").getJSONObject("rows").getJSONObject("commonData");
        for (String[] f : FIGURES) {
            // The key is passed as the failure message, so a mismatch names the figure.
            assertEquals(f[1], String.format("%,d", common.getLongValue(f[1])), text(index, id(f[0])));
        }
        // pLoad is compared as the raw string, without grouping.
        assertEquals(common.getString("pLoad"), text(index, id("ac_index_tv_fuhe")));
        // one marker per map point
        assertEquals(server("IndexMapUrl", "").getJSONArray("datas").size(), index.points.size());
        // weather of the region in app.properties (410200), not the default
        JSONObject w = server("IndexWeatherUrl", "region=410200").getJSONObject("datas").getJSONObject("rows");
        // The figure reads "min℃-max℃". The word is taken from "night" or "day" depending on
        // DayNightUtils.isNight at test time, the same choice the screen makes.
        assertEquals(w.getString("minTmp") + "℃-" + w.getString("maxTmp") + "℃", text(index, id("ac_index_tv_weather_num")));
        assertEquals(w.getString(DayNightUtils.isNight() ? "night" : "day"), text(index, id("ac_index_tv_weather")));
        String first = server("IndexLunUrl", "").getJSONObject("datas").getJSONArray("rows").getJSONObject(0).getString("content");
        TextView ticker = (TextView) index.mScrollTextView.getCurrentView();
        // The ticker text is the first row's content with HTML tags removed and only the part
        // before the first "$$$" kept.
        assertEquals(first.replaceAll("<[^>]+>", "").split("\\$\\$\\$")[0], ticker.getText().toString().trim());
        // The badge is the sum of unread counts for user id "1".
        assertEquals(String.valueOf(unread("1")), text(index, id("index_rednum")));

        // pull to refresh: the figures are loaded again, the markers once more, and the spinner stops
        ((TextView) index.findViewById(id("ac_index_tv_people"))).setText("");
        index.swipeRefreshLayout.setRefreshing(true);
        index.onRefresh();
        assertTrue(host.waitFor(() -> !text(index, id("ac_index_tv_people")).isEmpty() && !index.swipeRefreshLayout.isRefreshing(), 10000));
        // After the refresh the map holds six points.
        assertEquals(6, index.points.size());
    }

    @Test
    public void withoutANetworkTheSpinnerStopsAndTheLoadingDialogCloses() throws Exception {
        Activity_Index index = home("admin");
        ConnectivityManager cm = (ConnectivityManager) index.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager net = shadowOf(cm);
        NetworkInfo on = cm.getActiveNetworkInfo();
        // With no active network, onRefresh stops the spinner straight away, so the check needs no
        // wait.
        net.setActiveNetworkInfo(null);
        index.swipeRefreshLayout.setRefreshing(true);
        index.onRefresh();
        assertFalse(index.swipeRefreshLayout.isRefreshing());
        // the network drops while the map loads: the chain ends at the ticker
        net.setActiveNetworkInfo(on);
        index.onRefresh();
        net.setActiveNetworkInfo(null);
        ProgressDialog loading = ReflectionHelpers.getField(index, "mLoadingDialog");
        assertTrue(host.waitFor(() -> !loading.isShowing(), 10000));
    }

    /**
     * The unread count is the sum of titalNum over every entry in datas. An empty array gives 0.
     */
    public static int unread(String userId) throws Exception {
        int sum = 0;
        for (Object o : server("MESSAGE_NO_NUM_URL", "id=" + userId).getJSONArray("datas")) {
            sum += ((JSONObject) o).getIntValue("titalNum");
        }
        return sum;
    }

    @Test
    public void eachShortcutOpensItsScreen() throws Exception {
        Activity_Index index = home("admin");
        // Each pair is a view's id name and the screen it must open.
        Object[][] shortcuts = {{"tv_index_sign", Activity_Mine_Qian.class}, {"tv_index_police", Activity_CallPolice_List.class},
                {"tv_index_advice", Activity_Index_Advice.class}, {"tv_index_message", Activity_Mine_Message.class},
                {"ll_index_notice", Activity_Mine_Message.class}, {"tv_index_yunwei", IndexYunWeiActivity.class},
                {"tv_index_phone", Activity_Mine_Phone.class}, {"tv_index_fuhe", Activity_Index_Fuhe.class},
                {"activity_index_joinBigmap", IndexBigMapActivity.class}};
        for (Object[] s : shortcuts) {
            index.findViewById(id((String) s[0])).performClick();
            // getNextStartedActivity takes the oldest queued intent off the queue, so each pass
            // sees the intent from its own click.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals((String) s[0], ((Class<?>) s[1]).getName(), started.getComponent().getClassName());
        }
        index.mScrollTextView.performClick();
        assertEquals(Activity_Mine_Message.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        index.findViewById(id("ac_index_tv_remap")).performClick();
        assertEquals("开发中...", Host.toast());

        // the maintenance page shows reception.html
        index.findViewById(id("tv_index_yunwei")).performClick();
        host.idle();
        WebView page = (WebView) host.current().findViewById(id("webView_fuhe_yunwei"));
        assertEquals(Constant.WEB_URL + "reception.html", shadowOf(page).getLastLoadedUrl());
        // The page's asset must also exist in the project.
        assertTrue(Files.exists(Paths.get("src/main/assets/reception.html")));
    }

    @Test
    public void guardSeesNoScenicFiguresNorStatisticsTab() throws Exception {
        Activity_Index index = home("anbao");
        // For the guard, Host.find returns null for the scenic figures block, its text and the
        // statistics tab. The weather and sign-in views are still found.
        assertNull(Host.find("index_layout_jingqu"));
        assertNull(Host.find("ac_index_comtv"));
        assertNull(Host.find("rb_tabmain_02"));
        assertTrue(Host.find("ll_weather_bg") != null && Host.find("tv_index_sign") != null);
    }

    @Test
    public void eachFigureBoxOpensTheMonitorWithItsSeries() throws Exception {
        Activity_Index index = home("admin");
        // The page must define both functions the monitor calls.
        assertPageDefines("realtimeData.html", "setData", "setRealtimeData");
        String[] boxes = {"ac_index_ll_today_person", "ac_index_ll_today_car", "ac_index_ll_today_xiaosou", "ac_index_ll_today_money"};
        String[] radios = {"rbtn_monitor_people", "rbtn_monitor_car", "rbtn_monitor_pay", "rbtn_monitor_income"};
        JSONObject rows = server("IndexJingQuGuanLi", "").getJSONObject("datas").getJSONObject("rows");
        // Index type lines up the box clicked, the radio expected to be checked, and the number
        // passed to setRealtimeData.
        for (int type = 0; type < 4; type++) {
            index.findViewById(id(boxes[type])).performClick();
            host.idle();
            Activity monitor = host.current();
            assertTrue(monitor instanceof Activity_index_monitor);
            // The monitor shows the same four figures as the home screen, as text.
            for (String[] f : new String[][]{{"ac_index_tv_people", "tv_monitor_real_people"}, {"ac_index_tv_fuhe", "tv_monitor_real_fuhe"},
                    {"ac_index_tv_yicar", "tv_monitor_cared"}, {"ac_index_tv_car", "tv_monitor_car"}}) {
                assertEquals(text(index, id(f[0])), text(monitor, id(f[1])));
            }
            assertTrue(((RadioButton) monitor.findViewById(id(radios[type]))).isChecked());
            WebView web = (WebView) monitor.findViewById(id("webView_monitor"));
            assertEquals(Constant.WEB_URL + "realtimeData.html", ((HostShadows.LoadingWebView) Shadow.extract(web)).page());
            host.idle();
            List<String> pushed = pushed(web);
            // Once loaded, the page receives exactly two calls: setData with the dashboard rows,
            // then setRealtimeData with the chosen type.
            assertEquals(2, pushed.size());
            JSONObject data = (JSONObject) jsArgument(pushed.get(0), "setData");
            assertEquals(rows.getJSONArray("labels").size(), data.getJSONArray("labels").size());
            assertEquals(rows.getJSONObject("commonData").getString("totalPeople"), data.getJSONObject("commonData").getString("totalPeople"));
            assertEquals("javascript:setRealtimeData(" + type + ")", pushed.get(1));
            // The next radio wraps around, for example type 3 leads to 0. Checking it pushes its
            // call at once, which is why it is read without idle.
            int other = (type + 1) % 4;
            ((RadioButton) monitor.findViewById(id(radios[other]))).setChecked(true);
            assertEquals("javascript:setRealtimeData(" + other + ")", shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void loadChartShowsNowThenAPickedDay() throws Exception {
        Activity_Index index = home("admin");
        assertPageDefines("scenic_load.html", "setData");
        index.findViewById(id("tv_index_fuhe")).performClick();
        host.idle();
        Activity fuhe = host.current();
        assertTrue(fuhe instanceof Activity_Index_Fuhe);
        WebView web = (WebView) fuhe.findViewById(id("webView_fuhe"));
        assertEquals(Constant.WEB_URL + "scenic_load.html", ((HostShadows.LoadingWebView) Shadow.extract(web)).page());
        // The first push carries the load for "now".
        assertTrue(host.waitFor(() -> pushed(web).size() == 1, 10000));
        assertEquals(load("now"), jsArgument(pushed(web).get(0), "setData"));

        // Yesterday is picked through the year, month and day pickers. getMonthValue counts from
        // 1, like the month picker.
        LocalDate day = LocalDate.now().minusDays(1);
        fuhe.findViewById(id("ibtn_index_fuhe_date")).performClick();
        host.pick("date_np_year", day.getYear());
        host.pick("date_np_month", day.getMonthValue());
        host.pick("date_np_day", day.getDayOfMonth());
        Host.find("id_btn_date_ok").performClick();
        // The date label has no zero padding. For example, 2024-03-05 reads "2024年3月5日".
        assertEquals(day.getYear() + "年" + day.getMonthValue() + "月" + day.getDayOfMonth() + "日", text(fuhe, id("tv_index_fuhe_time")));
        assertTrue(host.waitFor(() -> pushed(web).size() == 2, 10000));
        assertEquals(load(day.toString()), jsArgument(pushed(web).get(1), "setData"));
        // The server's loads for yesterday and for "now" must differ, or the second push would
        // prove nothing.
        assertFalse(load(day.toString()).equals(load("now")));
    }

    /**
     * load reads the listHomeRealLoad object of the day query for the given time.
     */
    private static JSONObject load(String time) throws Exception {
        return server("DIGITAL_FUHEDU_URL", "type=day&time=" + time).getJSONObject("datas").getJSONObject("rows").getJSONObject("listHomeRealLoad");
    }

    @Test
    public void todayTaskShowsTheTaskAsPlainTextAndLeavesWithoutAnId() throws Exception {
        host.login("wangfang", "123456");
        // as the patrol messages open it: the task id under "id"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TodayTaskActivity.class).putExtra("id", "2");
        TodayTaskActivity task = host.launch(TodayTaskActivity.class, intent);
        assertTrue(host.waitFor(() -> !text(task, id("tv_today_task_title")).isEmpty(), 10000));
        // Child 0 of the animator is the view holding the task's text.
        assertEquals(0, ((ViewAnimator) task.findViewById(id("animator_today_task"))).getDisplayedChild());
        assertEquals("西线巡逻", text(task, id("tv_today_task_title")));
        // The date is LocalDate's ISO form, followed by the task's hours.
        assertEquals(LocalDate.now() + " 09:00-11:00", text(task, id("tv_today_task_time")));
        assertEquals("北门-->湖心岛码头-->观景台", text(task, id("tv_today_task_route")));
        assertEquals("巡检重点：北门车辆秩序、码头救生设备、观景台护栏", text(task, id("tv_today_task_content")).trim());

        // An empty id makes the screen close itself and show the failure toast.
        TodayTaskActivity none = host.launch(TodayTaskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TodayTaskActivity.class).putExtra("id", ""));
        assertTrue(none.isFinishing());
        assertEquals("数据获取失败，请稍后重试", Host.toast());
    }
}

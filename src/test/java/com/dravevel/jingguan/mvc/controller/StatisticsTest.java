/*
 * Checks the statistics tab's day, month and year pages after an admin login. Each page's four
 * figures are compared with totals that sums computes from the seed file, and each chart WebView
 * is checked to have loaded its asset page. The last javascript: URL shows which series and range
 * the screen asked for. The pick helper drives the date popup's wheels, and text and lastUrl read
 * views by id through Host.find.
 */
package com.dravevel.jingguan.mvc.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.host.Host;
import com.dravevel.jingguan.host.HostShadows;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.time.LocalDate;

/** The statistics tab (permission "1"): day, month and year figures with their chart pages. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    /**
     * View ids of each page's four figures, in the order sums returns them: people, tickets,
     * tours, income; the second and third ids map to tickets and tours.
     */
    private static final String[] DAY = {"tv_num_day_total_people", "tv_num_day_total_pay", "tv_num_day_team", "tv_num_day_income"};
    private static final String[] MONTH = {"tv_num_month_total_people", "tv_num_month_total_pay", "tv_num_month_team", "tv_num_month_income"};
    private static final String[] YEAR = {"tv_num_year_total_people", "tv_num_year_total_pay", "tv_num_year_team", "tv_num_year_income"};
    @Rule
    public final Host host = new Host();

    @Test
    public void eachPageShowsItsTotalsAndPushesItsChart() throws Exception {
        host.login("admin", "123456");
        assertTrue(host.tab(1) instanceof Activity_Num);
        LocalDate today = LocalDate.now();

        pageDefines("fg_num_web_qushi", "day_trend.html", "setDayTrendData");
        // The day page starts at "0", and this wait ends on any other text; today's exact values
        // are compared in the other test.
        assertTrue(host.waitFor(() -> !"0".equals(text(DAY[0])), 10000));
        // With no series button pressed, the day chart is asked for series 0; pressing fg_num_rb3
        // asks for series 2.
        assertEquals("javascript:setDayTrendData(0)", lastUrl("fg_num_web_qushi"));
        assertTrue(Host.find("tv_num_day_real_fuhe1") != null);
        Host.find("fg_num_rb3").performClick();
        assertEquals("javascript:setDayTrendData(2)", lastUrl("fg_num_web_qushi"));

        Host.find("ac_num_rb_b").performClick();
        host.idle();
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", text("tv_num_month_time"));
        pageDefines("fg_num_month_web_qushi", "month_trend.html", "setMonthTrendData");
        // substring(0, 7) of the ISO date yyyy-MM-dd keeps yyyy-MM, so sums adds every seed day of
        // the current month.
        String[] month = sums(today.toString().substring(0, 7));
        assertTrue(host.waitFor(() -> month[0].equals(text(MONTH[0])), 10000));
        assertTotals(MONTH, month);
        // The current month range by day of month: days 1 to 8 give 0, 9 to 16 give 1, 17 to 25
        // give 2, and 26 onward give 3, so day 20 gives 2.
        int range = today.getDayOfMonth() < 9 ? 0 : today.getDayOfMonth() < 17 ? 1 : today.getDayOfMonth() < 26 ? 2 : 3;
        assertEquals("javascript:setMonthTrendData(0," + range + ")", lastUrl("fg_num_month_web_qushi"));
        Host.find("fg_num_month_rb2").performClick();
        // Presses a range button other than the current one (rbtn_num_3, or rbtn_num_0 when range
        // is already 3), so the call must change; the series button before it makes the first
        // argument 1.
        Host.find(range == 3 ? "rbtn_num_0" : "rbtn_num_3").performClick();
        int picked = range == 3 ? 0 : 3;
        assertTrue(host.waitFor(() -> ("javascript:setMonthTrendData(1," + picked + ")").equals(lastUrl("fg_num_month_web_qushi")), 10000));

        Host.find("ac_num_rb_c").performClick();
        host.idle();
        assertEquals(today.getYear() + "年", text("tv_num_year_time"));
        pageDefines("fg_num_year_web_qushi", "year_trend.html", "setYearTrendData");
        String[] year = sums(String.valueOf(today.getYear()));
        assertTrue(host.waitFor(() -> year[0].equals(text(YEAR[0])), 10000));
        assertTotals(YEAR, year);
        // Months 1 to 6 give half 0 and 7 to 12 give 1, and the other half's button is pressed:
        // month 9 gives half 1, presses rbtn_num_min and expects 0.
        int half = today.getMonthValue() < 7 ? 0 : 1;
        assertEquals("javascript:setYearTrendData(0," + half + ")", lastUrl("fg_num_year_web_qushi"));
        Host.find(half == 0 ? "rbtn_num_max" : "rbtn_num_min").performClick();
        assertEquals("javascript:setYearTrendData(0," + (1 - half) + ")", lastUrl("fg_num_year_web_qushi"));
    }

    /** The pickers: a day (mode "0"), none (today), a month (mode "1"), an empty year (mode "2"). */
    @Test
    public void aPickedDateReloadsWithSumsOfTheDailyFigures() throws Exception {
        host.login("admin", "123456");
        host.tab(1);
        assertTrue(host.waitFor(() -> !"0".equals(text(DAY[0])), 10000));

        LocalDate day = LocalDate.now().minusDays(2);
        pick("fg_num_day_ibn_data", day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        String[] figures = sums(day.toString());
        assertTrue(host.waitFor(() -> figures[0].equals(text(DAY[0])), 10000));
        assertTotals(DAY, figures);
        assertEquals(day.getYear() + "年" + day.getMonthValue() + "月" + day.getDayOfMonth() + "日", text("tv_num_day_time"));
        assertEquals(null, Host.find("tv_num_day_real_fuhe1"));

        pick("fg_num_day_ibn_data", 0, 0, 0);
        String[] wholeToday = sums(LocalDate.now().toString());
        assertTrue(host.waitFor(() -> wholeToday[0].equals(text(DAY[0])), 10000));
        assertTotals(DAY, wholeToday);

        Host.find("ac_num_rb_b").performClick();
        host.idle();
        LocalDate month = LocalDate.now().minusDays(61);
        String[] monthSums = sums(month.toString().substring(0, 7));
        assertNotEquals("0", monthSums[0]);
        pick("fg_num_month_ibn_data", month.getYear(), month.getMonthValue(), 0);
        assertTrue(host.waitFor(() -> monthSums[0].equals(text(MONTH[0])), 10000));
        assertTotals(MONTH, monthSums);
        assertEquals(month.getYear() + "年" + month.getMonthValue() + "月", text("tv_num_month_time"));

        Host.find("ac_num_rb_c").performClick();
        host.idle();
        assertTrue(host.waitFor(() -> !"0".equals(text(YEAR[0])), 10000));
        // Ten years back is taken to have no seed rows, so all four figures are expected to read 0
        // while the chart is still called.
        int empty = LocalDate.now().getYear() - 10;
        pick("fg_num_year_ibn_data", empty, 0, 0);
        assertTrue(host.waitFor(() -> "0".equals(text(YEAR[0])), 10000));
        assertTotals(YEAR, new String[]{"0", "0", "0", "0"});
        assertEquals(empty + "年", text("tv_num_year_time"));
        assertTrue(lastUrl("fg_num_year_web_qushi").startsWith("javascript:setYearTrendData("));
    }

    /** The screen loaded this chart page, which defines the functions that the screen calls. */
    private void pageDefines(String webId, String page, String trendFunction) throws Exception {
        WebView web = (WebView) Host.find(webId);
        assertEquals("file:///android_asset/" + page, ((HostShadows.LoadingWebView) Shadow.extract(web)).page());
        // The asset is read from src/main/assets relative to the working directory, so the run
        // must start in the directory that holds it.
        String html = new String(Files.readAllBytes(Paths.get("src/main/assets", page)), StandardCharsets.UTF_8);
        assertTrue(html.contains("function setData(") && html.contains("function " + trendFunction + "("));
    }

    /** Opens the date popup from the button, turns the wheels as a finger would (0 = leave it), confirms. */
    private void pick(String button, int year, int month, int day) {
        Host.find(button).performClick();
        host.idle();
        String[] wheels = {"date_np_year", "date_np_month", "date_np_day"};
        int[] values = {year, month, day};
        for (int i = 0; i < 3; i++) {
            if (values[i] != 0) {
                host.pick(wheels[i], values[i]);
            }
        }
        Host.find("id_btn_date_ok").performClick();
    }

    /** The seed's daily figures of the days starting with prefix, summed: people, tickets, tours, income. */
    private static String[] sums(String prefix) throws Exception {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8));
        String[] fields = {"people", "ticket", "tours", "income"};
        long[] s = new long[4];
        for (Object o : seed.getJSONArray("daily")) {
            JSONObject r = (JSONObject) o;
            // Each daily row's day is an offset from today, turned into a date as
            // BackendServer.toAbsoluteTimes does for "day", so offset -2 gives two days before
            // today; the row counts when that ISO date starts with prefix (a whole date, yyyy-MM
            // or yyyy).
            if (LocalDate.now().plusDays(r.getIntValue("day")).toString().startsWith(prefix)) {
                for (int i = 0; i < 4; i++) {
                    s[i] += r.getLongValue(fields[i]);
                }
            }
        }
        String[] out = new String[4];
        for (int i = 0; i < 4; i++) {
            // #,##0 groups thousands with the default locale's separator, so 12345 becomes 12,345
            // in an English locale and 0 stays 0.
            out[i] = new DecimalFormat("#,##0").format(s[i]);
        }
        return out;
    }

    private static void assertTotals(String[] ids, String[] expected) {
        for (int i = 0; i < 4; i++) {
            assertEquals(ids[i], expected[i], text(ids[i]));
        }
    }

    private static String text(String id) {
        return ((TextView) Host.find(id)).getText().toString();
    }

    private static String lastUrl(String webId) {
        // Robolectric's ShadowWebView records the last URL given to loadUrl, which is how the
        // screen's javascript: calls are seen.
        return shadowOf((WebView) Host.find(webId)).getLastLoadedUrl();
    }
}

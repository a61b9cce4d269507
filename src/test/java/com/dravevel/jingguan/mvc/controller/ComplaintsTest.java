/*
 * Every expected number is worked out from stubs/backend/seed.json by seed, with start and date
 * applying the same period rules, so the checks follow the day the test runs. Screens are driven
 * by ids and taps. The list helpers bind every adapter position into a fresh holder, so rows that
 * are not on screen count too. until advances the clock on each check; settle waits without
 * advancing it, so that answers still on their way arrive before the next filter is opened.
 */
package com.dravevel.jingguan.mvc.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.entity.BaseBean;
import com.dravevel.jingguan.host.Host;
import com.dravevel.jingguan.host.HostShadows;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Complaints: the home page, the full list, the overview by period, the detail with its reply. A phone-sized screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ComplaintsTest {
    /**
     * The order matters: the kind loop pairs KINDS[k-1] with the radio "pop_type_rb" + k.
     */
    private static final String[] KINDS = {"服务人员", "服务产品", "硬件设施", "景区环境", "安全措施"};
    /**
     * This is also the order of the overview's pages: the page tests expect "quarter" at index 2
     * and "month" at index 1.
     */
    private static final String[] PERIODS = {"day", "month", "quarter", "year"};
    @Rule
    public final Host host = new Host();
    /**
     * The first seven characters of today's ISO date, year and month, which is the format the time
     * filter shows.
     */
    private final String month = LocalDate.now().toString().substring(0, 7);

    @Test
    public void homeShowsCountsThreeRowsWithFooterAndTheTrendOfEachYear() throws Exception {
        home("admin");
        for (String p : PERIODS) {
            // The period name is the message. The expected value is the count of seed complaints
            // dated on or after the start of that period.
            assertEquals(p, "" + seed(c -> !date(c).isBefore(start(p))), text("ac_index_advice_tv_" + p));
        }
        int n = seed(c -> date(c).toString().startsWith(month));
        assertEquals(month, text("advice_filter_time"));
        assertEquals(3, rows("ac_index_advice_rv").size());
        // The home list shows three rows and the footer shows the rest of the month. For example,
        // eight complaints this month give a footer of "5".
        assertEquals("" + (n - 3), text("item_footer_num"));

        pick("advice_filter_none", "pop_done_rb_done", "pop_type_tv_queding");
        assertTrue(until(() -> "已经处理".equals(text("advice_filter_none"))));
        // The non-empty check comes first because allMatch on an empty list is true.
        assertTrue(until(() -> !rows("ac_index_advice_rv").isEmpty() && rows("ac_index_advice_rv").stream().allMatch(r -> r.endsWith("已处理"))));

        WebView web = (WebView) Host.find("webView_advice");
        assertEquals("file:///android_asset/complaint.html", ((HostShadows.LoadingWebView) Shadow.extract(web)).page());
        // The page's source must define setData, the function the "javascript:" pushes call.
        assertTrue(new String(Files.readAllBytes(Paths.get("src/main/assets/complaint.html")), "UTF-8").contains("function setData("));
        assertTrue(until(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:setData([")));
        String thisYear = shadowOf(web).getLastLoadedUrl();
        // Index 19 is the length of "javascript:setData(", and the final ")" is dropped too, which
        // leaves the JSON array. It must hold twelve entries.
        assertEquals(12, JSON.parseArray(thisYear.substring(19, thisYear.length() - 1)).size());
        int last = LocalDate.now().getYear() - 1;
        Host.find("act_advice_tv_time").performClick();
        // A month of 0 leaves the month wheel alone, so only the year is changed.
        choose(last, 0);
        assertEquals("" + last, text("act_advice_tv_time"));
        // Waits until the last push differs from this year's before its first month is checked.
        assertTrue(until(() -> !thisYear.equals(shadowOf(web).getLastLoadedUrl())));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:setData([{\"month\":\"01\""));
    }

    @Test
    public void fullListOpensFromTheFooterWithTheFiltersAndFromTheListLinkWithNone() {
        home("admin");
        ((View) Host.find("item_footer_num").getParent()).performClick();
        assertTrue(host.waitForActivity(Activity_Index_Advice_List.class, 5000));
        int n = seed(c -> date(c).toString().startsWith(month));
        assertTrue(until(() -> ("" + n).equals(text("ac_advice_list_tvnmu"))));
        // Opened from the footer, the full list inherits the home page's filters.
        assertEquals("全部", text("advice_filter_none"));
        assertEquals("全部", text("advice_filter_both"));
        assertEquals(month, text("advice_filter_time"));
        assertEquals(n, rows("ac_advice_list_recyview").size());

        // Idling after finish brings the home page back on top before its list link is tapped.
        host.current().finish();
        host.idle();
        Host.find("ac_index_advice_stv_list").performClick();
        assertTrue(host.waitForActivity(Activity_Index_Advice_List.class, 5000));
        assertTrue(until(() -> ("" + n).equals(text("ac_advice_list_tvnmu"))));
        // Opened from the list link, the handled-state filter is unset, so it shows its label, not
        // a state.
        assertEquals("状态", text("advice_filter_none"));
        assertEquals(month, text("advice_filter_time"));
    }

    @Test
    public void overviewHasFourPeriodPagesAndACommitSwitchesToThePeriodsPage() {
        home("admin");
        Host.find("ac_index_advice_stv_total").performClick();
        assertTrue(host.waitForActivity(Activity_Index_AdviceTol.class, 5000));
        Activity_Index_AdviceTol tol = (Activity_Index_AdviceTol) host.current();
        assertNotNull(Host.findText("本季发生"));
        // Page 0 is the "day" page, so its count must match the complaints dated today or later.
        assertTrue(until(() -> ("" + seed(c -> !date(c).isBefore(start("day")))).equals(pageText(tol, 0, R.id.fg_advice_tol_num))));
        ViewPager pager = (ViewPager) Host.find("ac_index_advice_total_viewpager");
        // The screen listens on the default EventBus for the "advice_commit" tag. Each posted
        // period moves the pager to that period's index in PERIODS.
        EventBus.getDefault().post(new BaseBean("quarter"), "advice_commit");
        host.idle();
        assertEquals(2, pager.getCurrentItem());
        EventBus.getDefault().post(new BaseBean("month"), "advice_commit");
        host.idle();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aManagersReplyIsStoredAndShowsAsHandledInEveryList() {
        home("admin");
        Host.find("ac_index_advice_stv_total").performClick();
        assertTrue(host.waitForActivity(Activity_Index_AdviceTol.class, 5000));
        Activity_Index_AdviceTol tol = (Activity_Index_AdviceTol) host.current();
        String content = "停车场出口指引不清。";
        assertTrue(until(() -> pageRows(tol, 0).contains(content + "|未处理")));
        // The row is found in page 0's own list, which is a view of the first fragment.
        clickRow((RecyclerView) tol.mFgList.get(0).getView().findViewById(R.id.fg_advice_rv), content);
        assertTrue(host.waitForActivity(Activity_Index_AdviceXiangQing.class, 5000));
        assertTrue(until(() -> "未处理".equals(text("y_chuiwei_tv"))));
        assertEquals(content, text("advice_xq_tv_1"));
        ((EditText) Host.find("y_advice_et_content")).setText("已增设出口指引牌。");
        Host.find("yac_adavicexq_tv_queding").performClick();
        // Confirming the reply has to bring the overview back within the limit, followed by the
        // success toast.
        assertTrue(host.waitForActivity(Activity_Index_AdviceTol.class, 10000));
        assertEquals("数据处理成功", Host.toast());

        ((BGARefreshLayout) tol.mFgList.get(0).getView().findViewById(R.id.fg_advice_refresh)).beginRefreshing();
        assertTrue(until(() -> pageRows(tol, 0).contains(content + "|已处理")));
        tol.finish();
        // back on the home page, its onResume reloads the counts and then the list before this filter
        pick("advice_filter_none", "pop_done_rb_done", "pop_type_tv_queding");
        // Only a complaint handled this month can appear under the "done" filter on the home page.
        assertTrue(until(() -> rows("ac_index_advice_rv").stream().anyMatch(r -> r.startsWith(content))));
        Host.find("ac_index_advice_stv_list").performClick();
        assertTrue(host.waitForActivity(Activity_Index_Advice_List.class, 5000));
        assertTrue(until(() -> rows("ac_advice_list_recyview").stream().anyMatch(r -> r.startsWith(content) && r.endsWith("已处理"))));
        clickRow((RecyclerView) Host.find("ac_advice_list_recyview"), content);
        assertTrue(host.waitForActivity(Activity_Index_AdviceXiangQing.class, 5000));
        assertTrue(until(() -> "已处理".equals(text("y_chuiwei_tv"))));
        assertEquals("已增设出口指引牌。", text("advice_xq_tv_6"));
        // Once a complaint is handled, its detail shows no reply block.
        assertEquals(null, Host.find("ll_quecancle"));
    }

    @Test
    public void aReplyMustNotBeBlankAndOnlyAManagerMayReply() {
        home("admin");
        clickRow((RecyclerView) Host.find("ac_index_advice_rv"), "游船码头没有安全提示。");
        assertTrue(host.waitForActivity(Activity_Index_AdviceXiangQing.class, 5000));
        assertTrue(until(() -> Host.find("ll_quecancle") != null));
        // Both an empty reply and one of only spaces must be refused with the toast, and the
        // screen must stay open.
        for (String blank : new String[]{"", "   "}) {
            ((EditText) Host.find("y_advice_et_content")).setText(blank);
            Host.find("yac_adavicexq_tv_queding").performClick();
            assertEquals("处理意见不能为空", Host.toast());
            assertFalse(host.current().isFinishing());
        }
        Host.find("yac_adavicexq_tv_cancle").performClick();
        host.idle();
        assertTrue(host.current() instanceof Activity_Index_Advice);
        // Closing ends this session so that the second account can log in from the start.
        host.close();

        home("anbao");
        clickRow((RecyclerView) Host.find("ac_index_advice_rv"), "游船码头没有安全提示。");
        assertTrue(host.waitForActivity(Activity_Index_AdviceXiangQing.class, 5000));
        assertTrue(until(() -> "未处理".equals(text("y_chuiwei_tv"))));
        // For this account the detail shows neither the reply block nor its input, and the reply
        // text is empty.
        assertEquals(null, Host.find("ll_quecancle"));
        assertEquals(null, Host.find("y_advice_et_content"));
        assertEquals("", text("advice_xq_tv_6"));
    }

    @Test
    public void aReplyTheServerRefusesKeepsTheScreenOpenWithItsMessage() {
        host.login("admin", "123456");
        // a complaint that is no longer on the server
        host.launch(Activity_Index_AdviceXiangQing.class, new Intent(RuntimeEnvironment.getApplication(), Activity_Index_AdviceXiangQing.class)
                .putExtra("adaviceId", "99").putExtra("advicetype", "-99"));
        // The detail is opened straight from an intent, with an id the server does not have.
        assertTrue(until(() -> Host.find("ll_quecancle") != null));
        ((EditText) Host.find("y_advice_et_content")).setText("已处理。");
        Host.find("yac_adavicexq_tv_queding").performClick();
        // The server's refusal is shown as a toast, and the screen must stay open.
        assertTrue(until(() -> "记录不存在".equals(Host.toast())));
        assertFalse(host.current().isFinishing());
    }

    @Test
    public void fullListFiltersByHandledStateKindAndMonth() {
        home("admin");
        Host.find("ac_index_advice_stv_list").performClick();
        assertTrue(host.waitForActivity(Activity_Index_Advice_List.class, 5000));
        int n = seed(c -> date(c).toString().startsWith(month));
        assertTrue(until(() -> ("" + n).equals(text("ac_advice_list_tvnmu"))));

        int sum = 0;
        // The handled and unhandled counts split the month between them, so their sum must equal
        // n.
        for (String[] s : new String[][]{{"pop_done_rb_undone", "未处理"}, {"pop_done_rb_done", "已处理"}}) {
            pick("advice_filter_none", s[0], "pop_type_tv_queding");
            assertTrue(until(() -> s[1].equals(text("advice_filter_none")) && rows("ac_advice_list_recyview").stream().allMatch(r -> r.endsWith(s[1]))));
            sum += Integer.parseInt(text("ac_advice_list_tvnmu"));
        }
        assertEquals(n, sum);
        // The state filter is reset to all first, so that each kind's count covers the whole
        // month.
        pick("advice_filter_none", "pop_done_rb_all", "pop_type_tv_queding");
        for (int k = 1; k <= KINDS.length; k++) {
            String kind = KINDS[k - 1];
            int expected = seed(c -> date(c).toString().startsWith(month) && kind.equals(c.getString("form")));
            pick("advice_filter_both", "pop_type_rb" + k, "pop_type_tv_queding");
            assertTrue(kind, until(() -> kind.equals(text("advice_filter_both")) && ("" + expected).equals(text("ac_advice_list_tvnmu"))));
        }
        // The kind filter is reset to all too, so that the month checks count every kind.
        pick("advice_filter_both", "pop_type_rb_all", "pop_type_tv_queding");

        // Forty days back always lands in an earlier month than the current one.
        LocalDate before = LocalDate.now().minusDays(40);
        // Settles before opening the picker, so that a late answer from the kind filter cannot
        // overwrite the month's list.
        settle();
        Host.find("advice_filter_time").performClick();
        choose(before.getYear(), before.getMonthValue());
        String picked = before.toString().substring(0, 7);
        int inPicked = seed(c -> date(c).toString().startsWith(picked));
        assertTrue(until(() -> picked.equals(text("advice_filter_time")) && ("" + inPicked).equals(text("ac_advice_list_tvnmu"))));
        settle();
        Host.find("advice_filter_time").performClick();
        // January, ten years back, has no complaints. The count must read "0", and the animator
        // must show child 1 instead of the list.
        choose(LocalDate.now().getYear() - 10, 1);
        assertTrue(until(() -> "0".equals(text("ac_advice_list_tvnmu"))));
        assertEquals(1, ((ViewAnimator) Host.find("ac_advice_list_animator")).getDisplayedChild());
    }

    @Test
    public void eachOverviewPageHoldsTheComplaintsOfItsPeriod() {
        home("admin");
        Host.find("ac_index_advice_stv_total").performClick();
        assertTrue(host.waitForActivity(Activity_Index_AdviceTol.class, 5000));
        Activity_Index_AdviceTol tol = (Activity_Index_AdviceTol) host.current();
        ViewPager pager = (ViewPager) Host.find("ac_index_advice_total_viewpager");
        for (int i = 0; i < PERIODS.length; i++) {
            // Setting the page may create that page's fragment, and pageText and pageRows treat a
            // page with no view yet as empty.
            pager.setCurrentItem(i);
            int page = i;
            LocalDate from = start(PERIODS[i]);
            int expected = seed(c -> !date(c).isBefore(from));
            assertTrue(PERIODS[i], until(() -> ("" + expected).equals(pageText(tol, page, R.id.fg_advice_tol_num))));
            List<String> rows = pageRows(tol, i);
            assertEquals(expected, rows.size());
            RecyclerView rv = tol.mFgList.get(i).getView().findViewById(R.id.fg_advice_rv);
            // Every row's date, the first ten characters of its time, has to fall on or after the
            // start of its period.
            for (String time : column(rv, R.id.item_advice_tv_time)) {
                assertFalse(PERIODS[i] + " " + time, LocalDate.parse(time.substring(0, 10)).isBefore(from));
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    private void home(String account) {
        host.login(account, "123456");
        host.tab(0);
        Host.find("tv_index_advice").performClick();
        assertTrue(host.waitForActivity(Activity_Index_Advice.class, 10000));
        // The home page counts as ready once some row's state button exists.
        assertTrue(until(() -> Host.find("item_advice_btn2") != null));
    }

    /** Idles and lets the clock run (the lists post their answers 1 s later) until the condition holds. */
    private boolean until(BooleanSupplier condition) {
        // Each check first moves the clock 100 ms, so delayed answers get posted while the wait
        // runs.
        return host.waitFor(() -> {
            host.advance(100);
            return condition.getAsBoolean();
        }, 10000);
    }

    private static String text(String id) {
        View v = Host.find(id);
        // Gives null when no view has this id, so conditions can test for absence without
        // throwing.
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /**
     * Lets the answers still on their way arrive first (the app's clock stands still meanwhile), so that a
     * list shown late by an earlier filter cannot overwrite the next one's.
     */
    private void settle() {
        host.waitFor(() -> false, 1000);
    }

    private void pick(String filter, String radio, String ok) {
        // The order is: settle, open the popup, idle so it shows, tap the radio and then OK, and
        // idle again so the new query starts.
        settle();
        Host.find(filter).performClick();
        host.idle();
        Host.find(radio).performClick();
        Host.find(ok).performClick();
        host.idle();
    }

    /** Turns the open date picker's wheels the way a finger does (each turn tells the listener), then confirms. */
    private void choose(int year, int monthValue) {
        host.pick("date_np_year", year);
        // A month of 0 or less means the month wheel stays as it is.
        if (monthValue > 0) {
            host.pick("date_np_month", monthValue);
        }
        Host.find("id_btn_date_ok").performClick();
        host.idle();
    }

    /** A list's rows: "content|state". */
    private static List<String> rows(String listId) {
        return join((RecyclerView) Host.find(listId), R.id.item_advice_tv_content2, R.id.item_advice_btn2);
    }

    private static List<String> join(RecyclerView rv, int contentId, int stateId) {
        // The content and state columns are paired by index. A state column shorter than the
        // content column makes state.get throw.
        List<String> out = new ArrayList<>(), content = column(rv, contentId), state = column(rv, stateId);
        for (int i = 0; i < content.size(); i++) {
            out.add(content.get(i) + "|" + state.get(i));
        }
        return out;
    }

    private static List<String> column(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv == null ? null : rv.getAdapter();
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder vh;
            try {
                // A fresh holder per position means rows that are not on screen are read as well.
                vh = a.createViewHolder(rv, a.getItemViewType(i));
            } catch (IllegalStateException footer) {
                // For the footer, creating a new holder throws IllegalStateException, so that
                // position is skipped.
                continue; // the footer: one view, already in the list
            }
            a.bindViewHolder(vh, i);
            TextView tv = vh.itemView.findViewById(id);
            // A holder without a view of this id adds nothing to the column.
            if (tv != null) {
                out.add(tv.getText().toString());
            }
        }
        return out;
    }

    /** An overview page's rows: "content|state". */
    private static List<String> pageRows(Activity_Index_AdviceTol tol, int page) {
        View v = tol.mFgList.get(page).getView();
        // A page whose fragment has no view yet gives an empty list, so until simply keeps
        // waiting.
        return v == null ? new ArrayList<>() : join(v.findViewById(R.id.fg_advice_rv), R.id.item_advice_tv_content, R.id.item_advice_btn);
    }

    private static String pageText(Activity_Index_AdviceTol tol, int page, int id) {
        View v = tol.mFgList.get(page).getView();
        return v == null ? null : ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the shown row whose content is this text. */
    private void clickRow(RecyclerView rv, String content) {
        // The overview pages and the other lists use different content ids in their rows.
        int id = rv.getId() == R.id.fg_advice_rv ? R.id.item_advice_tv_content : R.id.item_advice_tv_content2;
        View[] row = new View[1];
        assertTrue(until(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView tv = rv.getChildAt(i).findViewById(id);
                // Only children that are laid out are scanned. If more than one matches, the last
                // one is kept.
                row[0] = tv != null && content.contentEquals(tv.getText()) ? rv.getChildAt(i) : row[0];
            }
            return row[0] != null;
        }));
        row[0].performClick();
    }

    // ---------------------------------------------------------------- the seed's complaints, as the rules count them

    private static LocalDate start(String period) {
        LocalDate t = LocalDate.now();
        switch (period) {
            case "day": return t;
            case "month": return t.withDayOfMonth(1);
            // The quarter starts at month (m - 1) / 3 * 3 + 1. For m = 5 that is 4 / 3 = 1, then 1
            // * 3 + 1 = 4.
            case "quarter": return t.withMonth((t.getMonthValue() - 1) / 3 * 3 + 1).withDayOfMonth(1);
            default: return t.withDayOfYear(1);
        }
    }

    private static LocalDate date(JSONObject c) {
        // The first space-separated token of "time" is a day offset from today, so "-3 ..." means
        // three days ago.
        return LocalDate.now().plusDays(Integer.parseInt(c.getString("time").split(" ")[0]));
    }

    private static int seed(Predicate<JSONObject> test) {
        try {
            // The seed file is read again on every call, by a path relative to the working
            // directory. A read failure ends the test as an IllegalStateException.
            JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), "UTF-8"));
            int n = 0;
            for (int i = 0; i < seed.getJSONArray("complaints").size(); i++) {
                // Counts the complaints that pass the test; the predicate sees each one as a JSON
                // object.
                n += test.test(seed.getJSONArray("complaints").getJSONObject(i)) ? 1 : 0;
            }
            return n;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

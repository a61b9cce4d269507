/*
 * Drives the app's "mine" screens under Robolectric as logged-in staff accounts, testing each job
 * end to end and then the rules and error paths. Every test starts in mine(), which logs in and
 * opens tab 4. It then moves by tapping views found by resource-name id. view(), await() and
 * toast() poll through the shared Host rule until a view, a text or a toast appears, and fail with
 * a view dump if none does. Expected counts, ids and texts are read live from the HTTP server
 * named by the jingguan.server property through get(), so assertions follow the server's current
 * data. row() and messageList() bind adapter rows directly, so checks can reach rows that are not
 * laid out on screen.
 */
package com.dravevel.jingguan.mvc.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.entity.ZhiBan;
import com.dravevel.jingguan.host.Host;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.weight.PhoneBook.SortModel;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The "me" tab: one test a job as a user reaches it, against the backend stand-in, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * JUnit builds a new test-class instance for each test method, so each test gets its own Host
     * rule, and every helper below shares that one.
     */
    @Rule
    public final Host host = new Host();

    @Test
    public void meHubShowsTheLoginAndTheBadgeAndOpensEachRow() throws Exception {
        mine("admin");
        // The avatar text is the first character of the display name 张伟, which is awaited next.
        assertEquals("张", ((TextView) view("tv_sex")).getText().toString());
        for (String s : new String[]{"张伟", "景区管理办", "主任"}) {
            await(s);
        }
        // The expected badge is the sum of titalNum over every entry that MESSAGE_NO_NUM_URL
        // returns now for staff id 1. It must be positive, so a hidden or empty badge cannot pass.
        int unread = unreadSum("1");
        assertTrue(unread > 0);
        TextView badge = view("tv_redtext");
        // The badge must be both shown and exactly the sum as text: 3 unread must read "3".
        assertTrue(host.waitFor(() -> badge.isShown() && badge.getText().toString().equals("" + unread), 10000));

        // rows and screens are parallel arrays, so the row at index i must open the activity class
        // at the same index. Reordering one without the other breaks the check.
        String[] rows = {"ac_mine_title", "ac_mine_stv_zhiban", "ac_mine_stv_xiaoxi", "ac_mine_stv_tongxun", "ac_mine_stv_qiandao", "ac_mine_stv_stting"};
        Class<?>[] screens = {Activity_Mine_PerInfo.class, Activity_Mine_ZhiBan.class, Activity_Mine_Message.class,
                Activity_Mine_Phone.class, Activity_Mine_Qian.class, Activity_Mine_Setting.class};
        for (int i = 0; i < rows.length; i++) {
            tap(rows[i]);
            // The row id is the assertion message, so a failure names the row that opened the
            // wrong screen.
            assertTrue(rows[i], screens[i].isInstance(host.current()));
            // Closing each opened screen returns to the mine tab, so the next row id can be found
            // again.
            back();
        }
    }

    @Test
    public void personalDetailsAndChangingThePhoneWithTheTextedCode() throws Exception {
        // wangfang is staff id 3, the id that changePhone matches in the SMS log line and queries
        // through QUERY_CONTACT_URL.
        mine("wangfang");
        tap("ac_mine_title");
        assertEquals("王", ((TextView) view("ac_mine_perinfo_tv_icon")).getText().toString());
        for (String s : new String[]{"王芳", "女", "安保部", "巡逻队长", "13800000003"}) {
            await(s);
        }
        // The number is changed and then changed back to 13800000003, the number the contacts test
        // expects for 王芳 when it checks the tel: and smsto: intents.
        changePhone("13912345003");
        changePhone("13800000003");
    }

    /** From the personal details: a malformed number, a wrong code, then the code from the server's log. */
    private void changePhone(String phone) throws Exception {
        tap("ac_mine_perinfo_stv_phone");
        assertTrue(host.current() instanceof Activity_Mine_Phone_Change);
        // Ten digits, one short of an eleven-digit mobile number, so the send tap must be refused
        // with the wrong-number toast.
        type("et_edit_phone", "1381234567");
        tap("tv_send_sms");
        toast("请输入正确的手机号码");

        type("et_edit_phone", phone);
        // Only the send tap and its success toast run while stdout is captured, so the log holds
        // the SMS line written for this request.
        String log = serverLog(() -> {
            tap("tv_send_sms");
            toast("验证码已发送");
        });
        // The regex takes the first six-digit run after "SMS to <phone> (staff 3)", skipping any
        // non-digits between. For example, "SMS to 13912345003 (staff 3) code: 482913" gives group
        // 1 = 482913.
        Matcher m = Pattern.compile("SMS to " + phone + " \\(staff 3\\)\\D*(\\d{6})").matcher(log);
        // On a miss, the whole captured log becomes the failure message.
        assertTrue(log, m.find());
        // One second on the clock moves the resend countdown one step, so the send button must
        // read 59秒后重发 and refuse clicks.
        host.advance(1000);
        await("59秒后重发");
        assertTrue(!view("tv_send_sms").isClickable());

        // The wrong code is picked to differ from the real one: 000000 normally, or 111111 when
        // the texted code is itself 000000.
        type("et_phone_sms", m.group(1).equals("000000") ? "111111" : "000000");
        tap("btn_upload_phone");
        toast("验证码错误");
        type("et_phone_sms", m.group(1));
        tap("btn_upload_phone");
        toast("手机号修改成功");
        // After success the personal details screen must return and show the new number. The
        // server's contact record for id 3 must then agree with it.
        assertTrue(host.waitForActivity(Activity_Mine_PerInfo.class, 10000));
        await(phone);
        assertEquals(phone, JSON.parseObject(get("api/QUERY_CONTACT_URL?id=3")).getJSONArray("datas").getJSONObject(0).getString("phone"));
    }

    @Test
    public void contactsBookFrequentSearchAndDetail() {
        host.launch(ActivitySplash.class);
        // Three seconds on the clock let the splash's timed work run. The wait below then needs
        // the login screen and a non-empty AddressBook entry.
        host.advance(3000);
        // the splash keeps the address book for the contacts screen
        assertTrue(host.waitFor(() -> host.current() instanceof LoginActivity
                && !com.dravevel.jingguan.utils.SpFile.getString("AddressBook").isEmpty(), 10000));
        mine("liujun");
        tap("ac_mine_stv_tongxun");
        // The header counts liujun's book, and the five sort letters checked below assume exactly
        // these five contacts.
        await("5位联系人");
        await("本机号码：13800000005");
        ListView book = view("country_lvcountry");
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            letters.append(((SortModel) book.getAdapter().getItem(i)).getSortLetters());
        }
        // Adapter rows must come in sort-letter order, two L, one W, two Z, so index 2 is the only
        // W contact.
        assertEquals("LLWZZ", letters.toString());
        View bar = view("sidrbar");
        // A down event at half the side bar's height, with x at 1, must select W, which the letter
        // dialog then shows.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 0.5f, 0));
        assertEquals("W", ((TextView) view("dialog")).getText().toString());

        // 王芳: call, text, add to frequent twice
        book.performItemClick(book.getChildAt(2), 2, 2);
        // Position 2 is the W row, 王芳, and idle() lets the item click start the detail screen
        // before it is checked.
        host.idle();
        assertTrue(host.current() instanceof Activity_Mine_Phone_Xiangq);
        await("安保部 巡逻队长");
        view("ac_mine_phone_xiang_stv_phone").performClick();
        // started() removes the next started intent from the shadow application, so each click's
        // intent is checked in turn. Dialing uses tel: and texting uses smsto: with the same
        // number.
        assertEquals("tel:13800000003", started().getDataString());
        view("ac_mine_phone_xiang_stv_msg").performClick();
        assertEquals("smsto:13800000003", started().getDataString());
        confirm("ac_mine_phone_xiang_stv_book", "添加常用联系人");
        toast("添加成功！");
        // A second add of the same contact must be refused with the already-frequent toast, which
        // leaves exactly one frequent entry for the check below.
        confirm("ac_mine_phone_xiang_stv_book", "添加常用联系人");
        toast("已经是常用联系人！");
        back();

        // the frequent list, and removing from it
        ((ViewPager) view("ac_mine_phone_viewpager")).setCurrentItem(1, false);
        // The RecyclerView is the animator's child 0. Child 1 is what the animator displays once
        // the list is empty, as the wait after removal expects.
        RecyclerView always = (RecyclerView) ((ViewAnimator) view("animator_contact_always")).getChildAt(0);
        // Both the adapter count and the laid-out child count must be 1 before child 0 can be
        // tapped.
        assertTrue(host.waitFor(() -> always.getAdapter().getItemCount() == 1 && always.getChildCount() == 1, 10000));
        always.getChildAt(0).performClick();
        host.idle();
        await("王芳");
        confirm("ac_mine_phone_xiang_stv_book", "移除常用联系人");
        toast("移除成功！");
        back();
        ViewAnimator animator = view("animator_contact_always");
        // After removal, the count must drop to 0 and the animator must switch to child 1.
        assertTrue(host.waitFor(() -> always.getAdapter().getItemCount() == 0 && animator.getDisplayedChild() == 1, 10000));

        // search by name
        tap("ac_mine_phone_search");
        // Searching 赵 must give one row, 赵敏, whose detail then shows her department, role and
        // number.
        search("赵");
        RecyclerView found = view("contact_search_list");
        assertTrue(host.waitFor(() -> found.getChildCount() == 1, 10000));
        await("赵敏");
        found.getChildAt(0).performClick();
        host.idle();
        assertTrue(host.current() instanceof Activity_Mine_Phone_Xiangq);
        await("运营部 值班经理");
        await("13800000004");
    }

    @Test
    public void signInOnceADayMySignInsEveryonesByDayAndSearch() throws Exception {
        mine("zhaomin");
        tap("ac_mine_stv_qiandao");
        ViewAnimator mine = view("animator_my_sign");
        // Child 1 of the animator must be displayed, and the sign-in button must have its
        // listener, before the tap, so the tap is not lost on a screen still loading.
        assertTrue(host.waitFor(() -> mine.getDisplayedChild() == 1 && view("ll_signwee").hasOnClickListeners(), 10000));
        tap("ll_signwee");
        RadioGroup points = view("rg_popup");
        // The popup lists three sign-in points. The second is picked, and its name 游客中心 must then
        // appear in the single row of zhaomin's own list.
        assertEquals(3, points.getChildCount());
        assertEquals("东门岗亭", ((TextView) points.getChildAt(0)).getText().toString());
        points.getChildAt(1).performClick();
        tap("id_btn_date_ok");
        toast("签到成功");
        ListView mineList = (ListView) mine.getChildAt(0);
        assertTrue(host.waitFor(() -> mine.getDisplayedChild() == 0 && mineList.getAdapter() != null && mineList.getAdapter().getCount() == 1, 10000));
        await("游客中心");
        // A sign-in made today shows its time prefixed with 今天 and a space, not with a date.
        assertTrue(((TextView) view("tv_my_sign_time")).getText().toString().startsWith("今天 "));
        tap("ll_signwee");
        tap("id_btn_date_ok");
        // A second sign-in on the same day is refused.
        toast("今天已签到");

        // everyone's sign-ins, a date header on the first row of each day
        tap("ac_mine_qian_top_rg_b");
        ListView all = view("list_sign");
        // At least five sign-ins from all staff must load before the headers are checked.
        assertTrue(host.waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() >= 5, 10000));
        String today = new java.text.SimpleDateFormat("yyyy年MM月dd日").format(new java.util.Date());
        String last = null;
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < all.getAdapter().getCount(); i++) {
            View row = all.getAdapter().getView(i, null, all);
            TextView date = row.findViewById(R.id.tv_sign_date);
            String time = text(row, R.id.tv_sign_time);
            // A row's day is today's date when its time begins with 今天. Otherwise it is the first
            // 11 characters of the time, the length of the yyyy年MM月dd日 pattern.
            String day = time.startsWith("今天") ? today : time.substring(0, 11);
            // A date header is visible exactly when the row's day differs from the previous row's.
            // The first row always differs because last starts null.
            assertEquals(time, !day.equals(last), date.getVisibility() == View.VISIBLE);
            if (date.getVisibility() == View.VISIBLE) {
                assertEquals(day, date.getText().toString());
                headers.add(day);
            }
            last = day;
        }
        // The first header must be today, and no day may head two groups, so each day's rows must
        // be contiguous.
        assertEquals(today, headers.get(0));
        assertEquals(new HashSet<>(headers).size(), headers.size());

        // search the sign-ins by name
        tap("ac_mine_qian_search");
        search("王芳");
        RecyclerView found = view("contact_search_list");
        assertTrue(host.waitFor(() -> found.getChildCount() >= 1, 10000));
        await("东门岗亭");
        // The first matching row's time must start with today's date in the same yyyy年MM月dd日 form.
        assertTrue(((TextView) view("tv_user_item_time")).getText().toString().startsWith(today));
    }

    @Test
    public void dutyRosterThisMonthWithTodayMarkedAndAPickedMonth() {
        mine("admin");
        tap("ac_mine_stv_zhiban");
        LocalDate now = LocalDate.now();
        await(now.getYear() + "年" + now.getMonthValue() + "月");
        GridView grid = view("gv_zhiban");
        // The grid holds one cell per day of the month, for example 30 cells in a 30-day month.
        assertTrue(host.waitFor(() -> grid.getAdapter().getCount() == now.lengthOfMonth(), 10000));
        // Today's cell sits at index day minus 1, which holds because the grid has exactly one
        // cell per day, starting at day 1.
        View cell = grid.getAdapter().getView(now.getDayOfMonth() - 1, null, grid);
        assertEquals("今天", text(cell, R.id.tv_duty_date));
        // The leader text must be 领导, two spaces, then a name with no blanks.
        assertTrue(text(cell, R.id.tv_duty_leader).matches("领导  \\S+"));

        // minusMonths clamps the day, for example the 31st to the 30th, but only the year and
        // month of picked are used below.
        LocalDate picked = now.minusMonths(1);
        tap("iv_choice_date");
        host.pick("date_np_year", picked.getYear());
        host.pick("date_np_month", picked.getMonthValue());
        tap("id_btn_date_ok");
        await(picked.getYear() + "年" + picked.getMonthValue() + "月");
        // The first duty item's dutyTime must begin with the picked yyyy-MM, the first 7
        // characters of the ISO date.
        assertTrue(host.waitFor(() -> grid.getAdapter().getCount() == picked.lengthOfMonth()
                && ((ZhiBan) grid.getAdapter().getItem(0)).getDutyTime().startsWith(picked.toString().substring(0, 7)), 10000));
        // In a month other than the current one, the first cell shows its full ISO date,
        // yyyy-MM-01, rather than 今天.
        assertEquals(picked.withDayOfMonth(1).toString(), text(grid.getAdapter().getView(0, null, grid), R.id.tv_duty_date));
    }

    @Test
    public void settingsShowTheVersionAndLogOutToTheLoginScreen() {
        mine("admin");
        tap("ac_mine_stv_stting");
        await("当前版本 V1.0");
        await("v1.0");
        tap("activity_mine_setting_btn_exit");
        await("确定要退出登录吗？");
        // Confirming logout must land on the login screen with the stored id and pwd emptied and
        // the user field shown.
        tap("ok");
        assertTrue(host.current() instanceof LoginActivity);
        assertEquals("", SpFile.getString("id"));
        assertEquals("", SpFile.getString("pwd"));
        assertTrue(Host.find("ac_login_et_user").isShown());
    }

    @Test
    public void changingThePasswordMeansTheNextLoginNeedsTheNewOne() throws Exception {
        // The finally block sends an UPDATE_PWD_URL request for id 5 whether or not the steps
        // above pass.
        try {
            mine("liujun");
            tap("ac_mine_stv_stting");
            tap("activity_mine_setting_stv_change");
            type("et_old_pwd", "123456");
            type("et_new_pwd", "654321");
            type("et_renew_pwd", "654321");
            tap("btn_update_pwd");
            toast("密码修改成功，请重新登录");
            // A successful change ends the session: the login screen opens and the stored id is
            // empty.
            assertTrue(host.waitForActivity(LoginActivity.class, 10000));
            assertEquals("", SpFile.getString("id"));
            type("ac_login_et_user", "liujun");
            type("ac_login_et_mima", "123456");
            tap("denglu");
            // The old password must now be refused. host.login with the new one must then succeed.
            toast("用户名或密码错误！");
            host.login("liujun", "654321");
        } finally {
            get("api/UPDATE_PWD_URL?id=5&oldPassword=c3a5d5e3db1f84500ea96e43e1d80fe1&newPassword=e14fcd72fc01736928c70c08a0328de5&confirmPassword=e14fcd72fc01736928c70c08a0328de5");
        }
    }

    @Test
    public void messagesNoticesUnreadFirstReadInTheDetailComplaintsOpenTheirDetailAndBadgesFall() throws Exception {
        mine("zhaomin");
        // zhaomin is staff id 4, the id used for the unread sum and both list queries in this
        // test.
        int badge = unreadSum("4");
        TextView red = view("tv_redtext");
        assertTrue(host.waitFor(() -> red.getText().toString().equals("" + badge), 10000));
        tap("ac_mine_stv_xiaoxi");
        Activity messages = host.current();
        JSONObject notices = JSON.parseObject(get("api/NOTICE_LIST_URL?dutypersonnelId=4")).getJSONObject("datas");
        // The notice page must show unread plus read rows, and the tab title carries the unread
        // count.
        int unread = notices.getJSONArray("unRead").size(), total = unread + notices.getJSONArray("read").size();
        assertTrue(unread > 0);
        await("内部通知(" + unread + ")");
        RecyclerView list = messageList(messages, 0, total);
        for (int i = 0; i < total; i++) {
            // The unread mark must show on exactly the first unread rows, so unread notices are
            // listed before read ones.
            assertEquals(i < unread, row(list, i).findViewById(R.id.iv_mine_message_isRead).getVisibility() == View.VISIBLE);
        }
        JSONObject first = notices.getJSONArray("unRead").getJSONObject(0);
        list.getChildAt(0).findViewById(R.id.stv_mine_message_detail).performClick();
        host.idle();
        assertTrue(host.current() instanceof MessageDetailsActivity);
        await(first.getString("title"));
        // The content is taken as HTML paragraphs. Splitting on </p> and dropping 3 characters
        // leaves the first paragraph's text, so "<p>abc</p><p>d</p>" gives "abc".
        await(first.getString("content").split("</p>")[0].substring(3));
        back();
        // With no unread notices left, the title loses its count.
        await(unread == 1 ? "内部通知" : "内部通知(" + (unread - 1) + ")");
        // Once one notice is read, the unread block shrinks by one, so the row at index unread
        // minus 1 must lose its mark.
        assertTrue(host.waitFor(() -> row(list, unread - 1).findViewById(R.id.iv_mine_message_isRead).getVisibility() != View.VISIBLE, 10000));

        // complaints: each once, opening the complaint detail
        JSONObject complaints = JSON.parseObject(get("api/COMPLAINT_LIST_URL?dutypersonnelId=4")).getJSONObject("datas");
        // Complaints keep their unread entries under the key nuRead, as the server spells it.
        int all = complaints.getJSONArray("nuRead").size() + complaints.getJSONArray("read").size();
        RecyclerView complaintRows = messageList(messages, 2, all);
        complaintRows.getChildAt(0).findViewById(R.id.stv_mine_message_detail).performClick();
        Intent detail = started();
        assertEquals(Activity_Index_AdviceXiangQing.class.getName(), detail.getComponent().getClassName());
        // The complaint detail intent must carry the first unread complaint's id as adaviceId and
        // -99 as advicetype.
        assertEquals(complaints.getJSONArray("nuRead").getJSONObject(0).getString("id"), detail.getStringExtra("adaviceId"));
        assertEquals("-99", detail.getStringExtra("advicetype"));

        back();
        // On return, the badge must be exactly one below the value read at the start of the test.
        assertTrue(host.waitFor(() -> red.getText().toString().equals("" + (badge - 1)), 10000));
    }

    @Test
    public void patrolMessagesOpenTodaysTaskTheUnassignedEventOrTheEventDetail() throws Exception {
        mine("anbao");
        tap("ac_mine_stv_xiaoxi");
        Activity messages = host.current();
        JSONObject events = JSON.parseObject(get("api/ELECT_LIST_URL?dutypersonnelId=2")).getJSONObject("datas");
        List<Object> ids = new ArrayList<>(events.getJSONArray("unRead"));
        ids.addAll(events.getJSONArray("read"));
        // The patrol page has one more row than the events, because a today's-task row comes
        // first.
        RecyclerView list = messageList(messages, 1, 1 + ids.size());
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 1 + ids.size(); i++) {
            View r = row(list, i);
            String status = text(r, R.id.tv_mine_message_status);
            r.findViewById(R.id.stv_mine_message_detail).performClick();
            Intent to = started();
            String target = to.getComponent().getShortClassName();
            if (i == 0) {
                assertEquals("今日任务", status);
                assertEquals(".mvc.controller.TodayTaskActivity", target);
                // The today's-task row opens TodayTaskActivity with the id extra 1.
                assertEquals("1", to.getStringExtra("id"));
                continue;
            }
            String id = ((JSONObject) ids.get(i - 1)).getString("id");
            // The status decides both the target screen and the extra key: unassigned events pass
            // their id as pIdStr, and all others pass it as id.
            if (status.equals("【未分配】")) {
                assertEquals(".mvc.controller.Activity_Electron_Total_Collect_Xq", target);
                assertEquals(id, to.getStringExtra("pIdStr"));
            } else {
                assertEquals(".mvc.controller.Activity_Electron_Management_Xq", target);
                assertEquals(id, to.getStringExtra("id"));
            }
            seen.add(status);
        }
        // The events must cover all three statuses, so each branch above is exercised.
        assertTrue(seen.toString(), seen.contains("【未分配】") && seen.contains("【未处理】") && seen.contains("【已处理】"));
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void passwordChangeRefusesEmptyFieldsAWrongOldPasswordAndAMismatchedConfirm() {
        mine("wangfang");
        tap("ac_mine_stv_stting");
        tap("activity_mine_setting_stv_change");
        // Each row holds the old, new and confirm values, then the expected toast. The rows cover
        // empty old, empty new, empty confirm, a wrong old password and a mismatched confirm, in
        // that order.
        String[][] tries = {{"", "", "", "请输入原密码"}, {"123456", "", "", "请输入新密码"}, {"123456", "654321", "", "请再次输入新密码"},
                {"000000", "654321", "654321", "原密码错误"}, {"123456", "654321", "654320", "两次输入的新密码不一致"}};
        for (String[] t : tries) {
            type("et_old_pwd", t[0]);
            type("et_new_pwd", t[1]);
            type("et_renew_pwd", t[2]);
            tap("btn_update_pwd");
            toast(t[3]);
        }
        assertTrue(host.current() instanceof Activity_Mine_Setting_Mima);
        // Logging in again with 123456 shows that none of the refused tries changed the password.
        host.login("wangfang", "123456");
    }

    @Test
    public void frequentContactsShowEachOnceAndTheSearchRefusesAnEmptyQueryAndShowsNoMatch() throws Exception {
        mine("admin");
        // n is the number of frequent contacts that AlwayPeople returns for person 1.
        int n = JSON.parseObject(get("api/AlwayPeople?personId=1")).getJSONArray("datas").size();
        tap("ac_mine_stv_tongxun");
        ((ViewPager) view("ac_mine_phone_viewpager")).setCurrentItem(1, false);
        RecyclerView always = (RecyclerView) ((ViewAnimator) view("animator_contact_always")).getChildAt(0);
        assertTrue(n > 0 && host.waitFor(() -> always.getAdapter().getItemCount() == n, 10000));
        // For a further 2000 ms the count must never differ from n, so a late second load that
        // adds rows fails.
        assertTrue(!host.waitFor(() -> always.getAdapter().getItemCount() != n, 2000));

        tap("ac_mine_phone_search");
        search("");
        toast("请输入您想搜索的信息");
        // A query with no match must switch the search animator to child 1.
        search("孙");
        ViewAnimator found = view("animator_contact_search");
        assertTrue(host.waitFor(() -> found.getDisplayedChild() == 1, 10000));
    }

    @Test
    public void aContactDetailOpenedWithoutATypeOffersToAddTheContact() {
        SortModel zhang = new SortModel();
        zhang.setName("张伟");
        zhang.setPhone("13800000001");
        // The detail is launched with only a SortModel under contact and no type extra.
        host.launch(Activity_Mine_Phone_Xiangq.class, new Intent(RuntimeEnvironment.getApplication(), Activity_Mine_Phone_Xiangq.class).putExtra("contact", zhang));
        await("添加常用联系人");
        tap("ac_mine_phone_xiang_stv_book");
        await("是否添加至常用人");
    }

    @Test
    public void aNoticeWhoseFirstParagraphIsEmptyOpensItsDetail() throws Exception {
        mine("admin");
        tap("ac_mine_stv_xiaoxi");
        JSONObject notices = JSON.parseObject(get("api/NOTICE_LIST_URL?dutypersonnelId=1")).getJSONObject("datas");
        int total = notices.getJSONArray("unRead").size() + notices.getJSONArray("read").size();
        RecyclerView list = messageList(host.current(), 0, total);
        // The last notice row must still open its detail, titled 停电检修.
        row(list, total - 1).findViewById(R.id.stv_mine_message_detail).performClick();
        host.idle();
        assertTrue(host.current() instanceof MessageDetailsActivity);
        await("停电检修");
    }

    @Test
    public void aRecycledMessageRowShowsNoImagesOfTheMessageBoundBefore() throws Exception {
        mine("admin");
        tap("ac_mine_stv_xiaoxi");
        Activity messages = host.current();
        for (String[] page : new String[][]{{"0", "NOTICE_LIST_URL", "unRead"}, {"2", "COMPLAINT_LIST_URL", "nuRead"}}) {
            JSONObject datas = JSON.parseObject(get("api/" + page[1] + "?dutypersonnelId=1")).getJSONObject("datas");
            List<Object> rows = new ArrayList<>(datas.getJSONArray(page[2]));
            rows.addAll(datas.getJSONArray("read"));
            int images = 0;
            // images becomes the index of the first unread-then-read row whose content contains
            // $$$.
            while (!((JSONObject) rows.get(images)).getString("content").contains("$$$")) {
                images++;
            }
            RecyclerView list = messageList(messages, Integer.parseInt(page[0]), rows.size());
            @SuppressWarnings("unchecked")
            RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
            // One holder is bound to the image row and then rebound to another row: index 1 when
            // images is 0, otherwise index 0, which the loop showed has no $$$.
            RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(images));
            a.bindViewHolder(h, images);
            View grid = h.itemView.findViewById(R.id.grid_mine_message);
            assertEquals(View.VISIBLE, grid.getVisibility());
            a.bindViewHolder(h, images == 0 ? 1 : 0);
            // The rebind must hide the image grid, so a recycled holder keeps none of the images
            // bound before.
            assertEquals(View.GONE, grid.getVisibility());
        }
    }

    @Test
    public void complaintsPulledToRefreshScrollBeforeTheReplyAndThenShowEachOnce() throws Exception {
        mine("admin");
        tap("ac_mine_stv_xiaoxi");
        JSONObject complaints = JSON.parseObject(get("api/COMPLAINT_LIST_URL?dutypersonnelId=1")).getJSONObject("datas");
        int all = complaints.getJSONArray("nuRead").size() + complaints.getJSONArray("read").size();
        RecyclerView list = messageList(host.current(), 2, all);
        ((BGARefreshLayout) list.getParent()).beginRefreshing();
        list.scrollBy(0, 10 * list.getHeight());
        messageList(host.current(), 2, all);
    }

    @Test
    public void mySignInsKeepTheDateHeaderWhenTheyReloadAfterSigningAgain() {
        mine("wangfang");
        tap("ac_mine_stv_qiandao");
        ListView list = view("list_my_sign");
        assertTrue(host.waitFor(() -> list.getAdapter() != null && view("ll_signwee").hasOnClickListeners(), 10000));
        // The current adapter instance is kept, so the reload after the refused sign-in can be
        // seen as a new adapter.
        Object first = list.getAdapter();
        tap("ll_signwee");
        ((RadioGroup) view("rg_popup")).getChildAt(0).performClick();
        tap("id_btn_date_ok");
        // wangfang has already signed in today, so the tap is refused but the list still reloads.
        toast("今天已签到");
        assertTrue(host.waitFor(() -> list.getAdapter() != first, 10000));
        // Row 0 of the reloaded list must keep its visible header showing today's date.
        TextView date = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_my_sign_date);
        assertEquals(View.VISIBLE, date.getVisibility());
        assertEquals(new java.text.SimpleDateFormat("yyyy年MM月dd日").format(new java.util.Date()), date.getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent started() {
        // getNextStartedActivity removes and returns the oldest intent not yet taken, so calls
        // must match the order of the clicks.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Types into the search box and presses Enter. */
    private void search(String query) {
        type("et_contact_search", query);
        // Enter goes through host.key after the text is set.
        host.key(KeyEvent.KEYCODE_ENTER);
    }

    /** Page i of the message screen (0 notices, 1 patrol, 2 complaints) once it shows n rows, and stays so. */
    private RecyclerView messageList(Activity messages, int page, int rows) {
        ((ViewPager) view("ac_mine_message_viewpager")).setCurrentItem(page, false);
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, which is
        // how the page's fragment is found.
        Fragment f = ((FragmentActivity) messages).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.ac_mine_message_viewpager + ":" + page);
        RecyclerView list = f.getView().findViewById(R.id.ac_mine_message_recyview);
        // On timeout, the message gives the current item count, or null when no adapter is set.
        assertTrue("rows " + (list.getAdapter() == null ? null : list.getAdapter().getItemCount()),
                host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() > 0, 10000));
        // For a further second the count must stay at rows, so a load that appends the same rows
        // again fails as "rows doubled".
        assertTrue("rows doubled", !host.waitFor(() -> list.getAdapter().getItemCount() != rows, 1000));
        return list;
    }

    /** Row i of a list, bound by its adapter as the list binds it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int i) {
        // A fresh holder is created and bound as the list would bind it, so rows that are not laid
        // out can be inspected. The returned view is not attached to the list.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    /** Taps the row whose label is this, then 确定 in the confirm popup. */
    private void confirm(String id, String label) {
        // Awaiting the label first checks that the row offers this action before tapping it.
        await(label);
        tap(id);
        view("ok").performClick();
        host.idle();
    }

    private void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /** What the backend stand-in writes to its log (stdout) while the step runs. */
    private static String serverLog(Runnable step) throws Exception {
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
        // Each byte written to stdout goes both to the original stream and to the buffer, so
        // output stays visible while it is captured.
        System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                log.write(b);
            }
        }, true, "UTF-8"));
        try {
            step.run();
        } finally {
            // stdout is restored even when the step fails an assertion.
            System.setOut(out);
        }
        return log.toString("UTF-8");
    }

    private MineActivity mine(String account) {
        // Every account here logs in with 123456, and the mine screen is tab index 4.
        host.login(account, "123456");
        return (MineActivity) host.tab(4);
    }

    /** The shown view of this id, waiting for it as a user waits for a screen to load. */
    @SuppressWarnings("unchecked")
    private <T extends View> T view(String id) {
        // On timeout, the test fails with the id and a dump of the views shown.
        if (!host.waitFor(() -> Host.find(id) != null, 10000)) {
            fail(id + " not shown\n" + Host.dump());
        }
        return (T) Host.find(id);
    }

    private void tap(String id) {
        host.tap(view(id));
    }

    private void await(String text) {
        assertTrue("no " + text + "\n" + Host.dump(), host.waitFor(() -> Host.findText(text) != null, 10000));
    }

    private void toast(String text) {
        // The current toast text must equal the expected text; on timeout, the message shows the
        // toast that was seen.
        assertTrue("toast " + text + ", got " + Host.toast(), host.waitFor(() -> text.equals(Host.toast()), 10000));
    }

    /** Closes the screen on top; the one beneath, paused while covered, resumes as on a device. */
    private void back() {
        // finish() is followed by two idle() passes so the covered screen can resume.
        host.current().finish();
        host.idle();
        host.idle();
    }

    /** The unread total that MESSAGE_NO_NUM_URL answers now for this staff id. */
    private static int unreadSum(String id) throws Exception {
        String json = get("api/MESSAGE_NO_NUM_URL?id=" + id);
        int sum = 0;
        for (Object o : JSON.parseObject(json).getJSONArray("datas")) {
            // Each entry's count is read from titalNum, the key as the server spells it.
            sum += ((JSONObject) o).getIntValue("titalNum");
        }
        return sum;
    }

    private static String get(String path) throws Exception {
        // The property is joined directly to paths such as api/..., so it must end with a slash.
        java.net.URL url = new java.net.URL(System.getProperty("jingguan.server") + path);
        try (java.io.InputStream in = url.openStream()) {
            // The whole response body is read and decoded as UTF-8, and try-with-resources closes
            // the stream.
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}

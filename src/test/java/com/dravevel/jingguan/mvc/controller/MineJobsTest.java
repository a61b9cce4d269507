package com.dravevel.jingguan.mvc.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dravevel.jingguan.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "me" tab: one test a job, through the screens as a user reaches them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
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
    public void meHubShowsTheLoginAndTheBadgeAndOpensEachRow() throws Exception {
        mine("admin");
        assertEquals("张", ((TextView) view("tv_sex")).getText().toString());
        await("张伟");
        await("景区管理办");
        await("主任");
        int unread = unreadSum("1");
        assertTrue(unread > 0);
        TextView badge = view("tv_redtext");
        assertTrue(host.waitFor(() -> badge.isShown() && badge.getText().toString().equals("" + unread), 10000));

        String[] rows = {"ac_mine_title", "ac_mine_stv_zhiban", "ac_mine_stv_xiaoxi", "ac_mine_stv_tongxun", "ac_mine_stv_qiandao", "ac_mine_stv_stting"};
        Class<?>[] screens = {Activity_Mine_PerInfo.class, Activity_Mine_ZhiBan.class, Activity_Mine_Message.class,
                Activity_Mine_Phone.class, Activity_Mine_Qian.class, Activity_Mine_Setting.class};
        for (int i = 0; i < rows.length; i++) {
            tap(rows[i]);
            assertTrue(rows[i], screens[i].isInstance(host.current()));
            back();
        }
    }

    @Test
    public void personalDetailsAndChangingThePhoneWithTheTextedCode() throws Exception {
        mine("wangfang");
        tap("ac_mine_title");
        assertEquals("王", ((TextView) view("ac_mine_perinfo_tv_icon")).getText().toString());
        for (String s : new String[]{"王芳", "女", "安保部", "巡逻队长", "13800000003"}) {
            await(s);
        }
        changePhone("13912345003");
        changePhone("13800000003");
    }

    /** From the personal details: a malformed number, a wrong code, then the code from the server's log. */
    private void changePhone(String phone) throws Exception {
        tap("ac_mine_perinfo_stv_phone");
        assertTrue(host.current() instanceof Activity_Mine_Phone_Change);
        type("et_edit_phone", "1381234567");
        tap("tv_send_sms");
        toast("请输入正确的手机号码");

        type("et_edit_phone", phone);
        String log = serverLog(() -> {
            tap("tv_send_sms");
            toast("验证码已发送");
        });
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("SMS to " + phone + " \\(staff 3\\)\\D*(\\d{6})").matcher(log);
        assertTrue(log, m.find());
        host.advance(1000);
        await("59秒后重发");
        assertTrue(!view("tv_send_sms").isClickable());

        type("et_phone_sms", m.group(1).equals("000000") ? "111111" : "000000");
        tap("btn_upload_phone");
        toast("验证码错误");
        type("et_phone_sms", m.group(1));
        tap("btn_upload_phone");
        toast("手机号修改成功");
        assertTrue(host.waitForActivity(Activity_Mine_PerInfo.class, 10000));
        await(phone);
        assertEquals(phone, com.alibaba.fastjson.JSON.parseObject(get("api/QUERY_CONTACT_URL?id=3")).getJSONArray("datas").getJSONObject(0).getString("phone"));
    }

    @Test
    public void contactsBookFrequentSearchAndDetail() {
        host.launch(ActivitySplash.class);
        host.advance(3000);
        assertTrue(host.waitForActivity(LoginActivity.class, 5000));
        mine("liujun");
        tap("ac_mine_stv_tongxun");
        await("5位联系人");
        await("本机号码：13800000005");
        android.widget.ListView book = view("country_lvcountry");
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            letters.append(((com.dravevel.jingguan.weight.PhoneBook.SortModel) book.getAdapter().getItem(i)).getSortLetters());
        }
        assertEquals("LLWZZ", letters.toString());
        View bar = view("sidrbar");
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 0.5f, 0));
        assertEquals("W", ((TextView) view("dialog")).getText().toString());

        // 王芳: call, text, add to frequent twice
        book.performItemClick(book.getChildAt(2), 2, 2);
        host.idle();
        assertTrue(host.current() instanceof Activity_Mine_Phone_Xiangq);
        await("安保部 巡逻队长");
        view("ac_mine_phone_xiang_stv_phone").performClick();
        assertEquals("tel:13800000003", org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        view("ac_mine_phone_xiang_stv_msg").performClick();
        assertEquals("smsto:13800000003", org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        confirm("ac_mine_phone_xiang_stv_book", "添加常用联系人");
        toast("添加成功！");
        confirm("ac_mine_phone_xiang_stv_book", "添加常用联系人");
        toast("已经是常用联系人！");
        back();

        // the frequent list, and removing from it
        ((android.support.v4.view.ViewPager) view("ac_mine_phone_viewpager")).setCurrentItem(1, false);
        android.support.v7.widget.RecyclerView always = view("fg_minephone_recycle");
        assertTrue(host.waitFor(() -> always.getAdapter().getItemCount() == 1 && always.getChildCount() == 1, 10000));
        always.getChildAt(0).performClick();
        host.idle();
        await("王芳");
        confirm("ac_mine_phone_xiang_stv_book", "移除常用联系人");
        toast("移除成功！");
        back();
        android.widget.ViewAnimator animator = view("animator_contact_always");
        assertTrue(host.waitFor(() -> always.getAdapter().getItemCount() == 0 && animator.getDisplayedChild() == 1, 10000));

        // search by name
        tap("ac_mine_phone_search");
        type("et_contact_search", "赵");
        host.current().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        android.support.v7.widget.RecyclerView found = view("contact_search_list");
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
        android.widget.ViewAnimator mine = view("animator_my_sign");
        assertTrue(host.waitFor(() -> mine.getDisplayedChild() == 1, 10000));
        tap("ll_signwee");
        android.widget.RadioGroup points = view("rg_popup");
        assertEquals(3, points.getChildCount());
        assertEquals("东门岗亭", ((TextView) points.getChildAt(0)).getText().toString());
        points.getChildAt(1).performClick();
        tap("id_btn_date_ok");
        toast("签到成功");
        android.widget.ListView mineList = (android.widget.ListView) mine.getChildAt(0);
        assertTrue(host.waitFor(() -> mine.getDisplayedChild() == 0 && mineList.getAdapter() != null && mineList.getAdapter().getCount() == 1, 10000));
        await("游客中心");
        assertTrue(((TextView) view("tv_my_sign_time")).getText().toString().startsWith("今天 "));
        tap("ll_signwee");
        tap("id_btn_date_ok");
        toast("今天已签到");

        // everyone's sign-ins, a date header on the first row of each day
        tap("ac_mine_qian_top_rg_b");
        android.widget.ListView all = view("list_sign");
        assertTrue(host.waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() >= 5, 10000));
        String today = new java.text.SimpleDateFormat("yyyy年MM月dd日").format(new java.util.Date());
        String last = null;
        java.util.List<String> headers = new java.util.ArrayList<>();
        for (int i = 0; i < all.getAdapter().getCount(); i++) {
            View row = all.getAdapter().getView(i, null, all);
            TextView date = row.findViewById(com.dravevel.jingguan.R.id.tv_sign_date);
            String time = ((TextView) row.findViewById(com.dravevel.jingguan.R.id.tv_sign_time)).getText().toString();
            String day = time.startsWith("今天") ? today : time.substring(0, 11);
            assertEquals(time, !day.equals(last), date.getVisibility() == View.VISIBLE);
            if (date.getVisibility() == View.VISIBLE) {
                assertEquals(day, date.getText().toString());
                headers.add(day);
            }
            last = day;
        }
        assertEquals(today, headers.get(0));
        assertEquals(new java.util.HashSet<>(headers).size(), headers.size());

        // search the sign-ins by name
        tap("ac_mine_qian_search");
        type("et_contact_search", "王芳");
        host.current().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        android.support.v7.widget.RecyclerView found = view("contact_search_list");
        assertTrue(host.waitFor(() -> found.getChildCount() >= 1, 10000));
        await("东门岗亭");
        assertTrue(((TextView) view("tv_user_item_time")).getText().toString().startsWith(today));
    }

    @Test
    public void dutyRosterThisMonthWithTodayMarkedAndAPickedMonth() {
        mine("admin");
        tap("ac_mine_stv_zhiban");
        java.time.LocalDate now = java.time.LocalDate.now();
        await(now.getYear() + "年" + now.getMonthValue() + "月");
        android.widget.GridView grid = view("gv_zhiban");
        assertTrue(host.waitFor(() -> grid.getAdapter().getCount() == now.lengthOfMonth(), 10000));
        View cell = grid.getAdapter().getView(now.getDayOfMonth() - 1, null, grid);
        assertEquals("今天", ((TextView) cell.findViewById(com.dravevel.jingguan.R.id.tv_duty_date)).getText().toString());
        assertTrue(((TextView) cell.findViewById(com.dravevel.jingguan.R.id.tv_duty_leader)).getText().toString().matches("领导  \\S+"));

        java.time.LocalDate picked = now.minusMonths(1);
        tap("iv_choice_date");
        android.widget.NumberPicker month = view("date_np_month");
        android.widget.NumberPicker year = view("date_np_year");
        com.dravevel.jingguan.weight.datapopup.DateSelectPopupWindow popup = (com.dravevel.jingguan.weight.datapopup.DateSelectPopupWindow)
                org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        year.setValue(picked.getYear());
        popup.onValueChange(year, now.getYear(), picked.getYear());
        month.setValue(picked.getMonthValue());
        popup.onValueChange(month, now.getMonthValue(), picked.getMonthValue());
        tap("id_btn_date_ok");
        await(picked.getYear() + "年" + picked.getMonthValue() + "月");
        assertTrue(host.waitFor(() -> grid.getAdapter().getCount() == picked.lengthOfMonth()
                && ((com.dravevel.jingguan.entity.ZhiBan) grid.getAdapter().getItem(0)).getDutyTime().equals(picked.withDayOfMonth(1).toString()), 10000));
        for (int i = 0; i < picked.lengthOfMonth(); i++) {
            View c = grid.getAdapter().getView(i, null, grid);
            assertEquals(picked.withDayOfMonth(i + 1).toString(), ((TextView) c.findViewById(com.dravevel.jingguan.R.id.tv_duty_date)).getText().toString());
        }
    }

    @Test
    public void settingsShowTheVersionAndLogOutToTheLoginScreen() {
        mine("admin");
        tap("ac_mine_stv_stting");
        await("当前版本 V1.0");
        await("v1.0");
        tap("activity_mine_setting_btn_exit");
        await("确定要退出登录吗？");
        tap("ok");
        assertTrue(host.current() instanceof LoginActivity);
        assertEquals("", com.dravevel.jingguan.utils.SpFile.getString("id"));
        assertEquals("", com.dravevel.jingguan.utils.SpFile.getString("pwd"));
        assertEquals("", com.dravevel.jingguan.utils.SpFile.getString("permission"));
        assertTrue(Host.find("ac_login_et_user").isShown());
    }

    @Test
    public void changingThePasswordMeansTheNextLoginNeedsTheNewOne() throws Exception {
        try {
            mine("liujun");
            tap("ac_mine_stv_stting");
            tap("activity_mine_setting_stv_change");
            type("et_old_pwd", "123456");
            type("et_new_pwd", "654321");
            type("et_renew_pwd", "654321");
            tap("btn_update_pwd");
            toast("密码修改成功，请重新登录");
            assertTrue(host.waitForActivity(LoginActivity.class, 10000));
            assertEquals("", com.dravevel.jingguan.utils.SpFile.getString("id"));
            type("ac_login_et_user", "liujun");
            type("ac_login_et_mima", "123456");
            tap("denglu");
            toast("用户名或密码错误！");
            host.login("liujun", "654321");
        } finally {
            get("api/UPDATE_PWD_URL?id=5&oldPassword=c33367701511b4f6020ec61ded352059&newPassword=e10adc3949ba59abbe56e057f20f883e&confirmPassword=e10adc3949ba59abbe56e057f20f883e");
        }
    }

    @Test
    public void messagesNoticesUnreadFirstReadInTheDetailComplaintsOpenTheirDetailAndBadgesFall() throws Exception {
        mine("zhaomin");
        int badge = unreadSum("4");
        TextView red = view("tv_redtext");
        assertTrue(host.waitFor(() -> red.getText().toString().equals("" + badge), 10000));
        tap("ac_mine_stv_xiaoxi");
        Activity messages = host.current();
        com.alibaba.fastjson.JSONObject notices = com.alibaba.fastjson.JSON.parseObject(get("api/NOTICE_LIST_URL?dutypersonnelId=4")).getJSONObject("datas");
        int unread = notices.getJSONArray("unRead").size(), total = unread + notices.getJSONArray("read").size();
        assertTrue(unread > 0);
        await("内部通知(" + unread + ")");
        android.support.v7.widget.RecyclerView list = messageList(messages, 0, total);
        for (int i = 0; i < total; i++) {
            assertEquals(i < unread, row(list, i).findViewById(com.dravevel.jingguan.R.id.iv_mine_message_isRead).getVisibility() == View.VISIBLE);
        }
        com.alibaba.fastjson.JSONObject first = notices.getJSONArray("unRead").getJSONObject(0);
        list.getChildAt(0).findViewById(com.dravevel.jingguan.R.id.stv_mine_message_detail).performClick();
        host.idle();
        assertTrue(host.current() instanceof MessageDetailsActivity);
        await(first.getString("title"));
        await(first.getString("content").split("</p>")[0].substring(3));
        back();
        await(unread == 1 ? "内部通知" : "内部通知(" + (unread - 1) + ")");
        assertTrue(host.waitFor(() -> row(list, unread - 1).findViewById(com.dravevel.jingguan.R.id.iv_mine_message_isRead).getVisibility() != View.VISIBLE, 10000));

        // complaints: each once, opening the complaint detail
        com.alibaba.fastjson.JSONObject complaints = com.alibaba.fastjson.JSON.parseObject(get("api/COMPLAINT_LIST_URL?dutypersonnelId=4")).getJSONObject("datas");
        int all = complaints.getJSONArray("nuRead").size() + complaints.getJSONArray("read").size();
        android.support.v7.widget.RecyclerView complaintRows = messageList(messages, 2, all);
        complaintRows.getChildAt(0).findViewById(com.dravevel.jingguan.R.id.stv_mine_message_detail).performClick();
        android.content.Intent detail = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Activity_Index_AdviceXiangQing.class.getName(), detail.getComponent().getClassName());
        assertEquals(complaints.getJSONArray("nuRead").getJSONObject(0).getString("id"), detail.getStringExtra("adaviceId"));
        assertEquals("-99", detail.getStringExtra("advicetype"));

        back();
        assertTrue(host.waitFor(() -> red.getText().toString().equals("" + (badge - 1)), 10000));
    }

    // ---------------------------------------------------------------- helpers

    /** Page i of the message screen (0 notices, 1 patrol, 2 complaints) once it shows n rows. */
    private android.support.v7.widget.RecyclerView messageList(Activity messages, int page, int rows) {
        ((android.support.v4.view.ViewPager) view("ac_mine_message_viewpager")).setCurrentItem(page, false);
        android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentActivity) messages).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + com.dravevel.jingguan.R.id.ac_mine_message_viewpager + ":" + page);
        android.support.v7.widget.RecyclerView list = f.getView().findViewById(com.dravevel.jingguan.R.id.ac_mine_message_recyview);
        assertTrue("rows " + (list.getAdapter() == null ? null : list.getAdapter().getItemCount()),
                host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() > 0, 10000));
        return list;
    }

    /** Row i of a list, bound by its adapter as the list binds it. */
    @SuppressWarnings("unchecked")
    private static View row(android.support.v7.widget.RecyclerView list, int i) {
        android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> a = list.getAdapter();
        android.support.v7.widget.RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    /** Taps the row whose label is this, then 确定 in the confirm popup. */
    private void confirm(String id, String label) {
        await(label);
        tap(id);
        view("ok").performClick();
        host.idle();
    }

    private void type(String id, String text) {
        ((android.widget.EditText) view(id)).setText(text);
    }

    /** What the backend stand-in writes to its log (stdout) while the step runs. */
    private static String serverLog(Runnable step) throws Exception {
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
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
            System.setOut(out);
        }
        return log.toString("UTF-8");
    }

    private MineActivity mine(String account) {
        host.login(account, "123456");
        return (MineActivity) host.tab(4);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(String id) {
        View v = Host.find(id);
        assertNotNull(id + " not shown\n" + Host.dump(), v);
        return (T) v;
    }

    private void tap(String id) {
        view(id).performClick();
        host.idle();
    }

    private void await(String text) {
        assertTrue("no " + text + "\n" + Host.dump(), host.waitFor(() -> Host.findText(text) != null, 10000));
    }

    private void toast(String text) {
        assertTrue("toast " + text + ", got " + Host.toast(), host.waitFor(() -> text.equals(Host.toast()), 10000));
    }

    /** Closes the screen on top; the one beneath, paused while covered, resumes as on a device. */
    private void back() {
        host.current().finish();
        host.idle();
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(host.current());
        in.callActivityOnResume(host.current());
        host.idle();
    }

    /** The unread total that MESSAGE_NO_NUM_URL answers now for this staff id. */
    private static int unreadSum(String id) throws Exception {
        String json = get("api/MESSAGE_NO_NUM_URL?id=" + id);
        int sum = 0;
        for (Object o : com.alibaba.fastjson.JSON.parseObject(json).getJSONArray("datas")) {
            sum += ((com.alibaba.fastjson.JSONObject) o).getIntValue("titalNum");
        }
        return sum;
    }

    private static String get(String path) throws Exception {
        java.net.URL url = new java.net.URL(System.getProperty("jingguan.server") + path);
        try (java.io.InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}

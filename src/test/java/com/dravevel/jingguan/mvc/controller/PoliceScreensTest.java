/*
 * Checks that the alarm screens open and render under Robolectric. The alarm activity's button
 * leads to the overview, whose four period headings are checked and whose pager is checked at its
 * first and last page. The detail activity, launched on its own, must show its title and a visible
 * window.
 */
package com.dravevel.jingguan.mvc.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dravevel.jingguan.host.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The alarm screens that nothing in the code starts: they open and show when started. */
@RunWith(RobolectricTestRunner.class)
public class PoliceScreensTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void policeOverviewWithFourPagesAndTheAlarmDetailShow() {
        host.launch(PoliceActivity.class);
        assertEquals("越界报警", ((TextView) Host.find("title_text")).getText().toString());
        Host.find("ac_poice_sptv").performClick();
        assertTrue(host.waitForActivity(Activity_Police_total.class, 5000));
        assertEquals("越界事件总览", ((TextView) Host.find("title_text")).getText().toString());
        for (String title : new String[]{"今日发生", "本月发生", "本季度发生", "本年发生"}) {
            assertNotNull(title, Host.findText(title));
        }
        assertNotNull(Host.findText("第1页"));
        ((ViewPager) Host.find("activity_police_total_viewpager")).setCurrentItem(3);
        host.idle();
        // Item 3, set just above, is the last of the four pages, so its label must read 第4页 where
        // the first page read 第1页.
        assertNotNull(Host.findText("第4页"));

        host.launch(Activity_Call_Details.class);
        assertEquals("越界报警详情", ((TextView) Host.find("title_text")).getText().toString());
        assertTrue(host.current().getWindow().getDecorView().isShown());
    }
}

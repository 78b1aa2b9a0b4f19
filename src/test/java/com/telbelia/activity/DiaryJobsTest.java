/*
 * Robolectric tests for the baby-diary screens, the message centre and order selection, all run
 * against the test server that Driver starts before each test. Most tests reach a screen by
 * logging in, tapping an entry on HomeActivity or EDiaryActivity and taking the activity that tap
 * started from Driver.next. Network results arrive asynchronously, so every check on loaded data
 * waits through Driver.waitFor rather than asserting at once. The private helpers hold the shared
 * steps: opening a diary entry, picking a date on the wheel dialog, waiting for an adapter count
 * and reading the first log.
 */
package com.telbelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.telbelia.Driver;
import com.telbelia.R;
import com.telbelia.bean.FecesBean;
import com.telbelia.bean.MessageMsgBean;
import com.telbelia.bean.MyOrderMsgBean;
import com.telbelia.bean.ScienceBean;
import com.telbelia.view.pullrefresh.PullToRefreshListView;
import com.telbelia.view.timedialog1.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiaryJobsTest {

    @Before
    public void server() {
        Driver.startServer();
    }

    @Test
    public void d1_eDiaryOpensEachLogOfTheChosenBaby() {
        // The diary helper has already waited for the baby grid to hold exactly two babies.
        EDiaryActivity diary = diary();
        GridView entries = (GridView) diary.findViewById(R.id.gv_diary);
        // One cell is inflated and measured unconstrained to learn the natural row height.
        View row = entries.getAdapter().getView(0, null, entries);
        row.measure(0, 0);
        // The diary grid must be sized to fit exactly two rows: two row heights, one vertical gap
        // between them, and the top and bottom padding. For example, rows of 100 px, spacing 10
        // and padding 5 and 5 give 215.
        assertEquals(2 * row.getMeasuredHeight() + entries.getVerticalSpacing() + entries.getPaddingTop()
                + entries.getPaddingBottom(), entries.getLayoutParams().height);
        ((AdapterView<?>) diary.findViewById(R.id.gv_baby_diary)).performItemClick(null, 1, 1);

        // Entries 0, 2 and 4 open chart screens. The title array is indexed by entry number, so
        // its empty slots at 1 and 3 are never read.
        for (int entry : new int[] {0, 2, 4}) {
            Activity chart = open(diary, entry);
            final ViewGroup area = (ViewGroup) chart.findViewById(R.id.rl_bodymessage);
            // The chart view is added to the container only after its data loads, so the test
            // waits for that single child.
            Driver.waitFor(() -> area.getChildCount() == 1);
            assertEquals(new String[] {"体温", "", "体重", "", "身高"}[entry], Driver.text(chart, R.id.middleText));
            assertChartColours(area.getChildAt(0));
        }
        // Entries 1, 3 and 5 open log screens. Each expected text comes from the first item's
        // getColor field.
        assertEquals("黄色软便", firstLog(open(diary, 1)).getColor());
        assertEquals("正常", firstLog(open(diary, 3)).getColor());
        assertEquals("铁剂 1ml", firstLog(open(diary, 5)).getColor());
        Activity science = open(diary, 6);
        AdapterView<?> feeding = (AdapterView<?>) science.findViewById(R.id.lv_body_science);
        // Entry 6 opens a list that is expected to hold exactly two items.
        loaded(feeding, 2);
        assertEquals("米粉", ((ScienceBean) feeding.getAdapter().getItem(1)).getName());
        // Picking yesterday requests that day again; laying out the list afterwards renders the
        // reloaded rows.
        pick(science, LocalDate.now().minusDays(1));
        Driver.layout(feeding);
        final Activity remark = open(diary, 7);
        // Entry 7 shows the remark text, which may arrive after the screen opens.
        Driver.waitFor(() -> "会翻身了。".equals(Driver.text(remark, R.id.tv_ramark)));
    }

    @Test
    public void d2_messagesListOnceAndAReplyShowsWithItsMessage() {
        Driver.login("13800000000", "123456");
        HomeActivity home = Driver.launch(HomeActivity.class, new Intent());
        Driver.tap(home, R.id.rl_personal_center);
        Driver.tap(home, R.id.rl_infor);
        ActivityController<MessageCenterActivity> center = Robolectric.buildActivity(MessageCenterActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        // The pull-to-refresh widget wraps the ListView that actually holds the adapter.
        final ListView list = rows(center.get(), R.id.pull_refresh_msg);
        loaded(list, 2);
        // Waits a further half second after two rows appear, so a duplicate response would have
        // time to add rows before the count is checked.
        settle();
        assertEquals(2, list.getAdapter().getCount());
        // Exactly one of the two messages is expected to lack a reply. If item 0's reply is empty
        // it is the one answered, otherwise item 1 is.
        final int unanswered = ((MessageMsgBean) list.getAdapter().getItem(0)).getPost_reply().isEmpty() ? 0 : 1;
        // The reply control belongs to a row view built directly from the adapter, so clicking it
        // does not depend on the list being laid out.
        list.getAdapter().getView(unanswered, null, list).findViewById(R.id.relative_reply).performClick();

        ReplyMessageActivity reply = (ReplyMessageActivity) Driver.next(center.get());
        Driver.type(reply, R.id.et_reply, "谢谢提醒");
        Driver.tap(reply, R.id.tv_submit_reply);
        // Submitting finishes the reply screen, and only then is the message list refreshed.
        Driver.waitFor(reply::isFinishing);
        // Pausing and resuming the centre triggers the reload. The list must still hold two rows,
        // and the chosen row must now carry the typed reply.
        center.pause().resume();
        Driver.waitFor(() -> list.getAdapter().getCount() == 2
                && "谢谢提醒".equals(((MessageMsgBean) list.getAdapter().getItem(unanswered)).getPost_reply()));
    }

    @Test
    public void d3_selectOrderListsTheUsersOrdersAndOpensTheDiary() {
        Driver.login("13800000000", "123456");
        SelectOrderActivity select = Driver.launch(SelectOrderActivity.class, new Intent());
        final ListView orders = rows(select, R.id.pull_refresh_myorder);
        // At least four orders are required before the list is read, so the membership checks see
        // a full page.
        Driver.waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() >= 4);
        List<String> listed = new ArrayList<String>();
        for (int i = 0; i < orders.getAdapter().getCount(); i++) {
            listed.add(((MyOrderMsgBean) orders.getAdapter().getItem(i)).getOrdersn());
        }
        assertTrue(listed.contains("E10000001"));
        // This order number must not appear for the logged-in user.
        assertFalse(listed.contains("E10000005"));
        String ordersn = listed.get(0);
        // Clicking row 0 must start the diary with that row's order number as the "ordersn" extra.
        orders.performItemClick(null, 0, 0);
        Intent opened = shadowOf(select).getNextStartedActivity();
        assertEquals(EDiaryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ordersn, opened.getStringExtra("ordersn"));
        // Resuming the screen again and laying the list out exercises its redraw after returning
        // from the diary.
        select.onResume();
        Driver.layout(orders);
    }

    @Test
    public void logsAreAskedForThePickedDayAndADayWithoutOneShowsNone() {
        final Activity log = open(diary(), 1);
        // The date field starts at today, and today's first log is expected at 07:30.
        assertEquals(LocalDate.now().toString(), Driver.text(log, R.id.et_body_dates));
        assertEquals("07:30", firstLog(log).getTime());
        pick(log, LocalDate.now().minusDays(1));
        assertEquals("08:00", firstLog(log).getTime());
        pick(log, LocalDate.now().minusDays(2));
        // Two days ago has no log. A toast reports this, the grid is emptied rather than keeping
        // yesterday's rows, and the date field still shows the picked day.
        Driver.waitFor(() -> "当天没有记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((AdapterView<?>) log.findViewById(R.id.gv_body)).getAdapter().getCount());
        assertEquals(LocalDate.now().minusDays(2).toString(), Driver.text(log, R.id.et_body_dates));

        final Activity remark = open(diary(), 7);
        // A non-empty remark must first load, so the later empty text shows it was cleared.
        Driver.waitFor(() -> Driver.text(remark, R.id.tv_ramark).length() > 0);
        pick(remark, LocalDate.now().minusDays(3));
        Driver.waitFor(() -> "当天没有记录".equals(ShadowToast.getTextOfLatestToast())
                && Driver.text(remark, R.id.tv_ramark).isEmpty());
    }

    /**
     * Logs in, opens the diary from the home entry, and waits until the baby grid lists exactly
     * two babies.
     */
    private static EDiaryActivity diary() {
        Driver.login("13800000000", "123456");
        HomeActivity home = Driver.launch(HomeActivity.class, new Intent());
        Driver.tap(home, R.id.rl_diary);
        EDiaryActivity diary = (EDiaryActivity) Driver.next(home);
        loaded((AdapterView<?>) diary.findViewById(R.id.gv_baby_diary), 2);
        return diary;
    }

    /**
     * Resetting toasts first means a later toast check sees only what this pick caused.
     */
    private static void pick(Activity screen, LocalDate day) {
        ShadowToast.reset();
        Driver.tap(screen, R.id.et_body_dates);
        // Tapping the date field opens the wheel dialog, which is then the most recent dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.year)).setCurrentItem(day.getYear() - LocalDate.now().getYear() + 2);
        ((WheelView) dialog.findViewById(R.id.month)).setCurrentItem(day.getMonthValue() - 1);
        ((WheelView) dialog.findViewById(R.id.day)).setCurrentItem(day.getDayOfMonth() - 1);
        dialog.findViewById(R.id.bt_ok).performClick();
    }

    private static ListView rows(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /**
     * Clicks the diary grid cell at the given position and returns the activity the click started.
     */
    private static Activity open(EDiaryActivity diary, int entry) {
        ((AdapterView<?>) diary.findViewById(R.id.gv_diary)).performItemClick(null, entry, entry);
        return Driver.next(diary);
    }

    private static void loaded(final AdapterView<?> view, final int count) {
        // The count must match exactly, so a list that grows past the expected size keeps waiting
        // instead of passing.
        Driver.waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() == count);
    }

    /**
     * Waits for the log grid to hold at least one item and returns item 0.
     */
    private static FecesBean firstLog(Activity log) {
        AdapterView<?> grid = (AdapterView<?>) log.findViewById(R.id.gv_body);
        Driver.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return (FecesBean) grid.getAdapter().getItem(0);
    }

    /** The axes are drawn in gray2 and the axis titles in red2. */
    private static void assertChartColours(View chart) {
        // Both lists must be effectively final because the anonymous Canvas below captures them.
        final List<Integer> axes = new ArrayList<Integer>();
        final List<Integer> titles = new ArrayList<Integer>();
        chart.draw(new Canvas() {
            @Override
            public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
                // Every line the chart draws is recorded, so the exact-list check below also fails
                // if any line beyond the two axes is drawn.
                axes.add(paint.getColor());
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Only the two axis labels are collected; all other text is ignored.
                if (text.equals("X") || text.equals("Y")) {
                    titles.add(paint.getColor());
                }
            }
        });
        int gray2 = chart.getResources().getColor(R.color.gray2);
        int red2 = chart.getResources().getColor(R.color.red2);
        assertEquals(List.of(gray2, gray2), axes);
        assertEquals(List.of(red2, red2), titles);
    }

    /** Lets a second answer to the same request arrive, if one was sent. */
    private static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }
}

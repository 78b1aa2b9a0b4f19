/*
 * Drives the booking screens against the server Driver starts before every test. It covers the
 * level lists with their banners and prices, the subscribe and order forms and their checks, carer
 * search by date, address, level, age and character, carer details, history and favourites,
 * coupons and add-on packages, and the placed order as the server records it. The helpers at the
 * end do the navigation: open taps a view and returns the activity it started, list unwraps the
 * pull-to-refresh list, rows and carer read adapter rows past the header views, and order finds a
 * booking through a my_order request.
 */
package com.telbelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telbelia.Driver;
import com.telbelia.R;
import com.telbelia.bean.AppointedMsgBean;
import com.telbelia.bean.ServiceAddressMsgBean;
import com.telbelia.db.AppointedService;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.view.pullrefresh.PullToRefreshListView;

import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

    @Before
    public void server() {
        Driver.startServer();
    }

    @Test
    public void b1_levelsWithBannersOpenTheLevelThenBooking() {
        HomeActivity home = Driver.launch(HomeActivity.class, new Intent());
        // open taps the home entry and returns the screen it started.
        Activity combo = open(home, R.id.ib_order_child);
        final ListView levels = list(combo, R.id.pull_refresh_combo);
        // The level list must show exactly three rows; the banner pager is the first child of its
        // container and shows one page once loaded.
        Driver.waitFor(() -> rows(levels) == 3);
        final ViewPager banners = (ViewPager) ((ViewGroup) combo.findViewById(R.id.pro_view_pager_content)).getChildAt(0);
        Driver.waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 1);
        // Item positions count header views, so headers + 1 is the second level row.
        levels.performItemClick(null, levels.getHeaderViewsCount() + 1, 1);
        Activity nurse = Driver.next(combo);
        assertEquals("钻石育儿嫂", Driver.text(nurse, R.id.middleText));
        Driver.tap(nurse, R.id.tv_ln_content3);
        // Choosing the three-month term in the service-day popup sets both the shown price and the
        // ys_price kept under "ecombo_order" to 20400.
        Driver.tap(nurse, R.id.rl_service_day);
        tap(popup().getContentView().findViewById(R.id.tv_three_month));
        assertEquals("￥20400", Driver.text(nurse, R.id.tv_ln_price));
        assertEquals("20400", new SharedPreferenceHelper(nurse, "ecombo_order").getValue("ys_price"));
        Activity subscribe = open(nurse, R.id.tv_immediately_subscribe);
        // The subscribe screen learns where it came from through an extra whose key and value are
        // both echild.
        assertEquals("echild", subscribe.getIntent().getStringExtra("echild"));
    }

    @Test
    public void b2_contactIsCheckedThenTheModeChoosesTheForm() {
        Driver.login("13800000000", "123456");
        // subscribe opens row 2 of the e_bergen entry's list and then that level's subscribe
        // screen; the contact name comes prefilled from the signed-in profile.
        Activity subscribe = subscribe(R.id.iv_e_bergen, 2);
        assertEquals("王丽", Driver.text(subscribe, R.id.et_linkman));
        Driver.type(subscribe, R.id.et_linkman, "");
        Driver.tap(subscribe, R.id.tv_submit_order);
        assertEquals("请填写用户名", ShadowToast.getTextOfLatestToast());
        Driver.type(subscribe, R.id.et_linkman, "王小丽");
        Driver.type(subscribe, R.id.ev_subphonemsg, "1380000");
        Driver.tap(subscribe, R.id.tv_submit_order);
        assertEquals("手机号码格式不对！", ShadowToast.getTextOfLatestToast());
        // A refused form starts nothing.
        assertNull(shadowOf(subscribe).getNextStartedActivity());
        Driver.type(subscribe, R.id.ev_subphonemsg, "13700000000");
        Activity form = open(subscribe, R.id.tv_submit_order);
        assertTrue(form instanceof QuickOrderActivity);
        assertEquals("ecombo", form.getIntent().getStringExtra("ecombo"));
        // The accepted contact is written to "ecombo_order" for the order form.
        assertEquals("王小丽", new SharedPreferenceHelper(form, "ecombo_order").getValue("strPerson"));
    }

    @Test
    public void b3_findACarerByDateAddressAndFilters() {
        Driver.login("13800000000", "123456");
        HomeActivity home = Driver.launch(HomeActivity.class, new Intent());
        Activity basic = open(home, R.id.ib_appointed);
        assertTrue(basic instanceof BasicInforActivity);
        // The service address comes prefilled from this account's profile.
        assertEquals("北京朝阳区建国路88号", Driver.text(basic, R.id.tv_select_address));
        Driver.type(basic, R.id.et_basicdate, day(500));
        Activity screen = open(basic, R.id.tv_submit_basic);
        // Level 3 and the third age choice are picked, and every carer listed must then be level 3
        // and older than 45.
        Driver.tap(screen, R.id.btn_sc_grade3);
        Driver.tap(screen, R.id.btn_agemsg3);
        Driver.tap(screen, R.id.tv_character);
        // The character note opens in a popup that may show later, so the test waits until it is
        // showing.
        Driver.waitFor(() -> popup() != null && popup().isShowing());
        assertTrue(((TextView) popup().getContentView().findViewById(R.id.tv_character_content)).getText()
                .toString().startsWith("性格色彩说明"));
        Activity appointed = open(screen, R.id.tv_submit);
        final ListView carers = list(appointed, R.id.pull_refresh_appointed);
        Driver.waitFor(() -> rows(carers) > 0);
        for (int i = 0; i < rows(carers); i++) {
            assertEquals("3", carer(carers, i).getLevel());
            assertTrue(Integer.parseInt(carer(carers, i).getAge()) > 45);
        }
    }

    @Test
    public void b4_carerDetailsReviewsFavouriteCharacterAndShare() {
        Driver.login("13900000000", "654321");
        Activity appointed = carers(day(520));
        ListView carers = list(appointed, R.id.pull_refresh_appointed);
        AppointedMsgBean chosen = carer(carers, 0);
        final Activity details = details(appointed, carers, 0);
        assertEquals(chosen.getName(), Driver.text(details, R.id.tv_e_bergen_name));
        // The details screen shows one chart and puts the viewed carer first in AppointedService's
        // stored list.
        assertEquals(1, ((ViewGroup) details.findViewById(R.id.ll_detail)).getChildCount());
        assertEquals(chosen.getYsid(), AppointedService.getCar(details).get(0).getYsid());
        // The heart toggles: the first tap adds a favourite and the second removes it, each
        // confirmed by its own toast.
        Driver.tap(details, R.id.iv_ebergen_heart);
        Driver.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        Driver.tap(details, R.id.iv_ebergen_heart);
        Driver.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        Driver.tap(details, R.id.iv_instructions);
        assertTrue(popup().isShowing());
        Driver.tap(details, R.id.tv_detail_evaluate);
        final ListView reviews = (ListView) details.findViewById(R.id.lv_detail);
        Driver.waitFor(() -> reviews.getAdapter() != null && reviews.getAdapter().getCount() > 0);
        // The second evaluate tap comes after the reviews have loaded, and the review list is then
        // laid out.
        Driver.tap(details, R.id.tv_detail_evaluate);
        Driver.layout(reviews);
        Driver.tap(details, R.id.header_right_pic);
        // The log is cleared so that only the share tap's log line under the dkkkkk tag can
        // satisfy the wait; its first line must contain the expected fragment.
        ShadowLog.clear();
        tap(popup().getContentView().findViewById(R.id.m_but));
        Driver.waitFor(() -> !ShadowLog.getLogsForTag("dkkkkk").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("dkkkkk").get(0).msg.contains("9222"));
    }

    @Test
    public void b5_bookTheChosenCarer() throws Exception {
        Driver.login("13800000000", "123456");
        String date = day(640);
        Activity appointed = carers(date);
        ListView carers = list(appointed, R.id.pull_refresh_appointed);
        // The first carer is remembered so the placed order can be matched to its id and salary.
        AppointedMsgBean chosen = carer(carers, 0);
        Activity details = details(appointed, carers, 0);
        Activity subscribe = open(details, R.id.tv_imm_subscribe);
        Activity form = open(subscribe, R.id.tv_submit_order);
        // The date typed at the start carries through to the order form.
        assertEquals(date, Driver.text(form, R.id.et_select_confinement));
        final Activity order = open(form, R.id.tv_sub_step);
        Driver.waitFor(() -> chosen.getName().equals(Driver.text(order, R.id.tv_quick_name)));
        Activity pay = submitAndPay(order);
        assertTrue(pay instanceof PaymentStyleActivity);
        // order finds this user's booking by the number passed to the payment screen, and its
        // total must equal the carer's salary.
        JSONObject booked = order("1", pay.getIntent().getStringExtra("ordersn"));
        assertEquals(chosen.getYsid(), booked.getString("ysid"));
        assertEquals(chosen.getSalary(), booked.getString("totaoprice"));
        // The order details come from the server; with no filters chosen, the requirement string
        // has four default parts.
        JSONObject info = Driver.post("my_orderinfo", new JSONObject().put("ordersn", booked.getString("ordersn")));
        assertEquals("不限/不限/不限/不限", info.getJSONObject("Data").getString("ys_requirements"));
    }

    @Test
    public void b6_quickOrderFromTheTab() throws Exception {
        Driver.login("13800000000", "123456");
        HomeActivity home = Driver.launch(HomeActivity.class, new Intent());
        Driver.tap(home, R.id.rl_quick_order);
        Activity quick = open(home, R.id.tv_submit_order);
        assertTrue(quick instanceof QuickOrderActivity);
        Driver.tap(quick, R.id.btn_character2);
        Driver.type(quick, R.id.et_editmsg, "会做辅食");
        final Activity order = open(quick, R.id.tv_next_step);
        // The order screen's price arrives asynchronously, so the test waits for 9800 before
        // tapping the coupon toggle twice.
        Driver.waitFor(() -> "价格：￥9800".equals(Driver.text(order, R.id.tv_money)));
        Driver.tap(order, R.id.iv_subscribe_sub);
        Driver.tap(order, R.id.iv_subscribe_sub);
        Driver.tap(order, R.id.tv_step);
        Driver.waitFor(() -> popup() != null && popup().isShowing());
        // Cancelling the payment popup still leaves an order and opens MyOrderActivity.
        tap(popup().getContentView().findViewById(R.id.tv_cancel));
        assertTrue(Driver.next(order) instanceof MyOrderActivity);
        // With no number given, order returns the user's order with the greatest number.
        JSONObject last = order("1", null);
        assertEquals("4", last.getString("type_id"));
        assertEquals("2", last.getString("ys_level"));
        assertEquals("9800", last.getString("totaoprice"));
    }

    @Test
    public void b7_historyAndFavouritesReopenACarerToBook() {
        Driver.login("13800000000", "123456");
        Activity appointed = carers(day(560));
        ListView found = list(appointed, R.id.pull_refresh_appointed);
        AppointedMsgBean seen = carer(found, 0);
        details(appointed, found, 0);
        HomeActivity home = Driver.launch(HomeActivity.class, new Intent());
        Driver.tap(home, R.id.rl_personal_center);
        Activity history = open(home, R.id.rl_browse_record);
        ListView visited = list(history, R.id.pull_refresh_browse);
        assertEquals(seen.getYsid(), carer(visited, 0).getYsid());
        assertEquals(seen.getName(), Driver.text(details(history, visited, 0), R.id.tv_e_bergen_name));
        Activity favourites = open(home, R.id.rl_mycollect);
        final ListView kept = list(favourites, R.id.pull_refresh_collect);
        Driver.waitFor(() -> rows(kept) > 0);
        Activity favourite = details(favourites, kept, 0);
        assertEquals("陈美兰", Driver.text(favourite, R.id.tv_e_bergen_name));

        Activity subscribe = open(favourite, R.id.tv_imm_subscribe);
        Driver.tap(subscribe, R.id.tv_submit_order);
        ActivityController<SubscribeEbergenActivity> form = Robolectric.buildActivity(SubscribeEbergenActivity.class,
                shadowOf(subscribe).getNextStartedActivity()).setup();
        Driver.tap(form.get(), R.id.et_select_confinement);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        assertTrue(Driver.text(form.get(), R.id.et_select_confinement).length() > 0);
        Activity addresses = open(form.get(), R.id.sub_service_address);
        final ListView places = list(addresses, R.id.pull_refresh_service);
        Driver.waitFor(() -> rows(places) > 0);
        ServiceAddressMsgBean place = (ServiceAddressMsgBean) places.getAdapter().getItem(places.getHeaderViewsCount());
        places.performItemClick(null, places.getHeaderViewsCount(), 0);
        form.pause().resume();
        assertEquals(place.getCity() + place.getAddress(), Driver.text(form.get(), R.id.sub_service_address));
        assertTrue(open(form.get(), R.id.tv_sub_step) instanceof SubOrderActivity);
    }

    @Test
    public void b8_levelAddOnCouponAndTermsMakeTheOrder() throws Exception {
        Driver.login("13900000000", "654321");
        Activity quick = levelForm(R.id.iv_e_bergen, 0);
        // Once the coupon list has rows, the use button is tapped on a view built directly from
        // the adapter for the first coupon.
        Activity coupons = open(quick, R.id.tv_deduction);
        final ListView usable = list(coupons, R.id.pull_refresh_unuser);
        Driver.waitFor(() -> rows(usable) > 0);
        tap(usable.getAdapter().getView(usable.getHeaderViewsCount(), null, usable).findViewById(R.id.tv_item_immediately_use));
        final Activity order = open(quick, R.id.tv_next_step);
        // The deposit and coupon notes appear once the order screen has loaded its prices.
        Driver.waitFor(() -> Driver.text(order, R.id.tv_deposit).startsWith("首付款：下单时支付总价的30%"));
        assertEquals("可以使用优惠券，满1000减100", Driver.text(order, R.id.tv_subscribe_sub));
        // Toggling the first package group gives a total of 9200, and toggling it again gives
        // 6800.
        addOn(order, 0);
        assertEquals("总价：￥9200", Driver.text(order, R.id.tv_total_price));
        addOn(order, 0);
        assertEquals("总价：￥6800", Driver.text(order, R.id.tv_total_price));
        // The tap sits inside the condition, so it is repeated on every check until the crown
        // level's price shows.
        Driver.waitFor(() -> {
            Driver.tap(order, R.id.iv_crown_line);
            return "价格：￥13800".equals(Driver.text(order, R.id.tv_money));
        });
        assertEquals("总价：￥13800", Driver.text(order, R.id.tv_total_price));
        // At that level the first package raises the total to 16200; two coupon taps then turn the
        // coupon off, which the toast confirms.
        addOn(order, 0);
        assertEquals("总价：￥16200", Driver.text(order, R.id.tv_total_price));
        Driver.tap(order, R.id.iv_subscribe_sub);
        Driver.tap(order, R.id.iv_subscribe_sub);
        assertEquals("已取消使用优惠券", ShadowToast.getTextOfLatestToast());
        Activity pay = submitAndPay(order);
        // The server's order keeps level 3, one package and the 16200 total.
        JSONObject booked = order("2", pay.getIntent().getStringExtra("ordersn"));
        assertEquals("3", booked.getString("ys_level"));
        assertEquals("1", booked.getString("packages"));
        assertEquals("16200", booked.getString("totaoprice"));
    }

    @Test
    public void nannyPackageIsBookedAtTheLevelTappedLast() throws Exception {
        Driver.login("13800000000", "123456");
        final Activity order = open(levelForm(R.id.ib_order_child, 0), R.id.tv_next_step);
        // As with the crown level above, the jewel level is tapped on every check until the total
        // reads 6800.
        Driver.waitFor(() -> {
            Driver.tap(order, R.id.iv_jewel_line);
            return "总价：￥6800".equals(Driver.text(order, R.id.tv_total_price));
        });
        JSONObject booked = order("1", submitAndPay(order).getIntent().getStringExtra("ordersn"));
        // The nanny entry books type 3 at level 2.
        assertEquals("3", booked.getString("type_id"));
        assertEquals("2", booked.getString("ys_level"));
        assertEquals("6800", booked.getString("totaoprice"));
    }

    @Test
    public void characterChoicesKeepGreenInWhatIsSent() {
        Driver.login("13800000000", "123456");
        HomeActivity home = Driver.launch(HomeActivity.class, new Intent());
        Activity basic = open(home, R.id.ib_appointed);
        Driver.type(basic, R.id.et_basicdate, day(580));
        Activity screen = open(basic, R.id.tv_submit_basic);
        // Choices toggle: tapping 1, 2 and 4 from none gives "1,2,4", and the requirement string
        // ends with one colour per choice.
        Activity appointed = character(screen, R.id.tv_submit, R.id.btn_character1, R.id.btn_character2, R.id.btn_character4);
        SharedPreferenceHelper chosen = new SharedPreferenceHelper(screen, "appointedOrder");
        assertEquals("1,2,4", chosen.getValue("character"));
        assertEquals("不限/不限/不限/红色,黄色,绿色", chosen.getValue("ys_requirements"));
        final ListView carers = list(appointed, R.id.pull_refresh_appointed);
        Driver.waitFor(() -> rows(carers) > 0);
        // ids wraps every id in commas, so this matches only when carer 4 or 8 is listed.
        assertTrue(ids(carers).matches(".*,(4|8),.*"));
        // The same screen keeps its choices, so 2 and 3 toggle: 2 goes and 3 comes, giving 1,3,4;
        // then 1, 3 and 2 give 2,4.
        character(screen, R.id.tv_submit, R.id.btn_character2, R.id.btn_character3);
        assertEquals("1,3,4", chosen.getValue("character"));
        character(screen, R.id.tv_submit, R.id.btn_character1, R.id.btn_character3, R.id.btn_character2);
        assertEquals("2,4", chosen.getValue("character"));
        // The quick order form toggles the same way and passes its choice to the next screen as
        // extras.
        Activity quick = Driver.launch(QuickOrderActivity.class, new Intent().putExtra("quickorder", "quickorder"));
        Intent sent = character(quick, R.id.tv_next_step, R.id.btn_character1, R.id.btn_character3, R.id.btn_character4)
                .getIntent();
        assertEquals("1,3,4", sent.getStringExtra("character"));
        assertEquals("不限/不限/红色,蓝色,绿色", sent.getStringExtra("ys_requirements"));
        sent = character(quick, R.id.tv_next_step, R.id.btn_character3, R.id.btn_character2).getIntent();
        assertEquals("1,2,4", sent.getStringExtra("character"));
        sent = character(quick, R.id.tv_next_step, R.id.btn_character1).getIntent();
        assertEquals("2,4", sent.getStringExtra("character"));
    }

    @Test
    public void sortTogglesReorderTheCarers() {
        Driver.login("13800000000", "123456");
        Activity appointed = carers(day(600));
        final ListView carers = list(appointed, R.id.pull_refresh_appointed);
        // levels joins each row's level, so 3*2*1* means the list starts in descending order, for
        // example 33221.
        assertTrue(levels(carers).matches("3*2*1*"));
        Driver.tap(appointed, R.id.rl_grade);
        Driver.layout(carers);
        // One grade tap sorts ascending; after the age sort puts a 50-year-old first, the next
        // grade tap sorts descending again.
        Driver.waitFor(() -> levels(carers).matches("1+2*3*"));
        Driver.tap(appointed, R.id.rl_age);
        Driver.waitFor(() -> rows(carers) > 0 && carer(carers, 0).getAge().equals("50"));
        Driver.tap(appointed, R.id.rl_grade);
        Driver.waitFor(() -> levels(carers).matches("3+2*1*"));
    }

    @Test
    public void chartShowsEachCharacterInItsOwnColourOnce() throws Exception {
        Driver.login("13800000000", "123456");
        Activity appointed = carers(day(620));
        ListView carers = list(appointed, R.id.pull_refresh_appointed);
        int row = 0;
        // Scans down to the carer whose id is 5, so this test relies on that carer being listed.
        while (!"5".equals(carer(carers, row).getYsid())) {
            row++;
        }
        final Activity details = details(appointed, carers, row);
        final ViewGroup chart = (ViewGroup) details.findViewById(R.id.ll_detail);
        final View first = chart.getChildAt(0);
        // barColour reads each series' private colour: for this carer series 1 is yellow and
        // series 2 green.
        assertEquals(Color.YELLOW, barColour(first, 1));
        assertEquals(Color.GREEN, barColour(first, 2));
        Driver.tap(details, R.id.tv_detail_evaluate);
        Driver.tap(details, R.id.tv_introduction);
        // Switching to reviews and back rebuilds the chart as a new view, which must replace the
        // old one rather than add a second.
        Driver.waitFor(() -> chart.getChildAt(0) != first);
        assertEquals(1, chart.getChildCount());
    }

    @Test
    public void noDateOrNoAddressIsRefusedBeforeAnOrder() {
        Driver.login("13800000000", "123456");
        SharedPreferenceHelper profile = new SharedPreferenceHelper(RuntimeEnvironment.getApplication(), "loginMsg");
        // Removing the due date and address from the profile makes both forms start without them.
        profile.delValue("duedate");
        profile.delValue("useraddress");
        Activity quick = Driver.launch(QuickOrderActivity.class, new Intent().putExtra("echild", "echild"));
        Driver.tap(quick, R.id.tv_next_step);
        assertEquals("请选择您的预产期！", ShadowToast.getTextOfLatestToast());
        Driver.tap(quick, R.id.select_confinement);
        // Confirming the picker fills the date, so only the address check is left to refuse.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok));
        Driver.tap(quick, R.id.tv_next_step);
        assertEquals("请选择您服务地址！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(quick).getNextStartedActivity());
        Activity basic = Driver.launch(BasicInforActivity.class, new Intent());
        Driver.tap(basic, R.id.tv_submit_basic);
        assertEquals("请选择预产期！", ShadowToast.getTextOfLatestToast());
        Driver.type(basic, R.id.et_basicdate, day(30));
        Driver.tap(basic, R.id.tv_submit_basic);
        assertEquals("请选服务地址！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(basic).getNextStartedActivity());
    }

    /**
     * Opens a level list from the home entry, waits until it has more than row rows, taps that
     * row, then taps the level screen's subscribe button and returns the subscribe screen.
     */
    private static Activity subscribe(int entry, int row) {
        HomeActivity home = Driver.launch(HomeActivity.class, new Intent());
        Activity combo = open(home, entry);
        final ListView levels = list(combo, R.id.pull_refresh_combo);
        Driver.waitFor(() -> rows(levels) > row);
        levels.performItemClick(null, levels.getHeaderViewsCount() + row, row);
        return open(Driver.next(combo), R.id.tv_immediately_subscribe);
    }

    /**
     * One step further: the form the subscribe screen starts.
     */
    private static Activity levelForm(int entry, int row) {
        return open(subscribe(entry, row), R.id.tv_submit_order);
    }

    /** Taps the character buttons given, then the submit button, and opens the screen it starts. */
    private static Activity character(Activity screen, int submit, int... buttons) {
        for (int b : buttons) {
            Driver.tap(screen, b);
        }
        return open(screen, submit);
    }

    /**
     * Converts the group's packed position to a flat list position and clicks that group header,
     * then drains the main looper so the new total is shown before the caller checks it.
     */
    private static void addOn(Activity order, int group) {
        ExpandableListView packages = (ExpandableListView) order.findViewById(R.id.elist_suborder);
        Driver.waitFor(() -> packages.getExpandableListAdapter() != null);
        packages.performItemClick(null, packages.getFlatListPosition(
                ExpandableListView.getPackedPositionForGroup(group)), group);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The leading and trailing commas let a pattern match a whole id: ",3,4,7," contains ",4," but
     * ",14," does not.
     */
    private static String ids(ListView carers) {
        StringBuilder b = new StringBuilder(",");
        for (int i = 0; i < rows(carers); i++) {
            b.append(carer(carers, i).getYsid()).append(',');
        }
        return b.toString();
    }

    private static String levels(ListView carers) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rows(carers); i++) {
            b.append(carer(carers, i).getLevel());
        }
        return b.toString();
    }

    /**
     * Reads the chart view's private renderer field and the renderer's private color field by
     * reflection; bar picks the series renderer by index, and a renamed field throws
     * NoSuchFieldException.
     */
    private static int barColour(View chart, int bar) throws Exception {
        Field renderer = chart.getClass().getDeclaredField("renderer");
        renderer.setAccessible(true);
        Field colour = SimpleSeriesRenderer.class.getDeclaredField("color");
        colour.setAccessible(true);
        return colour.getInt(((XYMultipleSeriesRenderer) renderer.get(chart)).getSeriesRendererAt(bar));
    }

    /**
     * Goes from home to basic info with the given date, then the filter screen, then the results,
     * and returns the results once they have at least one row.
     */
    private static Activity carers(String date) {
        HomeActivity home = Driver.launch(HomeActivity.class, new Intent());
        Activity basic = open(home, R.id.ib_appointed);
        Driver.type(basic, R.id.et_basicdate, date);
        Activity screen = open(basic, R.id.tv_submit_basic);
        Activity appointed = open(screen, R.id.tv_submit);
        final ListView carers = list(appointed, R.id.pull_refresh_appointed);
        Driver.waitFor(() -> rows(carers) > 0);
        return appointed;
    }

    /**
     * Builds the row's view through the adapter and clicks it, then returns the new screen once it
     * shows a carer name.
     */
    private static Activity details(Activity from, ListView carers, int row) {
        tap(carers.getAdapter().getView(carers.getHeaderViewsCount() + row, null, carers));
        final Activity details = Driver.next(from);
        Driver.waitFor(() -> Driver.text(details, R.id.tv_e_bergen_name).length() > 0);
        return details;
    }

    /**
     * Taps the order step, waits for the confirmation popup, confirms it and returns the screen
     * that starts, which b5 expects to be the payment choice.
     */
    private static Activity submitAndPay(Activity order) {
        Driver.tap(order, R.id.tv_step);
        Driver.waitFor(() -> popup() != null && popup().isShowing());
        tap(popup().getContentView().findViewById(R.id.tv_ok));
        return Driver.next(order);
    }

    /** The user's order with this number, or the newest when it is null. */
    private static JSONObject order(String userid, String ordersn) throws Exception {
        JSONArray orders = Driver.post("my_order", new JSONObject().put("userid", userid)).getJSONArray("Data");
        JSONObject found = null;
        for (int i = 0; i < orders.length(); i++) {
            String sn = orders.getJSONObject(i).getString("ordersn");
            // With no number, the greatest ordersn by string comparison wins, so of 1001 and 1002
            // it keeps 1002; with a number, the last entry that matches is kept, and no match
            // fails the assertion.
            if (ordersn == null ? found == null || sn.compareTo(found.getString("ordersn")) > 0 : sn.equals(ordersn)) {
                found = orders.getJSONObject(i);
            }
        }
        assertTrue("no order " + ordersn, found != null);
        return found;
    }

    /**
     * ISO yyyy-MM-dd, the form typed into the date fields.
     */
    private static String day(int fromToday) {
        return LocalDate.now().plusDays(fromToday).toString();
    }

    private static Activity open(Activity from, int id) {
        Driver.tap(from, id);
        return Driver.next(from);
    }

    /**
     * Clicks, then drains the main looper, so handlers posted by the click run before the next
     * check.
     */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /**
     * Counts data rows only: 5 items with one header and one footer gives 3. Without an adapter it
     * returns -1, so waits for rows > 0 or == 3 stay false until the list is set.
     */
    private static int rows(ListView l) {
        return l.getAdapter() == null ? -1 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /**
     * Row 0 is the first item after the header views.
     */
    private static AppointedMsgBean carer(ListView l, int row) {
        return (AppointedMsgBean) l.getAdapter().getItem(l.getHeaderViewsCount() + row);
    }
}

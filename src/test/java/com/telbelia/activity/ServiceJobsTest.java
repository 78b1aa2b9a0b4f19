/*
 * Drives the service booking screens end to end under Robolectric. Each flow logs in through
 * Driver, taps from HomeActivity to the contact screen and on into an order form, then fills the
 * date, city, street and coupon. It then checks that submitting starts PaymentStyleActivity with
 * an order number and a content text holding the expected period and price, or that a refusal
 * toast appears and nothing starts. The helpers share this path: booking reaches the contact
 * screen, open turns the next started intent into a live controller, pick and chooseCity answer
 * the wheel dialog and the city list, and pause().resume() makes a form run its resume step again
 * to pick up what a child screen chose. The address tests register a fresh account and work its
 * service address list, which feeds the "appointedOrder" preferences.
 */
package com.telbelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telbelia.Driver;
import com.telbelia.R;
import com.telbelia.bean.CityMsgBean;
import com.telbelia.bean.CouponMsgBean;
import com.telbelia.bean.ServiceAddressMsgBean;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.view.pullrefresh.PullToRefreshListView;
import com.telbelia.view.timedialog1.WheelView;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    /**
     * Runs before every test, ahead of the logins, list loads and booking answers that the tests
     * wait on.
     */
    @Before
    public void server() {
        Driver.startServer();
    }

    /** Opens the screen the given one started last and keeps its controller, to bring it back later. */
    private static ActivityController<? extends Activity> open(Activity from) {
        // getNextStartedActivity consumes the recorded start, so each start can be opened only
        // once, and a screen that started nothing gives null here and a NullPointerException
        // below.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class is loaded by the name in the intent, and the screen is built with that
            // same intent so its extras arrive; setup() takes it through create, start and resume
            // before the test touches it.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            // A class the intent names but the test classpath lacks fails the test as an assertion
            // rather than a checked exception.
            throw new AssertionError(e);
        }
    }

    /** Turns the wheel of the latest picker to the given row and confirms. */
    private static void pick(int row) {
        // Works on whichever dialog was shown last, so the tap that opens the picker must come
        // right before; for example pick(12) on the high-end form yields "第12周" in the payment
        // content.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.timepicker)).setCurrentItem(row);
        dialog.findViewById(R.id.bt_ok).performClick();
    }

    private static ListView loaded(final Activity screen, final int id) {
        // Polls until the list has an adapter with at least one row, since lists fill only after
        // their data arrives.
        Driver.waitFor(() -> {
            View v = screen.findViewById(id);
            // A missing view gives null, which casts to a null ListView, so the null check keeps
            // polling instead of throwing; any view that is neither kind of list throws
            // ClassCastException.
            ListView l = v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView()
                    : (ListView) v;
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 0;
        });
        // Looked up again because the list found inside the lambda is not visible out here.
        View v = screen.findViewById(id);
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /** Picks a city from the list SelectCityActivity shows (which must hold it), returning the names shown. */
    private static String chooseCity(Activity city, String name) {
        ListView list = loaded(city, R.id.lv);
        StringBuilder shown = new StringBuilder();
        int at = -1;
        // Every name goes into the failure message, so an absent city shows what was listed; if a
        // name appears twice, the last index wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String n = ((CityMsgBean) list.getAdapter().getItem(i)).getName();
            shown.append(n).append(' ');
            at = n.equals(name) ? i : at;
        }
        assertTrue(shown.toString(), at >= 0);
        // No row view is passed, so the screen's item listener must work from the position alone.
        list.performItemClick(null, at, at);
        return shown.toString();
    }

    /** Taps "use" on the coupon with this description in MyCouponActivity. */
    private static void useCoupon(Activity coupons, String description) {
        ListView list = loaded(coupons, R.id.pull_refresh_unuser);
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (description.equals(((CouponMsgBean) a.getItem(i)).getDescription())) {
                // A fresh row view is built with no convertView and its button clicked, so this
                // relies on the adapter setting the click listener in getView; only the first
                // matching coupon is used.
                a.getView(i, null, list).findViewById(R.id.tv_item_immediately_use).performClick();
                return;
            }
        }
        throw new AssertionError("no coupon " + description);
    }

    /** Taps a control in row `row` of group `group` of a two-level service list. */
    private static void tapItem(ListView groups, int group, int row, int id) {
        // The group row is built fresh, then its inner lv_scribe list builds the wanted row the
        // same way, so the click reaches the listeners the adapters attach, not views on screen.
        View g = groups.getAdapter().getView(group, null, groups);
        ListView items = (ListView) g.findViewById(R.id.lv_scribe);
        items.getAdapter().getView(row, null, items).findViewById(id).performClick();
    }

    /** Waits for the booking answer and returns the payment screen's intent. */
    private static Intent payment(final Activity from) {
        // peekNextStartedActivity leaves the start in place, so the wait does not eat it before
        // getNextStartedActivity takes it.
        Driver.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent pay = shadowOf(from).getNextStartedActivity();
        assertEquals(PaymentStyleActivity.class.getName(), pay.getComponent().getClassName());
        // A missing order number fails here as a NullPointerException rather than an assertion
        // message.
        assertTrue(pay.getStringExtra("ordersn").length() > 0);
        return pay;
    }

    private static void refused(Activity screen, int submit, String toast) {
        Driver.tap(screen, submit);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Peeking only sees starts not yet consumed, so a refused submit must leave the queue
        // empty.
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    /** Logs in, goes from home through the screens the given taps open, and confirms the contact screen. */
    private static Activity booking(int... taps) {
        // Every booking uses this one fixed account, so state kept per account carries over
        // between these tests.
        Driver.login("13800000000", "123456");
        Activity screen = Driver.launch(HomeActivity.class, new Intent());
        // Each id is tapped on the current screen and the walk moves to what that tap started; for
        // example booking(R.id.rl_milk, R.id.tv_brease_subscribe) goes from home to the breast
        // care page to the contact screen.
        for (int id : taps) {
            Driver.tap(screen, id);
            screen = Driver.next(screen);
        }
        // The contact form is submitted with whatever it already holds; callers then open or wait
        // on what this submit starts.
        Driver.tap(screen, R.id.tv_submit_order);
        return screen;
    }

    private static ActivityController<? extends Activity> highMadeOrder() {
        // Goes home, confinement meals, high-end food, subscribe, and then opens the form the
        // contact submit started as a controller, so tests can pause and resume it.
        return open(booking(R.id.rl_confinement_meal, R.id.tv_food_imm_high, R.id.tv_high_imm_subscribe));
    }

    /** Fills the high-end form's city (by SelectCityActivity) and street. */
    private static void cityAndStreet(ActivityController<? extends Activity> form) {
        // The position field opens SelectCityActivity, not a text input; the pause and resume make
        // the form run its resume step, where it shows the choice, as the position check in m1
        // confirms.
        Driver.tap(form.get(), R.id.et_highorder_position);
        chooseCity(Driver.next(form.get()), "上海");
        form.pause().resume();
        Driver.type(form.get(), R.id.et_highorder_street, "徐汇区1号");
    }

    @Test
    public void m1_highEndMealsBookedByWeekReachPayment() {
        ActivityController<? extends Activity> form = highMadeOrder();
        Activity order = form.get();
        // Weeks are the default count on this form, so the picker sets a week number.
        Driver.tap(order, R.id.et_highorder_today);
        pick(12);
        Driver.tap(order, R.id.rl_highorder_deduction);
        useCoupon(Driver.next(order), "满1000减100");
        form.pause().resume();
        // Two taps toggle the coupon twice; the expected 2000 below carries no deduction of 100.
        Driver.tap(order, R.id.iv_highorder_coupon);
        Driver.tap(order, R.id.iv_highorder_coupon);
        // the coupon turned off stays off after the city list
        cityAndStreet(form);
        assertEquals("上海", Driver.text(order, R.id.et_highorder_position));
        Driver.tap(order, R.id.tv_submit_order);
        String content = payment(order).getStringExtra("content");
        // Both the week and the payable amount must appear; the content itself is the failure
        // message.
        assertTrue(content, content.contains("第12周") && content.contains("应付：￥2000"));
    }

    @Test
    public void m2_freeMealPlanByDayForAPickedConstitution() {
        // The booking submit starts the free-plan screen directly, so Driver.next moves to it.
        Activity free = Driver.next(booking(R.id.rl_confinement_meal, R.id.tv_food_imm_free));
        refused(free, R.id.tv_free_subscribe, "请填写周数！");
        Driver.tap(free, R.id.titlelog);
        // Waited for rather than checked at once, since the start need not come within the tap.
        Driver.waitFor(() -> shadowOf(free).peekNextStartedActivity() != null);
        Activity test = Driver.next(free);
        // The constitution test is a web page shown inside the app; only the end of its address is
        // checked.
        assertTrue(shadowOf((WebView) test.findViewById(R.id.wb_user_agreement)).getLastLoadedUrl()
                .endsWith("physical_test.html"));
        Driver.tap(free, R.id.rb_free_pregnancy);
        Driver.tap(free, R.id.et_free_today);
        pick(30);
        refused(free, R.id.tv_free_subscribe, "请获取体质类型！");
        Driver.tap(free, R.id.log_freemade);
        // A PopupWindow is not a dialog, so it is found through the application shadow's latest
        // popup.
        PopupWindow types = shadowOf(free.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) types.getContentView().findViewById(R.id.lv_constitution);
        // Exactly three constitution types must load before one is chosen.
        Driver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Position 1 is the second type, whose name then shows in select_confinement.
        list.performItemClick(null, 1, 1);
        assertEquals("气虚体质", Driver.text(free, R.id.select_confinement));
        // The plan for the chosen type is loaded as HTML through loadDataWithBaseURL; only its
        // opening tag is checked.
        assertTrue(shadowOf((WebView) free.findViewById(R.id.tv_free_content)).getLastLoadDataWithBaseURL().data
                .startsWith("<p class=\"tip\">"));
        Driver.tap(free, R.id.tv_free_subscribe);
        Driver.waitFor(() -> shadowOf(free).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(free).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void m3_personalisedMealsRequestGoesHome() {
        // For personalised meals the contact submit is the whole booking: no form and no payment
        // follow.
        Activity contact = booking(R.id.iv_month_bergen, R.id.tv_cut_imm_subscribe);
        Driver.waitFor(() -> shadowOf(contact).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(contact).getNextStartedActivity().getComponent().getClassName());
        assertEquals("提交成功，营养师将尽快与您联系", ShadowToast.getTextOfLatestToast());
        // The contact screen finishes itself as it sends the user home.
        assertTrue(contact.isFinishing());
    }

    /** MakeBreastActivity: date, hour, city of the given service list (by the field or the icon) and street. */
    private static ActivityController<? extends Activity> makeForm(Activity contact, int cityControl, String cityName) {
        // cityControl is either the position field or the location icon; both must lead to the
        // same city screen.
        ActivityController<? extends Activity> form = open(contact);
        Activity make = form.get();
        Driver.tap(make, R.id.et_make_deduction);
        // The date dialog is confirmed as it opens, keeping its default wheel row.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        Driver.tap(make, R.id.et_make_hour);
        pick(2);
        // Row 2 of the hour wheel reads "10:00".
        assertEquals("10:00", Driver.text(make, R.id.et_make_hour));
        Driver.tap(make, cityControl);
        // Peeked, not taken, so that open(make) can still consume the start; request code 4 is how
        // the form tells the city answer apart.
        assertEquals(4, shadowOf(make).peekNextStartedActivityForResult().requestCode);
        Activity city = open(make).get();
        chooseCity(city, cityName);
        // Screens built separately do not hand results to each other, so the city screen's result
        // intent is delivered by hand; receiveResult matches it to the pending request through the
        // intent that was started.
        shadowOf(make).receiveResult(city.getIntent(), Activity.RESULT_OK, shadowOf(city).getResultIntent());
        Driver.type(make, R.id.et_make_street, "天河路1号");
        return form;
    }

    @Test
    public void m4_breastCareBookedForTheChosenItemOfItsGroup() {
        Activity contact = booking(R.id.rl_milk, R.id.tv_brease_subscribe);
        Activity make = makeForm(contact, R.id.et_make_position, "上海").get();
        Driver.tap(make, R.id.tv_make_submit_order);
        // Submitting the form opens the list of breast care services.
        Activity services = Driver.next(make);
        ListView groups = loaded(services, R.id.pull_refresh_breast);
        // Group 0, row 1 is the item whose price 480 and name appear in the content below.
        tapItem(groups, 0, 1, R.id.iv_breastman_next);
        Driver.layout(groups);
        // The price updates only after the choice is processed, so it is polled.
        Driver.waitFor(() -> Driver.text(services, R.id.tv_breastman_price).contains("480"));
        // As in m1, two coupon taps leave the total at the plain price.
        Driver.tap(services, R.id.iv_subscribe_coupon);
        Driver.tap(services, R.id.iv_subscribe_coupon);
        Driver.tap(services, R.id.tv_submit_breast);
        String content = payment(services).getStringExtra("content");
        assertTrue(content, content.contains("乳房护理 开奶催乳") && content.contains("￥480"));
    }

    @Test
    public void m5_postpartumCourseBookedWithItsCitiesAndGroup() {
        Activity contact = booking(R.id.rl_beauty_woman, R.id.tv_beauty_subscribe);
        // The icon variant, with a different city, proves the choice reaches the same field.
        Activity make = makeForm(contact, R.id.make_position, "广州").get();
        assertEquals("广州", Driver.text(make, R.id.et_make_position));
        Driver.tap(make, R.id.tv_make_submit_order);
        Activity services = Driver.next(make);
        ListView groups = loaded(services, R.id.pull_refresh_postpartum);
        // Row 1 of group 0 is the ten-session course priced at 3180.
        tapItem(groups, 0, 1, R.id.rb_postpartum_next11);
        Driver.waitFor(() -> Driver.text(services, R.id.tv_postpartum_price).contains("3180"));
        Driver.tap(services, R.id.iv_postpartum_coupon);
        Driver.tap(services, R.id.iv_postpartum_coupon);
        Driver.tap(services, R.id.tv_submit_postpartum);
        String content = payment(services).getStringExtra("content");
        assertTrue(content, content.contains("形体修复 腹直肌修复 疗程（10次）") && content.contains("￥3180"));
    }

    @Test
    public void highEndCountsUpTo40WeeksOr365DaysAtOnePrice() {
        ActivityController<? extends Activity> form = highMadeOrder();
        Activity order = form.get();
        Driver.tap(order, R.id.et_highorder_today);
        // Row 200 is past the end of the week wheel, and the field shows the last value, 40.
        pick(200);
        assertEquals("40", Driver.text(order, R.id.et_highorder_today));
        // Switching the radio clears the count, and the form now wants days, as the next refusal
        // shows.
        Driver.tap(order, R.id.rb_high_pregnancy);
        assertEquals("", Driver.text(order, R.id.et_highorder_today));
        cityAndStreet(form);
        // City and street are filled, so the missing day count is the only reason left to refuse.
        refused(order, R.id.tv_submit_order, "请填写天数！");
        Driver.tap(order, R.id.et_highorder_today);
        pick(365);
        Driver.tap(order, R.id.tv_submit_order);
        String content = payment(order).getStringExtra("content");
        // Day 365 costs the same 2000 as week 12 did in m1.
        assertTrue(content, content.contains("第365天") && content.contains("￥2000"));
    }

    @Test
    public void refusalsBeforeABookingIsSent() {
        Driver.login("13800000000", "123456");
        // The "highmade" extra selects the high-end route on both SubscribeActivity and
        // HighMadeOrderActivity.
        Intent high = new Intent().putExtra("highmade", "highmade");
        Activity contact = Driver.launch(SubscribeActivity.class, high);
        Driver.type(contact, R.id.et_linkman, "");
        refused(contact, R.id.tv_submit_order, "请填写用户名");
        Driver.type(contact, R.id.et_linkman, "王丽");
        // Ten digits, one short of a mobile number, the same case StringUtil's phone test rejects.
        Driver.type(contact, R.id.ev_subphonemsg, "1380000000");
        refused(contact, R.id.tv_submit_order, "手机号码格式不对！");
        Activity order = Driver.launch(HighMadeOrderActivity.class, high);
        // The checks run in order: count, then area, then street; each refusal below fills only
        // what the previous one asked for.
        refused(order, R.id.tv_submit_order, "请填写周数！");
        Driver.tap(order, R.id.et_highorder_today);
        pick(10);
        refused(order, R.id.tv_submit_order, "请输入所在地区！");
        // Typing into the position field passes the area check without going through
        // SelectCityActivity.
        Driver.type(order, R.id.et_highorder_position, "上海");
        refused(order, R.id.tv_submit_order, "请输入街道地址！");
        Activity make = Driver.launch(MakeBreastActivity.class, new Intent().putExtra("breasemanage", "breasemanage"));
        refused(make, R.id.tv_make_submit_order, "请输入所在地区！");
        Driver.type(make, R.id.et_make_position, "上海");
        Driver.type(make, R.id.et_make_street, "天河路1号");
        // Area and street pass, so the missing service time is what stops this submit.
        refused(make, R.id.tv_make_submit_order, "请选择服务时间！");
    }

    @Test
    public void couponRefusedBelowItsMinimumSpendAndDeductedAtIt() {
        Activity contact = booking(R.id.rl_beauty_woman, R.id.tv_beauty_subscribe);
        ActivityController<? extends Activity> form = makeForm(contact, R.id.et_make_position, "北京");
        // rl_make2 opens MyCouponActivity for the make form.
        Driver.tap(form.get(), R.id.rl_make2);
        useCoupon(Driver.next(form.get()), "满1000减100");
        form.pause().resume();
        assertEquals("满1000减100", Driver.text(form.get(), R.id.tv_make_coupon));
        Driver.tap(form.get(), R.id.tv_make_submit_order);
        Activity services = Driver.next(form.get());
        ListView groups = loaded(services, R.id.pull_refresh_postpartum);
        // No item is chosen yet, so the total is under the coupon's 1000 minimum and the coupon is
        // refused.
        assertEquals("您当前不可以使用优惠券", Driver.text(services, R.id.tv_postpartum_coupon));
        Driver.tap(services, R.id.tv_submit_postpartum);
        assertNull(shadowOf(services).peekNextStartedActivity());
        // Row 0 is the course whose price meets the minimum, which turns the coupon text to
        // usable.
        tapItem(groups, 0, 0, R.id.rb_postpartum_next11);
        Driver.waitFor(() -> Driver.text(services, R.id.tv_postpartum_coupon).startsWith("可以使用优惠券"));
        Driver.tap(services, R.id.tv_submit_postpartum);
        String content = payment(services).getStringExtra("content");
        // ￥3480 is the amount the content shows with the coupon applied to that course.
        assertTrue(content, content.contains("疗程（10次）") && content.contains("￥3480"));
    }

    /** The booking form (BasicInforActivity), which reads "appointedOrder", of a newly registered account. */
    private static ActivityController<? extends Activity> orderForm() {
        // nextInt(100000000) gives 0 to 99999999 and %08d pads it to eight digits, so 42 gives
        // "13700000042": always an eleven-digit number, fresh per run, so the address list starts
        // empty.
        String tel = "137" + String.format("%08d", new Random().nextInt(100000000));
        final Activity register = Driver.launch(RegisterActivity.class, new Intent());
        Driver.type(register, R.id.et_phone, tel);
        Driver.tap(register, R.id.tv_reg_getsecurity);
        // Waits for the toast that carries the sent code.
        Driver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String sent = ShadowToast.getTextOfLatestToast();
        // The code is the toast's last six characters; a toast ending in "123456" gives "123456".
        Driver.type(register, R.id.et_reg_security, sent.substring(sent.length() - 6));
        Driver.type(register, R.id.et_reg_pwd, "abc123");
        Driver.type(register, R.id.et_sub_pwd, "abc123");
        Driver.tap(register, R.id.tv_register);
        // Registration is done when the register screen closes itself.
        Driver.waitFor(() -> register.isFinishing());
        Driver.login(tel, "abc123");
        HomeActivity home = Driver.launch(HomeActivity.class, new Intent());
        Driver.tap(home, R.id.ib_appointed);
        // ib_appointed on home starts the booking form, which is returned still running so tests
        // can resume it.
        return open(home);
    }

    /** Adds (or, from an edit icon, saves) an address in AddServiceAddressActivity. */
    private static void save(Activity from, String city, String street) {
        // The add screen is the one the caller's last tap started; the same screen serves adding
        // and editing.
        final Activity add = Driver.next(from);
        Driver.type(add, R.id.et_region, city);
        Driver.type(add, R.id.et_street, street);
        // titlelog on the add screen saves, and the screen closes once the save is through.
        Driver.tap(add, R.id.titlelog);
        Driver.waitFor(() -> add.isFinishing());
    }

    /** The row of the address list showing this street, after the list has (re)loaded. */
    private static int row(ActivityController<? extends Activity> list, String street) {
        // Pausing and resuming makes the list reload, so a just-saved address shows up; the match
        // is on the street alone, without the city, and -1 means none.
        list.pause().resume();
        ListView l = loaded(list.get(), R.id.pull_refresh_service);
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            if (street.equals(((ServiceAddressMsgBean) l.getAdapter().getItem(i)).getAddress())) {
                return i;
            }
        }
        return -1;
    }

    private static View rowView(Activity list, int row) {
        ListView l = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_service)).getRefreshableView();
        // Built fresh, as in tapItem, so the icon's click reaches the adapter's listener.
        return l.getAdapter().getView(row, null, l);
    }

    @Test
    public void m6_serviceAddressesAddedEditedDeletedAndMadeDefault() {
        Activity form = orderForm().get();
        Driver.tap(form, R.id.tv_select_address);
        final ActivityController<? extends Activity> list = open(form);
        // The add control shows only once the list has loaded for this new account.
        Driver.waitFor(() -> list.get().findViewById(R.id.rl_add_address).getVisibility() == View.VISIBLE);
        Driver.tap(list.get(), R.id.rl_add_address);
        save(list.get(), "杭州", "西湖路1号");
        // The edit icon opens the same add screen, and saving replaces the street rather than
        // adding a row.
        rowView(list.get(), row(list, "西湖路1号")).findViewById(R.id.iv_edit).performClick();
        save(list.get(), "杭州", "西湖路2号");
        // Only one address exists, so the edited one is still row 0.
        assertEquals(0, row(list, "西湖路2号"));
        // titlelog on the list screen opens another add screen.
        Driver.tap(list.get(), R.id.titlelog);
        save(list.get(), "南京", "中山路3号");
        Driver.tap(list.get(), R.id.titlelog);
        save(list.get(), "苏州", "人民路4号");
        final ListView l = ((PullToRefreshListView) list.get().findViewById(R.id.pull_refresh_service)).getRefreshableView();
        int gone = row(list, "人民路4号");
        // The long-press listener is called directly and must return true, consuming the press,
        // before its confirm dialog is accepted.
        assertTrue(l.getOnItemLongClickListener().onItemLongClick(l, null, gone, gone));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Three addresses, less the deleted one, leave two.
        Driver.waitFor(() -> l.getAdapter().getCount() == 2);
        assertEquals(-1, row(list, "人民路4号"));
        // The arrow on a row makes it the default and closes the list at once.
        rowView(list.get(), row(list, "中山路3号")).findViewById(R.id.iv_service_next).performClick();
        Driver.waitFor(() -> list.get().isFinishing());
        assertEquals("已设为默认地址", ShadowToast.getTextOfLatestToast());
        // The stored default is city and street run together, with no separator.
        assertEquals("南京中山路3号", new SharedPreferenceHelper(form, "appointedOrder").getValue("address"));
    }

    @Test
    public void m6_anAddressAddedOrPickedReachesTheOrderForm() {
        ActivityController<? extends Activity> form = orderForm();
        Driver.tap(form.get(), R.id.tv_select_address);
        ActivityController<? extends Activity> list = open(form.get());
        // The new account has no addresses, so titlelog goes straight to adding one.
        Driver.tap(list.get(), R.id.titlelog);
        save(list.get(), "苏州", "干将路5号");
        form.pause().resume();
        // The first address saved reaches the form as city followed by street.
        assertEquals("苏州干将路5号", Driver.text(form.get(), R.id.tv_select_address));
        Driver.tap(form.get(), R.id.tv_select_address);
        list = open(form.get());
        Driver.tap(list.get(), R.id.titlelog);
        save(list.get(), "无锡", "学前街6号");
        int first = row(list, "干将路5号");
        ListView l = ((PullToRefreshListView) list.get().findViewById(R.id.pull_refresh_service)).getRefreshableView();
        // A plain row click picks that address and closes the list at once, so no wait is needed.
        l.performItemClick(null, first, first);
        assertTrue(list.get().isFinishing());
        form.pause().resume();
        // Picking the older address after adding another keeps the form showing the pick, not the
        // newest save.
        assertEquals("苏州干将路5号", Driver.text(form.get(), R.id.tv_select_address));

        HomeActivity home = Driver.launch(HomeActivity.class, new Intent());
        // The personal centre reloads the profile into "loginMsg" after the tap, so useraddress is
        // polled.
        Driver.tap(home, R.id.rl_personal_center);
        SharedPreferenceHelper profile = new SharedPreferenceHelper(home, "loginMsg");
        Driver.waitFor(() -> "苏州干将路5号".equals(profile.getValue("useraddress")));
        assertEquals("苏州干将路5号", Driver.text(Driver.launch(PersonalInforActivity.class, new Intent()),
                R.id.tv_service_address));
    }
}

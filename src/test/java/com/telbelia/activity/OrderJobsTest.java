/*
 * Robolectric tests that drive the app's order, review, service-order, contract, coupon and gift
 * screens end to end against the server that Driver starts before each test. Each test first
 * creates its data by posting actions straight to that server through the static helpers, then
 * logs in, walks the real screens with taps and typing, and finally reads the server back to check
 * what the screens changed. The helpers build on one another: order and ended make orders, myOrder
 * and serviceDetail find and tap their list rows, and info, instalment and comment read the
 * results. Tests share no fields, but they share the server's accounts and data, so each one makes
 * fresh orders rather than relying on earlier ones.
 */
package com.telbelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telbelia.Driver;
import com.telbelia.R;
import com.telbelia.bean.ContractMsgBean;
import com.telbelia.bean.CouponMsgBean;
import com.telbelia.bean.MyOrderMsgBean;
import com.telbelia.bean.ServiceOrderMsgBean;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.view.pullrefresh.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    @Before
    public void server() {
        // Runs before every test, so each test talks to a running server before its first post or
        // login.
        Driver.startServer();
    }

    /** Sends one action to the stand-in server directly, to set up fresh data. */
    private static JSONObject post(String action, Object... keysAndValues) throws Exception {
        // Arguments come in key/value pairs: even indexes must be String keys, and an odd count
        // throws ArrayIndexOutOfBoundsException on the last key.
        JSONObject p = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            p.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return Driver.post(action, p);
    }

    /** A new carer order of the user (a level package when ysid is null), its first instalment paid if asked. */
    private static JSONObject order(String userid, String type, String ysid, int dueInDays, boolean firstPaid)
            throws Exception {
        // The action depends on ysid: with no carer id the order is a level package, otherwise it
        // is a booking of that carer. The due date is today plus dueInDays, in ISO form, so for
        // example 300 gives a date about ten months ahead.
        JSONObject r = post(ysid == null ? "her_level_package" : "her_booking", "userid", userid, "name", "王丽",
                "tel", "13800000000", "address", "北京朝阳区建国路88号", "totalprice", "9800", "ys_level", "2",
                "type_id", type, "ysid", ysid, "duedate", LocalDate.now().plusDays(dueInDays).toString());
        // A refused booking has no Data object, so nothing is paid and the raw reply is returned
        // for the caller to inspect.
        if (firstPaid && r.opt("Data") instanceof JSONObject) {
            post("pay_successful", "ordersn", r.getJSONObject("Data").getString("ordersn"),
                    "payid", r.getJSONObject("Data").getString("payid"));
        }
        return r;
    }

    /**
     * Package order of user "1", due in 300 days, returning only its order number. It throws if
     * the server refused the order.
     */
    private static String order(String type, boolean firstPaid) throws Exception {
        return order("1", type, null, 300, firstPaid).getJSONObject("Data").getString("ordersn");
    }

    /** A new order of the user whose service has ended, so it waits for its review (status "4"). */
    private static String ended(String userid, String type) throws Exception {
        // The first instalment must be paid before out_order is posted, and the due date is 400
        // days out, so the order ends before its term.
        String sn = order(userid, type, null, 400, true).getJSONObject("Data").getString("ordersn");
        post("out_order", "ordersn", sn, "userid", userid, "type", "1");
        return sn;
    }

    private static JSONObject info(String action, String ordersn) throws Exception {
        // Shared by the order and service-order queries; callers pass the action name and read
        // single fields of the Data object.
        return post(action, "ordersn", ordersn).getJSONObject("Data");
    }

    private static String instalment(String ordersn, int i, String key) throws Exception {
        // Instalment i is zero-based, so 0 is the first one. Each call fetches the order again, so
        // it always sees the server's current state.
        return info("my_orderinfo", ordersn).getJSONArray("lment").getJSONObject(i).getString(key);
    }

    private static JSONObject comment(String userid, String ordersn) throws Exception {
        // Only the first page of up to 100 reviews is searched, which is enough for the few
        // reviews a test creates.
        JSONArray l = post("user_comments", "userid", userid, "pagenum", 1, "pageline", 100).getJSONArray("Data");
        for (int i = 0; i < l.length(); i++) {
            if (ordersn.equals(l.getJSONObject(i).getString("ordersn"))) {
                return l.getJSONObject(i);
            }
        }
        // Failing as an assertion makes a missing review read as a test failure rather than an
        // error.
        throw new AssertionError("no review of " + ordersn);
    }

    /** Logs in and opens the personal centre tab of the home screen. */
    private static HomeActivity me(String tel, String password) {
        Driver.login(tel, password);
        HomeActivity home = Driver.launch(HomeActivity.class, new Intent());
        // The tab is tapped after launch, so callers start from the personal centre with the user
        // already logged in.
        Driver.tap(home, R.id.rl_personal_center);
        return home;
    }

    private static Activity open(Activity from, int id) {
        Driver.tap(from, id);
        // Returns the screen the tap started, so only ids whose click opens a new activity belong
        // here.
        return Driver.next(from);
    }

    private static ListView list(Activity screen, int id, int atLeast) {
        View v = screen.findViewById(id);
        // Pull-to-refresh lists wrap the real ListView, so the inner one is unwrapped to reach its
        // adapter.
        ListView l = v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
        // Waits for the asynchronous fetch until the adapter holds at least atLeast rows; with
        // atLeast 0 only an attached adapter is needed.
        Driver.waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() >= atLeast);
        return l;
    }

    /** Taps the view with this id in the list's row at this position (the row itself for 0). */
    private static void tapRow(ListView list, int position, int id) {
        if (id == 0) {
            // With a null view the item-click listener still receives the position, which is
            // enough for screens that read the row's data by position.
            list.performItemClick(null, position, position);
        } else {
            // A fresh row view is built and its child clicked. This works only when the adapter's
            // getView sets the child's click listener, so the listener sees the same position.
            list.getAdapter().getView(position, null, list).findViewById(id).performClick();
        }
    }

    /** Logs in as the first user, opens my orders and taps the order's row (its view with this id). */
    private static Activity myOrder(String ordersn, int id) {
        Activity orders = open(me("13800000000", "123456"), R.id.rl_myorder);
        ListView l = list(orders, R.id.pull_refresh_myorder, 1);
        // back on the list: the rows are fetched again while the old ones show
        ((MyOrderActivity) orders).onResume();
        Driver.layout(l);
        l = list(orders, R.id.pull_refresh_myorder, 1);
        // Every row whose order number matches is tapped. When none matches, no tap happens and
        // Driver.next returns whatever screen was last started.
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            if (ordersn.equals(((MyOrderMsgBean) l.getAdapter().getItem(i)).getOrdersn())) {
                tapRow(l, i, id);
            }
        }
        return Driver.next(orders);
    }

    /** Confirms the message dialog the screen shows. */
    private static void confirm() {
        // Waits for a dialog that has a positive button, so an earlier dialog without one is never
        // clicked by mistake.
        Driver.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
    }

    private static void waitText(Activity screen, int id, String text) {
        // Matches by containment, so prefixes such as labels or currency signs around the expected
        // text don't matter.
        Driver.waitFor(() -> Driver.text(screen, id).contains(text));
    }

    private static void waitToast(String text) {
        // Needs an exact match with the latest toast only; an earlier toast with the same text
        // doesn't count.
        Driver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void submit(Activity review, String text) {
        Driver.type(review, R.id.et_comment, text);
        Driver.tap(review, R.id.tv_submit_comment);
        // The review screen closes once the server accepts the review, so waiting on isFinishing
        // orders the server checks after the save.
        Driver.waitFor(() -> review.isFinishing());
    }

    /** Pays on the payment screen with WeChat answering paid, and returns the success screen. */
    private static Activity payPaid(Activity pay) {
        // The finally block puts WeChat back to refusing payment, which
        // o2_payingIsRefusedByWeChatAndTheInstalmentStaysOpen relies on, even when an assertion
        // here fails.
        WXAPIFactory.setPayAnswersPaid(true);
        try {
            Activity result = open(pay, R.id.tv_imm_payment);
            // The screen opened by the pay tap closes on its own after the answer; the success
            // screen is the one it starts.
            Driver.waitFor(() -> result.isFinishing());
            return Driver.next(result);
        } finally {
            WXAPIFactory.setPayAnswersPaid(false);
        }
    }

    @Test
    public void o1_myOrdersOpenBothDetailScreensAndTheSecondPaysTheOrder() throws Exception {
        // The first instalment is paid here, so the detail lists one paid and one open instalment.
        String sn = order("2", true);
        Activity detail = myOrder(sn, R.id.relative_lay2);
        ListView lment = list(detail, R.id.lv_ordermsg, 2);
        assertTrue(Driver.text(detail, R.id.orderdetail_total_price).contains("9800"));
        View paidRow = lment.getAdapter().getView(0, null, lment);
        assertEquals("第1期已付", ((TextView) paidRow.findViewById(R.id.tv_lment_issue)).getText().toString());
        // Row 0's view is passed back as the recycled view for row 1, so the check below sees the
        // combo icon that row 1 sets on a reused row.
        lment.getAdapter().getView(1, paidRow, lment);
        assertEquals(View.VISIBLE, paidRow.findViewById(R.id.iv_lment_combo).getVisibility());
        assertEquals("要生了", Driver.text(detail, R.id.tv_immediate_payment));

        Activity detail2 = myOrder(sn, 0);
        // The second detail screen is reached by tapping the whole row (id 0), not the view that
        // opens the first one.
        list(detail2, R.id.lv_ordermsg2, 2);
        assertEquals("王丽", Driver.text(detail2, R.id.tv_delinkman));
        Activity pay = open(detail2, R.id.tv_immediate_payment);
        assertEquals("订单编号：" + sn, Driver.text(pay, R.id.tv_order_num));
        // The amount due comes from the server's second instalment, because the first one is
        // already paid.
        waitText(pay, R.id.tv_payment, "应付金额：￥" + instalment(sn, 1, "price"));
    }

    @Test
    public void aRecycledOrderRowShowsOnlyItsOwnLabels() throws Exception {
        // Booking with carer "1" gives a row that shows a carer grid; the package order below has
        // no carer.
        String withCarer = order("1", "1", "1", 700, false).getJSONObject("Data").getString("ordersn");
        String without = order("1", false);
        Activity orders = open(me("13800000000", "123456"), R.id.rl_myorder);
        ListView l = list(orders, R.id.pull_refresh_myorder, 2);
        int carerRow = -1, plainRow = -1;
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            Object o = l.getAdapter().getItem(i);
            // Non-order items yield null, so they never match either order number and leave the
            // indexes at -1.
            String sn = o instanceof MyOrderMsgBean ? ((MyOrderMsgBean) o).getOrdersn() : null;
            carerRow = withCarer.equals(sn) ? i : carerRow;
            plainRow = without.equals(sn) ? i : plainRow;
        }
        View row = l.getAdapter().getView(carerRow, null, l);
        assertTrue(((GridView) row.findViewById(R.id.gv_item_order)).getAdapter() != null);
        // The carer row's view is recycled for the plain row, which must clear the grid adapter
        // the carer row set.
        l.getAdapter().getView(plainRow, row, l);
        assertEquals(null, ((GridView) row.findViewById(R.id.gv_item_order)).getAdapter());
    }

    @Test
    public void o2_payingIsRefusedByWeChatAndTheInstalmentStaysOpen() throws Exception {
        String sn = order("1", false);
        Activity pay = myOrder(sn, R.id.tv_stay_payment);
        // The payment screen shows the first instalment of the 9800 order, which comes out at
        // 2940.
        waitText(pay, R.id.tv_payment, "￥2940");
        Activity result = open(pay, R.id.tv_imm_payment);
        // By default WeChat refuses, so the result screen shows the toast, closes, and the
        // instalment keeps status "0".
        assertEquals("支付未完成，请重新支付！", ShadowToast.getTextOfLatestToast());
        assertTrue(result.isFinishing());
        assertEquals("0", instalment(sn, 0, "status"));
    }

    @Test
    public void o2_payingTheTickedInstalmentMarksOnlyItPaid() throws Exception {
        String sn = order("1", false);
        Activity detail = myOrder(sn, R.id.relative_lay1);
        ListView lment = list(detail, R.id.lv_ordermsg, 2);
        assertEquals("立即支付", Driver.text(detail, R.id.tv_immediate_payment));
        // Row 0 is tapped twice and row 1 once. Then row 1 is built afresh to check that its
        // choice_a icon is kept across getView.
        tapRow(lment, 0, R.id.iv_lment_combo);
        tapRow(lment, 0, R.id.iv_lment_combo);
        tapRow(lment, 1, R.id.iv_lment_combo);
        ImageView rebound = (ImageView) lment.getAdapter().getView(1, null, lment).findViewById(R.id.iv_lment_combo);
        assertEquals(R.drawable.choice_a, shadowOf(rebound.getDrawable()).getCreatedFromResId());
        Activity pay = open(detail, R.id.tv_immediate_payment);
        // Even after those taps only the first instalment's 2940 is due, and only it is marked
        // paid below.
        waitText(pay, R.id.tv_payment, "应付金额：￥2940");
        Activity done = payPaid(pay);
        assertEquals("订单编号：" + sn, Driver.text(done, R.id.tv_order_num));
        assertTrue(Driver.text(done, R.id.tv_congratulation_msg).contains("￥2940"));
        // The success screen's check-order button leads back to the orders list.
        assertEquals(MyOrderActivity.class, open(done, R.id.tv_check_order).getClass());
        assertEquals("1", instalment(sn, 0, "status"));
        assertEquals("0", instalment(sn, 1, "status"));
    }

    @Test
    public void o3_bornLetsTheCarerComeAndOpensThePaymentOfTheRest() throws Exception {
        JSONObject booked = null;
        // Carer ids are tried from 8 down to 2 until a booking returns ReturnCode "0", so a carer
        // already taken on that date doesn't fail the test. Due in 0 days means due today.
        for (int ysid = 8; ysid > 1 && (booked == null || !"0".equals(booked.getString("ReturnCode"))); ysid--) {
            booked = order("1", "2", String.valueOf(ysid), 0, true);
        }
        String sn = booked.getJSONObject("Data").getString("ordersn");
        Activity detail = myOrder(sn, R.id.relative_lay2);
        list(detail, R.id.lv_ordermsg, 2);
        assertEquals("要生了", Driver.text(detail, R.id.tv_immediate_payment));
        Driver.tap(detail, R.id.tv_immediate_payment);
        confirm();
        // After the dialog, the birth date is stored as today and the next screen asks for the
        // second instalment.
        waitText(Driver.next(detail), R.id.tv_payment, "应付金额：￥" + instalment(sn, 1, "price"));
        assertEquals(LocalDate.now().toString(), info("my_orderinfo", sn).getString("borndate"));
        // The order is ended so that the carer booked here is free again for later bookings.
        post("out_order", "ordersn", sn, "userid", "1", "type", "1");
    }

    @Test
    public void o3_withoutACarerBornLeadsToChoosingOneForTheOrder() throws Exception {
        // A package order with no carer: after the dialog, the next screen leads to picking a
        // carer instead of paying.
        String sn = order("1", "1", null, 500, true).getJSONObject("Data").getString("ordersn");
        Activity detail = myOrder(sn, R.id.relative_lay1);
        list(detail, R.id.lv_ordermsg, 2);
        Driver.tap(detail, R.id.tv_immediate_payment);
        confirm();
        Activity carers = open(Driver.next(detail), R.id.tv_submit);
        tapRow(list(carers, R.id.pull_refresh_appointed, 1), 0, R.id.rl_item_moon);
        Activity carer = Driver.next(carers);
        Driver.waitFor(() -> !Driver.text(carer, R.id.tv_e_bergen_name).isEmpty());
        // The booking form started from the carer's page carries on with this order; the ysid
        // check below shows the carer was saved to it.
        Activity form = open(carer, R.id.tv_imm_subscribe);
        Driver.tap(form, R.id.tv_step);
        Driver.waitFor(() -> form.isFinishing());
        assertEquals(sn, Driver.next(form).getIntent().getStringExtra("ordersn"));
        assertFalse("0".equals(info("my_orderinfo", sn).getString("ysid")));
    }

    @Test
    public void o3_endingTheServiceOfAnOrderWithNothingPaidClosesIt() throws Exception {
        String sn = order("2", false);
        Activity detail = myOrder(sn, R.id.relative_lay2);
        list(detail, R.id.lv_ordermsg, 2);
        // The end-service button shows while nothing is paid; tapping it closes the order, and its
        // status becomes "-1".
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_orderdetail).getVisibility());
        Driver.tap(detail, R.id.btn_orderdetail);
        waitToast("订单已关闭");
        assertEquals("-1", info("my_orderinfo", sn).getString("status"));
    }

    @Test
    public void anEndedPackageOrderIsReviewedFromItsDetail() throws Exception {
        // ended gives an order waiting for review, so the detail's main button opens the review
        // instead of paying.
        String sn = ended("1", "2");
        Activity detail = myOrder(sn, R.id.relative_lay2);
        list(detail, R.id.lv_ordermsg, 2);
        assertEquals("立即评论", Driver.text(detail, R.id.tv_immediate_payment));
        Activity review = open(detail, R.id.tv_immediate_payment);
        ((RatingBar) review.findViewById(R.id.rb_appraise_clean)).setRating(4);
        submit(review, "套餐很好");
        // After the review is saved, the red-packet screen follows.
        assertEquals(RedPacketActivity.class, Driver.next(review).getClass());
        assertEquals("4", comment("1", sn).getString("harmony_star"));
    }

    @Test
    public void reviewFromTheSecondDetailScreenGoesToItsOrder() throws Exception {
        String sn = ended("1", "2");
        Activity detail = myOrder(sn, 0);
        list(detail, R.id.lv_ordermsg2, 2);
        // The second detail screen's main button opens a review tied to the same order, so the
        // text is found under this order number.
        submit(open(detail, R.id.tv_immediate_payment), "很满意");
        assertEquals("很满意", comment("1", sn).getString("contents"));
    }

    /** Adds a photo to the review from the camera or the gallery (the popup's button), through the crop screen. */
    private static void photo(Activity review, int button) throws Exception {
        GridView grid = (GridView) review.findViewById(R.id.gv_gridView);
        // The last grid cell opens the photo popup, so each added photo goes in before it.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button)
                .performClick();
        // The camera or gallery intent the button started; its result is delivered to the review
        // by hand below.
        Intent pick = shadowOf(review).getNextStartedActivity();
        boolean camera = button == R.id.tv_take_pic;
        // The camera writes to the file named in EXTRA_OUTPUT, while the gallery answers with a
        // content URI, so a temp file stands behind that URI.
        File shot = camera ? new File(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
                : File.createTempFile("gallery", ".jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A real 600x800 JPEG is written so that the decode and crop steps have an image to
            // read.
            Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri picked = Uri.parse("content://gallery.test/images/7");
        final String path = shot.getPath();
        // Every cursor column returns the file path, so a path query on the picked URI finds the
        // file.
        shadowOf(review.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return path;
            }
        });
        // The camera result carries no data intent because the photo is already at EXTRA_OUTPUT;
        // the gallery result carries the picked URI.
        shadowOf(review).receiveResult(pick, Activity.RESULT_OK, camera ? null : new Intent().setData(picked));
        Intent crop = shadowOf(review).getNextStartedActivity();
        // The crop screen is launched from the exact intent the review started, and after OK its
        // result code and intent are returned to the review.
        Activity cropper = Driver.launch(CropImageActivity.class, crop);
        Driver.tap(cropper, R.id.okBtn);
        shadowOf(review).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void o4_reviewWithPhotosThenOpenTheRedPacket() throws Exception {
        String sn = ended("1", "1");
        Activity review = myOrder(sn, R.id.tv_stay_payment);
        // Storage is marked mounted before the camera is used, so the review can write the
        // camera's output file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        photo(review, R.id.tv_take_pic);
        photo(review, R.id.tv_from_phone);
        GridView grid = (GridView) review.findViewById(R.id.gv_gridView);
        // Two photos plus the add cell make 3 cells.
        assertEquals(3, grid.getAdapter().getCount());
        // A long press then a tap on cell 0 removes that photo, leaving one photo and the add
        // cell, which is why the saved review lists one image.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        grid.performItemClick(null, 0, 0);
        assertEquals(2, grid.getAdapter().getCount());
        int[] stars = {R.id.rb_ratingbar_clean, R.id.rb_ratingbar_harmony, R.id.rb_ratingbar_mind,
                R.id.rb_ratingbar_major, R.id.rb_ratingbar_confined_meal};
        // Bar i gets i + 1 stars, so the third bar gets 3, and that is the value read back as
        // care_star.
        for (int i = 0; i < stars.length; i++) {
            ((RatingBar) review.findViewById(stars[i])).setRating(i + 1);
        }
        submit(review, "阿姨很细心");
        JSONObject c = comment("1", sn);
        assertEquals("3", c.getString("care_star"));
        assertEquals(1, c.getString("images").split(",").length);

        Activity packet = Driver.next(review);
        Driver.tap(packet, R.id.iv_red_envelope);
        Driver.waitFor(() -> packet.isFinishing());
        // Every non-digit of the toast is dropped to read the reward, which must be between 1 and
        // 500 and appear among the user's unused coupons.
        int reward = Integer.parseInt(ShadowToast.getTextOfLatestToast().replaceAll("\\D", ""));
        assertTrue(reward >= 1 && reward <= 500);
        assertTrue(post("not_coupons", "userid", "1").toString().contains("评价红包" + reward + "元"));
    }

    /** Drags the pull-to-refresh list by dy pixels: down refreshes, up loads more. */
    private static void pull(View v, float dy) {
        // Four events share one down time and are 10 ms apart, as one gesture.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // The y offset is dy times min(i, 2) over 2, so with dy -500 the events run at y 400,
            // 150, -100 and -100. Negative dy drags up at the list end; positive dy drags down at
            // the top.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, 400 + dy * Math.min(i, 2) / 2, 0));
        }
    }

    @Test
    public void o5_myReviewsComeInPagesAndOpenWithTheirStars() throws Exception {
        // Eleven reviews are one more than the first page of 10, so loading more must bring the
        // 11th.
        for (int i = 0; i < 11; i++) {
            String sn = ended("2", "1");
            post("comments_ys", "ordersn", sn, "userid", "2", "contents", "第" + i + "次", "images", "",
                    "clean_star", 1, "harmony_star", 2, "care_star", 3, "professional_star", 4, "month_meal_star", 5);
        }
        Activity mine = open(me("13900000000", "654321"), R.id.rl_mycomment);
        ListView l = list(mine, R.id.pull_refresh_mycomment, 10);
        assertEquals(10, l.getAdapter().getCount());
        // The last row is selected and the looper idled, so the upward drag starts at the list's
        // end.
        l.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        pull(mine.findViewById(R.id.pull_refresh_mycomment), -500);
        Driver.waitFor(() -> l.getAdapter().getCount() >= 11);
        l.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        pull(mine.findViewById(R.id.pull_refresh_mycomment), 500);
        // A downward drag from the top reloads from the first page, so the count goes back to
        // exactly 10.
        Driver.waitFor(() -> l.getAdapter().getCount() == 10);

        tapRow(l, 0, R.id.rl_mycom_mycomment);
        Activity detail = Driver.next(mine);
        int[] bars = {R.id.rb_ratingbar_clean_star, R.id.rb_ratingbar_harmony_star, R.id.rb_ratingbar_care_star,
                R.id.rb_ratingbar_month_meal_star};
        // The expected stars skip the fourth value, 4, because it has no bar on the detail screen.
        float[] stars = {1, 2, 3, 5};
        for (int i = 0; i < bars.length; i++) {
            assertEquals(stars[i], ((RatingBar) detail.findViewById(bars[i])).getRating(), 0);
        }
    }

    private static String serviceOrder() throws Exception {
        // Creates a service order of user "1" with price 2000 and no coupon, and returns its order
        // number.
        return post("diet_booking", "userid", "1", "type_id", "2", "name", "王丽", "tel", "13800000000", "price", 2000,
                "phase", "1", "date", "30", "city", "北京", "address", "建国路88号", "couponsid", "0")
                .getJSONObject("Data").getString("ordersn");
    }

    /** Opens the service order from the list of my service orders. */
    private static Activity serviceDetail(String ordersn) {
        Activity orders = open(me("13800000000", "123456"), R.id.rl_serviceorder);
        ListView l = list(orders, R.id.pull_refresh_service_order, 1);
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // Every matching row is tapped; the screen that opens must show the service name
            // before it is returned.
            if (ordersn.equals(((ServiceOrderMsgBean) l.getAdapter().getItem(i)).getOrdersn())) {
                tapRow(l, i, 0);
            }
        }
        Activity detail = Driver.next(orders);
        waitText(detail, R.id.tv_servie_name, "高端定制月子餐");
        return detail;
    }

    @Test
    public void o6_serviceOrdersArePaidOrCancelledFromTheirDetail() throws Exception {
        String paid = serviceOrder();
        String cancelled = serviceOrder();
        Activity pay = open(serviceDetail(paid), R.id.tv_immediate_payment);
        waitText(pay, R.id.tv_payment, "应付金额：￥2000");
        Activity done = payPaid(pay);
        // Going back from the success screen leads to the service-order list.
        Driver.tap(done, R.id.ll_left_layout);
        assertEquals(ServiceOrderActivity.class, Driver.next(done).getClass());
        Driver.tap(serviceDetail(cancelled), R.id.btn_service_orderdetail);
        waitToast("订单已取消");
        // Paying gives status "1" and cancelling gives "2".
        assertEquals("1", info("my_service_order_info", paid).getString("status"));
        assertEquals("2", info("my_service_order_info", cancelled).getString("status"));
    }

    @Test
    public void theFirstServiceOrderOfAnAccountShowsInItsList() throws Exception {
        // "135" plus eight zero-padded random digits makes an 11-digit number, so each run
        // registers a new account.
        String tel = "135" + String.format("%08d", new Random().nextInt(100000000));
        // The SMS code is read from the sendsms reply and used at once in the registration.
        post("registered", "tel", tel, "code", post("sendsms", "tel", tel).getString("Data"), "password", "abc123");
        Driver.login(tel, "abc123");
        ActivityController<ServiceOrderActivity> orders = Robolectric.buildActivity(ServiceOrderActivity.class).setup();
        // A new account has no service orders, so the empty view must show first.
        Driver.waitFor(() -> orders.get().findViewById(R.id.rl_noorder).getVisibility() == View.VISIBLE);
        String userid = new SharedPreferenceHelper(orders.get(), "loginMsg").getValue("userid");
        post("diet_booking", "userid", userid, "type_id", "2", "name", "王丽", "tel", tel, "price", 2000,
                "phase", "1", "date", "30", "city", "北京", "address", "建国路88号", "couponsid", "0");
        // The activity is paused and resumed so that it fetches again; the new order must then
        // show the list and hide the empty view.
        orders.pause().resume();
        list(orders.get(), R.id.pull_refresh_service_order, 1);
        assertEquals(View.VISIBLE, orders.get().findViewById(R.id.pull_refresh_service_order).getVisibility());
        assertEquals(View.GONE, orders.get().findViewById(R.id.rl_noorder).getVisibility());
    }

    @Test
    public void o7_contractsOpenTheirPage() throws Exception {
        Activity contracts = open(me("13800000000", "123456"), R.id.rl_pact_manage);
        ListView l = list(contracts, R.id.pull_refresh_manage, 1);
        tapRow(l, 0, R.id.relative_lay1);
        Activity page = Driver.next(contracts);
        // The web view must have last loaded the url of the first contract row.
        String url = ((ContractMsgBean) l.getAdapter().getItem(0)).getUrl();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wb_user_agreement)).getLastLoadedUrl());
    }

    /** The descriptions of the coupons a coupon tab lists. */
    private static String coupons(Activity screen, int id) {
        ListView l = list(screen, id, 1);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // The descriptions are joined with spaces so that tests can check them with contains.
            b.append(((CouponMsgBean) l.getAdapter().getItem(i)).getDescription()).append(' ');
        }
        return b.toString();
    }

    /** Taps "use" on the coupon with this description in the usable tab. */
    private static void use(Activity screen, String description) {
        ListView l = list(screen, R.id.pull_refresh_unuser, 1);
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // The use button is tapped on every row whose description matches exactly.
            if (description.equals(((CouponMsgBean) l.getAdapter().getItem(i)).getDescription())) {
                tapRow(l, i, R.id.tv_item_immediately_use);
            }
        }
    }

    @Test
    public void o8_couponsAreListedByTabAndOneIsChosenForAnOrderForm() throws Exception {
        Activity mine = open(me("13800000000", "123456"), R.id.rl_mycoupon);
        String usable = coupons(mine, R.id.pull_refresh_unuser);
        // The usable tab lists the 3000 coupon but not the 500 one, and the first row's use button
        // is hidden on this screen.
        assertTrue(usable, usable.contains("满3000减300") && !usable.contains("满500减50"));
        ListView l = list(mine, R.id.pull_refresh_unuser, 1);
        assertEquals(View.GONE, l.getAdapter().getView(0, null, l).findViewById(R.id.tv_item_immediately_use)
                .getVisibility());
        // Switching to the used tab changes which list holds the history coupons.
        Driver.tap(mine, R.id.tv_coupon_user);
        String history = coupons(mine, R.id.pull_refresh_history);
        assertTrue(history, history.contains("满500减50") && history.contains("满2000减200")
                && !history.contains("满3000减300"));

        ActivityController<HighMadeOrderActivity> form = highMadeForm();
        Activity choose = open(form.get(), R.id.rl_highorder_deduction);
        use(choose, "满8000减500");
        assertTrue(choose.isFinishing());
        // The form is paused and resumed so that it picks up the coupon the choosing screen
        // stored.
        form.pause().resume();
        assertEquals("满8000减500", Driver.text(form.get(), R.id.tv_highorder_deduction));
        Driver.tap(form.get(), R.id.tv_submit_order);
        // The form is refused because the order total is below the coupon's 8000 minimum.
        assertEquals("您的消费金额不满8000元", ShadowToast.getTextOfLatestToast());
    }

    private static ActivityController<HighMadeOrderActivity> highMadeForm() {
        // The form is built straight from the extras it reads, without walking the screens before
        // it.
        Intent intent = new Intent().putExtra("strPerson", "王丽").putExtra("strTel", "13800000000");
        return Robolectric.buildActivity(HighMadeOrderActivity.class, intent).setup();
    }

    @Test
    public void couponIsRefusedBeforeItsStartDate() {
        Driver.login("13800000000", "123456");
        Activity choose = open(highMadeForm().get(), R.id.rl_highorder_deduction);
        use(choose, "满3000减300");
        // A coupon whose start date is still ahead is refused with a toast, the choosing screen
        // stays open and no coupon id is stored.
        assertEquals("您的优惠券没有到使用期限，不能使用！", ShadowToast.getTextOfLatestToast());
        assertFalse(choose.isFinishing());
        assertEquals("", new SharedPreferenceHelper(choose, "couponMsg").getValue("id"));
    }

    @Test
    public void o9_giftTabRecommendsAFriendOrAMotherToBe() {
        Driver.login("13800000000", "123456");
        HomeActivity home = Driver.launch(HomeActivity.class, new Intent());
        Driver.tap(home, R.id.rl_coupon);
        final ViewGroup banners = (ViewGroup) home.findViewById(R.id.pro_view_pager_content);
        // Waits until the first banner pager has pages, which shows that the gift tab's data has
        // loaded.
        Driver.waitFor(() -> banners.getChildCount() > 0 && ((ViewPager) banners.getChildAt(0)).getAdapter() != null
                && ((ViewPager) banners.getChildAt(0)).getAdapter().getCount() > 0);
        int[] tabs = {R.id.tv_recomment, R.id.tv_reco_user};
        for (int i = 0; i < tabs.length; i++) {
            Driver.tap(home, tabs[i]);
            Driver.type(home, R.id.recommend_reason, "她在找月嫂");
            Driver.type(home, R.id.et_name, "赵敏");
            // The phone number is seven digits from the clock plus the tab index, so the two
            // submissions never send the same number.
            Driver.type(home, R.id.et_tel, String.format("137%07d%d", System.nanoTime() % 10000000L, i));
            Driver.tap(home, R.id.btn_submit);
            waitToast("感谢您的推荐,客服人员稍后会与您取得联系!");
            // The toast is reset so that the next tab's wait can't match the previous toast.
            ShadowToast.reset();
        }
        // log_lay3 must still show after both recommendations.
        assertEquals(View.VISIBLE, home.findViewById(R.id.log_lay3).getVisibility());
    }

}

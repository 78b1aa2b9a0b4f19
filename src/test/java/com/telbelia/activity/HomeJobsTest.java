/*
 * Robolectric tests for HomeActivity: its tabs and fragments, the home entries and the screens
 * they start, the banner pages, city detection and city picking, and back-key handling. City
 * detection runs by hand: a location is planted in the shadow LocationManager, and the
 * GainMapMsgService that the activity starts is built and given a start command. The geocoder is
 * replaced by a shadow that reports Hangzhou for any position. The last test reads each screen's
 * private "thread" field by reflection to check that banner carousels end with their screens.
 */
package com.telbelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.telbelia.Driver;
import com.telbelia.R;
import com.telbelia.bean.SelectCityMsgBean;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.service.GainMapMsgService;
import com.telbelia.view.fragment.AboutOurFragment;
import com.telbelia.view.fragment.HomeFragment;
import com.telbelia.view.fragment.PersonalCenterFragment;
import com.telbelia.view.fragment.QuickOrderFragment;
import com.telbelia.view.fragment.RecoGiftFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** The device's geocoder: every position lies in Hangzhou. */
    @Implements(Geocoder.class)
    public static class HangzhouGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address found = new Address(Locale.CHINA);
            found.setLocality("杭州");
            return Collections.singletonList(found);
        }
    }

    @Before
    public void server() {
        Driver.startServer();
    }

    /**
     * Waits until the pager container holds a ViewPager whose adapter has at least one page, then
     * returns that pager.
     */
    private static ViewPager banners(Activity home) {
        final ViewGroup pager = (ViewGroup) home.findViewById(R.id.pro_view_pager_content);
        Driver.waitFor(() -> pager.getChildCount() > 0 && ((ViewPager) pager.getChildAt(0)).getAdapter() != null
                && ((ViewPager) pager.getChildAt(0)).getAdapter().getCount() > 0);
        return (ViewPager) pager.getChildAt(0);
    }

    /** Starts HomeActivity on a device located in Hangzhou and runs the location service it starts. */
    private static ActivityController<HomeActivity> startLocated() {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        ActivityController<HomeActivity> start = Robolectric.buildActivity(HomeActivity.class).setup();
        Intent locate = shadowOf(app).getNextStartedService();
        assertEquals(GainMapMsgService.class.getName(), locate.getComponent().getClassName());
        Robolectric.buildService(GainMapMsgService.class, locate).create().startCommand(0, 1);
        return start;
    }

    @Test
    @Config(shadows = HangzhouGeocoder.class)
    public void h1_startShowsHomeTabWithItsBannersAndTheDetectedCity() {
        ActivityController<HomeActivity> start = startLocated();
        HomeActivity home = start.get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_fragment) instanceof HomeFragment);
        assertEquals(2, banners(home).getAdapter().getCount());
        // The detected city is only read after the activity passes through pause and resume.
        start.pause().resume();
        assertEquals("杭州", Driver.text(home, R.id.tv_left));
    }

    @Test
    public void h2_aBannerOpensItsArticle() {
        HomeActivity home = Driver.launch(HomeActivity.class, new Intent());
        banners(home).getChildAt(0).performClick();
        // Peeking leaves the intent queued, so Driver.next can still start the article screen from
        // it.
        Intent open = shadowOf(home).peekNextStartedActivity();
        final String id = open.getStringExtra("strWeb");
        final Activity article = Driver.next(home);
        // The title changes from its initial text once the article loads.
        Driver.waitFor(() -> !"活动详情".equals(Driver.text(article, R.id.middleText)));
        // The banner order is not fixed, so the expected title and page content are chosen by the
        // banner's "strWeb" id.
        assertEquals("1".equals(id) ? "新用户专享：预约e嫂立减100元" : "月子餐免费定制", Driver.text(article, R.id.middleText));
        String page = shadowOf((WebView) article.findViewById(R.id.tv_event_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("1".equals(id) ? "满1000减100" : "体质自测"));
    }

    @Test
    @Config(shadows = HangzhouGeocoder.class)
    public void h3_aPickedCityShowsOnTheHomeTabAndStaysPicked() {
        ActivityController<HomeActivity> start = startLocated();
        HomeActivity home = start.get();
        // Pending main-thread work from start-up finishes before the city picker opens.
        shadowOf(Looper.getMainLooper()).idle();
        Driver.tap(home, R.id.ll_left_layout);
        SelectCityMessageActivity cities = (SelectCityMessageActivity) Driver.next(home);
        final ExpandableListView list = (ExpandableListView) cities.findViewById(R.id.elist);
        Driver.waitFor(() -> list.getExpandableListAdapter() != null);
        // Clicking group position 2 expands that province so its city rows can be built.
        list.performItemClick(null, 2, 2);
        assertTrue(list.isGroupExpanded(2));
        assertEquals("广东", ((SelectCityMsgBean) list.getExpandableListAdapter().getGroup(2)).getProvince());
        // Clicking child 1 of the group picks that city and finishes the picker.
        list.getExpandableListAdapter().getChildView(2, 1, true, null, list).performClick();
        assertTrue(cities.isFinishing());
        start.pause().resume();
        assertEquals("深圳", Driver.text(home, R.id.tv_left));

        // Ten simulated seconds let any delayed work run, including a later location result, which
        // must not replace the pick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The pick is stored under "mapCity" in the "nameCity" preferences.
        assertEquals("深圳", new SharedPreferenceHelper(home, "nameCity").getValue("mapCity"));
        start.pause().resume();
        assertEquals("深圳", Driver.text(home, R.id.tv_left));
        start.pause().stop().destroy();
        // A fresh start, with detection still reporting Hangzhou, must show the stored pick
        // instead.
        assertEquals("深圳", Driver.text(startLocated().get(), R.id.tv_left));
    }

    @Test
    public void h4_homeEntriesOpenTheirScreens() {
        HomeActivity home = Driver.launch(HomeActivity.class, new Intent());
        // Paired index for index with the screens below. While logged out, the appointment entry
        // leads to login.
        int[] entries = {R.id.iv_e_bergen, R.id.ib_order_child, R.id.ib_appointed, R.id.iv_month_bergen,
                R.id.rl_confinement_meal, R.id.rl_milk, R.id.rl_beauty_woman, R.id.rl_diary};
        Class<?>[] screens = {EComboActivity.class, EComboActivity.class, LoginActivity.class,
                CustomizationMonthActivity.class, MonthFoodActivity.class, BreastManageActivity.class,
                PostpartumBeautyActivity.class, EDiaryActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Driver.tap(home, entries[i]);
            // getNextStartedActivity consumes the intent, so each pass sees only the screen its
            // own tap started.
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // The first two entries must carry an extra whose value equals its own key ("ecombo",
            // "echild"). For the others mode is null and both sides are null.
            String mode = i == 0 ? "ecombo" : i == 1 ? "echild" : null;
            assertEquals(mode, mode == null ? null : opened.getStringExtra(mode));
        }
        Driver.tap(home, R.id.header_right_pic);
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        Driver.login("13800000000", "123456");
        // Once logged in, the same appointment entry opens BasicInforActivity instead of login.
        Driver.tap(home, R.id.ib_appointed);
        assertEquals(BasicInforActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void h5_tabsAskForLoginAboutUsShowsItsPageAndTwoBacksLeave() {
        HomeActivity home = Driver.launch(HomeActivity.class, new Intent());
        // While logged out, each of these tabs starts login instead of switching fragments.
        for (int tab : new int[] {R.id.rl_coupon, R.id.rl_quick_order, R.id.rl_personal_center}) {
            Driver.tap(home, tab);
            assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        Driver.tap(home, R.id.rl_about_our);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_fragment) instanceof AboutOurFragment);
        // The about page shows one banner, and its body arrives as HTML loaded with a base URL.
        assertEquals(1, banners(home).getAdapter().getCount());
        final WebView about = (WebView) home.findViewById(R.id.tv_about_content);
        Driver.waitFor(() -> shadowOf(about).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(about).getLastLoadDataWithBaseURL().data.contains("专注母婴护理服务"));

        Driver.login("13800000000", "123456");
        int[] tabs = {R.id.rl_coupon, R.id.rl_quick_order, R.id.rl_personal_center};
        Class<?>[] fragments = {RecoGiftFragment.class, QuickOrderFragment.class, PersonalCenterFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            Driver.tap(home, tabs[i]);
            assertTrue(fragments[i].isInstance(home.getSupportFragmentManager().findFragmentById(R.id.fl_fragment)));
        }

        // The first back press only shows the toast; the second finishes the activity.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
    @Test
    public void keysOtherThanBackKeepTheirDefaultHandling() {
        Class<?>[] screens = {HomeActivity.class, EventDetailActivity.class, MessageCenterActivity.class,
                E_BergenDetailsActivity.class, PaymentSuccessActivity.class};
        for (Class<?> screen : screens) {
            Activity shown = Driver.launch(screen.asSubclass(Activity.class), new Intent());
            KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
            // onKeyDown must return false for volume up on each screen, meaning the key is not
            // consumed.
            assertFalse(screen.getSimpleName(), shown.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
        }
    }

    /**
     * Reads the private field named "thread" from a fragment or activity by reflection.
     */
    private static Thread carousel(Object screen) throws Exception {
        Field thread = screen.getClass().getDeclaredField("thread");
        thread.setAccessible(true);
        return (Thread) thread.get(screen);
    }

    private static void ends(Thread carousel) throws InterruptedException {
        // The carousel thread gets up to three seconds to end before it is asserted dead.
        carousel.join(3000);
        assertFalse(carousel.isAlive());
    }

    @Test
    public void bannerCarouselsStopWithTheirScreens() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // The first fragment shown holds a running carousel thread.
        Thread shown = carousel(home.getSupportFragmentManager().findFragmentById(R.id.fl_fragment));
        Driver.tap(home, R.id.rl_about_our);
        // Idling runs the fragment switch, which must end the first fragment's thread.
        shadowOf(Looper.getMainLooper()).idle();
        ends(shown);
        shown = carousel(home.getSupportFragmentManager().findFragmentById(R.id.fl_fragment));
        // Destroying the activity must end the carousel thread of the about fragment.
        controller.pause().stop().destroy();
        ends(shown);
        ActivityController<EComboActivity> combo = Robolectric.buildActivity(EComboActivity.class,
                new Intent().putExtra("ecombo", "ecombo")).setup();
        shown = carousel(combo.get());
        combo.pause().stop().destroy();
        ends(shown);
    }
}

package com.telbelia.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.telbelia.Driver;
import com.telbelia.R;
import com.telbelia.view.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void server() {
        Driver.startServer();
    }

    @Test
    public void h1_startShowsHomeTabWithItsBanners() {
        final HomeActivity home = Driver.launch(HomeActivity.class, new Intent());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_fragment) instanceof HomeFragment);
        final ViewGroup pager = (ViewGroup) home.findViewById(R.id.pro_view_pager_content);
        Driver.waitFor(() -> pager.getChildCount() > 0 && ((ViewPager) pager.getChildAt(0)).getAdapter() != null
                && ((ViewPager) pager.getChildAt(0)).getAdapter().getCount() > 0);
    }
}

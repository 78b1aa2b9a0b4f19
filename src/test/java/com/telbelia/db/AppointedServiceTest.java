/*
 * Checks AppointedService's browse records: adding the same carer id twice keeps one row, and rows
 * come back in insert order with their fields intact. Records belong to the "tel" kept in
 * "loginMsg", so another phone sees none, and deleteTable empties them for the current phone.
 */
package com.telbelia.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.telbelia.bean.AppointedMsgBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppointedServiceTest {

    private static AppointedMsgBean carer(String ysid, String name) {
        // Only id and name vary; the other fields are fixed, with 武汉 as the work place that
        // getWorkingplace reads back.
        return new AppointedMsgBean(ysid, name, "35", "1", "湖北", "", "高中", "8800", "细心", "武汉");
    }

    private static void loginAs(Context context, String tel) {
        new SharedPreferenceHelper(context, "loginMsg").putValue("tel", tel);
    }

    @Test
    public void browseRecordsAreKeptOncePerCarerAndPerPhone() {
        Context context = RuntimeEnvironment.getApplication();
        loginAs(context, "13800000000");
        AppointedService.addCar(carer("7", "王阿姨"), context);
        // This second add of id 7 is dropped, so three adds leave two rows.
        AppointedService.addCar(carer("7", "王阿姨"), context);
        AppointedService.addCar(carer("9", "李阿姨"), context);
        ArrayList<AppointedMsgBean> list = AppointedService.getCar(context);
        assertEquals(2, list.size());
        assertEquals("王阿姨", list.get(0).getName());
        assertEquals("武汉", list.get(0).getWorkingplace());

        loginAs(context, "13900000000");
        assertEquals(0, AppointedService.getCar(context).size());

        loginAs(context, "13800000000");
        AppointedService.deleteTable(context);
        assertEquals(0, AppointedService.getCar(context).size());
    }
}

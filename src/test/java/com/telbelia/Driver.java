/*
 * Test helpers that run app screens under Robolectric against StandInServer. Screens are launched
 * with launch or next, filled in with type and tap, and read with text. Network answers arrive on
 * other threads, so waitFor keeps idling the main looper until a condition holds. post reaches the
 * server directly over HTTP, without going through any screen.
 */
package com.telbelia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telbelia.activity.LoginActivity;
import com.telbelia.api.ApiConstant;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.stub.StandInServer;
import com.telbelia.utils.StringUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import java.util.concurrent.Callable;

/** Drives the app's screens under Robolectric the way a user would, against the stand-in server. */
public final class Driver {

    private Driver() {
    }

    public static void startServer() {
        StandInServer.start();
    }

    /** Runs the main looper until the condition holds: answers arrive from the network on other threads. */
    public static void waitFor(Callable<Boolean> condition) {
        // Polls every 20 ms for up to 15 seconds. An exception from the condition becomes an
        // AssertionError, and a timeout fails the test.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                // Idling runs the callbacks that HTTP threads posted to the main looper, which is
                // how response handlers reach the screens.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Moves the view as a parent's next layout would: a list whose adapter changed without notice throws here. */
    public static void layout(View view) {
        // Shifting the bounds by one pixel makes them differ from the current ones, so the view
        // counts as changed and lays out its children again.
        view.layout(view.getLeft(), view.getTop() + 1, view.getRight(), view.getBottom() + 1);
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the given one started last, as Android would. */
    public static Activity next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started screen is handed
        // out only once; if none was started, the assertion fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return launch(screen, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull("no view to tap", view);
        view.performClick();
        // Idling afterwards runs the work the click posted to the main looper before the test
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the login screen, as a user would, and waits until the profile is kept. */
    public static void login(String tel, String password) {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.et_email, tel);
        type(login, R.id.et_password, password);
        tap(login, R.id.tv_login);
        final SharedPreferenceHelper profile = new SharedPreferenceHelper(login, "loginMsg");
        // The "loginMsg" preferences get a userid once the login reply has been kept, which marks
        // the login as done.
        waitFor(() -> StringUtil.isNotEmpty(profile.getValue("userid")));
    }

    /** Sends one action straight to the stand-in server, to set up or look at data a test needs. */
    public static JSONObject post(String action, JSONObject data) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiConstant.URL + ApiConstant.DATA_URL + action).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The body is the postData form field holding the URL-encoded JSON, the same shape the
            // app posts.
            out.write(("postData=" + URLEncoder.encode(data.toString(), "UTF-8")).getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // response body.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}

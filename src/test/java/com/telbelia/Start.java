/*
 * Boots the app the way a device launcher would. The package manager's launch intent names the
 * first activity, whose class is loaded by reflection and started through Driver once the server
 * is up. After a fixed two-second wait, the texts of the decor view's visible views are printed
 * depth-first. The same view is then drawn into an ARGB bitmap, which is saved as a PNG.
 */
package com.telbelia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): the stand-in server comes up, the manifest's launcher opens as Android would open it, its first
 * loads finish, the texts it shows are printed and a PNG of the window is written to target/start.png.
 * Run with: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Driver.startServer();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Class.forName loads the class named in the launch intent's component, and asSubclass
        // throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Driver.launch(screen, launch);
        // The deadline is fixed before the wait, so the condition turns true two seconds after
        // this line whatever the screen is doing, giving the first asynchronous loads time to
        // finish.
        final long until = System.currentTimeMillis() + 2000;
        Driver.waitFor(() -> System.currentTimeMillis() > until);
        View window = activity.getWindow().getDecorView();
        System.out.println("Started " + screen.getName() + ", showing:");
        print(window);
        // The bitmap takes the decor view's laid-out size, and native graphics mode lets draw put
        // real pixels on the canvas.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // the target directory does not exist.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window written to " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first in child order, printing every non-empty TextView text (buttons
     * and edit fields included); an INVISIBLE or GONE view ends the walk at that branch, so its
     * children are skipped too.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

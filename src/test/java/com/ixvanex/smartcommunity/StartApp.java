/*
 * Follows the app from its launch intent until it settles. A local backend is started first, and
 * the app's static base URLs and upload target are pointed at it. Each activity is built with the
 * intent that opened it. The main looper is then idled in small steps until that activity starts
 * another, and the loop moves to the new one. The last activity, one that started nothing within
 * its wait, is printed and drawn to a PNG. Native graphics mode makes root.draw produce real
 * pixels.
 */
package com.ixvanex.smartcommunity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvanex.smartcommunity.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubs.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test (`mvn test -Dtest=StartApp`): the backend stand-in (data file from
 * -Dbackend.data, stubs' file by default) with its upload service, then the app as the launcher
 * starts it, following each activity it opens; prints the screen it reaches and saves it as
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port.
        Backend backend = new Backend(0, System.getProperty("backend.data", Backend.DEFAULT_DATA));
        // These static URLs are set before the first activity is built, so every request the app
        // sends goes to the local backend.
        Constants.BaseURL = backend.baseUrl() + "app/";
        Constants.Base_IP = backend.baseUrl();
        Constants.Base_Web_IP = backend.baseUrl();
        Harness.pointUploadsAt(backend);

        android.app.Application app = RuntimeEnvironment.getApplication();
        // The package manager gives the launcher intent the manifest declares for the app.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // Stops when an activity starts nothing within its wait, or starts an intent without an
        // explicit component.
        while (intent != null && intent.getComponent() != null) {
            System.out.println("start: opens " + intent.getComponent().getShortClassName());
            // asSubclass throws ClassCastException at once if the component is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(cls, intent).setup().get();
            // Cleared so the inner loop stops only on an intent the new activity starts.
            intent = null;
            for (int i = 0; i < 300 && intent == null; i++) {
                // Each of up to 300 rounds advances the looper 10 ms and sleeps 10 ms of real
                // time, giving background requests about 3 s to answer.
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
                intent = shadowOf(screen).getNextStartedActivity();
            }
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("start: the screen is " + screen.getClass().getSimpleName() + ", showing:");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: screenshot in target/start-screen.png");
    }

    static void printTexts(View view) {
        // A hidden view is skipped together with all its children, so only visible text is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("start:   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

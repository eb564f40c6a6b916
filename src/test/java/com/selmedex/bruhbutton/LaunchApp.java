/*
 * Launches the app in Robolectric on a 411 by 800 dp screen with native graphics, so drawing gives
 * real pixels. It starts the manifest's launcher activity and follows the activities it starts for
 * up to five simulated seconds. Then it waits for the sound name to fill in and prints the visible
 * view tree before the screenshot.
 */
package com.selmedex.bruhbutton;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a user would: the launcher activity from the manifest, followed to the next
 * screen; prints what that screen shows and saves it as target/main-screen.png. Run with
 * mvn -q test -Dtest=LaunchApp (Surefire's default patterns leave it out of the test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h800dp")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = start(intent);
        System.out.println("Started " + activity.getClass().getSimpleName());
        // One simulated second per pass; each pass follows at most one started activity, so a
        // chain of up to five screens is followed.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = start(next);
                System.out.println("Then " + activity.getClass().getSimpleName());
            }
        }
        // The sound list comes from the database on a background thread.
        View root = activity.getWindow().getDecorView();
        // Real sleeps let the database thread run, and idle() delivers what it posts. After 50
        // passes, five seconds, the screen is printed even if the name is still empty.
        for (int i = 0; i < 50 && ((TextView) root.findViewById(IdRes.soundName)).length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        print(root, "");
        // PNG is lossless, so the quality of 100 passed below has no effect on the file.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window, so the views are measured and laid out with the size the
        // drawing needs.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private static void print(View view, String indent) {
        // Gone and invisible views are skipped with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Views without an id print no name; getResourceEntryName gives the id's name without its
        // package or type.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}

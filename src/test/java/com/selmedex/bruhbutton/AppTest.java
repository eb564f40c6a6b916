/*
 * Base for the Robolectric screen tests. Before each test it swaps Room's executor, so disk work
 * runs inline and main-thread work is posted to the paused main looper, which idle() then drains.
 * After each test it closes and drops the AppDatabase singleton. Helpers start MainActivity, find
 * and tap views, seed the shared prefs and recordings, and read private fields.
 */
package com.selmedex.bruhbutton;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.fragment.app.FragmentActivity;

import com.selmedex.bruhbutton.db.AppDatabase;
import com.selmedex.bruhbutton.db.SoundDao;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import app.main.MainFragment;
import entity.Recording;

/** What the screen tests share: Room's work done at once on the calling thread, the main screen, taps, time. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Context app = RuntimeEnvironment.getApplication();
    protected ActivityController<MainActivity> main;

    @Before
    public void runRoomAtOnce() {
        // executeOnDiskIO runs inline, so a LiveData query finishes during the call, and
        // postToMainThread queues its result for the next idle().
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                new Handler(Looper.getMainLooper()).post(runnable);
            }

            @Override
            public boolean isMainThread() {
                return Looper.myLooper() == Looper.getMainLooper();
            }
        });
    }

    @After
    public void closeDatabase() throws Exception {
        // The singleton sits in a static field that outlasts a single test's application, so it is
        // closed and nulled by reflection; otherwise the next test would reuse a database built on
        // an old context.
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) ((AppDatabase) instance.get(null)).close();
        instance.set(null, null);
        // Null restores the default executor for the tests that follow.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    protected static void idle(long millis) {
        // The paused main looper runs the tasks posted up to millis ahead and advances its clock;
        // idle(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected MainFragment startMain() {
        // setup() drives the activity through create, start and resume; idle(0) then runs the
        // posted work, such as Room's results.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(0);
        return mainFragment();
    }

    protected MainFragment mainFragment() {
        return (MainFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.mainFragment);
    }

    protected static <T extends View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    protected String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** A tap by the user: the view is pressed, as the check boxes' listeners ask. */
    protected static void tap(View view) {
        view.setPressed(true);
        view.performClick();
        idle(0);
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    protected SoundDao dao() {
        return AppDatabase.getInstance(app).getSoundDao();
    }

    protected void grantRecording() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Saves a small sound file under name in the cache dir and its row. */
    protected void saveRecording(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        // The row's name comes from the file name, so "My Sound 1.wav" shows as "My Sound 1"; the
        // bytes themselves are zeros.
        Files.write(file.toPath(), new byte[64]);
        Recording recording = new Recording();
        recording.setPath(file.getAbsolutePath());
        dao().insert(recording);
        // Lets the LiveData observers of the new row run before the test checks the screen.
        idle(0);
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own class, not its superclasses, and the
        // unchecked cast fails at the caller if T is wrong.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    protected static FragmentActivity started(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity consumes the intent, and the class it names is then built and set
        // up as a fresh activity.
        String name = shadowOf(from).getNextStartedActivity().getComponent().getClassName();
        return (FragmentActivity) Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
    }
}

/*
 * Tests the start screen and holds the static helpers that the other test classes import. The
 * helpers write the app's "myPref" preferences, read TextView text, read a view's background
 * resource id through Robolectric's shadow, send a bare touch-down, and pick the ad banner out of
 * the main layout. The tests use them to check the stored results shown on each start, the ad
 * language for each locale, and the two buttons' pressed shapes and the screens they open.
 */
package brilevik.clickspeed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.startad.lib.SADView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void store(String key, long value) {
        // commit() writes synchronously, so an activity built right afterwards sees the value.
        context().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int shape(View view) {
        // Gives the resource id the drawable was created from, so shapes can be compared as
        // R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static void touch(View view) {
        // Down time, event time, coordinates and meta state are all 0. With no ACTION_UP, this
        // alone never fires a click.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    static SADView adView(Activity activity) {
        LinearLayout layout = activity.findViewById(R.id.mainLayout);
        // Assumes the banner is the last child of mainLayout; any other view in that place fails
        // the cast.
        return (SADView) layout.getChildAt(layout.getChildCount() - 1);
    }

    @Test
    public void launchIntentOpensStartScreen() throws Exception {
        // Resolved from the manifest's launcher entry, so this fails if another activity becomes
        // the launcher.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(MainActivity.class, activity.getClass());
        assertEquals("Record - ", text(activity, R.id.tvRecord2));
        assertEquals("Last - ", text(activity, R.id.tvLast2));
        // Robolectric's default locale is English, hence "en" here, while the "ru" qualifier below
        // must give "ru".
        assertEquals("Ad: en", adView(activity).getText().toString());
    }

    @Test
    public void showsStoredResultsAgainOnEachStart() {
        store("Record", 212);
        store("Last", 305);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Record 212 ms", text(controller.get(), R.id.tvRecord2));
        assertEquals("Last 305 ms", text(controller.get(), R.id.tvLast2));

        controller.pause().stop();
        store("Record", -1);
        store("Last", 190);
        // After restart(), start() and resume(), the screen must show the newly stored values; a
        // stored -1 shows as a dash, the same as a missing key.
        controller.restart().start().resume();
        assertEquals("Record - ", text(controller.get(), R.id.tvRecord2));
        assertEquals("Last 190 ms", text(controller.get(), R.id.tvLast2));
    }

    @Test
    @Config(qualifiers = "ru")
    public void asksForRussianAdUnderRussianLocale() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Ad: ru", adView(activity).getText().toString());
    }

    @Test
    public void buttonsOpenGameAndInfoWithTheirShapes() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Button start = activity.findViewById(R.id.btnClick);
        Button info = activity.findViewById(R.id.btnInfo);

        touch(start);
        assertEquals(R.drawable.btn_shape_start_down, shape(start));
        start.performClick();
        assertEquals(R.drawable.btn_shape_start_up, shape(start));
        assertEquals(GameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        touch(info);
        assertEquals(R.drawable.btn_shape_info_down, shape(info));
        info.performClick();
        assertEquals(R.drawable.btn_shape_info_up, shape(info));
        // getNextStartedActivity() removes the intent it returns, so this call sees the Info
        // launch and not the Game one.
        assertEquals(InfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

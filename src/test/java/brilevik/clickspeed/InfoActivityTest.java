/*
 * Checks that InfoActivity shows its two info strings joined by a newline. One touch on its button
 * must set Record to -1, leave Last alone and finish the activity, after which a new MainActivity
 * shows a dash for the record.
 */
package brilevik.clickspeed;

import static brilevik.clickspeed.MainActivityTest.context;
import static brilevik.clickspeed.MainActivityTest.store;
import static brilevik.clickspeed.MainActivityTest.text;
import static brilevik.clickspeed.MainActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    @Test
    public void showsInfoAndTouchClearsRecordOnly() {
        store("Record", 212);
        store("Last", 305);
        InfoActivity info = Robolectric.setupActivity(InfoActivity.class);
        assertEquals(context().getString(R.string.text_info_1) + "\n" + context().getString(R.string.text_info_2),
                text(info, R.id.tvInfo));

        // Only ACTION_DOWN is sent, so the clearing happens on touch-down without any click.
        touch(info.findViewById(R.id.btnInfo));
        SharedPreferences prefs = context().getSharedPreferences("myPref", Context.MODE_PRIVATE);
        // The default here is 0, not -1, so the check proves -1 was actually written and the key
        // is not just absent.
        assertEquals(-1, prefs.getLong("Record", 0));
        assertEquals(305, prefs.getLong("Last", 0));
        assertTrue(info.isFinishing());

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Record - ", text(main, R.id.tvRecord2));
        assertEquals("Last 305 ms", text(main, R.id.tvLast2));
    }
}

/*
 * Drives GameActivity through real rounds under Robolectric and checks the button shapes, the
 * toast, the stored Last and Record times and the texts shown. start() builds the activity and
 * fills the shared fields. awaitShape() keeps idling the main looper so the runnables posted by
 * the worker thread run on the test thread. playRound() uses it to wait for the armed shape, press
 * the button, and wait for the next passive shape. The @After hook stops the worker and joins it
 * so no thread outlives its test.
 */
package brilevik.clickspeed;

import static brilevik.clickspeed.MainActivityTest.context;
import static brilevik.clickspeed.MainActivityTest.shape;
import static brilevik.clickspeed.MainActivityTest.store;
import static brilevik.clickspeed.MainActivityTest.text;
import static brilevik.clickspeed.MainActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Rounds run in real time, 2 to 6 s each, on the activity's own worker thread. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Filled by start(); endWorker reads game and its thread, so every test must call start()
     * before anything else.
     */
    ActivityController<GameActivity> controller;
    GameActivity game;
    Button btn;

    GameActivity start() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        btn = game.findViewById(R.id.btnClick);
        return game;
    }

    @After
    public void endWorker() throws InterruptedException {
        // stopGame is static, so it is set on the class and not on this instance; join then blocks
        // until the worker thread has ended.
        GameActivity.stopGame = true;
        game.myThread.interrupt();
        game.myThread.join();
    }

    static long stored(String key) {
        // -1 is the default for a key that was never written, and these tests read it as nothing
        // saved yet; Robolectric starts each test with empty preferences.
        return context().getSharedPreferences("myPref", Context.MODE_PRIVATE).getLong(key, -1);
    }

    /** Runs the posts of the worker until the game button shows the given shape. */
    void awaitShape(int drawable) throws InterruptedException {
        // 8 s covers the longest 6 s round with room to spare. The deadline is checked only after
        // the shape, so a match that shows up late still returns.
        long deadline = System.currentTimeMillis() + 8000;
        while (true) {
            // Runs what the worker posted to the main thread; without this the button background
            // would never change in the test.
            shadowOf(Looper.getMainLooper()).idle();
            if (shape(btn) == drawable) return;
            assertTrue("timed out waiting for a shape", System.currentTimeMillis() < deadline);
            Thread.sleep(5);
        }
    }

    /** Waits until the button is armed, then touches and clicks it; returns once the round is saved. */
    void playRound() throws InterruptedException {
        awaitShape(R.drawable.btn_click_shape_up);
        // Leaves at least 20 ms between arming and the click, so the measured time comes out above
        // zero.
        Thread.sleep(20);
        touch(btn);
        // touch() sends only ACTION_DOWN, so the click below has to be fired on its own.
        assertEquals(R.drawable.btn_click_shape_down, shape(btn));
        btn.performClick();
        // The passive shape marks the start of the next round, and by then the finished round's
        // time is expected to be stored.
        awaitShape(R.drawable.btn_click_shape_pasive);
    }

    @Test
    public void roundSavesAndShowsTheTimeAsLastAndFirstRecord() throws InterruptedException {
        start();
        awaitShape(R.drawable.btn_click_shape_pasive);
        playRound();

        long last = stored("Last");
        // Record was unset (-1) before this round, so the first real time must also become the
        // record.
        assertTrue(last > 0);
        assertEquals(last, stored("Record"));
        assertEquals("Last: " + last + " ms", text(game, R.id.tvLast2));
        assertEquals("Record: " + last + " ms", text(game, R.id.tvRecord2));
    }

    @Test
    public void recordIsReplacedOnlyByALowerTime() throws InterruptedException {
        // No real press takes 1 ms or less, so this record must survive the round unchanged.
        store("Record", 1);
        start();
        playRound();
        assertEquals(1, stored("Record"));
        assertEquals("Record 1 ms", text(game, R.id.tvRecord2));

        // This is written while the activity is running. Record can only follow Last if the
        // comparison reads the stored value at save time rather than a value held since startup.
        store("Record", 99999);
        playRound();
        assertEquals(stored("Last"), stored("Record"));
    }

    @Test
    public void earlyClickShowsToastAndThatRoundMeasuresNothing() throws InterruptedException {
        start();
        awaitShape(R.drawable.btn_click_shape_pasive);
        btn.performClick();
        assertEquals(context().getText(R.string.false_click_text), ShadowToast.getTextOfLatestToast());

        // Mark the button: the skipped round ends without arming, so the next round's passive
        // shape comes before any up shape.
        btn.setBackgroundResource(R.drawable.btn_click_shape_down);
        awaitShape(R.drawable.btn_click_shape_pasive);
        // Last was never written, so the default -1 shows that the early round saved nothing.
        assertEquals(-1, stored("Last"));

        playRound();
        assertTrue(stored("Last") > 0);
    }

    @Test
    public void stopEndsTheWorkerAndOpensStartScreenWithSavedValues() throws InterruptedException {
        start();
        playRound();
        long last = stored("Last");

        game.findViewById(R.id.btnStop).performClick();
        controller.pause().stop();
        // Waits at most 1 s for the worker, then checks that it has ended.
        game.myThread.join(1000);
        assertFalse(game.myThread.isAlive());

        // The Intent that GameActivity started is passed to MainActivity, which must show the
        // values saved by the round.
        Intent next = shadowOf(game).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Record " + last + " ms", text(main, R.id.tvRecord2));
        assertEquals("Last " + last + " ms", text(main, R.id.tvLast2));
    }

    @Test
    public void leavingEndsTheWorkerAndReturningStartsANewOne() throws InterruptedException {
        start();
        // Kept here because restarting puts a new thread in myThread; the final check reads the
        // new one.
        Thread first = game.myThread;

        controller.pause().stop();
        first.join(1000);
        assertFalse(first.isAlive());

        controller.restart().resume();
        assertTrue(game.myThread.isAlive());
    }
}

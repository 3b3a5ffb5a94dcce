/*
 * Runs a reaction-time game on a worker thread: each round shows a passive button, waits a random
 * delay, then arms the button and times how long until it is touched. The worker, the button's
 * touch listener and onClick pass state only through the static volatile flags: clickOk marks the
 * armed state, checkBtn the first touch, waitingBtn the finished click and falseClick a click made
 * while not armed. Each timed result is stored under "Last" in the "myPref" preferences, and under
 * "Record" when it beats the stored best. onStart starts a fresh thread and fills both labels;
 * onStop and the Stop button set stopGame so the loop ends.
 */
package brilevik.clickspeed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class GameActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Keys into the "myPref" preferences; MainActivity reads the same keys and InfoActivity writes
     * "Record". A stored value of -1 means no result yet.
     */
    final String DataRecord = "Record";
    final String DataLast = "Last";
    static long valRecord;
    static long valLast;
    /**
     * These flags are shared by the worker thread, the touch listener and onClick. They are
     * static, so their values carry over into the next instance of this activity, and volatile, so
     * each thread sees the others' writes.
     */
    static volatile boolean stopGame = false;
    static volatile boolean clickOk = false;
    static volatile boolean checkBtn = false;
    static volatile boolean falseClick = false;
    static volatile boolean waitingBtn = false;
    /**
     * Wall-clock times in ms, written only by the worker: start when the button is armed, finish
     * when the first touch is seen.
     */
    static long start, finish;
    SharedPreferences sPref;
    SharedPreferences.Editor ed;
    /**
     * Static so the posted label runnables read the value the worker just computed; for start
     * 10000 and finish 10250 it holds 250.
     */
    static long btnTimeClick;
    Button btnClick, btnStop;
    TextView tvRecod, tvLast;


    Thread myThread;
    Runnable gameLoop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        btnClick = findViewById(R.id.btnClick);
        btnStop = findViewById(R.id.btnStop);
        tvRecod = findViewById(R.id.tvRecord2);
        tvLast = findViewById(R.id.tvLast2);

        btnClick.setOnClickListener(this);
        btnStop.setOnClickListener(this);

        // One generator serves every round of every thread this instance starts.
        final Random random = new Random();
        sPref = getSharedPreferences("myPref", MODE_PRIVATE);

        // One round per loop: show the passive shape, wait 2000 ms plus 1 to 4000 ms, then arm the
        // button unless a click arrived during the wait. The whole wait falls between 2001 and
        // 6000 ms. onStart runs it on a new thread each time the screen starts.
        gameLoop = new Runnable() {
            public void run() {
                while (!stopGame) {
                    System.out.println("P1");
                    // Views may only be changed on the UI thread, so the worker posts each
                    // background and text change to it.
                    btnClick.post(new Runnable() {
                        @Override
                        public void run() {
                            btnClick.setBackground(getResources().getDrawable(R.drawable.btn_click_shape_pasive));

                        }

                    });
                    // onStop's interrupt ends the sleep early; the exception is only printed and
                    // the round carries on, where the stopGame checks below end the waits at once.
                    try {
                        if (!stopGame) {
                            Thread.sleep(2000);
                            int slp = random.nextInt(4000) + 1;

                            Thread.sleep(slp);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // A click during the wait sets falseClick in onClick, so this round is not
                    // armed and the loop goes straight to the next wait.
                    if (!falseClick) {
                        btnClick.post(new Runnable() {
                            @Override
                            public void run() {
                                btnClick.setBackground(getResources().getDrawable(R.drawable.btn_click_shape_up));
                            }
                        });

                        // clickOk is set before start is taken, and the touch listener only sets
                        // checkBtn while clickOk is true, so a touch before arming can't end the
                        // wait below.
                        clickOk = true;
                        start = System.currentTimeMillis();

                        // wait until the button is touched
                        while (!checkBtn && !stopGame) {
                            System.out.println("SDF");
                        }

                        // finish is taken as soon as the touch listener's first event is seen, so
                        // the time covers arming to first touch, not to release.
                        finish = System.currentTimeMillis();


                        // wait until the click is completed
                        while (!waitingBtn && !stopGame) {
                            System.out.println("SVV");
                        }
                        // Clearing the flags returns onClick to its false-click path and makes the
                        // next round wait for a new touch; waitingBtn must be cleared too or the
                        // next round would pass its second wait at once.
                        waitingBtn = false;
                        clickOk = false;
                        checkBtn = false;
                        btnTimeClick = finish - start;
                        tvLast.post(new Runnable() {
                            public void run() {
                                tvLast.setText(getResources().getText(R.string.tv_text_last) + ": "
                                        + btnTimeClick + " " + getResources().getText(R.string.text_ms));
                            }
                        });

                        // A zero time and any round ended by Stop or onStop are not saved, though
                        // the Last label above is still set.
                        if ( btnTimeClick != 0 && !stopGame) {
                            // commit writes synchronously, which here runs on the worker, not the
                            // UI thread.
                            ed = sPref.edit();
                            ed.putLong(DataLast, btnTimeClick);
                            ed.commit();

                            // With no record stored (-1) the first result becomes the record; the
                            // check below then finds it equal, not smaller, and does nothing.
                            // Otherwise, with record 300, a result of 250 replaces it while 320
                            // leaves it.
                            if (sPref.getLong(DataRecord, -1) == -1) {
                                ed.putLong(DataRecord, btnTimeClick);
                                ed.commit();
                                tvRecod.post(new Runnable() {
                                    public void run() {
                                        tvRecod.setText(getResources().getText(R.string.tv_text_record) + ": "
                                                + btnTimeClick + " " + getResources().getText(R.string.text_ms));
                                    }
                                });
                            }
                            if (btnTimeClick < sPref.getLong(DataRecord, -1)) {
                                ed.putLong(DataRecord, btnTimeClick);
                                ed.commit();
                                tvRecod.post(new Runnable() {
                                    public void run() {

                                        tvRecod.setText(getResources().getText(R.string.tv_text_record) + ": "
                                                + btnTimeClick + " " + getResources().getText(R.string.text_ms));
                                    }
                                });
                            }
                        }
                    }
                    falseClick = false;
                }
            }
        };


        // Fires on every touch event, so checkBtn is set by the first one, normally the press;
        // returning false lets the click still reach onClick on release, which sets waitingBtn.
        btnClick.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (clickOk) {
                    checkBtn = true;
                    btnClick.setBackground(getResources().getDrawable(R.drawable.btn_click_shape_down));
                }

                return false;
            }
        });

        // Shows the pressed shape; onClick puts back the normal one.
        btnStop.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                btnStop.setBackground(getResources().getDrawable(R.drawable.btn_shape_stop_down));

                return false;
            }
        });


    }

    protected void onStart() {
        // Reset before the thread starts, since onStop or Stop left it true and the loop would
        // otherwise exit at once.
        stopGame = false;
        myThread = new Thread(gameLoop);
        myThread.start();
        // Labels show a dash when the key holds -1, meaning no result has been saved.
        valRecord = sPref.getLong(DataRecord, -1);
        valLast = sPref.getLong(DataLast, -1);

        if (valRecord == -1) {
            tvRecod.setText(getResources().getText(R.string.tv_text_record) + " - ");
        } else {
            tvRecod.setText(getResources().getText(R.string.tv_text_record) + " " + valRecord + " " + getResources().getText(R.string.text_ms));

        }
        if (valLast == -1) {
            tvLast.setText(getResources().getText(R.string.tv_text_last) + " - ");
        } else {
            tvLast.setText(getResources().getText(R.string.tv_text_last) + " " + valLast + " " + getResources().getText(R.string.text_ms));

        }


        super.onStart();


    }

    /** Leaving the screen by any way ends the rounds, as Stop does; onStart begins them again. */
    protected void onStop() {
        // The interrupt wakes the worker from its sleep so it sees stopGame without waiting out
        // the delay.
        stopGame = true;
        myThread.interrupt();
        super.onStop();
    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnClick:
                // Armed: the click ends the round by setting waitingBtn for the worker's second
                // wait.
                if (clickOk) {
                    btnClick.setBackground(getResources().getDrawable(R.drawable.btn_click_shape_up));
                    waitingBtn = true;
                } else {
                    if (!clickOk) {
                        // Not armed: falseClick makes the worker skip arming for the round under
                        // way, and a toast is shown.
                        falseClick = true;
                        System.out.println("NMK******************");
                        Toast toastFalseClick = Toast.makeText(this, getResources().getText(R.string.false_click_text), Toast.LENGTH_LONG);
                        toastFalseClick.show();
                    }
                }
                break;

            case R.id.btnStop:

                btnStop.setBackground(getResources().getDrawable(R.drawable.btn_shape_stop_up));
                // stopGame ends the loop; clearing clickOk and checkBtn keeps a late click or
                // touch from being taken as valid. Starting MainActivity puts this screen in the
                // background, which in turn brings onStop.
                stopGame = true;
                clickOk = false;
                checkBtn = false;
                Intent intentStop = new Intent(GameActivity.this, MainActivity.class);
                startActivity(intentStop);

                break;


        }
    }
}

/*
 * Start screen: shows the stored best and last times, holds an ad view, and opens the game or info
 * screen from its two buttons. The times are read from the "myPref" preferences in onStart, so
 * values GameActivity or InfoActivity saved show up each time this screen comes back. A stored -1
 * means no result and is shown as a dash. Each button shows its pressed shape on touch and its
 * normal shape again in onClick before starting the next screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.startad.lib.SADView;

import java.util.Locale;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    final String DataRecord = "Record";
    final String DataLast = "Last";
    static long valRecord;
    static long valLast;

    SharedPreferences sPref;
    Button btnClickStart, btnInfo;
    TextView tvRecod;
    TextView tvLast;

    private SADView sadView;
    private String APPLICAITON_ID = "YOUR_STARTAD_APPLICATION_ID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        btnClickStart = findViewById(R.id.btnClick);
        btnInfo = findViewById(R.id.btnInfo);
        tvRecod = findViewById(R.id.tvRecord2);
        tvLast = findViewById(R.id.tvLast2);

        btnClickStart.setOnClickListener(this);
        btnInfo.setOnClickListener(this);

        // The ad view is added to the main layout, then an ad is loaded in Russian for Russian,
        // Ukrainian or Bulgarian device languages and in English for all others.
        sadView = new SADView(this, APPLICAITON_ID);
        LinearLayout layout = findViewById(R.id.mainLayout);
        layout.addView(sadView);

        Locale locale = layout.getResources().getConfiguration().locale;
        if(locale.getLanguage().equals("ru")
                ||locale.getLanguage().equals("uk")
                ||locale.getLanguage().equals("bg")) {
            sadView.loadAd("ru");
        } else {
            sadView.loadAd("en");
        }
        // Returning false lets the click go on to onClick, which sets the normal shape back.
        btnClickStart.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                btnClickStart.setBackground(getResources().getDrawable(R.drawable.btn_shape_start_down));
                return false;
            }
        });

        btnInfo.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                btnInfo.setBackground(getResources().getDrawable(R.drawable.btn_shape_info_down));
                return false;
            }
        });
    }

    protected void onStart() {
        // Preferences are read here, not in onCreate, so the labels update each time the screen
        // returns from the game or info screen.
        sPref = getSharedPreferences("myPref", MODE_PRIVATE);


        try {
            valRecord = sPref.getLong(DataRecord, -1);
            valLast = sPref.getLong(DataLast, -1);

            System.out.println("START" + valLast);

        } catch (Exception e) {

            e.printStackTrace();
            tvRecod.setText( getResources().getText(R.string.tv_text_record) + " - ");
            tvLast.setText( getResources().getText(R.string.tv_text_last) + " - ");
        }

        // No saved value: the label shows a dash and the field is set to 1000 in its place.
        if (valRecord == -1) {
            valRecord = 1000;
            tvRecod.setText(getResources().getText(R.string.tv_text_record) + " - ");
        } else {
            tvRecod.setText( getResources().getText(R.string.tv_text_record) + " " + valRecord + " " + getResources().getText(R.string.text_ms));

        }
        if (valLast == -1) {
            valLast = 1000;
            tvLast.setText(getResources().getText(R.string.tv_text_last) + " - ");
        } else {
            tvLast.setText( getResources().getText(R.string.tv_text_last) + " " + valLast + " "  + getResources().getText(R.string.text_ms));

        }

        super.onStart();

    }

    public void onClick(View v) {

        switch (v.getId()) {
            // Both cases start the next screen over this one, which stays below it; its onStart
            // reloads the times on return.
            case R.id.btnClick:
                btnClickStart.setBackground(getResources().getDrawable(R.drawable.btn_shape_start_up));
                Intent intentGame = new Intent(MainActivity.this, GameActivity.class);
                startActivity(intentGame);
                break;

            case R.id.btnInfo:
                btnInfo.setBackground(getResources().getDrawable(R.drawable.btn_shape_info_up));
                Intent infoIntent = new Intent(MainActivity.this, InfoActivity.class);
                startActivity(infoIntent);
                break;
        }
    }

}

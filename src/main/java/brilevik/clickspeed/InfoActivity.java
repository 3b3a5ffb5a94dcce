/*
 * Shows the two info texts and, from its one button, clears the stored best time and closes the
 * screen. Clearing writes -1 under "Record" in the "myPref" preferences, the value GameActivity
 * and MainActivity read as no record, so both show a dash until a new round is saved.
 */
package brilevik.clickspeed;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class InfoActivity extends AppCompatActivity{


        final String DataRecord = "Record";

        SharedPreferences sPref;
        SharedPreferences.Editor ed;
        Button btnInfo;
        TextView tvInfo;

         @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_info);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


            tvInfo = findViewById(R.id.tvInfo);
            tvInfo.setText( getResources().getText(R.string.text_info_1) + "\n" + getResources().getText(R.string.text_info_2));

             btnInfo = findViewById(R.id.btnInfo);

             // Acts on the first touch event of any kind, normally the press, rather than on a
             // click: it shows the pressed shape, commits -1 synchronously and finishes the
             // activity.
             btnInfo.setOnTouchListener(new View.OnTouchListener() {
                 public boolean onTouch(View v, MotionEvent event) {
                     btnInfo.setBackground(getResources().getDrawable(R.drawable.btn_clear_a_record_down));

                     sPref = getSharedPreferences("myPref", MODE_PRIVATE);
                     ed = sPref.edit();
                     ed.putLong(DataRecord, -1);
                     ed.commit();

                     finish();

                     return false;
                 }

             });
        }
    }

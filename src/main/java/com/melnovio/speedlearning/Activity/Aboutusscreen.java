/*
 * Shows a fixed about page whose text all comes from the layout. onCreate inflates the layout and
 * blocks screenshots. It tints the status bar, binds a back icon, a title and twenty-three text
 * views, and gives each of them one of two typefaces held in static fields of Splashscreen.
 * Nothing is loaded or computed here. Both the back icon and the system back button finish the
 * activity.
 */
package com.melnovio.speedlearning.Activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnovio.speedlearning.R;

public class Aboutusscreen extends AppCompatActivity {
    /**
     * Bound once in onCreate. Each contenttext field maps to the layout id of the same name, so
     * adding or renaming one needs the matching id in activity_aboutusscreen.
     */
    ImageView back;
    TextView title;
    TextView contenttext1;
    TextView contenttext2;
    TextView contenttext3;
    TextView contenttext4;
    TextView contenttext5;
    TextView contenttext6;
    TextView contenttext7;
    TextView contenttext8;
    TextView contenttext9;
    TextView contenttext10;
    TextView contenttext11;
    TextView contenttext12;
    TextView contenttext13;
    TextView contenttext14;
    TextView contenttext15;
    TextView contenttext16;
    TextView contenttext17;
    TextView contenttext18;
    TextView contenttext19;
    TextView contenttext20;
    TextView contenttext21;
    TextView contenttext22;
    TextView contenttext23;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutusscreen);

        // Passing FLAG_SECURE as both value and mask turns the flag on for the whole window. Its
        // content is then kept out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // setStatusBarColor exists only from API 21, hence the guard. Older devices keep the
        // status bar colour from the theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
        }

        // findViewById returns null if the id is missing from the inflated layout, so every id
        // below must exist in activity_aboutusscreen or the setTypeface calls will throw.
        back=(ImageView)findViewById(R.id.back);

        title=(TextView)findViewById(R.id.title);
        contenttext1=(TextView)findViewById(R.id.contenttext1);
        contenttext2=(TextView)findViewById(R.id.contenttext2);
        contenttext3=(TextView)findViewById(R.id.contenttext3);
        contenttext4=(TextView)findViewById(R.id.contenttext4);
        contenttext5=(TextView)findViewById(R.id.contenttext5);
        contenttext6=(TextView)findViewById(R.id.contenttext6);
        contenttext7=(TextView)findViewById(R.id.contenttext7);
        contenttext8=(TextView)findViewById(R.id.contenttext8);
        contenttext9=(TextView)findViewById(R.id.contenttext9);
        contenttext10=(TextView)findViewById(R.id.contenttext10);
        contenttext11=(TextView)findViewById(R.id.contenttext11);
        contenttext12=(TextView)findViewById(R.id.contenttext12);
        contenttext13=(TextView)findViewById(R.id.contenttext13);
        contenttext14=(TextView)findViewById(R.id.contenttext14);
        contenttext15=(TextView)findViewById(R.id.contenttext15);
        contenttext16=(TextView)findViewById(R.id.contenttext16);
        contenttext17=(TextView)findViewById(R.id.contenttext17);
        contenttext18=(TextView)findViewById(R.id.contenttext18);
        contenttext19=(TextView)findViewById(R.id.contenttext19);
        contenttext20=(TextView)findViewById(R.id.contenttext20);
        contenttext21=(TextView)findViewById(R.id.contenttext21);
        contenttext22=(TextView)findViewById(R.id.contenttext22);
        contenttext23=(TextView)findViewById(R.id.contenttext23);

        // The typefaces are read from static fields of Splashscreen, so each view gets whatever
        // those fields hold when this screen opens. Semibold goes to items 2, 3, 9, 10, 12, 14, 17
        // and 22, and regular goes to the rest.
        contenttext1.setTypeface(Splashscreen.regular);
        contenttext2.setTypeface(Splashscreen.semibold);
        contenttext3.setTypeface(Splashscreen.semibold);
        contenttext4.setTypeface(Splashscreen.regular);
        contenttext5.setTypeface(Splashscreen.regular);
        contenttext6.setTypeface(Splashscreen.regular);
        contenttext7.setTypeface(Splashscreen.regular);
        contenttext8.setTypeface(Splashscreen.regular);
        contenttext9.setTypeface(Splashscreen.semibold);
        contenttext10.setTypeface(Splashscreen.semibold);
        contenttext11.setTypeface(Splashscreen.regular);
        contenttext12.setTypeface(Splashscreen.semibold);
        contenttext13.setTypeface(Splashscreen.regular);
        contenttext14.setTypeface(Splashscreen.semibold);
        contenttext15.setTypeface(Splashscreen.regular);
        contenttext16.setTypeface(Splashscreen.regular);
        contenttext17.setTypeface(Splashscreen.semibold);
        contenttext18.setTypeface(Splashscreen.regular);
        contenttext19.setTypeface(Splashscreen.regular);
        contenttext20.setTypeface(Splashscreen.regular);
        contenttext21.setTypeface(Splashscreen.regular);
        contenttext22.setTypeface(Splashscreen.semibold);
        contenttext23.setTypeface(Splashscreen.regular);

        // The back icon goes through onBackPressed, so the icon and the system button share one
        // exit path.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title.setTypeface(Splashscreen.regular);
    }

    /**
     * Overridden to only finish, which returns to whatever activity started this one.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}

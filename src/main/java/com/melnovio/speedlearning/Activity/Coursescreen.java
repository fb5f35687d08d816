/*
 * Shows the filtered course list from Global.coursedatas in a grid. It also sets Global.screen to
 * "Course" each time the screen is created, and Back simply closes it.
 */
package com.melnovio.speedlearning.Activity;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnovio.speedlearning.Adapter.SubCourseadapter;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.R;

public class Coursescreen extends AppCompatActivity {
    TextView title;
    GridView courselist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursescreen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
        }
        Global.screen = "Course";
        title=findViewById(R.id.title);
        courselist=findViewById(R.id.courselist);
        title.setTypeface(Splashscreen.regular);
        // Any exception while building or attaching the adapter is swallowed, which leaves the
        // grid empty with no message.
        try {
        // Global.coursedatas holds only the courses whose type is neither "1" nor "2", as filled
        // by coursetask in Contentcopyrightactivity.
        SubCourseadapter courseadapter=new SubCourseadapter(Coursescreen.this,Global.coursedatas);
        courselist.setAdapter(courseadapter);
        }catch (Exception e){

        }


    }

    @Override
    public void onBackPressed() {
        finish();

    }
}

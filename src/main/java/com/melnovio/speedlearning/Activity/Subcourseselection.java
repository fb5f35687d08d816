/*
 * Lists the sub-courses of the course named in the intent. The name "SS - DM" selects type "2",
 * shown as DM, and any other name selects type "1", shown as MCH. It copies matching entries from
 * Global.allcoursedatas, filled by Splashscreen's course download, into Global.subcoursedatas and
 * shows them in a grid through SubCourseadapter.
 */
package com.melnovio.speedlearning.Activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnovio.speedlearning.Adapter.SubCourseadapter;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.R;

public class Subcourseselection extends AppCompatActivity {

    GridView courselist;
    TextView title;
    ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcourseselection);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
        }
        Global.screen="Course";
        title=findViewById(R.id.title);
        courselist=findViewById(R.id.courselist);
        back=findViewById(R.id.back);


        title.setTypeface(Splashscreen.regular);

        // The extra must be present, because equals is called on it below.
        String coursename=getIntent().getStringExtra("coursename");

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The defaults match the else branch. For example, any name other than "SS - DM" gives key
        // "1" and the title "Choose your Course in MCH".
        String key="1";
        String type="MCH";
        if(coursename.equals("SS - DM"))
        {
            key="2";
            type="DM";
        }
        else {
            key="1";
            type="MCH";
        }

        title.setText(String.format("Choose your Course in %s", type));

        // The shared list is cleared before filling, so entries from an earlier visit are dropped.
        // This same list object is then passed to the adapter.
        Global.subcoursedatas.clear();
        for(int i=0;i<Global.allcoursedatas.size();i++)
        {
            Log.e("typ",Global.allcoursedatas.get(i).coursetype);
            // The match is an exact string comparison on coursetype, so only entries whose type is
            // exactly the chosen key are copied.
            if(Global.allcoursedatas.get(i).coursetype.equals(key))
            {
                Global.subcoursedatas.add(Global.allcoursedatas.get(i));
            }
        }

        try
        {
            SubCourseadapter subcourseadapter=new SubCourseadapter(Subcourseselection.this,Global.subcoursedatas);
            courselist.setAdapter(subcourseadapter);
        }
        catch (Exception e)
        {}
    }

    @Override
    public void onBackPressed() {
        finish();
    }


}

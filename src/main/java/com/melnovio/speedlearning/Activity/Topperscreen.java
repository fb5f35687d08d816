/*
 * Shows a fixed list of 42 entries in an expandable grid through Introadapter, each entry holding
 * a name, a rank line and a drawable. onCreate binds the views and applies typefaces held in
 * Splashscreen's static fields. It then fills topperdatas with loaddata and only afterwards hands
 * the list to the adapter. The close button and back both finish the activity.
 */
package com.melnovio.speedlearning.Activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnovio.speedlearning.Adapter.Introadapter;
import com.melnovio.speedlearning.Customview.ExpandableHeightGridView;
import com.melnovio.speedlearning.Data.Introdata;
import com.melnovio.speedlearning.R;

import java.util.ArrayList;
import java.util.List;

public class Topperscreen extends AppCompatActivity {
    /**
     * Backing list given to Introadapter; loaddata fills it in place, so the adapter and this
     * activity share the same list object.
     */
    List<Introdata> topperdatas=new ArrayList<>();
    ExpandableHeightGridView topperlist;
    ScrollView topperscroll;
    TextView title,subtitle;
    ImageView closebutton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topperscreen);

        // FLAG_SECURE keeps this window out of screenshots and non-secure displays, as on the test
        // screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // setStatusBarColor exists only from API level 21, so older devices keep the theme's
        // status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getApplicationContext().getResources().getColor(R.color.whitestatus));
        }
        topperlist=findViewById(R.id.topperlist1);
        topperscroll=findViewById(R.id.topperscroll);
        subtitle=findViewById(R.id.subtitle);
        title=findViewById(R.id.title);
        closebutton=findViewById(R.id.closebutton);
        // Typefaces are read from static fields on Splashscreen, so they are whatever that class
        // stored when it ran.
        title.setTypeface(Splashscreen.semibold);
        subtitle.setTypeface(Splashscreen.regular);
        // Must run before the adapter is created below, because the adapter receives the list at
        // construction and no change notification follows.
        loaddata();

        closebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Introadapter introadapter=new Introadapter(Topperscreen.this,topperdatas);
        topperlist.setAdapter(introadapter);
        topperlist.setExpanded(true);

    }

    /**
     * Clears first, so calling it again rebuilds the list instead of appending a second copy;
     * entries are added in the order shown, and each name's number matches its drawable, topper1
     * through topper42.
     */
    public void loaddata()
    {
        topperdatas.clear();
        // Each Introdata takes the name text, the rank line and a drawable resource id, in that
        // order.
        topperdatas.add(new Introdata("Dr.Topper 1","JIPMER SS Rank - 1, GRank-3",R.drawable.topper1));
        topperdatas.add(new Introdata("Dr.Topper 2","NEET SS Rank - 2",R.drawable.topper2));
        topperdatas.add(new Introdata("Dr.Topper 3","NEET SS Rank - 3, JIPMER Rank-8",R.drawable.topper3));
        topperdatas.add(new Introdata("Dr.Topper 4","NEET SS Rank - 4",R.drawable.topper4));
        topperdatas.add(new Introdata("Dr.Topper 5","NEET SS Rank - 6",R.drawable.topper5));
        topperdatas.add(new Introdata("Dr.Topper 6","NEET SS Rank - 7",R.drawable.topper6));
        topperdatas.add(new Introdata("Dr.Topper 7","NEET SS Rank - 8",R.drawable.topper7));
        topperdatas.add(new Introdata("Dr.Topper 8","NEET Rank - 9",R.drawable.topper8));
        topperdatas.add(new Introdata("Dr.Topper 9","NEET SS Rank - 12",R.drawable.topper9));
        topperdatas.add(new Introdata("Dr.Topper 10","NEET SS Rank - 12",R.drawable.topper10));
        topperdatas.add(new Introdata("Dr.Topper 11","NEET SS Rank - 14",R.drawable.topper11));
        topperdatas.add(new Introdata("Dr.Topper 12","NEET SS Rank - 14",R.drawable.topper12));
        topperdatas.add(new Introdata("Dr.Topper 13","NEET SS Rank - 19",R.drawable.topper13));
        topperdatas.add(new Introdata("Dr.Topper 14","NEET SS Rank - 28",R.drawable.topper14));
        topperdatas.add(new Introdata("Dr.Topper 15","NEET SS Rank - 34",R.drawable.topper15));
        topperdatas.add(new Introdata("Dr.Topper 16","NEET SS Rank - 35",R.drawable.topper16));
        topperdatas.add(new Introdata("Dr.Topper 17","NEET SS Rank - 37",R.drawable.topper17));
        topperdatas.add(new Introdata("Dr.Topper 18","NEET SS Rank - 39",R.drawable.topper18));
        topperdatas.add(new Introdata("Dr.Topper 19","NEET SS Rank - 41",R.drawable.topper19));
        topperdatas.add(new Introdata("Dr.Topper 20","NEET SS Rank - 43",R.drawable.topper20));
        topperdatas.add(new Introdata("Dr.Topper 21","NEET SS Rank - 43",R.drawable.topper21));
        topperdatas.add(new Introdata("Dr.Topper 22","NEET SS Rank - 53",R.drawable.topper22));
        topperdatas.add(new Introdata("Dr.Topper 23","NEET SS Rank - 54",R.drawable.topper23));
        topperdatas.add(new Introdata("Dr.Topper 24","NEET SS Rank - 54",R.drawable.topper24));
        topperdatas.add(new Introdata("Dr.Topper 25","NEET SS Rank - 56",R.drawable.topper25));
        topperdatas.add(new Introdata("Dr.Topper 26","NEET SS Rank - 56",R.drawable.topper26));
        topperdatas.add(new Introdata("Dr.Topper 27","NEET SS Rank - 57",R.drawable.topper27));
        topperdatas.add(new Introdata("Dr.Topper 28","NEET SS Rank - 57",R.drawable.topper28));
        topperdatas.add(new Introdata("Dr.Topper 29","NEET SS Rank - 63",R.drawable.topper29));
        topperdatas.add(new Introdata("Dr.Topper 30","NEET SS Rank - 66",R.drawable.topper30));
        topperdatas.add(new Introdata("Dr.Topper 31","NEET SS Rank - 75",R.drawable.topper31));
        topperdatas.add(new Introdata("Dr.Topper 32","NEET SS Rank - 86",R.drawable.topper32));
        topperdatas.add(new Introdata("Dr.Topper 33","NEET SS Rank - 104",R.drawable.topper33));
        topperdatas.add(new Introdata("Dr.Topper 34","NEET SS Rank - 105",R.drawable.topper34));
        topperdatas.add(new Introdata("Dr.Topper 35","NEET Rank - 108",R.drawable.topper35));
        topperdatas.add(new Introdata("Dr.Topper 36","NEET SS Rank - 112",R.drawable.topper36));
        topperdatas.add(new Introdata("Dr.Topper 37","NEET Rank - 119",R.drawable.topper37));
        topperdatas.add(new Introdata("Dr.Topper 38","NEET Rank - 120",R.drawable.topper38));
        topperdatas.add(new Introdata("Dr.Topper 39","NEET SS Rank - 137",R.drawable.topper39));
        topperdatas.add(new Introdata("Dr.Topper 40","NEET SS Rank - 138",R.drawable.topper40));
        topperdatas.add(new Introdata("Dr.Topper 41","NEET Rank - 140",R.drawable.topper41));
        topperdatas.add(new Introdata("Dr.Topper 42","NEET Rank - 162",R.drawable.topper42));
    }

    /**
     * Back simply finishes with no confirmation or result, and the close button routes through
     * this same method.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}

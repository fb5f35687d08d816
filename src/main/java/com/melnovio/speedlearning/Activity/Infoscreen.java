/*
 * Shows a lesson's title, category path, description and duration, all taken from the Intent that
 * launched the screen. A tap on the item node opens Videoscreen with the lesson's content, id and
 * status forwarded, and this screen closes itself.
 */
package com.melnovio.speedlearning.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnovio.speedlearning.R;

public class Infoscreen extends AppCompatActivity {
    TextView title,title1,title2,path, desc, duration;
    ImageView back;
    RelativeLayout itemnode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infoscreen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
        }

        title = findViewById(R.id.title);
        title1 = findViewById(R.id.title1);
        title2 = findViewById(R.id.title2);
        path = findViewById(R.id.path);
        desc = findViewById(R.id.desc);
        duration = findViewById(R.id.duration);
        back = findViewById(R.id.back);
        itemnode = findViewById(R.id.itemnode);

        title.setTypeface(Splashscreen.regular);
        title1.setTypeface(Splashscreen.regular);
        title2.setTypeface(Splashscreen.regular);
        path.setTypeface(Splashscreen.semibold);
        desc.setTypeface(Splashscreen.regular);
        duration.setTypeface(Splashscreen.regular);

        Intent intent = getIntent();
        title.setText(intent.getStringExtra("title"));
        title1.setText(intent.getStringExtra("title"));
        title2.setText(intent.getStringExtra("title"));
        // Missing extras come back as null and appear as the text "null" in these concatenated
        // strings. For example, subcat "Algebra" and title "Lesson 1" show "Algebra -> Lesson 1".
        path.setText(intent.getStringExtra("subcat")+" -> "+intent.getStringExtra("title"));
        desc.setText(intent.getStringExtra("desc"));
        // The duration extra is inserted as is, e.g. "15" gives "Duration: 15 minutes".
        duration.setText("Duration: "+intent.getStringExtra("duration")+" minutes");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        itemnode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards four extras from the Intent that started this screen and sets the other
                // three extras to empty strings.
                Intent intent1=new Intent(Infoscreen.this,Videoscreen.class);

                intent1.putExtra("title",intent.getStringExtra("title"));
                intent1.putExtra("content",intent.getStringExtra("content"));
                intent1.putExtra("id",intent.getStringExtra("id"));
                intent1.putExtra("status",intent.getStringExtra("status"));
                intent1.putExtra("videostarttime","");
                intent1.putExtra("videototal_timetime","");
                intent1.putExtra("Fromwhatarray","");
                startActivity(intent1);
                // Finishing here removes this screen from the back stack, so leaving Videoscreen
                // goes to the screen before this one.
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
    }
}

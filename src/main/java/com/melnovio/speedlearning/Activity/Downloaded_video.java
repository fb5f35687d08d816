/*
 * Lists the videos saved in the Room database for the current Global.userid and Global.courseid.
 * When there are rows, a vertical RecyclerView with Downloadadapter shows them, and a tap opens
 * Downloadedvideoplayer with that row's content string. When there are none, the empty-state view
 * and a toast are shown instead.
 */
package com.melnovio.speedlearning.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.speedlearning.Adapter.Downloadadapter;
import com.melnovio.speedlearning.Exoplayerutils.Downloadedvideoplayer;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.R;
import com.melnovio.speedlearning.RoomDAO.Userstorecontent;
import com.melnovio.speedlearning.RoomDAO.WordRoomDatabase;

import java.util.List;

public class Downloaded_video extends AppCompatActivity {
    List<Userstorecontent> userstorecontents = null;
    RecyclerView downloadlist;
    /**
     * The field is static, so it can be reached without a reference to this activity. It holds the
     * view of the most recently created instance.
     */
    public static LinearLayout noitemview;
    Downloadadapter downloadadapter;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_video);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        back=findViewById(R.id.back);
        downloadlist=findViewById(R.id.downloadlist);
        noitemview=findViewById(R.id.noitemview);

        // The rows are read once, in onCreate, so returning from the player does not reload them.
        userstorecontents = WordRoomDatabase

                .getDatabase(Downloaded_video.this).videolistDao().getdates(Global.userid,Global.courseid);

        // The layout manager and adapter are attached only when there is at least one row. In the
        // empty case the RecyclerView stays without either.
        if (userstorecontents.size() > 0) {
            noitemview.setVisibility(View.GONE);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

            downloadlist.setLayoutManager(mLayoutManager);

            downloadadapter = new Downloadadapter(Downloaded_video.this, userstorecontents, new Downloadadapter.TagListener() {
                @Override
                public void onClickListener(String id, String contents) {
                    Intent downloadvideo=new Intent(Downloaded_video.this, Downloadedvideoplayer.class);
                    downloadvideo.putExtra("content",contents);
                    startActivity(downloadvideo);
                }
            });
            downloadlist.setAdapter(downloadadapter);

        } else {
            noitemview.setVisibility(View.VISIBLE);
            Toast.makeText(Downloaded_video.this, "No videos", Toast.LENGTH_SHORT).show();


        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();

    }
}

/*
 * Lists the content items of one category by filtering the shared Global.categorydatas into the
 * static sortdatas list, and shows an empty-state image and text when that shared list is empty.
 * Filtering runs in onResume from the intent extras, so the list is rebuilt each time the screen
 * comes to the front. onCreate sets Global.screen to "Category", which the book screen reads to
 * pick categorydatas when a bookmark is toggled. A download listener added in onCreate and removed
 * in onDestroy rebuilds the list when a download for a shown item completes. onStart may ask once
 * for a store rating.
 */
package com.melnovio.speedlearning.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.melnovio.speedlearning.Adapter.Categoryadapter;
import com.melnovio.speedlearning.Data.Contentdata;
import com.melnovio.speedlearning.Exoplayerutils.DemoUtil;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RatePreference;
import com.melnovio.speedlearning.R;

import java.util.ArrayList;
import java.util.List;

public class Categoryscreen extends AppCompatActivity {

    ImageView options,back,noitem;
    Spinner category;
    LinearLayout categoryview,noitemview;
    TextView title,noitemtext,noitemsubtext;

    /**
     * Static, so it is shared by every instance and outlives the activity; onResume clears and
     * refills it, and the download listener reads it.
     */
    public static List<Contentdata> sortdatas=new ArrayList<>();
    public Categoryadapter adaptervideo;
    ListView categorylist;
    /**
     * Holds the "tag" extra; matched against topic or add_tag depending on the title.
     */
    public String filter="";

    List<String> cateogrydata=new ArrayList<>();
    DownloadManager.Listener downloadlistener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categoryscreen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        Global.screen = "Category";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
        }

        // Publishes this instance through a static field in Global.
        Global.categoryscreen = Categoryscreen.this;

        categoryview=(LinearLayout)findViewById(R.id.categoryview);
        noitemview=(LinearLayout)findViewById(R.id.noitemview);
        category=(Spinner)findViewById(R.id.category);
        options=(ImageView)findViewById(R.id.options);
        back=(ImageView)findViewById(R.id.back);
        title=(TextView)findViewById(R.id.title);
        noitemtext=(TextView)findViewById(R.id.noitemtext);
        noitemsubtext=(TextView)findViewById(R.id.noitemsubtext);
        categorylist=(ListView) findViewById(R.id.categorylist);
        noitem=(ImageView) findViewById(R.id.noitem);

        options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Refresh the list when a download of one of the shown items completes
        downloadlistener = new DownloadManager.Listener() {
            @Override
            public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception exception) {
                // Only completed downloads count; a download's request id is compared with item
                // ids, and a match rebuilds the adapter over the same sortdatas. Any exception
                // during the refresh is swallowed.
                if (download.state == Download.STATE_COMPLETED) {
                    try {
                        if (sortdatas.size() > 0) {
                            for (Contentdata items : sortdatas) {
                                if (items.id.equals(download.request.id)) {
                                    adaptervideo = new Categoryadapter(Categoryscreen.this, sortdatas);
                                    categorylist.setAdapter(adaptervideo);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        };
        // The same listener object must be passed to removeListener in onDestroy to unregister it.
        DemoUtil.getDownloadManager(this).addListener(downloadlistener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DemoUtil.getDownloadManager(this).removeListener(downloadlistener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is cleared before the dialog shows, so the prompt appears at most once each
        // time showRating is set; "Rate Now" stores "yes" so the prompt never comes back, while
        // Cancel stores nothing.
        if (Global.showRating && !RatePreference.getRateData(this).rating.equals("yes")){
            Global.showRating = false;
            new AlertDialog.Builder(this)
                    .setMessage("Rate SpeedLearning Application in Google Play Store")
                    .setCancelable(false)
                    .setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            // Opens the store page for this package with a browsable VIEW intent.
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.melnovio.speedlearning"));
                            startActivity(intent);
                            RatePreference.setRateData(Categoryscreen.this,"yes");
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extras used are heading (page title), tag, title (which filter rule applies) and
        // filtertag.
        final Intent intent=getIntent();
        title.setText(intent.getStringExtra("heading"));
        filter = intent.getStringExtra("tag");
        noitemtext.setTypeface(Splashscreen.semibold);
        noitemsubtext.setTypeface(Splashscreen.regular);
        // The empty-state view appears only when the shared list itself is empty; if it has items
        // but none match the filter, the list simply shows nothing.
        if(Global.categorydatas.size()!=0)
        {
            // These three titles show every item with no filtering.
            if(intent.getStringExtra("title").equals("Daily Test") || intent.getStringExtra("title").equals("Daily Video") || intent.getStringExtra("title").equals("Grand Test")){
                sortdatas.clear();
                for (Contentdata items : Global.categorydatas) {
                    sortdatas.add(items);
                }
                adaptervideo = new Categoryadapter(Categoryscreen.this,sortdatas);
                categorylist.setAdapter(adaptervideo);
            }else if(intent.getStringExtra("title").equals("Class Video") || intent.getStringExtra("title").equals("Class Notes") || intent.getStringExtra("title").equals("Subject Test") || intent.getStringExtra("title").equals("Test & Discussion Video") || intent.getStringExtra("title").equals("Topictest")){
                // Items must match on two fields: topic equals filtertag and add_tag equals tag.
                // With filtertag "T1" and tag "notes", an item with topic "T1" and add_tag "video"
                // is left out.
                String filtertag = intent.getStringExtra("filtertag");
                sortdatas.clear();
                for (Contentdata items : Global.categorydatas) {
                    if(items.topic.equals(filtertag) && items.add_tag.equals(filter)){
                        sortdatas.add(items);
                    }
                }

                adaptervideo = new Categoryadapter(Categoryscreen.this,sortdatas);
                categorylist.setAdapter(adaptervideo);
            }else{
                // Any other title keeps items whose topic equals the tag.
                sortdatas.clear();
                for (Contentdata items : Global.categorydatas) {
                    if(items.topic.equals(filter)){
                        sortdatas.add(items);
                    }
                }

                adaptervideo = new Categoryadapter(Categoryscreen.this,sortdatas);
                categorylist.setAdapter(adaptervideo);
            }
        }
        else
        {
            categoryview.setVisibility(View.GONE);
            noitemview.setVisibility(View.VISIBLE);
            // The empty state depends on the title: the three test titles get the test image, the
            // three video titles the video image, and "Books" or any other title the book image.
            if(intent.getStringExtra("title").equals("Daily Test"))
            {
                noitem.setImageResource(R.drawable.notest);
                noitemtext.setText("No tests available!");
                noitemsubtext.setText("No tests available right now. We are\ncontinuously adding new content. Check\nback after some time.");
            }
            else if(intent.getStringExtra("title").equals("Subject Test"))
            {
                noitem.setImageResource(R.drawable.notest);
                noitemtext.setText("No tests available!");
                noitemsubtext.setText("No tests available right now. We are\ncontinuously adding new content. Check\nback after some time.");
            }
            else if(intent.getStringExtra("title").equals("Grand Test"))
            {
                noitem.setImageResource(R.drawable.notest);
                noitemtext.setText("No tests available!");
                noitemsubtext.setText("No tests available right now. We are\ncontinuously adding new content. Check\nback after some time.");
            }
            else if(intent.getStringExtra("title").equals("Class Video"))
            {
                noitem.setImageResource(R.drawable.novideo);
                noitemtext.setText("No videos available!");
                noitemsubtext.setText("No videos available right now. We are\ncontinuously adding new content. Check\nback after some time.");
            }
            else if(intent.getStringExtra("title").equals("Daily Video"))
            {
                noitem.setImageResource(R.drawable.novideo);
                noitemtext.setText("No videos available!");
                noitemsubtext.setText("No videos available right now. We are\ncontinuously adding new content. Check\nback after some time.");
            }
            else if(intent.getStringExtra("title").equals("Test & Discussion Video"))
            {
                noitem.setImageResource(R.drawable.novideo);
                noitemtext.setText("No videos available!");
                noitemsubtext.setText("No videos available right now. We are\ncontinuously adding new content. Check\nback after some time.");
            }
            else if(intent.getStringExtra("title").equals("Books"))
            {
                noitem.setImageResource(R.drawable.nobook);
                noitemtext.setText("No books available!");
                noitemsubtext.setText("No books available right now. We are\ncontinuously adding new content. Check\nback after some time.");
            }
            else
            {
                noitem.setImageResource(R.drawable.nobook);
                noitemtext.setText("No books available!");
                noitemsubtext.setText("No books available right now. We are\ncontinuously adding new content. Check\nback after some time.");
            }

        }
    }


}

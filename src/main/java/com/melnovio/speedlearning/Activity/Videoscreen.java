/*
 * Plays a video through ExoPlayer at a quality and speed picked from dialogs, resuming from a
 * start offset passed in the launching Intent and, for live items, jumping forward once when
 * playback first becomes ready. The Intent carries a stream URL per quality, the item id, bookmark
 * status and timing extras, and onCreate builds the player, the option lists and all click
 * handlers from them. Bookmark taps flip a status extra on that same Intent, post to the server
 * and mirror the change into shared lists in Global. Watch progress leaves three ways: to the
 * server through Updatetime when playback ends or on back, into the cached Contentdata lists on
 * back, and into local storage through Videostoredata in onStop unless one of the first two
 * already ran.
 */
package com.melnovio.speedlearning.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.melnovio.speedlearning.Data.Contentdata;
import com.melnovio.speedlearning.Data.Videostoredata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Videoscreen extends AppCompatActivity {
    PlayerView playerview;
    SimpleExoPlayer player;
    MediaSource videoSource;
    DataSource.Factory dataSourceFactory;
    ProgressBar progress;
    ImageView bookmark;
    ImageView back;
    TextView title;
    LinearLayout appbar;
    TextView video_quality;
    TextView video_speed;
    /**
     * Quality labels in display order; changequality maps each label to one Intent extra, with
     * 720p read from the "content" extra.
     */
    List<String> quality = new ArrayList<>();
    /**
     * Speed labels whose indexes must line up with the branches of changespeed, since the dialog
     * passes the clicked position straight through.
     */
    List<String> speed = new ArrayList<>();
    /**
     * Label of the stream now loaded; it starts empty so the first changequality call always
     * loads, and picking the already loaded label does nothing.
     */
    String currentquality = "";
    /**
     * Start offset and total length in whole seconds, as strings from the Intent; an empty start
     * means play from zero.
     */
    String videoStartTime = "";
    String videoTotalTime = "";
    String Videoidfortime = "";
    /**
     * completedcurrent becomes "yes" when playback ends and then stops onBackPressed from sending
     * progress again; localcompletedcurrent becomes "yes" on end or on back and stops onStop from
     * saving progress locally.
     */
    String completedcurrent = "";
    /**
     * Names which shared Global list onBackPressed updates with the watch position; null skips
     * that update.
     */
    String Fromwhatarray = "";
    String playerloading = "";
    String localcompletedcurrent = "";
    /**
     * playerStarted gates the rating check in onPause, so totalDurationMS is only used after the
     * player reached READY.
     */
    boolean playerStarted = false;
    boolean ratingEnabled = false;
    /**
     * livevideo comes from the "live" extra; liveduration is armed in onCreate for live items and
     * cleared after the first forward jump.
     */
    boolean livevideo = false;
    boolean liveduration = false;
    /**
     * Media length in ms, read from the player on READY and on ENDED; it stays 0 until then, so a
     * save before playback reports a total of 0.
     */
    long totalDurationMS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoscreen);
        // FLAG_SECURE makes the platform treat the window as secure, blocking screenshots and
        // display on non-secure screens.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
        }
        bookmark = findViewById(R.id.bookmark);
        playerview = findViewById(R.id.player_view);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        appbar = findViewById(R.id.appbar);
        video_quality = findViewById(R.id.video_quality);
        video_speed = findViewById(R.id.video_speed);
        progress = findViewById(R.id.progress);

        playerloading = "";
        Intent intent = getIntent();
        title.setTypeface(Splashscreen.regular);
        title.setText(intent.getStringExtra("title"));

        // These extras are read once here; later handlers use these fields or the same Intent
        // object.
        livevideo = intent.getBooleanExtra("live", false);
        Videoidfortime = intent.getStringExtra("id");
        videoStartTime = intent.getStringExtra("videostarttime");
        videoTotalTime = intent.getStringExtra("videototal_timetime");
        Fromwhatarray = intent.getStringExtra("Fromwhatarray");

        // The player must exist before the listener, quality and speed handlers below, since all
        // of them call it.
        player = new SimpleExoPlayer.Builder(Videoscreen.this).build();
        playerview.setPlayer(player);

        // The "status" extra drives the icon: "no" shows the empty bookmark, any other value the
        // filled one.
        if (intent.getStringExtra("status").equals("no")) {
            bookmark.setImageResource(R.drawable.ic_bookmark);
        } else {
            bookmark.setImageResource(R.drawable.ic_bookmarked);

        }


        // The quality button is hidden when both the 480p and 360p URLs are empty, even if a 240p
        // URL is present.
        if (getIntent().getStringExtra("480p").equals("") && getIntent().getStringExtra("360p").equals("")) {
            video_quality.setVisibility(View.GONE);
        }
        // Only qualities with a non-empty URL enter the list, so a dialog position indexes this
        // filtered list rather than a fixed set.
        if (getIntent().getStringExtra("content") != null && !getIntent().getStringExtra("content").equals("")) {
            quality.add("720p");
        }
        if (getIntent().getStringExtra("480p") != null && !getIntent().getStringExtra("480p").equals("")) {
            quality.add("480p");
        }


        if (getIntent().getStringExtra("360p") != null && !getIntent().getStringExtra("360p").equals("")) {
            quality.add("360p");
        }
        if (getIntent().getStringExtra("240p") != null && !getIntent().getStringExtra("240p").equals("")) {
            quality.add("240p");
        }

        speed.add("0.5X");
        speed.add("1.0X");
        speed.add("1.25X");
        speed.add("1.5x");
        speed.add("1.75x");
        speed.add("2.0x");


        // Index 1 is "1.0X", matching the player's default rate.
        video_speed.setText(speed.get(1));


        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "com.melnovio.speedlearning"), new DefaultBandwidthMeter());


        // Resume rule: with start S and total T seconds, playback starts at S unless 20 or fewer
        // seconds remain. Example: S=100, T=150 leaves 50, so it seeks to 100000 ms; S=140, T=155
        // leaves 15, so it starts at 0.
        if (videoStartTime.equals("")) {
            changequality(0, "720p");
        } else {


            int starttime = Integer.parseInt(videoStartTime);
            int endtime = Integer.parseInt(videoTotalTime);

            long duration = TimeUnit.SECONDS.toMillis(starttime);

            int total = endtime - starttime;
            if (total <= 20) {
                changequality(0, "720p");
            } else {
                changequality(duration, "720p");
            }
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Read here and checked in onPause to decide whether to set Global.showRating.
        ratingEnabled = getIntent().getBooleanExtra("rating", false);

        // The toggle is hidden when opened from the bookmark screen; live items hide it again at
        // the end of onCreate.
        if (Global.screen.equals("Bookmark")) {
            bookmark.setVisibility(View.GONE);
        } else {
            bookmark.setVisibility(View.VISIBLE);
        }

        video_quality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Each tap builds a new dialog over the current quality list; picking an entry
                // reloads that stream from the current position.
                final Dialog dialog = new Dialog(Videoscreen.this);
                dialog.setTitle("Available Quality");
                dialog.setContentView(R.layout.dialog_quality_item);


                ListView listView = dialog.findViewById(R.id.quality_list);
                listView.setAdapter(new ArrayAdapter(Videoscreen.this, android.R.layout.simple_list_item_1, quality));

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialog.cancel();
                        video_quality.setText(quality.get(position));
                        // changequality ignores a pick equal to the loaded quality, so choosing
                        // the current one does not restart the stream.
                        changequality(player.getCurrentPosition(), quality.get(position));
                    }
                });

                dialog.show();

            }
        });



        video_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(Videoscreen.this);
                dialog.setTitle("Available Speed");
                dialog.setContentView(R.layout.dialog_quality_item);

                ListView listView = dialog.findViewById(R.id.quality_list);
                listView.setAdapter(new ArrayAdapter(Videoscreen.this, android.R.layout.simple_list_item_1, speed));

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        dialog.cancel();
                        video_speed.setText(speed.get(position));
                        // The position is an index into speed, which changespeed maps to a
                        // playback rate.
                        changespeed(position);
                    }
                });
                dialog.show();
            }
        });

        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toggle reads and writes the "status" extra on the Intent held from onCreate,
                // so repeated taps alternate between add and remove without waiting for the
                // server.
                if (intent.getStringExtra("status").equals("no")) {
                    bookmark.setImageResource(R.drawable.ic_bookmarked);

                    Toast.makeText(Videoscreen.this, "Bookmarked!", Toast.LENGTH_SHORT).show();
                    String id = intent.getStringExtra("id");
                    // The request runs in the background and its response is never read; the icon
                    // and toast change before it completes.
                    bookmarktask(id);
                    intent.putExtra("status", "yes");

                    // videofilter records whether this id is already in Global.videobookmark, so
                    // the same item is not added twice.
                    boolean videofilter = false;


                    // On the home screen only the duplicate check runs; nothing is marked or added
                    // to videobookmark from here.
                    if (Global.screen.equals("Home")) {
                        for (Contentdata datas : Global.videobookmark) {
                            if (datas.id.equals(intent.getStringExtra("id"))) {
                                videofilter = true;
                            }
                        }

                    } else if (Global.screen.equals("Subcategory")) {

                        for (Contentdata datas : Global.videobookmark) {
                            if (datas.id.equals(intent.getStringExtra("id"))) {
                                videofilter = true;
                            }
                        }

                        // Marks the first subcategory item with this id and type "Videos" as
                        // bookmarked and adds that same object to videobookmark when it was not
                        // already there; break stops after one match.
                        for (Contentdata datas : Global.subcategorydatas)
                            if (datas.id.equals(intent.getStringExtra("id")) && datas.type.equals("Videos")) {
                                datas.bookmark = true;
                                if (videofilter == false) {
                                    Global.videobookmark.add(datas);
                                }
                                break;
                            }

                    } else {

                        for (Contentdata datas : Global.videobookmark) {
                            if (datas.id.equals(intent.getStringExtra("id"))) {
                                videofilter = true;
                            }
                        }

                        // Same steps as the subcategory branch, applied to Global.categorydatas
                        // for any other screen name.
                        for (Contentdata datas : Global.categorydatas)
                            if (datas.id.equals(intent.getStringExtra("id")) && datas.type.equals("Videos")) {
                                datas.bookmark = true;
                                if (videofilter == false) {
                                    Global.videobookmark.add(datas);
                                }
                                break;
                            }
                    }


                } else {
                    bookmark.setImageResource(R.drawable.ic_bookmark);

                    Toast.makeText(Videoscreen.this, "Bookmark Removed!", Toast.LENGTH_SHORT).show();
                    String id = intent.getStringExtra("id");
                    removebookmarktask(id);
                    intent.putExtra("status", "no");


                    // Removal runs in two steps: this home check, then the chain below. Home also
                    // falls into that chain's last branch, which clears the category flag and
                    // searches videobookmark for the id again.
                    if (Global.screen.equals("Home")) {
                        for (Contentdata datas : Global.videobookmark) {
                            if (datas.id.equals(intent.getStringExtra("id"))) {
                                // Breaking right after remove leaves the for-each before its
                                // iterator advances again, which avoids a
                                // ConcurrentModificationException.
                                Global.videobookmark.remove(datas);
                                break;
                            }
                        }


                    }
                    if (Global.screen.equals("Bookmark")) {
                        for (Contentdata datas : Global.videobookmark) {
                            if (datas.id.equals(intent.getStringExtra("id"))) {
                                Global.videobookmark.remove(datas);
                                break;
                            }
                        }

                    } else if (Global.screen.equals("Subcategory")) {
                        // Clears the bookmark flag on the first matching video item, then drops
                        // the id from videobookmark.
                        for (Contentdata datas : Global.subcategorydatas) {
                            if (datas.id.equals(intent.getStringExtra("id")) && datas.type.equals("Videos")) {
                                datas.bookmark = false;
                                break;
                            }
                        }
                        for (Contentdata datas : Global.videobookmark) {
                            if (datas.id.equals(intent.getStringExtra("id"))) {
                                Global.videobookmark.remove(datas);
                                break;
                            }
                        }

                    } else {
                        for (Contentdata datas : Global.categorydatas) {
                            if (datas.id.equals(intent.getStringExtra("id")) && datas.type.equals("Videos")) {
                                datas.bookmark = false;
                                break;
                            }
                        }
                        for (Contentdata datas : Global.videobookmark) {
                            if (datas.id.equals(intent.getStringExtra("id"))) {
                                Global.videobookmark.remove(datas);
                                break;
                            }
                        }
                    }


                }

            }
        });


        // playerloading is "hi" exactly while the player is loading; onBackPressed reads it.
        player.addListener(new Player.Listener() {
            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                if (isLoading) {
                    playerloading = "hi";
                    progress.setVisibility(View.VISIBLE);
                } else {
                    playerloading = "";
                    progress.setVisibility(View.GONE);

                }
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Fires on each move into READY with play enabled, including after seeks and
                // resumes, so the duration and playerStarted are refreshed every time.
                if (playbackState == Player.STATE_READY && playWhenReady) {
                    totalDurationMS = player.getDuration();
                    playerStarted = true;
                    // For live items the first ready state jumps ahead by the "duration" extra in
                    // seconds, capped at the media length. Example: "30" at position 5000 ms gives
                    // 35000 ms, or the length if shorter; clearing liveduration keeps it to one
                    // jump.
                    if (livevideo && liveduration) {
                        long jumpMillis = Integer.valueOf(intent.getStringExtra("duration")) * 1000;
                        long duration = player.getCurrentPosition() + jumpMillis;
                        long seekPosition = Math.min(duration, player.getDuration());
                        player.seekTo(seekPosition);
                        liveduration = false;
                    }
                } else if (playbackState == Player.STATE_ENDED){
                    // On end, the full length and end position go to the server and both
                    // completion flags are set, so neither the upload in onBackPressed nor the
                    // local save in onStop repeats it.
                    player.setPlayWhenReady(false);
                    totalDurationMS = player.getDuration();
                    // video has completed playback
                    long totalDurationseconds = TimeUnit.MILLISECONDS.toSeconds(totalDurationMS);
                    long currentSeconds = TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition());
                    completedcurrent = "yes";
                    localcompletedcurrent = "yes";
                    Updatetime(String.valueOf(totalDurationseconds), String.valueOf(currentSeconds), Videoidfortime);
                }

            }
        });

        // Live items get no playback controls, so the user cannot pause or seek from the UI.
        // Player callbacks arrive on the main thread after onCreate returns, so liveduration is
        // already set when READY is first reported.
        if (livevideo) {
            playerview.hideController();
            playerview.setUseController(false);
            liveduration = true;
            bookmark.setVisibility(View.GONE);
        }
    }


    /**
     * Sends the bookmark add for this id, with user, course and selected category from Global, to
     * bookmarkApi.php on a background thread; onPostExecute receives the response string and does
     * nothing with it.
     */
    private void bookmarktask(String id) {
        class Register extends AsyncTask<Void, Void, String> {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

            }

            @Override
            protected String doInBackground(Void... v) {


                RequestHandler rh = new RequestHandler(Videoscreen.this);

                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", Global.userid);
                params.put("course_id", Global.courseid);
                params.put("question_id", id);
                params.put("type", "Videos");
                params.put("category", Global.selected_category);

                return rh.sendPostRequest(Global.fileurl + "bookmarkApi.php", params);


            }
        }
        Register register = new Register();
        register.execute();

    }


    /**
     * Same request shape as bookmarktask without the category field, sent to
     * removeBookmarkApi.php.
     */
    private void removebookmarktask(String id) {
        class Register extends AsyncTask<Void, Void, String> {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }

            @Override
            protected String doInBackground(Void... v) {
                RequestHandler rh = new RequestHandler(Videoscreen.this);

                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", Global.userid);
                params.put("course_id", Global.courseid);
                params.put("question_id", id);
                params.put("type", "Videos");

                return rh.sendPostRequest(Global.fileurl + "removeBookmarkApi.php", params);


            }
        }
        Register register = new Register();
        register.execute();

    }

    /**
     * Loads the stream for the given quality label and starts it at duration ms. seekTo is called
     * before prepare, and the player keeps that position for when the new media loads. The label
     * goes to the quality button and to currentquality only when a load actually happens.
     */
    public void changequality(long duration, String value) {
        if (!currentquality.equals(value)) {
            MediaItem mediaItem = null;
            if (value.equals("720p")) {
                mediaItem = MediaItem.fromUri(Uri.parse(getIntent().getStringExtra("content")));
            } else if (value.equals("480p")) {
                mediaItem = MediaItem.fromUri(Uri.parse(getIntent().getStringExtra("480p")));
            } else if (value.equals("360p")) {
                mediaItem = MediaItem.fromUri(Uri.parse(getIntent().getStringExtra("360p")));
            } else if (value.equals("240p")) {
                mediaItem = MediaItem.fromUri(Uri.parse(getIntent().getStringExtra("240p")));
            }
            player.setMediaItem(mediaItem);
            player.setPlayWhenReady(true);
            player.seekTo(duration);
            video_quality.setText(value);
            player.prepare();
            currentquality = value;
        }
    }

    /**
     * Maps a speed list index to a rate with pitch 1; an index outside 0 to 5 leaves the current
     * rate as it is.
     */
    public void changespeed(int position) {

        if (position == 0) {
            player.setPlaybackParameters(new PlaybackParameters(0.5f, 1));
        } else if (position == 1) {
            player.setPlaybackParameters(new PlaybackParameters(1.0f, 1));
        } else if (position == 2) {
            player.setPlaybackParameters(new PlaybackParameters(1.25f, 1));
        } else if (position == 3) {
            player.setPlaybackParameters(new PlaybackParameters(1.5f, 1));
        } else if (position == 4) {
            player.setPlaybackParameters(new PlaybackParameters(1.75f, 1));
        } else if (position == 5) {
            player.setPlaybackParameters(new PlaybackParameters(2.0f, 1));
        }

    }

    /**
     * Android calls this only for configuration changes the activity declares it handles;
     * otherwise the activity is recreated and onCreate runs again. Landscape hides the app bar,
     * stretches the video to fill the view and goes fullscreen; portrait reverses each step.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            appbar.setVisibility(View.GONE);
            playerview.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            playerview.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            appbar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Pauses and, unless playback ended or back already reported progress, saves position and
     * total in seconds for this video through Videostoredata. onStop runs before onDestroy
     * releases the player, so the position can still be read here.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            player.setPlayWhenReady(false);
        }

        if (localcompletedcurrent.equals("")) {
            long totalDurationseconds = TimeUnit.MILLISECONDS.toSeconds(totalDurationMS);
            long currentSeconds = TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition());
            Videostoredata.setVideoData(Videoscreen.this, Global.userid, Global.courseid, Videoidfortime, String.valueOf(currentSeconds), String.valueOf(totalDurationseconds));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
            // Sets the rating prompt flag when less than 60 s remain. Example: length 600000 ms at
            // position 550000 ms leaves 50000, so Global.showRating becomes true.
            if (playerStarted && ratingEnabled && (totalDurationMS - player.getCurrentPosition() < 60000)) {
                Global.showRating = true;
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes playback whenever the activity returns to the foreground, including the first
        // start after onCreate.
        if (player != null) {
            player.setPlayWhenReady(true);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }

    /**
     * Stops playback, writes position, total and percentage into the cached item in the list named
     * by Fromwhatarray, sends progress to the server unless playback already ended, then finishes.
     */
    @Override
    public void onBackPressed() {
        // Back is ignored while the player reports loading, the state kept in playerloading by the
        // listener below.
        if (!playerloading.equals("hi")) {


            if (player != null) {
                player.stop();
            }


            Global.videoDuration = 0;


            // Both values are whole seconds, truncated: 95999 ms gives 95.
            long totalDurationseconds = TimeUnit.MILLISECONDS.toSeconds(totalDurationMS);
            long currentSeconds = TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition());


            if (Fromwhatarray != null) {
                double current = currentSeconds;
                double total = totalDurationseconds;

                // The percentage is truncated: 45 s of 180 s gives 25. With both values 0 the
                // double division yields NaN, which the int cast turns into 0.
                int percent = (int) ((current / total) * 100);

                if (Fromwhatarray.equals("recenthomevideo")) {

                    // Every item with this id is updated here; only the subcategory branch stops
                    // at the first match.
                    for (Contentdata datas1 : Global.hometvideocategorydatas) {
                        if (datas1.id.equals(Videoidfortime)) {
                            datas1.bookmark_time = String.valueOf(currentSeconds);
                            datas1.total_time = String.valueOf(totalDurationseconds);
                            datas1.percentage = String.valueOf(percent);
                        }
                    }
                } else if (Fromwhatarray.equals("bookmarkadapter")) {

                    for (Contentdata datas1 : Global.videobookmark) {
                        if (datas1.id.equals(Videoidfortime)) {
                            datas1.bookmark_time = String.valueOf(currentSeconds);
                            datas1.total_time = String.valueOf(totalDurationseconds);
                            datas1.percentage = String.valueOf(percent);
                            // bookmarkloadingpage here and subcatloadingpage below become "yes"
                            // only when a matching item was updated.
                            Global.bookmarkloadingpage = "yes";
                        }
                    }

                } else if (Fromwhatarray.equals("Explore")) {

                    for (Contentdata datas1 : Global.categorydatas) {
                        if (datas1.id.equals(Videoidfortime)) {
                            datas1.bookmark_time = String.valueOf(currentSeconds);
                            datas1.total_time = String.valueOf(totalDurationseconds);
                            datas1.percentage = String.valueOf(percent);

                        }
                    }

                } else if (Fromwhatarray.equals("Subcategory")) {

                    for (Contentdata datas1 : Global.subcategorydatas) {
                        if (datas1.id.equals(Videoidfortime)) {
                            datas1.bookmark_time = String.valueOf(currentSeconds);
                            datas1.total_time = String.valueOf(totalDurationseconds);
                            datas1.percentage = String.valueOf(percent);
                            Global.subcatloadingpage = "yes";
                            break;
                        }
                    }

                }
            }


            // Set before finish so the onStop that follows does not also save this position
            // locally.
            localcompletedcurrent = "yes";
            if (completedcurrent.equals("")) {
                Updatetime(String.valueOf(totalDurationseconds), String.valueOf(currentSeconds), Videoidfortime);
            }

            Global.notification_category = "";
            finish();
        }
    }

    /**
     * Sends total and current seconds for videoid to videoprogress.php in the background.
     * onPreExecute runs first on the main thread and passes empty strings for every field to
     * Videostoredata.setVideoData before the upload starts.
     */
    public void Updatetime(String total, String current, String videoid) {
        class Register extends AsyncTask<Void, Void, String> {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                Videostoredata.setVideoData(Videoscreen.this, "", "", "", "", "");

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

            }

            @Override
            protected String doInBackground(Void... v) {
                RequestHandler rh = new RequestHandler(Videoscreen.this);

                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", Global.userid);
                params.put("course_id", Global.courseid);
                params.put("videoid", videoid);
                params.put("bookmark_time", current);
                params.put("totaltime", total);

                return rh.sendPostRequest(Global.fileurl + "videoprogress.php", params);

            }
        }
        Register register = new Register();
        register.execute();
    }

}

/*
 * Plays one video whose URI arrives in the "content" intent extra. Data is read through the
 * download cache, falling back to HTTP when it is not cached. The activity blocks screen capture
 * and hides the quality and speed controls. On rotation it switches between fill-and-fullscreen in
 * landscape and fit-with-status-bar in portrait.
 */
package com.melnovio.speedlearning.Exoplayerutils;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.melnovio.speedlearning.R;

public class Downloadedvideoplayer extends AppCompatActivity {
    PlayerView playerview;
    SimpleExoPlayer player;
    LinearLayout appbar;
    TextView video_quality, video_speed;
    DataSource.Factory cacheDataSourceFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloadedvideoplayer);
        playerview = findViewById(R.id.player_view);
        video_quality = findViewById(R.id.video_quality);
        video_speed = findViewById(R.id.video_speed);
        video_quality.setVisibility(View.GONE);
        // FLAG_SECURE stops screenshots and screen recording of this window and hides its content
        // on non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        video_speed.setVisibility(View.GONE);
        // Reads come from the download cache first, and misses go to the HTTP source. A null write
        // sink means data fetched over the network is not added to the cache.
        cacheDataSourceFactory =
                new CacheDataSource.Factory()
                        .setCache( DemoUtil.getDownloadCache( this))
                        .setUpstreamDataSourceFactory( DemoUtil.getHttpDataSourceFactory( this))
                        .setCacheWriteDataSinkFactory(null);

        player = new SimpleExoPlayer.Builder(this)
                .setMediaSourceFactory(
                        new DefaultMediaSourceFactory(cacheDataSourceFactory)
                ).build();
        // Treated as a single progressive file, not an adaptive stream. A missing "content" extra
        // makes Uri.parse receive null and throw.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(
                cacheDataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(getIntent().getStringExtra("content"))));
        player.setMediaSource(mediaSource);
        playerview.setPlayer(player);
        // prepare() starts buffering, but playback waits for the user because playWhenReady is
        // never set here.
        player.prepare();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's decoders and other resources; onCreate always assigns player, so it
        // is non-null here.
        player.release();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (player != null) {
            // Stops playback right away on back; the full release still happens in onDestroy.
            player.stop();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape, FILL stretches the video over the whole view regardless of aspect
            // ratio, and the fullscreen flag hides the status bar.
            playerview.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait, FIT keeps the aspect ratio, and the fullscreen flags are swapped back.
            playerview.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}

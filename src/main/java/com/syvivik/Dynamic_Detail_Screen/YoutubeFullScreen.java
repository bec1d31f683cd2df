/*
 * Plays one YouTube video on its own screen, starting at a given second. When the intent carries
 * "Code", onCreate turns it into a video id with CommonUtils.getVideoId, reads an optional "seek"
 * offset and initializes the player manually. The ready callback installs the default UI
 * controller and loads the video. Entering full screen closes the screen, and onDestroy releases
 * the player.
 */
package com.syvivik.Dynamic_Detail_Screen;

import android.os.Bundle;

import com.syvivik.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;

import Common.CommonUtils;

import androidx.appcompat.app.AppCompatActivity;

public class YoutubeFullScreen extends AppCompatActivity {
    YouTubePlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_full_screen);

        // Without "Code" the layout is shown, but playerView stays null and no player starts,
        // which is why onDestroy checks it.
        if(getIntent().hasExtra("Code")) {
            final float start;
            if (getIntent().hasExtra("seek")) {
                // The offset is read as float seconds, so a seek of 42.5 starts playback at 42.5
                // s. getFloatExtra returns the default 0 when the extra was stored as another
                // type.
                start = getIntent().getFloatExtra("seek",0);
            }
            else
            {
                start=0;
            }

            final String videoId = CommonUtils.getVideoId(getIntent().getStringExtra("Code"));
            playerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);

            final AbstractYouTubePlayerListener listener = new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(YouTubePlayer youTubePlayer) {
                    super.onReady(youTubePlayer);
                    DefaultPlayerUiController controller = new DefaultPlayerUiController(playerView, youTubePlayer);
                    playerView.setCustomPlayerUi(controller.getRootView());

                    // loadVideo starts playback at start seconds, unlike cueVideo, which only
                    // prepares the video.
                    youTubePlayer.loadVideo(videoId, start);
                }

                @Override
                public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState value) {
                    super.onStateChange(youTubePlayer, value);
                }

                @Override
                public void onCurrentSecond(YouTubePlayer youTubePlayer, float value) {
                    super.onCurrentSecond(youTubePlayer, value);
                }
            };


            // Entering full screen ends the activity, so here the full-screen button acts as a
            // close control.
            playerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
                @Override
                public void onYouTubePlayerEnterFullScreen() {
                    finish();
                }

                @Override
                public void onYouTubePlayerExitFullScreen() {
                }
            });

            // controls(0) hides the IFrame player's own controls, leaving the
            // DefaultPlayerUiController installed in onReady. Automatic initialization is turned
            // off first, as the library requires before initialize is called with custom options.
            IFramePlayerOptions myOptions = new IFramePlayerOptions.Builder().controls(0).build();
            playerView.setEnableAutomaticInitialization(false);
            playerView.initialize(listener, myOptions);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player's web view and listeners go with the screen.
        if (playerView != null) playerView.release();
    }
}

/*
 * Plays one video full screen. onCreate reads the video id from the "eventVideoId" extra and
 * starts player initialisation, which reports back through onInitializationSuccess or
 * onInitializationFailure. If the failure is one the user can resolve, the library's error dialog
 * is shown under RECOVERY_DIALOG_REQUEST, and onActivityResult retries initialisation when that
 * dialog returns. Any other failure shows a toast. Fonts come from Calligraphy through the wrapped
 * base context.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EventVideo extends YouTubeBaseActivity
        implements YouTubePlayer.OnInitializedListener {

    /**
     * Request code that links the recovery dialog to the retry in onActivityResult.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;

    // YouTube player view
    private YouTubePlayerView youTubeView;
    /**
     * Set in onCreate before initialisation, so it is available when the success callback loads
     * the video. It is null if the extra is absent.
     */
    private String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_video);
        videoId = getIntent().getStringExtra("eventVideoId");
        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);

        // Initializing video player with developer key
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrap has to happen here, before any views are inflated, so that Calligraphy's
        // context is the one that creates them.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {

        // When wasRestored is true the player has restored its own state, so the video is loaded
        // and configured only on a fresh start. This avoids restarting playback.
        if (!wasRestored) {

            // loadVideo() will auto play video
            player.loadVideo(videoId);

            player.setFullscreen(true);

            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult result) {
        if (result.isUserRecoverableError()) {
            // If the error is recoverable, recovery dialog will appear
            result.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            // Youtube error
            String errorMessage = String.format(
                    getString(R.string.error_player), result.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so initialisation is retried whatever the user did in
        // the dialog.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initializing the player after the recovery dialog
            getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    /**
     * The player view itself serves as the provider, so a retry re-initialises the same view from
     * the layout.
     */
    private YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }
}

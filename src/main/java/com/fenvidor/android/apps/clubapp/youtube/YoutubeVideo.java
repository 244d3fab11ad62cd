/*
 * Plays one video chosen in the list. onCreate parses the JSON item from the intent, fills in the
 * title and description, and starts initialising the YouTube player with this activity as its
 * listener. When setup succeeds on a fresh start, the item's video id is loaded and plays
 * automatically. When it fails, the user sees either the API's recovery dialog or a toast.
 * Returning from that dialog retries initialisation. The base context is wrapped by Calligraphy,
 * and an advertisement is shuffled on creation.
 */
package com.fenvidor.android.apps.clubapp.youtube;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.YouTube.Items;
import com.fenvidor.android.apps.clubapp.util.AdvertisementHandler;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity class that is responsible for playing youtube video from a list of videos
 */

public class YoutubeVideo extends YouTubeBaseActivity
        implements YouTubePlayer.OnInitializedListener {

    /**
     * Tags the recovery dialog so onActivityResult can recognise its result.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;

    /**
     * Intent extra key that YoutubeRVAdapter uses when it puts the JSON item into the intent.
     */
    public static final String VIDEO_INFO = "video_info";
    private Items item;

    private AdvertisementHandler adHandler = new AdvertisementHandler(this);

    private YouTubePlayerView youTubeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_youtube_video);

        // Get intent
        Intent intent = getIntent();

        // The same item is read again once the player is ready, to get the video id from its
        // contentDetails.
        item = new Gson().fromJson(intent.getStringExtra(VIDEO_INFO), Items.class);

        TextView video_title = (TextView) findViewById(R.id.video_title);
        TextView video_description = (TextView) findViewById(R.id.video_description);
        video_title.setText(item.getSnippet().getTitle());
        video_description.setText(item.getSnippet().getDescription());

        // Initializing video player with developer key
        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // Initialisation does not finish here. Its outcome arrives later through
        // onInitializationSuccess or onInitializationFailure.
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);

        //Ad Handler
        adHandler.shuffleAdvertisement();
    }

    /**
     * Wrapping the base context lets Calligraphy apply its fonts to the views inflated by this
     * activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {

        // A restored player keeps its own state, and loading again would restart the video. So the
        // video id is loaded only on a fresh initialisation.
        if (!wasRestored) {
            /**
             *  loadVideo() will auto play video
             *  Use cueVideo() method, if you don't want to play it automatically
             */

            player.loadVideo(item.getContentDetails().getVideoId());

            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        // For recoverable errors, the API's own dialog is shown under RECOVERY_DIALOG_REQUEST. Any
        // other error is formatted into the error_player string and shown as a long toast.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String errorMessage = String.format(
                    getString(R.string.error_player), errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the request code is checked, so initialisation is retried whatever result code the
        // dialog returns.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization after returning from the recovery dialog
            getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    /**
     * The player view is also the Provider, so it is looked up again by its id.
     */
    private YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

}

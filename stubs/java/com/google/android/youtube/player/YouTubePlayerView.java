package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for YouTubePlayerView of the YouTube Android Player API, written for this project
 * because no registry serves the library. It plays nothing: initialize hands the listener a
 * player that records the video id it was asked to load, readable through getPlayer().
 */
public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

    private final Player player = new Player();

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // This answers at once, inside initialize; the library answers later, after connecting to
        // the YouTube service.
        listener.onInitializationSuccess(this, player, false);
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * The player handed out by initialize; it keeps the last video id asked for.
     */
    public static class Player implements YouTubePlayer {
        private String videoId;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        public String getVideoId() {
            return videoId;
        }
    }
}

package com.google.android.youtube.player;

/**
 * Stand-in for YouTubePlayer of the YouTube Android Player API, written for this project because
 * no registry serves the library. Only the members the app calls.
 */
public interface YouTubePlayer {

    void loadVideo(String videoId);

    void setFullscreen(boolean fullscreen);

    void setPlayerStyle(PlayerStyle style);

    enum PlayerStyle {
        /**
         * The library also offers MINIMAL and CHROMELESS.
         */
        DEFAULT
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}

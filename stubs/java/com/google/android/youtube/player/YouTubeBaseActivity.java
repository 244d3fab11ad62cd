package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in for YouTubeBaseActivity of the YouTube Android Player API, written for this project
 * because no registry serves the library. A plain Activity.
 */
public class YouTubeBaseActivity extends Activity {
}

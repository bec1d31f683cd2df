package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in for the YouTube Android Player API's base activity, which is not served; the screens
 * that extend it use only the plain Activity.
 */
public class YouTubeBaseActivity extends Activity {
}

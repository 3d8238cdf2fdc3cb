/*
 * Stand-in for the video player library's failure reason: the stand-in player never fails.
 */
package com.google.android.youtube.player;

public class YouTubeInitializationResult {
}

/*
 * Checks MusicPlayer when it is opened the way a search-result tap opens it. setUp puts one row in
 * MainActivity.contactList and builds the screen from an intent with that row's id, title and
 * position 0. The tests drive the record button and Save, then check the player, the labels, the
 * saved file, the share intent and the media store entry. A custom MediaRecorder shadow acts as a
 * microphone that cannot start.
 */
package com.ZalreTec.KaraokeSingAndRecord;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

    private MusicPlayer activity;
    private YouTubePlayerView.Player player;
    private Intent tap;

    @Before
    public void setUp() throws Exception {
        TestSupport.startSearchServer();
        HashMap<String, String> row = new HashMap<>();
        row.put("videoId", "vid42");
        row.put("title", "Song Title");
        // The thumbnail address is built from the youtube.api property, which ServiceHandler also
        // reads in place of the API address.
        row.put("url", System.getProperty("youtube.api") + "/thumbnails/vid42.png");
        row.put("check", "false");
        MainActivity.contactList = new ArrayList<>();
        MainActivity.contactList.add(row);

        tap = new Intent(RuntimeEnvironment.getApplication(), MusicPlayer.class)
                .putExtra("videoid", "vid42").putExtra("title", "Song Title").putExtra("pos", 0);
        activity = Robolectric.buildActivity(MusicPlayer.class, tap).setup().get();
        // Runs the work queued on the main looper during setup before the player is read.
        shadowOf(Looper.getMainLooper()).idle();
        player = (YouTubePlayerView.Player) activity.player;
    }

    /** A video tap loads the tapped video chromeless and shows its title. */
    @Test
    public void videoTapLoadsVideo() {
        assertEquals("vid42", player.getVideoId());
        assertEquals(YouTubePlayer.PlayerStyle.CHROMELESS, player.getPlayerStyle());
        assertEquals("Song Title", activity.texttitle.getText().toString());
    }

    /** Record, stop and Save copy the take into Karaoke/ and open the share screen. */
    @Test
    public void recordStopSaveKeepsTake() throws Exception {
        // The first click starts recording: the label flips, Save appears and the video plays.
        activity.playpause.performClick();
        assertEquals("STOP RECORDING", activity.recordtext.getText().toString());
        assertEquals(View.VISIBLE, activity.save.getVisibility());
        assertTrue(player.isPlaying());
        byte[] take = "sung take".getBytes("UTF-8");
        // Bytes written straight into the temporary file let the test check that Save copies that
        // file unchanged.
        try (FileOutputStream mic = new FileOutputStream(activity.ftemp)) {
            mic.write(take);
        }

        activity.playpause.performClick();
        assertEquals("SING & RECORD", activity.recordtext.getText().toString());
        assertFalse(player.isPlaying());

        // Save comes only after stopping; the saved name must be Karaoke followed by digits and
        // .mp3, for example Karaoke123.mp3.
        activity.save.performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Karaoke").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Karaoke\\d+\\.mp3"));
        assertArrayEquals(take, Files.readAllBytes(saved[0].toPath()));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share screen receives the saved path and the tapped row's position, and the
        // temporary file must be gone afterwards.
        assertEquals(saved[0].getAbsolutePath(), share.getStringExtra("path"));
        assertEquals(0, share.getIntExtra("pos", -1));
        assertFalse(activity.ftemp.exists());
        // The first insert into the content resolver must record the saved path in the DATA
        // column, which registers the file with the media store.
        assertEquals(saved[0].getAbsolutePath(), shadowOf(activity.getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DATA));
    }

    /** Save during a recording only asks to stop first. */
    @Test
    public void saveWhileRecordingRefuses() {
        activity.playpause.performClick();
        activity.save.performClick();
        assertEquals("First stop the recording..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Recording and leaving before the video player is ready do not crash the screen. */
    @Test
    public void recordAndLeaveBeforePlayerIsReady() {
        // Only create, start and resume run here, and the main looper is never idled, so queued
        // setup work has not run when the button is pressed.
        ActivityController<MusicPlayer> early = Robolectric.buildActivity(MusicPlayer.class, tap).create().start().resume();
        early.get().playpause.performClick();
        assertEquals("STOP RECORDING", early.get().recordtext.getText().toString());
        // Stop, start again, then pause and destroy while recording; the test passes if nothing
        // throws.
        early.get().playpause.performClick();
        early.get().playpause.performClick();
        early.pause().destroy();
    }

    /** A microphone that can't be started is reported, and the screen goes back to its record state. */
    @Test
    @Config(shadows = BusyMicrophone.class)
    public void busyMicrophoneIsReported() {
        activity.playpause.performClick();
        assertEquals("Microphone not available!", ShadowToast.getTextOfLatestToast());
        assertEquals("SING & RECORD", activity.recordtext.getText().toString());
    }

    /** A microphone in use elsewhere: start fails, and stop refuses a recorder that never started. */
    @Implements(MediaRecorder.class)
    public static class BusyMicrophone extends ShadowMediaRecorder {
        @Implementation
        protected void start() {
            // Fails every start, as a microphone held elsewhere would.
            throw new IllegalStateException("microphone busy");
        }

        @Implementation
        protected void stop() {
            // Stopping a recorder that never reached the recording state throws, so the test also
            // fails if the screen stops a recorder after a failed start.
            if (getState() != STATE_RECORDING) {
                throw new IllegalStateException("not recording");
            }
            super.stop();
        }
    }
}

/*
 * Plays a YouTube video without controls while recording the microphone into one temp file, and
 * draws the live input level. The record toggle starts the video and a MediaRecorder together and
 * posts updateVisualizer, which samples the level every REPEAT_INTERVAL ms until isRecording
 * clears. releaseRecorder is the one place that stops the recorder, clears the flag and clears the
 * visualizer. Save copies the temp file into the Karaoke folder that MyVoice lists, registers it
 * with MediaStore and opens ShareActivity. The launching intent must carry videoid, title and a
 * pos that indexes MainActivity.contactList, and any pause finishes the screen and releases the
 * recorder.
 */
package com.ZalreTec.KaraokeSingAndRecord;

import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MusicPlayer extends FailureActivity {

    /**
     * Milliseconds between visualizer samples, about 25 samples a second (1000 / 40).
     */
    public static final int REPEAT_INTERVAL = 40;
    /**
     * Created with the activity on the main thread, so runnables posted to it update views on the
     * UI thread.
     */
    private final Handler handler = new Handler();

    /**
     * Folder under external storage that holds the temp recording; saved takes go to the separate
     * Karaoke folder.
     */
    public static final String DIRECTORY_NAME_TEMP = "Audio_Recorder";
    YouTubePlayerView youTubePlayerView;
    /**
     * Null until onInitializationSuccess; every use checks for null because recording can start
     * before the player is ready.
     */
    YouTubePlayer player;
    String videoId;
    ImageView thumbnail, back;
    boolean check = true;
    String title;
    TextView save;
    VisualizerView visualizerView;
    public ImageView record;

    /**
     * True only between a successful recorder.start and releaseRecorder; the visualizer loop and
     * the save button both read it.
     */
    private boolean isRecording = false;
    private MediaRecorder recorder = null;
    LinearLayout playpause;
    int position;
    TextView recordtext, texttitle;
    String titlen;
    Handler handler2;
    /**
     * The single temp file that every take is recorded into and that save copies from.
     */
    File ftemp;
    File audioDirTemp;
    String idn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.musicplayer);
        recordtext = (TextView) findViewById(R.id.recordtext);
        playpause = (LinearLayout) findViewById(R.id.playpause);
        playpause.setOnClickListener(recordClick);
        thumbnail = (ImageView) findViewById(R.id.thumbnail);

        save = (TextView) findViewById(R.id.save);
        save.setVisibility(View.GONE);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Saving is refused while recording, so the copy reads a finished file.
                    if (isRecording) {
                        Toast.makeText(MusicPlayer.this, "First stop the recording..", Toast.LENGTH_SHORT).show();
                    } else {
                        // A missing temp file makes FileInputStream throw an IOException, which
                        // the catch below reports as no recording.
                        String str = copyWaveFile(ftemp.toString(), getFilename());
                        if (str != null) {
                            Intent intent = new Intent(MusicPlayer.this, ShareActivity.class);
                            // ShareActivity gets the saved path and the contactList index.
                            intent.putExtra("path", str);
                            intent.putExtra("pos", position);
                            startActivity(intent);
                            // The temp file is removed once copied, so a second save without a new
                            // take fails to open it in copyWaveFile and shows the toast.
                            if (ftemp != null && ftemp.exists()) {
                                ftemp.delete();
                            }
                        } else {
                            Toast.makeText(MusicPlayer.this, "First Record Audio!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(MusicPlayer.this, "First Record Audio!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player);
        // The activity itself is the listener, so onInitializationSuccess or
        // onInitializationFailure runs once the player is ready.
        youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", this);

        Intent intent = getIntent();
        videoId = intent.getStringExtra("videoid");
        title = intent.getStringExtra("title");
        position = intent.getIntExtra("pos", 0);

        // position indexes MainActivity.contactList, so it must be a valid index into that list
        // when this screen opens.
        Picasso.with(this).load(MainActivity.contactList.get(position).get("url"))
                .noFade().placeholder(R.mipmap.download)
                .fit().centerCrop()
                .into(thumbnail);
        titlen = MainActivity.contactList.get(position).get("title");
        idn = MainActivity.contactList.get(position).get("title");

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
                finish();
            }
        });
        visualizerView = (VisualizerView) findViewById(R.id.visualizer);
        record = (ImageView) findViewById(R.id.record);

        texttitle = (TextView) findViewById(R.id.texttitle);
        texttitle.setText("" + title);

        // The temp folder is created up front so MediaRecorder can open ftemp inside it on the
        // first tap.
        audioDirTemp = new File(Environment
                .getExternalStorageDirectory(), DIRECTORY_NAME_TEMP);

        if (!audioDirTemp.exists()) {
            audioDirTemp.mkdirs();
        }

        ftemp = new File(audioDirTemp, "temp.mp3");
        handler2 = new Handler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    View.OnClickListener recordClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isRecording) {
                save.setVisibility(View.VISIBLE);
                check = false;
                recordtext.setText("STOP RECORDING");
                // Only resumes the video, so a recording started mid-song keeps its place; until
                // onInitializationSuccess sets player, the voice is recorded alone.
                if (player != null && !player.isPlaying()) {
                    player.play();
                }

                record.setImageResource(R.mipmap.recordingstop);
                // A fresh recorder per take; the setters run in the order MediaRecorder requires:
                // source, then output format, then encoder and output file, then prepare and
                // start.
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                // 3GPP container with AMR narrowband speech encoding, written to ftemp.
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(ftemp.toString());
                recorder.setOnErrorListener(null);
                recorder.setOnInfoListener(null);

                // If prepare or start throws, isRecording stays false, the screen goes back to
                // its record state and the visualizer runnable posted below returns at once.
                try {
                    recorder.prepare();
                    recorder.start();
                    isRecording = true;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!isRecording) {
                    Toast.makeText(MusicPlayer.this, "Microphone not available!", Toast.LENGTH_SHORT).show();
                    recordtext.setText("SING & RECORD");
                    record.setImageResource(R.mipmap.recordingstart);
                    releaseRecorder();
                }
                handler.post(updateVisualizer);
            } else {
                // Stopping pauses the video so the music and the take end together; ftemp keeps
                // the take for save.
                if (player != null) {
                    player.pause();
                }
                recordtext.setText("SING & RECORD");
                record.setImageResource(R.mipmap.recordingstart);
                releaseRecorder();
            }
        }
    };

    Runnable updateVisualizer = new Runnable() {

        @Override
        public void run() {
            if (isRecording) {
                // getMaxAmplitude gives the peak since the previous call, so each bar is the
                // loudest point of the last 40 ms window.
                int x = recorder.getMaxAmplitude();

                visualizerView.addAmplitude(x);
                visualizerView.invalidate();

                // The re-post sits inside the isRecording check, which is what ends the loop: once
                // releaseRecorder clears the flag, no new post is made.
                handler.postDelayed(this, REPEAT_INTERVAL);
            }
        }
    };

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        Toast.makeText(this, "Failured to Initialize!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // Stored so recordClick and onPause can play and pause it.
        player = youTubePlayer;
        // A restored player already holds its video, so the video is loaded only on a fresh start.
        if (!wasRestored) {
            player.loadVideo(videoId);
        }
        // Chromeless hides the player controls, so playback is driven only by the record toggle
        // and onPause.
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
    }


    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtube_player);
    }

    private void releaseRecorder() {
        if (recorder != null) {
            // The flag is cleared and pending callbacks dropped before stop, so the visualizer
            // never polls a stopped or released recorder; a recorder that never started is not
            // stopped.
            boolean started = isRecording;
            isRecording = false;
            handler.removeCallbacks(updateVisualizer);
            visualizerView.clear();
            if (started) {
                recorder.stop();
            }
            // reset then release frees the native recorder; nulling the field makes later calls,
            // such as onDestroy after onPause, skip the whole block.
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Deletes the plain files directly inside path and leaves subfolders and their contents;
     * returns true whatever the deletes report, including when path does not exist.
     */
    public static boolean deleteFilesInDir(File path) {

        if (path.exists()) {
            File files[] = path.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (!files[i].isDirectory()) {
                        files[i].delete();
                    }
                }
            }
        }
        return (true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Second release point for when the activity is destroyed; it does nothing if onPause
        // already released the recorder.
        releaseRecorder();
    }

    /**
     * Builds one path per save: the Karaoke folder under external storage, created if missing,
     * plus "Karaoke", the current time in milliseconds and ".mp3".
     */
    private String getFilename() {
        String filepath = Environment.getExternalStorageDirectory().getPath();
        File file = new File(filepath, "Karaoke");

        if (!file.exists()) {
            file.mkdirs();
        }

        return (file.getAbsolutePath() + "/" + "Karaoke" + System.currentTimeMillis()
                + ".mp3");
    }


    /**
     * Copies the input file byte for byte to outFilename, then records outFilename in MediaStore's
     * audio table and notifies observers of its file URI. It returns outFilename whenever it
     * completes, and throws IOException if either file cannot be opened or the copy fails.
     */
    private String copyWaveFile(String inFilename, String outFilename)
            throws IOException {
        InputStream in = new FileInputStream(inFilename);
        OutputStream out = new FileOutputStream(outFilename);
        // 1 KB chunks; the last read may fill only part of buf, hence write(buf, 0, len).
        byte[] buf = new byte[1024];
        int len;

        // read returns -1 at end of file, which ends the loop. Both files are closed even when
        // the copy fails.
        try {
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }

        ContentValues values = new ContentValues();
        // Only the file path column is set.
        values.put(MediaStore.Audio.Media.DATA, outFilename);
        getApplication().getContentResolver().insert(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        getApplication()
                .getContentResolver()
                .notifyChange(
                        Uri.parse("file://"
                                + outFilename), null);
        return outFilename;
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
        // The screen finishes on every pause, so a recording never continues in the background;
        // releaseRecorder then stops any take in progress.
        finish();
        releaseRecorder();
        if (player != null && player.isPlaying()) {
            player.pause();
        }

        // The icon is reset here because releaseRecorder does not touch it.
        record.setImageResource(R.mipmap.recordingstart);
    }
}

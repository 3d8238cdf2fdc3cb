/*
 * Robolectric tests of the Share screen and the My Voice tab, run against small files written into
 * a Karaoke folder on external storage. Before each test, setUp starts the local search server
 * once, creates that folder and puts one fixed row into MainActivity.contactList. The helpers
 * drive the screens: openShare and openMyVoice build the activities, and click and tap press a
 * view and then run the main looper. As a result, posted work, toasts and started activities are
 * in place before the asserts read them. The write helper fills each file with three bytes, since
 * only the file's name and its existence matter here.
 */
package com.ZalreTec.KaraokeSingAndRecord;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareAndMyVoiceTest {
    private File dir;

    @Before
    public void setUp() throws Exception {
        TestSupport.startSearchServer();
        dir = new File(Environment.getExternalStorageDirectory(), "Karaoke");
        // mkdirs returns false without failing when the folder is already there, so running setUp
        // again is harmless.
        dir.mkdirs();
        HashMap<String, String> row = new HashMap<>();
        row.put("videoId", "v1");
        row.put("title", "Song");
        row.put("url", "http://127.0.0.1/thumb.jpg");
        row.put("check", "no");
        // contactList is static and outlives a test, so it is replaced rather than added to;
        // otherwise rows from earlier tests would build up.
        MainActivity.contactList = new ArrayList<>();
        MainActivity.contactList.add(row);
    }

    /** Each button on the Share screen shares the saved file, goes home or closes the screen. */
    @Test
    public void shareButtons() throws Exception {
        File take = write("take.mp3");
        ShareActivity share = openShare(take);
        Uri stream = Uri.fromFile(take);
        assertEquals("Saved at : " + take.getPath(), share.pathtext.getText().toString());

        // The general share button wraps the send in a chooser, so the send intent is read back
        // from EXTRA_INTENT; the next three buttons start their send directly, each with its own
        // package set.
        Intent chooser = click(share, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // A null package means the chooser send names no target app.
        assertSend(send, stream, null);

        assertSend(click(share, R.id.shareInsta), stream, "com.instagram.android");
        assertSend(click(share, R.id.shareFacebook), stream, "com.facebook.katana");
        assertSend(click(share, R.id.sharewhatsapp), stream, "com.whatsapp");

        Intent home = click(share, R.id.home);
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP is tested as a bit, because other flags may be set alongside it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Back starts no activity, so click returns null here and only isFinishing is checked.
        click(share, R.id.back);
        assertTrue(share.isFinishing());
    }

    /** delete() removes the saved file. */
    @Test
    public void deleteRemovesTheFile() throws Exception {
        File take = write("take.mp3");
        // delete() is called directly on the activity rather than through a button.
        openShare(take).delete();
        assertFalse(take.exists());
    }

    /**
     * My Voice lists the takes alone, plays one at a time, restores the icon at the end, and
     * deletes; a take already gone from the folder leaves its row.
     */
    @Test
    public void myVoicePlaysAndDeletesTakes() throws Exception {
        // A jpg file and eight text files sit beside the two mp3 files, so the grid must pick out
        // 2 of the 11 files.
        write("cover.jpg");
        File first = write("a.mp3");
        File second = write("b.mp3");
        for (int i = 0; i < 8; i++) {
            write("notes" + i + ".txt");
        }
        for (File f : new File[]{first, second}) {
            // The shadow player needs media info for each path it is given; this one gives a 1000
            // ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        MyVoice voice = openMyVoice();
        GridView grid = voice.getView().findViewById(R.id.gridview1);
        assertEquals(2, grid.getChildCount());
        String name0 = text(grid, 0);
        String name1 = text(grid, 1);
        // The two rows may come in either order, so only the pair is checked, and later steps use
        // name0 and name1 rather than fixed names.
        assertTrue(name0.equals("a.mp3") && name1.equals("b.mp3")
                || name0.equals("b.mp3") && name1.equals("a.mp3"));

        tap(grid, 0, R.id.slide);
        assertTrue(voice.mp.isPlaying());
        assertEquals(DataSource.toDataSource(new File(dir, name0).getPath()), shadowOf(voice.mp).getDataSource());
        assertIcon(grid, 0, R.mipmap.pause);

        // One MediaPlayer, voice.mp, is shared by all rows, so tapping row 1 switches its source
        // and puts row 0 back to the play icon.
        tap(grid, 1, R.id.slide);
        assertTrue(voice.mp.isPlaying());
        assertEquals(DataSource.toDataSource(new File(dir, name1).getPath()), shadowOf(voice.mp).getDataSource());
        assertIcon(grid, 1, R.mipmap.pause);
        assertIcon(grid, 0, R.mipmap.play);

        // Two seconds of looper time passes the 1000 ms duration, so completion fires and row 1
        // returns to the play icon.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertFalse(voice.mp.isPlaying());
        assertIcon(grid, 1, R.mipmap.play);

        // The file is removed outside the app, so the tap that follows must still drop the row,
        // taking the count from 2 to 1, while showing "not exist".
        assertTrue(new File(dir, name0).delete());
        tap(grid, 0, R.id.delete);
        assertEquals("not exist", ShadowToast.getTextOfLatestToast());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(name1, text(grid, 0));
        tap(grid, 0, R.id.delete);
        assertFalse(new File(dir, name1).exists());
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
    }

    /** With no takes the grid shows its empty view. */
    @Test
    public void myVoiceWithoutTakesShowsEmptyView() {
        MyVoice voice = openMyVoice();
        GridView grid = voice.getView().findViewById(R.id.gridview1);
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, voice.getView().findViewById(R.id.linvis).getVisibility());
    }

    private File write(String name) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f;
    }

    private static ShareActivity openShare(File take) {
        Intent intent = new Intent().putExtra("path", take.getPath()).putExtra("pos", 0);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    /** ButterKnife drops a second click until the main looper has run. */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off the queue, so each call returns only what
        // this click started, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertSend(Intent send, Uri stream, String pkg) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertEquals(stream, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(pkg, send.getPackage());
    }

    private static MyVoice openMyVoice() {
        // visible() attaches the window so that the grid lays out its rows as child views, which
        // text and tap read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The tab is opened twice, as after a visit to another tab: each take is listed once.
        for (int tab : new int[]{R.id.menu_button4, R.id.menu_button1, R.id.menu_button4}) {
            // The tab layout gives each tab button the id of its menu item, so the button is found
            // by that id.
            main.bottomTabLayout.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (MyVoice) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(GridView grid, int row) {
        // The row is a child index, not an adapter position; the two match here because every row
        // fits on screen.
        return ((TextView) grid.getChildAt(row).findViewById(R.id.textslide)).getText().toString();
    }

    private static void tap(GridView grid, int row, int id) {
        grid.getChildAt(row).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertIcon(GridView grid, int row, int mipmap) {
        ImageView icon = grid.getChildAt(row).findViewById(R.id.slide);
        Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        // The icon is compared by pixels, since the ImageView holds a drawable built separately
        // from the decoded resource.
        assertTrue(shown.sameAs(BitmapFactory.decodeResource(grid.getResources(), mipmap)));
    }
}

/*
 * Robolectric tests of the Songs tab, the singer screen TabFragment, the favourites table and the
 * Favourites tab, with searches answered by the local server that TestSupport starts. openSinger
 * follows a user's path through the app. A tap on a row of the Songs list starts SubActivity with
 * that row as "pos", and the test builds that activity itself. It then runs the main looper until
 * TabFragment's background search has set the fragment's adapter. TabFragment.lv and
 * MainActivity.contactList are static, so the tests read results through them rather than through
 * a fragment instance.
 */
package com.ZalreTec.KaraokeSingAndRecord;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongsAndFavouritesTest {

    @Before
    public void setUp() throws Exception {
        // The server starts only on the first call, but each call points the youtube.api property
        // at it again.
        TestSupport.startSearchServer();
    }

    /**
     * Opens the singer at that row of the Songs tab, as a tap does, and waits for its videos.
     */
    private TabFragment openSinger(int row) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView songs = (RecyclerView) main.findViewById(R.id.recycler_view);
        songs.scrollToPosition(row);
        // The row is laid out only after the scroll has been processed; until then
        // findViewHolderForAdapterPosition returns null for it.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        songs.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Robolectric records a started activity but does not launch it, so the intent is built
        // into a SubActivity by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(row, intent.getBundleExtra(SubActivity.ARGUMENTS).getInt("pos"));
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, intent).setup().visible().get();
        final TabFragment tab = (TabFragment) sub.getSupportFragmentManager().findFragmentById(R.id.container);
        // waitFor idles the main looper between checks so that the search result posted back can
        // arrive, and it fails after ten seconds.
        TestSupport.waitFor(() -> tab.adapter != null);
        return tab;
    }

    /**
     * A singer's tap fills the grid from the search, and a video's tap opens the player.
     */
    @Test
    public void singerTapFillsGridAndVideoTapOpensPlayer() throws Exception {
        // The expected title and first video come from the local server's answer for row 6.
        TabFragment tab = openSinger(6);
        assertEquals("Pink Floyd", ((SubActivity) tab.getActivity()).getSupportActionBar().getTitle());
        assertTrue(TabFragment.lv.getCount() > 0);
        assertEquals("Pink Floyd Karaoke - Time", MainActivity.contactList.get(0).get(MainActivity.TITLE));

        // performItemClick calls the grid's item listener directly with position 0, with no touch
        // needed.
        TabFragment.lv.performItemClick(TabFragment.lv.getChildAt(0), 0, 0);
        Intent player = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(MusicPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(MainActivity.contactList.get(0).get(MainActivity.ID), player.getStringExtra("videoid"));
        assertEquals(0, player.getIntExtra("pos", -1));
    }

    /**
     * The heart adds the video to the favourites table, then a second tap removes it; the
     * thumbnail is downloaded off the main thread.
     */
    @Test
    public void heartAddsThenRemovesFavourite() throws Exception {
        TabFragment tab = openSinger(6);
        DataBaseHandler db = new DataBaseHandler(tab.getActivity());
        // A one-element array lets the anonymous selector record the flag, since it cannot assign
        // to a plain local variable.
        final boolean[] askedOnMain = {false};
        ProxySelector system = ProxySelector.getDefault();
        // HttpURLConnection consults the default ProxySelector on the thread that opens the
        // connection, so this selector notes whether any request ran on the main thread. NO_PROXY
        // keeps the connection direct.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                askedOnMain[0] |= Looper.getMainLooper().isCurrentThread();
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            heart().performClick();
            TestSupport.waitFor(() -> "Added".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The system selector is restored even after a timeout, so later tests see the usual
            // proxy behaviour.
            ProxySelector.setDefault(system);
        }
        assertFalse(askedOnMain[0]);
        List<Contact> stored = db.getAllContacts();
        assertEquals(1, stored.size());
        assertEquals(MainActivity.contactList.get(0).get(MainActivity.ID), stored.get(0).getVideoId());
        // A non-empty image shows that the thumbnail bytes were fetched and stored with the row.
        assertTrue(stored.get(0).getImage().length > 0);
        assertEquals("Added", ShadowToast.getTextOfLatestToast());
        // getCreatedFromResId tells which resource the heart's drawable came from, here the filled
        // icon.
        assertEquals(R.mipmap.favouritedone, shadowOf(heart().getDrawable()).getCreatedFromResId());

        heart().performClick();
        TestSupport.waitFor(() -> "Deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(db.getAllContacts().isEmpty());
        assertEquals(R.mipmap.favourite, shadowOf(heart().getDrawable()).getCreatedFromResId());
    }

    private static ImageView heart() {
        // heart() lays out the static grid at a fixed 320 by 480 before each lookup, so that row 0
        // exists as a child view showing its current icon.
        TabFragment.lv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        TabFragment.lv.layout(0, 0, 320, 480);
        return (ImageView) TabFragment.lv.getChildAt(0).findViewById(R.id.favourites);
    }

    /**
     * Without a connection the alert shows and nothing is asked.
     */
    @Test
    public void noConnectionShowsAlert() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app's connection check report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Bundle args = new Bundle();
        args.putInt("pos", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class)
                .putExtra(SubActivity.FRAGMENT, TabFragment.class.getName()).putExtra(SubActivity.ARGUMENTS, args);
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        // The pause gives any background start time to run before idle runs the posted work, so
        // the alert would already be up.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(sub.getString(R.string.no_internet_connection), shadowOf(alert).getTitle());
        // A null adapter shows that no search result was applied to the fragment.
        assertNull(((TabFragment) sub.getSupportFragmentManager().findFragmentById(R.id.container)).adapter);
    }

    /**
     * The Favourites tab shows the stored videos, opens the player for one, and shows linvis when
     * there are none.
     */
    @Test
    public void favouritesTabShowsStoredVideos() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomTabLayout.findViewById(R.id.menu_button3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The table starts empty, so the Favourites tab first shows linvis.
        assertEquals(View.VISIBLE, main.findViewById(R.id.linvis).getVisibility());

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real 4 by 4 JPEG is stored, so the cell's thumbnail can be decoded from the saved
        // bytes.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        new DataBaseHandler(main).addContact(new Contact("kar00000001", "Queen Karaoke - Bohemian Rhapsody", "http://127.0.0.1/t.png", jpeg.toByteArray()));
        // Switching to another tab and back rebuilds the Favourites tab, so it reads the row just
        // added.
        main.bottomTabLayout.findViewById(R.id.menu_button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.bottomTabLayout.findViewById(R.id.menu_button3).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = (GridView) main.findViewById(R.id.list);
        assertEquals(1, grid.getCount());
        assertEquals(View.GONE, main.findViewById(R.id.linvis).getVisibility());
        // getView with a null convertView builds a cell directly, without the grid being laid out.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Queen Karaoke - Bohemian Rhapsody", ((android.widget.TextView) cell.findViewById(R.id.title)).getText().toString());
        assertTrue(((ImageView) cell.findViewById(R.id.thumbnail)).getDrawable() != null);

        grid.performItemClick(cell, 0, 0);
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("kar00000001", player.getStringExtra("videoid"));
    }

    /**
     * The favourites table lists what was added, in order, and deletes by video id.
     */
    @Test
    public void dataBaseAddsListsAndDeletesById() {
        DataBaseHandler db = new DataBaseHandler(RuntimeEnvironment.getApplication());
        db.addContact(new Contact("a", "First", "http://x/a.png", new byte[]{1, 2}));
        db.addContact(new Contact("b", "Second", "http://x/b.png", new byte[]{3}));
        // Deleting by video id "a" must leave "b" with all four of its columns intact.
        db.deleteContactString("a");
        List<Contact> left = db.getAllContacts();
        assertEquals(1, left.size());
        assertEquals("b", left.get(0).getVideoId());
        assertEquals("Second", left.get(0).getVideoTitle());
        assertEquals("http://x/b.png", left.get(0).getVideoThumbnail());
        // The stored byte 3 is widened to an int for the comparison.
        assertEquals(3, left.get(0).getImage()[0]);
    }
}

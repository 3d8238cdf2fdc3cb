/*
 * Checks the Search tab inside MainActivity: setUp opens the second bottom tab and finds its grid,
 * and search types words and presses the search button. Results arrive from a background task, so
 * the tests use TestSupport.waitFor to wait for the grid's adapter instead of idling once.
 */
package com.ZalreTec.KaraokeSingAndRecord;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private MainActivity main;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        TestSupport.startSearchServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.bottomTabLayout.findViewById(R.id.menu_button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        grid = (GridView) main.findViewById(R.id.list);
    }

    private void search(String words) {
        ((EditText) main.findViewById(R.id.searchtext)).setText(words);
        main.findViewById(R.id.searchbutton).performClick();
    }

    /**
     * A search fills the grid from the stand-in; a tap opens the player and the heart stores the
     * row.
     */
    @Test
    public void searchFillsGridAndTapOpensPlayer() throws Exception {
        search("time floyd");
        // The adapter is set only when the task finishes, so its presence marks the end of the
        // search.
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        assertEquals(1, grid.getCount());
        // These words return one item, and its title must also be in the shared list at position
        // 0.
        assertEquals("Pink Floyd Karaoke - Time", MainActivity.contactList.get(0).get(MainActivity.TITLE));

        grid.performItemClick(null, 0, 0);
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(MainActivity.contactList.get(0).get(MainActivity.ID), player.getStringExtra("videoid"));

        // Runs the pending main-looper work so that grid child 0 is there to click.
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).findViewById(R.id.favourites).performClick();
        TestSupport.waitFor(() -> "Added".equals(ShadowToast.getTextOfLatestToast()));
        // The stored favourite's video id must equal the one in the list, read back through a new
        // DataBaseHandler.
        assertEquals(MainActivity.contactList.get(0).get(MainActivity.ID),
                new DataBaseHandler(main).getAllContacts().get(0).getVideoId());
    }

    /**
     * An empty field is refused and asks nothing; a search that finds nothing shows an empty grid.
     */
    @Test
    public void emptyFieldAsksNothingAndNoMatchIsEmpty() throws Exception {
        search("  ");
        assertEquals("Type what to search for", ShadowToast.getTextOfLatestToast());
        // The wait and the idle leave time for a task to finish had one started; no adapter means
        // none did.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(grid.getAdapter());

        search("nothing matches this");
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        // A search with no matches still sets an adapter, with zero items, and empties the shared
        // list.
        assertEquals(0, grid.getCount());
        assertTrue(MainActivity.contactList.isEmpty());
    }
}

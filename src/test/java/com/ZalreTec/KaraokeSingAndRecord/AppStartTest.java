/*
 * Drives the start-up path under Robolectric: the splash screen, the home screen and its buttons,
 * and the bottom tabs of MainActivity. Time and queued work advance only when the main looper is
 * idled, so each check runs after the posted steps it depends on. setUp calls
 * TestSupport.startSearchServer before every test.
 */
package com.ZalreTec.KaraokeSingAndRecord;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startSearchServer();
    }

    /**
     * The README's start command: splash, then home, saved as a picture.
     */
    @Test
    public void launch() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertFalse(splash.interstitial.isLoaded());
        // After two seconds the splash is still open, and one second later it has finished, which
        // places its timer between two and three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        // The intent the splash started is reused below to build the home screen, so home is
        // launched exactly as the splash asked.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());

        StartActivity home = Robolectric.buildActivity(StartActivity.class, next).setup().visible().get();
        assertEquals(View.VISIBLE, home.adView.getVisibility());
        assertTrue(((android.graphics.drawable.AnimationDrawable) home.image.getDrawable()).isRunning());
        // The decor view is drawn into an ARGB_8888 bitmap of its own size and written as a PNG
        // under target, so the screen can be viewed after the run.
        View root = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File picture = new File("target/home-screen.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen saved at " + picture.getAbsolutePath());
    }

    @Test
    public void homeButtonsStartTheirScreens() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);

        // Each click is followed by idling the looper, and each started intent is taken in order
        // from the shadow's queue.
        click(home, R.id.startkaroke);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        click(home, R.id.myvoice);
        Intent sub = shadow.getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals(MyVoice.class.getName(), sub.getStringExtra(SubActivity.FRAGMENT));
        // Building SubActivity from the captured intent checks that the fragment class name it
        // carries can be instantiated into the container.
        SubActivity subActivity = Robolectric.buildActivity(SubActivity.class, sub).setup().get();
        assertTrue(subActivity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MyVoice);
        assertEquals("Your Voice", subActivity.getSupportActionBar().getTitle());

        // Each of the three link buttons must start ACTION_VIEW for the address held in the
        // matching StartActivity field.
        click(home, R.id.privacy);
        assertView(shadow.getNextStartedActivity(), home.privacypolicy);
        click(home, R.id.s1);
        assertView(shadow.getNextStartedActivity(), home.selfie);
        click(home, R.id.g1);
        assertView(shadow.getNextStartedActivity(), home.giant);
    }

    /**
     * ButterKnife drops a second click until the main looper has run.
     */
    private static void click(StartActivity home, int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertView(Intent intent, String address) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(address), intent.getData());
    }

    @Test
    public void tabsSwitchFragments() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFragment(main, SongFragment.class, "Band & Singer");
        // Each tab button swaps the container fragment and the action bar title; the last click
        // checks that returning to the first tab restores both.
        main.bottomTabLayout.findViewById(R.id.menu_button2).performClick();
        assertFragment(main, SearchActivity.class, "Search");
        main.bottomTabLayout.findViewById(R.id.menu_button3).performClick();
        assertFragment(main, Favourites.class, "Favourites");
        main.bottomTabLayout.findViewById(R.id.menu_button4).performClick();
        assertFragment(main, MyVoice.class, "Your Voice");
        main.bottomTabLayout.findViewById(R.id.menu_button1).performClick();
        assertFragment(main, SongFragment.class, "Band & Singer");

        // The Up arrow shows and leads home.
        assertTrue((main.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The parent activity intent is what the Up arrow starts, and it must name StartActivity.
        assertEquals(StartActivity.class.getName(), main.getSupportParentActivityIntent().getComponent().getClassName());
    }

    private static void assertFragment(MainActivity main, Class<? extends Fragment> type, String title) {
        // Fragment transactions commit asynchronously, so the looper is idled before the container
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(type.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.container)));
        assertEquals(title, main.getSupportActionBar().getTitle());
    }
}

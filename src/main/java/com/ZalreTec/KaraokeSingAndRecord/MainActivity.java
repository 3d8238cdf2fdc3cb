/*
 * Hosts four bottom-tab screens, SongFragment, SearchActivity, Favourites and MyVoice, swapping
 * the selected one into R.id.container. It also owns the static song lists and the map keys ID,
 * TITLE, PIMAGE and Check that LazyAdapter and Favourites read and change. onCreate sets up the ad
 * banner, toolbar and bottom tabs, and creates the lists only when started without a "recheck"
 * extra. A tab selection calls switchFragment, which builds the four fragments once and reuses
 * them.
 */
package com.ZalreTec.KaraokeSingAndRecord;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZalreTec.KaraokeSingAndRecord.baseclass.BaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.stfalcon.bottomtablayout.BottomTabLayout;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends BaseActivity {


    /**
     * These keys name the fields of every song map; Check holds "yes" or "no".
     */
    static final String ID = "videoId";
    static final String TITLE = "title";
    static final String PIMAGE = "url";

    static int positiontab;
    static final String Check = "check";

    private static final String TAG_1 = "tab1";
    private static final String TAG_2 = "tab2";
    private static final String TAG_3 = "tab3";
    private static final String TAG_4 = "tab4";
    public static TabHost mTabHost;

    public static ArrayList<HashMap<String, String>> contactList;

    public static ArrayList<HashMap<String, String>> searchList;
    public static ArrayList<HashMap<String, String>> moreList;

    public static int classcheck = 0;

    Intent intent1, intent2, intent3, intent4;
    TabHost.TabSpec spec1, spec2, spec3, spec4;
    Intent intentnew;
    public static int position1 = 0;

    private Fragment[] fragments;
    BottomTabLayout bottomTabLayout;
    AdView adView;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    public static boolean checkbackground = false;

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context here, before any view is inflated, lets Calligraphy apply its
        // fonts to every view in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding after setContentView fills the toolbar field that setSupportActionBar uses next.
        ButterKnife.bind(this);
        adView = (AdView) findViewById(R.id.adView);

        // Devices listed as test devices are served test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
                .build();
        adView.loadAd(adRequest);

        // Hides the banner when checkInternet reports no connection.
        showAdView();

        //set the toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        intentnew = getIntent();
        // recheck defaults to 0, which creates empty lists; any other value keeps the static lists
        // from an earlier instance.
        int recheck = intentnew.getIntExtra("recheck", 0);
        int classc = intentnew.getIntExtra("classcheck", 0);

        // Kept in a static field so other classes can read which value this activity was started
        // with.
        classcheck = classc;
        if (recheck == 0) {
            contactList = new ArrayList<HashMap<String, String>>();
            searchList = new ArrayList<HashMap<String, String>>();
            moreList = new ArrayList<HashMap<String, String>>();
        }

        bottomTabLayout = (BottomTabLayout) findViewById(R.id.bottomTabLayout);
        bottomTabLayout.setVisibility(View.VISIBLE);
        bottomTabLayout.setButtonTextStyle(R.style.TabButtonTextStyle);
        bottomTabLayout.setItems(R.menu.main);
        // The value passed in is a menu item id, compared in switchFragment against
        // R.id.menu_button ids, not a zero-based index.
        bottomTabLayout.setListener(new BottomTabLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                switchFragment(position);
            }
        });
        bottomTabLayout.setSelectedTab(R.id.menu_button1);
        bottomTabLayout.setIndicatorVisible(true);
        bottomTabLayout.setIndicatorHeight(getResources().getDimension(R.dimen.indicator_height));
        bottomTabLayout.setIndicatorColor(R.color.transparent);
        bottomTabLayout.setIndicatorLineColor(R.color.red);
    }

    public void showAdView() {
        if (checkInternet()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Lets callers show or hide the banner directly, without the connection check.
     */
    public void checkAddView(boolean value) {
        if (value) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    public void switchFragment(int position) {
        // Built on the first selection and reused, so every tab keeps one instance; each replace
        // recreates its view, which is when Favourites reloads the database.
        if (fragments == null) {
            fragments = new Fragment[4];
            fragments[0] = new SongFragment();
            fragments[1] = new SearchActivity();
            fragments[2] = new Favourites();
            fragments[3] = new MyVoice();
        }
        // An id not listed leaves the current fragment in place.
        switch (position) {
            case R.id.menu_button1:
                replaceFragment(fragments[0], null, null);
                break;
            case R.id.menu_button2:

                replaceFragment(fragments[1], null, null);
                break;
            case R.id.menu_button3:

                replaceFragment(fragments[2], null, null);
                break;
            case R.id.menu_button4:
                replaceFragment(fragments[3], null, null);
                break;
        }
    }

    public Fragment replaceFragment(Fragment fragment, String tag, Bundle bundle) {
        // With a tag the replacement goes on the back stack so Back returns to the previous
        // fragment; switchFragment always passes null, which just replaces it.
        // commitAllowingStateLoss lets the commit run even after state is saved, at the risk of
        // losing it on restore.
        if (tag != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment, fragment.getClass().getName())
                    .addToBackStack(tag)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment, fragment.getClass().getName())
                    .commitAllowingStateLoss();
        }
        return fragment;
    }

    private void changeTabsFont() {
        // Assumes the first child of bottomTabLayout is a group of tab groups; each TextView
        // inside gets the Helvetica font from assets, which is loaded once per TextView.
        ViewGroup vg = (ViewGroup) bottomTabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    // font is loaded from the assets folder
                    Typeface f = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Th.otf");
                    ((TextView) tabViewChild).setTypeface(f);
                }
            }
        }
    }

}

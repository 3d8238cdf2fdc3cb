/*
 * Shows a grid of karaoke videos found on YouTube for one singer, picked by index, and opens a
 * player for the tapped video. onCreate reads the index, onCreateView loads stored favourites and
 * wires the grid's click handler, and onViewCreated either rebinds an existing adapter or calls
 * loadData. loadData builds the search term and, when a connection exists, starts GetContacts.
 * GetContacts fetches the JSON off the main thread, refills the shared MainActivity.contactList
 * with one map per video, marking favourites, and then binds a LazyAdapter to the grid. The click
 * handler reads that same shared list, so its order must match the grid's.
 */
package com.ZalreTec.KaraokeSingAndRecord;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabFragment extends Fragment {

    int mediaFileLengthInMilliseconds;
    Runnable note;
    int seekbarprogress;
    LazyAdapter adapter;
    ConnectionDetector cd;
    String starttime, time;
    Intent intent;
    String strLong;
    double minutes;
    int position2;
    RelativeLayout bottomlayout;
    HashMap<String, String> song;
    ProgressBar progress;
    DataBaseHandler db;
    /**
     * Favourite flag for the result being parsed, kept as the string "yes" or "no" and copied into
     * each map under "check".
     */
    String bool = "no";
    JSONArray contacts = null;
    Boolean check = true;
    Boolean isInternetPresent = false;
    private int position;
    /**
     * After parsing this holds the same list object as MainActivity.contactList, so the adapter,
     * the click handler and later clears all work on one list.
     */
    private ArrayList<HashMap<String, String>> contactList;
    public static boolean checkbackground = false;
    static GridView lv;
    String query = "TheBeatles";
    String searchUrl = "https://www.googleapis.com/youtube/v3/search?q=";
    boolean runcheck = false;
    boolean stopcheck = true;
    /**
     * Favourites read from the database in onCreateView; GetContacts compares each result's
     * videoId against these entries.
     */
    static ArrayList<Contact> imageArry;
    /**
     * Appended right after the singer name with no separator, so the search term ends in
     * "karaoke". It asks for up to 50 video results with snippets, ordered by relevance.
     */
    static String querySuffix = "karaoke&key=YOUR_YOUTUBE_API_KEY&maxResults=50&part=snippet&type=video&order=relevance&access_token=";
    static String url = "https://www.googleapis.com/youtube/v3/search?q=honeysinghkaraoke&key=YOUR_YOUTUBE_API_KEY&maxResults=20&part=snippet&type=video&order=relevance&access_token=";
    public static int[] array1;
    /**
     * The index from "pos" or setPosition picks one name here, used both as the action bar title
     * and as the search term.
     */
    String singers[] = {
            "The Beatles",
            "Elvis Presley",
            "Michael Jackson",
            "Madonna",
            "Elton John",
            "Led Zeppelin",
            "Pink Floyd",
            "Rihanna",
            "Mariah Carey",
            "Celine Dion",
            "Whitney Houston",
            "Queen",
            "The Rolling Stones",
            "ABBA",
            "Taylor Swift",
            "Eminem",
            "Garth Brooks",
            "Eagles",
            "U2",
            "Billy Joel",
            "Phil Collins",
            "Aerosmith",
            "Frank Sinatra",
            "Barbra Streisand",
            "Kanye West",
            "Bruce Springsteen",
            "Bee Gees",
            "Metallica",
            "JayZ",
            "Bon Jovi",
            "Lil Wayne",
            "Bruno Mars",
            "Britney Spears",
            "Rod Stewart",
            "Lady Gaga",
            "Fleetwood Mac",
            "George Strait",
            "Guns N Roses",
            "Backstreet Boys",
            "Neil Diamond",
            "Prince",
            "Paul McCartney",
            "Kenny Rogers",
            "Janet Jackson",
            "Julio Iglesias",
            "Chicago",
            "The Carpenters",
            "Bob Dylan",
            "Dire Straits",
            "Bryan Adams",
            "Def Leppard",
            "Cher",
            "Lionel Richie",
            "Genesis",
            "James Taylor",
            "Olivia NewtonJohn",
            "Stevie Wonder",
            "Linda Ronstadt",
            "Tina Turner",
            "Donna Summer",
            "The Beach Boys",
            "The Who",
            "Barry White",
            "Katy Perry",
            "Adele",
            "Santana",
            "Shania Twain",
            "Van Halen",
            "Red Hot Chili Peppers",
            "Foreigner",
            "The Doors",
            "George Michael",
            "Reba McEntire",
            "Meat Loaf",
            "Barry Manilow",
            "Tom Petty",
            "Johnny Hallyday",
            "Beyonce",
            "Journey",
            "The Black Eyed Peas",
            "Kenny G",
            "Enya",
            "Robbie Williams",
            "Alabama",
            "Nirvana",
            "The Police",
            "Bob Marley",
            "Kiss",
            "Aretha Franklin"

    };

    public void loadData() {
        // position comes from the "pos" argument or from setPosition, and must be a valid index
        // into singers.
        query = singers[position];
        String str = " ";

        // Spaces become %20 before the name goes into the query. For example, "Pink Floyd" gives
        // the request text q=Pink%20Floydkaraoke&key=..., because querySuffix follows with no
        // separator.
        query = query.replace(str, "%20");

        // Without a connection only the dialog is shown. No request starts and the grid keeps no
        // adapter.
        if (cd.isConnectingToInternet()) {
            // A fresh task is built on each call because an AsyncTask instance can be executed
            // only once.
            new GetContacts().execute();
        } else {
            showAlertDialog(getActivity());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, position keeps its earlier value: 0, which is "The Beatles", unless
        // setPosition ran before.
        if (getArguments() != null) {
            position = getArguments().getInt("pos");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_fragment, container, false);

        ((SubActivity) getActivity()).getSupportActionBar().setTitle("" + singers[position]);

        cd = new ConnectionDetector(getActivity().getApplicationContext());
        progress = (ProgressBar) view.findViewById(R.id.progress);
        DataBaseHandler db = new DataBaseHandler(getActivity());
        // Rebuilt on each view creation, so favourite marks follow the database as it is when the
        // view is made.
        imageArry = new ArrayList<Contact>();
        List<Contact> contacts = db.getAllContacts();
        for (Contact cn : contacts) {
            String log = "ID:" + cn.getVideoId() + " Name: " + cn.getVideoTitle() +
                    " IMAGE_URL: " + cn.getVideoThumbnail()
                    + " ,Image: " + cn.getImage();

            Log.d("Result: ", log);
            imageArry.add(cn);

        }
        lv = (GridView) view.findViewById(R.id.list);



        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The tapped cell index reads MainActivity.contactList directly. This works
                // because GetContacts fills that list in the order the adapter shows it. Here
                // position is the cell index and hides the singer-index field.
                song = MainActivity.contactList.get(position);

                Intent intent = new Intent(getActivity(), MusicPlayer.class);
                intent.putExtra("videoid", song.get("videoId"));
                intent.putExtra("title", song.get("title"));
                // "pos" carries the tapped cell index, not the singer index.
                intent.putExtra("pos", position);

                startActivity(intent);

            }

        });

        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On first creation both are null, so a request is made. When the view is rebuilt for a
        // fragment instance that kept its adapter, the grid is rebound with no new request.
        if (contactList == null || adapter == null) {

            loadData();
        } else {

            lv.setAdapter(adapter);
        }
    }

    public void setPosition(int position) {
        this.position = position;

    }

    private class GetContacts extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress bar
            progress.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            ServiceHandler sh = new ServiceHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(searchUrl + query + querySuffix, 1);

            // Logs the whole response body and the request text before parsing.
            Log.d("Response: ", "> " + jsonStr);
            Log.d("URL: ", "> " + searchUrl + query + querySuffix);

            // On a null response nothing is parsed or cleared. onPostExecute still runs and builds
            // an adapter from whatever contactList holds.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    contacts = jsonObj.getJSONArray("items");
                    // The item count logged here bounds the loop below, at most 50 given the
                    // request's maxResults.
                    Log.d("length", "" + contacts.length());

                    // Clearing first makes a new search replace the shared list instead of adding
                    // to it, which keeps click positions lined up with the new grid.
                    if (MainActivity.contactList.isEmpty() == false)
                        MainActivity.contactList.clear();

                    // Once contactList refers to the shared list, the clear above has already
                    // emptied it, so this clear matters only when the two are separate lists.
                    if (contactList != null && contactList.isEmpty() == false) {
                        contactList.clear();
                    }

                    // looping through All Contacts
                    for (int i = 0; i < contacts.length(); i++) {
                        // Each item must have id.videoId, snippet.title and
                        // snippet.thumbnails.high.url. A missing key throws JSONException, which
                        // ends the loop. Items added before it stay in the list and are still
                        // shown.
                        JSONObject item = contacts.getJSONObject(i);
                        JSONObject snippet = item.getJSONObject("snippet");
                        JSONObject thumbnails = snippet.getJSONObject("thumbnails");
                        JSONObject high = thumbnails.getJSONObject("high");
                        JSONObject id = item.getJSONObject("id");
                        String videoId = id.getString("videoId");
                        String url = high.getString("url");
                        String title = snippet.getString("title");


                        // mark the video if it is already stored as a favourite
                        for (int ia = 0; ia < imageArry.size(); ia++) {
                            Contact picture = imageArry.get(ia);
                            String idfavourite = picture.videoId;
                            if (idfavourite.equals(videoId)) {
                                bool = "yes";
                                break;
                            }

                        }


                        // tmp hash map for single contact
                        HashMap<String, String> contact = new HashMap<String, String>();

                        // adding each child node to HashMap key => value

                        contact.put("videoId", videoId);
                        contact.put("title", title);
                        contact.put("url", url);
                        contact.put("check", bool);

                        MainActivity.contactList.add(contact);
                        // Points contactList at the shared list. The same reference is assigned
                        // again on each pass.
                        contactList = MainActivity.contactList;
                        Log.d("bool", bool);
                        // The flag goes back to "no" so the next video starts unmarked. Without
                        // this, every video after the first favourite would also be marked "yes".
                        if (bool.equals("yes")) {
                            bool = "no";
                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

            return null;


        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, so the progress bar and grid are touched here
            // and not in doInBackground.
            progress.setVisibility(View.GONE);


            // A new adapter is built on the list filled in doInBackground and kept in the field,
            // so onViewCreated can rebind it later without fetching again.
            adapter = new LazyAdapter(getActivity(), contactList);
            lv.setAdapter(adapter);

        }

    }

    /**
     * Moves the layout from its place to 1.5 of its own height upward over 400 ms. At the end,
     * clearAnimation removes the animation, so the view is drawn at its laid-out position again.
     */
    public void SlideToDown1(final LinearLayout rel) {

        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.5f);

        slide.setDuration(400);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        rel.startAnimation(slide);

        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rel.clearAnimation();

            }
        });

    }

    /**
     * Returns the on-screen row view for a visible position. For example, with first visible row
     * 10 and 5 children, rows 10 to 14 are visible and pos 12 gives child index 2.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            // Rows outside the visible range have no child view of their own, so a fresh one is
            // asked of the adapter.
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);

        }

    }

    /**
     * Moves the layout from 1.5 of its own height above its place down into place over 400 ms,
     * then clears the animation when it ends.
     */
    public void SlideToAbove1(final LinearLayout rel) {


        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        slide.setDuration(400);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        rel.startAnimation(slide);

        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rel.clearAnimation();

            }
        });

    }

    /**
     * Holds a single row ImageView reference.
     */
    public static class ViewHolder {
        public ImageView image;
    }

    /**
     * The lint suppression covers the themed Builder constructor and the theme constant, which
     * need a newer API level.
     */
    @SuppressLint("NewApi")
    public static void showAlertDialog(Context context) {
        AlertDialog alertDialog = new AlertDialog.Builder(context,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();

        // Setting Dialog Title
        alertDialog.setTitle(context.getString(R.string.no_internet_connection));

        // Setting Dialog Message
        alertDialog.setMessage(context.getString(R.string.you_don_t_have_internet_connection_));


        // Setting Icon to Dialog
        alertDialog.setIcon(R.mipmap.nosong);

        // Setting OK Button
        alertDialog.setButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            // OK only closes the dialog. Nothing retries the request, so the grid stays empty
            // until loadData runs again.
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}

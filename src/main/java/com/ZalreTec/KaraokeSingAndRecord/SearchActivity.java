/*
 * Runs a video search for the typed words and shows the results in a grid. search checks the text
 * and the connection; GetResults then loads the saved favourites on the main thread and calls the
 * search API in the background. Each returned item becomes a map of id, title, thumbnail url and a
 * yes/no favourite flag. The results replace the contents of the shared MainActivity.contactList,
 * which the grid adapter and the tap handler both read by position.
 */
package com.ZalreTec.KaraokeSingAndRecord;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search tab: asks the YouTube search for the typed words and shows the videos found. Tapping one
 * opens MusicPlayer for it.
 */
public class SearchActivity extends Fragment {

    static String searchUrl = "https://www.googleapis.com/youtube/v3/search?q=";
    /**
     * Appended after the encoded words: up to 50 results, snippet data and videos only, with the
     * key from Key.
     */
    static String querySuffix = "&key=" + Key.key_id + "&maxResults=50&part=snippet&type=video";
    EditText searchtext;
    ProgressBar progress;
    GridView lv;
    ConnectionDetector cd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_activity, container, false);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Search");

        cd = new ConnectionDetector(getActivity().getApplicationContext());
        searchtext = (EditText) view.findViewById(R.id.searchtext);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        lv = (GridView) view.findViewById(R.id.list);
        view.findViewById(R.id.searchbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The results fill MainActivity.contactList, so the grid index is its index too.
                HashMap<String, String> song = MainActivity.contactList.get(position);
                Intent intent = new Intent(getActivity(), MusicPlayer.class);
                intent.putExtra("videoid", song.get(MainActivity.ID));
                intent.putExtra("title", song.get(MainActivity.TITLE));
                intent.putExtra("pos", position);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // LazyAdapter finds the row of a tapped heart through TabFragment.lv.
        TabFragment.lv = lv;
    }

    public void search() {
        String words = searchtext.getText().toString().trim();
        // Whitespace-only input trims to empty, so it is refused without any request.
        if (words.isEmpty()) {
            Toast.makeText(getActivity(), "Type what to search for", Toast.LENGTH_SHORT).show();
        } else if (cd.isConnectingToInternet()) {
            new GetResults().execute(words);
        } else {
            TabFragment.showAlertDialog(getActivity());
        }
    }

    private class GetResults extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
        /**
         * Read in onPreExecute so that doInBackground can mark results that are already saved as
         * favourites.
         */
        private List<Contact> favourites;

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
            favourites = new DataBaseHandler(getActivity()).getAllContacts();
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... words) {
            ArrayList<HashMap<String, String>> results = new ArrayList<>();
            try {
                // The words are URL-encoded so that spaces and symbols form a valid query; for
                // example, "time floyd" becomes q=time+floyd.
                String jsonStr = new ServiceHandler().makeServiceCall(searchUrl + URLEncoder.encode(words[0], "UTF-8") + querySuffix, ServiceHandler.GET);
                // A failed or non-200 call yields null here and an empty result list, which still
                // replaces the grid's contents.
                if (jsonStr == null) {
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                    return results;
                }
                JSONArray items = new JSONObject(jsonStr).getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject snippet = items.getJSONObject(i).getJSONObject("snippet");
                    HashMap<String, String> result = new HashMap<>();
                    result.put(MainActivity.ID, items.getJSONObject(i).getJSONObject("id").getString("videoId"));
                    result.put(MainActivity.TITLE, snippet.getString("title"));
                    result.put(MainActivity.PIMAGE, snippet.getJSONObject("thumbnails").getJSONObject("high").getString("url"));
                    // Starts as "no" and turns "yes" when any stored favourite has the same video
                    // id.
                    result.put(MainActivity.Check, "no");
                    for (Contact favourite : favourites) {
                        if (favourite.videoId.equals(result.get(MainActivity.ID))) {
                            result.put(MainActivity.Check, "yes");
                        }
                    }
                    results.add(result);
                }
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return results;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> results) {
            progress.setVisibility(View.GONE);
            // The list is cleared and refilled in place, so code holding this list sees the new
            // results, and grid positions match positions here.
            MainActivity.contactList.clear();
            MainActivity.contactList.addAll(results);
            // A new LazyAdapter is set after each search, so the grid gains an adapter only once
            // the first search finishes.
            lv.setAdapter(new LazyAdapter(getActivity(), MainActivity.contactList));
        }
    }
}

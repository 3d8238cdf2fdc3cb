/*
 * Loads the saved favourites from DataBaseHandler each time the view is built and shows them in a
 * grid, with the linvis layout standing in when there are none. The Contact objects go into the
 * static imageArry, which backs the grid adapter. When the database returns at least one row,
 * MainActivity.contactList is cleared and refilled with one map per favourite, using the keys
 * "videoId", "title" and "url". Tapping a cell opens MusicPlayer with that favourite's video id,
 * title and grid position.
 */
package com.ZalreTec.KaraokeSingAndRecord;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Favourites extends Fragment {

    List<Contact> contacts;

    static GridView dataList;
    ContactImageAdapter adapter;


    public static boolean checkbackground = false;
    boolean runcheck = false;
    boolean stopcheck = true;
    String time;
    String starttime;

    int seekbarprogress;
    int mediaFileLengthInMilliseconds;
    Runnable note;

    LinearLayout linvis;
    RelativeLayout bottomlayout;

    ProgressDialog progress;
    static ArrayList<Contact> imageArry;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.favourites_activity, container, false);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Favourites");

        linvis = (LinearLayout) view.findViewById(R.id.linvis);
        DataBaseHandler db = new DataBaseHandler(getActivity());

        // A new list is created on every call, so the grid's adapter gets a fresh list each time
        // the view is rebuilt.
        imageArry = new ArrayList<>();
        contacts = db.getAllContacts();

        // With an empty database, MainActivity.contactList keeps whatever it held before; only a
        // non-empty result replaces it.
        if (contacts.isEmpty() == false) {
            if (imageArry.isEmpty() == false) {
                imageArry.clear();
            }
            if (MainActivity.contactList.isEmpty() == false) {
                MainActivity.contactList.clear();
            }
            for (Contact cn : contacts) {
                String log = "ID:" + cn.getVideoId() + " Name: " + cn.getVideoTitle() +
                        " IMAGE_URL: " + cn.getVideoThumbnail() + " ,Image: " + cn.getImage();
                // Writing Contacts to log
                Log.d("Result: ", log);
                // imageArry and contactList are filled in the same loop after both are cleared, so
                // grid index i and contactList index i refer to the same favourite.
                imageArry.add(cn);
                HashMap<String, String> contact = new HashMap<String, String>();

                // adding each child node to HashMap key => value
                contact.put("videoId", cn.getVideoId());
                contact.put("title", cn.getVideoTitle());
                contact.put("url", cn.getVideoThumbnail());

                // adding contact to contact list
                MainActivity.contactList.add(contact);

            }
        }

        adapter = new ContactImageAdapter(getActivity(),
                R.layout.favourites_item, imageArry);
        dataList = (GridView) view.findViewById(R.id.list);
        dataList.setAdapter(adapter);
        // The grid shows linvis instead of cells whenever the adapter has no items.
        dataList.setEmptyView(view.findViewById(R.id.linvis));
        dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes imageArry, the list the adapter was built on, and is passed on as
                // "pos".
                Contact picture = imageArry.get(i);
                Intent intent = new Intent(getActivity(), MusicPlayer.class);
                intent.putExtra("videoid", picture.videoId);
                intent.putExtra("title", picture.videoTitle);
                intent.putExtra("pos", i);
                startActivity(intent);

            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the visible cells from the current imageArry; it does not query the database
        // again.
        dataList.invalidateViews();

    }
}

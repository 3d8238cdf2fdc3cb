/*
 * Fills each favourites grid cell from a Contact: the stored thumbnail bytes are decoded into a
 * bitmap on every bind, and the title is set as text.
 */
package com.ZalreTec.KaraokeSingAndRecord;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Favourites grid cells: each shows the stored thumbnail bytes and the title.
 */
public class ContactImageAdapter extends ArrayAdapter<Contact> {
    Context context;
    int layoutResourceId;

    public ContactImageAdapter(Context context, int layoutResourceId, ArrayList<Contact> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // A recycled row is reused as it is; a new row needs the context to be an Activity,
            // since its layout inflater comes from there.
            row = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
        }
        Contact contact = getItem(position);
        // The Contact at this position of the list given to the constructor; its image must be
        // non-null, since its length is read directly.
        byte[] image = contact.getImage();
        ((ImageView) row.findViewById(R.id.thumbnail)).setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        ((TextView) row.findViewById(R.id.title)).setText(contact.getVideoTitle());
        return row;
    }
}

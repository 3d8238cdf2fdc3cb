/*
 * Stores favourite videos in one SQLite table through SQLiteOpenHelper. onCreate builds the table
 * on first open, addContact inserts a row, getAllContacts reads every row back as Contacts ordered
 * by the auto-assigned id, and deleteContactString removes rows by video id. Each of these three
 * methods opens its own database handle and closes it before returning.
 */
package com.ZalreTec.KaraokeSingAndRecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites table: one row per favourite video, in the order they were added.
 */
public class DataBaseHandler extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "favourites";
    private static final String TABLE_CONTACTS = "contacts";
    private static final String KEY_ID = "id";
    private static final String KEY_VIDEO_ID = "video_id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_THUMBNAIL = "thumbnail";
    private static final String KEY_IMAGE = "image";

    public DataBaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite assigns id on insert because it is an INTEGER PRIMARY KEY; video_id has no
        // uniqueness constraint, so the same video can be stored twice.
        db.execSQL("CREATE TABLE " + TABLE_CONTACTS + " (" + KEY_ID + " INTEGER PRIMARY KEY, "
                + KEY_VIDEO_ID + " TEXT, " + KEY_TITLE + " TEXT, " + KEY_THUMBNAIL + " TEXT, "
                + KEY_IMAGE + " BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change discards every stored favourite and recreates the empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        onCreate(db);
    }

    public void addContact(Contact contact) {
        ContentValues values = new ContentValues();
        values.put(KEY_VIDEO_ID, contact.getVideoId());
        values.put(KEY_TITLE, contact.getVideoTitle());
        values.put(KEY_THUMBNAIL, contact.getVideoThumbnail());
        values.put(KEY_IMAGE, contact.getImage());
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE_CONTACTS, null, values);
        db.close();
    }

    public List<Contact> getAllContacts() {
        List<Contact> contacts = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Columns are read by position below, so this projection's order must match the getString
        // and getBlob indexes.
        Cursor cursor = db.query(TABLE_CONTACTS, new String[]{KEY_VIDEO_ID, KEY_TITLE, KEY_THUMBNAIL, KEY_IMAGE},
                null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            contacts.add(new Contact(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getBlob(3)));
        }
        cursor.close();
        db.close();
        return contacts;
    }

    public void deleteContactString(String videoId) {
        SQLiteDatabase db = getWritableDatabase();
        // Removes every row with this video id, including duplicates.
        db.delete(TABLE_CONTACTS, KEY_VIDEO_ID + " = ?", new String[]{videoId});
        db.close();
    }
}

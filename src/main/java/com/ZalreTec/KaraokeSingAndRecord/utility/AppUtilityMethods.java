/*
 * Opens a web address in whatever app handles it, and shares an audio file either through the
 * system chooser or aimed straight at one app package. getInstance hands out one lazily created
 * shared instance, and every share intent is built by shareIntent.
 */
package com.ZalreTec.KaraokeSingAndRecord.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

/**
 * Opens web addresses and shares a saved recording.
 */
public class AppUtilityMethods {
    private static AppUtilityMethods instance;

    public static AppUtilityMethods getInstance() {
        if (instance == null) {
            instance = new AppUtilityMethods();
        }
        return instance;
    }

    public void openPrivacyPolicy(Activity activity, String url) {
        // An ActivityNotFoundException from startActivity reaches the caller when no app can view
        // the address.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Lets the user pick the app that gets the file at path.
     */
    public void shareImage(Activity activity, String path, ImageView imageView) {
        activity.startActivity(Intent.createChooser(shareIntent(path), "Share via"));
    }

    public void shareImageOnInstagram(Activity activity, String path, ImageView imageView) {
        shareWith(activity, path, "com.instagram.android");
    }

    public void shareImageOnFacebook(Activity activity, String path, ImageView imageView) {
        shareWith(activity, path, "com.facebook.katana");
    }

    public void shareImageOnWhatsApp(Activity activity, String path, ImageView imageView) {
        shareWith(activity, path, "com.whatsapp");
    }

    private Intent shareIntent(String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Any audio type is declared, and the file is attached as a file Uri built from path.
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        return intent;
    }

    private void shareWith(Activity activity, String path, String packageName) {
        Intent intent = shareIntent(path);
        intent.setPackage(packageName);
        // When the named package is not installed, startActivity throws ActivityNotFoundException
        // and a toast is shown instead.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "The app is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}

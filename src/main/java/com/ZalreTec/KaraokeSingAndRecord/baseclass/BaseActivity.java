package com.ZalreTec.KaraokeSingAndRecord.baseclass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ZalreTec.KaraokeSingAndRecord.ConnectionDetector;
import com.ZalreTec.KaraokeSingAndRecord.SubActivity;

/**
 * Base of the app's screens: opens a fragment in SubActivity and tells whether there is a
 * connection.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Opens SubActivity showing the fragment of that class name, with args as its arguments (null
     * for none).
     */
    public void launchSubActivity(String fragmentClassName, Bundle args) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.putExtra(SubActivity.FRAGMENT, fragmentClassName);
        intent.putExtra(SubActivity.ARGUMENTS, args);
        startActivity(intent);
    }

    public boolean checkInternet() {
        return new ConnectionDetector(this).isConnectingToInternet();
    }
}

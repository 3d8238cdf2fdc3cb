package com.ZalreTec.KaraokeSingAndRecord;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ZalreTec.KaraokeSingAndRecord.baseclass.BaseActivity;

/**
 * Shows the fragment named by launchSubActivity, with its arguments, under an action bar.
 */
public class SubActivity extends BaseActivity {
    public static final String FRAGMENT = "fragment";
    public static final String ARGUMENTS = "arguments";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_activity);
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(FRAGMENT),
                    getIntent().getBundleExtra(ARGUMENTS));
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }
}

/*
 * Shows a splash layout for a fixed delay while an interstitial ad loads, then moves on to
 * StartActivity. A Handler posts a Runnable that starts StartActivity, finishes the splash and
 * shows the interstitial only if it finished loading in time.
 */
package com.ZalreTec.KaraokeSingAndRecord;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ZalreTec.KaraokeSingAndRecord.baseclass.BaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashScreen extends BaseActivity {
    /**
     * Delay in milliseconds: 3000 ms is three seconds.
     */
    private final int SPLASH_DISPLAY_LENGTH = 3000;
    InterstitialAd interstitial;
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.splash_screen);

        interstitial = new InterstitialAd(this);

        String interstitial_unit = getResources().getString(R.string.interstitial);

        interstitial.setAdUnitId(interstitial_unit);

        AdRequest adRequed = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequed);

        // The Handler is created on the main thread, so the Runnable also runs on the main thread.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                /* Create an Intent that will start the Menu-Activity. */
                Intent mainIntent = new Intent(SplashScreen.this,StartActivity.class);
                SplashScreen.this.startActivity(mainIntent);
                // Finishing removes the splash from the back stack, so Back from StartActivity
                // does not return here.
                SplashScreen.this.finish();
                // If the ad has not loaded within the three seconds, it is skipped.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
        }, SPLASH_DISPLAY_LENGTH);
    }
}

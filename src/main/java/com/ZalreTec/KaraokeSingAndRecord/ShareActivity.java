/*
 * Shows where a saved recording image was written and lets the user share it, while running banner
 * and interstitial ads. onCreate reads the "path" and "pos" extras, loads the preview from the
 * "url" entry of MainActivity.contactList at that position, and starts both ad loads. A single
 * ButterKnife click handler passes the stored path to the matching AppUtilityMethods share method.
 * The generic, Instagram and WhatsApp shares then show the interstitial if it has loaded, while
 * Facebook sharing does not.
 */
package com.ZalreTec.KaraokeSingAndRecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalreTec.KaraokeSingAndRecord.baseclass.BaseActivity;
import com.ZalreTec.KaraokeSingAndRecord.utility.AppUtilityMethods;
import com.ZalreTec.KaraokeSingAndRecord.utility.ImageUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ShareActivity extends BaseActivity {
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.adView)
    AdView adView;
    /**
     * File path from the "path" extra; it is null when the extra is missing, and then every share
     * branch skips its share call.
     */
    private String url;
    InterstitialAd interstitial;
    private AppUtilityMethods appUtilityMethods;
    Intent intent;
    /**
     * Index into MainActivity.contactList for the preview image; it falls back to 0 when no "pos"
     * extra is supplied.
     */
    int position;
    @BindView(R.id.pathtext)
    TextView pathtext;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its custom fonts to every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_activity);
        // Must run after setContentView, because ButterKnife looks the bound views up in the
        // inflated layout.
        ButterKnife.bind(this);
        intent = getIntent();
        url = intent.getStringExtra("path");

        position = intent.getIntExtra("pos", 0);

        appUtilityMethods = AppUtilityMethods.getInstance();

        // The placeholder shows until the download finishes; fit() defers loading until the view
        // is measured, and centerCrop() fills it without distortion.
        Picasso.with(this)
                .load(MainActivity.contactList.get(position).get("url"))
                .noFade()
                .placeholder(R.mipmap.download)
                .fit()
                .centerCrop()
                .into(imageView);

        // String concatenation turns a missing path into the text "Saved at : null".
        pathtext.setText("Saved at : " + url);

        // Each creation of this activity has its own ad, which goes with the activity.
        interstitial = new InterstitialAd(this);

        String interstitial_unit = getResources().getString(R.string.interstitial);

        interstitial.setAdUnitId(interstitial_unit);

        // The interstitial loads asynchronously, so the click handler checks isLoaded() before
        // each show.
        AdRequest adRequed = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequed);


        //AdMob
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
                .build();

        adView.loadAd(adRequest);

        // Visibility is decided once, from the connection state at creation; checkAddView changes
        // it later from a caller-supplied flag.
        showAdView();

    }
    /**
     * Uses BaseActivity.checkInternet(); GONE, unlike INVISIBLE, also frees the banner's layout
     * space.
     */
    public void showAdView() {
        if (checkInternet()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }


    }
    /**
     * Same toggle as showAdView, but the caller decides whether the banner should be visible.
     */
    public void checkAddView(boolean check){
        if(check){

            adView.setVisibility(View.VISIBLE);
        }else{

            adView.setVisibility(View.GONE);
        }
    }


    /**
     * ButterKnife routes clicks on all six ids here, and the switch picks the action by view id.
     */
    @OnClick({R.id.share, R.id.shareInsta, R.id.shareFacebook, R.id.sharewhatsapp,R.id.home,R.id.back})
    protected void onClick( View view) {
        switch (view.getId()) {

            case R.id.share:
                if (url != null) {
                    appUtilityMethods.shareImage(ShareActivity.this,url,null);

                }
                // The share is started first and the ad shown afterwards; if loading has not
                // finished, no ad appears for this click.
                if (interstitial.isLoaded()) {
                    interstitial.show();

                }
                break;


            case R.id.shareInsta:

                if (url != null) {
                    appUtilityMethods.shareImageOnInstagram(ShareActivity.this, url, imageView);

                }
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
                break;


            // Unlike the other share buttons, this one never shows the interstitial.
            case R.id.shareFacebook:
                if (url != null) {

                    appUtilityMethods.shareImageOnFacebook(ShareActivity.this, url, imageView);
                }
                break;

            case R.id.sharewhatsapp:
                if (url != null) {
                    appUtilityMethods.shareImageOnWhatsApp(ShareActivity.this, url, imageView);
                }
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
                break;

            case R.id.home:
                Intent intent = new Intent(this, StartActivity.class);
                // With CLEAR_TOP, if StartActivity is already in the task, the activities above
                // it, this one included, are finished so it comes to the front.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case R.id.back:
                // Closes only this screen, returning to whatever launched it.
                finish();
                break;


        }

    }
    /**
     * Deletes the file at the stored path through the ImageUtility singleton and leaves the text
     * and preview as they are.
     */
    public void delete(){
        ImageUtility imageUtility=ImageUtility.getInstance();
        imageUtility.deleteFile(url);
    }
}

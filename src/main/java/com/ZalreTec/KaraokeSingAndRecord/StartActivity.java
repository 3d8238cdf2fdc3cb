/*
 * Serves as the home menu: it loads a banner ad, animates a logo image and routes taps to the
 * app's other screens or to external pages. onCreate binds views and loads the banner, whose
 * visibility follows checkInternet() at creation time. It then loops the image's frame animation
 * and runs a fade-in, whose listener starts a fade-out when it ends. The click handler opens
 * MainActivity, two store pages, MyVoice through launchSubActivity, or the privacy policy through
 * AppUtilityMethods. ShareActivity's home button returns here with CLEAR_TOP.
 */
package com.ZalreTec.KaraokeSingAndRecord;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalreTec.KaraokeSingAndRecord.baseclass.BaseActivity;
import com.ZalreTec.KaraokeSingAndRecord.utility.AppUtilityMethods;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class StartActivity extends BaseActivity {

    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.startkaroke)
    LinearLayout start;
    @BindView(R.id.myvoice)
    LinearLayout myvoice;
    @BindView(R.id.privacy)
    LinearLayout privacy;
    @BindView(R.id.more)
    LinearLayout more;
    @BindView(R.id.adView)
    AdView adView;
    /**
     * Store page addresses: the g1 click opens giant and the s1 click opens selfie, both as
     * ACTION_VIEW intents.
     */
    String giant = "https://play.google.com/store/apps/details?id=com.example.firstapp";
    String selfie = "https://play.google.com/store/apps/details?id=com.example.secondapp";
    /**
     * Passed to AppUtilityMethods.openPrivacyPolicy when the privacy item is tapped.
     */
    String privacypolicy = "https://privacy-policy.example/";
    AppUtilityMethods appUtilityMethods;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);
        // Must follow setContentView so the bound views exist in the inflated layout.
        ButterKnife.bind(this);

        //AdMob
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
                .build();

        adView.loadAd(adRequest);
        // Runs once at creation; checkAddView can change visibility later from a caller-supplied
        // flag.
        showAdView();

        appUtilityMethods = AppUtilityMethods.getInstance();

        // Assumes the image's drawable is an AnimationDrawable, otherwise the cast throws
        // ClassCastException. setOneShot(false) makes the frames loop.
        AnimationDrawable animation = (AnimationDrawable) image.getDrawable();
        animation.setOneShot(false);
        animation.start();
        Animation animationFad = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        image.setAnimation(animationFad);
        animationFad.start();
        // The fade-out started by this listener has no listener of its own, so the fade sequence
        // runs once per creation while the frame animation keeps looping.
        animationFad.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation fadeout = AnimationUtils.loadAnimation(StartActivity.this, android.R.anim.fade_out);
                image.startAnimation(fadeout);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }
    /**
     * Uses BaseActivity.checkInternet(); GONE also frees the banner's layout space.
     */
    public void showAdView() {
        if (checkInternet()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }


    }
    /**
     * Same toggle as showAdView, driven by the caller's flag.
     */
    public void checkAddView(boolean check){
        if(check){

            adView.setVisibility(View.VISIBLE);
        }else{

            adView.setVisibility(View.GONE);
        }
    }


    /**
     * ButterKnife sends clicks on all listed ids here, and the switch picks the action by view id.
     */
    @OnClick({R.id.s1,R.id.startkaroke,R.id.g1,R.id.myvoice,R.id.privacy,R.id.more})
    public void onClick(View v)
    {
        Intent viewIntent;
        switch (v.getId()){
            case R.id.startkaroke:
                // MainActivity opens on top, and this activity stays in the back stack beneath it.
                startActivity(new Intent(StartActivity.this, MainActivity.class));
                break;
            case R.id.s1:
                // ACTION_VIEW on an https URI lets the system pick a browser or store app. If
                // nothing can handle it, startActivity throws ActivityNotFoundException.
                viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(selfie));
                startActivity(viewIntent);
                break;
            case R.id.g1:
                viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(giant));
                startActivity(viewIntent);
                break;
            case R.id.myvoice:
                // MyVoice opens by class name through BaseActivity.launchSubActivity, with no
                // extra arguments.
                launchSubActivity(MyVoice.class.getName(),null);
                break;
            case R.id.privacy:
                appUtilityMethods.openPrivacyPolicy(this,privacypolicy);
                break;

        }




    }
}

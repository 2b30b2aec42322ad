/*
 * Shows a full-screen splash screen, then opens MainActivity by one of two paths. When a network
 * is up, it starts a spinner, schedules a SkipRunnable for five seconds later and loads an
 * interstitial ad. If the ad loads first it is shown, and closing it opens the main screen;
 * otherwise the timer does. With no network, the spinner is hidden and the timer moves on after
 * two seconds. The adLoaded flag is how the timer tells which path has already won.
 */
package com.melrovex.mini;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.victor.loading.rotate.RotateLoading;

import java.lang.ref.WeakReference;

public class SplashActivity extends AppCompatActivity {
    private RotateLoading loadingView;
    private TextView loadingText;

    private InterstitialAd interstitialAd;
    private static final String FB_AD_PLACEMENT_ID = "YOUR_PLACEMENT_ID";
    private Handler handler;
    private SkipRunnable skipTask;
    /**
     * Set only in onAdLoaded; once true, SkipRunnable does nothing and moving on is left to the
     * ad's dismissal.
     */
    private boolean adLoaded = false;

    /**
     * True only when there is an active network that reports both isConnected and the CONNECTED
     * state; a null ConnectivityManager or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, FB_AD_PLACEMENT_ID);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Finishing the splash first means pressing Back in MainActivity does not return
                // here.
                finish();
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            }

            // Failure is not handled here, so the pending SkipRunnable is what leaves the splash
            // when the ad cannot load.
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // If the timer has already fired and finished the activity, a late ad is dropped
                // instead of shown over the main screen.
                if (isFinishing()) return;
                adLoaded = true;
                loadingView.stop();
                loadingView.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        loadingText = findViewById(R.id.loadingTxt);
        loadingView = findViewById(R.id.rotateloading);

        if (isNetworkAvailable(this)) {
            loadingView.start();
            handler = new Handler();
            skipTask = new SkipRunnable(this);
            // 5 * 1000 = 5000 ms, so an ad has five seconds to load before the splash moves on
            // without it.
            handler.postDelayed(skipTask, 5 * 1000);
            loadInterstitialAd();
        } else {
            loadingView.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);

            handler = new Handler();
            skipTask = new SkipRunnable(this);
            handler.postDelayed(skipTask, 2 * 1000);

        }
    }

    // Opens the main screen if no ad has loaded by the time this runs.
    static class SkipRunnable implements Runnable {
        /**
         * Held weakly so a pending runnable does not keep a destroyed activity in memory.
         */
        WeakReference<SplashActivity> activityRef;

        SkipRunnable(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            SplashActivity activity = activityRef.get();

            if (activity == null) return;
            if (activity.isFinishing()) return;
            if (!activity.adLoaded) {
                if (activity.loadingView.getVisibility() == View.VISIBLE) {
                    activity.loadingView.stop();
                    activity.loadingView.setVisibility(View.GONE);
                }
                activity.finish();
                activity.startActivity(new Intent(activity, MainActivity.class));
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending timer from firing after destruction; both branches of onCreate set
        // handler, so it is not null here.
        handler.removeCallbacks(skipTask);
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

}

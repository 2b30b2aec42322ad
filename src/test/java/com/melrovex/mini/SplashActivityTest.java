/*
 * Drives SplashActivity under Robolectric from the manifest's launcher intent and checks when it
 * hands off to MainActivity. launch() records the activity and the launch uptime, and runUntil()
 * counts from that uptime, so each test must call launch() before runUntil(). Network state is set
 * on the shadow ConnectivityManager before launch. Ad fill comes from the stub's static
 * filledForTests flag, which is reset in a finally block so it cannot carry into other tests.
 */
package com.melrovex.mini;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.facebook.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SplashActivity splash;
    private long launchedAt;

    // Launches the manifest's launcher activity, as the home screen would.
    private ActivityController<SplashActivity> launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the manifest's launcher activity is not SplashActivity, so the tests start from
        // the real entry point.
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        launchedAt = SystemClock.uptimeMillis();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        splash = controller.get();
        return controller;
    }

    private void assertLoadingVisibility(int visibility) {
        assertEquals(visibility, splash.findViewById(R.id.rotateloading).getVisibility());
        assertEquals(visibility, splash.findViewById(R.id.loadingTxt).getVisibility());
    }

    private void setActiveNetwork(NetworkInfo info) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    private void assertMainStarted(boolean started) {
        Intent next = shadowOf(app).getNextStartedActivity();
        // filterEquals compares action, data, type, component and categories but not extras, so
        // any start of MainActivity matches. getNextStartedActivity also removes the intent it
        // returns, so each start is seen only once.
        assertEquals(started, next != null && next.filterEquals(new Intent(app, MainActivity.class)));
    }

    // Setup runs a few frames, so times count from the launch.
    private void runUntil(long millisAfterLaunch) {
        // Example: if launch happened at uptime 100 and setup left the clock at 116,
        // runUntil(4999) idles 4983 ms and reaches 5099.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(launchedAt + millisAfterLaunch - SystemClock.uptimeMillis()));
    }

    @Test
    public void onlineWithoutAdOpensMainScreenAfterFiveSeconds() {
        launch();
        assertLoadingVisibility(View.VISIBLE);
        runUntil(4999);
        assertMainStarted(false);
        runUntil(5000);
        assertEquals(View.GONE, splash.findViewById(R.id.rotateloading).getVisibility());
        assertTrue(splash.isFinishing());
        assertMainStarted(true);
    }

    @Test
    public void offlineHidesLoadingAndOpensMainScreenAfterTwoSeconds() {
        setActiveNetwork(null);
        launch();
        assertLoadingVisibility(View.GONE);
        runUntil(1999);
        assertMainStarted(false);
        runUntil(2000);
        assertMainStarted(true);
    }

    @Test
    public void disconnectedNetworkCountsAsOffline() {
        // The network is available but not connected, so availability alone must not count as
        // online.
        setActiveNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, false));
        assertFalse(SplashActivity.isNetworkAvailable(app));
    }

    @Test
    public void filledAdOpensMainScreenOnceWhenDismissed() {
        InterstitialAd.filledForTests = true;
        try {
            launch();
            assertLoadingVisibility(View.GONE);
            // The stub posts its fill result to the main looper and dismisses as soon as it is
            // shown, so the hand-off has already happened by the time launch() returns.
            assertTrue(splash.isFinishing());
            assertMainStarted(true);
            // The start above was already consumed, so nothing more may start when the five-second
            // skip would have fired.
            runUntil(5000);
            assertMainStarted(false);
        } finally {
            InterstitialAd.filledForTests = false;
        }
    }

    @Test
    public void leavingSplashCancelsPendingSkip() {
        // Destroying the activity right after setup must keep the five-second skip from starting
        // MainActivity.
        launch().destroy();
        runUntil(5000);
        assertMainStarted(false);
    }
}

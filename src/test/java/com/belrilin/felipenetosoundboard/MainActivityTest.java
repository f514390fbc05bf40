/*
 * Robolectric tests for MainActivity that launch it through the manifest's launcher intent and
 * then drive its buttons, its ad timing and its toolbar menu. The @Before method registers every
 * raw sound with ShadowMediaPlayer and runs onCreate. It then lets the stub interstitial's load
 * finish on the main looper, records that moment in loadedAt and completes the lifecycle up to
 * visible. Ad timing is checked against the main looper's clock, advanced with idleFor by exact
 * milliseconds, so each test depends on the order of its clicks and idles.
 */
package com.belrilin.felipenetosoundboard;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Expected target of both the share text and the rate item.
     */
    private static final String STORE_PAGE =
            "https://play.google.com/store/apps/details?id=com.belrilin.felipenetosoundboard";

    private MainActivity activity;
    /**
     * Uptime right after the launch ad's load ran; idleUntil counts from it.
     */
    private long loadedAt;

    @Before
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The device's decoder: every raw sound is known to the shadow player.
        for (int i = 1; i <= 34; i++) {
            // Indices 1 to 34 match the 34 buttons; each soundN id is looked up by name, and
            // MediaInfo(500, 0) gives a 500 ms sound that prepares with no delay.
            int id = app.getResources().getIdentifier("sound" + i, "raw", app.getPackageName());
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        // Started as Android starts it: the manifest's launcher intent.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the launcher activity in the manifest changes, instead of silently testing an
        // activity Android would not start.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).create();
        activity = controller.get();
        // The launch ad was requested in onCreate; its load completes on the main looper.
        shadowOf(getMainLooper()).idle();
        // Taken after idle() so offsets such as 1200 count from the completed load, not from the
        // start of onCreate.
        loadedAt = SystemClock.uptimeMillis();
        controller.start().postCreate(null).resume().visible();
    }

    /** Runs the main looper until the given time after the launch ad loaded. */
    private void idleUntil(long sinceLoad) {
        // Idles only the gap still left, so callers must pass growing times: with the clock at
        // loadedAt, idleUntil(1199) idles 1199 ms and a following idleUntil(1200) idles 1 ms.
        shadowOf(getMainLooper()).idleFor(loadedAt + sinceLoad - SystemClock.uptimeMillis(), MILLISECONDS);
    }

    private Button button(int number) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Relies on the layout order: the toolbar's parent holds a scroll view at index 1, whose
        // first child lists the buttons, so button n is child n - 1.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) toolbar.getParent()).getChildAt(1);
        return (Button) ((ViewGroup) scroll.getChildAt(0)).getChildAt(number - 1);
    }

    @Test
    public void launchInstallsToolbarAndShowsLaunchAdWhichDiscardsEarlierPresses() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.item1));
        // Zero means the DISPLAY_SHOW_TITLE bit is cleared, i.e. the title is hidden.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        assertEquals(R.raw.sound1, shadowOf(activity.mp).getSourceResId());

        button(2).performClick();
        assertEquals(1, activity.buttonCount);
        assertTrue(activity.thresholdDrawn);

        // The launch ad is still loaded at 1199 ms; at 1200 ms it is shown (the stub's show clears
        // isLoaded), and the press made before then is discarded by resetting the count and the
        // drawn flag.
        idleUntil(1199);
        assertTrue(activity.interstitialAd.isLoaded());
        idleUntil(1200);
        assertFalse(activity.interstitialAd.isLoaded());
        assertEquals(0, activity.buttonCount);
        assertFalse(activity.thresholdDrawn);
    }

    @Test
    public void eachButtonReleasesThePlayingSoundAndPlaysItsOwn() {
        MediaPlayer launchPlayer = activity.mp;
        button(1).performClick();
        MediaPlayer first = activity.mp;
        // Pressing a button releases the player created at launch, leaving it in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(launchPlayer).getState());
        assertEquals(R.raw.sound1, shadowOf(first).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());

        // The last button, so both ends of the 1 to 34 range are covered.
        button(34).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(R.raw.sound34, shadowOf(activity.mp).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mp).getState());
    }

    @Test
    public void interstitialIsShownOnThePressThatReachesTheThresholdAndStartsANewCycle() {
        // Lets the launch ad show first, so the cycle below starts from a count of zero.
        idleUntil(1200);
        InterstitialAd launchAd = activity.interstitialAd;
        button(1).performClick();
        // The first press of a cycle draws the threshold, asserted to lie in 6 to 11.
        int threshold = activity.randomNum;
        assertTrue(threshold >= 6 && threshold <= 11);
        for (int press = 2; press < threshold; press++) {
            button(press).performClick();
        }
        // Presses below the threshold never replace the ad, even after 200 ms.
        shadowOf(getMainLooper()).idleFor(200, MILLISECONDS);
        assertSame(launchAd, activity.interstitialAd);
        assertEquals(threshold, activity.randomNum);

        button(threshold).performClick();
        // The new InterstitialAd appears exactly 100 ms after the threshold press; e.g. threshold
        // 8 means presses 1 to 7 change nothing and press 8 swaps the ad at +100 ms, already
        // loaded.
        shadowOf(getMainLooper()).idleFor(99, MILLISECONDS);
        assertSame(launchAd, activity.interstitialAd);
        shadowOf(getMainLooper()).idleFor(1, MILLISECONDS);
        assertNotSame(launchAd, activity.interstitialAd);
        assertTrue(activity.interstitialAd.isLoaded());

        // Button 12 is above any possible threshold, so it is a fresh press.
        button(12).performClick();
        shadowOf(getMainLooper()).idleFor(1199, MILLISECONDS);
        // The threshold press did not reset the count; only showing the new ad 1200 ms later does.
        assertEquals(threshold + 1, activity.buttonCount);
        assertTrue(activity.interstitialAd.isLoaded());
        shadowOf(getMainLooper()).idleFor(1, MILLISECONDS);
        assertFalse(activity.interstitialAd.isLoaded());
        assertEquals(0, activity.buttonCount);
        assertFalse(activity.thresholdDrawn);

        // The next press starts a new cycle with a count of 1 and a freshly drawn threshold.
        button(13).performClick();
        assertEquals(1, activity.buttonCount);
        assertTrue(activity.thresholdDrawn);
    }

    @Test
    public void menuSharesRatesAndShowsMoreAppsAndReportsEveryItemHandled() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(3, toolbar.getMenu().size());
        ShadowActivity shadow = shadowOf(activity);

        assertTrue(shadow.clickMenuItem(R.id.item1));
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser title must match this text exactly.
        assertEquals("Envoyer avec", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertNotNull(send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text must end with the store page.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_PAGE));

        assertTrue(shadow.clickMenuItem(R.id.item2));
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE_PAGE, rate.getDataString());

        assertTrue(shadow.clickMenuItem(R.id.item3));
        Intent more = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // The third item opens the publisher's app search on the store.
        assertEquals("https://play.google.com/store/search?q=pub%3ABelriLin&c=apps", more.getDataString());

        // An unknown item id is still reported handled but starts nothing.
        assertTrue(shadow.clickMenuItem(12345));
        assertNull(shadow.getNextStartedActivity());
    }
}

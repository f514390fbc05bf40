package com.belrilin.felipenetosoundboard;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private long loadedAt;

    @Before
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The device's decoder: every raw sound is known to the shadow player.
        for (int i = 1; i <= 34; i++) {
            int id = app.getResources().getIdentifier("sound" + i, "raw", app.getPackageName());
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        // Started as Android starts it: the manifest's launcher intent.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).create();
        activity = controller.get();
        // The launch ad was requested in onCreate; its load completes on the main looper.
        shadowOf(getMainLooper()).idle();
        loadedAt = SystemClock.uptimeMillis();
        controller.start().postCreate(null).resume().visible();
    }

    /** Runs the main looper until the given time after the launch ad loaded. */
    private void idleUntil(long sinceLoad) {
        shadowOf(getMainLooper()).idleFor(loadedAt + sinceLoad - SystemClock.uptimeMillis(), MILLISECONDS);
    }

    private Button button(int number) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ViewGroup scroll = (ViewGroup) ((ViewGroup) toolbar.getParent()).getChildAt(1);
        return (Button) ((ViewGroup) scroll.getChildAt(0)).getChildAt(number - 1);
    }

    @Test
    public void launchInstallsToolbarAndShowsLaunchAdWhichDiscardsEarlierPresses() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.item1));
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        assertEquals(R.raw.sound1, shadowOf(activity.mp).getSourceResId());

        button(2).performClick();
        assertEquals(1, activity.buttonCount);
        assertTrue(activity.changeIt);

        idleUntil(1199);
        assertTrue(activity.interstitialAd.isLoaded());
        idleUntil(1200);
        assertFalse(activity.interstitialAd.isLoaded());
        assertEquals(0, activity.buttonCount);
        assertFalse(activity.changeIt);
    }
}

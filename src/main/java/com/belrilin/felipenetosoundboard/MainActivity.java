/*
 * A soundboard screen that plays one bundled sound per button and shows an interstitial ad after a
 * random number of presses. Every btnN handler swaps the single shared MediaPlayer for a new one
 * on its own raw sound, starts it, then calls ButtonCountShowInterstitial. The counting fields
 * buttonCount, randomNum and thresholdDrawn are shared between that method and the AdListener
 * callbacks set up in ShowInterstitial, and only those callbacks reset them. The options menu
 * either shares a text message or opens store pages in another app.
 */
package com.belrilin.felipenetosoundboard;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class MainActivity extends AppCompatActivity {

    /**
     * The only player in use; each button handler releases it before replacing it, so it must
     * already exist when the first button is pressed, which is why onCreate creates it.
     */
    MediaPlayer mp;
    /**
     * Replaced with a new object on every ShowInterstitial call; the listener callbacks read this
     * field when they run, not a copy taken at request time.
     */
    InterstitialAd interstitialAd;

    /**
     * Presses counted since the last ad was shown or failed to load; it keeps rising past
     * randomNum while an ad is loading, for example presses 9 and 10 when the threshold was 8.
     */
    int buttonCount = 0;
    /**
     * The press count that triggers an ad request, drawn in the range 6 to 11; it is only
     * meaningful while thresholdDrawn is true.
     */
    int randomNum = 0;
    /**
     * True while a threshold is in force for the current cycle; cleared together with buttonCount
     * by the ad callbacks.
     */
    boolean thresholdDrawn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Hides the title on the toolbar that the line above installed as the action bar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // This first player is only ever released by the first button press or by onDestroy;
        // nothing plays it until a button replaces it.
        mp = MediaPlayer.create(this, R.raw.sound1);

        // The launch ad also runs the show callback, so any presses made before it appears are
        // discarded when it clears buttonCount and thresholdDrawn.
        ShowInterstitial();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whichever player the most recent button press left in mp.
        mp.release();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu display.
        return true;
    }

    /**
     * Overrides the framework callback by signature alone, with no annotation; it returns true for
     * every item, including ids it does not handle.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.item1) {
            // Plain-text share whose body ends with the app's store link; the chooser lets the
            // user pick the receiving app.
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "A aplicação : Felipe Neto Soundboard é actualmente disponível no Play Store !");
            i.putExtra(Intent.EXTRA_TEXT, "Olá, A aplicação : Felipe Neto Soundboard é actualmente disponível no Play Store ! Todos os melhores sons e réplicas de Felipe Neto aqui !" + " " + "Hiperligação da aplicação : "+ "https://play.google.com/store/apps/details?id=com.belrilin.felipenetosoundboard");
            startActivity(Intent.createChooser(i,"Envoyer avec"));
        }

        if (id == R.id.item2) {
            // Opens the app's own store listing in whatever app handles the web link.
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.belrilin.felipenetosoundboard");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        if (id == R.id.item3) {
            // Opens a store search that lists the publisher's apps.
            Uri uri = Uri.parse("https://play.google.com/store/search?q=pub%3ABelriLin&c=apps");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }

        return true;
    }

    // Shows an interstitial after a random number (6 to 11) of button presses
    void ButtonCountShowInterstitial() {
        // The threshold is drawn once per cycle and kept until an ad is shown or fails to load,
        // because only the ad's callbacks clear thresholdDrawn.
        if (! thresholdDrawn) {
            Random rand = new Random();
            // nextInt(6) returns 0 to 5, and adding 6 gives 6 to 11; for example, a draw of 2 sets
            // the threshold to 8, so the eighth press requests an ad.
            randomNum = rand.nextInt((11 - 6) + 1) + 6;
            thresholdDrawn = true;
        }

        // Counted after any new draw, so the first press of a cycle counts as 1, not 0.
        buttonCount++;

        // The load is requested only on the press where the count equals the threshold exactly; if
        // that ad fails to load, its listener starts a new cycle.
        if (buttonCount == randomNum && thresholdDrawn) {
            // The request is posted on the current thread's looper 100 ms later instead of being
            // made inside the click, so the sound has already started before the ad request
            // begins.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ShowInterstitial();
                }
            }, 100);
        }
    }

    /**
     * Each call builds a fresh ad object and starts a new load; any ad loaded earlier is no longer
     * reachable through the field.
     */
    void ShowInterstitial() {
        final AdRequest adRequest = new AdRequest.Builder().build();

        // Created with the activity as its context, so it is tied to this screen.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Guards the delayed show so that show is only scheduled when the ad reports it is
                // ready.
                if (interstitialAd.isLoaded()) {
                    // The ad is shown 1.2 s after loading. Counters reset here, so the next
                    // cycle starts from when the ad appears, not from when it was requested.
                    new Handler().postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            interstitialAd.show();
                            buttonCount = 0;
                            thresholdDrawn = false;
                        }
                    }, 1200);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load starts a new cycle: the next press draws a fresh threshold from 6
                // to 11 and counts from 1.
                buttonCount = 0;
                thresholdDrawn = false;
            }
        });
    }

    /**
     * Every btnN handler follows these same steps with its own soundN resource; order matters
     * because the old player is released before mp is replaced, and the ad count runs only after
     * the new sound has started.
     */
    public void btn1(View v)
    {
        // The old player is reset and released before a new one is made, which stops any sound still
        // playing so that sounds never overlap.
        mp.reset();
        mp.release();
        // A fresh player is created for each press instead of reusing the released one, which can
        // no longer be used.
        mp = MediaPlayer.create(this, R.raw.sound1);
        mp.start();
        // Each press, on any button, adds to the same shared count.
        ButtonCountShowInterstitial();
    }
    /**
     * Same sequence as btn1, using sound2.
     */
    public void btn2(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound2);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn3(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound3);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn4(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound4);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn5(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound5);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn6(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound6);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn7(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound7);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn8(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound8);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn9(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound9);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn10(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound10);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn11(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound11);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn12(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound12);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn13(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound13);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn14(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound14);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn15(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound15);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn16(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound16);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn17(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound17);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn18(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound18);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn19(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound19);
        mp.start();
        ButtonCountShowInterstitial();
    } public void btn20(View v)
    {
        // Same stop, recreate and start sequence, with sound20.
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound20);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn21(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound21);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn22(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound22);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn23(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound23);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn24(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound24);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn25(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound25);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn26(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound26);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn27(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound27);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn28(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound28);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn29(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound29);
        mp.start();
        ButtonCountShowInterstitial();
    } public void btn30(View v)
    {
        // Plays sound30 after stopping the previous sound, then counts toward the ad.
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound30);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn31(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound31);
        mp.start();
        ButtonCountShowInterstitial();
    }

    public void btn32(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound32);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn33(View v)
    {
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound33);
        mp.start();
        ButtonCountShowInterstitial();
    }
    public void btn34(View v)
    {
        // The last handler follows the same pattern with sound34; a new button needs its own
        // method with this sequence and a matching raw resource.
        mp.reset();
        mp.release();
        mp = MediaPlayer.create(this, R.raw.sound34);
        mp.start();
        ButtonCountShowInterstitial();
    }
}

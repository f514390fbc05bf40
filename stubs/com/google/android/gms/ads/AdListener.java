// Stand-in for Google's Mobile Ads SDK (an ad service, not fetched and not rebuilt here): only the
// members MainActivity calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}

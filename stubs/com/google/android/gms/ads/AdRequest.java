// Stand-in for Google's Mobile Ads SDK (an ad service, not fetched and not rebuilt here): only the
// members MainActivity calls. A request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

/* Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served on this host.
 * Written from the app's calls only: it answers as an ad network with nothing to give. */
package com.google.android.gms.ads;

/** Banner and native-loader events; every method does nothing unless overridden. */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}

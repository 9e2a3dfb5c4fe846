/* Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served on this host.
 * Written from the app's calls only: it answers as an ad network with nothing to give. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}

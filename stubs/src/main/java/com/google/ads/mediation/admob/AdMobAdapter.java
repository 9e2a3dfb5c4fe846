/* Stand-in for the AdMob mediation adapters and the Mintegral SDK, which are not served on this host.
 * Written from the app's calls only. */
package com.google.ads.mediation.admob;

/** Only its class name is used: the key of the AdMob network extras in an ad request. */
public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}

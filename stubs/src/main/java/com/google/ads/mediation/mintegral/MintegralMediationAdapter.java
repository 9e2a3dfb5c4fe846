/* Stand-in for the AdMob mediation adapters and the Mintegral SDK, which are not served on this host.
 * Written from the app's calls only. */
package com.google.ads.mediation.mintegral;

public final class MintegralMediationAdapter {
    /** The log tag of the Mintegral adapter. */
    public static final String TAG = "MintegralMediationAdapter";

    private MintegralMediationAdapter() {
    }
}

/* Stand-in for the AdMob mediation adapters and the Mintegral SDK, which are not served on this host.
 * Written from the app's calls only. */
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String message);
}

/* Stand-in for the Google User Messaging Platform SDK (UMP), which is not served on this host.
 * Written from the app's calls only: consent is not required here and no form is ever available. */
package com.google.android.ump;

import android.app.Activity;

/** Consent status values: 0 unknown, 1 not required, 2 required, 3 obtained. */
public interface ConsentInformation {
    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure);

    int getConsentStatus();

    boolean isConsentFormAvailable();

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}

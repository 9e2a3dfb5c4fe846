/* Stand-in for the Google User Messaging Platform SDK (UMP), which is not served on this host.
 * Written from the app's calls only: consent is not required here and no form is ever available. */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}

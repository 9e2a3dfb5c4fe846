/*
 * Runs when the User Messaging Platform consent form is dismissed. It calls the owning
 * ConsentManager's callback, then asks the platform to load a consent form again, with two new
 * ConsentCallbacks bound to the same manager as the success and failure listeners.
 */
package app.blur;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import kotlin.jvm.internal.Intrinsics;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final ConsentManager consentManager;

    public ConsentDismissListener(ConsentManager consentManager) {
        this.consentManager = consentManager;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        ConsentManager consentManager = this.consentManager;
        // The manager's consentInformation must be set before a dismissal arrives; if it is null,
        // the listener throws an uninitialized-property exception.
        ConsentInformation consentInformation = consentManager.consentInformation;
        if (consentInformation == null) {
            Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
            throw null;
        }
        if (consentInformation.getConsentStatus() == 3) {
            consentManager.callback.invoke();
        } else {
            consentManager.callback.invoke();
        }
        ConsentCallbacks consentCallback = new ConsentCallbacks(consentManager);
        ConsentCallbacks consentCallback2 = new ConsentCallbacks(consentManager);
        UserMessagingPlatform.loadConsentForm(consentManager.activity, consentCallback, consentCallback2);
    }
}

/*
 * Serves as every listener in the UMP consent flow for one ConsentManager. After a consent info
 * update succeeds, it loads the form if one is available. When the form loads, it shows it only
 * while consent is still required. Every failure, and every path that does not show a form, calls
 * holder.callback.invoke(), so the caller is always released.
 */
package app.blur;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import kotlin.jvm.internal.Intrinsics;

public final class ConsentCallbacks implements
        ConsentInformation.OnConsentInfoUpdateSuccessListener,
        ConsentInformation.OnConsentInfoUpdateFailureListener,
        UserMessagingPlatform.OnConsentFormLoadSuccessListener,
        UserMessagingPlatform.OnConsentFormLoadFailureListener {

    /**
     * Its consentInformation must be set before any update callback runs, or the checks below
     * throw.
     */
    public final ConsentManager holder;

    public ConsentCallbacks(ConsentManager holder) {
        this.holder = holder;
    }

    @Override
    public void onConsentFormLoadFailure(FormError formError) {
        this.holder.callback.invoke();
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        ConsentManager h = this.holder;
        h.consentForm = consentForm;
        ConsentInformation ci = h.consentInformation;
        if (ci == null) { Intrinsics.throwUninitializedPropertyAccessException("consentInformation"); throw null; }
        // Status 2 is the UMP REQUIRED status. For any other status, the form is not shown and the
        // flow finishes.
        if (ci.getConsentStatus() != 2) {
            this.holder.callback.invoke();
            return;
        }
        ConsentForm cf = this.holder.consentForm;
        if (cf == null) { Intrinsics.throwUninitializedPropertyAccessException("consentForm"); throw null; }
        // ConsentDismissListener handles what happens after the user closes the form.
        ConsentDismissListener listener = new ConsentDismissListener(this.holder);
        cf.show(this.holder.activity, listener);
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        this.holder.callback.invoke();
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        ConsentManager h = this.holder;
        ConsentInformation ci = h.consentInformation;
        if (ci == null) { Intrinsics.throwUninitializedPropertyAccessException("consentInformation"); throw null; }
        // When no form is available, there is nothing to load, so the flow ends here.
        if (!ci.isConsentFormAvailable()) {
            this.holder.callback.invoke();
            return;
        }
        // Each instance implements both load listeners, so one serves for success and one for
        // failure, both bound to the same holder.
        ConsentCallbacks cbs = new ConsentCallbacks(this.holder);
        ConsentCallbacks failureCbs = new ConsentCallbacks(this.holder);
        UserMessagingPlatform.loadConsentForm(this.holder.activity, cbs, failureCbs);
    }
}

/*
 * Starts the User Messaging Platform consent flow as soon as it is built. It makes request
 * parameters marked as not under the age of consent, gets the platform's ConsentInformation for
 * the activity, and requests an info update with ConsentCallbacks bound to this manager as the
 * success and failure listeners. ConsentDismissListener later reads its activity, callback and
 * consentInformation.
 */
package app.blur;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.pellania.calrodor.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ConsentManager {
    public final MainActivity activity;

    public final ActionRunner callback;

    public final ConsentInformation consentInformation;

    public ConsentForm consentForm;

    public ConsentManager(MainActivity mainActivity, ActionRunner actionRunner) {
        Intrinsics.checkNotNullParameter(mainActivity, "activity");
        Intrinsics.checkNotNullParameter(actionRunner, "callback");
        this.activity = mainActivity;
        this.callback = actionRunner;
        ConsentRequestParameters consentRequestParameters = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false)
                .build();
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(mainActivity);
        this.consentInformation = consentInformation;
        if (consentInformation != null) {
            // The update is requested only after activity, callback and consentInformation are
            // assigned, so the listeners, which receive this manager, find them set.
            consentInformation.requestConsentInfoUpdate(mainActivity, consentRequestParameters, new ConsentCallbacks(this), new ConsentCallbacks(this));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
            throw null;
        }
    }
}

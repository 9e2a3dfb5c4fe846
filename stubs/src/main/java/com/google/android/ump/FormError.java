/* Stand-in for the Google User Messaging Platform SDK (UMP), which is not served on this host.
 * Written from the app's calls only: consent is not required here and no form is ever available. */
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}

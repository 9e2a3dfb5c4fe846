/*
 * Holds one shared ApiClientKey built with 2; the profile and email Scope objects created on class
 * load are not kept.
 */
package app.signin;

import com.google.android.gms.common.api.Scope;

import app.keys.ApiClientKey;

public abstract class SignInConstants {

    public static final ApiClientKey defaultScope = new ApiClientKey(2);

    static {
        new Scope("profile");
        new Scope("email");
    }
}

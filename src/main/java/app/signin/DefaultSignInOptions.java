/*
 * Options value with no state: every DefaultSignInOptions equals any other, and all share the hash
 * of a fixed array of falses and nulls. DEFAULT is the shared instance.
 */
package app.signin;

import com.google.android.gms.common.internal.Objects;
import app.options.ApiClientOptions;

import java.util.Arrays;

public final class DefaultSignInOptions implements ApiClientOptions {
    public static final DefaultSignInOptions DEFAULT = new DefaultSignInOptions();

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DefaultSignInOptions)) {
            return false;
        }
        DefaultSignInOptions defaultSignInOptions = (DefaultSignInOptions) o;
        defaultSignInOptions.getClass();
        // Each comparison is null against null, so equality reduces to the type check above.
        return Objects.equal(null, null) && Objects.equal(null, null) &&
                Objects.equal(null, null) && Objects.equal(null, null) &&
                Objects.equal(null, null);
    }

    @Override
    public final int hashCode() {
        Boolean bool = Boolean.FALSE;
        return Arrays.hashCode(new Object[]{bool, bool, null, bool, bool, null, null, null, null});
    }
}

/*
 * Annotation holding a Class, kept at run time so reflection can read it.
 */
package androidx.coordinatorlayout.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DefaultBehavior {
    Class value();
}

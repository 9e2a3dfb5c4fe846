/*
 * Each constructed instance adds itself to a shared static set.
 */
package app.drataren;

import java.util.HashSet;

public final class InstanceRegistry {
    public static final HashSet instances = new HashSet();

    public InstanceRegistry() {
        instances.add(this);
    }
}

/*
 * Supplies a single value on demand, typed only as Object.
 */
package util.handle;

public interface ValueProvider {
    Object provideValue();
    }

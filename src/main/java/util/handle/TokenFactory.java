/*
 * Builds each r2.e_2 from a new O.d_2 of the given size, the value provider and one static shared
 * e_2.
 */
package util.handle;

import W2.e_2;

public abstract class TokenFactory {
    public static final e_2 sharedLock = new e_2(1);

    public static r2.e_2 createToken(int i, ValueProvider valueProvider) {
        O.d_2 storage = new O.d_2(i);
        e_2 lock = sharedLock;
        return new r2.e_2(storage, valueProvider, lock);
    }
}

/*
 * Builds a thread-safe Glide FactoryPool (a Pools.SynchronizedPool of the given size, the value
 * provider and the empty resetter) through FactoryPools.threadSafe.
 */
package util.handle;

import com.bumptech.glide.util.pool.FactoryPools;

public abstract class TokenFactory {
    public static <T extends FactoryPools.Poolable> androidx.core.util.Pools.Pool<T> createToken(int i, FactoryPools.Factory<T> valueProvider) {
        return FactoryPools.threadSafe(i, valueProvider);
    }
}

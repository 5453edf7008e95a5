/*
 * Builds object pools that create an instance on demand when the backing pool is empty, and run a
 * reset step before each instance goes back. Every factory method ends in newPool, which wraps a
 * Pools.Pool, a Factory and a Resetter into a FactoryPool. acquire takes an instance from the
 * backing pool or falls back to the factory. release resets the instance and then hands it to the
 * backing pool. For Poolable instances, acquire clears the ReleaseGuard flag and release sets it,
 * so the guard is marked released while the object is back in the pool.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class PoolFactory {

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createSynchronizedPool(int poolSize,
                                                                            @NonNull final Factory<T> factory) {
        // The synchronized backing pool lets acquire and release be called from several threads;
        // poolSize caps how many released instances it keeps.
        return createPool(new Pools.SynchronizedPool<T>(poolSize), factory);
    }

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createPool(@NonNull Pools.Pool<T> pool,
                                                                @NonNull Factory<T> factory) {
        return newPool(pool, factory, PoolFactory.<T>getNoopResetter());
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> createDefaultListPool() {
        // Uses a capacity of 20 retained lists.
        return createListPool(20);
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> createListPool(int poolSize) {
        return newPool(new Pools.SynchronizedPool<List<T>>(poolSize),
                new Factory<List<T>>() {
                    @SuppressWarnings("rawtypes")
                    @Override
                    @NonNull
                    public List<T> create() {
                        return new ArrayList<T>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(@NonNull List<T> ts) {
                        // Clearing on release means every list handed out by acquire starts empty,
                        // whether newly created or reused.
                        ts.clear();
                    }
                });
    }

    @NonNull
    public static <T> Pools.Pool<T> newPool(@NonNull Pools.Pool<T> pool,
                                            @NonNull Factory<T> factory,
                                            @NonNull Resetter<T> resetter) {
        return new FactoryPool<T>(pool, factory, resetter);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static <T> Resetter<T> getNoopResetter() {
        // The cast works for any T because noopResetter never touches its argument, so one shared
        // instance serves all types.
        return (Resetter<T>) noopResetter;
    }

    public static final Resetter<Object> noopResetter = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object objects) {
        }
    };

    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Factory<T> factory;
        public final Resetter<T> resetter;
        public final Pools.Pool<T> pool;

        public FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T acquire() {
            T result = pool.acquire();
            // A null from the backing pool means it holds no free instance, so the factory
            // supplies a new one.
            if (result == null) {
                result = factory.create();
                // The message is built only when VERBOSE logging is enabled for the FactoryPools
                // tag, so the string concatenation is skipped otherwise.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // Clearing the flag here marks the instance as live again, whether it was reused or
            // just created.
            if (result instanceof Poolable) {
                ((Poolable) result).getGuard().setReleased(false);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getGuard().setReleased(true);
            }
            // The reset runs before the instance is stored. The return value comes from the
            // backing pool; Pools.SynchronizedPool returns false when it is already full, and in
            // that case the instance has still been reset and flagged released.
            resetter.reset(instance);
            return pool.release(instance);
        }
    }

    public interface Resetter<T> {
        void reset(@NonNull T target);
    }

    public interface Factory<T> {
        T create();
    }

    public interface Poolable {
        @NonNull
        ReleaseGuard getGuard();
    }

}

/*
 * Lazily builds one shared TaskPool over the request queue, using double-checked locking. Until
 * RequestQueueHolder has a queue, it returns null and tries again on the next call.
 */
package com.milavex.sdk;

public class SharedStoreProvider {
    private static TaskPool localStore;

    public static TaskPool getLocalStore() {
        if (localStore == null) {
            synchronized (SharedStoreProvider.class) {
                if (localStore == null && RequestQueueHolder.getQueue() != null) {
                    localStore = new TaskPool(RequestQueueHolder.getQueue(), 3);
                }
            }
        }
        return localStore;
    }
}

package com.milavex.sdk;

/**
 * Result of a database task run by {@link DbExecutor2}.
 */
public interface DbCallback {
    void onSuccess(Object result);

    void onFailed(Error error);
}

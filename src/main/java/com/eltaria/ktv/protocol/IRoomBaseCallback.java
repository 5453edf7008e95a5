/*
 * Load callback where implementers must handle success and failure, while next and addDisposable
 * default to no-ops.
 */
package com.eltaria.ktv.protocol;

import io.reactivex.disposables.Disposable;

public interface IRoomBaseCallback<T> {
    void loadSuccess(T loadData);

    void loadFailed(int errorCode, String errorMsg);

    default void next(T data) {
    }

    default void addDisposable(Disposable disposable) {
    }
}

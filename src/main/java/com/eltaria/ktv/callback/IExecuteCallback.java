/*
 * Reports an operation's outcome, passing its OperationType to onSuccess, or to onFailed with an
 * error code and optional strings.
 */
package com.eltaria.ktv.callback;

import com.eltaria.ktv.constant.Constants;

public interface IExecuteCallback {

    void onSuccess(Constants.OperationType operationType);

    void onFailed(int errCode, Constants.OperationType operationType, String... params);

}

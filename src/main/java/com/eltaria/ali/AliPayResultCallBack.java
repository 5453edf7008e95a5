/*
 * Four outcome callbacks; all but onCancel get a result string, and onError also gets an error.
 */
package com.eltaria.ali;

public interface AliPayResultCallBack {
    void onSuccess(String result);
    void onDealing(String result);
    void onError(String error, String result);
    void onCancel();
}

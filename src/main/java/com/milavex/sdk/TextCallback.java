/*
 * Callback for an operation that yields text: onSuccess gets the text, and onError gets the
 * exception.
 */
package com.milavex.sdk;

/*
文本回调接口
 */
public interface TextCallback {
    void onError(Exception error);
    void onSuccess(String jsCode);
}

/*
 * Unchecked wrapper whose cause is always the IOException given to the constructor, which is why
 * getIOException can cast it back.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.http;

import java.io.IOException;

public class HttpIOException extends RuntimeException {
    public HttpIOException(IOException cause) {
        super(cause);
    }

    public IOException getIOException() {
        return (IOException) getCause();
    }
}

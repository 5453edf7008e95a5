// Stand-in for the XiaoE shop web SDK (renamed namespace lib.webview.internal.core.jssdk) class CompressCallback: image compression result.
package lib.webview.internal.core.jssdk.image;

import java.io.File;

public interface CompressCallback {
    void onStart();

    void onSuccess(File compressFile);

    void onError(Throwable e);
}

// Stand-in for the XiaoE shop web SDK (renamed namespace lib.webview.internal.core.jssdk) class PictureSelectorLauncher: opens the system image picker instead of the SDK's own selector.
package lib.webview.internal.core.jssdk.image.selector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

public class PictureSelectorLauncher {

    private PictureSelectorLauncher() {
    }

    /**
     * The picked images come back to activity's onActivityResult with config.requestCode.
     */
    public static void launch(Activity activity, PictureSelectorConfig config) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.maxSelectNum > 1);
        try {
            activity.startActivityForResult(intent, config.requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}

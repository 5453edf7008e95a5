// Stand-in for the XiaoE shop web SDK (renamed namespace lib.webview.internal.core.jssdk) class PictureSelectorLauncher: opens the SDK's picture selector (its stand-in PictureSelectorActivity).
package lib.webview.internal.core.jssdk.image.selector;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class PictureSelectorLauncher {

    private PictureSelectorLauncher() {
    }

    /**
     * The picked images' paths come back to activity's onActivityResult with config.requestCode,
     * under the extra "select_result".
     */
    public static void launch(Activity activity, PictureSelectorConfig config) {
        Intent intent = new Intent(activity, PictureSelectorActivity.class);
        intent.putExtra(PictureSelectorActivity.EXTRA_MAX, config.maxSelectNum);
        intent.putStringArrayListExtra(PictureSelectorActivity.EXTRA_SELECTED, new ArrayList<>(config.selectedPaths));
        activity.startActivityForResult(intent, config.requestCode);
    }
}

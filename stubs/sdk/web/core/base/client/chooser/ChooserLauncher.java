// Stand-in for the XiaoE shop web SDK's file chooser launcher (decompiled as sdk.web.core.base.client.chooser), not served by any registry.
package sdk.web.core.base.client.chooser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Opens the system content picker for a page's file input and hands the picked files back to the
 * page; the page's callback gets null when nothing is picked or the picker cannot open.
 */
public class ChooserLauncher {

    private static final int REQUEST_CODE = 0x5C;

    private final ChooserRequest request;
    private final Activity activity;

    public ChooserLauncher(ChooserRequest request, Activity activity) {
        this.request = request;
        this.activity = activity;
    }

    /** Title of the picker. */
    public static class ChooserConfig {
        public String title;
    }

    /** One pending file input: its accept type and the callback that must be answered once. */
    public static class ChooserRequest {
        public final ValueCallback<Uri[]> resultCallback;
        public final String acceptType;

        public ChooserRequest(@Nullable final ValueCallback<Uri> singleCallback, @Nullable ValueCallback<Uri[]> multiCallback, String[] acceptTypes) {
            if (multiCallback != null || singleCallback == null) {
                this.resultCallback = multiCallback;
            } else {
                this.resultCallback = uris -> singleCallback.onReceiveValue(uris == null || uris.length == 0 ? null : uris[0]);
            }
            this.acceptType = acceptTypes == null || acceptTypes.length == 0 || TextUtils.isEmpty(acceptTypes[0]) ? "*/*" : acceptTypes[0];
        }

        public ChooserRequest(ValueCallback<Uri> singleCallback, String acceptType) {
            this(singleCallback, null, new String[]{acceptType});
        }
    }

    public void launch(@Nullable ChooserConfig config) {
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            deliver(request, null);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(request.acceptType);
        ChooserFragment fragment = new ChooserFragment();
        fragment.request = request;
        fragment.intent = Intent.createChooser(intent, config == null ? null : config.title);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "FILE_CHOOSER").commitAllowingStateLoss();
    }

    static void deliver(ChooserRequest request, @Nullable Uri[] result) {
        if (request != null && request.resultCallback != null) {
            request.resultCallback.onReceiveValue(result);
        }
    }

    /** Headless fragment that starts the picker and removes itself after the result. */
    public static class ChooserFragment extends Fragment {
        ChooserRequest request;
        Intent intent;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent == null) {
                finish();
                return;
            }
            try {
                startActivityForResult(intent, REQUEST_CODE);
            } catch (android.content.ActivityNotFoundException e) {
                deliver(request, null);
                finish();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            Uri[] result = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.getClipData() != null) {
                    result = new Uri[data.getClipData().getItemCount()];
                    for (int i = 0; i < result.length; i++) {
                        result[i] = data.getClipData().getItemAt(i).getUri();
                    }
                } else if (data.getData() != null) {
                    result = new Uri[]{data.getData()};
                }
            }
            deliver(request, result);
            finish();
        }

        private void finish() {
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}

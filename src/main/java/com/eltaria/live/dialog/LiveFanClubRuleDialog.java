/*
 * Shows the fan club rule page in a WebView inside a bottom sheet that has a fixed height and
 * cannot be dragged. onCreateDialog sizes the sheet the same way as the rank dialog, wires backIv
 * to dismiss, and then initView sets up the WebView and loads the rule page from the H5 base
 * address. newInstance attaches an empty argument bundle, and nothing here reads arguments.
 */
package com.eltaria.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.eltaria.R;
import com.eltaria.base.component.CustomBottomSheetDialog;
import com.eltaria.net.NetContants;
import com.eltaria.util.DensityUtil;

/**
 * 直播间：我的粉丝团：粉丝团规则
 */
public class LiveFanClubRuleDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    private int peekHeight;
    private int maxHeight;

    public LiveFanClubRuleDialog() {
    }
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle);
    }

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState) {
        // Peek and max heights are the same fraction of the screen height, so the sheet opens
        // fully expanded; for example, a 2000 px screen gives 1256 px.
        peekHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.6280788f);
        maxHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.6280788f);

        CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(getContext(), getTheme(), peekHeight, maxHeight);
        View layout = View.inflate(getContext(), R.layout.dialog_live_fanclub_rule, null);
        layout.findViewById(R.id.backIv).setOnClickListener(this);
        dialog.setContentView(layout);

        ((View) layout.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Dragging is disabled, so scrolling the web page does not move the sheet.
        dialog.getBottomSheetBehavior().setDraggable(false);
        // When the dialog shows, the bottom sheet container is forced to maxHeight so the WebView
        // always gets the full fixed height.
        dialog.setOnShowListener(dialogInterface -> {
            FrameLayout bottomSheet = dialog.findViewById(com.eltaria.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
                params.height = maxHeight;
                bottomSheet.setLayoutParams(params);
            }
        });
        initView(layout);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backIv) {
            dismiss();
        }
    }

    private void initView(View view) {
        WebView mWebView = view.findViewById(R.id.webView);
        WebSettings webSettings = mWebView.getSettings();
        // 允许 DOM 存储及执行 JavaScript
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // 固定文字缩放比例
        webSettings.setTextZoom(100);
        // 设置默认编码
        webSettings.setDefaultTextEncodingName("utf-8");
        // 允许混合内容及网页图片加载
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setBlockNetworkImage(false);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // 在 UA 后追加应用标识
        webSettings.setUserAgentString(mWebView.getSettings().getUserAgentString() + ";xqd-app");
        // 支持JavaScript打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 不支持多窗口
        webSettings.setSupportMultipleWindows(false);
        // A plain WebViewClient makes links open inside this WebView instead of being handed to
        // another app, and the WebChromeClient lets the page use JavaScript dialogs and progress
        // callbacks.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());

        // The rule page path is appended to the H5 base address that NetContants returns.
        String url = NetContants.getH5URL() + "/common/rule/fans_rule";
        mWebView.loadUrl(url);
    }

    public static LiveFanClubRuleDialog newInstance() {
        LiveFanClubRuleDialog fragment = new LiveFanClubRuleDialog();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }
}

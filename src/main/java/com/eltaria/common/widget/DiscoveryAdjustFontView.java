/*
 * Shows a prompt banner that flips a stored font-size flag between 1 (large) and another value
 * (standard) each time the banner is tapped. After each tap it rewrites its text and sends a local
 * broadcast. Its close icon opens a confirmation dialog. Confirming stores a flag, so later init()
 * calls hide the banner. init() must run after the child views exist, because it looks them up and
 * refresh() writes into fontTv.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;

public class DiscoveryAdjustFontView extends RelativeLayout {

    public DiscoveryAdjustFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    TextView fontTv;
    ImageView closeIv;

    private void refresh() {
        // Only the value 1 counts as large; any other stored value, including one never written,
        // shows the standard-size prompt.
        if (SpManager.getUserInstance().getInt(SpContants.ADJUST_FONT_SIZE) == 1) {
            fontTv.setText("现文字为大字号，点击可变为标准字号");
        } else {
            fontTv.setText("现文字为标准字号，点击可变为大字号");
        }
    }

    public void init() {
        // When the hide flag is already set, init() returns early. No listeners are installed,
        // fontTv and closeIv are not looked up, and refresh() does not run.
        if (!SpManager.getUserInstance().getBoolean(SpContants.ADJUST_FONT_SHOW)) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
            return;
        }
        fontTv = findViewById(R.id.fontTv);
        closeIv = findViewById(R.id.closeIv);
        // The whole banner is the tap target for toggling, not just the text.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_community_font_size_setting");
                // Toggles the flag: 1 becomes 0, and any other value (for example 0 or unset)
                // becomes 1.
                if (SpManager.getUserInstance().getInt(SpContants.ADJUST_FONT_SIZE) == 1) {
                    SpManager.getUserInstance().putInt(SpContants.ADJUST_FONT_SIZE, 0);
                } else {
                    SpManager.getUserInstance().putInt(SpContants.ADJUST_FONT_SIZE, 1);
                }
                // Runs after the write so the prompt describes the size just stored.
                refresh();
                // The action string is the package name plus ".adjust.font.scale" and carries no
                // extras. Receivers registered on that action must re-read ADJUST_FONT_SIZE
                // themselves.
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(getContext().getPackageName() + ".adjust.font.scale"));
            }
        });

        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_community_font_size_setting_close");
                // The cancel button only dismisses the dialog; only the confirm button changes
                // anything.
                ADialog.newBuilder()
                        .with(getContext())
                        .layoutId(R.layout.dialog_success)
                        .viewVisible(R.id.iconIV, View.GONE)
                        .viewText(R.id.titleTV, "确定关闭吗")
                        .viewText(R.id.contentTV, "关闭后，可前往【我的】-【设置】-【社区字体大小】进行调整。")
                        .width(0.8f)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .viewText(R.id.cancelTV, "取消")
                        .viewText(R.id.confirmTV, "确定")
                        .viewOnClickDismissListener(R.id.cancelTV, null)
                        .viewOnClickDismissListener(R.id.confirmTV, (dialog, view) -> {
                            // Persisting the flag makes every later init() hide the banner, not
                            // just this instance.
                            SpManager.getUserInstance().putBoolean(SpContants.ADJUST_FONT_SHOW, true);
                            setVisibility(View.GONE);
                        })
                        .outsideTouchable(false)
                        .gravity(Gravity.CENTER)
                        .create()
                        .show();
            }
        });
        // Sets the initial prompt from the stored size.
        refresh();
    }
}

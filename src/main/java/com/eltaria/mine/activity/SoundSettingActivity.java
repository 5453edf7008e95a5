/*
 * Lets the user switch the sound played for incoming chat messages on or off. loadData sets the
 * switch's selected state from a stored common preference. Each tap flips that state, logs it,
 * saves it under the same key, rewrites the tip and shows a toast. The tip text changes only on
 * taps.
 */
package com.eltaria.mine.activity;

import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.util.AppToast;

@Route(path = "/app/SoundSettingActivity")
public class SoundSettingActivity extends BaseActivity {

    private View ivSwitcher;
    private TextView tvTips;

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("音效设置");
        tvTips = findViewById(R.id.tvTips);
        ivSwitcher = findViewById(R.id.ivSwitcher);
        ivSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view's selected state is the switch's value; everything after this reads it
                // after it has been flipped.
                ivSwitcher.setSelected(!ivSwitcher.isSelected());
                MobAgentUtils.addAgent(mContext, "xqd_mine_set_videoset_on", new Pair<String, String>("switchstate", ivSwitcher.isSelected() ? "on" : "off"),
                        new Pair<String, String>("pagename", "设置页"));
                // This is the same key loadData reads, so the new state shows the next time the
                // page opens.
                SpManager.getCommonInstance().putBoolean("IM_MESSAGE_RECEIVE_SOUND_STATE", ivSwitcher.isSelected());
                // The tip describes what the opposite action would do: when sound is on it
                // explains turning it off, and the other way round.
                tvTips.setText(ivSwitcher.isSelected() ? "提示：关闭后聊天消息将不会有音效提示，别担心，您仍能正常接收聊天消息。" : "提示：开启后聊天消息将有音效提示，能让您听到消息提示音。");

                AppToast.showCustomText1(mContext, ivSwitcher.isSelected() ? "您已开启聊天提示音" : "您已关闭聊天提示音");
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_sound_setting;
    }

    @Override
    public void loadData() {
        boolean soundState = SpManager.getCommonInstance().getBoolean("IM_MESSAGE_RECEIVE_SOUND_STATE");
        // This runs after initViews, because ivSwitcher must already be found.
        ivSwitcher.setSelected(soundState);
    }
}

/*
 * Lets the user switch between the standard and large font using a SeekBar that snaps to either
 * end when released, and stores 0 or 1 under ADJUST_FONT_SIZE. originValue records the position on
 * entry. In onStop, if the final position differs, the activity broadcasts ".adjust.font.scale"
 * and reloads the emoji files so that other screens pick up the change.
 */
package com.eltaria.mine.activity;

import android.view.View;
import android.widget.SeekBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.util.AppToast;

@Route(path = "/app/AdjustFontActivity")
public class AdjustFontActivity extends BaseActivity {
    SeekBar seekBar;
    private int originValue;

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("字体大小");
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps on release: progress above 50 becomes 100 (large, stored as 1), and 50 or
                // below becomes 0 (standard). Example: release at 51 stores 1, release at 50
                // stores 0. Every release saves and shows a toast, even if the value has not
                // changed.
                if (seekBar.getProgress() > 50) {
                    MobAgentUtils.addAgent(
                            mContext,
                            "xqd_mine_set_font_size_setting_big");
                    seekBar.setProgress(100);
                    SpManager.getUserInstance().putInt(SpContants.ADJUST_FONT_SIZE, 1);
                    AppToast.showCustomText1(
                            mContext,
                            "修改为大字体");
                } else {
                    MobAgentUtils.addAgent(
                            mContext,
                            "xqd_mine_set_font_size_setting_standard");
                    seekBar.setProgress(0);
                    SpManager.getUserInstance().putInt(SpContants.ADJUST_FONT_SIZE, 0);
                    AppToast.showCustomText1(
                            mContext,
                            "修改为常规字体");
                }
            }
        });
        // Any stored value other than 1, including one never set, is shown as standard.
        if (SpManager.getUserInstance().getInt(SpContants.ADJUST_FONT_SIZE) == 1) {
            seekBar.setProgress(100);
            originValue = 100;
        } else {
            seekBar.setProgress(0);
            originValue = 0;
        }
    }

    @Override
    public Object layout() {
        return R.layout.activity_adjust_font;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onStop() {
        // Only the final position is compared, so moving away and back to the starting end sends
        // nothing.
        if (seekBar.getProgress() != originValue) {
            BroadcastManager.newBuilder(mContext, ".adjust.font.scale").sendBroadCast();
            FaceManager.loadEmojiFiles();
        }
        super.onStop();
    }
}

/*
 * Full-screen host for DiscoveryVideosFragment, passing on the launching intent's "pageFrom",
 * "dynamic_data" list, page and position. It hides the title bar and wires its own back button. On
 * first viewing it shows a tip overlay that a tap dismisses. On stop it ends any running audio
 * recording and releases every Jzvd player.
 */
package com.eltaria.discovery.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.applog.tracker.Tracker;
import com.eltaria.R;
import com.eltaria.base.common.sp.APPSharedUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.discovery.fragment.DiscoveryVideosFragment;

import com.cyteno.media.audio.DiscoveryRecordAudioUtils;

import java.util.ArrayList;

@Route(path = "/app/discovery/DiscoveryVideosActivity")
public class DiscoveryVideosActivity extends BaseActivity {

    private LinearLayout dropTipLl;

    @Override
    public Object layout() {
        return R.layout.activity_discovery_videos;
    }

    @Override
    public void initViews(View rootView) {
        setStatusBar(false, 0);
        getTitleBarHelper().hideTitleBar();
        dropTipLl = (LinearLayout) findViewById(R.id.dropTipLl);

        Intent intent = getIntent();
        // Read as a raw serializable list and passed on unchanged; page and position default to 0
        // when absent.
        ArrayList dynamicList = (ArrayList) intent.getSerializableExtra("dynamic_data");
        int page = intent.getIntExtra("page", 0);
        int position = intent.getIntExtra("position", 0);

        getSupportFragmentManager().beginTransaction().replace(R.id.containerFl,
                DiscoveryVideosFragment
                        .newInstance(intent.getStringExtra("pageFrom"), dynamicList, page, position))
                .commitAllowingStateLoss();

        //返回
        findViewById(com.bxmb.xqd.R.id.backIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                finish();
            }
        });

        //首次浏览时显示提示
        if (APPSharedUtils.getFirstXX(this, "FIRST_SCAN_VIDEOS")) {
            dropTipLl.setVisibility(View.VISIBLE);
            dropTipLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    hideTipUI();
                }
            });
        }
    }

    /**
     * 隐藏这个提示ui
     */
    public void hideTipUI(){
        // Hides the overlay and writes the first-view flag under the key that initViews checks.
        dropTipLl.setVisibility(View.GONE);
        APPSharedUtils.setFirstXX(this, "FIRST_SCAN_VIDEOS");
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onStop() {

        // A recording still running when the screen leaves the foreground is stopped before
        // super.onStop.
        if(DiscoveryRecordAudioUtils.isRecording()){
            DiscoveryRecordAudioUtils.stopMp3Record(true);
        }

        super.onStop();
        // Releases every Jzvd player after super.onStop, so no video keeps playing once the screen
        // is stopped.
        Jzvd.releaseAllVideos();
    }
}

/*
 * A bottom sheet for audio settings. It has two volume sliders, a row of nine reverb presets, an
 * in-ear monitor switch with its own volume slider, a reset button and a mic-mute label. initView
 * reads the current values from RTCSDKManager and ZGKTVPlayerManager, builds both adapters and
 * wires the listeners. Each later user change is pushed straight back to those managers. The mute
 * state lives in mIsMuite, so setMicMuiteState can be called before the views exist, and initView
 * applies it afterwards. A mute tap is handed to the host through KtvMicDialogClickListener.
 */
package com.eltaria.ktv.widget.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.ktv.adapter.EffectsAdjustAdapter;
import com.eltaria.ktv.adapter.VolumeAdjustAdapter;
import com.eltaria.ktv.bean.EffectsItemInfo;
import com.eltaria.ktv.bean.VolumeAdjustInfo;
import com.eltaria.ktv.constant.RtcConstants;
import com.eltaria.ktv.rtc.RTCSDKManager;
import com.eltaria.ktv.rtc.ZGKTVPlayerManager;
import com.eltaria.ktv.widget.DefaultSeekBar;
import com.eltaria.ktv.widget.VoiceSwitchView;
import com.eltaria.util.DensityUtil;

import java.util.ArrayList;

/**
 * 音量调节
 */
public class AdjustVolumeDialog extends BaseBottomSheetDialogFragment implements
        EffectsAdjustAdapter.OnClickListener, VolumeAdjustAdapter.onSeekBarChange, CompoundButton.OnCheckedChangeListener {

    private RecyclerView mVolumeList;
    private RecyclerView mEffectsList;
    private TextView mLoopbackDesc;
    private TextView mTvAuricularGyrus,changge_mic_muite;
    private DefaultSeekBar mSbAuricularGyrus;
    private VoiceSwitchView mLoopbackSwitch;
    private VolumeAdjustAdapter mVolumeAdjustAdapter;
    private EffectsAdjustAdapter mEffectsAdjustAdapter;
    private TextView reset;

    private View mViewAuricularGyrus;

    /**
     * The list holds one entry per reverb preset. The index of each entry is the position passed
     * to RtcConstants and stored by RTCSDKManager.
     */
    ArrayList<EffectsItemInfo> mEffectsItemInfos = new ArrayList<>();
    /**
     * The list always holds two entries: index 0 is the MV volume and index 1 is the capture
     * volume. onSeekBarChange relies on this order.
     */
    private ArrayList<VolumeAdjustInfo> mVolumeAdjustInfos = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.ktv_dialog_adjust_volume;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The height is 87% of the screen height in dp, and the base class turns it into pixels
        // when the sheet is shown. For example, an 800 dp screen gives 696 dp. setShowHeight(true)
        // makes the base class apply this height.
        setHeight((int) (DensityUtil.getScreenDpHeight(mContext) * 0.87F));
        setShowHeight(true);
        rootView.findViewById(R.id.closeTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        mEffectsList = rootView.findViewById(R.id.effects_list);
        mVolumeList = rootView.findViewById(R.id.volume_list);
        reset = rootView.findViewById(R.id.reset);

        mLoopbackDesc = rootView.findViewById(R.id.loopback_desc);
        mTvAuricularGyrus = rootView.findViewById(R.id.tv_auricular_gyrus);
        changge_mic_muite = rootView.findViewById(R.id.changge_mic_muite);
        mSbAuricularGyrus = rootView.findViewById(R.id.sb_auricular_gyrus);
        mLoopbackSwitch = rootView.findViewById(R.id.loopback_switch);
        mViewAuricularGyrus = rootView.findViewById(R.id.view_auricular_gyrus);
        // The ear-monitor slider starts from the volume the SDK stored, before any listener is
        // attached.
        mSbAuricularGyrus.setProgress(RTCSDKManager.getInstance().getHeadphoneMonitorVolumeNum());
        initVolumeData();
        initEffectData();
        initListener();

        // The slider starts hidden and untouchable. The next two lines show it only when loopback
        // is on.
        mSbAuricularGyrus.setTouch(false);
        mSbAuricularGyrus.setVisibility(View.GONE);
        mLoopbackSwitch.setChecked(RTCSDKManager.getInstance().isLoopbackSwitch());
        // This call is needed because VoiceSwitchView.setChecked never reaches onCheckedChanged.
        // It also passes the current loopback state to enableHeadphoneMonitor again.
        setHeadphoneMonitorStaet(RTCSDKManager.getInstance().isLoopbackSwitch());

        changge_mic_muite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mKtvMicDialogClickListener!= null){
                    String text = "";
                    try {
                        text = changge_mic_muite.getText().toString();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // The host gets index 1 and position 0. isMuiteMic is true only when the label
                    // reads "点击开启", which setMicMuiteState shows for the unmuted state.
                    mKtvMicDialogClickListener.onClick(v, 1, 0, !TextUtils.isEmpty(text) && TextUtils.equals(text,"点击开启"));
                }
            }
        });
        // This applies a mute state that may have been stored before this view existed.
        setMicMuiteState(mIsMuite);
    }

    private void initVolumeData() {
        mVolumeAdjustInfos.clear();
        // Each slider starts at the manager's current value, with a maximum of 200.
        mVolumeAdjustInfos.add(new VolumeAdjustInfo(getContext().getString(R.string.mv_volume), ZGKTVPlayerManager.getInstance().getVolumeNum(), 200));
        mVolumeAdjustInfos.add(new VolumeAdjustInfo(getContext().getString(R.string.cap_volume), RTCSDKManager.getInstance().getCaptureVolumeNum(), 200));
        mVolumeAdjustAdapter = new VolumeAdjustAdapter();
        mVolumeAdjustAdapter.setListener(this);
        mVolumeAdjustAdapter.initAdjustItems(mVolumeAdjustInfos);
        mVolumeList.setLayoutManager(new LinearLayoutManager(getContext()));
        mVolumeList.setAdapter(mVolumeAdjustAdapter);
    }

    private void initEffectData() {
        mEffectsItemInfos.clear();
        mEffectsItemInfos = new ArrayList<>();
        mEffectsItemInfos.add(new EffectsItemInfo(RtcConstants.getZegoReverbName(0), false, R.mipmap.origin_effect));
        mEffectsItemInfos.add(new EffectsItemInfo(RtcConstants.getZegoReverbName(1), false, R.mipmap.pop_effect));
        mEffectsItemInfos.add(new EffectsItemInfo(RtcConstants.getZegoReverbName(2), false, R.mipmap.rock_effect));
        mEffectsItemInfos.add(new EffectsItemInfo(RtcConstants.getZegoReverbName(3), false, R.mipmap.record_effect));
        mEffectsItemInfos.add(new EffectsItemInfo(RtcConstants.getZegoReverbName(4), false, R.mipmap.concert_effect));
        mEffectsItemInfos.add(new EffectsItemInfo(RtcConstants.getZegoReverbName(5), false, R.mipmap.ktv_effect));
        mEffectsItemInfos.add(new EffectsItemInfo(RtcConstants.getZegoReverbName(6), false, R.mipmap.room_effect));
        mEffectsItemInfos.add(new EffectsItemInfo(RtcConstants.getZegoReverbName(7), false, R.mipmap.church_effect));
        mEffectsItemInfos.add(new EffectsItemInfo(RtcConstants.getZegoReverbName(8), false, R.mipmap.music_hall_effect));

        // The stored preset position must be between 0 and 8. Otherwise selectItem throws.
        selectItem(RTCSDKManager.getInstance().getVerbPresetPos());

        mEffectsAdjustAdapter = new EffectsAdjustAdapter();
        mEffectsAdjustAdapter.setListener(this);
        mEffectsAdjustAdapter.initEffectItems(mEffectsItemInfos);
        // The presets scroll horizontally, one item per preset.
        mEffectsList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mEffectsList.setAdapter(mEffectsAdjustAdapter);
    }

    private void initListener() {
        // Reset restores the defaults. Loopback is turned off and its volume set to 50, MV volume
        // to 80, capture volume to 150, and preset 0 is selected. setChecked(false) does not fire
        // the switch listener, so the monitor is turned off directly.
        reset.setOnClickListener((View view) -> {
            RTCSDKManager.getInstance().initAudioProcessParams();
            mLoopbackSwitch.setChecked(false);
            setHeadphoneMonitorStaet(false);

            mVolumeAdjustInfos.clear();
            mVolumeAdjustInfos.add(new VolumeAdjustInfo(getContext().getString(R.string.mv_volume), 80, 200));
            mVolumeAdjustInfos.add(new VolumeAdjustInfo(getContext().getString(R.string.cap_volume), 150, 200));
            mVolumeAdjustAdapter.initAdjustItems(mVolumeAdjustInfos);
            // initAdjustItems only redraws the sliders. resetVolume sends the same defaults to the
            // managers.
            resetVolume();

            closeHeadphoneMonitor();
            mSbAuricularGyrus.setProgress(50);
            if (mEffectsAdjustAdapter != null) {
                for (EffectsItemInfo info : mEffectsItemInfos) {
                    if (info.getIsSelected()) {
                        info.setIsSelected(false);
                        break;
                    }
                }
                // After the old selection is cleared, the first preset is marked and the adapter
                // gets the list again to redraw.
                selectItem(0);
                mEffectsAdjustAdapter.initEffectItems(mEffectsItemInfos);
            }
        });
        // The loopback volume is sent only when the drag ends, so each drag makes one SDK call.
        mSbAuricularGyrus.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                RTCSDKManager.getInstance().setLoopBackVolume(seekBar.getProgress());
            }
        });
        // With state saving off, the framework does not restore the switch on recreation, so its
        // state comes from RTCSDKManager.
        mLoopbackSwitch.setSaveEnabled(false);
        mLoopbackSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * When the monitor is on, the overlay view is hidden and the slider becomes visible and
     * touchable.
     */
    private void openHeadphoneMonitor() {
        mViewAuricularGyrus.setVisibility(View.GONE);
        mLoopbackDesc.setTextColor(Color.parseColor("#80ffffff"));
        mTvAuricularGyrus.setTextColor(Color.parseColor("#ffffff"));
        mSbAuricularGyrus.setTouch(true);
        mSbAuricularGyrus.setVisibility(View.VISIBLE);
    }

    private void closeHeadphoneMonitor() {
        mViewAuricularGyrus.setVisibility(View.VISIBLE);
        mLoopbackDesc.setTextColor(Color.parseColor("#4CFFFFFF"));
        mTvAuricularGyrus.setTextColor(Color.parseColor("#4CFFFFFF"));
        mSbAuricularGyrus.setTouch(false);
        mSbAuricularGyrus.setVisibility(View.GONE);
    }

    /**
     * A preset tap marks the item and sends its ZEGO reverb preset and position to the SDK. The
     * adapter then gets the list again to redraw the selection.
     */
    @Override
    public void onClick(View itemView, int position) {
        selectItem(position);
        RTCSDKManager.getInstance().setVerbPresetMode(RtcConstants.getZegoReverbPreset(position),position);
        if (mEffectsAdjustAdapter != null)
            mEffectsAdjustAdapter.initEffectItems(mEffectsItemInfos);
    }

    /**
     * The first selected item is cleared before position is marked, so at most one item stays
     * selected if at most one was selected before. A position outside the list throws.
     */
    private void selectItem(int position) {
        for (int i = 0; i < mEffectsItemInfos.size(); i++) {
            if (mEffectsItemInfos.get(i).getIsSelected()) {
                mEffectsItemInfos.get(i).setIsSelected(false);
                break;
            }
        }
        mEffectsItemInfos.get(position).setIsSelected(true);
    }

    /**
     * The slider is found by comparing its item name with the localized strings. The slider's
     * progress is stored in the matching list entry and sent to its manager.
     */
    @Override
    public void onSeekBarChange(SeekBar seekBar, VolumeAdjustInfo info) {
        if (info.getItemName().equals(getContext().getString(R.string.mv_volume))) {
            mVolumeAdjustInfos.get(0).setProgress(seekBar.getProgress());
            ZGKTVPlayerManager.getInstance().setVolume(seekBar.getProgress());
        } else if (info.getItemName().equals(getContext().getString(R.string.cap_volume))) {
            mVolumeAdjustInfos.get(1).setProgress(seekBar.getProgress());
            RTCSDKManager.getInstance().setCaptureVolume(seekBar.getProgress());
        }
    }

    /**
     * These values match the ones reset puts into the slider list.
     */
    public void resetVolume() {
        RTCSDKManager.getInstance().setLoopBackVolume(50);
        ZGKTVPlayerManager.getInstance().setVolume(80);
        RTCSDKManager.getInstance().setCaptureVolume(150);
    }

    /**
     * This is called by VoiceSwitchView only for changes the user made by pressing the switch.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setHeadphoneMonitorStaet(isChecked);
    }

    /**
     * The SDK is updated first, and then the slider area is shown or hidden to match.
     */
    private void setHeadphoneMonitorStaet(boolean state) {
        RTCSDKManager.getInstance().enableHeadphoneMonitor(state);
        if (state) {
            openHeadphoneMonitor();
        } else {
            closeHeadphoneMonitor();
        }
    }

    public void setListenerCallBack(KtvMicDialogClickListener ktvMicDialogClickListener) {
        mKtvMicDialogClickListener = ktvMicDialogClickListener;
    }


    public interface KtvMicDialogClickListener {
        void onClick(View view, int index, int position,boolean isMuiteMic);
    }

    private KtvMicDialogClickListener mKtvMicDialogClickListener;

    /**
     * The label can be null before initView, so only mIsMuite is stored then. The selected state
     * is the opposite of muted.
     */
    public void setMicMuiteState(boolean isMuite) {
        mIsMuite = isMuite;
        if (isMuite) {
            if (changge_mic_muite != null) {
                changge_mic_muite.setText("已静音");
                changge_mic_muite.setSelected(false);
            }
        } else {
            if (changge_mic_muite != null) {
                changge_mic_muite.setText("点击开启");
                changge_mic_muite.setSelected(true);
            }
        }
    }

    private boolean mIsMuite;
}

/*
 * Shows a bottom sheet that lists music entries passed in through the arguments bundle and lets
 * the user pick one. initView reads the list back and preselects the entry whose name equals the
 * music currently reported by SoundPlayerManager. It then keeps the chosen entry in musicEntity as
 * rows are tapped. The confirm button dismisses the sheet and passes musicEntity to the listener
 * set with addListener, while cancel only dismisses.
 */
package com.eltaria.found;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.media.audio.record.SoundPlayerManager;
import com.eltaria.R;
import com.eltaria.found.adapter.SleepMusicAdapter;
import com.eltaria.found.entity.SleepHealthBean;
import com.eltaria.ktv.widget.dialog.BaseBottomSheetDialogFragment;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SleepMusicFragment extends BaseBottomSheetDialogFragment {

    RecyclerView recyclerView;
    SleepMusicAdapter adapter;
    List<SleepHealthBean.MusicListEntity> musicList = new ArrayList<>();
    SleepHealthBean.MusicListEntity musicEntity;

    OnSleepMusicListener mListener;

    public static SleepMusicFragment newInstance(List<SleepHealthBean.MusicListEntity> dataList) {
        Bundle bundle = new Bundle();
        SleepMusicFragment fragment = new SleepMusicFragment();
        // The list travels as a Serializable extra, so the cast needs a serializable List
        // implementation such as ArrayList, or it throws ClassCastException.
        bundle.putSerializable("dataList", (Serializable) dataList);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns this so the listener can be chained onto newInstance; the listener is held in a
     * field, not in the arguments bundle.
     */
    public SleepMusicFragment addListener(OnSleepMusicListener listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_sleep_music;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Sheet height is the DensityUtil screen height divided by 1.8 and truncated, e.g. 800
        // becomes 444.
        setHeight((int) (DensityUtil.getScreenDpHeight(mContext) / 1.8f));
        setShowHeight(true);
        musicList = (List<SleepHealthBean.MusicListEntity>) getArguments().getSerializable("dataList");
        rootView.findViewById(R.id.cancelTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.sureTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // With an empty list musicEntity stays null, so confirming just closes the sheet
                // without a callback.
                if (mListener != null && musicEntity != null)
                    mListener.onSleepMusic(musicEntity);
            }
        });

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SleepMusicAdapter(mContext);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapter.setSelectId(position);
                musicEntity = adapter.getDataList().get(position);
            }
        });

        String defaultMusicName = SoundPlayerManager.getInstance().getMusicName();
        int defaultIndex = 0;
        for (int i = 0; i < musicList.size(); i++) {
            // Names are compared exactly and the loop stops at the first match, so with duplicate
            // names the earliest row is the one chosen.
            if (musicList.get(i).name.equals(defaultMusicName)) {
                adapter.setSelectId(i);
                defaultIndex = i;
                break;
            }
        }
        adapter.setDataList(musicList);
        // musicEntity starts as the highlighted row matching the current music, or the first row
        // when nothing matches, so confirming without tapping returns that row.
        if (adapter.getDataList().size() > 0) {
            musicEntity = adapter.getDataList().get(defaultIndex);
        }

    }


    public interface OnSleepMusicListener {
        void onSleepMusic(SleepHealthBean.MusicListEntity entity);
    }
}

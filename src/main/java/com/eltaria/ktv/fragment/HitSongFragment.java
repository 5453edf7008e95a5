/*
 * Shows one playlist's songs in a pull-to-refresh list and lets the user pick a song to download.
 * Pages come from the KTV network API: page 1 replaces the list and later pages append, with
 * pageNum shared by the refresh and load-more callbacks and the error handler. Tapping a song
 * either asks an audience member to go on stage, rejects a song that is already loaded, or starts
 * its download. In the last case a listener drives the row's state and progress and reports the
 * download when it completes. setContext must run before the view is created, because the first
 * load reads playlistId and loading() uses the view passed there.
 */
package com.eltaria.ktv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.FragDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.ktv.adapter.SongListContentAdapter;
import com.eltaria.ktv.bean.ktv.TopSongInfo;
import com.eltaria.ktv.download.FileDownloadManager;
import com.eltaria.ktv.download.impl.FileDownloadStateListener;
import com.eltaria.ktv.lyricview.model.ZGKTVLyric;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.ktv.manager.KTVRoomOrderSongManager;
import com.eltaria.ktv.rtc.ZGKTVLyricManager;
import com.eltaria.ktv.rtc.ZGKTVSongLoadState;
import com.eltaria.ktv.rtc.callbacks.IZGKTVGetLyricCallback;
import com.eltaria.ktv.widget.ProcessView;
import com.eltaria.net.IKTVApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 功能模块：点歌 Fragment
 */

public class HitSongFragment extends Fragment {

    private static final int PAGE_NUM = 20;
    private ProcessView mProcessView;
    private RecyclerView mSongListContent;
    private SongListContentAdapter mSongListContentAdapter;
    private View mSongListView;
    /**
     * Page currently requested, starting at 1; load-more increments it before fetching, refresh
     * resets it, and a failed load-more steps it back.
     */
    private int pageNum = 1;
    private View view;
    private SmartRefreshLayout smartRefreshLayout;
    private View emptyLl;
    private String playlistId = "";

    private void initRecycleView() {
        mSongListContentAdapter = new SongListContentAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mSongListContent.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) mSongListContent.getItemAnimator()).setSupportsChangeAnimations(false);
        mSongListContent.setAdapter(mSongListContentAdapter);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                loadData();
            }
        });

        // Checks run in order: audience members are stopped with a dialog, songs already loaded
        // are stopped with a toast, and only then is the download started and watched.
        mSongListContentAdapter.setOnSongItemClickListener(bean -> {
            if (KTVRoomManager.getInstance().getmMyUserInfo()!=null&&KTVRoomManager.getInstance().getmMyUserInfo().isAudience()) {
                FragDialog.newBuilder()
                        .cancelable(false)
                        .outsideTouchable(false)
                        .layoutId(R.layout.dialog_cancel_confirm)
                        .backCancelable(false)
                        .viewVisible(R.id.titleTv, View.GONE)
                        .viewVisible(R.id.titleLineView, View.GONE)
                        .viewText(R.id.tvContent, "上麦就可以点歌唱歌啦，申请上麦立刻点歌吧！")
                        .viewText(R.id.tvCancel, "稍后再唱")
                        .viewText(R.id.tvConfirm, "申请上麦")
                        .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                            @Override
                            public void onClick(View view, View dialogContentView) { }
                        })
                        .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                            @Override
                            public void onClick(View view, View dialogContentView) {
                                Intent intent = new Intent();
                                // The action string is built from the app's package name, so a
                                // receiver must register for the same package-prefixed action;
                                // LocalBroadcastManager keeps the broadcast inside the app's
                                // process.
                                intent.setAction(APPConfigs.getInstance().getAppContext().getPackageName()+ ".onStageOpen");
                                LocalBroadcastManager.getInstance(APPConfigs.getInstance().getAppContext()).sendBroadcast(intent);
                            }
                        })
                        .with(getActivity())
                        .width(0.8f)
                        .show();
                return;
            }
            // The listener in registerDownloadProgress writes LOAD_COMPLETE to the bean, so a tap
            // after a finished download ends here.
            if (bean.getLoadState() == ZGKTVSongLoadState.LOAD_COMPLETE.value()) {
                AppToast.showCustomText1(getContext(), "歌曲已点了");
                return;
            }
            MobAgentUtils.addAgent(getContext(), "xqd_livehouse_room_picksong_download", new Pair<String, String>("songname", bean.getSongName()));
            FileDownloadManager.getInstance().downloadFile(getActivity(), bean.getSongId());
            registerDownloadProgress(bean);
        });
    }

    private void initView(View root) {
        smartRefreshLayout = root.findViewById(R.id.smartRefreshLayout);
        mSongListContent = root.findViewById(R.id.song_list_content);
        emptyLl = root.findViewById(R.id.emptyLl);
        mProcessView = new ProcessView(getActivity());
    }

    private void loadData() {
        // The room id is read from the current room on every call, so each page is requested for
        // whatever room is current at request time.
        gainSongListCategory(playlistId, pageNum, KTVRoomManager.getInstance().getRoomInfo().getRoomId());
    }

    private void loadNoneData(){
        if(pageNum == 1)
            emptyLl.setVisibility(View.VISIBLE);
    }

    private void loading() {
        // The progress overlay is attached to the root of the view given in setContext, with no
        // shade and not cancelable; both request callbacks dismiss it.
        mProcessView.setIsShowShade(false).setCancelable(false).show((ViewGroup) mSongListView.getRootView());
    }

    /**
     * Watches one song's download: every state goes to the adapter row, completion marks the bean
     * and reports the download, and progress percentages update the row.
     */
    private void registerDownloadProgress(TopSongInfo.SongsDTO bean) {
        String songId = bean.getSongId();
        FileDownloadManager.getInstance().registerDownloadListener(getActivity(), songId, new FileDownloadStateListener() {
            @Override
            public void onDownloadState(ZGKTVSongLoadState state) {
                mSongListContentAdapter.updateDownloadState(songId, state, mSongListContent);
                if (state == ZGKTVSongLoadState.LOAD_COMPLETE) {
                    bean.setLoadState(ZGKTVSongLoadState.LOAD_COMPLETE.value());
                    // With no cached lyric, the KRC lyric is fetched first, and the report is sent
                    // only when the callback gives a line count of 0; with a cached lyric, the
                    // report is sent at once.
                    if (ZGKTVLyricManager.getInstance().getLyric(songId) == null) {
                        FileDownloadManager.getInstance().getKrcLyricForSongID(songId, new IZGKTVGetLyricCallback() {
                            @Override
                            public void onGetLyricCallback(int line_count, String request_id, ZGKTVLyric lyric) {
                                if (line_count == 0) {
                                    KTVRoomOrderSongManager.getInstance().songDownloadReport(KTVRoomManager.getInstance().getmMyUserInfo().uid, songId, bean.getCopyright().getChannel());
                                }
                            }
                        });
                    } else {
                        KTVRoomOrderSongManager.getInstance().songDownloadReport(KTVRoomManager.getInstance().getmMyUserInfo().uid, songId, bean.getCopyright().getChannel());
                    }
                } else if (state == ZGKTVSongLoadState.LOADING && bean.getLoadState() != ZGKTVSongLoadState.LOADING.value()) {
                    bean.setLoadState(ZGKTVSongLoadState.LOADING.value());
                }
            }

            @Override
            public void onDownloadProgress(float percent) {
                mSongListContentAdapter.updateDownloadProgress(songId, percent, mSongListContent);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused, so recreating the fragment's view
        // neither reinitializes the list nor refetches page 1.
        if (view == null) {
            view = inflater.inflate(R.layout.ktv_fragment_song, container, false);
            initView(view);
            initRecycleView();
            loadData();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering is keyed by the activity, the same object passed when each song listener
        // was registered.
        FileDownloadManager.getInstance().unRegisterDownloadListener(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty adapter with the empty view still hidden means the first page has not arrived
        // yet, so the overlay shows until a callback dismisses it.
        if(mSongListContentAdapter.getDataList().size() == 0 && emptyLl.getVisibility() == View.GONE)
            loading();
    }

    /**
     * 指定播放列表筛选
     *
     * @param playlistId
     */
    public void gainSongListCategory(String playlistId, int page,String roomId) {

        // The request runs on the IO scheduler and delivers results on the main thread, where the
        // views are changed.
        RetrofitManager.getRetrofit()
                .create(IKTVApi.class)
                .fetchPlayList(playlistId, page,roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TopSongInfo.SongsDTO>(getContext()) {
                    @Override
                    public void onSuccess(List<TopSongInfo.SongsDTO> dataList) {
                        if (mProcessView != null) {
                            mProcessView.dismiss();
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (dataList != null && dataList.size() > 0) {
                            emptyLl.setVisibility(View.GONE);
                            // Page 1 replaces the adapter's data, which is how a pull-to-refresh
                            // discards earlier pages.
                            if (page == 1)
                                mSongListContentAdapter.setDataList(dataList);
                            else
                                mSongListContentAdapter.addAll(dataList);
                        } else {
                            // An empty page 1 shows the empty view, while an empty later page
                            // tells the refresh layout there is no more data.
                            if(page == 1)
                                loadNoneData();
                            else
                            smartRefreshLayout.setNoMoreData(true);
                        }
                    }
                }, new ThrowableConsumer(getContext()){
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (mProcessView != null) {
                            mProcessView.dismiss();
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // A failed load-more undoes its increment, so the next pull asks for the
                        // same page again: pageNum 3 fails, drops to 2, and the next load-more
                        // requests 3. The page == pageNum check leaves pageNum alone if a refresh
                        // has reset it in the meantime.
                        if (page > 1 && page == pageNum)
                            pageNum--;
                        if(code > 0)
                            AppToast.showShortText(getContext(), msg);
                        // Returns true exactly when the code is positive, the same case in which
                        // the message was shown as a toast.
                        return code > 0;
                    }
                });
    }

    public void setContext(View songListView, String playlistId) {
        mSongListView = songListView;
        this.playlistId = playlistId;
    }
}

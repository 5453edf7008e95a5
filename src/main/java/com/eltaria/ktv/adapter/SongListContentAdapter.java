/*
 * Lists songs to order. Each row shows cover art, name, singer and an action button. The button's
 * state is chosen from the bean's isChoose flag and whether FileDownloadManager is still
 * downloading the song. A tap passes through several checks: an already chosen song only shows a
 * toast, audience members are forwarded straight to the listener, and a queue of 20 or more songs
 * is refused. Otherwise orderSong checks the remaining song quota and either forwards the song or
 * opens the buy dialog. Download events arrive by songId through updateDownloadState and
 * updateDownloadProgress. These find the on-screen holder for that song and change its views and
 * bean in place.
 */
package com.eltaria.ktv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.ktv.bean.FreeNumBean;
import com.eltaria.ktv.bean.OrderedSongInfo;
import com.eltaria.ktv.bean.ktv.TopSongInfo;
import com.eltaria.ktv.download.FileDownloadManager;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.ktv.manager.KTVRoomOrderSongManager;
import com.eltaria.ktv.rtc.ZGKTVSongLoadState;
import com.eltaria.ktv.utils.CheckDoubleClick;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.List;

public class SongListContentAdapter extends ListBaseAdapter<TopSongInfo.SongsDTO> {

    private OnSongItemClickListener onSongItemClickListener;
    private static final String TAG = "SongListContentAdapter";

    public SongListContentAdapter(Context context) {
        super(context);
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mLayout = LayoutInflater.from(mContext).inflate(R.layout.ktv_item_song_list, null);
        return new SongListViewHolder(mLayout);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder super_holder, int position) {
        SongListViewHolder holder = (SongListViewHolder) super_holder;
        // The list comes from ListBaseAdapter, and position indexes it directly.
        TopSongInfo.SongsDTO bean = getDataList().get(position);
        holder.onBind(bean, position);


    }

    /**
     * Scans the data list for the first song whose id equals songId and returns -1 if there is
     * none. songId must not be null, because equals is called on it.
     */
    private int queryViewIndexByTag(String songId) {
        List<TopSongInfo.SongsDTO> dataList = getDataList();
        int downloadTagViewIndex = -1;
        for (int i = 0; i < dataList.size(); i++) {
            if (songId.equals(dataList.get(i).getSongId())) {
                downloadTagViewIndex = i;
                break;
            }
        }
        return downloadTagViewIndex;
    }

    /**
     * findViewHolderForLayoutPosition returns null for rows not currently laid out, so songs
     * scrolled off screen get no live update. Their row is rebuilt from isChoose and the download
     * manager the next time it is bound.
     */
    public SongListViewHolder queryViewHolder(String songId, RecyclerView recyclerView) {
        int viewPosition = queryViewIndexByTag(songId);
        if (viewPosition >= 0) {
            return (SongListViewHolder) recyclerView.findViewHolderForLayoutPosition(viewPosition);
        }
        return null;
    }

    /**
     * A state change for a song that is not in the list, or not visible, is dropped without
     * effect.
     */
    public void updateDownloadState(String songId, ZGKTVSongLoadState state, RecyclerView recyclerView) {
        SongListViewHolder songListViewHolder = queryViewHolder(songId, recyclerView);
        if (songListViewHolder != null) {
            songListViewHolder.updateDownloadState(state);
        }
    }

    public void updateDownloadProgress(String songId, float progress, RecyclerView recyclerView) {
        SongListViewHolder songListViewHolder = queryViewHolder(songId, recyclerView);
        if (songListViewHolder != null) {
            songListViewHolder.updateProgress(progress);
        }
    }

    public class SongListViewHolder extends SuperViewHolder {

        private ImageView mIvSongImg;
        private TextView mTvSongName;
        private TextView mTvSinger;
        private TextView mSelectSong;
        private ProgressBar mPbSongDown;
        private TextView mTvProgressTip;
        private ImageView mIvYsdIcon;
        /**
         * Holds the last bound bean so updateDownloadState can change its isChoose flag, which
         * later binds and taps read.
         */
        private TopSongInfo.SongsDTO bean;

        private SongListViewHolder(View itemView) {
            super(itemView);
            mIvSongImg = (ImageView) getView(R.id.iv_song_img);
            mTvSongName = (TextView) getView(R.id.tv_song_name);
            mTvSinger = (TextView) getView(R.id.tv_singer);
            mSelectSong = (TextView) getView(R.id.select_song);
            mPbSongDown = (ProgressBar) getView(R.id.pb_song_down);
            mTvProgressTip = (TextView) getView(R.id.tv_progress_tip);
            mIvYsdIcon = (ImageView) getView(R.id.iv_ysd_icon);
        }

        public void onBind(TopSongInfo.SongsDTO bean, int position) {
            if (bean == null) {
                return;
            }
            this.bean = bean;
            GlideMediaUtil.loadIcon(mContext, bean.getAlbumImgSmall(), R.mipmap.default_icon, R.drawable.icon_ktv_no_img, mIvSongImg);
            mTvSongName.setText(bean.getSongName());
            mTvSinger.setText("歌手：" + bean.getSingerName());
            if (bean.getCopyright() != null) {
                mIvYsdIcon.setVisibility(bean.getCopyright().getChannel() == 0 ? View.VISIBLE : View.GONE);
            }

            // isChoose 1 shows a plain "已点歌" label with no background. Otherwise an active
            // download shows the progress bar, and in any other case the blue "点歌" button is
            // shown.
            if (bean.getIsChoose() == 1) {
                mSelectSong.setVisibility(View.VISIBLE);
                mSelectSong.setBackgroundResource(0);
                mPbSongDown.setVisibility(View.GONE);
                mTvProgressTip.setVisibility(View.GONE);
                mSelectSong.setText("已点歌");
            } else {
                if (FileDownloadManager.getInstance().isDownloading(bean.getSongId())) {
                    mSelectSong.setVisibility(View.GONE);
                    mPbSongDown.setVisibility(View.VISIBLE);
                    mTvProgressTip.setVisibility(View.VISIBLE);
                    mTvProgressTip.setText("下载中");
                } else {
                    mSelectSong.setVisibility(View.VISIBLE);
                    mSelectSong.setBackgroundResource(R.drawable.shape_1896ff_r6);
                    mPbSongDown.setVisibility(View.GONE);
                    mTvProgressTip.setVisibility(View.GONE);
                    mSelectSong.setText("点歌");
                }
            }

            mSelectSong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckDoubleClick.isFastDoubleClick()) {
                        return;
                    }
                    // The tap reads the bean captured at bind time, so a LOAD_COMPLETE that set
                    // isChoose to 1 blocks a second order of the same song.
                    if (bean.getIsChoose() == 1) {
                        AppToast.showCustomText1(mContext, "歌曲已加入队列");
                        return;
                    }
                    // 游客点歌
                    if (KTVRoomManager.getInstance().getmMyUserInfo() != null
                            && KTVRoomManager.getInstance().getmMyUserInfo().isAudience()) {
                        // Audience taps skip both the 20-song limit and the quota check in
                        // orderSong.
                        if (onSongItemClickListener != null) {
                            onSongItemClickListener.onClick(bean);
                        }
                        return;
                    }

                    List<OrderedSongInfo.OrderedSongItemInfo> orderList = KTVRoomOrderSongManager.getInstance().getOrderList();
                    // A null order list passes this check. Exactly 20 queued songs already refuses
                    // the order.
                    if (orderList != null && orderList.size() >= 20) {
                        AppToast.showCustomText1(mContext, "歌房最多点歌20首，先唱一会再继续点吧~");
                        return;
                    }
                    orderSong(bean, SongListViewHolder.this);
                }
            });
        }

        /**
         * isChoose is cleared first, so only LOAD_COMPLETE leaves it at 1. LOAD_ERROR and any
         * state not listed in the switch end with the song orderable again, and unlisted states
         * leave the views unchanged.
         */
        public void updateDownloadState(ZGKTVSongLoadState state) {
            bean.setIsChoose(0);
            switch (state) {
                case LOADING:
                    // The visibility check keeps repeated LOADING events from resetting the views
                    // and text each time.
                    if (mPbSongDown.getVisibility() != View.VISIBLE) {
                        mSelectSong.setVisibility(View.GONE);
                        mPbSongDown.setVisibility(View.VISIBLE);
                        mTvProgressTip.setVisibility(View.VISIBLE);
                        mTvProgressTip.setText("下载中");
                    }
                    break;
                case LOAD_COMPLETE:
                    Toast.makeText(mContext, "点歌成功，已加入队列", Toast.LENGTH_SHORT).show();
                    mSelectSong.setVisibility(View.VISIBLE);
                    mPbSongDown.setVisibility(View.GONE);
                    mTvProgressTip.setVisibility(View.GONE);
                    mSelectSong.setText("已点歌");
                    bean.setIsChoose(1);
                    break;
                case LOAD_ERROR:
                    mSelectSong.setVisibility(View.VISIBLE);
                    mPbSongDown.setVisibility(View.GONE);
                    mTvProgressTip.setVisibility(View.GONE);
                    mSelectSong.setText("点歌");
                    break;
            }
        }

        /**
         * Progress is scaled by 100 and truncated, so 0.375 becomes 37.
         */
        public void updateProgress(float downloadProgress) {
            mPbSongDown.setProgress((int) (downloadProgress * 100));
        }
    }

    /**
     * Ordering goes ahead when the free, VIP and bought counts add up to more than zero, for
     * example 0 + 0 + 1 = 1. A zero sum, or no FreeNumBean at all, opens the buy dialog instead.
     */
    private void orderSong(TopSongInfo.SongsDTO songItem, SongListViewHolder holder) {
        FreeNumBean freeNumBean = KTVRoomManager.getInstance().getFreeNumBean();
        if (freeNumBean != null) {
            if ((freeNumBean.free.num + freeNumBean.vip.num + freeNumBean.buy.num) > 0) {

                // 判断歌是否下载,未下载则显示等待下载状态
                if (songItem.getLoadState() == ZGKTVSongLoadState.NO_LOAD.value()) {
                    // Only a song whose load state equals NO_LOAD gets the grey "等待下载" button.
                    // Songs in any other load state keep their button as it is before being
                    // forwarded.
                    holder.mSelectSong.setVisibility(View.VISIBLE);
                    holder.mPbSongDown.setVisibility(View.GONE);
                    holder.mTvProgressTip.setVisibility(View.GONE);
                    holder.mSelectSong.setBackgroundResource(R.drawable.shape_19ffffff_r6);
                    holder.mSelectSong.setText("等待下载");
                }
                if (onSongItemClickListener != null) {
                    onSongItemClickListener.onClick(songItem);
                }
            }else {
                KTVRoomManager.getInstance().showBuySongDialog(mContext);
            }
        }else {
            KTVRoomManager.getInstance().showBuySongDialog(mContext);
        }

    }

    public void setOnSongItemClickListener(OnSongItemClickListener listener) {
        onSongItemClickListener = listener;
    }

    /**
     * Called with the song to order, both for audience members and after the quota check passes.
     */
    public interface OnSongItemClickListener {
        void onClick(TopSongInfo.SongsDTO song);
    }
}

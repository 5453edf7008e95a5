/*
 * Keeps the room's ordered-song queue in memory and keeps song metadata and downloads in step with
 * it. getOrderSongList replaces the queue with the server's list, starts audio and lyric downloads
 * for entries not yet cached, and pushes the list to both list listeners. skipSong and
 * updateSongInfo change that same list in place and push it again. updateSongInfo also fills the
 * shared ZGKTVPlayerManager song cache, which songDownloadReport then reads to find the tokens it
 * passes to orderSong. Listeners are single slots that the setters replace and clearData drops.
 */
package com.eltaria.ktv.manager;

import android.content.Context;
import android.text.TextUtils;

import com.eltaria.base.common.APPConfigs;
import com.eltaria.ktv.bean.OrderSongInfo;
import com.eltaria.ktv.bean.OrderedSongInfo;
import com.eltaria.ktv.bean.ktv.SongInfoInfo;
import com.eltaria.ktv.bean.notify.NotifyOrderListUpdateInfo;
import com.eltaria.ktv.callback.IOrderSongListUpdate;
import com.eltaria.ktv.callback.ISongInfoUpdateListener;
import com.eltaria.ktv.download.FileDownloadManager;
import com.eltaria.ktv.protocol.IGetOrderedSongListCallback;
import com.eltaria.ktv.protocol.IOrderSongCallback;
import com.eltaria.ktv.protocol.RoomAPI;
import com.eltaria.ktv.protocol.ktv.ISongInfoCallback;
import com.eltaria.ktv.rtc.ZGKTVCopyrightedSong;
import com.eltaria.ktv.rtc.ZGKTVLyricManager;
import com.eltaria.ktv.rtc.ZGKTVPlayerManager;
import com.eltaria.ktv.rtc.ZGKTVSongLoadState;
import com.eltaria.ktv.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KTVRoomOrderSongManager {
    private final static String TAG = "KTVRoomOrderSongManager";
    /**
     * Built when the class loads, so getInstance's null check normally finds it already set and
     * skips the locked block.
     */
    private volatile static KTVRoomOrderSongManager mInstance = new KTVRoomOrderSongManager();



    private Map<String, List<String>> orderMap = new HashMap<>();
    /**
     * Each successful fetch swaps in the server's list object rather than copying into this one.
     * getOrderList and the listeners receive this same object, so later edits here show through to
     * them.
     */
    private List<OrderedSongInfo.OrderedSongItemInfo> orderList = new ArrayList<>();
    private IOrderSongListUpdate mOrderSongListUpdate; // 点歌列表数据更新监听
    private IOrderSongListUpdate mKTVOrderSongListUpdate; // 点歌列表数据更新监听

    private ISongInfoUpdateListener mSongInfoUpdateListener; // 歌曲信息更新监听

    private KTVRoomOrderSongManager() {

    }

    public static KTVRoomOrderSongManager getInstance() {
        if (mInstance == null) {
            synchronized (KTVRoomOrderSongManager.class) {
                if (mInstance == null) {
                    mInstance = new KTVRoomOrderSongManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * A fetch still in flight when this runs still assigns orderList when it answers. Only the
     * callback passed to that fetch hears of it, since the listeners are gone.
     */
    public void clearData() {
        orderMap.clear();
        orderList.clear();

        mOrderSongListUpdate = null;
        mKTVOrderSongListUpdate = null;
        mSongInfoUpdateListener = null;
    }

    /**
     * Returns the live list, not a copy. The fresh empty list for the null case is not stored, so
     * adding to it changes nothing here.
     */
    public List<OrderedSongInfo.OrderedSongItemInfo> getOrderList() {
        return orderList == null ? new ArrayList<>() : orderList;
    }
    public void getOrderSongList(Context context, IGetOrderedSongListCallback callback) {
        getOrderSongList(context, false, callback);
    }

    /**
     * The server's reply is ignored, so this call leaves the in-memory queue unchanged.
     */
    public void orderSong(Context context, long uid, String songId, String shareToken, String krcToken, int reason) {
        L.i(TAG, "orderSong() called with: uid = [" + uid + "], songId = [" + songId + "], shareToken = [" + shareToken + "], krcToken = [" + krcToken + "]");
        RoomAPI.orderSong(context, uid, songId, shareToken, krcToken, reason, new IOrderSongCallback() {
            @Override
            public void onOrderSong(int result, OrderSongInfo data) {
            }
        });
    }
    public void setKTVOrderSongListUpdate(IOrderSongListUpdate orderSongListUpdate) {
        this.mKTVOrderSongListUpdate = orderSongListUpdate;
    }

    public void setOrderSongListUpdate(IOrderSongListUpdate orderSongListUpdate) {
        this.mOrderSongListUpdate = orderSongListUpdate;
    }

    public void setSongInfoUpdateListener(ISongInfoUpdateListener songInfoUpdateListener) {
        this.mSongInfoUpdateListener = songInfoUpdateListener;
    }

    public void skipSong(String songId) {
        // Removes only the head entry, and only when its id matches. For a queue [A, B],
        // skipSong("B") leaves the queue unchanged, yet both listeners are still notified.
        if (orderList.size() > 0 && orderList.get(0).getSongId().equals(songId)) {
            orderList.remove(0);
        }
        if (mOrderSongListUpdate != null) {
            mOrderSongListUpdate.OrderSongListUpdate(orderList);
        }
        if(mKTVOrderSongListUpdate != null) {
            mKTVOrderSongListUpdate.OrderSongListUpdate(orderList);
        }
    }

    public void songDownloadReport(long uid, String songId, int reason) {
        L.i(TAG, "songDownloadReport:uid:"+uid+":songId:"+songId);
        // The tokens come from the player cache. A song that was never put there is not ordered,
        // and nothing is logged beyond the line above.
        ZGKTVCopyrightedSong song = ZGKTVPlayerManager.getInstance().getSong(songId);
        if (song != null) {
            KTVRoomOrderSongManager.getInstance().orderSong(APPConfigs.getInstance().getAppContext(), uid, songId, song.getToken(), song.getKrcToken(),reason);
        }
    }


    /**
     * Refreshes metadata for one song. It first starts a lyric download if none is cached, then
     * asks the server for the song's details. On reply, each returned song is created in the
     * player cache if absent, and its name, singer and album fields are copied in. Queue entries
     * missing a name or image are then filled from the cache. Finally, both list listeners get the
     * queue, and the song-info listener gets DTOs that carry only the song id.
     */
    public void updateSongInfo(String songId) {
        if(songId==null){
            return;
        }
        List<String> songIds = new ArrayList<>();
        songIds.add(songId);
        //更新歌词
        if(ZGKTVLyricManager.getInstance().getLyric(songId)==null){
            // Called with a null callback, so the info request below does not wait for the lyric
            // download to finish.
            FileDownloadManager.getInstance().getKrcLyricForSongID(songId, null);
        }
        RoomAPI.getSongInfo(APPConfigs.getInstance().getAppContext(), songIds, new ISongInfoCallback<SongInfoInfo>() {
            @Override
            public void onSongInfo(int result, List<SongInfoInfo.SongsDTO> list) {
                List<NotifyOrderListUpdateInfo.SongsDTO> dtos = new ArrayList<>();
                for (SongInfoInfo.SongsDTO dto : list) {
                    ZGKTVCopyrightedSong song = ZGKTVPlayerManager.getInstance().getSong(dto.getSongId());
                    if (song == null) {
                        song = new ZGKTVCopyrightedSong();
                        L.i("songId", "putSong333 :  : : "+song.getLoadState()+"");
                        ZGKTVPlayerManager.getInstance().putSong(dto.getSongId(), song);
                    }
                    song.setSongID(dto.getSongId());
                    song.setSongName(dto.getSongName());
                    song.setSingerName(dto.getSingerName());
                    song.setAlbumImageUri(dto.getAlbumImgMini());
                    song.setAlbumID(dto.getAlbumId());
                    song.setAlbumName(dto.getAlbumName());

                    NotifyOrderListUpdateInfo.SongsDTO songsDTO= new NotifyOrderListUpdateInfo.SongsDTO();

                    songsDTO.setSongId(dto.getSongId());
                    dtos.add(songsDTO);
                }
                for (OrderedSongInfo.OrderedSongItemInfo orderedSongItemInfo : orderList) {
                    // An entry is refreshed when either field is empty, and then both fields are
                    // overwritten from the cache, including the one that was already set.
                    if (TextUtils.isEmpty(orderedSongItemInfo.getSongName()) || TextUtils.isEmpty(orderedSongItemInfo.getSongImg())) {
                        ZGKTVCopyrightedSong song = ZGKTVPlayerManager.getInstance().getSong(orderedSongItemInfo.getSongId());
                        if (song != null) {
                            orderedSongItemInfo.setSongName(song.getSongName());
                            orderedSongItemInfo.setSongImg(song.getAlbumImageUri());
                        }
                    }
                }
                if (mOrderSongListUpdate != null) {
                    mOrderSongListUpdate.OrderSongListUpdate(orderList);
                }
                if (mKTVOrderSongListUpdate !=null) {
                    mKTVOrderSongListUpdate.OrderSongListUpdate(orderList);
                }
                if(mSongInfoUpdateListener != null) {
                    mSongInfoUpdateListener.onSongInfoUpdate(dtos);
                }
            }
        });
    }



    /**
     * With download true, audio is fetched by share token for each entry that is absent from the
     * player cache or whose load state is NO_LOAD or LOAD_ERROR. Lyrics are fetched for any entry
     * without a cached lyric, whatever download says.
     */
    public void getOrderSongList(Context context, boolean download, IGetOrderedSongListCallback callback) {
        RoomAPI.getOrderedSongList(context, new IGetOrderedSongListCallback() {
            @Override
            public void onGetOrderedSongList(int result, List<OrderedSongInfo.OrderedSongItemInfo> list) {
                // Any non-zero result is dropped: the queue stays as it was, and neither the
                // listeners nor the callback are called.
                if (result == 0) {
                    orderList = list;
                    for (OrderedSongInfo.OrderedSongItemInfo songItemInfo : orderList) {
                        ZGKTVCopyrightedSong song = ZGKTVPlayerManager.getInstance().getSong(songItemInfo.getSongId());
                        if (download && (song == null || song.getLoadState() == ZGKTVSongLoadState.NO_LOAD || song.getLoadState() == ZGKTVSongLoadState.LOAD_ERROR)) {
                            FileDownloadManager.getInstance().downloadFileByToken(songItemInfo.getSongId(), songItemInfo.getShareToken());
                        }
                        if(ZGKTVLyricManager.getInstance().getLyric(songItemInfo.getSongId())==null) {
                            FileDownloadManager.getInstance().getKrcLyricForSongID(songItemInfo.getSongId(), null);
                        }
                    }

                    if (mOrderSongListUpdate != null) {
                        mOrderSongListUpdate.OrderSongListUpdate(orderList);
                    }

                    if (mKTVOrderSongListUpdate !=null) {
                        mKTVOrderSongListUpdate.OrderSongListUpdate(orderList);
                    }
                    // The callback runs after both listeners and receives the same list object now
                    // held as orderList.
                    if (callback != null) {
                        callback.onGetOrderedSongList(result, list);
                    }
                }
            }
        });
    }
}

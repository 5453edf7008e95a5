package com.tencent.liteav.trtcvoiceroom;

import com.eltaria.net.RetrofitManager;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

/**
 * Entry for the voice room requests. Callers choose the schedulers and parse the bodies
 * (LiveCategoryBean, LiveRoomBean, CreateVoiceRoomResponse).
 */
public class RtcRoomManager {

    private static final RtcRoomManager instance = new RtcRoomManager();

    private RtcRoomManager() {
    }

    public static RtcRoomManager getInstance() {
        return instance;
    }

    private IVoiceRoomApi api() {
        return RetrofitManager.getRetrofit().create(IVoiceRoomApi.class);
    }

    public Observable<ResponseBody> createRtcRoom(String categoryId, String title) {
        return api().createRtcRoom(categoryId, title);
    }

    public Observable<ResponseBody> getLiveRoomCategory() {
        return api().getLiveRoomCategory();
    }

    public Observable<ResponseBody> getLiveRoomList(String categoryId, int page, int pageSize) {
        return api().getLiveRoomList(categoryId, page, pageSize);
    }
}

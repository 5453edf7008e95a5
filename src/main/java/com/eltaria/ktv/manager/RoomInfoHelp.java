/*
 * Reads and edits the current song and playback fields on the RoomInfo held by KTVRoomManager. A
 * missing room, a missing song or an empty string becomes a fixed fallback value instead of a null
 * dereference.
 */
package com.eltaria.ktv.manager;

import android.text.TextUtils;

import com.eltaria.ktv.bean.RoomInfo;
import com.eltaria.ktv.utils.L;

public class RoomInfoHelp {

    public static final String TAG = "RoomInfoHelp";
    /**
     * Each check fetches the room info again. An empty id yields null, just as a missing room
     * does.
     */
    public static String getUniqueId() {
        if(KTVRoomManager.getInstance().getRoomInfo() == null) {
            return null;
        }
        if(KTVRoomManager.getInstance().getRoomInfo().getSongInfo() == null) {
            return null;
        }
        if(TextUtils.isEmpty(KTVRoomManager.getInstance().getRoomInfo().getSongInfo().getId())) {
            return null;
        }
        return KTVRoomManager.getInstance().getRoomInfo().getSongInfo().getId();
    }

    public static String getSongId() {
        if(KTVRoomManager.getInstance().getRoomInfo() == null) {
            return null;
        }
        if(KTVRoomManager.getInstance().getRoomInfo().getSongInfo() == null) {
            return null;
        }
        if(TextUtils.isEmpty(KTVRoomManager.getInstance().getRoomInfo().getSongInfo().getSongId())) {
            return null;
        }
        return KTVRoomManager.getInstance().getRoomInfo().getSongInfo().getSongId();
    }

    public static String getToken() {
        if(KTVRoomManager.getInstance().getRoomInfo() == null) {
            return null;
        }
        if(KTVRoomManager.getInstance().getRoomInfo().getSongInfo() == null) {
            return null;
        }
        if(TextUtils.isEmpty(KTVRoomManager.getInstance().getRoomInfo().getSongInfo().getShareToken())) {
            return null;
        }
        return KTVRoomManager.getInstance().getRoomInfo().getSongInfo().getShareToken();
    }

    /**
     * Zero stands for both "no room" and "no song".
     */
    public static long getDuration() {
        if(KTVRoomManager.getInstance().getRoomInfo() == null) {
            return 0L;
        }
        if(KTVRoomManager.getInstance().getRoomInfo().getSongInfo() == null) {
            return 0L;
        }
        return KTVRoomManager.getInstance().getRoomInfo().getSongInfo().getDuration();
    }

    /**
     * Returns -1 with no room and -2 with no song. Returns 0 when the uid is null or not a number,
     * since Long.parseLong throws NumberFormatException for both. Otherwise it returns the parsed
     * uid; for example, "1024" gives 1024.
     */
    public static long getSongCreatorId() {
        RoomInfo roomInfo=KTVRoomManager.getInstance().getRoomInfo();
        long songCreatorId = -1L;
        if(roomInfo==null) {
            return -1L;
        }
        if(roomInfo.getSongInfo()==null){
            return -2;
        }
        try{
            songCreatorId = Long.parseLong(roomInfo.getSongInfo().getUid());
        }catch (NumberFormatException e){
            e.printStackTrace();
            songCreatorId = 0L;
        }

        return songCreatorId;
    }

    /**
     * Accompaniment is assumed when there is no room. Otherwise any originPlay other than 0 means
     * original vocals; for example, 1 gives false.
     */
    public static boolean isAccompany() {
        RoomInfo roomInfo = KTVRoomManager.getInstance().getRoomInfo();
        if (roomInfo == null) {
            return true;
        }
        return roomInfo.getOriginPlay() != 0 ? false : true;
    }

    public static void updateOriginPlay(int originPlay) {
        L.i(TAG, "updateOriginPlay"+originPlay);
        RoomInfo roomInfo = KTVRoomManager.getInstance().getRoomInfo();
        if(roomInfo == null) {
            return;
        }
        // The room object is edited in place and then passed back to setRoomInfo, whereas
        // removeSongInfo only edits in place.
        roomInfo.setOriginPlay(originPlay);
        KTVRoomManager.getInstance().setRoomInfo(roomInfo);
    }

    /**
     * Passes the object through exactly as given, including null.
     */
    public static void updateRoomInfo(RoomInfo roomInfo) {
        L.i(TAG, "updateRoomInfo"+roomInfo);
        KTVRoomManager.getInstance().setRoomInfo(roomInfo);
    }

    public static void removeSongInfo() {
        L.i(TAG, "removeSongInfo");
        RoomInfo roomInfo = KTVRoomManager.getInstance().getRoomInfo();
        if(roomInfo == null) {
            return;
        }
        roomInfo.setSongInfo(null);
    }

    /**
     * Uses the same three conditions under which getSongId returns a non-null value.
     */
    public static boolean isSongInfoExist() {
        if(KTVRoomManager.getInstance().getRoomInfo() == null) {
            return false;
        }
        if(KTVRoomManager.getInstance().getRoomInfo().getSongInfo() == null) {
            return false;
        }
        if(TextUtils.isEmpty(KTVRoomManager.getInstance().getRoomInfo().getSongInfo().getSongId())) {
            return false;
        }
        return true;
    }
}

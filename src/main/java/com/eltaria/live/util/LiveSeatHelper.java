/*
 * Tracks the current room's mic seat views in one static list, in the order they were added. A
 * seat counts as occupied when its view tag is non-null, and that tag holds the seat's
 * SeatUserBean. Position lookups index into this list, and uid lookups compare each tag's uid and
 * return the first match. clearSeat releases the video of occupied seats before emptying the list,
 * while clearSeatData only empties it.
 */
package com.eltaria.live.util;

import com.eltaria.bean.SeatUserBean;
import com.eltaria.live.widget.LiveSeatItemView;

import java.util.ArrayList;
import java.util.List;

public class LiveSeatHelper {
    public static final int MAX_SEAT_SIZE = 4;

    /**
     * Seat positions are indexes into this list, so removeSeat shifts every later seat down by
     * one.
     */
    public static List<LiveSeatItemView> seatViews = new ArrayList<>();

    public static void addSeat(LiveSeatItemView itemView) {
        seatViews.add(itemView);
    }

    public static void removeSeat(LiveSeatItemView itemView) {
        seatViews.remove(itemView);
    }


    public static void clearSeat() {
        for (LiveSeatItemView seatItemView : seatViews) {
            // Occupied seats have their video views removed and capture stopped before their data
            // is reset.
            if (seatItemView.getTag() != null) {
                seatItemView.videoContainer.removeAllViews();
                seatItemView.nvsWindowView.stopCapture();
                seatItemView.setData(null);
            }
        }
        seatViews.clear();
    }

    public static void clearSeatData() {
        // Drops the references without stopping capture or clearing any view.
        seatViews.clear();
    }

    /**
     * 获取有人的麦位数量
     */
    public static int getHasSeatSize() {
        int size = 0;
        for (LiveSeatItemView seatView : seatViews) {
            if (seatView.getTag() != null) {
                size++;
            }
        }
        return size;
    }

    /**
     * 获取空闲的麦位
     */
    public static LiveSeatItemView getIdleSeat() {
        for (LiveSeatItemView seatView : seatViews) {
            if (seatView.getTag() == null) {
                return seatView;
            }
        }
        return null;
    }

    /**
     * 获取已填充的座位
     */
    public static List<LiveSeatItemView> getHasSeatItemViewList() {
        List<LiveSeatItemView> hasSeatUsers = new ArrayList<>();
        for (LiveSeatItemView seatView : seatViews) {
            if (seatView.getTag() != null) {
                hasSeatUsers.add(seatView);
            }
        }
        return hasSeatUsers;
    }

    /**
     * 获取已填充的座位上的User数据
     */
    public static List<SeatUserBean> getHasSeatUserList() {
        List<SeatUserBean> hasSeatUsers = new ArrayList<>();
        for (LiveSeatItemView seatView : seatViews) {
            if (seatView.getTag() != null) {
                hasSeatUsers.add((SeatUserBean) seatView.getTag());
            }
        }
        return hasSeatUsers;
    }

    public static List<SeatUserBean> getGiftSeatUserList() {
        List<SeatUserBean> hasSeatUsers = new ArrayList<>();
        for (LiveSeatItemView seatView : seatViews) {
            if (seatView.getTag() != null) {
                SeatUserBean bean = (SeatUserBean) seatView.getTag();
                //角色为3的用户不计入送礼对象
                if(bean.getRole() != 3){
                    hasSeatUsers.add(bean);
                }
            }
        }
        return hasSeatUsers;
    }

    /**
     * 根据pos获取麦位View
     */
    public static LiveSeatItemView getSeatItemByPos(int pos) {
        // Only an empty list returns null; on a non-empty list a pos outside 0 to size-1 throws
        // IndexOutOfBoundsException.
        if(seatViews.size() == 0){
            return null;
        }
        return seatViews.get(pos);
    }

    /**
     * 根据uid获取用户所在麦位的位置，没有则返回-1
     */
    public static int getSeatPosByUid(String uid) {
        // The returned index is a list position, so it can be passed to getSeatItemByPos or
        // getSeatUserByPos.
        for (int i = 0; i < seatViews.size(); i++) {
            LiveSeatItemView seatView = seatViews.get(i);
            if (seatView.getTag() != null) {
                if (((SeatUserBean) seatView.getTag()).uid.equals(uid))
                    return i;
            }
        }
        return -1;
    }

    public static SeatUserBean getSeatUserByPos(int pos) {
        if(seatViews.size() == 0){
            return null;
        }
        // Returns null for an empty seat as well as for an empty list, and throws like
        // getSeatItemByPos for an out-of-range pos.
        return (SeatUserBean) seatViews.get(pos).getTag();
    }

    public static SeatUserBean getSeatUserByUid(String uid) {
        // Goes through getSeatByUserId, so the result is null when the uid holds no seat.
        LiveSeatItemView seatItemView = LiveSeatHelper.getSeatByUserId(uid);
        SeatUserBean seatUserBean = null;
        if(seatItemView != null){
            seatUserBean = (SeatUserBean) seatItemView.getTag();
        }
        return seatUserBean;
    }

    /**
     * 根据uid获取用户所在的麦位View
     */
    public static LiveSeatItemView getSeatByUserId(String uid) {
        for (LiveSeatItemView seatView : seatViews) {
            if (seatView.getTag() != null) {
                if (((SeatUserBean) seatView.getTag()).uid.equals(uid))
                    return seatView;
            }
        }
        return null;
    }
}

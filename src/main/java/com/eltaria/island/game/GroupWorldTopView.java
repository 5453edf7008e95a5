/*
 * Fills the header of the group world screen from a GroupWorldMainBean: the map with its stations,
 * the current city card (name, status, tag and background), the activity reward icon and the
 * activity date range. updateMapView is the entry point. It stores the page type and select
 * listener, picks the current map through getCurrentMap, and hands the map image and stations to
 * the inner GroupWorldMapView. On the world page it also wires station clicks to task dialogs,
 * then calls updateCurrentMapInfo to fill the city card. Both steps stop early when no current map
 * is found, and updateStation later forwards single station changes to the same map view.
 */
package com.eltaria.island.game;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.bean.IslandBean;
import com.eltaria.net.glide.GlideUtil;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class GroupWorldTopView extends ConstraintLayout {

    /**
     * Set by updateMapView before anything reads it; chooses between the world page (list of maps,
     * clickable card, clickable stations) and the rank page (a single map).
     */
    private int pageType;
    /**
     * Read when the city card is clicked rather than when the click handler is installed, so the
     * listener from the latest updateMapView call is the one notified.
     */
    private OnSelectMapListener listener;
    private TextView activityTimeTv;
    private GroupWorldMapView groupWordMapView;
    private ImageView activityRewardIv;
    private ViewGroup currentMapCl;
    private ImageView cityTagIv;
    private ImageView cityBgIv;
    private TextView cityNameTv;
    private TextView cityStatusTv;
    private ImageView arrowIv;
    private ImageView rightAnimIv;

    public interface OnSelectMapListener {
        void onSelectMap();
    }

    public GroupWorldTopView(@NonNull Context context) {
        super(context);
    }

    /**
     * This is the constructor used when the view is inflated from XML; inflating with this as root
     * attaches the layout's children to this ConstraintLayout, so the lookups below find them.
     */
    public GroupWorldTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.layout_group_world_top, this);
        activityRewardIv = view.findViewById(R.id.activityRewardIv);
        activityTimeTv = view.findViewById(R.id.activityTimeTv);
        groupWordMapView = view.findViewById(R.id.groupWordMapView);
        currentMapCl = view.findViewById(R.id.currentMapCl);
        cityTagIv = view.findViewById(R.id.cityTagIv);
        cityBgIv = view.findViewById(R.id.cityBgIv);
        cityNameTv = view.findViewById(R.id.cityNameTv);
        cityStatusTv = view.findViewById(R.id.cityStatusTv);
        arrowIv = view.findViewById(R.id.arrowIv);
        rightAnimIv = view.findViewById(R.id.rightAnimIv);
    }

    /**
     * Takes start and end in seconds and returns the Chinese label 本场活动时间:start-end. Both ends use
     * one pattern: month and day only when both fall in the same calendar year, otherwise the year
     * is added in front. The year check uses the device's default time zone.
     */
    private String formatActivityTime(long st, long et) {
        // Scales seconds to the milliseconds that Calendar and SimpleDateFormat expect; a value
        // already in milliseconds would be scaled a second time.
        st = st * 1000;
        et = et * 1000;
        Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        startTime.setTimeInMillis(st);
        endTime.setTimeInMillis(et);
        Format f1, f2;
        if (startTime.get(Calendar.YEAR) == endTime.get(Calendar.YEAR)) {
            f1 = new SimpleDateFormat("M月d日");
            f2 = new SimpleDateFormat("M月d日");
        } else {
            f1 = new SimpleDateFormat("yyyy年M月d日");
            f2 = new SimpleDateFormat("yyyy年M月d日");
        }
        // The Long millisecond values go straight to Format.format, which SimpleDateFormat accepts
        // as a Number.
        return String.format("本场活动时间:%s-%s", f1.format(st), f2.format(et));
    }

    /**
     * On the world page, returns the allMap entry whose id equals currentMapId, or null if none
     * matches. On the rank page, returns data.map as it is. Any other page type gives null, and
     * both callers then skip all updates.
     */
    private GroupWorldMainBean.AllMap getCurrentMap(GroupWorldMainBean data) {
        if (pageType == GroupWorldMapView.PAGE_TYPE_WORLD) {
            for (GroupWorldMainBean.AllMap allMap : data.allMap) {
                if (allMap.id == data.currentMapId) {
                    return allMap;
                }
            }
        } else if (pageType == GroupWorldMapView.PAGE_TYPE_WORLD_RANK) {
            return data.map;
        }
        return null;
    }

    private void updateCurrentMapInfo(GroupWorldMainBean data) {
        GroupWorldMainBean.AllMap current = getCurrentMap(data);
        if (current == null) {
            return;
        }
        GlideUtil.loadIcon(getContext(), current.left_top_img, activityRewardIv);
        activityTimeTv.setText(formatActivityTime(current.start_time, current.end_time));
        // Only the world page shows the arrow and makes the card open map selection.
        if (pageType == GroupWorldMapView.PAGE_TYPE_WORLD) {
            arrowIv.setVisibility(View.VISIBLE);
            currentMapCl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelectMap();
                    }
                }
            });
        } else {
            arrowIv.setVisibility(View.GONE);
        }
        // The tag background cycles through TAG_BG_RES by the 1-based map id. With four entries,
        // for example, id 1 uses index 0 and id 5 wraps back to index 0. On the rank page
        // updateMapView has already copied current.id into currentMapId, so both pages index by
        // the shown map.
        cityTagIv.setBackgroundResource(GroupWorldSelectAdapter.TAG_BG_RES[(data.currentMapId - 1) % GroupWorldSelectAdapter.TAG_BG_RES.length]);
        // Status 1 shows the locked marker; every other status shows the plain marker.
        if (current.status == 1) {
            cityTagIv.setImageResource(R.drawable.icon_world_local_lock);
        } else {
            cityTagIv.setImageResource(R.drawable.icon_world_local);
        }

        // The card background wraps over BG_RES in the same way, keyed by current.id.
        cityBgIv.setBackgroundResource(GroupWorldSelectAdapter.BG_RES[(current.id - 1) % GroupWorldSelectAdapter.BG_RES.length]);
        String station;
        // Ids 1 to 3 get spelled-out Chinese ordinals; any other id is written in digits, so id 4
        // gives 第4站：.
        switch (current.id) {
            case 1:
                station = "第一站：";
                break;
            case 2:
                station = "第二站：";
                break;
            case 3:
                station = "第三站：";
                break;
            default:
                station = String.format("第%s站：", current.id);
                break;
        }
        cityNameTv.setText(station + current.name);
        // Status 1 labels the city as not yet open and status 3 as ended; any other status hides
        // the label.
        switch (current.status) {
            case 1:
                cityStatusTv.setVisibility(View.VISIBLE);
                cityStatusTv.setText("待开启");
                break;
            case 3:
                cityStatusTv.setVisibility(View.VISIBLE);
                cityStatusTv.setText("已结束");
                break;
            default:
                cityStatusTv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Assigns pageType and listener first because getCurrentMap and updateCurrentMapInfo read
     * them. The click handlers capture this call's data, gid and groupName, and keep using them
     * until a later call installs new handlers.
     */
    public void updateMapView(String gid, String groupName, GroupWorldMainBean data, int pageType, OnSelectMapListener listener) {
        this.pageType = pageType;
        this.listener = listener;
        GroupWorldMainBean.AllMap current = getCurrentMap(data);
        if (current == null) {
            return;
        }
        IslandBean island = new IslandBean();
        island.setGid(gid);
        island.setAvatar(data.currentGroup.avatar);
        // Posted to the map view's message queue, so loading runs after the current pass instead
        // of inside this call. The island passed along carries only the gid and the current
        // group's avatar.
        groupWordMapView.post(()->groupWordMapView.loadMap(current.bg_img,island, data.stations, pageType));
        if (pageType == GroupWorldMapView.PAGE_TYPE_WORLD) {
            // Station and treasure clicks are wired only on the world page.
            groupWordMapView.setOnStationClickListener(new GroupWorldMapView.OnStationClickListener() {
                @Override
                public void onTreasureClick(int position) {
                    // Positions are 1-based: position n maps to stations.get(n - 1), and a
                    // position past the list size is ignored. Treasure and station clicks both
                    // start the same task dialog flow for that station, while avatar clicks do
                    // nothing.
                    if (position > data.stations.size()) {
                        return;
                    }
                    GroupWorldMainBean.Stations stations = data.stations.get(position - 1);
                    new GameWorldTaskDialogManage.Builder().with(getContext()).setName(groupName).setMapId(data.currentMapId).setGid(gid).setGroupWorldMainBean(data).checkGameWorldStationStatus(stations);
                }

                @Override
                public void onAvatarClick(int position) {
                }

                @Override
                public void onStationClick(int position, boolean isTaskType) {
                    // Same guard and lookup as the treasure click. isTaskType is not read, so
                    // every station goes through the same status check.
                    if (position > data.stations.size()) {
                        return;
                    }
                    GroupWorldMainBean.Stations stations = data.stations.get(position - 1);
                    new GameWorldTaskDialogManage.Builder().with(getContext()).setName(groupName).setMapId(data.currentMapId).setGid(gid).setGroupWorldMainBean(data).checkGameWorldStationStatus(stations);
                }
            });
            // Moves the right-side image 20 pixels right and back, 500 ms each way, repeating with
            // no stop call in this class.
            ObjectAnimator animator = ObjectAnimator.ofFloat(rightAnimIv, "translationX", 0, 20);
            animator.setDuration(500);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setRepeatMode(ObjectAnimator.REVERSE);
            animator.start();
        } else {
            // On the rank page, writes the shown map's id into the caller's bean, which changes
            // that bean, so the tag background in updateCurrentMapInfo follows this map.
            data.currentMapId = current.id;
        }
        updateCurrentMapInfo(data);
    }

    /**
     * Passes one station's new data by id straight to the map view without touching the city card.
     */
    public void updateStation(int id, GroupWorldMainBean.Stations stations) {
        groupWordMapView.updateStation(id, stations);
    }
}

/*
 * Shows a three-column grid of live-room menu actions inside a ConstraintLayout. The two-argument
 * constructor inflates the layout and attaches a RoomBottomMenuAdapter to the RecyclerView. init
 * fills that adapter with MenuItem entries chosen by type and roomStatus, and sends taps to ILive
 * according to each item's numeric code. The two update methods edit the same adapter list in
 * place and redraw it. init builds fresh items, so any tag set earlier is lost when init runs
 * again.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.live.ILive;
import com.eltaria.login.citypicker.adapter.decoration.GridItemDecoration;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomBottomMenuView extends ConstraintLayout {

    RecyclerView bottomMenuRv;

    /**
     * Created only by the two-argument constructor; every later method reads and edits this
     * adapter's data list.
     */
    RoomBottomMenuAdapter adapter;

    public LiveRoomBottomMenuView(@NonNull Context context) {
        super(context);
    }

    public LiveRoomBottomMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this view as root attaches the layout and returns this view, so
        // findViewById searches the newly added children.
        bottomMenuRv = (RecyclerView) View.inflate(context, R.layout.layout_live_room_bottom_menu, this)
                .findViewById(R.id.bottomMenuRv);
        adapter = new RoomBottomMenuAdapter(getContext());
        bottomMenuRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Spacing is 30 scaled-density units, truncated to pixels; at scaled density 2.0 that is
        // 60 px.
        bottomMenuRv.addItemDecoration(new GridItemDecoration(3, (int) (30f * DensityUtil.getScaledDensity(context))));
        bottomMenuRv.setAdapter(adapter);
    }

    /**
     * Type 0 adds four items, type 1 adds one and any other type adds none; roomStatus 0 then
     * appends code 10, and code 21 always goes last. For example, type 1 with roomStatus 0 gives
     * codes 23, 10, 21.
     */
    public void init(int type, int roomStatus, ILive iLive) {
        List<MenuItem> menuItemList = new ArrayList<>();

        if (type == 0) {
            menuItemList.add(new MenuItem(20, R.mipmap.icon_live_program_tag, "节目单"));
            menuItemList.add(new MenuItem(3, R.mipmap.icon_live_miror_tag, "镜像"));
            menuItemList.add(new MenuItem(12, R.mipmap.icon_new_live_beauty, "美颜"));
            menuItemList.add(new MenuItem(22, R.mipmap.icon_new_live_filter, "道具"));
        } else if (type == 1) {
            menuItemList.add(new MenuItem(23, R.mipmap.icon_new_live_bg, "换背景"));
        }
        if (roomStatus == 0) {
            menuItemList.add(new MenuItem(10, R.mipmap.icon_live_pack_tag, "直播口袋"));
        }
        menuItemList.add(new MenuItem(21, R.mipmap.icon_live_wish_tag, "心愿单"));

        adapter.setDataList(menuItemList);
        // Each call replaces the previous listener, so only the latest iLive receives taps.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The code is read from the current list, so taps still map correctly after
                // refreshWhenAllowChange shifts positions; this local shadows the type parameter.
                int type = adapter.getDataList().get(position).type;
                switch (type) {
                    case 3:
                        iLive.reserverFace();
                        break;
                    case 22:
                        MobAgentUtils.addAgent(getContext(), "xqd_mclive_settings_filter");
                        iLive.showFilter();
                        break;
                    case 12:
                        MobAgentUtils.addAgent(getContext(), "xqd_mclive_settings_beauty");
                        iLive.showSkinCare();
                        break;
                    case 10:
                        MobAgentUtils.addAgent(getContext(), "xqd_mclive_more_pack");
                        iLive.showPackBack();
                        break;
                    case 20:
                        iLive.selectLiveProgram();
                        break;
                    case 21:
                        iLive.selectLiveWish();
                        break;
                    // Codes with no case, such as a future one, are ignored.
                    case 23:
                        iLive.selectLiveBg();
                }
            }
        });

    }


    /**
     * Only the first item with a matching code is changed. Hiding keeps the old tagText and only
     * turns hasTag off. Showing sets the text for codes 20, 21 and 10 only, so any other code
     * keeps its existing tagText, which may be null. The grid is redrawn even when nothing
     * matched.
     */
    public void setMenuTagVisibility(int type, boolean visible) {
        if (adapter == null || adapter.getDataList() == null) return;

        for (MenuItem item : adapter.getDataList()) {
            if (item.type == type) {
                item.hasTag = visible;
                if (visible) {
                    if (type == 20 || type == 21) {
                        item.tagText = "已开启";
                    } else if (type == 10) {
                        item.tagText = "已配置";
                    }
                }
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    // 1 removes the pack menu item, any other value adds it back if missing
    public void refreshWhenAllowChange(int allowChange) {
        if (adapter == null) return;
        // Stays -1 when no code-10 item is present.
        int index = -1;
        for (int i = 0; i < adapter.getDataList().size(); i++) {
            if (adapter.getDataList().get(i).type == 10) {
                index = i;
                break;
            }
        }
        if (allowChange == 1) {
            if (index != -1) {
                adapter.getDataList().remove(index);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (index == -1) {
                // The item is appended after code 21 rather than returning to its place from init;
                // it starts with no tag.
                adapter.getDataList().add(new MenuItem(10, R.mipmap.icon_live_pack_tag, "直播口袋"));
                adapter.notifyDataSetChanged();
            }
        }

    }


    /**
     * One grid cell. type is the action code matched by the click switch and the update methods;
     * tagText is shown only while hasTag is true.
     */
    public static class MenuItem {
        public int type;
        public int resId;
        public String name;
        public String tagText;
        public boolean isNew;
        public boolean hasTag;

        public MenuItem(int type, int resId, String name) {
            this.type = type;
            this.resId = resId;
            this.name = name;
        }
    }

    public static class RoomBottomMenuAdapter extends ListBaseAdapter<MenuItem> {


        public RoomBottomMenuAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_live_room_bottom_menu;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            MenuItem item = mDataList.get(position);
            ImageView menuIv = (ImageView) holder.getView(R.id.menuIv);
            TextView menuTv = (TextView) holder.getView(R.id.menuTv);
            TextView tagTv = (TextView) holder.getView(R.id.tagTv);

            menuIv.setImageResource(item.resId);

            menuTv.setText(item.name);

            // Both branches set visibility because view holders are reused, and a holder could
            // otherwise keep a tag from an earlier item.
            if (item.hasTag) {
                tagTv.setVisibility(VISIBLE);
                tagTv.setText(item.tagText);
            } else {
                tagTv.setVisibility(GONE);
            }

        }
    }
}

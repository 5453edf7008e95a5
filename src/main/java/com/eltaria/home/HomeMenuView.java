/*
 * Shows a two-column grid of four fixed home shortcuts. The AttributeSet constructor inflates the
 * layout and sets up the grid and its adapter. initData fills the adapter with MenuBeans of types
 * 1 to 4 and installs a click listener. On click, the listener logs an analytics event and
 * navigates based on the bean's type.
 */
package com.eltaria.home;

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

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.login.citypicker.adapter.decoration.GridItemDecoration;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuView extends ConstraintLayout {
    /**
     * type (1 to 4) selects both the content filled in by initData and the action taken on click;
     * res is a drawable resource id.
     */
    public class MenuBean {
        public int type;
        public String title;
        public String desc;
        public int res;
    }

    private RecyclerView recyclerView;
    private MenuAdapter adapter;

    /**
     * Inflates nothing. The layout, recycler and adapter are set up only by the AttributeSet
     * constructor.
     */
    public HomeMenuView(@NonNull Context context) {
        super(context);
    }

    public HomeMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(getContext(), R.layout.layout_home_menu, this);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Spacing is 9 times the scaled density, e.g. 27 px at 3.0. The decoration's span count of
        // 2 matches the grid layout manager.
        recyclerView.addItemDecoration(new GridItemDecoration(2, (int) (DensityUtil.getScaledDensity(context) * 9)));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new MenuAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public void initData() {
        List<MenuBean> menuBeans = new ArrayList<>();
        // Types 1 to 4 in order: 1 and 2 fill the first grid row, 3 and 4 the second.
        for (int i = 1; i <= 4; i++) {
            MenuBean menuBean = new MenuBean();
            menuBean.type = i;
            switch (i) {
                case 1:
                    menuBean.title = "兴趣群组";
                    menuBean.desc = "总有一群人懂你";
                    menuBean.res = R.mipmap.icon_home_menu_group;
                    break;
                case 2:
                    menuBean.title = "游戏娱乐";
                    menuBean.desc = "玩休闲小游戏";
                    menuBean.res = R.mipmap.icon_home_menu_game;
                    break;
                case 3:
                    menuBean.title = "语聊直播";
                    menuBean.desc = "听听大家聊什么";
                    menuBean.res = R.mipmap.icon_home_menu_rtc;
                    break;
                case 4:
                    menuBean.title = "热播剧场";
                    menuBean.desc = "精选免费短剧";
                    menuBean.res = R.mipmap.icon_home_menu_playlet;
                    break;
            }
            menuBeans.add(menuBean);
        }
        // The click listener reads getDataList() by position, so it depends on this list staying
        // the adapter's data.
        adapter.setDataList(menuBeans);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                MenuBean bean = adapter.getDataList().get(position);
                // The action depends on bean.type rather than position, so reordering the list
                // keeps each action with its own item.
                switch (bean.type) {
                    case 1:
                        MobAgentUtils.addAgent(getContext(), "xqd_click_newhome_group");
                        ActivityConTroller.toIslandFindPage(getContext());
                        break;
                    case 2:
                        MobAgentUtils.addAgent(getContext(), "xqd_click_newhome_game");
                        // Navigation by ARouter path string; the same path is used by the title
                        // click in HomeRecommendKtvView.
                        ARouter.getInstance().build("/app/HomeGameRoomActivity").navigation(getContext());
                        break;
                    case 3:
                        MobAgentUtils.addAgent(getContext(), "xqd_click_newhome_chatroom");
                        ARouter.getInstance().build("/app/RootRoomActivity").navigation(getContext());
                        break;
                    case 4:
                        // Type 4 only records the analytics event; no navigation follows.
                        MobAgentUtils.addAgent(getContext(), "xqd_click_newhome_shortplay");
                        break;
                }
            }
        });

    }

    /**
     * Binds each MenuBean's title, description and icon into item_home_menu.
     */
    public class MenuAdapter extends ListBaseAdapter<MenuBean> {

        public MenuAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_home_menu;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            MenuBean menuBean = getDataList().get(position);
            TextView titleTv = holder.getView(R.id.titleTv);
            TextView descTv = holder.getView(R.id.descTv);
            ImageView resIv = holder.getView(R.id.resIv);
            titleTv.setText(menuBean.title);
            descTv.setText(menuBean.desc);
            resIv.setImageResource(menuBean.res);
        }
    }
}

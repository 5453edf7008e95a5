/*
 * Binds a feed card that lays out several leaderboard entries in a two-column grid. bindData hands
 * the entries from HomeDouFlowRankMainEntity to the nested FlowRankAdapter, which draws each cell
 * with an avatar, a name, a label and background picked by the entry's type, and a score shortened
 * to 万 units. A tap on a cell with a non-empty link logs a click event tagged with a rank name
 * mapped from the type, then opens the link. The grid layout and spacing are set once in the
 * constructor; each bind only replaces the data and the click listener.
 */
package com.eltaria.home.v8500.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.home.v8500.HomeDouFlowAdapter;
import com.eltaria.home.v8500.entity.HomeDouFlowEntity;
import com.eltaria.home.v8500.entity.HomeDouFlowRankEntity;
import com.eltaria.home.v8500.entity.HomeDouFlowRankMainEntity;
import com.eltaria.login.citypicker.adapter.decoration.GridItemDecoration;
import com.eltaria.mobagent.V8500Agent;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.List;

public class HomeDouFlowRankHolder extends SuperViewHolder {
    RecyclerView rankRv;
    FlowRankAdapter rankAdapter;
    public HomeDouFlowRankHolder(View itemView) {
        super(itemView);
        rankRv = itemView.findViewById(R.id.rankRv);
        // Two columns with a 9dp gap; the decoration is added here once so that repeated binds do
        // not stack spacing.
        rankRv.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
        rankRv.addItemDecoration(new GridItemDecoration(2, DensityUtil.dip2px(itemView.getContext(), 9.0f)));
        rankRv.setAdapter(rankAdapter = new FlowRankAdapter(itemView.getContext()));
    }

    public void bindData(HomeDouFlowAdapter adapter, HomeDouFlowEntity entity) {
        // The entity's obj must be a HomeDouFlowRankMainEntity, or this cast throws.
        List<HomeDouFlowRankEntity> rankEntities = ((HomeDouFlowRankMainEntity) entity.obj).list;
        // A null or empty list leaves the adapter's data and click listener as they are.
        if (rankEntities != null && !rankEntities.isEmpty()) {
            rankAdapter.setDataList(rankEntities);
            rankAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The item is read from the adapter at click time using the position it
                    // reports.
                    HomeDouFlowRankEntity item = rankAdapter.getDataList().get(position);
                    if (!TextUtils.isEmpty(item.link)) {
                        String type = item.type == null ? "" : item.type;
                        String typeName = "";
                        // A missing type is treated as an empty string. Types
                        // not listed here are still tracked, with an empty rankname.
                        switch (type) {
                            case "anchor": {
                                typeName = "主播榜";
                                break;
                            }
                            case "wealth": {
                                typeName = "财富榜";
                                break;
                            }
                            case "charm": {
                                typeName = "魅力榜";
                                break;
                            }
                            case "group": {
                                typeName = "群组榜";
                                break;
                            }
                        }
                        // The event is sent before navigation, so every tap on a cell with a link
                        // is logged.
                        MobAgentUtils.addAgent(itemView.getContext(), V8500Agent.XQD_NEWHOME_ALLCARD_CLICK, new Pair<>("rankname", typeName));
                        ActivityConTroller.toPage(itemView.getContext(), item.link);
                    }
                }
            });
        }
    }

    /**
     * Cell adapter for the rank grid; ListBaseAdapter supplies the data list, and mContext is used
     * for image loading.
     */
    public static class FlowRankAdapter extends ListBaseAdapter<HomeDouFlowRankEntity> {

        public FlowRankAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_home_douflow_rank_info;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            ImageView typeBgIv = holder.getView(R.id.typeBgIv);
            ImageView headerIv = holder.getView(R.id.headerIv);
            TextView nameTv = holder.getView(R.id.nameTv);
            TextView typeTv = holder.getView(R.id.typeTv);
            TextView typeValueTv = holder.getView(R.id.typeValueTv);
            HomeDouFlowRankEntity item = getDataList().get(position);
            GlideUtil.loadIcon(mContext, item.avatar, headerIv);
            nameTv.setText(item.name);
            // A null type is treated as an empty string, which matches no case, so no label or
            // background is set for that cell.
            switch (item.type == null ? "" : item.type) {
                case "jiazuo":
                    typeTv.setText("热力值");
                    typeBgIv.setBackgroundResource(R.mipmap.icon_douflow_jiazuo_bg);
                    break;
                case "zuozhe":
                    typeTv.setText("达人值");
                    typeBgIv.setBackgroundResource(R.mipmap.icon_douflow_zuozhe_bg);
                    break;
                case "duzhe":
                    typeTv.setText("书迷值");
                    typeBgIv.setBackgroundResource(R.mipmap.icon_douflow_duzhe_bg);
                    break;
                case "wealth":
                    typeTv.setText("财富值");
                    typeBgIv.setBackgroundResource(R.mipmap.icon_douflow_wealth_bg);
                    break;
                case "anchor":
                    typeTv.setText("人气值");
                    typeBgIv.setBackgroundResource(R.mipmap.icon_douflow_anchor_bg);
                    break;
                case "charm":
                    typeTv.setText("魅力值");
                    typeBgIv.setBackgroundResource(R.mipmap.icon_douflow_charm_bg);
                    break;
                case "group":
                    typeTv.setText("活跃值");
                    typeBgIv.setBackgroundResource(R.mipmap.icon_douflow_group_bg);
                    break;
                case "tuandui":
                    typeTv.setText("文采值");
                    typeBgIv.setBackgroundResource(R.mipmap.icon_douflow_tuandui_bg);
                    break;
            }
            // The score is drawn through formatNumberSimple, so large values show in 万 units.
            typeValueTv.setText(formatNumberSimple(item.score));
        }

        /**
         * Picks the fewest decimals that show the value in 万 exactly, up to two; below 10000 the
         * value is truncated to an int, so 9999.7 shows as "9999", and negative values also take
         * this branch.
         */
        public String formatNumberSimple(double number) {
            // 万以下直接显示原数字（不带空格和格式）
            if (number < 10000) {
                return String.valueOf((int) number);
            }

            // 转换为万单位
            double wanNumber = number / 10000.0;

            // 判断是否是整数
            if (wanNumber == (int) wanNumber) {
                // 整数：1 w, 2 w
                return (int) wanNumber + " w";
            } else if (wanNumber * 10 == (int) (wanNumber * 10)) {
                // 一位小数：1.2 w, 3.5 w
                return String.format("%.1f w", wanNumber);
            } else {
                // 两位小数：1.25 w, 7.82 w
                return String.format("%.2f w", wanNumber);
            }
        }
    }
}

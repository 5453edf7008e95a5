/*
 * Binds rows for a group category list. Each row shows the group avatar with an optional rank
 * decoration, the name, a member-count line and the interest type. It also shows a day-rank or
 * rookie badge, either a red-week background or a level view, an introduction, and a divider that
 * is hidden on the last row. Tapping the row opens the group through a join check. The join button
 * posts a join request on an IO thread and handles the reply on the main thread; on success it
 * marks the bean joined, rebinds the row, broadcasts the join and opens the group chat.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.IslandBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.widget.GroupAvatarView;
import com.eltaria.widget.GroupLevelView;
import com.eltaria.widget.MediumTextView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class RedFlagGroupCategoryAdapter extends ListBaseAdapter<IslandBean> {

    public RedFlagGroupCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_red_flag_group_category;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final IslandBean groupBean = getDataList().get(position);

        GroupAvatarView logo = holder.getView(R.id.logoImg);
        MediumTextView tvTitle = holder.getView(R.id.tvTitle);
        TextView tvCount = holder.getView(R.id.tvCount);
        TextView tvType = holder.getView(R.id.tvType);
        GroupLevelView tvLevel = holder.getView(R.id.tvLevel);
        TextView tvJoin = holder.getView(R.id.tvJoin);
        TextView tvDesc = holder.getView(R.id.tvDesc);
        View divideView = holder.getView(R.id.divideView);
        MediumTextView groupDayRankTv = holder.getView(R.id.groupTagTv);
        LinearLayout redWeekRankBgLl = holder.getView(R.id.redWeekRankBgLl);

        // The decoration URL is the rank decoration's icon, or null when the group has no rank
        // decoration.
        logo.setAvatarUrl(groupBean.getAvatar()).setDecorationUrl(groupBean.getRankDecoration() != null ? groupBean.getRankDecoration().icon : null).build();
        tvTitle.setText(groupBean.getName());
        updateJoinBtn(tvJoin, groupBean, position);

        // An isApply of 0 adds a fixed suffix to the count. Otherwise the first recommend tag is
        // appended when the list has one, e.g. 120 people with tags ["Music"] gives "120人 |
        // Music"; with no tags only the count and unit remain.
        if (groupBean.getIsApply() == 0) {
            tvCount.setText(String.format("%d人 | 免审", groupBean.getPeopleNumber()));
        } else {
            if (groupBean.getRecommendTags() != null && groupBean.getRecommendTags().size() > 0) {
                tvCount.setText(String.format("%d人 | %s", groupBean.getPeopleNumber(), groupBean.getRecommendTags().get(0)));
            } else {
                tvCount.setText(groupBean.getPeopleNumber() + "人");
            }
        }
        if (!TextUtils.isEmpty(groupBean.getInterestType())) {
            tvType.setVisibility(View.VISIBLE);
            tvType.setText(groupBean.getInterestType());
        } else {
            tvType.setVisibility(View.GONE);
        }
        // A positive day rank takes precedence over newStar, e.g. dayRank 5 shows "榜5" on the
        // day-rank background even when newStar is set. When neither is positive the badge is
        // hidden.
        if (groupBean.getDayRank()>0){
            groupDayRankTv.setVisibility(View.VISIBLE);
            groupDayRankTv.setText(String.format("榜%d",groupBean.getDayRank()));
            groupDayRankTv.setBackgroundResource(R.drawable.shape_group_day_rank);
        }else if (groupBean.getNewStar()>0){
            groupDayRankTv.setVisibility(View.VISIBLE);
            groupDayRankTv.setText("新秀");
            groupDayRankTv.setBackgroundResource(R.drawable.shape_group_rookie);
        }else {
            groupDayRankTv.setVisibility(View.GONE);
        }
        // Only an isRed of exactly 1 swaps the level view for the red-week background; any other
        // value shows the level for the group.
        if (groupBean.getIsRed() == 1) {
            redWeekRankBgLl.setVisibility(View.VISIBLE);
            tvLevel.setVisibility(View.GONE);
        } else {
            redWeekRankBgLl.setVisibility(View.GONE);
            tvLevel.setVisibility(View.VISIBLE);
            tvLevel.setData(groupBean.getGid(), groupBean.getLevelName());
        }

        tvDesc.setText(groupBean.getIntroduction());

        // The divider is hidden only on the final row of the data list.
        if (position == (getDataList().size() - 1)) {
            divideView.setVisibility(View.GONE);
        } else {
            divideView.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gid is passed through String.valueOf, together with whether the bean is
                // already joined and the page label.
                ActivityConTroller.toGroupAndCheckJoin(mContext, String.valueOf(groupBean.getGid()), groupBean.getIsJoin() > 0, "红旗小组");
            }
        });
    }

    /**
     * Button state follows isJoin. Zero or below enables the button with the join label and the
     * filled background; above zero disables it with the joined label and the light background. A
     * disabled view gets no clicks, so the request can only start from a row that is not yet
     * joined.
     */
    private void updateJoinBtn(TextView view, IslandBean data, int position) {
        view.setEnabled(data.getIsJoin() <= 0);
        if (data.getIsJoin() <= 0) {
            view.setText("加入");
            view.setBackgroundResource(R.drawable.shape_7c63fb_r);
        } else {
            view.setText("已加入");
            view.setBackgroundResource(R.drawable.shape_f7f8fa_r);
        }

        view.setOnClickListener(v -> {
            // The progress dialog opens before the optional analytics event and the request, and
            // it is cancelled first in both callbacks.
            ProgressDialog.show(mContext, false);
            // The category event fires only when the group has an interest type.
            if (!TextUtils.isEmpty(data.getInterestType())) {
                MobAgentUtils.addAgent(mContext, "xqd_click_allgrouppages_tabulation_join", new Pair<String, String>("type", data.getInterestType()));
            }
            RetrofitManager.getRetrofit().create(IIslandApi.class)
                    .joinIsland(data.getGid(), "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String s) throws Exception {
                            ProgressDialog.cancel();
                            JSONObject jsonObject = new JSONObject(s);
                            // A missing joinStatus reads as false, so any reply carrying a
                            // non-empty level stops here with the level-limit dialog and leaves
                            // the row unchanged.
                            boolean joinStatus = jsonObject.optBoolean("joinStatus");
                            String level = jsonObject.optString("level");
                            if (!joinStatus && !TextUtils.isEmpty(level)) {
                                IslandViewModel.showLevelLimitDialog(mContext, level);
                                return;
                            }
                            String chatRoomMsg = jsonObject.optString("chatRoomMsg");
                            if (!TextUtils.isEmpty(chatRoomMsg)) {
                                AppToast.showCustomText1(mContext, chatRoomMsg);
                            }
                            AppToast.makeShortToast(mContext, "加入群组成功");
                            data.setIsJoin(1);
                            view.setEnabled(data.getIsJoin() <= 0);
                            view.setText(data.getIsJoin() <= 0 ? "加入" : "已加入");
                            // The success path itself sets only the enabled state and the text.
                            // Rebinding the captured position lets updateJoinBtn also switch the
                            // background to the joined one.
                            notifyItemChanged(position);
                            BroadcastManager.newBuilder(mContext, ".join.island")
                                    .withString("ISLAND_ID", data.getGid())
                                    .sendBroadCast();
                            ActivityConTroller.toChatGroup(mContext, data.getGid());
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String message) throws Exception {
                            ProgressDialog.cancel();
                            // Positive codes toast the server message and make the result true;
                            // zero or negative codes show nothing here.
                            if (code > 0) {
                                AppToast.makeShortToast(mContext, message);
                            }
                            return code > 0;
                        }
                    });
        });
    }
}

/*
 * Binds group rows into a recycler list, and wires each row's tap and join button. Binding fills
 * the avatar, name, member-count line, interest type, level, description and divider from the
 * row's IslandBean. A row tap logs an analytics event and opens the group. The join button shows a
 * progress dialog, calls the join API on an IO thread and handles the JSON reply on the main
 * thread. On success it marks the bean joined, refreshes the row, broadcasts the group id and
 * opens the group chat. pageSource and groupFromTitleName are read during binding and clicks, so
 * set them before rows bind.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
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

import java.util.HashSet;

import org.json.JSONObject;

public class IslandV6500GroupAdapter extends ListBaseAdapter<IslandBean> {
    /**
     * A value of 1 selects the hot-page analytics events and turns on exposure reporting; any
     * other value, 2 by default, selects the classification events tagged with groupFromTitleName.
     */
    private int pageSource = 2;
    /**
     * Sent as the "source" pair in classification analytics events; stays empty until
     * setGroupFromTitleName is called.
     */
    private String groupFromTitleName = "";
    /**
     * 已曝光的群组id
     */
    private HashSet<String> exposeSet = new HashSet<>();


    public IslandV6500GroupAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_island_v6500_group_detail;
    }


    /**
     * position indexes getDataList() directly. Every view's state is set on each bind, because
     * holders are recycled and would otherwise keep a previous row's values.
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final IslandBean groupBean = getDataList().get(position);
        GroupAvatarView logoImg = holder.getView(R.id.logoImg);
        MediumTextView tvName = holder.getView(R.id.tvTitle);
        TextView tvPeopleCount = holder.getView(R.id.tvCount);
        TextView tvType = holder.getView(R.id.tvType);
        GroupLevelView tvLevel = holder.getView(R.id.tvLevel);
        TextView tvJoin = holder.getView(R.id.tvJoin);
        TextView tvDesc = holder.getView(R.id.tvDesc);
        View divideView = holder.getView(R.id.divideView);

        logoImg.setAvatarRadius(8)
                .setAvatarUrl(groupBean.getAvatar())
                .setDefaultAvatarRes(R.mipmap.icon_default_island)
                .setDecorationUrl(groupBean.getRankDecoration() != null ? groupBean.getRankDecoration().icon : null)
                .build();
        tvName.setText(groupBean.getName());
        updateJoinBtn(tvJoin, groupBean, position);
        // 群人数
        if (groupBean.getIsApply() == 0) {
            // A getIsApply() of 0 means the count is followed by a fixed no-review label, whatever
            // the tags are.
            tvPeopleCount.setText(String.format("%d人 | 免审", groupBean.getPeopleNumber()));
        } else {
            // Otherwise only the first recommend tag is shown. For example, 120 members with tags
            // ["hot", "new"] gives "120人 | hot", and an empty or null tag list gives just "120人".
            if (groupBean.getRecommendTags() != null && groupBean.getRecommendTags().size() > 0) {
                tvPeopleCount.setText(String.format("%d人 | %s", groupBean.getPeopleNumber(), groupBean.getRecommendTags().get(0)));
            } else {
                tvPeopleCount.setText(groupBean.getPeopleNumber() + "人");
            }
        }

        // The type view is hidden, not blanked, when the interest type is empty, so the row takes
        // no space for it.
        if (!TextUtils.isEmpty(groupBean.getInterestType())) {
            tvType.setVisibility(View.VISIBLE);
            tvType.setText(groupBean.getInterestType());
        } else {
            tvType.setVisibility(View.GONE);
        }

        tvLevel.setData(groupBean.getGid(), groupBean.getLevelName());
        tvDesc.setText(groupBean.getIntroduction());
        // The last data row hides its divider; every other row sets it visible again, in case its
        // recycled view was the last row earlier.
        if (position == getDataList().size() - 1) {
            // 最后一个不需要显示分割线
            divideView.setVisibility(View.GONE);
        } else {
            divideView.setVisibility(View.VISIBLE);
        }

        // 推荐群组 曝光统计
        if (pageSource == 1 && !exposeSet.contains(groupBean.getGid())) {
            // exposeSet makes blockRecommendGroup fire once per group id for the life of this
            // adapter, even though scrolling rebinds the same row many times.
            exposeSet.add(groupBean.getGid());
            RecAgentUtils.blockRecommendGroup(mContext, groupBean.getGid(), 10);
        }
        // The listener is rebuilt on each bind so it captures this row's bean. getIsJoin() > 0
        // tells the destination whether the user is already a member.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pageSource == 1) {
                    MobAgentUtils.addAgent(mContext, "xqd_click_allgrouppages_hotpage_tabulation");
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_click_groupclassification_tabulation", new Pair<>("source", groupFromTitleName));
                }
                ActivityConTroller.toGroupAndCheckJoin(mContext, String.valueOf(groupBean.getGid()), groupBean.getIsJoin() > 0, "发现兴趣群组-实验组");
            }
        });
    }

    /**
     * Styles the button from getIsJoin(): a value of 0 or below gives an enabled join label, and a
     * positive value gives a disabled joined label. It then attaches the click handler that runs
     * the join request for this bean and position.
     */
    private void updateJoinBtn(TextView joinTV, IslandBean bean, int position) {
        joinTV.setEnabled(bean.getIsJoin() <= 0);
        if (bean.getIsJoin() <= 0) {
            joinTV.setText("加入");
            joinTV.setBackgroundResource(R.drawable.shape_7c63fb_r);
        } else {
            joinTV.setText("已加入");
            joinTV.setBackgroundResource(R.drawable.shape_f7f8fa_r);
        }
        // Each tap opens a modal progress dialog before the request starts. Every success and
        // error path below cancels it.
        joinTV.setOnClickListener(view -> {
            ProgressDialog.show(mContext, false);
            if (pageSource == 1) {
                MobAgentUtils.addAgent(mContext, "xqd_click_allgrouppages_hotpage_tabulation_join");
            } else {
                MobAgentUtils.addAgent(mContext, "xqd_click_groupclassification_tabulation_join", new Pair<>("source", groupFromTitleName));
            }
            // The request runs on the IO scheduler and results are observed on the main thread, so
            // the toasts, dialogs and view updates in the consumers run on the UI thread.
            RetrofitManager.getRetrofit()
                    .create(IIslandApi.class)
                    .joinIsland(bean.getGid(), "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String t) throws Exception {
                            // The dialog is cancelled first, so it is also dismissed on the early
                            // return for a level limit.
                            ProgressDialog.cancel();
                            JSONObject jsonObject = new JSONObject(t);
                            // 未加入且有等级限制时弹出提示
                            boolean joinStatus = jsonObject.optBoolean("joinStatus");
                            String level = jsonObject.optString("level");
                            // The join stops here only when joinStatus is false and a level is
                            // present: the level dialog shows and the bean stays unjoined.
                            if (!joinStatus && !TextUtils.isEmpty(level)) {
                                IslandViewModel.showLevelLimitDialog(mContext, level);
                                return;
                            }
                            // 聊天室提示消息
                            String msg = jsonObject.optString("chatRoomMsg");
                            if (!TextUtils.isEmpty(msg)) {
                                AppToast.showCustomText1(mContext, msg);
                            }
                            AppToast.makeShortToast(mContext, "加入群组成功");
                            // The bean is updated in place so that the rebind from
                            // notifyItemChanged shows the joined state. The direct text and
                            // enabled update on joinTV gives immediate feedback on the tapped
                            // view.
                            bean.setIsJoin(1);
                            joinTV.setEnabled(bean.getIsJoin() <= 0);
                            joinTV.setText(bean.getIsJoin() <= 0 ? "加入" : "已加入");
                            notifyItemChanged(position);
                            // 发送加入群组广播
                            BroadcastManager.newBuilder(mContext, ".join.island")
                                    .withString("ISLAND_ID", bean.getGid()).sendBroadCast();
                            // This runs after the join broadcast carrying ISLAND_ID, so listeners
                            // learn of the join before the chat screen opens.
                            ActivityConTroller.toChatGroup(mContext, bean.getGid());
                        }
                    },
                            new ThrowableConsumer(mContext) {
                                @Override
                                public boolean onErrorAll(int error, String msg) throws Exception {
                                    // A toast with the server message shows only for positive
                                    // error codes. The return value is true exactly in those
                                    // cases.
                                    ProgressDialog.cancel();
                                    if (error > 0) {
                                        AppToast.makeShortToast(mContext, msg);
                                    }
                                    return error > 0;
                                }
                            });
        });
    }

    public void setGroupFromTitleName(String groupFromTitleName) {
        this.groupFromTitleName = groupFromTitleName;
    }

    /**
     * The value is read on every bind and click, so changing it affects later binds and taps but
     * not rows already drawn.
     */
    public void setPageSource(int pageSource) {
        this.pageSource = pageSource;
    }
}

/*
 * Shows a list that mixes section titles and interest-group cards, and lets the user join a group
 * or open more groups. getItemViewType picks the title or card type from the class of the data
 * item, after it removes the header offset. onCreateViewHolder inflates the matching layout.
 * onBindItemHolder fills the row and sets click handlers for navigation and analytics. The join
 * button calls the join API through updateJoinBtn. Two fields are shared across all binds:
 * exposeSet, which reports each recommended group once, and isFirstTitle, which only the first
 * title bound ever sees as true.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.bean.IslandBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.island.bean.IslandTitle6500Bean;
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

/**
 * 发现兴趣群
 */
public class IslandFindV6500GroupAdapter extends ListBaseAdapter<Object> {

    /**
     * View type returned by getItemViewType for data items that are IslandTitle6500Bean section
     * titles.
     */
    public static final int GROUP_TITLE_ITEM = 1;
    /**
     * View type returned for every other data item. That item is bound as an IslandBean card only
     * if it really is one.
     */
    public static final int GROUP_DETAIL = 2;
    /**
     * Gids of recommended groups already reported through RecAgentUtils.blockRecommendGroup.
     * Rebinding a card while scrolling back does not report it again. Nothing here clears the set,
     * so it lasts as long as the adapter.
     */
    private HashSet<String> exposeSet = new HashSet<>();  //曝光记录
    /**
     * Starts true and is turned false by the first title row that binds. Nothing resets it, so
     * only the first title bound by this adapter instance takes that branch.
     */
    private boolean isFirstTitle = true;

    public IslandFindV6500GroupAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Header and footer positions keep the base adapter's type, so the base class can create
        // and bind them.
        if (isHeader(position) || isFooter(position)) {
            return super.getItemViewType(position);
        }
        // The data list does not include header views, so the header count is subtracted. With one
        // header, position 3 maps to data index 2.
        int realPos = position - mHeaderViews.size();
        Object object = getDataList().get(realPos);
        if (object instanceof IslandTitle6500Bean) {
            return GROUP_TITLE_ITEM;
        } else {
            return GROUP_DETAIL;
        }
    }

    @Override
    @NonNull
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 10001: footer view type handled by the base adapter
        if (isHeaderType(viewType) || viewType == 10001) {
            return super.onCreateViewHolder(parent, viewType);
        }
        // Any non-header, non-footer type other than GROUP_TITLE_ITEM gets the card layout.
        if (viewType == GROUP_TITLE_ITEM) {
            return new GroupTiTleViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.item_island_v6500_group_title, parent, false));
        } else {
            return new GroupDetailViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.item_island_v6500_group_detail, parent, false));
        }
    }

    @Override
    public void onBindItemHolder(SuperViewHolder viewHolder, int viewType) {
        // The parameter named viewType is used as the index into the data list in this method.
        // Each branch checks the item's class again before casting it.
        if (viewHolder instanceof GroupTiTleViewHolder) {
            if (getDataList().get(viewType) instanceof IslandTitle6500Bean) {
                IslandTitle6500Bean titleBean = (IslandTitle6500Bean) getDataList().get(viewType);
                TextView titleTv = viewHolder.getView(R.id.titleTv);
                View recommendLineView = viewHolder.getView(R.id.recommendLineView);
                TextView moreTv = viewHolder.getView(R.id.moreGroupTv);
                View topView = viewHolder.getView(R.id.topView);
                // Only the first title bind writes topView, and it hides it. Later binds do not
                // touch topView, so a reused holder keeps the visibility it last had.
                if (isFirstTitle) {
                    topView.setVisibility(isFirstTitle ? View.GONE : View.VISIBLE);
                    isFirstTitle = false;
                }
                // The label and the click target both depend on isRedGroup. Red-flag sections open
                // the category page, and the others open the find-detail page.
                moreTv.setText(titleBean.isRedGroup() ? "查看更多" : "更多群");
                if (titleBean.isHideMore()) {
                    moreTv.setVisibility(View.GONE);
                } else {
                    moreTv.setVisibility(View.VISIBLE);
                }
                titleTv.setText(titleBean.getTitle());
                recommendLineView.setVisibility(View.GONE);
                // The listener is replaced on every bind, so it always captures the titleBean of
                // the current bind.
                moreTv.setOnClickListener(view -> {
                    MobAgentUtils.addAgent(mContext, "xqd_click_allgrouppages_tabulation_more"
                            , new Pair<>("type", titleBean.getTitle()));
                    MobAgentUtils.addAgent(mContext, "xqd_showgroup_redflagxzmore_click");
                    if (titleBean.isRedGroup()) {
                        ARouter.getInstance().build("/app/RedFlagGroupCategoryActivity").navigation();
                    } else {
                        // pageSource is 1 for recommended sections and 2 otherwise. categoryId
                        // carries getMoreGroupsId for the detail page.
                        ARouter.getInstance().build("/app/IslandFindDetailActivity")
                                .withString("groupName", titleBean.getTitle())
                                .withInt("pageSource", titleBean.isRecommendGroup() ? 1 : 2)
                                .withInt("categoryId", titleBean.getMoreGroupsId())
                                .navigation();
                    }
                });
            }
        } else {
            if (getDataList().get(viewType) instanceof IslandBean) {
                IslandBean groupBean = (IslandBean) getDataList().get(viewType);
                GroupAvatarView avatarView = viewHolder.getView(R.id.logoImg);
                MediumTextView nameTv = viewHolder.getView(R.id.tvTitle);
                TextView countTv = viewHolder.getView(R.id.tvCount);
                TextView typeTv = (TextView) viewHolder.getView(R.id.tvType);
                GroupLevelView levelView = (GroupLevelView) viewHolder.getView(R.id.tvLevel);
                TextView joinTv = (TextView) viewHolder.getView(R.id.tvJoin);
                TextView descTv = (TextView) viewHolder.getView(R.id.tvDesc);
                View divideView = viewHolder.getView(R.id.divideView);
                MediumTextView tagTv = viewHolder.getView(R.id.groupTagTv);
                LinearLayout redWeekRankLayout = viewHolder.getView(R.id.redWeekRankBgLl);
                // When getRankDecoration is null, an empty string is passed as the decoration URL
                // instead of dereferencing null.
                avatarView.setAvatarUrl(groupBean.getAvatar()).setDefaultAvatarRes(R.mipmap.icon_default_island).setAvatarRadius(8)
                        .setDecorationUrl(groupBean.getRankDecoration() != null ?
                                groupBean.getRankDecoration().icon : "")
                        .build();
                nameTv.setText(groupBean.getName());
                updateJoinBtn(joinTv, groupBean, viewType);
                // When getIsApply is 0 the count line adds "免审". Otherwise it adds the first
                // recommend tag, or shows the count alone. For example, 120 people with tags [A,
                // B] gives "120人 | A".
                if (groupBean.getIsApply() == 0) {
                    countTv.setText(String.format("%d人 | 免审", groupBean.getPeopleNumber()));
                } else {
                    if (groupBean.getRecommendTags() != null && groupBean.getRecommendTags().size() > 0) {
                        countTv.setText(String.format("%d人 | %s", groupBean.getPeopleNumber(),
                                groupBean.getRecommendTags().get(0)));
                    } else {
                        countTv.setText(groupBean.getPeopleNumber() + "人");
                    }
                }
                if (!TextUtils.isEmpty(groupBean.getInterestType())) {
                    typeTv.setVisibility(View.VISIBLE);
                    typeTv.setText(groupBean.getInterestType());
                } else {
                    typeTv.setVisibility(View.GONE);
                }
                // A day rank takes precedence over the rookie flag. A group with dayRank 3 and
                // newStar 1 shows "榜3" on the day-rank background.
                if (groupBean.getDayRank() > 0) {
                    tagTv.setVisibility(View.VISIBLE);
                    tagTv.setText(String.format("榜%d", groupBean.getDayRank()));
                    tagTv.setBackgroundResource(R.drawable.shape_group_day_rank);
                } else if (groupBean.getNewStar() > 0) {
                    tagTv.setVisibility(View.VISIBLE);
                    tagTv.setText("新秀");
                    tagTv.setBackgroundResource(R.drawable.shape_group_rookie);
                } else {
                    tagTv.setVisibility(View.GONE);
                }
                // Red groups (isRed 1) show the week-rank layout and hide the level view and the
                // description. Other groups show the level built from the gid and level name.
                if (groupBean.getIsRed() == 1) {
                    redWeekRankLayout.setVisibility(View.VISIBLE);
                    levelView.setVisibility(View.GONE);
                } else {
                    redWeekRankLayout.setVisibility(View.GONE);
                    levelView.setVisibility(View.VISIBLE);
                    levelView.setData(groupBean.getGid(), groupBean.getLevelName());
                }
                descTv.setVisibility(groupBean.getIsRed() == 1 ? View.GONE : View.VISIBLE);
                descTv.setText(groupBean.getIntroduction());
                // The divider is hidden only on the last data item. The check compares the data
                // index with size minus 1.
                if (viewType == getDataList().size() - 1) {
                    divideView.setVisibility(View.GONE);
                } else {
                    divideView.setVisibility(View.VISIBLE);
                }
                if (groupBean.isRecommendedGroup()) {
                    // The set check makes each recommended gid report its exposure at most once
                    // per adapter. The value 10 is passed through to RecAgentUtils unchanged.
                    if (!exposeSet.contains(groupBean.getGid())) {
                        exposeSet.add(groupBean.getGid());
                        RecAgentUtils.blockRecommendGroup(mContext, groupBean.getGid(), 10);
                    }
                }
                // The card click logs the interest type when there is one, and logs a red-flag
                // event for red groups. It then hands toGroupAndCheckJoin the gid and whether
                // getIsJoin is above 0.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(groupBean.getInterestType())) {
                            MobAgentUtils.addAgent(mContext, "xqd_click_allgrouppages_tabulation"
                                    , new Pair<>("type", groupBean.getInterestType()));
                        }
                        if (groupBean.getIsRed() == 1) {
                            MobAgentUtils.addAgent(mContext, "xqd_showgroup_redflagxzcard_click");
                        }
                        ActivityConTroller.toGroupAndCheckJoin(mContext, String.valueOf(groupBean.getGid()), groupBean.getIsJoin() > 0, "发现兴趣群组-实验组");
                    }
                });
            }
        }
    }

    /**
     * A getIsJoin of 0 or less counts as not joined, which gives an enabled "加入" button. Any other
     * value gives a disabled "已加入" button. The viewType parameter is the data index from
     * onBindItemHolder and is later passed to notifyItemChanged.
     */
    private void updateJoinBtn(TextView tvJoin, IslandBean groupBean, int viewType) {
        tvJoin.setEnabled(groupBean.getIsJoin() <= 0);
        if (groupBean.getIsJoin() <= 0) {
            tvJoin.setText("加入");
            tvJoin.setBackgroundResource(R.drawable.shape_7c63fb_r);
        } else {
            tvJoin.setText("已加入");
            tvJoin.setBackgroundResource(R.drawable.shape_f7f8fa_r);
        }
        tvJoin.setOnClickListener(view -> {
            // A progress dialog is shown before the request starts. The success callback and the
            // error callback both cancel it.
            ProgressDialog.show(mContext, false);
            if (!TextUtils.isEmpty(groupBean.getInterestType())) {
                MobAgentUtils.addAgent(mContext, "xqd_click_allgrouppages_tabulation_join"
                        , new Pair<>("type", groupBean.getInterestType()));
            }
            if (groupBean.getIsJoin() <= 0 && groupBean.getIsRed() == 1) {
                MobAgentUtils.addAgent(mContext, "xqd_showgroup_redflagxzjoin_click");
            }
            // The join request runs on the IO scheduler and its result is delivered on the main
            // thread, so both callbacks can change views.
            RetrofitManager.getRetrofit()
                    .create(IIslandApi.class)
                    .joinIsland(groupBean.getGid(), "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String responseMessage) throws Exception {
                            ProgressDialog.cancel();
                            JSONObject jsonObject = new JSONObject(responseMessage);
                            boolean joinStatus = jsonObject.optBoolean("joinStatus");
                            String level = jsonObject.optString("level");
                            // A rejected join that comes back with a level shows the level-limit
                            // dialog and returns early. There is no toast, no state change and no
                            // navigation. A rejected join with no level carries on as if it
                            // succeeded.
                            if (!joinStatus && !TextUtils.isEmpty(level)) {
                                IslandViewModel.showLevelLimitDialog(mContext, level);
                                return;
                            }
                            // An optional chatRoomMsg is shown as a custom toast before the
                            // standard success toast.
                            String tip = jsonObject.optString("chatRoomMsg");
                            if (!TextUtils.isEmpty(tip)) {
                                AppToast.showCustomText1(mContext, tip);
                            }
                            AppToast.makeShortToast(mContext, "加入群组成功");
                            // The bean is changed so that later binds of this item render it as
                            // joined. The button text and enabled state are also updated directly,
                            // and the joined background appears on the rebind requested by
                            // notifyItemChanged.
                            groupBean.setIsJoin(1); //已加入群聊
                            tvJoin.setEnabled(groupBean.getIsJoin() <= 0);
                            tvJoin.setText((groupBean.getIsJoin() <= 0 ? "加入" : "已加入"));
                            notifyItemChanged(viewType);
                            // A broadcast carrying the island id is sent before opening the group
                            // chat, so other receivers of the join action learn of it.
                            BroadcastManager.newBuilder(mContext, ".join.island")
                                    .withString("ISLAND_ID", groupBean.getGid())
                                    .sendBroadCast();
                            ActivityConTroller.toChatGroup(mContext, groupBean.getGid());
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String errorMsg) throws Exception {
                            ProgressDialog.cancel();
                            // Only positive error codes show the server message as a toast. The
                            // method returns true only for those codes.
                            if (code > 0) {
                                AppToast.makeShortToast(mContext, errorMsg);
                            }
                            return code > 0;
                        }
                    });
        });
    }

    /**
     * A marker holder with no fields of its own, so onBindItemHolder can tell title rows from
     * cards with instanceof.
     */
    public class GroupTiTleViewHolder extends SuperViewHolder {
        public GroupTiTleViewHolder(View view) {
            super(view);
        }
    }

    /**
     * A marker holder used for group card rows.
     */
    public class GroupDetailViewHolder extends SuperViewHolder {
        public GroupDetailViewHolder(View view) {
            super(view);
        }
    }
}

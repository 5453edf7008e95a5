/*
 * Binds a mixed list of section titles and group entries into RecyclerView rows, picking the
 * layout from the runtime class of each data item. getItemViewType maps IslandTitleBean items to
 * title rows and IslandBean items to group rows, and onBindItemHolder fills whichever row it gets.
 * Group rows get tags, a message colour, a hot label and a join button. Clicking join sends a
 * network request; on success the bean is marked joined, the button is updated, the group id is
 * broadcast and the group detail screen opens. A partial rebind with the REFRESH_JOIN_BTN payload
 * refreshes only the join button.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.IslandBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.island.bean.IslandTitleBean;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.island.util.ColorUtil;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.utlis.DialogManage;
import com.eltaria.widget.GroupLevelView;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

/**
 * 圈子列表
 */

public class TypeIslandListV2Adapter extends ListBaseAdapter<Object> {

    /**
     * Partial-bind token: when the first payload's string form equals this value, onBindViewHolder
     * re-runs updateJoinBtn for the row after the base bind.
     */
    private static final String REFRESH_JOIN_BTN = "REFRESH_JOIN_BTN";

    /**
     * When this equals "Conversation", the tinted background behind the message line is skipped;
     * null, empty or any other value applies it.
     */
    private String pageFrom;

    public TypeIslandListV2Adapter(Context context, String pageFrom) {
        super(context);
        this.pageFrom = pageFrom;
    }

    /**
     * Title rows get the title layout; every other view type, TYPE_ISLAND included, falls through
     * to the group item layout.
     */
    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case TYPE_TITLE:return R.layout.layout_item_island_title;
            default:return R.layout.item_group_island;
        }
    }


    /**
     * The payload branch reads mDataList at the adapter position as given and casts it to
     * IslandBean, so the token only suits group rows.
     */
    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if(payloads != null && !payloads.isEmpty() && REFRESH_JOIN_BTN.equals(payloads.get(0).toString())) {
            updateJoinBtn((TextView) holder.getView(R.id.tvJoin),(IslandBean) mDataList.get(position),position);
        }
    }

    /**
     * When there is no "more", that view is set INVISIBLE rather than GONE, so the title row keeps
     * the same layout space.
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        if(getItemViewType(position) == TYPE_TITLE) {
            IslandTitleBean islandTitleBean = (IslandTitleBean) mDataList.get(position);
            TextView tvTitle = holder.getView(R.id.tv_title);
            View tvMore = holder.getView(R.id.tv_more);
            tvTitle.setText(islandTitleBean.getTitle());
            tvMore.setVisibility(islandTitleBean.isHasMore() ? View.VISIBLE : View.INVISIBLE);
            return;
        }
        IslandBean islandBean = (IslandBean) mDataList.get(position);
        View rootLL =  holder.getView(R.id.rootLl);
        View llRootMessage =  holder.getView(R.id.ll_root_message);
        TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
        TextView tvDesc = (TextView) holder.getView(R.id.tvDesc);
        ImageLayout ilHeads = (ImageLayout) holder.getView(R.id.ilHeads);
        TextView tvCount = (TextView) holder.getView(R.id.tvCount);
        View ivVip = holder.getView(R.id.ivVip);
        RoundRectImageView logoImg = (RoundRectImageView) holder.getView(R.id.logoImg);
        View tvJoin = holder.getView(R.id.tvJoin);
        GroupLevelView tvLevel = (GroupLevelView) holder.getView(R.id.tvLevel);
        RecyclerView tagRv = (RecyclerView) holder.getView(R.id.tagRv);
        TextView hotTagTv = (TextView) holder.getView(R.id.hotTagTv);
        ImageView iv_audio_flow = (ImageView) holder.getView(R.id.iv_audio_flow);


        // Both colour hooks return 0 here, which selects the default tag style; a subclass that
        // returns a non-zero value from either one gets the V2 binding with those colours instead.
        if(0 == getTagBgColor() && 0 == getTagTextColor()) {
            ViewFactory.bindGroupRvTags(tagRv,islandBean.getTabTag(),true);
        } else {
            ViewFactory.bindGroupRvV2Tags(tagRv,islandBean.getTabTag(),
                    getTagBgColor(), getTagTextColor());
        }
        tvLevel.setVisibility(View.GONE);
        ivVip.setVisibility(islandBean.getIsVip() > 0 ? View.VISIBLE : View.GONE);
        GlideUtil.loadImage(mContext, islandBean.getAvatar(), logoImg, R.mipmap.icon_default_island);

        tvTitle.setText(islandBean.getName());
        tvDesc.setText(getDesc(islandBean));

        ilHeads.setVisibility(View.GONE);
        // For example, 128 members renders as "共128人".
        tvCount.setText(String.format("共%d人", islandBean.getPeopleNumber()));
        TextView tv_message = holder.getView(R.id.tv_message);
        // The message falls back to msgContent when content is null or empty.
        tv_message.setText(TextUtils.isEmpty(islandBean.getContent())?islandBean.getMsgContent(): islandBean.getContent());
        int colorText;
        // A non-empty colour string goes through Color.parseColor, which throws
        // IllegalArgumentException on text it cannot parse; an empty one falls back to a colour
        // looked up from the interest type.
        if(!TextUtils.isEmpty(islandBean.getColor())){
            colorText = Color.parseColor(islandBean.getColor());
        }else {
            colorText = ColorUtil.getTypeColor(islandBean.getInterestType());
        }
        tv_message.setTextColor(colorText);
        GradientDrawable gradientDrawableColor = new GradientDrawable();
        // The radius is 3 scaled-density units, e.g. 6 px at a scaled density of 2.0.
        gradientDrawableColor.setCornerRadius(3 * DensityUtil.getScaledDensity(mContext));
        gradientDrawableColor.setColor(colorText);
        iv_audio_flow.setBackground(gradientDrawableColor);

        if(TextUtils.isEmpty(pageFrom)||!pageFrom.equals("Conversation")){
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(4*DensityUtil.getScaledDensity(mContext));
            gradientDrawable.setColor(colorText);
            // 0.1f * 255 = 25.5 is truncated to 25, so the background uses the message colour at
            // about 10% opacity.
            gradientDrawable.setAlpha((int) (0.1f * 255));
            llRootMessage.setBackground(gradientDrawable);
        }
        updateJoinBtn((TextView) tvJoin,islandBean,position);
        initHotTag(islandBean,hotTagTv);
    }

    /**
     * Overridable hooks for tag colours; returning 0 from both keeps the default tag binding in
     * onBindItemHolder.
     */
    public int getTagBgColor(){
        return 0;
    }
    public int getTagTextColor(){
        return 0;
    }

    private static final int TYPE_TITLE = 1;
    private static final int TYPE_ISLAND = 2;


    /**
     * Only when the base class reports 0 is the data item inspected. The header count is
     * subtracted to index mDataList, so with 2 headers, position 5 reads item 3. Items of any
     * other class keep type 0, which getLayoutId maps to the group layout.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        if(viewType == 0) {
            Object item = mDataList.get(position - mHeaderViews.size());
            if(item instanceof IslandTitleBean) {
                viewType = TYPE_TITLE;
            } else if( item instanceof IslandBean) {
                viewType = TYPE_ISLAND;
            }
        }
        return viewType;
    }

    /**
     * A non-empty hot post takes priority over the introduction.
     */
    private CharSequence getDesc(IslandBean bean) {
        if(!TextUtils.isEmpty(bean.getHotPost())) {
            return bean.getHotPost();
        } else {
            return bean.getIntroduction();
        }
    }

    /**
     * Lists of three or fewer, and null, come back unchanged; longer ones are cut to their first
     * three entries via subList, which is a view backed by the input list.
     */
    private List<String> getHeaders(List<String> heads) {
        if(null == heads || heads.size() <= 3) return heads;
        return heads.subList(0,3);
    }


    /**
     * 初始化热点标签 热聊中 / TAB_THREE_DAY_HOT = 3 新人群占比加载
     */
    private void initHotTag(IslandBean islandBean, TextView hotTagTv) {
        if (hotTagTv == null) {
            return;
        }
        if (islandBean.getTab() > 0) {
            if (islandBean.getTab() == 3) {
                if (islandBean.getTabScale() > 0) {
                    hotTagTv.setVisibility(View.VISIBLE);
                    hotTagTv.setText(islandBean.getTabScale() + "%新人选择");
                } else {
                    hotTagTv.setVisibility(View.INVISIBLE);
                }
            } else if (islandBean.getTab() == 2) {
                hotTagTv.setVisibility(View.VISIBLE);
                hotTagTv.setText("热聊中");
                hotTagTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_group_tag_hot_chat, 0, 0, 0);
            } else if (islandBean.getTab() == 1) {
                hotTagTv.setVisibility(View.VISIBLE);
                hotTagTv.setText("超火爆");
                hotTagTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_group_tag_hot, 0, 0, 0);
            }
        } else {
            hotTagTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The button is enabled only while the group is not joined. Each click logs three analytics
     * events, shows the progress dialog, and calls joinIsland with the group id and an empty
     * string on the io scheduler, handling the result on the main thread.
     */
    private void updateJoinBtn(TextView tvJoin, IslandBean islandBean,int position) {
        tvJoin.setEnabled(!(islandBean.getIsJoin() > 0));
        tvJoin.setText(islandBean.getIsJoin() > 0 ? "已加入" : "加入");
        tvJoin.setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext, "xqd_interest_feed_island_join");
            MobAgentUtils.addAgent(mContext, "xqd_chat_commendgroupandroid_joinin",new Pair<>("gid",islandBean.getGid()));
            MobAgentUtils.addAgent(mContext, "xqd_click_interestgroups_page_joingroups", new Pair<>("groupname", islandBean.getName()));
            ProgressDialog.show(mContext,false);
            RetrofitManager.getRetrofit().create(IIslandApi.class)
                    .joinIsland(islandBean.getGid(),"")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext){

                        @Override
                        public void onSuccess(String s) throws Exception {
                            // The progress dialog is cancelled first in both the success and the
                            // error handler, so it closes whatever the response is.
                            ProgressDialog.cancel();
                            JSONObject jObj = new JSONObject(s);
                            boolean joinStatus = jObj.optBoolean("joinStatus");
                            String level = jObj.optString("level");
                            // A false joinStatus together with a level name means the join was
                            // refused by a level requirement. The level dialog is shown and an
                            // event logs the user's stored level name against the group's required
                            // level. Any other response is treated as a successful join.
                            if(!joinStatus && !TextUtils.isEmpty(level)) {
                                IslandViewModel.showLevelLimitDialog(mContext,level);
                                MobAgentUtils.addAgent(mContext, "xqd_community_level_exposure",
                                        new Pair<>("gradename",UserConfig.getInstance().getString("LEVEL_NAME")),
                                        new Pair<>("restrictedname",islandBean.getLevelName()));
                            } else {
                                String chatRoomMsg = jObj.optString("chatRoomMsg");
                                if(!TextUtils.isEmpty(chatRoomMsg)) {
                                    AppToast.showCustomText1(mContext, chatRoomMsg);
                                }
                                AppToast.makeShortToast(mContext, "加入群组成功");
                                // The bean is updated in place, so later rebinds of this row,
                                // including the payload path, show the joined state.
                                islandBean.setIsJoin(1);
                                tvJoin.setEnabled(!(islandBean.getIsJoin() > 0));
                                tvJoin.setText(islandBean.getIsJoin() > 0 ? "已加入" : "加入");

                                //跟新筛选项目已加入状态
                                BroadcastManager.newBuilder(mContext, ".join.island")
                                        .withString("ISLAND_ID",islandBean.getGid()).sendBroadCast();

                                // This opens the group detail route with the group id and tab
                                // index 0.
                                if(islandBean.getIsJoin() == 1) {
                                    ARouter.getInstance().build("/app/IslandDetailActivity")
                                            .withString("GID",islandBean.getGid())
                                            .withInt("TAB_INDEX",0)
                                            .navigation(mContext);
                                } else {
                                    ActivityConTroller.toGroupCover(mContext,islandBean.getGid());
                                }
                            }
                        }
                    }, new ThrowableConsumer(mContext){

                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            ProgressDialog.cancel();
                            if(code > 0 && code != 403) {
                                AppToast.makeShortToast(mContext, msg);
                            }
                            if (code==403){
                                DialogManage.getInstance().showRecommendJoinGroupDialog(mContext);
                            }
                            return code > 0;
                        }
                    });
        });
        tvJoin.setVisibility(View.VISIBLE);

    }

}

/*
 * Binds group cards for a recommendation list. Once the list holds two or more groups it repeats
 * its items without end, and each adapter position is mapped back onto the data list by modulo.
 * Each bind fills in the title, description, avatar, tags, member count, a latest-message line
 * tinted with the group's color, a hot tag and a join button. Tapping the join button shows a
 * progress dialog and posts the join request on an IO thread. The reply is handled on the main
 * thread, where it either shows a level-limit dialog or marks the group joined, broadcasts the
 * join and opens the group screen. The pageFrom string picks the count text, the tinted message
 * background and which extra analytics events fire.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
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

public class RecommendV2CommonIslandAdapter extends ListBaseAdapter<IslandBean> {

    /**
     * Read by updateJoinBtn on every bind to show or hide the join button.
     */
    private boolean isShowJoin = true;
    /**
     * When set through setFullyCharged before binding, each bound item view is stretched to match
     * its parent in both directions.
     */
    private boolean isFullyCharged = false;
    /**
     * Source page key compared against fixed strings to pick the count text, the message
     * background and extra analytics events; a null or empty value matches none of them.
     */
    private String pageFrom;

    /**
     * Payload key that onBindViewHolder recognises in order to re-run updateJoinBtn, in addition
     * to whatever the base adapter binds for that payload.
     */
    private static final String REFRESH_JOIN_BTN = "REFRESH_JOIN_BTN";

    public RecommendV2CommonIslandAdapter(Context context, String pageFrom) {
        super(context);
        this.pageFrom = pageFrom;
    }

    /**
     * Default tag colors. When both getters return 0 the default tag binding is used, and an
     * override returning any nonzero value switches to the V2 binding with both values passed in.
     */
    public int getTagTextColor() {
        return 0;
    }

    public int getTagBgColor() {
        return 0;
    }

    /**
     * Prefers the hot post text and falls back to the introduction when the hot post is null or
     * empty.
     */
    private CharSequence getDesc(IslandBean islandBean) {
        return TextUtils.isEmpty(islandBean.getHotPost()) ? islandBean.getIntroduction() : islandBean.getHotPost();
    }

    /**
     * With two or more groups the count is Integer.MAX_VALUE so the list can scroll without end,
     * each position wrapping by modulo in the bind methods. With zero or one group the real size
     * is returned, so an empty list never reaches the modulo and a single group is not repeated.
     */
    @Override
    public int getItemCount() {
        if (getDataList().size()>1){
            return Integer.MAX_VALUE;
        }else {
            return getDataList().size();
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_recommend_v2_common_island;
    }

    /**
     * Caps the list at its first three entries. A null list or one of three or fewer entries comes
     * back as passed in, and the longer case returns a subList view backed by the original list.
     */
    private List<String> getHeaders(List<String> heads) {
        if (heads != null && heads.size() > 3) {
            return heads.subList(0, 3);
        } else {
            return heads;
        }
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Maps the virtual position onto the data, e.g. position 7 with 3 groups binds item 1.
        int p = position % getDataList().size();
        IslandBean data = mDataList.get(p);
        // Layout params are changed only when the flag is on.
        if (isFullyCharged) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.itemView.setLayoutParams(layoutParams);
        }
        holder.getView(R.id.rootLl);
        View layout = holder.getView(R.id.ll_root_message);
        TextView tvTitle = holder.getView(R.id.tvTitle);
        TextView tvDesc = holder.getView(R.id.tvDesc);
        ImageLayout ilHeads = holder.getView(R.id.ilHeads);
        TextView tvCount = holder.getView(R.id.tvCount);
        View ivVip = holder.getView(R.id.ivVip);
        RoundRectImageView logoImg = holder.getView(R.id.logoImg);
        TextView tvJoin = holder.getView(R.id.tvJoin);
        GroupLevelView tvLevel = holder.getView(R.id.tvLevel);
        RecyclerView tagRv = holder.getView(R.id.tagRv);
        TextView hotTagTv = holder.getView(R.id.hotTagTv);

        if (getTagBgColor() == 0 && getTagTextColor() == 0) {
            ViewFactory.bindGroupRvTags(tagRv, data.getTabTag());
        } else {
            ViewFactory.bindGroupRvV2Tags(tagRv, data.getTabTag(), getTagBgColor(), getTagTextColor());
        }


        tvLevel.setVisibility(View.GONE);
        ivVip.setVisibility(data.getIsVip() > 0 ? View.VISIBLE : View.GONE);

        GlideUtil.loadImage(mContext, data.getAvatar(), logoImg, R.mipmap.icon_default_island);
        tvTitle.setText(data.getName());
        tvDesc.setText(getDesc(data));
        ilHeads.setVisibility(View.GONE);
        // Only the chat recommendation page gets the count without its prefix; every other page,
        // including a null or empty pageFrom, gets the prefixed form.
        if (!TextUtils.isEmpty(pageFrom) && pageFrom.equals("聊天_推荐群组_v2")) {
            tvCount.setText(String.format("%d人", data.getPeopleNumber()));
        } else {
            tvCount.setText(String.format("共%d人", data.getPeopleNumber()));
        }
        TextView tv_message = holder.getView(R.id.tv_message);
        // The message line uses content when present, otherwise msgContent.
        String messageStr = TextUtils.isEmpty(data.getContent()) ? data.getMsgContent() : data.getContent();
        tv_message.setText(messageStr);
        ImageView iv_audio_flow = holder.getView(R.id.iv_audio_flow);
        int color;
        // A color string on the group wins over the color derived from its interest type. The same
        // color tints the message text, the audio badge and, off the conversation page, the
        // message background.
        if (!TextUtils.isEmpty(data.getColor())) {
            color = Color.parseColor(data.getColor());
        } else {
            color = ColorUtil.getTypeColor(data.getInterestType());
        }
        tv_message.setTextColor(color);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The corner radius scales with the display, e.g. a scaled density of 3 gives 9 pixels
        // here and 12 for the background below.
        gradientDrawable.setCornerRadius(DensityUtil.getScaledDensity(mContext) * 3.f);
        gradientDrawable.setColor(color);
        iv_audio_flow.setBackground(gradientDrawable);
        if (TextUtils.isEmpty(pageFrom) || !pageFrom.equals("Conversation")) {
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(DensityUtil.getScaledDensity(mContext) * 4.f);
            shape.setColor(color);
            // 255 * 0.1 is 25.5, which the cast truncates to 25, so the background is a faint tint
            // of the group color.
            shape.setAlpha((int) (255*0.1));
            layout.setBackground(shape);
        }
        updateJoinBtn(tvJoin, data, position);
        initHotTag(data, hotTagTv);
    }

    /**
     * Sets the enabled state, label and click handler from isJoin. Zero or below means not joined,
     * so the button is enabled with the join label; anything above gives a disabled button with
     * the chat label. A disabled view receives no clicks, so the request runs only for groups not
     * yet joined.
     */
    private void updateJoinBtn(TextView tvJoin, IslandBean data, int position) {
        tvJoin.setEnabled(data.getIsJoin() <= 0);
        tvJoin.setText(data.getIsJoin() <= 0 ? "加入" : "去聊天");
        // Two events always fire; a third depends on pageFrom.
        tvJoin.setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext, "xqd_interest_feed_island_join");
            MobAgentUtils.addAgent(mContext, "xqd_chat_commendgroupandroid_joinin", new Pair<String, String>("gid", data.getGid()));
            if ("FriendNewComer".equals(pageFrom)) {
                MobAgentUtils.addAgent(mContext, "xqd_click_newuserpage_grouprecommend", new Pair<String, String>("gid", data.getGid()));
            }else if ("聊天_推荐群组_v2".equals(pageFrom)){
                MobAgentUtils.addAgent(mContext, "xqd_click_chatpage_grouprecommend_join", new Pair<String, String>("groupname",data.getName()));
            }
            // The dialog is shown before the request and cancelled first thing in both the success
            // and the error callback.
            ProgressDialog.show(mContext, false);
            RetrofitManager.getRetrofit().create(IIslandApi.class)
                    .joinIsland(data.getGid(), "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String s) throws Exception {
                            ProgressDialog.cancel();
                            JSONObject jsonObject = new JSONObject(s);
                            // optBoolean yields false when joinStatus is missing, so a reply with
                            // a non-empty level and no joinStatus is also treated as a level
                            // limit.
                            boolean joinStatus = jsonObject.optBoolean("joinStatus");
                            String level = jsonObject.optString("level");
                            // On a level limit the button and the data stay unchanged. The limit
                            // dialog appears, and an exposure event records the user's stored
                            // level name alongside the group's level name.
                            if (!joinStatus && !TextUtils.isEmpty(level)) {
                                IslandViewModel.showLevelLimitDialog(mContext, level);
                                MobAgentUtils.addAgent(mContext, "xqd_community_level_exposure", new Pair<String, String>("gradename", UserConfig.getInstance().getString("LEVEL_NAME")),
                                        new Pair<String, String>("restrictedname", data.getLevelName()));
                                return;
                            }
                            String chatRoomMsg = jsonObject.optString("chatRoomMsg");
                            if (!TextUtils.isEmpty(chatRoomMsg)) {
                                AppToast.showCustomText1(mContext, chatRoomMsg);
                            }
                            AppToast.makeShortToast(mContext, "加入群组成功");

                            // The bean is updated in place, so later binds of any position that
                            // maps to this group show it as joined. The visible button is updated
                            // directly rather than through a rebind.
                            data.setIsJoin(1);
                            tvJoin.setEnabled(data.getIsJoin() <= 0);
                            tvJoin.setText(data.getIsJoin() <= 0 ? "加入" : "去聊天");

                            // Sends the group id with the join action for any registered
                            // receivers.
                            BroadcastManager.newBuilder(mContext, ".join.island")
                                    .withString("ISLAND_ID", data.getGid())
                                    .sendBroadCast();

                            if (data.getIsJoin() == 1) {
                                ARouter.getInstance().build("/app/IslandDetailActivity")
                                        .withString("GID", data.getGid())
                                        .withInt("TAB_INDEX", 0)
                                        .navigation(mContext);
                            } else {
                                ActivityConTroller.toGroupCover(mContext, data.getGid());
                            }

                        }
                    }, new ThrowableConsumer(mContext) {
                        // A 403 code opens the recommend-join dialog instead of a toast, and other
                        // positive codes toast the server message. Zero or negative codes show
                        // nothing here, and the return value is true only for positive codes.
                        @Override
                        public boolean onErrorAll(int code, String message) throws Exception {
                            ProgressDialog.cancel();
                            if (code > 0 && code != 403) {
                                AppToast.makeShortToast(mContext, message);
                            }
                            if (code == 403) {
                                DialogManage.getInstance().showRecommendJoinGroupDialog(mContext);
                            }
                            return code > 0;
                        }
                    });
        });
        if (isShowJoin) {
            tvJoin.setVisibility(View.VISIBLE);
        } else {
            tvJoin.setVisibility(View.GONE);
        }
    }

    public void setFullyCharged(boolean fullyCharged) {
        isFullyCharged = fullyCharged;
    }

    /**
     * Shows a tag by tab value. Tab 3 shows the percentage text when tabScale is positive (e.g. 35
     * becomes "35" plus the suffix) and hides it otherwise. Tabs 2 and 1 show fixed texts with
     * their own left icons, and zero or below hides the tag. Tab values above 3 match no branch
     * and leave the view as it was.
     */
    private void initHotTag(IslandBean data, TextView hotTagTv) {
        if(hotTagTv == null){
            return;
        }

        if (data.getTab() > 0) {
            if (data.getTab() == 3) {
                if (data.getTabScale() > 0) {
                    hotTagTv.setVisibility(View.VISIBLE);
                    hotTagTv.setText(data.getTabScale() + "%新人选择");
                } else {
                    hotTagTv.setVisibility(View.INVISIBLE);
                }
            } else if (data.getTab() == 2) {
                hotTagTv.setVisibility(View.VISIBLE);
                hotTagTv.setText("热聊中");
                hotTagTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_group_tag_hot_chat, 0, 0, 0);
            } else if (data.getTab() == 1) {
                hotTagTv.setVisibility(View.VISIBLE);
                hotTagTv.setText("超火爆");
                hotTagTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_group_tag_hot, 0, 0, 0);
            }
        } else {
            hotTagTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The base bind runs first. Then, if the first payload is the refresh key, only the join
     * button is rebound for the wrapped position.
     */
    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads != null && !payloads.isEmpty() && REFRESH_JOIN_BTN.equals(payloads.get(0).toString())) {
            // positions repeat over the data list, as in onBindItemHolder
            IslandBean data = mDataList.get(position % getDataList().size());
            TextView tvJoin = holder.getView(R.id.tvJoin);
            //更新tvJoin
            updateJoinBtn(tvJoin, data, position);
        }
    }
}

/*
 * A recyclable list of recommended islands (group chats) in which each row shows the island's
 * logo, name, tag, description, up to three member avatars, member count, a colored message
 * preview and a join button. onBindItemHolder fills the row and ends with updateJoinBtn, which
 * sets the button state and starts the join request on click. A successful join marks the bean
 * joined, refreshes the button, broadcasts the island id and opens the island's detail screen.
 * pageFrom switches several behaviors, and for "Conversation" with more than one item the list
 * repeats its data so it can scroll without end.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.span.SpanBean;
import com.eltaria.util.span.SpanUtil;
import com.eltaria.utlis.DialogManage;
import com.eltaria.widget.GroupAvatarView;
import com.eltaria.widget.GroupLevelView;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

public class RecommendCommonIslandAdapter extends ListBaseAdapter<IslandBean> {

    /**
     * Payload string that onBindViewHolder checks so that only the join button is refreshed
     * instead of the whole row.
     */
    private static final String REFRESH_JOIN_BTN = "REFRESH_JOIN_BTN";
    /**
     * Read in updateJoinBtn on each bind, so a change only shows on rows bound after it.
     */
    private boolean isShowJoin = true;
    /**
     * Passed to each row's GroupLevelView on bind.
     */
    private boolean isShieldClicked = false;
    /**
     * Screen tag the caller supplies; "Conversation" turns on looping and the plain avatar style
     * and keeps the message background, and "DiscoveryIslandView" also uses the plain avatar
     * style.
     */
    private String pageFrom;

    public RecommendCommonIslandAdapter(Context context) {
        super(context);
    }

    public RecommendCommonIslandAdapter(Context context, String pageFrom) {
        super(context);
        this.pageFrom = pageFrom;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_dynamic_item_island;
    }

    public void setShieldClicked(boolean shieldClicked) {
        isShieldClicked = shieldClicked;
    }

    /**
     * Prefers the hot post and falls back to the introduction when the hot post is empty, then
     * wraps the chosen text in a span with a fixed dark gray color.
     */
    private CharSequence getDesc(IslandBean bean) {
        String desc = TextUtils.isEmpty(bean.getHotPost()) ? bean.getIntroduction() : bean.getHotPost();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(SpanUtil.convertTo(new SpanBean(desc, Color.parseColor("#4D4D4D"))));
        return builder;
    }

    /**
     * Keeps at most the first three avatar URLs, so a list of 5 becomes entries 0 to 2; null or
     * short lists pass through unchanged.
     */
    private List<String> getHeaders(List<String> data) {
        return data != null && data.size() > 3 ? data.subList(0, 3) : data;
    }

    public void setShowJoin(boolean showJoin) {
        isShowJoin = showJoin;
    }

    /**
     * The button is enabled only while getIsJoin() is 0 or less, so a joined island shows the
     * joined label and cannot be tapped again. The click listener captures this bean and button,
     * so rebinding replaces it with one for the current row.
     */
    private void updateJoinBtn(TextView joinBtn, IslandBean bean, int position) {
        joinBtn.setEnabled(bean.getIsJoin() <= 0);
        joinBtn.setText(bean.getIsJoin() <= 0 ? "加入" : "已加入");
        joinBtn.setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext, "xqd_interest_feed_island_join");
            MobAgentUtils.addAgent(mContext, "xqd_chat_commendgroupandroid_joinin", new Pair<String, String>("gid", bean.getGid()));
            // The progress dialog is shown before the request and cancelled in both the success
            // and error callbacks.
            ProgressDialog.show(mContext, false);
            // The join call runs on the io scheduler and both callbacks run on the main thread,
            // which allows them to touch the button and show dialogs.
            RetrofitManager.getRetrofit()
                    .create(IIslandApi.class)
                    .joinIsland(bean.getGid(), "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String jsonData) throws Exception {
                            ProgressDialog.cancel();
                            JSONObject jsonObject = new JSONObject(jsonData);
                            // A false join status together with a non-empty level name means the
                            // user's level is too low. The level dialog is shown, an analytics
                            // event records the user's and the island's level names, and the
                            // method returns without changing the bean or button.
                            boolean isJoin = jsonObject.optBoolean("joinStatus");
                            String levelName = jsonObject.optString("level");
                            if (!isJoin && !TextUtils.isEmpty(levelName)) {
                                IslandViewModel.showLevelLimitDialog(mContext, levelName);
                                MobAgentUtils.addAgent(mContext, "xqd_community_level_exposure", new Pair<String, String>("gradename", UserConfig.getInstance().getString("LEVEL_NAME")), new Pair<String, String>("restrictedname", bean.getLevelName()));
                                return;
                            }

                            String chatRoomMsg = jsonObject.optString("chatRoomMsg");
                            if (!TextUtils.isEmpty(chatRoomMsg)) {
                                AppToast.showCustomText1(mContext, chatRoomMsg);
                            }

                            AppToast.makeShortToast(mContext, "加入群组成功");
                            // The bean itself is marked joined, so later binds of this row keep
                            // the joined state.
                            bean.setIsJoin(1);
                            joinBtn.setEnabled(bean.getIsJoin() <= 0);
                            joinBtn.setText(bean.getIsJoin() <= 0 ? "加入" : "已加入");
                            // Broadcasts the island id so other screens can react to the join.
                            BroadcastManager.newBuilder(mContext, ".join.island")
                                    .withString("ISLAND_ID", bean.getGid())
                                    .sendBroadCast();
                            // The bean was just set to 1, so this opens the island detail screen
                            // on tab 0.
                            if (bean.getIsJoin() == 1) {
                                ARouter.getInstance().build("/app/IslandDetailActivity")
                                        .withString("GID", bean.getGid())
                                        .withInt("TAB_INDEX", 0)
                                        .navigation(mContext);
                            } else {
                                ActivityConTroller.toGroupCover(mContext, bean.getGid());
                            }
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                            ProgressDialog.cancel();
                            // Positive codes other than 403 show the server message as a toast,
                            // and 403 instead opens the join-group recommendation dialog. The
                            // handler returns true only for positive codes.
                            if (errorCode > 0) {
                                if (errorCode == 403 == false)
                                    AppToast.makeShortToast(mContext, errorMessage);
                            }
                            if (errorCode == 403) {
                                DialogManage.getInstance().showRecommendJoinGroupDialog(mContext);
                            }
                            return errorCode > 0;
                        }
                    });
        });

        if (isShowJoin) {
            joinBtn.setVisibility(View.VISIBLE);
        } else {
            joinBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // With more than one item, the Conversation list reports Integer.MAX_VALUE rows so it can
        // keep scrolling; onBindItemHolder maps each position back into the data. With one item or
        // fewer it reports the real size.
        if ("Conversation".equals(pageFrom) && getDataList().size() > 1) {
            return Integer.MAX_VALUE;
        } else {
            return getDataList().size();
        }
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        IslandBean bean;

        if ("Conversation".equals(pageFrom)) {
            // Wraps the adapter position into the data, e.g. with 3 islands position 7 binds item
            // 7 % 3 = 1.
            bean = mDataList.get(position % getDataList().size());
        } else {
            bean = mDataList.get(position);
        }

        holder.getView(R.id.rootLl);
        View ll_root_message = holder.getView(R.id.ll_root_message);
        TextView tvName = (TextView) holder.getView(R.id.tvTitle);
        TextView tvDesc = (TextView) holder.getView(R.id.tvDesc);
        ImageLayout ilHeads = (ImageLayout) holder.getView(R.id.ilHeads);
        TextView tvCount = (TextView) holder.getView(R.id.tvCount);
        TextView tvType = (TextView) holder.getView(R.id.tvType);
        View ivVip = holder.getView(R.id.ivVip);
        GroupAvatarView logoImg = (GroupAvatarView) holder.getView(R.id.logoImg);
        View tvJoin = holder.getView(R.id.tvJoin);
        GroupLevelView tvLevel = (GroupLevelView) holder.getView(R.id.tvLevel);
        tvLevel.setData(bean.getGid(), bean.getLevelName());
        tvLevel.setShieldClicked(isShieldClicked);
        ivVip.setVisibility(bean.getIsVip() > 0 ? View.VISIBLE : View.GONE);
        // The rank decoration icon is optional and passed as null when the bean has none.
        logoImg.setAvatarUrl(bean.getAvatar()).setDecorationUrl(bean.getRankDecoration() != null ? bean.getRankDecoration().icon : null).build();
        tvName.setText(bean.getName());
        tvDesc.setText(getDesc(bean));
        List<String> data = getHeaders(bean.getAvatars());
        if (data != null && data.size() > 0) {

            ilHeads.setVisibility(View.VISIBLE);
            // Both screens use the plain avatar strip. Other screens pass a limit of 3, and a URL
            // equal to "END" is drawn as the "more" icon instead of being loaded.
            if ("Conversation".equals(pageFrom) || "DiscoveryIslandView".equals(pageFrom)) {

                ilHeads.setDatas(data, (imageUrl, imageView) -> {
                    GlideMediaUtil.loadIcon(mContext, imageUrl, R.mipmap.default_header_icon, imageView);
                });

            } else {

                ilHeads.setDatas(data, 3, (imageUrl, imageView) -> {
                    if ("END".equals(imageUrl)) {
                        imageView.setImageResource(R.mipmap.icon_header_more);
                    } else {
                        GlideMediaUtil.loadIcon(mContext, imageUrl, R.mipmap.default_header_icon, imageView);
                    }
                });
            }

        } else {
            ilHeads.setVisibility(View.GONE);
        }
        tvCount.setText(String.format("共%d人", bean.getPeopleNumber()));
        final TextView tvMessage = (TextView) holder.getView(R.id.tv_message);
        tvMessage.setText(TextUtils.isEmpty(bean.getContent()) ? bean.getMsgContent() : bean.getContent());
        final ImageView ivFlow = (ImageView) holder.getView(R.id.iv_audio_flow);
        final int color;
        // Color.parseColor throws on a malformed color string. An empty color falls back to the
        // color derived from the interest type.
        if (!TextUtils.isEmpty(bean.getColor())) {
            color = Color.parseColor(bean.getColor());
        } else {
            color = ColorUtil.getTypeColor(bean.getInterestType());
        }

        tvMessage.setTextColor(color);
        GradientDrawable dr = new GradientDrawable();
        // Corners are 3 scaled-density units, e.g. 9 px at scaled density 3.
        dr.setCornerRadius(3 * DensityUtil.getScaledDensity(mContext));
        dr.setColor(color);
        ivFlow.setBackground(dr);
        // The Conversation page keeps the layout's own message background. Other pages get the
        // same color at alpha 25 of 255, which is about 10% opacity, with 4-unit corners.
        if (!TextUtils.isEmpty(pageFrom) && pageFrom.equals("Conversation")){
        } else{
            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setCornerRadius(4 * DensityUtil.getScaledDensity(mContext));
            bgDrawable.setColor(color);
            bgDrawable.setAlpha(25);
            ll_root_message.setBackground(bgDrawable);
        }
        // Auth type 5 gets a fixed label and a fixed orange tint. Other types show the interest
        // type with the same color rule used for the message preview.
        if (bean.getAuthType() == 5) {
            tvType.setText("官方");
            tvType.setBackgroundTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{
                    Color.parseColor("#ff7011"),
            }));
        } else {
            tvType.setText(bean.getInterestType());
            tvType.setBackgroundTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{
                    !TextUtils.isEmpty(bean.getColor()) ? Color.parseColor(bean.getColor()) : ColorUtil.getTypeColor(bean.getInterestType()),
            }));
        }


        updateJoinBtn((TextView) tvJoin, bean, position);
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

        // Only the first payload is checked. A REFRESH_JOIN_BTN payload reruns updateJoinBtn for
        // the row, and other payloads add nothing here.
        if (payloads != null && !payloads.isEmpty()) {
            if (REFRESH_JOIN_BTN.equals(payloads.get(0).toString())) {
                updateJoinBtn((TextView) holder.getView(R.id.tvJoin), mDataList.get(position), position);
            }
        }
    }

}

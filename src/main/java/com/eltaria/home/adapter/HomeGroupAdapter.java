/*
 * Binds group cards showing a logo, name, description, up to three member avatars, a member count,
 * a tinted type tag, an optional badge and a join button. The join button sends a join request on
 * an IO thread and handles the reply on the main thread. On success it marks the bean joined,
 * redraws the button, broadcasts the join and opens the group chat. Each group id is reported to
 * the recommendation tracker once per adapter through exposeSet. A partial rebind whose first
 * payload is REFRESH_JOIN_BTN redraws only the join button.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.base.common.V2RecAgentUtils;
import com.eltaria.bean.IslandBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.island.util.ColorUtil;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.span.SpanBean;
import com.eltaria.util.span.SpanUtil;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public class HomeGroupAdapter extends ListBaseAdapter<IslandBean> {
    /**
     * Payload key that onBindViewHolder checks to redraw only the join button.
     */
    private static final String REFRESH_JOIN_BTN = "REFRESH_JOIN_BTN";
    /**
     * Controls whether updateJoinBtn shows the join button. It is true by default.
     */
    private boolean isShowJoin = true;
    private boolean isShieldClicked = false;
    /**
     * Group ids already reported as shown. The set only grows, so rows bound again after scrolling
     * are not reported twice.
     */
    private HashSet<String> exposeSet = new HashSet<>();

    public HomeGroupAdapter(Context context) {
        super(context);
    }

    private CharSequence getDesc(IslandBean island) {
        // The hot post is preferred. The introduction is used when the hot post is null or empty.
        String desc = TextUtils.isEmpty(island.getHotPost()) ? island.getIntroduction() : island.getHotPost();
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(SpanUtil.convertTo(new SpanBean(desc, Color.parseColor("#FF707070"))));
        return sb;
    }

    private List<String> getHeaders(List<String> avatarIds) {
        // A list of 5 avatars yields its first 3. subList returns a view backed by the bean's
        // list, not a copy.
        if (avatarIds != null && avatarIds.size() > 3) {
            return avatarIds.subList(0, 3);
        }
        return avatarIds;
    }

    private void updateJoinBtn(TextView tvJoin, IslandBean data, int position) {
        // An isJoin value of 0 or less means not joined: the button is enabled and reads "join".
        // Otherwise it is disabled and reads "joined".
        tvJoin.setEnabled(data.getIsJoin() <= 0);
        tvJoin.setText(data.getIsJoin() <= 0 ? "加入" : "已加入");
        tvJoin.setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext, "xqd_click_homepage_grouplist_join");
            ProgressDialog.show(mContext, false);//无法取消后续才能再继续
            // The request runs on an IO thread, and the handlers run on the main thread because
            // they touch views.
            RetrofitManager.getRetrofit()
                    .create(IIslandApi.class)
                    .joinIsland(data.getGid(), "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String json) throws Exception {
                            ProgressDialog.cancel();
                            JSONObject obj = new JSONObject(json);
                            boolean isJoin = obj.optBoolean("joinStatus");
                            String level = obj.optString("level");
                            // When the join is refused and a level comes back, only the
                            // level-limit dialog is shown. The bean stays unjoined.
                            if (!isJoin && !TextUtils.isEmpty(level)) {
                                IslandViewModel.showLevelLimitDialog(mContext, level);
                                return;
                            }

                            // An optional chat-room message is shown before the success toast.
                            String msg = obj.optString("chatRoomMsg");
                            if (!TextUtils.isEmpty(msg)) {
                                AppToast.showCustomText1(mContext, msg);
                            }

                            AppToast.makeShortToast(mContext, "加入群组成功");
                            // Integer.parseInt needs a numeric gid. Otherwise it throws before the
                            // bean is marked joined.
                            V2RecAgentUtils.trackJoinGroup(null, Integer.parseInt(data.getGid()));
                            // Setting the bean's join state means later rebinds of this row also
                            // show the joined state.
                            data.setIsJoin(1);
                            tvJoin.setEnabled(data.getIsJoin() <= 0);
                            tvJoin.setText(data.getIsJoin() <= 0 ? "加入" : "已加入");
                            //通知群组列表刷新数据
                            BroadcastManager.newBuilder(mContext, ".join.island")
                                    .withString("ISLAND_ID", data.getGid()).sendBroadCast();
                            //跳转群聊
                            ActivityConTroller.toChatGroup(mContext, data.getGid());
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int errorCode, String message) throws Exception {
                            ProgressDialog.cancel();
                            // Only positive error codes show the server message. The return value
                            // tells ThrowableConsumer whether this handler dealt with the error.
                            if (errorCode > 0) {
                                AppToast.makeShortToast(mContext, message);
                            }
                            return errorCode > 0;
                        }
                    });
        });
        if (isShowJoin) {
            tvJoin.setVisibility(View.VISIBLE);
        } else {
            tvJoin.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_home_group;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        IslandBean data = getDataList().get(position);
        holder.getView(R.id.rootLl);
        TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
        TextView tvDesc = (TextView) holder.getView(R.id.tvDesc);
        ImageLayout headLayout = (ImageLayout) holder.getView(R.id.ilHeads);
        TextView tvCount = (TextView) holder.getView(R.id.tvCount);
        TextView tvType = (TextView) holder.getView(R.id.tvType);
        RoundRectImageView islandLogoImgv = (RoundRectImageView) holder.getView(R.id.logoImg);
        View tvJoin = holder.getView(R.id.tvJoin);
        TextView topGroupIv = (TextView) holder.getView(R.id.topGroupTv);
        TextView groupActiveTv = (TextView) holder.getView(R.id.groupActiveTv);


        // The top-group badge wins over the recruiting badge when both flags are 1. The activity
        // label appears only with the top badge.
        if (data.getTopGroup() == 1) {
            topGroupIv.setBackgroundResource(R.drawable.shape_7c63fb_007c63fb_r8);
            topGroupIv.setText("昨日群王");
            topGroupIv.setVisibility(View.VISIBLE);
            groupActiveTv.setVisibility(View.VISIBLE);
        } else if (data.getFlowGroup() == 1) {
            topGroupIv.setBackgroundResource(R.drawable.shape_00000000_000000_bottom_r8);
            topGroupIv.setText("招募迎新");
            topGroupIv.setVisibility(View.VISIBLE);
            groupActiveTv.setVisibility(View.GONE);
        } else {
            topGroupIv.setVisibility(View.GONE);
            groupActiveTv.setVisibility(View.GONE);
        }

        GlideUtil.loadImage(mContext, data.getAvatar(), islandLogoImgv, R.mipmap.icon_default_island);
        tvTitle.setText(data.getName());
        tvDesc.setText(getDesc(data));
        List<String> headerIds = getHeaders(data.getAvatars());
        if (headerIds != null && headerIds.size() > 0) {
            headLayout.setVisibility(View.VISIBLE);
            headLayout.setDatas(headerIds, (url, roundImgv) ->
                    GlideMediaUtil.loadIcon(mContext, url, R.mipmap.default_header_icon, roundImgv));
        } else {
            headLayout.setVisibility(View.GONE);
        }
        // For example, 12 members becomes "12人".
        tvCount.setText(String.format("%d人", data.getPeopleNumber()));

        //如果是官方群，显示官方按钮
        if (data.getAuthType() == 5) {
            tvType.setText("官方");
            tvType.setBackgroundTintList(new ColorStateList(new int[][]{new int[]{}},
                    new int[]{Color.parseColor("#3265F6")}));
        } else {
            // The tint comes from the bean's color string when present, otherwise from the
            // interest type. Color.parseColor throws IllegalArgumentException on a malformed
            // string.
            tvType.setText(data.getInterestType());
            tvType.setBackgroundTintList(new ColorStateList(new int[][]{new int[]{}},
                    new int[]{!TextUtils.isEmpty(data.getColor()) ? Color.parseColor(data.getColor()) : ColorUtil.getTypeColor(data.getInterestType())}));
        }
        updateJoinBtn((TextView) tvJoin, data, position);

        // Each gid is reported once. The value 11 is passed as is.
        if (!exposeSet.contains(data.getGid())) {
            exposeSet.add(data.getGid());
            RecAgentUtils.blockRecommendGroup(mContext, data.getGid(), 11);
        }
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Only the first payload is checked.
        if (payloads != null && !payloads.isEmpty() && REFRESH_JOIN_BTN.equals(payloads.get(0).toString())) {
            View tvJoin = holder.getView(R.id.tvJoin);
            // The item is read from mDataList at the bound position.
            updateJoinBtn((TextView) tvJoin, mDataList.get(position), position);
        }
    }
}

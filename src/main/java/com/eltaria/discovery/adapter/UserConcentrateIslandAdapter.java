/*
 * Binds recommended-group cards for a user-interest feed, each showing the group's logo, name,
 * description, member avatars, latest message, type tag and a join button. onBindItemHolder fills
 * the card and hands the join button to updateJoinBtn, which posts the join request through
 * Retrofit and RxJava. On success it broadcasts the join, opens the group and tells the listener
 * to drop the card. The close icon removes the card and reports its position through the same
 * listener. The payload-aware onBindViewHolder rewires just the join button when the
 * REFRESH_JOIN_BTN payload arrives.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.DisplayUtil;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.gallary.ImageLoader;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;
import com.eltaria.widget.shadow.ShadowDrawable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserConcentrateIslandAdapter extends ListBaseAdapter<IslandBean> {

    /**
     * Notified with a card's position after a successful join or a close tap; null means nobody
     * listens, and both call sites check for it.
     */
    OnRecommendIslandAdapterListener mListener;
    private final static String REFRESH_JOIN_BTN = "REFRESH_JOIN_BTN";

    /**
     * Controls the join button's visibility in updateJoinBtn; starts true.
     */
    private boolean isShowJoin = true;

    public UserConcentrateIslandAdapter(Context context) {
        super(context);

    }

    /**
     * Caps the avatar strip at three slots: with five URLs it returns [first, second, END], where
     * END makes the loader draw the more icon; null or up to two entries come back unchanged as
     * the same list.
     */
    private List<String> getHeaders(List<String> src) {
        List<String> result = src;
        if (src != null && src.size() > 2) {
            // A copy of the first two, so the add leaves the bean's own list as it is.
            result = new ArrayList<>(src.subList(0, 2));
            result.add("END");
        }
        return result;
    }

    private void updateJoinBtn(ImageView tvJoin, IslandBean itemData, int position) {
        // Enabled only while isJoin is 0 or negative, so joined groups show a disabled button.
        tvJoin.setEnabled(itemData.getIsJoin() <= 0);
        // Rebinding replaces this listener, so each bound row holds one handler tied to its
        // current bean and position.
        tvJoin.setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext, "xqd_interest_feed_island_join");
            // The dialog is cancelled in both the success and the error callback.
            ProgressDialog.show(mContext, false);
            RetrofitManager.getRetrofit()
                    .create(IIslandApi.class)
                    .joinIsland(itemData.getGid(), "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String result) throws Exception {
                            ProgressDialog.cancel();
                            JSONObject json = new JSONObject(result);
                            boolean joinStatus = json.optBoolean("joinStatus");
                            String level = json.optString("level");
                            // A refused join that names a level means the user's level is too low:
                            // the limit dialog shows and an event logs the user's level name
                            // against the group's required one.
                            if (!joinStatus && !TextUtils.isEmpty(level)) {
                                IslandViewModel.showLevelLimitDialog(mContext, level);
                                //打点
                                MobAgentUtils.addAgent(mContext, "xqd_community_level_exposure",
                                        new Pair<>("gradename", UserConfig.getInstance().getString("LEVEL_NAME")),
                                        new Pair<>("restrictedname", itemData.getLevelName()));
                            } else {
                                String chatRoomMsg = json.optString("chatRoomMsg");
                                if (!TextUtils.isEmpty(chatRoomMsg)) {
                                    AppToast.showCustomText1(mContext, chatRoomMsg);
                                }

                                AppToast.makeShortToast(mContext, "加入群组成功");

                                // Marking the bean joined before re-checking keeps the button
                                // disabled if this row is rebound.
                                itemData.setIsJoin(1);
                                tvJoin.setEnabled(itemData.getIsJoin() <= 0);
                                //更新数据
                                BroadcastManager.newBuilder(mContext, ".join.island")
                                        .withString("ISLAND_ID", itemData.getGid())
                                        .sendBroadCast();

                                // 已加入：直接进入群组；否则进入封面页
                                if (itemData.getIsJoin() == 1) {
                                    ARouter.getInstance().build("/app/IslandDetailActivity")
                                            .withString("GID", itemData.getGid())
                                            .withInt("TAB_INDEX", 0)
                                            .navigation(mContext);
                                } else {
                                    ActivityConTroller.toGroupCover(mContext, itemData.getGid());
                                }
                                // Reports the bound position so the host can drop the card after
                                // joining.
                                if (mListener != null) {
                                    mListener.onRemove(position);
                                }
                            }
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int i, String s) throws Exception {
                            ProgressDialog.cancel();
                            // Only positive error codes get a toast with the server message, and
                            // the method returns true just for them.
                            if (i > 0) {
                                AppToast.makeShortToast(mContext, s);
                            }
                            return i > 0;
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
    public int getLayoutId(int viewType) {
        return R.layout.layout_user_concentrate_item_island;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        IslandBean itemData = mDataList.get(position);

        ConstraintLayout rootLl = holder.getView(R.id.rootLl);
        ImageView closeIv = holder.getView(R.id.closeIv);
        TextView tvTitle = holder.getView(R.id.tvTitle);
        TextView tvDesc = holder.getView(R.id.tvDesc);
        ImageLayout ilHeads = holder.getView(R.id.ilHeads);
        TextView tvCount = holder.getView(R.id.tvCount);
        TextView tvType = holder.getView(R.id.tvType);
         View ivVip = holder.getView(R.id.ivVip);
        ImageView tvJoin = holder.getView(R.id.tvJoin);
        TextView tvMessage = holder.getView(R.id.tv_message);
         RoundRectImageView logoImg = holder.getView(R.id.logoImg);
         TextView tvHotChat = holder.getView(R.id.tvHotChat);
         TextView tvFans = holder.getView(R.id.tvFans);
         LinearLayout rootMessageLl = holder.getView(R.id.ll_root_message);

        // White rounded background with an 8dp radius and a faint 1dp shadow with no offset.
        ShadowDrawable.setShadowDrawable(rootLl, Color.parseColor("#FFFFFF"),
                DisplayUtil.dip2px(mContext, 8), Color.parseColor("#1A000000"),
                DisplayUtil.dip2px(mContext, 1), 0, 0);

        // The hot-chat label depends on an A/B test keyed by the group id.
        tvHotChat.setVisibility(ABTestUtils.isOpenGroupTest(itemData.getGid()) ? View.VISIBLE : View.GONE);
        ivVip.setVisibility(itemData.getIsVip() > 0 ? View.VISIBLE : View.GONE);
        GlideUtil.loadImage(mContext, itemData.getAvatar(), logoImg, R.mipmap.icon_default_island);
        
        tvTitle.setText(itemData.getName());

        // The hot post is preferred; the introduction shows only when the hot post is empty.
        tvDesc.setText("群组介绍：" + (TextUtils.isEmpty(itemData.getHotPost())?itemData.getIntroduction() : itemData.getHotPost()));
        ilHeads.setVisibility(itemData.getAvatars().size() > 0 ? View.VISIBLE : View.GONE);
        ilHeads.setDatas(getHeaders(itemData.getAvatars()), new ImageLoader() {
            @Override
            public void load(String url, ImageView target) {
                if ("END".equals(url)) {
                    target.setImageResource(R.mipmap.icon_header_more);
                } else {
                    GlideMediaUtil.loadIcon(mContext, url, R.mipmap.default_header_icon, target);
                }
            }
        });

        tvCount.setText(String.format("%d人", itemData.getPeopleNumber()));
        // Same preference for the message line: content first, msgContent only when content is
        // empty.
        tvMessage.setText(TextUtils.isEmpty(itemData.getContent()) ? itemData.getMsgContent() : itemData.getContent());

        ImageView ivFlow = holder.getView(R.id.iv_audio_flow);
        int tempColor;
        // An explicit color string from the bean wins and goes through Color.parseColor, which
        // throws IllegalArgumentException on an unparseable value; otherwise the color comes from
        // the interest type.
        if(!TextUtils.isEmpty(itemData.getColor())){
            tempColor = Color.parseColor(itemData.getColor());
        }else{
            tempColor = ColorUtil.getTypeColor(itemData.getInterestType());
        }
        tvMessage.setTextColor(tempColor);

        GradientDrawable drawable = new GradientDrawable();
        // A radius far beyond the view size rounds the background into a pill or circle in the
        // chosen color.
        drawable.setCornerRadius(10000);
        drawable.setColor(tempColor);
        ivFlow.setBackground(drawable);

        // The message box tint cycles through four main colors by position: position 1 uses index
        // 0, position 4 index 3, position 5 index 0 again.
        ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{}}, new int[]{ColorUtil.getMainColor((position-1 ) % 4)});
        rootMessageLl.setBackgroundTintList(colorStateList);

        // Owner type 3 shows the fans label in place of the interest type tag.
        if (itemData.getOwner_type() == 3) {
            tvFans.setVisibility(View.VISIBLE);
            tvType.setVisibility(View.GONE);
        } else {
            tvType.setVisibility(View.VISIBLE);
            tvType.setText(itemData.getInterestType());
            tvType.setBackgroundTintList(new ColorStateList(new int[][]{new int[]{}}, new int[]{tempColor}));
        }
        tvType.setText(itemData.getInterestType());
        tvType.setBackgroundTintList(new ColorStateList(new int[][]{new int[]{}}, new int[]{(!TextUtils.isEmpty(itemData.getColor())?Color.parseColor(itemData.getColor()):ColorUtil.getTypeColor(itemData.getInterestType()))}));

        // Wired after the rest of the card so the join state reflects the bean as bound now.
        updateJoinBtn(tvJoin, itemData, position);

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_interest_feed_island_close");
                // Removes the item at the position captured when the row was bound, then reports
                // that same position to the listener.
                remove(position);
                if (mListener != null) {
                    mListener.onRemove(position);
                }
            }
        });
    }

    public void setListener(OnRecommendIslandAdapterListener listener) {
        this.mListener = listener;
    }

    public interface OnRecommendIslandAdapterListener {
        void onRemove(int pos);
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Only the first payload is checked; when it is REFRESH_JOIN_BTN, the join button is
        // rewired from the current bean after the base class's own handling.
        if (payloads != null && !payloads.isEmpty() && REFRESH_JOIN_BTN.equals(payloads.get(0).toString())) {
            ImageView tvJoin = holder.getView(R.id.tvJoin);
            IslandBean itemData = mDataList.get(position);
            updateJoinBtn(tvJoin, itemData, position);
        }
    }
}

/*
 * Fills a single list that mixes two kinds of rows: gift-wall cells
 * (UserGiftWallInfoBean.ListBean) and set-collection reward cells (every other element, cast to
 * UserGiftWallTopInfoBean.SeriesListBean). getItemViewType picks the kind from the element's
 * class, onCreateViewHolder inflates the matching layout inside a matching holder class, and
 * onBindItemHolder dispatches on that holder class. Gift cells show price, received count and an
 * empty state, and pass clicks to ClickGiftInterface. Reward cells show the reward, an optional
 * lucky-tag line and an optional time window. They log an exposure event on bind and open a gift
 * preview on click. The flags set through setHiddenGiftCount and setOwn decide whether counts are
 * shown.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qcloud.tim.uikit.component.dialog.GiftPreviewDialogManager;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.Gift;
import com.eltaria.mine.entity.UserGiftWallInfoBean;
import com.eltaria.mine.entity.UserGiftWallTopInfoBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DateUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewUserGiftWallAdapter extends ListBaseAdapter<Object> {
    private boolean isHiddenGiftCount = false;//是否隐藏礼物数量
    private boolean isOwn = false;//是否是自己主页
    private ClickGiftInterface callBack;

    /**
     * The two view types returned by getItemViewType and checked in onCreateViewHolder.
     */
    public static final int GIFT_WALL_TYPE = 0;
    public static final int GIFT_COLLECT_TYPE = 1;

    public NewUserGiftWallAdapter(Context context) {
        super(context);
    }

    /**
     * Maps reward type codes 1 through 6 to display labels. Any other code, including 0 or a
     * negative value, gets the generic fallback label.
     */
    public String getGiftRewardTypeStr(int rewardType) {
        switch (rewardType) {
            case 1:
                return "头像框";
            case 2:
                return "消息气泡";
            case 3:
                return "个人主页装扮";
            case 4:
                return "金币";
            case 5:
                return "礼物";
            case 6:
                return "座驾";
        }

        return "奖励类型";
    }

    /**
     * Returns a new list of only the gift-wall items, in their original order and with reward rows
     * skipped. For example, [reward, giftA, giftB] gives [giftA, giftB]. Changes to the returned
     * list do not touch the adapter's data.
     */
    public List<UserGiftWallInfoBean.ListBean> getGiftWallData() {
        List<UserGiftWallInfoBean.ListBean> lists = new ArrayList<>();

        for (int i = 0; i < getDataList().size(); i++) {
            if (getDataList().get(i) instanceof UserGiftWallInfoBean.ListBean) {
                lists.add((UserGiftWallInfoBean.ListBean) getDataList().get(i));
            }
        }

        return lists;
    }

    public void setCallBack(ClickGiftInterface callBack) {
        this.callBack = callBack;
    }

    public void setHiddenGiftCount(boolean hiddenGiftCount) {
        isHiddenGiftCount = hiddenGiftCount;
    }

    public void setOwn(boolean own) {
        isOwn = own;
    }

    /**
     * Any element that is not a gift-wall bean is treated as a reward row. Such an element must
     * therefore be a SeriesListBean, or the cast during binding will fail.
     */
    @Override
    public int getItemViewType(int position) {
        if (getDataList().get(position) instanceof UserGiftWallInfoBean.ListBean) {
            return GIFT_WALL_TYPE;
        } else {
            return GIFT_COLLECT_TYPE;
        }
    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == GIFT_WALL_TYPE) {
            return new GiftWallViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_new_user_gift_wall, parent, false));
        } else {
            return new GiftCollectViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_gift_wall_collect_reward, parent, false));
        }
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        if (holder instanceof GiftWallViewHolder) {//礼物墙数据
            UserGiftWallInfoBean.ListBean listBean = (UserGiftWallInfoBean.ListBean) getDataList().get(position);
            ImageView ivGift = holder.getView(R.id.giftIconIv);
            TextView tvName = holder.getView(R.id.giftNameTv);
            TextView tvNum = holder.getView(R.id.giftNumTv);
            LinearLayout llEmpty = holder.getView(R.id.emptyLl);
            TextView tvPrice = holder.getView(R.id.giftPriceTv);

            GlideMediaUtil.loadIcon(mContext, listBean.getIcon(), ivGift);
            // Price per gift, formatted by the big-number helper.
            tvPrice.setText(String.format("%s金币/个", ToolNumberFormatBigNum.getTenThousandOfANumber(listBean.getMoney())));

            // With at least one gift received, the empty placeholder is hidden. The count is shown
            // unless counts are hidden and the page is someone else's. For example, 5 received
            // with hidden=true and own=false shows no count, while the same data with own=true
            // shows "5个".
            if (listBean.getReceive_number() > 0) {
                llEmpty.setVisibility(View.GONE);
                tvNum.setVisibility(View.VISIBLE);

                if (isHiddenGiftCount && !isOwn) {
                    tvNum.setVisibility(View.GONE);
                } else {
                    tvNum.setText(String.format("%d个", listBean.getReceive_number()));
                    tvNum.setVisibility(View.VISIBLE);
                }
            } else {
                llEmpty.setVisibility(View.VISIBLE);
                tvNum.setVisibility(View.GONE);
            }
            tvName.setText(listBean.getName());

            // The listener is replaced on each bind and hands this row's bean to the callback.
            // When no callback is set, the click does nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.showGiftExhibit(listBean);
                    }
                }
            });
        } else {//礼物集齐奖励
            UserGiftWallTopInfoBean.SeriesListBean seriesListBean = (UserGiftWallTopInfoBean.SeriesListBean) getDataList().get(position);
            ImageView collectGiftIv = holder.getView(R.id.collectGiftIv);
            TextView collectGiftNameTv = holder.getView(R.id.collectGiftNameTv);
            TextView collectGiftDescTv = holder.getView(R.id.collectGiftDescTv);
            TextView limitTimeTv = holder.getView(R.id.limitTimeTv);
            ConstraintLayout rewardCl = holder.getView(R.id.rewardCl);
            ImageView fortuneSignIv = holder.getView(R.id.fortuneSignIv);

            // A rewardType of 0 or less hides the whole reward block. In that case no exposure
            // event is sent and the click listener is cleared, so a recycled holder does not keep
            // its old listener.
            if (seriesListBean.getRewardType() > 0) {//有集齐奖励时显示
                rewardCl.setVisibility(View.VISIBLE);

                GlideMediaUtil.loadIcon(mContext, seriesListBean.getRewardIcon(), collectGiftIv);
                if (!TextUtils.isEmpty(seriesListBean.getLuckTag())) {
                    fortuneSignIv.setVisibility(View.VISIBLE);
                    collectGiftNameTv.setVisibility(View.VISIBLE);
                    collectGiftNameTv.setText(String.format("抽中/被赠予至尊礼物得幸运签 (%s)", seriesListBean.getLuckGet() == 1 ? "已获得" : "未获得"));
                    // The lucky-tag line uses one text color when luckGet is 1 and another
                    // otherwise. The description below follows the same rule with rewardGet.
                    collectGiftNameTv.setTextColor(seriesListBean.getLuckGet() == 1 ? Color.parseColor("#FFFFFF") : Color.parseColor("#FFEC75"));

                    GlideMediaUtil.loadIcon(mContext, seriesListBean.getLuckTag(), fortuneSignIv);
                } else {
                    fortuneSignIv.setVisibility(View.GONE);
                    collectGiftNameTv.setVisibility(View.GONE);
                }

                collectGiftDescTv.setText(String.format("集齐得永久(%s) (%s)", seriesListBean.getRewardName(), seriesListBean.getRewardGet() == 1 ? "已获得" : "未集齐"));
                collectGiftDescTv.setTextColor(seriesListBean.getRewardGet() == 1 ? Color.parseColor("#FFFFFF") : Color.parseColor("#FFEC75"));

                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) collectGiftIv.getLayoutParams();

                // With a lucky tag, the icon is pinned only to the parent's bottom, leaving room
                // for the tag line. Without one, it is tied to both top and bottom, which centers
                // it vertically.
                if (!TextUtils.isEmpty(seriesListBean.getLuckTag())) {
                    lp.topToTop = ConstraintLayout.LayoutParams.UNSET;
                    lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                } else {
                    lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                    lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                }

                collectGiftIv.setLayoutParams(lp);

                // The exposure event fires on every bind, so scrolling a reward row back into view
                // logs it again.
                MobAgentUtils.addAgent(mContext, "xqd_giftwall_season_award_exposure", new Pair<>("seasonname", seriesListBean.getName()), new Pair<>("awardname", seriesListBean.getRewardName()));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preview gift is built locally with a price of 0. Only one media
                        // field is set, chosen by checkImageType: 1 sets animation, 2 sets
                        // moveIcon, and anything else sets icon.
                        Gift gift = new Gift();
                        gift.setName(seriesListBean.getRewardName());
                        gift.setMoney(0);

                        if (ToolsUtils.checkImageType(seriesListBean.getRewardImg()) == 1) {
                            gift.setAnimation(seriesListBean.getRewardImg());
                        } else if (ToolsUtils.checkImageType(seriesListBean.getRewardImg()) == 2) {
                            gift.setMoveIcon(seriesListBean.getRewardImg());
                        } else {
                            gift.setIcon(seriesListBean.getRewardImg());
                        }

                        MobAgentUtils.addAgent(mContext, "xqd_giftwall_season_award_click", new Pair<>("seasonname", seriesListBean.getName()), new Pair<>("awardname", seriesListBean.getRewardName()));

                        // The preview is shown without a send button and without the gift title.
                        GiftPreviewDialogManager.newInstance().addShowSendGiftButton(false).addHideGiftTitle(true).showGiftPreviewDialog(mContext, gift);
                    }
                });
            } else {
                rewardCl.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
            }

            // The time window is shown only when both start and end are positive. They are
            // multiplied by 1000L, so the millisecond value is computed as a long, because a
            // seconds value near two billion times 1000 would overflow an int.
            if (seriesListBean.getLimitStartAt() > 0 && seriesListBean.getLimitEndAt() > 0) {
                limitTimeTv.setVisibility(View.VISIBLE);
                limitTimeTv.setText(String.format("限时活动：%s——%s", DateUtil.convertDate(new Date(seriesListBean.getLimitStartAt() * 1000L), DateUtil.VIP_YYYY_HH_MM), DateUtil.convertDate(new Date(seriesListBean.getLimitEndAt() * 1000L), DateUtil.VIP_YYYY_HH_MM)));
            } else {
                limitTimeTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An empty subclass whose only role is to let onBindItemHolder recognize gift-wall rows by
     * class.
     */
    public class GiftWallViewHolder extends SuperViewHolder {
        public GiftWallViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * An empty subclass marking reward rows. Any holder that is not a GiftWallViewHolder is bound
     * as a reward row.
     */
    public class GiftCollectViewHolder extends SuperViewHolder {
        public GiftCollectViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the gift-wall bean of a tapped gift cell. Reward cells do not use it and open their
     * preview directly.
     */
    public interface ClickGiftInterface {//点击事件
        void showGiftExhibit(UserGiftWallInfoBean.ListBean data);
    }
}

/*
 * Binds a list of BlindBean entries into three kinds of rows: a filter row, a recommended-group
 * row and a profile card showing avatar, badges, name, city and an age and height summary.
 * getItemViewType sends rows whose uid is "Filter" or "RecommendGroup" to their own layouts, and
 * every other row gets the profile card. When the page type is 3, a card's send button stores that
 * row's position, uid and nickname in adapter fields and asks the view model to send a blossom.
 * sendFlower later reads those fields to send the chat message, mark the row rebated and redraw
 * only its button through the UPDATE_ITEM_BUTTON_STATE payload. So setViewModel must be called
 * before clicks do anything, and sendFlower acts only after a click has set the position.
 */
package com.eltaria.matchmaking;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.island.widget.RecommendCommonIslandView;
import com.eltaria.matchmaking.api.MatchMakingViewModel;
import com.eltaria.matchmaking.bean.BlindBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.List;

/**
 * 相亲适配器
 */
public class BlindDateAdapter extends ListBaseAdapter<BlindBean> {

    // 筛选常量
    private static final int TYPE_FILTER = 100;
    // 相关群聊推荐
    private static final int TYPE_RECOMMEND_GROUP = 101;
    /**
     * Page type given at construction; only the value 3 makes the send button visible.
     */
    private int type;
    private MatchMakingViewModel viewModel;
    /**
     * Adapter position of the row whose send button was last clicked; -1 means none is pending,
     * and sendFlower ignores any value outside the data list.
     */
    private int position = -1;
    // 当前送花对象
    private String uid, nickName;

    /**
     * Payload tag passed to notifyItemChanged so that the payload bind overload redraws only the
     * send button instead of the whole card.
     */
    public static final String UPDATE_ITEM_BUTTON_STATE = "UPDATE_ITEM_BUTTON_STATE";

    /**
     * @param type 当前页面类型（3 时显示回赠按钮）
     */
    public BlindDateAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    /**
     * Without a view model, clicks on the send button do nothing.
     */
    public void setViewModel(MatchMakingViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Builds the description from age and height only when each is positive, adding a slash only
     * when a part already exists; age 28 and height 170 give "28岁/170cm", age 0 and height 165
     * give "165cm", and both zero give empty text.
     */
    private void bindInfo(BlindBean blindBean, TextView tvDesc) {
        StringBuilder params = new StringBuilder();
        if (blindBean.getAge() > 0) {
            if (params.length() > 0) {
                params.append("/");
            }
            params.append(blindBean.getAge());
            params.append("岁");
        }
        if (blindBean.getHeight() > 0) {
            if (params.length() > 0) {
                params.append("/");
            }
            params.append(blindBean.getHeight());
            params.append("cm");
        }

        tvDesc.setText(params.toString());
    }

    /**
     * 筛选项和相关群聊推荐使用单独的条目类型
     */
    @Override
    public int getItemViewType(int position) {
        // Marker uids are checked only when the base type is 0, so any other type from the base
        // class passes through unchanged.
        int type = super.getItemViewType(position);
        if (type == 0) {
            BlindBean blindBean = mDataList.get(position);
            if (TextUtils.equals("Filter", blindBean.getUid())) {
                return TYPE_FILTER;
            }
            if(TextUtils.equals("RecommendGroup", blindBean.getUid())){
                return TYPE_RECOMMEND_GROUP;
            }
        }
        return type;

    }

    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case TYPE_FILTER:
                return R.layout.layout_item_blind_filter;
            case TYPE_RECOMMEND_GROUP:
                return R.layout.layout_recommend_common_island;
            default:
                return R.layout.layout_item_blind_date;
        }
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        // A bind whose first payload is not the UPDATE_ITEM_BUTTON_STATE string returns here
        // without touching the view, leaving full rebinding to the other onBindItemHolder
        // overload.
        if (payloads.isEmpty() || !(payloads.get(0) instanceof String) || !UPDATE_ITEM_BUTTON_STATE.equals((String) payloads.get(0))) {
            return;
        }
        BlindBean blindBean = mDataList.get(position);
        TextView tvSend = holder.getView(R.id.tvSend);
        tvSend.setText(blindBean.isRebate() ? "已赠送" : "回赠一朵");
        tvSend.setSelected(blindBean.isRebate());
        // Rebated rows get a null listener, so the selected "已赠送" button cannot start a second
        // send.
        tvSend.setOnClickListener(blindBean.isRebate() ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext,"xqd_xqlist_receive_return");
                if (viewModel != null) {
                    // Reads the holder's adapter position at click time, so sendFlower targets the
                    // row where this holder currently sits.
                    BlindDateAdapter.this.position = holder.getAdapterPosition();
                    uid = blindBean.getUid();
                    nickName = blindBean.getNickname();
                    viewModel.sendBlossom(mContext, blindBean.getUid(), true);
                }
            }
        });
    }

    /**
     * 发送送花消息
     */
    public void sendFlower(String num) {
        // Skips the send when no click is pending (-1) or when the list has shrunk since the
        // click.
        if (position >= 0 && position < mDataList.size()) {
            C2CChatManagerKit.sendMessage(MessageInfoUtil.buildBlossomMsg(num, "send_blossom")
                    , uid, nickName, new IUIKitCallBack() {
                        @Override
                        public void onError(String module, int errCode, String errMsg) {

                        }

                        @Override
                        public void onSuccess(Object data) {
                            AppToast.showCustomText1(mContext, "送花成功");
                            // Marks the row rebated before the payload refresh, so the partial
                            // bind draws it as sent and removes its listener.
                            mDataList.get(position).setRebate(true);
                            notifyItemChanged(position, UPDATE_ITEM_BUTTON_STATE);
                            // Clears the pending position once the row is refreshed; uid and
                            // nickName keep their values and are still used to open the chat
                            // below.
                            position = -1;
                            ActivityConTroller.toChatUser(mContext, uid, nickName, "相亲");
                        }
                    });
        }
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The bean is read before the type check because the recommend row also needs its
        // recommended groups.
        BlindBean blindBean = mDataList.get(position);
        // 筛选项，没有item内容
        int itemViewType = getItemViewType(position);
        if (TYPE_FILTER == itemViewType) {
            return;
        }

        if (TYPE_RECOMMEND_GROUP == itemViewType) {
            // The exposure event fires on every bind of this row, including rebinds while
            // scrolling.
            MobAgentUtils.addAgent(mContext,"xqd_date_group_exposure");
            // 相关群聊推荐
            RecommendCommonIslandView recommendView = holder.getView(R.id.recommendIslandView);
            recommendView.setPageFrom(3)
                    .setBackgroundRes(R.drawable.shape_0047ff_222f51_r8)
                    .init(blindBean.getRecommendGroups());
            return;
        }

        ImageView ivHeader = holder.getView(R.id.ivHeader);
        holder.getView(R.id.ivRealIdentify);
        View ivRealIdentifyName = holder.getView(R.id.ivRealIdentifyName);
        View ivPhoneIdentify = holder.getView(R.id.ivPhoneIdentify);
        TextView tvName = holder.getView(R.id.tvName);
        TextView tvDesc = holder.getView(R.id.tvDesc);
        TextView tvLocation = holder.getView(R.id.tvLocation);
        TextView tvSend = holder.getView(R.id.tvSend);

        holder.getView(R.id.ivVip).setVisibility(blindBean.getShowVip() > 0
                ? View.VISIBLE : View.GONE);
        // 回赠一朵鲜花，仅 type 为 3 时显示
        tvSend.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        // Label and selected state come from isRebate, so a fully rebound card looks the same as
        // after the payload refresh.
        tvSend.setText(blindBean.isRebate() ? "已赠送" : "回赠一朵");
        tvSend.setSelected(blindBean.isRebate());
        tvSend.setOnClickListener(blindBean.isRebate() ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel != null) {
                    // This listener stores the position captured when the card was bound, not the
                    // holder's position at click time.
                    BlindDateAdapter.this.position = position;
                    uid = blindBean.getUid();
                    nickName = blindBean.getNickname();
                    viewModel.sendBlossom(mContext, blindBean.getUid(), true);
                }
            }
        });

        GlideUtil.loadIcon(mContext, blindBean.getCoverImg(), ivHeader);
        // The real-name badge shows only when the value is exactly 1, while the phone badge shows
        // for any positive value.
        ivRealIdentifyName.setVisibility(blindBean.getRealNameAuth() == 1 ? View.VISIBLE : View.GONE);
        ivPhoneIdentify.setVisibility(blindBean.getRealPhone() > 0 ? View.VISIBLE : View.GONE);
        tvName.setText(blindBean.getNickname());

        // An empty or null city hides the location view, so a recycled view never shows a city
        // left over from an earlier row.
        if (TextUtils.isEmpty(blindBean.getCityName())) {
            tvLocation.setVisibility(View.GONE);
        } else {
            tvLocation.setVisibility(View.VISIBLE);
            tvLocation.setText(blindBean.getCityName());
        }
        TextView tvTag = holder.getView(R.id.tvTag);
        if (TextUtils.isEmpty(blindBean.getHabitIntersect())) {
            tvTag.setVisibility(View.GONE);
        } else {
            // 标签始终隐藏
            tvTag.setVisibility(View.GONE);
            tvTag.setText(blindBean.getHabitIntersect());
        }

        // The summary is written last, and bindInfo sets tvDesc on every bind, even to empty text,
        // which clears text left from a recycled row.
        bindInfo(blindBean, tvDesc);
    }

}

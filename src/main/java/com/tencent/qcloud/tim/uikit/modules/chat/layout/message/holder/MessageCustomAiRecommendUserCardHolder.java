/*
 * Renders an AI-recommended user card. The custom element's bytes are parsed into a MessageCustom
 * wrapper and then into a MessageAiRecommendUserCardBean. The bean's avatar, nickname and follow,
 * fan and charm counts fill views found once in initVariableViews, and every count goes through
 * formatNumber. Tapping the card logs an analytics event and opens that user's detail page by uid,
 * with a fixed page-name pair attached.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bean.MessageAiRecommendUserCardBean;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.mobagent.V9100Agent;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.imageview.CircleImageView;

import java.text.NumberFormat;

public class MessageCustomAiRecommendUserCardHolder extends MessageContentHolder {

    private CircleImageView cardHeaderIv;
    private TextView cardNameTv;
    private TextView followTv;
    private TextView followerTv;
    private TextView charmTv;
    private LinearLayout cardRootLl;

    public MessageCustomAiRecommendUserCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_ai_recommend_user_card;
    }

    @Override
    public void initVariableViews() {
        cardHeaderIv = rootView.findViewById(R.id.cardHeaderIv);
        cardNameTv = rootView.findViewById(R.id.cardNameTv);
        followTv = rootView.findViewById(R.id.followTv);
        followerTv = rootView.findViewById(R.id.followerTv);
        charmTv = rootView.findViewById(R.id.charmTv);
        cardRootLl = rootView.findViewById(R.id.cardRootLl);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        msgContentFrame.setBackground(null);
        String customBody = new String(msg.getTimMessage().getCustomElem().getData());
        // No exception handling wraps these two parses, so a JsonSyntaxException from Gson
        // propagates out of layoutVariableViews.
        MessageCustom messageCustom = gson.fromJson(customBody, MessageCustom.class);
        MessageAiRecommendUserCardBean cardBean = gson.fromJson(messageCustom.content, MessageAiRecommendUserCardBean.class);

        // Gson returns null for a null content string, and in that case the whole bind stops here
        // with the views left as they were.
        if (cardBean == null) {
            return;
        }

        // The avatar and nickname are set only when they are non-empty, so an empty value keeps
        // the picture or name from the previous binding.
        if (cardBean.avatar != null && !cardBean.avatar.isEmpty()) {
            GlideUtil.loadIcon(itemView.getContext(), cardBean.avatar, cardHeaderIv);
        }
        if (cardBean.nickname != null && !cardBean.nickname.isEmpty()) {
            cardNameTv.setText(cardBean.nickname);
        }

        //Follow
        followTv.setText(formatNumber(cardBean.follows));
        //Follower
        followerTv.setText(formatNumber(cardBean.fans));
        //Charm
        charmTv.setText(formatNumber(cardBean.charms));

        // A new listener is set on each bind and captures the current cardBean, so a tap always
        // opens the uid of the card now shown.
        cardRootLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(itemView.getContext(), V9100Agent.XQD_YXQ_DAILY_CARD_CLICK);
                ActivityConTroller.toUserDetail(itemView.getContext(), String.valueOf(cardBean.uid), new Pair<>("pagename","AI推荐卡片"));
            }
        });
    }

    /**
     * 格式化数字
     * 小于 10,000, 不进行处理
     * 大于等于 10,000, 以万为单位保留一位小数加w
     */
    private String formatNumber(long number){
        // Values of 10,000 and up are divided by 10,000 and formatted with at most one fraction
        // digit, using default-locale separators and HALF_EVEN rounding. For example, 12345 gives
        // 1.2345, which becomes "1.2w", and 10000 gives "1w" with no trailing zero. A value of
        // 9999 comes back unchanged as "9999".
        if (number >= 10000) {
            final NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(1);
            double tv=(double) number/(double) 10000;
            return nf.format(tv) + "w";
        }else{
            return String.valueOf(number);
        }
    }

}

/*
 * Binds a list that mixes question rows, native ads and drama blocks, and picks each row's layout
 * from the entry's showType. A question row shows its title with an optional coloured status
 * badge, the answer count, an optional coin reward and an action button. The button's text, colour
 * and click analytics depend on pageSource. refreshSpannable builds the badged title, and both the
 * full bind and a payload-only partial bind call it, so a change in newAnswerNum can redraw the
 * title alone.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.ad.AdGuideOpenVipView;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.common.widget.DramaView;
import com.eltaria.discovery.entity.DiscoveryQuestionMainEntity;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.span.RectBgColorSpan;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.List;

public class DiscoveryQaAdapter extends ListBaseAdapter<DiscoveryQuestionMainEntity.ListEntity> {
    /**
     * Identifies the hosting screen. Value 3 switches the button to the accept/view style, 5 keeps
     * the divider under the last row, and 1 to 7 each choose an analytics label. Defaults to 1.
     */
    private int pageSource = 1;

    public DiscoveryQaAdapter(Context context) {
        super(context);
    }


    @Override
    public int getItemViewType(int position) {
        // The returned showType goes straight to onCreateViewHolder: 1 is a native-express ad, 2 a
        // drama block, and any other value a question row.
        DiscoveryQuestionMainEntity.ListEntity entity = getDataList().get(position);
        return entity.showType;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        super.onBindItemHolder(holder, position, payloads);

        // A partial update must carry a String as its first payload, because any other type fails
        // the cast. Only REFRESH_NEW_ANSWER_NUM is acted on here, and it rebuilds just the badged
        // title.
        if (payloads.size() > 0) {
            String data = (String) payloads.get(0);
            if ("REFRESH_NEW_ANSWER_NUM".equals(data)) {
                final DiscoveryQuestionMainEntity.ListEntity entity = getDataList().get(position);
                TextView qaTitleTv = holder.getView(R.id.qaTitleTv);
                refreshSpannable(entity, qaTitleTv);
            }
        }
    }

    /**
     * The click handler reads this field at click time, so a later change alters the analytics
     * label of rows already shown. Their button style only changes on their next bind.
     */
    public void setPageSource(int pageSource) {
        this.pageSource = pageSource;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each layout is inflated with a null parent, so the XML root's layout params are not
        // applied. The drama row sets explicit params in onBindItemHolder.
        if (viewType == 1) {
            return new SuperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_qa_ad_native_express, null));
        } else if (viewType == 2) {
            return new SuperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_qa_ad_drama, null));
        } else {
            return new SuperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_discovery_qa, null));
        }
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final DiscoveryQuestionMainEntity.ListEntity entity = getDataList().get(position);
        if (entity.showType == 1) {
            ViewGroup adShowFl = holder.getView(R.id.adShowFl);
            AdGuideOpenVipView adGuideOpenVipView = holder.getView(R.id.adGuideOpenVipView);
            // Ad rows pass the container, the entry's byteAds and its adsView to the ad manager,
            // which renders into adShowFl. The close callback is bound to this entity, not to the
            // position.
            MGAdsManager.with(mContext)
                    .setAdsType(1)
                    .setPageFrom("dynamic_qa_ads")
                    .setAdsCallBack(new MGAdsCallBack() {
                        @Override
                        public void onClose(MGAdsManager manager, Object byteNativeAd) {
                            if (manager != null) {
                                if (entity != null) {
                                    MobAgentUtils.addAgent(mContext, "xqd_community_advert_close");
                                    // Removing by entity rather than by index removes the right
                                    // row even if the list has shifted since binding. The full
                                    // refresh then rebinds every row, which also recomputes the
                                    // last-row divider.
                                    getDataList().remove(entity);
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    })
                    .showAdsView(adShowFl, getDataList().get(position).byteAds, entity.adsView);
            adGuideOpenVipView.initAdGuideOpenVipView("社区问答");
        } else if (entity.showType == 2) {
            DramaView dramaView = holder.getView(R.id.dramaView);
            // Gives the drama row the full screen width and a wrapped height.
            holder.itemView.setLayoutParams(new ConstraintLayout.LayoutParams(DensityUtil.getScreenWidth(mContext), ConstraintLayout.LayoutParams.WRAP_CONTENT));
        } else {
            TextView qaTitleTv = holder.getView(R.id.qaTitleTv);
            TextView qaNumTv = holder.getView(R.id.qaNumTv);
            TextView qaAwardTv = holder.getView(R.id.qaAwardTv);
            TextView qaTv = holder.getView(R.id.qaTv);
            View line = holder.getView(R.id.lineView);
            // The divider is hidden only under the last row, and stays visible even there on
            // pageSource 5. In a list of 10, position 9 hides it unless pageSource is 5.
            if (position == getDataList().size() - 1 && pageSource != 5) {
                line.setVisibility(View.INVISIBLE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            refreshSpannable(entity, qaTitleTv);
            qaNumTv.setText(entity.answerNum + "回答");

            // The reward label appears only for a positive coin value. Zero or a negative value
            // hides it with GONE, so it takes no space.
            if (entity.coin > 0) {
                qaAwardTv.setVisibility(View.VISIBLE);
                qaAwardTv.setText("奖励：" + entity.coin);
            } else {
                qaAwardTv.setVisibility(View.GONE);
            }

            // On pageSource 3, the button offers acceptance in green when nothing is accepted yet
            // (answerId 0) and at least one answer exists. Otherwise it shows the orange view
            // style. Every other page shows the orange answer button.
            if (pageSource == 3) {
                if (entity.answerId == 0 && entity.answerNum > 0) {
                    qaTv.setText("去采纳");
                    qaTv.setTextColor(Color.parseColor("#FF02A650"));
                    qaTv.setBackgroundResource(R.drawable.shape_ffffff_r_stroke_02a650);
                } else {
                    qaTv.setText("去看看");
                    qaTv.setTextColor(Color.parseColor("#FFFF7011"));
                    qaTv.setBackgroundResource(R.drawable.border_ff7011_r);
                }
            } else {
                qaTv.setText("去回答");
                qaTv.setTextColor(Color.parseColor("#FFFF7011"));
                qaTv.setBackgroundResource(R.drawable.border_ff7011_r);
            }

            qaTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pages 1 to 6 log the same event with different page labels, and page 7 logs
                    // a separate event keyed by the question id. Any other value logs nothing, and
                    // every case still opens the detail screen with the entry id.
                    if (pageSource == 1) {
                        MobAgentUtils.addAgent(mContext, "xqd_community_answer_checkask", new Pair<>("name", entity.title), new Pair<>("pagename", "问题发布页"));
                    } else if (pageSource == 2) {
                        MobAgentUtils.addAgent(mContext, "xqd_community_answer_checkask", new Pair<>("name", entity.title), new Pair<>("pagename", "回答发布页"));
                    } else if (pageSource == 3) {
                        MobAgentUtils.addAgent(mContext, "xqd_community_answer_checkask", new Pair<>("name", entity.title), new Pair<>("pagename", "我的提问"));
                    } else if (pageSource == 4) {
                        MobAgentUtils.addAgent(mContext, "xqd_community_answer_checkask", new Pair<>("name", entity.title), new Pair<>("pagename", "高悬赏列表"));
                    } else if (pageSource == 5) {
                        MobAgentUtils.addAgent(mContext, "xqd_community_answer_checkask", new Pair<>("name", entity.title), new Pair<>("pagename", "最新列表"));
                    } else if (pageSource == 6) {
                        MobAgentUtils.addAgent(mContext, "xqd_community_answer_checkask", new Pair<>("name", entity.title), new Pair<>("pagename", "我的回答"));
                    } else if (pageSource == 7) {
                        MobAgentUtils.addAgent(mContext, "xqd_community_editorial_office_answertab_check", new Pair<>("topicid", "" + entity.id), new Pair<>("name", entity.title));
                    }
                    ARouter.getInstance().build("/app/QADetailActivity").withInt("id", entity.id).navigation(mContext);
                }
            });
        }
    }

    /**
     * Builds the title as an optional badge span followed by the title and sets it on textView. An
     * accepted answer (answerId > 0) takes priority, so a question that also has new answers shows
     * only the accepted badge. With neither condition, the title is shown bare.
     */
    private void refreshSpannable(DiscoveryQuestionMainEntity.ListEntity entity, TextView textView) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String flagTvTemp = "";
        int fillBgColor = 0;
        int textContent = 0;
        if (entity.answerId > 0) {
            fillBgColor = Color.parseColor("#26FF7011");
            textContent = Color.parseColor("#FFFF7011");
            flagTvTemp = "已采纳";
        } else if (entity.newAnswerNum > 0) {
            flagTvTemp = String.format("有%d个新回答", entity.newAnswerNum);
            fillBgColor = Color.parseColor("#FFFFF2E9");
            textContent = Color.parseColor("#FFFA4013");
        }
        if (!TextUtils.isEmpty(flagTvTemp)) {
            SpannableString flagTv = new SpannableString(flagTvTemp);
            // The span covers the whole badge text. Its four size arguments are 3, 0, 4 and 12
            // times the scaled density, truncated to int, so at a scaled density of 2.5 they
            // become 7, 0, 10 and 30 pixels.
            flagTv.setSpan(new RectBgColorSpan(fillBgColor, (int) (DensityUtil.getScaledDensity(mContext) * 3), (int) (DensityUtil.getScaledDensity(mContext) * 0), (int) (DensityUtil.getScaledDensity(mContext) * 4), Typeface.DEFAULT, textContent
            , (int) (DensityUtil.getScaledDensity(mContext) * 12)
                    , false), 0, flagTvTemp.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(flagTv);
            // The gap after the badge depends on its length. The three-character accepted badge
            // gets three spaces, while a new-answer badge such as 有2个新回答 (six characters) gets
            // one.
            if (flagTvTemp.length() > 3) {
                builder.append(" ");
            } else {
                builder.append("   ");
            }
        }
        // The title is parsed as HTML, so any markup in it is rendered rather than shown as text.
        builder.append(Html.fromHtml(entity.title));
        textView.setText(builder);
    }
}

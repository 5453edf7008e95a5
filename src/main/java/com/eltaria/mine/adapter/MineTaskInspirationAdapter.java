/*
 * Binds rows in a topic list. Each row shows a title that may start with an inline image tag, a
 * line with the discussion count, and two click targets. onBindItemHolder clears the title and
 * lets appendTopicTag add the tag, then appends the title text, so the tag always comes first. The
 * listeners keep the bean from that bind. One opens the publish screen with a TopicEntity and the
 * other opens the topic detail screen through ARouter paths, and each reports an analytics event
 * first.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.mine.entity.MineTaskInspirationBean;
import com.eltaria.widget.flow.TopicEntity;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class MineTaskInspirationAdapter extends ListBaseAdapter<MineTaskInspirationBean.ListBean> {
    public MineTaskInspirationAdapter(Context context) {
        super(context);
    }

    /**
     * Picks the tag from hotSpot: 1 and 2 each map to their own image and take precedence over the
     * new flag, which is checked only for other values. When none apply, resourceId stays 0 and
     * nothing is appended, so the title starts directly.
     */
    private void appendTopicTag(TextView textView, MineTaskInspirationBean.ListBean bean) {
        // 获取不同的标签
        int resourceId = 0;
        if (bean.getHotSpot() == 1) {
            resourceId = R.mipmap.icon_hot_topic_tag;
        } else if (bean.getHotSpot() == 2) {
            resourceId = R.mipmap.icon_activity_topic_tag;
        } else {
            if (bean.isNew()) {
                resourceId = R.mipmap.icon_new_topic_tag;
            }
        }
        if (resourceId == 0) {
            return;
        }

        // A single space is the placeholder character that the image span replaces, so the span
        // covers exactly one character (length 1).
        SpannableString spannableStr = new SpannableString(" ");
        int length = spannableStr.length();
        ImageSpan imageSpan = new ImageSpan(mContext, resourceId, DynamicDrawableSpan.ALIGN_BASELINE) {
            @Override
            public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
                try {
                    Drawable drawable = getDrawable();
                    // The save and restore pair keeps the translation from affecting the drawing
                    // of the text that follows the tag.
                    canvas.save();
                    Paint.FontMetrics fm = paint.getFontMetrics();
                    // Centres the drawable on the text line. The text centre is baseline y plus
                    // the average of ascent (negative) and descent, and the drawable centre is the
                    // middle of its bounds. Example: y=40, ascent=-30 and descent=8 give a text
                    // centre of 29; bounds 0..20 give 10, so transY=19.
                    int transY = (int) ((y + y + fm.ascent + fm.descent) / 2 -
                            (drawable.getBounds().bottom + drawable.getBounds().top) / 2);
                    canvas.translate(x, transY);
                    drawable.draw(canvas);
                    canvas.restore();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        spannableStr.setSpan(imageSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(spannableStr);
        // The trailing plain space separates the tag image from the title that onBindItemHolder
        // appends next.
        textView.append(" ");
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mine_task_inspiration;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        MineTaskInspirationBean.ListBean mineTaskInspirationBean = getDataList().get(position);
        TextView titleTv = (TextView) holder.getView(R.id.titleTv);
        TextView discussTv = holder.getView(R.id.discussTv);
        TextView publishTv = holder.getView(R.id.publishTv);
        View divideView = holder.getView(R.id.divideView);
        View topicDetailView = holder.getView(R.id.topicDetailView);
        // The last row hides its divider with INVISIBLE, which keeps its space in the layout. The
        // else branch restores it because recycled holders carry the previous row's state.
        if (position == (getDataList().size() - 1)) {
            divideView.setVisibility(View.INVISIBLE);
        } else {
            divideView.setVisibility(View.VISIBLE);
        }
        // Clearing first is required because both the tag and the title are added with append;
        // without it, text would pile up across binds of a recycled view.
        titleTv.setText("");

        appendTopicTag(titleTv, mineTaskInspirationBean);

        titleTv.append(mineTaskInspirationBean.getTitle());
        discussTv.setText(String.format("%s围观", mineTaskInspirationBean.getTalkNumStr()));
        // The exposure event is reported on every bind, including rebinds of the same row while
        // scrolling.
        MobAgentUtils.addAgent(mContext, "xqd_profile_topics_exposure");
        publishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发帖
                TopicEntity entity = new TopicEntity();
                entity.setId(String.valueOf(mineTaskInspirationBean.getId()));
                entity.setTitle(mineTaskInspirationBean.getTitle());
                entity.setUnType(1);
                MobAgentUtils.addAgent(mContext, "xqd_profile_topics_post_click");
                ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                        .withSerializable("TOPIC", entity)
                        .navigation(mContext);
            }
        });
        topicDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到话题页
                MobAgentUtils.addAgent(mContext, "xqd_mine_czlgtopictitle_click");
                ARouter.getInstance().build("/app/TopicDetailActivity")
                .withInt("THEME_ID", mineTaskInspirationBean.getId())
                .withString("THEME_TITLE", mineTaskInspirationBean.getTitle())
                        .navigation(mContext);
            }
        });
    }
}

/*
 * Binds a topic list made of three kinds of rows, chosen from each entity's UI type: section
 * titles, divider lines and topic cards. Rows are inflated without a parent, so the code sets
 * layout params on the divider and on each card's root itself. A topic card first clears its
 * title. It may then prepend a hot, activity or new tag drawn as an inline image centered on the
 * text, before adding the title, cover, description and discussion count.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltaria.R;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.flow.TopicEntity;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class DiscoverTopicAdapter extends ListBaseAdapter<TopicEntity> {

    public DiscoverTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a title row, 2 a divider, and anything else a topic card; onCreateViewHolder
        // uses the same mapping.
        return getDataList().get(position).getUiType();
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TopicEntity topicEntity = mDataList.get(position);

        // The holder class picks the binding branch, and it agrees with the type because
        // onCreateViewHolder built the holder from that same type.
        if (holder instanceof TitleViewHolder) {
            TextView titleTv = holder.getView(R.id.discoverTopicTypeTitleTv);
            titleTv.setText(topicEntity.getTypeTitleString());


        } else if (holder instanceof LineViewHolder) {
            View lineView = holder.getView(R.id.lineView);
            // The divider is 1 scaled unit high with 15 scaled units of side and top margin; at a
            // scaled density of 3 that is 3 pixels high with 45-pixel margins.
            float scale = mContext.getResources().getDisplayMetrics().scaledDensity;
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (1 * scale)
            );
            layoutParams.leftMargin = (int) (15 * scale);
            layoutParams.rightMargin = (int) (15 * scale);
            layoutParams.topMargin = (int) (15 * scale);
            lineView.setLayoutParams(layoutParams);

        } else {
            // The first row hides its top line so the list does not start with a rule.
            if (position == 0) {
                holder.getView(R.id.topLine).setVisibility(View.INVISIBLE);
            } else {
                holder.getView(R.id.topLine).setVisibility(View.VISIBLE);
            }
            TopicViewHolder viewHolder = (TopicViewHolder) holder;
            viewHolder.bindData(topicEntity);
        }

    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // With null as the parent, the root's XML layout params are not kept, which is why the
            // rows set their own.
            return new TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_discover_topic_title, null));
        } else if (viewType == 2) {
            return new LineViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_discover_topic_line, null));
        } else {
            return new TopicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_talk_topic, null));
        }
    }

    public class TitleViewHolder extends SuperViewHolder {

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class LineViewHolder extends SuperViewHolder {

        public LineViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class TopicViewHolder extends SuperViewHolder {

        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Picks at most one tag: hot spot 1 beats 2, which beats the new flag; with hot spot 3 and
         * isNew 0, nothing is added.
         */
        private void appendTopicTag(TextView titleTv, TopicEntity topicEntity) {
            int tagImgId = 0;

            if (topicEntity.getHotSpot() == 1) {
                tagImgId = R.mipmap.icon_hot_topic_tag;
            } else if (topicEntity.getHotSpot() == 2) {
                tagImgId = R.mipmap.icon_activity_topic_tag;
            } else if (topicEntity.getIsNew() == 1) {
                tagImgId = R.mipmap.icon_new_topic_tag;
            }

            if (tagImgId == 0) {
                return;
            }

            //添加一个空格占位，用于设置ImageSpan

            String spaceString = " ";
            // A single space carries the image span, so the tag takes up one character of the
            // title.
            SpannableString spannableString = new SpannableString(spaceString);

            int length = spannableString.length();
            ImageSpan imageSpan = new ImageSpan(itemView.getContext(), tagImgId, ImageSpan.ALIGN_BASELINE) {
                @Override
                public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
                    try {
                        Drawable drawable = getDrawable();
                        canvas.save();

                        Paint.FontMetrics fm = paint.getFontMetrics();
                        // Centers the drawable on the text line by subtracting the drawable's
                        // middle from the text's middle, which is y plus the average of ascent and
                        // descent. With y 50, ascent -20, descent 5 and bounds 0 to 30, that is
                        // 42.5 - 15, giving 27.
                        int transY = (int) ((fm.ascent + y + y + fm.descent) / 2 - (drawable.getBounds().bottom + drawable.getBounds().top) / 2);

                        canvas.translate(x, transY);
                        drawable.draw(canvas);
                        canvas.restore();
                    } catch (Exception e) {
                        // A drawing failure is printed and the tag is skipped, so the rest of the
                        // text still draws.
                        e.printStackTrace();
                    }


                }
            };

            spannableString.setSpan(imageSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleTv.append(spannableString);
            // The trailing space separates the tag from the title appended after it.
            titleTv.append(" ");

        }

        public void bindData(TopicEntity topicEntity) {
            ImageView coverIv = getView(R.id.coverIv);
            ImageView hotIv = getView(R.id.hotIv);
            TextView titleTv = getView(R.id.titleTv);
            TextView descTv = getView(R.id.descTv);
            TextView talkNumTv = getView(R.id.talkNumTv);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Replaces the root's params so a card fills the width and wraps its height.
            getView(R.id.rootLl).setLayoutParams(layoutParams);

            hotIv.setVisibility(View.GONE);
            // Clearing first keeps a recycled card from adding text to the previous topic's title.
            titleTv.setText("");
            //显示标签
            if (topicEntity.getHotSpot() > 0 || topicEntity.getIsNew() == 1) {
                appendTopicTag(titleTv, topicEntity);
            }
            // The HTML display title is preferred, and the plain title is used only when it is
            // empty.
            titleTv.append(TextUtils.isEmpty(topicEntity.getDisplayTitle())
                    ? topicEntity.getTitle()
                    : Html.fromHtml(topicEntity.getDisplayTitle()));
            GlideUtil.loadImage(itemView.getContext(), topicEntity.getThumbnailUrl(), coverIv, R.mipmap.default_img);
            descTv.setText(topicEntity.getContent());
            talkNumTv.setText(topicEntity.getTalkNum() + " 讨论");
        }
    }


}

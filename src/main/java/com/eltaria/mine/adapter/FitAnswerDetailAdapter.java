/*
 * Binds users who answered into profile cards: nickname, an optional match tag, a gender, age and
 * province line, the answer text and the avatar. Taps on the card, the see-profile label and the
 * say-hello button are forwarded to the registered listener. While no listener is set, taps do
 * nothing. The listener is read at click time, so it can be set after binding.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.mine.entity.FitAnswerAnswerListBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * 回答他的人列表适配器。
 */
public class FitAnswerDetailAdapter extends ListBaseAdapter<FitAnswerAnswerListBean.AnswerUserItem> {

    /**
     * Callbacks receive the bound item itself, not its position.
     */
    public interface OnDetailItemListener {
        void onCardClick(FitAnswerAnswerListBean.AnswerUserItem item);
        void onSayHelloClick(FitAnswerAnswerListBean.AnswerUserItem item);
    }

    /**
     * May stay null, in which case click handlers do nothing.
     */
    private OnDetailItemListener listener;

    public FitAnswerDetailAdapter(Context context) {
        super(context);
    }

    public void setOnDetailItemListener(OnDetailItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_fit_answer_detail_user;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int i) {
        final int position = i;
        FitAnswerAnswerListBean.AnswerUserItem item = getDataList().get(position);

        CircleImageView avatarIv = holder.getView(R.id.avatarIv);
        TextView nicknameTv = holder.getView(R.id.nicknameTv);
        TextView matchTagTv = holder.getView(R.id.matchTagTv);
        TextView descTv = holder.getView(R.id.descTv);
        TextView answerContentTv = holder.getView(R.id.answerContentTv);
        View cardRoot = holder.getView(R.id.cardRoot);
        View seeProfileTv = holder.getView(R.id.seeProfileTv);
        TextView sayHelloTv = holder.getView(R.id.sayHelloTv);

        nicknameTv.setText(TextUtils.isEmpty(item.getNickname()) ? "" : item.getNickname());

        // The tag is shown only when matchStatus equals 4.
        matchTagTv.setVisibility(item.getMatchStatus() == 4 ? View.VISIBLE : View.GONE);

        descTv.setText(buildDesc(item));

        // A missing answer becomes an empty string and also hides its view, so no blank line is
        // left.
        String answer = !TextUtils.isEmpty(item.getAnswer()) ? item.getAnswer() : "";
        answerContentTv.setText(answer);
        answerContentTv.setVisibility(TextUtils.isEmpty(item.getAnswer()) ? View.GONE : View.VISIBLE);

        GlideUtil.loadImage(mContext, item.getAvatar(), avatarIv);

        // The card body and the see-profile label share one listener, so both report onCardClick.
        View.OnClickListener cardClickListener = v -> {
            if (listener != null) {
                listener.onCardClick(item);
            }
        };
        cardRoot.setOnClickListener(cardClickListener);
        seeProfileTv.setOnClickListener(cardClickListener);

        sayHelloTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSayHelloClick(item);
            }
        });
    }

    /**
     * 拼装性别·年龄·省份描述行。
     */
    private String buildDesc(FitAnswerAnswerListBean.AnswerUserItem item) {
        // Gender 2 is shown as "女"; every other value, including unknown ones, is shown as "男".
        String sex = item.getGender() == 2 ? "女" : "男";

        // Ages of zero or below are left out of the line.
        int age = item.getAge();
        String ageStr = "";
        if (age > 0) {
            ageStr = String.valueOf(item.getAge()) + "岁";
        }

        String province = "";
        if (!TextUtils.isEmpty(item.getCurrentProvince())) {
            province = item.getCurrentProvince();
        }

        // Parts are joined with " | ", e.g. gender 1, age 25, province "广东" give "男 | 25岁 | 广东".
        // With age 0 the result is "男 | 广东".
        StringBuilder sb = new StringBuilder();
        sb.append(sex);
        if (ageStr.length() > 0) sb.append(" | ").append(ageStr);
        if (province.length() > 0) {
            if (sb.length() > 0) sb.append(" | ");
            sb.append(province);
        }
        return sb.toString();
    }
}

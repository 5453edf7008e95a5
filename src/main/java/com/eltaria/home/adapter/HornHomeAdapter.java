/*
 * Lists horn items in two view types: a custom-message horn with a text box and length counter,
 * and a default horn with icon, price, discount label and a private-send toggle. Binding picks the
 * branch from isDivMessage and wires click handlers. Those handlers report send requests through
 * onSendHornListener. Custom text is sent only after a length check and a forbidden-word check
 * succeed, while an empty box sends the default message. The private toggle works only for SVIP
 * users and otherwise opens the VIP purchase dialog.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.trumpet.entity.TrumpetBean;
import com.eltaria.util.AppToast;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.VipPayManager;
import com.eltaria.widget.RiskControlEditTextView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * Item type and layout both follow each bean's isDivMessage flag, so getItemViewType and
 * onBindItemHolder must agree on it.
 */
public class HornHomeAdapter extends ListBaseAdapter<TrumpetBean.ListBean> {
    //自定义小喇叭
    private static final int TYPE_DIV_MESSAGE = 1;
    /**
     * View type for every horn that is not a custom-message horn.
     */
    private static final int TYPE_DEFAULT = 2;

    public HornHomeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        TrumpetBean.ListBean bean = this.getDataList().get(position);
        // A custom-message bean gets type 1; all others get type 2.
        return bean.isDivMessage() ? TYPE_DIV_MESSAGE : TYPE_DEFAULT;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Maps each view type to its own layout, so each branch of onBindItemHolder finds the view
        // IDs it expects.
        if (viewType == TYPE_DIV_MESSAGE) {
            return R.layout.item_horn_div_message;
        }
        return R.layout.item_horn_default;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TrumpetBean.ListBean hornBean = mDataList.get(position);
        if (hornBean.isDivMessage()) {
            //主要对自定义喇叭处理
            TextView titleTv = holder.getView(R.id.titleTv);
            RiskControlEditTextView divHornEdit = holder.getView(R.id.divHornEdit);
            TextView sendDivMessageTv = holder.getView(R.id.sendDivMessageTv);
            TextView currentSizeTv = holder.getView(R.id.currentSizeTv);

            // Title is the horn name followed by its discounted coin price, formatted by
            // ToolNumberFormatBigNum.
            titleTv.setText(String.format("%s %s", hornBean.getName(), ToolNumberFormatBigNum.getTenThousandOfANumber(hornBean.getDiscountCoin())));
            sendDivMessageTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //此时用户自定义输入字符
                    if (!TextUtils.isEmpty(divHornEdit.getText().toString())) {
                        // Text longer than 25 characters shows a toast and sends nothing; exactly
                        // 25 is allowed.
                        if (divHornEdit.getText().toString().length() > 25) {
                            AppToast.showCustomText1(mContext, "祝福不能超过25个字");
                            return;
                        }
                        //自定义小喇叭需要先做敏感词检测
                        divHornEdit.startCheckingForbiddenWords(divHornEdit.getText().toString());
                        divHornEdit.setPageFrom("自定义小喇叭");
                        // Page name and source type describe where the check comes from; 21 is
                        // passed as given.
                        divHornEdit.setSourceType(21);
                        divHornEdit.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
                            @Override
                            public void onCheckingForbiddenWordsSuccess() {
                                super.onCheckingForbiddenWordsSuccess();

                                if (onSendHornListener != null) {
                                    onSendHornListener.onSendDivMessageHorn(hornBean, divHornEdit.getText().toString());
                                }
                            }
                        });
                    } else {//此时用户点击发送，默认小喇叭
                        // An empty box sends the horn with an empty message.
                        if (onSendHornListener != null) {
                            onSendHornListener.onSendDivMessageHorn(hornBean, "");
                        }
                    }
                }
            });
            divHornEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The counter shows the raw character count and turns red above 25, the same
                    // bound the send button enforces.
                    int currentSize = s.length();
                    currentSizeTv.setText(String.valueOf(currentSize));
                    if (currentSize > 25) {
                        currentSizeTv.setTextColor(Color.RED);
                    } else {
                        // Back to the normal grey once the length is 25 or less.
                        currentSizeTv.setTextColor(Color.parseColor("#969799"));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            //普通小喇叭
            RoundRectImageView hornIconIv = holder.getView(R.id.hornIconIv);
            TextView hornTitleTv = holder.getView(R.id.hornTitleTv);
            TextView contentTv = holder.getView(R.id.contentTv);
            TextView discountTv = holder.getView(R.id.discountTv);
            TextView sendHornTv = holder.getView(R.id.sendHornTv);
            TextView memberPrivateTv = holder.getView(R.id.memberPrivateTv);

            GlideMediaUtil.loadIcon(mContext, hornBean.getListImg(), hornIconIv);
            hornTitleTv.setText(String.format("%s %s", hornBean.getName(), ToolNumberFormatBigNum.getTenThousandOfANumber(hornBean.getDiscountCoin())));

            // Recruit horns show their content text and the recruit label and hide the discount
            // and private toggle; other horns do the reverse and use the send-now label.
            if (hornBean.isRecruit()) {
                contentTv.setVisibility(View.VISIBLE);
                discountTv.setVisibility(View.GONE);
                memberPrivateTv.setVisibility(View.GONE);
                contentTv.setText(hornBean.getContent());
                sendHornTv.setText("一键招募");
            } else {
                contentTv.setVisibility(View.GONE);
                discountTv.setVisibility(View.VISIBLE);
                memberPrivateTv.setVisibility(View.VISIBLE);
                sendHornTv.setText("立即送出");
            }

            // Tag 1 marks a member-only horn. A VIP with free uses left sees the remaining count,
            // for example 3 left; anyone else sees the member-only label. Other tags show the
            // discount percent.
            if (hornBean.getTag() == 1) {
                if (UserConfig.getInstance().getIsVip() && hornBean.getVipFreeTimes() > 0) {
                    discountTv.setText(String.format("剩余免费%d次", hornBean.getVipFreeTimes()));
                } else {
                    discountTv.setText("会员专属");
                }
            } else {
                discountTv.setText(String.format("限时%s折", hornBean.getDiscountPercent()));
            }

            // Only SVIP users can flip the private toggle; others get the VIP dialog, which needs
            // mContext to be an AppCompatActivity for the cast to succeed.
            memberPrivateTv.setOnClickListener(v -> {
                if (UserConfig.getInstance().getIsSVip()) {
                    memberPrivateTv.setSelected(!memberPrivateTv.isSelected());
                } else {
                    new VipPayManager.Builder()
                            .setDefaultPrivilegeIndex(21)
                            .setPageFromName("私密赠送小喇叭")
                            .setMainOpenMember(true)
                            .setFragmentManager(((AppCompatActivity) mContext).getSupportFragmentManager())
                            .showVipDialog();
                }
            });

            sendHornTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSendHornListener != null) {
                        // The toggle's selected state is sent as the private-send flag.
                        onSendHornListener.onSendHorn(hornBean, memberPrivateTv.isSelected());
                    }
                }
            });
        }
    }



    /**
     * Receives both kinds of send request; if it is null, taps do nothing beyond the local checks.
     */
    private onSendHornListener onSendHornListener;

    public void setOnSendHornListener(HornHomeAdapter.onSendHornListener onSendHornListener) {
        this.onSendHornListener = onSendHornListener;
    }

    /**
     * onSendHorn handles default horns with the private flag; onSendDivMessageHorn handles custom
     * horns, with an empty string meaning the default message.
     */
    public interface onSendHornListener {
        void onSendHorn(TrumpetBean.ListBean hornBean, boolean isSecrecy);

        void onSendDivMessageHorn(TrumpetBean.ListBean hornBean, String message);
    }
}

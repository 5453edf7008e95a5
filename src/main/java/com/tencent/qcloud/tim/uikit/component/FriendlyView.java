/*
 * Intimacy progress widget and shared intimacy math. Five fixed thresholds split intimacy into
 * heart stages. Static helpers map a value to the current heart, the number of lit hearts, stage
 * widths and threshold values. refreshData shows the percentage progress within the current stage
 * and rebuilds the heart list through initView. A static helper also shows the limit dialog that
 * leads to the intimacy page.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.ChatInfo;
import com.eltaria.util.HorizontalItemDecoration;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class FriendlyView extends ConstraintLayout {
    /**
     * Thresholds must rise strictly. getHeartProValue, getTextProValue and stages all depend on
     * that order.
     */
    public static final int TWAIN_1 = 30;//第1个心
    public static final int TWAIN_2 = 120;//第2个心
    public static final int TWAIN_3 = 700;//第3个心
    public static final int TWAIN_4 = 2500;//第4个心
    public static final int TWAIN_5 = 10000;//第5个心

    public static final int[] TWAINS = new int[]{
            TWAIN_1, TWAIN_2, TWAIN_3, TWAIN_4, TWAIN_5
    };

    public TextView valueTv;

    public FriendlyView(@NonNull Context context) {
        super(context);
    }

    public FriendlyView(@NonNull Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);

        View view = inflate(context, R.layout.layout_friendly_view, this);
        valueTv=view.findViewById(R.id.valueTv);
    }



    /**
     * 获取亲密度所处的第几颗心
     */
    public static int getHeartProValue(int intimacy) {
        // Returns 1–6: the heart currently being filled. Values below 30, including negatives,
        // give 1, 500 gives 3, and 10000 or more gives 6.
        if (intimacy < TWAIN_1) {
            return 1;
        }
        if (intimacy < TWAIN_2) {
            return 2;
        }
        if (intimacy < TWAIN_3) {
            return 3;
        }
        if (intimacy < TWAIN_4) {
            return 4;
        }
        if (intimacy < TWAIN_5) {
            return 5;
        }
        return 6;
    }

    /**
     * 获取亲密度对应的几颗点亮
     */
    public static int getTextProValue(int intimacy) {
        // Returns 0–5, one less than getHeartProValue. For example, 29 gives 0, 500 gives 2 and
        // 10000 gives 5.
        if (intimacy < TWAIN_1) {
            return 0;
        }
        if (intimacy < TWAIN_2) {
            return 1;
        }
        if (intimacy < TWAIN_3) {
            return 2;
        }
        if (intimacy < TWAIN_4) {
            return 3;
        }
        if (intimacy < TWAIN_5) {
            return 4;
        }
        return 5;
    }

    /**
     * Width of each stage between neighbouring thresholds: 30, 90, 580, 1800 and 7500.
     */
    public static final int STAGE_1 = TWAIN_1;
    public static final int STAGE_2 = TWAIN_2 - TWAIN_1;
    public static final int STAGE_3 = TWAIN_3 - TWAIN_2;
    public static final int STAGE_4 = TWAIN_4 - TWAIN_3;
    public static final int STAGE_5 = TWAIN_5 - TWAIN_4;

    public static final int[] stages = new int[]{
            STAGE_1, STAGE_2, STAGE_3, STAGE_4, STAGE_5
    };

    /**
     * Maps heart 1–5 to its upper threshold. Any other index returns 0.
     */
    public static int getTwainValue(int heartIndex) {
        int result = 0;
        switch (heartIndex) {
            case 1:
                result = TWAIN_1;
                break;
            case 2:
                result = TWAIN_2;
                break;
            case 3:
                result = TWAIN_3;
                break;
            case 4:
                result = TWAIN_4;
                break;
            case 5:
                result = TWAIN_5;
                break;
        }
        return result;
    }

    /**
     * Six entries, one for each possible lit-heart count from 0 to 5.
     */
    public static final int[] INTIMACY_RES = new int[]{
            R.drawable.icon_intimacy_level_0,
            R.drawable.icon_intimacy_level_1,
            R.drawable.icon_intimacy_level_2,
            R.drawable.icon_intimacy_level_3,
            R.drawable.icon_intimacy_level_4,
            R.drawable.icon_intimacy_level_5
    };
    /**
     * Sets up the heart RecyclerView with a new FriendlyTopAdapter built from twain. Tapping any
     * heart logs an event and opens the intimacy page.
     */
    public void initView(ChatInfo chatInfo, int twain) {
        RecyclerView top_recycler_view = findViewById(R.id.friendlyRv);
        top_recycler_view.setVisibility(View.VISIBLE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        top_recycler_view.setLayoutManager(mLayoutManager);
        // Removes earlier decorations so that repeated refreshes do not stack the spacing
        // decoration.
        for (int i = 0; i < top_recycler_view.getItemDecorationCount(); i++) {
            top_recycler_view.removeItemDecorationAt(i);
        }
        top_recycler_view.addItemDecoration(new HorizontalItemDecoration(4, getContext()));
        ListBaseAdapter<String> adapter = new FriendlyTopAdapter(getContext(), FriendlyTopAdapter.PAGE_CHAT, twain);
        top_recycler_view.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                MobAgentUtils.addAgent(getContext(), "xqd_click_chat_accelerate");
                ARouter.getInstance().build("/tim/CurrentIntimacyActivity").withString("toUid", chatInfo.getId()).withString("nickname", chatInfo.getChatName()).navigation(getContext());
            }
        });
    }

    public void refreshData(final ChatLayout chatLayout, final ChatInfo chatInfo, int twain) {
        // At 10000 or more the widget hides and the heart list is not rebuilt. Below that, the
        // text shows progress through the current stage as a percentage with a ℃ suffix.
        if (twain >= TWAIN_5) {
            //5个心 隐藏
            this.setVisibility(View.GONE);
        } else {
            MobAgentUtils.addAgent(getContext(), "xqd_show_chat_progressbar");
            this.setVisibility(View.VISIBLE);
            int heartProValue = FriendlyView.getHeartProValue(twain);
            float sum = 0;
            if (heartProValue < 1 || heartProValue > 5) {
                //异常数据
            } else {
                // Heart 1 measures from 0, and later hearts subtract the previous threshold. For
                // example, twain 500 is heart 3, so (500 − 120) / 580 ≈ 0.6552.
                sum = heartProValue < 2 ? twain : twain - FriendlyView.TWAINS[heartProValue - 1 - 1];//减去上一个进度的最大值
                float max = FriendlyView.stages[heartProValue - 1];
                sum = sum * 1.0f / max;
            }
            // Zero progress, which happens exactly on a threshold such as 120 or for non-positive
            // values, shows "0℃".
            if (sum <= 0f || sum >= 1f) {
                valueTv.setText("0℃");
            } else {
                // Truncates to one decimal: 0.6552 × 1000 = 655.2, floored to 655, divided by 10 =
                // 65.5, shown as "65.5℃". Rounding DOWN prevents the formatter from rounding up
                // again.
                DecimalFormat df = new DecimalFormat("#0.0");
                df.setRoundingMode(RoundingMode.DOWN);
                String format = df.format(Math.floor(sum * 1000) / 10);
                valueTv.setText(format + "℃");
            }
            // The hearts are built from chatInfo.getTwain(), not from the twain parameter, so both
            // values need to agree for the text and the hearts to match.
            initView(chatInfo, chatInfo.getTwain());
        }
    }

    /**
     * The "from" value picks analytics events: "VOICE", "PICTURE" and "CALL_RTC" each log their
     * own show, close and confirm events, and any other value logs none.
     */
    public static void showFriendlyLimitDialog(Context context, String content, ChatInfo chatInfo, String from) {
        if ("VOICE".equals(from)) {
            MobAgentUtils.addAgent(context, "xqd_show_chat_sendvoice_limitation_popup");
        } else if ("PICTURE".equals(from)) {
            MobAgentUtils.addAgent(context, "xqd_show_chat_sendpicture_limitation_popup");
        } else if ("CALL_RTC".equals(from)) {
            MobAgentUtils.addAgent(context, "xqd_show_chat_call_limitation_popup");
        }
        // The content is parsed as HTML, so markup in it is rendered. The dialog takes 80% of the
        // screen width.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_cancel_confirm)
                .width(0.8f)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, Html.fromHtml(content))
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvConfirm, "去了解")
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogView) {
                        if ("VOICE".equals(from)) {
                            MobAgentUtils.addAgent(context, "xqd_click_chat_sendvoice_limitation_popup_close");
                        } else if ("PICTURE".equals(from)) {
                            MobAgentUtils.addAgent(context, "xqd_click_chat_sendpicture_limitation_popup_close");
                        } else if ("CALL_RTC".equals(from)) {
                            MobAgentUtils.addAgent(context, "xqd_click_chat_call_limitation_popup_close");
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogView) {
                        if ("VOICE".equals(from)) {
                            MobAgentUtils.addAgent(context, "xqd_click_chat_sendvoice_limitation_popup_goknow");
                        } else if ("PICTURE".equals(from)) {
                            MobAgentUtils.addAgent(context, "xqd_click_chat_sendpicture_limitation_popup_goknow");
                        } else if ("CALL_RTC".equals(from)) {
                            MobAgentUtils.addAgent(context, "xqd_click_chat_call_limitation_popup_goknow");
                        }
                        // Confirming opens the intimacy page for the chat partner, using the same
                        // route and extras as the heart list.
                        ARouter.getInstance().build("/tim/CurrentIntimacyActivity").withString("toUid", chatInfo.getId()).withString("nickname", chatInfo.getChatName()).navigation(context);
                    }
                })
                .show();

    }

}

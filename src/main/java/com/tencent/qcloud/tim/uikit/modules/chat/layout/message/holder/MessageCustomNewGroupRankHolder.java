/*
 * Renders a group-ranking notice and lets members open the ranking page. The message bytes are
 * parsed as MessageRank, whose type selects the period prefix. The headline comes from rankTitle,
 * or is cut from content when that is empty. The rank button is shown only when a URL exists, and
 * an exposure event is logged on every such bind. Its click handler first rejects rankings whose
 * billboardDate is older than the current date string for the period, then opens the URL through
 * the ARouter web route.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageRank;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.FontUtil;
import com.eltaria.util.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 群排名消息
 */
public class MessageCustomNewGroupRankHolder extends MessageBaseHolder {
    /**
     * These views are resolved in the constructor, since this class extends MessageBaseHolder and
     * does not use the variable-view hooks.
     */
    private TextView tipsTv01, tvContent, tvRank, tipsTv02;

    public MessageCustomNewGroupRankHolder(View itemView) {
        super(itemView);
        tipsTv01 = rootView.findViewById(R.id.tipsTv01);
        tvContent = rootView.findViewById(R.id.tvContent);
        tvRank = rootView.findViewById(R.id.tvRank);
        tipsTv02 = rootView.findViewById(R.id.tipsTv02);
    }

    @Override
    public void layoutViews(MessageInfo msg, final int position) {
        byte[] data = msg.getTimMessage().getCustomElem().getData();
        String jsonStr = new String(data);
        try {
            tipsTv01.setTextSize(FontUtil.getFontSize(7));
            tvContent.setTextSize(FontUtil.getFontSize(6));
            tipsTv02.setTextSize(FontUtil.getFontSize(7));
            MessageCustom msgCustom = gson.fromJson(jsonStr, MessageCustom.class);
            final MessageRank message = gson.fromJson(msgCustom.content,MessageRank.class);
            // Types other than 1, 2 or 3 leave the prefix empty, so the line starts directly with
            // the fixed text.
            String type="";
            if (message.getType() == 1) {
                type = "昨日";
            } else if (message.getType() == 2) {
                type = "上周";
            } else if (message.getType() == 3) {
                type = "上月";
            }
            tipsTv01.setText(type + "咱群火力全开，夺得");
            // rankTitle takes priority. content is parsed only when rankTitle is empty, and if
            // neither yields text, tvContent keeps its previous text.
            if (!TextUtils.isEmpty(message.getRankTitle())) {
                tvContent.setText(message.getRankTitle());
            } else if (!TextUtils.isEmpty(message.getContent())) {
                String content = message.getContent();
                // The text between 【 and 】 is joined with the part after 】 up to and including the
                // first 名. For example, "本群获得【活跃榜】第1名" gives "活跃榜" plus "第一名". If 名 occurs only
                // before 】, nothing is set.
                int indexOf1 = content.indexOf("【");
                int indexOf2 = content.indexOf("】");
                int indexOf3 = content.indexOf("名");
                if (indexOf1 != -1 && indexOf2 != -1) {
                    if (indexOf3 > indexOf2) {
                        String substring1 = content.substring(indexOf1 + 1, indexOf2);
                        String substring = content.substring(indexOf2 + 1, indexOf3 + 1);
                        // Only the digits 1, 2 and 3 are replaced, one character at a time, so
                        // "10" becomes "一0".
                        String str = substring.replace("1", "一").replace("2", "二").replace("3", "三");
                        tvContent.setText(substring1+str);
                    }
                }
            }
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            tvRank.setVisibility(TextUtils.isEmpty(message.getUrl())?View.INVISIBLE:View.VISIBLE);
            if (!TextUtils.isEmpty(message.getUrl())){
                MobAgentUtils.addAgent(itemView.getContext(), "xqd_list_reportcard_exposure");
            }
            tvRank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(message.getUrl())){
                        AppToast.showCustomText1(itemView.getContext(), "未配置链接");
                        return;
                    }
                    // Each format uses the default locale; yyyyWW uses W, which is week of the
                    // month, not week of the year.
                    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
                    SimpleDateFormat monthFormat = new SimpleDateFormat("yyyyMM");
                    SimpleDateFormat weekFormat = new SimpleDateFormat("yyyyWW");
                    String dayTime = dayFormat.format(Calendar.getInstance().getTime());
                    String monthTime = monthFormat.format(Calendar.getInstance().getTime());
                    String weekTime = weekFormat.format(Calendar.getInstance().getTime());
                    LogUtil.d("rankTime current dayTime: " + dayTime + " monthTime: " + monthTime + " weekTime: " + weekTime + "  serverTime: " + message.getBillboardDate());
                    String billboardDate = message.getBillboardDate();
                    if (!TextUtils.isEmpty(billboardDate)) {
                        // String.compareTo returns the difference of the first differing
                        // characters, or the length difference. If the first difference is '7'
                        // against '5', the result is 2 and the click is blocked; '6' against '5'
                        // gives 1 and the click is allowed.
                        if (message.getType() == 1 && dayTime.compareTo(billboardDate) > 1) {
                            AppToast.showCustomText1(itemView.getContext(), "榜单太早啦，请查看最新的榜单吧~");
                            return;
                        } else if (message.getType() == 2 && weekTime.compareTo(billboardDate) > 1) {
                            AppToast.showCustomText1(itemView.getContext(), "榜单太早啦，请查看最新的榜单吧~");
                            return;
                        } else if (message.getType() == 3 && monthTime.compareTo(billboardDate) > 1) {
                            AppToast.showCustomText1(itemView.getContext(), "榜单太早啦，请查看最新的榜单吧~");
                            return;
                        }
                    }
                    // The click event is logged only after the URL and date checks pass, just
                    // before navigating.
                    MobAgentUtils.addAgent(itemView.getContext(), "xqd_list_reportcard");
                    // The URL is passed to the web route as the "Web" string extra.
                    ARouter.getInstance().build("/app/WebActivity").withString("Web", message.getUrl()).navigation(itemView.getContext());
                }
            });
        } catch (Exception e) {
            // Parse errors are printed and the rest of the binding, including the click handler,
            // is skipped.
            e.printStackTrace();
        }
    }
}

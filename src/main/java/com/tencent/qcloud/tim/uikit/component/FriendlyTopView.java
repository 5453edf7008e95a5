/*
 * Chat header strip for intimacy. At full intimacy (five lit hearts) it hides the heart bar and
 * shows a private-space entry. Otherwise it shows the heart bar with a speed-up label. In both
 * modes, tapping the strip logs an event and opens the intimacy detail page.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.ChatInfo;

public class FriendlyTopView extends LinearLayout {

    private FriendlyView friendlyView;
    private ViewGroup abTestLl;
    TextView friendlyLevelTv;
    public FriendlyTopView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and binds the child views that iniBTestView uses.
     */
    public FriendlyTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_friendly_top_view, this);
        abTestLl=findViewById(R.id.abTestLl);
        friendlyView=findViewById(R.id.friendlyView);
        friendlyLevelTv=findViewById(R.id.friendlyLevelTv);
    }

    public void iniBTestView(ChatLayout chatLayout, final ChatInfo chatInfo, ChatInfo.Intimacy intimacy) {
        this.setVisibility(View.VISIBLE);
        // A count of 5 means an intimacy of at least FriendlyView.TWAIN_5 (10000).
        if (FriendlyView.getTextProValue(intimacy.getIntimacy()) >= 5) {
            friendlyView.setVisibility(View.GONE);
            this.abTestLl.setVisibility(View.VISIBLE);
            friendlyLevelTv.setText("私密空间");
            //给进入私密空间添加点击事件
            friendlyLevelTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance()
                            .build("/app/CompanionPrivateSpaceActivity")
                            .withString("relationUid", chatInfo.getId())
                            .navigation();
                }
            });
        } else {
            // The label forwards its tap to this view, so it triggers whichever whole-view
            // listener is set when the tap happens, normally the one set at the end of this
            // method.
            friendlyLevelTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performClick();
                }
            });
            friendlyLevelTv.setText("加速");
            this.abTestLl.setVisibility(View.GONE);
            this.friendlyView.setVisibility(View.VISIBLE);

            // refreshData is posted to the view's message queue so it runs after the current pass,
            // once the visibility change above has been applied.
            this.friendlyView.post(new Runnable() {
                @Override
                public void run() {
                    friendlyView.refreshData(chatLayout, chatInfo, intimacy.getIntimacy());
                }
            });

        }
        // Set in both branches, so tapping the strip outside the label always opens the intimacy
        // page for this chat partner.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_click_chat_Intimacytext");
                ARouter.getInstance().build("/tim/CurrentIntimacyActivity")
                        .withString("toUid", chatInfo.getId())
                        .withString("nickname", chatInfo.getChatName())
                        .navigation(getContext());
            }
        });
    }

}

/*
 * Shows an error page for a group invite link, using a GroupInviteLinkBean passed in the intent
 * extra "GroupInviteLinkData". initParams reads the bean before initViews uses it. Status 3 shows
 * the expired message and section, status 1 shows the already-accepted message, and any other
 * status keeps the layout's default text. Analytics events record which page type was shown and
 * which back control was used.
 */
package com.eltaria.tim;

import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.GroupInviteLinkBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.round.FixRoundImageView;

@Route(path = "/tim/GroupInviteErrorActivity")
public class GroupInviteErrorActivity extends BaseActivity {


    private FixRoundImageView groupCoverIv;
    private LinearLayout expiredLl;
    private TextView groupTitleTv;
    private TextView backTv;
    private TextView errorTitleTv;
    private GroupInviteLinkBean groupInviteLinkBean;

    @Override
    public void initParams() {
        super.initParams();
        // This may be null if the extra is missing; initViews then skips all the bean-driven UI
        // but still wires up the back button.
        groupInviteLinkBean = (GroupInviteLinkBean) getIntent().getSerializableExtra("GroupInviteLinkData");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("");
        errorTitleTv = findViewById(R.id.errorTitleTv);
        groupCoverIv = findViewById(R.id.groupCoverIv);
        expiredLl = findViewById(R.id.expiredLl);
        groupTitleTv = findViewById(R.id.groupTitleTv);
        backTv = findViewById(R.id.backTv);

        if (groupInviteLinkBean != null) {
            if (groupInviteLinkBean.getLinkStatus() == 3) {
                errorTitleTv.setText("该群聊邀请链接已过期");
                expiredLl.setVisibility(View.VISIBLE);
            } else if (groupInviteLinkBean.getLinkStatus() == 1) {
                errorTitleTv.setText("您已接受该邀请");
                expiredLl.setVisibility(View.GONE);
            }

            // Status 3 is logged as the expired page; every other status, including 1, is logged
            // as the accept page.
            MobAgentUtils.addAgent(mContext, "xqd_show_group_invite_acceptpage",
                    new Pair<String, String>("type",
                            groupInviteLinkBean.getLinkStatus() == 3 ? "邀请链接过期页面" : "接收邀请页面"));
            GlideMediaUtil.loadIcon(mContext, groupInviteLinkBean.getAvatar(), groupCoverIv);
            // For example, a group with 12 people shows as its name followed by "（12）" in
            // full-width parentheses.
            groupTitleTv.setText(String.format("%s（%d）", groupInviteLinkBean.getName(), groupInviteLinkBean.getPeopleNumber()));
        }
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bottom button logs its own event and then calls onBackPressed, which logs
                // the top-button event too, so one bottom click records both events.
                MobAgentUtils.addAgent(mContext, "xqd_click_group_invite_acceptpage_return",
                        new Pair<String, String>("position", "下方返回按钮"));
                onBackPressed();
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_group_invite_error;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onBackPressed() {
        // The top-button event is logged after super.onBackPressed() returns.
        super.onBackPressed();
        MobAgentUtils.addAgent(mContext, "xqd_click_group_invite_acceptpage_return",
                new Pair<String, String>("position", "顶部返回按钮"));
    }
}

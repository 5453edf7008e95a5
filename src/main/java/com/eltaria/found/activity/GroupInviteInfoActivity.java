/*
 * Shows a group invitation read from intent extras (cover image, and name with member count) and
 * lets the user join it. initParams stores the invite data, the inviter uid and the message time
 * in fields. The header and the join button read those fields. The join click sends the group id
 * and both extras to IslandViewModel.joinIsland. The observer on getNewJoinIslandObservable
 * handles the result: on "true" it broadcasts the group id, opens the group's detail page and
 * closes itself, and on "403" it only shows a pending-approval toast.
 */
package com.eltaria.found.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.GroupInviteLinkBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/app/GroupInviteInfoActivity")
public class GroupInviteInfoActivity extends BaseActivity{

    private GroupInviteLinkBean groupInviteLinkBean;

    private RoundRectImageView groupCoverIv;
    private TextView groupTitleTv;
    private TextView joinGroupTv;
    private IslandViewModel viewModel;

    private String invitedUid;
    private long messageTime;
    @Override
    public Object layout() {
        return R.layout.activity_group_invite;
    }

    @Override
    public void initParams() {
        super.initParams();
        // May be null when the extra is absent; the header is then left blank and the join click
        // sends no request.
        groupInviteLinkBean = (GroupInviteLinkBean)getIntent().getSerializableExtra("GroupInviteLinkData");
        invitedUid = getIntent().getStringExtra("invitedUid");
        // Defaults to 0 when the extra is missing; the value is sent unchanged as shareTime in the
        // join request.
        messageTime = getIntent().getLongExtra("messageTime",0);
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("");
        // One activity-scoped view model both sends the join request and publishes its status, so
        // the observer below sees the result of the click.
        viewModel =new ViewModelProvider(this,new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);
        groupCoverIv = findViewById(R.id.groupCoverIv);
        groupTitleTv = findViewById(R.id.groupTitleTv);
        joinGroupTv = findViewById(R.id.joinGroupTv);

        if(groupInviteLinkBean!=null){
            GlideMediaUtil.loadIcon(mContext, groupInviteLinkBean.getAvatar(), groupCoverIv);
            // Uses full-width parentheses, e.g. name "Run" with 12 people gives "Run（12）".
            groupTitleTv.setText(String.format("%s（%d）",groupInviteLinkBean.getName(),groupInviteLinkBean.getPeopleNumber()));
        }

        joinGroupTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click event is logged before the null check, so it is counted even when no
                // join request is sent.
                MobAgentUtils.addAgent(mContext,"xqd_click_group_invitepage_join");
                if (groupInviteLinkBean == null) {
                    return;
                }
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("gid",groupInviteLinkBean.getGid());
                paramMap.put("invitedUid",invitedUid);
                paramMap.put("shareTime",messageTime);
                viewModel.joinIsland(mContext, true, paramMap);
            }
        });

        viewModel.getNewJoinIslandObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String status) {
                // Null or empty statuses are ignored, and any value other than "true" or "403"
                // leaves the screen unchanged.
                if (!TextUtils.isEmpty(status)) {
                    if ("true".equals(status)) {
                        if(groupInviteLinkBean!=null){
                            AppToast.showCustomText1(mContext, "加群成功");
                            // Announces the joined group with the gid as a string under ISLAND_ID,
                            // using the same id that the detail page is opened with.
                            BroadcastManager.newBuilder(mContext, ".join.island").
                                    withString("ISLAND_ID", String.valueOf(groupInviteLinkBean.getGid()))
                                    .sendBroadCast();

                            ARouter.getInstance().build("/app/IslandDetailActivity").withString("GID", String.valueOf(groupInviteLinkBean.getGid())).withInt("TAB_INDEX", 0).navigation(mContext);
                            // Finishing after navigating keeps the invite page out of the back
                            // stack once the join succeeds.
                            GroupInviteInfoActivity.this.finish();
                        }

                    } else if ("403".equals(status)) {
                        AppToast.showCustomText1(mContext, "已申请，等待群主审核");
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, so returning to this page counts as another exposure.
        MobAgentUtils.addPageAgent(mContext, "xqd_show_group_invitepage",pageId);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logged after super.onBackPressed, which may already have started finishing the activity.
        MobAgentUtils.addAgent(mContext,"xqd_click_groupz_invitepage_return");
    }

    @Override
    public void loadData() {

    }
}

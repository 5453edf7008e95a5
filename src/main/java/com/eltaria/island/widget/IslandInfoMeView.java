/*
 * Fills a member-profile card for the current user in a group from an IslandMemberBean. setData
 * looks up each child view by id and fills it: avatar, name, gender and role icons, activity text,
 * member level, an optional horizontal list of top-rank badges and an optional contribution tag
 * image. It also sets three click handlers, which open the avatar dialog, the group car dialog and
 * an activity-rules web page. The view keeps no fields; all state lives in the child views and in
 * an adapter created on each call. setData must run after the layout's children exist, since every
 * lookup by id expects to find them.
 */
package com.eltaria.island.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.utils.GroupCarDialogUtil;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.bean.UserRankInfoBean;
import com.eltaria.bean.UserRankTopInfoV6230Bean;
import com.eltaria.island.adapter.GroupMemberRank6230Adapter;
import com.eltaria.island.util.IslandUserAvatarDialog;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.GroupMemberLevelView;
import com.eltaria.widget.UserRankView;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class IslandInfoMeView extends ConstraintLayout {
    public IslandInfoMeView(@NonNull Context context) {
        super(context);
    }

    public IslandInfoMeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String gid, IslandMemberBean memberBean) {
        // Returns without touching any view when gid is null or empty or memberBean is null; gid
        // is captured by the avatar and car click handlers, so it must be the group this card
        // belongs to.
        if (TextUtils.isEmpty(gid) || memberBean == null) return;

        ConstraintLayout meInfoCl = findViewById(R.id.meInfoCl);
        CircleImageView avatarIv = findViewById(R.id.avatarIv);
        TextView nameTv = findViewById(R.id.nameTv);
        ImageView genderIv = findViewById(R.id.genderIv);
        ImageView roleIv = findViewById(R.id.roleIv);
        TextView groupActiveTv = findViewById(R.id.groupActiveTv);
        GroupMemberLevelView memberLevelView = findViewById(R.id.memberLevelView);
        LinearLayout rankLl = findViewById(R.id.rankLl);
        UserRankView userRankView = findViewById(R.id.userRankView);
        ConstraintLayout groupContributionCl = findViewById(R.id.groupContributionCl);
        ImageView groupContributionIv = findViewById(R.id.groupContributionIv);
        TextView groupContributionTv = findViewById(R.id.groupContributionTv);
        RecyclerView groupMemberRankRv = findViewById(R.id.groupMemberRankRv);
        TextView meAvatarTv = findViewById(R.id.meAvatarTv);
        TextView carTv = findViewById(R.id.carTv);
        TextView activeDescTv = findViewById(R.id.activeDescTv);
        // A new horizontal layout manager and adapter are attached on every call, so a repeated
        // call replaces the rank list rather than adding to it.
        groupMemberRankRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        ListBaseAdapter<UserRankTopInfoV6230Bean> groupMemberRankAdapter = new GroupMemberRank6230Adapter(getContext());
        groupMemberRankRv.setAdapter(groupMemberRankAdapter);
        GlideMediaUtil.loadIcon(getContext(), memberBean.getAvatar(), avatarIv);
        nameTv.setText(memberBean.getNickname());
        // Only gender 1 gets the male tag; any other value, including 0, shows the female tag.
        genderIv.setImageResource(memberBean.getGender() == 1 ? R.mipmap.icon_gender_tag_male : R.mipmap.icon_gender_tag_woman);
        // Role 1 shows the main admin icon, role 2 the deputy admin icon, and 3 or higher the
        // guest icon; 0 or a negative role hides the icon.
        if (memberBean.getRole() > 0) {
            roleIv.setVisibility(VISIBLE);
            if (memberBean.getRole() < 3) {
                roleIv.setImageResource(memberBean.getRole() == 1 ? R.mipmap.icon_main_admin : R.mipmap.icon_deputy_admin);
            } else {
                roleIv.setImageResource(R.mipmap.icon_group_guest);
            }
        } else {
            roleIv.setVisibility(GONE);
        }
        groupActiveTv.setText(memberBean.getActiveDesc());
        // The badge list is shown only for a non-null, non-empty list; otherwise it is hidden and
        // the fresh adapter stays empty.
        if (memberBean.getRankTopInfo() != null && memberBean.getRankTopInfo().size() > 0) {
            groupMemberRankRv.setVisibility(VISIBLE);
            groupMemberRankAdapter.setDataList(memberBean.getRankTopInfo());
        } else {
            groupMemberRankRv.setVisibility(GONE);
        }
        // The rank row stays visible if either the rank-list entry or the contribution tag exists;
        // its two children are then shown or hidden separately below.
        if (memberBean.getRankListTopInfo() == null && memberBean.getContributeRankListTag() == null) {
            rankLl.setVisibility(GONE);
        } else {
            rankLl.setVisibility(VISIBLE);
        }
        if (memberBean.getRankListTopInfo() != null) {
            List<UserRankInfoBean> rankInfoBeans = new ArrayList<>();
            rankInfoBeans.add(memberBean.getRankListTopInfo());
            // The single rank entry is wrapped in a one-item list because UserRankView.init takes
            // a list, together with a fixed page label and the member's uid.
            userRankView.init(getContext(), rankInfoBeans, "群友列表", memberBean.getUid());
        } else {
            // Hides only the rank view; the contribution part is decided independently below.
            userRankView.setVisibility(GONE);
        }
        if (memberBean.getContributeRankListTag() != null) {
            groupContributionCl.setVisibility(VISIBLE);
            // The tag's image URL may carry width and height query parameters, which size the
            // ImageView before the image loads.
            Uri uri = Uri.parse(memberBean.getContributeRankListTag().getImg());
            String width = uri.getQueryParameter("width");
            String height = uri.getQueryParameter("height");
            // Missing or empty parameters fall back to 172 by 36.
            if (TextUtils.isEmpty(width)) {
                width = "172";
            }
            if (TextUtils.isEmpty(height)) {
                height = "36";
            }
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) groupContributionIv.getLayoutParams();
            // Each dimension is halved, then multiplied by the scaled density. With the defaults
            // and a scaled density of 3, width becomes (int)(86 * 3) = 258 px and height (int)(18
            // * 3) = 54 px. A non-numeric parameter makes Integer.parseInt throw
            // NumberFormatException.
            params.width = (int) (Integer.parseInt(width) / 2f * DensityUtil.getScaledDensity(getContext()));
            params.height = (int) (Integer.parseInt(height) / 2f * DensityUtil.getScaledDensity(getContext()));
            groupContributionIv.setLayoutParams(params);
            GlideMediaUtil.loadIcon(getContext(), memberBean.getContributeRankListTag().getImg(), groupContributionIv);
            groupContributionTv.setText(memberBean.getContributeRankListTag().getDesc());
        } else {
            groupContributionCl.setVisibility(GONE);
        }
        memberLevelView.setData(memberBean.getMemberLevel());
        // The avatar label opens the avatar dialog for this card's gid.
        meAvatarTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IslandUserAvatarDialog.showDialog(getContext(), gid);
            }
        });
        carTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the group car dialog for this gid.
                GroupCarDialogUtil.INSTANCE.init(getContext(), gid, new GroupCarDialogUtil.GroupCarBuyListener() {
                    @Override
                    public void onBuyGroupCar(@NonNull String s) {

                    }
                });
            }
        });
        activeDescTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the click event, then opens the generic web activity on the active-rules
                // page under the H5 base URL.
                MobAgentUtils.addAgent(getContext(), "xqd_click_group_morepage_active_description");
                ARouter.getInstance().build("/app/WebActivity").withString("Web", NetContants.getH5URL() + "/album/pages/island/activerd")
                        .navigation(getContext());
            }
        });
    }
}

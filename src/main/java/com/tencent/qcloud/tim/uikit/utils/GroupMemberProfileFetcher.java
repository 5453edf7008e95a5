/*
 * Fills a group-member profile dialog from a GroupMemberProfileBean once the dialog view has been
 * inflated. onFetcher records a visit, looks up each child view by id, and binds the avatar, name,
 * role badge, manager entry, rank, guard level, photo wall, introduction and @ label from the bean
 * and the two role codes given to the constructor. The gift wall is the one part loaded
 * asynchronously: it is requested through GroupMemberProfileDialogUtil and bound when the
 * JsonConsumer reports success, which also writes wallLevel back into the shared bean. Clicks on
 * the avatar, the rank rows, the photos and the introduction open other pages or expand text in
 * place, using the captured context, bean and gid.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.tencent.bean.GroupMemberProfileBean;
import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.GiftWallListBean;
import com.eltaria.bean.GiftWallShareBean;
import com.eltaria.bean.PictureBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.util.HorizontalItemDecoration;
import com.eltaria.util.SpacesItemDecoration;
import com.eltaria.util.UserVisitorUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is final and set in the constructor; the bean is the one mutable object, since
 * onFetcher writes wallLevel and isExpandIntroduction into it.
 */
class GroupMemberProfileFetcher implements OnViewFetcher {

        final Context context;
        final GroupMemberProfileBean bean;
        /**
         * oppositeRole (1, 2, 3 or anything else) picks the role label; myRole (400, 300 or
         * anything else) decides whether managerTv is visible.
         */
        final int oppositeRole, myRole;
        final String gid;
        final GroupMemberProfileDialogUtil.OnCallBackImpl callBack;

        public GroupMemberProfileFetcher(Context context, GroupMemberProfileBean bean, int oppositeRole, int myRole, String gid, GroupMemberProfileDialogUtil.OnCallBackImpl callBack) {
            this.context = context;
            this.bean = bean;
            this.oppositeRole = oppositeRole;
            this.myRole = myRole;
            this.gid = gid;
            this.callBack = callBack;
        }

        @Override
        public void onFetcher(View inflate, DismissController dismissController) {
            // Records the visit before any binding, passing the member uid as a string together
            // with the code 12.
            UserVisitorUtil.addUserVisitor(context, String.valueOf(bean.uid), 12);
            TextView managerTv = inflate.findViewById(R.id.managerTv);
            UserHeaderView userHeadView = inflate.findViewById(R.id.userHeadView);
            ImageView vipTagIv = inflate.findViewById(R.id.vipTagIv);
            TextView nameTv = inflate.findViewById(R.id.nameTv);
            TextView roleTv = inflate.findViewById(R.id.roleTv);
            TextView descTv = inflate.findViewById(R.id.descTv);
            ViewGroup mostBeautifulLayout = inflate.findViewById(R.id.mostBeautifulCl);
            TextView mostBeautifulTv = inflate.findViewById(R.id.mostBeautifulTv);
            ViewGroup guardLevelLayout = inflate.findViewById(R.id.guardLevelCl);
            TextView guardLevelTv = inflate.findViewById(R.id.guardLevelTv);
            ViewGroup photoWallLayout = inflate.findViewById(R.id.photoWallCl);
            RecyclerView photoWallRv = inflate.findViewById(R.id.photoWallRv);
            ViewGroup giftWallLayout = inflate.findViewById(R.id.giftWallCl);
            TextView giftWallLevelTv = inflate.findViewById(R.id.giftWallLevelTv);
            RecyclerView giftWallRv = inflate.findViewById(R.id.giftWallRv);
            TextView giftWallEmptyTv = inflate.findViewById(R.id.giftWallEmptyTv);
            TextView contentTv = inflate.findViewById(R.id.contentTv);
            FrameLayout sendGiftLayout = inflate.findViewById(R.id.sendGiftFl);
            TextView chatTv = inflate.findViewById(R.id.chatTv);
            TextView atTv = inflate.findViewById(R.id.atTv);

            // Tapping the avatar opens the member's detail page, passing the uid and a page-name
            // pair.
            userHeadView.setOnHeaderListener(new UserHeaderView.OnHeaderListener() {
                @Override
                public void onClickAvatar() {
                    ActivityConTroller.toUserDetail(context, String.valueOf(bean.uid), new Pair<>("uid", String.valueOf(bean.uid)), new Pair<>("pagename", "群成员信息弹窗"));
                }
            });

            userHeadView.with()
                    .setAvatar(bean.avatar)
                    .setUid(String.valueOf(bean.uid))
                    .setShowDefaultDecoration(true)
                    .setDecoration(bean.avatarDecoration)
                    .build();

            // The icon is set even when the tag is hidden: vipLevel 2 gives the svip icon, and any
            // other level gives the vip icon.
            vipTagIv.setVisibility(bean.isVip ? View.VISIBLE : View.GONE);
            vipTagIv.setImageResource(bean.vipLevel == 2 ? R.mipmap.icon_svip : R.mipmap.icon_vip);

            // A non-empty remark takes precedence over the nickname.
            nameTv.setText(TextUtils.isEmpty(bean.remark) ? bean.nickname : bean.remark);
            // roleTv is made visible first, so the default branch is the only one that hides it;
            // roles 1, 2 and 3 each set a fixed label.
            roleTv.setVisibility(View.VISIBLE);
            switch (oppositeRole) {
                case 1:
                    roleTv.setText("群主");
                    break;
                case 2:
                    roleTv.setText("副群主");
                    break;
                case 3:
                    roleTv.setText("嘉宾");
                    break;
                default:
                    roleTv.setVisibility(View.GONE);
                    break;
            }

            // myRole 400 always shows managerTv, and myRole 300 shows it only when the other
            // member's role is neither 1 nor 2. For example, 300 viewing role 3 shows it and 300
            // viewing role 1 hides it; any other myRole hides it.
            switch (myRole) {
                case 400:
                    managerTv.setVisibility(View.VISIBLE);
                    break;
                case 300:
                    if (oppositeRole == 1 || oppositeRole == 2) {
                        managerTv.setVisibility(View.GONE);
                    } else {
                        managerTv.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    managerTv.setVisibility(View.GONE);
                    break;
            }

            // Empty or null showStr clears the text explicitly, so stale text is not left in the
            // view.
            if (!TextUtils.isEmpty(bean.showStr)) {
                descTv.setText(bean.showStr);
            } else {
                descTv.setText("");
            }

            // A positive rank n shows as 第n名 (rank 3 gives 第3名), while zero or a negative value
            // shows the unranked text.
            if (bean.mostBeautiful > 0) {
                mostBeautifulTv.setText("第" + bean.mostBeautiful + "名");
            } else {
                mostBeautifulTv.setText("未上榜");
            }
            // Both rank rows open the same H5 group rank page for this gid and differ only in the
            // type parameter: 2 here and 1 for the guard row.
            mostBeautifulLayout.setOnClickListener(v -> ActivityConTroller.toPage(context, NetContants.getH5URL() + String.format("/common/groupRank?gid=%s&type=2&subTab=0", gid)));

            guardLevelTv.setText(!TextUtils.isEmpty(bean.guardLevelName) ? bean.guardLevelName : "无");
            guardLevelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityConTroller.toPage(context, NetContants.getH5URL() + String.format("/common/groupRank?gid=%s&type=1&subTab=0", gid));
                }
            });

            // At most the first three photos are shown: 7 photos bind indices 0 to 2, and 2 photos
            // bind both. The sublist is copied into a new ArrayList, so the adapter gets its own
            // list rather than a view backed by bean.photoWall. Tapping the section or any photo
            // opens the same preview for the whole bean.
            if (bean.photoWall != null && bean.photoWall.size() > 0) {
                photoWallLayout.setVisibility(View.VISIBLE);
                ListBaseAdapter<PictureBean> photoWallAdapter = new GroupMemberProfileDialogUtil.PhotoWallAdapter(context);
                photoWallRv.addItemDecoration(new HorizontalItemDecoration(10, context));
                photoWallRv.setAdapter(photoWallAdapter);
                photoWallAdapter.setDataList(new ArrayList<>(bean.photoWall.subList(0, Math.min(3, bean.photoWall.size()))));
                photoWallLayout.setOnClickListener(v -> GroupMemberProfileDialogUtil.jumpPhotoPreview(context, bean));
                photoWallAdapter.setOnItemClickListener((itemView, position) -> GroupMemberProfileDialogUtil.jumpPhotoPreview(context, bean));
            } else {
                photoWallLayout.setVisibility(View.GONE);
            }

            // The views captured above are only touched inside onSuccess. A null or empty gift
            // list hides the whole gift wall section.
            GroupMemberProfileDialogUtil.fetchUserGiftWallData(context, String.valueOf(bean.uid), new JsonConsumer<GiftWallShareBean>(context) {
                @Override
                public void onSuccess(GiftWallShareBean additionalBean) throws Exception {
                    super.onSuccess(additionalBean);
                    // The level is stored into the shared bean before it is formatted, so Lv%d
                    // shows the fetched value; level 4 gives Lv4.
                    bean.wallLevel = additionalBean.getWallLevel();
                    List<GiftWallListBean> giftWallList = additionalBean.getGiftList();
                    if (giftWallList != null && giftWallList.size() > 0) {
                        giftWallLayout.setVisibility(View.VISIBLE);
                        giftWallLevelTv.setText(String.format("Lv%d", bean.wallLevel));
                        giftWallEmptyTv.setVisibility(View.GONE);
                        giftWallRv.setVisibility(View.VISIBLE);
                        // A five-column grid; the SpacesItemDecoration below is also given 5,
                        // which keeps the spacing in line with the column count.
                        GridLayoutManager giftWallRvLayoutManager = new GridLayoutManager(context, 5);
                        giftWallRv.setLayoutManager(giftWallRvLayoutManager);
                        ListBaseAdapter giftWallRvAdapter = new GroupMemberProfileDialogUtil.GiftWallAdapter(context);
                        giftWallRv.setAdapter(giftWallRvAdapter);
                        giftWallRvAdapter.setDataList(giftWallList);
                        giftWallRv.addItemDecoration(new SpacesItemDecoration(5, 0, context));
                    } else {
                        giftWallLayout.setVisibility(View.GONE);
                    }
                }
            });

            if (!TextUtils.isEmpty(bean.introduction)) {
                contentTv.setText(bean.introduction);
                contentTv.post(new Runnable() {
                    @Override
                    public void run() {
                        Layout layout = contentTv.getLayout();
                        // Truncation happens only when the text wraps past five lines and maxLines
                        // exceeds getLineEnd(4), the character offset where the fifth line ends.
                        if (contentTv.getLineCount() > 5 && contentTv.getMaxLines() > layout.getLineEnd(4)) {
                            contentTv.setMaxLines(5);
                            // Keeps the text up to three characters before the end of the fifth
                            // line to make room for the ellipsis and suffix. For example, a fifth
                            // line ending at offset 120 keeps characters 0 to 116, then "…" and "
                            // 全文" are appended.
                            String content = bean.introduction.substring(0, layout.getLineEnd(4) - 3);
                            String endWords = " 全文";
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_7c63fb));
                            SpannableString builder = new SpannableString(content + "…" + endWords);
                            // Only the trailing suffix is coloured: endWords has length 3, so the
                            // span covers the last three characters of the builder.
                            builder.setSpan(colorSpan, builder.length() - endWords.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            contentTv.setText(builder);
                            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
                            contentTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MobAgentUtils.addAgent(context, "xqd_grouphome_die_intrauction", new Pair<>("uid", String.valueOf(bean.uid)));
                                    // The flag lives on the bean, so expansion happens once and
                                    // later clicks only record the event. Expanding lifts the
                                    // five-line cap and restores the full text.
                                    if (!bean.isExpandIntroduction) {
                                        bean.isExpandIntroduction = true;
                                        contentTv.setMaxLines(Integer.MAX_VALUE);
                                        contentTv.setText(bean.introduction);
                                    }
                                }
                            });
                        } else {
                            // Text within five lines is shown as-is, with the same movement method
                            // as the truncated case.
                            contentTv.setText(bean.introduction);
                            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }
                });
            } else {
                // With no introduction the whole content view is hidden rather than left empty.
                contentTv.setVisibility(View.GONE);
            }
            // gender 1 picks 他 and any other value picks 她, padded with a space on each side.
            atTv.setText(String.format(" @%s ", bean.gender == 1 ? "他" : "她"));
        }
    }

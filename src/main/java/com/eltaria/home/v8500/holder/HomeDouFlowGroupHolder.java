/*
 * Binds one group card in a RecyclerView feed from the GroupCoverBean held in the entity's obj.
 * The card shows a blurred cover background, an avatar with a ranking decoration, the name cut to
 * 7 characters, the owner, the member count, up to three member avatars, tag chips and an
 * introduction. The introduction is clipped to three lines and ends in a bold, clickable expand
 * label that opens the group cover page. The constructor sets up the tag list once, and bindData
 * redoes every view on each bind so that recycled holders are fully overwritten. The join button
 * opens the group chat when the user is already a member; otherwise it reports the click through
 * the listener given to setListener.
 */
package com.eltaria.home.v8500.holder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.common.widget.BlurringView;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.found.adapter.GroupTagAdapter;
import com.eltaria.found.entity.GroupCoverBean;
import com.eltaria.home.v8500.HomeDouFlowAdapter;
import com.eltaria.home.v8500.entity.HomeDouFlowEntity;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.HorizontalItemDecoration;
import com.eltaria.widget.GroupAvatarView;
import com.eltaria.widget.GroupLevelView;
import com.eltaria.widget.RankCommonTextView;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeDouFlowGroupHolder extends SuperViewHolder {
    private ImageView coverBgIv;
    private BlurringView blurringView;
    private ImageView rankingRedIv;
    private GroupAvatarView coverIv;
    private TextView nameTv;
    private GroupLevelView tvLevel;
    private TextView adminTv;
    private ImageView adminAvatarIv;
    private TextView memberCountTv;
    private LinearLayout memberList;
    private TextView introduceTv;
    private TextView findTv;
    private RecyclerView groupTagRv;
    /**
     * Created once in the constructor and reused across binds, so bindData only swaps its data
     * list.
     */
    private GroupTagAdapter groupTagAdapter;
    /**
     * Set by setListener; while it is null, taps on the join button from non-members do nothing.
     */
    private ItemBtnClickListener listener;
    private RankCommonTextView rankCommonTv;
    private TextView findTipsTv;

    public HomeDouFlowGroupHolder(View itemView) {
        super(itemView);
        coverBgIv = getView(R.id.coverBgIv);
        blurringView = getView(R.id.blurringView);
        rankingRedIv = getView(R.id.rankingRedIv);
        coverIv = getView(R.id.coverIv);
        nameTv = getView(R.id.nameTv);
        tvLevel = getView(R.id.tvLevel);
        adminTv = getView(R.id.adminTv);
        adminAvatarIv = getView(R.id.adminAvatarIv);
        memberCountTv = getView(R.id.memberCountTv);
        memberList = getView(R.id.memberList);
        groupTagRv = getView(R.id.groupTagRv);
        introduceTv = getView(R.id.introduceTv);
        findTv = getView(R.id.findTv);
        rankCommonTv = getView(R.id.rankCommonTv);
        findTipsTv = getView(R.id.findTipsTv);
        groupTagAdapter = new GroupTagAdapter(itemView.getContext());
        // The layout manager and the 20-unit spacing decoration are added once here, because
        // adding a decoration on every bind would stack the gaps.
        groupTagRv.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        groupTagRv.addItemDecoration(new HorizontalItemDecoration(20, itemView.getContext()));
        groupTagRv.setAdapter(groupTagAdapter);
    }

    /**
     * Delegates to updateTextViewTextInternal with the fixed expand label, waiting for layout
     * first when the view has no width yet.
     */
    private void updateTextViewText(TextView contentTv, String content, GroupCoverBean entity) {
        // A width of 0 means the TextView has not been measured, so the work is posted to run
        // after the next layout pass, when getWidth is real.
        if (contentTv.getWidth() == 0) {
            contentTv.post(() -> updateTextViewTextInternal(contentTv, content, entity, "展开"));
        } else {
            updateTextViewTextInternal(contentTv, content, entity, "展开");
        }
    }

    /**
     * Measures the text with a StaticLayout at the view's inner width, and swaps in a clipped,
     * clickable version when it would take more than three lines.
     */
    private void updateTextViewTextInternal(TextView contentTv, String content, GroupCoverBean entity, String expand) {
        // 计算可用宽度（考虑 padding）
        final int width = contentTv.getWidth() - contentTv.getPaddingLeft() - contentTv.getPaddingRight();
        // With no room left after padding, measuring would be pointless, so the raw untrimmed
        // content is shown as is.
        if (width <= 0) {
            contentTv.setText(content);
            return;
        }

        String text = content.trim();
        // The label is appended before measuring so that the line count includes the space it will
        // take at the end of the text.
        String text1 = text + expand;

        TextPaint paint = contentTv.getPaint();
        StaticLayout layout = new StaticLayout(text1, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f,
                0.0f, false);

        if (layout.getLineCount() > 3) {
            // getLineEnd(2) is the character offset where the third line ends; 3 characters are
            // kept back for the "..." that gets appended.
            int line = layout.getLineEnd(2) - 3;
            // When the budget is no larger than the label itself, no clipped prefix is possible,
            // so the full trimmed text is shown instead.
            if (line > expand.length()) {
                // Example: if the third line ends at offset 60, line is 57, the text is cut to 55
                // chars, and adding "..." and the 2-char label gives 60 chars again, so the result
                // fits in three lines.
                String newText = text.substring(0, Math.min(Math.max(0, line - expand.length()), text.length())) + "...";
                SpannableString spannableString = new SpannableString(newText + expand);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), newText.length(), newText.length() + expand.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The span covers only the label, so only tapping it opens the group cover page
                // for this group's gid.
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        ActivityConTroller.toGroupCover(itemView.getContext(), String.valueOf(entity.getGid()));
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        int secondaryColor = Color.parseColor("#FFFFFF");
                        ds.setColor(secondaryColor);
                        ds.setUnderlineText(false);
                    }
                }, newText.length(), newText.length() + expand.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentTv.setText(spannableString);
            } else {
                contentTv.setText(text);
            }
        } else {
            contentTv.setText(text);
        }
        // LinkMovementMethod is what sends taps to the ClickableSpan; without it the label would
        // not respond.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void bindData(HomeDouFlowAdapter adapter, HomeDouFlowEntity entity) {
        final GroupCoverBean groupCoverBean = (GroupCoverBean) entity.obj;
        // The blur is hooked up in the load callback so that BlurringView samples coverBgIv only
        // after its bitmap is in place, and postInvalidate redraws it with that image.
        GlideUtil.loadIcon(itemView.getContext(), groupCoverBean.getAvatar(), coverBgIv, R.mipmap.default_icon, new GlideUtil.OnLoadCallback() {
            @Override
            public void callback(Bitmap bitmap) {
                blurringView.setBlurredView(coverBgIv);
                blurringView.postInvalidate();
            }
        });
        // The red mark shows only when rankingWeekRed equals exactly 1.
        rankingRedIv.setVisibility(groupCoverBean.getRankingWeekRed() == 1 ? View.VISIBLE : View.GONE);
        // With no ranking honor, an empty decoration URL is passed instead of null.
        coverIv.setAvatarRadius(8).setStroke(Color.parseColor("#D8D8D8"), 2.0f).setAvatarUrl(groupCoverBean.getAvatar())
                .setDecorationUrl(groupCoverBean.getRankingHonor() != null ? groupCoverBean.getRankingHonor().icon : "")
                .build();
        String name = groupCoverBean.getName();
        // Names longer than 7 characters are cut to their first 7; both branches set the text so a
        // recycled holder never keeps the old name.
        if (!TextUtils.isEmpty(name) && name.length() > 7) {
            name = name.substring(0, 7);
            nameTv.setText(name);
        } else {
            nameTv.setText(name);
        }
        // The level view is hidden for every item in this feed.
        tvLevel.setVisibility(View.GONE);
        adminTv.setText(groupCoverBean.getOwnerName());
        GlideUtil.loadIcon(itemView.getContext(), groupCoverBean.getOwnerAvatar(), adminAvatarIv);
        memberCountTv.setText(String.format("群员：%s人", groupCoverBean.getPeopleNumber()));
        if (groupCoverBean.getRankingHonor() != null && !TextUtils.isEmpty(groupCoverBean.getRankingHonor().title)) {
            rankCommonTv.setVisibility(View.VISIBLE);
            rankCommonTv.setText(groupCoverBean.getRankingHonor().title);
        } else {
            rankCommonTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(groupCoverBean.getWelcomeMs())) {
            findTipsTv.setVisibility(View.VISIBLE);
            findTipsTv.setText(groupCoverBean.getWelcomeMs());
        } else {
            findTipsTv.setVisibility(View.GONE);
        }
        // Old avatar views are removed first, because the views added below would otherwise pile
        // up on a recycled holder.
        memberList.removeAllViews();
        if (groupCoverBean.getAvatars() != null && !groupCoverBean.getAvatars().isEmpty()) {
            for (int i = 0; i < Math.min(3, groupCoverBean.getAvatars().size() - 1); i++) {
                String avatar = groupCoverBean.getAvatars().get(i);
                CircleImageView circleImageView = new CircleImageView(itemView.getContext());
                GlideUtil.loadIcon(itemView.getContext(), avatar, circleImageView);
                LinearLayout.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(itemView.getContext(), 26.0f),
                        DensityUtil.dip2px(itemView.getContext(), 26.0f));
                layoutParams.setMarginEnd(DensityUtil.dip2px(itemView.getContext(), 5.0f));
                memberList.addView(circleImageView, layoutParams);
            }
        }

        List<GroupCoverBean.TagBean> tags = new ArrayList<>();
        // tabTag wins over tag; tag is used only when tabTag is null or empty.
        if (groupCoverBean.getTabTag() != null && !groupCoverBean.getTabTag().isEmpty()) {
            tags.addAll(groupCoverBean.getTabTag());
        } else if (groupCoverBean.getTag() != null && !groupCoverBean.getTag().isEmpty()) {
            tags.addAll(groupCoverBean.getTag());
        }
        // The city is added as one more chip after the other tags, with the same fixed colour for
        // both ends of its gradient.
        if (!TextUtils.isEmpty(groupCoverBean.getBelongCityName())) {
            GroupCoverBean.TagBean cityTag = new GroupCoverBean.TagBean();
            cityTag.setName(groupCoverBean.getBelongCityName());
            cityTag.setColorStart("#7C63FB");
            cityTag.setColorEnd("#7C63FB");
            tags.add(cityTag);
        }

        groupTagAdapter.setDataList(tags);
        String groupTitle = groupCoverBean.getIntroduction();
        // When the introduction is empty, introduceTv is cleared, so a recycled holder does not
        // keep the previous item's text.
        if (!TextUtils.isEmpty(groupTitle)) {
            updateTextViewText(introduceTv, groupTitle, groupCoverBean);
        } else {
            introduceTv.setText("");
        }
        // The listener is rebuilt on every bind so that it captures the current bean and entity.
        findTv.setOnClickListener(v -> {
            if (groupCoverBean.getIsJoin()) {
                ActivityConTroller.toChatGroup(itemView.getContext(), String.valueOf(groupCoverBean.getGid()));
            } else if (listener != null) {
                // Action code 33 goes to the listener with the entity's index in the adapter's
                // list, which is -1 if the entity is not found.
                listener.onBtnClick(v, 33, adapter.getDataList().indexOf(entity), groupCoverBean);
            }
        });
    }

    public void setListener(ItemBtnClickListener listener) {
        this.listener = listener;
    }
}

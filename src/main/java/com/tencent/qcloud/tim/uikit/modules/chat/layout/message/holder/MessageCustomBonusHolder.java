/*
 * Renders a custom bonus message by showing one of five sub-layouts in a shared container and
 * filling in that one. initVariableViews finds the five containers. layoutVariableViews parses the
 * two-level JSON payload into a MessageBonus, then picks a container by the type string and the
 * total. It makes that container visible and the others gone, then fills its title, type name,
 * avatar strip or cover. Titles always lose all whitespace and take their size from FontUtil.
 * updateCoverParms sizes the cover by chat kind, and loadAvatarWithTrack loads each URL of the
 * avatar strip.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageBonus;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.gallary.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MessageCustomBonusHolder extends MessageContentHolder {
    private FrameLayout vsBonus;
    private ConstraintLayout vsBonusAt;
    private FrameLayout vsBonusLarge;
    private FrameLayout vsHelloBonus;
    private ConstraintLayout vsBonusQuestion;
    /**
     * tvMore is shown when the parsed avatar list has more entries than this count.
     */
    private static final int AVATAR_COUNT = 4;
    private int size = 0;
    private int stroke = 0;
    private int margin = 0;

    public MessageCustomBonusHolder(View itemView) {
        super(itemView);
        // applyDimension with 1 dip returns the pixels per dp, and each value is cut down by the
        // int cast. With density 3.0 this gives margin 15, stroke 3 and size 96. With density
        // 2.625 it gives 13, 2 and 84.
        final float density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1,itemView.getResources().getDisplayMetrics());
        margin = (int)(density * 5);
        stroke = (int)(density);
        size = (int)(density * 32);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_bonus_container;
    }

    private void loadAvatarWithTrack(String url, ImageView view) {
        // The default image is set synchronously first, so a recycled ImageView does not briefly
        // show the previous avatar. The placeholder and error images keep the same default while
        // loading and when the load fails.
        view.setImageResource(R.mipmap.default_header_icon);
        Glide.with(view).load(url)
                .placeholder(R.mipmap.default_header_icon).error(R.mipmap.default_header_icon)
                .into(view);
    }

    @Override
    public void initVariableViews() {
        vsBonus = rootView.findViewById(R.id.vsBonus);
        vsHelloBonus = rootView.findViewById(R.id.vsHelloBonus);
        vsBonusLarge = rootView.findViewById(R.id.vsBonusLarge);
        vsBonusAt = rootView.findViewById(R.id.vsBonusAt);
        vsBonusQuestion = rootView.findViewById(R.id.vsBonusQuestion);
    }

    /**
     * 更新私信封面宽度
     *
     * @param isGroup 是否是群聊
     * @param ivCover 封面 ImageView
     */
    private void updateCoverParms(boolean isGroup, ImageView ivCover) {
        // The existing LayoutParams object is changed in place. setLayoutParams is then called so
        // the new width (230 dp in group chats, 250 dp otherwise) triggers a relayout.
        ViewGroup.LayoutParams layoutParams = ivCover.getLayoutParams();
        if (isGroup) {
            layoutParams.width = DensityUtil.dip2px(msgContentFrame.getContext(), 230);
        } else {
            layoutParams.width = DensityUtil.dip2px(msgContentFrame.getContext(), 250);
        }
        ivCover.setLayoutParams(layoutParams);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        msgContentFrame.setBackground(null);
        // Parsing here has no try, so a malformed payload propagates to the caller.
        String data = new String(msg.getTimMessage().getCustomElem().getData());
        MessageCustom customCorp = gson.fromJson(data, MessageCustom.class);
        MessageBonus bonus = gson.fromJson(customCorp.content, MessageBonus.class);


        // Types "9", "8" and "14" are matched first by exact string. Every other type falls
        // through to the total-based choice. Each branch sets all five containers because a
        // recycled holder may still show a container from an earlier message.
        if (TextUtils.equals("9", bonus.getType())) {
            vsBonusQuestion.setVisibility(View.VISIBLE);
            vsBonus.setVisibility(View.GONE);
            vsBonusLarge.setVisibility(View.GONE);
            vsBonusAt.setVisibility(View.GONE);
            vsHelloBonus.setVisibility(View.GONE);

            TextView tvTitle = vsBonusQuestion.findViewById(R.id.tvTitle);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontUtil.getFontSize(1));
            // replaceAll("\\s", "") removes every whitespace character, including inner spaces and
            // newlines. For example, "Big Gift\n" becomes "BigGift".
            tvTitle.setText(bonus.getTitle().replaceAll("\\s", ""));
        } else if (TextUtils.equals("8", bonus.getType())) {
            vsBonusAt.setVisibility(View.VISIBLE);
            vsBonus.setVisibility(View.GONE);
            vsBonusLarge.setVisibility(View.GONE);
            vsHelloBonus.setVisibility(View.GONE);
            vsBonusQuestion.setVisibility(View.GONE);

            TextView tvTitle = vsBonusAt.findViewById(R.id.tvTitle);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontUtil.getFontSize(1));
            tvTitle.setText(bonus.getTitle().replaceAll("\\s", ""));

            ImageLayout llAvatarIl = vsBonusAt.findViewById(R.id.llAvatarIl);
            TextView tvMore = vsBonusAt.findViewById(R.id.tvMore);
            // The avatar field is a comma-separated URL list. Entries are trimmed and blank ones
            // dropped, so "a, ,b," becomes [a, b].
            final String avatar = bonus.getAvatar();
            if (!TextUtils.isEmpty(avatar)) {
                final List<String> strings = new ArrayList<>();
                final String[] split = avatar.split(",");
                for (String s : split) {
                    s = s.trim();
                    if (!TextUtils.isEmpty(s)) {
                        strings.add(s);
                    }
                }
                // The strip gets at most the first five URLs, taken as a subList view of the list.
                // Example: with 6 URLs, 5 are shown and tvMore is visible. With 3 URLs, all 3 are
                // shown and tvMore is hidden.
                llAvatarIl.setDatas(strings.subList(0, Math.min(5, strings.size())), new ImageLoader() {
                    @Override
                    public void load(String url, ImageView view) {
                        loadAvatarWithTrack(url, view);
                    }
                });
                tvMore.setVisibility(strings.size() > AVATAR_COUNT ? View.VISIBLE : View.GONE);
            } else {
                // An empty list is passed so that a recycled strip does not keep avatars from an
                // earlier message.
                llAvatarIl.setDatas(new ArrayList<String>(), new ImageLoader() {
                    @Override
                    public void load(String url, ImageView view) {
                        GlideMediaUtil.loadIcon(itemView.getContext(), url, R.mipmap.default_header_icon, view);
                    }
                });
                tvMore.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals("14", bonus.getType())) {
            vsBonus.setVisibility(View.GONE);
            vsBonusLarge.setVisibility(View.GONE);
            vsBonusAt.setVisibility(View.GONE);
            vsHelloBonus.setVisibility(View.VISIBLE);
            vsBonusQuestion.setVisibility(View.GONE);

            TextView tvTitle = vsHelloBonus.findViewById(R.id.tvTitle);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontUtil.getFontSize(1));
            tvTitle.setText(bonus.getTitle().replaceAll("\\s", ""));
            TextView tvType = vsHelloBonus.findViewById(R.id.tvType);
            tvType.setText(bonus.getTypeName());
        } else {
            // An empty total counts as 0. Any other non-numeric value makes Long.parseLong throw
            // NumberFormatException.
            long total = TextUtils.isEmpty(bonus.getTotal()) ? 0 : Long.parseLong(bonus.getTotal());
            // Type "7" always uses the standard layout, whatever its total. For other types, a
            // total of 9999 gives the standard layout and 10000 gives the large one.
            if (total < 10000 || TextUtils.equals("7", bonus.getType())) {
                vsBonus.setVisibility(View.VISIBLE);
                vsBonusAt.setVisibility(View.GONE);
                vsBonusLarge.setVisibility(View.GONE);
                vsHelloBonus.setVisibility(View.GONE);
                vsBonusQuestion.setVisibility(View.GONE);
                TextView tvTitle = vsBonus.findViewById(R.id.tvTitle);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontUtil.getFontSize(1));
                tvTitle.setText(bonus.getTitle().replaceAll("\\s", ""));
                TextView tvType = vsBonus.findViewById(R.id.tvType);
                ImageView ivCover = vsBonus.findViewById(R.id.ivCover);
                ImageView ivVipCoverTag = vsBonus.findViewById(R.id.ivVipCoverTag);
                // ivVipCoverTag is looked up, but this method never changes it.
                updateCoverParms(msg.isGroup(), ivCover);

                // The small cover is preferred, and the full cover is used only when the small one
                // is empty.
                if (!TextUtils.isEmpty(bonus.getSmallCover())) {
                    GlideUtil.loadImage(itemView.getContext(), bonus.getSmallCover(), ivCover, R.mipmap.icon_bonus);
                } else {
                    GlideUtil.loadImage(itemView.getContext(), bonus.getCover(), ivCover, R.mipmap.icon_bonus);
                }
                tvType.setText(bonus.getTypeName());
            } else {
                vsBonusLarge.setVisibility(View.VISIBLE);
                vsBonus.setVisibility(View.GONE);
                vsBonusAt.setVisibility(View.GONE);
                vsHelloBonus.setVisibility(View.GONE);
                vsBonusQuestion.setVisibility(View.GONE);
                TextView tvTitle = vsBonusLarge.findViewById(R.id.tvTitle);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontUtil.getFontSize(1));
                tvTitle.setText(bonus.getTitle().replaceAll("\\s", ""));

                ImageView ivCover = vsBonusLarge.findViewById(R.id.ivCover);
                ImageView ivVipCoverTag = vsBonusLarge.findViewById(R.id.ivVipCoverTag);
                updateCoverParms(msg.isGroup(), ivCover);
                // Type "15" is checked before the total threshold. It shows a bundled image and
                // logs an analytics event on every bind of this row.
                if ("15".equals(bonus.getType())) {
                    ivCover.setImageResource(R.mipmap.icon_bonus_pair);
                    MobAgentUtils.addAgent(itemView.getContext(), "xqd_show_pair_redpacket");
                } else if (total >= 100000) {
                    GlideUtil.loadImage(itemView.getContext(), bonus.getSmallCover(), ivCover, R.mipmap.icon_bonus_diamond);
                } else
                    GlideUtil.loadImage(itemView.getContext(), bonus.getSmallCover(), ivCover, R.mipmap.icon_bonus_large);
            }
        }
    }
}

/*
 * Card for the group shown on a dynamic's detail page. Only the two-argument constructor inflates
 * the layout and finds the child views that initData uses. initData shows the card only when the
 * group has a non-empty name, then fills the title, icon, member count and up to four member
 * avatars, and routes clicks to the item listener.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.flow.FlowLayout;
import com.eltaria.widget.imageview.CircleImageView;

import java.util.List;

public class DynamicDetailIslandView extends ConstraintLayout {

    ImageView islandTitleTag;
    TextView islandTitleTv;
    FlowLayout islandAvatarFl;
    TextView islandCountTv;

    public DynamicDetailIslandView(@NonNull Context context) {
        super(context);
    }

    public DynamicDetailIslandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as the root attaches the layout's views directly under this card.
        View root = View.inflate(context, R.layout.layout_dynamic_detail_island, this);
        islandTitleTag = root.findViewById(R.id.islandTitleTag);
        islandTitleTv = root.findViewById(R.id.islandTitleTv);
        islandAvatarFl = root.findViewById(R.id.islandAvatarFl);
        islandCountTv = root.findViewById(R.id.islandCountTv);

    }

    /**
     * 设置数据
     */
    public void initData(DiscoveryDynamicEntity entity, ItemBtnClickListener clickListener) {
        // A null entity returns without changing visibility, so the card keeps whatever state it
        // had.
        if (entity == null) {
            return;
        }
        // The default icon is set before any load, so it stays when the group info is missing.
        islandTitleTag.setImageResource(R.mipmap.icon_default_island);
        if (entity.getGroupInfo() != null && !TextUtils.isEmpty(entity.getGroupInfo().getName())) {
            setVisibility(VISIBLE);
            // The exposure event fires on every initData call that shows the card.
            MobAgentUtils.addAgent(getContext(), "xqd_contentflow_group_exposure");
            islandTitleTv.setText(entity.getGroupInfo().getName());
            // A member count of 12 shows as "12人在聊天".
            islandCountTv.setText(String.format("%d人在聊天", entity.getGroupInfo().getPeopleNumber()));
            GlideUtil.loadIcon(getContext(), entity.getGroupInfo().getAvatar(), islandTitleTag);
            islandAvatarFl.removeAllTags();
            List<String> avatars = entity.getGroupInfo().getAvatars();
            if (avatars != null && avatars.size() > 0) {
                // Takes the first min(4, size) avatars: a list of 6 shows 4, and a list of 2 shows
                // 2.
                for (String avatar : avatars.subList(0, Math.min(4, avatars.size()))) {
                    CircleImageView circleImageView = new CircleImageView(getContext());
                    // Each avatar is a square 22 scaled px wide, for example 66 px at density 3.
                    circleImageView.setLayoutParams(new ViewGroup.LayoutParams((int) (22 * DensityUtil.getScaledDensity(getContext())), (int) (22 * DensityUtil.getScaledDensity(getContext()))));
                    islandAvatarFl.addView(circleImageView);
                    GlideMediaUtil.loadIcon(getContext(), avatar, circleImageView);
                }
            }
            // The click sends an analytics event and then calls onBtnClick with 10, 0 and the
            // entity; clickListener must be non-null whenever the card is shown.
            setOnClickListener(v -> {
                MobAgentUtils.addAgent(getContext(), "xqd_click_contentflow_group");
                clickListener.onBtnClick(v, 10, 0, entity);
            });
        } else {
            setVisibility(GONE);
        }
    }
}

/*
 * Shows who sent gifts to a post: a highlighted count of givers and up to three overlapping round
 * avatars. The attribute constructor inflates the layout and caches three views, and setData fills
 * them from a DiscoveryDynamicEntity. Tapping either the count or the avatar row opens the gift
 * list screen for that post.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.imageview.CircleImageView;

import java.util.List;

public class DynamicSendGiftHeaderView extends ConstraintLayout {

    LinearLayout sendGiftHeaderLl;

    TextView sendGiftNumTv;

    ViewGroup sendGiftLl;

    /**
     * Inflates nothing, so the cached views stay null. Only the attribute constructor prepares the
     * views that setData uses.
     */
    public DynamicSendGiftHeaderView(@NonNull Context context) {
        super(context);
    }

    public DynamicSendGiftHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.layout_dynamic_send_gift_header, this);
        sendGiftLl = view.findViewById(R.id.sendGiftLl);
        sendGiftHeaderLl = view.findViewById(R.id.sendGiftHeaderLl);
        sendGiftNumTv = view.findViewById(R.id.sendGiftNumTv);

    }


    public void setData(DiscoveryDynamicEntity dynamicEntity) {
        // With no givers it returns without touching visibility, so the view keeps whatever
        // visibility it already had.
        if (dynamicEntity.getSendGiftUsers() == null || dynamicEntity.getSendGiftUsers().isEmpty()) {
            return;
        }
        setVisibility(VISIBLE);
        // The count comes from getSendGiftUv, not from the list size, and is wrapped in an orange
        // font tag for Html.fromHtml.
        sendGiftNumTv.setText(Html.fromHtml("<font color='#FF7011'>" + dynamicEntity.getSendGiftUv() + "</font>人送礼"));
        sendGiftHeaderLl.setVisibility(VISIBLE);
        sendGiftLl.setVisibility(VISIBLE);
        // Clears the old avatars so that repeated setData calls do not stack them.
        sendGiftHeaderLl.removeAllViews();
        // Caps the avatars at three: a list of five gives three avatars, and a list of two gives
        // two.
        List<DiscoveryDynamicEntity.User> dynamicSendUserBeans = dynamicEntity.getSendGiftUsers().subList(0, Math.min(3, dynamicEntity.getSendGiftUsers().size()));
        for (DiscoveryDynamicEntity.User dynamicSendUserBean : dynamicSendUserBeans) {
            CircleImageView imageView = new CircleImageView(getContext());
            // Each avatar is 26 units multiplied by the scaled density, truncated to whole pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (26f * DensityUtil.getScaledDensity(getContext())), (int) (26f * DensityUtil.getScaledDensity(getContext())));
            imageView.setLayoutParams(layoutParams);
            // Every avatar after the first gets a -3 dp left margin so the avatars overlap. The
            // margin is set on the params object that is already attached.
            if (dynamicSendUserBeans.indexOf(dynamicSendUserBean) != 0) {
                layoutParams.leftMargin = DensityUtil.dip2px(getContext(), -3f);
            }
            GlideUtil.loadImage(getContext(), dynamicSendUserBean.avatar, imageView);
            sendGiftHeaderLl.addView(imageView);
        }
        sendGiftNumTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the tap to the avatar row so both open the same screen.
                sendGiftHeaderLl.performClick();
            }
        });

        sendGiftHeaderLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the post id and the whole entity as a Serializable extra.
                ARouter.getInstance().build("/app/DiscoverySendGiftListActivity").withInt("dynamicId", dynamicEntity.getId()).
                        withSerializable("data", dynamicEntity).navigation(getContext());
            }
        });

    }
}

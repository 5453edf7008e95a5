/*
 * RelativeLayout that inflates the milavex_dialog_open layout, looked up by name through
 * ResourceLookup, and fills it from a MilavexAdUnit. The constructor inflates right away, so
 * bindUnit can be called just after construction; it sets the two reward texts from
 * rewardOpenAppTime, the app name, description and icon, then attaches the caller's click listener
 * to the continue button.
 */
package com.milavex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavex.sdk.base.models.MilavexAdUnit;
import com.milavex.sdk.base.view.RoundImageView;

/**
 * 激励视频奖励提示弹窗
 *
 * <p>展示广告应用信息，提示用户浏览广告详情指定秒数即可获得奖励。
 */
public class RewardDialogView extends RelativeLayout {

    private Context context;

    public RewardDialogView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * 加载弹窗布局和样式
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(ResourceLookup.getLayoutId(getContext(), "milavex_dialog_open"), this, true);
        // Integer.MIN_VALUE as an ARGB color is 0x80000000, black at about half opacity, which
        // dims whatever lies behind.
        setBackgroundColor(Integer.MIN_VALUE);
    }

    /**
     * 绑定广告数据和点击继续按钮事件
     */
    public void bindUnit(MilavexAdUnit unit, View.OnClickListener listener) {
        try {
            // 设置标题：X秒更快拿奖励
            TextView titleTv = findViewById(ResourceLookup.getViewId(getContext(), "dialog_title"));
            titleTv.setText(String.format("%d秒更快拿奖励", unit.rewardOpenAppTime));

            // 设置提示：直接点击并浏览广告详情X秒即可获得奖励
            TextView hintTv = findViewById(ResourceLookup.getViewId(getContext(), "dialog_hint"));
            hintTv.setText(String.format("直接点击并浏览广告详情%d秒即可获得奖励", unit.rewardOpenAppTime));

            // 设置应用名称和描述，并加载应用图标
            TextView appNameTv = findViewById(ResourceLookup.getViewId(getContext(), "app_name"));
            appNameTv.setText(unit.getTitle());
            TextView appDescTv = findViewById(ResourceLookup.getViewId(getContext(), "app_des"));
            appDescTv.setText(unit.getDesc());
            final RoundImageView iconView = (RoundImageView) findViewById(ResourceLookup.getViewId(getContext(), "app_icon"));
            // The icon loads asynchronously with the constructor's context; a null bitmap shows
            // the bundled fallback drawable, while onError leaves the layout's default image.
            ImageLoader2.getInstance(context).load(unit.getIconUrl(), new ImageLoader2.ImageLoadCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    if (iconView != null) {
                        if (bitmap != null) iconView.setImageBitmap(bitmap);
                        else iconView.setImageResource(R.drawable.milavex_joy_pocket_2);
                    }
                }

                @Override
                public void onError(Exception error) {
                }
            });

            // 绑定"继续"按钮点击事件
            View continueBtn = findViewById(ResourceLookup.getViewId(getContext(), "dialog_continue_btn"));
            // Any exception earlier in the try, such as a view id missing from the layout, skips
            // the remaining steps, so the continue button can be left without a listener.
            continueBtn.setOnClickListener(listener);
        } catch (Exception ignored) {
        }
    }
}

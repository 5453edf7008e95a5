package com.tencent.qcloud.tim.uikit.component.gatherimage;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.eltaria.net.glide.GlideUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's avatar in a chat row: the picture (first of the icon list, else the default image),
 * with rounded corners, and the active avatar frame from the message's user data when there is
 * one.
 */
public class UserIconView extends FrameLayout {

    private final ImageView avatarView;
    private final ImageView frameView;
    private int defaultImageResId = R.mipmap.default_header_icon;
    private int radius;

    public UserIconView(Context context) {
        this(context, null);
    }

    public UserIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int inset = (int) (4 * getResources().getDisplayMetrics().density);
        LayoutParams avatarParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        avatarParams.setMargins(inset, inset, inset, inset);
        addView(avatarView, avatarParams);
        avatarView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        avatarView.setClipToOutline(true);
        frameView = new ImageView(context);
        frameView.setScaleType(ImageView.ScaleType.FIT_XY);
        frameView.setVisibility(GONE);
        addView(frameView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        avatarView.setImageResource(defaultImageResId);
    }

    /**
     * The image shown when there is no icon or it cannot be loaded.
     */
    public void setDefaultImageResId(int resId) {
        defaultImageResId = resId;
    }

    /**
     * As setDefaultImageResId; with showNow the default image is shown at once, until an icon is
     * loaded.
     */
    public void setDefaultImageResId(int resId, boolean showNow) {
        setDefaultImageResId(resId);
        if (showNow) {
            avatarView.setImageResource(resId);
        }
    }

    /**
     * Corner radius of the avatar in pixels.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        avatarView.invalidateOutline();
    }

    /**
     * Shows the first icon of the list (a URL, path or drawable id), or the default image.
     */
    public void setIconUrls(List<Object> iconUrls) {
        if (iconUrls == null || iconUrls.isEmpty() || iconUrls.get(0) == null
                || (iconUrls.get(0) instanceof String && TextUtils.isEmpty((String) iconUrls.get(0)))) {
            avatarView.setImageResource(defaultImageResId);
            return;
        }
        GlideUtil.loadIcon(getContext(), iconUrls.get(0), avatarView, defaultImageResId);
    }

    /**
     * Shows the sender of msg: their face from the message, or the default image.
     */
    public void invokeInformation(MessageInfo msg) {
        List<Object> icons = new ArrayList<>();
        if (msg != null && msg.getTimMessage() != null && !TextUtils.isEmpty(msg.getTimMessage().getFaceUrl())) {
            icons.add(msg.getTimMessage().getFaceUrl());
        }
        setIconUrls(icons);
    }

    /**
     * Shows the avatar frame named by "activeAvatar" in the sender's user data (JSON); no data or
     * no frame hides it.
     */
    public void setIsVip(String cloudCustomData) {
        String frame = null;
        if (!TextUtils.isEmpty(cloudCustomData)) {
            try {
                frame = new JSONObject(cloudCustomData).optString("activeAvatar");
            } catch (JSONException ignored) {
                // not user data: no frame
            }
        }
        if (TextUtils.isEmpty(frame)) {
            frameView.setVisibility(GONE);
            frameView.setImageDrawable(null);
        } else {
            frameView.setVisibility(VISIBLE);
            GlideUtil.loadImage(getContext(), frame, frameView);
        }
    }
}

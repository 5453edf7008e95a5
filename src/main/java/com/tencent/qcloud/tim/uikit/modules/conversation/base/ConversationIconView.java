package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.qcloud.tim.uikit.component.gatherimage.UserIconView;
import com.tencent.qcloud.tim.uikit.utils.TUIKitUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The avatar of a conversation row: a system account's own icon, else the first of the
 * conversation's icons, else the default image.
 */
public class ConversationIconView extends RelativeLayout {

    private final UserIconView mIconView;

    public ConversationIconView(Context context) {
        this(context, null);
    }

    public ConversationIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConversationIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIconView = new UserIconView(context);
        addView(mIconView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Chosen by id (user or group ID); conversationId names the conversation the icons belong to.
     */
    public void setConversation(String id, String conversationId, List<Object> iconUrlList) {
        int systemIcon = TUIKitUtils.getSystemHeaderIcon(id);
        if (systemIcon != 0) {
            List<Object> icons = new ArrayList<>();
            icons.add(systemIcon);
            mIconView.setIconUrls(icons);
        } else {
            mIconView.setIconUrls(iconUrlList);
        }
    }

    public void setDefaultImageResId(int resId) {
        mIconView.setDefaultImageResId(resId);
    }

    public void setIconUrls(List<Object> iconUrls) {
        mIconView.setIconUrls(iconUrls);
    }

    /**
     * Corner radius of the avatar in pixels.
     */
    public void setRadius(int radius) {
        mIconView.setRadius(radius);
    }
}

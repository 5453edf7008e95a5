package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The message list's looks: one shared Properties object that every row reads (avatars, bubbles,
 * fonts and colours, the time line). A value of 0 or null means the row's default.
 */
public abstract class MessageLayoutUI extends RecyclerView {

    protected Properties properties = Properties.getInstance();

    public MessageLayoutUI(Context context) {
        super(context);
    }

    public MessageLayoutUI(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageLayoutUI(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setChatContextFontSize(int size) {
        properties.setChatContextFontSize(size);
    }

    public static class Properties {

        private static final Properties sP = new Properties();

        private int mAvatarId;
        private int mAvatarRadius;
        private int[] avatarSize;
        private int mNameFontSize;
        private int mNameFontColor;
        private int mLeftNameVisibility;
        private int mChatContextFontSize;
        private int mLeftChatContentFontColor;
        private int mRightChatContentFontColor;
        private Drawable mLeftBubble;
        private Drawable mRightBubble;
        private Drawable mTipsMessageBubble;
        private int mTipsMessageFontSize;
        private int mTipsMessageFontColor;

        private Properties() {
        }

        public static Properties getInstance() {
            return sP;
        }

        public int getAvatar() {
            return mAvatarId;
        }

        public void setAvatar(int resId) {
            mAvatarId = resId;
        }

        public int getAvatarRadius() {
            return mAvatarRadius;
        }

        public void setAvatarRadius(int radius) {
            mAvatarRadius = radius;
        }

        /**
         * Width and height of the avatars in pixels, or null for the layout's size.
         */
        public int[] getAvatarSize() {
            return avatarSize;
        }

        public void setAvatarSize(int[] size) {
            avatarSize = size;
        }

        public int getNameFontSize() {
            return mNameFontSize;
        }

        public void setNameFontSize(int size) {
            mNameFontSize = size;
        }

        public int getNameFontColor() {
            return mNameFontColor;
        }

        public void setNameFontColor(int color) {
            mNameFontColor = color;
        }

        public int getLeftNameVisibility() {
            return mLeftNameVisibility;
        }

        public void setLeftNameVisibility(int visibility) {
            mLeftNameVisibility = visibility;
        }

        public int getChatContextFontSize() {
            return mChatContextFontSize;
        }

        public void setChatContextFontSize(int size) {
            mChatContextFontSize = size;
        }

        public int getLeftChatContentFontColor() {
            return mLeftChatContentFontColor;
        }

        public void setLeftChatContentFontColor(int color) {
            mLeftChatContentFontColor = color;
        }

        public int getRightChatContentFontColor() {
            return mRightChatContentFontColor;
        }

        public void setRightChatContentFontColor(int color) {
            mRightChatContentFontColor = color;
        }

        /**
         * Bubble behind messages from others, or null for the default.
         */
        public Drawable getLeftBubble() {
            return mLeftBubble;
        }

        public void setLeftBubble(Drawable bubble) {
            mLeftBubble = bubble;
        }

        /**
         * Background of tips rows (recalls, group notices ...), or null for the default; font size
         * and colour 0 keep the layout's values.
         */
        public Drawable getTipsMessageBubble() {
            return mTipsMessageBubble;
        }

        public void setTipsMessageBubble(Drawable bubble) {
            mTipsMessageBubble = bubble;
        }

        public int getTipsMessageFontSize() {
            return mTipsMessageFontSize;
        }

        public void setTipsMessageFontSize(int size) {
            mTipsMessageFontSize = size;
        }

        public int getTipsMessageFontColor() {
            return mTipsMessageFontColor;
        }

        public void setTipsMessageFontColor(int color) {
            mTipsMessageFontColor = color;
        }

        /**
         * Bubble behind the user's own messages, or null for the default.
         */
        public Drawable getRightBubble() {
            return mRightBubble;
        }

        public void setRightBubble(Drawable bubble) {
            mRightBubble = bubble;
        }
    }
}

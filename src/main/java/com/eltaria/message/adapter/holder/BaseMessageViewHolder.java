/*
 * Shared base for message-list row holders. The constructor records the view type, lets the
 * subclass fill the row's ViewStub through initSubView, and then looks up the avatar and
 * read-state views that each row has. Subclasses keep their own body views as fields set inside
 * initSubView.
 */
package com.eltaria.message.adapter.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public abstract class BaseMessageViewHolder extends SuperViewHolder {

    /**
     * Int row kinds carry the same numbers as the string codes in MessageItem; for example, "3"
     * there and 3 here are both TYPE_PRAISE.
     */
    public static final int TYPE_APPLY = 1;//消息申请
    public static final int TYPE_COMMENT = 2;//消息评论
    public static final int TYPE_PRAISE = 3;//消息点赞
    public static final int TYPE_AD = 4;//广告消息
    public static final int TYPE_URL = 5;
    public static final int TYPE_CALENDAR = 6;//日历消息
    public static final int TYPE_JOIN_FAMILY = 7;//加入家庭
    public static final int TYPE_BLESSING = 12;//祝福弹幕入口推送
    public static final int TYPE_PCARD = 13;//父母卡片推送
    public static final int TYPE_AUDIO = 14;//语音消息提醒
    public static final int TYPE_FOLLOW = 15;//关注

    public CircleImageView headIV;
    public TextView isReadedTV;
    /**
     * 消息类型
     */
    public int viewType;

    public BaseMessageViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        // This runs inside the super constructor, before the subclass constructor body and its
        // field initializers, so subclass fields set here must not have initializers.
        initSubView(viewType, (ViewStub) itemView.findViewById(R.id.viewStub));
        headIV = (CircleImageView) itemView.findViewById(R.id.headIV);
        isReadedTV = (TextView) itemView.findViewById(R.id.isReadedTV);
    }

    public abstract void initSubView(int viewType, ViewStub viewStub);
}

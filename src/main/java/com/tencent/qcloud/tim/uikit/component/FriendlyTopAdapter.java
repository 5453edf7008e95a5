/*
 * Feeds a horizontal list of five heart icons. How many are lit, and with which icon, follows from
 * FriendlyView.getTextProValue applied to the intimacy value given at construction.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.widget.ImageView;

import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class FriendlyTopAdapter extends ListBaseAdapter<String> {
    public static final String PAGE_CONVERSATION = "FROM_CONVERSATION";//好友列表页
    public static final String PAGE_CHAT = "FROM_CHAT";//聊天页
    private String pageFrom;

    private int intimacy;

    public FriendlyTopAdapter(Context context, String pageFrom, int intimacy) {
        super(context);
        this.pageFrom = pageFrom;
        this.intimacy = intimacy;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_friend_top_text;
    }

    @Override
    public int getItemCount() {
        // Always five rows, one per heart, whatever the underlying string list holds.
        return 5;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        ImageView heartIv = holder.getView(R.id.heartIv);
        int proValue = FriendlyView.getTextProValue(intimacy);
        // Positions below the lit count are filled. For example, intimacy 150 gives a count of 2,
        // so hearts 0–1 use the first filled icon and 2–4 are empty. Intimacy 800 gives 3 lit
        // hearts, and because the count is above 2 they use the second icon.
        if (position < proValue) {
            heartIv.setImageResource(proValue > 2 ? R.mipmap.icon_friendly_new_heart_2 : R.mipmap.icon_friendly_new_heart);
        } else {
            heartIv.setImageResource(R.mipmap.icon_friendly_empty_heart);
        }
    }
}

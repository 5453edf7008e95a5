/*
 * Grid adapter for collected emojis with two modes: in normal mode a tap is forwarded as
 * onClickEmoji, and in selection mode a tap toggles the emoji in selectList and redraws only that
 * cell's mark. The host switches modes through updateRemoveUI, which resets the selection, and
 * reads the same selectList object through getSelectList to build its delete request. Every change
 * to the selection is reported through onSelectEmoji with that live list.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CollectEmojiAdapter extends ListBaseAdapter<Emoji> {

    /**
     * Shared by reference with the host through getSelectList; contains and remove match entries
     * by Emoji.equals.
     */
    private List<Emoji> selectList = new ArrayList<>();
    private boolean isRemove = false;
    private OnCollectEmojiListener listener;

    public CollectEmojiAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_collect_emoji;
    }

    public List<Emoji> getSelectList() {
        return selectList;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final Emoji emoji = getDataList().get(position);

        FrameLayout rootFl = holder.getView(R.id.rootFl);
        ImageView emojiIv = holder.getView(R.id.emojiIv);
        ImageView selectIv = holder.getView(R.id.selectIv);
        GlideMediaUtil.loadIcon(mContext, emoji.getUrl(), emojiIv);

        if (isRemove) {
            selectIv.setVisibility(View.VISIBLE);
            // Every cell is bound with the mark that matches its membership in the selection.
            selectIv.setImageResource(selectList.contains(emoji)
                    ? R.mipmap.icon_check_violet_20 : R.drawable.radius_f5f6fa_b5b5b5_r);

            rootFl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Updates the mark in place instead of rebinding, so the rest of the grid is
                    // not redrawn on each tap.
                    if (selectList.contains(emoji)) {
                        selectList.remove(emoji);
                        selectIv.setImageResource(R.drawable.radius_f5f6fa_b5b5b5_r);
                    } else {
                        selectList.add(emoji);
                        selectIv.setImageResource(R.mipmap.icon_check_violet_20);
                    }

                    if (listener != null) {
                        listener.onSelectEmoji(selectList);
                    }
                }
            });

        } else {
            selectIv.setVisibility(View.GONE);
            rootFl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickEmoji(emoji);
                    }
                }
            });
        }
    }

    public void setListener(OnCollectEmojiListener listener) {
        this.listener = listener;
    }

    /**
     * Clearing before notifyDataSetChanged makes every cell rebind with an empty mark; the
     * callback then passes the empty list so the host can hide its delete control.
     */
    public void updateRemoveUI(boolean isRemove) {
        this.isRemove = isRemove;
        selectList.clear();
        notifyDataSetChanged();

        if (listener != null) {
            listener.onSelectEmoji(selectList);
        }
    }

    /**
     * Callbacks from cell taps; onSelectEmoji receives the adapter's own list, not a copy.
     */
    public interface OnCollectEmojiListener {
        void onClickEmoji(Emoji emoji);

        void onSelectEmoji(List<Emoji> selectList);
    }
}

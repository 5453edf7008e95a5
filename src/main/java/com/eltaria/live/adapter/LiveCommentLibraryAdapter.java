/*
 * Shows a library of preset live comments, where scene 0 marks built-in defaults that are
 * read-only and other scenes are user comments that can be toggled, edited or deleted. Each row
 * reports taps to an OnCommentClickListener as its position plus one of TEXT_CLICK, COMMENT_EDIT
 * or COMMENT_DELETE, leaving data changes to the caller. A separate set of comment ids, maintained
 * by the caller through addCommentClick, deleteCommentClick and clearClickSet, gives a count of
 * distinct clicked comments.
 */
package com.eltaria.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.live.bean.LiveCommentBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.HashSet;

public class LiveCommentLibraryAdapter extends ListBaseAdapter<LiveCommentBean.ListBean> {
    /**
     * A set, so adding the same comment id twice counts it once in getClickNum.
     */
    private HashSet<Integer> commentClickSet = new HashSet<>();

    /**
     * These three codes are the clickType values passed to onCommentClick.
     */
    public static final int TEXT_CLICK = 1;
    public static final int COMMENT_EDIT = 2;
    public static final int COMMENT_DELETE = 3;
    private OnCommentClickListener onCommentClickListener;

    public LiveCommentLibraryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_live_comment_library;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        LiveCommentBean.ListBean commentBean = getDataList().get(position);
        ImageView checkIv = (ImageView) holder.getView(R.id.checkIv);
        TextView commentTv = (TextView) holder.getView(R.id.commentTv);
        TextView defaultCommentTv = (TextView) holder.getView(R.id.defaultCommentTv);
        LinearLayout editCommentLl = (LinearLayout) holder.getView(R.id.editCommentLl);
        ImageView editCommentIv = (ImageView) holder.getView(R.id.editCommentIv);
        ImageView deleteCommentIv = (ImageView) holder.getView(R.id.deleteCommentIv);

        // Default comments (scene 0) show a fixed grey check icon and a default label with no edit
        // controls; other comments use a selector drawable whose look follows the selected state
        // set below.
        if (commentBean.getScene() == 0) {
            checkIv.setImageResource(R.mipmap.icon_check_grey_20);
            defaultCommentTv.setVisibility(View.VISIBLE);
            editCommentLl.setVisibility(View.GONE);
        } else {
            checkIv.setImageResource(R.drawable.selector_live_comment_select);
            defaultCommentTv.setVisibility(View.GONE);
            editCommentLl.setVisibility(View.VISIBLE);
        }

        commentTv.setText(commentBean.getContent());

        if (commentBean.getScene() != 0) {
            // Selected when status is 1, which switches the selector drawable; default comments
            // skip this since their icon is not a selector.
            checkIv.setSelected(commentBean.getStatus() == 1);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps on default comments are ignored, so only user comments can be toggled.
                if (commentBean.getScene() == 0) return;
                if (onCommentClickListener != null) {
                    onCommentClickListener.onCommentClick(position, TEXT_CLICK);
                }
            }
        });

        // Edit and delete icons live inside editCommentLl, which is hidden for default comments,
        // so in practice only user comments fire these.
        editCommentIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommentClickListener != null) {
                    onCommentClickListener.onCommentClick(position, COMMENT_EDIT);
                }
            }
        });

        deleteCommentIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommentClickListener != null) {
                    onCommentClickListener.onCommentClick(position, COMMENT_DELETE);
                }
            }
        });
    }

    public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
    }

    public void addCommentClick(int commentId) {
        if (commentClickSet != null) {
            commentClickSet.add(commentId);
        }
    }

    public void deleteCommentClick(int commentId) {
        if (commentClickSet != null) {
            commentClickSet.remove(commentId);
        }
    }

    /**
     * Returns the number of distinct ids currently in the set; an empty set gives 0.
     */
    public int getClickNum() {
        if (commentClickSet.size() == 0) {
            return 0;
        }
        return commentClickSet.size();
    }

    public interface OnCommentClickListener {
        void onCommentClick(int position, int clickType);
    }

    /**
     * Empties the set so the next getClickNum returns 0.
     */
    public void clearClickSet() {
        if (commentClickSet != null) {
            commentClickSet.clear();
        }
    }
}

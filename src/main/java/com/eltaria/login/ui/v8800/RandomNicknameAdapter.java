/*
 * Single-choice adapter for suggested nicknames: it shows each name, marks the chosen one on its
 * text view and passes the tapped name to an optional listener. The selection is kept both as an
 * index and as each bean's flag. Replacing the list resets the index so it never points into a new
 * list.
 */
package com.eltaria.login.ui.v8800;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltaria.login.R;
import com.eltaria.login.bean.LoginRecommendNickBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.Collection;

/**
 * V8800登录流程：随机昵称适配器（单选模式）
 */
public class RandomNicknameAdapter extends ListBaseAdapter<LoginRecommendNickBean> {

    /**
     * Index into the current list; it must match the one bean whose flag is true, and the click
     * handler updates both together.
     */
    private int selectedPosition = -1; // 当前选中的位置，-1表示未选中

    public RandomNicknameAdapter(Context context) {
        super(context);
    }

    @Override
    public void setDataList(Collection<? extends LoginRecommendNickBean> list) {
        // A new list starts with nothing selected, so the old index is not used on it.
        selectedPosition = -1;
        super.setDataList(list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_random_nickname;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        TextView randomNicknameTv = holder.getView(R.id.randomNicknameTv);
        final LoginRecommendNickBean nickBean = getDataList().get(position);
        // The selected state goes on the text view rather than the whole row, so only its drawable
        // state shows the choice.
        randomNicknameTv.setText(nickBean.getNickName());
        
        // 设置选中状态
        randomNicknameTv.setSelected(nickBean.isSelected());

        // Same toggle rule as the purpose list: tapping the chosen row clears it, and tapping
        // another clears the old row first. Example: with row 1 chosen, tapping row 3 unsets bean
        // 1, sets bean 3 and stores 3.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 只能单选，如果点击的是当前选中的项，则取消选中
                if (selectedPosition == position) {
                    nickBean.setSelected(false);
                    selectedPosition = -1;
                    notifyItemChanged(position);
                } else {
                    // 取消之前选中的项
                    if (selectedPosition != -1) {
                        getDataList().get(selectedPosition).setSelected(false);
                        notifyItemChanged(selectedPosition);
                    }
                    // 选中当前项
                    nickBean.setSelected(true);
                    selectedPosition = position;
                    notifyItemChanged(position);
                }
                
                // 通知父页面状态变化
                if (onRandomNickNameListener != null) {
                    // The tapped name is passed even when the tap cleared the selection, so the
                    // argument alone does not tell the listener whether a name is now chosen.
                    onRandomNickNameListener.onRandomNickNameSelected(nickBean.getNickName());
                }
            }
        });
    }

    private OnRandomNickNameListener onRandomNickNameListener;

    /**
     * 设置随机昵称监听器
     */
    public void setOnRandomNickNameListener(OnRandomNickNameListener listener) {
        this.onRandomNickNameListener = listener;
    }

    /**
     * 随机昵称监听接口
     */
    public interface OnRandomNickNameListener {
        /**
         * 随机昵称点击回调
         * @param nickName 被点击项的昵称
         */
        void onRandomNickNameSelected(String nickName);
    }
}

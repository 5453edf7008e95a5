/*
 * Single-choice list of identity options, each row with a check icon, a title and an introduction.
 * Rows share tempIndex, the position currently checked. A tap stores the position in user
 * preferences, moves the check, refreshes the old and new rows and reports the tapped item to the
 * callback.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.mine.entity.EditIdentityChoiceBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class EditIdentityChoiceAdapter extends ListBaseAdapter<EditIdentityChoiceBean> {

    /**
     * -1 means nothing is checked yet. setIndex can seed it with a previously chosen position.
     */
    private int tempIndex = -1;
    private editResultCallback callback;
    public EditIdentityChoiceAdapter(Context cxt) {
        super(cxt);
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_mine_edit_identity;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        EditIdentityChoiceBean item = getDataList().get(position);
        ImageView editCheckIv = holder.getView(R.id.editCheckIv);
        TextView editTitleTv = holder.getView(R.id.editTitleTv);
        TextView introduceTv = holder.getView(R.id.introduceTv);
        editCheckIv.setSelected(item.isChecked());
        editTitleTv.setText(item.getTitle());
        introduceTv.setText(item.getIntroduce());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.itemView.setSelected(true);
                // Saved on every tap, including a repeat tap on the row that is already checked.
                SpManager.getUserInstance().putInt("MINE_EDIT_SETTING",position);
                // Tapping row 2 with nothing checked sets tempIndex to 2 and refreshes only row 2.
                // Tapping the checked row only reports it again. Tapping row 4 while row 2 is
                // checked unchecks 2, checks 4 and refreshes both.
                if (tempIndex==-1){
                    tempIndex=position;
                    item.setChecked(true);
                    notifyItemChanged(tempIndex);
                }else {
                    if (tempIndex==position){
                        if (callback!=null){
                            callback.editCallBack(item);
                        }
                        return;
                    }
                    getDataList().get(tempIndex).setChecked(false);
                    notifyItemChanged(tempIndex);
                    tempIndex=position;
                    getDataList().get(tempIndex).setChecked(true);
                    notifyItemChanged(tempIndex);
                }

                if (callback!=null){
                    callback.editCallBack(item);
                }
            }
        });
    }

    public void setCallback(editResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Sets the index only. It neither changes any item's checked flag nor refreshes rows, so the
     * data should already mark that item as checked.
     */
    public void setIndex(int index){
        this.tempIndex=index;
    }

    public interface editResultCallback{
        void editCallBack(EditIdentityChoiceBean editIdentityChoiceBean);
    }


}

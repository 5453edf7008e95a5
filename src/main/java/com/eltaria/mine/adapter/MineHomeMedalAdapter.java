/*
 * Shows a row of medals, each drawn with the icon of its current level. Null entries draw an
 * add-medal placeholder. When edit mode is set through setEdit, non-null items show a remove
 * button that reports its bound position to the registered medalRemoveListener.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.eltaria.R;
import com.eltaria.bean.MedalHomeBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class MineHomeMedalAdapter extends ListBaseAdapter<MedalHomeBean.MedalsBean> {
    /**
     * Hides the inherited mContext; this class's binding code reads this copy, set from the
     * constructor argument.
     */
    private Context        mContext;
    private medalRemoveListener listener;
    /**
     * Read only at bind time, so a change applies to items bound after setEdit.
     */
    private boolean isEdit = false;

    public MineHomeMedalAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mine_home_medal;
    }


    public interface medalRemoveListener {
        void onMedalRemove(int pos);
    }

    public medalRemoveListener getListener() {
        return listener;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        MedalHomeBean.MedalsBean bean = getDataList().get(position);
        CircleImageView              medalIv;
        ImageView                    medalEditorRemoveIv;
        medalIv               = holder.itemView.findViewById(R.id.homeTopMedalIv);
        medalEditorRemoveIv   = holder.itemView.findViewById(R.id.medalEditorRemove);
        // Placeholder (null) items never get a remove button, even in edit mode.
        medalEditorRemoveIv.setVisibility((isEdit && bean != null) ? View.VISIBLE : View.GONE);
        // a null item is the "add medal" slot
        if (bean == null) {
            GlideUtil.loadIcon(mContext, R.mipmap.icon_add_medal, medalIv);
        } else {
            // current_level is 1-based: level 2 reads index 1 of the level list, so it must lie
            // between 1 and that list's size.
            GlideUtil.loadIcon(mContext, bean.getLevel().get(bean.getCurrent_level() - 1).getIcon(), medalIv);

        }
        medalEditorRemoveIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Passes the position captured at bind time; with no listener set the tap does
                    // nothing.
                    listener.onMedalRemove(position);
                }
            }
        });
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setListener(medalRemoveListener listener) {
        this.listener = listener;
    }
}

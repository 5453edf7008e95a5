package com.eltaria.adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.base.R;
import com.eltaria.bean.MedalHomeBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * Shows one row per level of a medal, labelled "Lv.1", "Lv.2" and so on from the position. A level
 * is drawn in color when the medal id is positive and the level is within the owned level;
 * otherwise its gray image is used. A check mark shows on the initial or default selected level,
 * and a click passes the row position to the listener set through setItemListener.
 */
public class ShowMedalDialogAdapter extends ListBaseAdapter<MedalHomeBean.MedalsBean.LevelBean> {

    /**
     * Keeps its own reference to the context passed to the constructor and loads images with it.
     */
    private Context mContext;
    private OnItemListener mOnItemListener;
    /**
     * Owned level from the constructor; rows up to this level are drawn in color.
     */
    private int level;
    private int medalId;
    /**
     * Default selected row, -1 for none; when set, it alone decides which row shows the check
     * mark.
     */
    private int defItem = -1;
    /**
     * Initially checked row, -1 for none; setting it does not refresh the list.
     */
    private int mCheckIndex = -1;

    public ShowMedalDialogAdapter(Context context, int level, int medalId) {
        super(context);
        this.mContext = context;
        this.level = level;
        this.medalId = medalId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dialog_medal_show;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        MedalHomeBean.MedalsBean.LevelBean levelBean = getDataList().get(position);
        CircleImageView medalIv = holder.itemView.findViewById(R.id.medalIv);
        TextView medalGradeTv = holder.itemView.findViewById(R.id.medalGradeTv);
        LinearLayout itemContentLl = holder.itemView.findViewById(R.id.itemContentLl);
        ImageView medalCheck = holder.itemView.findViewById(R.id.medalCheck);
        if (medalId > 0) {
            // Position is zero-based and levels start at 1, so with level 3 rows 0 to 2
            // (Lv.1–Lv.3) are in color and row 3 is gray.
            if (level >= position + 1) {
                GlideUtil.loadIcon(mContext, levelBean.getIcon(), medalIv);
            } else {
                GlideUtil.loadIcon(mContext, levelBean.getGray(), medalIv);
            }
        } else {
            // A medal id of 0 or less draws every level gray, whatever the owned level.
            GlideUtil.loadIcon(mContext, levelBean.getGray(), medalIv);
        }
        // The initial check only makes its own row visible and never hides others; the default
        // selection below runs afterwards and overrides it.
        if (mCheckIndex != -1) {
            if (position == mCheckIndex) {
                medalCheck.setVisibility(View.VISIBLE);
            }
        }
        medalGradeTv.setText("Lv." + String.valueOf(position + 1));
        if (defItem != -1) {
            // With a default selection each row is set explicitly, so only that row keeps the
            // mark.
            if (defItem == position) {
                medalCheck.setVisibility(View.VISIBLE);
            } else {
                medalCheck.setVisibility(View.INVISIBLE);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time and sent to the listener set through
                // setItemListener.
                mOnItemListener.onItemClick(position);
            }
        });
    }


    /**
     * 设置默认选中
     *
     * @param position
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setDefSelect(int position) {
        // Refreshes every row so the mark moves off the previously selected one.
        defItem = position;
        notifyDataSetChanged();
    }

    /**
     * 设置初始化勋章等级
     *
     * @param position
     */
    public void setInitLeveChecked(int position) {
        // No refresh is made here, so the value only shows on rows bound afterwards; set it before
        // the data is shown.
        mCheckIndex = position;
    }

    public void setItemListener(OnItemListener listener) {
        this.mOnItemListener = listener;
    }

    public interface OnItemListener {
        void onItemClick(int position);
    }
}

/*
 * Binds each Gift item held by the base adapter into an inflated gold gift row, showing its lock
 * label, icon, name, remaining count, price and an optional charm deduction line. The host calls
 * setDefSelect to choose one row; that rebinds every row, so the chosen one gets a stroked frame,
 * its selected price and send label, and the others are reset. Taps on a row are forwarded, with
 * the bound position, to the listener passed to setIOnItemListener. Visibility is decided in
 * stages inside onBindViewHolder, and a later stage overrides an earlier one.
 */
package com.eltaria.gold;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.tencent.qcloud.tim.uikit.component.face.Gift;
import com.eltaria.R;
import com.eltaria.common.adapter.BaseRecycleViewAdapter;
import com.eltaria.net.glide.GlideMediaUtil;

import org.jetbrains.annotations.NotNull;

public class BuyGiftAdapter extends BaseRecycleViewAdapter {
    /**
     * Index of the highlighted row; -1 means no row is chosen, and then onBindViewHolder skips its
     * selection stage entirely.
     */
    private int defItem = -1;

    public BuyGiftAdapter(Context context) {
        super(context);
    }


    /**
     * Stages run in order: base fields, then lock state, then the charm line, then selection. A
     * locked gift hides its count in the lock stage, but if it is also the selected row, the
     * selection stage can show the count and the send label again.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        BuyGiftViewHolder myViewHolder = (BuyGiftViewHolder) holder;
        // A money value of 0 shows a fixed label in tvMoney instead of the number. The selected
        // price line always prints the number with the coin suffix, so a free gift reads as 0
        // there.
        Gift gift = (Gift) getItem(position);
        //是否解锁
        myViewHolder.tvLocked.setVisibility(gift.isLock() ? View.VISIBLE : View.GONE);
        //礼物图标
        GlideMediaUtil.loadIcon(mContext, gift.getIcon(), R.mipmap.default_icon, myViewHolder.giftImage);
        //礼物名称
        myViewHolder.tvTitle.setText(gift.getName());
        //剩余礼物数量
        myViewHolder.tvLeftCount.setText(String.valueOf(gift.getNumber()));
        //显示金额
        myViewHolder.tvMoney.setText(gift.getMoney() == 0 ? "免费" : gift.getMoney() + "金币");
        //选中时显示的金额
        myViewHolder.tvMoneySelected.setText(gift.getMoney() + "金币");
        //无剩余数量时隐藏
        myViewHolder.tvLeftCount.setVisibility(gift.getNumber() > 0 ? View.VISIBLE : View.GONE);


        // This runs after the count visibility was set, so a locked gift hides its count even when
        // its number is above 0.
        if (gift.isLock()){//加锁状态
            myViewHolder.itemView.setBackgroundResource(R.drawable.shape_ffffff_r5);
            myViewHolder.tvSend.setVisibility(View.GONE);
            myViewHolder.tvMoneySelected.setVisibility(View.GONE);
            myViewHolder.tvLeftCount.setVisibility(View.GONE);
        }
        // The charm line appears only when upDown equals 2 and charm is positive. For example, a
        // charm of 10 shows the label followed by -10. Any other case hides the line.
        if (gift.getUpDown()==2){//是否上下线
            if (gift.getCharm()>0){
                //魅力值数量
                myViewHolder.tvReduceCharm.setVisibility(View.VISIBLE);
                myViewHolder.tvReduceCharm.setText("魅力-"+gift.getCharm());
            }else {
                myViewHolder.tvReduceCharm.setVisibility(View.GONE);
            }

        }else {
            myViewHolder.tvReduceCharm.setVisibility(View.GONE);
        }
        //点击监听item
        myViewHolder.itemView.setOnClickListener(v -> {
            Tracker.onClick(v);
            // The lambda captures the position at bind time. The listener is called without a null
            // check, so it must be set before any row can be tapped.
            iOnItemListener.onItemClick(v, position);
        });

        //是否选中
        if (defItem != -1) {
            // On the chosen row, when charm applies, the selection charm view replaces the
            // unselected one and the count is hidden. Otherwise the count is shown and the
            // selection charm view is hidden.
            if (defItem == position) {
                holder.itemView.setBackgroundResource(R.drawable.shape_stroke_f93704_f96249_r5);
                myViewHolder.tvMoneySelected.setVisibility(View.VISIBLE);
                myViewHolder.tvSend.setVisibility(View.VISIBLE);

                if (gift.getUpDown()==2 && gift.getCharm()>0){//是否上下线
                    myViewHolder.tvLeftCount.setVisibility(View.GONE);
                    //魅力值数量
                    myViewHolder.tvSelectCharm.setVisibility(View.VISIBLE);
                    myViewHolder.tvReduceCharm.setVisibility(View.GONE);
                    myViewHolder.tvSelectCharm.setText("魅力-"+gift.getCharm());
                }else {
                    myViewHolder.tvLeftCount.setVisibility(View.VISIBLE);
                    myViewHolder.tvSelectCharm.setVisibility(View.GONE);
                }

            } else {
                // Unchosen rows reset the background and hide the selection views, because a
                // recycled holder may still carry the highlight from an earlier bind.
                myViewHolder.itemView.setBackgroundResource(R.drawable.shape_ffffff_r5);
                myViewHolder.tvMoneySelected.setVisibility(View.GONE);
                myViewHolder.tvSend.setVisibility(View.GONE);

                if (gift.getUpDown()==2 && gift.getCharm()>0){//是否上下线
                    myViewHolder.tvReduceCharm.setVisibility(View.VISIBLE);
                    //魅力值数量
                    myViewHolder.tvReduceCharm.setText("魅力-"+gift.getCharm());
                }else {
                    myViewHolder.tvSelectCharm.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Looks up each child view once per inflated row, so that binding does not repeat
     * findViewById.
     */
    public class BuyGiftViewHolder extends RecyclerView.ViewHolder {
        private ImageView giftImage;
        private TextView tvMoneySelected;
        private TextView tvTitle;
        private TextView tvMoney;
        private TextView tvSend;
        private TextView tvLeftCount;
        private TextView tvLocked;
        //选中减魅力
        private TextView tvSelectCharm;
        //未选中减魅力
        private TextView tvReduceCharm;

        public BuyGiftViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            giftImage = (ImageView) itemView.findViewById(R.id.giftImage);
            tvMoneySelected = (TextView) itemView.findViewById(R.id.tvMoneySelected);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
            tvSend = (TextView) itemView.findViewById(R.id.tvSend);
            tvLeftCount = (TextView) itemView.findViewById(R.id.tvLeftCount);
            tvLocked = (TextView) itemView.findViewById(R.id.tvLocked);
            tvReduceCharm=itemView.findViewById(R.id.tv_reduce_charm);
            tvSelectCharm=itemView.findViewById(R.id.tv_select_charm);
        }
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout params apply, but attachToRoot is false because
        // RecyclerView attaches the row itself. Only one row type exists, so viewType is not used.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_gold_gift, parent, false);
        return new BuyGiftViewHolder(itemView);
    }

    public void setDefSelect(int defItem) {
        this.defItem = defItem;
        // This rebinds every row, which clears the old highlight and draws the new one. For
        // example, moving from 3 to 5 sends row 3 through the white branch and row 5 through the
        // stroke branch.
        notifyDataSetChanged();
    }

    private IOnItemListener iOnItemListener;

    public void setIOnItemListener(IOnItemListener dialog) {
        this.iOnItemListener = dialog;
    }

    public interface IOnItemListener {
        void onItemClick(View v, int pos);
    }
}

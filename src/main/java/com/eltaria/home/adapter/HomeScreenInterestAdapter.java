/*
 * Keeps a single chosen interest in a filter list, in the same way as the gender filter. Each row
 * shows its bean's title and a selected look from the checked flag. A click stores the position
 * under the interest preference key, unchecks the bean at tempIndex and checks the clicked one.
 * Both rows are refreshed, and the clicked bean goes to FilterInterestCallback unless it was
 * already selected.
 */
package com.eltaria.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.home.bean.HomeScreenInterestBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class HomeScreenInterestAdapter extends ListBaseAdapter<HomeScreenInterestBean> {
    /**
     * Receives each newly chosen interest; it may stay null.
     */
    private FilterInterestCallback filterInterestCallback;
    //之前选中的index
    private int tempIndex = -1;

   /**
    * Seeds the previously chosen row; the value must be -1 or a valid index into the data list,
    * since a later click on another row unchecks the bean there.
    */
   public void setIndex(int index){
       tempIndex = index;
    }

    public HomeScreenInterestAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_screen_age;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        HomeScreenInterestBean homeScreenInterestBean = getDataList().get(position);
        TextView screenAgeTv = holder.getView(R.id.screenAgeTv);
        screenAgeTv.setText(homeScreenInterestBean.getTitle());
        // Restores the selected look from the bean each bind, so a reused view cannot show stale
        // selection.
        holder.itemView.setSelected(homeScreenInterestBean.isChecked());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {
                holder.itemView.setSelected(true);
                // Stored even when the click hits the row that is already selected, because this
                // happens before the early return.
                SpManager.getUserInstance().putInt("GROUP_FILTER_DEFAULT_INTEREST", position);
                // First selection since creation or setIndex(-1): nothing to uncheck.
                if (tempIndex == -1) {
                    tempIndex = position;
                    homeScreenInterestBean.setChecked(true);
                    notifyItemChanged(tempIndex);
                    if (filterInterestCallback != null) {
                        filterInterestCallback.checkedInterest(homeScreenInterestBean);
                    }
                }else {
                    // A repeat click on the selected row changes no beans and sends no callback.
                    if (tempIndex == position) {
                        return;
                    }
                    //获取上次选中的item，设置其未选中
                    HomeScreenInterestBean tempHomeScreenInterestBean = getDataList().get(tempIndex);
                    // Unchecking first keeps at most one checked bean: moving from row 0 to row 2
                    // clears 0 and then sets 2.
                    tempHomeScreenInterestBean.setChecked(false);
                    notifyItemChanged(tempIndex);
                    //更新上次选中的item的index，设置该item选中
                    tempIndex = position;
                    // Refers to the clicked bean again, found through the updated tempIndex.
                    HomeScreenInterestBean newGenderBean = getDataList().get(tempIndex);
                    newGenderBean.setChecked(true);
                    notifyItemChanged(tempIndex);

                    if (filterInterestCallback != null) {
                        filterInterestCallback.checkedInterest(homeScreenInterestBean);
                    }
                }
            }
        });
    }

    /**
     * Registers the FilterInterestCallback used for interest clicks.
     */
    public void setFilterGenderCallback(FilterInterestCallback filterInterestCallback) {
        this.filterInterestCallback = filterInterestCallback;
    }

    public interface FilterInterestCallback {
        void checkedInterest(HomeScreenInterestBean homeScreenInterestBean);
    }
}

/*
 * Shows a single-choice list of gender filter options, each row showing its bean's title and a
 * selected look taken from the bean's checked flag. A click stores the clicked position under a
 * user preference key, unchecks the bean at tempIndex, and checks the clicked bean. It then
 * refreshes both rows and passes the clicked bean to FilterGenderCallback. tempIndex is the only
 * selection state the adapter keeps, and setIndex lets the caller seed it before any click.
 */
package com.eltaria.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.home.bean.HomeScreenGenderBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class HomeScreenGenderAdapter extends ListBaseAdapter<HomeScreenGenderBean> {
    /**
     * Optional listener; when it is null, clicks still update selection and the stored preference.
     */
    private FilterGenderCallback filterGenderCallback;
    //之前选中的index
    private int tempIndex = -1;

   /**
    * Must be -1 or a valid index whose bean is already checked, because the next click on another
    * row reads getDataList().get(tempIndex) to uncheck it.
    */
   public void setIndex(int index){
       tempIndex = index;
    }

    public HomeScreenGenderAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_screen_age;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        HomeScreenGenderBean homeScreenGenderBean = getDataList().get(position);
        TextView screenAgeTv = holder.getView(R.id.screenAgeTv);
        screenAgeTv.setText(homeScreenGenderBean.getTitle());
        // Reapplies the checked flag on every bind, so a recycled view never keeps another row's
        // selected look.
        holder.itemView.setSelected(homeScreenGenderBean.isChecked());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {
                // Marks the view at once; the notifyItemChanged rebind later reapplies the state
                // from the bean.
                holder.itemView.setSelected(true);
                // Written before the same-row check, so clicking the already selected row still
                // rewrites the stored position.
                SpManager.getUserInstance().putInt("GROUP_FILTER_DEFAULT_GENDER", position);
                // First selection since creation or setIndex(-1): nothing to uncheck.
                if (tempIndex == -1) {
                    tempIndex = position;
                    homeScreenGenderBean.setChecked(true);
                    notifyItemChanged(tempIndex);
                    if (filterGenderCallback != null) {
                        filterGenderCallback.checkedGender(homeScreenGenderBean);
                    }

                }else {
                    // Clicking the current selection ends here without a callback.
                    if (tempIndex == position) {
                        return;
                    }
                    //获取上次选中的item，设置其未选中
                    HomeScreenGenderBean tempGenderBean = getDataList().get(tempIndex);
                    // Clearing the old bean before checking the new one keeps at most one checked
                    // bean, e.g. going from row 1 to row 3 unchecks 1, then checks 3.
                    tempGenderBean.setChecked(false);
                    notifyItemChanged(tempIndex);
                    //更新上次选中的item的index，设置该item选中
                    tempIndex = position;
                    // This is the same bean as homeScreenGenderBean, looked up again through the
                    // new index.
                    HomeScreenGenderBean newGenderBean = getDataList().get(tempIndex);
                    newGenderBean.setChecked(true);
                    notifyItemChanged(tempIndex);

                    if (filterGenderCallback != null) {
                        filterGenderCallback.checkedGender(homeScreenGenderBean);
                    }
                }
            }
        });
    }

    public void setFilterGenderCallback(FilterGenderCallback filterGenderCallback) {
        this.filterGenderCallback = filterGenderCallback;
    }

    public interface FilterGenderCallback {
        void checkedGender(HomeScreenGenderBean homeScreenGenderBean);
    }
}

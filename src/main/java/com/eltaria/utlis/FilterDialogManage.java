/*
 * Shows a bottom-sheet filter dialog with gender, age band and interest choices, and reports them
 * to a CheckedFilterCallback when the confirm view is tapped. One shared instance keeps the option
 * lists and current selections in fields. Each show rebuilds the option lists and restores earlier
 * choices from per-user preferences: gender and interest as list positions, ages as a comma-joined
 * string of codes. Adapter callbacks update the fields as the user taps. Several age codes can be
 * chosen at once, while gender and interest each carry one code.
 */
package com.eltaria.utlis;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.home.adapter.HomeFilterAdapter;
import com.eltaria.home.adapter.HomeScreenGenderAdapter;
import com.eltaria.home.adapter.HomeScreenInterestAdapter;
import com.eltaria.home.bean.HomeFilterBean;
import com.eltaria.home.bean.HomeScreenAgeBean;
import com.eltaria.home.bean.HomeScreenGenderBean;
import com.eltaria.home.bean.HomeScreenInterestBean;
import com.eltaria.widget.NoScrollRecycleView;

import java.util.ArrayList;
import java.util.List;

public class FilterDialogManage {

    /**
     * The shared instance keeps checkGender and checkInterest between shows, so a stored position
     * that matches no item leaves the value from the previous show in place.
     */
    public static final FilterDialogManage instance = new FilterDialogManage();

    /**
     * Holds display titles paired with the codes sent to the callback; only age codes are saved by
     * this class.
     */
    private List<HomeScreenAgeBean> filterAgeList;

    private List<HomeScreenGenderBean> filterGenderList;

    private List<HomeScreenInterestBean> filterInterestList;

    /**
     * Codes of the chosen age bands, joined with commas for the callback and the saved preference;
     * the code of the all band is the empty string.
     */
    private List<String> checkedAgeList;

    private String checkGender = "0";

    private String checkInterest = "0";

    /**
     * The codes equal the list positions: "0" for all, "1" for male and "2" for female.
     */
    private void addGenderData() {
        filterGenderList = new ArrayList<>();
        filterGenderList.add(new HomeScreenGenderBean("全部", "0"));
        filterGenderList.add(new HomeScreenGenderBean("男性", "1"));
        filterGenderList.add(new HomeScreenGenderBean("女性", "2"));
    }

    /**
     * The first band has an empty code and stands for no age limit; bands 1 to 3 are picked by
     * position in the switch that restores saved ages.
     */
    private void addAgeData() {
        filterAgeList = new ArrayList<>();
        filterAgeList.add(new HomeScreenAgeBean("全部", ""));
        filterAgeList.add(new HomeScreenAgeBean("50岁以下", "1"));
        filterAgeList.add(new HomeScreenAgeBean("50-59岁", "2"));
        filterAgeList.add(new HomeScreenAgeBean("60岁以上", "3"));
    }

    private void addInterestData() {
        filterInterestList = new ArrayList<>();
        filterInterestList.add(new HomeScreenInterestBean("全部兴趣", "0"));
        filterInterestList.add(new HomeScreenInterestBean("相同兴趣", "1"));
        filterInterestList.add(new HomeScreenInterestBean("相亲岛友", "2"));
    }

    public static FilterDialogManage getInstance() {
        return instance;
    }


    public interface CheckedFilterCallback {

        void checkFilter(String checkedGender, String checkedAge, String checkedInterest);
    }

    public void showNewFilterDialog(Context context, CheckedFilterCallback callback) {
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_new_filter)
                .backCancelable(false)
                .with(context)
                .width(1f)
                .gravity(Gravity.BOTTOM)
                .viewOnClickDismissListener(R.id.closeIv, null)
                .viewOnClickDismissListener(R.id.filterTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialog) {
                        if (callback != null) {
                            // Ages are saved only when a callback was given; joining a list that
                            // holds only the all code gives "", which the next show reads as
                            // nothing saved and so preselects all.
                            SpManager.getUserInstance().putString("GROUP_FILTER_DEFAULT_AGE", TextUtils.join(",", checkedAgeList));
                            callback.checkFilter(checkGender,
                                    TextUtils.join(",", checkedAgeList),
                                    checkInterest);
                        }

                    }
                })
                .viewFetcher((OnViewFetcher) (view, dismissController) -> {
                    NoScrollRecycleView genderRv = view.findViewById(R.id.genderRv);
                    NoScrollRecycleView ageRv = view.findViewById(R.id.ageRv);
                    NoScrollRecycleView rangeRv = view.findViewById(R.id.rangeRv);
                    addGenderData();
                    addAgeData();
                    addInterestData();
                    checkedAgeList = new ArrayList<>();
                    // The stored value is a list position that defaults to 0; a position outside 0
                    // to 2 leaves every gender unchecked.
                    int lastCheckedGender = SpManager.getUserInstance().getInt("GROUP_FILTER_DEFAULT_GENDER", 0);
                    HomeScreenGenderAdapter genderAdapter = new HomeScreenGenderAdapter(context);
                    genderRv.setLayoutManager(new GridLayoutManager(context, 3));
                    for (int i = 0; i < filterGenderList.size(); i++) {
                        if (i == lastCheckedGender) {
                            checkGender = filterGenderList.get(i).getCheckGender();
                            filterGenderList.get(i).setChecked(true);
                            genderAdapter.setIndex(i);
                        }
                    }
                    genderRv.setAdapter(genderAdapter);
                    genderAdapter.setDataList(filterGenderList);
                    genderAdapter.setFilterGenderCallback(genderBean -> {
                        checkGender = genderBean.getCheckGender();
                    });
                    String selectedAges = SpManager.getUserInstance().getString("GROUP_FILTER_DEFAULT_AGE");
                    // This local list hides the field of the same name: it holds the adapter's
                    // HomeFilterBean copies, built from this.filterAgeList, with only item 0
                    // flagged isAll.
                    List<HomeFilterBean> filterAgeList = new ArrayList<>();
                    List<HomeFilterBean> showAgeList = new ArrayList<>();
                    for (int i = 0; i < this.filterAgeList.size(); i ++) {
                        HomeScreenAgeBean ageBean = this.filterAgeList.get(i);
                        HomeFilterBean filterBean = new HomeFilterBean();
                        filterBean.isAll = i == 0;
                        filterBean.title = ageBean.title;
                        filterBean.value = ageBean.value;
                        filterAgeList.add(filterBean);
                    }
                    // With nothing saved, the all band is preselected, so checkedAgeList starts as
                    // a list holding one empty code.
                    if (TextUtils.isEmpty(selectedAges)) {
                        HomeFilterBean defaultSelected = filterAgeList.get(0);
                        showAgeList.add(defaultSelected);
                        checkedAgeList.add(defaultSelected.value.toString());
                    } else {
                        // For example, "1,3" preselects bands 1 and 3 in both showAgeList and
                        // checkedAgeList; any other token is skipped.
                        String[] selectedSplits = selectedAges.split(",");
                        for (String age: selectedSplits) {
                            switch (age) {
                                case "1": {
                                    HomeFilterBean bean = filterAgeList.get(1);
                                    showAgeList.add(bean);
                                    checkedAgeList.add(bean.value.toString());
                                    break;
                                }
                                case "2": {
                                    HomeFilterBean bean = filterAgeList.get(2);
                                    showAgeList.add(bean);
                                    checkedAgeList.add(bean.value.toString());
                                    break;
                                }
                                case "3": {
                                    HomeFilterBean bean = filterAgeList.get(3);
                                    showAgeList.add(bean);
                                    checkedAgeList.add(bean.value.toString());
                                    break;
                                }
                            }
                        }
                    }
                    ageRv = view.findViewById(R.id.ageRv);
                    HomeFilterAdapter ageAdapter = new HomeFilterAdapter(context, showAgeList);
                    ageRv.setLayoutManager(new GridLayoutManager(context, 2));
                    ageAdapter.setCallback(new HomeFilterAdapter.OnFilterCheckCallback() {
                        @Override
                        public void onSelectData(HomeFilterBean filterBean, boolean isChecked) {
                            // Tapping all clears every other code, and tapping a specific band
                            // first removes the all code, so all and specific bands are not kept
                            // together.
                            if (filterBean.isAll) {
                                checkedAgeList.clear();
                            } else {
                                checkedAgeList.remove("");
                            }
                            if (!isChecked) {
                                checkedAgeList.add(filterBean.value.toString());
                            } else {
                                checkedAgeList.remove(filterBean.value);
                            }
                        }
                    }, true);
                    ageRv.setAdapter(ageAdapter);
                    ageAdapter.setDataList(filterAgeList);
                    // Uses the same position scheme as gender: 0 by default, and only positions 0
                    // to 2 match an item.
                    int lastCheckedInterest = SpManager.getUserInstance().getInt("GROUP_FILTER_DEFAULT_INTEREST", 0);
                    HomeScreenInterestAdapter interestAdapter = new HomeScreenInterestAdapter(context);
                    rangeRv.setLayoutManager(new GridLayoutManager(context, 2));
                    for (int i = 0; i < filterInterestList.size(); i++) {
                        if (i == lastCheckedInterest) {
                            checkInterest = filterInterestList.get(i).getCheckInterest();
                            filterInterestList.get(i).setChecked(true);
                            interestAdapter.setIndex(i);
                        }
                    }
                    rangeRv.setAdapter(interestAdapter);
                    interestAdapter.setDataList(filterInterestList);
                    interestAdapter.setFilterGenderCallback(interestBean -> {
                        checkInterest = interestBean.getCheckInterest();
                    });
                })
                .show();
    }

}

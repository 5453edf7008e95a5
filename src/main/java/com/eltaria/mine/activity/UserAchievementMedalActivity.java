/*
 * Lets the user choose up to three unlocked medals to showcase, then submits the choice. initViews
 * wires two three-column grids to the MineViewModel: the medal-home observer fills selectList from
 * the medals already shown, builds the padded slot list and lists every unlocked medal below.
 * Tapping an unlocked medal plays doAddMedalAnimation up to the next free slot, and tapping remove
 * on a slot plays doRemoveMedalAnimation back to that medal's tile; both change selectList,
 * selectSet and selectDataSocuce only in onAnimationEnd, so the three stay in step. The exhibit
 * button turns selectList into ordered entries, serializes them with the old entries through Gson
 * and submits them, and the status observer closes the screen when the server returns "success".
 */
package com.eltaria.mine.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.MedalHomeBean;
import com.eltaria.mine.adapter.MineHomeMedalAdapter;
import com.eltaria.mine.adapter.MineUserMedalAdapter;
import com.eltaria.mine.entity.MedalEditBean;
import com.eltaria.mine.viewmodel.MineViewModel;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.RecyclerViewSpacesItemDecoration;
import com.eltaria.widget.shadow.ShadowDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Implements View.OnClickListener only to handle the exhibit button, which is the one view
 * registered with this listener.
 */
@Route(path = "/app/UserAchievementMedalActivity")
public class UserAchievementMedalActivity extends BaseActivity implements View
        .OnClickListener {

    /**
     * Medals chosen for display, in slot order; seeded from show_medals and changed afterwards
     * only in the animation end handlers.
     */
    List<MedalHomeBean.MedalsBean> selectList = new ArrayList<>();
    /**
     * Incremented in the medal-home observer for each medal whose get_id is positive.
     */
    private int unlockSize = 0;
    private RecyclerView userMedalRv, showUserMedalRv;
    private TextView unlockTv, exhibitMedalTv, titlePaint, datePaint;
    private ConstraintLayout llTop;
    private MineHomeMedalAdapter mineHomeMedalAdapter;
    private MineUserMedalAdapter mineUserMedalAdapter;
    /**
     * get_ids of the selected medals; blocks adding the same medal twice, and its size picks the
     * target slot in getEndX.
     */
    private HashSet<Integer> selectSet = new HashSet<>();
    /**
     * Adapter data for the slot row: selectList followed by nulls up to three entries, so each
     * empty slot is a null item.
     */
    List<MedalHomeBean.MedalsBean> selectDataSocuce = new ArrayList<>();
    private ImageView ivIcon;
    private MineViewModel mineViewModel;
    private LinearLayout noDataEmptyLl;
    /**
     * One entry per medal shown when the page loaded, each with is_show 0, sent in the same
     * payload as the new entries.
     */
    private List<MedalEditBean.OldBean> oldMedal;
    private List<MedalEditBean.NewBean> newMedal;
    private MedalEditBean medalEditAllBean;
    /**
     * Only unlocked medals (get_id > 0); click positions and the start and end coordinates all
     * index into this filtered list.
     */
    private List<MedalHomeBean.MedalsBean> allGetMedalList;

    /**
     * Not added to any layout here; it only serves as a counter, since the scroll listener feeds
     * the lower grid's deltas into its scrollBy and getScrollY then gives the total vertical
     * scroll.
     */
    View getHeightView;
    HashMap<String, Integer> stringIntegerHashMap = new HashMap<>();
    /**
     * Cleared when an animation starts and set again in onAnimationEnd, so taps during the 300 ms
     * run are ignored; the add and remove flags are separate and do not block each other.
     */
    private boolean isCanAddClick = true;
    private boolean isCanRemoveClick = true;

    @Override
    public Object layout() {
        return R.layout.activity_mine_user_achievement_medal;
    }

    @Override
    public void loadData() {
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("成就勋章");
        mineViewModel = new ViewModelProvider(this, new MineViewModel.Factory(getApplication())).get(MineViewModel.class);
        // The request is sent before the observers below are registered; LiveData still delivers
        // its latest value to an observer added later.
        mineViewModel.getMedalData(mContext, "");
        llTop = findViewById(R.id.llTop);
        unlockTv = findViewById(R.id.unlockTv);
        userMedalRv = findViewById(R.id.userMedalRv);
        showUserMedalRv = findViewById(R.id.showUserMedalRv);
        exhibitMedalTv = findViewById(R.id.exhibitMedalTv);
        noDataEmptyLl = findViewById(R.id.noDataEmptyLl);
        titlePaint = findViewById(R.id.titlePaint);
        datePaint = findViewById(R.id.datePaint);
        ivIcon = findViewById(R.id.ivIcon);

        exhibitMedalTv.setOnClickListener(this);
        mineHomeMedalAdapter = new MineHomeMedalAdapter(mContext);
        mineUserMedalAdapter = new MineUserMedalAdapter(mContext);
        // userMedalRv shows the selected slots through mineHomeMedalAdapter, while showUserMedalRv
        // lists unlocked medals through mineUserMedalAdapter.
        userMedalRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        stringIntegerHashMap.put("right_decoration", 8);
        userMedalRv.addItemDecoration(new RecyclerViewSpacesItemDecoration(stringIntegerHashMap, mContext));
        showUserMedalRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        userMedalRv.setAdapter(mineHomeMedalAdapter);
        mineHomeMedalAdapter.setEdit(true);
        showUserMedalRv.setAdapter(mineUserMedalAdapter);
        mineUserMedalAdapter.setEdit(true);
        allGetMedalList = new ArrayList<>();
        oldMedal = new ArrayList<>();
        newMedal = new ArrayList<>();
        medalEditAllBean = new MedalEditBean();
        getHeightView = new View(mContext);
        ShadowDrawable.setShadowDrawable(view.findViewById(R.id.llTop), Color.parseColor("#FFFFFF"),
                DisplayUtil.dip2px(mContext, 16f), Color.parseColor("#0DCFE8FF"), DisplayUtil.dip2px(mContext, 4f)
                , 0, 0);

        // onScrolled adds each dx/dy to getHeightView, e.g. scrolling down 300 px then up 100 px
        // leaves its getScrollY at 200.
        showUserMedalRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                getHeightView.scrollBy(dx, dy);
            }
        });

        mineViewModel.getMedalHomeData().observe(this, (bean) -> {
            // Counts unlocked medals, those with a positive get_id.
            for (int i = 0; i < bean.getAll_medals().size(); i++) {
                if (bean.getAll_medals().get(i).getGet_id() > 0) {
                    unlockSize++;
                }
            }
            // Shows unlocked over total, e.g. 2 of 5 medals unlocked gives (2/5).
            unlockTv.setText(String.format("已解锁（%d/%d)", unlockSize, bean.getAll_medals().size()));
            // With nothing unlocked the grid is hidden and the empty state shown; this class never
            // reverses that.
            if (unlockSize == 0) {
                showUserMedalRv.setVisibility(View.GONE);
                noDataEmptyLl.setVisibility(View.VISIBLE);
            }
            // Each medal already on show becomes an OldBean with its get_id, its original
            // show_sort and is_show 0.
            if (!bean.getShow_medals().isEmpty()) {
                selectList.addAll(bean.getShow_medals());
                for (int j = 0; j < bean.getShow_medals().size(); j++) {
                    MedalEditBean.OldBean oldBean = new MedalEditBean.OldBean();
                    oldBean.setGet_id(bean.getShow_medals().get(j).getGet_id());
                    oldBean.setShow_sort(bean.getShow_medals().get(j).getShow_sort());
                    oldBean.setIs_show(0);
                    oldMedal.add(oldBean);
                }
                medalEditAllBean.setOld(oldMedal);
            } else {
                // An empty list still goes into the bean, so Gson writes old as an empty array
                // rather than dropping the field.
                medalEditAllBean.setOld(oldMedal);
            }
            // Must run after selectList is filled so that the slot list and selectSet match it.
            initDataSource();
            mineHomeMedalAdapter.setDataList(selectDataSocuce);
            if (!bean.getAll_medals().isEmpty()) {
                mineUserMedalAdapter.setSelf(true);
                // Medals already on show get setAdd(false) so their tiles do not offer adding; the
                // nested loop compares every medal with every shown one.
                for (int j = 0; j < bean.getAll_medals().size(); j++) {
                    for (int k = 0; k < bean.getShow_medals().size(); k++) {
                        if (bean.getAll_medals().get(j).getGet_id() == bean.getShow_medals().get(k).getGet_id()) {
                            bean.getAll_medals().get(j).setAdd(false);
                        }
                    }
                }
                // Only unlocked medals reach the lower grid, so its positions differ from the
                // indices in all_medals.
                for (int i = 0; i < bean.getAll_medals().size(); i++) {
                    if (bean.getAll_medals().get(i).getGet_id() > 0) {
                        allGetMedalList.add(bean.getAll_medals().get(i));
                    }
                }
                mineUserMedalAdapter.setDataList(allGetMedalList);
            }
        });

        mineUserMedalAdapter.setMedalOnClick((currentPosi) -> {
            if (!isCanAddClick) {
                return;
            }
            MedalHomeBean.MedalsBean medalsBean = mineUserMedalAdapter.getDataList().get(currentPosi);
            // Locked medals cannot be selected.
            if (medalsBean.getGet_id() <= 0) return;//如果是未获得的勋章，不允许选择
            // selectList only grows when an add animation ends, and isCanAddClick blocks taps
            // until then, so this count is current.
            if (selectList.size() >= 3) {
                AppToast.makeShortToast(mContext, "最多展示3个勋章");
                return;
            }

            //如果已经选择了，第二次不响应、
            if (selectSet.contains(medalsBean.getGet_id())) return;
            // The tile is marked as added at once so it updates before the animation ends; the
            // selection lists change only at the end.
            isCanAddClick = false;
            mineUserMedalAdapter.getDataList().get(currentPosi).setAdd(false);
            mineUserMedalAdapter.notifyItemChanged(currentPosi);
            //加个动画
            doAddMedalAnimation(ivIcon, getStartX(currentPosi), getEndX(), getStartY(currentPosi),
                    getEndY(), currentPosi);
        });

        // A slot's index and its medal's position in the lower grid differ, so the end point is
        // looked up by get_id.
        mineHomeMedalAdapter.setListener(new MineHomeMedalAdapter.medalRemoveListener() {
            @Override
            public void onMedalRemove(int currentPosi) {
                //判断删除勋章的逻辑是，点击删除后再在未选择勋章里把它变成add
                if (!isCanRemoveClick) {
                    return;
                }
                isCanRemoveClick = false;
                //进行item删除操作
                doRemoveMedalAnimation(ivIcon, getRemoveStartX(currentPosi), getRemoveEndX(selectDataSocuce.get(currentPosi).getGet_id()), getRemoveStartY(),
                        getRemoveEndY(selectDataSocuce.get(currentPosi).getGet_id()), currentPosi);
            }
        });

        mineViewModel.getMedalStatus().observe(this, (status) -> {
            // Only the exact value "success" closes the screen; any other status shows a failure
            // toast and leaves the selection to be resubmitted.
            if (status.equals("success")) {
                AppToast.showShortText(mContext, "设置成功");
                onBackPressed();
            } else {
                AppToast.showShortText(mContext, "设置失败");
            }
        });

    }

    /**
     * 删除动画
     */
    private void doRemoveMedalAnimation(final View targetView, int startX, int endX, int startY, int endY, int currentPosi) {
        // The floating icon starts at 48dp and grows by 24dp to 72dp while fading out, ending at
        // the size of a lower-grid tile.
        final int iconFirWidth = DisplayUtil.dip2px(mContext, 48f);
        final int dif = DisplayUtil.dip2px(mContext, 24f);
        List<MedalHomeBean.MedalsBean.LevelBean> levelList = mineHomeMedalAdapter.getDataList().get(currentPosi).getLevel();
        // For multi-level medals the level is read from the lower list at currentPosi clamped to
        // its last index; a level past the icon list uses the last icon.
        if (levelList.size() > 1) { //该等级大于1，才做等级展示
            int listPosi = Math.min(currentPosi, mineUserMedalAdapter.getDataList().size() - 1); //限制下标不越界
            int currentLevel = mineUserMedalAdapter.getDataList().get(listPosi).getCurrent_level() - 1;//当前勋章等级
            if (currentLevel > levelList.size() - 1) { //处理数组越界情况
                GlideUtil.loadIcon(mContext, levelList.get(levelList.size() - 1).getIcon(), ivIcon);
            } else {
                GlideUtil.loadIcon(mContext, levelList.get(currentLevel).getIcon(), ivIcon);
            }

        } else {
            GlideUtil.loadIcon(mContext, levelList.get(0).getIcon(), ivIcon);
        }
        // Puts the icon at the start point and size before the animator's first frame.
        ConstraintLayout.LayoutParams currentLp = (ConstraintLayout.LayoutParams) ivIcon.getLayoutParams();
        currentLp.topMargin = startY;
        currentLp.setMarginStart(startX);
        currentLp.width = iconFirWidth;
        currentLp.height = iconFirWidth;
        ivIcon.setLayoutParams(currentLp);
        // The animator drives x from startX to endX, and the listener derives y and size from the
        // same fraction, so the path is a straight line: startY 300 px, endY 700 px, fraction 0.5
        // gives top 500 and size 60dp.
        ValueAnimator va = ValueAnimator.ofInt(startX, endX);
        va.setDuration(300);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //属性值,范围为0-1 有效
                float fraction = animation.getAnimatedFraction();
                //属性值
                int currentMarginStart = (int) animation.getAnimatedValue();
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) targetView.getLayoutParams();
                lp.leftMargin = currentMarginStart;

                int currentTop = (int) (startY + (endY - startY) * fraction);
                lp.topMargin = currentTop;
                //透明度逐渐变大
                int currentWidth = (int) (iconFirWidth + dif * fraction);
                lp.width = currentWidth;
                int currentHeigh = (int) (iconFirWidth + dif * fraction);
                lp.height = currentHeigh;
                targetView.setAlpha(1 - fraction);
                targetView.setLayoutParams(lp);
            }
        });

        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isCanRemoveClick = true;
                // Reads selectList at currentPosi before the removal below shifts the list.
                MobAgentUtils.addAgent(mContext, "xqd_mine_medallist_edit_delete", new Pair<>("medalname", selectList.get(currentPosi).getTitle())
                        , new Pair<>("level", String.valueOf(selectList.get(currentPosi).getCurrent_level())));
                MedalEditBean.NewBean newBean = new MedalEditBean.NewBean();
                // Keeps the removed get_id so its tile can be found after the slot list is
                // rebuilt.
                newBean.setGet_id(mineHomeMedalAdapter.getDataList().get(currentPosi).getGet_id());
                selectList.remove(currentPosi);
                // selectDataSocuce has not been rebuilt yet, so it still holds the removed medal
                // at currentPosi; doing this after the rebuild would remove the wrong id.
                selectSet.remove(selectDataSocuce.get(currentPosi).getGet_id());
                selectDataSocuce.clear();
                selectDataSocuce.addAll(selectList);
                // Pads to three entries, e.g. two medals left gives one null.
                for (int j = 0; j < 3 - selectList.size(); j++) {
                    selectDataSocuce.add(null);
                }
                mineHomeMedalAdapter.setDataList(selectDataSocuce);
                // Finds the removed medal in the lower grid by get_id and makes it addable again.
                for (int l = 0; l < mineUserMedalAdapter.getDataList().size(); l++) {
                    if (mineUserMedalAdapter.getDataList().get(l).getGet_id() == newBean.getGet_id()) {
                        //视图显示
                        mineUserMedalAdapter.getDataList().get(l).setAdd(true);
                        mineUserMedalAdapter.notifyItemChanged(l);
                        break;
                    }
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                // Shown only when the animation starts; alpha reaches 0 at the end, so the icon
                // vanishes without being set GONE.
                ivIcon.setVisibility(View.VISIBLE);
            }

        });
        va.start();
    }

    /**
     * 去除一个勋章后，删除的x直接定位到他
     */
    private int getRemoveEndX(int getId) {
        // Position of get_id in the lower list, or 0 if it is not found.
        int currentPosi = 0;
        for (int j = 0; j < mineUserMedalAdapter.getDataList().size(); j++) {
            if (getId == mineUserMedalAdapter.getDataList().get(j).getGet_id()) {
                currentPosi = j;
                break;
            }
        }
        // Column width is (window width minus 32dp) / 3, and cx centres a 72dp tile in its column:
        // at 1080 px and density 3, w = 328 and cx = 56, so position 4 (column 1) gives 384.
        int w = (DisplayUtil.getWindowWidth(this) - DisplayUtil.dip2px(mContext, 32f)) / 3;
        int c = w * (currentPosi % 3);
        int cx = (w - DisplayUtil.dip2px(mContext, 72f)) / 2;
        return cx + c;
    }

    /**
     * 去除一个勋章后，删除Y直接定位到他
     */
    private int getRemoveEndY(int getId) {
        // Same lookup as getRemoveEndX; an unknown id again falls back to position 0.
        int currentPosi = 0;
        for (int j = 0; j < mineUserMedalAdapter.getDataList().size(); j++) {
            if (getId == mineUserMedalAdapter.getDataList().get(j).getGet_id()) {
                currentPosi = j;
                break;
            }
        }
        // Row height is the 72dp icon plus the title height, 3dp, the date height and 18dp,
        // multiplied by the row index position / 3; the title and date heights are the laid-out
        // view heights.
        int cy = (DisplayUtil.dip2px(mContext, 72f) + titlePaint.getHeight() + DisplayUtil.dip2px(mContext, 3f)
                + datePaint.getHeight() + DisplayUtil.dip2px(mContext, 18f)) * (currentPosi / 3);
        // Subtracts how far the grid has scrolled and adds a fixed 165dp, e.g. row height 300 px,
        // row 1, scroll 100 gives 200 + 495 = 695 px at density 3.
        int currentScroll = cy - getHeightView.getScrollY();
        int del = currentScroll + DisplayUtil.dip2px(mContext, 165f);
        return del;
    }


    /**
     * 去除勋章的x
     */
    private int getRemoveStartX(int currentPosi) {
        // Slot i sits at 20 + 56 * i dp: 20, 76 and 132 for slots 0 to 2, the same positions
        // getEndX targets.
        return DisplayUtil.dip2px(mContext, 20f + 56f * currentPosi);
    }

    /**
     * 去除勋章的y
     */
    private int getRemoveStartY() {
        // Same 69dp top as getEndY, so adds and removes travel between the same slot points.
        return DisplayUtil.dip2px(mContext, 69f);
    }


    /**
     * 添加动画，从下到上
     */
    private void doAddMedalAnimation(final View targetView, int startX, int endX, int startY, int endY, int currentPosi) {
        // The reverse of removal: starts at the 72dp tile size and shrinks by 24dp to 48dp, the
        // slot size.
        final int iconFirWidth = DisplayUtil.dip2px(mContext, 72f);
        final int dif = DisplayUtil.dip2px(mContext, 24f);
        // Uses icon index current_level - 1, so current_level must be at least 1. Levels past the
        // end of the list fall back to the last icon.
        List<MedalHomeBean.MedalsBean.LevelBean> levelList = mineUserMedalAdapter.getDataList().get(currentPosi).getLevel();
        GlideUtil.loadIcon(mContext, levelList.get(Math.min(mineUserMedalAdapter
                .getDataList().get(currentPosi).getCurrent_level() - 1, levelList.size() - 1)).getIcon(), ivIcon);
        ConstraintLayout.LayoutParams currentLp = (ConstraintLayout.LayoutParams) ivIcon.getLayoutParams();
        currentLp.topMargin = startY;
        currentLp.setMarginStart(startX);
        currentLp.width = iconFirWidth;
        currentLp.height = iconFirWidth;
        ivIcon.setLayoutParams(currentLp);

        // Same linear path as the remove animation: x is animated and y and size follow the
        // fraction.
        ValueAnimator va = ValueAnimator.ofInt(startX, endX);
        va.setDuration(300);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //属性值,范围为0-1 有效
                float fraction = animation.getAnimatedFraction();
                //属性值
                int currentMarginStart = (int) animation.getAnimatedValue();
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) targetView.getLayoutParams();
                lp.leftMargin = currentMarginStart;

                int currentTop = (int) (startY + (endY - startY) * fraction);
                lp.topMargin = currentTop;
                //透明度逐渐变大
                int currentWidth = (int) (iconFirWidth - dif * fraction);
                lp.width = currentWidth;
                int currentHeigh = (int) (iconFirWidth - dif * fraction);
                lp.height = currentHeigh;
                targetView.setAlpha(1 - fraction);
                targetView.setLayoutParams(lp);
            }
        });

        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Re-enables adding before the lists change, so the next tap sees the updated
                // selection.
                isCanAddClick = true;
                MedalEditBean.NewBean newBean = new MedalEditBean.NewBean();
                newBean.setGet_id(mineUserMedalAdapter.getDataList().get(currentPosi).getGet_id());
                newBean.setIs_show(1);
                newBean.setShow_sort(currentPosi + 1);
                // selectSet and selectList grow together here, which keeps getEndX's slot index
                // equal to the number of filled slots.
                selectSet.add(mineUserMedalAdapter.getDataList().get(currentPosi).getGet_id());
                selectList.add(mineUserMedalAdapter.getDataList().get(currentPosi));
                selectDataSocuce.clear();
                selectDataSocuce.addAll(selectList);
                // Pads the slot list with nulls up to three entries.
                for (int l = 0; l < 3 - selectList.size(); l++) {
                    selectDataSocuce.add(null);
                }

                mineHomeMedalAdapter.setDataList(selectDataSocuce);
                mineUserMedalAdapter.getDataList().get(currentPosi).setAdd(false);
                mineUserMedalAdapter.notifyItemChanged(currentPosi);
                MobAgentUtils.addAgent(mContext, "xqd_mine_medallist_edit_add", new Pair<>("medalname", mineUserMedalAdapter.getDataList()
                        .get(currentPosi).getTitle()), new Pair<>("level", String.valueOf(mineUserMedalAdapter.getDataList().get(currentPosi).getCurrent_level())));
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ivIcon.setVisibility(View.VISIBLE);
            }

        });
        va.start();
    }

    /**
     * 动画的结束x
     */
    private int getEndX() {
        // The next free slot is the number already selected, e.g. one selected gives 20 + 56 =
        // 76dp.
        int currentPosi = selectSet.size();
        int currentMar = 20 + currentPosi * 56;
        currentMar = DisplayUtil.dip2px(mContext, currentMar);
        return currentMar;
    }

    /**
     * 动画的结束y
     */
    private int getEndY() {
        int top = DisplayUtil.dip2px(mContext, 69f);
        return top;
    }

    /**
     * 通过周围的状态得到起始x
     */
    private int getStartX(int currentPosi) {
        // Same column formula as getRemoveEndX, using the tapped position directly.
        int w = (DisplayUtil.getWindowWidth(this) - DisplayUtil.dip2px(mContext, 32f)) / 3;
        int c = w * (currentPosi % 3);
        int cx = (w - DisplayUtil.dip2px(mContext, 72f)) / 2;
        return cx + c;
    }

    /**
     * 通过周围的状态得到起始y
     */
    private int getStartY(int currentPosi) {
        // Same row formula and scroll correction as getRemoveEndY, using the tapped position.
        int cy = (DisplayUtil.dip2px(mContext, 72f) + titlePaint.getHeight() + DisplayUtil.dip2px(mContext, 3f)
                + datePaint.getHeight() + DisplayUtil.dip2px(mContext, 18f)) * (currentPosi / 3);
        int currentScroll = cy - getHeightView.getScrollY();
        int del = currentScroll + DisplayUtil.dip2px(mContext, 165f);
        return del;
    }

    /**
     * 初始化dataList
     */
    private void initDataSource() {
        // Rebuilds the slot list and selectSet from selectList, e.g. one selected medal gives
        // [medal, null, null].
        selectDataSocuce.clear();
        selectDataSocuce.addAll(selectList);
        for (int j = 0; j < 3 - selectList.size(); j++) {
            selectDataSocuce.add(null);
        }
        selectSet.clear();
        for (int i = 0; i < selectList.size(); i++) {
            selectSet.add(selectList.get(i).getGet_id());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.exhibitMedalTv) {
            Gson gson = new Gson();
            // Submitting needs at least one selected medal.
            if (selectList.size() == 0) {
                AppToast.showShortText(mContext, "请选择勋章");
                return;
            }
            // Cleared first so repeated taps, such as a retry after a failure, do not duplicate
            // entries.
            newMedal.clear();
            for (int i = 0; i < selectList.size(); i++) {
                MedalEditBean.NewBean newBean = new MedalEditBean.NewBean();
                newBean.setIs_show(1);
                newBean.setGet_id(selectList.get(i).getGet_id());
                // show_sort is the 1-based order in selectList, e.g. the second slot gets 2.
                newBean.setShow_sort(i + 1);
                newMedal.add(newBean);
                MobAgentUtils.addAgent(mContext, "xqd_mine_medallist_edit_done", new Pair<>("medalname", selectList.get(i).getTitle()),
                        new Pair<>("level", String.valueOf(selectList.get(i).getCurrent_level())));
            }
            medalEditAllBean.setNewX(newMedal);
            // Gson writes the field as newX, and the text replace renames it to new; it also
            // changes any other occurrence of newX in the JSON text.
            String medalString = gson.toJson(medalEditAllBean).replace("newX", "new");
            mineViewModel.addMedal(mContext, medalString);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Page-enter analytics event; onStop sends the matching leave event.
        MobAgentUtils.addAgent(mContext, "xqd_page_mine_medallist_edit");
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_mine_medallist_edit");
    }
}

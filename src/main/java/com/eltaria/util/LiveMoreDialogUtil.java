/*
 * Builds the bottom "more" menu of a live room: the items are split into pages, each page is a
 * four-column grid inside a ViewPager2, and a row of dots marks the current page. showListDialog
 * picks the page size from the anchor flag, sizes the pager, and wires MenuPageAdapter; a tap on
 * any item goes to OnMenuListener and then dismisses the dialog. MenuAdapter binds one item, with
 * a count badge and a "new" label driven by flags in SpManager and by a cutoff-date check. The
 * indicator marks the selected page with a 13dp-wide dot and the others with 3dp dots, both at
 * first build and on every page change.
 */
package com.eltaria.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LiveMoreDialogUtil {

    /**
     * The cast truncates, so 3dp at density 2.75 gives 8.25 and then 8 px.
     */
    private static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        );
    }

    public interface OnMenuListener {
        void onItemClick(MenuBean bean);
    }

    /**
     * type is one of the constants below, res is a drawable id passed to setImageResource, and
     * count shows as a badge only when above zero.
     */
    public static class MenuBean {
        public int type;
        public String name;
        public int res;
        public int count;

        public static final int SMALL_DIALOG = 1;//小窗口
        public static final int SWITCH_FACE = 2;
        public static final int MIRROR = 3;//镜像
        public static final int REPORT = 4;//举报
        public static final int CLEAR_SCREEN = 5;//清屏
        public static final int HIDE_ME = 6;//隐身
        public static final int LIVE_AUDIO = 7;//音效
        public static final int LIVE_MIC_UP = 8;//上下麦
        public static final int LIVE_GROUP = 9;//发群
        public static final int LIVE_GOOD = 10;//点赞
        public static final int SEND_HORN = 11;//喇叭
        public static final int LIVE_BEAUTY = 12;//美颜
        public static final int LIVE_ANIM = 13;
        public static final int LIVE_MANAGER = 14;//设置管理员
        public static final int LIVE_PC = 15;//pc
        public static final int LIVE_FANDOM_SET = 16;//粉丝团设置
        public static final int LIVE_DECORATION = 17; //装饰
        public static final int LIVE_FLOAT_SET = 18;//飘屏设置
        public static final int LIVE_3A = 19;//3A测试
        public static final int LIVE_PROGRAM = 20;//节目
        public static final int LIVE_WISH = 21;//许愿墙管理
        public static final int LIVE_FILTER = 22;//滤镜
        public static final int LIVE_BG = 23;//背景
        public static final int LIVE_LOTTERY_DRAW = 24;//抽奖
        public static final int LIVE_SHARE = 25;//直播分享
        public static final int LIVE_EXPENSE = 26;//直播开销
        public static final int MYSTERY_MAN = 27;//神秘人

        private MenuBean() {
        }

        public MenuBean(int type, String name, int res) {
            this.type = type;
            this.name = name;
            this.res = res;
        }
    }

    /**
     * Holds one page per inner list. Each page is a RecyclerView built in code rather than
     * inflated.
     */
    public static class MenuPageAdapter extends RecyclerView.Adapter<MenuPageAdapter.PageViewHolder> {
        private final List<List<MenuBean>> pages;
        private final OnMenuListener listener;
        private final Context context;

        public MenuPageAdapter(Context context,
                               List<List<MenuBean>> pages,
                               OnMenuListener listener) {
            this.context = context;
            this.pages = pages;
            this.listener = listener;
        }

        @NonNull
        @Override
        public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // ViewPager2 needs its pages to fill it, which is why match_parent is used for both
            // sizes.
            RecyclerView recyclerView = new RecyclerView(parent.getContext());

            recyclerView.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );

            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            recyclerView.setClipChildren(false);

            return new PageViewHolder(recyclerView);
        }

        @Override
        public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {

            RecyclerView recyclerView = (RecyclerView) holder.itemView;
            List<MenuBean> pageData = pages.get(position);

            // A new layout manager and adapter are made on every bind, so a recycled page never
            // keeps items from the page it showed before.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
            recyclerView.setLayoutManager(layoutManager);

            MenuAdapter adapter = new MenuAdapter(context);
            recyclerView.setAdapter(adapter);

            adapter.setDataList(pageData);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (listener != null) {
                        // The click position is relative to this page, so it indexes pageData and
                        // not the full menu list.
                        listener.onItemClick(pageData.get(position));
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return pages.size();
        }

        public static class PageViewHolder extends RecyclerView.ViewHolder {
            public PageViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    public static class MenuAdapter extends ListBaseAdapter<MenuBean> {

        /**
         * Cutoff after which the decoration label is no longer shown, compared against today's
         * date as a string.
         */
        private static final String EXPIRATION_DATE = "2026-01-31";
        public MenuAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_dialog_live_more;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            MenuBean bean = getDataList().get(position);
            TextView menuTv = holder.getView(R.id.menuTv);
            ImageView menuIv = holder.getView(R.id.menuIv);
            TextView tipTv = holder.getView(R.id.tipTv);
            TextView countTv = holder.getView(R.id.countTv);
            TextView newTv = holder.getView(R.id.newTv);

            menuTv.setText(bean.name);
            menuIv.setImageResource(bean.res);

            // A count of zero or less hides the badge.
            if (bean.count > 0) {
                countTv.setVisibility(View.VISIBLE);
                countTv.setText(String.valueOf(bean.count));
            } else {
                countTv.setVisibility(View.GONE);
            }

            // The flags are read again for every bound item. The adapter never writes them, so
            // each label stays until code elsewhere sets its flag to true.
            boolean hasBeautyNewTips = SpManager.getUserInstance().getBoolean("live_beauty_new_tips", false);
            boolean isShowFandomTips = shouldShowFandomTips();
            boolean isShowDecorationTips = shouldShowDecorationTips();
            boolean hasLuckyBagNewTips = SpManager.getUserInstance().getBoolean("live_lucky_bag_new_tips", false);
            // The first matching branch wins. Only the lottery, decoration, fandom and beauty
            // types can show the label, and the final else hides it so recycled views lose a stale
            // label.
            if (bean.type == MenuBean.LIVE_LOTTERY_DRAW && !hasLuckyBagNewTips) {
                newTv.setVisibility(View.VISIBLE);
            }else if (bean.type == MenuBean.LIVE_DECORATION && isShowDecorationTips) {
                newTv.setVisibility(View.VISIBLE);
            } else if (bean.type == MenuBean.LIVE_FANDOM_SET && isShowFandomTips) {
                newTv.setVisibility(View.VISIBLE);
            } else if (bean.type == MenuBean.LIVE_BEAUTY && !hasBeautyNewTips) {
                newTv.setVisibility(View.VISIBLE);
            } else {
                newTv.setVisibility(View.GONE);
            }
        }


        /**
         * 是否显示装饰小红点
         */
        public boolean shouldShowDecorationTips() {
            // Zero-padded yyyy-MM-dd strings sort in calendar order. The day after the cutoff
            // compares greater and hides the label, while the cutoff day itself compares equal and
            // still shows it.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String currentDate = sdf.format(new Date());

            if (currentDate.compareTo(EXPIRATION_DATE) > 0) {
                return false;
            }

            boolean hasShown = SpManager.getUserInstance().getBoolean("showDecorationTips", false);
            return !hasShown;
        }

        /**
         * 是否显示粉丝团小红点
         */
        public boolean shouldShowFandomTips() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String currentDate = sdf.format(new Date());

            // Uses the same cutoff as EXPIRATION_DATE, but written inline, so changing the
            // constant does not change this check.
            if (currentDate.compareTo("2026-01-31") > 0) {
                return false;
            }

            boolean hasShown = SpManager.getUserInstance().getBoolean("showFandomTips", false);
            return !hasShown; // 没展示过就显示
        }
    }

    /**
     * The first dot is drawn wide because page 0 is selected when the pager starts.
     */
    private static void initIndicator(Context context,
                                      LinearLayout indicatorLayout,
                                      int count) {
        indicatorLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams params = null;
            if (i == 0) {
                params = new LinearLayout.LayoutParams(
                        dp2px(context, 13),
                        dp2px(context, 3));
            } else {
                params = new LinearLayout.LayoutParams(
                        dp2px(context, 3),
                        dp2px(context, 3));
            }
            // A 3dp margin on each side leaves a 6dp gap between neighbouring dots.
            params.setMargins(dp2px(context, 3), 0, dp2px(context, 3), 0);
            dot.setLayoutParams(params);
            dot.setBackgroundResource(R.drawable.shape_ffffff_r_);
            indicatorLayout.addView(dot);
        }
    }

    public static void showListDialog(Context context,
                                      boolean isAnchor,
                                      @NonNull List<MenuBean> list,
                                      OnMenuListener listener) {

        // Twelve items make three rows of four for anchors and eight make two rows for others.
        // These match the 330dp and 220dp pager heights set below.
        int PAGE_SIZE = isAnchor ? 12 : 8;
        List<List<MenuBean>> pages = splitPages(list, PAGE_SIZE);

        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_live_more_menu)
                .gravity(Gravity.BOTTOM)
                .viewFetcher((view, dismissController) -> {
                    ViewPager2 vp = view.findViewById(R.id.viewPager);
                    LinearLayout indicatorLayout = view.findViewById(R.id.indicatorLayout);
                    ViewGroup.LayoutParams layoutParams = vp.getLayoutParams();
                    // The height is fixed explicitly, so more than the page size of items per page
                    // would need scrolling inside the grid.
                    layoutParams.height = DensityUtil.dip2px(context, isAnchor ? 330 : 220);
                    vp.setLayoutParams(layoutParams);
                    // The dialog is dismissed after every item tap, even when no listener was
                    // given.
                    MenuPageAdapter pageAdapter = new MenuPageAdapter(context, pages, bean -> {
                        if (listener != null) {
                            listener.onItemClick(bean);
                        }
                        dismissController.dismissDialog();
                    });
                    vp.setAdapter(pageAdapter);
                    vp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageSelected(int position) {
                            updateIndicator(indicatorLayout, position);
                        }
                    });
                    initIndicator(context, indicatorLayout, pages.size());
                    // An empty list gives zero pages and zero dots. A single page hides the
                    // indicator.
                    if (pages.size() <= 1) {
                        indicatorLayout.setVisibility(View.GONE);
                    }

                })
                .viewOnClickDismissListener(R.id.closeTv, null)
                .width(1f)
                .show();
    }

    private static List<List<MenuBean>> splitPages(List<MenuBean> list, int pageSize) {
        List<List<MenuBean>> result = new ArrayList<>();
        // For example, 13 items with size 8 give [0,8) and [8,13). Each slice is copied, so the
        // pages do not depend on the source list.
        for (int i = 0; i < list.size(); i += pageSize) {
            int end = Math.min(i + pageSize, list.size());
            result.add(new ArrayList<>(list.subList(i, end)));
        }
        return result;
    }

    /**
     * Rebuilds the params of every dot. A position past the last dot leaves all dots narrow.
     */
    private static void updateIndicator(LinearLayout layout, int position) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View dot = layout.getChildAt(i);
            LinearLayout.LayoutParams params = null;
            if (i == position) {
                params = new LinearLayout.LayoutParams(
                        dp2px(layout.getContext(), 13),
                        dp2px(layout.getContext(), 3));
            } else {
                params = new LinearLayout.LayoutParams(
                        dp2px(layout.getContext(), 3),
                        dp2px(layout.getContext(), 3));
            }
            params.setMargins(dp2px(layout.getContext(), 3), 0, dp2px(layout.getContext(), 3), 0);
            dot.setLayoutParams(params);
        }
    }
}

/*
 * Backs a RecyclerView that mixes member cards with filter cards and recommended-island rows.
 * getItemViewType picks the row kind from the data object's class, getLayoutId maps that kind to a
 * layout, and onBindItemHolder fills the matching widgets. A member card's operator button
 * switches between welcome, greet and chat according to getState, and a payload bind can refresh
 * just that button. Item views are tracked from attach to detach; while the list is idle, a card
 * whose uid tag lies fully inside the RecyclerView's window bounds is reported through
 * MainViewModel.unrecommend after a 500 ms delay, and its uid is remembered so later checks skip
 * it. onAttachedToRecyclerView must run before any check does anything, and setViewModel must run
 * before a delayed report fires because that report calls the view model directly.
 */
package com.eltaria.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.InterestingBean;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.PictureBean;
import com.eltaria.bean.PredestinedMember;
import com.eltaria.bean.TagBean;
import com.eltaria.bean.UserTipsBean;
import com.eltaria.common.widget.ChatRecommendIslandView;
import com.eltaria.home.MainFragment2;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.util.span.SpanBean;
import com.eltaria.util.span.SpanUtil;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.CenterLayoutManager;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PredestinedMemberAdapter extends ListBaseAdapter<Object> {
    /**
     * Row types that getItemViewType returns for rows that are not member cards; member cards keep
     * the plain type 0 that the base adapter gives data rows, and getLayoutId maps each type to
     * its own layout.
     */
    private static final int TYPE_RECOMMEND_GROUP = 101;
    private static final int TYPE_FILTER = 102;
    private static final int TYPE_TRY_OTHER_FILTER = 103;
    /**
     * Window coordinates of the RecyclerView, filled once by a post in onAttachedToRecyclerView;
     * actionCheckView reads only index 1 as the top of the visible band.
     */
    private int[] rvLocation = new int[2];
    private RecyclerView recyclerView;
    /**
     * Height of the RecyclerView in pixels; it stays 0 until checkView posts a measurement, and
     * together with rvLocation it bounds the visible band.
     */
    private int rvHeight;
    /**
     * Uids already passed to unrecommend; checkView returns early for a tag found here, and
     * setDataList does not clear it, so a reported uid stays skipped for the adapter's lifetime.
     */
    private List<Object> unrecommendList = new ArrayList<>();
    /**
     * "1" switches member cards to the padded, shadowed style with a gender-tinted background; any
     * other value leaves the layout's own styling.
     */
    private String mListType = "0";
    /**
     * 165 dp converted to pixels once at construction; the photo strip uses this fixed width when
     * a card has three or more pictures.
     */
    private final int smallRvMinWidth;
    private OnFilterListener onFilterListener;
    /**
     * True while the list drags or settles, as set by scrollListener; checkView does nothing while
     * it is set, and the return to idle re-runs checkAllViews.
     */
    private boolean isScrolling;
    public static final String REFRESH_OPERATOR_TAG = "REFRESH_OPERATOR_TAG";
    private boolean sameCity;
    /**
     * Page selector: 1 and 2 name the exposure page and also register viewed users with
     * MainFragment2; any other value is logged under the third page name and registers nothing.
     */
    private int fromType;
    private MainViewModel viewModel;

    public PredestinedMemberAdapter(Context context, String listType, int fromType) {
        super(context);
        smallRvMinWidth = dp2px(context, 165);
        this.mListType = listType;
        this.fromType = fromType;
    }

    /**
     * Item views currently attached to the window: added in onViewAttachedToWindow, removed in
     * onViewDetachedFromWindow, emptied by setDataList before the data is swapped.
     */
    private List<View> views = new ArrayList<>();

    /**
     * Re-runs the visibility check on every tracked view; callers can trigger it, and the scroll
     * listener calls it when scrolling stops.
     */
    public void checkAllViews() {
        for (View view : views) {
            checkView(view);
        }
    }

    /**
     * Gate before the visibility test: nothing happens until the adapter is attached, while the
     * list scrolls, for views without a uid tag (this adapter tags only member cards) or for uids
     * already reported. When the height is still unknown, the test is posted so the height is read
     * after the RecyclerView has been laid out.
     */
    private void checkView(View view) {
        if (recyclerView == null) {
            return;
        }
        if (isScrolling) {
            return;
        }
        Object tag = view.getTag();
        if (tag == null) {
            return;
        }
        if (unrecommendList.contains(tag)) {
            return;
        }
        if (rvHeight > 0){
            actionCheckView(view, tag);
        } else {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    rvHeight = recyclerView.getHeight();
                    actionCheckView(view, tag);
                }
            });
        }
    }

    /**
     * Delay in milliseconds between finding a card fully visible and reporting it.
     */
    private static final int HAPPEN_DURATION = 500;

    /**
     * Schedules a report only when the card lies whole inside the list vertically. Example: list
     * top 200 and height 1000 give the band 200..1200; a card at y 300 with height 400 ends at 700
     * and is scheduled, while one at y 1000 with height 400 ends at 1400 and is skipped.
     * Horizontal position is not tested.
     */
    private void actionCheckView(View view, final Object tag) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float y = location[1];
        int height = view.getHeight();
        int[] rvLocation = this.rvLocation;
        if (y >= rvLocation[1] && y + height <= rvLocation[1] + rvHeight) {
            view.removeCallbacks(null);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After the delay, only the tag is checked again, not the position; the
                    // comparison is by reference, so a holder rebound to another member in the
                    // meantime carries a different uid and the report is dropped.
                    if (tag == view.getTag()) {
                        LogUtil.d("pre Uid:" + tag);
                        // The tag is the uid string set in onBindItemHolder, so the cast holds for
                        // member cards; recording the uid afterwards makes later checkView calls
                        // skip this card.
                        viewModel.unrecommend(mContext, (String) tag);
                        unrecommendList.add(tag);
                    }
                }
            }, HAPPEN_DURATION);
        }
    }

    /**
     * Keeps the RecyclerView for the visibility checks, reads its window position after the next
     * layout pass, and starts listening for scroll state changes.
     */
    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.getLocationInWindow(rvLocation);
            }
        });
        recyclerView.addOnScrollListener(scrollListener);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Any state other than SCROLL_STATE_IDLE means the list is dragging or
            // settling.
            isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            // Returning to idle re-checks every attached card, because the checks made during the
            // scroll were skipped.
            if (!isScrolling) {
                if (!views.isEmpty()) {
                    checkAllViews();
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Partial rebind: with a REFRESH_OPERATOR_TAG payload, only the operator icon and its
     * visibility are refreshed from the member's current flags, and the rest of the card stays as
     * bound. Only the first payload is read, and it must be a String.
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        super.onBindItemHolder(holder, position, payloads);
        if (payloads != null && !payloads.isEmpty()) {
            String action = (String) payloads.get(0);
            Object itemData = mDataList.get(position);
            if (REFRESH_OPERATOR_TAG.equals(action) && itemData instanceof PredestinedMember) {
                ImageView ivOperator = (ImageView) holder.getView(R.id.iv_operator);
                PredestinedMember item = (PredestinedMember) itemData;
                int state = getState(item);
                // State 0 shows the welcome icon, 1 the greet icon and 2 the chat icon, the same
                // mapping the full bind uses; the button is hidden on the viewer's own card.
                GlideUtil.loadIcon(mContext, state == 0 ? R.mipmap.icon_welcome : state == 1 ? R.mipmap.icon_greet : R.mipmap.icon_chat, ivOperator);
                ivOperator.setVisibility(TextUtils.equals(UserConfig.getInstance().getUid(), item.getUid()) ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void setDataList(Collection<?> list) {
        views.clear();
        super.setDataList(list);
    }

    public void setOnFilterListener(OnFilterListener onFilterListener) {
        this.onFilterListener = onFilterListener;
    }

    public void setSameCity(boolean sameCity) {
        this.sameCity = sameCity;
    }

    /**
     * Welcome and greet taps return without acting while this is unset.
     */
    public void setViewModel(MainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Receives taps on the filter icon row and on the try-other-filter text row.
     */
    public interface OnFilterListener {
        void onClickFilter();
    }

    /**
     * Joins gender, age tag and zodiac with " | ", skipping empty parts and adding a separator
     * only when text is already present. Example: gender set, age empty and zodiac set give
     * "gender | zodiac"; all three empty give an empty builder, which hides tv_info.
     */
    private CharSequence getInfoSsb(PredestinedMember item) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(item.getGenderName())) {
            ssb.append(item.getGenderName());
        }
        if (!TextUtils.isEmpty(item.getAgeTag())) {
            if (!TextUtils.isEmpty(ssb)) {
                ssb.append(" | ");
            }
            ssb.append(item.getAgeTag());
        }
        if (!TextUtils.isEmpty(item.getZodiac())) {
            if (!TextUtils.isEmpty(ssb)) {
                ssb.append(" | ");
            }
            ssb.append(item.getZodiac());
        }
        return ssb;
    }

    /**
     * Builds a line of gray labels and deep-gray values for the current city and the hometown. The
     * four-space spacer is added with the hometown whether or not a current city was written, so a
     * card with only a hometown starts with four spaces.
     */
    private CharSequence getCitySsb(PredestinedMember item) {
        int gray = Color.parseColor("#8F939B");
        int deepGray = Color.parseColor("#4D4D4D");
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(item.getCurrentCity())) {
            ssb.append(SpanUtil.convertTo(new SpanBean("当前：", gray))).append(SpanUtil.convertTo(new SpanBean(item.getCurrentCity(), deepGray)));
        }
        if (!TextUtils.isEmpty(item.getCityName())) {
            ssb.append("    ").append(SpanUtil.convertTo(new SpanBean("家乡：", gray))).append(SpanUtil.convertTo(new SpanBean(item.getCityName(), deepGray)));
        }
        return ssb;
    }

    /**
     * Chooses the operator action: 0 welcome, 1 greet, 2 chat. sameCity forces 2 before any member
     * flag is read. Otherwise a new member not yet welcomed (isNew > 0, isWelcome <= 0) gives 0, a
     * member not yet greeted gives 1, and the rest give 2. Example: isNew 1, isWelcome 1, isGreet
     * 0 fails the first test and returns 1.
     */
    private int getState(PredestinedMember item) {
        int result;

        if (sameCity) {
            // 同城欢迎和招呼操作一样
            result = 2;
        } else if (item.getIsNew() > 0 && item.getIsWelcome() <= 0) {
            // 新人 + 未欢迎 = 欢迎
            result = 0;
        } else if (item.getIsGreet() <= 0) {
            //  未打招呼 = 打招呼
            result = 1;
        } else {
            // 普通聊天
            result = 2;
        }
        return result;
    }

    /**
     * Tracks the view and runs the visibility check as soon as the view appears. The scale
     * animation on the operator starts only when both the similarity line and the operator are
     * visible; the null checks cover layouts without these views.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull SuperViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        View itemView = holder.itemView;
        views.add(itemView);
        checkView(itemView);
        //设置动画
        View tvSimiliar = holder.getView(R.id.tv_similiar);
        View ivOperator = holder.getView(R.id.iv_operator);
        if (tvSimiliar != null && tvSimiliar.getVisibility() == View.VISIBLE
                && ivOperator != null && ivOperator.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale);
            if (anim != null) {
                ivOperator.startAnimation(anim);
            }
        }

    }

    /**
     * Stops tracking the view and cancels the operator animation under the same condition that
     * started it, before the base detach handling runs.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull SuperViewHolder holder) {
        views.remove(holder.itemView);
        //去掉动画
        View tvSimiliar = holder.getView(R.id.tv_similiar);
        View ivOperator = holder.getView(R.id.iv_operator);
        if (tvSimiliar != null && tvSimiliar.getVisibility() == View.VISIBLE
                && ivOperator != null && ivOperator.getVisibility() == View.VISIBLE) {
            Animation animation = ivOperator.getAnimation();
            if (animation != null) {
                animation.cancel();
            }
        }
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Any non-zero type from the base adapter is kept. For a data row, the data index is the
     * position minus the header count, and the object's class decides the type. Example: with one
     * header, position 3 reads mDataList[2]; a PredestinedMember stays 0, "Filter" gives
     * TYPE_FILTER, "TryOtherFilter" gives TYPE_TRY_OTHER_FILTER, and any other string or object
     * gives TYPE_RECOMMEND_GROUP.
     */
    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        if (type == 0) {
            // 0为普通view类型
            Object itemData = mDataList.get(position - mHeaderViews.size());
            if (itemData instanceof PredestinedMember) {
                type = 0;
            } else if (itemData instanceof String) {
                // 最新推荐位的筛选
                String tips = (String) itemData;
                switch (tips) {
                    case "Filter":
                        type = TYPE_FILTER;
                        break;
                    case "TryOtherFilter":
                        type = TYPE_TRY_OTHER_FILTER;
                        break;
                    default:
                        type = TYPE_RECOMMEND_GROUP;
                        break;
                }

            } else {
                // 推荐小岛
                type = TYPE_RECOMMEND_GROUP;
            }
        }
        return type;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        // The two filter rows only forward taps to onFilterListener; with no listener set, a tap
        // is only tracked.
        if (itemViewType == TYPE_TRY_OTHER_FILTER) {
            View tv = holder.getView(R.id.tvFilter);

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    if (onFilterListener != null) {
                        onFilterListener.onClickFilter();
                    }
                }
            });
            return;
        } else if (itemViewType == TYPE_FILTER) {
            View iv = holder.getView(R.id.ivFilter);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    if (onFilterListener != null) {
                        onFilterListener.onClickFilter();
                    }
                }
            });
            return;
        } else if (itemViewType == TYPE_RECOMMEND_GROUP) {
            // Island rows hold a list of IslandBean as their data object; the view gets 5 dp of
            // top and bottom padding, keeps its own side padding, and binds with the "home"
            // source.
            ChatRecommendIslandView view = (ChatRecommendIslandView) holder.itemView;
            int dp5 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, view.getResources().getDisplayMetrics());
            view.setPadding(view.getPaddingLeft(), dp5, view.getPaddingRight(), dp5);
            view.bindData((List<IslandBean>) mDataList.get(position), "home");
            return;
        }

        final PredestinedMember item = (PredestinedMember) mDataList.get(position);
        LogUtil.d(item.getUid());

        // The exposure event fires on every bind, so a card scrolled back into view is counted
        // again; the page name follows fromType (1 recommend, 2 latest, otherwise same city).
        MobAgentUtils.addAgent(mContext, 3, "xqd_home_usercard_exposure", new Pair<>("uid", item.getUid()),
                new Pair<>("pagename", fromType == 1 ? "推荐" : fromType == 2 ? "最新" : "同城"));
        if (fromType == 1 || fromType == 2) {
            MainFragment2.addScanUser(mContext, item.getUid());
        }
        // checkView and the delayed report identify the card by this uid tag.
        holder.itemView.setTag(item.getUid());
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tv_info = (TextView) holder.getView(R.id.tv_info);
        TextView tv_profile = (TextView) holder.getView(R.id.tv_profile);
        RecyclerView rvSmall = (RecyclerView) holder.getView(R.id.rv_small);
        LinearLayout llSmall = (LinearLayout) holder.getView(R.id.llSmall);
        View tags_ll = holder.getView(R.id.ll_tags);
        RecyclerView tags = (RecyclerView) holder.getView(R.id.tags);
        ImageView ivFlag = (ImageView) holder.getView(R.id.iv_flag);
        ImageView ivGrage = (ImageView) holder.getView(R.id.gradeIV);
        RecyclerView rvExtraTags = (RecyclerView) holder.getView(R.id.rv_extra_tags);
        ImageView operator = (ImageView) holder.getView(R.id.iv_operator);
        View fl_prompt_tips = holder.getView(R.id.fl_prompt_tips);
        TextView tv_tips = (TextView) holder.getView(R.id.tv_tips);
        View iv_close = holder.getView(R.id.iv_close);
        LinearLayout ll_item_root = (LinearLayout) holder.getView(R.id.ll_item_root);
        FrameLayout rlRoot = holder.getView(R.id.rl_root);
        //vip广告
        ImageView showVipIv = (ImageView) holder.getView(R.id.showVipIv);
        // List type "1" wraps the card in a shadow background with 10 dp padding and tints the
        // inner root by gender: 2 gets the pink tone, any other value the blue one.
        if ("1".equals(mListType)) {
            rlRoot.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.shadow_solid_white));
            rlRoot.setPadding(dp2px(mContext, 10), dp2px(mContext, 10), dp2px(mContext, 10), dp2px(mContext, 10));
            ll_item_root.setPadding(0, dp2px(mContext, 10), 0, 0);
            ll_item_root.setBackgroundColor(Color.parseColor(item.getGender() == 2 ? "#FFF3F1" : "#ECF6FF"));
        }

        // When isShow is 1, the VIP banner shows an animated GIF and opens the purchase screen on
        // tap; otherwise it is hidden so a recycled view does not keep it.
        if (item.getIsShow() == 1){
            showVipIv.setVisibility(View.VISIBLE);
            Glide.with(mContext).asGif().load(R.drawable.gif_rect_vip).apply(new RequestOptions().fitCenter()).into(showVipIv);
            showVipIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    ARouter.getInstance()
                            .build("/app/VipPurchaseActivity")
                            .navigation(mContext);
                }
            });
        }else {
            showVipIv.setVisibility(View.GONE);
        }

        // Type 1 shows the MVP badge, plus the prompt box only when a recommendation text exists.
        // Otherwise a new member gets the new badge, and all other cards hide the badge. Cards
        // that are not type 1 always hide the prompt box.
        if (item.getType() == 1) {
            ivFlag.setVisibility(View.VISIBLE);
            ivFlag.setImageResource(R.mipmap.icon_mvp_member_small);
            if (TextUtils.isEmpty(item.getRecommendIntroduction())) {
                fl_prompt_tips.setVisibility(View.GONE);
            } else {
                fl_prompt_tips.setVisibility(View.VISIBLE);
            }
        } else if (item.getIsNew() > 0) {
            ivFlag.setImageResource(R.mipmap.icon_new_member_small);
            ivFlag.setVisibility(View.VISIBLE);
            fl_prompt_tips.setVisibility(View.GONE);
        } else {
            ivFlag.setVisibility(View.GONE);
            fl_prompt_tips.setVisibility(View.GONE);
        }
        GlideUtil.loadImage(mContext,item.getLevelIcon(),ivGrage,R.mipmap.icon_grade_level1_1);
        tvName.setText(item.getNickname());
        CharSequence infoSsb = getInfoSsb(item);
        if (TextUtils.isEmpty(infoSsb)) {
            tv_info.setVisibility(View.GONE);
        } else {
            tv_info.setText(infoSsb);
            tv_info.setVisibility(View.VISIBLE);
        }
        // Relation labels go in a fixed order (hometown, comrade, educated youth, same city), each
        // added when its flag equals 1; they come before the member's non-shared interests in the
        // extra tag row.
        List<String> otherInterest = new ArrayList<>();
        //添加同乡的兴趣标签
        if (item.getIsCommonCity() == 1) {
            otherInterest.add("同乡");
        }
        //添加战友的兴趣标签
        if (item.getIsSoldier() == 1) {
            otherInterest.add("战友");
        }
        //添加知青的兴趣标签
        if (item.getIsEducatedYouth() == 1) {
            otherInterest.add("知青");
        }

        if (item.getIsCommonCurrentCity() == 1) {
            otherInterest.add("同城");
        }
        bindStringTagAndSelfInterest(rvExtraTags, otherInterest, item.getUserInterest(), item.getCommonInterest());
        // The count from getPhotoWallWithAvatar decides the layout: one picture or none hides the
        // strip and shows the shared interests, if there are any, while two or more show the strip
        // filled from getPhotoWall.
        int photoCount = item.getPhotoWallWithAvatar().size();

        if (photoCount <= 1) {
            llSmall.setVisibility(View.GONE);
            if (item.getCommonInterest() == null || item.getCommonInterest().isEmpty()) {
                tags_ll.setVisibility(View.GONE);
            } else {
                ViewFactory.bindRvTags(tags, item.getCommonInterest());
                tags_ll.setVisibility(View.VISIBLE);
            }
        } else {
            tags_ll.setVisibility(View.GONE);
            llSmall.setVisibility(View.VISIBLE);
            // Three or more pictures give the strip a fixed 165 dp width; two let it wrap its
            // content.
            rvSmall.setLayoutParams(new LinearLayout.LayoutParams(photoCount >= 3 ? smallRvMinWidth : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The layout manager and adapter are created only when missing, so a recycled strip
            // reuses them and only its data changes.
            if (!(rvSmall.getLayoutManager() instanceof CenterLayoutManager)) {
                rvSmall.setLayoutManager(new CenterLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            }
            if (!(rvSmall.getAdapter() instanceof ImageAdapter)) {
                rvSmall.setAdapter(new ImageAdapter(mContext));
            }
            // The viewer's own card lists every photo; other cards leave out photos whose URL
            // contains "forbidden".
            if (UserConfig.getInstance().getUid().equals(item.getUid())) {
                ((ImageAdapter) rvSmall.getAdapter()).setDataList(item.getPhotoWall());
            } else {
                List<PictureBean> photoWallNew = new ArrayList<>();
                for (int i = 0; i < item.getPhotoWall().size(); i++) {
                    if (!item.getPhotoWall().get(i).getPhotoUrl().contains("forbidden")) {
                        photoWallNew.add(item.getPhotoWall().get(i));
                    }
                }
                ((ImageAdapter) rvSmall.getAdapter()).setDataList(photoWallNew);
            }
        }
        tv_profile.setVisibility(View.VISIBLE);
        // An empty introduction gets a placeholder text; otherwise the text is trimmed.
        if (TextUtils.isEmpty(item.getIntroduction())) {
            tv_profile.setText("这家伙很懒,暂无介绍...");
        } else {
            tv_profile.setText(item.getIntroduction().trim());
        }
        tv_tips.setText(item.getRecommendIntroduction());

        // Closing hides the prompt on this view only; the next bind sets its visibility again from
        // the item.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                fl_prompt_tips.setVisibility(View.GONE);
            }
        });

        int state = getState(item);
        GlideUtil.loadIcon(mContext, state == 0 ? R.mipmap.icon_welcome : state == 1 ? R.mipmap.icon_greet : R.mipmap.icon_chat, operator);
        operator.setVisibility(TextUtils.equals(UserConfig.getInstance().getUid(), item.getUid()) ? View.GONE : View.VISIBLE);
        // A tap disables the button for 800 ms, so rapid repeats do not send the action twice. The
        // state is read again at tap time because the member's flags can change after binding.
        // Welcome and greet log an event, then go through the view model with the bound position;
        // the chat state opens the chat screen directly.
        operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                v.setEnabled(false);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 800);

                int state = getState(item);
                if (state == 0) {
                    MobAgentUtils.addAgent(mContext, "xqd_home_new_welcome");
                    if (viewModel == null) {
                        return;
                    }
                    UserTipsBean bean = new UserTipsBean(item.getUid(), null, item.getNickname());
                    bean.setPosition(position);
                    viewModel.welcome(mContext, bean, true);
                } else if (state == 1) {
                    MobAgentUtils.addAgent(mContext, "xqd_home_new_attention");
                    if (viewModel == null) {
                        return;
                    }
                    viewModel.greet(mContext, item.getUid(), item.getNickname(), position, "", true);
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_findfriend_similarity_btn", new Pair<>("score", item.getSimilarityPercentage() + "%"));
                    ActivityConTroller.toChatUser(mContext, item.getUid(), item.getNickname());
                }
            }
        });

        TextView tvSimiliar = (TextView) holder.getView(R.id.tv_similiar);
        // The similarity line needs a positive score and no content time, so it never shows
        // together with the update reminder below. The %% prints a literal percent sign: a score
        // of 87 reads as 87%. The card number is logged as position + 1, so the first card is 1.
        if (item.getSimilarityPercentage() > 0 && TextUtils.isEmpty(item.getContentTime())) {
            MobAgentUtils.addAgent(mContext, "xqd_findfriend_similarity", new Pair<>("score", item.getSimilarityPercentage() + "%")
                    , new Pair<>("similarity_uid", item.getUid()), new Pair<>("findfriend_card_num", String.valueOf(position + 1)));
            tvSimiliar.setVisibility(View.VISIBLE);
            tvSimiliar.setText(String.format("相似度%d%%，快去聊聊吧！", item.getSimilarityPercentage()));
        } else {
            tvSimiliar.setVisibility(View.GONE);
        }

        RelativeLayout dynamicRemindRl = holder.getView(R.id.dynamicRemindRl);
        TextView dynamicReminderTv = holder.getView(R.id.dynamicReminderTv);
        ImageView dynamicReminderCheckIv = holder.getView(R.id.dynamicReminderCheckIv);
        if (!TextUtils.isEmpty(item.getContentTime())) {
            dynamicRemindRl.setVisibility(View.VISIBLE);
            dynamicReminderTv.setText(item.getContentTime() + "更新了动态，快去看看吧~");
        } else {
            dynamicRemindRl.setVisibility(View.GONE);
        }
        // The check icon and the whole reminder row act the same: they log the event and open the
        // member's profile with jumpDynamic set.
        dynamicReminderCheckIv.setOnClickListener(view -> {
            Tracker.onClick(view);
            MobAgentUtils.addAgent(mContext, "xqd_makefriends_content_see");
            ARouter.getInstance()
                    .build("/app/UserInfoMainActivity")
                    .withString("UID", item.getUid())
                    .withBoolean("jumpDynamic", true)
                    .navigation(mContext);
        });
        dynamicRemindRl.setOnClickListener(view -> {
            Tracker.onClick(view);
            MobAgentUtils.addAgent(mContext, "xqd_makefriends_content_see");
            ARouter.getInstance()
                    .build("/app/UserInfoMainActivity")
                    .withString("UID", item.getUid())
                    .withBoolean("jumpDynamic", true)
                    .navigation(mContext);
        });


        ImageView image = (ImageView) holder.getView(R.id.rriv_header);
        GlideUtil.loadIcon(mContext, item.getAvatar(), image);
    }

    // 文字标签在前，其后为对方未与自己共有的兴趣
    private void bindStringTagAndSelfInterest(RecyclerView tags, List<String> tagNames, List<InterestingBean> userInterest,
            List<InterestingBean> commonInterest) {
        // Each relation label becomes an InterestingBean with a fixed position string (-2, -1, -4
        // or -5, and -3 for any other name) and one blue color. A user interest is kept only when
        // commonInterest is null or does not contain it by equals. Example: labels [同乡, 同城],
        // interests [A, B, C] and common [B] give [-2 同乡, -1 同城, A, C].
        List<InterestingBean> temp = new ArrayList<>();
        for (int i = 0; tagNames.size() > 0 && i < tagNames.size(); i++) {
            String tagName = tagNames.get(i);
            String tagPosition;
            switch (tagName) {
                case "同乡":
                    tagPosition = "-2";
                    break;
                case "同城":
                    tagPosition = "-1";
                    break;
                case "战友":
                    tagPosition = "-4";
                    break;
                case "知青":
                    tagPosition = "-5";
                    break;
                default:
                    tagPosition = "-3";
                    break;
            }
            temp.add(new InterestingBean(tagPosition, tagNames.get(i), "#0581E9"));
        }
        if (userInterest != null) {
            for (int i = 0; i < userInterest.size(); i++) {
                InterestingBean bean = userInterest.get(i);
                if (commonInterest == null || !commonInterest.contains(bean)) {
                    temp.add(bean);
                }
            }
        }
        ViewFactory.bindRvTags(tags, temp);
    }

    // 对方未与自己共有的兴趣在前，其后为标签
    private void bindTagAndSelfInterest(RecyclerView tags, List<TagBean> tagList, List<InterestingBean> userInterest,
            List<InterestingBean> commonInterest) {
        // Uses the same filtering and label mapping as bindStringTagAndSelfInterest, but reads the
        // names from TagBean and puts the interests first; a null tagList adds no labels.
        List<InterestingBean> temp = new ArrayList<>();
        if (userInterest != null) {
            for (int i = 0; i < userInterest.size(); i++) {
                InterestingBean bean = userInterest.get(i);
                if (commonInterest == null || !commonInterest.contains(bean)) {
                    temp.add(bean);
                }
            }
        }
        for (int i = 0; tagList != null && i < tagList.size(); i++) {
            TagBean tagBean = tagList.get(i);
            String tagPosition;
            switch (tagBean.getTagName()) {
                case "同乡":
                    tagPosition = "-2";
                    break;
                case "同城":
                    tagPosition = "-1";
                    break;
                case "战友":
                    tagPosition = "-4";
                    break;
                case "知青":
                    tagPosition = "-5";
                    break;
                default:
                    tagPosition = "-3";
                    break;
            }
            temp.add(new InterestingBean(tagPosition, tagBean.getTagName(), "#0581E9"));
        }
        ViewFactory.bindRvTags(tags, temp);
    }

    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case TYPE_RECOMMEND_GROUP:
                return R.layout.layout_chat_recommend_island;
            case TYPE_FILTER:
                return R.layout.layout_filter_card;
            case TYPE_TRY_OTHER_FILTER:
                return R.layout.layout_filter_other_card;
        }
        // Member cards (type 0) and any unknown type fall through to the member card layout.
        return R.layout.layout_item_predestined_member2;
    }

    /**
     * Converts dp to pixels with the display density and truncates: 165 dp at density 3.0 gives
     * 495, and 10 dp at 2.625 gives 26.25, which truncates to 26.
     */
    public static int dp2px(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * Binds member photo pages; a click on any page reports the view and outer position given at
     * construction, not the page index.
     */
    public static final class Vp2Adapter extends ListBaseAdapter<PictureBean> {
        private OnItemClickListener onItemClickListener;
        private int vpPosition;
        private View view;

        public Vp2Adapter(Context context, OnItemClickListener onItemClickListener, View view, int vpPosition) {
            super(context);
            this.onItemClickListener = onItemClickListener;
            this.vpPosition = vpPosition;
            this.view = view;
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_item_image_member_wall;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            // The listener is set again on each bind, and the analytics event fires even when no
            // listener was supplied.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    MobAgentUtils.addAgent(mContext, "xqd_home_avatar");
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(Vp2Adapter.this.view, vpPosition);
                    }
                }
            });
            PictureBean item = mDataList.get(position);
            ImageView image = (ImageView) holder.getView(R.id.rriv);
            GlideMediaUtil.loadIcon(mContext, item.getPhotoUrl(), image);
        }
    }

}

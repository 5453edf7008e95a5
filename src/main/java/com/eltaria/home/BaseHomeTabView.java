package com.eltaria.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.request.RequestOptions;
import com.eltaria.R;
import com.eltaria.bean.AppSkinBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppSkinUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * MainActivity's bottom bar: one tab per page of the main ViewPager2 (home, groups, found,
 * messages, mine). A tab holds its icon (iv_tab_icon, drawn selected while its page shows), a
 * second icon slot the activity uses for the found tab's live tag (liveTagIconIv), its name, an
 * unread badge and a "new" mark. When the app skin brings a tab config, the tabs take its icons and
 * text colours. Tapping a tab tells the listener first (the activity still sees the old current
 * page, for its double-tap checks) and then shows that page.
 */
public class BaseHomeTabView extends LinearLayout {

    public interface HomeTabListener {
        void onTabSelected(int position);
    }

    private static final String[] TAB_NAMES = {"首页", "群组", "广场", "消息", "我的"};
    private static final int[] TAB_ICONS = {R.drawable.selector_tab_home, R.drawable.selector_tab_group,
            R.drawable.selector_tab_found, R.drawable.selector_tab_message, R.drawable.selector_tab_mine};
    private static final int DEFAULT_COLOR = Color.parseColor("#999999");
    private static final int DEFAULT_SELECTED_COLOR = Color.parseColor("#333333");

    private final List<View> tabViews = new ArrayList<>();
    private ViewPager2 viewPager;
    private View backTopView;
    private HomeTabListener listener;
    private int selectedPosition = -1;

    public BaseHomeTabView(@NonNull Context context) {
        this(context, null);
    }

    public BaseHomeTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseHomeTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Builds one tab per page of the pager and follows the pager's page changes.
     */
    public void initBottomBar(ViewPager2 viewPager, View backTopView, HomeTabListener listener) {
        this.viewPager = viewPager;
        this.backTopView = backTopView;
        this.listener = listener;
        removeAllViews();
        tabViews.clear();
        int count = viewPager.getAdapter() == null ? TAB_NAMES.length : viewPager.getAdapter().getItemCount();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < count; i++) {
            View tab = inflater.inflate(R.layout.item_home_bottom_tab, this, false);
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            addView(tab, lp);
            tabViews.add(tab);
            TextView nameTv = tab.findViewById(R.id.tv_tab_name);
            if (i < TAB_NAMES.length) nameTv.setText(TAB_NAMES[i]);
            refreshItemIcon(i, "");
            refreshUnreadPoint(i, 0);
            refreshNewPoint(i, false);
            final int position = i;
            tab.setOnClickListener(v -> selectTab(position));
        }
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateSelected(position);
            }
        });
        updateSelected(viewPager.getCurrentItem());
    }

    /**
     * Selects a tab as a tap on it does. A position with no tab is ignored.
     */
    public void selectTab(int position) {
        if (position < 0 || position >= tabViews.size()) return;
        if (listener != null) {
            listener.onTabSelected(position);
        }
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position, false);
        }
        updateSelected(position);
    }

    public View getTabView(int position) {
        if (position < 0 || position >= tabViews.size()) return null;
        return tabViews.get(position);
    }

    /**
     * count > 0 shows the number (99+ above 99), count < 0 shows a plain dot, 0 hides both.
     */
    public void refreshUnreadPoint(int position, int count) {
        View tab = getTabView(position);
        if (tab == null) return;
        TextView unreadTv = tab.findViewById(R.id.tv_unread_count);
        View pointView = tab.findViewById(R.id.v_unread_point);
        if (count > 0) {
            unreadTv.setText(count > 99 ? "99+" : String.valueOf(count));
            unreadTv.setVisibility(View.VISIBLE);
            pointView.setVisibility(View.GONE);
        } else if (count < 0) {
            unreadTv.setVisibility(View.GONE);
            pointView.setVisibility(View.VISIBLE);
        } else {
            unreadTv.setVisibility(View.GONE);
            pointView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the tab's "new" mark (a new app version for the mine tab).
     */
    public void refreshNewPoint(int position, boolean show) {
        View tab = getTabView(position);
        if (tab == null) return;
        tab.findViewById(R.id.iv_tab_new).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * With a picture url the tab shows it round in place of its icon (the message tab shows the
     * newest sender's avatar); an empty url brings the tab's own icon back.
     */
    public void refreshItemIcon(int position, String url) {
        View tab = getTabView(position);
        if (tab == null) return;
        ImageView iconIv = tab.findViewById(R.id.iv_tab_icon);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(iconIv);
            return;
        }
        AppSkinBean.TabConfigBean config = skinTab(position);
        if (config != null) {
            String icon = position == selectedPosition ? config.getSelectedIcon() : config.getIcon();
            if (!TextUtils.isEmpty(icon)) {
                GlideMediaUtil.loadIcon(getContext(), icon, iconIv);
                return;
            }
        }
        if (position < TAB_ICONS.length) {
            iconIv.setImageResource(TAB_ICONS[position]);
        }
    }

    private AppSkinBean.TabConfigBean skinTab(int position) {
        AppSkinBean skin = AppSkinUtils.getAppSkinBean();
        if (skin == null || skin.getTabConfig() == null || position >= skin.getTabConfig().size()) return null;
        return skin.getTabConfig().get(position);
    }

    private void updateSelected(int position) {
        if (position == selectedPosition) return;
        int old = selectedPosition;
        selectedPosition = position;
        if (old >= 0 && backTopView != null) {
            backTopView.setVisibility(View.GONE);
        }
        for (int i = 0; i < tabViews.size(); i++) {
            View tab = tabViews.get(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.findViewById(R.id.iv_tab_icon).setSelected(selected);
            TextView nameTv = tab.findViewById(R.id.tv_tab_name);
            AppSkinBean.TabConfigBean config = skinTab(i);
            int color = selected ? DEFAULT_SELECTED_COLOR : DEFAULT_COLOR;
            if (config != null) {
                color = parseColor(selected ? config.getSelectedFont() : config.getFont(), color);
                if (i == old || i == position) refreshItemIcon(i, "");
            }
            nameTv.setTextColor(color);
        }
    }

    private static int parseColor(String value, int fallback) {
        if (TextUtils.isEmpty(value)) return fallback;
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}

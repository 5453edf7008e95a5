package com.eltaria.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eltaria.matchmaking.BlindDataInfoFragment;
import com.eltaria.matchmaking.BlindPictureFragment;
import com.eltaria.matchmaking.bean.BlindInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 相亲详情的"资料 / 相册"标签: puts the two pages of the user into the given pager and keeps
 * the tab row and the pager in step.
 */
public class BlindInfoTabView extends LinearLayout {

    private static final String[] TITLES = {"资料", "相册"};
    private static final int SELECTED_COLOR = Color.parseColor("#333333");
    private static final int NORMAL_COLOR = Color.parseColor("#999999");

    private final List<TextView> tabs = new ArrayList<>();
    private ViewPager viewPager;

    public BlindInfoTabView(Context context) {
        this(context, null);
    }

    public BlindInfoTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < TITLES.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            final int index = i;
            tab.setOnClickListener(v -> {
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                }
            });
            tabs.add(tab);
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        select(0);
    }

    public void init(ViewPager viewPager, BlindInfoBean blindBean, String uid, String nickName, FragmentManager fragmentManager) {
        this.viewPager = viewPager;
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(BlindDataInfoFragment.newInstance(blindBean, uid, nickName));
        fragments.add(BlindPictureFragment.newInstance(blindBean, uid, nickName));
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            boolean selected = i == position;
            tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 17 : 15);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }
}

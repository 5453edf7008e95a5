/*
 * Ties a row of button views to a ViewPager as tab-like selectors, keeping the selected button and
 * the shown page in step in both directions. A click reads the button's index from its tag and
 * lets an optional pre-click listener veto the switch. It then updates the selection, jumps the
 * pager without animation and notifies the change listener. A swipe reaches the same selection
 * update through the pager's page-selected callback. The stored index of the selected button is
 * the state both paths read and overwrite.
 */
package com.eltaria.widget.viewpager;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class PageManager {

    public interface OnChangeListener {
        void onChange(int position);
    }

    public interface OnPreClickListener {
        boolean preClick(int position);
    }

    private List<View> btns = new ArrayList<>();

    private final ViewPager mVp;

    private OnPreClickListener onPreClickListener;

    private OnChangeListener onChangeListener;

    /**
     * 当前选中的viewpager页面
     */
    private int currentSelectedPage = 0;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Disabling the button for 500 ms drops rapid repeat taps, and the re-enable is posted
            // before any early return below, so the button always comes back.
            v.setEnabled(false);
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setEnabled(true);
                }
            }, 500);
            // Tags are the string indices set in the constructor, so the third button carries "2"
            // and selects page 2.
            String tag = v.getTag().toString();
            if (TextUtils.isEmpty(tag))
                return;
            int position = Integer.parseInt(tag);
            // A pre-click listener returning false cancels the switch before any selection, page
            // or listener change happens.
            if (onPreClickListener != null && !onPreClickListener.preClick(position)) return;
            refreshBtns(position);
            if (mVp != null) mVp.setCurrentItem(position, false);
            if (onChangeListener != null) onChangeListener.onChange(position);
        }
    };


    /**
     * Deselects the button at the stored index, selects the one at the new position and then
     * records that position; both indices must lie within the button list.
     */
    private void refreshBtns(int position) {
        //设置之前为选中的button
        View unselected = btns.get(currentSelectedPage);
        if (unselected != null) {
            unselected.setSelected(false);
            setBold(unselected);
        }

        //设置现在选中的button
        View selected = btns.get(position);
        if (selected != null) {
            selected.setSelected(true);
            setBold(selected);
        }

        //重置当前viewpager页面
        currentSelectedPage = position;
    }

    /**
     * Only a ViewGroup whose first child is a TextView gets its font changed, bold when selected,
     * so it must run after setSelected, whose state it reads.
     */
    private void setBold(View button) {
        if (!(button instanceof ViewGroup)) return;
        View target = ((ViewGroup) button).getChildAt(0);
        if (target instanceof TextView) {
            ((TextView) target).setTypeface(button.isSelected() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public PageManager(ViewPager vp, List<View> buttons, int selectedIndex) {
        this(vp, buttons, selectedIndex, null);
    }

    public PageManager(ViewPager vp, List<View> buttons, int selectedIndex, OnPreClickListener onPreClickListener) {
        // The stored index starts at selectedIndex, so the first refresh deselects the same button
        // that the loop below marks as selected.
        this.currentSelectedPage = selectedIndex;
        btns.clear();
        btns.addAll(buttons);
        this.mVp = vp;
        this.onPreClickListener = onPreClickListener;
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (btns == null || btns.isEmpty())
                    return;
                refreshBtns(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Buttons are indexed in list order, so button i stands for page i.
        for (int i = 0, l = buttons.size(); i < l; i++) {
            View button = buttons.get(i);
            button.setTag(String.valueOf(i));
            button.setOnClickListener(onClickListener);
            button.setSelected(i == selectedIndex);
        }
    }
}

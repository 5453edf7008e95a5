/*
 * Runs a search screen with one text field and three pager tabs (users, groups, posts), each
 * backed by a fragment built on demand by the adapter factory. Typing changes how the search bar
 * looks. Pressing the search label records an analytics event for the active tab, refreshes all
 * three fragments and hides the keyboard. The three tab constants fix the tab indices, and the
 * title list given to the tab layout must follow the same order.
 */
package com.eltaria.island;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.applog.tracker.Tracker;
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.island.fragment.SearchDynamicFragment;
import com.eltaria.island.fragment.SearchIslandFragment;
import com.eltaria.island.fragment.SearchUserFragment;
import com.eltaria.widget.tablayout.SimpleGradientListener;
import com.eltaria.widget.tablayout.SimpleViewHolder;
import com.eltaria.widget.tablayout.SuperTabLayout;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局搜索
 */
@Route(path = "/app/GlobalSearchActivity")
public class GlobalSearchActivity extends BaseActivity {
    private ImageView closeIV, searchIV;
    private EditText searchET;
    private LinearLayout searchBgLL;
    private TextView searchTV;
    private SuperTabLayout stl;
    private VpViewPager vvp;
    private VpFragmentAdapter vpFragmentAdapter;
    /**
     * Page count reported to the adapter; each tab constant below must be smaller than this.
     */
    private final int TAB_COUNT = 3;
    private final int ISLAND_TAB = 1;
    private final int USER_TAB = 0;
    private final int DYNAMIC_TAB = 2;

    /**
     * Reads the field on every call, so it returns the live text rather than the text from the
     * last search.
     */
    public String getSearchText() {
        return searchET.getText().toString();
    }

    @Override
    public void initViews(View root) {
        getTitleBarHelper().hideTitleBar();
        // The back arrow acts the same as the system back key.
        findViewById(R.id.backIV).setOnClickListener(v -> {
            Tracker.onClick(v);
            onBackPressed();
        });
        stl = findViewById(com.bxmb.xqd.R.id.stl);
        vvp = findViewById(com.eltaria.tim.R.id.vvp);
        searchET = findViewById(R.id.searchET);
        searchTV = findViewById(R.id.searchTV);
        searchIV = findViewById(R.id.searchIV);
        closeIV = findViewById(R.id.closeIV);
        searchBgLL = findViewById(R.id.searchBgLL);

        closeIV.setOnClickListener(v -> {
            Tracker.onClick(v);
            // Clearing the text fires afterTextChanged with an empty value, which hides this
            // button again.
            searchET.setText("");
        });
        // Set before requestFocus below, so the focused border shows as soon as the screen opens.
        searchET.setOnFocusChangeListener(new MyEditFocusChangeListener());
        setEditTextInputSpace(searchET);
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text gives the icon and label their active colours and shows the clear
                // button; empty text restores the muted colours. INVISIBLE rather than GONE keeps
                // the button's space, so the bar does not shift.
                if (editable.toString().length() > 0) {
                    searchIV.getDrawable().setTint(Color.parseColor("#1896FF"));
                    searchTV.setTextColor(Color.parseColor("#1E1E1E"));
                    closeIV.setVisibility(View.VISIBLE);

                } else {
                    searchIV.getDrawable().setTint(Color.parseColor("#D2D5DB"));
                    searchTV.setTextColor(Color.parseColor("#AAAAAA"));
                    closeIV.setVisibility(View.INVISIBLE);
                }

            }
        });

        searchET.requestFocus();
        // Positions map to USER_TAB 0, ISLAND_TAB 1 and DYNAMIC_TAB 2, and any position not
        // matched falls through to the group fragment. The user and group fragments get the text
        // present when the page is created, which is an empty string when the screen first opens.
        vpFragmentAdapter = new VpFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public Fragment createView(int position) {
                //0人 1群 2动态
                if (position == DYNAMIC_TAB) {
                    return SearchDynamicFragment.newInstance();
                }
                if (position == USER_TAB) {
                    return SearchUserFragment.newInstance(searchET.getText().toString(), true,true);
                }
                return SearchIslandFragment.newInstance(searchET.getText().toString());
            }

            @Override
            public int totalCount() {
                return TAB_COUNT;

            }
        });


        vvp.setAdapter(vpFragmentAdapter);
        List<String> list = new ArrayList<>();
        list.add("用户");
        list.add("群组");
        list.add("动态");
        // Titles are indexed like the pages: 0 users, 1 groups, 2 posts.
        stl.bindData(R.layout.widget_layout_tab_top, list, new SimpleViewHolder());
        stl.setUpWithViewPager(vvp, 0, new SimpleGradientListener());

        // Asks the pager to keep pages up to three positions from the current one, which spans all
        // three tabs.
        vvp.setOffscreenPageLimit(3);
        vvp.setCurrentItem(0);
        searchTV.setOnClickListener(v -> {
            Tracker.onClick(v);
            // Blank input does nothing: no event is sent, nothing is refreshed and the keyboard
            // stays open.
            if(TextUtils.isEmpty(searchET.getText().toString())) {
                return;
            }
            // Only the event name depends on the current tab. Every tab is refreshed below, so
            // switching tabs afterwards shows results for the same text.
            if (vvp.getCurrentItem() == ISLAND_TAB) {
                MobAgentUtils.addAgent(mContext,"xqd_interest_search_island");
            } else if (vvp.getCurrentItem() == USER_TAB) {
                MobAgentUtils.addAgent(mContext,"xqd_interest_search_user");
            } else if (vvp.getCurrentItem() == DYNAMIC_TAB) {
                MobAgentUtils.addAgent(mContext,"xqd_interest_search_dynamic_state");
            }
            ((SearchIslandFragment) vpFragmentAdapter.getAttachedFragment(ISLAND_TAB)).refresh();
            ((SearchUserFragment) vpFragmentAdapter.getAttachedFragment(USER_TAB)).refresh(getSearchText());
            ((SearchDynamicFragment) vpFragmentAdapter.getAttachedFragment(DYNAMIC_TAB)).refresh();
            // The keyboard is hidden last, after every refresh call has been made.
            SoftKeyBoardUtil.hideKeyBoard(searchET);
        });


    }


    @Override
    public Object layout() {
        return R.layout.activity_global_search;
    }

    /**
     * Left empty; this screen does no loading of its own here.
     */
    @Override
    public void loadData() {

    }

    public class MyEditFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Tracker.onFocusChange(v, hasFocus);
            if (hasFocus) {
                // Focused and unfocused states use different background drawables on the search
                // bar container.
                searchBgLL.setBackgroundResource(R.drawable.border_f5f6fa_1896ff_b1_r_);
            } else {
                searchBgLL.setBackgroundResource(R.drawable.shape_f5f6fa_r_);
            }
        }
    }

    public void setEditTextInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            // Drops an insertion only when the inserted text is exactly one space or one newline.
            // A keystroke that adds a single space is discarded, but pasting "a b" in one go keeps
            // the space because the source is not a lone space.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ") || source.toString().contentEquals("\n")) {
                    return "";
                } else {
                    return null;
                }
            }
        };
        // Replaces any filters the field already had with this single filter.
        editText.setFilters(new InputFilter[]{filter});
    }


}

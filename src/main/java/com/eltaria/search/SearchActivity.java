package com.eltaria.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.island.GlobalSearchActivity;

/**
 * The search page opened from the discovery and friends tabs: the global search (users, groups,
 * dynamics) started on the tab that fits where it was opened from.
 * Extras: "pageFrom" "search_from_discovery" opens on the dynamics tab, anything else on the
 * users tab; "searchContent" a query to fill in and search at once.
 */
@Route(path = "/app/SearchActivity")
public class SearchActivity extends GlobalSearchActivity {

    public static final String PAGE_FROM_DISCOVERY = "search_from_discovery";
    public static final String PAGE_FROM_FRIENDS = "search_from_friends";

    /**
     * Tab positions of the global search: 0 users, 1 groups, 2 dynamics.
     */
    private static final int USER_TAB = 0;
    private static final int DYNAMIC_TAB = 2;

    @Override
    public void initViews(View root) {
        super.initViews(root);
        String pageFrom = getIntent().getStringExtra("pageFrom");
        ViewPager viewPager = findViewById(R.id.vvp);
        if (viewPager != null) {
            viewPager.setCurrentItem(PAGE_FROM_DISCOVERY.equals(pageFrom) ? DYNAMIC_TAB : USER_TAB);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        String searchContent = getIntent().getStringExtra("searchContent");
        if (!TextUtils.isEmpty(searchContent)) {
            EditText searchET = findViewById(R.id.searchET);
            searchET.setText(searchContent);
            searchET.setSelection(searchET.getText().length());
            // The search button runs the query on every tab once the pages are attached.
            View searchTV = findViewById(R.id.searchTV);
            searchTV.post(searchTV::performClick);
        }
    }
}

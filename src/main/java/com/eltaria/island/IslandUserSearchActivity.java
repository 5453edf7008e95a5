/*
 * Runs a user search screen made of an EditText, a stored search history shown as chips, and a
 * fragment area under R.id.fl. The text watcher switches the UI between an empty state, which
 * reloads the history, and a typing state, which hides it. searchCheck can be reached from the
 * search button, the keyboard's search action, a history chip or setSearchText. It records the
 * query, then either creates SearchUserFragment or tells the existing one to reload. History is
 * kept newest first as a JSON string array in SpManager's user storage under one key.
 */
package com.eltaria.island;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.cyteno.dialog.base.CommonUtil;
import com.eltaria.InputOperation;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.search.SearchRecommendUserFragment;
import com.eltaria.search.SearchUserFragment;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.flow.FlowLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/IslandUserSearchActivity")
public class IslandUserSearchActivity extends BaseActivity implements InputOperation {

    private EditText searchET;
    private TextView cleanSearchIdHistoryTv;
    private TextView searchTV;
    private ImageView searchIV;
    private ImageView closeIV;
    private View llHistory;

    /**
     * History limits: entries longer than MAX_ITEM_WORDS_COUNT characters are cut for display, at
     * most MAX_SHOW_HISTORY_COUNT chips are drawn, and MAX_STORE_HISTORY_COUNT bounds the stored
     * list in saveSearchData.
     */
    public static final int MAX_ITEM_WORDS_COUNT = 7;
    public static final int MAX_SHOW_HISTORY_COUNT = 6;
    public static final int MAX_STORE_HISTORY_COUNT = 15;
    /**
     * In-memory copy of the stored history, newest first. bindHistoryData refills it from storage,
     * and saveSearchData edits it and writes it back.
     */
    private List<String> historyList = new ArrayList<>();
    /**
     * Stays null until the first non-empty search. While it is null, the recommend fragment fills
     * R.id.fl; after that, every search reuses this instance.
     */
    private SearchUserFragment searchUserFragment;

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        findViewById(R.id.backIV).setOnClickListener(v -> onBackPressed());
        searchET = findViewById(R.id.searchET);
        searchTV = findViewById(R.id.searchTV);
        searchIV = findViewById(R.id.searchIV);
        closeIV = findViewById(R.id.closeIV);
        llHistory = findViewById(R.id.llHistory);
        cleanSearchIdHistoryTv = findViewById(R.id.cleanSearchIdHistoryTv);

        // Clearing the text fires the watcher's empty branch, so the history panel is rebuilt as
        // well.
        closeIV.setOnClickListener(v -> searchET.setText(""));
        setEditTextInputSpace(searchET);
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // mutate gives this ImageView its own drawable state, so the tints below do not
                // spread to other users of the same drawable.
                if (searchIV.getDrawable() != null) {
                    searchIV.getDrawable().mutate();
                }

                // Any character at all counts as typing: the search icon and button are
                // highlighted, the clear button appears, and the history panel is hidden.
                if (s.toString().length() > 0) {
                    searchIV.getDrawable().setTint(Color.parseColor("#1896FF"));
                    searchTV.setTextColor(Color.parseColor("#1E1E1E"));
                    closeIV.setVisibility(View.VISIBLE);
                    llHistory.setVisibility(View.GONE);
                } else {
                    searchIV.getDrawable().setTint(Color.parseColor("#D2D5DB"));
                    searchTV.setTextColor(Color.parseColor("#AAAAAA"));
                    closeIV.setVisibility(View.INVISIBLE);
                    // The history is re-read from storage here, so queries saved since the screen
                    // opened appear once the box is empty again.
                    bindHistoryData();
                }
            }
        });

        // Posted with a 100 ms delay rather than called directly, so the keyboard request runs
        // after initViews has returned.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showSoftInput(mContext, searchET);
            }
        }, 100);

        searchTV.setOnClickListener(v -> searchCheck());

        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchCheck();
                }
                // Returning false does not consume the action, so the editor's default handling
                // still runs after searchCheck.
                return false;
            }
        });

        cleanSearchIdHistoryTv.setOnClickListener(v -> {
            // Storage and the in-memory historyList are both cleared, so the next
            // saveSearchData starts from an empty list.
            SpManager.getUserInstance().remove("HISTORY_SEARCH_USER_CODE");
            historyList.clear();
            llHistory.setVisibility(View.GONE);
        });
        // searchUserFragment is always null at this point in initViews, so the recommend list is
        // shown first; searchCheck later replaces it in the same container.
        if (searchUserFragment == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl, SearchRecommendUserFragment.newInstance(true)).commitAllowingStateLoss();
        }
    }

    /**
     * Rebuilds the chip row from storage each time it is called, discarding the in-memory list
     * first. A missing or empty stored array leaves historyList empty and hides llHistory.
     */
    private void bindHistoryData() {
        historyList.clear();
        List<String> tempList = JSON.parseArray(SpManager.getUserInstance().getString("HISTORY_SEARCH_USER_CODE"), String.class);
        if (tempList != null && !tempList.isEmpty()) {
            historyList.addAll(tempList);
        }

        // For example, with 15 stored entries count is min(6, 15) = 6, so only the six newest are
        // drawn; with none, count is 0 and the panel is hidden.
        int count = Math.min(MAX_SHOW_HISTORY_COUNT, historyList.size());
        llHistory.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        FlowLayout flowLayout = llHistory.findViewById(R.id.flHistory);
        flowLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            String history = historyList.get(i);
            StringBuilder builder = new StringBuilder(history);
            // For example, a 10-character id "abcdefghij" becomes "abcdefg..." on the chip; an id
            // of 7 characters or fewer is shown unchanged.
            if (builder.length() > MAX_ITEM_WORDS_COUNT) {
                builder.delete(MAX_ITEM_WORDS_COUNT, builder.length());
                builder.append("...");
            }
            String showText = builder.toString();
            View v = ViewFactory.createSearchUidHistoryTextView(mContext, showText, false);
            flowLayout.addView(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full, untruncated entry is put back in the box. The watcher then hides
                    // the history panel, and performClick routes to searchCheck.
                    searchET.setText(history);
                    searchTV.performClick();
                }
            });
        }
    }

    @Override
    public Object layout() {
        return R.layout.activity_island_user_search;
    }

    @Override
    public void loadData() {
        bindHistoryData();
    }


    /**
     * The filter only rejects input whose whole inserted text equals a single space or a single
     * newline. Pasted text that contains spaces along with other characters passes through.
     */
    public void setEditTextInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ") || source.toString().contentEquals("\n")) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any filters the EditText already had with this single one.
        editText.setFilters(new InputFilter[]{filter});
    }


    /**
     * Sets the text, moves the cursor to its end, and runs a search. It does nothing before
     * initViews has assigned searchET.
     */
    @Override
    public void setSearchText(String inputText) {
        if (searchET != null) {
            searchET.setText(inputText);
            if (!TextUtils.isEmpty(inputText))
                searchET.setSelection(inputText.length());
            searchCheck();
        }
    }

    /**
     * Moves a repeated query to the front instead of storing it twice, then persists the whole
     * list.
     */
    private void saveSearchData(String uId) {
        if (this.historyList.contains(uId)) {
            this.historyList.remove(uId);
        }

        // One entry is dropped from the end only when the list already holds more than
        // MAX_STORE_HISTORY_COUNT entries, and this happens before the new id goes in at index 0.
        if (this.historyList.size() > MAX_STORE_HISTORY_COUNT) {
            this.historyList.remove(this.historyList.size() - 1);
        }
        this.historyList.add(0, uId);
        SpManager.getUserInstance().putString("HISTORY_SEARCH_USER_CODE", JSON.toJSONString(this.historyList));
    }

    /**
     * The analytics event is sent on every call, even when the box is empty. Saving, loading and
     * hiding the keyboard happen only for non-empty text, which is used untrimmed.
     */
    private void searchCheck() {
        MobAgentUtils.addAgent(this.mContext, "xqd_interest_search_user");
        String searchText = searchET.getText().toString();
        if (!TextUtils.isEmpty(searchText)) {
            saveSearchData(searchText);
            if (this.searchUserFragment != null) {
                searchUserFragment.loadData();
            } else {
                searchUserFragment = (SearchUserFragment) SearchUserFragment.newInstance(true, false, false);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl, searchUserFragment).commitAllowingStateLoss();
            }

            CommonUtil.hideSoftInput(mContext, searchET);
        }
    }


    /**
     * Returns the trimmed text, or "" when the EditText has not been bound yet.
     */
    @Override
    public String getSearchText() {
        if (searchET != null) {
            return searchET.getText().toString().trim();
        }
        return "";
    }
}

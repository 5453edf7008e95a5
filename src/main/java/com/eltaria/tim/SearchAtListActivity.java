/*
 * Lets the user search group members by nickname or by numeric id and pick one for an @ mention.
 * Launch extras supply the group id, the search mode, the selection limit and the already-selected
 * users. Searches go through ChatViewModel, and results come back through a LiveData observer
 * registered in initParams. That observer clears isLoading, fills the list and advances the page.
 * Name searches page with load-more, using the stored keyword and currentPage. Id searches replace
 * the list on each result and have load-more turned off. Picking a user returns it as the USER
 * extra, while back returns the USERS list received at launch.
 */
package com.eltaria.tim;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bytedance.sdk.commonsdk.biz.proguard.ra.ToastUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.cyteno.dialog.base.CommonUtil;
import com.cyteno.dialog.base.list.LinearDivider;
import com.tencent.api.ChatViewModel;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.UserSimple;
import com.eltaria.tim.adapter.SearchMemberAdapter;
import com.eltaria.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description @样式 --- 搜索列表
 */
public class SearchAtListActivity extends BaseActivity {


    private static final int PAGE_START = 1;
    /**
     * Last keyword sent. Load-more reuses it, so paging continues the earlier search even if the
     * field has since been edited.
     */
    private String currentText;
    /**
     * Set once a request is issued and cleared only when the observer fires. Any search or
     * load-more attempted in between is dropped by load.
     */
    private boolean isLoading;
    /**
     * Chooses between id search (numeric input, no paging) and name search (text input, paged).
     */
    private boolean byCode;
    private int currentPage = PAGE_START;
    private String gid;
    private int maxCount;
    private ChatViewModel viewModel;
    private EditText searchET;
    private View searchTV;
    private LRecyclerView rvList;
    private View closeIV;
    private SearchMemberAdapter memberAdapter;
    private ArrayList<UserSimple> selectedUsers;

    @Override
    public Object layout() {
        return R.layout.acitivity_search_at_members;
    }

    /**
     * Returns early while a request is in flight or when the keyword is empty, so load-more does
     * nothing before the first search. The scene extra defaults to 0. Only the name search sends
     * currentPage.
     */
    private void load(final String keyword, boolean refresh) {

        if (isLoading) {
            return;
        }

        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        currentText = keyword;
        if (byCode) {
            viewModel.getSearchAtListByCode(mContext, gid, keyword, getIntent().getIntExtra("scene", 0), refresh);
        } else {
            viewModel.getSearchAtListByName(mContext, gid, keyword, getIntent().getIntExtra("scene", 0), currentPage, refresh);
        }

        // Raised after the view model call. The observer lowers it when a result list arrives.
        isLoading = true;
    }

    /**
     * 搜索
     */
    private void searchCheck() {
        if (TextUtils.isEmpty(searchET.getText())) {
            ToastUtils.showToast(mContext, "请输入关键词");
            return;
        }
        // Only name search pages. A new search restarts at page 1 and re-enables load-more, which
        // an earlier empty page may have switched off.
        if (!byCode) {
            currentPage = PAGE_START;
            rvList.setNoMore(false);
        }

        load(searchET.getText().toString(), true);
        // The search button is disabled for 800 ms after each check, so rapid taps cannot start
        // back-to-back searches.
        searchTV.setEnabled(false);
        searchTV.removeCallbacks(null);
        searchTV.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchTV.setEnabled(true);
            }
        }, 800);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initParams() {
        // maxCount defaults to 1 and is handed to the adapter. selectedUsers is null when the
        // USERS extra is absent.
        maxCount = getIntent().getIntExtra("MAX_COUNT", 1);
        gid = getIntent().getStringExtra("GID");
        byCode = getIntent().getBooleanExtra("BY_CODE", false);
        selectedUsers = (ArrayList<UserSimple>) getIntent().getSerializableExtra("USERS");
        // The observer is registered here, before initViews assigns rvList and memberAdapter. The
        // null checks below cover an emission that arrives before those views exist.
        viewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        viewModel.getSearchAtListObservable().observe(this, new Observer<List<UserSimple>>() {
            @Override
            public void onChanged(List<UserSimple> userSimpleList) {
                isLoading = false;
                if (rvList != null) {
                    // Runs on every emission, including a null list, so the load-more footer
                    // always stops.
                    rvList.refreshComplete(0);
                }
                // A null list returns before any paging logic; an empty list clears the first
                // page or, on later pages, turns paging off through setNoMore(true).
                if (userSimpleList != null) {
                    if (memberAdapter != null) {
                        if (!byCode) {
                            // Example in name mode: page 1 returns 20 rows, the list is set and
                            // currentPage becomes 2. A load-more returns 20 more, which are
                            // appended, and currentPage becomes 3. The next returns nothing, so
                            // setNoMore(true) is called, an empty addAll follows, and the page
                            // stays 3.
                            if (currentPage == PAGE_START) {
                                memberAdapter.setDataList(userSimpleList);
                            } else {
                                if (userSimpleList.isEmpty()) {
                                    if (rvList != null) {
                                        rvList.setNoMore(true);
                                    }

                                }
                                memberAdapter.addAll(userSimpleList);
                            }
                            // The page advances only on a non-empty response, so the next
                            // load-more asks for the page after the last one that returned rows.
                            if (!userSimpleList.isEmpty()) {
                                currentPage++;
                            }
                        } else {
                            // Id mode replaces the list on every result and leaves currentPage
                            // untouched.
                            memberAdapter.setDataList(userSimpleList);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("选择要点名的人");
        findViewById(R.id.backIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        searchET = findViewById(R.id.searchET);
        // Input type and hint follow the mode, which initParams must already have read from the
        // intent.
        searchET.setInputType(byCode ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        searchET.setHint(byCode ? "请输入岛友号" : "请输入岛友昵称");
        // closeIV is kept in a local as well, so the watcher can toggle its visibility.
        final View closeView = closeIV = findViewById(R.id.closeIV);
        searchET.addTextChangedListener(new ContentTextWatcher(searchET, closeView));

        searchTV = findViewById(R.id.searchTV);
        searchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideSoftInput(mContext, searchET);
                searchCheck();
            }
        });

        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Opens the keyboard on the search field 100 ms after the views are set up.
                CommonUtil.showSoftInput(mContext, searchET);
            }
        }, 100);

        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchET.setText("");
            }
        });

        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchCheck();
                }
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs after the search starts.
                return false;
            }
        });

        rvList = findViewById(R.id.rvList);
        rvList.setEmptyView(findViewById(R.id.llEmpty));
        // One density-independent pixel converted to pixels for the divider thickness, for example
        // 3 px at density 3.
        int dis = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        rvList.addItemDecoration(new LinearDivider(mContext,
                LinearLayoutManager.VERTICAL,
                dis, Color.parseColor("#F5F6FA")));
        rvList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        memberAdapter = new SearchMemberAdapter(mContext, maxCount);
        memberAdapter.setSelectedList(selectedUsers);
        memberAdapter.setOnSelectedChangedListener(new SearchMemberAdapter.OnSelectedChangedListener() {
            @Override
            public void onChanged(boolean isSelect, UserSimple userSimple) {
                // Only a selection closes the screen, returning the chosen user as USER with
                // RESULT_OK. Deselection events are ignored here.
                if (isSelect) {
                    Intent intent = new Intent();
                    intent.putExtra("USER", userSimple);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        rvList.setAdapter(new LRecyclerViewAdapter(memberAdapter));
        // Pull-to-refresh is off in both modes, and load-more is enabled only for name search.
        rvList.setPullRefreshEnabled(false);
        rvList.setLoadMoreEnabled(!byCode);
        rvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses currentText rather than the field's current content, so paging stays on the
                // last searched keyword.
                load(currentText, false);
            }
        });

    }

    /**
     * Keeps the search view's selected state equal to "the field has text" and shows the clear
     * button only while it does.
     */
    public class ContentTextWatcher implements TextWatcher {

        private View searchView;
        private View closeView;

        public ContentTextWatcher(View search, View close) {
            searchView = search;
            closeView = close;
        }

        /**
         * This method is called to notify you that, somewhere within <code>s</code>,
         * the text has been changed. It is legitimate to make further changes to
         * <code>s</code> from this callback, but be careful not to get yourself into
         * an infinite loop, because any changes you make will cause this method to be
         * called again recursively.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // Toggles only when the two disagree, that is, empty and selected, or non-empty and
            // not selected. Typing the first character into an empty field gives isEmpty false and
            // selected false, so the XOR is false. The view then becomes selected and the close
            // view becomes visible. Deleting the last character reverses this.
            if (!(TextUtils.isEmpty(s) ^ searchView.isSelected())) {
                searchView.setSelected(!searchView.isSelected());
                closeView.setVisibility(searchView.isSelected() ? View.VISIBLE : View.INVISIBLE);
            }
        }

        /**
         * This method is called to notify you that, within <code>s</code>,
         * the <code>count</code> characters beginning at <code>start</code>
         * are about to be replaced by new text with length <code>after</code>.
         * It is an error to attempt to make changes to <code>s</code> from
         * this callback.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * This method is called to notify you that, within <code>s</code>,
         * the <code>count</code> characters beginning at <code>start</code>
         * have just replaced old text that had length <code>before</code>.
         * It is an error to attempt to make changes to <code>s</code> from
         * this callback.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_OK carrying the list object received at launch under USERS, not a
        // cancelled result.
        Intent data = new Intent();
        data.putExtra("USERS", selectedUsers);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}

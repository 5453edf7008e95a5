/*
 * Lets the user search either their friends or their fans by nickname, chosen by the integer
 * "source" extra read in initParams. initViews wires the search field so its text drives the tint
 * of the search icon, the label colour and the clear button. It also wires the keyboard search
 * action and the search label so that each logs an analytics event and calls searchFriend or
 * searchFan. Both search methods clear the adapter, request the first 20 matches on an IO thread
 * and, back on the main thread, either fill the list or show the empty view. A source other than 1
 * or 2 makes both triggers do nothing.
 */
package com.eltaria.mine.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyteno.dialog.base.CommonUtil;
import com.tencent.api.IChatApi;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.mine.adapter.SearchFriendsAdapter;
import com.eltaria.mine.entity.SearchFriendBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/app/SearchFriendActivity")
public class SearchFriendActivity extends BaseActivity {

    private ImageView backIV;
    private EditText searchET;
    private ImageView closeIV;
    private ImageView searchIV;
    private TextView searchTV;
    private RecyclerView friendRv;
    private LinearLayout searchBgLL;
    private LinearLayout mEmptyView;
    /**
     * Shared by both search paths; each search clears it before the request and refills it only
     * when the result list is non-empty.
     */
    private SearchFriendsAdapter searchFriendsAdapter;

    // 1 我的好友
    // 2 我的粉丝
    private int source=0;
    /**
     * Reads the mode once at start; a missing extra leaves 0, for which neither search branch
     * runs.
     */
    @Override
    public void initParams() {
        super.initParams();
        source=getIntent().getIntExtra("source",0);
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        backIV = findViewById(R.id.backIV);
        searchET = findViewById(R.id.searchET);
        closeIV = findViewById(R.id.closeIV);
        searchIV = findViewById(R.id.searchIV);
        searchTV = findViewById(R.id.searchTV);
        friendRv = findViewById(R.id.friendRv);
        searchBgLL = findViewById(R.id.searchBgLL);
        mEmptyView = findViewById(R.id.mEmptyView);

        backIV.setOnClickListener(v -> onBackPressed());
        closeIV.setOnClickListener(v -> {
            // Clearing the text fires afterTextChanged with an empty string, which greys the icon
            // and hides this clear button again.
            searchET.setText("");
        });
        searchET.setOnFocusChangeListener(new MyEditFocusChangeListener());
        // Installs the filter that drops typed spaces and newlines; setFilters replaces any
        // filters the field already had.
        setEditTextInputSpace(searchET);

        searchFriendsAdapter = new SearchFriendsAdapter(mContext);
        friendRv.setLayoutManager(new LinearLayoutManager(mContext));
        friendRv.setAdapter(searchFriendsAdapter);

        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final Drawable drawable = searchIV.getDrawable();
                if (drawable != null)
                    drawable.mutate();// mutate这个函数不能少否则会有Bug，会导致其他引用了相同资源的染色
                // Non-empty text gives the blue icon, dark label and visible clear button; empty
                // text gives grey and hides the button with INVISIBLE, which keeps its space in
                // the layout.
                if(s.toString().length()>0){
                    searchIV.getDrawable().setTint(Color.parseColor("#1896FF"));
                    searchTV.setTextColor(Color.parseColor("#1E1E1E"));
                    closeIV.setVisibility(View.VISIBLE);
                }else {
                    searchIV.getDrawable().setTint(Color.parseColor("#D2D5DB"));
                    searchTV.setTextColor(Color.parseColor("#AAAAAA"));
                    closeIV.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after the search is started.
        searchET.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                if(source==1){
                    MobAgentUtils.addAgent(mContext,"xqd_myfans_friends_searchnumber_search");
                    searchFriend( searchET.getText().toString());
                }else if(source==2){
                    MobAgentUtils.addAgent(mContext,"xqd_myfans_fans_searchnumber_search");
                    searchFan( searchET.getText().toString());
                }
            }
            return false;
        });
        // Same dispatch as the keyboard search action, so both triggers log the same event name
        // for each source.
        searchTV.setOnClickListener(v -> {
            if(source==1){
                MobAgentUtils.addAgent(mContext,"xqd_myfans_friends_searchnumber_search");
                searchFriend( searchET.getText().toString());
            }else if(source==2){
                MobAgentUtils.addAgent(mContext,"xqd_myfans_fans_searchnumber_search");
                searchFan( searchET.getText().toString());
            }
        });
        // Opens the keyboard on the search field 100 ms after setup, posted on the root view.
        view.postDelayed(() -> CommonUtil.showSoftInput(mContext, searchET), 100);
    }

    @Override
    public Object layout() {
        return R.layout.activity_friend_search;
    }

    @Override
    public void loadData() {

    }

    /**
     * Rejects the call with a toast when the search field is empty; otherwise the current results
     * are cleared before the request, so old rows are gone while it runs and also if it fails.
     */
    public void searchFan(String keyword) {
        if (searchET.getText().toString().isEmpty()) {
            AppToast.showShortText(mContext,"请输入岛友昵称");
            return;
        }

        searchFriendsAdapter.clear();

        Map<String, String> params = new HashMap<>();
        // Only page 1 with 20 items is requested; no further pages are loaded from this screen.
        params.put("page", "1");
        params.put("number", "20");
        params.put("keyword", keyword);

        RetrofitManager.getRetrofit().create(IChatApi.class)
                .getFans(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<SearchFriendBean>(mContext) {
                    @Override
                    public void onSuccess(SearchFriendBean searchFriendBean) throws Exception {
                        // An empty list shows the empty view and hides the RecyclerView; otherwise
                        // the reverse, and the returned list becomes the adapter data.
                        if(searchFriendBean.getList().size()<=0){
                            mEmptyView.setVisibility(View.VISIBLE);
                            friendRv.setVisibility(View.GONE);
                        }else {
                            mEmptyView.setVisibility(View.GONE);
                            friendRv.setVisibility(View.VISIBLE);
                            searchFriendsAdapter.setDataList(searchFriendBean.getList());
                        }
                    }
                }, new ThrowableConsumer(mContext) {

                    @Override
                    public boolean onErrorAll(int code, String errorHint) throws Exception {
                        // Dismisses any progress dialog and toasts the server hint only for a
                        // positive code; the return value is that same condition.
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(mContext, errorHint);
                        }
                        return code > 0;
                    }
                });
    }


    /**
     * Same flow as searchFan, including the empty check, clearing and result handling, but calls
     * getFriends; a change to one usually belongs in both.
     */
    public void searchFriend(String keyword) {
        if (searchET.getText().toString().isEmpty()) {
            AppToast.showShortText(mContext,"请输入岛友昵称");
            return;
        }

        searchFriendsAdapter.clear();

        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("number", "20");
        params.put("keyword", keyword);

        RetrofitManager.getRetrofit().create(IChatApi.class)
                .getFriends(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<SearchFriendBean>(mContext) {
                    @Override
                    public void onSuccess(SearchFriendBean searchFriendBean) throws Exception {
                        if(searchFriendBean.getList().size()<=0){
                            mEmptyView.setVisibility(View.VISIBLE);
                            friendRv.setVisibility(View.GONE);
                        }else {
                            mEmptyView.setVisibility(View.GONE);
                            friendRv.setVisibility(View.VISIBLE);
                            searchFriendsAdapter.setDataList(searchFriendBean.getList());
                        }
                    }
                }, new ThrowableConsumer(mContext) {

                    @Override
                    public boolean onErrorAll(int code, String errorHint) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(mContext, errorHint);
                        }
                        return code > 0;
                    }
                });
    }
    public void setEditTextInputSpace(EditText editText) {
        // Drops an insertion only when the whole inserted text is a single space or a single
        // newline: typing " " yields "" so nothing is added, while pasting "a b" is not equal to "
        // " and passes unchanged; returning null keeps the input as is.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            if (source.equals(" ") || source.toString().contentEquals("\n"))
                return "";
            return null;
        };
        editText.setFilters(new InputFilter[]{filter});
    }


    /**
     * Swaps the search box background between a bordered drawable while the field has focus and a
     * plain one otherwise.
     */
    public class MyEditFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                searchBgLL.setBackgroundResource(R.drawable.border_f5f6fa_1896ff_b1_r_);
            } else {
                searchBgLL.setBackgroundResource(R.drawable.shape_f5f6fa_r_);
            }
        }
    }
}

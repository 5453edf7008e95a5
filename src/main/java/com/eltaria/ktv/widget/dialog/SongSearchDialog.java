/*
 * Full-screen search dialog for finding songs and downloading them into the current KTV room.
 * Typing updates keyWord and, after a 300 ms pause, fetches suggestion strings into a tips list.
 * Pressing the search button, the keyboard search action or a suggestion runs search(), which
 * resets paging and calls searchSong for page 1; pulling up calls searchSong again through
 * loadMore for later pages. Both network paths deliver on the main thread and drop any reply whose
 * keyword no longer matches keyWord. Tapping a result starts its download and registers a listener
 * that mirrors progress into the adapter and reports the download once it completes.
 */
package com.eltaria.ktv.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.ktv.adapter.SongListContentAdapter;
import com.eltaria.ktv.adapter.SongListTipsAdapter;
import com.eltaria.ktv.bean.ktv.TopSongInfo;
import com.eltaria.ktv.download.FileDownloadManager;
import com.eltaria.ktv.download.impl.FileDownloadStateListener;
import com.eltaria.ktv.lyricview.model.ZGKTVLyric;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.ktv.manager.KTVRoomOrderSongManager;
import com.eltaria.ktv.manager.SafetyHandler;
import com.eltaria.ktv.rtc.ZGKTVLyricManager;
import com.eltaria.ktv.rtc.ZGKTVSongLoadState;
import com.eltaria.ktv.rtc.callbacks.IZGKTVGetLyricCallback;
import com.eltaria.ktv.widget.ProcessView;
import com.eltaria.net.IKTVApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SongSearchDialog extends Dialog {
    /**
     * Page size that loadMore passes to searchSong; search() passes 10 for the first page instead.
     */
    private static final int PAGE_NUM=20;
    private Context context;
    private SongListContentAdapter mSongListContentAdapter;
    private SongListTipsAdapter mSongListTipsAdapter;
    private ConstraintLayout mCommonClEmptyView;
    private TextView mCancelTv;
    private RecyclerView mSongListContent;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRvSongTips;
    private ImageView mIvCloseRight;
    private TextView mTvSearchTips;
    private ImageView mCommonIvSearch;
    private ProcessView mProcessView;
    private EditText mEtSearch;
    private SafetyHandler safetyHandler;
    /**
     * Last page requested: search() resets it to 1, loadMore pre-increments it, and a failed
     * load-more steps it back.
     */
    private int pageNum=1;
    /**
     * Current trimmed query, shared by the watcher, the click handlers and both reply handlers;
     * replies are compared against it, and an empty value clears the results.
     */
    protected String keyWord="";
    /**
     * Debounced suggestion lookup, posted 300 ms after the latest edit; it checks keyWord again
     * because the field may have been emptied in the meantime.
     */
    private Runnable delayRunnable=new Runnable(){
        @Override
        public void run() {
            if(!TextUtils.isEmpty(keyWord)){
                searchTips(keyWord);
            }

        }
    };

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Edits that only change surrounding whitespace, or setText with the query already
            // stored, change nothing and schedule no lookup.
            if(keyWord.equals(s.toString().trim())){
                return;
            }
            keyWord=s.toString().trim();

            if(!TextUtils.isEmpty(keyWord)){
                mIvCloseRight.setVisibility(View.VISIBLE);
            }else{
                mIvCloseRight.setVisibility(View.GONE);
                // Emptying the field hides the clear icon and empties both the result list and the
                // tips list.
                cleanEdit();
            }
            if(safetyHandler!=null) {
                // Removing before posting restarts the 300 ms timer on every keystroke, so typing
                // "abc" quickly yields one lookup for "abc" rather than three; the runnable
                // ignores an empty query.
                safetyHandler.removeCallbacks(delayRunnable);
                safetyHandler.postDelayed(delayRunnable, 300);
            }

        }
    };
    /**
     * Everything is built in the constructor, so the views, adapters and listeners exist before
     * the dialog is shown.
     */
    public SongSearchDialog(@NonNull FragmentActivity _activity, int _themeResId) {
        super(_activity, _themeResId);
        init(_activity);
    }



    private void init(FragmentActivity _activity) {
        context = _activity;
        // The handler is bound to the activity, carries the debounced lookup and is shut down in
        // dismiss.
        safetyHandler=SafetyHandler.with(_activity);
        // Stretches the window to fill the screen with no decor padding, anchored at the bottom.
        Window win = this.getWindow();
        if (win != null) {
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.horizontalMargin = 0f;
            lp.gravity = Gravity.BOTTOM;
            win.setAttributes(lp);
        }

        this.setContentView(R.layout.ktv_search_song_list);
        mIvCloseRight=findViewById(R.id.iv_close_right);
        mEtSearch=findViewById(R.id.et_search);
        mCancelTv=findViewById(R.id.cancelTv);
        smartRefreshLayout=findViewById(R.id.smartRefreshLayout);
        mSongListContent=findViewById(R.id.mRecyclerView);
        mCommonClEmptyView=findViewById(R.id.common_cl_empty_view);
        mCommonIvSearch=findViewById(R.id.common_iv_search);
        mTvSearchTips=findViewById(R.id.tv_search_tips);
        mRvSongTips=findViewById(R.id.rv_song_tips);
        mCommonClEmptyView.setVisibility(View.GONE);
        mCancelTv.setOnClickListener(view -> {
            dismiss();
        });
        // Configures the result list, its load-more and its item taps; the tips list is configured
        // by setSearchTips at the end of init.
        setSongListContent();
        mEtSearch.addTextChangedListener(watcher);
        // setText("") fires the watcher, which already empties keyWord, hides this icon and clears
        // the lists; the assignment after it repeats that.
        mIvCloseRight.setOnClickListener(view -> {
            mEtSearch.setText("");
            keyWord="";
        });
        // The search button hides the keyboard and searches only when keyWord is non-empty.
        findViewById(R.id.searchTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //收起键盘
                closeSoftKeyboard();
                if(!TextUtils.isEmpty(keyWord)){
                    search();
                }
            }
        });
        initEdit();
        setSearchTips();
    }
    private void initEdit() {

        // The field is made focusable and takes focus, so it is ready for typing as soon as the
        // dialog opens.
        mEtSearch.setFocusable(true);

        mEtSearch.setFocusableInTouchMode(true);

        mEtSearch.requestFocus();

        // 监听软键盘的动作
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // 搜索按键 action
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // 拿到输入框存在的焦点，然后在焦点中找到 input_method_manager 并将其隐藏

                    closeSoftKeyboard();


                    if(!TextUtils.isEmpty(keyWord)){
                        search();
                    }


                }
                // Returning false leaves the default IME handling in place, even after a search
                // action.
                return false;
            }
        });
    }

    private void loadMore() {


        // Reads the field text trimmed, like keyWord, and pre-increments pageNum for the next
        // page.
        String keyWord=mEtSearch.getText().toString().trim();

        // An empty field ends the load-more spinner at once instead of sending a request;
        // otherwise pageNum goes from 1 to 2, for example, and page 2 is requested.
        if(!TextUtils.isEmpty(keyWord)){
            searchSong(keyWord,++pageNum,PAGE_NUM);
        }else{
            smartRefreshLayout.finishLoadMore();
        }
    }


    /**
     * Reuses a single ProcessView, shown over the root view with no shade and not cancelable; the
     * success and error callbacks dismiss it.
     */
    private void loading(){
        if(mProcessView==null){
            mProcessView=new ProcessView(context);
        }
        mProcessView.setIsShowShade(false).setCancelable(false).show((ViewGroup) mSongListContent.getRootView());
    }

    /**
     * @param bean 注册下载进度
     */
    private void registerDownloadProgress(TopSongInfo.SongsDTO bean) {
        // The listener is keyed by song id, and its callbacks update that song's row in the
        // adapter through mSongListContent.
        String songId=bean.getSongId();
        FileDownloadManager.getInstance().registerDownloadListener(context, songId, new FileDownloadStateListener() {
            @Override
            public void onDownloadProgress(float progress) {
                mSongListContentAdapter.updateDownloadProgress(songId,progress,mSongListContent);
            }

            @Override
            public void onDownloadState(ZGKTVSongLoadState state) {
                mSongListContentAdapter.updateDownloadState(songId,state,mSongListContent);
                // On completion the bean is marked loaded, so a later tap on it shows the
                // already-ordered toast instead of downloading again.
                if(state==ZGKTVSongLoadState.LOAD_COMPLETE){
                    bean.setLoadState(ZGKTVSongLoadState.LOAD_COMPLETE.value());

                    // The download is reported only once lyrics are available: at once if
                    // ZGKTVLyricManager already holds them, otherwise after a KRC lyric fetch that
                    // returns error 0.
                    ZGKTVLyric lyric=ZGKTVLyricManager.getInstance().getLyric(songId);
                    if(lyric==null){
                        FileDownloadManager.getInstance().getKrcLyricForSongID(songId, new IZGKTVGetLyricCallback() {
                            @Override
                            public void onGetLyricCallback(int error, String requestId, ZGKTVLyric lyric) {
                                if(error==0){
                                    KTVRoomOrderSongManager.getInstance().songDownloadReport( KTVRoomManager.getInstance().getmMyUserInfo().uid,songId, bean.getCopyright().getChannel());
                                }
                            }
                        });
                    }else{
                        KTVRoomOrderSongManager.getInstance().songDownloadReport( KTVRoomManager.getInstance().getmMyUserInfo().uid,songId, bean.getCopyright().getChannel());
                    }

                }else if(state==ZGKTVSongLoadState.LOADING){
                    // The LOADING state is written to the bean only when its stored state differs.
                    if(bean.getLoadState()!=ZGKTVSongLoadState.LOADING.value()){
                        bean.setLoadState(ZGKTVSongLoadState.LOADING.value());
                    }
                }
            }
        });
    }


    /**
     * 按关键字查询结果
     */
    private void search() {
        // Cancels any pending suggestion lookup so the tips list does not reappear over the
        // results.
        if(safetyHandler!=null) {
            safetyHandler.removeCallbacks(delayRunnable);
        }
        mRvSongTips.setVisibility(View.GONE);
        mSongListContent.setVisibility(View.VISIBLE);
        mSongListContentAdapter.clear();
        // Paging restarts at 1, and the no-more-data flag is cleared so load-more works again
        // after an earlier search reached its end.
        pageNum=1;
        smartRefreshLayout.setNoMoreData(false);
        int pageSize=10;
        searchSong(keyWord,pageNum,pageSize);
    }

    /**
     * 清空搜索结果和提示
     */
    public void cleanEdit(){
        // Runs when the query becomes empty, either from the watcher or from a reply that arrives
        // after the field was cleared.
        mCommonClEmptyView.setVisibility(View.GONE);
        mSongListContentAdapter.clear();
        mSongListTipsAdapter.clearData();
    }

    /**
     * 设置数据为空的时候
     */
    private void searchNoneData() {
        // Clears the results and shows the empty view with a not-found message; searchingData
        // shows the same view with an in-progress message.
        mSongListContentAdapter.clear();
        mCommonClEmptyView.setVisibility(View.VISIBLE);
        mTvSearchTips.setText("查询不到这首歌");
    }

    /**
     * 搜索中的状态数据
     */
    private void searchingData() {
        mCommonClEmptyView.setVisibility(View.VISIBLE);
        mTvSearchTips.setText("歌曲搜索中");
    }

    /**
     * Showing the tips list hides the results and the empty view while suggestions are fetched.
     */
    private void searchTips(String keyword) {
        mRvSongTips.setVisibility(View.VISIBLE);
        mSongListContent.setVisibility(View.GONE);
        mCommonClEmptyView.setVisibility(View.GONE);
        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .searchTips(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(final String data) {

                        if(mProcessView!=null){
                            mProcessView.dismiss();
                        }

                        // An emptied field means no suggestions are wanted, so both lists are
                        // cleared. A different non-empty keyWord means this reply is out of date
                        // and is dropped, for example a reply for "ab" that arrives after the user
                        // typed "abc".
                        if(TextUtils.isEmpty(keyWord)){
                            cleanEdit();
                            return;
                        }
                        if(!keyWord.equals(keyword)){
                            return;
                        }
                        // The reply body is parsed as a JSON array of strings.
                        List<String> list= JSON.parseArray(data,String.class);
                        mSongListTipsAdapter.initTipsList(list);
                    }

                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if(mProcessView!=null){
                            mProcessView.dismiss();
                        }

                        // Only positive error codes are shown as a toast, and the method returns
                        // true in exactly that case.
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    private void setSearchTips() {
        mSongListTipsAdapter=new SongListTipsAdapter();
        LinearLayoutManager mManager=new LinearLayoutManager(context);
        mRvSongTips.setLayoutManager(mManager);
        ((SimpleItemAnimator) mRvSongTips.getItemAnimator()).setSupportsChangeAnimations(false);
        mRvSongTips.setAdapter(mSongListTipsAdapter);


        // Picking a suggestion sets keyWord before setText, so the watcher sees no change and
        // schedules no tip lookup; a full search then runs.
        mSongListTipsAdapter.setOnTipsItemClickListener(new SongListTipsAdapter.OnTipsItemClickListener() {
            @Override
            public void onClick(String content) {
                closeSoftKeyboard();
                keyWord=content;
                mEtSearch.setText(keyWord);
                if(!TextUtils.isEmpty(keyWord)){
                    search();
                }
            }
        });
    }


    /**
     * Hides the keyboard only when a view in the dialog has focus and that view is attached to a
     * window.
     */
    private void closeSoftKeyboard() {
        // 拿到输入框存在的焦点，然后在焦点中找到 input_method_manager 并将其隐藏
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void setSongListContent() {
        mSongListContentAdapter=new SongListContentAdapter(context);
        LinearLayoutManager mManager=new LinearLayoutManager(context);
        mSongListContent.setLayoutManager(mManager);
        ((SimpleItemAnimator) mSongListContent.getItemAnimator()).setSupportsChangeAnimations(false);
        mSongListContent.setAdapter(mSongListContentAdapter);
        // Touching the result list hides the keyboard; returning false still lets the list scroll
        // and handle taps.
        mSongListContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    closeSoftKeyboard();
                }
                return false;
            }
        });
        // Only pull-up loading is enabled, and pull-down refresh is turned off.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadMore();
            }
        });
        mSongListContentAdapter.setOnSongItemClickListener(new SongListContentAdapter.OnSongItemClickListener() {
            @Override
            public void onClick(TopSongInfo.SongsDTO bean) {
                // A song that has finished loading only shows a toast; otherwise its download
                // starts and a progress listener is registered for that tap.
                if (bean.getLoadState()==ZGKTVSongLoadState.LOAD_COMPLETE.value()){
                    AppToast.showCustomText1(context,"歌曲已点了");
                    return;
                }
                FileDownloadManager.getInstance().downloadFile(context, bean.getSongId());
                registerDownloadProgress(bean);
            }
        });
    }


    private void showSoftInput() {
        InputMethodManager mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.showSoftInput(mEtSearch, 0);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden while the dialog still has focus, and the handler is shut down
        // before the window goes away.
        closeSoftKeyboard();
        if(safetyHandler!=null) {
            safetyHandler.onDestroy();
        }
        super.dismiss();
    }

    /**
     * The keyWord and pageNum parameters shadow the fields, and the third parameter is not read.
     * The request carries the room id, the keyword and the page, and the reply is applied only if
     * the keyWord field still equals the requested one.
     */
    public void searchSong(String keyWord, int pageNum, int PAGE_NUM) {

        // The loading overlay appears only when the pageNum field is 1, that is, for a fresh
        // search and not for load-more.
        if(this.pageNum==1){
            loading();
        }

        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .searchSongList(KTVRoomManager.getInstance().getRoomInfo().getRoomId(),keyWord,pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TopSongInfo.SongsDTO>(context) {
                    @Override
                    public void onSuccess(final List<TopSongInfo.SongsDTO> data) {

                        if(mProcessView!=null){
                            mProcessView.dismiss();
                        }
                        if(TextUtils.isEmpty(SongSearchDialog.this.keyWord)){
                            cleanEdit();
                            return;
                        }
                        if(!SongSearchDialog.this.keyWord.equals(keyWord)){
                            return;
                        }
                        smartRefreshLayout.finishRefresh();//结束刷新
                        smartRefreshLayout.finishLoadMore();//结束上拉刷新
                        // Page 1 replaces the list and later pages append to it. An empty page 1
                        // shows the empty view, while an empty later page marks no more data,
                        // which stops further load-more.
                        if (data != null && data.size() > 0) {
                            mCommonClEmptyView.setVisibility(View.GONE);
                            //数据请求成功，更新数据
                            if (pageNum == 1) {
                                mSongListContentAdapter.setDataList(data);
                            } else {
                                mSongListContentAdapter.addAll(data);
                            }
                        } else {// 数据请求成功（空数据，没有更多）
                            if (pageNum == 1) {
                                //显示空列表
                                mCommonClEmptyView.setVisibility(View.VISIBLE);
                            }else{
                                smartRefreshLayout.setNoMoreData(true);
                            }
                        }

                    }

                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if(mProcessView!=null){
                            mProcessView.dismiss();
                        }
                        // A failed load-more undoes the pre-increment from loadMore, but only if
                        // no other page was requested since: with the field at 3 and failed page
                        // 3, the field drops to 2, so the next pull retries page 3.
                        if (pageNum > 1 && SongSearchDialog.this.pageNum == pageNum) {
                            SongSearchDialog.this.pageNum--;
                            smartRefreshLayout.finishLoadMore(false);
                        }
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }
}

/*
 * Song-picking panel: a horizontal category row above a pager with one song-list fragment per
 * category, plus a search entry that opens a search dialog. The constructors inflate nothing;
 * setContext must be called with the hosting activity, which stores it and runs initView. initView
 * fetches the categories for the current KTV room. A non-empty result builds the row and the
 * fragments, then attaches the pager. Swiping is disabled, so pages change only through taps on
 * the category row.
 */
package com.eltaria.ktv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.ktv.adapter.SongTypeAdapter;
import com.eltaria.ktv.bean.SongCategoryBean;
import com.eltaria.ktv.fragment.HitSongFragment;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.ktv.widget.dialog.SongSearchDialog;
import com.eltaria.net.IKTVApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SongListView extends FrameLayout {

    private RecyclerView              mSongType;
    private SongTypeAdapter           mSongTypeAdapter;
    private ViewPager2                mViewPager;
    /**
     * Fragments are created up front, one per category in response order, so a page index equals
     * its category index.
     */
    private List<Fragment>            dataList;
    private SongPageAdapter           mSongPageAdapter;
    private Context        context;
    /**
     * Host activity from setContext; the pager adapter and the search dialog use it, so it must be
     * set before initView runs.
     */
    private FragmentActivity mFragmentActivity;

    public SongListView(@NonNull Context context) {
        this(context,null);
    }

    public SongListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SongListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }

    /**
     * Builds a fresh fragment list on each call and hands each fragment the root view and its
     * category's playlist id. It then wraps the list in a new adapter; the caller attaches that
     * adapter to the pager.
     */
    private void initFragmentList(List<SongCategoryBean> songTypeBeanList){
        dataList = new ArrayList<>();
        dataList.clear();
        for (int i = 0;i<songTypeBeanList.size();i++){
            HitSongFragment hitSongFragment = new HitSongFragment();
            hitSongFragment.setContext(getRootView(),songTypeBeanList.get(i).getPlaylistId());
            dataList.add(hitSongFragment);
        }
        mSongPageAdapter = new SongPageAdapter(mFragmentActivity,dataList);
    }

    /**
     * Inflates into this view and wires search. It then requests the categories using the room id
     * from KTVRoomManager's current room info.
     */
    private void initView() {
        View view = View.inflate(context, R.layout.ktv_view_song_list, this);
        mSongType = (RecyclerView) view.findViewById(R.id.song_type);
        mViewPager = view.findViewById(R.id.mViewPager);
        View tvSearch = view.findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(v -> {
            MobAgentUtils.addAgent(getContext(), "xqd_livehouse_room_picksong_search");
            SongSearchDialog dialog = new SongSearchDialog(mFragmentActivity, R.style.BaeBottomSheetDialog);
            dialog.show();
        });
        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .fetchPlayTypeList(KTVRoomManager.getInstance().getRoomInfo().getRoomId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<SongCategoryBean>(context) {
                    @Override
                    public void onSuccess(List<SongCategoryBean> data) {
                        if (data != null && data.size() > 0){
                            setSongType(data);
                            initFragmentList(data);

                            // Keeps up to 3 pages on each side alive; setCurrentItem(0, false)
                            // opens the first category without animation.
                            mViewPager.setOffscreenPageLimit(3);
                            mViewPager.setAdapter(mSongPageAdapter);
                            mViewPager.setCurrentItem(0,false);
                            // With swiping disabled, category taps are the only way to switch
                            // pages.
                            mViewPager.setUserInputEnabled(false);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String message) throws Exception {
                        // Positive error codes show the server message as a toast; the return
                        // value reports whether it did.
                        if (errCode > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * The row lists categories in the same order as the pages, so the tapped position serves
     * directly as the page index.
     */
    private void setSongType(List<SongCategoryBean> songTypeBeanList){
        mSongType.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false));
        mSongTypeAdapter = new SongTypeAdapter(getContext(), songTypeBeanList);
        mSongType.setAdapter(mSongTypeAdapter);
        ViewCompat.setNestedScrollingEnabled(mSongType, false);
        mSongTypeAdapter.setOnItemListener((postion, songCategoryBean) -> {
            mSongTypeAdapter.setSelectItem(postion);
            // The selection is updated on every tap, but the analytics event and page switch run
            // only when the tapped category is not already shown.
            if (mViewPager.getCurrentItem() != postion){
                MobAgentUtils.addAgent(getContext(),"xqd_livehouse_room_picksong_songtype", new Pair<String, String>("songtype", songCategoryBean.getPlaylistName()));
                mViewPager.setCurrentItem(postion,false);
            }
        });
    }

    /**
     * Returns the prebuilt fragment at each position instead of creating a new one, so the list
     * built by initFragmentList decides page content and count.
     */
    public class SongPageAdapter extends FragmentStateAdapter {

        private List<Fragment> dataList;

        public SongPageAdapter(@NonNull FragmentActivity fragmentActivity,List<Fragment> dataList) {
            super(fragmentActivity);
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return dataList.get(position);
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }

    /**
     * Entry point: stores the activity and builds the view. Each call inflates the layout again
     * and starts a new request.
     */
    public void setContext(FragmentActivity fragmentActivity) {
        mFragmentActivity = fragmentActivity;
        initView();
    }
}

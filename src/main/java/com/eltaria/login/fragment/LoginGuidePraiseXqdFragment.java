/*
 * Shows user testimonials in the login guide as a ViewPager2 with a row of indicator dots, turning
 * pages automatically. Each resume fetches the users, keeps at most six, fills the adapter and
 * starts a Handler loop that advances one page every 20 seconds and wraps to the first; onPause
 * cancels that loop. currentIndex is shared by the page callback, the timer and the indicator, so
 * swipes and automatic turns continue from the same position. The next button asks the host
 * LoginGuideRouteActivity to move on.
 */
package com.eltaria.login.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.login.R;
import com.eltaria.login.adapter.LoginGuidePraiseAdapter;
import com.eltaria.login.bean.LoginGuidePraiseUserBean;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.login.ui.LoginGuideRouteActivity;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginGuidePraiseXqdFragment extends BaseFragment {
    private ViewPager2 viewPage;
    private LinearLayout pointLl;
    private TextView nextPageTv;
    private LoginGuidePraiseAdapter loginGuidePraiseAdapter;
    /**
     * Built with the constructing thread's Looper; the runnable is posted and removed through this
     * same instance, which is what lets onPause cancel it.
     */
    private final Handler handler = new Handler();
    private int currentIndex = 0;
    // Interval of the automatic page turn, in milliseconds
    private final static long TIME = 20000L;


    public static LoginGuidePraiseXqdFragment newInstance() {
        return new LoginGuidePraiseXqdFragment();
    }

    /**
     * Rebuilds the indicator from scratch: count dots, with the one at position 20 by 6 units and
     * the rest 6 by 6. Each dot has a 5-unit right margin, and every size is scaled by
     * scaledDensity. For count 3 and position 1, the middle dot is the wide one.
     */
    private void refreshPointView(int count, int position) {
        pointLl.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            float density = getContext().getResources().getDisplayMetrics().scaledDensity;
            LinearLayout.LayoutParams linerParam;
            if (i == position) {
                linerParam = new LinearLayout.LayoutParams((int) (20 * density), (int) (6 * density));
                imageView.setBackgroundResource(R.drawable.shape_1e1e1e_r_);
            } else {
                linerParam = new LinearLayout.LayoutParams((int) (6 * density), (int) (6 * density));
                imageView.setBackgroundResource(R.drawable.radius_eaf5ff);
            }
            linerParam.rightMargin = (int) (5 * density);
            pointLl.addView(imageView, linerParam);
        }
    }

    public void getPraiseXqdUser() {
        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .praiseXqdUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LoginGuidePraiseUserBean>(mContext) {
                    @Override
                    public void onSuccess(LoginGuidePraiseUserBean loginGuidePraiseUserBean) throws Exception {
                        if (loginGuidePraiseUserBean.getList().size() > 0) {
                            // The adapter gets the current page index before its data, so a reload
                            // keeps the page that the timer or the user reached.
                            loginGuidePraiseAdapter.setPageIndex(currentIndex);
                            // Show at most 6 users
                            if (loginGuidePraiseUserBean.getList().size() > 6) {
                                // subList returns a view of the first six entries, so for example
                                // 9 users become 6.
                                loginGuidePraiseAdapter.setDataList(loginGuidePraiseUserBean.getList().subList(0, 6));
                            } else {
                                loginGuidePraiseAdapter.setDataList(loginGuidePraiseUserBean.getList());
                            }
                            // Posted to the indicator's queue so the dots are rebuilt after this
                            // callback returns, from whatever list the adapter then holds.
                            pointLl.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The dot count is half the user count, rounded: 6 users give
                                    // 3, 5 give Math.round(2.5f) = 3, and 1 gives 1.
                                    refreshPointView(Math.round(loginGuidePraiseAdapter.getDataList().size() / 2f), currentIndex);
                                }
                            });
                            // Only a non-empty result starts a timer chain, so with no users the
                            // pages never turn automatically.
                            postRegularDelayed();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        if (code > 0) {
                            AppToast.makeShortToast(mContext, errorMsg);
                        }
                        return code > 0;
                    }
                });
    }


    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        viewPage = view.findViewById(R.id.viewPage);
        pointLl = view.findViewById(R.id.pointLl);
        nextPageTv = view.findViewById(R.id.nextPageTv);

        loginGuidePraiseAdapter = new LoginGuidePraiseAdapter(mContext);
        viewPage.setAdapter(loginGuidePraiseAdapter);
        viewPage.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps currentIndex in step with swipes, so the next automatic turn starts from
                // the page the user chose.
                currentIndex = position;
                loginGuidePraiseAdapter.setPageIndex(currentIndex);
                refreshPointView(Math.round(loginGuidePraiseAdapter.getDataList().size() / 2f), currentIndex);
            }
        });

        nextPageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginGuideRouteActivity loginGuideRouteActivity = (LoginGuideRouteActivity) getActivity();
                if (loginGuideRouteActivity != null) {
                    MobAgentUtils.addAgent(mContext,"xqd_newuserchannel_2usersay");
                    loginGuideRouteActivity.jumpToPage();
                }
            }
        });

    }

    @Override
    public Object layout() {
        return R.layout.fragment_login_guide_praise;
    }

    @Override
    public void loadData() {

    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the self-reposting runnable while the fragment is not in front; the reload in
        // onResume starts a new chain.
        removeRunnableCallback();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPraiseXqdUser();
        MobAgentUtils.addAgent(mContext,"xqd_newuserchannel_2usersay_exposure");
    }

    /**
     * Schedules the next automatic page turn.
     */
    public void postRegularDelayed() {
        // Returns early if initViews has not yet created the adapter and pager.
        if (loginGuidePraiseAdapter == null || viewPage == null) return;
        if (loginGuidePraiseAdapter.getDataList().size() > 0) {
            handler.postDelayed(runnable, TIME);
        }
    }

    public void removeRunnableCallback() {
        handler.removeCallbacks(runnable);
    }

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (loginGuidePraiseAdapter != null && viewPage != null) {
                // Advances one page and wraps at the rounded half of the list size: with 6 users
                // there are 3 pages, so index 2 goes back to 0.
                currentIndex+=1;
                if(currentIndex>=Math.round(loginGuidePraiseAdapter.getDataList().size()/2f)){
                    currentIndex=0;
                }
                viewPage.setCurrentItem(currentIndex);
            }
            // Reposts itself whether or not the pager was advanced, so the loop runs until
            // removeRunnableCallback is called.
            handler.postDelayed(runnable, TIME);
        }
    };

}

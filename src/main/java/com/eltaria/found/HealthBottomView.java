/*
 * Hosts a mall tab bar and a pager with one product list fragment per tab, loaded from the server
 * for a given page source. init must be called after the view's children exist, because it looks
 * them up by id. It stores the context and page source, prepares the navigator and starts the tab
 * request. On success the tab names and ids drive three linked pieces: the pager adapter creates a
 * HealthRecommendWaresFragment per tab id, the navigator builds a title view per name, and
 * ViewPagerHelper keeps the indicator and pager in step. Failures with a positive code are shown
 * as a toast.
 */
package com.eltaria.found;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.eltaria.R;
import com.eltaria.common.net.IAppApi;
import com.eltaria.found.entity.MallTabBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class HealthBottomView extends ConstraintLayout {
    private Context mContext;
    private List<String> titleList;
    private MagicIndicator magicIndicator;
    private VpStateFragmentAdapter vpFragmentAdapter;
    private VpViewPager vvp;
    private CommonNavigator commonNavigator;
    /**
     * Sent as the second argument of getMallTab; it stays 0 until init sets it.
     */
    private int pageSource = 0;

    public HealthBottomView(@NonNull Context context) {
        super(context);
    }

    public HealthBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The context must be an AppCompatActivity, because the success handler casts it to get the
     * fragment manager.
     */
    public void init(Context context, int pageSource) {
        mContext = context;
        this.pageSource = pageSource;
        titleList = new ArrayList<>();
        magicIndicator = findViewById(R.id.magicIndicator);
        vvp = findViewById(R.id.vvp);
        commonNavigator = new CommonNavigator(mContext);
        // With adjust mode off, titles keep their own widths instead of being spread evenly across
        // the bar.
        commonNavigator.setAdjustMode(false);
        getMallTabData();
    }

    public static final int HOME_SOURCE = 1;//首页
    public static final int STEP_SOURCE = 2;//步数页
    public static final int DRINK_SOURCE = 3;//喝水页
    public static final int MORNING_SOURCE = 5;//清晨

    /**
     * 获取商城数据
     */
    public void getMallTabData() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getMallTab(1, pageSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MallTabBean>(mContext) {
                    @Override
                    public void onSuccess(MallTabBean mallTabBean) throws Exception {
                        // On an empty result the view is left without tabs or pages.
                        if (mallTabBean == null || mallTabBean.getList().isEmpty()) {
                            return;
                        }
                        // Titles are added in server order, so position i in titleList, the pager
                        // and the tab list all refer to the same tab.
                        for (int i = 0; i < mallTabBean.getList().size(); i++) {
                            titleList.add(mallTabBean.getList().get(i).getName());
                        }
                        // Pages are managed by the activity's support fragment manager, not a
                        // child manager of any fragment.
                        vpFragmentAdapter = new VpStateFragmentAdapter(
                                (((AppCompatActivity) mContext).getSupportFragmentManager()), new VpFactory<Fragment>() {
                            @Override
                            public int totalCount() {
                                return titleList.size();
                            }

                            @Override
                            public Fragment createView(int position) {
                                // Each page is created from the id of the tab at the same
                                // position.
                                return HealthRecommendWaresFragment.newInstance(mallTabBean.getList().get(position).getId());
                            }
                        });
                        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                            @Override
                            public int getCount() {
                                return titleList.size();
                            }

                            @Override
                            public IPagerIndicator getIndicator(Context context) {
                                // No indicator is drawn; the selected tab is shown only by the
                                // title styling below.
                                return null;
                            }

                            @Override
                            public IPagerTitleView getTitleView(Context context, final int index) {
                                CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                                titleView.setContentView(R.layout.layout_health_mall_tab);
                                final TextView tabTv = titleView.findViewById(R.id.tabTv);
                                tabTv.setText(titleList.get(index));
                                // Tapping a title moves the pager, and the binding below moves the
                                // indicator to match.
                                tabTv.setOnClickListener(v -> vvp.setCurrentItem(index));
                                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                                    @Override
                                    public void onSelected(int selectedIndex, int totalCount) {
                                        // The selected tab gets the selected state and a bold
                                        // typeface; onDeselected restores both.
                                        tabTv.setSelected(true);
                                        tabTv.setTypeface(Typeface.DEFAULT_BOLD);
                                    }

                                    @Override
                                    public void onDeselected(int deselectedIndex, int totalCount) {
                                        tabTv.setSelected(false);
                                        tabTv.setTypeface(Typeface.DEFAULT);
                                    }

                                    @Override
                                    public void onLeave(int leaveIndex, int totalCount, float leavePercent, boolean leftToRight) {

                                    }

                                    @Override
                                    public void onEnter(int enterIndex, int totalCount, float enterPercent, boolean leftToRight) {

                                    }
                                });
                                return titleView;
                            }
                        });
                        // The pager and indicator each get their adapter before they are bound, so
                        // the binding links two ready views.
                        vvp.setAdapter(vpFragmentAdapter);
                        magicIndicator.setNavigator(commonNavigator);
                        ViewPagerHelper.bind(magicIndicator, vvp);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        // Positive error codes show the server message and return true; any other
                        // code returns false with no toast.
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }
}

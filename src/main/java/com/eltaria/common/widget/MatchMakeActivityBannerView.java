/*
 * Shows a rounded banner of activity ads that it loads itself, with a row of page-indicator dots
 * under the pager. A call to init, after the child views exist, looks up the pager and dot row,
 * then requests the list off the main thread and handles the reply on the main thread. A non-empty
 * reply with a cover on its first entry makes the view visible, builds a pager adapter from the
 * list, and keeps the dots in step with the selected page through refreshPointView. Any other
 * reply hides the whole view. Failures with a positive code show the server message as a short
 * toast.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.eltaria.R;
import com.eltaria.common.entity.ActivityAdEntity;
import com.eltaria.home.adapter.MatchMakeBannerPagerAdapter;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.round.RoundRectFrameLayout;
import com.eltaria.widget.viewpager.AutoScrollViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MatchMakeActivityBannerView extends RoundRectFrameLayout {
    private AutoScrollViewPager<MatchMakeBannerPagerAdapter> asvpBanner;
    private LinearLayout pointLl;
    private MatchMakeBannerPagerAdapter matchMakeBannerPagerAdapter;
    private Set<Integer> bannerId = new HashSet<>();

    public MatchMakeActivityBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebuilds the indicator from scratch on each call: old dots are removed and totalNum new ones
     * added, so the row matches the list size passed in. A curIndex outside 0 to totalNum-1 leaves
     * every dot unselected.
     */
    private void refreshPointView(int totalNum, int curIndex) {
        pointLl.removeAllViews();

        for (int i = 0; i < totalNum; i++) {
            View view = new ImageView(getContext());
            // scaledDensity includes the user's font scale, so dot sizes grow with the system text
            // size as well as with screen density.
            float density = getContext().getResources().getDisplayMetrics().scaledDensity;
            LinearLayout.LayoutParams lp;
            if (i == curIndex) {
                // The selected dot is a 20 by 6 pill. At a scaled density of 2 that is 40 by 12
                // pixels, against 12 by 12 for the others, each with a 10-pixel right margin.
                lp = new LinearLayout.LayoutParams((int) (20 * density), (int) (6 * density));
                view.setBackgroundResource(R.drawable.radius_036efd);
            } else {
                int size = (int) (6 * density);
                lp = new LinearLayout.LayoutParams(size, size);
                view.setBackgroundResource(R.drawable.radius_eaf5ff);
            }

            lp.rightMargin = (int) (5 * density);
            pointLl.addView(view, lp);
        }

    }

    /**
     * Both findViewById lookups must succeed before the reply arrives, because the success handler
     * uses both views.
     */
    public void init() {
        asvpBanner = findViewById(R.id.asvp_banner);
        pointLl = findViewById(R.id.pointLl);
        RetrofitManager.getRetrofit().create(IMainApi.class).getFission(8)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ActivityAdEntity>(getContext()) {
                               @Override
                               public void onSuccess(final List<ActivityAdEntity> list) throws Exception {

                                   // Visibility depends only on the first entry: if its coverUrl
                                   // is empty, the whole banner is hidden even when later entries
                                   // have covers.
                                   if (list != null && list.size() > 0 && !TextUtils.isEmpty(list.get(0).coverUrl)) {
                                       setVisibility(VISIBLE);
                                       bannerId.clear();
                                       // A new adapter is built on every successful reply and
                                       // replaces the pager's earlier one when setAdapter runs
                                       // below.
                                       matchMakeBannerPagerAdapter = new MatchMakeBannerPagerAdapter(getContext(), list);

                                       asvpBanner.addPageListener(new ViewPager.OnPageChangeListener() {
                                           @Override
                                           public void onPageScrolled(int i, float v, int i1) {

                                           }

                                           @Override
                                           public void onPageSelected(int i) {
                                               Log.e("ViewPager", "position:" + i);
                                               // The dot count comes from the same captured list
                                               // the adapter was built from, so it matches the page
                                               // count.
                                               refreshPointView(list.size(), i);
                                           }

                                           @Override
                                           public void onPageScrollStateChanged(int i) {

                                           }
                                       });
                                       asvpBanner.setAdapter(matchMakeBannerPagerAdapter);
                                       // With one entry there is nothing to page through, so the
                                       // dot row is hidden instead of drawing a single selected
                                       // dot. With more entries, the first dot starts selected.
                                       if (list.size() == 1) {
                                           pointLl.setVisibility(GONE);
                                       } else {
                                           pointLl.setVisibility(VISIBLE);
                                           refreshPointView(list.size(), 0);
                                       }
                                   } else
                                       setVisibility(GONE);

                               }
                           },
                        new ThrowableConsumer(getContext()) {
                            @Override
                            public boolean onErrorAll(int code, String errorMsg) throws Exception {
                                // Only positive codes produce a toast, and the return value
                                // reports that same condition back to ThrowableConsumer.
                                if (code > 0) {
                                    AppToast.showShortText(getContext(), errorMsg);
                                }
                                return code > 0;
                            }
                        });
    }

}

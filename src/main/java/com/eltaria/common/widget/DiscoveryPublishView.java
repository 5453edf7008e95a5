/*
 * Drives the floating publish button: an optional server-supplied icon, a guide tip shown at most
 * once per day, and a looping pulse. init binds the views. On the discovery tab only, it fetches
 * the icon on an IO thread and continues on the main thread; any other page goes straight to
 * initPubView. The success and error paths both end in initPubView, so the tip and animation start
 * whether or not the request succeeds. isPublishIcon records whether a server icon was applied.
 */
package com.eltaria.common.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eltaria.R;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.discovery.entity.RecommendHeadEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DiscoveryPublishView extends LinearLayout {
    private String TAG = DiscoveryPublishView.class.getSimpleName();
    TextView publishTipsTv;
    ImageView publishIv;
    public String pageFrom;
    public boolean isPublishIcon;

    public DiscoveryPublishView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs publishTipsTv and publishIv to be bound by init first. The daily flag key includes
     * DateUtil.getCurrentDate(), so each new date makes the tip eligible again.
     */
    private void initPubView() {
        // 引导文字每日只显示一次
        if (!SpManager.getUserInstance().getBoolean("dynamic_publish_" + DateUtil.getCurrentDate()) && publishIv.isShown()) {
            // The tip counts as shown only when the button is visible on screen. Otherwise the
            // else branch hides the tip and leaves the flag unset, so a later call that day can
            // still show it.
            SpManager.getUserInstance().putBoolean("dynamic_publish_" + DateUtil.getCurrentDate(), true);
            //显示后隐藏引导词
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (publishTipsTv != null)
                        publishTipsTv.setVisibility(GONE);
                }
            }, 10000);
        } else {
            //不显示引导词
            publishTipsTv.setVisibility(GONE);
        }
        //开启发布按钮动画
        publishIv.post(new Runnable() {
            @Override
            public void run() {
                AnimatorSet animatorSet = new AnimatorSet();
                ValueAnimator animator = ObjectAnimator.ofFloat(publishIv, "scaleX", 1f, 0.85f, 1f);
                ValueAnimator animator1 = ObjectAnimator.ofFloat(publishIv, "scaleY", 1f, 0.85f, 1f);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator1.setRepeatCount(ValueAnimator.INFINITE);
                animatorSet.playTogether(animator, animator1);
                animatorSet.setDuration(1000);
                animatorSet.setInterpolator(new LinearInterpolator());
                animatorSet.start();
            }
        });

    }

    /**
     * Can be called before init, because it binds the views itself when they are not yet bound.
     */
    public void hideTips() {
        if (publishTipsTv == null) {
            publishTipsTv = findViewById(R.id.publishTipsTv);
            publishIv = findViewById(R.id.publishIv);
        }
        publishTipsTv.setVisibility(GONE);
    }

    public void init() {
        init("");
    }

    /**
     * Only a pageFrom of "DISCOVERY_TAB" triggers the network request. The no-argument overload
     * passes an empty string and so skips it.
     */
    public void init(String pageFrom) {
        this.pageFrom = pageFrom;
        publishTipsTv = findViewById(R.id.publishTipsTv);
        publishIv = findViewById(R.id.publishIv);
        //发现页的发布按钮icon由接口下发
        if ("DISCOVERY_TAB".equals(pageFrom)) {
            RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                    .fetchRecommendHotTopic()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<RecommendHeadEntity>(getContext()) {
                        @Override
                        public void onSuccess(RecommendHeadEntity item) throws Exception {
                            super.onSuccess(item);
                            // An empty icon URL leaves publishIv's current image in place.
                            if (!TextUtils.isEmpty(item.publishWorkIcon)) {
                                isPublishIcon = true;
                                GlideUtil.loadIcon(DiscoveryPublishView.this.getContext(), item.publishWorkIcon, publishIv);
                            } else {
                                isPublishIcon = false;
                            }
                            initPubView();
                        }
                    }, new ThrowableConsumer(getContext()) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            // On failure the button takes the no-icon path, and the super call's
                            // result is returned unchanged.
                            isPublishIcon = false;
                            initPubView();
                            return super.onErrorAll(code, msg);
                        }
                    });
        } else {
            isPublishIcon = false;
            initPubView();
        }
    }
}

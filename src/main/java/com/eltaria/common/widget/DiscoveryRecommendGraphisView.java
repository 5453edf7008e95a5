/*
 * Shows a horizontal strip of featured works taken from the main banner response, and each card
 * opens a screen chosen by its type. init builds the list and its click routing, then requests the
 * banner data on an IO thread and fills the adapter on the main thread. The whole view is hidden
 * when the list is empty or the request fails. The inner adapter sizes each card from the screen
 * width: a single item spans the row, and with two or more items each card takes about half the
 * width.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.media.base.ListBaseAdapter;
import com.cyteno.media.base.SuperViewHolder;
import com.cyteno.media.scan.ui.OnItemClickListener;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.entity.DiscoveryHotWork;
import com.eltaria.home.bean.MainBannerBean;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryRecommendGraphisView extends LinearLayout{
    RecyclerView recyclerView;
    RecommendGraphisAdapter graphisAdapter;

    public DiscoveryRecommendGraphisView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Cleared at the start of each init, then refilled with every work from a successful response.
     */
    private ArrayList<DiscoveryHotWork> graphicsTagList = new ArrayList<>();
    public void init(){
        graphicsTagList.clear();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        graphisAdapter =new RecommendGraphisAdapter(getContext());
        recyclerView.setAdapter(graphisAdapter);
        // Clicks are routed by the item's type. Type 2 logs an event and opens the best-works
        // screen. Type 1 logs an event and opens the detail screen with that item's id as a
        // string. Any other type does nothing.
        graphisAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DiscoveryHotWork discoveryHotWork = graphisAdapter.getDataList().get(position);
                if(discoveryHotWork.type==2){
                    //好图
                    MobAgentUtils.addAgent(getContext(),"xqd_community_quality_works");
                    ARouter.getInstance().build("/app/DiscoveryBestActivity").navigation(getContext());
                }else if(discoveryHotWork.type==1){
                    MobAgentUtils.addAgent(getContext(),"xqd_community_hotdiscussion");
                    //热评
                    ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                            .withString("dynamic_id",String.valueOf(discoveryHotWork.id))
                            .navigation(getContext());
                }
            }
        });
        RetrofitManager.getRetrofit().create(IMainApi.class).mainBanner().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MainBannerBean>(getContext()) {
                    @Override
                    public void onSuccess(MainBannerBean mainBannerBean) throws Exception {
                        super.onSuccess(mainBannerBean);
                        List<DiscoveryHotWork> bannerBeans = mainBannerBean.getHotWorkCoverInfo();
                        // A null or empty list hides the view, so no blank strip is left on the
                        // page.
                        if(bannerBeans!=null&&bannerBeans.size()>0){
                            for (DiscoveryHotWork discoveryHotWork : bannerBeans) {
                                graphicsTagList.add(discoveryHotWork);
                            }
                            setVisibility(VISIBLE);
                            graphisAdapter.setDataList(bannerBeans);
                        }else {
                            setVisibility(GONE);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // A failure always hides the view. A message is toasted only for positive
                        // codes, and that same test is returned to the base consumer.
                        setVisibility(GONE);
                        if (code > 0) {
                            AppToast.showShortText(getContext(), msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Non-static inner class, so each adapter belongs to one instance of the outer view.
     */
    public class RecommendGraphisAdapter extends ListBaseAdapter<DiscoveryHotWork> {

        public RecommendGraphisAdapter(Context context) {
            super(context);
        }


        @Override
        public int getLayoutId() {
            return R.layout.item_discovery_recommend_graphis;
        }
        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            final DiscoveryHotWork discoveryHotWork = getDataList().get(position);
            FrameLayout bgFl =holder.getView(R.id.rootFl);
           ImageView bgIv =  holder.getView(R.id.bgIv);
            ImageView tagIv = holder.getView(R.id.tagIv);
            TextView titleTv = holder.getView(R.id.titleTv);
            ViewGroup.LayoutParams layoutParams;
            // Card size depends on the item count. On a 1080 px wide screen at density 3, a single
            // item is 1080 - 60 = 1020 px wide and 240 px tall. With two or more items, each is
            // (1080 - 90) / 2 = 495 px wide and 300 px tall.
            if(getDataList().size()==1){
                layoutParams = bgFl.getLayoutParams();
                layoutParams.width= (int) (DensityUtil.getScreenWidth(mContext)-DensityUtil.getScreenDendity(mContext)*20f);
                layoutParams.height=(int)(DensityUtil.getScreenDendity(mContext)*80f);
                bgFl.setLayoutParams(layoutParams);
            }else{
                layoutParams = bgFl.getLayoutParams();
                layoutParams.width= (int) ((DensityUtil.getScreenWidth(mContext)-DensityUtil.getScreenDendity(mContext)*30f)/2);
                layoutParams.height=(int)(DensityUtil.getScreenDendity(mContext)*100f);
                bgFl.setLayoutParams(layoutParams);
                // Every card after the first gets a left margin of 10 times the scaled density,
                // for example 30 px at a scale of 3.
                if(position>0){
                    ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams) bgFl.getLayoutParams();
                    layoutParam.leftMargin= (int) ((10* DensityUtil.getScaledDensity(mContext)));
                    bgFl.setLayoutParams(layoutParam);
                }
            }

            // The cover is loaded for every item, whatever its type or tag state.
            GlideUtil.loadIcon(mContext, discoveryHotWork.coverImg, bgIv);
            // Default covers show no tag. Otherwise type 1 gets the hot-comment icon and every
            // other type gets the best-work icon.
            if(discoveryHotWork.isDefaultCover){
                tagIv.setVisibility(View.GONE);
            }else{
                tagIv.setVisibility(View.VISIBLE);
                if(discoveryHotWork.type==1){
                    tagIv.setImageResource(R.mipmap.hot_comment_dynamic);
                }else{
                    tagIv.setImageResource(R.mipmap.icon_best_dynamic);
                }
            }
            // A null or empty title hides the text view instead of leaving a blank line.
            if(TextUtils.isEmpty(discoveryHotWork.title)){
                titleTv.setVisibility(GONE);
            }else{
                titleTv.setVisibility(VISIBLE);
                titleTv.setText(discoveryHotWork.title);
            }

        }
    }
}

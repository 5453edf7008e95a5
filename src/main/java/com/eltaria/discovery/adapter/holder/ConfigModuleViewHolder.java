package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.discovery.adapter.ConfigModuleAdapter;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryConfigChannelEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.HorizontalItemDecoration;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ConfigModuleViewHolder extends SuperViewHolder {
    TextView titleTv;
    TextView findAllTv;
    RecyclerView recyclerView;
    ViewGroup rootCl;
    ConfigModuleAdapter moduleAdapter;

    public ConfigModuleViewHolder(View itemView) {
        super(itemView);
    }

    public void bindData(Context context, DiscoveryDynamicAdapter adapter, ItemBtnClickListener listener, DiscoveryDynamicEntity entity) {
        recyclerView = (RecyclerView) getView(R.id.recyclerView);
        findAllTv = (TextView) getView(R.id.findAllTv);
        titleTv = (TextView) getView(R.id.titleTv);

        rootCl = (ViewGroup) getView(R.id.rootCl);
        // Resets the root to full width and wrap_content on each bind. The failure paths set its
        // height to 0, and without this reset a recycled holder that was once collapsed would stay
        // invisible.
        ViewGroup.LayoutParams layoutParams = rootCl.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        rootCl.setLayoutParams(layoutParams);

        // The response arrives on the main thread and writes to this holder's fields. A reply that
        // comes back after the holder has been rebound therefore applies to whatever the holder
        // shows at that moment.
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .getConfigChannelList(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryConfigChannelEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryConfigChannelEntity returnEntity) throws Exception {
                        super.onSuccess(returnEntity);
                        // The list must be non-null whenever the response entity is non-null. An
                        // empty list takes the collapse branch.
                        if (returnEntity != null && returnEntity.list.size() > 0) {
                            MobAgentUtils.addAgent(context, "xqd_community_article_new_story_exposure");
                            rootCl.setVisibility(View.VISIBLE);
                            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                            for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
                                recyclerView.removeItemDecorationAt(0);
                            }
                            recyclerView.addItemDecoration(new HorizontalItemDecoration(10,context));
                            // The label depends only on whether an adapter was passed: null gives
                            // "更多", and non-null gives "社区最新".
                            moduleAdapter = new ConfigModuleAdapter(context,adapter==null? "更多" : "社区最新");
                            recyclerView.setAdapter(moduleAdapter);
                            moduleAdapter.setDataList(returnEntity.list);
                            // An empty title leaves titleTv with its previous or layout text.
                            if (!TextUtils.isEmpty(returnEntity.title)){
                                titleTv.setText(returnEntity.title);
                            }
                            moduleAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // The channel is read from the module adapter's current list
                                    // at click time. A channel with an empty url ignores the click
                                    // completely, including analytics.
                                    DiscoveryConfigChannelEntity.ListEntity channel = moduleAdapter.getDataList().get(position);
                                    if (!TextUtils.isEmpty(channel.url)) {
                                        MobAgentUtils.addAgent(context,"xqd_community_article_new_story_columncheck",
                                                new Pair<String, String>("column", String.valueOf(channel.albumId)),
                                                new Pair<String, String>("columname", channel.albumTitle));
                                        RecAgentUtils.configChannelReport(context,channel.id,2);

                                        String url = channel.url;
                                        // The album id is parsed out of the deep link and
                                        // converted to an int. A parse or navigation exception is
                                        // caught and only printed. The return that follows keeps
                                        // this link type from also reaching toPage, even when
                                        // navigation failed.
                                        if(url.startsWith("xqd://albumArticle")){
                                            try {
                                                String albumId = ActivityConTroller.parseID(url);
                                                ARouter.getInstance()
                                                        .build("/app/DiscoveryAlbumArticleActivity")
                                                        .withInt("albumId",Integer.parseInt(albumId))
                                                        .withInt("albumType",0)
                                                        .withString("pageFrom","社区_最新")
                                                        .withInt("channelId",channel.id)
                                                        .navigation(context);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            return;
                                        }
                                        ActivityConTroller.toPage(context, channel.url);
                                    }
                                }
                            });
                            findAllTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MobAgentUtils.addAgent(context,"xqd_community_article_new_story_checkall");
                                    ARouter.getInstance().build("/app/ConfigModuleActivity").navigation(context);
                                }
                            });
                        } else {
                            // Collapses the root by giving it zero height and GONE visibility.
                            // This relies on the layout params set at bind time being non-null.
                            ViewGroup.LayoutParams layoutParams = rootCl.getLayoutParams();
                            layoutParams.height = 0;
                            rootCl.setLayoutParams(layoutParams);
                            rootCl.setVisibility(View.GONE);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ViewGroup.LayoutParams layoutParams = rootCl.getLayoutParams();
                        layoutParams.height = 0;
                        rootCl.setLayoutParams(layoutParams);
                        rootCl.setVisibility(View.GONE);
                        // After collapsing the root, error handling is left to ThrowableConsumer
                        // and its return value is passed through.
                        return super.onErrorAll(code, msg);
                    }
                });
    }
}

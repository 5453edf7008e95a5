/*
 * Renders the first attachment of a feed item as a card and, on tap, opens the page it points to.
 * init binds the card through setData and installs a click handler. With an attachment id, the
 * handler asks the server for the topic's type and routes by it. With only a jump address, it
 * routes by that address instead. When neither is usable, it shows a toast.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.net.IRecAgentApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.flow.TopicEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PublishAnnexTopicInfoView extends RelativeLayout {

    public PublishAnnexTopicInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    ImageView coverIv;
    TextView titleTv;
    TextView contentTv;

    /**
     * Expects item.getPics() to hold at least one attachment; only index 0 is shown, and a null
     * title or content becomes an empty string before setData.
     */
    public void init(final Context context, DiscoveryDynamicEntity item) {

        //只显示第一条
        final AnnexEntity annexEntity = item.getPics().get(0);
        setData(annexEntity.getCoverUrl(),
                TextUtils.isEmpty(annexEntity.getAnnexTitle()) ? "" : annexEntity.getAnnexTitle()
                , !TextUtils.isEmpty(annexEntity.getAnnexContent()) ? annexEntity.getAnnexContent() : ""
        );

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(annexEntity.getAnnexId())) {
                    // The attachment id must be numeric, since Integer.parseInt reads it both for
                    // the request and for the topic route; the request runs on the io scheduler
                    // and its result is handled on the main thread.
                    RetrofitManager.getRetrofit().create(IRecAgentApi.class).getTopicInfo(Integer.parseInt(annexEntity.getAnnexId())).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new JsonConsumer<TopicEntity>(context) {
                                @Override
                                public void onSuccess(TopicEntity topicEntity) throws Exception {
                                    // Type 4 opens the question detail by the topic's relationId;
                                    // every other type opens the topic detail by the attachment's
                                    // own id.
                                    if (topicEntity.getUnType() == 4) {
                                        ARouter.getInstance().build("/app/QADetailActivity")
                                                .withInt("id",topicEntity.getRelationId())
                                                .navigation(context);
                                    } else {
                                        ARouter.getInstance().build("/app/TopicDetailActivity")
                                                .withInt("THEME_ID", Integer.parseInt(annexEntity.getAnnexId()))
                                                .navigation(context);
                                    }
                                }
                            }, new ThrowableConsumer(context) {
                                @Override
                                public boolean onErrorAll(int state, String msg) throws Exception {
                                    // A positive state shows the server message and reports the
                                    // error as handled; a zero or negative state returns false.
                                    if (state > 0) AppToast.showShortText(context, msg);
                                    return state > 0;
                                }
                            })
                    ;
                } else if(!TextUtils.isEmpty(annexEntity.getJumpAddress())){
                    String id = ActivityConTroller.parseID(annexEntity.getJumpAddress());
                    // An address whose parsed id is empty or contains a non-digit only shows the
                    // toast; otherwise the full address is passed to toPage.
                    if(TextUtils.isEmpty(id)||!TextUtils.isDigitsOnly(id)){
                        AppToast.showCustomText1(getContext(),"附件失效了");
                    }else {
                        ActivityConTroller.toPage(context,annexEntity.jumpAddress);
                    }
                }else {
                    AppToast.showCustomText1(getContext(),"附件失效了");
                }
            }
        });
    }

    /**
     * Also callable on its own; the child views are found anew on each call.
     */
    public void setData(String coverUrl, String title, String content) {

        coverIv = findViewById(R.id.coverIv);
        titleTv = findViewById(R.id.titleTv);
        contentTv = findViewById(R.id.contentTv);

        // A null cover URL is passed to Glide as an empty string.
        GlideUtil.loadIcon(getContext(), coverUrl==null?"":coverUrl, coverIv, R.mipmap.default_icon);
        // An empty title or content is skipped, so the TextView keeps whatever text it already
        // held, such as the layout default or a previous binding.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentTv.setText(content);
        }
    }
}

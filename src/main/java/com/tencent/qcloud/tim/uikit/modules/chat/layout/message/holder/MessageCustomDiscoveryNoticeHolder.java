/*
 * Renders a discovery notice message: a title, an optional button text and, depending on the
 * notice's object type, either nothing more, an object card with cover and title, or an ad image.
 * Each bind decodes the nested JSON payload, then logs and reports an exposure. It also sets a
 * click handler that logs and reports a click, then routes by object type to a topic, question,
 * dynamic or web page. reportData sends both kinds of report and ignores successful responses.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.gatherimage.UserIconView;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDiscoveryNotice;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.PreciousGiftScheduleBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MessageCustomDiscoveryNoticeHolder extends MessageBaseHolder {

    public MessageCustomDiscoveryNoticeHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void layoutViews(final MessageInfo msg, int position) {
        // Views are looked up on every bind instead of being cached in fields.
        ViewGroup contentCl = (ViewGroup) itemView.findViewById(R.id.contentCl);
        TextView findTv = itemView.findViewById(R.id.findTv);
        TextView titleTv = itemView.findViewById(R.id.titleTv);
        ViewGroup objectCl = (ViewGroup) itemView.findViewById(R.id.objectCl);
        ImageView adIv = itemView.findViewById(R.id.adIv);
        ImageView coverIv = itemView.findViewById(R.id.coverIv);
        TextView contentTv = itemView.findViewById(R.id.contentTv);
        UserIconView avatarIv = itemView.findViewById(R.id.avatarIv);


        // This is decoded with the default charset before the try, so a missing custom element
        // throws past the catch.
        String data = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            MessageCustom messageCustom = gson.fromJson(data, MessageCustom.class);
            // Null or empty content returns before anything is changed, logged or reported, so a
            // recycled holder keeps the previous notice's views and click listener.
            if (TextUtils.isEmpty(messageCustom.content)) {
                return;
            }
            final MessageDiscoveryNotice messageDiscoveryNotice = gson.fromJson(messageCustom.content, MessageDiscoveryNotice.class);

            // Exposure is logged and reported on every bind, so a row scrolled back into view is
            // counted again.
            MobAgentUtils.addAgent(itemView.getContext(), "xqd_chat_topicnotice_content_exposure", new Pair<String, String>("id", String.valueOf(messageDiscoveryNotice.id)));

            // Avatar, title and button text are set only when present. When absent, the views keep
            // whatever an earlier bind or the layout gave them.
            if (!TextUtils.isEmpty(msg.getTimMessage().getFaceUrl())) {
                List<Object> imgUrls = new ArrayList<>();
                imgUrls.add(msg.getTimMessage().getFaceUrl());
                avatarIv.setIconUrls(imgUrls);
            }
            if (!TextUtils.isEmpty(messageDiscoveryNotice.text)) {
                titleTv.setText(messageDiscoveryNotice.text);
            }
            if (!TextUtils.isEmpty(messageDiscoveryNotice.buttonText)) {
                findTv.setText(messageDiscoveryNotice.buttonText);
            }
            reportData(messageDiscoveryNotice.id, 1);

            // Only types 1 to 5 change visibility; any other value leaves the visibility from the
            // previous bind.
            switch (messageDiscoveryNotice.objectType) {
                case 1:// 只展示标题
                {
                    contentCl.setVisibility(View.GONE);
                    findTv.setVisibility(View.GONE);
                    break;
                }
                case 2:
                case 3:
                case 5:
                {
                    // Types 2, 3 and 5 show the object card and hide the ad image; type 4 does the
                    // reverse.
                    contentCl.setVisibility(View.VISIBLE);
                    objectCl.setVisibility(View.VISIBLE);
                    findTv.setVisibility(View.VISIBLE);
                    adIv.setVisibility(View.GONE);
                    // Types 2, 3 and 5 tolerate a missing object when binding, and their click
                    // handlers navigate nowhere without one.
                    if (messageDiscoveryNotice.object != null) {
                        GlideMediaUtil.loadIcon(itemView.getContext(), messageDiscoveryNotice.object.coverUrl, coverIv);
                        contentTv.setText(messageDiscoveryNotice.object.title);
                    }
                    break;
                }
                case 4: // 广告链接
                {
                    contentCl.setVisibility(View.VISIBLE);
                    objectCl.setVisibility(View.GONE);
                    adIv.setVisibility(View.VISIBLE);
                    findTv.setVisibility(View.VISIBLE);

                    GlideMediaUtil.loadIcon(itemView.getContext(), messageDiscoveryNotice.object.coverUrl, adIv);
                    break;
                }

            }
            // The listener captures this bind's notice, replacing any listener from a previous
            // bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(itemView.getContext(), "xqd_chat_topicnotice_content_click", new Pair<String, String>("id", String.valueOf(messageDiscoveryNotice.id)));
                    // The click is logged and reported before the null check, so it is counted
                    // even when no navigation follows.
                    reportData(messageDiscoveryNotice.id, 2);
                    if (messageDiscoveryNotice.object == null) {
                        return;
                    }
                    // Type 2 passes object.id as the int THEME_ID, type 3 passes it as id, type 5
                    // passes pageId converted to a string as dynamic_id, and type 4 passes
                    // object.url as Web. Type 1 and unknown types do nothing.
                    switch (messageDiscoveryNotice.objectType) {
                        case 1:// 只展示标题
                        {
                            break;
                        }
                        case 2:
                        {
                            //话题item点击---发现话题详情
                            ARouter.getInstance()
                                    .build("/app/TopicDetailActivity")
                                    .withInt("THEME_ID", messageDiscoveryNotice.object.id)
                                    .navigation(itemView.getContext());
                            break;
                        }
                        case 3:
                        {
                            ARouter.getInstance()
                                    .build("/app/QADetailActivity")
                                    .withInt("id", messageDiscoveryNotice.object.id)
                                    .navigation(itemView.getContext());
                            break;
                        }
                        case 5:
                        {
                            ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                                    .withString("dynamic_id", String.valueOf(messageDiscoveryNotice.object.pageId))
                                    .navigation(itemView.getContext());
                            break;
                        }
                        case 4: // 广告链接
                        {
                            ARouter.getInstance()
                                    .build("/app/WebActivity")
                                    .withString("Web", messageDiscoveryNotice.object.url)
                                    .navigation(itemView.getContext());
                            break;
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The request runs on an io thread with results on the main thread. The typed success result
     * is ignored, and each call creates the API service again from RetrofitManager.
     */
    public void reportData(int id, int type) { //1是展示曝光 2是点击
        RetrofitManager.getRetrofit()
                .create(IChatApi.class)
                .noticeReport(id, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<PreciousGiftScheduleBean>(itemView.getContext()) {
                               @Override
                               public void onSuccess(PreciousGiftScheduleBean result) throws Exception {

                               }
                           },
                        new ThrowableConsumer(itemView.getContext()) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                // The error flag is true only for positive codes; for example, a
                                // code of 0 gives false.
                                return code > 0;
                            }
                        });
    }

}

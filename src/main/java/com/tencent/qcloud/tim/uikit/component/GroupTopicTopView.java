/*
 * Shows a pinned-topic banner for a group chat with cover, title and subtitle, or hides itself
 * when there is no topic info. Tapping the close icon hides the banner, sends a close request for
 * the topic info's id, and notifies the listener. Tapping the rest of the banner logs an event and
 * opens the topic detail screen by topicId.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.api.IChatApi;
import com.tencent.bean.GroupTopicBean;
import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GroupTopicTopView extends ConstraintLayout {
    /**
     * These four children are bound only in the attribute constructor, and init uses them
     * directly.
     */
    ImageView topicCoverIv;
    TextView topicNameTv;
    TextView topicContentTv;
    ImageView topicCloseIv;

    public GroupTopicTopView(@NonNull Context context) {
        super(context);
    }

    public GroupTopicTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.layout_group_topic_top, this);
        topicCoverIv = view.findViewById(R.id.topicCoverIv);
        topicNameTv = view.findViewById(R.id.topicNameTv);
        topicContentTv = view.findViewById(R.id.topicContentTv);
        topicCloseIv = view.findViewById(R.id.topicCloseIv);
    }

    public void init(GroupTopicBean bean, OnGroupTopicTopListener listener) {
        // Both a missing bean and a bean without info hide the banner. init returns before any
        // listener is set, so the click handlers below can assume that bean.info is non-null.
        if (bean == null || bean.info == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        GlideMediaUtil.loadIcon(getContext(), bean.info.thumbnailUrl, topicCoverIv);
        topicNameTv.setText(bean.info.title);
        topicContentTv.setText(bean.info.subTitle);
        topicCloseIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner is hidden at once, whatever the network outcome, and the close
                // request uses info.id.
                GroupTopicTopView.this.setVisibility(View.GONE);
                RetrofitManager.getRetrofit().create(IChatApi.class)
                        .closeGroupTopicTopInfo(bean.info.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(getContext()) {
                            @Override
                            public void onSuccess(String json) throws Exception {
                                super.onSuccess(json);
                            }
                        }, new ThrowableConsumer(getContext()) {

                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                return super.onErrorAll(code, msg);
                            }
                        });
                // The listener is called right after the request is subscribed; it does not wait
                // for the server's response.
                if (listener != null) listener.onCloseGroupTopic();
            }
        });
        // The close icon has its own click listener and takes its own taps, so closing does not
        // also open the detail screen.
        GroupTopicTopView.this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_groupchat_topicbanner_click");
                // Navigation uses topicId, not the id sent with the close request; the two fields
                // serve different calls.
                ARouter.getInstance().build("/app/TopicDetailActivity")
                        .withInt("THEME_ID", bean.info.topicId)
                        .navigation(getContext());
            }
        });
    }

    public interface OnGroupTopicTopListener {
        void onCloseGroupTopic();
    }
}

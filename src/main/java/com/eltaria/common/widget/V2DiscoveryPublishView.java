/*
 * Wires the two publish buttons of an inflated layout once init is called with a page name. One
 * button logs an event and opens the post publisher; the other logs an event and navigates by
 * route path to the article editor. Both events tag the source page as the dynamic tab only when
 * the name equals dynamic, and as the article tab otherwise.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.activity.DiscoveryPublishActivity;

public class V2DiscoveryPublishView extends LinearLayout {


    public V2DiscoveryPublishView(Context context) {
        super(context);
    }

    public V2DiscoveryPublishView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called after the two button children exist. Both listeners capture pageName, compare
     * it case-sensitively, and treat null as the article tab.
     */
    public void init(final String pageName){
        this.findViewById(R.id.dynamicPubIv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_community_release_recordbtn",new Pair<String, String>("pagename","dynamic".equals(pageName)?"动态tab":"文章tab"));
                DiscoveryPublishActivity.startSelf(getContext(), true, null);
            }
        });
        this.findViewById(R.id.articlePubIv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_community_release_articlebtn",new Pair<String, String>("pagename","dynamic".equals(pageName)?"动态tab":"文章tab"));
                ARouter.getInstance().build("/app/DiscoveryArticleEditActivity").navigation(getContext());
            }
        });
    }
}

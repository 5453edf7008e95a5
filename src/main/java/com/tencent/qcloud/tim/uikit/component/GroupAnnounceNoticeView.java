/*
 * Shows a one-line scrolling banner with a group announcement or topic and reports each display to
 * the server. init puts one of two label prefixes, chosen by isNewGroup, in front of the content
 * and starts the marquee. It also wires a click that hides the banner and hands control to the
 * listener, and it sends an exposure request for the group id. Analytics events are logged on
 * display and on click.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyteno.media.widget.MarqueeTextView;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.IGroupAnnounceListener;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.IslandBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.FastlyDotsClickUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GroupAnnounceNoticeView extends ConstraintLayout {
    public GroupAnnounceNoticeView(@NonNull Context context) {
        super(context);
    }

    public GroupAnnounceNoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // init finds its children by id, so it relies on the layout inflated here; the
        // single-argument constructor inflates nothing.
        inflate(context, R.layout.layout_group_announce_notice, this);
    }

    public void init(IslandBean bean, IGroupAnnounceListener groupAnnounceCallBack, String content, boolean isNewGroup) {
        MobAgentUtils.addAgent(getContext(),"xqd_show_group_notice_banner");
        MarqueeTextView contentView = findViewById(R.id.tvContent);
        ImageView closeIv = findViewById(R.id.closeIv);
        contentView.setText((isNewGroup?"群公告：":"群话题：")+content);
        // Selection and marquee are switched on in a posted runnable, so they run on the UI thread
        // after the new text has been applied rather than in the middle of this call.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                contentView.setSelected(true);
                contentView.setMarquee(true);
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(),"xqd_click_group_notice_banner");
                // The click event is logged before this check, so it is counted even when there is
                // no callback; in that case the banner stays visible.
                if (null==groupAnnounceCallBack) return;
                // A repeat click that the helper reports as too fast, with 1000 as its window, is
                // dropped before the banner is hidden, so onClickNotice fires once per burst.
                if (FastlyDotsClickUtils.isFastDoubleClick(1000)) return;
                setVisibility(View.GONE);
                groupAnnounceCallBack.onClickNotice();
            }
        });
        // Each init call sends one exposure request for bean's gid, so bean must be non-null. The
        // work runs on the io scheduler and results come back on the main thread. The default
        // consumers handle the outcome, and nothing here depends on it.
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .exposeGroupAnnounce(bean.getGid())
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
    }

}

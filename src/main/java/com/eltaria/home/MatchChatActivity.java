/*
 * Settings screen for the chat bell. It holds a switch saved to user preferences under
 * match_chat_card, an SVGA banner sized to the screen width, and a history list loaded from the
 * server. initViews binds the views and restores the switch, defaulting to on; refreshSwitchView
 * then sets the hint text and either plays the banner animation or shows a still image. loadData
 * requests the list on an IO thread and handles the result on the main thread, inflating an empty
 * state when the list is empty. onResume and onPause record page enter and leave events.
 */
package com.eltaria.home;

import android.util.Pair;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.api.IChatApi;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.home.adapter.MatchChatAdapter;
import com.eltaria.home.bean.MatchChatHistoryBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

@Route(path = "/app/MatchChatActivity")
public class MatchChatActivity extends BaseActivity {

    TextView openChatTv;
    View switchBtn;
    RecyclerView recyclerView;
    SVGAImageView matchChatSiv;
    MatchChatAdapter matchChatAdapter;

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("聊天铃设置");
        recyclerView = view.findViewById(R.id.recyclerView);
        matchChatSiv = view.findViewById(R.id.matchChatSiv);
        openChatTv = view.findViewById(R.id.openChatTv);
        switchBtn = view.findViewById(R.id.switchBtn);
        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles first, then redraws, then saves and logs, so the stored preference and
                // the analytics both carry the state just shown.
                switchBtn.setSelected(!switchBtn.isSelected());
                refreshSwitchView();
                SpManager.getUserInstance().putBoolean("match_chat_card", switchBtn.isSelected());
                MobAgentUtils.addAgent(mContext, "xqd_chatbell_detail_switch", new Pair<>("switchtype", switchBtn.isSelected() ? "开" : "关"));
            }
        });
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) matchChatSiv.getLayoutParams();
        int width = DensityUtil.getScreenWidth(mContext);
        param.width = width;
        // The banner keeps a 2.2:1 width-to-height ratio; for example, a 1080 px wide screen gives
        // 1080 / 2.2 ≈ 490 px high after truncation.
        param.height = (int) (width / 2.2f);
        matchChatSiv.setLayoutParams(param);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        matchChatAdapter = new MatchChatAdapter(mContext);
        recyclerView.setAdapter(matchChatAdapter);
        // Defaults to on when nothing has been saved; refreshSwitchView then applies the text and
        // banner for that state.
        switchBtn.setSelected(SpManager.getUserInstance().getBoolean("match_chat_card", true));
        refreshSwitchView();
    }

    private void refreshSwitchView() {
        if (switchBtn.isSelected()) {
            openChatTv.setText("已打开，开始匹配岛友聊天等待时，先去去交友列表看看有趣的岛友吧~");
            // Each switch-on parses the asset again, and the drawable is set only when parsing
            // completes.
            playBgAnim();
        } else {
            openChatTv.setText("未打开聊天铃，不会给您匹配聊天，去首页认识新岛友吧");
            matchChatSiv.clearAnimation();
            // Turning the bell off swaps the banner back to a still image.
            matchChatSiv.setImageResource(R.mipmap.icon_match_user_bg);
        }
    }

    private void playBgAnim() {
        SVGAParser svgaParser = new SVGAParser(mContext);
        svgaParser.decodeFromAssets("match_chat.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                matchChatSiv.setImageDrawable(drawable);
                matchChatSiv.startAnimation();
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_match_chat_room;
    }

    @Override
    public void loadData() {
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .getChatBellList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MatchChatHistoryBean>(mContext) {
                    @Override
                    public void onSuccess(List<MatchChatHistoryBean> list) throws Exception {
                        // For a null or empty list, the ViewStub is inflated to show the
                        // empty-state icon and text, with its button hidden.
                        if (list == null || list.size() <= 0) {
                            // inflate replaces the stub with its layout and returns the new root
                            // view, whose children are filled in next.
                            View view = ((ViewStub) findViewById(R.id.emptyView))
                                    .inflate();
                            ((ImageView) view.findViewById(R.id.emptyIv)).setImageResource(R.mipmap.icon_empty1);
                            ((TextView) view.findViewById(R.id.emptyDescTv)).setText("打开聊天铃，闲暇时匹配岛友聊天 找人说说话");
                            ((TextView) view.findViewById(R.id.emptyBtn)).setVisibility(View.GONE);
                        } else {
                            // The history event is logged only when there is data to show.
                            MobAgentUtils.addAgent(mContext, "xqd_chatbell_detail_history");
                            matchChatAdapter.setDataList(list);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int i, String s) throws Exception {
                        // Positive error codes show the server message as a toast and return true;
                        // zero or negative codes show nothing and return false.
                        if (i > 0) {
                            AppToast.showCustomText1(mContext, s);
                        }
                        return i > 0;
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leave event on pause and enter event on resume, both tagged with the same pageId.
        MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_chatbell_detail", pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_page_chatbell_detail", pageId);
    }

}

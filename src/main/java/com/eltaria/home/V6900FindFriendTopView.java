/*
 * Fills the home screen's top area with a match-chat card and a visitor card. init() starts both:
 * a home top-info request whose result reaches initMatchChatView on the main thread, and
 * initVisitorView, which reads unread custom messages from the "visitorAdmin" IM conversation and
 * collects their avatars into a shared list. startChatAvatarLoop then shows up to three of those
 * avatars in a horizontal RecyclerView and rotates them every four seconds when there are at least
 * three. A static flag blocks a second visitor lookup while one is pending, and the attach and
 * detach hooks pause and resume the rotation.
 */
package com.eltaria.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.mmin18.widget.RealtimeBlurView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.VisitorNoticeBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.net.IAppApi;
import com.eltaria.home.bean.HomeTopInfoBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class V6900FindFriendTopView extends FrameLayout {

    private ViewGroup matchChatCl;
    private ViewGroup visitorCl;
    private ViewGroup visitorAvatarCl;
    private ImageView firstAvatarIv;
    private RecyclerView chatRoomRv;
    private View firstAvatarBlurView;
    /**
     * Filled in message order by the visitor lookup; the rotation indexes into it to pick the next
     * avatar to append.
     */
    private List<String> c2cVisitorAvatarList = new ArrayList<>();
    /**
     * Static, so it is shared by every instance: while one lookup is in flight, initVisitorView on
     * any instance returns at once; each error path and the success path set it back to false.
     */
    private static AtomicBoolean findMsgBoolean = new AtomicBoolean(false);
    /**
     * Created with no looper argument, so it is bound to the constructing thread's looper; it
     * carries the rotation task, and removeCallbacksAndMessages(null) cancels a running loop.
     */
    Handler handler = new Handler();
    /**
     * Keeps the latest rotation task so the attach and detach hooks can cancel or repost it.
     */
    Runnable runnable;

    public V6900FindFriendTopView(@NonNull Context context) {
        super(context);
    }

    /**
     * The card is shown only for a match entry with a non-empty title; either way the visibility
     * and charm are written to shared ABTestUtils fields.
     */
    private void initMatchChatView(HomeTopInfoBean homeTopInfoBean) {
        HomeTopInfoBean.MatchChatEntity entity = homeTopInfoBean.match;
        if (entity != null && !TextUtils.isEmpty(entity.title)) {
            ABTestUtils.showMatchView = true;
            ABTestUtils.matchCharm = entity.charm;

            matchChatCl.setVisibility(View.VISIBLE);
            TextView matchTitleTv = matchChatCl.findViewById(R.id.matchTitleTv);
            TextView matchContentTv = matchChatCl.findViewById(R.id.matchContentTv);

            matchTitleTv.setText(entity.title);
            // Without a description the text is built from match_num.
            if (!TextUtils.isEmpty(entity.desc)) {
                matchContentTv.setText(entity.desc);
            } else {
                matchContentTv.setText(String.format("今日剩余 %d 次", entity.match_num));
            }

            matchChatCl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(getContext(), "xqd_click_home_match");
                    // The charm captured from this response is passed as an int extra to the match
                    // screen route.
                    ARouter.getInstance().build("/tim/V9400MatchActivity")
                            .withInt("charm", entity.charm).navigation(getContext());
                }
            });

            // After the card becomes visible, a local broadcast with this action is sent.
            BroadcastManager
                    .newBuilder(getContext(), ".refresh.conversation.rv.header")
                    .sendBroadCast();
        } else {
            // Without a titled match entry the card's own visibility is not touched here; only the
            // shared flag and charm are reset.
            ABTestUtils.showMatchView = false;
            ABTestUtils.matchCharm = 0;
        }
    }

    /**
     * Runs two chained async IM calls: fetch the conversation for its unread count, then load that
     * many history messages and extract avatars from them.
     */
    private void initVisitorView() {
        if (findMsgBoolean.get()) return;
        findMsgBoolean.set(true);
        // Stops any running rotation and empties the list before refilling, so avatars from an
        // earlier lookup are not mixed in.
        handler.removeCallbacksAndMessages(null);
        c2cVisitorAvatarList.clear();
        // The conversation ID is the "c2c_" prefix joined to the peer user ID "visitorAdmin".
        V2TIMManager.getConversationManager().getConversation(String.format("c2c_%s", "visitorAdmin"), new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onError(int code, String desc) {
                findMsgBoolean.set(false);
            }

            @Override
            public void onSuccess(V2TIMConversation v2TIMConversation) {
                int unreadCount = v2TIMConversation.getUnreadCount();
                // With nothing unread the strip is hidden; the change is posted to the main looper
                // because views must be touched on the UI thread.
                if (unreadCount == 0) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            visitorAvatarCl.setVisibility(View.GONE);
                        }
                    });
                    findMsgBoolean.set(false);
                    return;
                }
                // Requests exactly unreadCount messages from the same peer, with a null message as
                // the paging anchor.
                V2TIMManager.getMessageManager().getC2CHistoryMessageList("visitorAdmin", unreadCount, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                        findMsgBoolean.set(false);
                    }

                    @Override
                    public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                        // Starts at -1 and is pre-incremented, so kept avatars land at slots 0, 1,
                        // 2 and so on in the order the messages come back.
                        int index = -1;
                        for (V2TIMMessage v2TIMMessage : v2TIMMessages) {
                            V2TIMCustomElem customElem = v2TIMMessage.getCustomElem();
                            // Only non-empty custom payloads are parsed; each is JSON with a
                            // businessID and a content string, and only "visitor_notice" items are
                            // used.
                            if (customElem != null && customElem.getData() != null && customElem.getData().length > 0) {
                                try {
                                    String json = new String(customElem.getData());
                                    JSONObject jsonObject = new JSONObject(json);
                                    String businessID = jsonObject.optString("businessID");
                                    String content = jsonObject.optString("content");
                                    Gson gson = new Gson();
                                    if (businessID.equals("visitor_notice")) {
                                        // A content that Gson cannot parse throws a Gson
                                        // exception, caught below; an empty content gives null
                                        // and is skipped.
                                        VisitorNoticeBean visitorNoticeBean = gson.fromJson(content, VisitorNoticeBean.class);
                                        if (visitorNoticeBean != null) {
                                            c2cVisitorAvatarList.add(++index, visitorNoticeBean.avatar);
                                        }
                                    }
                                } catch (JSONException | JsonParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The flag reset and loop start both run on the main thread once the whole
                        // list is built.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                findMsgBoolean.set(false);
                                startChatAvatarLoop();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Avatars go into the adapter even below three, e.g. two avatars show both with no large first
     * avatar and no rotation.
     */
    private void startChatAvatarLoop() {
        if (c2cVisitorAvatarList.size() <= 0) {
            visitorAvatarCl.setVisibility(View.GONE);
            return;
        }
        visitorAvatarCl.setVisibility(View.VISIBLE);
        HomeChatAvatarAdapter adapter = (HomeChatAvatarAdapter) chatRoomRv.getAdapter();
        // A copy is passed because subList returns a view backed by the shared list, which a later
        // lookup clears and refills.
        adapter.setDataList(new ArrayList<>(c2cVisitorAvatarList.subList(0, Math.min(3, c2cVisitorAvatarList.size()))));
        if (c2cVisitorAvatarList.size() >= 3) {
            firstAvatarIv.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) firstAvatarIv.getLayoutParams();
            // Both sides are 4.8% of screen width, e.g. 1080 px gives 51 px, matching the item
            // size set in the adapter.
            layoutParams.width = layoutParams.height = (int) (DensityUtil.getScreenWidth(getContext()) * 0.048f);
            firstAvatarIv.setLayoutParams(layoutParams);
            GlideUtil.loadImage(getContext(), c2cVisitorAvatarList.get(0), firstAvatarIv);

            // First shift after 3 s, then every 4 s by reposting itself; the task is also stored
            // in the field for the lifecycle hooks.
            handler.postDelayed(runnable = new Runnable() {
                @Override
                public void run() {
                    if (adapter.getDataList().size() >= 3) {
                        // shift the shown avatars by one, wrapping to the start of the list
                        int size = adapter.getDataList().size();
                        // Finds where the last shown avatar sits in the full list; e.g. list
                        // [A,B,C,D] showing [A,B,C] gives 2, so D is appended and [B,C,D] is
                        // shown.
                        int index = c2cVisitorAvatarList.lastIndexOf(adapter.getDataList().get(size - 1));
                        // Past the end the index becomes -1 so get(index + 1) wraps to the start:
                        // showing [B,C,D], D is at 3, 4 > 3, so A is appended giving [C,D,A].
                        index = index + 1 > c2cVisitorAvatarList.size() - 1 ? -1 : index;
                        adapter.remove(0);
                        adapter.add(c2cVisitorAvatarList.get(index + 1));

                        // The large first avatar follows the new first item after 600 ms, longer
                        // than the 500 ms move duration set on the item animator.
                        firstAvatarIv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GlideUtil.loadImage(getContext(), adapter.getDataList().get(0), firstAvatarIv);
                            }
                        }, 600L);
                        // The loop continues only while the adapter still holds three or more
                        // items.
                        handler.postDelayed(this, 4000L);
                    }
                }
            }, 3000L);
        } else {
            firstAvatarIv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes after a full 4 s interval, only if the list still has three or more avatars;
        // removing first keeps the task from being queued twice.
        if (runnable != null && c2cVisitorAvatarList.size() >= 3) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 4000L);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pauses the rotation while the view is off screen; onAttachedToWindow restarts it.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Starts both loads together; the visitor lookup does not wait for the network result.
     */
    public void init() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .fetchHomeTopInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<HomeTopInfoBean>(getContext()) {
                    @Override
                    public void onSuccess(HomeTopInfoBean homeTopInfoBean) throws Exception {
                        super.onSuccess(homeTopInfoBean);
                        initMatchChatView(homeTopInfoBean);
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        return super.onErrorAll(code, errorMsg);
                    }
                });
        initVisitorView();
    }

    /**
     * Inflates the layout and binds every view the other methods use, then sets up the avatar list
     * and click handling.
     */
    public V6900FindFriendTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_v6900_find_friend_top, this);
        matchChatCl = findViewById(R.id.matchChatCl);
        visitorCl = findViewById(R.id.visitorCl);
        visitorAvatarCl = findViewById(R.id.visitorAvatarCl);
        firstAvatarIv = findViewById(R.id.firstAvatarIv);
        chatRoomRv = findViewById(R.id.chatRoomRv);
        firstAvatarBlurView = findViewById(R.id.firstAvatarBlurView);

        // VIP status is read once here, so the large avatar's blur does not follow later changes.
        firstAvatarBlurView.setVisibility(UserConfig.getInstance().getIsVip() ? View.GONE : View.VISIBLE);

        chatRoomRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ListBaseAdapter<String> adapter = new HomeChatAvatarAdapter(getContext(), chatRoomRv);
        chatRoomRv.setAdapter(adapter);
        // Removals have no animation and moves take 500 ms, so on each rotation the dropped avatar
        // vanishes at once and the others slide over.
        chatRoomRv.getItemAnimator().setRemoveDuration(0L);
        chatRoomRv.getItemAnimator().setMoveDuration(500L);
        ((DefaultItemAnimator) chatRoomRv.getItemAnimator()).setSupportsChangeAnimations(false);

        visitorCl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_click_home_visitor");
                ActivityConTroller.toUserVisitor(context);
            }
        });

        // Tapping any avatar runs the visitor card's own click handler.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                visitorCl.performClick();
            }
        });
    }

    /**
     * Binds avatar URL strings into fixed-size items, each with a blur overlay for non-VIP users.
     */
    public static class HomeChatAvatarAdapter extends ListBaseAdapter<String> {
        RecyclerView chatRoomRv;

        public HomeChatAvatarAdapter(Context context, RecyclerView chatRoomRv) {
            super(context);
            this.chatRoomRv = chatRoomRv;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_home_visitor_avatar;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            String avatar = getDataList().get(position);
            ImageView avatarIv = holder.getView(R.id.avatarIv);
            RealtimeBlurView blurView = holder.getView(R.id.blurView);
            // Unlike the large avatar's blur, VIP status is read on every bind, so rebound items
            // pick up changes.
            blurView.setVisibility(UserConfig.getInstance().getIsVip() ? View.GONE : View.VISIBLE);
            GlideUtil.loadImage(mContext, avatar, avatarIv);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) avatarIv.getLayoutParams();
            chatRoomRv.getWidth();
            // Item avatars use the same 4.8% of screen width as firstAvatarIv.
            layoutParams.width = layoutParams.height = (int) (DensityUtil.getScreenWidth(mContext) * 0.048f);
            avatarIv.setLayoutParams(layoutParams);
        }
    }
}

/*
 * Shows a horizontal carousel of recommended rooms that advances itself every TIME milliseconds
 * while attached. fetchData starts a chain of two requests: the chat-room request clears the list
 * and fills it with an optional group item plus chat rooms, then the KTV request appends KTV
 * rooms. After the second request, the combined list goes to the adapter, the section is shown or
 * hidden, and the loop is started. The loop is a Handler posting runnable, which advances
 * currentIndex when the pager is idle and reschedules itself through postRegularDelayed. Attach
 * and detach start and stop that loop, and clicks map the adapter position back into the list by
 * modulo.
 */
package com.eltaria.home;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.common.net.IAppApi;
import com.eltaria.home.adapter.HomeRecommendKtvAdapter;
import com.eltaria.home.bean.ChatRoomListBean;
import com.eltaria.ktv.bean.RoomListInfo;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.net.IKTVApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogLiveWindowIntercept;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeRecommendKtvView extends LinearLayout {
    private static final String TAG = "HomeRecommendKtvView";

    private ConstraintLayout titleLl;

    private ViewPager2 viewPage;
    private HomeRecommendKtvAdapter mAdapter;
    //自动滚动时间
    private static long TIME = 3000;

    /**
     * Index passed to setCurrentItem. The runnable raises it without bound, onPageSelected
     * overwrites it after swipes, and a new chat-room response resets it to 0.
     */
    private int currentIndex = 0;

    /**
     * Holds a mix of ChatRoomsbean and RoomListDTO items. The click handler treats anything that
     * is not a ChatRoomsbean as a RoomListDTO.
     */
    private List<Object> list = new ArrayList<>();

    /**
     * Sent as the page parameter; nothing here changes it, so requests always ask for page 1.
     */
    private int currentPage = 1;

    public HomeRecommendKtvView(Context context) {
        super(context);
    }

    public HomeRecommendKtvView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_home_recommend_ktv, this);

        titleLl = findViewById(R.id.titleLl);
        viewPage = findViewById(R.id.viewPage);
        mAdapter = new HomeRecommendKtvAdapter(getContext());
        viewPage.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        viewPage.setAdapter(mAdapter);
        viewPage.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (list == null) {
                    return;
                }
                currentIndex = position;
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (list == null) {
                    return;
                }
                // Example: with 5 items, adapter position 7 maps to list index 2.
                position = position % list.size();
                Object o = list.get(position);
                if (o == null) {
                    return;
                }
                MobAgentUtils.addAgent(getContext(), "xqd_click_home_chatroom");
                if (o instanceof ChatRoomListBean.ChatRoomsbean) { //跳转语聊群组
                    ChatRoomListBean.ChatRoomsbean chatRoomsbean = (ChatRoomListBean.ChatRoomsbean) o;
                    // The group item opens the group join page by its gid.
                    ActivityConTroller.toChatGroupJoin(getContext(), String.valueOf(chatRoomsbean.gid));
                } else { //跳转到K触
                    RoomListInfo.RoomListDTO roomsbean = (RoomListInfo.RoomListDTO) o;
                    // Both branches first check checkKtvFloat for this room id. If it returns
                    // true, they show a dialog whose text depends on whether type is 1, and skip
                    // the login.
                    if (roomsbean.type == 0) {
                        //判断本地是否已有房间
                        if (KTVRoomManager.getInstance().checkKtvFloat(String.valueOf(roomsbean.id))) {
                            DialogLiveWindowIntercept.checkDialogLiveWindow(getContext(), roomsbean.type != 1 ? "进入别的唱歌房" : "进入别的语聊房");
                            return;
                        }

                        // loginRoom runs only when isFastDoubleClick(1000) returns false.
                        if (!FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                            KTVRoomManager.getInstance().loginRoom(getContext(), roomsbean.id);
                        }
                    } else {
                        //判断本地是否已有房间
                        if (KTVRoomManager.getInstance().checkKtvFloat(String.valueOf(roomsbean.id))) {
                            DialogLiveWindowIntercept.checkDialogLiveWindow(getContext(), roomsbean.type != 1 ? "进入别的唱歌房" : "进入别的语聊房");
                            return;
                        }

                        if (!FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                            KTVRoomManager.getInstance().loginRoom(getContext(), roomsbean.id);
                        }
                    }
                }

            }
        });

        titleLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title opens the room list page by ARouter path.
                ARouter.getInstance().build("/app/RootRoomActivity").navigation(getContext());
            }
        });

    }

    private void fetchChatRoomList() {
        IAppApi api = RetrofitManager.getRetrofit().create(IAppApi.class);
        api.fetchChatRooms()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ChatRoomListBean>(getContext()) {
                    @Override
                    public void onSuccess(ChatRoomListBean chatRoomListBean) throws Exception {
                        super.onSuccess(chatRoomListBean);
                        // Each chat-room response resets the index and clears the list before the
                        // KTV rooms are appended. The KTV request starts only from here, so a
                        // chat-room failure leaves the previous list showing.
                        currentIndex = 0;
                        list.clear();
                        // The group item goes first, and only when its gid is positive.
                        if (chatRoomListBean.groups != null && chatRoomListBean.groups.gid > 0) {
                            list.add(chatRoomListBean.groups);
                        }
                        list.addAll(chatRoomListBean.chatRooms);
                        fetchKtvList();
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        return super.onErrorAll(code, errorMsg);
                    }
                });
    }

    private void fetchKtvList() {
        //K触房间
        HashMap<String, Object> params = new HashMap<>();
        // Query: page currentPage, 20 rooms, recommend flag 1.
        params.put("page", currentPage);
        params.put("number", 20);
        params.put("recommend", 1);
        IKTVApi iktvApi = RetrofitManager.getRetrofit().create(IKTVApi.class);
        Observable ObservableData = iktvApi.fetchNewKtvList(params);
        ObservableData.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String str) throws Exception {
                        // Clears anything pending on this handler before the loop is restarted
                        // below, so repeated fetches do not stack several loops.
                        handler.removeCallbacksAndMessages(null);
                        RoomListInfo result = new Gson().fromJson(str, RoomListInfo.class);
                        // A null result or an empty room list appends nothing; the chat-room items
                        // are still shown.
                        if (result != null && result.getRoomList().size() > 0) {
                            list.addAll(result.getRoomList());
                        }
                        // The adapter receives this same list object.
                        mAdapter.setDataList(list);

                        // The title and pager are shown only when there is at least one item;
                        // otherwise both are hidden.
                        if (list != null && list.size() > 0) {
                            titleLl.setVisibility(VISIBLE);
                            viewPage.setVisibility(VISIBLE);
                            postRegularDelayed();
                        } else {
                            titleLl.setVisibility(GONE);
                            viewPage.setVisibility(GONE);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        // A positive code shows the message as a toast and returns true; any other
                        // code returns false.
                        if (code > 0) {
                            AppToast.showShortText(getContext(), errorMsg);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }

    /**
     * Entry point for loading; it starts the chat-room request, which in turn starts the KTV
     * request.
     */
    public void fetchData() {
        fetchChatRoomList();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The scroll stopped at detach, or not started while detached, starts again here.
        postRegularDelayed();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending tick so the loop stops while the view is off-window.
        removeRunnableCallback();
    }

    // 启动循环方法
    public void postRegularDelayed() {
        // A list that arrives while the view is out of the window does not start the loop, since
        // onDetachedFromWindow has already run and would never stop it; onAttachedToWindow does.
        if (list == null || viewPage == null || handler == null || !isAttachedToWindow()) {
            return;
        }
        // A single item never scrolls, and an empty list schedules nothing.
        if (list.size() > 1) {
            handler.postDelayed(runnable, TIME);
        }
    }

    public void removeRunnableCallback() {
        // Removes only this runnable, unlike the fetch success path, which clears every callback
        // and message on the handler.
        handler.removeCallbacks(runnable);
    }

    /**
     * Created without a Looper argument, so it uses the looper of the thread that constructs the
     * view, and runnable runs there.
     */
    private final Handler handler = new Handler();

    private final Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (mAdapter != null && viewPage != null) {
                // The advance is skipped while the user drags or the pager settles, but the next
                // tick is still scheduled.
                if (viewPage.getScrollState() == ViewPager2.SCROLL_STATE_IDLE) {
                    currentIndex++;

                    viewPage.setCurrentItem(currentIndex);
                }
                // Rescheduling goes through postRegularDelayed, so the loop ends once the view is
                // detached or the list holds one item or fewer.
                postRegularDelayed();
            }
        }
    };
}

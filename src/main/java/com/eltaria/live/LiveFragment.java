/*
 * Shows live voice rooms grouped by category in a tabbed pager, and offers a bottom dialog for
 * picking a category when creating a room. loadData fetches the categories off the main thread and
 * puts a synthetic entry with id 0 first in dataList. It then builds one LivePageFragment per
 * entry and one tab title per entry, so pages and tabs stay index-aligned. dataList is shared
 * state: the pager factory, the tab click logging and the create dialog all read it at the time
 * they run. Until loadData succeeds, the list is empty.
 */
package com.eltaria.live;

import android.Manifest;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.cyteno.dialog.base.CommonUtil;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.base.list.DataBinder;
import com.cyteno.dialog.list.ListADialog;
import com.cyteno.perm.PermManager;
import com.tencent.liteav.trtcvoiceroom.RtcRoomManager;
import com.tencent.liteav.trtcvoiceroom.entity.CreateVoiceRoomResponse;
import com.tencent.liteav.trtcvoiceroom.entity.LiveCategoryBean;
import com.tencent.liteav.trtcvoiceroom.ui.room.VoiceRoomAnchorActivity;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.tablayout.OnItemClickListener;
import com.eltaria.widget.tablayout.SimpleGradientListener;
import com.eltaria.widget.tablayout.SimpleViewHolder;
import com.eltaria.widget.tablayout.SuperTabLayout;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import com.cyteno.perm.PermissionListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the category tabs and pager; dataList is only filled on the main thread in loadData's
 * success callback.
 */
public class LiveFragment extends BaseFragment {
    private String TAG = LiveFragment.class.getSimpleName();
    private TextView tvCreate;
    private ListADialog<LiveCategoryBean> listADialog;
    private VpViewPager vvp;
    private SuperTabLayout stl;
    /**
     * Holds the synthetic entry at index 0 followed by the server categories once loaded; the
     * pager adapter reads it live through its factory.
     */
    private ArrayList<LiveCategoryBean> dataList = new ArrayList<>();
    /**
     * Passed unchanged to the anchor activity as its owner-agree argument; nothing in this class
     * sets it to true.
     */
    private boolean mNeedOwnerAgree=false;

    /**
     * Asks the server to create a room with the category id as a string and the given title, on an
     * io thread, and handles the reply on the main thread. A room is opened only after both the
     * server call succeeds and RECORD_AUDIO is granted; categoryName is sent straight to the
     * anchor activity rather than being taken from the response.
     */
    private void createLive(int cateoryId, String categoryName, String title) {
        RtcRoomManager.getInstance().createRtcRoom(String.valueOf(cateoryId), title)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<CreateVoiceRoomResponse>(getActivity()) {
                    @Override
                    public void onSuccess(final CreateVoiceRoomResponse response) throws Exception {
                        // The microphone permission is requested only after the server has created
                        // the room, so a denial leaves the room created but never opened.
                        PermManager.requestPermission(new PermissionListener() {
                            @Override
                            public void onComplete(boolean isGranted, String message) {
                                if(!isGranted){
                                    AppToast.showShortText(mContext, message);
                                    return;
                                }
                                String mTitle = response.title;
                                String userId = UserConfig.getInstance().getUid();
                                String userName = UserConfig.getInstance().getNickName();
                                String userAvatar = UserConfig.getInstance().getAvatar();
                                String coverUrl = response.coverImg;
                                // Title, id, cover, background and share link come from the server
                                // response, while user id, nickname and avatar come from the
                                // locally stored user config.
                                VoiceRoomAnchorActivity.createRoom(getActivity(), categoryName,
                                        mTitle, response.id,
                                        userId, userName, userAvatar, coverUrl, response.bgImg, response.shareUrl, 3,
                                        mNeedOwnerAgree, false);
                            }
                        }, mContext, Manifest.permission.RECORD_AUDIO);
                    }
                }, new ThrowableConsumer(getActivity()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // A positive code is treated as a server message worth showing, and the
                        // method returns true; zero or negative codes return false with no toast.
                        if (code > 0) {
                            AppToast.showShortText(getContext(), msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public static LiveFragment getInstance() {
        return new LiveFragment();
    }

    @Override
    public void initViews(View view) {

        getTitleBarHelper().hideTitleBar();
        tvCreate = view.findViewById(R.id.tv_confirm);
        // Each tap builds a new dialog and replaces listADialog, so the field always refers to the
        // most recently shown dialog.
        tvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                MobAgentUtils.addAgent(mContext, 3, "chat_createroom");
                // Copies dataList and drops index 0, the synthetic all-categories entry, so only
                // real categories can be picked. Example: [all, A, B] yields [A, B] in the dialog
                // while dataList keeps all three for the pager. If categories are not yet loaded,
                // the copy stays empty and nothing is removed.
                List<LiveCategoryBean> datas = new ArrayList<>(dataList);
                if (!dataList.isEmpty()) {
                    datas.remove(0);
                }
                listADialog = ListADialog.newBuilder(LiveCategoryBean.class)
                        .with(mContext)
                        .recyclerViewId(R.id.rv)
                        .viewFetcher(new OnViewFetcher() {
                            @Override
                            public void onFetcher(final View rootView, final DismissController controller) {
                                View root = rootView.findViewById(R.id.sv);
                                // A touch-down on the sv view closes the soft keyboard if it is
                                // showing and dismisses the dialog. listADialog is read at touch
                                // time, after create() has assigned it.
                                root.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        switch (event.getAction()){
                                            case MotionEvent.ACTION_DOWN:
                                                if (CommonUtil.isShowSoftInput(mContext)) {
                                                    CommonUtil.hideSoftInput(mContext, rootView);
                                                }
                                                listADialog.dismissDialog();
                                                // Only ACTION_DOWN is consumed; every other action
                                                // returns false and is passed on.
                                                return true;
                                        }
                                        return false;
                                    }
                                });
                            }

                        })
                        .fillDatas(datas)
                        .bindItem(R.layout.layout_item_category, new DataBinder<LiveCategoryBean>() {
                            @Override
                            public void bind(RecyclerView.ViewHolder holder, LiveCategoryBean data) {
                                TextView tv = holder.itemView.findViewById(R.id.tv_title);
                                tv.setText(data.getName());
                            }
                        })
                        .maxRowsShow(2)
                        .layoutId(R.layout.dialog_create_live)
                        .width(1.0f)
                        .height(-1f)
                        .spanCount(3)
                        .viewOnClickListener(R.id.tv_confirm, new OnClickListener() {
                            @Override
                            public void onClick(View view, DismissController controller) {
                            }
                        })
                        .gravity(Gravity.BOTTOM)
                        .create();
                listADialog.show();
            }
        });

        stl = view.findViewById(com.bxmb.xqd.R.id.stl);

        stl.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The size check guards against a tab click arriving before or after a reload has
                // shrunk dataList; in that case an empty type name is logged.
                MobAgentUtils.addAgent(mContext, 3, "roomtype", new Pair<String, String>("typename", dataList.size() > position ? dataList.get(position).getName() : ""));

            }
        });
        vvp = view.findViewById(com.eltaria.tim.R.id.vvp);
        // Keeps two pages on each side of the current one alive, so nearby category lists are not
        // recreated while the user swipes.
        vvp.setOffscreenPageLimit(2);
    }

    @Override
    public Object layout() {
        return R.layout.fragment_live;
    }

    @Override
    public void loadData() {
        RtcRoomManager.getInstance().getLiveRoomCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveCategoryBean>(getActivity()) {
                    @Override
                    public void onSuccess(List<LiveCategoryBean> data) throws Exception {
                        super.onSuccess(data);
                        // Clearing first means a repeated load replaces the categories instead of
                        // appending duplicates; the all-categories entry with id 0 is always
                        // re-added at index 0, even when the server returns null or an empty list.
                        dataList.clear();
                        dataList.add(new LiveCategoryBean(0, "全部"));
                        if (data != null && !data.isEmpty()) {
                            dataList.addAll(data);
                        }
                        // A new adapter is set on every successful load; its count and pages are
                        // read from dataList, so page i shows category i.
                        vvp.setAdapter(new VpFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {
                            @Override
                            public int totalCount() {
                                return dataList.size();
                            }

                            @Override
                            public Fragment createView(int position) {
                                // Each page gets the whole list plus its index and picks its own
                                // category from it.
                                return LivePageFragment.newInstance(dataList, position);
                            }
                        }));
                        List<String> tabTitles = new ArrayList<>();
                        // Titles come from dataList, so there is one tab per page, "全部"
                        // included.
                        for (LiveCategoryBean categoryBean : dataList) {
                            tabTitles.add(categoryBean.getName());
                        }
                        stl.bindData(R.layout.widget_layout_tab_top, tabTitles, new SimpleViewHolder());
                        // The tabs are bound before being linked to the pager, so the tab count
                        // matches the page count when the two are connected.
                        stl.setUpWithViewPager(vvp, new SimpleGradientListener());
                    }
                }, new ThrowableConsumer(getActivity()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}

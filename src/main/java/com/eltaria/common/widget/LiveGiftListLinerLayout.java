/*
 * Shows a gift-point count in a child text view and, when tapped, logs an analytics event and
 * opens a web gift list through the router. One of the three init overloads must be called first.
 * Each overload stores its source bean, replaces the click listener and calls initData with the
 * text to show. The two live overloads route taps to gotoPage with a live id, which picks the
 * event fields from whichever beans are stored. The room overload routes taps to gotoPageKtv,
 * which builds its link from the room held by KTVRoomManager.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.LiveListBean;
import com.eltaria.ktv.bean.RoomInfo;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.live.bean.CreateLiveBean;
import com.eltaria.net.NetContants;

public class LiveGiftListLinerLayout extends ConstraintLayout {

    Context mContext;

    TextView tvLiveGifTitle;

    String mPageName;

    /**
     * Different init overloads set these and none clears them, so a later init with another bean
     * type keeps the earlier values; gotoPage checks liveListBean first and only falls back to
     * createLiveBean for the title.
     */
    LiveListBean.ListsBean liveListBean;
    RoomInfo mRoomInfo;

    CreateLiveBean createLiveBean;

    public LiveGiftListLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void init(Context context, CreateLiveBean mCreateLiveBean, String addAgentPage,String pageName) {
        this.mContext = context;
        this.mPageName = pageName;
        createLiveBean = mCreateLiveBean;
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPage(mCreateLiveBean.id,addAgentPage);
            }
        });
        // A newly created live has no count yet, so the label starts at "0".
        initData("0");
    }
    public void init(Context context, LiveListBean.ListsBean mLiveListBean, String addAgentPage,String pageName) {
        liveListBean = mLiveListBean;
        this.mContext = context;
        this.mPageName = pageName;
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPage(mLiveListBean.getId(),addAgentPage);

            }
        });

        // A null bean shows "0" instead of a count.
        initData(mLiveListBean == null ? "0" : mLiveListBean.getGiftPointNum());

    }

    private void gotoPage(int liveId,String addAgentPage) {
        try {
            // A missing list bean or a uid of 0 means no host id is known, so this branch sends
            // the event without the host uid field.
            if (liveListBean == null || liveListBean.getUid() == 0){
                MobAgentUtils.addAgent(mContext, addAgentPage,
                        new Pair<>("pagename", mPageName),
                        new Pair<>("uid", UserConfig.getInstance().getUid()),
                        new Pair<>("livename", createLiveBean != null ? createLiveBean.title : ""));
            }else {
                MobAgentUtils.addAgent(mContext, addAgentPage,
                        new Pair<>("pagename", mPageName),
                        new Pair<>("mcuid", String.valueOf(liveListBean.getUid())),
                        new Pair<>("uid", UserConfig.getInstance().getUid()),
                        new Pair<>("livename", liveListBean != null ? liveListBean.getTitle() : ""));
            }

        } catch (Exception e) {
            // Failures while logging the event are swallowed so the navigation below still runs.
            e.printStackTrace();
        }

        // For live id 42 this gives the H5 base followed by
        // "/album/pages/giftlist/index?liveId=42".
        String h5Url = NetContants.getH5URL() + "/album/pages/giftlist/index?liveId=" + liveId;

        ARouter.getInstance()
                .build("/app/WebActivity")
                .withString("Web", h5Url)
                .navigation(getContext());
    }


    public void init(Context context, RoomInfo mRoomInfo, String addAgentPage,String pageName) {
        this.mRoomInfo = mRoomInfo;
        this.mContext=context;
        this.mPageName=pageName;
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPageKtv();
            }
        });
        initData(mRoomInfo == null ? "0" : mRoomInfo.getGiftPointNum());
    }

    private void gotoPageKtv() {
        try {
            MobAgentUtils.addAgent(mContext, "xqd_livehouse_room_giftlist");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The id comes from the manager's current room, not from mRoomInfo; a non-numeric id
            // throws NumberFormatException, which is caught here, so the page is not opened.
            String h5Url = NetContants.getH5URL() + "/album/pages/giftlist/index?ktvId=" + Integer.parseInt(KTVRoomManager.getInstance().getRoomInfo().getRoomId());
            ARouter.getInstance()
                    .build("/app/WebActivity")
                    .withString("Web", h5Url)
                    .navigation(getContext());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void initData(String continuousLiveTips) {
        // The lookup runs over this view's own children, so the layout must already contain the
        // text view; if it is absent, only the visibility changes.
        tvLiveGifTitle = findViewById(R.id.tvLiveGifTitle);
        if (tvLiveGifTitle != null) {
            tvLiveGifTitle.setText(continuousLiveTips);
        }
        setVisibility(VISIBLE);
    }
}

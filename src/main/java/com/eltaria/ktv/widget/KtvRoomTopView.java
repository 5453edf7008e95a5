/*
 * The top bar of a room, showing subject, head count, popularity, an exit button and a more-menu
 * button. The view inflates nothing itself: init must be called after its children exist in order
 * to find them and wire the buttons to IKtvRoom. Until init has run, both setters return without
 * changing anything. Every method returns this for chaining.
 */
package com.eltaria.ktv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.ktv.bean.RoomInfo;
import com.eltaria.ktv.bean.UserInfo;
import com.eltaria.ktv.callback.IKtvRoom;

public class KtvRoomTopView extends ConstraintLayout {

    /**
     * 房间主题
     */
    TextView nameTv;
    /**
     * 房间人数
     */
    TextView peopleNumTv;
    /**
     * 房间人气
     */
    TextView browseTv;
    /**
     * 更多菜单
     */
    View moreIv;
    /**
     * 退出房间
     */
    LinearLayout llExitRoom;

    public KtvRoomTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    IKtvRoom mIKtvRoom;

    public KtvRoomTopView addLiveListener(IKtvRoom liveListener) {
        this.mIKtvRoom = liveListener;
        return this;
    }


    /**
     * The click handlers check mIKtvRoom when clicked, so addLiveListener may be called before or
     * after init.
     */
    public KtvRoomTopView init() {
        browseTv = findViewById(R.id.browseTv);
        nameTv = findViewById(R.id.subject);
        peopleNumTv = findViewById(R.id.peopleNum);
        llExitRoom = findViewById(R.id.llExitRoom);
        moreIv = findViewById(R.id.moreIv);

        llExitRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mIKtvRoom)
                    mIKtvRoom.stopLive();
            }
        });

        moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mIKtvRoom)
                    mIKtvRoom.moreLive();
            }
        });
        return this;
    }

    public KtvRoomTopView setUserInfo(UserInfo info) {
        if (null == llExitRoom || null == moreIv) {
            return this;
        }
        // Audience members and stage guests get the more menu, and the host gets the exit button;
        // any other role leaves both visibilities as they were.
        if (info.isAudience() || info.isStageGuest()) {
            llExitRoom.setVisibility(GONE);
            moreIv.setVisibility(VISIBLE);
        } else if (info.isHost()) {
            llExitRoom.setVisibility(VISIBLE);
            moreIv.setVisibility(GONE);
        }
        return this;
    }


    public KtvRoomTopView setUserInfoData(RoomInfo info) {
        if (null != info && null != nameTv && null != browseTv && null != peopleNumTv) {
            nameTv.setText("" + info.getSubject());
            // Counts of 10000 and above are shown in units of 10000 with one decimal. For example,
            // 12345 becomes "1.2万人气", while 9999 becomes "9999人气".
            if (info.getPopularity() >= 10000) {
                browseTv.setText(String.format("%.1f万人气", info.getPopularity() * 1f / 10000));
            } else {
                browseTv.setText(String.format("%d人气", info.getPopularity()));
            }
            peopleNumTv.setText(info.getPeopleNum() + "人");
        }
        return this;
    }
}

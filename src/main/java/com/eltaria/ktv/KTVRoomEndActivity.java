package com.eltaria.ktv;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.ktv.bean.RoomInfo;
import com.eltaria.net.glide.GlideMediaUtil;

/**
 * K歌房已结束：房间关闭（或被管理员关闭）后显示房间封面、主题、房主和人气，点关闭离开。
 * <p>
 * 参数：roomInfo（房间信息）、isForceClose（1 为管理员关闭）、closeTip（关闭说明）
 */
@Route(path = "/app/KtvRoomEndActivity")
public class KTVRoomEndActivity extends BaseActivity implements View.OnClickListener {

    private RoomInfo roomInfo;
    private int isForceClose;
    private String closeTip;

    @Override
    public void initParams() {
        super.initParams();
        roomInfo = (RoomInfo) getIntent().getSerializableExtra("roomInfo");
        isForceClose = getIntent().getIntExtra("isForceClose", 0);
        closeTip = getIntent().getStringExtra("closeTip");
    }

    @Override
    public Object layout() {
        return R.layout.activity_ktv_room_end;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        ImageView coverIv = findViewById(R.id.coverIv);
        ImageView avatarIv = findViewById(R.id.avatarIv);
        TextView subjectTv = findViewById(R.id.subjectTv);
        TextView nameTv = findViewById(R.id.nameTv);
        TextView popularityTv = findViewById(R.id.popularityTv);
        TextView endTipTv = findViewById(R.id.endTipTv);
        findViewById(R.id.closeIv).setOnClickListener(this);
        findViewById(R.id.backTv).setOnClickListener(this);

        // 管理员关闭时显示关闭说明，否则是普通的结束提示
        if (isForceClose == 1 && !TextUtils.isEmpty(closeTip)) {
            endTipTv.setText(closeTip);
        } else {
            endTipTv.setText("K歌房已结束");
        }
        if (roomInfo != null) {
            GlideMediaUtil.loadIcon(mContext, roomInfo.getCoverImg(), coverIv);
            GlideMediaUtil.loadIcon(mContext, roomInfo.getAvatar(), avatarIv);
            subjectTv.setText(roomInfo.getSubject());
            nameTv.setText(TextUtils.isEmpty(roomInfo.getCreatorName()) ? roomInfo.getNickname() : roomInfo.getCreatorName());
            popularityTv.setText("人气 " + roomInfo.getPopularity());
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.closeIv || id == R.id.backTv) {
            finish();
        }
    }
}

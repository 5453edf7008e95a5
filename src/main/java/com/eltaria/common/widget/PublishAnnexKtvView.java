/*
 * Shows a singing or voice chat room card with a cover and a room-type badge, and joins the room
 * on tap unless the card is read-only. init looks up the child views, sets a fixed 180 by 240
 * scaled-pixel size, loads the cover and badge, and installs the click handler. It needs an
 * inflated view that already has layout params from its parent.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DialogLiveWindowIntercept;

/**
 * 发布引用 - K歌房
 */
public class PublishAnnexKtvView extends RelativeLayout {

    private ImageView ktvCoverIv;
    private LinearLayout courseInfoStatusFl;
    private ImageView courseInfoStatusIv;
    private TextView courseInfoStatusTv;

    public PublishAnnexKtvView(Context context) {
        super(context);
    }

    public PublishAnnexKtvView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(String coverUrl,String title,String roomId,String coverTitle,int roomType,
                     boolean isReadOnly,DiscoveryDynamicAdapter discoveryDynamicAdapter) {
        ktvCoverIv = findViewById(R.id.ktvCoverIv);
        courseInfoStatusFl = findViewById(R.id.courseInfoStatusFl);
        courseInfoStatusIv = findViewById(R.id.courseInfoStatusIv);
        courseInfoStatusTv = findViewById(R.id.courseInfoStatusTv);

        ViewGroup.LayoutParams params = getLayoutParams();
        DisplayMetrics util = getContext().getResources().getDisplayMetrics();

        if (isReadOnly) {
            params.width = (int) (180 * util.scaledDensity);
            params.height = (int) (240 * util.scaledDensity);
        } else {
            params.width = (int) (180 * util.scaledDensity);
            params.height = (int) (240 * util.scaledDensity);
        }

        setLayoutParams(params);

        GlideUtil.loadImage(getContext(), coverUrl, ktvCoverIv,R.mipmap.default_icon);
        if (!isReadOnly) {
            // The join handler is attached only to cards that are not read-only.
            setOnClickListener(view -> {
                // The page-source tag comes from the adapter when one is given; otherwise a fixed
                // detail-page label is used.
                String pageFromTag = "";
                if (discoveryDynamicAdapter != null) {
                    pageFromTag = discoveryDynamicAdapter.getPageFromType();
                } else if (!isReadOnly) {
                    pageFromTag = "动态-详情";
                }
                // When checkKtvFloat returns true for this room id, the intercept dialog is shown
                // with a message chosen by roomType and the join is skipped.
                if (KTVRoomManager.getInstance().checkKtvFloat(roomId)) {
                    DialogLiveWindowIntercept.checkDialogLiveWindow(getContext(), roomType == 1 ? "进入别的语聊房" : "进入别的唱歌房");
                    return;
                }
                // roomId must be a decimal integer string, because Integer.parseInt throws
                // NumberFormatException otherwise, for example on an empty id.
                KTVRoomManager.getInstance().loginRoom(getContext(), Integer.parseInt(roomId), pageFromTag);
            });
        }


        GlideMediaUtil.loadIcon(getContext(), coverUrl,R.mipmap.default_icon, ktvCoverIv);
        GlideMediaUtil.loadIcon(getContext(), R.drawable.course_live, courseInfoStatusIv);
        // roomType 1 labels the badge as a voice chat room; any other value labels it as a singing
        // room.
        if (roomType == 1) {
            courseInfoStatusTv.setText("语聊房");
        } else {
            courseInfoStatusTv.setText("唱歌房");
        }

    }

}

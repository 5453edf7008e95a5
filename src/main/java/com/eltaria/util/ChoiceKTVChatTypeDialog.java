package com.eltaria.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.ktv.manager.KTVRoomManager;

import java.util.List;

/**
 * Bottom sheet listing the room kinds the user may create; choosing one creates the room (for the
 * group gid when given) and enters it.
 */
public class ChoiceKTVChatTypeDialog extends Dialog {
    private final LinearLayout content;
    /** The screen that opened the sheet: the room's create and its refusals (FragDialog) need an Activity. */
    private final Context screen;
    private String gid;

    public ChoiceKTVChatTypeDialog(Context context) {
        super(context);
        screen = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = DensityUtil.dip2px(context, 16);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(pad, pad, pad, pad);
        setContentView(content);
    }

    public void setData(List<ChatRoomTypeInfo> types, String gid) {
        this.gid = gid;
        content.removeAllViews();
        Context context = getContext();
        TextView title = new TextView(context);
        title.setText("选择房间类型");
        title.setTextSize(17);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        content.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (types == null) {
            return;
        }
        for (final ChatRoomTypeInfo info : types) {
            TextView item = new TextView(context);
            item.setText(TextUtils.isEmpty(info.getDesc()) ? info.getName() : info.getName() + "\n" + info.getDesc());
            item.setTextSize(15);
            item.setTextColor(Color.parseColor("#333333"));
            item.setGravity(Gravity.CENTER);
            int pad = DensityUtil.dip2px(context, 12);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(v -> {
                dismiss();
                createRoom(info);
            });
            content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void createRoom(ChatRoomTypeInfo info) {
        String roomTitle = UserConfig.getInstance().getNickName() + "的" + (TextUtils.isEmpty(info.getName()) ? "房间" : info.getName());
        // Open to everyone (enter check 0); gid ties the room to the group when created from one.
        KTVRoomManager.getInstance().createRoom(screen, roomTitle, gid, 0, info.getType(), info.getSonType());
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }
}

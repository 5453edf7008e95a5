/*
 * Shows a report screen for a voice room: the room name on top and a list of online members, both
 * passed in through the Intent built by newInstance. initParams reads those extras, initViews sets
 * the title and binds the room row and list views, and loadData attaches an OnLineTipOffAdapter
 * with the members. initViews needs roomName from initParams, and loadData needs mRefreshView from
 * initViews, so they must run in that order. Tapping the room row or any member opens the same
 * confirmation dialog. Confirming logs an analytics event, shows a success toast and finishes the
 * activity.
 */
package com.tencent.liteav.trtcvoiceroom.ui.room;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.liteav.trtcvoiceroom.ui.adapter.OnLineTipOffAdapter;
import com.tencent.liteav.trtcvoiceroom.ui.base.TipOffUserEntity;
import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.util.AppToast;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;

/**
 * Module:  TipOffActivity
 * <p>
 * Function: 举报页面
 */
public class TipOffActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "TipOffActivity";

    private LinearLayout roomNameLL;
    private String roomName;
    private RecyclerView mRefreshView;
    private TextView roomNameTV;

    private ArrayList<TipOffUserEntity> memberEntities;

    private OnLineTipOffAdapter adapter;

    /**
     * The extra keys here must match those read in initParams; members are passed as a Parcelable
     * list of TipOffUserEntity.
     */
    public static void newInstance(Context context, String roomName, ArrayList<TipOffUserEntity> memberEntities) {
        Intent intent = new Intent(context, TipOffActivity.class);
        intent.putExtra("roomName", roomName);
        intent.putParcelableArrayListExtra("memberEntities", memberEntities);
        context.startActivity(intent);
    }


    private void showTipOffDialog() {
        // Bottom-anchored dialog from dialog_tip_off, with a shadow and outside touch enabled.
        // tv_cancel is registered with no callback; tv_confirm gets one that records the event,
        // shows a toast and closes the page.
        ADialog.newBuilder()
                .with(mContext)
                .withShadow(true)
                .layoutId(R.layout.dialog_tip_off)
                .width(1f)
                .height(WindowManager.LayoutParams.WRAP_CONTENT)
                .viewOnClickDismissListener(
                        R.id.tv_cancel,
                        null

                )
                .viewOnClickDismissListener(
                        R.id.tv_confirm,
                        new OnClickDismissListener() {
                            @Override
                            public void onClick(View dialogView, View clickedView) {
                                MobAgentUtils.addAgent(mContext, 3, "report_confirm");
                                AppToast.showShortText(mContext, "举报成功!");
                                // Ending the activity returns the user to the screen that launched
                                // the report page.
                                finish();
                            }
                        }
                )
                .outsideTouchable(true)
                .gravity(Gravity.BOTTOM)
                .create()
                .show();

    }

    @Override
    public void initParams() {
        memberEntities = new ArrayList<>();
        roomName = getIntent().getStringExtra("roomName");
        // If the Intent has no such extra, this yields null, and that null is what loadData hands
        // to the adapter.
        memberEntities = getIntent().getParcelableArrayListExtra("memberEntities");
        super.initParams();
    }

    @Override
    public Object layout() {
        return com.tencent.liteav.trtcvoiceroom.R.layout.trtcvoiceroom_activity_tip_off;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("举报");
        roomNameTV = findViewById(com.tencent.liteav.trtcvoiceroom.R.id.roomNameTV);
        roomNameLL = findViewById(com.tencent.liteav.trtcvoiceroom.R.id.roomNameLL);
        roomNameTV.setText(roomName);
        mRefreshView = findViewById(com.tencent.liteav.trtcvoiceroom.R.id.mRecyclerView);
        roomNameLL.setOnClickListener(this);
        // One-column grid with vertical scrolling switched off, so the RecyclerView never scrolls
        // on its own.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRefreshView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void loadData() {
        adapter = new OnLineTipOffAdapter(mContext);
        mRefreshView.setAdapter(adapter);
        adapter.setDataList(memberEntities);
        // Position is ignored: tapping any member opens the same dialog as tapping the room row.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                showTipOffDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        // Only roomNameLL is wired to this listener in initViews, so this is the only case
        // handled.
        if (v.getId() == com.tencent.liteav.trtcvoiceroom.R.id.roomNameLL) {
            MobAgentUtils.addAgent(mContext, 3, "report_room");
            showTipOffDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.pageStart("语音房举报页面");
    }
}

/*
 * Lets the user choose who may join a live broadcast: public (type 0) or restricted (type 1) to
 * chosen groups and courses. The starting state comes from intent extras. A local broadcast ending
 * in ".REFRESH_LIVE_ALLOWED" can later replace either list, and then the screen is redrawn.
 * Switching to restricted first asks the server for an authorisation status. The result is
 * broadcast on ".live.title" at every pause, and a restricted choice with no course is sent as
 * public.
 */
package com.eltaria.live;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.IslandBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.found.entity.CommodityBean;
import com.eltaria.gallery.ui.widget.SpaceItemDecoration;
import com.eltaria.live.dialog.LiveAllowedCourseDialog;
import com.eltaria.live.dialog.LiveAllowedGroupDialog;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 直播参与人群选择
 */
@Route(path = "/app/LiveAllowedActivity")
public class LiveAllowedActivity extends BaseActivity {

    private ImageView publicCheckIv, privacyCheckIv, arrowIv;
    private TextView freeGroupTv, courseTv;
    private ViewGroup publicCl, privacyCheckCl, freeGroupCl, courseCl;

    private RecyclerView freeGroupRv, courseRv;
    private AllowedGroupAdapter allowedGroupAdapter;
    private AllowedCourseAdapter allowedCourseAdapter;


    /**
     * refreshAllowedType treats any non-zero value as restricted, while onBackPressed and onPause
     * test for exactly 1.
     */
    private int allowedType = 0;
    /**
     * The list objects are replaced wholesale by intent or broadcast extras, so they are
     * null-checked before use.
     */
    private List<IslandBean> allowedGroupList = new ArrayList<>();
    private List<CommodityBean.ListBean> allowedCourseList = new ArrayList<>();

    /**
     * Redraws the screen from allowedType and the two lists, so initViews must have bound the
     * views and adapters first. In public mode the arrow is rotated 180 degrees and both sections
     * are hidden. In restricted mode the lists are pushed into the adapters, and each RecyclerView
     * is hidden when its list is empty.
     */
    private void refreshAllowedType() {
        arrowIv.setRotation(allowedType == 0 ? 180 : 0);
        freeGroupCl.setVisibility(allowedType == 0 ? View.GONE : View.VISIBLE);
        courseCl.setVisibility(allowedType == 0? View.GONE: View.VISIBLE);
        if (allowedType == 0) {
            publicCheckIv.setImageResource(R.mipmap.icon_live_allowed_check);
            privacyCheckIv.setImageResource(R.mipmap.icon_live_allowed_uncheck);
        }else {
            publicCheckIv.setImageResource(R.mipmap.icon_live_allowed_uncheck);
            privacyCheckIv.setImageResource(R.mipmap.icon_live_allowed_check);

            // A null list leaves the adapter's previous data in place.
            if (allowedGroupList != null) {
                allowedGroupAdapter.setDataList(allowedGroupList);
            }
            if (allowedCourseList != null) {
                allowedCourseAdapter.setDataList(allowedCourseList);
            }

            // Visibility follows the adapter's data rather than the field, so after a null list
            // the older data decides.
            freeGroupRv.setVisibility(allowedGroupAdapter.getDataList().isEmpty() ? View.GONE : View.VISIBLE);
            courseRv.setVisibility(allowedCourseAdapter.getDataList().isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void initParams() {
        super.initParams();
        // A missing extra means public.
        allowedType = getIntent().getIntExtra("live_allowed_type", 0);
        if (getIntent().hasExtra("live_allowed_group")) {
            allowedGroupList = (List<IslandBean>) getIntent().getSerializableExtra("live_allowed_group");
        }
        if (getIntent().hasExtra("live_allowed_course")) {
            allowedCourseList = (List<CommodityBean.ListBean>) getIntent().getSerializableExtra("live_allowed_course");
        }

        // Only extras present in the broadcast replace a list; an absent extra keeps the current
        // one. The action is compared with the package-name prefix before anything changes.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ((getPackageName() + ".REFRESH_LIVE_ALLOWED").equals(action)) {
                    if (intent.hasExtra("live_allowed_group")) {
                        allowedGroupList = (List<IslandBean>) intent.getSerializableExtra("live_allowed_group");
                    }

                    if (intent.hasExtra("live_allowed_course")) {
                        allowedCourseList = (List<CommodityBean.ListBean>) intent.getSerializableExtra("live_allowed_course");
                    }

                    // Redraws even when only one list arrived.
                    refreshAllowedType();
                }
            }
        }, ".REFRESH_LIVE_ALLOWED");
    }

    @Override
    public Object layout() {
        return R.layout.activity_live_allowed;
    }

    @Override
    public void initViews(View v) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();

        publicCl = v.findViewById(R.id.publicCl);
        publicCheckIv = v.findViewById(R.id.publicCheckIv);
        privacyCheckCl = v.findViewById(R.id.privacyCheckCl);
        privacyCheckIv = v.findViewById(R.id.privacyCheckIv);
        freeGroupTv = v.findViewById(R.id.freeGroupTv);
        freeGroupRv = v.findViewById(R.id.freeGroupRv);
        courseTv = v.findViewById(R.id.courseTv);
        courseRv = v.findViewById(R.id.courseRv);
        arrowIv = v.findViewById(R.id.arrowIv);

        freeGroupCl = v.findViewById(R.id.freeGroupCl);
        courseCl = v.findViewById(R.id.courseCl);
        // The back button goes through onBackPressed so the missing-course warning still applies.
        v.findViewById(R.id.tvBack).setOnClickListener(v1 -> {
            onBackPressed();
        });

        freeGroupRv.setLayoutManager(new LinearLayoutManager(mContext));
        // Adds a 10dp gap between rows, converted to pixels for the device.
        freeGroupRv.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(mContext, 10f), 1));
        // The adapter is stored as it is attached, because refreshAllowedType reads it.
        freeGroupRv.setAdapter(allowedGroupAdapter = new AllowedGroupAdapter(mContext));

        courseRv.setLayoutManager(new LinearLayoutManager(mContext));
        courseRv.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(mContext, 10f), 1));
        courseRv.setAdapter(allowedCourseAdapter = new AllowedCourseAdapter(mContext));

        // Public needs no server check.
        publicCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allowedType = 0;
                refreshAllowedType();
            }
        });
        privacyCheckCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restricted mode is entered only when the server reports status 1. For example,
                // {"status":0} opens the H5 rule page and leaves allowedType unchanged, while an
                // empty response changes nothing.
                RetrofitManager.getRetrofit()
                        .create(ILiveApi.class)
                        .checkLiveAllowedStatus()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(mContext) {
                            @Override
                            public void onSuccess(String o) throws Exception {
                                super.onSuccess(o);
                                if (!TextUtils.isEmpty(o)) {
                                    JSONObject jsonObject = new JSONObject(o);
                                    int status = jsonObject.optInt("status", 0);
                                    String applyUrl = jsonObject.optString("applyUrl");
                                    if (status == 1) {
                                        //已认证，能够开启付费直播
                                        allowedType = 1;
                                        refreshAllowedType();
                                    }else {
                                        //未认证，跳转认证
                                        ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/rule/live_stream");
                                    }
                                }
                            }
                        }, new ThrowableConsumer(mContext){
                            // Errors are left entirely to the base consumer's handling.
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                return super.onErrorAll(code, msg);
                            }
                        });
            }
        });

        // Tapping any row opens the same picker as the section heading; the position is ignored.
        allowedGroupAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                freeGroupTv.performClick();
            }
        });
        allowedCourseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                courseTv.performClick();
            }
        });

        freeGroupTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built from the current list, so it shows the latest broadcast
                // selection.
                LiveAllowedGroupDialog.newInstance(allowedGroupList)
                        .show(getSupportFragmentManager(), "LiveAllowedGroupDialog");
            }
        });
        courseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveAllowedCourseDialog.newInstance(allowedCourseList)
                        .show(getSupportFragmentManager(), "LiveAllowedCourseDialog");
            }
        });

        // Draws the initial state once the views and adapters exist.
        refreshAllowedType();
    }


    /**
     * Nothing is fetched here; the data comes from the intent and from broadcasts.
     */
    @Override
    public void loadData() {

    }

    /**
     * In restricted mode with no course, a confirm dialog is shown instead of leaving; groups
     * alone do not count. "退出" calls the superclass directly, skipping this check, and "继续设置" only
     * dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        if (allowedType == 1) {
            if (allowedCourseList == null || allowedCourseList.isEmpty()) {
                ADialog.newBuilder()
                        .with(mContext).layoutId(R.layout.dialog_cancel_confirm)
                        .viewText(R.id.titleTv, "温馨提示")
                        .viewText(R.id.tvContent, "您没有选择付费门票，付费直播选择会失效")
                        .width(0.9f)
                        .height(-2f)
                        .viewText(R.id.tvCancel, "退出")
                        .viewText(R.id.tvConfirm, "继续设置")
                        .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                            @Override
                            public void onClick(View dialogView, View v) {
                                LiveAllowedActivity.super.onBackPressed();
                            }
                        })
                        .viewOnClickDismissListener(R.id.tvConfirm, null)
                        .outsideTouchable(false)
                        .gravity(17)
                        .show();
                // Leaving is deferred to the dialog's exit button.
                return;
            }
        }

        super.onBackPressed();
    }

    /**
     * The choice is sent on every pause, not only on exit. With type 1, two groups and zero
     * courses, the broadcast carries type 0 and two empty lists. With type 1 and at least one
     * course, both lists are sent as they are.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (allowedType == 1) {
            if (allowedCourseList == null || allowedCourseList.isEmpty()) {
                BroadcastManager.newBuilder(mContext, ".live.title")
                        .withInt("live_allowed_type", 0)
                        .withSerializable("live_allowed_group", new ArrayList())
                        .withSerializable("live_allowed_course", new ArrayList())
                        .sendBroadCast();
            } else {
                BroadcastManager.newBuilder(mContext, ".live.title")
                        .withInt("live_allowed_type", allowedType)
                        .withSerializable("live_allowed_group", (Serializable) allowedGroupList)
                        .withSerializable("live_allowed_course", (Serializable) allowedCourseList)
                        .sendBroadCast();
            }
        }else {
            // Covers every value other than 1, and always sends empty lists.
            BroadcastManager.newBuilder(mContext, ".live.title")
                    .withInt("live_allowed_type", allowedType)
                    .withSerializable("live_allowed_group", new ArrayList())
                    .withSerializable("live_allowed_course", new ArrayList())
                    .sendBroadCast();
        }
    }

    /**
     * Binds each group's name into the shared tick-row layout; clicks are wired by the activity.
     */
    public class AllowedGroupAdapter extends ListBaseAdapter<IslandBean> {

        public AllowedGroupAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_live_allowed_tick;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            ImageView tickIv = holder.getView(R.id.tickIv);
            TextView nameTv = holder.getView(R.id.nameTv);
            // The position indexes the adapter's current list, set by refreshAllowedType.
            IslandBean bean = getDataList().get(position);
            nameTv.setText(bean.getName());
        }
    }

    /**
     * Binds each course's name into the same tick-row layout used for groups.
     */
    public class AllowedCourseAdapter extends ListBaseAdapter<CommodityBean.ListBean> {

        public AllowedCourseAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_live_allowed_tick;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            ImageView tickIv = holder.getView(R.id.tickIv);
            TextView nameTv = holder.getView(R.id.nameTv);
            // The row reads from the list last pushed by refreshAllowedType, not from
            // allowedCourseList directly.
            CommodityBean.ListBean bean = getDataList().get(position);
            nameTv.setText(bean.getName());
        }
    }
}

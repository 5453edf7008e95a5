/*
 * Renders the group settings row for the current star member in one of two states, taken from a
 * JSON object. With no star, it shows a placeholder title and a button that opens the member
 * picker, limited to one pick. With a star, it shows avatar, nickname and description, and a
 * button that sends an update request for that uid. On success, setData calls itself with null to
 * switch to the empty state, and it broadcasts an update so other screens can refresh.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class GroupRankMemberSetView extends ConstraintLayout {


    public GroupRankMemberSetView(Context context) {
        super(context);
    }

    public GroupRankMemberSetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // setData looks up its children in this inflated layout, so it needs this constructor.
        inflate(context, R.layout.layout_group_rank_member_set, this);
    }

    public void setData(String gid, JSONObject starObj) {
        LinearLayout contentView = findViewById(R.id.infoLl);
        ImageView avatarIv = findViewById(R.id.avatarIv);
        TextView setTv = findViewById(R.id.setTv);
        TextView infoTitleTv = findViewById(R.id.infoTitleTv);
        TextView infoDescTv = findViewById(R.id.infoDescTv);

        setVisibility(View.VISIBLE);
        // optString gives an empty string for a missing key, so both a missing uid and an object
        // like {"uid":""} fall into the empty state, the same as a null object.
        if (starObj == null || TextUtils.isEmpty(starObj.optString("uid"))) {
            // The view is reused across calls, so each branch resets the visibility of the avatar
            // and description and sets the button's background, colour, text and listener.
            // Otherwise values from the other state would stay on screen.
            avatarIv.setVisibility(View.GONE);
            infoDescTv.setVisibility(View.GONE);
            infoTitleTv.setText("暂无今日明星");

            setTv.setBackgroundResource(R.drawable.shape_white_r);
            setTv.setTextColor(Color.parseColor("#fff50b32"));
            setTv.setText("去设置");
            setTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the member list for this group with MAX_COUNT 1 and the
                    // isSetMemberStar flag, so the picker is used to choose a single star.
                    ARouter.getInstance().build("/tim/AtListActivity")
                            .withInt("MAX_COUNT", 1)
                            .withString("GID", gid)
                            .withString("title", "设置今日明星")
                            .withString("pageFrom", "group")
                            .withBoolean("isSetMemberStar", true)
                            .navigation(getContext());
                }
            });

        } else {
            String avatar = starObj.optString("avatar");
            String nickName = starObj.optString("nickname");
            String desc = starObj.optString("desc");
            // uid is captured here for the request, so the button acts on the member that was
            // shown when setData ran.
            String uid = starObj.optString("uid");

            avatarIv.setVisibility(View.VISIBLE);
            infoDescTv.setVisibility(View.VISIBLE);

            GlideUtil.loadIcon(getContext(), avatar == null ? "" : avatar, avatarIv);
            infoTitleTv.setText("今日明星群员");
            // If nickname is "A" and desc is empty, the text is "A"; if desc is "x", it becomes "A
            // x".
            infoDescTv.setText(TextUtils.isEmpty(desc) ? nickName : nickName + " " + desc);

            setTv.setBackgroundResource(R.drawable.shape_ff9dad_r);
            setTv.setTextColor(Color.parseColor("#FFF50B32"));
            setTv.setText("取消设置");
            setTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(getContext(),"qunzu_qunziliao_jinrimingxingshezhi_click");
                    // The dialog is shown before the request and cancelled in both the success and
                    // the error handler, so it never outlives the call.
                    ProgressDialog.show(getContext(), false);
                    RetrofitManager.getRetrofit().create(IChatApi.class)
                            .setGroupRankMemberStar(gid, uid, 0)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new JsonConsumer<String>(getContext()) {
                                @Override
                                public void onSuccess(String json) throws Exception {
                                    super.onSuccess(json);
                                    ProgressDialog.cancel();
                                    // Passing null takes the empty branch. That also replaces this
                                    // click listener, so the same button now opens the picker.
                                    setData(gid, null);
                                    AppToast.showCustomText1(getContext(), "取消设置");
                                    // Sent on the application context so that receivers registered
                                    // for this action can refresh, whichever screen they belong
                                    // to.
                                    BroadcastManager.newBuilder(APPConfigs.getInstance().getAppContext(), ".group.day.star.update")
                                            .sendBroadCast();
                                }
                            }, new ThrowableConsumer(getContext()) {
                                @Override
                                public boolean onErrorAll(int code, String msg) throws Exception {
                                    // On failure only the dialog is dismissed; the view stays in
                                    // the filled state and the error goes to the default handler.
                                    ProgressDialog.cancel();
                                    return super.onErrorAll(code, msg);
                                }
                            });
                }
            });


        }
    }

}

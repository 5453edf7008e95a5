/*
 * Binds each invited user in the list to a row showing avatar, nickname, current city and a follow
 * button, and sends follow or unfollow requests from that button. Each row reads its bean from the
 * adapter's data list, and tapping the avatar opens that user's detail page. The button's look and
 * its action both depend on the bean's isFollow flag. A successful request flips that flag locally
 * and redraws the whole list so the button changes state. Unfollowing goes through a confirmation
 * dialog first, while following is sent at once.
 */
package com.eltaria.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.entity.InviteUserBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class InviteSuccessAdapter extends ListBaseAdapter<InviteUserBean.ListBean> {

    public InviteSuccessAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_invite_success_user;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder superVH, int position) {
        // The click lambdas below capture this bean object, so a flag flipped by one request is
        // what the next tap on the same row reads.
        InviteUserBean.ListBean bean = mDataList.get(position);
        UserHeaderView headerView = superVH.getView(R.id.headIv);
        TextView nickNameTv = superVH.getView(R.id.nickNameTv);
        TextView userCityTv = superVH.getView(R.id.userCityTv);
        TextView removeTv = superVH.getView(R.id.removeTv);

        headerView.with()
                .setType(bean.getType())
                .setAvatar(bean.getAvatar())
                .setUid(String.valueOf(bean.getUid()))
                .build();
        headerView.setOnClickListener(v -> {
            ActivityConTroller.toUserDetail(mContext,String.valueOf(bean.getUid()));
        });
        nickNameTv.setText(bean.getNickname());
        userCityTv.setText(bean.getCurrentCity());
        // Only 0 counts as not followed; any other value gets the followed style and makes the
        // next tap an unfollow.
        if (bean.getIsFollow() == 0){
            removeTv.setText("关注");
            removeTv.setTextColor(Color.parseColor("#9E3000"));
            removeTv.setBackgroundResource(R.drawable.shape_ffae4e_r16);
        }else {
            removeTv.setText("已关注");
            removeTv.setTextColor(Color.parseColor("#727272"));
            removeTv.setBackgroundResource(R.drawable.shape_d7d3cf_r16);
        }
        // The flag is read when the button is tapped, not when the row is bound, so the choice
        // tracks the latest local state.
        removeTv.setOnClickListener(v -> {
            if (bean.getIsFollow() != 0){
                // Unfollow path: asks for confirmation in a centered dialog that ignores outside
                // touches; cancel only dismisses, confirm dismisses and then sends the request.
                ADialog.newBuilder()
                        .with(mContext)
                        .layoutId(R.layout.dialog_success)
                        .viewVisible(R.id.iconIV, View.GONE)
                        .viewVisible(R.id.contentTV, View.GONE)
                        .viewText(R.id.titleTV, "是否取消关注?")
                        .width(0.8f)
                        .height(WindowManager.LayoutParams.WRAP_CONTENT)
                        .viewText(R.id.cancelTV, "取消")
                        .viewText(R.id.confirmTV, "确定")
                        .viewOnClickDismissListener(R.id.cancelTV, null)
                        .viewOnClickDismissListener(R.id.confirmTV, (aDialog, view1) -> {
                            // Unfollow uses the same follow call with the user's uid as the follow
                            // path does; the request runs on an IO thread and the callbacks run on
                            // the main thread, so they can safely update the bean and the adapter.
                            RetrofitManager.getRetrofit()
                                    .create(IAppApi.class)
                                    .follow(bean.getUid())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new JsonConsumer<String>(mContext) {
                                        @SuppressLint("NotifyDataSetChanged")
                                        @Override
                                        public void onSuccess(String json) {
                                            // Flips 0 to 1 and any other value to 0, then redraws
                                            // every row even though only this bean changed, and
                                            // records an analytics event for the unfollow.
                                            bean.setIsFollow(bean.getIsFollow()==0?1:0);
                                            notifyDataSetChanged();
                                            MobAgentUtils.addAgent(mContext, "xqd_invitation_unfollow");
                                        }
                                    }, new ThrowableConsumer(mContext) {
                                        @Override
                                        public boolean onErrorAll(int state, String msg) {
                                            // Shows the server message only for a positive state;
                                            // for zero or negative states nothing is shown here
                                            // and false is returned.
                                            if (state > 0) {
                                                AppToast.showShortText(mContext, msg);
                                            }
                                            return state > 0;
                                        }
                                    });
                        })
                        .outsideTouchable(false)
                        .gravity(Gravity.CENTER)
                        .create()
                        .show();
            }else {
                // Follow path: no confirmation, the request goes out straight away.
                RetrofitManager.getRetrofit()
                        .create(IAppApi.class)
                        .follow(bean.getUid())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(mContext) {
                            @SuppressLint("NotifyDataSetChanged")
                            @Override
                            public void onSuccess(String json) {
                                // After a follow succeeds the flag normally goes from 0 to 1, so
                                // the redraw shows the followed style; a separate analytics event
                                // name is recorded for follows.
                                bean.setIsFollow(bean.getIsFollow()==0?1:0);
                                notifyDataSetChanged();
                                MobAgentUtils.addAgent(mContext, "xqd_invitation_follow");

                            }
                        }, new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int state, String msg) {
                                if (state > 0) {
                                    AppToast.showShortText(mContext, msg);
                                }
                                return state > 0;
                            }
                        });
            }
        });
    }
}

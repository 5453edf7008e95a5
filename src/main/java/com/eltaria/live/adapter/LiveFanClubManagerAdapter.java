/*
 * Binds a list of fan club members, each row showing the member's avatar and nickname plus an exit
 * button. Tapping exit opens a confirmation dialog, and its confirming button sends an exit
 * request for that member's uid. The request runs on an IO thread and its reply is handled on the
 * main thread. On success the row is removed and the fandom name from the reply is stored in
 * LiveRoomManager. A broadcast then reports fandom level 0 for the room id given to the
 * constructor, so other listeners can react to the exit.
 */
package com.eltaria.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.live.bean.LiveFanClubListBean;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

//粉丝团弹窗成员管理Adapter
public class LiveFanClubManagerAdapter extends ListBaseAdapter<LiveFanClubListBean.FanClubMember> {

    /**
     * Room id passed in at construction. It is read only when building the exit broadcast and is
     * not sent with the exit request.
     */
    int liveId;

    public LiveFanClubManagerAdapter(Context context, int liveId) {
        super(context);
        this.liveId = liveId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_fanclub_manager;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        // Rows map one to one onto the data list, so the adapter position indexes it directly.
        LiveFanClubListBean.FanClubMember member = getDataList().get(position);

        ImageView avatarIv = ((ImageView) holder.getView(R.id.avatarIv));
        TextView nameTv = ((TextView) holder.getView(R.id.nameTv));
        TextView fanclubLevelTv = ((TextView) holder.getView(R.id.fanclubLevelTv));
        TextView exitTv = (TextView) holder.getView(R.id.exitTv);

        GlideUtil.loadIcon(mContext, member.avatar, avatarIv);
        nameTv.setText(member.nickname);
        exitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog takes 80% of the screen width. Labels are assigned by id, not by
                // meaning: tvConfirm carries the cancel text and only dismisses the dialog.
                // tvCancel carries the confirm text and is the button that performs the exit, so
                // swapping the two ids here would swap what the buttons do.
                ADialog.newBuilder()
                        .with(mContext)
                        .width(0.8f)
                        .layoutId(R.layout.dialog_confirm_cancel)
                        .viewText(R.id.titleTv, "退团提示")
                        .viewText(R.id.tvContent, "退出粉丝团后，24小时内无法重新加入该主播的粉丝团，且无法享受专属权益！确定退出吗？")
                        .viewText(R.id.tvConfirm, "取消")
                        .viewText(R.id.tvCancel, "确定")
                        .viewOnClickDismissListener(R.id.tvConfirm, null)
                        .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                            @Override
                            public void onClick(View contentView, View view) {

                                // The progress dialog is shown as non-cancelable. Both the success
                                // path and the error path below cancel it, so any new outcome
                                // branch has to cancel it too.
                                ProgressDialog.show(mContext, false);

                                RetrofitManager.getRetrofit().create(ILiveApi.class).exitFanClub(member.uid)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(
                                                new JsonConsumer<String>(mContext) {
                                                    @Override
                                                    public void onSuccess(String s) throws Exception {
                                                        // The base consumer's handling runs first, before
                                                        // the toast, the list removal and the stored state
                                                        // are touched.
                                                        super.onSuccess(s);

                                                        MobAgentUtils.addAgent(mContext, "xqd_fanclub_quit");

                                                        AppToast.showCustomText1(mContext, "已退出粉丝团");
                                                        ProgressDialog.cancel();
                                                        // Removes the entry at the position captured when
                                                        // this row was bound.
                                                        remove(position);

                                                        // optString returns an empty string when the reply
                                                        // has no fandomName, so the stored name becomes
                                                        // empty in that case. A reply that is not valid JSON
                                                        // falls into the catch and skips the update, without
                                                        // undoing the removal above. The broadcast after
                                                        // this block is sent whether or not parsing
                                                        // succeeds.
                                                        try {
                                                            String fansName = new JSONObject(s).optString("fandomName");
                                                            LiveRoomManager.getInstance().setSetFandomName(fansName);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                        //退团了
                                                        BroadcastManager
                                                                .newBuilder(mContext, ".live.room.audience.fan.club")
                                                                .withInt("liveId", liveId)
                                                                .withInt("fandomLevel", 0)
                                                                .sendBroadCast();
                                                    }
                                                }, new ThrowableConsumer(mContext) {
                                                    @Override
                                                    public boolean onErrorAll(int errCode, String error) throws Exception {
                                                        // The progress dialog is cancelled before any toast
                                                        // is shown. An empty error message produces no
                                                        // toast, and the handled flag is left to the base
                                                        // class.
                                                        ProgressDialog.cancel();
                                                        if (!TextUtils.isEmpty(error)) {
                                                            AppToast.showCustomText1(mContext, error);
                                                        }
                                                        return super.onErrorAll(errCode, error);
                                                    }
                                                });
                            }
                        })
                        .show();
            }
        });
    }
}

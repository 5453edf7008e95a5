/*
 * Shows a turntable of programs that an audience member can pay to have the host perform in a live
 * room. fetchData loads the program list for the room whose id comes from the serialized
 * "liveBean" argument. It keeps only the checked programs in selectList and hands them to the
 * turntable. A local broadcast whose action ends in ".live.program.refresh" reruns the fetch.
 * Tapping the open text, or the image that forwards its click, confirms the purchase, checks the
 * coin balance against buyCostCoin, posts every selected id and spins the turntable to the program
 * id the server returns. When the turntable reports its selected item, the result is sent to the
 * room chat and shown in a dialog.
 */
package com.eltaria.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageProgramBean;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.LiveListBean;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.live.bean.LiveDanmuBean;
import com.eltaria.live.bean.ProgramDataBean;
import com.eltaria.live.bean.ProgramMainBean;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.live.widget.LiveTurntableView;
import com.eltaria.liveoperation.LiveChatManager;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.LiveBaseUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.UserPointsUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LiveAudienceProgramFragment extends BaseFragment {

    private LiveTurntableView turntableView;
    private TextView openTv;
    /**
     * Stays null until a fetch returns, and is set to null again if a fetch returns null; the open
     * click ignores taps while it is null. Its buyCostCoin is the price compared against the
     * user's balance.
     */
    private ProgramMainBean programMainBean;
    /**
     * Holds only the checked programs, in server order. The turntable's slots follow this order,
     * so an index into this list is what startRotation receives. The purchase request also takes
     * its ids from here.
     */
    private List<ProgramDataBean> selectList = new ArrayList<>();
    private LiveListBean.ListsBean liveBean;

    /**
     * Clearing before the request means selectList stays empty until the response arrives, so taps
     * on the open text do nothing in that window.
     */
    private void fetchData() {
        selectList.clear();

        RetrofitManager.getRetrofit()
                .create(ILiveApi.class)
                .fetchLiveProgramList(liveBean.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ProgramMainBean>(mContext) {

                    @Override
                    public void onSuccess(ProgramMainBean result) throws Exception {
                        super.onSuccess(result);
                        // Stored before the null check, so a null response also blocks further
                        // purchases.
                        programMainBean = result;
                        if (result != null) {
                            if (result.list != null && !result.list.isEmpty()) {
                                // The price label is set only when the list has entries, using the
                                // big-number formatter on buyCostCoin.
                                openTv.setText(String.format("(%s金币/次)", ToolNumberFormatBigNum.bonusPointsFormatNum(result.buyCostCoin)));

                                for (ProgramDataBean programDataBean : result.list) {
                                    if (programDataBean.checked) {
                                        selectList.add(programDataBean);
                                    }
                                }

                                // With no checked program the turntable is not updated and keeps
                                // whatever items it showed before, while selectList is empty.
                                if (!selectList.isEmpty()) {
                                    turntableView.setItems(selectList);
                                }
                            }
                        }

                    }

                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * Creates the fragment and stores the Serializable room bean under the "liveBean" key that
     * initParams reads back.
     */
    public static LiveAudienceProgramFragment newInstance(LiveListBean.ListsBean liveBean) {
        LiveAudienceProgramFragment fragment = new LiveAudienceProgramFragment();
        Bundle args = new Bundle();
        args.putSerializable("liveBean", liveBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_audience_program;
    }

    @Override
    public void initParams() {
        super.initParams();
        // getArguments is dereferenced directly, so the fragment must be created through
        // newInstance.
        liveBean = (LiveListBean.ListsBean) getArguments().getSerializable("liveBean");

        // The receiver compares against the full action, the package name plus the suffix, while
        // registration is given only the suffix.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ((getContext().getPackageName() + ".live.program.refresh").equals(action)) {
                    fetchData();
                }
            }
        }, ".live.program.refresh");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();

        turntableView = view.findViewById(R.id.liveTurntableView);
        openTv = view.findViewById(R.id.openTv);

        turntableView.setBackgroundResource(R.mipmap.icon_live_turntable_bg);

        view.findViewById(R.id.doProgramIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards to the open text so both views go through the same rotation,
                // loaded-data and empty-list guards.
                openTv.performClick();
            }
        });

        // Called with the program the turntable landed on. It sends a danmu carrying the user's
        // room role, then a program message with the user's nickname, then shows the local result
        // dialog.
        turntableView.addListener(new LiveTurntableView.ONTurntableListener() {
            @Override
            public void onItemSelected(ProgramDataBean programDataBean) {
                {
                    LiveDanmuBean liveDanmuBean = new LiveDanmuBean();
                    liveDanmuBean.role = LiveRoomManager.getInstance().getRole();
                    liveDanmuBean.text = String.format("在节目单中，抽中「%s」! 点名主播表演!", programDataBean.name);

                    LiveChatManager.getInstance().sendCustomLiveDanmu("live_danmu", liveDanmuBean, false);
                }

                {
                    String nickname = UserConfig.getInstance().getNickName();
                    MessageProgramBean msgBean = new MessageProgramBean();
                    msgBean.setProgramName(programDataBean.name);
                    msgBean.setNickname(nickname);
                    LiveChatManager.getInstance().sendCustomLiveProgram("live_buy_program", msgBean, true);
                }

                showBuyProgramKnowDialog(getContext(), programDataBean.name);
            }
        });

        openTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignoring taps during a spin stops a second purchase from starting while the
                // first result is still being shown.
                if (turntableView.isRotating()) {
                    return;
                }
                if (programMainBean == null) {
                    return;
                }

                // With no checked program, no dialog opens and no purchase is possible.
                if (!selectList.isEmpty()) {
                    showBuyProgramDialog(getContext(), new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View v) {
                            // The progress dialog appears before the balance check. It is
                            // cancelled on a low balance, on a purchase success and on a purchase
                            // error.
                            ProgressDialog.show(mContext, false);
                            UserPointsUtil.fetchUserPoints(getContext(), false, new JsonConsumer<Long>(getContext()) {

                                @Override
                                public void onSuccess(Long moneys) throws Exception {
                                    super.onSuccess(moneys);
                                    // Example: a balance of 5000 against a cost of 10000 opens the
                                    // recharge dialog and shows a toast. No purchase request is
                                    // sent.
                                    if (moneys < programMainBean.buyCostCoin) {
                                        ProgressDialog.cancel();

                                        BaseGoldRechargeDialog goldDialog = new BaseGoldRechargeDialog();
                                        goldDialog.setPagename("直播节目单");
                                        goldDialog.setNewRechargeReminder(true);
                                        // The cast requires the hosting context to be an
                                        // AppCompatActivity.
                                        goldDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "dialog");

                                        AppToast.showCustomText1(mContext, "金币不足，请充值");
                                        return;
                                    }

                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("liveId", liveBean.getId());
                                    // The ids are serialized to a JSON string and parsed back with
                                    // fastjson, so the body carries a JSON array such as [3,7,9]
                                    // and not a Java list.
                                    params.put("programIds", JSON.parseArray(JSON.toJSONString(getProgramIds())));

                                    // The PK id is added only when one is present.
                                    String livePkId = LiveBaseUtil.getPkId();
                                    if (!TextUtils.isEmpty(livePkId)) {
                                        params.put("livePkId", livePkId);
                                    }

                                    RetrofitManager.getRetrofit()
                                            .create(ILiveApi.class)
                                            .buyProgram(params)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new JsonConsumer<String>(getContext()) {

                                                @Override
                                                public void onSuccess(String result) throws Exception {
                                                    super.onSuccess(result);
                                                    ProgressDialog.cancel();

                                                    if (!TextUtils.isEmpty(result)) {
                                                        JSONObject jsonObject = new JSONObject(result);
                                                        // optInt yields 0 when the field is missing, so the
                                                        // index stays -1 unless a selected program has id 0.
                                                        int programId = jsonObject.optInt("programId");
                                                        int index = -1;
                                                        // Linear search for the returned id. Example:
                                                        // selectList ids [3,7,9] and programId 7 give index
                                                        // 1, so the turntable rotates to its second slot.
                                                        for (int i = 0; i < selectList.size(); i++) {
                                                            ProgramDataBean programDataBean = selectList.get(i);
                                                            if (programDataBean.id == programId) {
                                                                index = i;
                                                                break;
                                                            }
                                                        }
                                                        // An id that is not in selectList leaves the
                                                        // turntable still.
                                                        if (index != -1) {
                                                            turntableView.startRotation(index);
                                                        }
                                                    }

                                                }

                                            }, new ThrowableConsumer(getContext()) {
                                                @Override
                                                public boolean onErrorAll(int code, String msg) throws Exception {
                                                    ProgressDialog.cancel();
                                                    // A toast is shown only for a non-empty message,
                                                    // then the default error handling runs.
                                                    if (!TextUtils.isEmpty(msg)) {
                                                        AppToast.showCustomText1(mContext, msg);
                                                    }
                                                    return super.onErrorAll(code, msg);
                                                }
                                            });
                                }

                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the ids in selectList order, or an empty list, never null, when nothing is selected.
     */
    public List<Integer> getProgramIds() {
        List<Integer> list = new ArrayList<>();

        if (selectList == null || selectList.isEmpty()) {
            return list;
        }

        for (ProgramDataBean dataBean : selectList) {
            list.add(dataBean.id);
        }

        return list;
    }

    @Override
    public void loadData() {
        fetchData();
    }

    /**
     * Confirm runs sureListener; the close button's handler has no body of its own.
     */
    public static void showBuyProgramDialog(Context context, OnClickDismissListener sureListener) {
        ADialog.ABuilder builder = ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_buy_program)
                .width(0.9f)
                .gravity(Gravity.CENTER)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View dialogView, DismissController controller) {
                        TextView titleTv = dialogView.findViewById(R.id.titleTv);
                        // The title text is fixed and does not read buyCostCoin.
                        titleTv.setText(String.format("是否确认花费1万金币\n参与一次整蛊转盘玩法?"));
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, sureListener)
                .viewOnClickDismissListener(R.id.closeTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View v) {

                    }
                });

        builder.show();
    }

    /**
     * Hides the title, makes the divider invisible and shows the drawn program's name as the
     * content.
     */
    public static void showBuyProgramKnowDialog(Context context, String programName) {
        ADialog.ABuilder builder = ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_know)
                .width(0.9f)
                .gravity(Gravity.CENTER)
                .viewVisible(R.id.titleTv, View.GONE)
                .viewVisible(R.id.lineView, View.INVISIBLE)
                .viewText(R.id.tvContent, "本次抽中节目：" + programName)
                .viewText(R.id.tvConfirm, "知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View v) {

                    }
                });
        builder.show();
    }

}

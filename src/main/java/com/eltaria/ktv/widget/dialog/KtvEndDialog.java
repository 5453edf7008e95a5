/*
 * Builds the bottom-sheet "more" menu for a KTV room and shows how long the room has been open,
 * updated every second. initView picks the menu items from the current user's role, the room type
 * and the count of real members, then starts the timer. Most taps are passed to a
 * KtvEndClickListener that the host sets through setPayResultCallBack. The edit item opens a
 * centered dialog that renames the room and toggles entry review, and the horn item opens
 * HornDialogManage. Room and user state is read from the KTVRoomManager singleton, and onDestroy
 * disposes the timer subscription.
 */
package com.eltaria.ktv.widget.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.CommonUtil;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.ktv.bean.UserInfo;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.net.NetContants;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.KtvMoreDialogUtil;
import com.eltaria.utlis.HornDialogManage;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds the mic state passed in through newInstance, the host's click listener and the timer
 * subscription that keeps ktvTimeTV current while the sheet is open.
 */
public class KtvEndDialog extends BaseBottomSheetDialogFragment {

    private TextView ktvCancelTV;
    private TextView titleTv;
    private TextView ktvTimeTV;
    private KtvEndClickListener mKtvEndClickListener;
    /**
     * Read from the arguments in initView. It only picks the mic item's label and is passed
     * unchanged to changeMic, so the sheet never flips it itself and the host decides the new
     * state.
     */
    boolean micMute;

    /**
     * Callbacks fired from menu taps. changeMic receives the mute state as it was when the sheet
     * was created, not a toggled value.
     */
    public interface KtvEndClickListener {
        void onEnd();

        void changeMic(boolean micMute);

        void selectBg();

        void onTransfrom();
    }

    /**
     * Stores micMute in the fragment arguments so it is still there after the fragment is
     * recreated; initView reads it back under the same "micMute" key.
     */
    public static KtvEndDialog newInstance(boolean micMute) {
        Bundle args = new Bundle();
        KtvEndDialog fragment = new KtvEndDialog();
        args.putBoolean("micMute", micMute);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ktv_dialog_end;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // With no arguments, micMute keeps its default of false, so the mic item shows the
        // close-mic label.
        Bundle arguments = getArguments();
        if (arguments != null) {
            micMute = arguments.getBoolean("micMute");
        }
        setExpanded(true);
        ktvCancelTV = rootView.findViewById(R.id.ktvCancelTV);
        titleTv = rootView.findViewById(R.id.titleTv);
        ktvTimeTV = rootView.findViewById(R.id.ktvTimeTV);
        // Type 1 is the voice-chat room; every other type is treated as a singing room.
        // getRoomInfo() must be non-null here, because it is dereferenced directly.
        if (KTVRoomManager.getInstance().getRoomInfo().type == 1) {
            //语聊房
            titleTv.setText("您已语聊");
        } else {
            titleTv.setText("您已欢唱");
        }
        ktvCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Four items per row; the longest menu built below fills one full row and part of a
        // second.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        KtvMoreDialogUtil.MenuAdapter adapter = new KtvMoreDialogUtil.MenuAdapter(getContext());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item is looked up by its position in the adapter's list. Its type code
                // chooses the action: 1 edit info, 2 change background, 3 mic, 4 end room, 5
                // transfer host, 9 horn.
                KtvMoreDialogUtil.MenuBean bean = adapter.getDataList().get(position);
                // With no listener set, no action runs, not even edit or horn, which do not use
                // the listener, yet the sheet still dismisses below.
                if (null != mKtvEndClickListener) {
                    if (bean.type == 5) {
                        //转移房主
                        mKtvEndClickListener.onTransfrom();
                    } else if (bean.type == 4) {
                        mKtvEndClickListener.onEnd();
                    } else if (bean.type == 1) {
                        showUpdateInfoDialog();
                    } else if (bean.type == 2) {
                        MobAgentUtils.addAgent(mContext, "xqd_livehouse_chat_set_changebg");
                        mKtvEndClickListener.selectBg();
                    } else if (bean.type == 3) {//开关麦
                        mKtvEndClickListener.changeMic(micMute);
                    } else if (bean.type == 9) {//小喇叭
                        // Analytics event tagged with the room kind, the same split between type 1
                        // and other types used everywhere in this class.
                        MobAgentUtils.addAgent(mContext, "xqd_click_livehouse_more_trumpet", new Pair<>("type", KTVRoomManager.getInstance().getRoomInfo().type == 1 ? "语聊房" : "唱歌房"));
                        HornDialogManage hornDialogManage = new HornDialogManage();
                        Bundle b = new Bundle();
                        // "from" is 3 for voice-chat rooms and 4 otherwise. The room id, nickname
                        // and avatar identify the source for the horn dialog. The cast below
                        // requires the context to be an AppCompatActivity.
                        b.putInt("from", KTVRoomManager.getInstance().getRoomInfo().type == 1 ? 3 : 4);
                        b.putString("sourceId", KTVRoomManager.getInstance().getRoomInfo().getRoomId());
                        b.putString("sourceTitle", KTVRoomManager.getInstance().getRoomInfo().getNickname());
                        b.putString("sourceAvatar", KTVRoomManager.getInstance().getRoomInfo().getAvatar());
                        hornDialogManage.setArguments(b);
                        hornDialogManage.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "dialog");
                    }
                }
                // Runs after every tap, whatever the type, so the sheet closes before any
                // follow-up dialog or host action is seen.
                dismiss();
            }
        });

        List<KtvMoreDialogUtil.MenuBean> data = new ArrayList<>();
        // Items are added in a fixed order: edit (role 3 only), horn, then mic, end and background
        // for voice-chat rooms or just end otherwise, and transfer last. Example: a voice-chat
        // room, role 3, two real members gives six items, a full row of four plus two.
        if (KTVRoomManager.getInstance().getmMyUserInfo().getRole() == 3) {
            data.add(new KtvMoreDialogUtil.MenuBean(1, "编辑资料", R.mipmap.ktv_more_edit));
        }
        data.add(new KtvMoreDialogUtil.MenuBean(9, "发小喇叭", R.mipmap.live_more_horn));
        if (KTVRoomManager.getInstance().getRoomInfo().type == 1) {
            data.add(new KtvMoreDialogUtil.MenuBean(3, micMute ? "开麦" : "关麦", R.mipmap.ktv_more_mic_open));
            data.add(new KtvMoreDialogUtil.MenuBean(4, "结束语聊房", R.mipmap.icon_closed_black_56));
            data.add(new KtvMoreDialogUtil.MenuBean(2, "换背景", R.mipmap.ktv_more_chang_bg));
        } else {
            data.add(new KtvMoreDialogUtil.MenuBean(4, "结束歌房", R.mipmap.icon_closed_black_56));
        }

        // Entries whose userID is 0 or below are dropped. Transfer is offered only when more than
        // one entry remains, so a list of [user 10, user 0] yields one entry and no transfer item.
        List<UserInfo> filterDataList = new ArrayList<>();
        ArrayList<UserInfo> mData = KTVRoomManager.getInstance().getUserModelMap();
        if (mData != null) {//过滤掉无用数据
            for (UserInfo info : mData) {
                if (info.getUserID() > 0) {
                    filterDataList.add(info);
                }
            }
        }
        if (filterDataList.size() > 1) {
            data.add(new KtvMoreDialogUtil.MenuBean(5, "转移房主", R.mipmap.ktv_more_transfrom_host));
        }

        adapter.setDataList(data);
        // Started last, after ktvTimeTV is bound, because setData writes nothing while that view
        // is still null.
        startTimer();
    }

    /**
     * Shows a centered dialog at 80% width that an outside touch cannot close. chooseType is
     * captured once and drives every label, the cache key and the default name below.
     */
    private void showUpdateInfoDialog() {
        final int chooseType = KTVRoomManager.getInstance().getRoomInfo().type;
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_ktv_update)
                .viewText(R.id.titleTV, KTVRoomManager.getInstance().getRoomInfo().getSubject())
                .width(0.8f)
                .viewOnClickDismissListener(R.id.cancelTV, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialog) {

                    }
                })
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, final DismissController dismissController) {
                        View rulesLayout = view.findViewById(R.id.rulesLl);
                        final CheckBox selectCB = view.findViewById(R.id.selectCB);
                        TextView userAgreementTv = view.findViewById(R.id.userAgreementTV);
                        final EditText valueET = view.findViewById(R.id.valueET);
                        TextView confirmTv = view.findViewById(R.id.confirmTV);
                        final ImageView verifyKtvSwitch = view.findViewById(R.id.verifyKtvSwitch);
                        final TextView verifyKtvTitleTv = view.findViewById(R.id.verifyKtvTitleTv);
                        final TextView verifyKtvContentTv = view.findViewById(R.id.verifyKtvContentTv);
                        // The switch's selected state is the only record of the review choice. It
                        // starts from enterCheck == 1 and is read again when the form is submitted
                        // and when the broadcast is sent. The agreement box starts checked.
                        verifyKtvSwitch.setSelected(KTVRoomManager.getInstance().getRoomInfo().enterCheck == 1);
                        selectCB.setChecked(true);
                        verifyKtvTitleTv.setText(String.format("是否打开进%s审核", chooseType == 1 ? "语聊房" : "歌房"));
                        verifyKtvContentTv.setText(String.format("所有人可进入，一起%s", chooseType == 1 ? "语聊" : "欢唱"));
                        userAgreementTv.setText(chooseType == 1 ? "《语聊房规范》" : "《唱歌房规范》");
                        confirmTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Checks run in order: agreement first, then a non-empty trimmed
                                // title. A failing check shows a toast and leaves the dialog open.
                                if (!selectCB.isChecked()) {
                                    AppToast.showCustomText1(mContext, String.format("请先同意%s规范", chooseType == 1 ? "语聊房" : "唱歌房"));
                                    return;
                                }
                                final String title = valueET.getText().toString().trim();
                                if (TextUtils.isEmpty(title)) {
                                    AppToast.showCustomText1(mContext, "请先输入名称");
                                    return;
                                }
                                CommonUtil.hideSoftInput(mContext, valueET);
                                // Sends the room id, the group gid (or null when the room has no
                                // group data), the new title, 1 or 0 for entry review, and an
                                // empty string. The dialog is dismissed right after this call,
                                // without waiting for the response.
                                KTVRoomManager.getInstance().updateRoomInfo(mContext
                                        , KTVRoomManager.getInstance().getRoomInfo().getRoomId(), KTVRoomManager.getInstance().getRoomInfo().getGroupData() != null ? KTVRoomManager.getInstance().getRoomInfo().getGroupData().getGid() : null
                                        , title, verifyKtvSwitch.isSelected() ? 1 : 0, "", new JsonConsumer<String>(mContext) {
                                            @Override
                                            public void onSuccess(String s) throws Exception {
                                                super.onSuccess(s);
                                                ProgressDialog.cancel();
                                                // Caches the title per room type as seconds, then
                                                // "-prefix-", then the title. For example, type 1 at
                                                // 1000 s with the title "Night" stores
                                                // "1000-prefix-Night" under
                                                // "KTV_ROOM_CACHE_TITLE_1".
                                                SpManager.getUserInstance().putString("KTV_ROOM_CACHE_TITLE_" + chooseType, System.currentTimeMillis() / 1000 + "-prefix-" + title);
                                                //发送本地广播
                                                Intent intent = new Intent(mContext.getPackageName() + ".update.ktv.room.info");
                                                intent.putExtra("roomInfoTitle", title);
                                                intent.putExtra("enterCheck", verifyKtvSwitch.isSelected() ? 1 : 0);
                                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                            }
                                        });
                                dismissController.dismissDialog();
                            }
                        });
                        verifyKtvSwitch.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Flips the selection first, then sets the description to match
                                // the new state.
                                verifyKtvSwitch.setSelected(!verifyKtvSwitch.isSelected());
                                if (verifyKtvSwitch.isSelected()) {
                                    verifyKtvContentTv.setText("需审核才能进，避免打扰");
                                } else {
                                    verifyKtvContentTv.setText(String.format("所有人可进入，一起%s", chooseType == 1 ? "语聊" : "欢唱"));
                                }
                            }
                        });
                        // Tapping anywhere on the rules row toggles the agreement box, not only
                        // the box itself.
                        rulesLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectCB.setChecked(!selectCB.isChecked());
                            }
                        });
                        userAgreementTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the agreement web page, with the stored app version code
                                // added as a query parameter.
                                ARouter.getInstance().build("/app/WebActivity").withTransition(0, 0)
                                        .withString("Web", NetContants.getH5URL() + "/album/pages/agreement/sing-privacy?version=" + SpManager.getCommonInstance().getInt("VERSION_CODE"))
                                        .navigation(mContext);
                            }
                        });
                        valueET.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                // Caps the name at 15 characters. setText calls this watcher
                                // again, but the text is then exactly 15 long, so it does not
                                // loop. Example: pasting 18 characters keeps the first 15 and puts
                                // the cursor at the end.
                                if (!TextUtils.isEmpty(editable)) {
                                    if (editable.length() > 15) {
                                        valueET.setText(editable.subSequence(0, 15));
                                        valueET.setSelection(15);
                                        AppToast.showCustomText1(mContext, String.format("最多输入%d个字，请修改后提交", 15));
                                        return;
                                    }
                                }
                            }
                        });
                        valueET.setHint("请输入名称, 最多15个字");
                        // The prefill is the current room subject; failing that, only for type 0,
                        // the nickname cut to 13 characters plus a room suffix. The watcher is
                        // already attached, so both prefills also pass through the 15-character
                        // cap.
                        if (!TextUtils.isEmpty(KTVRoomManager.getInstance().getRoomInfo().getSubject())) {
                            valueET.setText(KTVRoomManager.getInstance().getRoomInfo().getSubject());
                        } else if (!TextUtils.isEmpty(UserConfig.getInstance().getNickName()) && chooseType == 0) {
                            valueET.setText(UserConfig.getInstance().getNickName().substring(0, Math.min(13, UserConfig.getInstance().getNickName().length())) + "的歌房");
                        }
                        valueET.requestFocus();
                        confirmTv.setText(String.format("开始%s", chooseType == 1 ? "语聊" : "唱歌"));
                        // The Handler is created on the calling main thread, and the keyboard is
                        // shown 200 ms after the focus request above.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtil.showSoftInput(mContext, valueET);
                            }
                        }, 200);
                    }
                })
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Seconds between ticks; onNext also multiplies the tick count by it. currentTimer holds the
     * last elapsed value shown.
     */
    private int period = 1;
    private long currentTimer;
    DisposableObserver disposableObserver;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks so they no longer write to this fragment's views once it is destroyed.
        endTimerWithLive();
    }

    /**
     * Can be called more than once. Clearing the field lets startTimer create a new subscription
     * later.
     */
    public void endTimerWithLive() {
        if (disposableObserver != null) {
            disposableObserver.dispose();
            disposableObserver = null;
        }
    }

    /**
     * Negative input clamps to 0. Under a minute gives "00:ss", under an hour gives "mm:ss",
     * otherwise "hh:mm:ss" with hours not capped at two digits. Examples: 7 gives "00:07", 125
     * gives "02:05", 3725 gives "01:02:05".
     */
    public String formatSecondsTo00(long s) {
        if (s < 0) {
            s = 0;
        }
        long secondCount = s % 60;
        long minuteCount = s / 60;
        String timePart = "";
        if (minuteCount > 0) {
            minuteCount = s / 60;
            secondCount %= 60;
            long hourCount = minuteCount / 60;
            minuteCount %= 60;
            if (hourCount > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                timePart = hourCount >= 10 ? hourCount + "" : "0" + hourCount;
                stringBuilder = stringBuilder.append(timePart + ":");
                timePart = minuteCount >= 10 ? minuteCount + "" : "0" + minuteCount;
                stringBuilder = stringBuilder.append(timePart + ":");
                timePart = secondCount >= 10 ? secondCount + "" : "0" + secondCount;
                return stringBuilder.append(timePart).toString();
            }
            StringBuilder stringBuilder = new StringBuilder();
            timePart = minuteCount >= 10 ? minuteCount + "" : "0" + minuteCount;
            stringBuilder = stringBuilder.append(timePart + ":");
            timePart = secondCount >= 10 ? secondCount + "" : "0" + secondCount;
            return stringBuilder.append(timePart).toString();
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder = stringBuilder.append("00:");
        if (secondCount >= 10) {
            timePart = secondCount + "";
        } else {
            timePart = "0" + secondCount;
        }
        return stringBuilder.append(timePart).toString();
    }

    /**
     * A null string is shown as empty. The call does nothing before initView has bound ktvTimeTV.
     */
    public void setData(String s) {
        if (ktvTimeTV != null) {
            s = s == null ? "" : s;
            ktvTimeTV.setText(s);
        }
    }

    /**
     * Sets the listener for menu taps; it must be set before the user taps or taps only dismiss
     * the sheet.
     */
    public void setPayResultCallBack(KtvEndClickListener l) {
        this.mKtvEndClickListener = l;
    }

    /**
     * Does nothing while a subscription exists. The elapsed time is now in seconds minus the
     * room's createdAt. If reading it throws, the count starts at 0. The starting value is shown
     * at once, before the first tick.
     */
    public void startTimer() {
        if (disposableObserver == null) {
            try {
                long liveTime = 0;
                try {
                    liveTime = System.currentTimeMillis() / 1000 - KTVRoomManager.getInstance().getRoomInfo().getCreatedAt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setData(formatSecondsTo00(liveTime));
                long finalLiveTime = liveTime;
                // Ticks on the io scheduler and is observed on the main thread, so setData touches
                // the view on the UI thread. Errors and completion are ignored.
                Observable.interval(period, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                disposableObserver = new DisposableObserver<Long>() {
                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onComplete() {

                                    }

                                    @Override
                                    public void onNext(Long aLong) {
                                        // Once the room info is gone, the subscription is disposed
                                        // and the last text stays on screen.
                                        if (KTVRoomManager.getInstance().getRoomInfo() == null) {
                                            endTimerWithLive();
                                            return;
                                        }
                                        // interval's first emission, after one period, carries 0,
                                        // so that tick repeats the starting value. Tick n shows
                                        // base + n seconds about n + 1 seconds after start.
                                        long l = finalLiveTime + aLong.intValue() * period;
                                        currentTimer = l;
                                        setData(formatSecondsTo00(currentTimer));
                                    }
                                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

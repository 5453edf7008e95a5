/*
 * Shows a full-width bottom dialog with two tabbed child fragments, with labels and icons chosen
 * by showDialogType (type 1, or type 2, the banana-peel mode). onCreate reads the arguments and
 * registers a broadcast receiver that rewrites the count text. onCreateDialog builds the view,
 * links the two tab buttons to a pager and, in type 2 for an owner, lets the banana feature be
 * switched through a network call. countTv and worldMainBean are shared by the receiver, both
 * fragment listeners and the switch callback. In type 2 the count always reads zero while
 * bananaProp is not 1.
 */
package com.eltaria.island.game;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.island.game.fragment.GameWorldPromptLeftFragment;
import com.eltaria.island.game.fragment.GameWorldPromptRightFragment;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.widget.NoScrollViewPager;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GameWorldPlayPromptDialog extends DialogFragment {
    /**
     * Stays 1 only when there is no arguments bundle at all; a bundle without the key makes getInt
     * return 0, which matches neither mode branch below.
     */
    private int showDialogType = 1; //1：顺风车 2：扔香蕉皮
    /**
     * 0 opens on the left tab; any other value opens on the right tab, pager index 1.
     */
    private int defTabIndex = 0;
    private GameWorldPromptLeftFragment leftFragment;
    private GameWorldPromptRightFragment rightFragment;
    private BroadcastManager broadcastManager;

    /**
     * Assigned only once the dialog view is fetched, so the broadcast receiver checks it for null
     * in case a refresh arrives before that.
     */
    private TextView countTv;
    private int mapId;
    private String sourceGid;

    /**
     * bananaProp equal to 1 means the banana feature is on, and isOwner equal to 1 shows the
     * switch; the type-2 paths and onFetcher read its fields directly, so the "data" argument must
     * be supplied.
     */
    private GroupWorldMainBean worldMainBean;

    /**
     * Sends the new banana state to both child fragments; the null checks matter because the
     * fragments only exist after onFetcher has run.
     */
    private void notifyBananaPropChanged(int bananaProp) {
        if (leftFragment != null) {
            leftFragment.onBananaPropStatusChanged(bananaProp);
        }
        if (rightFragment != null) {
            rightFragment.onBananaPropStatusChanged(bananaProp);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every setting comes from the arguments, so callers must pass them before the fragment is
        // created.
        Bundle bundle = getArguments();
        if (bundle != null) {
            showDialogType = bundle.getInt("showDialogType");
            mapId = bundle.getInt("mapId");
            sourceGid = bundle.getString("sourceGid");
            // Defaults to the left tab when the key is absent, unlike showDialogType, which falls
            // back to 0.
            defTabIndex = bundle.getInt("defTabIndex", 0);
            worldMainBean = (GroupWorldMainBean) bundle.getSerializable("data");
        }

        if (getContext() != null) {
            // The receiver is registered only when a context is available, and onDestroy
            // unregisters it only if this manager was created.
            broadcastManager = new BroadcastManager(getContext());
            broadcastManager.register(new XReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (TextUtils.isEmpty(action)) {
                        return;
                    }
                    if (getContext() == null) {
                        return;
                    }
                    // The full action compared here is the package name followed by the suffix
                    // given to register below.
                    if ((getContext().getPackageName() + ".refresh.prop.count").equals(action)) {
                        // A missing extra gives 0, so the text then shows zero remaining.
                        int propNumber = intent.getIntExtra("propNumber", 0);
                        if (countTv != null) {
                            if (showDialogType == 1) {
                                countTv.setText(String.format("今日剩余%d次", propNumber));
                            } else if (showDialogType == 2) {
                                // The count is hidden behind the feature switch: with propNumber 3
                                // and bananaProp 0 this shows 0, and with bananaProp 1 it shows 3.
                                countTv.setText(String.format("今日可用香蕉皮%d个", worldMainBean.bananaProp != 1 ? 0 : propNumber));
                            }
                        }
                    }
                }
            }, ".refresh.prop.count");
        }
    }

    @Override
    public @NonNull Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Back, outside touches and cancel are all disabled, so the dialog closes only through
        // closeIv or backIv.
        Dialog dialog = ADialog.newBuilder()
                .with(getContext())
                .width(1.0f)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .gravity(Gravity.BOTTOM)
                .layoutId(R.layout.dialog_game_world_prompt)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        TextView titleTv = view.findViewById(R.id.titleTv);
                        ImageView iconIv = view.findViewById(R.id.iconIv);
                        countTv = view.findViewById(R.id.countTv);
                        TextView addNumberTv = view.findViewById(R.id.addNumberTv);
                        TextView tipTitleTv = view.findViewById(R.id.tipTitleTv);
                        TextView leftBtnTv = view.findViewById(R.id.leftBtnTv);
                        TextView rightBtnTv = view.findViewById(R.id.rightBtnTv);
                        NoScrollViewPager vp = view.findViewById(R.id.gameWorldVp);
                        ImageView switchIv = view.findViewById(R.id.switchIv);
                        // The purchase entry is offered only in type 2 while the feature is on.
                        addNumberTv.setVisibility(showDialogType == 2 && worldMainBean.bananaProp == 1 ? View.VISIBLE : View.GONE);
                        switchIv.setVisibility(showDialogType == 2 && worldMainBean.isOwner == 1 ? View.VISIBLE : View.GONE);
                        // The selected state mirrors bananaProp being 1 and decides the wording of
                        // the confirmation and the status value sent to the server.
                        switchIv.setSelected(worldMainBean.bananaProp == 1);
                        switchIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Asks for confirmation before switching; every text depends on
                                // whether the feature is on now.
                                ADialog.newBuilder()
                                        .with(getContext())
                                        .width(0.85f)
                                        .layoutId(R.layout.dialog_cancel_confirm)
                                        .viewText(R.id.titleTv, switchIv.isSelected() ? "关闭香蕉皮功能" : "打开香蕉皮功能")
                                        .viewText(R.id.tvContent, switchIv.isSelected() ? "关闭后本群成员不能使用香蕉皮，本群也不会被使用香蕉皮，群主可随时重新开启攻防。"
                                                : "打开后本群成员可对其他群使用香蕉皮，其他群也可对本群使用香蕉皮")
                                        .viewText(R.id.tvCancel, "暂不")
                                        .viewText(R.id.tvConfirm, switchIv.isSelected() ? "确认关闭" : "开启")
                                        .viewOnClickDismissListener(R.id.tvCancel, null)
                                        .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                            @Override
                                            public void onClick(View dialogView,View dismiss) {
                                                // The progress dialog is cancelled in both the
                                                // success and the error callback, so each outcome
                                                // clears it.
                                                ProgressDialog.show(requireContext(),false);
                                                // The third argument is the target status: while the
                                                // switch is selected (feature on) it sends 2, which
                                                // turns the feature off; otherwise it sends 1 to
                                                // turn it on.
                                                RetrofitManager.getRetrofit().create(IAppApi.class)
                                                        .switchBannerStatus(sourceGid,2,switchIv.isSelected() ? 2 : 1,mapId)
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(new JsonConsumer<String>(requireContext()) {
                                                            @Override
                                                            public void onSuccess(String bean) throws Exception {
                                                                super.onSuccess(bean);
                                                                ProgressDialog.cancel();
                                                                // Must run before the selection is flipped two lines
                                                                // down: while selected is true the new value is 0,
                                                                // and once flipped the same test would give the old
                                                                // value.
                                                                worldMainBean.bananaProp = switchIv.isSelected() ? 0 : 1;
                                                                // The analytics label is taken from the new state,
                                                                // so it records the action just carried out.
                                                                MobAgentUtils.addAgent(GameWorldPlayPromptDialog.this.getContext(),"xqd_groupchat_qysjgbxjp_click",new Pair<String, String>("type",worldMainBean.bananaProp == 1 ? "打开" : "关闭"));
                                                                // The switch is flipped only after the server
                                                                // succeeds, so a failed call leaves the switch and
                                                                // bananaProp unchanged.
                                                                switchIv.setSelected(!switchIv.isSelected());
                                                                if (showDialogType == 2) {
                                                                    // Turning the feature on only reveals the purchase
                                                                    // entry; the count text keeps its old value until a
                                                                    // listener or broadcast rewrites it, while turning
                                                                    // it off forces the text to zero at once.
                                                                    if (worldMainBean.bananaProp == 1) {
                                                                        addNumberTv.setVisibility(View.VISIBLE);
                                                                    } else {
                                                                        countTv.setText(String.format("今日可用香蕉皮%d个", 0));
                                                                        addNumberTv.setVisibility(View.GONE);
                                                                    }
                                                                }
                                                                // The child fragments get the same new value so
                                                                // their own banana-dependent state follows the
                                                                // switch.
                                                                notifyBananaPropChanged(worldMainBean.bananaProp);
                                                            }
                                                        }, new ThrowableConsumer(requireContext()) {
                                                            @Override
                                                            public boolean onErrorAll(int code, String msg) throws Exception {
                                                                ProgressDialog.cancel();
                                                                if (!TextUtils.isEmpty(msg)) {
                                                                    AppToast.showCustomText1(requireContext(),msg);
                                                                }
                                                                // Returns true only for a positive error code; what
                                                                // ThrowableConsumer does with that result is defined
                                                                // there.
                                                                return code > 0;
                                                            }
                                                        });
                                            }
                                        }).show();


                            }
                        });

                        // Only types 1 and 2 set these labels; any other value leaves the layout
                        // defaults.
                        if (showDialogType == 1) {
                            titleTv.setText("顺风车");
                            iconIv.setImageResource(R.mipmap.icon_count_steal);
                            tipTitleTv.setText("点击获得岛友探索值");
                            leftBtnTv.setText("可搭车");
                            rightBtnTv.setText("谁搭我车");
                        } else if (showDialogType == 2) {
                            titleTv.setText("扔香蕉皮");
                            iconIv.setImageResource(R.mipmap.icon_count_banana);
                            tipTitleTv.setText("点击击退对手进度");
                            leftBtnTv.setText("今日可击退");
                            rightBtnTv.setText("谁给我群捣蛋");
                        }
                        // The order is fixed: the left fragment is page 0 and the right one page
                        // 1, matching the two tab buttons below.
                        List<Fragment> fragments = new ArrayList<>();
                        leftFragment = GameWorldPromptLeftFragment.newInstance(showDialogType, mapId, sourceGid);
                        // The fragments get the starting banana state before the pager attaches
                        // them.
                        leftFragment.onBananaPropStatusChanged(worldMainBean.bananaProp);
                        // Uses the same formatting rule as the broadcast receiver, so the count
                        // text looks the same whichever source updates it.
                        leftFragment.setPropNumberListener(value -> {
                            if (showDialogType == 1) {
                                countTv.setText(String.format("今日剩余%d次", value));
                            } else if (showDialogType == 2) {
                                countTv.setText(String.format("今日可用香蕉皮%d个", worldMainBean.bananaProp != 1 ? 0 : value));
                            }
                        });
                        rightFragment = GameWorldPromptRightFragment.newInstance(showDialogType, mapId, sourceGid);
                        rightFragment.onBananaPropStatusChanged(worldMainBean.bananaProp);
                        rightFragment.setOnRightPropNumberListener(value -> {
                            if (showDialogType == 1) {
                                countTv.setText(String.format("今日剩余%d次", value));
                            } else if (showDialogType == 2) {
                                countTv.setText(String.format("今日可用香蕉皮%d个", worldMainBean.bananaProp != 1 ? 0 : value));
                            }
                        });
                        fragments.add(leftFragment);
                        fragments.add(rightFragment);
                        // The factory hands back the instances built above instead of creating new
                        // ones, so the listeners set on them remain the ones in use.
                        VpStateFragmentAdapter vpAdapter = new VpStateFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {
                            @Override
                            public int totalCount() {
                                return fragments.size();
                            }

                            @Override
                            public Fragment createView(int position) {
                                return fragments.get(position);
                            }
                        });
                        // With the limit equal to the page count, both pages stay alive while the
                        // user switches tabs.
                        vp.setOffscreenPageLimit(fragments.size());
                        vp.setAdapter(vpAdapter);
                        // Button selection and pager page are set together so the highlighted tab
                        // matches the visible page.
                        if (defTabIndex == 0) {
                            leftBtnTv.setSelected(true);
                            rightBtnTv.setSelected(false);
                            vp.setCurrentItem(0, false);
                        } else {
                            leftBtnTv.setSelected(false);
                            rightBtnTv.setSelected(true);
                            vp.setCurrentItem(1, false);
                        }
                        // Switching is done only through these buttons and without animation; the
                        // two handlers keep button state and page in step.
                        leftBtnTv.setOnClickListener(v -> {
                            leftBtnTv.setSelected(true);
                            rightBtnTv.setSelected(false);
                            vp.setCurrentItem(0, false);

                        });
                        rightBtnTv.setOnClickListener(v -> {
                            leftBtnTv.setSelected(false);
                            rightBtnTv.setSelected(true);
                            vp.setCurrentItem(1, false);
                        });
                        addNumberTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Starts the purchase flow for the current mode and map through
                                // the shared GameWorldPurchasePropsDialog instance.
                                GameWorldPurchasePropsDialog.getInstance().fetchGameWorldPropsConfigData(getContext(), showDialogType, mapId);
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.closeIv, null)
                .viewOnClickDismissListener(R.id.backIv, null)
                .create();
        // The dialog is built and shown here, and the same instance is returned to DialogFragment.
        dialog.show();
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a closed dialog no longer receives count
        // refreshes.
        if (broadcastManager != null) {
            broadcastManager.unregister();
        }
    }

}

/*
 * Handles a successful load of chat-room categories by opening a bottom sheet for creating a voice
 * chat room. The category list feeds a four-column grid adapter, and the selected category
 * supplies a random suggested name for the input; tapping a category or the change button picks a
 * new one. Confirm runs the agreement, floating-window, repeat-click, empty-name and
 * forbidden-word checks in that order, and only a passed word check calls
 * KTVRoomManager.createRoom and closes the sheet. The privacy switch, name-length watcher and
 * agreement links set state that confirm later reads.
 */
package com.eltaria.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.CommonUtil;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.adpater.KtvTypeAdapter;
import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.bean.KtvTypeBean;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.net.NetContants;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.widget.RiskControlEditTextView;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.List;
import java.util.Random;

/**
 * Keeps the context used to build the dialog and the gid that is passed unchanged to createRoom.
 */
class KtvTypeConsumer extends JsonConsumer<KtvTypeBean> {

    final Context context;
    final String gid;

    /**
     * The first argument goes only to the JsonConsumer super constructor; the second is the
     * context used for the dialog, toasts, analytics and navigation.
     */
    public KtvTypeConsumer(Context smartRefreshLayout, Context context, String gid) {
        super(smartRefreshLayout);
        this.context = context;
        this.gid = gid;
    }

    @Override
    public void onSuccess(List<KtvTypeBean> list) throws Exception {
        // The base consumer handles the list first; the dialog opens only for a non-null,
        // non-empty list, so an empty result shows nothing.
        super.onSuccess(list);
        if (list != null && !list.isEmpty()) {
            // Full-width dialog at the bottom of the screen; the closeIv handler only logs a
            // cancel event.
            ADialog.newBuilder()
                    .with(context)
                    .layoutId(R.layout.dialog_ktv_chat_create)
                    .width(1f)
                    .gravity(Gravity.BOTTOM)
                    .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View v, View layout) {
                            MobAgentUtils.addAgent(context, "xqd_livehouse_list_create_name_cancel");
                        }
                    })
                    .viewFetcher(new OnViewFetcher() {
                        @Override
                        public void onFetcher(View layout, DismissController controller) {
                            // All views are looked up once here and captured by the listeners
                            // below, so every listener works on this one dialog's views and
                            // adapter.
                            final View rulesLayout = layout.findViewById(R.id.rulesLl);
                            final CheckBox selectCheckBox = layout.findViewById(R.id.selectCB);
                            final View userAgreementTv = layout.findViewById(R.id.userAgreementTV);
                            final RiskControlEditTextView valueEt = layout.findViewById(R.id.valueET);
                            final View confirmTv = layout.findViewById(R.id.confirmTV);
                            final ImageView verifyKtvSwitch = layout.findViewById(R.id.verifyKtvSwitch);
                            final TextView verifyKtvTitleTv = layout.findViewById(R.id.verifyKtvTitleTv);
                            final TextView verifyKtvContentTv = layout.findViewById(R.id.verifyKtvContentTv);
                            final RecyclerView recyclerView = layout.findViewById(R.id.recyclerView);
                            final View changeTv = layout.findViewById(R.id.changeTv);

                            // Starts selected, which the switch handler treats as the public
                            // state, so createRoom receives 0 unless the user toggles it.
                            verifyKtvSwitch.setSelected(true);

                            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));

                            KtvTypeAdapter adapter = new KtvTypeAdapter(context);
                            // Preselects the first category and fills the name with one of its
                            // titles picked at random; titles must be non-empty, since
                            // Random.nextInt(0) throws IllegalArgumentException. For three titles,
                            // nextInt(3) yields 0, 1 or 2.
                            KtvTypeBean idVar = list.get(0);
                            if (idVar != null) {
                                adapter.setSelectBean(idVar);
                                valueEt.setText(idVar.titles.get(new Random().nextInt(idVar.titles.size())));
                            }

                            recyclerView.setAdapter(adapter);
                            // The selection set above is what confirm and the change button read
                            // until the user taps another item.
                            adapter.setDataList(list);

                            adapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int pos) {
                                    // Tapping a category logs its type, makes it the selection and
                                    // replaces whatever name was typed with a random title of that
                                    // category.
                                    KtvTypeBean idVar = adapter.getDataList().get(pos);

                                    MobAgentUtils.addAgent(context, "xqd_languageroom_create_click", new Pair<>("type", String.valueOf(idVar.type)));

                                    adapter.setSelectBean(idVar);
                                    valueEt.setText(idVar.titles.get(new Random().nextInt(idVar.titles.size())));
                                }
                            });

                            changeTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Picks a new name from the current selection; the same title
                                    // can come up again because each draw is independent.
                                    KtvTypeBean idVar = adapter.getSelectBean();
                                    valueEt.setText(idVar.titles.get(new Random().nextInt(idVar.titles.size())));
                                }
                            });

                            confirmTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each failed check returns early: first the agreement box,
                                    // then the floating live window intercept, then the 1000 ms
                                    // repeat-click guard.
                                    if (!selectCheckBox.isChecked()) {
                                        AppToast.showCustomText1(context, String.format("请先同意%s规范", "语聊房"));
                                        return;
                                    }

                                    if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
                                        DialogLiveWindowIntercept.checkDialogLiveWindow(context, String.format("创建新的%s", "语聊房"));
                                        return;
                                    }

                                    if (!FastlyDotsClickUtils.isFastDoubleClick(1000)) {

                                        MobAgentUtils.addAgent(context, "xqd_livehouse_list_create_name_start");

                                        // The name is trimmed, so whitespace-only input counts as
                                        // empty and is rejected with a toast.
                                        final String roomName = valueEt.getText().toString().trim();

                                        if (TextUtils.isEmpty(roomName)) {
                                            AppToast.showCustomText1(context, "请先输入内容");
                                            return;
                                        }
                                        // Room creation waits for the forbidden-word check, with
                                        // page label and source type 9 set on the view; only its
                                        // success callback creates the room and dismisses, so any
                                        // other outcome leaves the dialog open.
                                        valueEt.startCheckingForbiddenWords(valueEt.getText().toString());
                                        valueEt.setPageFrom("语聊房名称");
                                        valueEt.setSourceType(9);
                                        valueEt.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
                                            @Override
                                            public void onCheckingForbiddenWordsSuccess() {
                                                super.onCheckingForbiddenWordsSuccess();
                                                // Hides the keyboard, then creates the room with the
                                                // trimmed name, gid, the privacy flag from the
                                                // switch, the constant 1 and the selected category
                                                // type, and closes the dialog.
                                                CommonUtil.hideSoftInput(context, valueEt);

                                                // 开关未选中时传 1
                                                KTVRoomManager.getInstance().createRoom(context,
                                                        roomName,
                                                        gid,
                                                        !verifyKtvSwitch.isSelected() ? 1 : 0,
                                                        1,
                                                        adapter.getSelectBean().type);

                                                controller.dismissDialog();
                                            }
                                        });
                                    }
                                }
                            });

                            verifyKtvSwitch.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Flips the switch and rewrites the text below it to match:
                                    // selected means everyone can enter, unselected means entry
                                    // needs approval; each change logs the new state.
                                    verifyKtvSwitch.setSelected(!verifyKtvSwitch.isSelected());
                                    if (verifyKtvSwitch.isSelected()) {
                                        verifyKtvContentTv.setText(String.format("所有人可进入，一起%s", "聊天"));
                                        MobAgentUtils.addAgent(context, "xqd_livehouse_create_privacy_switch", new Pair<>("type", "公开"));
                                    } else {
                                        verifyKtvContentTv.setText("需审核才能进，避免打扰");
                                        MobAgentUtils.addAgent(context, "xqd_livehouse_create_privacy_switch", new Pair<>("type", "私密"));
                                    }
                                }
                            });

                            rulesLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Tapping anywhere in the rules row flips the agreement
                                    // checkbox that confirm requires.
                                    selectCheckBox.setChecked(!selectCheckBox.isChecked());
                                }
                            });

                            userAgreementTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens the agreement page in the web activity with no
                                    // transition animation, passing the stored VERSION_CODE as a
                                    // query parameter.
                                    ARouter.getInstance()
                                            .build("/app/WebActivity")
                                            .withTransition(0, 0)
                                            .withString("Web", NetContants.getH5URL() + "/album/pages/agreement/sing-privacy?version=" + SpManager.getCommonInstance().getInt("VERSION_CODE"))
                                            .navigation(context);
                                }
                            });

                            valueEt.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // Caps the name at 15 characters: for 18 typed or pasted
                                    // characters, the first 15 are kept, the cursor moves to the
                                    // end and a toast explains the limit. The setText call runs
                                    // this watcher again, but a length of 15 no longer exceeds the
                                    // cap, so it stops there.
                                    if (!TextUtils.isEmpty(s)) {
                                        int length = s.length();
                                        final int MAX_NUM = 15;
                                        if (length > MAX_NUM) {
                                            valueEt.setText(s.subSequence(0, MAX_NUM));
                                            valueEt.setSelection(MAX_NUM);
                                            AppToast.showCustomText1(context, String.format("最多输入%d个字，请修改后提交", MAX_NUM));
                                        }
                                    }
                                }
                            });

                            // States the same 15-character cap the watcher enforces; it shows only
                            // while the field is empty, since a random title is usually filled in
                            // at start.
                            valueEt.setHint("请输入名称, 最多15个字");

                        }
                    })
                    .outsideTouchable(false)
                    .show();

        }
    }
}

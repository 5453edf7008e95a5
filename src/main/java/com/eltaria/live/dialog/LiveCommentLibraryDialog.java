/*
 * Shows a bottom dialog for one live room where the user ticks, adds, edits and deletes reusable
 * comment phrases, then saves the ticked ids. loadLiveCommentData records the room id and fetches
 * the list. On success it calls showLiveCommentLibraryDialog, which builds the dialog, the adapter
 * and every click handler. The private request helpers run on the io scheduler and deliver on the
 * main thread, where they update the adapter and the selection views. All of this state lives in
 * the fields of one static instance, so each new show replaces what the previous one stored.
 * Selection is kept twice, in each bean's status (1 means ticked) and in the adapter's click set,
 * and every handler updates both together.
 */
package com.eltaria.live.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.common.net.IAppApi;
import com.eltaria.live.adapter.LiveCommentLibraryAdapter;
import com.eltaria.live.bean.LiveCommentBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogV6420Manage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LiveCommentLibraryDialog {
    /**
     * Created eagerly; every caller shares this one object and therefore the adapter, dialog,
     * views, callback and room id below.
     */
    private static LiveCommentLibraryDialog instance = new LiveCommentLibraryDialog();

    /**
     * Replaced by a new adapter on each show and null before the first one, which is why the
     * request callbacks check it before use.
     */
    private LiveCommentLibraryAdapter adapter;

    /**
     * Hidden while the add or edit dialog is open and shown again by the request handlers or the
     * child dialog's callbacks.
     */
    private ADialog commentDialog;

    /**
     * Both views come from the most recently built dialog layout and are refreshed together
     * whenever the selection changes.
     */
    private TextView allSelectTv;
    private TextView currentSelectNumTv;

    /**
     * Set through setBackPressedCallback; while it is null the save button does nothing and the
     * back button skips its reset.
     */
    private OnLiveCommentScanImp onCallback;

    /**
     * -1 means no room is loaded. loadLiveCommentData sets it, and the back button and dismiss
     * listener reset it. Save is refused while it is -1.
     */
    private int liveRoomId = -1;

    //添加直播间评论语
    private void addLiveConnect(Context mContext, String liveConnectText) {

        // Sends the new text to the server and, on success, appends a local bean built from the
        // returned id, so the list needs no reload.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .createLiveComment(liveConnectText)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {

                    @Override
                    public void onSuccess(String data) throws Exception {
                        // An empty response adds no row and does not show the hidden list again.
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject jsonObject = new JSONObject(data);
                            // optInt gives 0 when the response has no "id" key.
                            int commentId = jsonObject.optInt("id");

                            LiveCommentBean.ListBean commentBean = new LiveCommentBean.ListBean();
                            commentBean.setId(commentId);
                            commentBean.setContent(liveConnectText);
                            // Status 0 makes the new row start unticked, so the count label and
                            // the click set are left unchanged.
                            commentBean.setStatus(0);
                            commentBean.setScene(1);
                            commentBean.setSceneId(0);

                            // Shows the list again, since the add button hid it before opening the
                            // text dialog.
                            commentDialog.show();

                            if (adapter != null) {
                                adapter.add(commentBean);
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {

                        // The list is shown again on any error. A toast appears only for positive
                        // codes, and the return value reports whether one was shown.
                        commentDialog.show();
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    //删除直播间评论语
    private void deleteLiveComment(Context mContext, int id, int position) {

        // Deletes on the server first and changes local state only after success, so a failed
        // request leaves the row in place.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .deleteLiveComment(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {

                    @Override
                    public void onSuccess(String data) throws Exception {
                        if (adapter != null) {
                            // Drops the position from the click set before removing the row, then
                            // recomputes the count from the adapter.
                            adapter.deleteCommentClick(position);
                            adapter.remove(position);
                            if (currentSelectNumTv != null) {
                                currentSelectNumTv.setText(String.format("(已选 %d）", adapter.getClickNum()));
                            }
                            if (allSelectTv != null) {
                                // Only the first branch selects. An emptied list also selects
                                // "all", because a count of 0 equals a size of 0.
                                if (adapter.getClickNum() == adapter.getDataList().size()) {
                                    allSelectTv.setSelected(true);
                                } else if (adapter.getClickNum() == 0) {
                                    allSelectTv.setSelected(false);
                                } else {
                                    allSelectTv.setSelected(false);
                                }
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {

                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    //编辑直播间评论口令语
    private void editLiveCommentText(Context mContext, int scandId, int itemPostion, String text) {

        // scandId is the server id of the comment and itemPostion its row index, both captured
        // when the edit started.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .editLiveComment(text, scandId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {

                    @Override
                    public void onSuccess(String data) throws Exception {
                        if (adapter != null) {
                            // Edits the bean in place and refreshes only that row. Its status, and
                            // so the selection, is kept.
                            LiveCommentBean.ListBean listBean = adapter.getDataList().get(itemPostion);
                            listBean.setContent(text);
                            adapter.notifyItemChanged(itemPostion);
                            // Brings back the list that was hidden when the editor opened.
                            commentDialog.show();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {

                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Always returns the same eagerly created object.
     */
    public static LiveCommentLibraryDialog getInstance() {
        return instance;
    }

    //保存评论语列表
    private void saveLiveComment(Context mContext, List<Integer> ids, DismissController dismissController) {

        // The body carries the ticked ids and the current room id. liveRoomId is read at send
        // time, so it must not have been reset to -1 since the click.
        Map<String, Object> params = new HashMap<>();
        params.put("ids", ids);
        params.put("liveId", liveRoomId);
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .saveLiveComment(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {

                    @Override
                    public void onSuccess(String data) throws Exception {
                        // Closing depends on the callback. When it is null, a successful save
                        // leaves the dialog open. Dismissing then fires the dismiss listener,
                        // which clears the room id.
                        if (onCallback != null) {
                            onCallback.onDialogBackPressedListener();
                            dismissController.dismissDialog();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {

                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    //显示删除评论语确认dialog
    private void showDeleteConfirmDialog(Context mContext, int id, int position) {

        // Confirmation step before deletion. Cancel only closes it, while confirm closes it and
        // sends the delete request with the id and row captured at click time.
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .layoutId(R.layout.dialog_delete_live_comment_cancel_confirm)
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View v) {

                        deleteLiveComment(mContext, id, position);
                    }
                })
                .show();
    }

    //获取直播间评论语列表
    public void loadLiveCommentData(Context mContext, int liveRoomId) {
        // Stored before the request, so it is set even when the fetch fails, and save can read it
        // later.
        this.liveRoomId = liveRoomId;
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getLiveCommentList(liveRoomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveCommentBean>(mContext) {

                    @Override
                    public void onSuccess(LiveCommentBean data) throws Exception {
                        // An empty list still shows the dialog, so a first comment can be added
                        // from an empty library through this path.
                        if (data != null) {

                            //显示评论语列表dialog
                            showLiveCommentLibraryDialog(mContext, data);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {

                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Returns the shared instance for chaining, as in
     * getInstance().setBackPressedCallback(cb).loadLiveCommentData(ctx, roomId).
     */
    public LiveCommentLibraryDialog setBackPressedCallback(OnLiveCommentScanImp callback) {
        this.onCallback = callback;
        return instance;
    }

    //显示评论语列表
    public void showLiveCommentLibraryDialog(Context mContext, LiveCommentBean data) {

        // Builds a new dialog on each call. Outside taps and the back key cannot close it, so it
        // closes through backTv or a successful save.
        commentDialog = ADialog.newBuilder()
                .with(mContext)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .layoutId(R.layout.dialog_live_comment_library)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {

                        // Runs when the dialog's view is created; it binds the views into the
                        // shared fields and wires every handler against them.
                        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

                        allSelectTv = view.findViewById(R.id.allSelectTv);
                        currentSelectNumTv = view.findViewById(R.id.currentSelectNumTv);

                        TextView saveTv = view.findViewById(R.id.saveTv);
                        TextView addCommentTv = view.findViewById(R.id.addCommentTv);
                        adapter = new LiveCommentLibraryAdapter(mContext);
                        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                        recyclerView.setAdapter(adapter);
                        adapter.setDataList(data.getList());

                        // Seeds the click set from the server statuses. For statuses [1,0,1],
                        // positions 0 and 2 are added, the label reads "(已选 2）", and all-select
                        // stays off because 2 is not 3.
                        for (int i = 0; i < data.getList().size(); i++) {

                            if (data.getList().get(i).getStatus() == 1) {
                                adapter.addCommentClick(i);
                            }
                        }

                        // All-select ends up on only when every row is ticked; the last two
                        // branches give the same result.
                        if (adapter.getClickNum() == adapter.getDataList().size()) {
                            allSelectTv.setSelected(true);
                        } else if (adapter.getClickNum() == 0) {
                            allSelectTv.setSelected(false);
                        } else {
                            allSelectTv.setSelected(false);
                        }
                        currentSelectNumTv.setText(String.format("(已选 %d）", adapter.getClickNum()));

                        // The adapter reports a type with each click: 1 toggles a row, 2 edits it,
                        // and any other value deletes it.
                        adapter.setOnCommentClickListener((position, type) -> {

                            if (type == 1) {
                                LiveCommentBean.ListBean listBean = adapter.getDataList().get(position);

                                // Flips the bean's status first, then mirrors the new value into
                                // the click set, so the two stay in step.
                                listBean.setStatus(listBean.getStatus() == 1 ? 0 : 1);

                                if (listBean.getStatus() == 1) {
                                    adapter.addCommentClick(position);
                                } else {
                                    adapter.deleteCommentClick(position);
                                }
                                adapter.notifyItemChanged(position);

                                currentSelectNumTv.setText(String.format("(已选 %d）", adapter.getClickNum()));

                                if (adapter.getClickNum() == adapter.getDataList().size()) {
                                    allSelectTv.setSelected(true);
                                } else if (adapter.getClickNum() == 0) {
                                    allSelectTv.setSelected(false);
                                } else {
                                    allSelectTv.setSelected(false);
                                }
                            } else if (type == 2) {

                                LiveCommentBean.ListBean editLiveCommentBean = adapter.getDataList().get(position);

                                // A row with empty content opens no editor and keeps the list
                                // visible.
                                if (TextUtils.isEmpty(editLiveCommentBean.getContent())){
                                    return;
                                }
                                // Hidden rather than dismissed, so the same dialog and its state
                                // can be shown again from the editor's callbacks.
                                commentDialog.hide();
                                DialogV6420Manage.getInstance()
                                        .showAddCommentTextDialog(mContext, editLiveCommentBean.getContent(),
                                                new DialogV6420Manage.OnAddLiveCommentSuccessListener() {
                                                    @Override
                                                    public void onAddLiveCommentSuccess(String commentText) {
                                                        // Passes the bean's server id and the row index so
                                                        // the success handler can update that exact row.
                                                        editLiveCommentText(mContext, editLiveCommentBean.getId(), position, commentText);
                                                    }

                                                    @Override
                                                    public void onShowLiveCommentHomeListener() {

                                                        // Shows the hidden list again when the edit dialog
                                                        // reports this callback.
                                                        commentDialog.show();
                                                    }
                                                });
                            } else {

                                // Deletion goes through the confirmation dialog rather than
                                // straight to the server.
                                LiveCommentBean.ListBean listBean = adapter.getDataList().get(position);

                                showDeleteConfirmDialog(mContext, listBean.getId(), position);
                            }
                        });

                        allSelectTv.setOnClickListener(v -> {

                            // Clearing first lets the loops below rebuild the set from nothing, so
                            // no stale positions remain.
                            adapter.clearClickSet();

                            // Flips the state, then applies the new one to every row. With 2 of 3
                            // ticked, all-select is off; a click turns it on, sets all three
                            // statuses to 1 and shows "(已选 3）".
                            allSelectTv.setSelected(!allSelectTv.isSelected());
                            if (allSelectTv.isSelected()) {
                                for (int i = 0; i < adapter.getDataList().size(); i++) {
                                    adapter.getDataList().get(i).setStatus(1);
                                    adapter.addCommentClick(i);
                                    adapter.notifyItemChanged(i);
                                }

                                currentSelectNumTv.setText(String.format("(已选 %d）", adapter.getClickNum()));

                            } else {

                                // Unticks every row, so the label ends at the count left after
                                // each position is removed from the set.
                                for (int i = 0; i < adapter.getDataList().size(); i++) {
                                    adapter.getDataList().get(i).setStatus(0);
                                    adapter.deleteCommentClick(i);
                                    adapter.notifyItemChanged(i);
                                }

                                currentSelectNumTv.setText(String.format("(已选 %d）", adapter.getClickNum()));
                            }
                        });

                        // Opens the shared text dialog with an empty prefill; a confirmed text
                        // goes to addLiveConnect.
                        addCommentTv.setOnClickListener(v -> {

                            commentDialog.hide();

                            DialogV6420Manage.getInstance()
                                    .showAddCommentTextDialog(mContext, "",
                                            new DialogV6420Manage.OnAddLiveCommentSuccessListener() {
                                                @Override
                                                public void onAddLiveCommentSuccess(String commentText) {

                                                    addLiveConnect(mContext, commentText);
                                                }

                                                @Override
                                                public void onShowLiveCommentHomeListener() {

                                                    commentDialog.show();
                                                }
                                            });
                        });

                        saveTv.setOnClickListener(v -> {

                            // Save needs a callback, an adapter and a loaded room; if any is
                            // missing, the click is ignored.
                            if (onCallback != null && adapter != null && liveRoomId != -1) {

                                List<Integer> idList = new ArrayList<>();
                                // Ids come from each bean's status, in list order, not from the
                                // adapter's click set.
                                for (LiveCommentBean.ListBean listBean : adapter.getDataList()) {
                                    if (listBean.getStatus() == 1) {
                                        idList.add(listBean.getId());
                                    }
                                }

                                // The caller receives the ids before the request is sent, so it
                                // gets them even if the save then fails.
                                onCallback.onSaveLiveCommentIdsListener(idList);

                                //保存直播间评论列表栏
                                saveLiveComment(mContext, idList, controller);
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.backTv, (view, v) -> {

                    // This button also closes the dialog. Here the room id is reset only when a
                    // callback is set, but the dismiss listener below resets it in every case.
                    if (onCallback != null) {
                        liveRoomId = -1;
                        onCallback.onDialogBackPressedListener();
                    }
                })
                .onDismissListener(view -> {

                    // Any dismissal, including one after a successful save, clears the room id, so
                    // a later save cannot send the old room.
                    liveRoomId = -1;
                })
                .width(1f)
                .gravity(Gravity.BOTTOM)
                .create();
        // The dialog appears only after all handlers are attached in the view fetcher.
        commentDialog.show();
    }

    /**
     * Callbacks to the caller: one when the dialog closes through back or a successful save, and
     * one with the ticked ids on save.
     */
    public interface OnBackPressedListener {

        void onDialogBackPressedListener();

        void onSaveLiveCommentIdsListener(List<Integer> commentIdList);
    }

    /**
     * Gives both callbacks empty bodies, so callers override only the ones they need.
     */
    public static abstract class OnLiveCommentScanImp implements OnBackPressedListener {

        @Override
        public void onDialogBackPressedListener() {

        }

        @Override
        public void onSaveLiveCommentIdsListener(List<Integer> commentIdList) {

        }
    }
}

/*
 * Lets an anchor choose programs for a live room and then turn that program list on, change it or
 * turn it off. loadData fetches every program and works out which are already chosen, and
 * ProgramAdapter shows them in a two-column grid and toggles each one on tap. After each load or
 * tap, updateBtnText compares the current selection with the saved one and sets the action
 * button's text. The click handler reads that text back to decide whether to send the chosen ids
 * or an empty list. When the live id is 0 it sends the ids by local broadcast; otherwise it posts
 * them to the server.
 */
package com.eltaria.live;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.LiveListBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.live.bean.ProgramDataBean;
import com.eltaria.live.bean.ProgramMainBean;
import com.eltaria.live.dialog.LiveProgramDialog;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveAnchorProgramFragment extends BaseFragment {

    /**
     * Arrives through the "liveBean" argument. Its id chooses between the local path (0) and the
     * server path, and when the id is 0 its programIds field holds the saved selection.
     */
    private LiveListBean.ListsBean liveBean;
    private ProgramAdapter adapter;
    private TextView openTv;
    private RecyclerView recyclerView;
    /**
     * Holds the server-saved selection for a nonzero live id. It is filled from the checked flags
     * in loadData and is never changed by taps, so updateBtnText can compare the live selection
     * against it.
     */
    List<ProgramDataBean> remoteSelectList = new ArrayList<>();


    public static LiveAnchorProgramFragment newInstance(LiveListBean.ListsBean bean) {
        LiveAnchorProgramFragment f = new LiveAnchorProgramFragment();
        Bundle b = new Bundle();
        b.putSerializable("liveBean", bean);
        f.setArguments(b);
        return f;

    }

    /**
     * Shows the open text when nothing is saved, the close text when the selection matches the
     * saved one, and the confirm-change text otherwise. The close and confirm-change texts are
     * later read back by the click handler as its mode switch.
     */
    private void updateBtnText() {
        if (liveBean.getId() == 0) {
            if (liveBean.programIds == null || liveBean.programIds.isEmpty()) {
                openTv.setText("开启节目单");

            } else {
                boolean isEqual = false;
                // Equal size plus every selected id being saved means the two sets match, because
                // selectBean never adds a bean twice. For example, saved [3,5,8,9,11] with those
                // five selected shows the close text, and tapping a sixth makes the sizes 5 and 6,
                // which shows the confirm-change text.
                if (liveBean.programIds.size() == adapter.getSelectedList().size()) {
                    isEqual = true;
                    for (ProgramDataBean bean : adapter.getSelectedList()) {
                        if (!liveBean.programIds.contains(bean.id)) {
                            isEqual = false;
                            break;
                        }
                    }
                }
                if (isEqual) {
                    openTv.setText("关闭节目单");
                } else openTv.setText("确认修改");

            }

        } else {
            if (remoteSelectList == null || remoteSelectList.isEmpty()) {
                openTv.setText("开启节目单");
            } else {
                boolean isEqual = false;
                // The selected list starts as a copy holding these same bean instances, so
                // contains finds them by reference until the user deselects one.
                if (remoteSelectList.size() == adapter.getSelectedList().size()) {
                    isEqual = true;
                    for (ProgramDataBean bean : remoteSelectList) {
                        if (!adapter.getSelectedList().contains(bean)) {
                            isEqual = false;
                            break;
                        }
                    }
                }
                if (isEqual) {
                    openTv.setText("关闭节目单");
                } else openTv.setText("确认修改");

            }
        }

    }

    @Override
    public void initParams() {
        super.initParams();
        // Must run before loadData and the click handler, because both read liveBean.
        liveBean = (LiveListBean.ListsBean) getArguments().getSerializable("liveBean");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        recyclerView = view.findViewById(R.id.recyclerView);
        openTv = view.findViewById(R.id.openTv);
        // The empty list passed here becomes the adapter's selectedList. loadData later replaces
        // it, and until then taps add to this list.
        adapter = new ProgramAdapter(mContext, new ArrayList<ProgramDataBean>());
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tap toggles the bean's selection, and the button text is then recomputed so
                // that it and the selection stay in step.
                ProgramDataBean bean = adapter.getDataList().get(position);
                adapter.selectBean(bean);
                updateBtnText();
            }
        });
        openTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This minimum of 5 is checked before the button text is read, so turning the list
                // off also needs at least five programs selected.
                if (adapter.getSelectedList().size() < 5) {
                    AppToast.showCustomText1(mContext, "至少要选择5个节目哦");
                } else {
                    final String buttonText = openTv.getText().toString();
                    if (liveBean.getId() == 0) {
                        // getProgramIds returns a new list, so clearing it for the close action
                        // leaves the adapter's selection unchanged.
                        ArrayList<Integer> programIds = adapter.getProgramIds();
                        if ("关闭节目单".equals(buttonText)) {
                            programIds.clear();
                            AppToast.showCustomText1(getContext(), "节目单已关闭");
                        } else {
                            AppToast.showCustomText1(getContext(), "节目单已开启");
                        }
                        // When the live id is 0 no request is made. The ids, or an empty list for
                        // close, go out as a local broadcast, and the dialog closes at once.
                        BroadcastManager.newBuilder(getContext(), ".live.title")
                                .withIntegerList("programIds", programIds)
                                .sendBroadCast();
                        if (getActivity() instanceof LiveRoomAnchorActivity) {
                            ((LiveRoomAnchorActivity) getActivity()).refreshBottomMenuProgramTag(!"关闭节目单".equals(buttonText));
                        }
                        ((LiveProgramDialog) getParentFragment()).dismiss();
                        return;
                    }
                    final ArrayList<Integer> programIds = adapter.getProgramIds();
                    if ("关闭节目单".equals(buttonText)) {
                        programIds.clear();
                    }
                    ProgressDialog.show(mContext, false);
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("liveId", liveBean.getId());
                    // The fastjson round trip turns the Integer list into a JSON array for the
                    // request body, and an empty array is sent when closing.
                    param.put("programIds", JSON.parseArray(JSON.toJSONString(programIds)));
                    RetrofitManager.getRetrofit().create(ILiveApi.class).setLiveProgramList(param)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new JsonConsumer<String>(mContext) {
                                @Override
                                public void onSuccess(String obj) throws Exception {
                                    super.onSuccess(obj);
                                    // The progress dialog is cancelled on both success and error,
                                    // so it never stays on screen after the request ends.
                                    ProgressDialog.cancel();
                                    if ("关闭节目单".equals(buttonText)) {
                                        AppToast.showCustomText1(getContext(), "节目单已关闭");
                                    } else {
                                        AppToast.showCustomText1(getContext(), "节目单已开启");
                                    }
                                    if (getActivity() instanceof LiveRoomAnchorActivity) {
                                        ((LiveRoomAnchorActivity) getActivity()).refreshBottomMenuProgramTag(!"关闭节目单".equals(buttonText));
                                    }
                                    ((LiveProgramDialog) getParentFragment()).dismiss();

                                }
                            }, new ThrowableConsumer(mContext) {
                                @Override
                                public boolean onErrorAll(int code, String errorMsg) throws Exception {
                                    ProgressDialog.cancel();
                                    return super.onErrorAll(code, errorMsg);
                                }
                            });
                }
            }
        });

    }

    @Override
    public Object layout() {
        return R.layout.fragment_anchor_program;
    }

    @Override
    public void loadData() {
        // Cleared before each fetch so a reload does not add the checked programs a second time.
        remoteSelectList.clear();
        RetrofitManager.getRetrofit().create(ILiveApi.class).fetchLiveProgramList(liveBean.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ProgramMainBean>(mContext) {
                    @Override
                    public void onSuccess(ProgramMainBean obj) throws Exception {
                        super.onSuccess(obj);
                        if (obj != null && obj.list != null && !obj.list.isEmpty()) {
                            // When the live id is 0 and there are saved ids, the selection is
                            // rebuilt in programIds order, and ids not found in the fetched list
                            // are dropped. For example, saved [7,2] with the list holding only 2
                            // gives a selection of just [2].
                            if (liveBean.getId() == 0 && (liveBean.programIds != null && !liveBean.programIds.isEmpty())) {
                                List<ProgramDataBean> tempList = new ArrayList<>();
                                for (Integer id : liveBean.programIds) {
                                    for (ProgramDataBean bean : obj.list) {
                                        if (id == bean.id) {
                                            tempList.add(bean);
                                        }
                                    }
                                }
                                adapter.selectedList = tempList;
                            } else {
                                for (ProgramDataBean bean : obj.list) {
                                    if (bean.checked) {
                                        remoteSelectList.add(bean);
                                    }
                                }
                                // A copy, so taps change the adapter's list while remoteSelectList
                                // keeps the saved state used for comparison.
                                adapter.selectedList = new ArrayList<>(remoteSelectList);
                            }
                            adapter.setDataList(obj.list);
                        } else {
                            adapter.setDataList(new ArrayList<ProgramDataBean>());
                            // With no programs there is nothing to choose, so the action button is
                            // hidden.
                            openTv.setVisibility(View.GONE);

                        }
                        // Runs for both empty and filled results so the button text matches the
                        // selection that was just loaded.
                        updateBtnText();

                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        return super.onErrorAll(code, errorMsg);
                    }
                });

    }


    public static class ProgramAdapter extends ListBaseAdapter<ProgramDataBean> {
        /**
         * Read and replaced directly by the fragment in loadData. It decides each item's check
         * icon and caps the selection at 10.
         */
        List<ProgramDataBean> selectedList;

        public ProgramAdapter(Context context, List<ProgramDataBean> selectedList) {
            super(context);
            this.selectedList = selectedList;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_live_program_anchor;
        }

        public ArrayList<Integer> getProgramIds() {
            if (selectedList == null || selectedList.isEmpty()) {
                return new ArrayList<>();
            }
            ArrayList<Integer> list = new ArrayList<>();
            for (ProgramDataBean bean : selectedList) {
                list.add(bean.id);
            }
            return list;

        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {

            ProgramDataBean bean = getDataList().get(position);
            ImageView selectIv = holder.getView(R.id.selectIv);
            TextView nameTv = holder.getView(R.id.nameTv);
            // Names longer than 7 characters are cut to their first 7 followed by "...". For
            // example, "ABCDEFGHIJ" becomes "ABCDEFG...".
            selectIv.setImageResource(selectedList.contains(bean) ? R.mipmap.icon_check_fine_16 : R.drawable.border_7c63fb_r);
            if (!TextUtils.isEmpty(bean.name) && bean.name.length() > 7) {
                nameTv.setText(bean.name.substring(0, 7) + "...");
            } else nameTv.setText(bean.name);


        }

        /**
         * 根据用户当前的状态修改状态
         */
        private void selectBean(ProgramDataBean bean) {
            if (selectedList.contains(bean)) {

                selectedList.remove(bean);
            } else {
                // At 10 selected, a further add is refused with a toast, while removing a program
                // still works.
                if (selectedList.size() >= 10) {
                    AppToast.showCustomText1(mContext, "最多可选择10个节目哦");
                    return;
                }
                this.selectedList.add(bean);
            }
            // A full refresh, because the check icon of every bound item depends on selectedList.
            notifyDataSetChanged();
        }

        public List<ProgramDataBean> getSelectedList() {
            return selectedList;
        }


    }
}

/*
 * Shows the anchor's own fan club management panel inside a parent dialog. It reads the anchor
 * bean from the arguments, wires up the header, the name editor and a list of stats, and then
 * fetches the club data. loadData stores the response in mDataBean, which the modify button later
 * reads and updates. The button will not submit while that data is missing or while a name is
 * under review. Both the load path and a successful submission redraw the editor through
 * refreshInputStatus, so the field, the button label and the counter stay in step.
 */
package com.eltaria.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.LiveListBean;
import com.eltaria.live.bean.FanClubAnchorDataBean;
import com.eltaria.live.bean.FanClubDataBean;
import com.eltaria.live.dialog.LiveFanClubDialog;
import com.eltaria.live.dialog.LiveFanClubRankDialog;
import com.eltaria.live.dialog.LiveFanClubRuleDialog;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播粉丝团管理界面
 */
public class LiveAnchorFanClubFragment extends BaseFragment {

    /**
     * 主播信息
     */
    private LiveListBean.ListsBean liveBean;

    private ImageView closeIv;
    private ImageView avatarIv;
    private ImageView ruleIv;
    private TextView fanTitleTv;
    private TextView fanLevelTv;
    /**
     * Holds the fan club name being edited. It is disabled while a submitted name awaits review,
     * and its text length drives the counter in inputNumTv.
     */
    private EditText inputEt;
    /**
     * Shows the name length against the limit of 5, for example 3/5 for a three-character name.
     */
    private TextView inputNumTv;
    private TextView modifyTv;
    private RecyclerView recyclerView;
    private TextView memberTv;
    /**
     * 粉丝团数据
     */
    private FanClubDataBean mDataBean;


    /**
     * Packs the anchor bean into the arguments under the key liveBean, which initParams reads
     * back, so the fragment must be created here to have that bean.
     */
    public static LiveAnchorFanClubFragment newInstance(LiveListBean.ListsBean bean) {
        LiveAnchorFanClubFragment fragment = new LiveAnchorFanClubFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("liveBean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Created in initViews. Its rows are the four stat entries built in loadData.
     */
    private FanClubAdapter adapter;

    @Override
    public void initParams() {
        super.initParams();
        // Without arguments from newInstance, getArguments returns null here and this line throws.
        liveBean = (LiveListBean.ListsBean) getArguments().getSerializable("liveBean");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        avatarIv = (ImageView) view.findViewById(R.id.avatarIv);
        fanTitleTv = (TextView) view.findViewById(R.id.fanTitleTv);
        ruleIv = (ImageView) view.findViewById(R.id.ruleIv);
        memberTv = (TextView) view.findViewById(R.id.memberTv);
        closeIv = (ImageView) view.findViewById(R.id.closeIv);
        fanLevelTv = (TextView) view.findViewById(R.id.fanLevelTv);
        inputEt = (EditText) view.findViewById(R.id.inputEt);
        inputNumTv = (TextView) view.findViewById(R.id.inputNumTv);
        modifyTv = (TextView) view.findViewById(R.id.modifyTv);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);


        adapter = new FanClubAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // The title uses the logged-in user's nickname from UserConfig, not liveBean. A name
        // longer than six characters keeps its first six characters plus three dots, so an
        // eight-character name loses its last two. An empty nickname leaves the title as laid out.
        String anchorName = UserConfig.getInstance().getNickName();
        if (!TextUtils.isEmpty(anchorName)) {
            if (anchorName.length() > 6) {
                anchorName = anchorName.substring(0, 6) + "...";
            }
            fanTitleTv.setText(String.format("%s的粉丝团", anchorName));
        }
        // Unlike the title, the avatar comes from the bean passed in the arguments.
        GlideUtil.loadIcon(mContext, liveBean.getAvatar(), avatarIv);
        ruleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //规则
                LiveFanClubRuleDialog.newInstance()
                        .show(getChildFragmentManager(), "live_rule");
            }
        });

        // The cast assumes this fragment is a child of LiveFanClubDialog. Under any other parent
        // it throws ClassCastException.
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LiveFanClubDialog) getParentFragment()).dismiss();
            }
        });

        // Only onTextChanged does work: it rewrites the counter on every edit. The counter colour
        // changes only in refreshInputStatus.
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter includes spaces, but the submit check trims first. So "  ab " shows
                // 5/5 yet submits "ab".
                inputNumTv.setText(String.format("%d/5", s.length()));


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        modifyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in a fixed order: a pending review first, then an empty or
                // over-long trimmed name, and missing data last. A user therefore sees input
                // errors even before the club data has loaded.
                if (mDataBean != null && mDataBean.fandomNameStatus == 1) {
                    AppToast.showCustomText1(mContext, "粉丝团名称正在审核中，请耐心等待");
                    return;
                }

                String fanClubName = inputEt.getText().toString().trim();
                if (TextUtils.isEmpty(fanClubName)) {
                    AppToast.showCustomText1(mContext, "请输入粉丝团名称");
                    return;
                }

                // Counts Java chars after trimming, so five passes and six or more are rejected.
                if (fanClubName.length() > 5) {
                    AppToast.showCustomText1(mContext, "粉丝团名称不能超过5个字");
                    return;
                }

                if (mDataBean == null) {
                    AppToast.showCustomText1(mContext, "数据异常，请稍后再试");
                    return;
                }

                // This dialog is cancelled in both the success callback and the error callback.
                ProgressDialog.show(mContext, false);
                RetrofitManager.getRetrofit().create(ILiveApi.class)
                        .applyFanclubName(fanClubName)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(mContext) {
                            @Override
                            public void onSuccess(String data) throws Exception {
                                super.onSuccess(data);
                                ProgressDialog.cancel();
                                // A null body leaves local state unchanged and shows no toast.
                                if (data == null) {
                                    return;
                                }
                                // Updates the cached bean locally instead of reloading. The editor
                                // then shows the submitted name, locks, and switches the button to
                                // the review label.
                                mDataBean.fandomNameStatus = 1;
                                mDataBean.checkingName = fanClubName;
                                AppToast.showCustomText1(mContext, "粉丝团名称已提交审核，请耐心等待");
                                refreshInputStatus(mDataBean.fandomNameStatus, mDataBean.checkingName);


                            }
                        }, new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                ProgressDialog.cancel();
                                // Shows the server message only for a positive code with non-empty
                                // text. The result of the base handler is still returned in every
                                // case.
                                if (code > 0 && !TextUtils.isEmpty(msg)) {
                                    AppToast.showCustomText1(mContext, msg);
                                }
                                return super.onErrorAll(code, msg);
                            }
                        });
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Records an analytics event, then opens the rank dialog for the bean at the
                // tapped position in the adapter's current list.
                MobAgentUtils.addAgent(mContext,"xqd_fanclub_memberdatapage_enter");
                LiveFanClubRankDialog.newInstance(adapter.getDataList().get(position))
                        .show(getChildFragmentManager(), "粉丝团榜单");
            }
        });

    }

    /**
     * Redraws the name editor from a review status and a name. Status 1 means under review and
     * locks the field; any other value unlocks it. The counter colour depends on whether the name
     * is empty, and a null or empty name shows 0/5. setText also fires the TextWatcher, which
     * writes the counter first; the final line here then overwrites it.
     */
    private void refreshInputStatus(int fandomNameStatus, String fandomName) {

        inputEt.setText(fandomName);
        if (fandomNameStatus == 1) {
            inputEt.setEnabled(false);
            modifyTv.setText("审核中");
        } else {
            inputEt.setEnabled(true);
            modifyTv.setText("确认修改");
        }

        if (TextUtils.isEmpty(fandomName)) {
            inputNumTv.setTextColor(Color.parseColor("#FFA56E7C"));
        } else {
            inputNumTv.setTextColor(Color.parseColor("#1E1E1E"));
        }
        int fandomNameLength = TextUtils.isEmpty(fandomName) ? 0 : fandomName.length();
        inputNumTv.setText(String.format("%d/5", fandomNameLength));

    }

    @Override
    public Object layout() {
        return R.layout.fragment_anchor_fanclub;
    }

    /**
     * Fetches club data for the current user's uid, which is parsed from a stored string. A
     * non-numeric uid throws NumberFormatException before any request is made.
     */
    @Override
    public void loadData() {
        RetrofitManager.getRetrofit().create(ILiveApi.class)
                .fetchFanClubData(Integer.parseInt(UserConfig.getInstance().getUid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FanClubDataBean>(mContext) {
                    @Override
                    public void onSuccess(FanClubDataBean data) throws Exception {
                        super.onSuccess(data);
                        if (data == null) {
                            return;
                        }
                        mDataBean = data;
                        // During review the editor shows the pending checkingName; otherwise it
                        // shows the approved fandomName.
                        if (mDataBean.fandomNameStatus == 1) {
                            refreshInputStatus(data.fandomNameStatus, data.checkingName);
                        } else {
                            refreshInputStatus(data.fandomNameStatus, data.fandomName);
                        }
                        // The level label always uses the approved fandomName, even while a new
                        // name is under review.
                        fanLevelTv.setText(LiveRoomManager.getInstance().getFormatFandomName(data.fandomName));
                        // The row order sets the display order: total members, today's joins,
                        // today's exits, then coins. The type codes 3, 1, 2 and 4 pick the label
                        // in onBindItemHolder.
                        List<FanClubAnchorDataBean> itemList = new ArrayList<>();
                        itemList.add(new FanClubAnchorDataBean(3, data.fansNum));
                        itemList.add(new FanClubAnchorDataBean(1, data.todayJoinNum));
                        itemList.add(new FanClubAnchorDataBean(2, data.todayExitNum));
                        itemList.add(new FanClubAnchorDataBean(4, data.receiveCoinNum));

                        adapter.setDataList(itemList);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // A failure leaves mDataBean null, so any submission that passes the input
                        // checks stops at the data error toast.
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * Binds each stat bean to a single text view and chooses the label from the bean's type.
     */
    public class FanClubAdapter extends ListBaseAdapter<FanClubAnchorDataBean> {
        public FanClubAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_fanclub_anchor_data;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {

            FanClubAnchorDataBean data = getDataList().get(position);
            TextView peopleNumTv = (TextView) holder.getView(R.id.peopleNumTv);

            // Only types 1 to 4 set text, and loadData creates exactly those four. Each label is
            // followed by a space and the count, for example a join count of 12 is appended as "
            // 12".
            switch (data.type) {
                case 1:
                    peopleNumTv.setText("今日入团人数 " + data.peopleNum);
                    break;
                case 2:
                    peopleNumTv.setText("今日退团人数 " + data.peopleNum);
                    break;
                case 3:
                    peopleNumTv.setText("入团总人数 " + data.peopleNum);
                    break;
                case 4:
                    peopleNumTv.setText("今日粉丝团送礼金币数 " + data.peopleNum);
                    break;
            }
        }
    }
}

/*
 * Shows a user's groups as a vertical list in one of two modes, fixed by the isSelect argument. In
 * select mode onProxyResume filters the created groups passed in as groupDataList, keeping those
 * that are not disabled (isEnabled 2), unregistered or forbidden, and never calls the network.
 * Item clicks are routed through the adapter to the listener set with setItemViewOnClick.
 * Otherwise each onProxyResume checks connectivity and calls getOtherGroups, which builds a mixed
 * list of String headers and IslandBean rows for the adapter. Arguments come from the newInstance
 * overloads or from Builder, and initParams must have copied them into fields before initViews
 * reads uid, isSelect and requestType.
 */
package com.eltaria.mine.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.media.base.BaseFragment;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.OtherIslandBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.adapter.OtherGroupAdapter;
import com.eltaria.net.NetworkUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;


public class OtherGroupFragment extends BaseFragment {

    private static final String TAG="MyGroupFragment";
    private OtherGroupAdapter adapter;
    private int uid;
    private RecyclerView mList = null;
    private String gender, nickname;
    private View mEmptyView;
    private View mNoNetWorkView;
    private TextView tvTips;
    private TextView joinGroupTv;
    private boolean isSelect;
    private IslandBean mSelectIslandBean;
    private OtherIslandBean mOtherIslandBean;
    private int requestType;


    /**
     * Stores no requestType, groupDataList or isSelect, so initParams reads 0, null and false for
     * them and the fragment runs in network mode.
     */
    public static Fragment newInstance(int uid, String gender, String nickName) {
        Fragment f = new OtherGroupFragment();
        Bundle b = new Bundle();
        b.putInt("uid", uid);
        b.putString("gender", gender);
        b.putString("nickname", nickName);
        f.setArguments(b);
        return f;
    }

    /**
     * Stores no nickname or requestType, so initParams reads null and 0 for them.
     */
    public static OtherGroupFragment newInstance(int uid, String gender, OtherIslandBean groupDataList, IslandBean selectIslandBean
            , boolean isSelect) {
        OtherGroupFragment f = new OtherGroupFragment();
        Bundle b = new Bundle();
        b.putInt("uid", uid);
        b.putString("gender", gender);
        b.putSerializable("groupDataList", groupDataList);
        b.putSerializable("selectIslandBean", selectIslandBean);
        b.putBoolean("isSelect", isSelect);
        f.setArguments(b);
        return f;
    }


    @Override
    public boolean initParams() {
        // Assumes arguments exist, which every factory here ensures. Bundle.getString with a
        // default returns "他" both when gender is missing and when it was stored as null, as
        // Builder does if setGender is never called.
        uid = getArguments().getInt("uid");
        gender = getArguments().getString("gender", "他");
        nickname = getArguments().getString("nickname");
        requestType = getArguments().getInt("requestType");
        // A value of another type makes the cast throw; it is printed and the field stays null,
        // which onProxyResume treats as no created groups.
        try {
            mOtherIslandBean = (OtherIslandBean) getArguments().getSerializable("groupDataList");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mSelectIslandBean = (IslandBean) getArguments().getSerializable("selectIslandBean");
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            isSelect = getArguments().getBoolean("isSelect", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initViews(View rootView) {
        mList = (RecyclerView) rootView.findViewById(R.id.mSearchList);
        mEmptyView = rootView.findViewById(R.id.mEmptyView);
        tvTips = mEmptyView.findViewById(R.id.tv_tips);
        joinGroupTv = rootView.findViewById(R.id.joinGroupTv);
        // Both ids are compared as strings, so the join button only shows on the logged-in user's
        // own page.
        joinGroupTv.setVisibility(TextUtils.equals(String.valueOf(uid), UserConfig.getInstance().getUid()) ? View.VISIBLE : View.GONE);
        joinGroupTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityConTroller.toIslandFindPage(mContext);
            }
        });
        mNoNetWorkView = rootView.findViewById(R.id.mNoNetWorkView);
        // Tapping the no-network view retries by running the whole resume path again.
        mNoNetWorkView.setOnClickListener(view -> onProxyResume());

        adapter = new OtherGroupAdapter(mContext);
        adapter.setRequestType(requestType);

        mList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mList.setAdapter(adapter);

        // Select mode hides the join button even on the user's own page, overriding the visibility
        // set above.
        if (isSelect) {
            tvTips.setText("还没有群组呢，请先去创建群组吧");
            joinGroupTv.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals(String.valueOf(uid), UserConfig.getInstance().getUid())) {
                tvTips.setText("您还没有加入群组哦~ 点击加入群组，\n认识更多的岛友吧！");
            } else {
                tvTips.setText(nickname + "还没有加入任何群组哦～");
            }
        }

    }

    @Override
    public int layoutId() {
        return R.layout.layout_other_group_list;
    }

    /**
     * Both result callbacks cancel the progress dialog, so it closes on success and on error.
     */
    private void getOtherGroups(int uid) {
        ProgressDialog.show(mContext, true, "数据加载中");
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getOtherGroups(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<OtherIslandBean>(mContext) {
                    @Override
                    public void onSuccess(final OtherIslandBean bean) {
                        ProgressDialog.cancel();
                        List<Object> tmpDatas = new ArrayList<Object>();

                        // Reached only when both lists are null or empty; clearing the adapter
                        // removes rows left from an earlier load.
                        if ((bean.getCreateGroups() == null || bean.getCreateGroups().size() <= 0)
                                && (bean.getJoinGroups() == null || bean.getJoinGroups().size() <= 0)) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            adapter.clear();
                        } else {
                            // Applies the same filter as onProxyResume, over created groups only;
                            // joined groups are left out.
                            if (isSelect) {
                                // 只保留未停用、未注销且未封禁的群组
                                if (bean.getCreateGroups() != null && bean.getCreateGroups().size() > 0) {
                                    ArrayList<IslandBean> createGroups = bean.getCreateGroups();
                                    for (int i = 0; i < createGroups.size(); i++) {
                                        IslandBean islandBean = createGroups.get(i);
                                        if (islandBean != null) {
                                            if (islandBean.getIsEnabled() == 2 ||
                                                    islandBean.isUnregister() ||
                                                    islandBean.isForbidden()) {
                                                continue;
                                            }
                                            tmpDatas.add(createGroups.get(i));
                                        }
                                    }
                                }

                                // The empty view follows the filtered count, so a response holding
                                // only disabled groups still shows the empty tip.
                                if (tmpDatas.size() > 0) {
                                    mEmptyView.setVisibility(View.GONE);
                                } else {
                                    mEmptyView.setVisibility(View.VISIBLE);
                                }
                                // The listener field is read at click time, so a listener set
                                // after this point is still used.
                                adapter.setItemViewOnClick(new OtherGroupAdapter.ItemViewOnClick() {
                                    @Override
                                    public void onItemClick(IslandBean bean) {
                                        if (mItemViewOnClick != null) {
                                            mItemViewOnClick.onItemClick(bean);
                                        }
                                    }
                                });
                                adapter.setDataList(tmpDatas, mSelectIslandBean, true);
                            } else {
                                if (bean.getCreateGroups() != null && bean.getCreateGroups().size() > 0) {
                                    // The header is "我创建的" on the user's own page and otherwise
                                    // gender plus "创建的", e.g. "她创建的". Integer.parseInt requires
                                    // the stored user id to be numeric.
                                    tmpDatas.add((uid == Integer.parseInt(UserConfig.getInstance().getUid()) ? "我" : gender) + "创建的");
                                    tmpDatas.addAll(bean.getCreateGroups());
                                }
                                if (bean.getJoinGroups() != null && bean.getJoinGroups().size() > 0) {
                                    // The condition is inverted relative to the header above but
                                    // picks the same label: "我" on the user's own page, gender
                                    // otherwise.
                                    tmpDatas.add((uid != Integer.parseInt(UserConfig.getInstance().getUid()) ? gender : "我") + "加入的");
                                    tmpDatas.addAll(bean.getJoinGroups());
                                }

                                // At least one list is non-empty here, so the list always holds a
                                // header and its rows; e.g. two created groups and no joined ones
                                // give [header, g1, g2].
                                if (tmpDatas.size() > 0) {
                                    mEmptyView.setVisibility(View.GONE);
                                }
                                // Headers and groups share one List<Object>; the adapter tells
                                // them apart by element type.
                                adapter.setDataList(tmpDatas);
                            }
                        }
                    }

                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        // A toast is shown only for a positive code, and the method returns true
                        // exactly in that case.
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Left empty because loading happens in onProxyResume, so it reruns each time the fragment
     * resumes.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void onProxyResume() {
        // Select mode works only from the groups passed in at creation, so it needs neither the
        // network nor the uid.
        if (isSelect) {
            List<Object> tmpDatas = new ArrayList<Object>();
            if (mOtherIslandBean != null && mOtherIslandBean.getCreateGroups() != null && mOtherIslandBean.getCreateGroups().size() > 0) {

                ArrayList<IslandBean> createGroups = mOtherIslandBean.getCreateGroups();
                for (int i = 0; i < createGroups.size(); i++) {
                    IslandBean islandBean = createGroups.get(i);
                    if (islandBean != null) {
                        if (islandBean.getIsEnabled() == 2 ||
                                islandBean.isUnregister() ||
                                islandBean.isForbidden()) {
                            continue;
                        }
                        tmpDatas.add(createGroups.get(i));
                    }
                }
            }

            if (tmpDatas.size() > 0) {
                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }

            adapter.setItemViewOnClick(new OtherGroupAdapter.ItemViewOnClick() {
                @Override
                public void onItemClick(IslandBean bean) {
                    if (mItemViewOnClick != null) {
                        mItemViewOnClick.onItemClick(bean);
                    }
                }
            });
            adapter.setDataList(tmpDatas, mSelectIslandBean, true);
        } else {
            // With no connection the empty view is hidden so the no-network view is not covered,
            // and no request is made.
            if (!NetworkUtils.isNetAvailable(mContext)) {
                mEmptyView.setVisibility(View.GONE);
                mNoNetWorkView.setVisibility(View.VISIBLE);
                return;
            } else {
                mNoNetWorkView.setVisibility(View.GONE);
            }
            getOtherGroups(uid);
        }
    }

    /**
     * Unlike the newInstance overloads, it can set every argument, including requestType and
     * nickname; setters not called leave 0, null or false in the bundle.
     */
    public static class Builder {
        private int uid;
        String nickName;
        Serializable groupDataList;
        String gender;
        Serializable selectIslandBean;
        boolean isSelect;
        int requestType;

        public Builder setUid(int uid) {
            this.uid = uid;
            return this;
        }

        public Builder setRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public Builder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public Builder setGroupDataList(Serializable groupDataList) {
            this.groupDataList = groupDataList;
            return this;
        }

        public Builder setGender(String gender) {
            this.gender = gender;
            return this;
        }

        public Builder setSelectIsland(Serializable selectIslandBean) {
            this.selectIslandBean = selectIslandBean;
            return this;
        }

        public Builder setSelect(boolean isSelect) {
            this.isSelect = isSelect;
            return this;
        }

        public OtherGroupFragment build() {
            OtherGroupFragment f = new OtherGroupFragment();
            Bundle b = new Bundle();
            b.putInt("uid", uid);
            b.putString("gender", gender);
            b.putString("nickname", nickName);
            b.putSerializable("groupDataList", groupDataList);
            b.putSerializable("selectIslandBean", selectIslandBean);
            b.putBoolean("isSelect", isSelect);
            b.putInt("requestType", requestType);
            f.setArguments(b);
            return f;
        }

    }

    /**
     * Can be called before or after the list loads, since the adapter's click handler reads the
     * field on each click.
     */
    public void setItemViewOnClick(ItemViewOnClick itemViewOnClick) {
        mItemViewOnClick = itemViewOnClick;
    }

    private ItemViewOnClick mItemViewOnClick;


    /**
     * Receives the tapped group in select mode.
     */
    public interface ItemViewOnClick {
        void onItemClick(IslandBean islandBean);
    }
}

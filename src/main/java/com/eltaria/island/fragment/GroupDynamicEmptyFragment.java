/*
 * Hosts the dynamic-feed page of a group, picking an admin or member child feed from the group's
 * user_sf value and offering a publish button. The IslandBean is read from the arguments under
 * "islandBean" in initParams, and initViews, loadData and refreshWhenChangeGroupAdmin all read or
 * change that one instance. Tapping publish sends users whose user_sf is above zero through a
 * server check in checkCreateOffline before the publish screen opens. Other users go straight
 * there with a copy whose activity notice is cleared.
 */
package com.eltaria.island.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.IslandBean;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.island.dynamic.GroupAdminDynamicFragment;
import com.eltaria.island.dynamic.GroupMemberDynamicFragment;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupDynamicEmptyFragment extends BaseFragment {
    /**
     * Shared group data. It is null when no arguments or no "islandBean" entry was supplied, and
     * in that case a publish tap does nothing.
     */
    IslandBean islandBean;
    private ImageView publishIv;
    public static GroupDynamicEmptyFragment newInstance(Bundle bundle) {
        GroupDynamicEmptyFragment fragment = new GroupDynamicEmptyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        islandBean = getArguments() != null ? (IslandBean) getArguments().getSerializable("islandBean") : null;
    }



    @Override
    public void initViews(View root) {
        getTitleBarHelper().hideTitleBar();
        publishIv = root.findViewById(R.id.publishIv);
        publishIv.setOnClickListener(v -> {
            if (islandBean == null) return;
            MobAgentUtils.addAgent(mContext, "群组_热帖");
            // Users with user_sf above zero need the server's answer first. Zero or negative
            // values skip the request.
            if (islandBean.getUser_sf() > 0) {
                checkCreateOffline(mContext, islandBean);
            } else {
                try {
                    // Works on a clone so that clearing the notice id and content never alters the
                    // islandBean this fragment keeps reusing. If cloning throws, only the stack
                    // trace is printed and no screen opens.
                    IslandBean can = islandBean.clone();
                    can.getActivityNotice().setId(0);
                    can.getActivityNotice().setContent("");
                    ARouter.getInstance()
                            .build("/app/DiscoveryPublishActivity")
                            .withSerializable("ISLAND", can)
                            .navigation(mContext);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Static, so it needs only a context and the group. The gid string is parsed with
     * Integer.parseInt, which throws NumberFormatException for a non-numeric value before any
     * request is made. The request runs on the io scheduler and its result is handled on the main
     * thread.
     */
    public static void checkCreateOffline(Context mContext, IslandBean islandBean) {
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .checkCreateOffline(Integer.parseInt(islandBean.getGid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        super.onSuccess(data);
                        if (!TextUtils.isEmpty(data)) {
                            // Any non-empty response clears the show_exercise_new flag in the user
                            // preferences, before the JSON is parsed and whether or not parsing
                            // succeeds.
                            SpManager.getUserInstance().putBoolean("show_exercise_new", false);
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                int role = jsonObject.optInt("role");
                                // Both on and role must be positive for the group to be passed
                                // unchanged. Missing keys read as 0 through optInt, so a response
                                // such as {"on":1} falls to the cleared-notice branch.
                                if (jsonObject.optInt("on") > 0 && role > 0) {
                                    ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                                            .withSerializable("ISLAND", islandBean)
                                            .navigation(mContext);
                                } else {
                                    try {
                                        IslandBean can =  islandBean.clone();
                                        can.getActivityNotice().setId(0);
                                        can.getActivityNotice().setContent("");
                                        ARouter.getInstance()
                                                .build("/app/DiscoveryPublishActivity")
                                                .withSerializable("ISLAND", can)
                                                .navigation(mContext);
                                    } catch (CloneNotSupportedException e) {
                                        e.printStackTrace();
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // An empty or null body shows a toast and opens no screen.
                            AppToast.showShortText(mContext, "网络错误，请稍后再试");
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Only positive error codes show the server message, and the method
                        // returns true only in that case.
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }

    public void scrollToTopWhenClickTab() {
    }


    @Override
    public Object layout() {
        return R.layout.group_dynamic_fragment_empty;
    }

    @Override
    public void loadData() {
        // Exactly 1 selects the admin feed; any other value, such as 0 or 2, gets the member feed,
        // and both receive the gid and user_sf. The child in emptyLl is replaced, so calling this
        // again swaps the feed. commitAllowingStateLoss lets the commit go through even after the
        // state has been saved.
        if (islandBean.getUser_sf() == 1) {
            getChildFragmentManager().beginTransaction().replace(R.id.emptyLl, GroupAdminDynamicFragment.newInstance(islandBean.getGid(), islandBean.getUser_sf())).commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().replace(R.id.emptyLl, GroupMemberDynamicFragment.newInstance(islandBean.getGid(), islandBean.getUser_sf())).commitAllowingStateLoss();
        }
    }


    public void refreshWhenChangeGroupAdmin(String dynamicGid, int persOrAdmin) {
        if (islandBean != null) {
            // Reloads only when the role actually changes. With user_sf 0 and persOrAdmin 1, the
            // field becomes 1 and loadData swaps in the admin feed; an equal value does nothing.
            if (persOrAdmin != islandBean.getUser_sf()) {
                islandBean.setUser_sf(persOrAdmin);
                loadData();
            }
        }

    }
}

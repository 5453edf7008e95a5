/*
 * Hosts a child list of an island's posts and a publish button that opens the post-publishing
 * screen. initParams reads gid, ownerUid, pagename and an IslandBean from the arguments. initViews
 * hands the first three to a DiscoveryIslandNewestFragment and wires the button to the bean. When
 * the bean's user_sf is positive, checkCreateOffline first asks the server whether to pass the
 * bean as is or a copy with its activity notice cleared. Tab and admin-change calls from the host
 * are forwarded to the child fragment.
 */
package com.eltaria.island;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.IslandBean;
import com.eltaria.discovery.fragment.DiscoveryIslandNewestFragment;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class IslandDynamicFragment extends BaseFragment {

    String gid;
    String ownerUid;
    String pagename;
    IslandBean islandBean;
    private DiscoveryIslandNewestFragment fragment;
    private ImageView publishIv;

    public static IslandDynamicFragment newInstance(Bundle bundle) {
        IslandDynamicFragment fragment = new IslandDynamicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        Bundle arguments = this.getArguments();
        // Without arguments every field stays null, so the child is built with null ids and the
        // publish button does nothing.
        if (arguments == null)
            return;
        gid = arguments.getString("gid");
        ownerUid = arguments.getString("ownerUid");
        pagename = arguments.getString("pagename");
        islandBean = (IslandBean) arguments.getSerializable("islandBean");
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        fragment = DiscoveryIslandNewestFragment.newInstance(gid, ownerUid, pagename);
        // commitAllowingStateLoss lets the transaction run even after the host's state has been
        // saved, instead of throwing.
        getChildFragmentManager().beginTransaction().replace(R.id.containerFl, fragment).commitAllowingStateLoss();

        publishIv = rootView.findViewById(R.id.publishIv);
        publishIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (islandBean == null)
                    return;
                MobAgentUtils.addAgent(mContext, "群组_热帖");
                // A positive user_sf goes through the server check; zero or negative goes straight
                // to publishing with the notice cleared.
                if (islandBean.getUser_sf() > 0) {
                    IslandDynamicFragment.checkCreateOffline(mContext, islandBean);
                } else {
                    try {
                        // The copy is sent with notice id 0 and empty content; if cloning fails,
                        // the error is only logged and no page opens.
                        IslandBean island = islandBean.clone();
                        island.getActivityNotice().setId(0);
                        island.getActivityNotice().setContent("");
                        ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                                .withSerializable("ISLAND", island)
                                .navigation(mContext);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 跳转到发布动态页面，回显快闪数据
     */
    public static void checkCreateOffline(final Context mContext, final IslandBean islandBean) {
        // gid must parse as an int, or Integer.parseInt throws before any request is made. The
        // request runs on the io scheduler and the result is handled on the main thread, so it can
        // show toasts and navigate.
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .checkCreateOffline(Integer.parseInt(islandBean.getGid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        super.onSuccess(data);
                        // Empty data shows a toast and opens no page.
                        if (!TextUtils.isEmpty(data)) {
                            // This flag is written before parsing, so it is stored even if the
                            // JSON fails to parse.
                            SpManager.getUserInstance().putBoolean("show_exercise_new", false);
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                int role = jsonObject.optInt("role");

                                // optInt yields 0 for a missing key, so both on and role must be
                                // present and positive for the bean to pass unchanged. For
                                // example, {"on":1,"role":0} takes the else branch and sends a
                                // copy with the notice cleared.
                                if (jsonObject.optInt("on") > 0 && role > 0) {
                                    ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                                            .withSerializable("ISLAND", islandBean)
                                            .navigation(mContext);
                                } else {
                                    try {
                                        IslandBean island = islandBean.clone();
                                        island.getActivityNotice().setId(0);
                                        island.getActivityNotice().setContent("");
                                        ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                                                .withSerializable("ISLAND", island)
                                                .navigation(mContext);
                                    } catch (CloneNotSupportedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            AppToast.showShortText(mContext, "网络错误，请稍后再试");
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Only a positive code shows its message. The return is true in exactly
                        // that case; for code 0 or below nothing is shown and false is returned.
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public void loadData() {

    }

    @Override
    public Object layout() {
        return R.layout.activity_island_dynamic;
    }

    /**
     * fragment is null until initViews runs, so earlier calls are dropped.
     */
    public void scrollToTopWhenClickTab() {
        if (fragment != null) {
            fragment.scrollToTopWhenClickTab();
        }
    }

    /**
     * 群主,修改后刷新一下页面
     */
    public void refreshWhenChangeGroupAdmin(String gid) {
        // Passes on the given gid, not the gid this fragment was created with.
        if (fragment != null) {
            fragment.refreshWhenChangeGroupAdmin(gid);
        }
    }
}

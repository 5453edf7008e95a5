/*
 * Caches VIP privilege entries fetched from the server in a lazily created singleton and answers
 * lookups by id. Both network methods fetch the same privilege info, merge its friend, identity
 * and high lists in that order, and replace the cache only when the merge is non-empty. A lookup
 * that misses the cache starts such a fetch and returns mPrivilege, the id 1 entry saved by an
 * earlier fetch, so a miss before any such fetch has finished yields null.
 */
package com.eltaria.util;

import com.eltaria.base.common.IBaseApi;
import com.eltaria.bean.VipPrivilegeBean;
import com.eltaria.bean.VipSettingInfoBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VipPrivilegeManager {

    /**
     * Created on the first getInstance call; the second null check inside the lock stops two
     * threads that both saw null from creating two instances.
     */
    private static VipPrivilegeManager instance;
    /**
     * Replaced wholesale by setData; it starts empty, so lookups fall through to a fetch until
     * data arrives.
     */
    private List<VipPrivilegeBean> mLocalPrivilegeList;
    /**
     * Set only inside the success handler of getExclusiveIdentifierPrivilege, to the cached entry
     * with id 1.
     */
    private VipPrivilegeBean mPrivilege;

    private VipPrivilegeManager() {
        mLocalPrivilegeList = new ArrayList<>();
        mPrivilege = null;
    }

    public static VipPrivilegeManager getInstance() {
        if (instance == null) {
            synchronized (VipPrivilegeManager.class) {
                if (instance == null) {
                    instance = new VipPrivilegeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 组装vip特权数据
     */
    private List<VipPrivilegeBean> assemblePrivilegeData(List<VipPrivilegeBean> wishBeanList) {
        // Copies the elements into a new list; the entries themselves are shared.
        List<VipPrivilegeBean> privilegeBeanList = new ArrayList<>();
        privilegeBeanList.addAll(wishBeanList);

        return privilegeBeanList;
    }

    /**
     * Linear scan that skips null entries, and the first entry with a matching id wins. On a miss
     * or an empty cache the result is not an entry for id but whatever
     * getExclusiveIdentifierPrivilege returns.
     */
    public VipPrivilegeBean getPrivilegeById(int id) {
        if (mLocalPrivilegeList != null && !mLocalPrivilegeList.isEmpty()) {
            for (VipPrivilegeBean privilegeBean : mLocalPrivilegeList) {
                if (privilegeBean != null && privilegeBean.getId() == id) {
                    return privilegeBean;
                }
            }
        }
        return getExclusiveIdentifierPrivilege();
    }

    /**
     * 获取用户会员挂牌
     */
    public VipPrivilegeBean getExclusiveIdentifierPrivilege() {
        // The request is asynchronous: this method returns mPrivilege as it is now, before the
        // response below is handled.
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .getVipPrivilegeInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<VipSettingInfoBean>(null) {
                    @Override
                    public void onSuccess(VipSettingInfoBean baseResult) {
                        List<VipPrivilegeBean> wishBeanList = new ArrayList<>();
                        // Each group is added only when descConfigs exists and the group is
                        // non-empty; e.g. friend [a,b], identity empty and high [c] give [a,b,c].
                        if (baseResult.getDescConfigs() != null && !baseResult.getDescConfigs().getFriend().isEmpty()) {
                            wishBeanList.addAll(baseResult.getDescConfigs().getFriend());
                        }
                        if (baseResult.getDescConfigs() != null && !baseResult.getDescConfigs().getIdentity().isEmpty()) {
                            wishBeanList.addAll(baseResult.getDescConfigs().getIdentity());
                        }
                        if (baseResult.getDescConfigs() != null && !baseResult.getDescConfigs().getHigh().isEmpty()) {
                            wishBeanList.addAll(baseResult.getDescConfigs().getHigh());
                        }
                        // An empty merge leaves the current cache as it was rather than clearing
                        // it.
                        if (!wishBeanList.isEmpty()) {
                            List<VipPrivilegeBean> privilegeBeans = assemblePrivilegeData(wishBeanList);
                            setData(privilegeBeans);
                        }
                        // If id 1 is still missing after the update, the previous value is kept.
                        for (VipPrivilegeBean privilegeBean : mLocalPrivilegeList) {
                            if (privilegeBean != null && privilegeBean.getId() == 1) {
                                mPrivilege = privilegeBean;
                                break;
                            }
                        }
                    }
                }, new ThrowableConsumer(null) {
                    @Override
                    public boolean onErrorAll(int code, String message) {
                        return code > 0;
                    }
                });
        return mPrivilege;
    }

    /**
     * Same fetch and merge as getExclusiveIdentifierPrivilege, but mPrivilege is not updated;
     * calling it early lets later getPrivilegeById calls hit the cache.
     */
    public void loadAndSavePrivilegeData() {
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .getVipPrivilegeInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<VipSettingInfoBean>(null) {
                    @Override
                    public void onSuccess(VipSettingInfoBean baseResult) {
                        List<VipPrivilegeBean> wishBeanList = new ArrayList<>();
                        if (baseResult.getDescConfigs() != null && !baseResult.getDescConfigs().getFriend().isEmpty()) {
                            wishBeanList.addAll(baseResult.getDescConfigs().getFriend());
                        }
                        if (baseResult.getDescConfigs() != null && !baseResult.getDescConfigs().getIdentity().isEmpty()) {
                            wishBeanList.addAll(baseResult.getDescConfigs().getIdentity());
                        }
                        if (baseResult.getDescConfigs() != null && !baseResult.getDescConfigs().getHigh().isEmpty()) {
                            wishBeanList.addAll(baseResult.getDescConfigs().getHigh());
                        }

                        if (!wishBeanList.isEmpty()) {
                            List<VipPrivilegeBean> privilegeBeans = assemblePrivilegeData(wishBeanList);
                            setData(privilegeBeans);
                        }
                    }
                }, new ThrowableConsumer(null) {
                    @Override
                    public boolean onErrorAll(int code, String message) {
                        return code > 0;
                    }
                });
    }

    /**
     * False when the lookup returns null, which includes a cache miss before any fetch has set
     * mPrivilege; otherwise true only when vipOwn is 1.
     */
    public boolean shouldShowVipBadge(int freeVipSuertId) {
        VipPrivilegeBean wishBean = getPrivilegeById(freeVipSuertId);
        if (wishBean == null) return false;
        return wishBean.getVipOwn() == 1;
    }

    /**
     * A null list is ignored; otherwise the cache is cleared and refilled, so entries absent from
     * the new list disappear.
     */
    public void setData(List<VipPrivilegeBean> privilegeBeanList) {
        if (privilegeBeanList != null) {
            mLocalPrivilegeList.clear();
            mLocalPrivilegeList.addAll(privilegeBeanList);
        }
    }
}

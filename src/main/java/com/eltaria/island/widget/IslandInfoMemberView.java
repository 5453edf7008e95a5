/*
 * Shows a short member list for one group on its info screen, with a member-count label and two
 * entries that open the full member list. init resolves the child views from the inflated layout,
 * sends one member-list request and puts the result into the adapter on the main thread.
 * removeMember, transferGroup and updateRole then patch that list in place and redraw rows. Those
 * three return at once while the adapter is null, so they only act after init has run.
 */
package com.eltaria.island.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.modules.group.info.SetManagerResultInfo;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.gallery.ui.widget.SpaceItemDecoration;
import com.eltaria.island.adapter.V6220IslandMemberAdapter;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 岛屿信息 成员列表
 */
public class IslandInfoMemberView extends ConstraintLayout {

    /**
     * Child views are looked up by id in init and stay null until then, so the layout must be
     * inflated with these ids before init is called.
     */
    RecyclerView memberRv;
    TextView memberCountTv,findAllTv;
    V6220IslandMemberAdapter adapter;

//    底部查看全部成员
    ViewGroup bottomFindAllCl;
    /**
     * The island passed to init; removeMember lowers its people count so the label follows local
     * removals.
     */
    IslandBean mIslandBean;
    public IslandInfoMemberView(@NonNull Context context) {
        super(context);
    }

    public IslandInfoMemberView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The adapter is built only on the first call, so its gid and group title stay those of the
     * first island. The click handlers, the delayed check and the network request are set up again
     * on every call.
     */
    public void init(IslandBean islandBean,OnIslandMemberListener onIslandMemberListener) {
        mIslandBean = islandBean;
        String gid = islandBean.getGid();
        memberCountTv = findViewById(R.id.memberCountTv);
        findAllTv = findViewById(R.id.findAllTv);
        memberRv = findViewById(R.id.memberRv);
        bottomFindAllCl = findViewById(R.id.bottomFindAllCl);
        if(adapter == null){
            memberRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false));
            float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
            // Row spacing is 8 multiplied by scaledDensity and truncated to int; at a
            // scaledDensity of 2.75 that gives 22 px.
            memberRv.addItemDecoration(new SpaceItemDecoration((int) (8 * scale),
                    RecyclerView.VERTICAL));
            //item间分隔线
            adapter = new V6220IslandMemberAdapter(getContext(),gid);
            adapter.setGroupTitle(islandBean.getName());
            adapter.setPageFrom("group_info");
            memberRv.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {

                    // The data list holds plain objects, so only IslandMemberBean rows open the
                    // user profile and a tap on any other row type does nothing.
                    Object datas = adapter.getDataList().get(position);
                    if(datas instanceof IslandMemberBean){
                        MobAgentUtils.addAgent(getContext(),"new_qunziliao_quanyuanziliao");
                        ActivityConTroller.toUserDetail(v.getContext(),((IslandMemberBean)datas).getUid(),
                                new Pair("pagename","群聊"));
                    }
                }
            });
        }

        // The count comes from the island object, not from how many rows the adapter holds.
        memberCountTv.setText(String.format("群成员：%d人",islandBean.getPeopleNumber()));

        // This link and the bottom area both open the full member screen for the same gid and
        // differ only in the analytics event they record.
        findAllTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(),"new_qunziliao_quanbuchengyaun1");
                ARouter.getInstance().build("/app/IslandMemberAllActivity")
                        .withString("gid",islandBean.getGid())
                        .navigation(getContext());
            }
        });

        bottomFindAllCl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(),"new_qunziliao_quanbuchengyaun2");
                ARouter.getInstance().build("/app/IslandMemberAllActivity")
                        .withString("gid",islandBean.getGid())
                        .navigation(getContext());
            }
        });

        // After 1.5 seconds the listener is told the section rendered, but only when a listener
        // was given and the stored guide flag is still false (false also when the key is absent).
        // The timer does not wait for the member request, so it can fire before the rows arrive.
        memberRv.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isShow = SpManager.getCommonInstance().getBoolean("GROUP_UPDATE_NICKNAME_CARD_GUIDE_INFO",false);
                if(onIslandMemberListener != null && !isShow){
                    onIslandMemberListener.onIslandMemberRenderSuccess();
                }
            }
        },1500);
        // Parameters for the member-list request, sent as a map; a successful result replaces the
        // adapter's whole list rather than being appended.
        Map<String, Object> memberTopMap = new HashMap<>();
        memberTopMap.put("gid", gid);
        memberTopMap.put("number", 5);
        memberTopMap.put("page", 1);
        memberTopMap.put("lastTime", 0);
        memberTopMap.put("selfTop",1);
        RetrofitManager.getRetrofit().create(IIslandApi.class).getIslandMemberList(memberTopMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandMemberBean>(getContext()) {
                    @Override
                    public void onSuccess(List<IslandMemberBean> data) throws Exception {
                        adapter.setDataList(data);
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        // Only positive error codes show a toast with the server message, and the
                        // same test is returned to ThrowableConsumer.
                        if (errCode > 0) {
                            AppToast.makeShortToast(getContext(), errMsg);
                        }
                        return errCode > 0;
                    }
                });
    }

    public interface OnIslandMemberListener{
        void onIslandMemberRenderSuccess();
    }

    /**
     * Removes the first IslandMemberBean whose uid equals the given one; if none matches, nothing
     * changes, including the count. On a match the island's people number drops by one, for
     * example from 12 to 11, and the label is rewritten.
     */
    public void removeMember(String uid) {
        if (adapter == null) return;
        int position = -1;
        for(int i=0;i<adapter.getDataList().size();i++){
            if (adapter.getDataList().get(i) instanceof IslandMemberBean){
                if (((IslandMemberBean)adapter.getDataList().get(i)).getUid().equals(uid)){
                    position = i;
                    break;
                }
            }
        }
        if(position >= 0){
            adapter.getDataList().remove(position);
            adapter.notifyDataSetChanged();
            if(mIslandBean != null){
                mIslandBean.setPeopleNumber(mIslandBean.getPeopleNumber() - 1);
                refreshMemberCountView();
            }
        }
    }

    /**
     * Uses memberCountTv set by init; removeMember only gets here once the adapter exists, which
     * means init has run.
     */
    private void refreshMemberCountView(){
        memberCountTv.setText(String.format("群成员：%d人", mIslandBean.getPeopleNumber()));
    }

    /**
     * Every member row gets selfRole 0, the row for newUid gets role 1 and the signed-in user's
     * row gets role 0. The second check runs after the first, so if newUid is the signed-in user
     * that row ends with role 0. The whole list is then redrawn.
     */
    public void transferGroup(String oldUid, String newUid) {
        if (adapter == null) return;

        for(int i=0;i<adapter.getDataList().size();i++){
            if (adapter.getDataList().get(i) instanceof IslandMemberBean){
                IslandMemberBean member = (IslandMemberBean) adapter.getDataList().get(i);
                member.setSelfRole(0);
                if (member.getUid().equals(newUid)) {
                    member.setRole(1);
                }
                if (member.getUid().equals(UserConfig.getInstance().getUid())) {
                    member.setRole(0);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新指定成员的角色
     * @param transferInfo
     * @param role
     */
    public void updateRole(SetManagerResultInfo transferInfo, int role) {
        // Sets the role on the first row whose uid matches and redraws only that row; a null info
        // or a missing adapter skips the update.
        if (transferInfo == null || adapter == null) return;
        for(int i=0;i<adapter.getDataList().size();i++){
            if (adapter.getDataList().get(i) instanceof IslandMemberBean){
                IslandMemberBean member = (IslandMemberBean) adapter.getDataList().get(i);
                if (member.getUid().equals(transferInfo.getUid())) {
                    member.setRole(role);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }
}

/*
 * Lets the user choose one of several accounts carried in the launch intent as a
 * ChangeAccountMainEntity. The account whose uid matches the logged-in uid is selected at the
 * start. Confirming opens the confirm screen through ARouter, passing the whole entity and the
 * selected position. Back, pause and resume each send an analytics event.
 */
package com.eltaria.mine.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.ChangeAccountEntity;
import com.eltaria.bean.ChangeAccountMainEntity;
import com.eltaria.mine.adapter.ChangeAccountAdapter;

@Route(path = "/app/ChangeAccountActivity")
public class ChangeAccountActivity extends BaseActivity {
    RecyclerView recyclerView;
    TextView confirmTv;
    ChangeAccountAdapter adapter;
    private ChangeAccountMainEntity changeAccountMainEntity;

    @Override
    public void initParams() {
        super.initParams();
        // Read from the "changeAccountEntity" extra; it is null if the extra is absent.
        changeAccountMainEntity = (ChangeAccountMainEntity) getIntent().getSerializableExtra("changeAccountEntity");
    }


    @Override
    public void initViews(View contentView) {
        recyclerView = contentView.findViewById(R.id.recyclerView);
        confirmTv = contentView.findViewById(R.id.confirmTv);

        adapter = new ChangeAccountAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only when the entity is present.
                if (changeAccountMainEntity != null) {
                    MobAgentUtils.addAgent(mContext, "xqd_uid_select_done");
                    ARouter.getInstance().build("/app/ChangeAccountConfirmActivity")
                            .withSerializable("change_account_data", changeAccountMainEntity)
                            .withInt("selectPosition", adapter.getSelectPosition())
                            .navigation();
                }
            }
        });

        // From here on, initViews relies on the entity and its users list being present.
        adapter.setDataList(changeAccountMainEntity.users);
        int selectPosition = 0;
        for (ChangeAccountEntity data : changeAccountMainEntity.users) {
            // uid is compared as a string because the entity's uid is converted with
            // String.valueOf. For example, logged-in uid "42" with user uids 7 and 42 selects
            // position 1. With no match the selection stays at 0.
            if (UserConfig.getInstance().getUid().equals(String.valueOf(data.uid))) {
                selectPosition = changeAccountMainEntity.users.indexOf(data);
            }
        }
        adapter.setSelect(selectPosition);
    }

    @Override
    public void loadData() {

    }

    @Override
    public Object layout() {
        return R.layout.activity_change_account;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back event is recorded after super.onBackPressed has started finishing the screen.
        MobAgentUtils.addAgent(mContext, "xqd_uid_select_back");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume send separate page events under the same pageId, marking when the page
        // is left and shown.
        MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_uid_select", pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_page_uid_select", pageId);
    }
}

/*
 * Shows a read-only preview of one profile. initParams reads the parcelable "userBean" extra, and
 * initViews passes it with the flag true to the layout's FriendStyleDetailView. If the extra is
 * absent, the detail view is never initialised, and loadData does nothing because all the data
 * arrives with the intent.
 */
package com.eltaria.mine.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.FriendsStylesUserBean;
import com.eltaria.mine.FriendStyleDetailView;
import com.eltaria.util.log.LogUtil;

@Route(path = "/app/FriendStylePreviewActivity")
public class FriendStylePreviewActivity extends BaseActivity {
    FriendsStylesUserBean userBean;
    @Override
    public void initParams() {
        super.initParams();
        userBean = getIntent().getParcelableExtra("userBean");
        if(null!=userBean){
            LogUtil.d("FriendsStylesUserBean   "+userBean.getUid());
        }
    }

    @Override
    public Object layout() {
        return R.layout.layout_friend_style;
    }

    @Override
    public void initViews(View root) {
        getTitleBarHelper().setTitle("预览");

        FriendStyleDetailView friendStyleDetailView=root.findViewById(R.id.friendStyleDetailView);
        if(null!=userBean){
            friendStyleDetailView.init(userBean,true);
        }
    }

    @Override
    public void loadData() {

    }
}

/*
 * Hosts a conversation-list fragment full screen with the title bar hidden, and closes itself when
 * a broadcast arrives for the ".finish.activity" action, which it registers with the inherited
 * broadcast manager. A tap on the view with id backIV, when it reaches onClick, also leaves
 * through onBackPressed.
 */
package com.eltaria.home2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.tim.ConversationFragment;

@Route(path = "/app/MainMessageActivity")
public class MainMessageActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "MainMessageActivity";


    public static MainMessageActivity getInstance() {
        return new MainMessageActivity();
    }



    @Override
    public void initParams() {
        // The receiver is registered before the base initParams runs. Any non-null intent
        // delivered for this action backs out of the screen through onBackPressed rather than
        // calling finish().
        broadcastManager.register(new XReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent == null){
                    return;
                }
                MainMessageActivity.this.onBackPressed();
            }
        } , ".finish.activity");
        super.initParams();
    }

    @Override
    public void initViews(View viewRoot) {
        setStatusBar(true,0);
        getTitleBarHelper().hideTitleBar();

        // Using replace() into fl_content means a repeated call swaps the fragment instead of
        // stacking a second one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, ConversationFragment.getInstance(false, true)).commit();

    }

    @Override
    public void loadData() {

    }

    @Override
    public Object layout() {
        return R.layout.activity_main_message;
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if(vId == R.id.backIV){
            onBackPressed();
        }
    }
}

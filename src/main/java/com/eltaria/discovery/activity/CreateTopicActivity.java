/*
 * Lets the user enter a topic name of at most 30 characters and create it through
 * DiscoveryViewModel, then optionally share it. The intent selects the mode. In normal mode the
 * sync toggle, when selected, publishes a discovery post about the new topic. In group mode
 * (isGroupSource) the toggle is hidden and a group exercise is created through ExerciseViewModel
 * for gid. The create button stays disabled until the status LiveData emits, and the status JSON
 * decides between follow-and-share, just closing, or a duplicate warning. When the exercise is
 * created, a local broadcast carries its id and text and the screen finishes.
 */
package com.eltaria.discovery.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.discovery.upload.ParamsBuilder;
import com.eltaria.discovery.upload.UploadFileProxy;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.island.exercise.ExerciseViewModel;
import com.eltaria.util.AppToast;
import com.eltaria.widget.edit.NestEditText;
import com.eltaria.widget.flow.TopicEntity;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/app/CreateTopicActivity")
public class CreateTopicActivity extends BaseActivity {

    private NestEditText etInput;
    private TextView tvSyncDiscovery;
    private TextView createTopicTv;

    DiscoveryViewModel viewModel;
    private boolean isGroupSource;
    /**
     * Island id taken from the intent as a string and parsed with Integer.parseInt wherever it is
     * used. When empty or null, the topic is created with 0 and no exercise is made.
     */
    private String gid;

    ExerciseViewModel exerciseViewModel;

    @Override
    public void initParams() {
        super.initParams();
        isGroupSource = getIntent().getBooleanExtra("isGroupSource",false);
        gid= getIntent().getStringExtra("ISLAND_GID");
    }

    @Override
    public Object layout() {
        return R.layout.activity_create_topic;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("");

        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getApplication()))
                .get(DiscoveryViewModel.class);
        exerciseViewModel = new ViewModelProvider(this, new ExerciseViewModel.Factory(getApplication()))
                .get(ExerciseViewModel.class);

        etInput = (NestEditText)findViewById(R.id.etInput);
        tvSyncDiscovery = (TextView)findViewById(R.id.tvSyncDiscovery);
        createTopicTv = (TextView)findViewById(R.id.createTopicTv);
        // The toggle starts selected, so sharing is on by default.
        tvSyncDiscovery.setSelected(true);

        if (isGroupSource){
            // Hiding the toggle keeps its selected state from just above. Group mode therefore
            // always takes the sharing branch after a successful creation.
            tvSyncDiscovery.setVisibility(View.GONE);
        }

        tvSyncDiscovery.setOnClickListener(view -> {
            tvSyncDiscovery.setSelected(!tvSyncDiscovery.isSelected());
            if (tvSyncDiscovery.isSelected()) {
                if (isGroupSource){
                    MobAgentUtils.addAgent(mContext,"xqd_group_groupleader_crandfotopic");
                }else {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_creattopic_crandfotopic");
                }
            }
        });

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text over 30 characters is cut to the first 30 and the cursor moved to the end.
                // For example, pasting 35 characters keeps 30. The setText call fires this watcher
                // again, but the length is then 30, so it does not loop.
                if(!TextUtils.isEmpty(s) && s.length() > 30){
                    etInput.setText(s.subSequence(0,30));
                    etInput.setSelection(30);
                    AppToast.showShortText(mContext,"最多输入30个字");
                }
            }
        });

        createTopicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is rejected, but the untrimmed text is what gets sent.
                if(TextUtils.isEmpty(Objects.requireNonNull(etInput.getText()).toString().trim())){
                    AppToast.showShortText(mContext,"请先输入话题名称");
                    return;
                }
                // Blocks further taps until the status observer below turns the button back on, so
                // one tap sends one request.
                createTopicTv.setClickable(false);
                viewModel.createTopic(mContext,etInput.getText().toString(),
                        !TextUtils.isEmpty(gid) ? Integer.parseInt(gid) : 0);
            }
        });

        viewModel.getCreatedTopicStatus().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                createTopicTv.setClickable(true);
                // An empty status only turns the button back on.
                if(!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int status = jsonObject.optInt("status");
                        int id = jsonObject.optInt("id");
                        // Status 1 follows the new topic and then shares or closes. Status 2 shows
                        // a duplicate-name toast and stays open. Any other value does nothing
                        // more.
                        switch (status) {
                            case 1:
                                viewModel.followTopic(mContext,id,false);
                                if(tvSyncDiscovery.isSelected()){
                                    if (!isGroupSource) {
                                        MobAgentUtils.addAgent(mContext, "xqd_mine_creattopic_sharearticle");
                                        sendTopicDiscovery(Objects.requireNonNull(etInput.getText()).toString(), id);
                                    }else{
                                        sendGroupActivity(Objects.requireNonNull(etInput.getText()).toString(), id);
                                        // In group mode with no gid, sendGroupActivity returns
                                        // without creating an exercise, so the screen closes here.
                                        // With a gid, closing waits for finish() in the exercise
                                        // observer.
                                        if (TextUtils.isEmpty(gid)) {
                                            onBackPressed();
                                        }
                                    }
                                }else{
                                    // The toggle is off, so the screen closes without sharing.
                                    onBackPressed();
                                }
                                break;
                            case 2:
                                AppToast.showShortText(mContext,"该话题已经被创建过了，再换一个吧~");
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Relies on inputString having been set by sendGroupActivity before createExercise. The
        // broadcast text is trimmed and has every line break removed, so the three-line message
        // arrives as one line. finish() runs even if the response is not valid JSON.
        exerciseViewModel.getCreateExerciseObservable().observe(this,createResponse ->
        {
            try {
                JSONObject jsonObject = new JSONObject(createResponse);
                // The action is built from the package name, so only receivers registered for this
                // exact string inside the app's local broadcast manager get it.
                Intent intent = new Intent(mContext.getPackageName() + ".change.group.activity.info");
                intent.putExtra("exerciseId", jsonObject.optInt("id"));
                intent.putExtra("exerciseContent", inputString.trim().replaceAll("\n|\r", ""));
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            finish();
        });

    }

    @Override
    public void loadData() {

    }

    /**
     * Wraps the single new topic in a one-item list, builds the post parameters and starts
     * publishing through UploadFileProxy with the application context rather than this activity,
     * then closes the screen.
     */
    public void sendTopicDiscovery(String title,int id){
        ArrayList<TopicEntity> dataList = new ArrayList<>();
        TopicEntity entityAll = new TopicEntity();
        entityAll.setTitle(title);
        entityAll.setId(String.valueOf(id));
        dataList.add(entityAll);

        ParamsBuilder builder = new ParamsBuilder();
        builder.setContent("我创建了新的话题，大家快一起来参与讨论吧~")
                .setTopicIds(dataList)
                .setTopicId(String.valueOf(id))
                .setUnType(1)
                .setItemType(2)
                .setAnnexIds(new ArrayList<>());

        UploadFileProxy.getInstance().startPublish(APPConfigs.getInstance().getAppContext(),
                UploadFileProxy.getInstance().createPublishDynamicParams(null, false, builder));
        onBackPressed();
    }

    /**
     * Null until sendGroupActivity sets it. The exercise observer reads it.
     */
    private String inputString;

    public void sendGroupActivity(String title,int id){
        // Without a gid there is no group to attach the exercise to, so nothing is sent.
        if(TextUtils.isEmpty(gid))return;
        inputString="我创建了新的话题，大家快一起来参\n与讨论吧~\n\n来自话题  "+title;
        exerciseViewModel.createExercise(mContext,Integer.parseInt(gid),inputString,id);
    }
}

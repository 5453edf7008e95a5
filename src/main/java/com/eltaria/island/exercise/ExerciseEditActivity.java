/*
 * Lets a group member write a text activity and publish it through
 * ExerciseViewModel.createExercise, after checking the group id, throttling repeat taps and
 * stripping line breaks. When the create result arrives, the activity broadcasts the new id and
 * content locally and closes. The IslandBean from the "ISLAND" extra supplies the guide dialogs,
 * the history page and the group id. Input is capped at 300 characters, with a live counter.
 */
package com.eltaria.island.exercise;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.IslandBean;
import com.eltaria.util.AppToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群活动编辑页
 */
@Route(path = "/app/ExerciseEditActivity")
public class ExerciseEditActivity extends BaseActivity {
    View backIv;
    TextView titleTv;
    ImageView guideTagIv;
    TextView confirmTv;
    EditText inputText;
    TextView inputNumTv;
    FrameLayout historyFl;

    IslandBean islandBean;
    ExerciseViewModel viewModel;
    /**
     * Time of the last accepted confirm tap in milliseconds; it starts at 0, so the first tap
     * always passes.
     */
    private long clickTime;

    @Override
    public void initParams() {
        super.initParams();
        islandBean = (IslandBean) getIntent().getSerializableExtra("ISLAND");
    }

    @Override
    public void initViews(View findContentView) {
        getTitleBarHelper().hideTitleBar();
        backIv = findViewById(R.id.backIv);
        titleTv = findViewById(R.id.titleTv);
        guideTagIv = findViewById(R.id.guideTagIv);
        confirmTv = findViewById(R.id.confirmTv);
        inputText = findViewById(R.id.inputText);
        inputNumTv = findViewById(R.id.inputNumTv);
        historyFl = findViewById(R.id.historyFl);

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        historyFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_group_activity_history", Pair.create("pagename", "群活动编辑页"));
                ARouter.getInstance().build("/app/ExerciseHistoryActivity").withSerializable("ISLAND", islandBean).navigation(mContext);
            }
        });
        // The title and the guide tag both open the same guide dialog with the group's tutorial
        // data.
        titleTv.setOnClickListener(v -> ExerciseUtils.showGuideDialog(mContext, islandBean.getActivity_tutorials()));
        guideTagIv.setOnClickListener(v -> ExerciseUtils.showGuideDialog(mContext, islandBean.getActivity_tutorials()));
        confirmTv.setOnClickListener(v -> {
            // Without a bean or a non-empty gid there is no group to publish to, so the tap is
            // silently ignored.
            if (islandBean == null || TextUtils.isEmpty(islandBean.getGid())) {
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            // Drops taps within 1000 ms of the last accepted tap, and only accepted taps update
            // clickTime. For example, after a tap at time t, a tap at t+800 is dropped and a tap
            // at t+1500 passes.
            if (currentTimeMillis - clickTime <= 1000) {
                // 防止重复点击
                return;
            }
            clickTime = currentTimeMillis;
            // The text is trimmed and then every line feed and carriage return is removed, so
            // multi-line input is sent as one line; input made only of whitespace and line breaks
            // counts as empty.
            String inputStr = inputText.getText().toString().trim().replaceAll("\n|\r", "");
            if (TextUtils.isEmpty(inputStr)) {
                AppToast.showCustomText1(mContext, "请输入文字");
                return;
            }
            MobAgentUtils.addAgent(mContext, "xqd_group_activity_edit_release");
            // gid is held as a string on the bean and is parsed to an int for the request.
            viewModel.createExercise(mContext, Integer.parseInt(this.islandBean.getGid()), inputStr);

        });

        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //最大长度限制
                int MAX_LENGTH = 300;
                // Text over 300 characters is cut to its first 300, and the cursor is moved to the
                // end. The setText call runs this watcher again, but at exactly 300 characters the
                // check fails, so it does not loop.
                if (!TextUtils.isEmpty(editable) && editable.length() > MAX_LENGTH) {
                    inputText.setText(editable.subSequence(0, MAX_LENGTH));
                    inputText.setSelection(MAX_LENGTH);
                    AppToast.showShortText(mContext, String.format("最多%d字哦", MAX_LENGTH));
                }
                // The counter shows the trimmed length, so leading and trailing spaces are not
                // counted here even though they count toward the 300 cap.
                inputNumTv.setText(String.format("%d/300", inputText.getText().toString().trim().length()));
            }
        });


        ExerciseViewModel.Factory factory = new ExerciseViewModel.Factory(getApplication());
        viewModel = new ViewModelProvider(this, factory).get(ExerciseViewModel.class);
        viewModel.getCreateExerciseObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String data) {
                // The result is a JSON string whose "id" is the new activity, and optInt gives 0
                // if it is missing. The content is read again from the field with the same
                // line-break stripping used when sending, and listeners receive it on the package
                // name plus the action suffix.
                try {
                    JSONObject object = new JSONObject(data);
                    Intent intent = new Intent(mContext.getPackageName() + ".change.group.activity.info");
                    intent.putExtra("exerciseId", object.optInt("id"));
                    String content = inputText.getText().toString().trim().replaceAll("\n|\r", "");
                    intent.putExtra("exerciseContent", content);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even when parsing fails, so the page always closes once a create result
                // arrives.
                finish();

            }
        });

    }

    @Override
    public void loadData() {

    }

    @Override
    public Object layout() {
        return R.layout.activity_exercise_edit;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addPageAgent(mContext, "xqd_group_leftpage_activity_edit", pageId);
        // Keeps Jzvd video playback in step with the page pausing and resuming.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_group_page_activity_edit", pageId);
        Jzvd.goOnPlayOnResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Logs the page-leave event again on stop, in addition to the one in onPause.
        MobAgentUtils.addPageAgent(mContext, "xqd_group_leftpage_activity_edit", pageId);
    }
}

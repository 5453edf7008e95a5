/*
 * Lets the current user set their nickname inside one group whose id comes from the intent extra
 * "gid". The field starts with the group card nickname from ConversationDressUtil, or with the
 * account nickname if that is empty. A text watcher greys the confirm button while the text is
 * empty or matches either name. The confirm click repeats these checks before
 * updateGroupNickNameCard sends the new name and closes the screen on success.
 */
package com.eltaria.island;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/app/UpdateGroupNickNameActivity")
public class UpdateGroupNickNameActivity extends BaseActivity {
    private EditText nickNameEt;
    private ImageView closeIv;
    private TextView updateTv;
    private RoundRectImageView userAvatarIv;
    private String gid;

    @Override
    public Object layout() {
        return R.layout.layout_update_group_nickname;
    }

    @Override
    public void initParams() {
        super.initParams();
        // gid may be missing from the intent, and it is only checked when the user confirms.
        gid = getIntent().getStringExtra("gid");
    }

    @Override
    public void initViews(View mRootView) {
        getTitleBarHelper().setTitle("本群的昵称");
        userAvatarIv = (RoundRectImageView) findViewById(R.id.userAvatarIv);
        nickNameEt = (EditText) findViewById(R.id.nickNameEt);
        closeIv = (ImageView) findViewById(R.id.closeIv);
        updateTv = (TextView) findViewById(R.id.updateTv);
        GlideMediaUtil.loadIcon(mContext, UserConfig.getInstance().getAvatar(), userAvatarIv);
        if (!TextUtils.isEmpty(ConversationDressUtil.INSTANCE.getGroupCardNickName())) {
            nickNameEt.setText(ConversationDressUtil.INSTANCE.getGroupCardNickName());
        } else nickNameEt.setText(UserConfig.getInstance().getNickName());

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field fires the text watcher, which greys the confirm button.
                nickNameEt.setText("");
            }
        });

        nickNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The button is greyed in three cases: the text is empty, it equals a non-empty
                // group card nickname, or it equals the account nickname. For example, with
                // account name "Ann" and no card name, "Ann" stays grey and "Anna" is highlighted.
                if (TextUtils.isEmpty(charSequence.toString())) {
                    updateTv.setBackgroundResource(R.drawable.shape_8d8d8d_r);
                    updateTv.setTextColor(Color.parseColor("#1E1E1E"));
                } else if (!TextUtils.isEmpty(ConversationDressUtil.INSTANCE.getGroupCardNickName()) && charSequence.toString().equals(ConversationDressUtil.INSTANCE.getGroupCardNickName())) {
                    updateTv.setBackgroundResource(R.drawable.shape_8d8d8d_r);
                    updateTv.setTextColor(Color.parseColor("#1E1E1E"));
                } else if (charSequence.toString().equals(UserConfig.getInstance().getNickName())) {
                    updateTv.setBackgroundResource(R.drawable.shape_8d8d8d_r);
                    updateTv.setTextColor(Color.parseColor("#1E1E1E"));
                } else {
                    updateTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
                    updateTv.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        updateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same checks as the watcher, plus a gid check. Empty text or a missing gid
                // shows a toast, while an unchanged name returns silently with no request.
                if (TextUtils.isEmpty(nickNameEt.getText().toString())) {
                    AppToast.showCustomText1(mContext, "请填写在本群的昵称");
                    return;
                }

                if (TextUtils.isEmpty(gid)) {
                    AppToast.showCustomText1(mContext, "群Id为空");
                    return;
                }

                if (nickNameEt.getText().toString().equals(UserConfig.getInstance().getNickName()))
                    return;

                if (!TextUtils.isEmpty(ConversationDressUtil.INSTANCE.getGroupCardNickName()) && nickNameEt.getText().toString().equals(ConversationDressUtil.INSTANCE.getGroupCardNickName()))
                    return;

                updateGroupNickNameCard();
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page-view event, with this screen's pageId, on every resume.
        MobAgentUtils.addPageAgent(mContext, "xqd_show_group_namepage", pageId);
    }

    /**
     * Sends gid and the field text as they are when called. Success shows a toast, logs the "修改成功"
     * state and leaves the screen. Failure logs the "修改失败" state, and only a positive code shows
     * the server message and returns true.
     */
    private void updateGroupNickNameCard() {
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .updateGroupNickNameCard(gid, nickNameEt.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        AppToast.showCustomText1(mContext, "修改成功");
                        MobAgentUtils.addAgent(mContext, "xqd_click_group_namepage_confirm", new Pair<String, String>("state", "修改成功"));
                        onBackPressed();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        MobAgentUtils.addAgent(mContext, "xqd_click_group_namepage_confirm", new Pair<String, String>("state", "修改失败"));
                        if (code > 0) {
                            AppToast.makeShortToast(mContext, message);
                            return true;
                        } else return false;
                    }
                });
    }
}

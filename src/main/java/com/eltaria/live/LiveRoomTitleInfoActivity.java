/*
 * Lets the anchor edit the live room's title and description and pick a group and gold-coin goods,
 * then broadcasts the result on ".live.title" and goes back. Title and description come prefilled
 * from intent extras. The group list is fetched quietly in loadData, and fetched again behind a
 * loading dialog if a group tap finds it missing. The selected group is re-read from the user
 * store on every onResume. Goods ids come back from a web page in onActivityResult. The title-bar
 * button runs the forbidden-word check before sending, while tvSure sends straight away.
 */
package com.eltaria.live;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.OtherIslandBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.LiveAnchorCacheUtils;
import com.eltaria.widget.RiskControlEditTextView;
import com.eltaria.widget.ViewFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

@Route(path = "/app/LiveRoomTitleInfoActivity")
public class LiveRoomTitleInfoActivity extends BaseActivity {
    /**
     * Group list from getOtherGroups; it stays null until a fetch succeeds with a non-null bean,
     * and gotoGroupPage passes it to the picker.
     */
    OtherIslandBean mOtherIslandBean;
    /**
     * Current group, set only in onResume from the user store; it is sent as "selectIsland" and
     * may be null.
     */
    IslandBean mSelectIslandBean;
    private String titleContent;
    private String titleIntroduction;
    private RiskControlEditTextView etLiveRoomTitle, etLiveRoomInput;
    private TextView tvLiveRoomSelectCommodity, tvLiveRoomSelectGroup;
    /**
     * Selected goods ids; the intent extra or a web-page result replaces this list, and either may
     * leave it null.
     */
    ArrayList<String> commoDityIds = new ArrayList<>();
    private static final int MAX_TITLE_COUNT = 20;
    private static final int MAX_PROFILE_COUNT = 300;
    private static final int REQUEST_CODE_SELECT_COMMODITY = 3002;


    @Override
    public Object layout() {
        return R.layout.layout_live_room_title_info;
    }

    @Override
    public void initParams() {
        super.initParams();
        titleContent = getIntent().getStringExtra("titleContent");
        titleIntroduction = getIntent().getStringExtra("titleIntroduction");
        try {
            // If the extra is absent this returns null and replaces the empty default; the count
            // label, onActivityResult and getGoodsIds all check for null.
            commoDityIds = getIntent().getStringArrayListExtra("commoDityIds");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("");
        getTitleBarHelper().addView(
                ViewFactory.createTextView6(mContext, "确定", Typeface.DEFAULT_BOLD),
                true,
                view -> {
                    String inputTitle = etLiveRoomTitle.getText().toString().trim();
                    String inputDesc = etLiveRoomInput.getText().toString().trim();
                    // Both fields are trimmed first, so whitespace-only input is treated as empty
                    // here.
                    if (TextUtils.isEmpty(inputTitle)){
                        AppToast.makeToast(mContext,"请填写直播名称");
                        return;
                    }
                    if (TextUtils.isEmpty(inputDesc)){
                        AppToast.makeToast(mContext,"请填写直播简介");
                        return;
                    }
                    //第一步：检验标题文字
                    etLiveRoomTitle.setPageFrom("直播间-标题");
                    etLiveRoomTitle.startCheckingForbiddenWords(etLiveRoomTitle.getText().toString());
                    etLiveRoomTitle.setSourceType(10);
                    // The description check starts only inside the title's success callback, so a
                    // title that fails never checks or sends the description.
                    etLiveRoomTitle.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
                        @Override
                        public void onCheckingForbiddenWordsSuccess() {
                            super.onCheckingForbiddenWordsSuccess();

                            //第二步：检验简介
                            etLiveRoomInput.startCheckingForbiddenWords(etLiveRoomInput.getText().toString());
                            etLiveRoomInput.setPageFrom("直播间-简介");
                            etLiveRoomInput.setSourceType(11);
                            etLiveRoomInput.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
                                @Override
                                public void onCheckingForbiddenWordsSuccess() {
                                    super.onCheckingForbiddenWordsSuccess();

                                    //缓存标题内容
                                    LiveAnchorCacheUtils.saveTitleDescData(inputTitle, inputDesc);

                                    // This broadcast carries the goods ids, as does the tvSure
                                    // path below.
                                    BroadcastManager.newBuilder(LiveRoomTitleInfoActivity.this, ".live.title")
                                            .withString("roomTitle", inputTitle)
                                            .withString("roomInput", inputDesc)
                                            .withSerializable("selectIsland", mSelectIslandBean)
                                            .withStringList("commoDityIds", commoDityIds)
                                            .sendBroadCast();

                                    // The screen closes only after both checks have passed.
                                    onBackPressed();
                                }
                            });

                        }
                    });
                }
        );

        etLiveRoomTitle = findViewById(R.id.etLiveRoomTitle);
        etLiveRoomInput = findViewById(R.id.etLiveRoomInput);
        tvLiveRoomSelectCommodity = findViewById(R.id.tvLiveRoomSelectCommodity);
        tvLiveRoomSelectGroup = findViewById(R.id.tvLiveRoomSelectGroup);

        // onResume sets mSelectIslandBean, so this shows a name only if it was already set when
        // the views were built.
        if (mSelectIslandBean != null && mSelectIslandBean.getName() != null) {
            tvLiveRoomSelectGroup.setText(String.valueOf(mSelectIslandBean.getName()));
        }

        if (commoDityIds != null && !commoDityIds.isEmpty()) {
            // For example, three ids give "已选择3件金币商品"; a null or empty list clears the label.
            tvLiveRoomSelectCommodity.setText(String.format("已选择%d件金币商品", commoDityIds.size()));
        } else {
            tvLiveRoomSelectCommodity.setText("");
        }
        // The prefill runs before setFilters below, so intent text longer than the limits is kept
        // as is rather than cut.
        if (!TextUtils.isEmpty(titleContent)) {
            etLiveRoomTitle.setText(titleContent);
        }
        if (!TextUtils.isEmpty(titleIntroduction)) {
            etLiveRoomInput.setText(titleIntroduction);
        }
        // Acts only when the inserted source is a String: it strips newlines and drops the whole
        // insert with a toast when the field already holds more than MAX_TITLE_COUNT characters.
        // The LengthFilter after it cuts any insert that would pass the limit.
        InputFilter inputFilter1 = (source, start, end, dest, dstart, dend) -> {
            if (source instanceof String) {
                source = source.toString().replace("\n", "");
                if (etLiveRoomTitle.getText().toString().length() > MAX_TITLE_COUNT) {
                    AppToast.showCustomText1(mContext, String.format("标题最多%d个字", MAX_TITLE_COUNT));
                    return "";
                }
            }
            return source;
        };

        // Same rule as the title filter, with MAX_PROFILE_COUNT (300) as the limit and its own
        // toast text.
        InputFilter inputFilter2 = (source, start, end, dest, dstart, dend) -> {
            if (source instanceof String) {
                source = source.toString().replace("\n", "");
                if (etLiveRoomInput.getText().toString().length() > MAX_PROFILE_COUNT) {
                    AppToast.showCustomText1(mContext, String.format("介绍最多%d个字", MAX_PROFILE_COUNT));
                    return "";
                }
            }
            return source;
        };

        // Filter order matters: the custom filter's result is what LengthFilter then measures
        // against the limit.
        etLiveRoomTitle.setFilters(new InputFilter[]{inputFilter1, new InputFilter.LengthFilter(MAX_TITLE_COUNT)});
        etLiveRoomInput.setFilters(new InputFilter[]{inputFilter2, new InputFilter.LengthFilter(MAX_PROFILE_COUNT)});

        findViewById(R.id.tvSure).setOnClickListener(v -> {
            if (TextUtils.isEmpty(etLiveRoomTitle.getText().toString())) {
                AppToast.makeToast(mContext, "请填写直播名称");
                return;
            }
            if (TextUtils.isEmpty(etLiveRoomInput.getText().toString())) {
                AppToast.makeToast(mContext, "请填写直播简介");
                return;
            }

            LiveAnchorCacheUtils.saveTitleDescData(etLiveRoomTitle.getText().toString().trim(), etLiveRoomInput.getText().toString().trim());
            BroadcastManager.newBuilder(LiveRoomTitleInfoActivity.this, ".live.title")
                    .withString("roomTitle", etLiveRoomTitle.getText().toString().trim())
                    .withString("roomInput", etLiveRoomInput.getText().toString().trim())
                    .withSerializable("selectIsland", mSelectIslandBean)
                    .withStringList("commoDityIds", commoDityIds)
                    .sendBroadCast();
            LiveRoomTitleInfoActivity.this.onBackPressed();
        });

        // If the quiet fetch from loadData has not succeeded yet, this fetches again with a dialog
        // and opens the picker when it succeeds. Otherwise it opens the picker at once. The uid
        // must parse as an int.
        findViewById(R.id.llLiveGroup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_mclive_settings_select_group", new Pair<>("uid", UserConfig.getInstance().getUid()));
                if (mOtherIslandBean == null) {
                    getOtherGroups(Integer.parseInt(UserConfig.getInstance().getUid()), true);
                } else {
                    gotoGroupPage();
                }

            }
        });

        findViewById(R.id.llLiveCommodity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择商品
                MobAgentUtils.addAgent(mContext, "xqd_mclive_settings_addsku");

                // The current ids go to the shop page joined by commas, so the page can show what
                // is already chosen.
                String url = Uri.parse(NetContants.getH5URL() + "/album/pages/shop/index").buildUpon()
                        .appendQueryParameter("goodsIds", getGoodsIds())
                        .build()
                        .toString();

                // The request code lets onActivityResult tell this result apart and read
                // "commoDityIds" from it.
                ARouter.getInstance().build("/app/WebActivity").withString("Web", url).navigation(LiveRoomTitleInfoActivity.this, REQUEST_CODE_SELECT_COMMODITY);
            }
        });

    }

    /**
     * isShowLoading does two jobs: it shows the dialog, and it opens the group page when the fetch
     * succeeds. The quiet call from loadData only stores the list.
     */
    private void getOtherGroups(int uid, final boolean isShowLoading) {
        if (isShowLoading) {
            ProgressDialog.show(mContext, true, "数据加载中");
        }
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getOtherGroups(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<OtherIslandBean>(mContext) {
                    @Override
                    public void onSuccess(OtherIslandBean bean) {
                        // Cancelled on both success and error whether or not the dialog was shown.
                        ProgressDialog.cancel();
                        if (bean == null) {
                            return;
                        }

                        mOtherIslandBean = bean;
                        if (isShowLoading) {
                            gotoGroupPage();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();
                        // Tells ThrowableConsumer whether the error code is positive.
                        return code > 0;
                    }
                });
    }

    private void gotoGroupPage() {
        // Passes the current selection along when there is one so the picker can mark it, and
        // always passes the group list.
        if (mSelectIslandBean != null) {
            ARouter.getInstance().build("/app/PublishSelectIslandActivity")
                    .withSerializable("groupDataList", mOtherIslandBean)
                    .withSerializable("selectIslandBean", mSelectIslandBean)
                    .navigation(this);
        } else {
            ARouter.getInstance().build("/app/PublishSelectIslandActivity")
                    .withSerializable("groupDataList", mOtherIslandBean)
                    .navigation(this);
        }
    }

    @Override
    public void loadData() {
        getOtherGroups(Integer.parseInt(UserConfig.getInstance().getUid()), false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not OK leaves the ids and label unchanged.
        if (resultCode != RESULT_OK) return;
        if (data != null && requestCode == REQUEST_CODE_SELECT_COMMODITY) {
            ArrayList<String> stringArrayList = data.getStringArrayListExtra("commoDityIds");
            // A missing list keeps the previous ids; an empty list replaces them and clears the
            // label.
            if (stringArrayList != null) {
                commoDityIds = stringArrayList;
                if (commoDityIds != null && !commoDityIds.isEmpty()) {
                    tvLiveRoomSelectCommodity.setText(String.format("已选择%d件金币商品", commoDityIds.size()));
                } else {
                    tvLiveRoomSelectCommodity.setText("");
                }

            }
        }
    }

    private String getGoodsIds() {
        // Joins the ids with commas and no trailing comma, e.g. ["7","9"] gives "7,9". A null or
        // empty list gives "".
        StringBuffer stringBuffer = new StringBuffer();
        if (commoDityIds != null) {
            for (int i = 0; i < commoDityIds.size(); i++) {
                stringBuffer.append(commoDityIds.get(i));
                if (i != commoDityIds.size() - 1) stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The selection is re-read from the user store under LIVE_BIND_GROUP on every resume, so
        // whatever is stored there on return becomes the selection. Anything that is not an
        // IslandBean, including null, clears it.
        Object boundGroup = SpManager.getUserInstance().getModel(SpContants.LIVE_BIND_GROUP);
        if (boundGroup != null && boundGroup instanceof IslandBean) {
            mSelectIslandBean = (IslandBean) boundGroup;
            if (tvLiveRoomSelectGroup != null && mSelectIslandBean.getName() != null) {
                tvLiveRoomSelectGroup.setText(String.valueOf(mSelectIslandBean.getName()));
            }
        }else {
            mSelectIslandBean = null;
            tvLiveRoomSelectGroup.setText("");
        }
    }

}

/*
 * Shows a feedback screen where the user picks one reason from a server-loaded list, types free
 * text, or both, and submits it. loadData fills ReasonAdapter, whose id set holds the selection.
 * The title-bar submit button reads that selection and the edit text, then posts them with the id
 * of the stored gray-release record. On a 200 reply it saves the returned record and shows a
 * dialog whose confirm button requests storage permission, starts the rollback APK download
 * through GrayReleaseUtil and closes the activity.
 */
package com.eltaria.grayrelease;

import android.Manifest;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.common.FragDialog;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.entity.SystemWordEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

@Route(path = "/app/RollBackReasonActivity")
public class RollBackReasonActivity extends BaseActivity {

    private NestedScrollView scrollView;
    private RecyclerView recyclerView;
    private EditText editText;
    /**
     * Created in initViews but attached to the RecyclerView only after the reason list loads with
     * at least one entry.
     */
    ReasonAdapter reasonAdapter;

    @Override
    public void initParams() {
        super.initParams();
    }

    @Override
    public void initViews(View mView) {
        getTitleBarHelper().setTitle("体验反馈");
        scrollView = mView.findViewById(R.id.scrollView);
        recyclerView = mView.findViewById(R.id.recyclerView);
        editText = mView.findViewById(R.id.editText);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        reasonAdapter = new ReasonAdapter(mContext);

        //提交按钮
        getTitleBarHelper().addView(getRightTextView(), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed and stripped of line breaks, so input of only spaces or newlines
                // counts as empty. Submitting needs a selected reason or non-empty text.
                String sText = editText.getText().toString().trim();
                sText = sText.replaceAll("\n|\r", "");
                if (reasonAdapter != null && (!reasonAdapter.isEmpty() || !TextUtils.isEmpty(sText))) {
                    ProgressDialog.show(mContext, false);
                    // Joins reason and text: reason "Lag" with text "slow" sends "Lag,slow". With
                    // no text only the reason label is sent, and with no reason only the text.
                    String sReason = reasonAdapter.getSelectString();
                    String sId = reasonAdapter.getSelectId();
                    if (!TextUtils.isEmpty(sText)) {
                        if (!TextUtils.isEmpty(sReason)) {
                            sText = sReason + "," + sText;
                        }
                    } else {
                        sText = sReason;
                    }
                    // The report is tied to the stored gray-release record's id. Without a record,
                    // the progress dialog is closed and nothing is sent.
                    if (GrayReleaseUtil.getGrayMsg() != null) {
                        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).commitRollTestReason(GrayReleaseUtil.getGrayMsg().getId(), sId, sText).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<ResponseBody>() {
                                    @Override
                                    public void accept(ResponseBody responseBody) throws Exception {
                                        ProgressDialog.cancel();
                                        // Only code 200 continues; any other code just leaves the
                                        // already closed progress dialog and does nothing more.
                                        JSONObject object = new JSONObject(responseBody.string());
                                        if (object.optInt("code") == 200) {
                                            // The returned greyTestInfo is saved with greyType set
                                            // to 2 before the dialog appears, so it is stored even
                                            // if the user never taps confirm.
                                            JSONObject data = object.optJSONObject("data").getJSONObject("greyTestInfo");
                                            data.put("greyType", 2);
                                            GrayReleaseUtil.putGrayMsg(data.toString());
                                            // Outside touches and the back key cannot close this
                                            // dialog, so the confirm or cancel views are the only
                                            // way out.
                                            FragDialog.newBuilder()
                                                    .cancelable(false)
                                                    .outsideTouchable(false)
                                                    .layoutId(R.layout.dialog_know)   //弹出layout
                                                    .backCancelable(false)//按返回键取消
                                                    .viewText(R.id.titleTv, "提交成功")
                                                    .viewText(R.id.tvContent, "星河谷已经收到您的反馈，感谢您和我们一起完善星河谷的体验！\n正在回到老版本，稍后会重新打开星河谷…")
                                                    .viewText(R.id.tvConfirm, "知道了")
                                                    .viewOnClickDismissListener(R.id.tvCancel, null)
                                                    .viewOnClickListener(R.id.tvConfirm, new OnClickListener() {
                                                        @Override
                                                        public void onClick(View v, DismissController controller) {
                                                            // Write-storage permission is requested before the
                                                            // download. If granted, the dialog closes, the APK
                                                            // at rollbackUrl for rollbackVersion is downloaded
                                                            // and the activity finishes. If denied, the returned
                                                            // message is shown and the dialog stays open so
                                                            // confirm can be tapped again.
                                                            PermissionRequest.requestPermissions(new CompletionListener() {
                                                                @Override
                                                                public void onComplete(boolean b, String s) {
                                                                    if (b) {
                                                                        controller.dismissDialog();
                                                                        GrayReleaseUtil.downloadApk(data.optString("rollbackUrl"), data.optInt("rollbackVersion"));
                                                                        finish();
                                                                    } else {
                                                                        AppToast.showShortText(mContext, s);
                                                                    }
                                                                }
                                                            }, mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                                                        }
                                                    })
                                                    .with(mContext)
                                                    .width(0.9f) //屏幕宽度比例
                                                    .show();

                                        }
                                    }
                                }, new ThrowableConsumer(mContext) {
                                    // Closes the progress dialog before the shared error handling
                                    // runs.
                                    @Override
                                    public boolean onErrorAll(int errorNo, String errorMsg) throws Exception {
                                        ProgressDialog.cancel();
                                        return super.onErrorAll(errorNo, errorMsg);
                                    }
                                });
                    } else {
                        ProgressDialog.cancel();
                        Log.d("GrayReleaseUtil", "getGrayMsg is null");
                    }

                } else {
                    AppToast.showCustomText1(mContext, "请选择反馈内容");
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps input at 300 characters: pasting 320 keeps the first 300 and moves the
                // cursor to the end. setText fires this watcher again, but the length is then 300,
                // so the branch does not repeat.
                if (!TextUtils.isEmpty(s) && s.length() > 300) {
                    editText.setText(s.subSequence(0, 300));
                    editText.setSelection(300);
                    AppToast.showShortText(mContext, String.format("最多输入%d个字，请修改后提交", 300));
                }
            }
        });
    }

    private TextView getRightTextView() {
        TextView headTextView = new TextView(mContext);
        headTextView.setText("提交");
        // Padding scales with scaledDensity: at 3.0 it is 66 px horizontal and 12 px vertical.
        float densityMetrics = mContext.getResources().getDisplayMetrics().scaledDensity;
        int padding = (int) (22 * densityMetrics);
        int v_padding = (int) (4 * densityMetrics);
        headTextView.setPadding(padding, v_padding, padding, v_padding);
        headTextView.setBackgroundResource(R.drawable.shape_7c63fb_r);
        headTextView.setTextSize(15);
        headTextView.setTextColor(getResources().getColor(R.color.colorWhite));
        headTextView.setGravity(Gravity.CENTER);
        return headTextView;
    }

    @Override
    public Object layout() {
        return R.layout.activity_rollback_reason;
    }

    @Override
    public void loadData() {
        // Fetches the feedback types. The error consumer is empty, so a failed load leaves the
        // list blank with no message.
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).fetchReportTypeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<SystemWordEntity>(mContext) {
                    @Override
                    public void onSuccess(SystemWordEntity data) throws Exception {
                        super.onSuccess(data);
                        List<GrayReasonBean> beans = data.greyTestFeedBackType;
                        // With a null or empty list the adapter is never attached, so the list
                        // stays blank and only free text can be submitted.
                        if (beans != null && beans.size() > 0) {
                            recyclerView.setAdapter(reasonAdapter);
                            reasonAdapter.setDataList(data.greyTestFeedBackType);
                            reasonAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // A click toggles the item's id as a string, the same key form
                                    // that onBindItemHolder and getSelectString compare against.
                                    GrayReasonBean bean = reasonAdapter.getDataList().get(position);
                                    reasonAdapter.setSelect(String.valueOf(bean.id));
                                }
                            });
                        }
                    }
                }, throwable -> {
                });
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Stores the selection as a set of id strings. addReason clears the set before adding, so at
     * most one reason is selected at a time.
     */
    public class ReasonAdapter extends ListBaseAdapter<GrayReasonBean> {

        public ReasonAdapter(Context context) {
            super(context);
        }

        /**
         * Ids rather than positions are stored, so the selection matches items by id.
         */
        HashSet<String> hashSet = new HashSet<>();

        @Override
        public int getLayoutId() {
            return R.layout.item_reason_child;
        }

        public void addReason(String content) {
            hashSet.clear();
            hashSet.add(content);
            notifyDataSetChanged();
        }

        /**
         * Tapping the selected id clears it; tapping another id replaces it.
         */
        public void setSelect(String content) {
            if (hashSet.contains(content)) {
                removeReason(content);
            } else {
                addReason(content);
            }
        }

        public boolean isEmpty() {
            return hashSet.size() == 0;
        }

        public boolean isSelect(String content) {
            if (hashSet.contains(content)) {
                return true;
            }
            return false;
        }

        /**
         * Joins the selected ids with commas in set iteration order, giving an empty string when
         * nothing is selected.
         */
        public String getSelectId() {
            Iterator<String> strings = hashSet.iterator();
            StringBuffer sb = new StringBuffer();
            while (strings.hasNext()) {
                sb.append(strings.next());
                if (strings.hasNext()) {
                    sb.append(",");
                }
            }
            return sb.toString();
        }

        /**
         * Walks the data list in list order and appends the label of each selected id. A comma is
         * added while more than one selected id remains, so ids {3,5} with 5 listed first give
         * "label5,label3" with no trailing comma. Working on a copy leaves the real selection
         * untouched.
         */
        public String getSelectString() {
            HashSet<String> hs = new HashSet<>();
            hs.addAll(hashSet);
            List<GrayReasonBean> reasons = getDataList();
            StringBuffer sb = new StringBuffer();
            for (GrayReasonBean bean : reasons) {
                String content = String.valueOf(bean.id);
                if (hs.contains(content)) {
                    sb.append(bean.text);
                    if (hs.size() > 1) {
                        sb.append(",");
                    }
                    hs.remove(content);
                }
            }
            return sb.toString();
        }

        /**
         * Each change calls notifyDataSetChanged, so every row redraws its check icon.
         */
        public void removeReason(String content) {
            hashSet.remove(content);
            notifyDataSetChanged();
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            GrayReasonBean bean = getDataList().get(position);
            TextView reasonTv = holder.getView(R.id.reasonTv);
            ImageView selectIv = holder.getView(R.id.selectIv);
            reasonTv.setText(bean.text);
            // The icon shows whether this item's id is in the selection set.
            if (hashSet.contains(String.valueOf(bean.id))) {
                selectIv.setImageResource(R.mipmap.icon_check_violet_20);
            } else {
                selectIv.setImageResource(R.mipmap.icon_uncheck_whitegrey_20);
            }
        }
    }
}

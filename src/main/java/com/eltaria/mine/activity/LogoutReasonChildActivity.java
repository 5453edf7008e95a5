/*
 * Second step of choosing a deletion reason. It loads the sub-reasons for the category id from
 * getOfflogList and shows them as a multi-select list. Tapping an item whose name contains "其它"
 * shows or hides a free-text box. The submit button in the title bar requires at least one
 * selection, and non-blank text while the box is visible. It then sends commitOfflog with the
 * first item's type, the comma-joined selected ids and the merged text. On code 200 it closes
 * LogoutReasonParentActivity and itself, then opens LogoutAccountActivity with the returned id.
 * Selection state lives only in the adapter's set of id strings.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.entity.LogoutReasonEntity;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.CommonUtils;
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

/**
 * 注销原因细化
 */
@Route(path = "/app/LogoutReasonChildActivity")
public class LogoutReasonChildActivity extends BaseActivity {

    private TextView titleTv;
    private RecyclerView recyclerView;
    /**
     * Category id from the intent, defaulting to 0; it is the argument of getOfflogList.
     */
    int id;
    /**
     * Category name shown in the question above the list.
     */
    String typeName;
    /**
     * Created in initViews but attached to the RecyclerView in loadData, and only when the server
     * returns at least one item.
     */
    ReasonAdapter reasonAdapter;
    private EditText editText;
    private NestedScrollView scrollView;

    /**
     * Builds the submit button for the title bar. Padding scales with scaledDensity: at 3.0 it is
     * 66 px left and right and 12 px top and bottom.
     */
    private TextView getRightTextView() {
        TextView textView = new TextView(mContext);
        textView.setText("提交");
        float density = mContext.getResources().getDisplayMetrics().scaledDensity;
        int l = (int) (density * 22.0f);
        int t = (int) (density * 4.0f);
        textView.setPadding(l, t, l, t);
        textView.setBackgroundResource(R.drawable.shape_7c63fb_r);
        textView.setTextSize(15);
        textView.setTextColor(getResources().getColor(R.color.colorWhite));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    public void initParams() {
        super.initParams();
        id = getIntent().getIntExtra("id", 0);
        typeName = getIntent().getStringExtra("typeName");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("账号注销");
        scrollView = view.findViewById(R.id.scrollView);
        titleTv = view.findViewById(R.id.titleTv);
        recyclerView = view.findViewById(R.id.recyclerView);
        editText = view.findViewById(R.id.editText);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        titleTv.setText("关于" + typeName + "," + "\n" + "请问您离开的具体原因是什么呢？");
        reasonAdapter = new ReasonAdapter(mContext);
        getTitleBarHelper().addView(getRightTextView(), true, v -> {
            // isEmpty checks the selection set, not the item list, so this blocks submission until
            // at least one reason is ticked.
            if (reasonAdapter == null || reasonAdapter.isEmpty()) {
                AppToast.showCustomText1(mContext, "请选择原因");
                return;
            }
            // Trims the text, then removes every CR and LF character, so a multi-line entry is
            // sent as one line.
            String text = editText.getText().toString().trim().replaceAll("\n|\r", "");
            // Text is required only while the box is visible, that is, while a "其它" item is
            // selected.
            if (editText.isShown() && TextUtils.isEmpty(text)) {
                AppToast.showCustomText1(mContext, "请输入具体原因");
                return;
            }
            MobAgentUtils.addAgent(mContext, "xqd_mine_logout_submit");
            ProgressDialog.show(mContext, false);
            // Merges the selection and the text. Selected names "A,B" with text "x" give "A,B,x".
            // Empty text sends "A,B" alone.
            String selectString = reasonAdapter.getSelectString();
            if (!TextUtils.isEmpty(text)) {
                if (!TextUtils.isEmpty(selectString)) {
                    text = selectString + "," + text;
                }
            } else {
                text = selectString;
            }
            RetrofitManager.getRetrofit()
                    .create(IAppApi.class)
                    .commitOfflog(reasonAdapter.getDataList().get(0).type, reasonAdapter.getSelectId(), text)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody responseBody) throws Exception {
                            ProgressDialog.cancel();
                            // Parses the raw body. Only code 200 moves on; any other code just
                            // leaves the dismissed dialog and this screen in place.
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            if (jsonObject.optInt("code") == 200) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                int reasonId = data.optInt("id");
                                // Closes the parent reason screen by class name through
                                // ActivityManager, then this one, before opening
                                // LogoutAccountActivity.
                                ActivityManager.getInstance().finish("com.eltaria.mine.activity.LogoutReasonParentActivity");
                                finish();
                                ARouter.getInstance().build("/app/LogoutAccountActivity").withInt("reasonId", reasonId).navigation(mContext);
                            }
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int errorCode, String description) throws Exception {
                            ProgressDialog.cancel();
                            // Dismisses the progress dialog, then defers to the base error
                            // handling.
                            return super.onErrorAll(errorCode, description);
                        }
                    });

        });
        // Caps input at 1000 characters. On overflow it keeps the first 1000, puts the cursor at
        // the end and shows a toast. The resulting setText re-enters afterTextChanged with exactly
        // 1000 characters, which no longer exceeds the cap, so it does not loop.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    int maxCount = 1000;
                    if (s.length() > maxCount) {
                        editText.setText(s.subSequence(0, maxCount));
                        editText.setSelection(maxCount);
                        AppToast.showShortText(mContext, String.format("最多输入%d个字，请修改后提交", maxCount));
                    }
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_reason_child;
    }

    @Override
    public void loadData() {
        // Fetches the sub-reasons for id. An empty or null list leaves the RecyclerView without an
        // adapter.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getOfflogList(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LogoutReasonEntity>(mContext) {
                    @Override
                    public void onSuccess(List<LogoutReasonEntity> list) throws Exception {
                        if (list != null && list.size() > 0) {
                            recyclerView.setAdapter(reasonAdapter);
                            reasonAdapter.setDataList(list);
                            reasonAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(View itemView, int position) {
                                    LogoutReasonEntity entity = reasonAdapter.getDataList().get(position);
                                    // Runs before setSelect toggles the item, so isSelect being
                                    // true here means the item is about to be deselected. In that
                                    // case the box is cleared, hidden and the keyboard closed.
                                    // Otherwise the box is shown, scrolled into view and focused
                                    // with the keyboard.
                                    if (entity.name.contains("其它")) {
                                        if (reasonAdapter.isSelect(String.valueOf(entity.id))) {
                                            editText.setText("");
                                            editText.setVisibility(View.GONE);
                                            CommonUtils.hideSoftInput(mContext, editText);
                                        } else {
                                            editText.setVisibility(View.VISIBLE);
                                            scrollView.fullScroll(View.FOCUS_DOWN);
                                            CommonUtils.showSoftInput(mContext, editText);
                                        }
                                    }
                                    // Toggles the tapped item's id in the selection set and
                                    // redraws the list.
                                    reasonAdapter.setSelect(String.valueOf(entity.id));
                                }
                            });
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String description) throws Exception {
                        // Same handling as elsewhere: positive codes are toasted and reported as
                        // handled, others return false.
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, description);
                            return true;
                        }
                        return false;
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-enter analytics keyed by pageId.
        MobAgentUtils.addPageAgent(mContext, "xqd_mine_page_reason_logout", pageId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matching page-leave analytics.
        MobAgentUtils.addPageAgent(mContext, "xqd_mine_leftpage_reason_logout", pageId);
    }

    /**
     * List adapter that also owns the multi-selection. Each add or remove calls
     * notifyDataSetChanged, so the whole list redraws to update the check icons.
     */
    public class ReasonAdapter extends ListBaseAdapter<LogoutReasonEntity> {

        public ReasonAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_reason_child;
        }

        /**
         * Selected ids stored as String.valueOf(entity.id); adding an id already present has no
         * effect.
         */
        HashSet<String> hashSet = new HashSet<>();

        public void addReason(String id) {
            hashSet.add(id);
            notifyDataSetChanged();
        }

        public void removeReason(String id) {
            hashSet.remove(id);
            notifyDataSetChanged();
        }

        /**
         * Toggles: a selected id is removed, any other id is added.
         */
        public void setSelect(String id) {
            if (hashSet.contains(id)) {
                removeReason(id);
            } else {
                addReason(id);
            }
        }

        /**
         * True when nothing is selected, whatever the number of items.
         */
        public boolean isEmpty() {
            return hashSet.size() == 0;
        }

        public boolean isSelect(String id) {
            if (hashSet.contains(id)) {
                return true;
            }
            return false;
        }

        /**
         * The check icon reflects whether this item's id is in the selection set.
         */
        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            LogoutReasonEntity entity = getDataList().get(position);
            TextView reasonTv = (TextView) holder.getView(R.id.reasonTv);
            ImageView selectIv = (ImageView) holder.getView(R.id.selectIv);
            reasonTv.setText(entity.name);
            if (hashSet.contains(String.valueOf(entity.id))) {
                selectIv.setImageResource(R.mipmap.icon_check_violet_20);
            } else {
                selectIv.setImageResource(R.mipmap.icon_uncheck_whitegrey_20);
            }
        }

        /**
         * Joins selected ids with commas and no trailing comma. {"3","7"} gives "3,7" or "7,3"
         * depending on HashSet order, and an empty set gives "".
         */
        public String getSelectId() {
            StringBuffer buffer = new StringBuffer();
            Iterator iterator = hashSet.iterator();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                buffer.append(next);
                if (iterator.hasNext()) {
                    buffer.append(",");
                }
            }
            return buffer.toString();
        }

        /**
         * Walks the data list in list order and appends the names of selected items. It works on a
         * copy of the set, removing each id once matched. A comma follows a name only while more
         * than one id remains in the copy. For selected ids 1 and 2 with names A and B: A is
         * appended, the copy size is 2 so "," is added and 1 is removed. Then B is appended, the
         * size is 1 so no comma follows, giving "A,B". A repeated id in the list contributes its
         * name once.
         */
        public String getSelectString() {
            HashSet<String> hashSet = new HashSet<>();
            hashSet.addAll(this.hashSet);
            List<LogoutReasonEntity> list = getDataList();
            StringBuffer buffer = new StringBuffer();
            for (LogoutReasonEntity entity : list) {
                if (hashSet.contains(String.valueOf(entity.id))) {
                    buffer.append(entity.name);
                    if (hashSet.size() > 1) {
                        buffer.append(",");
                    }
                    hashSet.remove(String.valueOf(entity.id));
                }
            }
            return buffer.toString();
        }
    }
}

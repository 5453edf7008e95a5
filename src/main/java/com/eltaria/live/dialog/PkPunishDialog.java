/*
 * Shows two dialogs for the punishment step after a PK match. The first is a notice to the losing
 * side that closes itself after eight seconds. The second is a picker where a punishment is chosen
 * from a list and sent to the server. In the picker, PunishAdapter renders the options and
 * remembers the tapped one. The confirm button reads that choice, shows a progress dialog, sends
 * the request on an IO thread and handles the answer on the main thread; each dialog is built and
 * shown in one call, and no reference to it is kept.
 */
package com.eltaria.live.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.gallery.ui.widget.SpaceItemDecoration;
import com.eltaria.live.bean.LivePkPunishMessage;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PkPunishDialog {

      public static void showPunishLoseDialog(Context context, LivePkPunishMessage punishMessage) {
          // Main-looper handler owned by this one dialog, so the auto-close runnable runs on the
          // UI thread and can be dropped on dismiss.
          Handler handler = new Handler(Looper.getMainLooper());
          // Back and outside touches cannot cancel the notice; it closes only through the confirm
          // button or the timer.
          ADialog.newBuilder().with(context).width(0.85f).cancelable(false).outsideTouchable(false).onDismissListener(new OnDismissListener() {
              @Override
              public void onDismiss(View rootView) {
                  // Removing every pending message keeps the delayed close from firing after the
                  // user has already confirmed.
                  handler.removeCallbacksAndMessages(null);
              }
          })
                .layoutId(R.layout.dialog_pk_punish_lose)
                  .viewText(R.id.contentTv, punishMessage.title == null ? "" : punishMessage.title)
                  .viewText(R.id.nickNameTv, String.format("PK贡献王发起：%s", punishMessage.nickname))
                  .viewFetcher(new OnViewFetcher() {
                      @Override
                      public void onFetcher(View rootView, DismissController dismissController) {

                          // The dialog dismisses itself 8000 ms after its views are fetched.
                          handler.postDelayed(new Runnable() {
                              @Override
                              public void run() {
                                  dismissController.dismissDialog();
                              }
                          }, 8000);
                      }
                  })
                  .viewOnClickDismissListener(R.id.tvConfirm, null)
                  .show();
      }

    public static void showPunishSelectDialog(Context context,  LivePkPunishMessage punishMessage) {
        ADialog.newBuilder().with(context).width(0.85f)
                .layoutId(R.layout.dialog_pk_punish_select).viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View rootView, DismissController dismissController) {
                        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
                        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                        PunishAdapter adapter = new PunishAdapter(context);
                        // Adds 10 dp of spacing between options, converted to pixels.
                        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(context, 10), 1));
                        recyclerView.setAdapter(adapter);
                        // With no title list no options are set here, and confirm keeps rejecting
                        // until a value is selected.
                        if (punishMessage.titleList != null) {

                            adapter.setDataList(punishMessage.titleList);
                        }
                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Stores the tapped option's text; tapping another option replaces
                                // it, and tapping the same one keeps it selected.
                                adapter.setSelectValue(adapter.getDataList().get(position));
                            }
                        });
                        rootView.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A null or empty selection stops here with a hint, so no request
                                // is sent.
                                if (TextUtils.isEmpty(adapter.getSelectValue())) {
                                    AppToast.showCustomText1(context, "请先选择惩罚");
                                    return;
                                }
                                // The progress dialog stays up while the request runs; both the
                                // success handler and the error handler cancel it.
                                ProgressDialog.show(context, false);
                                // Sends the PK id, the chosen punishment text and the losing live
                                // id. The call runs on an IO thread, and its result arrives on the
                                // main thread, where views can be touched.
                                RetrofitManager.getRetrofit().create(ILiveApi.class).sendPunish(punishMessage.pkId, adapter.getSelectValue(), punishMessage.failLiveId)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new JsonConsumer<String>(context) {
                                            @Override
                                            public void onSuccess(String s) throws Exception {
                                                super.onSuccess(s);
                                                ProgressDialog.cancel();
                                                AppToast.showCustomText1(context, "发送成功");
                                                // The picker closes only after a successful send; on
                                                // error it stays open for another try.
                                                dismissController.dismissDialog();
                                            }
                                        }, new ThrowableConsumer(context) {
                                            @Override
                                            public boolean onErrorAll(int i, String s) throws Exception {
                                                ProgressDialog.cancel();
                                                if (!TextUtils.isEmpty(s))
                                                    AppToast.showCustomText1(context, s);
                                                // The returned flag is true only for a positive
                                                // code; for example, 0 or -1 give false.
                                                return i > 0;
                                            }
                                        });

                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .show();
    }


    /**
     * List adapter for the punishment options. It keeps the selected option as a string and
     * highlights the rows whose text matches it.
     */
    public static class PunishAdapter extends ListBaseAdapter<String> {

        private String selectValue;

        public PunishAdapter(Context mContext) {
            super(mContext);
        }

        public String getSelectValue() {
            return selectValue;
        }

        /**
         * notifyDataSetChanged rebinds every row, so the previous highlight clears and the new one
         * appears.
         */
        public void setSelectValue(String selectValue) {
            this.selectValue = selectValue;
            notifyDataSetChanged();
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_pk_punish_select;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            TextView textView = holder.getView(R.id.valueTv);
            String value = getDataList().get(position);
            textView.setText(value);
            // Matching is by text, so two equal entries both look selected. Before any tap
            // selectValue is null, and every row uses the unselected style.
            if (value.equals(selectValue)) {
                textView.setBackgroundResource(R.drawable.shape_ff7011_r8);
                textView.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            } else {
                textView.setBackgroundResource(R.drawable.shape_f0f0f0_r8);
                textView.setTextColor(mContext.getResources().getColor(R.color.color_1e1e1e));
            }
        }
    }


}

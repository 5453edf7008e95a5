/*
 * Builds and shows four dialogs from one shared singleton: a paged reward-log list grouped by
 * date, a task reward popup, an agreement reminder and a timed gift offer. For the log list,
 * fetchInflateListData calls loadInflateListData, which runs the request on the io scheduler and
 * delivers results on the main thread, and then opens showInflateListDialog. That dialog's refresh
 * and load-more handlers call loadInflateListData again and pass each page through
 * setInflateListData into the adapter. currentPage is shared state that decides whether a page
 * replaces the list or extends it. The other dialogs report taps through listeners that callers
 * register with setters that return the instance.
 */
package com.eltaria.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.adpater.PetalInflateInfoAdapter;
import com.eltaria.base.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.bean.Gift;
import com.eltaria.bean.PetLogBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DialogV8300Manage {
    /**
     * The one instance callers use. currentPage and all three listeners live on it, so every
     * dialog it shows reads and writes the same values.
     */
    public static final DialogV8300Manage instance = new DialogV8300Manage();

    public static DialogV8300Manage getInstance() {return instance;}

    /**
     * Page counter for the log list. A value of 1 makes the next page replace the adapter
     * contents; any other value appends. Pull-to-refresh sets it to 1, and load-more raises it
     * before requesting and lowers it again on failure.
     */
    private int currentPage = 1;

    /**
     * Each listener field keeps the last value passed to its setter and is never cleared here, so
     * a dialog shown later still calls it.
     */
    private OnTask172SuccessListener onTask172SuccessListener;
    private OnAgreementRemindClickListener onAgreementRemindClickListener;
    private OnDynamicTimedGiftSendListener onDynamicTimedGiftSendListener;


    //////////////////////// 页面酒瓶膨胀奖励记录Mode联网请求 ////////////////////////

    private void loadInflateListData(Context context, int showType,
                                   JsonConsumer<PetLogBean> jsonConsumer) {
        loadInflateListData(context, showType, jsonConsumer, null);
    }

    /**
     * Sends getPetLogs with the given first argument and a fixed second argument of 10. Both
     * callbacks run on the main thread, so they can touch views directly.
     */
    private void loadInflateListData(Context context, int showType,
                                   JsonConsumer<PetLogBean> jsonConsumer, Runnable onError) {
        RetrofitManager.getRetrofit().create(IBaseApi.class).getPetLogs(showType, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<PetLogBean>(context) {
                    @Override
                    public void onSuccess(PetLogBean petLogBean) throws Exception {
                        // The base handling runs first, then the result goes to the caller's
                        // consumer, including a null result.
                        super.onSuccess(petLogBean);
                        if (jsonConsumer != null) {
                            jsonConsumer.onSuccess(petLogBean);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String e) throws Exception {
                        // Every failure shows its message as a toast before the default error
                        // handling runs. The caller's consumer is not told about the failure;
                        // onError, when given, is run instead.
                        AppToast.showCustomText1(context, e);
                        if (onError != null) {
                            onError.run();
                        }
                        return super.onErrorAll(code, e);
                    }
                });
    }

    /**
     * Flattens one page into the adapter's mixed list: a header before each run of entries that
     * share a date, then the entries. The header is 今天 for the device's current date and the date
     * string otherwise. Example: entries dated T, T, X, where T is today, give [今天, e1, e2, X,
     * e3]. Only the previous entry is compared, so dates A, B, A produce two A headers.
     */
    private void setInflateListData(PetLogBean petLogBean, PetalInflateInfoAdapter adapter, SmartRefreshLayout smartRefreshLayout) {

        // 判断当前日期是不是今天
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Today's date in the device's default time zone and locale, as yyyy-MM-dd. An entry
        // counts as today only if its date string is exactly this text.
        String currentDate = sdf.format(new Date());

        String tempCurrentDate = null;
        List<Object> localInflateList = new ArrayList<>();
        for (int i = 0; i < petLogBean.getList().size(); i++) {
            PetLogBean.ListBean listBean = petLogBean.getList().get(i);
            String dateString = listBean.getDate();
            if (tempCurrentDate == null || !dateString.equals(tempCurrentDate)) {
                if (dateString.equals(currentDate)) {
                    localInflateList.add("今天");
                } else {
                    localInflateList.add(dateString);
                }
                tempCurrentDate = dateString;
            }
            localInflateList.add(listBean);
        }

        // Page 1 replaces everything shown, so a refresh drops older pages; later pages are
        // appended. Headers are built per page, so a date that spans two pages gets a second
        // header.
        if (currentPage == 1) {
            adapter.setDataList(localInflateList);
        } else {
            adapter.addAll(localInflateList);
        }
    }

    // 展示列表弹窗
    private void showInflateListDialog(Context context, PetLogBean petLogBean) {
        // Bottom-anchored sheet at full width that back press and outside taps do not close.
        // closeIv is registered as its dismiss control.
        ADialog.newBuilder()
                .with(context)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .width(1f)
                .gravity(Gravity.BOTTOM)
                .layoutId(R.layout.dialog_petal_inflate_list)
                .viewFetcher((fetcherView, dismissController) -> {
                    SmartRefreshLayout smartRefreshLayout = fetcherView.findViewById(R.id.smartRefresh);
                    RecyclerView hotReviewRv = fetcherView.findViewById(R.id.hotReviewRv);
                    PetalInflateInfoAdapter adapter = new PetalInflateInfoAdapter(context);
                    hotReviewRv.setLayoutManager(new LinearLayoutManager(context));
                    LinearLayout emptyLl = fetcherView.findViewById(R.id.emptyLl);
                    hotReviewRv.setAdapter(adapter);
                    // A one-element array lets the callbacks below update the cursor that the next
                    // load-more sends. It starts at the first page's index, or 0 when there is no
                    // data.
                    final int[] nextIndex = {petLogBean == null ? 0 : petLogBean.getIndex()};

                    // 如果列表数据为空
                    if (petLogBean == null) {
                        emptyLl.setVisibility(View.VISIBLE);

                        smartRefreshLayout.setEnableRefresh(false);
                        smartRefreshLayout.setEnableLoadMore(false);
                    } else {
                        emptyLl.setVisibility(View.GONE);

                        smartRefreshLayout.setEnableRefresh(true);
                        smartRefreshLayout.setEnableLoadMore(true);
                        setInflateListData(petLogBean, adapter, smartRefreshLayout);
                    }

                    // 设置刷新
                    smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                        @Override
                        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                            // Resetting first makes the refreshed page replace the list instead of
                            // appending to it.
                            currentPage = 1;
                            // A refresh always sends 0 as the first argument, not the value the
                            // dialog was opened with.
                            loadInflateListData(context, 0, new JsonConsumer<PetLogBean>(context) {
                                @Override
                                public void onSuccess(PetLogBean petLogBean) throws Exception {
                                    super.onSuccess(petLogBean);
                                    // The spinner is stopped here on success, and by the error
                                    // callback below on failure.
                                    smartRefreshLayout.finishRefresh();
                                    // A null or empty refreshed page keeps the rows already shown
                                    // and the old cursor.
                                    if (petLogBean == null || petLogBean.getList().isEmpty()) {
                                        // 没数据
                                    } else {
                                        // The new cursor is stored before rendering so the next
                                        // load-more continues from this page.
                                        nextIndex[0] = petLogBean.getIndex();
                                        setInflateListData(petLogBean, adapter, smartRefreshLayout);
                                    }
                                }
                            }, () -> smartRefreshLayout.finishRefresh(false));
                        }
                    });

                    // 设置加载更多
                    smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                            // Incremented before the request, so a non-1 page appends. A failed
                            // request rolls the counter back.
                            currentPage++;
                            // The cursor comes from the most recently loaded page.
                            loadInflateListData(context, nextIndex[0], new JsonConsumer<PetLogBean>(context) {
                                @Override
                                public void onSuccess(PetLogBean petLogBean) throws Exception {
                                    super.onSuccess(petLogBean);
                                    // Stopped before the data check so the footer also stops on an
                                    // empty page.
                                    smartRefreshLayout.finishLoadMore();
                                    // An empty page leaves the rows and the cursor unchanged;
                                    // currentPage stays raised and load-more stays enabled.
                                    if (petLogBean == null || petLogBean.getList().isEmpty()) {
                                        // 没数据
                                    } else {
                                        nextIndex[0] = petLogBean.getIndex();
                                        setInflateListData(petLogBean, adapter, smartRefreshLayout);
                                    }
                                }
                            }, () -> {
                                // Undoes the earlier increment so a retry counts as the same page,
                                // then marks the load as failed.
                                currentPage--;
                                smartRefreshLayout.finishLoadMore(false);
                            });
                        }
                    });
                })
                .viewOnClickDismissListener(R.id.closeIv, null)
                .show();
    }

    /**
     * Loads the first page and opens the list dialog once it arrives. If the request fails, only
     * the toast appears and no dialog opens.
     */
    public void fetchInflateListData(Context context, int showType) {
        loadInflateListData(context, showType, new JsonConsumer<PetLogBean>(context){
            @Override
            public void onSuccess(PetLogBean petLogBean) throws Exception {
                super.onSuccess(petLogBean);
                // A null result and an empty list are treated alike: both open the dialog in its
                // empty state, with refresh and load-more off.
                if (petLogBean == null) {
                    showInflateListDialog(context, null);
                } else if (petLogBean.getList().isEmpty()) {
                    showInflateListDialog(context, null);
                } else {
                    showInflateListDialog(context, petLogBean);
                }
            }
        });
    }

    //////////////////////// 首页免费领金币&活动任务172秒领步收益 ////////////////////////

    public interface OnTask172SuccessListener {
        void OnTask172Success();
    }

    /**
     * Returns the singleton so the setter can be chained with a show call.
     */
    public DialogV8300Manage setOnTask172SuccessListener(OnTask172SuccessListener onTask172SuccessListener) {
        this.onTask172SuccessListener = onTask172SuccessListener;
        return instance;
    }

    /**
     * Centered popup that back press and outside taps do not close. The listener runs when closeIv
     * is tapped.
     */
    public void showTask172Reward(Context context) {
         ADialog.newBuilder()
             .with(context)
             .cancelable(false)
             .outsideTouchable(false)
             .backCancelable(false)
             .width(0.8f)
             .gravity(Gravity.CENTER)
             .layoutId(R.layout.dialog_home_task_ad172_reward)
             .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                 @Override
                 public void onClick(View view, View dialog) {
                     if (DialogV8300Manage.this.onTask172SuccessListener != null) {
                         DialogV8300Manage.this.onTask172SuccessListener.OnTask172Success();
                     }
                 }
             })
             .show();
    }

    //////////////////////// 页面协议状态异常提醒 ////////////////////////

    public interface OnAgreementRemindClickListener {
        void OnAgreementRemindClick();
    }

    public DialogV8300Manage setOnAgreementRemindClickListener(OnAgreementRemindClickListener onAgreementRemindClickListener) {
        this.onAgreementRemindClickListener = onAgreementRemindClickListener;
        return instance;
    }

    /**
     * Reminder that back press and outside taps can cancel. Only a tap on tvConfirm reaches the
     * listener. Tapping the title opens agreementUrl through ActivityConTroller.toPage and leaves
     * the dialog up.
     */
    public void showAgreementRemindDialog(Context context, String agreementTitle, String agreementUrl) {
         ADialog.newBuilder()
             .with(context)
             .cancelable(true)
             .outsideTouchable(true)
             .backCancelable(true)
             .width(0.8f)
             .gravity(Gravity.CENTER)
             .layoutId(R.layout.dialog_agreement_sign_tip)
             .viewFetcher(new OnViewFetcher() {
                 @Override
                 public void onFetcher(View view, DismissController dismissController) {
                     TextView agreementTv = view.findViewById(R.id.agreementTv);
                     agreementTv.setText(agreementTitle);
                     agreementTv.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             ActivityConTroller.toPage(context, agreementUrl);
                         }
                     });
                 }
             })
             .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                 @Override
                 public void onClick(View view, View dialog) {
                     if (DialogV8300Manage.this.onAgreementRemindClickListener != null) {
                         DialogV8300Manage.this.onAgreementRemindClickListener.OnAgreementRemindClick();
                     }
                 }
             })
             .show();
    }

    //////////////////////// 首页动态礼物赠送 ////////////////////////

    public interface OnDynamicTimedGiftSendListener {
        void OnSendDynamicTimedGiftListener();
    }

    public DialogV8300Manage setOnDynamicTimedGiftSendListener(OnDynamicTimedGiftSendListener onDynamicTimedGiftSendListener) {
        this.onDynamicTimedGiftSendListener = onDynamicTimedGiftSendListener;
        return instance;
    }

    /**
     * Shows the gift's icon and price. Tapping send first fetches the user's point balance, then
     * notifies the listener and decides whether to close. gift must be non-null because its fields
     * are read while the view is built.
     */
    public void showDynamicTimedGiftDialog(Context context, Gift gift) {
         ADialog.newBuilder()
             .with(context)
             .cancelable(false)
             .outsideTouchable(false)
             .backCancelable(false)
             .width(0.8f)
             .gravity(Gravity.CENTER)
             .layoutId(R.layout.dialog_dynamic_timed_gift)
             .viewFetcher(new OnViewFetcher() {
                 @Override
                 public void onFetcher(View view, DismissController dismissController) {
                     ImageView giftIconIv = view.findViewById(R.id.giftIconIv);
                     TextView giftCoinTv = view.findViewById(R.id.giftCoinTv);
                     TextView sendGiftTv = view.findViewById(R.id.sendGiftTv);

                     GlideMediaUtil.loadIcon(context, gift.getIcon(), giftIconIv);
                     // The price text is the formatted money value followed by 金币.
                     giftCoinTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(gift.getMoney()) + "金币");
                     sendGiftTv.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             // 判断金币余额
                             UserPointsUtil.fetchUserPoints(context, false, new JsonConsumer<Long>(context) {
                                 @Override
                                 public void onSuccess(Long aLong) throws Exception {
                                     super.onSuccess(aLong);
                                     // 回调赠送礼物
                                     if (DialogV8300Manage.this.onDynamicTimedGiftSendListener != null) {
                                         // Fires on every successful balance fetch, before the
                                         // close check and regardless of its outcome.
                                         DialogV8300Manage.this.onDynamicTimedGiftSendListener.OnSendDynamicTimedGiftListener();
                                     }
                                     // 礼物有剩余数量或金币足够时关闭弹窗
                                     if (gift.getNumber() > 0 || aLong >= gift.getMoney()) {
                                         dismissController.dismissDialog();
                                     }
                                 }
                             });
                         }
                     });
                 }
             })
             .viewOnClickDismissListener(R.id.closeTv, null)
             .show();
    }

}

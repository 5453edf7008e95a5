/*
 * Controls access to old photos in three steps: it asks the server how much quota is left, offers
 * a paid purchase when none is left, and shows dialogs for sharing and for a low balance. check()
 * calls onlyCheck(), a raw OkHttp POST whose result is posted to the main thread. When the result
 * is not HAS_COUNT, check() calls getPrice(), which loads the price list through Retrofit and
 * opens the purchase sheet. The buy button in that sheet calls getBuyOldPhoto() with the last
 * selected item id. A server error code of 202 opens the low-balance dialog. The share URL is
 * cached in the per-user preferences under "OLD_PHOTO_URL_SHARE_TO_UNLOCK" and is used as a
 * fallback when the quota request fails.
 */
package com.eltaria.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.FragDialog;
import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.net.IRecAgentApi;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.goldbuy.BuyOldPhotoAdapter;
import com.eltaria.net.goldbuy.OldPhotoPriceBean;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OldPhotoChecker {

    /**
     * These are result codes for Callback. onlyCheck sends only HAS_COUNT or HAS_NOT_COUNT. The
     * two DIALOG codes come only from the share dialog in showDialog(Context, Callback).
     */
    public static final int HAS_COUNT = 0;
    public static final int HAS_NOT_COUNT = 1;
    public static final int HAS_NOT_COUNT_DIALOG_CANCEL = 2;
    public static final int HAS_NOT_COUNT_DIALOG_CONFIRM = 3;

    /**
     * Only HAS_COUNT reaches the caller's callback. Any other result starts the purchase flow, and
     * in that case the caller is never called back.
     */
    public static void check(Context context, Callback callback) {

        onlyCheck(new Callback() {
            @Override
            public void callback(int type, String shareUrl) {
                if(type==HAS_COUNT){
                    if(callback!=null){
                        callback.callback(type,shareUrl);
                    }
                }else{
                    getPrice(context);
                }
            }
        });
    }

    /**
     * Reports the quota through callback, always on the main thread. If the body's code is not
     * 200, no callback is made at all.
     */
    public static void onlyCheck(Callback callback) {

        OkHttpClient httpClient = RetrofitManager.getInstance().getClient();
        // Sends an empty JSON body, identifying the user only through the Token and Uid headers
        // taken from UserConfig.
        Request request = new Request.Builder()
                .url(NetContants.getCommunityURL() + "/album/v1/oldRemain")
                .header("Token", UserConfig.getInstance().getToken())
                .header("Uid", UserConfig.getInstance().getUid())
                .method("POST", RequestBody.create(NetContants.MediaType.TYPE_JSON, ""))
                .build();

        httpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the result is HAS_NOT_COUNT with the share URL from the
                // last successful response. Before any such response has been cached, the URL is
                // whatever getString returns for a missing key.
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null)
                            callback.callback(HAS_NOT_COUNT, SpManager.getUserInstance().getString("OLD_PHOTO_URL_SHARE_TO_UNLOCK"));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Runs on OkHttp's background thread. string() reads the whole body, and only
                    // JSONException is caught here.
                    String rsString = response.body().string();
                    JSONObject jsonObject = new JSONObject(rsString);
                    // Expects the body to have the form {code, data:{lave, shareUrl}}.
                    if (jsonObject.optInt("code") == 200) {
                        JSONObject object = jsonObject.optJSONObject("data");

                        int count = object.optInt("lave");
                        String shareUrl = object.optString("shareUrl");
                        // Caches the share URL before the result is posted, so both the failure
                        // paths and the share dialog can reuse it.
                        SpManager.getUserInstance().putString("OLD_PHOTO_URL_SHARE_TO_UNLOCK", shareUrl);


                        // lave of -1 means no limit. Tracing the cases: lave 3 gives HAS_COUNT,
                        // lave -1 gives HAS_COUNT, and lave 0 or -5 gives HAS_NOT_COUNT with the
                        // share URL. HAS_COUNT always carries a null URL.
                        AppExecutors.getInstance().mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                // -1 表示不限次数
                                if (count <= 0 && count != -1) {
                                    if (callback != null) {
                                        callback.callback(HAS_NOT_COUNT, shareUrl);
                                    }
                                } else {

                                    if (callback != null) {
                                        callback.callback(HAS_COUNT, null);
                                    }
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    // Unparseable JSON falls back to the same HAS_NOT_COUNT result with the cached
                    // URL that a network failure gives.
                    AppExecutors.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null)
                                callback.callback(HAS_NOT_COUNT, SpManager.getUserInstance().getString("OLD_PHOTO_URL_SHARE_TO_UNLOCK"));
                        }
                    });
                }
            }
        });
    }

    /**
     * The price id to buy. It is static, so one value is shared by every purchase sheet. It is set
     * only when an item is tapped and starts at 0, so tapping buy without selecting an item sends
     * the last id chosen in any sheet, or 0.
     */
    private static int buyId;

    /**
     * The request runs on the IO scheduler and the result is handled on the main thread. mContext
     * is the same object as context.
     */
    public static void getPrice(Context context) {
        Context mContext = context;
        RetrofitManager.getRetrofit().create(IRecAgentApi.class)
                .getPhotoPrice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<OldPhotoPriceBean>(mContext) {
                    @Override
                    public void onSuccess(OldPhotoPriceBean photoPriceBean) throws Exception {
                        // The purchase sheet opens only when the list has at least one entry.
                        // getPoints() supplies the balance shown in the sheet.
                        if (photoPriceBean.getLists().size() > 0) {
                            List<OldPhotoPriceBean.ListsBean> dataList = photoPriceBean.getLists();
                            int goldSezi = photoPriceBean.getPoints();
                            showBuyPhotoDialog(dataList, goldSezi, context);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    // Shows a toast only for positive business codes, and returns whether the code
                    // was positive to ThrowableConsumer.
                    @Override
                    public boolean onErrorAll(int bizCode, String msg) throws Exception {
                        if (bizCode > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return bizCode > 0;
                    }
                });
    }

    /**
     * Orders the price item with the given id. On success it shows a toast and dismisses the
     * purchase sheet through the controller passed in from that sheet's buy button.
     */
    public static void getBuyOldPhoto(int id, DismissController dismissController, Context context) {
        Context mContext = context;
        RetrofitManager.getRetrofit().create(IRecAgentApi.class)
                .getOrderPhtot(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String stringBaseBaen) throws Exception {
                        AppToast.makeShortToast(mContext, "购买成功");
                        dismissController.dismissDialog();

                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int bizCode, String msg) throws Exception {
                        if (bizCode > 0) {
                            // Code 202 opens the low-balance dialog. Any other positive code shows
                            // the server message. In both cases the purchase sheet stays open.
                            if (bizCode == 202) {
                                //弹出余额不足的弹框
                                showDialog(mContext);
                            } else {
                                AppToast.showShortText(mContext, msg);
                            }
                        }
                        return bizCode > 0;
                    }
                });
    }

    /**
     * A FragDialog that cannot be closed by the back key or by a tap outside it, so the user must
     * use the cancel button or the confirm button. Confirm routes to GradeActivity.
     */
    public static void showDialog(Context context) {
        Context mContext = context;
        FragDialog.newBuilder()
                .cancelable(false) // 禁止点击空白处，关闭
                .outsideTouchable(false) // 设置对话框外部不可点击
                .layoutId(R.layout.dialog_know_base)
                .backCancelable(false) // 不允许返回键取消
                .viewText(R.id.titleTv, "余额不足")
                .viewText(R.id.tvContent, "您的金币余额不足，暂时无法购买")
                .viewText(R.id.tvConfirm, "去赚金币")
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View contentView) {
                        // 去赚
                        ARouter.getInstance().build("/app/GradeActivity").navigation(mContext);
                    }
                }).with(mContext)
                .width(0.8f)
                .show();
    }


    /**
     * A bottom sheet with a three-column price grid and the user's balance. Selecting an item
     * stores its id in buyId, and the buy button sends the order.
     */
    public static void showBuyPhotoDialog(List<OldPhotoPriceBean.ListsBean> oldPhotoPriceBeanList, int
            goldSezi, Context context) {
        Context mContext = context;
        ADialog.newBuilder()
                .with(mContext)
                .gravity(Gravity.BOTTOM)
                .layoutId(R.layout.dialog_buy_old_photograph_base)
                .viewFetcher((contentView, dismissController) -> {
                    BuyOldPhotoAdapter buyOldPhotoAdapter = new BuyOldPhotoAdapter(mContext);
                    RecyclerView rvPrice = contentView.findViewById(R.id.rv_price);
                    TextView tvBalance = contentView.findViewById(R.id.tv_balance);
                    TextView tvBuy = contentView.findViewById(R.id.tv_buy);
                    tvBalance.setText("我的余额：" + goldSezi + "金币");
                    // A balance below 3000 only changes the buy button's colours. The click
                    // handler still sends the order, and the server decides the result. For
                    // example, a balance of 2500 shows the grey style and a balance of 3000 shows
                    // the orange style.
                    if (goldSezi < 3000) {
                        tvBuy.setTextColor(Color.parseColor("#8F939B"));
                        tvBuy.setBackground(mContext.getResources().getDrawable(R.drawable.shape_unlock_f5f6fa_r_14));
                    } else {
                        tvBuy.setTextColor(Color.parseColor("#FFFFFF"));
                        tvBuy.setBackground(mContext.getResources().getDrawable(R.drawable.shape_f93704_f96249_r14));
                    }
                    // Adds 5 dp of spacing between items through HorizontalItemDecoration, placed
                    // in a 3-column grid.
                    rvPrice.addItemDecoration(new HorizontalItemDecoration(5, mContext));
                    rvPrice.setLayoutManager(new GridLayoutManager(mContext, 3));
                    rvPrice.setAdapter(buyOldPhotoAdapter);
                    buyOldPhotoAdapter.setDataList(oldPhotoPriceBeanList);
                    // Marks the tapped item as selected in the adapter and copies its id into the
                    // static buyId.
                    buyOldPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            buyOldPhotoAdapter.setDefSelect(position);
                            buyId = buyOldPhotoAdapter.getDataList().get(position).getId();
                        }
                    });
                }).viewOnClickDismissListener(R.id.tv_cancel, null)
                .viewOnClickListener(R.id.tv_buy, new OnClickListener() {
                    @Override
                    public void onClick(View v, DismissController dismissController) {
                        // Passes this sheet's dismissController, so a successful purchase closes
                        // the sheet from getBuyOldPhoto.
                        getBuyOldPhoto(buyId, dismissController, context);
                    }
                })
                .width(-1.0f)
                .height(-2.0f)
                .outsideTouchable(false)
                .create()
                .show();
    }


    /**
     * The share-to-unlock dialog, which cannot be cancelled with the back key. Its two buttons
     * report HAS_NOT_COUNT_DIALOG_CONFIRM or HAS_NOT_COUNT_DIALOG_CANCEL to the caller.
     */
    public static void showDialog(Context context, Callback callback) {
        Context mContext = context;
        ADialog.newBuilder()
                .with(mContext)
                .outsideTouchable(false) // 外部是否可触摸
                .backCancelable(false) // 不可返回取消
                .layoutId(R.layout.dialog_invite_friend_tips)
                .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                    // Records the "xqd_oldphoto_lock_share" event through MobAgentUtils. It then
                    // passes the share URL cached by onlyCheck to the callback so the caller can
                    // share it.
                    @Override
                    public void onClick(View view, View contentView) {
                        // 分享
                        // 上报
                        MobAgentUtils.addAgent(context, "xqd_oldphoto_lock_share");
                        if (callback != null) {
                            callback.callback(HAS_NOT_COUNT_DIALOG_CONFIRM, SpManager.getUserInstance().getString("OLD_PHOTO_URL_SHARE_TO_UNLOCK"));
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.iv_close, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View contentView) {
                        // 关闭
                        if (callback != null) {
                            // Closing the dialog reports a cancel result with no URL.
                            callback.callback(HAS_NOT_COUNT_DIALOG_CANCEL, null);
                        }
                    }
                })
                .show();
    }

    public interface Callback {
        void callback(int type, String shareUrl);
    }

    /**
     * Adds horizontal gaps between grid items, sized in dp and converted to pixels once in the
     * constructor.
     */
    public static class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public HorizontalItemDecoration(int marginDp, Context mContext) {
            // The converted pixel value is the whole gap, and each side of an item gets half of
            // it.
            this.space = dip2px(marginDp, mContext);
        }

        /**
         * Multiplies by the screen density and adds 0.5 before casting, so the result rounds to
         * the nearest pixel. For example, 5 dp at density 3.0 gives 15.5, which becomes 15 px.
         */
        public int dip2px(float dipValue, Context mContext) {
            final float scale = mContext.getResources().getDisplayMetrics().density;
            return (int) (dipValue * scale + 0.5f);
        }


        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Positions count across the whole list, not within a row. With 6 items and a space of
            // 15 px, item 0 gets left 0 and right 7, items 1 to 4 get 7 on each side, and item 5
            // gets left 7 and right 0. A list with one item takes the pos == 0 branch.
            int pos = parent.getChildAdapterPosition(view);
            int len = parent.getAdapter().getItemCount();
            //最后一个的时候 没有最后的间隔
            if (pos == 0) {
                outRect.left = 0;
                outRect.right = space / 2;
            } else if (pos == len - 1) {
                outRect.right = 0;
                outRect.left = space / 2;
            } else {
                outRect.right = space / 2;
                outRect.left = space / 2;
            }
        }
    }
}

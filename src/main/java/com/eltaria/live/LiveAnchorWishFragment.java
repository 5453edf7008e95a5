/*
 * Shows the current wish list of a live room: how many people took part with their avatars, a grid
 * of gifts and the total value in coins. It also lets the anchor close the wish list. loadData
 * fetches the detail by live id, fills the views and keeps the result in mDetailBean. The close
 * button uses that stored detail to find the wish id, asks for confirmation, and calls the server
 * to close the wish. On success it shuts the parent wish dialog.
 */
package com.eltaria.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.LiveListBean;
import com.eltaria.live.adapter.LiveWishAdapter;
import com.eltaria.live.bean.LiveWishDetailBean;
import com.eltaria.live.dialog.LiveWishDialog;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.login.citypicker.adapter.decoration.GridItemDecoration;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.gallary.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LiveAnchorWishFragment extends BaseFragment {
    private RecyclerView recyclerView;

    private TextView openTv;
    private LiveListBean.ListsBean liveBean;
    private LiveWishAdapter adapter;
    private TextView peopleNumTv;
    private ImageLayout peopleAvatarLayout;
    private TextView totalNumTv;
    /**
     * Null until a fetch succeeds, and it may also be null afterwards, because loadData stores
     * whatever the server returned. The close button does nothing unless this detail and its wish
     * are present.
     */
    private LiveWishDetailBean mDetailBean;


    public static LiveAnchorWishFragment newInstance(LiveListBean.ListsBean bean) {
        LiveAnchorWishFragment f = new LiveAnchorWishFragment();
        Bundle b = new Bundle();
        b.putSerializable("liveBean", bean);
        f.setArguments(b);
        return f;

    }


    @Override
    public void initParams() {
        super.initParams();
        liveBean = (LiveListBean.ListsBean) getArguments().getSerializable("liveBean");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        recyclerView = view.findViewById(R.id.recyclerView);
        openTv = view.findViewById(R.id.openTv);
        peopleNumTv = view.findViewById(R.id.peopleNumTv);
        peopleAvatarLayout = view.findViewById(R.id.peopleAvatarLayout);
        totalNumTv = view.findViewById(R.id.totalNumTv);
        adapter = new LiveWishAdapter(mContext, true);

        final GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(layoutManager);
        // The item spacing is 10 scaled by the screen's scaled density. For example, a density of
        // 3.0 gives 30 px.
        recyclerView.addItemDecoration(new GridItemDecoration(3, (int) (DensityUtil.getScaledDensity(getContext()) * 10)));
        // Changes the grid to match the item count on each full data-set change: one or two gifts
        // use one or two columns so they fill the width, and any other count uses three.
        // requestLayout and invalidate make the new span count take effect on screen.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                int size = adapter.getItemCount();
                if (size == 1 || size == 2) {
                    layoutManager.setSpanCount(size);
                } else {
                    layoutManager.setSpanCount(3);
                }
                recyclerView.requestLayout();
                recyclerView.invalidate();

            }
        });
        recyclerView.setAdapter(adapter);
        openTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing needs a wish id, which only exists after a successful load that returned
                // a wish.
                if (mDetailBean != null && mDetailBean.wish != null) {

                    // The request is sent only after the user presses confirm, and cancel just
                    // dismisses the dialog without a call.
                    ADialog.newBuilder().with(mContext)
                            .layoutId(R.layout.dialog_cancel_confirm)
                            .viewText(R.id.titleTv, "确认关闭心愿单")
                            .viewText(R.id.tvContent, "关闭心愿后，本轮心愿单失效，收集进度会清零")
                            .viewText(R.id.tvCancel, "取消")
                            .viewText(R.id.tvConfirm, "确定")
                            .width(0.8f)
                            .viewOnClickDismissListener(R.id.tvCancel, null)
                            .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                @Override
                                public void onClick(final View dialog, View v) {
                                    ProgressDialog.show(mContext, false);
                                    RetrofitManager.getRetrofit().create(ILiveApi.class).closeLiveWish(mDetailBean.wish.id)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new JsonConsumer<Object>(mContext) {
                                                // The list and single-object overloads do the same
                                                // work, so the close is handled the same way
                                                // whichever form of success JsonConsumer reports.
                                                @Override
                                                public void onSuccess(List<Object> list) throws Exception {
                                                    super.onSuccess(list);
                                                    ProgressDialog.cancel();
                                                    AppToast.showCustomText1(mContext, "心愿单已关闭");
                                                    Fragment fragment = getParentFragment();
                                                    // The wish dialog is dismissed only when this
                                                    // fragment's parent is a LiveWishDialog. Under any
                                                    // other parent, success shows the toast and nothing
                                                    // else.
                                                    if (fragment != null && fragment instanceof LiveWishDialog) {
                                                        ((LiveWishDialog) fragment).dismiss();
                                                    }
                                                }

                                                @Override
                                                public void onSuccess(Object obj) throws Exception {
                                                    super.onSuccess(obj);
                                                    ProgressDialog.cancel();
                                                    AppToast.showCustomText1(mContext, "心愿单已关闭");
                                                    Fragment fragment = getParentFragment();
                                                    if (fragment != null && fragment instanceof LiveWishDialog) {
                                                        ((LiveWishDialog) fragment).dismiss();
                                                    }
                                                }
                                            }, new ThrowableConsumer(mContext) {
                                                @Override
                                                public boolean onErrorAll(int code, String errorMsg) throws Exception {
                                                    // The progress dialog is cancelled first, and a
                                                    // non-empty server message is shown before the
                                                    // default error handling runs.
                                                    ProgressDialog.cancel();
                                                    if (!TextUtils.isEmpty(errorMsg))
                                                        AppToast.showCustomText1(mContext, errorMsg);
                                                    return super.onErrorAll(code, errorMsg);
                                                }
                                            });


                                }
                            })
                            .show();
                }
            }
        });

    }

    @Override
    public Object layout() {
        return R.layout.fragment_anchor_wish;
    }

    @Override
    public void loadData() {
        RetrofitManager.getRetrofit().create(ILiveApi.class).fetchWishDetail(liveBean.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveWishDetailBean>(mContext) {
                    @Override
                    public void onSuccess(LiveWishDetailBean obj) throws Exception {
                        super.onSuccess(obj);
                        // Stored before the null check so the close button always works from the
                        // latest response, including an empty one.
                        mDetailBean = obj;
                        if (obj != null) {
                            if (obj.users != null && obj.users.size() > 0) {
                                // obj.wish is checked for null here and at the total line, since
                                // a detail may have users but no wish.
                                if (obj.wish != null)
                                    peopleNumTv.setText(String.format("%s人参与", obj.wish.participant_count));
                                List<String> imageUrls = new ArrayList<>();
                                for (LiveWishDetailBean.WishUser user : obj.users) {
                                    imageUrls.add(user.avatar);
                                }
                                peopleAvatarLayout.setShowEnd(false);
                                peopleAvatarLayout.setDatas(imageUrls, 3, new ImageLoader() {
                                    @Override
                                    public void load(String url, ImageView imageView) {
                                        GlideUtil.loadImage(mContext,url,imageView);
                                    }
                                });

                            } else {
                                // When the user list is null or empty the text is a fixed zero,
                                // whatever the wish's participant_count says.
                                peopleNumTv.setText("0人参与");
                            }
                            // Gifts replace the grid only when the list is non-empty. An empty or
                            // missing list leaves the grid showing its earlier items.
                            if (obj.gifts != null && obj.gifts.size() > 0) {
                                adapter.setDataList(obj.gifts);
                            }
                            // The total value is passed through
                            // ToolNumberFormatBigNum.getTenThousandOfANumber and shown with the
                            // coin suffix. Without a wish, the text is left as it was.
                            if (obj.wish != null)
                                totalNumTv.setText(String.format("%s金币", ToolNumberFormatBigNum.getTenThousandOfANumber(obj.wish.total_value)));

                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        return super.onErrorAll(code, errorMsg);
                    }
                });

    }
}

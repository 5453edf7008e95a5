/*
 * Shows a bottom dialog with one medal's icon, title and per-level description.
 * showMedalDetailsDialog adds a share button and, for medals with several levels, a five-column
 * grid of levels. Picking a level in that grid repaints the icon and description through
 * updateData. showMedalDetailsFromUserInfoDialog shows a shorter form with an optional button that
 * opens the medal list screen. Both view fetchers bind the shared view fields on the single
 * instance and then call initData, so initData and updateData write to the views of the most
 * recently built dialog.
 */
package com.eltaria.mine.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.FragDialog;
import com.eltaria.R;
import com.eltaria.adpater.ShowMedalDialogAdapter;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.MedalHomeBean;
import com.eltaria.mine.activity.MedalShareDialog;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.imageview.CircleImageView;

public class MedalDetailsDialog {
    /**
     * Public and mutable; getInstance creates it on first use and returns the same object
     * afterwards.
     */
    public static MedalDetailsDialog instance;
    /**
     * Context of the most recent show call, used later by image loading, analytics and navigation
     * inside the click callbacks.
     */
    private Context mContext;
    /**
     * Bound inside each dialog's view fetcher and null until the first dialog is built, so
     * initData and updateData must not run before that.
     */
    private TextView medalNameTv, medalDescTv;
    private CircleImageView medalIv;
    private ShowMedalDialogAdapter showMedalDialogAdapter;
    private TextView shareMedalTv;

    public static MedalDetailsDialog getInstance() {
        if (instance == null) {
            instance = new MedalDetailsDialog();
        }
        return instance;
    }

    /**
     * Paints the bean's current level: the colored icon when get_id is positive, the gray one
     * otherwise. current_level must be at least 1 and within the level list; for example,
     * current_level 1 reads index 0.
     */
    public void initData(MedalHomeBean.MedalsBean bean) {

        if (bean.getGet_id() > 0) {
            GlideUtil.loadIcon(mContext,bean.getLevel().get(bean.getCurrent_level() - 1).getIcon(),medalIv);
        } else {
            GlideUtil.loadIcon(mContext,bean.getLevel().get(bean.getCurrent_level() - 1).getGray(),medalIv);
        }
        medalNameTv.setText(bean.getTitle());
        medalDescTv.setText(bean.getLevel().get(bean.getCurrent_level() - 1).getDesc());
    }

    /**
     * The context is saved before the null check, so a null bean still replaces the stored
     * context.
     */
    public void showMedalDetailsDialog(Context context, final MedalHomeBean.MedalsBean bean) {
        this.mContext = context;
        if (bean == null) {
            return;
        }
        // Prepares the share view ahead of time for medals with a positive get_id, the same test
        // that later allows sharing.
        if (bean.getGet_id() > 0) {
            MedalShareDialog.getInstance().initShareView(mContext, bean);
        }

        FragDialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_show_medal)
                .backCancelable(false)
                .viewFetcher(new OnViewFetcher() {
                    @SuppressLint("UseCompatLoadingForDrawables")
                    @Override
                    public void onFetcher(View view, final DismissController controller) {
                        medalIv = view.findViewById(R.id.medalIv);
                        final RecyclerView medalGradeRv = view.findViewById(R.id.medalGradeRv);
                        shareMedalTv = view.findViewById(R.id.shareMedalTv);
                        medalNameTv = view.findViewById(R.id.medalNameTv);
                        medalDescTv = view.findViewById(R.id.medalDescTv);
                        // Runs after the view lookups above so that initData writes into this
                        // dialog's views and not a previous one's.
                        initData(bean);

                        // The share button looks active for a positive get_id and greyed out
                        // otherwise; its click handler still runs in both cases and branches on
                        // the same test.
                        if (bean.getGet_id() > 0) {
                            shareMedalTv.setText("分享成就");
                            shareMedalTv.setTextColor(Color.parseColor("#FFFFFF"));
                            shareMedalTv.setBackgroundResource(R.drawable.shape_7c63fb_r30);
                        } else {
                            shareMedalTv.setText("未获得");
                            shareMedalTv.setTextColor(Color.parseColor("#707070"));
                            shareMedalTv.setBackgroundResource(R.drawable.shape_e2e2e2_r30);
                        }
                        // The grid is made visible only when there is more than one level;
                        // otherwise it keeps the visibility set in the layout.
                        if (bean.getLevel().size() > 1) {
                            medalGradeRv.setVisibility(View.VISIBLE);
                        }
                        shareMedalTv.setVisibility(View.VISIBLE);
                        medalGradeRv.setLayoutManager(new GridLayoutManager(mContext, 5));
                        // The adapter gets the current level and get_id along with the level list
                        // set just below.
                        showMedalDialogAdapter = new ShowMedalDialogAdapter(mContext, bean.getCurrent_level(), bean.getGet_id());
                        medalGradeRv.setAdapter(showMedalDialogAdapter);
                        showMedalDialogAdapter.setDataList(bean.getLevel());
                        // Marks the current level as checked, converted to a 0-based index.
                        showMedalDialogAdapter.setInitLeveChecked(bean.getCurrent_level() - 1);

                        // Tapping a level moves the selection and redraws the icon and description
                        // for that level; the bean itself is not changed.
                        showMedalDialogAdapter.setItemListener(position -> {
                            showMedalDialogAdapter.setDefSelect(position);
                            updateData(bean, position);
                        });
                    }
                })
                .viewOnClickListener(R.id.shareMedalTv, new OnClickListener() {
                    @Override
                    public void onClick(View view, DismissController controller) {
                        // Logs the tap with the medal name and current level before the branch, so
                        // the event fires whether or not get_id is positive.
                        MobAgentUtils.addAgent(mContext, "xqd_mine_medallist_check_detail_share"
                        , new Pair<>("medalname",bean.getTitle())
                        , new Pair<>("level", String.valueOf(bean.getCurrent_level())));
                        if (bean.getGet_id() > 0) {
                            MedalShareDialog.getInstance().showShareDialog(mContext, bean, "个人勋章列表");
                            // Only this branch closes the dialog; without a positive get_id the
                            // dialog stays open after the toast.
                            controller.dismissDialog();
                        } else {
                            MobAgentUtils.addAgent(mContext, "xqd_mine_medallist_check_detail_noget", new Pair<>("medalname",bean.getTitle()));
                            AppToast.showShortText(mContext, "需要先获得此成就");
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.closeIV, null)
                .gravity(Gravity.BOTTOM)
                .with(mContext)
                .height(-2.0F)
                .show();
    }

    /**
     * Form opened from a user profile, with no share button or level grid; isShowBtn controls
     * whether the link to the medal list appears.
     */
    public void showMedalDetailsFromUserInfoDialog(Context context, final MedalHomeBean.MedalsBean bean, final boolean isShowBtn) {
        this.mContext = context;
        if (bean == null) {
            return;
        }

        FragDialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_userinfo_show_medal)
                .backCancelable(false)
                .viewFetcher(new OnViewFetcher() {
                    @SuppressLint("UseCompatLoadingForDrawables")
                    @Override
                    public void onFetcher(View view, final DismissController controller) {
                        medalIv = view.findViewById(R.id.medalIv);
                        TextView checkMyMedalTv = view.findViewById(R.id.checkMyMedalTv);
                        medalNameTv = view.findViewById(R.id.medalNameTv);
                        medalDescTv = view.findViewById(R.id.medalDescTv);
                        // The button becomes visible only when isShowBtn is true; otherwise the
                        // layout's own visibility holds.
                        if (isShowBtn) {
                            checkMyMedalTv.setVisibility(View.VISIBLE);
                        }
                        initData(bean);
                    }
                })
                .viewOnClickDismissListener(R.id.checkMyMedalTv, (view, anotherView) -> {
                    MobAgentUtils.addAgent(mContext, "xqd_userprofile_medal_showall_detail_checkmine");
                    // Opens the medal list screen by its ARouter path, after the tap has been
                    // logged.
                    ARouter.getInstance().build("/app/AchievementMedalActivity").navigation(mContext);
                })
                .viewOnClickDismissListener(R.id.closeIV, null)
                .gravity(Gravity.BOTTOM)
                .with(mContext)
                .height(0.5F)
                .show();
    }


    /**
     * Shows the level at a 0-based position. It is colored only when get_id is positive and the
     * position is within the reached levels. With current_level 2, positions 0 and 1 load icons
     * and position 2 loads the gray image.
     */
    public void updateData(MedalHomeBean.MedalsBean bean, int position) {
        if (bean.getGet_id() > 0 && position + 1 <= bean.getCurrent_level()) {
            GlideUtil.loadIcon(mContext, bean.getLevel().get(position).getIcon(), medalIv);
        } else {
            GlideUtil.loadIcon(mContext, bean.getLevel().get(position).getGray(), medalIv);
        }
        medalNameTv.setText(bean.getTitle());
        medalDescTv.setText(bean.getLevel().get(position).getDesc());
    }
}

/*
 * Shows island (group) search results as cards holding an avatar with its decoration, a title, an
 * introduction, a member count, a level badge, an optional animated decoration and a join button.
 * The join button sends a join request. Success marks the bean as joined, redraws only that button
 * through the REFRESH_JOIN_BTN payload, broadcasts the join and opens the island detail screen. A
 * failed join that reports a level is turned into a dialog that points the user to the grade
 * screen instead.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.opensource.svgaplayer.SVGADrawable;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.V2RecAgentUtils;
import com.eltaria.bean.IslandBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.ColorUtil;
import com.eltaria.widget.GroupAvatarView;
import com.eltaria.widget.GroupLevelView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchIslandAdapter extends ListBaseAdapter<IslandBean> {

    private static final Logger log = LoggerFactory.getLogger(SearchIslandAdapter.class);
    /**
     * Payload key passed with notifyItemChanged after a successful join; the payload-aware bind
     * matches it and redraws only the join button.
     */
    private static final String REFRESH_JOIN_BTN = "REFRESH_JOIN_BTN";

    public SearchIslandAdapter(Context context) {
        super(context);
    }


    /**
     * A null list or one with at most three entries comes back as the same reference; a list of
     * five comes back as a new list of four, the first three entries plus "END".
     */
    private List<String> getHeaders(List<String> list) {
        // For lists longer than 3, this keeps the first three entries and appends the "END"
        // marker, on a copy, so the caller's list is left as it is.
        if (null != list && list.size() > 3) {
            List<String> newList = new ArrayList<>(list.subList(0, 3));
            newList.add("END");
            return newList;
        }
        return list;
    }




    @Override
    public int getLayoutId() {
        return R.layout.layout_item_island_search;
    }

    /**
     * Builds a dialog that shows a fixed message and an icon loaded in the view fetcher; confirm
     * dismisses it and opens the grade screen, and close only dismisses it.
     */
    private void showLevelLimitDialog(Context context, String level) {
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .layoutId(R.layout.dialog_common_operator)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        ImageView iv_icon = view.findViewById(R.id.iv_icon);
                        GlideMediaUtil.loadIcon(context, R.mipmap.icon_grade_not_enough, iv_icon);

                    }
                })
                .viewText(R.id.tv_content, new SpannableStringBuilder("为已经加入不少群组啦，先去和群友聊聊，\n努力升级再加入更多有趣的群组吧！"))
                .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View clickView) {
                        ARouter.getInstance().build("/app/GradeActivity").navigation(context);
                    }
                })
                .viewOnClickDismissListener(R.id.tv_close, null)
                .show();
    }

    @Override
    public void onBindViewHolder(final SuperViewHolder holder, final int position, List<Object> payloads) {
        // The base class bind runs first for every call, and the payload check below then only
        // redraws the join button for a REFRESH_JOIN_BTN update.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads != null && !payloads.isEmpty()) {
            // Only the first payload is inspected; other payload values cause no extra work here.
            String payload = payloads.get(0).toString();
            if (REFRESH_JOIN_BTN.equals(payload)) {
                TextView joinTv = holder.getView(R.id.tv_join);
                IslandBean bean = mDataList.get(position);
                updateJoinBtn(joinTv, bean, position);
            }
        }
    }

    /**
     * Sets the button's look from bean.getIsJoin() (1 means joined, any other value means not
     * joined) and attaches a click listener that sends a join request in either state.
     */
    private void updateJoinBtn(TextView joinTv, final IslandBean bean, final int position) {
        if (bean.getIsJoin() == 1) {
            joinTv.setTextColor(Color.parseColor("#ff7011"));
            joinTv.setBackgroundResource(R.drawable.shape_ffffff_stroke_7c64fb_r1000);
            joinTv.setText("进入群聊");
        } else {
            joinTv.setTextColor(Color.WHITE);
            joinTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
            joinTv.setText("加群聊天");
        }
        joinTv.setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext, "xqd_searchgroup_joinin");
            // The blocking progress dialog is cancelled on both the success and the error path, so
            // neither outcome leaves it showing.
            ProgressDialog.show(mContext, false);
            RetrofitManager.getRetrofit().create(IIslandApi.class)
                    .joinIsland(bean.getGid(), "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String jsonObject) throws Exception {
                            ProgressDialog.cancel();
                            JSONObject object = new JSONObject(jsonObject);
                            // With org.json, a missing joinStatus reads as false and a missing
                            // level as "", so the level dialog appears only when the server sends
                            // a non-empty level and no true joinStatus.
                            boolean joinStatus = object.optBoolean("joinStatus");
                            String level = object.optString("level");
                            if (!joinStatus && !TextUtils.isEmpty(level)) {
                                showLevelLimitDialog(mContext, level);
                                // Returning here leaves isJoin unchanged, so the button keeps its
                                // not-joined look.
                                return;
                            }
                            String chatRoomMsg = object.optString("chatRoomMsg");
                            if (!TextUtils.isEmpty(chatRoomMsg))
                                AppToast.showCustomText1(mContext, chatRoomMsg);
                            bean.setIsJoin(1);
                            // The gid must parse as an int here; a non-numeric gid throws before
                            // the row update, broadcast and navigation below.
                            V2RecAgentUtils.trackJoinGroup(null, Integer.parseInt(bean.getGid()));
                            // A partial update with the payload redraws only the join button, not
                            // the avatar or the animation.
                            notifyItemChanged(position, REFRESH_JOIN_BTN);
                            // Other screens listening for ".join.island" get the island id under
                            // "ISLAND_ID".
                            BroadcastManager.newBuilder(mContext, ".join.island")
                                    .withString("ISLAND_ID", bean.getGid())
                                    .sendBroadCast();

                            AppToast.makeShortToast(mContext, "加入群组成功");
                            // Opens the island detail screen on its first tab (TAB_INDEX 0) for
                            // the group just joined.
                            ARouter.getInstance().build("/app/IslandDetailActivity")
                                    .withString("GID", bean.getGid())
                                    .withInt("TAB_INDEX", 0)
                                    .navigation(mContext);
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            ProgressDialog.cancel();
                            // Server errors with a positive code show their message; the same test
                            // is returned to ThrowableConsumer.
                            if (code > 0) {
                                AppToast.makeShortToast(mContext, msg);
                            }
                            return code > 0;
                        }
                    });

        });
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {

        final IslandBean bean = mDataList.get(position);
        GroupAvatarView logoImg = holder.getView(R.id.logoImg);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView descTV = holder.getView(R.id.descTV);
        TextView joinTv = holder.getView(R.id.tv_join);
        TextView countTv = holder.getView(R.id.tv_count);
        GroupLevelView levelTv = holder.getView(R.id.groupLevelTv);
        SVGAImageView svgGroupDress = holder.getView(R.id.svgGroupDress);
        // The exposure event fires on every full bind, so a card scrolled back into view is
        // counted again.
        MobAgentUtils.addAgent(mContext, "xqd_searchgroup_groupcardexposure");
        logoImg.setAvatarRadius(8).setDefaultAvatarRes(R.mipmap.icon_default_island)
                .setAvatarUrl(bean.getAvatar())
                .setDecorationUrl(bean.getRankDecoration() != null ? bean.getRankDecoration().icon : null)
                .build();
        descTV.setText(bean.getIntroduction());
        updateJoinBtn(joinTv, bean, position);
        // The name is parsed as HTML, so any markup in it is rendered rather than shown as text.
        tv_title.setText(Html.fromHtml(bean.getName()));
        tv_title.setTextColor(ColorUtil.getInstance().getColor(bean.getDecorationStatus() == 1 ? R.color.color_7c63fb : R.color.gray_1e1e1e));
        //群装扮卡片
        if (bean.getDecorationStatus() == 1) {
            svgGroupDress.setVisibility(View.VISIBLE);
            SVGAParser svgaParser = new SVGAParser(mContext);
            svgaParser.decodeFromAssets("group_dress.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svg_suit_1) {
                    svgGroupDress.setImageDrawable(new SVGADrawable(svg_suit_1));
                    svgGroupDress.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the space of the animation view, so rows with and
            // without the decoration keep the same layout.
            svgGroupDress.setVisibility(View.INVISIBLE);
        }
        // New groups (isNew 1) hide the level badge; other groups pass the gid and level name to
        // the badge.
        if (bean.getIsNew() == 1) {
            levelTv.setVisibility(View.GONE);
        } else {
            levelTv.setData(bean.getGid(), bean.getLevelName());
        }
        // The count is formatted with %d, so getPeopleNumber must return an integer type; 12 gives
        // "12人".
        countTv.setText(String.format("%d人", bean.getPeopleNumber()));
    }


    /**
     * This non-static inner holder passes its view to SuperViewHolder, and each instance keeps a
     * reference to its enclosing adapter.
     */
    public class FollowViewHolder extends SuperViewHolder {
        public FollowViewHolder(View itemView) {
            super(itemView);

        }
    }
}

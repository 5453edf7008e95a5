/*
 * Shows a mixed list in which String items render as section titles and IslandBean items render as
 * group cards. Each card runs in one of two modes. In pick mode (isSelect) the button chooses or
 * clears a group through ItemViewOnClick. Otherwise the button joins the group over the network,
 * and a tap on the card opens the group or reports its review state. After a successful join, only
 * the button is refreshed, through the REFRESH_JOIN_BTN payload that the onBindViewHolder override
 * handles. The two setDataList overloads decide the mode: the one-argument form always turns pick
 * mode off.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.IslandBean;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.ColorUtil;
import com.eltaria.util.span.SpanBean;
import com.eltaria.util.span.SpanUtil;
import com.eltaria.widget.GroupAvatarView;
import com.eltaria.widget.GroupLevelView;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.gallary.ImageLoader;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OtherGroupAdapter extends ListBaseAdapter<Object> {

    private static final int TYPE_TITLE = 1;
    private static final int TYPE_ISLAND = 2;
    /**
     * True only after setDataList(list, bean, true); it switches every card's button and tap from
     * join and open to pick.
     */
    private boolean isSelect = false;
    /**
     * The group shown as "已选择" in pick mode; it changes only through the three-argument
     * setDataList or when the chosen button is tapped, which clears it to null.
     */
    private IslandBean mSelectIslandBean;
    private ItemViewOnClick mItemViewOnClick;
    int requestType;
    /**
     * Payload marker for a partial rebind that redraws only the join button.
     */
    private static final String REFRESH_JOIN_BTN = "REFRESH_JOIN_BTN";

    public OtherGroupAdapter(Context context) {
        super(context);
    }

    /**
     * Prefers the hot post and falls back to the introduction when the hot post is empty, then
     * tints the text #4D4D4D through SpanUtil.
     */
    private CharSequence getDesc(IslandBean islandBean) {
        String desc = "";
        if (TextUtils.isEmpty(islandBean.getHotPost())) {
            desc = islandBean.getIntroduction();
        } else {
            desc = islandBean.getHotPost();
        }

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        //样式转化
        spannableString.append(SpanUtil.convertTo(new SpanBean(desc, Color.parseColor("#4D4D4D"))));
        return spannableString;
    }

    /**
     * 返回头像列表
     */
    private List<String> getHeaders(List<String> headers) {
        // Lists of three or fewer, and null, are returned as they are. For example, 5 avatars
        // become the first 3 plus "END", so 4 cells, and the ImageLoader below draws the "more"
        // icon for the "END" marker.
        List<String> datas = headers;
        if (datas != null && datas.size() > 3) {
            // A copy of the first three, so adding END leaves the caller's list as it is.
            datas = new ArrayList<>(datas.subList(0, 3));
            datas.add("END");
        }
        return datas;
    }

    private void updateJoinBtn(TextView joinTv, IslandBean islandBean, int selectPosition) {

        if (isSelect) {
            joinTv.setVisibility(View.VISIBLE);
            // Groups are matched by gid text, not by object identity, so a fresh bean from a
            // reload still matches the chosen one.
            if (mSelectIslandBean != null && islandBean != null && String.valueOf(mSelectIslandBean.getGid()).equals(String.valueOf(islandBean.getGid()))) {
                joinTv.setText("已选择");
                joinTv.setSelected(true);
                joinTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears the choice and rebinds the whole list so the old "已选择" button
                        // resets, then reports the clearing with a null bean.
                        mSelectIslandBean = null;
                        notifyDataSetChanged();
                        if (mItemViewOnClick != null) {
                            mItemViewOnClick.onItemClick(null);
                        }
                    }
                });
            } else {
                joinTv.setText("选择");
                joinTv.setSelected(false);
                joinTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only reports the pick; the chosen button moves only when the owner
                        // passes the bean back through setDataList(list, bean, true).
                        if (mItemViewOnClick != null) {
                            mItemViewOnClick.onItemClick(islandBean);
                        }
                    }
                });
            }
        } else {
            // A joined group shows "已加入" and its button is disabled, so the join request below can
            // only start from a group that is not yet joined.
            joinTv.setSelected(islandBean.getIsJoin() > 0);
            joinTv.setEnabled(!(islandBean.getIsJoin() > 0));
            joinTv.setText(islandBean.getIsJoin() > 0 ? "已加入" : "＋加入");
            joinTv.setOnClickListener(v -> {
                ProgressDialog.show(mContext, false);
                // The join request runs on the io scheduler and its result is handled on the main
                // thread, where the dialog is dismissed and views are touched.
                RetrofitManager.getRetrofit().create(IIslandApi.class).joinIsland(islandBean.getGid(), "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(mContext) {
                            @Override
                            public void onSuccess(String result) throws Exception {
                                ProgressDialog.cancel();
                                // Marks the bean as joined locally and rebinds only this row with
                                // the payload, so the button redraws as joined without reloading
                                // the list.
                                islandBean.setIsJoin(1);
                                notifyItemChanged(selectPosition, REFRESH_JOIN_BTN);
                            }
                        }, new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int errorCode, String msg) throws Exception {
                                ProgressDialog.cancel();
                                // Shows the server message only for positive error codes, and
                                // returns true in that same case only.
                                if (errorCode > 0) {
                                    AppToast.makeShortToast(mContext, msg);
                                }
                                return errorCode > 0;
                            }
                        });
            });
            joinTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A String item is a section title; any other item is treated as an IslandBean and cast as
        // one in onBindItemHolder.
        return mDataList.get(position) instanceof String ? TYPE_TITLE : TYPE_ISLAND;
    }

    @Override
    public int getLayoutId(int viewType) {
        return viewType == TYPE_TITLE ? R.layout.item_adapter_group_title : R.layout.layout_item_group;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        Object object = mDataList.get(position);
        if (object instanceof String) {
            TextView titleTV = (TextView) holder.getView(R.id.titleTV);
            titleTV.setText((String) mDataList.get(position));
        } else {

            IslandBean islandBean = (IslandBean) object;

            GroupAvatarView logoImg = (GroupAvatarView) holder.getView(R.id.logoImg);
            TextView titleTv = (TextView) holder.getView(R.id.tv_title);
            TextView descTv = (TextView) holder.getView(R.id.tv_desc);
            ImageLayout headersLayout = (ImageLayout) holder.getView(R.id.il_headers);
            TextView countTv = (TextView) holder.getView(R.id.tv_count);
            TextView typeTv = (TextView) holder.getView(R.id.tv_type);
            View joinTv = holder.getView(R.id.tv_join);
            GroupLevelView grouplevel = (GroupLevelView) holder.getView(R.id.tvGroupLevel);
            final SVGAImageView svgGroupDress = (SVGAImageView) holder.getView(R.id.svgGroupDress);

            grouplevel.setData(islandBean.getGid(), islandBean.getLevelName());

            // Decorated avatars get square corners, and the others get a radius of 8.
            if (islandBean.isGroupDecorationAvatar()) {
                logoImg.setAvatarRadius(0);
            } else {
                logoImg.setAvatarRadius(8);
            }
            logoImg.setAvatarUrl(islandBean.getAvatar())
                    .setDefaultAvatarRes(R.mipmap.icon_default_island)
                    .setDecorationUrl(islandBean.getRankDecoration() != null ? islandBean.getRankDecoration().icon : null)
                    .build();
            titleTv.setText(islandBean.getName());
            titleTv.setTextColor(ColorUtil.getInstance().getColor(islandBean.getDecorationStatus() == 1 ? R.color.color_036efd : R.color.gray_1e1e1e));


            // Decorated groups decode and play the bundled group_dress.svga on every bind. Other
            // groups hide the view as INVISIBLE, so the layout keeps its space.
            if (islandBean.getDecorationStatus() == 1) {
                svgGroupDress.setVisibility(View.VISIBLE);
                new SVGAParser(mContext).decodeFromAssets("group_dress.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        svgGroupDress.setImageDrawable(new SVGADrawable(videoItem));
                        svgGroupDress.startAnimation();
                    }

                    @Override
                    public void onError() {
                    }
                });
            } else {
                svgGroupDress.setVisibility(View.INVISIBLE);
            }
            descTv.setText(getDesc(islandBean));

            headersLayout.setDatas(getHeaders(islandBean.getAvatars()), new ImageLoader() {
                @Override
                public void load(String data, ImageView imageView) {
                    if ("END".equals(data)) {
                        imageView.setImageResource(R.mipmap.icon_header_more);
                    } else {
                        GlideMediaUtil.loadIcon(mContext, data, R.mipmap.default_header_icon, imageView);
                    }
                }
            });
            countTv.setText(String.format("共%d人", islandBean.getPeopleNumber()));
            typeTv.setText(islandBean.getInterestType());
            // Uses the server colour when one is given, and otherwise picks a colour from the
            // interest type.
            typeTv.setBackgroundTintList(new ColorStateList(
                    new int[][]{new int[]{}},
                    new int[]{!TextUtils.isEmpty(islandBean.getColor()) ? Color.parseColor(islandBean.getColor()) : com.eltaria.island.util.ColorUtil.getTypeColor(islandBean.getInterestType())}
            ));
            holder.itemView.setOnClickListener(v -> {

                // Logs the tap with the group's gid before any branching, so it is counted in both
                // modes.
                MobAgentUtils.addAgent(mContext, "xqd_profile_allgrouplist", new Pair<String, String>("gid", islandBean.getGid()));
                if (isSelect) {
                    if (mItemViewOnClick != null) {
                        mItemViewOnClick.onItemClick(islandBean);
                    }
                } else {
                    // isEnabled 0 means the group can be opened. Any other value shows a review
                    // message, where 2 gives "审核未通过" and other values give "请耐心等待审核通过". The same
                    // rule drives the review cover below.
                    if (islandBean.getIsEnabled() == 0) {
                        // Discussion groups go to the DiscussDetailActivity route; the others go
                        // through toGroupAndCheckJoin, which is given the current join state.
                        if (islandBean.getIsDiscuss() == 1) {
                            ARouter.getInstance().build("/app/DiscussDetailActivity").withString("parentId", "").withString("GID", islandBean.getGid()).navigation(mContext);
                        } else {
                            ActivityConTroller.toGroupAndCheckJoin(mContext, islandBean.getGid(), islandBean.getIsJoin() > 0);
                        }
                    } else {
                        AppToast.showCustomText1(mContext, islandBean.getIsEnabled() == 2 ? "审核未通过" : "请耐心等待审核通过");
                    }
                }
            });

            updateJoinBtn((TextView)joinTv, islandBean, position);
            holder.getView(R.id.flExamineCover).setVisibility(islandBean.getIsEnabled() != 0 ? View.VISIBLE : View.GONE);


            ((TextView) holder.getView(R.id.tvExamineContent)).setText(islandBean.getIsEnabled() == 2 ? "审核未通过" : "请耐心等待审核通过");

            // The exposure event is logged every time a group row is bound, so rebinding the same
            // row logs it again.
            MobAgentUtils.addAgent(mContext, "xqd_profile_allgrouplist_exposure", new Pair<String, String>("gid", islandBean.getGid()));

        }

    }

    /**
     * Entry point for pick mode: stores the mode and the chosen group before handing the list to
     * the base adapter.
     */
    public void setDataList(Collection<?> list, IslandBean islandBean, boolean isSelect) {
        this.isSelect = isSelect;
        this.mSelectIslandBean = islandBean;
        super.setDataList(list);
    }

    public void setItemViewOnClick(ItemViewOnClick itemViewOnClick) {
        this.mItemViewOnClick = itemViewOnClick;
    }

    public interface ItemViewOnClick {

        void onItemClick(IslandBean islandBean);
    }

    public void setRequestType(int type) {
        this.requestType = type;
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Only the first payload is checked. When it is the refresh marker, the row is redrawn by
        // rerunning updateJoinBtn with the current bean and position.
        if (payloads != null && !payloads.isEmpty() && REFRESH_JOIN_BTN.equals(payloads.get(0).toString())) {
            IslandBean islandBean = (IslandBean) mDataList.get(position);
            View joinTv = holder.getView(R.id.tv_join);
            updateJoinBtn((TextView) joinTv, islandBean, position);
        }
    }

    @Override
    public void setDataList(Collection<?> list) {
        // Any plain list reload always leaves pick mode, so the cards return to join and open
        // behavior.
        isSelect = false;
        super.setDataList(list);

    }
}

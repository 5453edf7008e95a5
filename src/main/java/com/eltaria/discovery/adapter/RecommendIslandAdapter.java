/*
 * Binds recommended group cards: logo, name, level, VIP mark, description, up to three member
 * avatars plus a more marker, member count, latest message and an interest tag, colored from the
 * group's color or interest type. The join button calls the join API and, on success, marks the
 * bean joined, broadcasts the group id, opens the group's detail screen and reports the position
 * to the listener. The close icon removes the card and reports its position the same way. Partial
 * rebinds with the REFRESH_JOIN_BTN payload redraw only the join button.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.IslandBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.ColorUtil;
import com.eltaria.util.span.SpanBean;
import com.eltaria.util.span.SpanUtil;
import com.eltaria.widget.GroupLevelView;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.gallary.ImageLoader;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecommendIslandAdapter extends ListBaseAdapter<IslandBean> {

    /**
     * updateJoinBtn reads this to show or hide the join button. It starts true.
     */
    private boolean isShowJoin = true;

    /**
     * onBindViewHolder compares the payload's string form with this value to refresh only the join
     * button.
     */
    private static final String REFRESH_JOIN_BTN = "REFRESH_JOIN_BTN";

    public RecommendIslandAdapter(Context context) {
        super(context);
    }


    /**
     * Builds a light grey label followed, in darker grey, by the hot post, or by the introduction
     * when the hot post is null or empty.
     */
    private CharSequence getDesc(IslandBean data) {
        String msg = TextUtils.isEmpty(data.getHotPost()) ? data.getIntroduction() : data.getHotPost();
        SpannableStringBuilder tagLeft = new SpannableStringBuilder();
        tagLeft.append(SpanUtil.convertTo(new SpanBean("群组介绍：", Color.parseColor("#AAAAAA"))));
        tagLeft.append(SpanUtil.convertTo(new SpanBean(msg, Color.parseColor("#4D4D4D"))));
        return tagLeft;
    }

    /**
     * Caps the avatar row. More than three avatars become the first three plus an END marker,
     * which the loader draws as a more icon, so five avatars give four entries. Null lists and
     * lists of up to three pass through.
     */
    private List<String> getHeaders(List<String> headers) {
        if (headers != null && headers.size() > 3) {
            // A copy of the first three, so adding "END" leaves bean.getAvatars() as it is; lists
            // of three or fewer are returned unchanged.
            List<String> newData = new ArrayList<>(headers.subList(0, 3));
            newData.add("END");
            return newData;
        } else {
            return headers;
        }
    }

    /**
     * Receives removals from both the close icon and a successful join. When it is null, neither
     * is reported.
     */
    OnRecommendIslandAdapterListener mListener;


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_item_recommend_island;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        Object data = mDataList.get(position);
        LinearLayout llyRoot = holder.getView(R.id.rootLl);
        ImageView ivClose = holder.getView(R.id.closeIv);
        View messageLayout = holder.getView(R.id.ll_root_message);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvDesc = holder.getView(R.id.tv_desc);
        ImageLayout headers = holder.getView(R.id.il_headers);
        TextView tvCount = holder.getView(R.id.tv_count);
        TextView tvTag = holder.getView(R.id.tv_type);
        View ivVip = holder.getView(R.id.iv_vip);
        RoundRectImageView logoImg = holder.getView(R.id.logoImg);
        View tvJoin = holder.getView(R.id.tv_join);
        SVGAImageView svgGroupDress = holder.getView(R.id.svgGroupDress);
        GroupLevelView groupLev = holder.getView(R.id.tvGroupLevel);

        // Each card is the screen width minus 65 scaled-density units: at 1080 px and density 3
        // that is 1080 - 195 = 885 px.
        ViewGroup.MarginLayoutParams container = (ViewGroup.MarginLayoutParams) llyRoot.getLayoutParams();
        float f = mContext.getResources().getDisplayMetrics().scaledDensity;
        container.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels - 65 * f);
        // Only the first card gets a leading margin of 5 units (15 px at density 3). Margins are
        // set on every bind because views are recycled.
        if (position == 0) {
            container.leftMargin = (int) (5 * f);
        } else {
            container.leftMargin = 0;
        }
        container.rightMargin = 0;
        llyRoot.setLayoutParams(container);
        IslandBean bean = (IslandBean) data;

        groupLev.setData(bean.getGid(),bean.getLevelName());

        ivVip.setVisibility(bean.getIsVip()>0?View.VISIBLE:View.GONE);
        GlideUtil.loadImage(mContext, bean.getAvatar(), logoImg, R.mipmap.icon_default_island);
        // Decoration status 1 gives a blue title and the group_dress animation from assets. Any
        // other value gives a grey title and hides the animation view while keeping its space.
        tvTitle.setTextColor(ColorUtil.getInstance().getColor(bean.getDecorationStatus()==1? R.color.color_036efd : R.color.gray_1e1e1e));

        if (bean.getDecorationStatus() == 1) {
            svgGroupDress.setVisibility(View.VISIBLE);
            SVGAParser parser = new SVGAParser(mContext);
            // Decoding runs asynchronously. The drawable is set and started in the callback, and a
            // failed decode leaves the view as it was.
            parser.decodeFromAssets("group_dress.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgGroupDress.setImageDrawable(drawable);
                    svgGroupDress.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        } else {
            svgGroupDress.setVisibility(View.INVISIBLE);
        }

        tvTitle.setText(bean.getName());
        tvDesc.setText(getDesc(bean));
        // The loader draws the END marker from getHeaders as the more icon and every other entry
        // as an avatar with a default placeholder.
        headers.setDatas(getHeaders(bean.getAvatars()), new ImageLoader() {
            @Override
            public void load(String url, ImageView imageView) {
                if ("END".equals(url)) {
                    imageView.setImageResource(R.mipmap.icon_header_more);
                } else {
                    GlideMediaUtil.loadIcon(mContext, url, R.mipmap.default_header_icon, imageView);
                }
            }
        });
        tvCount.setText(String.format("共%d人", bean.getPeopleNumber()));

        TextView textMessage = holder.getView(R.id.tv_message);
        textMessage.setText(TextUtils.isEmpty(bean.getContent()) ? bean.getMsgContent() : bean.getContent());
        ImageView ivAudioFlow = holder.getView(R.id.iv_audio_flow);
        int mainColor;
        // The bean's color string is used when present, otherwise the interest type's color.
        // Color.parseColor throws on a string it cannot parse. The tag tint below makes the same
        // choice.
        if (!TextUtils.isEmpty(bean.getColor())) {
            mainColor = Color.parseColor(bean.getColor());
        } else {
            mainColor = com.eltaria.island.util.ColorUtil.getTypeColor(bean.getInterestType());
        }
        textMessage.setTextColor(mainColor);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10000);
        drawable.setColor(mainColor);
        ivAudioFlow.setBackground(drawable);
        // The message box tint is picked from the main colors by (position - 1) % 4, so it repeats
        // every four cards.
        messageLayout.setBackgroundTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{com.eltaria.island.util.ColorUtil.getMainColor((position - 1) % 4)}));
        tvTag.setText(bean.getInterestType());
        tvTag.setBackgroundTintList(new ColorStateList(new int[][]{new int[0]},
                new int[]{!TextUtils.isEmpty(bean.getColor()) ? Color.parseColor(bean.getColor()) : com.eltaria.island.util.ColorUtil.getTypeColor(bean.getInterestType())}));
        updateJoinBtn((TextView) tvJoin, bean, position);
        // Removes the card through the base adapter, then tells the listener. The position is the
        // one captured at bind time.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_interest_feed_island_close");
                remove(position);
                if (mListener != null) {
                    mListener.onRemove(position);
                }
            }
        });

    }

    public void setListener(OnRecommendIslandAdapterListener listener) {
        this.mListener = listener;
    }

    /**
     * The base class handles the call first. Afterwards, if the first payload's string form equals
     * REFRESH_JOIN_BTN, the join button is redrawn from the bean at that position. Later payloads
     * are not examined.
     */
    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads != null && !payloads.isEmpty()) {
            Object payload = payloads.get(0);
            if (REFRESH_JOIN_BTN.equals(payload.toString())) {
                TextView tvJoinIsland = holder.getView(R.id.tv_join);
                updateJoinBtn(tvJoinIsland, mDataList.get(position), position);
            }
        }
    }

    /**
     * The button is enabled with the join label when isJoin is zero or negative, and disabled with
     * the joined label otherwise. A click sends a join request for the group id, and the reply is
     * handled on the main thread.
     */
    private void updateJoinBtn(TextView tvJoin, IslandBean data, int position) {
        tvJoin.setEnabled(data.getIsJoin() <= 0);
        tvJoin.setText(data.getIsJoin() <= 0 ? "＋加入" : "已加入");
        tvJoin.setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext, "xqd_interest_feed_island_join");
            // Both the success and error handlers cancel this dialog.
            ProgressDialog.show(mContext, false);
            IIslandApi api = RetrofitManager.getRetrofit().create(IIslandApi.class);
            api.joinIsland(data.getGid(), "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String s) throws Exception {
                            ProgressDialog.cancel();

                            JSONObject jsonObject = new JSONObject(s);
                            boolean joinStatus = jsonObject.optBoolean("joinStatus");
                            // A refusal that carries a level shows the level-limit dialog, logs
                            // the user's level name and the group's required level, and stops. A
                            // refusal without a level continues down the success path.
                            if (!joinStatus) {
                                String level = jsonObject.optString("level");
                                if(!TextUtils.isEmpty(level)) {

                                    IslandViewModel.showLevelLimitDialog(mContext, level);
                                    MobAgentUtils.addAgent(mContext, "xqd_community_level_exposure",
                                            new Pair<>("gradename", UserConfig.getInstance().getString("LEVEL_NAME")),
                                            new Pair<>("restrictedname", data.getLevelName()));
                                    return;
                                }

                            }

                            // Any chat room message in the reply is shown as a custom toast before
                            // the success toast.
                            String chatRoomMsg = jsonObject.optString("chatRoomMsg");
                            if (!TextUtils.isEmpty(chatRoomMsg)) {
                                AppToast.showCustomText1(mContext, chatRoomMsg);
                            }

                            AppToast.makeShortToast(mContext, "加入群组成功");
                            // The bean is updated in place, so later binds, including payload
                            // refreshes, show the joined state.
                            data.setIsJoin(1);
                            tvJoin.setEnabled(data.getIsJoin() <= 0);
                            tvJoin.setText(data.getIsJoin() <= 0 ? "＋加入" : "已加入");
                            BroadcastManager.newBuilder(mContext, ".join.island")
                                    .withString("ISLAND_ID", data.getGid())
                                    .sendBroadCast();
                            if (data.getIsJoin() == 1) {
                                ARouter.getInstance().build("/app/IslandDetailActivity")
                                        .withString("GID", data.getGid())
                                        .withInt("TAB_INDEX", 0)
                                        .navigation(mContext);
                            } else {
                                ActivityConTroller.toGroupCover(mContext, data.getGid());
                            }
                            // The listener gets the position captured when the button was bound.
                            if (mListener != null) {
                                mListener.onRemove(position);
                            }
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            ProgressDialog.cancel();
                            // Only positive error codes show the server message. The return value
                            // reports whether the code was positive.
                            if (code > 0) {
                                AppToast.makeShortToast(mContext, msg);
                            }
                            return code > 0;
                        }
                    });
        });

        if (isShowJoin) {
            tvJoin.setVisibility(View.VISIBLE);
        } else {
            tvJoin.setVisibility(View.GONE);
        }

    }

    public interface OnRecommendIslandAdapterListener {
        void onRemove(int position);
    }
}

/*
 * Binds one row per intimacy level of a reward list: the level number, the intimacy needed, a
 * progress image sized to the level, a horizontal strip of reward images and a status button. The
 * button's label and style follow the row's is_get and is_use flags. Taps on that button go to the
 * host's onPrivilegeUseListener with the row position. The last row can also show a private-space
 * entry and a gift button, both driven by the bean passed to setIntimacyFiveRewardBean. The gift
 * button calls getIntimacyGift, which plays the gift animation, sends a gift chat message, flips
 * the bean's is_use flag and repaints the button through updateText.
 */
package com.eltaria.tim.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.FriendlyView;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.ActivityConTroller;
import com.eltaria.ChatInfoBuilder;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.bean.Gift;
import com.eltaria.bean.GiftFriendlyBean;
import com.eltaria.bean.IntimacyFiveRewardBean;
import com.eltaria.bean.IntimacyHomeBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.tim.R;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogV6800Manage;
import com.eltaria.widget.MediumTextView;
import com.eltaria.widget.SvgaUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class IntimacyRewardAdapter extends ListBaseAdapter<IntimacyHomeBean.ListBean> {

    /**
     * 第5个等级的实体
     */
    private IntimacyFiveRewardBean intimacyFiveRewardBean;
    /**
     * Gift button of the most recently bound row; it is reassigned on every bind, and
     * getIntimacyGift repaints whatever view it holds when the request returns.
     */
    private TextView fiveGiftTv;

    /**
     * 等级宽
     */
    private static final int LEVEL_WIDTH_FACTOR = 21;
    /**
     * 等级间距
     */
    private static final int SPACING_WIDTH_FACTOR = 6;

    /**
     * 使用回调
     */
    private onPrivilegeUseListener callback;

    public IntimacyRewardAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.itme_intimacy_reward;
    }

    /**
     * 当前用户已拥有最高亲密度
     */
    private int userCurrentIntimacy = 0;

    /**
     * 设置用户当前最高亲密度
     */
    public void setUserCurrentIntimacy(int userCurrentIntimacy) {
        this.userCurrentIntimacy = userCurrentIntimacy;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final IntimacyHomeBean.ListBean bean = getDataList().get(position);
        MediumTextView levelTv = holder.getView(R.id.levelTv);
        TextView descTipTv = holder.getView(R.id.descTipTv);
        View itemDivideView = holder.getView(R.id.itemDivideView);
        ImageView progressIv = holder.getView(R.id.progressIv);
        TextView logarithmTv = holder.getView(R.id.logarithmTv);
        TextView stateTv = holder.getView(R.id.stateTv);
        TextView privateSpaceTv = holder.getView(R.id.privateSpaceTv);
        fiveGiftTv = holder.getView(R.id.fiveGiftTv);

        // The divider is hidden only on the last row so the list does not end with a separator
        // line.
        itemDivideView.setVisibility(position == getDataList().size() - 1 ? View.GONE : View.VISIBLE);
        RecyclerView imgRv = holder.getView(R.id.imgRv);
        // A fresh horizontal layout manager and image adapter are built on every bind, so a
        // recycled row never keeps the previous row's images or image click handler.
        imgRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        IntimacyRewardImgAdapter adapter = new IntimacyRewardImgAdapter(mContext);
        // When the row has no images, the inner adapter is attached with no data and the strip
        // stays empty.
        if (!bean.getImgs().isEmpty()) {
            // On the last row, the fifth-level reward picture is appended to the row's own image
            // list; the size check keeps that list from going past three entries, and exactly
            // three entries is what makes the extra buttons below appear.
            if (position == getDataList().size() - 1 && intimacyFiveRewardBean != null && !TextUtils.isEmpty(intimacyFiveRewardBean.getPicImg()) && bean.getImgs().size() < 3) {
                bean.getImgs().add(intimacyFiveRewardBean.getPicImg());
            }
            adapter.setDataList(bean.getImgs());
        }
        imgRv.setAdapter(adapter);
        // Image taps on levels below 3 do nothing and level 4 plays the row's svga when it has
        // one. On level 5 the third image (index 2) plays the fifth-level reward's mp4, else its
        // svga animation, else opens the dialog. Every other tap opens the intimacy dialog for the
        // tapped image URL.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int adaPos) {
                if (bean.getLevel() < 3) {
                    return;
                }
                if (adapter.getDataList().size() < adaPos) {
                    return;
                }
                if (bean.getLevel() == 4 && !TextUtils.isEmpty(bean.getSvga())) {
                    SvgaBean bean1 = new SvgaBean(bean.getSvga(), "");
                    SvgaUtil.displaySvg(mContext, bean1);
                    return;
                }
                if (bean.getLevel() == 5 && adaPos == 2 && intimacyFiveRewardBean != null) {
                    if (!TextUtils.isEmpty(intimacyFiveRewardBean.getMp4Cartoon())) {
                        SvgaBean svgaBean = new SvgaBean();
                        svgaBean.setMp4Cartoon(intimacyFiveRewardBean.getMp4Cartoon());
                        SvgaUtil.displaySvg(mContext, svgaBean);
                    } else if (!TextUtils.isEmpty(intimacyFiveRewardBean.getAnimation())) {
                        SvgaBean bean1 = new SvgaBean(intimacyFiveRewardBean.getAnimation(), "");
                        SvgaUtil.displaySvg(mContext, bean1);
                    } else {
                        DialogV6800Manage.getInstance().showCurrentIntimacyDialog(mContext, adapter.getDataList().get(adaPos));
                    }
                    return;
                }
                DialogV6800Manage.getInstance().showCurrentIntimacyDialog(mContext, adapter.getDataList().get(adaPos));
            }
        });

        // Both labels are the number followed by a fixed suffix, e.g. intimacy 520 and level 3
        // give "520亲密度" and "3级".
        logarithmTv.setText(String.format("%d亲密度", bean.getIntimacy()));
        levelTv.setText(String.format("%d级", bean.getLevel()));
        // Level 0 keeps the layout's width; otherwise the width holds one segment per level plus a
        // gap between segments, scaled by scaledDensity. For level 3 at scaledDensity 2.0: 3 × 21
        // × 2 + 2 × 2 × 6 = 126 + 24 = 150 px.
        if (bean.getLevel() > 0) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) progressIv.getLayoutParams();
            float width = mContext.getResources().getDisplayMetrics().scaledDensity;
            params.width = (int) (bean.getLevel() * (LEVEL_WIDTH_FACTOR * width) + (bean.getLevel() - 1) * (width * SPACING_WIDTH_FACTOR));
            progressIv.setLayoutParams(params);
        }
        // The level indexes FriendlyView.INTIMACY_RES directly, so it must stay within that
        // array's bounds; level 0 uses index 0.
        progressIv.setImageResource(FriendlyView.INTIMACY_RES[bean.getLevel()]);
        descTipTv.setText(bean.getIntro_txt());

        // is_get == 1 means the level is reached, and is_use then chooses between the action label
        // and its in-use state.
        if (bean.getIs_get() == 1) {
            // Not in use: levels 1, 2, 4 and 5 name their action (use background, use bubble,
            // claim, show on homepage) and levels 0 and 3 only say obtained. Level 3 is the only
            // one drawn grey with an outline here.
            if (bean.getIs_use() == 0) {
                switch (bean.getLevel()) {
                    case 1:
                        stateTv.setText("使用背景");
                        break;
                    case 2:
                        stateTv.setText("使用气泡");
                        break;
                    case 3:
                        stateTv.setText("已获得");
                        break;
                    case 4:
                        stateTv.setText("去领取");
                        break;
                    case 5:
                        stateTv.setText("主页展示");
                        break;
                    case 0:
                        stateTv.setText("已获得");
                        break;
                }
                if (bean.getLevel() == 3) {
                    stateTv.setTextColor(Color.parseColor("#969799"));
                    stateTv.setBackgroundResource(R.drawable.shape_stroke_dcdcee0_r);
                } else {
                    stateTv.setTextColor(Color.WHITE);
                    stateTv.setBackgroundResource(R.drawable.shape_8080ff_r);
                }
            } else {
                // In use: levels 1, 2 and 5 offer cancelling in white on the filled shape. Level 4
                // shows claimed and levels 0 and 3 show obtained, all three in grey with an
                // outline.
                switch (bean.getLevel()) {
                    case 1:
                    case 2:
                        stateTv.setText("取消使用");
                        stateTv.setTextColor(Color.WHITE);
                        stateTv.setBackgroundResource(R.drawable.shape_8080ff_r);
                        break;
                    case 3:
                        stateTv.setText("已获得");
                        stateTv.setTextColor(Color.parseColor("#969799"));
                        stateTv.setBackgroundResource(R.drawable.shape_stroke_dcdcee0_r);
                        break;
                    case 4:
                        stateTv.setText("已领取");
                        stateTv.setTextColor(Color.parseColor("#969799"));
                        stateTv.setBackgroundResource(R.drawable.shape_stroke_dcdcee0_r);
                        break;
                    case 5:
                        stateTv.setText("取消展示");
                        stateTv.setTextColor(Color.WHITE);
                        stateTv.setBackgroundResource(R.drawable.shape_8080ff_r);
                        break;
                    case 0:
                        stateTv.setText("已获得");
                        stateTv.setTextColor(Color.parseColor("#969799"));
                        stateTv.setBackgroundResource(R.drawable.shape_stroke_dcdcee0_r);
                        break;
                }
            }
            // The level-5 private-space button looks active only once that level is reached; its
            // visibility is set separately below.
            if (bean.getLevel() == 5) {
                privateSpaceTv.setText("进入空间");
                privateSpaceTv.setTextColor(Color.WHITE);
                privateSpaceTv.setBackgroundResource(R.drawable.shape_8080ff_r);
            }
        } else {
            // Not reached: every level shows a grey not-obtained label, and level 5 greys out its
            // private-space button the same way.
            stateTv.setText("未获得");
            stateTv.setTextColor(Color.parseColor("#969799"));
            stateTv.setBackgroundResource(R.drawable.shape_stroke_dcdcee0_r);
            if (bean.getLevel() == 5) {
                privateSpaceTv.setText("未获得");
                privateSpaceTv.setTextColor(Color.parseColor("#969799"));
                privateSpaceTv.setBackgroundResource(R.drawable.shape_stroke_dcdcee0_r);
            }
        }
        // The private-space and gift buttons are visible only on the last row, and only when its
        // image list holds exactly three entries. INVISIBLE rather than GONE keeps their space in
        // the layout. updateText needs intimacyFiveRewardBean set before such a row binds.
        if (position == getDataList().size() - 1) {
            if (getDataList().get(position).getImgs().size() == 3) {
                privateSpaceTv.setVisibility(View.VISIBLE);
                fiveGiftTv.setVisibility(View.VISIBLE);
                updateText(fiveGiftTv);
            } else {
                privateSpaceTv.setVisibility(View.INVISIBLE);
                fiveGiftTv.setVisibility(View.INVISIBLE);
            }
        } else {
            privateSpaceTv.setVisibility(View.INVISIBLE);
            fiveGiftTv.setVisibility(View.INVISIBLE);
        }
        privateSpaceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the companion private space for the fifth-level reward's toUid when this
                // row's level is reached; otherwise a toast asks the user to raise intimacy.
                if (bean.getIs_get() == 1) {
                    ARouter.getInstance().build("/app/CompanionPrivateSpaceActivity")
                            .withString("relationUid", intimacyFiveRewardBean.getToUid())
                            .navigation();
                } else {
                    AppToast.makeShortToast(mContext, "请先提升亲密度");
                }
            }
        });

        fiveGiftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getIntimacyGift();
            }
        });

        // Levels 0 and 3 have nothing to use, so their taps are ignored. Other levels pass the
        // bound position to the host listener, and nothing happens when no listener is set.
        stateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean.getLevel() == 0 || bean.getLevel() == 3) {
                    return;
                }
                if (callback != null) {
                    callback.onPrivilegeUseCallback(position);
                }
            }
        });

        stateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean.getLevel() == 0 || bean.getLevel() == 3) {
                    return;
                }
                if (callback != null) {
                    callback.onPrivilegeUseCallback(position);
                }
            }
        });
    }

    /**
     * Implemented by the host to perform the use or cancel action for the row at the given adapter
     * position.
     */
    public interface onPrivilegeUseListener {
        /**
         * 亲密度特权使用回调
         */
        void onPrivilegeUseCallback(int position);
    }

    public void setCallback(onPrivilegeUseListener callback) {
        this.callback = callback;
    }

    /**
     * 领取礼物
     */
    public void getIntimacyGift() {
        // Requests the fifth-level gift by its giftId and toUid on the io scheduler and handles
        // the result on the main thread.
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .getIntimacyGift(intimacyFiveRewardBean.getGiftId(), intimacyFiveRewardBean.getToUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                               @Override
                               public void onSuccess(String response) throws Exception {
                                   // With a non-empty body, the JSON fields describe the gift and
                                   // one animation is played. The reward's mp4 comes first, then
                                   // its svga animation, then the response's move_icon gif, and
                                   // nothing plays when all three are empty.
                                   if (!TextUtils.isEmpty(response)) {
                                       AppToast.showCustomText1(mContext, "领取成功");

                                       JSONObject jsonObject = new JSONObject(response);
                                       String icon = jsonObject.optString("icon");
                                       String move_icon = jsonObject.optString("move_icon");
                                       jsonObject.optString("animation");
                                       int charm = jsonObject.optInt("charm");
                                       int money = jsonObject.optInt("money");
                                       String name = jsonObject.optString("name");
                                       String story = jsonObject.optString("story");

                                       SvgaBean bean = new SvgaBean();
                                       bean.setSkipAnim(false);
                                       bean.setGiftNum(1);
                                       bean.setGiftCharm(charm);
                                       bean.setMoney(money);
                                       bean.setContent("");
                                       if (!TextUtils.isEmpty(intimacyFiveRewardBean.getMp4Cartoon())) {
                                           bean.setMp4Cartoon(intimacyFiveRewardBean.getMp4Cartoon());
                                           SvgaUtil.displaySvg(mContext, bean);
                                       } else if (!TextUtils.isEmpty(intimacyFiveRewardBean.getAnimation())) {
                                           bean.setSvga(intimacyFiveRewardBean.getAnimation());
                                           SvgaUtil.displaySvg(mContext, bean);
                                       } else if (!TextUtils.isEmpty(move_icon)) {
                                           bean.setAnimGif(move_icon);
                                           SvgaUtil.displaySvg(mContext, bean);
                                       }

                                       // The Gift mixes response fields with the reward's own
                                       // giftId, animation and mp4; an empty story falls back to a
                                       // fixed default line.
                                       Gift gift = new Gift();
                                       gift.setId(intimacyFiveRewardBean.getGiftId());
                                       gift.setIcon(icon);
                                       gift.setMoveIcon(move_icon);
                                       gift.setName(name);
                                       gift.setAnimation(intimacyFiveRewardBean.getAnimation());
                                       gift.setMp4Cartoon(intimacyFiveRewardBean.getMp4Cartoon());
                                       gift.setCharm(charm);
                                       gift.setMoney(money);
                                       if (TextUtils.isEmpty(story)) {
                                           gift.setStory("陪伴才是最长情的告白");
                                       } else {
                                           gift.setStory(story);
                                       }

                                       sendGiftIm(gift);
                                   }
                                   // Runs even for an empty body: is_use toggles 0 to 1 or 1 to 0,
                                   // then the gift button is repainted. Example: is_get 1 and
                                   // is_use 0 become is_use 1, and the button turns to grey "已赠送".
                                   int isUse = intimacyFiveRewardBean.getIs_use() == 0 ? 1 : 0;
                                   intimacyFiveRewardBean.setIs_use(isUse);
                                   updateText(fiveGiftTv);
                               }
                           }

                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                // Only positive error codes are shown as a toast, and the method
                                // returns true for exactly those codes.
                                if (code > 0) {
                                    AppToast.showCustomText1(mContext, msg);
                                }
                                return code > 0;
                            }
                        });
    }

    /**
     * 设置第5等的礼物相关信息
     */
    public void setIntimacyFiveRewardBean(IntimacyFiveRewardBean intimacyFiveRewardBean) {
        this.intimacyFiveRewardBean = intimacyFiveRewardBean;
    }

    /**
     * Not obtained gives grey "未获得" with an outline. Obtained with is_use 0 gives white "赠送" on
     * the filled shape. Obtained with is_use 1 gives grey "已赠送" with an outline.
     * intimacyFiveRewardBean must be non-null.
     */
    public void updateText(TextView fiveGiftTv) {
        String text;
        int textColor;
        int resId;
        if (intimacyFiveRewardBean.getIs_get() == 1) {
            if (intimacyFiveRewardBean.getIs_use() == 1) {
                textColor = Color.parseColor("#969799");
                resId = R.drawable.shape_stroke_dcdcee0_r;
            } else {
                textColor = Color.WHITE;
                resId = R.drawable.shape_8080ff_r;

            }
            text = intimacyFiveRewardBean.getIs_use() == 0 ? "赠送" : "已赠送";

        } else {
            text = "未获得";
            textColor = Color.parseColor("#969799");
            resId = R.drawable.shape_stroke_dcdcee0_r;

        }

        fiveGiftTv.setText(text);
        fiveGiftTv.setTextColor(textColor);
        fiveGiftTv.setBackgroundResource(resId);
    }

    /**
     * Builds the chat payload for a single gift. The title is the gift's message, or its name when
     * the message is empty. An intimacy attachment carries the gift id, a fixed limited-gift title
     * and the story as its intro, and buildGiftMessage finishes the payload.
     */
    private MessageGift createMessageGift(Gift gift) {
        MessageGift mesGift = new MessageGift(gift.getId(), gift.getMessage(), gift.getIcon(), gift.getMoveIcon(), gift.getAnimation());

        mesGift.setAnim(gift.getMoveIcon());
        mesGift.setGiftNum("1");
        if (TextUtils.isEmpty(gift.getMessage())) {
            mesGift.setTitle(gift.getName());
        } else {
            mesGift.setTitle(gift.getMessage());
        }
        mesGift.setName(gift.getName());
        mesGift.setMoney(gift.getMoney());
        mesGift.setGiftCharm(gift.getCharm());
        mesGift.setMp4Cartoon(gift.getMp4Cartoon());
        GiftFriendlyBean friendlyBean = new GiftFriendlyBean();
        friendlyBean.id = gift.getId();
        friendlyBean.title = "亲密度限定礼物";
        friendlyBean.intro = gift.getStory();
        mesGift.setIntimacy(friendlyBean);
        mesGift.buildGiftMessage(gift);
        return mesGift;
    }

    /**
     * Sends the gift as a one-to-one message; on success it opens the chat with the fifth-level
     * reward's toUid, and on failure it shows a send-failed toast.
     */
    private void sendGiftIm(Gift gift) {
        MessageGift messageGift = createMessageGift(gift);
        C2CChatManagerKit.getInstance().sendMessage(MessageInfoUtil.buildGiftMsg(messageGift), false, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                //发送成功，跳转会话页面
                ChatInfoBuilder builder = new ChatInfoBuilder();
                builder.setId(intimacyFiveRewardBean.getToUid());
                ActivityConTroller.toChatUser(mContext, builder);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                AppToast.showCustomText1(mContext, "发送失败");
            }
        });

    }
}

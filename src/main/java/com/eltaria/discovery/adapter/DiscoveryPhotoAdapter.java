/*
 * Binds a two-type photo wall list: photo cards and native express ad cards, chosen by each item's
 * data type. A photo card sizes its cover from the width and height query parameters of the image
 * URL, loads the image, fills in the user header and name, and wires taps to the profile page, a
 * gift dialog and a praise toggle. A praise tap flips the item's praise state and count in place,
 * marks the item for a one-shot animation and reports to the listener given through setListener. A
 * later partial rebind with an "ACTION_PRAISE" payload redraws only the praise icon and count. An
 * ad card hosts the ad's view and removes its item when the user dislikes it.
 */
package com.eltaria.discovery.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGADrawable;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.discovery.entity.DiscoveryPhotoWallEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoveryPhotoAdapter extends ListBaseAdapter<DiscoveryPhotoWallEntity.Listbean> {

    /**
     * onCreateViewHolder builds a photo holder only when the type is PHOTO_WALL_TYPE and builds an
     * ad holder for every other value, so any data type other than 1 is shown as an ad.
     */
    public static final int PHOTO_WALL_TYPE = 1;
    public static final int PHOTO_WALL_AD_TYPE = 2;
    /**
     * These fields are overwritten on every full photo bind, so they point at the views of the
     * holder bound most recently; the click listeners read the captured entity instead.
     */
    ImageView photoWallIv;
    TextView nameTv;
    UserHeaderView headIV;
    View sendGiftLl;
    ImageView hotTagIv,photowallTagIv;
    ImageView playIv;
    ItemBtnClickListener mListener;

    public DiscoveryPhotoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own data type becomes the view type, so each list entry decides whether it is
        // drawn as a photo or an ad.
        return getDataList().get(position).getDataType();
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Passing an empty payload list sends a plain bind down the full-bind path.
        onBindItemHolder(holder, position, new ArrayList<Object>());
    }

    public TTNativeExpressAd getItemAd(int position) {
        return getDataList().get(position).getByteAdData();
    }

    private void bindDislike(TTNativeExpressAd ad, DiscoveryPhotoWallEntity.Listbean entity) {
        // The cast requires the adapter to be built with an Activity context; any other Context
        // throws ClassCastException here.
        ad.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Looks up the entity by identity instead of by the bound position, because
                // earlier removals may have shifted the item. If the entity is already gone,
                // nothing is removed.
                getDataList().remove(entity);
                notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Shared by every row, so the 500 ms praise debounce applies across rows: a tap on row A at
     * 1000 ms and a tap on row B at 1300 ms ignore the second one.
     */
    private long clickTime;

    public void setListener(ItemBtnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        DiscoveryPhotoWallEntity.Listbean entity = mDataList.get(position);
        if (holder instanceof PhotoViewHolder) {
            // The exposure event fires on every photo bind, including partial payload rebinds.
            MobAgentUtils.addAgent(mContext, "xqd_community_photo_exposure");
            // A non-empty payload means a partial rebind; only the praise views are touched and
            // the rest of the card keeps its current state.
            if (payloads != null && payloads.size() > 0) {
                if (payloads.get(0).toString().equals("ACTION_PRAISE")) {
                    SVGAImageView praiseSiv = (SVGAImageView) holder.getView(R.id.praiseSiv);
                    TextView praiseTv = (TextView) holder.getView(R.id.praiseTv);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) praiseSiv.getLayoutParams();
                    // The 20x20 size uses the float density, but the margins cast density to int
                    // before multiplying; at density 2.75 this gives width 55 and margins 8, 26
                    // and 8.
                    layoutParams.width = (int) (DensityUtil.getScaledDensity(mContext) * 20);
                    layoutParams.height = (int) (DensityUtil.getScaledDensity(mContext) * 20);
                    layoutParams.rightMargin = (int) DensityUtil.getScaledDensity(mContext) * 4;
                    layoutParams.topMargin = (int) DensityUtil.getScaledDensity(mContext) * 13;
                    layoutParams.leftMargin = (int) DensityUtil.getScaledDensity(mContext) * 4;
                    praiseSiv.setLayoutParams(layoutParams);
                    praiseSiv.setImageResource(entity.isPraise ? R.mipmap.discovery_card_praise_select : R.mipmap.discovery_card_praise);
                    int praiseNum = entity.praiseNum;
                    // Zero shows the text label, 1 to 999 show the number, and anything above 999
                    // shows "999+".
                    praiseTv.setText(praiseNum == 0 ? "点赞" : String.valueOf(praiseNum <= 999 ? praiseNum : "999+"));
                }
                // Returns for any payload, so a payload other than "ACTION_PRAISE" changes
                // nothing.
                return;
            }
            photoWallIv = (ImageView) holder.getView(R.id.photoWallIv);
            nameTv = (TextView) holder.getView(R.id.nameTv);
            headIV = (UserHeaderView) holder.getView(R.id.headIV);
            View praiseLl = holder.getView(R.id.praiseLl);
            SVGAImageView praiseSiv = (SVGAImageView) holder.getView(R.id.praiseSiv);
            TextView praiseTv = (TextView) holder.getView(R.id.praiseTv);
            sendGiftLl = holder.getView(R.id.sendGiftLl);
            hotTagIv = (ImageView) holder.getView(R.id.hotTagIv);
            photowallTagIv = (ImageView) holder.getView(R.id.photowallTagIv);
            playIv = (ImageView) holder.getView(R.id.playIv);

            // For objType 1 the wall tag is hidden and the play icon shows only when annexType is
            // 1; any other objType shows the wall tag and never the play icon.
            if(entity.objType==1){
                photowallTagIv.setVisibility(View.GONE);
                if(entity.annexType==1) {
                    playIv.setVisibility(View.VISIBLE);
                }else{
                    playIv.setVisibility(View.GONE);
                }
            }else{
                photowallTagIv.setVisibility(View.VISIBLE);
                playIv.setVisibility(View.GONE);
            }

            hotTagIv.setVisibility(entity.isHot ? View.VISIBLE : View.GONE);
            String url;
            // objType 2, or objType 1 with annexType 2, shows the full url; every other
            // combination shows coverUrl.
            if (entity.objType == 2 || (entity.objType == 1 && entity.annexType == 2)) {
                url = entity.url;
            } else {
                url = entity.coverUrl;
            }
            Uri uri = Uri.parse(url);
            String widthStr = uri.getQueryParameter("width");
            String heightStr = uri.getQueryParameter("height");
            // A missing or "0" dimension falls back to 100 times the scaled density, for example
            // "300" at density 3; if both fall back, the ratio is 1:1 and the cover is square. A
            // non-numeric value makes parseInt throw NumberFormatException.
            if(TextUtils.isEmpty(widthStr)||widthStr.equals("0")){
                widthStr = String.valueOf((int)(mContext.getResources().getDisplayMetrics().scaledDensity * 100));
            }
            if(TextUtils.isEmpty(heightStr)||heightStr.equals("0")) {
                heightStr = String.valueOf((int)(mContext.getResources().getDisplayMetrics().scaledDensity * 100));
            }
            // Only the width-to-height ratio matters here, because updateCoverView derives the
            // real width from the screen.
            updateCoverView(mContext, new int[]{Integer.parseInt(widthStr), Integer.parseInt(heightStr)}, photoWallIv);
            GlideUtil.loadIcon(mContext, uri.toString(), photoWallIv, R.mipmap.default_icon);
            if (entity.user != null) {
                headIV.with()
                        .setType(0)
                        .setAvatar(entity.user.getAvatar())
                        .setShowVip(entity.user.getIsShow())
                        .setDecoration(entity.user.getAvatarDecoration())
                        .setAvatarStatus(entity.user.getAvatarStatus())
                        .setShowDefaultDecoration(true)
                        .build();
                nameTv.setText(entity.user.getNickname());
            }
            nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityConTroller.toUserDetail(mContext, String.valueOf(entity.user.getUid()));
                }
            });
            headIV.setOnHeaderListener(new UserHeaderView.OnHeaderListener() {
                @Override
                public void onClickAvatar() {
                    ActivityConTroller.toUserDetail(mContext, String.valueOf(entity.user.getUid()));
                }
            });

            // Hides the gift button when there is no user, and on the current user's own photos by
            // comparing uids as strings.
            sendGiftLl.setVisibility(entity.user == null || TextUtils.equals("" + entity.user.getUid(), UserConfig.getInstance().getUid()) ? View.GONE : View.VISIBLE);
            sendGiftLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobAgentUtils.addAgent(mContext, "xqd_community_photo_gift", new Pair<String, String>("uid", String.valueOf(entity.user.getUid())));
                    new GiftManager.Builder().with(mContext)
                            .setUid(String.valueOf(entity.user.getUid()))
                            .setNickName(entity.user.getNickname())
                            .showGiftDialog();
                }
            });
            praiseLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps within 500 ms of the last accepted praise tap are ignored; the debounce
                    // only advances when a tap passes this check.
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - clickTime > 500) {
                        clickTime = currentTime;
                        if (mListener != null) {
                            MobAgentUtils.addAgent(mContext, "xqd_communit_photo_like");
                            // The map captures the praise state from before the toggle, so the
                            // listener receives the old status.
                            Map<String, String> map = new HashMap<>();
                            map.put("PRARISE_STATUS", "" + entity.isPraise);
                            map.put("CONTENT_ID", "" + entity.objId);
                            // Gets the item by the bound position; this is the same object as
                            // entity unless the list shifted after binding.
                            DiscoveryPhotoWallEntity.Listbean listbean = getDataList().get(position);
                            listbean.isPraise = !listbean.isPraise;
                            // Optimistic update: a count of 10 becomes 11 on praise and returns to
                            // 10 on un-praise, before any listener result.
                            listbean.praiseNum = listbean.isPraise ? listbean.praiseNum + 1 : listbean.praiseNum - 1;
                            //记录动画
                            if (listbean.isPraise) {
                                listbean.needAnim = true;
                            }
                            // needAnim is true only on a new praise, so the animation plays here
                            // and initPraiseAnim then clears the flag.
                            initPraiseAnim(praiseSiv, listbean);
                            int praiseNum = listbean.praiseNum;
                            praiseTv.setText(praiseNum == 0 ? "点赞" : String.valueOf(praiseNum <= 999 ? praiseNum : "999+"));
                            // Reports the entity's current index, which is -1 if the item has left
                            // the list.
                            mListener.onBtnClick(view, 2, getDataList().indexOf(entity), map);
                        }
                    }
                }
            });
            int praiseNum = entity.praiseNum;
            // Unlike the payload path, this has no 999 cap, so 1500 shows as "1500"; zero or less
            // shows the text label.
            praiseTv.setText(praiseNum > 0 ? String.valueOf(praiseNum) : "点赞");
            initPraiseAnim(praiseSiv, entity);
        } else if (holder instanceof PtotoADViewHolder) {
            FrameLayout photoAdViewFl = (FrameLayout) holder.getView(R.id.photoAdViewFl);
            // If the ad yields no view, the container keeps whatever it held before.
            View expressAdView = getItemAd(position).getExpressAdView();
            if (expressAdView != null) {
                // The container is cleared first; the ad view is added only when it has no parent,
                // so a view still attached elsewhere leaves the container empty.
                photoAdViewFl.removeAllViews();
                if (expressAdView.getParent() == null) {
                    photoAdViewFl.addView(expressAdView);
                }
            }
            // The dislike callback is bound again on every bind and captures this entity for
            // removal.
            bindDislike(getItemAd(position), entity);
        }
    }

    /**
     * 用于将照片墙里面的每个View调整位正方形或长方形
     *
     * @param whRatio 宽和高，width一定的情况下，通过宽高比例来确定height
     */
    public void updateCoverView(Context context, int[] whRatio, View coverView) {
        // Width is half of the screen width after a spacing of ten scaled units; height follows
        // the ratio and is clamped between 100 and 400 scaled units. An invalid ratio returns
        // before any layout change.
        ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if(whRatio.length!=2||(whRatio[0]==0||whRatio[1]==0)){
            return;
        }
        float siderWidth = 2 * 5 * displayMetrics.scaledDensity;//照片墙两边的间距
        // With widthPixels 1080 and density 3: spacing 30, width round(1050 / 2) = 525.
        int width = Math.round((displayMetrics.widthPixels - siderWidth) / 2F);
        int height = 0;
        if(whRatio.length==2 && whRatio[0]!=0 && whRatio[1]!=0){
            // Height is width times height over width; a 600x800 ratio gives 525 * 1.333 = 700.
            height = (int) (width * (whRatio[1] * 1.0f / whRatio[0]));
        }
        layoutParams.width = width;
        // At density 3 the bounds are 300 and 1200: 700 stays, while a 1000x100 ratio (52) rises
        // to 300.
        if (height < 100 * displayMetrics.scaledDensity) {
            height = (int) (100 * displayMetrics.scaledDensity);
        } else if (height > 400 * displayMetrics.scaledDensity) {
            height = (int) (400 * displayMetrics.scaledDensity);
        }
        layoutParams.height = height;
    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == PHOTO_WALL_TYPE) {
            return new PhotoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_discovery_photo_wall, parent, false));
        }
        return new PtotoADViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_discovery_photo_wall_ad_view, parent, false));
    }

    /**
     * Switches the praise view between an enlarged animated state and a static icon state; the
     * photo binds call it on full bind and after each accepted praise tap.
     */
    private void initPraiseAnim(SVGAImageView praiseSiv, DiscoveryPhotoWallEntity.Listbean entity) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) praiseSiv.getLayoutParams();
        if (entity.isPraise && entity.needAnim) {
            // The animation frame is 33 scaled units wide and 1.375 times that high, with no
            // margins; at density 2 that is 66 x 90.
            layoutParams.width = (int) (33 * DensityUtil.getScaledDensity(mContext));
            layoutParams.height = (int) (33 * DensityUtil.getScaledDensity(mContext) * 1.375);
            layoutParams.topMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.leftMargin = 0;
            praiseSiv.setLayoutParams(layoutParams);
            SVGAParser parser = new SVGAParser(praiseSiv.getContext());
            // Decoding runs asynchronously; on success the drawable is set and started, and on
            // error the static selected icon is shown instead.
            parser.decodeFromAssets("praise.svga", new SVGAParser.ParseCompletion() {

                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    praiseSiv.setImageDrawable(drawable);
                    praiseSiv.startAnimation();
                }

                @Override
                public void onError() {
                    praiseSiv.setImageResource(R.mipmap.discovery_card_praise_select);
                }
            });
            if (entity.needAnim) {
                // The flag is cleared as soon as decoding starts, so a later rebind of the same
                // item goes to the static branch and the animation is not replayed.
                entity.needAnim = false;
            }
        } else {
            // Restores the same static size and margins as the payload path, so both ways of
            // redrawing praise give the same layout.
            layoutParams.width = (int) (20 * DensityUtil.getScaledDensity(mContext));
            layoutParams.height = (int) (20 * DensityUtil.getScaledDensity(mContext));
            layoutParams.rightMargin = (int) (DensityUtil.getScaledDensity(mContext)) * 4;
            layoutParams.topMargin = (int) (DensityUtil.getScaledDensity(mContext)) * 13;
            layoutParams.leftMargin = (int) (DensityUtil.getScaledDensity(mContext)) * 4;
            praiseSiv.setLayoutParams(layoutParams);
            praiseSiv.setImageResource(entity.isPraise ? R.mipmap.discovery_card_praise_select : R.mipmap.discovery_card_praise);
        }
    }

    /**
     * The holder subclasses add no behaviour; onBindItemHolder tells the two card types apart with
     * instanceof.
     */
    public class PhotoViewHolder extends SuperViewHolder {
        public PhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class PtotoADViewHolder extends SuperViewHolder {
        public PtotoADViewHolder(View itemView) {
            super(itemView);
        }
    }
}
